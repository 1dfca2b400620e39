/*
 * Lists every Language with its flag and native name and preselects the one that matches the app's
 * current locale. That is the locale the app set through AppCompatDelegate, or else the device
 * default. Tapping a row moves the selection. Done records in AppPrefs that a language was chosen
 * and applies the chosen code as the app locale. When the screen came from the splash, Done then
 * starts the intro or the main screen before finishing.
 */
package com.pellezo.filereader.documentedit.screens.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.filereader.documenteditor.R;

import java.util.Locale;

import app.file.Language;
import app.files.AppPrefs;
import base.BaseActivity;

/**
 * The language list. Done applies the chosen language to the app; on first launch it then goes
 * on to the intro (until shown) or the main screen.
 */
public class SelectLanguageActivity extends BaseActivity {
    /**
     * A boolean extra. When it is missing it reads as false, so Done only applies the language and
     * closes.
     */
    public static final String EXTRA_FROM_SPLASH = "fromSplash";

    /**
     * The array order is the row order, since the adapter indexes this array by position.
     */
    private final Language[] languages = Language.all();
    private Language selected;

    public static void start(Context context, boolean fromSplash) {
        Intent intent = new Intent(context, SelectLanguageActivity.class);
        intent.putExtra(EXTRA_FROM_SPLASH, fromSplash);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);
        // An empty list means the app has not set its own locale, so the device default is used
        // instead.
        LocaleListCompat current = AppCompatDelegate.getApplicationLocales();
        Locale locale = current.isEmpty() ? Locale.getDefault() : current.get(0);
        // Only the language part is matched. For example, app locales empty and a device locale of
        // fr-FR give getLanguage() "fr", which is passed to fromCode.
        selected = Language.fromCode(locale.getLanguage());

        RecyclerView list = findViewById(R.id.recycler_view);
        list.setAdapter(new LanguageAdapter());
        findViewById(R.id.btn_done).setOnClickListener(v -> applyLanguage());
    }

    public final void applyLanguage() {
        AppPrefs.setLanguageSelected(this, true);
        // The flag is saved before the locale changes. The chosen code is given to forLanguageTags
        // as the whole tag list.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(selected.code));
        // The next screen is chosen only when the screen was opened from the splash. In every case
        // the screen finishes afterwards.
        if (getIntent().getBooleanExtra(EXTRA_FROM_SPLASH, false)) {
            if (!AppPrefs.isIntroShown(this)) {
                startActivity(new Intent(this, IntroductionActivity.class));
            } else {
                MainActivity.launch(this);
            }
        }
        finish();
    }

    /**
     * An inner class, so it reads the activity's languages array and selected field directly.
     */
    private final class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Language language = languages[position];
            holder.flag.setImageResource(language.flagRes);
            holder.name.setText(language.nativeName);
            // The comparison is by reference, which matches because selected is set from this same
            // array when a row is tapped.
            holder.itemView.setSelected(language == selected);
            holder.itemView.setOnClickListener(v -> {
                selected = language;
                // All rows are rebound so the old row loses its highlight and the tapped row gains
                // it.
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return languages.length;
        }

        final class Holder extends RecyclerView.ViewHolder {
            final ImageView flag;
            final TextView name;

            Holder(View view) {
                super(view);
                flag = view.findViewById(R.id.imgFlag);
                name = view.findViewById(R.id.tvName);
            }
        }
    }
}
