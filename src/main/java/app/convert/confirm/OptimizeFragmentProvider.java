/*
 * Deferred fragment factory for the optimize step. It keeps the confirm fragment and the chosen
 * target file. Only when invoked does it read the source path from the fragment, and it converts
 * both files to absolute paths for OptimizeFileFragment's companion.
 */
package app.convert.confirm;

import androidx.fragment.app.Fragment;

import app.process.OptimizeFileFragment;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OptimizeFragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {
   public final ConfirmOptimizeFileFragment fragment;
   public final File toFile;

   @Override
   public final Fragment invoke() {
      String filePath = this.fragment.getFilePath().getAbsolutePath();
      String toFilePath = this.toFile.getAbsolutePath();
      return OptimizeFileFragment.companion.newInstance(filePath, toFilePath);
   }

   public OptimizeFragmentProvider(ConfirmOptimizeFileFragment fragment, File toFile) {
      super(0);
      this.fragment = fragment;
      this.toFile = toFile;
   }
}
