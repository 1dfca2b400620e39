/*
 * An OkHttp interceptor that opens a new exchange on the chain's transmitter and forwards the
 * request through it. The chain must be OkHttp's RealInterceptorChain for the cast to succeed.
 */
package connection;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.Transmitter;
import okhttp3.internal.http.RealInterceptorChain;

import java.io.IOException;

public final class ConnectionInterceptor implements Interceptor {
    public final OkHttpClient client;

    public ConnectionInterceptor(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Response intercept(Interceptor.Chain iChain) throws IOException {
        RealInterceptorChain chain = (RealInterceptorChain) iChain;
        Request request = chain.request();
        Transmitter transport = chain.transmitter();
        // Requests other than GET pass true, asking for the more thorough health check on a pooled
        // connection.
        return chain.proceed(request, transport, transport.newExchange(iChain, !request.method().equals("GET")));
    }
}
