/*
 * Gives DiffUtil two File lists and decides, for each pair of positions, whether an entry is the
 * same file and whether it changed. Identity is the absolute path alone. Content adds the
 * last-modified time, so a file rewritten in place counts as changed rather than moved.
 */
package app.files;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class FileDiffCallback extends DiffUtil.Callback {
   @NotNull
   public final List<File> oldFiles;
   @NotNull
   public final List<File> newFiles;

   public FileDiffCallback(@NotNull List<? extends File> oldFileList, @NotNull List<? extends File> newFileList) {
      super();
      Intrinsics.checkNotNullParameter(oldFileList, "oldFileList");
      Intrinsics.checkNotNullParameter(newFileList, "newFileList");
      this.oldFiles = (List<File>) oldFileList;
      this.newFiles = (List<File>) newFileList;
   }

   // size of the old list
   @Override
   public int getOldListSize() {
      return this.oldFiles.size();
   }

   // size of the new list
   @Override
   public int getNewListSize() {
      return this.newFiles.size();
   }

   // compares path and modification time
   @Override
   public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
      String newKey = null;
      // getOrNull turns an out-of-range position into null instead of throwing.
      File file = kotlin.collections.CollectionsKt.getOrNull(this.oldFiles, oldItemPosition);
      String oldKey;
      if(file != null) {
         // The key looks like "/sdcard/a.pdf - 5000". File.lastModified gives 0 for a missing
         // file, so such entries still compare by path.
         oldKey = file.getAbsolutePath() + " - " + file.lastModified();
      } else {
         oldKey = null;
      }

      file = kotlin.collections.CollectionsKt.getOrNull(this.newFiles, newItemPosition);
      if(file == null) {
         // Two out-of-range positions compare equal because both keys are null; a null key against
         // a real one does not.
         return Intrinsics.areEqual(oldKey, newKey);
      } else {
         newKey = file.getAbsolutePath() + " - " + file.lastModified();

         return Intrinsics.areEqual(oldKey, newKey);
      }
   }

   // compares path only
   @Override
   public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
      String newPath = null;
      File file = kotlin.collections.CollectionsKt.getOrNull(this.oldFiles, oldItemPosition);
      String oldPath;
      if(file != null) {
         oldPath = file.getAbsolutePath();
      } else {
         oldPath = null;
      }

      file = kotlin.collections.CollectionsKt.getOrNull(this.newFiles, newItemPosition);
      if(file == null) {
         return Intrinsics.areEqual(oldPath, newPath);
      } else {
         newPath = file.getAbsolutePath();
         return Intrinsics.areEqual(oldPath, newPath);
      }
   }
}
