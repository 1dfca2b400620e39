package app.files;

import androidx.recyclerview.widget.e_2;

import app.collections.l_2;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Lists are stored as given, not copied, so changing them during a diff changes the outcome. Rows
 * match by absolute path, so an edited file keeps its row and is only rebound.
 */
public final class FileDiffCallback extends e_2.b_2 {
   @NotNull
   public final List<File> oldFiles;
   @NotNull
   public final List<File> newFiles;

   public FileDiffCallback(@NotNull List<? extends File> oldFileList, @NotNull List<? extends File> newFileList) {
      super();
      l_2.g(oldFileList, "oldFileList");
      l_2.g(newFileList, "newFileList");
      this.oldFiles = (List<File>) oldFileList;
      this.newFiles = (List<File>) newFileList;
   }

   // size of the old list
   @Override
   public int e() {
      return this.oldFiles.size();
   }

   // size of the new list
   @Override
   public int d() {
      return this.newFiles.size();
   }

   // compares path and modification time
   @Override
   public boolean a(int oldItemPosition, int newItemPosition) {
      String newKey = null;
      File file = wm.v_2.z(this.oldFiles, oldItemPosition);
      String oldKey;
      if(file != null) {
         // Appending lastModified makes a touched file compare as changed even when its path is
         // the same.
         oldKey = file.getAbsolutePath() + " - " + file.lastModified();
      } else {
         oldKey = null;
      }

      file = wm.v_2.z(this.newFiles, newItemPosition);
      if(file == null) {
         return l_2.b(oldKey, newKey);
      } else {
         newKey = file.getAbsolutePath() + " - " + file.lastModified();

         return l_2.b(oldKey, newKey);
      }
   }

   // compares path only
   @Override
   public boolean b(int oldItemPosition, int newItemPosition) {
      String newPath = null;
      File file = wm.v_2.z(this.oldFiles, oldItemPosition);
      String oldPath;
      if(file != null) {
         oldPath = file.getAbsolutePath();
      } else {
         oldPath = null;
      }

      file = wm.v_2.z(this.newFiles, newItemPosition);
      if(file == null) {
         return l_2.b(oldPath, newPath);
      } else {
         newPath = file.getAbsolutePath();
         return l_2.b(oldPath, newPath);
      }
   }
}
