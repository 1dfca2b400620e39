/*
 * Shows a full-screen permission guide described by a Parcelable Config passed in the "config"
 * extra, and reopens itself each time it is paused until dismissed. The static Launcher builds the
 * intent and starts the activity. onCreate reads the config, finishing at once if it is absent,
 * and fills in the title, optional description, button text, image and background.
 * shouldFinishOnPause is the shared switch: while it is true, onPause relaunches the guide with
 * the same config, and finishGuide and a back press clear it first. Transitions are suppressed on
 * both finish and relaunch.
 */
package com.pellezo.filereader.documentedit.screens.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pellezo.filereader.documenteditor.R;

import app.animation.ImageLoader;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.files.SettingsStore;

/**
 * Guide screen for granting a permission. While it is not dismissed,
 * it brings itself back to the front whenever it is paused.
 */
public final class GuideGrantPermissionActivity extends AppCompatActivity {

    /**
     * Shared instance used by launch and onPause; the marker constructor only delegates to the
     * plain one.
     */
    public static final Launcher launcher = new Launcher(null);
    /**
     * True means onPause relaunches the guide. Every intended exit sets it false first, so leaving
     * does not bring the guide straight back.
     */
    public boolean shouldFinishOnPause = true;

    @Override
    public void onBackPressed() {
        // Cleared before the default back handling, whose finish leads to onPause, so back closes
        // the guide instead of restarting it.
        shouldFinishOnPause = false;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsStore.applyEdgeToEdge(this);

        Launcher.Config config = getConfig();
        // Without a config there is nothing to show. The guide finishes through finishGuide, which
        // also stops onPause from relaunching it.
        if (config == null) {
            finishGuide();
            return;
        }

        setContentView(R.layout.activity_guide_grant_permission);

        View root = findViewById(R.id.viewRoot);
        root.setBackgroundColor(config.getBackgroundColor());
        // Tapping anywhere on the background dismisses the guide, just as the button does.
        root.setOnClickListener(view -> finishGuide());

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(config.getTitleRes());

        Button button = findViewById(R.id.btn_continue);
        // A zero or negative id keeps the layout's own button text; the defaulting Config
        // constructors use 0 for ids that are not set.
        if (config.getContinueButtonRes() > 0) {
            button.setText(config.getContinueButtonRes());
        }
        button.setOnClickListener(view -> finishGuide());

        TextView tvDesc = findViewById(R.id.tvDesc);
        // The description is shown only for a positive id; otherwise its visibility stays as the
        // layout defines it.
        if (config.getDescRes() > 0) {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(config.getDescRes());
        }

        ImageLoader.loadInto(config.getImagePath(), (ImageView) findViewById(R.id.image));
    }

    @Override
    public void onPause() {
        super.onPause();
        // While the flag is still set, pausing restarts the guide with the config from the current
        // intent and with no animation.
        if (shouldFinishOnPause) {
            // Reopen the guide until the user dismisses it
            launcher.start(this, getConfig());
            applyNoTransition();
        }
    }

    public final Launcher.Config getConfig() {
        // API 33 and above use the type-checked getParcelableExtra overload; older versions use
        // the untyped one. Both return null when the extra is absent.
        if (Build.VERSION.SDK_INT >= 33) {
            return getIntent().getParcelableExtra("config", Launcher.Config.class);
        } else {
            return getIntent().getParcelableExtra("config");
        }
    }

    /**
     * Clearing the flag first matters: finish pauses the activity, and onPause would otherwise
     * relaunch it.
     */
    public final void finishGuide() {
        shouldFinishOnPause = false;
        finish();
        applyNoTransition();
    }

