/*
 * Reports an operation's outcome as either the error thrown or the output file produced.
 */
package file.actions;

import java.io.File;

public interface ResultCallback {
    void onError(Throwable error);

    void onSuccess(File outputFile);
}
