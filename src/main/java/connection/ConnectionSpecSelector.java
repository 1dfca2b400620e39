package connection;

import okhttp3.ConnectionSpec;
import okhttp3.internal.Internal;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

/**
 * Walks connectionSpecs in list order across retries of one connection. State carries between
 * calls, so each connection attempt needs its own instance.
 */
public final class ConnectionSpecSelector {
    public final List<ConnectionSpec> connectionSpecs;
    public int nextSpecIndex = 0;
    public boolean isFallbackPossible;
    public boolean isFallback;

    public ConnectionSpecSelector(List<ConnectionSpec> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    /**
     * Applies the next connection spec that is compatible with the supplied SSLSocket and returns
     * that spec.
     */
    public ConnectionSpec configureSecureSocket(SSLSocket sslSocket) throws IOException {
        ConnectionSpec tlsConfiguration = null;
        // The search resumes at nextSpecIndex, so every retry gets a later spec. E.g. with specs
        // A, B, C where A does not fit and B does, B is applied and nextSpecIndex becomes 2.
        for (int i = nextSpecIndex, size = connectionSpecs.size(); i < size; i++) {
            ConnectionSpec connectionSpec = connectionSpecs.get(i);
            if (connectionSpec.isCompatible(sslSocket)) {
                tlsConfiguration = connectionSpec;
                nextSpecIndex = i + 1;
                break;
            }
        }
        if (tlsConfiguration == null) {
            // No remaining connection spec is compatible with this socket.
            throw new UnknownServiceException("Unable to find acceptable protocols. isFallback=" + isFallback
                    + ", modes=" + connectionSpecs
                    + ", supported protocols=" + Arrays.toString(sslSocket.getEnabledProtocols()));
        }

        // This is computed after nextSpecIndex moves, so only specs after the chosen one count.
        isFallbackPossible = isFallbackConfigurationPossible(sslSocket);

        // isFallback is true once any attempt has failed, so retries apply the spec in fallback
        // mode.
        Internal.instance.apply(tlsConfiguration, sslSocket, isFallback);

        return tlsConfiguration;
    }

    /**
     * Reports an IOException that was thrown at a point where this instance was used to configure an
     * SSLSocket to establish the connection.
     *
     * @return true if configuration may be retried.
     */
    public boolean connectionFailed(IOException e) {
        // This is set before any early return, so the next configureSecureSocket call runs in
        // fallback mode even when this call returns false.
        isFallback = true;

        // No later connection spec fits the socket.
        if (!isFallbackPossible) {
            return false;
        }

        // If there was a protocol problem, don't recover.
        if (e instanceof ProtocolException) {
            return false;
        }

        // If there was an interruption or timeout, don't recover.
        if (e instanceof InterruptedIOException) {
            return false;
        }

        if (e instanceof SSLHandshakeException) {
            // If the problem was a CertificateException, do not retry.
            if (e.getCause() instanceof CertificateException) {
                return false;
            }
        }
        if (e instanceof SSLPeerUnverifiedException) {
            // e.g. a certificate pinning error.
            return false;
        }

        // Other SSL errors may be retried with a different connection spec.
        return e instanceof SSLException;
    }

    /**
     * Returns {@code true} if any later {@link ConnectionSpec} is compatible with the supplied
     * {@code sslSocket}.
     */
    public final boolean isFallbackConfigurationPossible(SSLSocket sslSocket) {
        // This only reads. nextSpecIndex is left unchanged.
        for (int i = nextSpecIndex; i < connectionSpecs.size(); i++) {
            ConnectionSpec connectionSpec = connectionSpecs.get(i);
            if (connectionSpec.isCompatible(sslSocket)) {
                return true;
            }
        }

        return false;
    }
}
