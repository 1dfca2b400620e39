/*
 * Runs fragment navigation for a host given as an activity, a fragment or a FragmentManager, and
 * resolves each host to the manager it should use. show turns a TransactionOptions into one
 * transaction. It tags the fragment and its back-stack entry with the fragment's class name, and
 * the lookup helpers rely on that shared name to find the top fragment. The pop methods do nothing
 * once the manager has saved its state. A content-Uri name lookup and a check for whether a
 * fragment can still reach its UI sit alongside.
 */
package app.files;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pellezo.filereader.documenteditor.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;

public final class FragmentNavigator {
   @NotNull
   public static final FragmentNavigator INSTANCE = new FragmentNavigator();

   public FragmentNavigator() {
   }

   public final <T> FragmentManager getFragmentManager(T target) {
      FragmentManager manager;
      // An activity uses its support manager and a fragment uses its child manager, so fragments
      // shown from a fragment live inside it. Any other type throws.
      if(target instanceof FragmentActivity) {
         manager = ((FragmentActivity)target).getSupportFragmentManager();
         Intrinsics.checkNotNullExpressionValue(manager, "target.supportFragmentManager");
      } else if(target instanceof Fragment) {
         manager = ((Fragment)target).getChildFragmentManager();
         Intrinsics.checkNotNullExpressionValue(manager, "target.childFragmentManager");
      } else {
         if(!(target instanceof FragmentManager)) {
            throw new IllegalArgumentException("Target is activity or fragment or fragmentManager!");
         }

         manager = (FragmentManager)target;
      }

      return manager;
   }

   @Nullable
   public final <T> Fragment getActiveFragment(@NotNull T target) {
      Intrinsics.checkNotNullParameter(target, "target");
      FragmentManager fm = this.getFragmentManager(target);
      List<Fragment> fragments = fm.getFragments();
      Intrinsics.checkNotNullExpressionValue(fragments, "getFragmentManager(target).fragments");
      // Returns the last entry of getFragments, or null when the manager holds none.
      return (Fragment) kotlin.collections.CollectionsKt.lastOrNull(fragments);
   }

   @Nullable
   public final <T> Fragment getTopFragment(@NotNull T target) {
      Intrinsics.checkNotNullParameter(target, "target");
      FragmentManager fm = this.getFragmentManager(target);
      // The index is -1 when the back stack is empty, which gives null.
      int idx = fm.getBackStackEntryCount() - 1;
      Fragment topFragment;
      if(idx >= 0) {
         FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(idx);
         String name = entry.getName();
         String tagName = name;
         if(name == null) {
            tagName = "";
         }

         // The entry name serves as a tag, which works because show gives both the same class
         // name. A nameless entry is looked up under the tag "".
         topFragment = this.findFragment(target, tagName);
      } else {
         topFragment = null;
      }

      return topFragment;
   }

   public final <T> void navigate(@Nullable TransactionOptions<T> transactionOptions) {
      if(transactionOptions != null) {
         // navigate always takes the add-and-hide path of show.
         this.show(transactionOptions, true);
      }

   }

   public final <T> void popBackStack(@NotNull T target) {
      Intrinsics.checkNotNullParameter(target, "target");
      FragmentManager fm = this.getFragmentManager(target);
      // Popping after state is saved would throw IllegalStateException, so the call is skipped
      // instead.
      if(!fm.isStateSaved()) {
         fm.popBackStack();
      }

   }

   public final <T> void popBackStackTo(@NotNull T target, @NotNull String tagName, boolean inclusive) {
      Intrinsics.checkNotNullParameter(target, "target");
      Intrinsics.checkNotNullParameter(tagName, "tagName");
      FragmentManager fm = this.getFragmentManager(target);
      if(!fm.isStateSaved()) {
         // 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, which also pops the named entry itself.
         fm.popBackStack(tagName, inclusive ? 1:0);
      }

   }

