/*
 * Deferred fragment factory that holds the ordered input paths and the output path. When invoked,
 * it builds the merge step through MergeFileFragment's companion. startMerge hands it to
 * replaceFragment.
 */
package app.convert.confirm;

import androidx.fragment.app.Fragment;

import app.process.MergeFileFragment;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MergeFragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {
   public final List<String> files;
   public final String outputPath;

   @Override
   public final Fragment invoke() {
      return MergeFileFragment.companion.newInstance(this.files, this.outputPath);
   }

   public MergeFragmentProvider(List<String> files, String outputPath) {
      super(0);
      this.files = files;
      this.outputPath = outputPath;
   }
}
