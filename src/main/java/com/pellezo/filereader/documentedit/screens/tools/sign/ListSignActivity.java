/*
 * Shows the stored signature files as a list and hands one back to the caller as the activity
 * result. SignStorage calls this activity through SyncCallback. onSync then loads the file paths
 * off the main thread and passes them to showSigns, which fills a SignAdapter or shows the empty
 * state. Tapping a sign asks to delete it, and a long press returns its path. The add button opens
 * CreateSignActivity, and the path it returns is passed straight back the same way. The storage
 * listener and the load subscriptions are released in onDestroy.
 */
package com.pellezo.filereader.documentedit.screens.tools.sign;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;

import app.pages.SignAdapter;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import app.ui.ConfirmDialog;
import app.files.SettingsStore;

import com.pellezo.filereader.documentedit.repository.SignStorage;
import com.pellezo.filereader.documentedit.view.StateView;
import com.pellezo.filereader.documenteditor.R;
import com.google.android.material.appbar.MaterialToolbar;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.text.StringsKt;

import base.BaseActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import io.reactivex.rxjava3.core.Single;

public final class ListSignActivity extends BaseActivity implements SignStorage.SyncCallback {
   public static final ListSignActivity.Companion Companion = new ListSignActivity.Companion();
   /**
    * View lookups wait until a getter is first called and then keep the result, even a null one.
    * The getters must therefore not run before the layout is in place.
    */
   public final Lazy fabAdd$delegate;
   public final Lazy recyclerView$delegate;
   public final Lazy stateView$delegate;
   /**
    * Stays null until the first non-empty load creates it, and is reused after that. The delete
    * path treats a null adapter as an empty list.
    */
   public SignAdapter signAdapter;
   public final Lazy toolbar$delegate;
   /**
    * Registered in the constructor because result launchers must be registered before the activity
    * is started.
    */
   public final ActivityResultLauncher<Intent> signPickerLauncher;
   /**
    * Holds the sign-loading subscriptions so onDestroy can cancel any load that is still running.
    */
   public final CompositeDisposable disposables;

   public ListSignActivity() {
      super(R.layout.activity_list_sign);
      this.toolbar$delegate = LazyKt.lazy(new Function0<MaterialToolbar>() {
         @Override
         public final MaterialToolbar invoke() {
            View view = ListSignActivity.this.findViewById(R.id.toolbar);
            return (MaterialToolbar) view;
         }
      });
      this.fabAdd$delegate = LazyKt.lazy(new Function0<View>() {
         @Override
         public final View invoke() {
            return ListSignActivity.this.findViewById(R.id.fabAdd);
         }
      });
      this.recyclerView$delegate = LazyKt.lazy(new Function0<RecyclerView>() {
         @Override
         public final RecyclerView invoke() {
            View view = ListSignActivity.this.findViewById(R.id.recycler_view);
            return (RecyclerView) view;
         }
      });
      this.stateView$delegate = LazyKt.lazy(new Function0<StateView>() {
         @Override
         public final StateView invoke() {
            View view = ListSignActivity.this.findViewById(R.id.state_view);
            return (StateView) view;
         }
      });
      ActivityResultLauncher<Intent> launcher = this.registerForActivityResult(new StartActivityForResult(), result -> onSignPicked(this, result));
      this.signPickerLauncher = launcher;
      this.disposables = new CompositeDisposable();
   }

   public static final void onSignPicked(ListSignActivity activity, ActivityResult result) {
      // -1 is Activity.RESULT_OK. A cancelled creation does nothing and leaves this screen open.
      if (result.getResultCode() == -1) {
         Intent intent = result.getData();
         Uri data = null;
         if (intent != null) {
            data = intent.getData();
         }

         String path = null;
         if (data != null) {
            // Only the path part of the returned Uri is kept. A missing intent or Uri gives null,
            // which returnPickedPath ignores.
            path = data.getPath();
         }

         activity.returnPickedPath(path);
      }

   }

   public static final void onNavigateBack(ListSignActivity activity, View view) {
      activity.onBackPressed();
   }

   public static final void onAddSignClick(ListSignActivity activity, View view) {
      ActivityResultLauncher<Intent> launcher = activity.signPickerLauncher;
      // The created sign comes back through signPickerLauncher to onSignPicked, so a new sign
      // closes this screen with its path.
      launcher.launch(CreateSignActivity.Companion.createIntent(activity));
   }

   public final void registerSyncListener() {
      // Makes this activity receive onSync calls. onDestroy removes it again so the storage
      // singleton stops calling it.
      SignStorage.INSTANCE.addCallback(this);
   }

   public final void setupListeners() {
      this.getToolbar().setNavigationOnClickListener(view -> onNavigateBack(this, view));
      this.getFabAdd().setOnClickListener(view -> onAddSignClick(this, view));
   }

