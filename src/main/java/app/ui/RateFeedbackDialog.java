/*
 * Runs a feedback dialog where the user types a message, checks reason chips, attaches images and
 * sends everything as an email. The add button opens a gallery-or-camera chooser. Each path checks
 * runtime permissions, requests them through a launcher when needed, then starts the camera or
 * content picker. Every returned image goes through addImage into the adapter. Views are looked up
 * lazily once onViewCreated calls initViews, and sendFeedback builds the message from the text,
 * the chosen reasons and device details, hands it with the attachments to Disposables, then
 * dismisses.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.view.ViewGroupKt;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.animation.AnimationSettings;
import app.animation.AnimatorPlayer;
import app.files.Disposables;
import app.files.DateFormatter;
import app.files.StorageHelper;
import app.pages.ImageAdapter;

import com.pellezo.filereader.documenteditor.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

public final class RateFeedbackDialog extends DialogFragment implements View.OnClickListener {
    public static final Companion Companion = new Companion(null);

    /**
     * Each lazy view is resolved once, on first read, from the current view. It must first be read
     * after the view exists, because a null result is kept from then on.
     */
    public final Lazy editText = LazyKt.lazy(() -> {
        View view = getView();
        return view != null ? (EditText) view.findViewById(R.id.edt_dialog_rate_feedback_title) : null;
    });
    public final Lazy sendView = LazyKt.lazy(() -> {
        View view = getView();
        return view != null ? view.findViewById(R.id.btn_dialog_feedback_send) : null;
    });

    public final Lazy reason = LazyKt.lazy(() -> {
        View view = getView();
        return view != null ? (ChipGroup) view.findViewById(R.id.chip_reason_group) : null;
    });
    public final Lazy recyclerView = LazyKt.lazy(() -> {
        View view = getView();
        return view != null ? (RecyclerView) view.findViewById(R.id.recycler_view) : null;
    });

    public final Lazy addButton = LazyKt.lazy(() -> {
        View view = getView();
        return view != null ? view.findViewById(R.id.fabAdd) : null;
    });

    /* Output uri of the photo being taken, set before the camera is launched. */
    public Uri cameraUri;

    public final ActivityResultLauncher<Intent> takePictureLauncher;

    public final ActivityResultLauncher<String> getContentLauncher;

    public final ActivityResultLauncher<String[]> storagePermissionLauncher;

    public final ActivityResultLauncher<String[]> cameraPermissionLauncher;

    /**
     * Starts empty; the adapter collects picked uris and later supplies the email attachments.
     */
    public final Lazy imageAdapter = LazyKt.lazy(() -> {
        ArrayList<Uri> list = new ArrayList<>();
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        return new ImageAdapter(list, context);
    });

    /**
     * Shared player for the add-button animation, cancelled when the view is destroyed.
     */
    public final AnimatorPlayer animatorPlayer = new AnimatorPlayer();

    public RateFeedbackDialog() {
        super(R.layout.dialog_rate_feedback);
        // All four launchers are registered during construction, since AndroidX requires
        // registration before the fragment moves past its created state.
        ActivityResultLauncher<Intent> registerForActivityResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onTakePictureResult(this, result));
        Intrinsics.checkNotNullExpressionValue(registerForActivityResult, "registerForActivityResul…ameraUri = null\n        }");
        this.takePictureLauncher = registerForActivityResult;
        ActivityResultLauncher<String> contentLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> onContentPicked(this, uri));
        Intrinsics.checkNotNullExpressionValue(contentLauncher, "registerForActivityResul…    addAttr(it)\n        }");
        this.getContentLauncher = contentLauncher;
        ActivityResultLauncher<String[]> storagePermissions = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), map -> onStoragePermissionResult(this, map));
        Intrinsics.checkNotNullExpressionValue(storagePermissions, "registerForActivityResul…}\n            }\n        }");
        this.storagePermissionLauncher = storagePermissions;
        ActivityResultLauncher<String[]> cameraPermissions = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), map -> onCameraPermissionResult(this, map));
        Intrinsics.checkNotNullExpressionValue(cameraPermissions, "registerForActivityResul…}\n            }\n        }");
        this.cameraPermissionLauncher = cameraPermissions;
    }

    public static final void onTakePictureResult(RateFeedbackDialog rateFeedbackDialog, ActivityResult activityResult) {
        Intrinsics.checkNotNullParameter(rateFeedbackDialog, "this$0");
        // Only the -1 result code adds the photo; any other result leaves cameraUri untouched.
        if (activityResult.getResultCode() == -1) {
            Uri uri = rateFeedbackDialog.cameraUri;
            if (uri != null) {
                if (uri != null) {
                    rateFeedbackDialog.addImage(uri);
                }
                // Cleared after use, so a later result cannot add the same uri twice.
                rateFeedbackDialog.cameraUri = null;
            }
        }
    }

    public static final void onCameraPermissionResult(RateFeedbackDialog rateFeedbackDialog, Map map) {
        boolean denied;
        Intrinsics.checkNotNullParameter(rateFeedbackDialog, "this$0");
        Intrinsics.checkNotNullExpressionValue(map, "result");
        // denied becomes true as soon as any requested permission comes back false. An empty
        // result counts as not denied and goes straight to openCamera.
        if (!map.isEmpty()) {
            Iterator it = map.entrySet().iterator();
            while (true) {
                if (it.hasNext()) {
                    if (!((Boolean) ((Map.Entry) it.next()).getValue()).booleanValue()) {
                        denied = true;
                        break;
                    }
                } else {
                    denied = false;
                    break;
                }
            }
        } else {
            denied = false;
        }
        if (denied) {
            // On denial a confirm dialog offers a retry. Confirming calls openCamera again, which
            // rechecks and may request once more.
            rateFeedbackDialog.showPermissionDialog(() -> {
                access$openCamera(rateFeedbackDialog);
                return Unit.INSTANCE;
            });
        } else {
            rateFeedbackDialog.openCamera();
        }
    }

    public static final void onStoragePermissionResult(RateFeedbackDialog rateFeedbackDialog, Map map) {
        boolean denied;
        Intrinsics.checkNotNullParameter(rateFeedbackDialog, "this$0");
        Intrinsics.checkNotNullExpressionValue(map, "result");
        // Same scan as for the camera: any false entry means denied, and an empty map means not
        // denied.
        if (!map.isEmpty()) {
            Iterator it = map.entrySet().iterator();
            while (true) {
                if (it.hasNext()) {
                    if (!((Boolean) ((Map.Entry) it.next()).getValue()).booleanValue()) {
                        denied = true;
                        break;
                    }
                } else {
                    denied = false;
                    break;
                }
            }
        } else {
            denied = false;
        }
        if (denied) {
            // Confirming retries through pickImage, which repeats its own permission check.
            rateFeedbackDialog.showPermissionDialog(() -> {
                access$pickImage(rateFeedbackDialog);
                return Unit.INSTANCE;
            });
        } else {
            rateFeedbackDialog.pickImage();
        }
    }

    public final void openCamera() {
        String[] strArr;
        // The storage write permission is requested together with the camera only when
        // StorageHelper reports full access.
        if (StorageHelper.INSTANCE.hasFullAccess()) {
            strArr = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
        } else {
            strArr = new String[]{"android.permission.CAMERA"};
        }
        // checkSelfPermission exists from API 23, so on older versions the check is skipped and
        // the camera opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean missing = false;
            for (String permission : strArr) {
                // checkSelfPermission returns 0 when granted. One missing permission is enough to
                // request the whole set and stop here, and the result callback then reopens the
                // camera.
                if (requireContext().checkSelfPermission(permission) != 0) {
                    missing = true;
                    break;
                }
            }
            if (missing) {
                this.cameraPermissionLauncher.launch(strArr);
                return;
            }
        }
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        // StorageHelper passes back the uri it creates; storing it in cameraUri lets
        // onTakePictureResult add it once the photo returns.
        Function1<Uri, Unit> onUriCreated = uri -> {
            access$setCameraUri(this, uri);
            return Unit.INSTANCE;
        };
        StorageHelper.INSTANCE.takePhoto(context, this.takePictureLauncher, onUriCreated);
    }

    public final void pickImage() {
        String[] strArr = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        if (StorageHelper.INSTANCE.hasFullAccess()) {
            // Storage permissions are requested only when none of them is granted yet.
            boolean noneGranted = true;
            for (String permission : strArr) {
                if (requireContext().checkSelfPermission(permission) == 0) {
                    noneGranted = false;
                    break;
                }
            }
            if (noneGranted) {
                this.storagePermissionLauncher.launch(strArr);
                return;
            }
        }
        // Reached without full access, or once any storage permission is granted. StorageHelper
        // gets the content launcher, whose result goes to onContentPicked.
        StorageHelper.INSTANCE.requestFullAccess(this.getContentLauncher);
    }

    public final void showAddImageDialog() {
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        // The chooser's buttons route to the same permission-checked entry points that a
        // permission retry uses.
        PickPhotoDialog.Listener listener = new PickPhotoDialog.Listener() {
            @Override
            public void onGalleryClicked() {
                RateFeedbackDialog.access$pickImage(RateFeedbackDialog.this);
            }

            @Override
            public void onCameraClicked() {
                RateFeedbackDialog.access$openCamera(RateFeedbackDialog.this);
            }
        };
        PickPhotoDialog permissionDialog = new PickPhotoDialog(requireContext, 1, listener);
        permissionDialog.show();
    }

    /**
     * Shared sink for camera and gallery results: stores the uri in the adapter, then animates the
     * add button.
     */
    public final void addImage(Uri uri) {
        getImageAdapter().addUri(uri);
        AnimatorPlayer animatorPlayer = this.animatorPlayer;
        AnimatorPlayer.AnimatorInfo.Companion companion = AnimatorPlayer.AnimatorInfo.Companion;
        AnimatorPlayer.ViewInfo.Companion companion2 = AnimatorPlayer.ViewInfo.Companion;
        View addButton = getAddButton();
        // Starts from the button's current scale so the animation continues from where the button
        // is; 0 is used when the button is missing.
        float scaleX = addButton != null ? addButton.getScaleX() : 0.0f;
        // The target scale is 1 while fewer than four images are held and 0 from the fourth on.
        // With 3 items after adding, the button stays shown; with 4 it shrinks away.
        float f2 = getImageAdapter().getItemCount() < 4 ? 1.0f : 0.0f;
        AnimatorPlayer.ViewInfo[] viewInfos = new AnimatorPlayer.ViewInfo[]{companion2.create(scaleX, f2, 3, getAddButton())};
        animatorPlayer.playStaggered(0L, new AnimatorPlayer.AnimatorInfo[]{companion.create(300L, 1, 0, null, null, null, 0L, null, null, viewInfos)});
    }

    public static final void onContentPicked(RateFeedbackDialog rateFeedbackDialog, Uri uri) {
        Intrinsics.checkNotNullParameter(rateFeedbackDialog, "this$0");
        // GetContent yields null when the user backs out of the picker, and nothing is added then.
        if (uri != null) {
            rateFeedbackDialog.addImage(uri);
        }
    }

    public final View getAddButton() {
        return (View) this.addButton.getValue();
    }

    public final EditText getEditText() {
        return (EditText) this.editText.getValue();
    }

    public final ImageAdapter getImageAdapter() {
        return (ImageAdapter) this.imageAdapter.getValue();
    }

    public final RecyclerView getRecyclerView() {
        return (RecyclerView) this.recyclerView.getValue();
    }

    public final View getSendView() {
        return (View) this.sendView.getValue();
    }

    public final void setupWindow(Window window) {
        window.setGravity(17);
        window.setWindowAnimations(R.style.anim_open_dialog);
        // Color 0 is fully transparent, so only the layout's own content is drawn, and with zero
        // dim the screen behind is not darkened.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setDimAmount(0.0f);
        window.setSoftInputMode(32);
    }

    public final String getSelectedReasons() {
        String str;
        ChipGroup reason = getReason();
        if (reason == null) {
            str = null;
        } else {
            // Non-Chip children and unchecked chips map to null and are dropped. Checked texts are
            // joined with ", " and no limit, so "Slow" and "Crash" give "Slow, Crash". A missing
            // group yields an empty string.
            str = SequencesKt.joinToString(SequencesKt.mapNotNull(ViewGroupKt.getChildren(reason), view -> {
                Chip chip = view instanceof Chip ? (Chip) view : null;
                return chip != null && chip.isChecked() ? chip.getText() : null;
            }), ", ", "", "", -1, "...", null);
        }
        String str2 = str;
        return str2 == null ? "" : str2;
    }

    public final String getSystemInfo() {
        // Seven values joined with ", " in a fixed order: device, brand, model, manufacturer, date
        // format, time format and time-zone ID.
        return ArraysKt.joinToString(new String[]{Build.DEVICE, Build.BRAND, Build.MODEL, Build.MANUFACTURER, DateFormatter.getDateFormat(getContext()), DateFormatter.getTimeFormat(getContext()), TimeZone.getDefault().getID()}, ", ", "", "", -1, "...", null);
    }

    /**
     * Called from onViewCreated, the first point where getView() is non-null, so the lazy lookups
     * resolve to real views here.
     */
    public final void initViews() {
        View view = getView();
        if (view != null) {
            MaterialToolbar materialToolbar = (MaterialToolbar) view.findViewById(R.id.toolbar);
            if (materialToolbar != null) {
                materialToolbar.setNavigationOnClickListener(v -> onNavigationClick(this, v));
            }
        }
        View sendView = getSendView();
        if (sendView != null) {
            sendView.setOnClickListener(this);
        }
        View addButton = getAddButton();
        if (addButton != null) {
            addButton.setOnClickListener(this);
        }
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.setAdapter(getImageAdapter());
        }
    }

    public static final void onNavigationClick(RateFeedbackDialog rateFeedbackDialog, View view) {
        Intrinsics.checkNotNullParameter(rateFeedbackDialog, "this$0");
        rateFeedbackDialog.dismiss();
    }

    @Override
    public void onClick(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        int id = view.getId();
        // Only the send and add ids are handled; the toolbar's navigation has its own listener,
        // which dismisses.
        if (id == R.id.btn_dialog_feedback_send) {
            sendFeedback();
        } else if (id == R.id.fabAdd) {
            showAddImageDialog();
        }
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        Intrinsics.checkNotNullExpressionValue(onCreateDialog, "super.onCreateDialog(savedInstanceState)");
        onCreateDialog.requestWindowFeature(1);
        Window window = onCreateDialog.getWindow();
        if (window != null) {
            Intrinsics.checkNotNullExpressionValue(window, "this");
            setupWindow(window);
        }
        return onCreateDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setStyle(1, R.style.style_dialog_limit);
    }

    @Override
    public void onDestroyView() {
        // Running animations are cancelled before the view goes away, and the global animation
        // switch set in onViewCreated is turned back off.
        this.animatorPlayer.cancel();
        AnimationSettings.INSTANCE.setEnabled(false);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        AnimationSettings.INSTANCE.setEnabled(true);
        initViews();
    }

    public static final void show(@NotNull FragmentActivity fragmentActivity) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
        Companion.show(fragmentActivity);
    }

    public final void sendFeedback() {
        EditText editText = getEditText();
        // An empty message shows a toast and keeps the dialog open, and nothing is sent.
        if (String.valueOf(editText != null ? editText.getText() : null).length() == 0) {
            Toast.makeText(getContext(), getString(R.string.fill_feedback), 1).show();
            return;
        }
        EditText feedbackText = getEditText();
        // The format string receives, in order, the message text, the selected reasons, the
        // version name and code given here, and the system info line.
        String string = requireContext().getString(R.string.feedback_format_message, String.valueOf(feedbackText != null ? feedbackText.getText() : null), getSelectedReasons(), "2.0.16", 116, getSystemInfo());
        Intrinsics.checkNotNullExpressionValue(string, "requireContext().getStri…getSystemInfo()\n        )");
        // Attachments come from the image adapter. The thank-you toast and the dismiss follow
        // right after the hand-off.
        Disposables.sendFeedbackEmail(getContext(), getString(R.string.email_feedback), string, getImageAdapter().getAttachments());
        Toast.makeText(getContext(), getString(R.string.thank_share), 0).show();
        dismiss();
    }

    public final void showPermissionDialog(Function0<Unit> function0) {
        // Explains why the permission is needed. Only confirm runs the passed retry action; cancel
        // does nothing.
        ConfirmDialog confirmDialog = new ConfirmDialog(requireContext());
        confirmDialog.setTitle(R.string.grant_permission);
        confirmDialog.setMessageRes(R.string.grant_permission_desc);
        confirmDialog.setIconRes(R.drawable.ic_dialog_permission);
        confirmDialog.setContinueText(R.string.suggest_ok);
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                function0.invoke();
            }

            @Override
            public void onCancel() {
            }
        });
        confirmDialog.show();
    }

    public final ChipGroup getReason() {
        return (ChipGroup) this.reason.getValue();
    }

    /**
     * Static bridges that the lambdas and anonymous listeners use to call openCamera or pickImage
     * and to set cameraUri.
     */
    public static final void access$openCamera(RateFeedbackDialog rateFeedbackDialog) {
        rateFeedbackDialog.openCamera();
    }

    public static final void access$pickImage(RateFeedbackDialog rateFeedbackDialog) {
        rateFeedbackDialog.pickImage();
    }

    public static final void access$setCameraUri(RateFeedbackDialog rateFeedbackDialog, Uri uri) {
        rateFeedbackDialog.cameraUri = uri;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void show(@NotNull FragmentActivity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            // Each call adds a new instance under the class name as its tag, without looking up or
            // replacing one already shown.
            new RateFeedbackDialog().show(activity.getSupportFragmentManager(), RateFeedbackDialog.class.getName());
        }
    }
}
