/*
 * Callback for a send; onFailure receives the exception, which may be null.
 */
package app.transport;

import androidx.annotation.Nullable;

public interface TransportCallback {
    void onFailure(@Nullable Exception exc);
}
