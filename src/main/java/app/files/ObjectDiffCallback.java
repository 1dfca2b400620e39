package app.files;

import androidx.recyclerview.widget.e_2;

import app.file.IntBox;

import app.collections.l_2;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Identity and content use the same key, so any change in the key makes the old and new entries
 * different items rather than one changed item.
 */
public final class ObjectDiffCallback extends e_2.b_2 {
   @NotNull
   public final List<Object> oldItems;
   @NotNull
   public final List<Object> newItems;

   public ObjectDiffCallback(@NotNull List<? extends Object> oldList, @NotNull List<? extends Object> newList) {
      super();
      l_2.g(oldList, "oldFileList");
      l_2.g(newList, "newFileList");
      this.oldItems = (List<Object>) oldList;
      this.newItems = (List<Object>) newList;
   }

   // size of the old list
   @Override
   public int e() {
      return this.oldItems.size();
   }

   // size of the new list
   @Override
   public int d() {
      return this.newItems.size();
   }

   /**
    * This uses the same key as b(), so once items match they are always treated as unchanged.
    */
   @Override
   public boolean a(int oldItemPosition, int newItemPosition) {
      String newKey = null;
      Object item = wm.v_2.z(this.oldItems, oldItemPosition);
      String oldKey;
      if(item == null) {
         oldKey = null;
      } else {
         oldKey = describe(item);
      }

      item = wm.v_2.z(this.newItems, newItemPosition);
      if(item == null) {
         return pn.l_2.m(oldKey, newKey, false, 2, (Object)null);
      } else {
         newKey = describe(item);
         return pn.l_2.m(oldKey, newKey, false, 2, (Object)null);
      }
   }

   @Override
   public boolean b(int oldItemPosition, int newItemPosition) {
      String newKey = null;
      Object item = wm.v_2.z(this.oldItems, oldItemPosition);
      String oldKey;
      if(item == null) {
         oldKey = null;
      } else {
         oldKey = describe(item);
      }

      item = wm.v_2.z(this.newItems, newItemPosition);
      if(item == null) {
         return pn.l_2.m(oldKey, newKey, false, 2, (Object)null);
      } else {
         newKey = describe(item);
         return pn.l_2.m(oldKey, newKey, false, 2, (Object)null);
      }
   }

   /**
    * An IntBox is keyed by its value, and a File by its path plus lastModified. Any other type
    * falls back to toString, so a class without its own toString rarely matches an equal-looking
    * object.
    */
   @NotNull
   public final String describe(@NotNull Object item) {
      String description;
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