   public final void showDeleteDialog(String signFilePath, int position) {
      ConfirmDialog confirmDialog = new ConfirmDialog(this);
      confirmDialog.setTitle(R.string.text_delete_file);
      confirmDialog.setMessageRes(R.string.text_delete_file_message);
      confirmDialog.setIconRes(R.drawable.ic_dialog_delete);
      confirmDialog.setContinueText(R.string.suggest_ok);
      confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
         @Override
         public void onCancel() {
         }

         @Override
         public void onConfirm() {
            // The file is deleted before its adapter row is removed. position is the index the
            // click reported, so it must still match the adapter's current list.
            SignStorage.INSTANCE.deleteSignFile(signFilePath);
            SignAdapter adapter = ListSignActivity.this.signAdapter;
            if (adapter != null) {
               adapter.removeSign(position);
            }

            // The adapter is read again after the removal. If the last row is gone, or there is no
            // adapter, the empty state replaces the list.
            adapter = ListSignActivity.this.signAdapter;
            if (adapter == null || adapter.getItemCount() <= 0) {
               ListSignActivity.this.getStateView().showEmpty();
            }

         }
      });
      confirmDialog.show();
   }

   public final void showSigns(List<String> list) {
      // A null or empty list shows the empty state and leaves any existing adapter and its rows as
      // they are.
      if (list != null && !list.isEmpty()) {
         this.getStateView().hideLoadingAndEmpty();
         // The adapter is built once with its click handlers, and later loads only swap its data.
         // setAdapter below runs in both cases.
         SignAdapter adapter = this.signAdapter;
         if (adapter != null) {
            if (adapter != null) {
               adapter.setSigns(list);
            }
         } else {
            // A plain tap opens the delete confirmation, while a long press returns that sign to
            // the caller.
            this.signAdapter = new SignAdapter(list, new SignAdapter.OnSignActionListener() {
               @Override
               public void onSignClick(String signFilePath, int position) {
                  ListSignActivity.this.showDeleteDialog(signFilePath, position);
               }

               @Override
               public void onSignLongClick(String signFilePath) {
                  ListSignActivity.this.returnPickedPath(signFilePath);
               }
            });
         }

         this.getRecyclerView().setAdapter(this.signAdapter);
      } else {
         StateView stateView = this.getStateView();
         if (stateView != null) {
            stateView.showEmpty();
         }
      }

   }

   public static final void onSyncResult(Function1 function, Object value) {
      function.invoke(value);
   }

   public static final void onSyncError(Function1 function, Object value) {
      function.invoke(value);
   }

   public final void returnPickedPath(String path) {
      // Null or blank paths are ignored and the activity stays open. Example: "   " does nothing,
      // while "/x/sign.png" becomes the data Uri of a RESULT_OK result and the activity finishes.
      if (path != null && !StringsKt.isBlank(path)) {
         Intent intent = new Intent();
         Uri uri = Uri.parse(path);
         this.setResult(-1, intent.setData(uri));
         this.finish();
      }

   }

   @Override
   public void applyAppTheme() {
      // Sets the PDF colour on the status bar and turns off the light status-bar style, replacing
      // BaseActivity's theme hook.
      SettingsStore.setStatusBarColor(this, R.color.color_pdf);
      SettingsStore.setLightStatusBar(this, false);
   }

   public final View getFabAdd() {
      return (View) this.fabAdd$delegate.getValue();
   }

   public final RecyclerView getRecyclerView() {
      return (RecyclerView) this.recyclerView$delegate.getValue();
   }

   public final StateView getStateView() {
      return (StateView) this.stateView$delegate.getValue();
   }

   public final MaterialToolbar getToolbar() {
      return (MaterialToolbar) this.toolbar$delegate.getValue();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setupListeners();
      this.registerSyncListener();
   }

   @Override
   public void onDestroy() {
      // Pending loads are cancelled first so their handlers do not update views of a destroyed
      // activity.
      this.disposables.clear();
      SignStorage.INSTANCE.removeCallback(this);
      super.onDestroy();
   }

   @Override
   public void onSync() {
      // The loading state is shown on the main thread. loadSignFiles then runs on an io thread,
      // and observeOn brings both handlers back to the main thread.
      this.getStateView().showLoading();
      Single signFiles = SignStorage.INSTANCE.loadSignFiles().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
      Function1<List<String>, Unit> onResult = new Function1<List<String>, Unit>() {
         @Override
         public Unit invoke(List<String> list) {
            ListSignActivity.this.showSigns(list);
            return Unit.INSTANCE;
         }
      };
      Consumer resultConsumer = value -> onSyncResult(onResult, value);
      Function1<Throwable, Unit> onError = new Function1<Throwable, Unit>() {
         @Override
         public Unit invoke(Throwable error) {
            // On failure the stack trace is printed and the empty state is shown, as for an empty
            // list.
            error.printStackTrace();
            StateView stateView = ListSignActivity.this.getStateView();
            if (stateView != null) {
               stateView.showEmpty();
            }

            return Unit.INSTANCE;
         }
      };
      Disposable disposable = signFiles.subscribe(resultConsumer, value -> onSyncError(onError, value));
      this.disposables.add(disposable);
   }

   public static final class Companion {
      public Companion() {
      }

      public final Intent createIntent(Context context) {
         // A plain explicit intent with no extras. The chosen path comes back only as the activity
         // result.
         return new Intent(context, ListSignActivity.class);
      }
   }
}