    public final void applyNoTransition() {
        // overrideActivityTransition is used from API 34 and overridePendingTransition below it.
        // All-zero animations make both finish and relaunch instant.
        if (Build.VERSION.SDK_INT >= 34) {
            overrideActivityTransition(0, 0, 0, 0);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    public static final void launch(Context context, Launcher.Config config) {
        launcher.start(context, config);
    }

    public static final class Launcher {

        public Launcher() {}

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /** Starts [GuideGrantPermissionActivity] with the given config. */
        public final void start(Context context, Config config) {
            Intent intent = new Intent(context, GuideGrantPermissionActivity.class)
                    .putExtra("config", config)
                    .addFlags(131072);
            context.startActivity(intent);
        }

        /**
         * Immutable description of one guide screen, carried through the intent as a Parcelable.
         */
        public static final class Config implements Parcelable {

            public static final Parcelable.Creator<Config> CREATOR = new ConfigCreator();

            public final int backgroundColor;
            public final int continueButtonRes;
            public final String imagePath;
            public final int descRes;
            public final int titleRes;

            /** @param backgroundColor background color, 0xAARRGGBB */
            public Config(String imagePath, int titleRes, int descRes, int continueButtonRes, int backgroundColor) {
                this.imagePath = imagePath;
                this.titleRes = titleRes;
                this.descRes = descRes;
                this.continueButtonRes = continueButtonRes;
                this.backgroundColor = backgroundColor;
            }

            /**
             * Leaves out the description: descRes becomes 0, so onCreate leaves the description
             * view as the layout sets it.
             */
            public Config(String imagePath, int titleRes, int continueButtonRes, int backgroundColor) {
                this(imagePath, titleRes, 0, continueButtonRes, backgroundColor);
            }

            /**
             * Each mask bit replaces one argument with a default: 1 sets imagePath to "", 2 sets
             * titleRes to 0, 4 sets descRes to 0, 8 sets continueButtonRes to 0, and 16 sets the
             * background to #80000000. For example, mask 24 keeps the path, title and description,
             * but zeros the button id and uses that background.
             */
            public Config(String imagePath, int titleRes, int descRes, int continueButtonRes, int backgroundColor, int mask, DefaultConstructorMarker marker) {
                this((mask & 1) != 0 ? "" : imagePath,
                        (mask & 2) != 0 ? 0 : titleRes,
                        (mask & 4) != 0 ? 0 : descRes,
                        (mask & 8) != 0 ? 0 : continueButtonRes,
                        (mask & 16) != 0 ? Color.parseColor("#80000000") : backgroundColor);
            }

            /**
             * Mask 31 sets all five bits, so every field takes its default.
             */
            public Config() {
                this(null, 0, 0, 0, 0, 31, null);
            }

            public final int getBackgroundColor() {
                return backgroundColor;
            }

            public final int getContinueButtonRes() {
                return continueButtonRes;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public final int getDescRes() {
                return descRes;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) return true;
                if (!(obj instanceof Config)) return false;
                Config config = (Config) obj;
                // Intrinsics.areEqual treats two null paths as equal.
                if (!Intrinsics.areEqual(imagePath, config.imagePath)) return false;
                if (titleRes != config.titleRes) return false;
                if (descRes != config.descRes) return false;
                if (continueButtonRes != config.continueButtonRes) return false;
                return backgroundColor == config.backgroundColor;
            }

            public final String getImagePath() {
                return imagePath;
            }

            public final int getTitleRes() {
                return titleRes;
            }

            @Override
            public int hashCode() {
                // Combines the same five fields that equals compares, using a multiply-by-31
                // chain.
                return (((((((imagePath.hashCode() * 31) + titleRes) * 31)
                        + descRes) * 31)
                        + continueButtonRes) * 31)
                        + backgroundColor;
            }

            @Override
            public String toString() {
                return "Config(imagePath=" + imagePath
                        + ", titleRes=" + titleRes
                        + ", descRes=" + descRes
                        + ", continueButtonRes=" + continueButtonRes
                        + ", backgroundColor=" + backgroundColor + ")";
            }

            @Override
            public void writeToParcel(Parcel parcel, int flags) {
                // The write order here must match the read order in createFromParcel: path, title,
                // description, button, background.
                parcel.writeString(imagePath);
                parcel.writeInt(titleRes);
                parcel.writeInt(descRes);
                parcel.writeInt(continueButtonRes);
                parcel.writeInt(backgroundColor);
            }

            public static final class ConfigCreator implements Parcelable.Creator<Config> {

                @Override
                public final Config createFromParcel(Parcel parcel) {
                    // Reads the five values in the order writeToParcel writes them, and passes
                    // them unchanged to the five-argument constructor.
                    return new Config(parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt());
                }

                @Override
                public final Config[] newArray(int size) {
                    return new Config[size];
                }
            }
        }
    }
}
