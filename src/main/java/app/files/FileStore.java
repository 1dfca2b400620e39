/*
 * Reads the recently opened and bookmarked files from the private "docreader" SharedPreferences
 * and can wipe that store. Each list is kept there as a JSON array of paths. Both readers decode
 * the JSON with Gson, drop paths whose files no longer exist and keep the stored order. One shared
 * instance is reached through getInstance, which asks the Companion.
 */
package app.files;

import android.content.SharedPreferences;

import com.artifex.sonui.MainApp;
import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FileStore {
   @NotNull
   public static final Companion Companion = new Companion();
   @NotNull
   public final String prefsName = "docreader";
   @NotNull
   public final String lastOpenKey = "last_open";
   @NotNull
   public final String bookmarkKey = "bookmark";
   @Nullable
   public static FileStore instance;

   public static final Unit clearPreferences(FileStore store) {
      Intrinsics.checkNotNullParameter(store, "this$0");
      // apply() writes asynchronously, and the Unit return satisfies fromCallable.
      store.getPreferences().edit().clear().apply();
      return Unit.INSTANCE;
   }

   public final void clearInBackground() {
      // The clear runs on the io scheduler and this call returns at once. Because subscribe() has
      // no error callback, a failure goes to RxJavaPlugins' global error handler.
      Completable.fromCallable(() -> {
         return clearPreferences(this);
      }).subscribeOn(Schedulers.io()).subscribe();
   }

   public final SharedPreferences getPreferences() {
      // Mode 0 is Context.MODE_PRIVATE. The preferences are looked up through the application
      // context on each call.
      SharedPreferences preferences = MainApp.getContext().getSharedPreferences(this.prefsName, 0);
      Intrinsics.checkNotNullExpressionValue(preferences, "getContext().getSharedPr\u2026ME, Context.MODE_PRIVATE)");
      return preferences;
   }

   @NotNull
   public static final FileStore getInstance() {
      return Companion.getOrCreate();
   }

   @NotNull
   public final List<File> getRecentFiles() {
      List result = (List)(new ArrayList());
      SharedPreferences sp = this.getPreferences();
      if(sp.contains(this.lastOpenKey)) {
         try {
            String json = sp.getString(this.lastOpenKey, null);
            Gson gson = new Gson();
            Type type = (new LastOpenListToken()).getType();
            // Gson returns null for null or empty JSON, and that case is handled next as an empty
            // list.
            List list = (List)gson.fromJson(json, type);
            if(list == null) {
               list = CollectionsKt.emptyList();
            }

            if(!list.isEmpty()) {
               Collection files = (Collection)(new ArrayList());
               Iterator iterator = list.iterator();

               while(iterator.hasNext()) {
                  String path = (String)iterator.next();
                  File file;
                  // Blank paths and paths whose file is gone are dropped. A null entry throws and
                  // ends in the catch.
                  if(!StringsKt.isBlank(path) && (new File(path)).exists()) {
                     file = new File(path);
                  } else {
                     file = null;
                  }

                  if(file != null) {
                     files.add(file);
                  }
               }

               Collection destination = (Collection)result;
               // Files are added only after the whole list is read, so any exception leaves the
               // result empty rather than half-filled.
               destination.addAll(files);
            }
         } catch (Exception exception) {
            ;
         }
      }

      return result;
   }

   @NotNull
   public final List<File> getBookmarkFiles() {
      List result = (List)(new ArrayList());
      try {
         SharedPreferences sp = this.getPreferences();
         if(sp.contains(this.bookmarkKey)) {
            String json = sp.getString(this.bookmarkKey, null);
            Gson gson = new Gson();
            Type type = (new BookmarkListToken()).getType();
            List list = (List)gson.fromJson(json, type);
            if(list == null) {
               list = CollectionsKt.emptyList();
            }

            if(!list.isEmpty()) {
               Collection files = (Collection)(new ArrayList());
               Iterator iterator = list.iterator();

               while(iterator.hasNext()) {
                  String path = (String)iterator.next();
                  // Unlike getRecentFiles, blank paths are not screened here. A blank path names
                  // no existing file, so the exists check drops it.
                  File file = new File(path);
                  if (!file.exists()) {
                      file = null;
                  }

                  if(file != null) {
                     files.add(file);
                  }
               }

               Collection destination = (Collection)result;
               destination.addAll(files);
            }
         }
      } catch (Exception exception) {
         ;
      }

      return result;
   }

   public FileStore() {

   }

   public static final class Companion {

      public Companion() {
      }

      @NotNull
      public final FileStore getOrCreate() {
         FileStore store = this.ensureInstance();
         return store == null ? new FileStore() : store;
      }

      public final FileStore ensureInstance() {
         // The instance is created lazily on first use, with no locking.
         if (instance == null) {
            instance = new FileStore();
         }

         return instance;
      }
   }
}
