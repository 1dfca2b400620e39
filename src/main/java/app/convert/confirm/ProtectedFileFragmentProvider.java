/*
 * Deferred builder for the un-protect process screen. When invoked, it reads the fragment's input
 * path, output path and file type, and combines them with the password given at construction.
 * Nothing is read from the fragment until invoke runs.
 */
package app.convert.confirm;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.File;

import app.process.ProcessUnProtectFileFragment;

public final class ProtectedFileFragmentProvider
    extends Lambda<Fragment> implements Function0<Fragment> {

        public final UnlockFileFragment fragment;
        public final String password;

        public ProtectedFileFragmentProvider(UnlockFileFragment fragment, String password) {
            super(0);
            this.fragment = fragment;
            this.password = password;
        }

        @Override
        public final Fragment invoke() {
            ProcessUnProtectFileFragment.Factory factory = ProcessUnProtectFileFragment.Factory;
            String inputPath = fragment.getInputFile().getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(inputPath, "file.absolutePath");
            File outputFile = fragment.getOutputFile();
            // A missing output file is passed on as an empty path string, not as null.
            String outputPath = outputFile != null ? outputFile.getAbsolutePath() : null;
            outputPath = outputPath == null ? "" : outputPath;
            return factory.newInstance(inputPath, outputPath, fragment.getFileType(), password);
        }
    }