   // bit 4 of mask means "inclusive" was not given and defaults to false
   public static void popBackStackToDefault(FragmentNavigator navigator, Object target, String tagName, boolean inclusive, int mask, Object unused) {
      if((mask & 4) != 0) {
         inclusive = false;
      }

      navigator.popBackStackTo(target, tagName, inclusive);
   }

   public final <T> int getBackStackCount(@NotNull T target) {
      Intrinsics.checkNotNullParameter(target, "target");
      FragmentManager fm = this.getFragmentManager(target);
      return fm.getBackStackEntryCount();
   }

   public final <T> boolean isRoot(@NotNull T target) {
      Intrinsics.checkNotNullParameter(target, "target");
      // True for an empty stack or one holding a single entry.
      return this.getBackStackCount(target) <= 1;
   }

   @Nullable
   public final <T> Fragment findFragment(@NotNull T target, @NotNull String tagName) {
      Intrinsics.checkNotNullParameter(target, "target");
      Intrinsics.checkNotNullParameter(tagName, "tagName");
      FragmentManager fm = this.getFragmentManager(target);
      return fm.findFragmentByTag(tagName);
   }

   public final <T> void show(final TransactionOptions<T> transactionOptions, boolean isCustom) {
      FragmentManager fm = this.getFragmentManager(transactionOptions.getTarget());
      FragmentTransaction ft = fm.beginTransaction();
      Intrinsics.checkNotNullExpressionValue(ft, "getFragmentManager(optio\u2026      .beginTransaction()");
      // Because the tag is the class name, all fragments of one class share it.
      String tagName = transactionOptions.getFragment().getClass().getName();
      if(transactionOptions.getReuseExisting()) {
         T target = transactionOptions.getTarget();
         Intrinsics.checkNotNullExpressionValue(tagName, "tagName");
         // If reuse is on and a fragment of this class already exists, the stack is popped back to
         // its entry, not inclusive, and no transaction runs. With A, B and C stacked, showing B
         // again pops C and leaves B on top.
         if(this.findFragment(target, tagName) != null) {
            popBackStackToDefault(this, transactionOptions.getTarget(), tagName, false, 4, (Object)null);
            return;
         }
      }

      if(transactionOptions.getAddToBackStack()) {
         ft.addToBackStack(tagName);
      }

      // Animations are set before add, hide or replace, because a transaction applies them only to
      // operations added after this call.
      ft.setCustomAnimations(transactionOptions.getEnterAnim(), transactionOptions.getExitAnim(), transactionOptions.getPopEnterAnim(), transactionOptions.getPopExitAnim());
      if(isCustom) {
         // The top fragment is hidden, not removed, so its view and state survive under the new
         // one and come back when this entry is popped.
         Fragment topFragment = getTopFragment(transactionOptions.getTarget());
         if(topFragment != null) {
            ft.hide(topFragment);
         }

         ft.add(transactionOptions.getContainerId(), transactionOptions.getFragment(), tagName);
      } else {
         // replace removes the fragments already in the container before adding the new one.
         ft.replace(transactionOptions.getContainerId(), transactionOptions.getFragment(), tagName);
      }

      if(transactionOptions.getCommitNow()) {
         // commitNow runs the transaction at once but throws for one added to the back stack, so
         // commitNow needs addToBackStack set to false. Both variants accept that the change may
         // be lost if state is already saved.
         ft.commitNowAllowingStateLoss();
      } else {
         ft.commitAllowingStateLoss();
      }

   }

   /**
    * The display name and the extension (from the MIME type) of a content Uri; null when the
    * resolver knows nothing of it.
    */
   public static FileInfo getFileInfo(android.content.Context context, android.net.Uri uri) {
      // The try block closes the cursor. DISPLAY_NAME is the only projected column, so it sits at
      // index 0.
      try (android.database.Cursor cursor = context.getContentResolver().query(uri, new String[]{android.provider.OpenableColumns.DISPLAY_NAME}, null, null, null)) {
         if (cursor == null || !cursor.moveToFirst()) return null;
         // The extension is null when the MIME type maps to no known extension.
         String extension = android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
         return new FileInfo(cursor.getString(0), extension);
      }
   }

