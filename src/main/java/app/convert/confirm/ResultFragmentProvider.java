/*
 * Deferred builder for the result screen. On invoke it turns the stored file into its absolute
 * path and passes it to the companion of app.process.OrganizePdfFragment, a different class from
 * the confirm-step fragment with the same name.
 */
package app.convert.confirm;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.File;

import app.process.OrganizePdfFragment;

public final class ResultFragmentProvider
    extends Lambda<Fragment> implements Function0<Fragment> {
        public final File file;

        public ResultFragmentProvider(File file) {
            super(0);
            this.file = file;
        }

        @Override
        public final Fragment invoke() {
            OrganizePdfFragment.Companion companion = OrganizePdfFragment.companion;
            String path = this.file.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(path, "toFile.absolutePath");
            return companion.newInstance(path);
        }
    }
