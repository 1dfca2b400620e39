/*
 * Builds the processing fragment once the ad after a valid password has closed. It reads the
 * source path, output file and format through the fragment's static bridges only when invoked, so
 * a rename or overwrite choice made before confirming is carried over. Together with the password,
 * these go to ProcessProtectFragment's factory.
 */
package app.convert.confirm;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import app.process.ProcessProtectFragment;
import kotlin.jvm.internal.Lambda;

import java.io.File;

public final class ProtectFragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {
    public final ConfirmProtectFileFragment fragment;
    public final String password;

    @Override
    public final Fragment invoke() {
        ProcessProtectFragment.Factory factory = ProcessProtectFragment.Factory;
        // Stored as an absolute path, so the processing screen does not depend on the working
        // directory.
        String sourcePath = ConfirmProtectFileFragment.sourceFileOf(this.fragment).getAbsolutePath();
        File protectedFile = ConfirmProtectFileFragment.protectedFileOf(this.fragment);
        String protectedPath;
        if (protectedFile != null) {
            protectedPath = protectedFile.getAbsolutePath();
        } else {
            protectedPath = null;
        }

        // A null output file is passed on as an empty path, never as null.
        if (protectedPath == null) {
            protectedPath = "";
        }

        return factory.newInstance(sourcePath, protectedPath, ConfirmProtectFileFragment.fileTypeOf(this.fragment), this.password);
    }

    public ProtectFragmentProvider(ConfirmProtectFileFragment fragment, String password) {
        // Passes arity 0 to Lambda, matching Function0's invoke, which takes no arguments.
        super(0);
        this.fragment = fragment;
        this.password = password;
    }
}