   public static final class FileInfo {
      public final String name;
      public final String extension;

      public FileInfo(String name, String extension) {
         this.name = name;
         this.extension = extension;
      }
   }

   public static final boolean isUnavailable(@NotNull Fragment fragment) {
      Intrinsics.checkNotNullParameter(fragment, "<this>");
      boolean unavailable;
      if(fragment.getActivity() != null) {
         Activity activity = fragment.getActivity();
         // A fragment counts as usable only with an activity that is not finishing, while attached
         // and while its view exists. Failing any of these makes it unavailable.
         if(!(activity != null && activity.isFinishing()) && !fragment.isDetached() && fragment.getView() != null) {
            unavailable = false;
         } else {
            unavailable = true;
         }
      } else {
         unavailable = true;
      }

      return unavailable;
   }

   /**
    * Builder for show. Companion.create gives it a target, withFragment gives it a fragment, and
    * the public fields and setters set the rest. containerId starts at -1, so a real container id
    * must be set. Each animation defaults to R.anim.idle.
    */
   public static final class TransactionOptions<T> {
      @NotNull
      public static final Companion Companion = new Companion();
      @NotNull
      public T target;
      @NotNull
      public Fragment fragment;
      public int containerId = -1;
      public boolean addToBackStack = true;
      public int enterAnim = R.anim.idle;
      public int exitAnim = R.anim.idle;
      public int popEnterAnim = R.anim.idle;
      public int popExitAnim = R.anim.idle;
      public boolean reuseExisting;
      public boolean commitNow;

      public final boolean getAddToBackStack() {
         return this.addToBackStack;
      }

      public final boolean getCommitNow() {
         return this.commitNow;
      }

      public final int getContainerId() {
         return this.containerId;
      }

      public final int getEnterAnim() {
         return this.enterAnim;
      }

      public final int getExitAnim() {
         return this.exitAnim;
      }

      @NotNull
      public final Fragment getFragment() {
         if(this.fragment != null) {
            return this.fragment;
         } else {
            // Reading the fragment before it is set throws UninitializedPropertyAccessException,
            // so the return after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("fragment");
            return null;
         }
      }

      public final int getPopEnterAnim() {
         return this.popEnterAnim;
      }

      public final int getPopExitAnim() {
         return this.popExitAnim;
      }

      public final boolean getReuseExisting() {
         return this.reuseExisting;
      }

      @NotNull
      public final T getTarget() {
         if(this.target != null) {
            return this.target;
         } else {
            // The target follows the same rule as getFragment.
            Intrinsics.throwUninitializedPropertyAccessException("target");
            return (T) Unit.INSTANCE;
         }
      }

      /**
       * Returns this so calls chain after create.
       */
      @NotNull
      public final TransactionOptions<T> setAddToBackStack(boolean addToBackStack) {
         this.addToBackStack = addToBackStack;
         return this;
      }

      @NotNull
      public final TransactionOptions<T> setContainerId(int containerId) {
         this.containerId = containerId;
         return this;
      }

      @NotNull
      public final TransactionOptions<T> withFragment(@NotNull Fragment fragment) {
         Intrinsics.checkNotNullParameter(fragment, "fragment");
         this.setFragment(fragment);
         return this;
      }

      public final void setFragment(Fragment fragment) {
  		Intrinsics.checkNotNullParameter(fragment, "<set-?>");
  		this.fragment = fragment;
	  }

      public final void setTarget(@NotNull T target) {
  		Intrinsics.checkNotNullParameter(target, "<set-?>");
  		this.target = target;
	  }

      public static final class Companion {

         public Companion() {
         }

            @NotNull
            public final <T> TransactionOptions<T> create(@NotNull T target) {
               TransactionOptions<T> options = new TransactionOptions<T>();
               // The fragment is still unset here, so withFragment must be called before the
               // options reach show.
               options.setTarget(target);
               return options;
            }

      }
   }
}
