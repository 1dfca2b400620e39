/*
 * Lets DiffUtil compare two mixed lists by turning each item into a string key through describe.
 * The identity and content checks use the same key. An item therefore matches only when nothing in
 * its key changed, and any change shows up as a removal plus an insertion.
 */
package app.files;

import androidx.recyclerview.widget.DiffUtil;

import app.file.IntBox;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ObjectDiffCallback extends DiffUtil.Callback {
   @NotNull
   public final List<Object> oldItems;
   @NotNull
   public final List<Object> newItems;

   public ObjectDiffCallback(@NotNull List<? extends Object> oldList, @NotNull List<? extends Object> newList) {
      super();
      Intrinsics.checkNotNullParameter(oldList, "oldFileList");
      Intrinsics.checkNotNullParameter(newList, "newFileList");
      this.oldItems = (List<Object>) oldList;
      this.newItems = (List<Object>) newList;
   }

   // size of the old list
   @Override
   public int getOldListSize() {
      return this.oldItems.size();
   }

   // size of the new list
   @Override
   public int getNewListSize() {
      return this.newItems.size();
   }

   @Override
   public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
      String newKey = null;
      Object item = kotlin.collections.CollectionsKt.getOrNull(this.oldItems, oldItemPosition);
      String oldKey;
      if(item == null) {
         oldKey = null;
      } else {
         oldKey = describe(item);
      }

      item = kotlin.collections.CollectionsKt.getOrNull(this.newItems, newItemPosition);
      if(item == null) {
         // A missing position gives a null key. Two nulls compare equal, a null against a real key
         // does not, and the comparison is case-sensitive.
         return kotlin.text.StringsKt.equals(oldKey, newKey, false);
      } else {
         newKey = describe(item);
         return kotlin.text.StringsKt.equals(oldKey, newKey, false);
      }
   }

   @Override
   public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
      String newKey = null;
      Object item = kotlin.collections.CollectionsKt.getOrNull(this.oldItems, oldItemPosition);
      String oldKey;
      if(item == null) {
         oldKey = null;
      } else {
         oldKey = describe(item);
      }

      item = kotlin.collections.CollectionsKt.getOrNull(this.newItems, newItemPosition);
      if(item == null) {
         return kotlin.text.StringsKt.equals(oldKey, newKey, false);
      } else {
         newKey = describe(item);
         return kotlin.text.StringsKt.equals(oldKey, newKey, false);
      }
   }

   @NotNull
   public final String describe(@NotNull Object item) {
      String description;
      // An IntBox reduces to its value, so IntBox 3 gives "3". A File gives its path plus
      // last-modified time, and anything else uses toString. Items of different kinds with equal
      // keys, such as IntBox 3 and the string "3", compare as the same.
      if(item instanceof IntBox) {
         description = String.valueOf(((IntBox)item).value);
      } else if(item instanceof File) {
         File file = (File)item;
         description = file.getAbsolutePath() + " - " + file.lastModified();
      } else {
         description = item.toString();
      }

      return description;
   }
}
