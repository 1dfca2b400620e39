package app.files;

import android.content.SharedPreferences;

import com.artifex.sonui.MainApp;
import com.google.gson.Gson;

import app.collections.l_2;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vm.p_2;

import wm.n_2;

/**
 * Last-opened and bookmarked files are kept as JSON lists of path strings in the private
 * "docreader" preferences.
 */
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

   /**
    * This clears every key in the file, so both lists are removed together. apply() writes
    * asynchronously.
    */
   public static final p_2 clearPreferences(FileStore store) {
      l_2.g(store, "this$0");
      store.getPreferences().edit().clear().apply();
      return p_2.a;
   }

   public final void clearInBackground() {
      xk.b_2.i(() -> {
         return clearPreferences(this);
      }).r(vl.a_2.c()).n();
   }

   public final SharedPreferences getPreferences() {
      // Mode 0 is Context.MODE_PRIVATE.
      SharedPreferences preferences = MainApp.getContext().getSharedPreferences(this.prefsName, 0);
      l_2.f(preferences, "getContext().getSharedPr\u2026ME, Context.MODE_PRIVATE)");
      return preferences;
   }

   @NotNull
   public static final FileStore getInstance() {
      return Companion.getOrCreate();
   }

   @NotNull
   public final List<File> getLastOpened() {
      List result = (List)(new ArrayList());
      SharedPreferences sp = this.getPreferences();
      if(sp.contains(this.lastOpenKey)) {
         // Any failure, including bad JSON or a bad entry mid-loop, returns an empty list, because
         // results are only copied in after the loop.
         try {
            String json = sp.getString(this.lastOpenKey, null);
            Gson gson = new Gson();
            Type type = (new LastOpenListToken()).b();
            List list = (List)gson.i(json, type);
            // A null parse result is treated as an empty list.
            if(list == null) {
               list = n_2.f();
            }

            if(!list.isEmpty()) {
               Collection files = (Collection)(new ArrayList());
               Iterator iterator = list.iterator();

               while(iterator.hasNext()) {
                  String path = (String)iterator.next();
                  File file;
                  if(!pn.l_2.n(path) && (new File(path)).exists()) {
                     file = new File(path);
                  } else {
                     file = null;
                  }

                  if(file != null) {
                     files.add(file);
                  }
               }

               Collection destination = (Collection)result;
               destination.addAll(files);
            }
         } catch (Exception exception) {
            ;
         }
      }

      return result;
   }

   @NotNull
   public final List<File> getBookmarks() {
      List result = (List)(new ArrayList());
      try {
         SharedPreferences sp = this.getPreferences();
         if(sp.contains(this.bookmarkKey)) {
            String json = sp.getString(this.bookmarkKey, null);
            Gson gson = new Gson();
            Type type = (new BookmarkListToken()).b();
            List list = (List)gson.i(json, type);
            if(list == null) {
               list = n_2.f();
            }

            if(!list.isEmpty()) {
               Collection files = (Collection)(new ArrayList());
               Iterator iterator = list.iterator();

               while(iterator.hasNext()) {
                  String path = (String)iterator.next();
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

      /**
       * The instance is created lazily on first use and reused afterwards.
       */
      public final FileStore ensureInstance() {
         if (instance == null) {
            instance = new FileStore();
         }

         return instance;
      }
   }
}
