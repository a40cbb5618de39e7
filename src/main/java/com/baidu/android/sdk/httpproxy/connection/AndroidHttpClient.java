/*
 * Wraps a DefaultHttpClient set up for this SDK and exposes it through the HttpClient interface.
 * The static create method builds it with a TLS socket factory that checks hostnames, fixed
 * timeouts and pool limits, no redirect following, and a thread-safe connection manager for http
 * and https. Every execute overload forwards to the wrapped client unchanged. shutdown2 closes the
 * connection manager on its first call, and later calls do nothing.
 */
package com.baidu.android.sdk.httpproxy.connection;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public final class AndroidHttpClient implements HttpClient {
    public static long maxConnections = 256;
    private final DefaultHttpClient delegate;
    /**
     * Never thrown; its non-null value marks a client that has not yet been shut down, and
     * shutdown2 and finalize clear it.
     */
    private RuntimeException creationStack;
    private boolean released;

    /**
     * Creates TLS sockets from its own SSLContext instead of the superclass's, and checks the
     * peer's hostname on sockets layered over an existing connection.
     */
    public static class MySSLSocketFactory extends SSLSocketFactory {
        /**
         * Set up during field initialization, so a missing TLS provider surfaces as
         * NoSuchAlgorithmException from the constructor.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);
            // null trust managers: the platform's default certificate validation is used
            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
                UnknownHostException {
            SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            // verify throws on a mismatch, so a socket whose hostname fails the check is not
            // returned; the verifier is the one set on the factory, browser-compatible when built
            // by createConfiguredClient.
            getHostnameVerifier().verify(host, sslSocket);
            return sslSocket;
        }

        @Override
        public Socket createSocket() throws IOException {
            // Unconnected sockets come from the same SSLContext, so both creation paths share its
            // TLS setup.
            return sslContext.getSocketFactory().createSocket();
        }
    }

    private AndroidHttpClient(ClientConnectionManager ccm, HttpParams params) {
        released = false;
        creationStack = new IllegalStateException("AndroidHttpClient created and never closed");
        // The anonymous subclass builds a fresh BasicHttpContext per request carrying the client's
        // auth schemes, cookie specs, credentials provider and cookie store under the standard
        // attribute names.
        delegate = new DefaultHttpClient(ccm, params) {

            protected HttpContext createHttpContext() {
                HttpContext context = new BasicHttpContext();
                context.setAttribute("http.authscheme-registry", getAuthSchemes());
                context.setAttribute("http.cookiespec-registry", getCookieSpecs());
                context.setAttribute("http.auth.credentials-provider", getCredentialsProvider());
                context.setAttribute("http.cookie-store", getCookieStore());
                return context;
            }

        };
    }

    /**
     * Returns null if any step throws, for example when the keystore type or TLS protocol is
     * unavailable; the exception is only printed, so callers must handle a null client.
     */
    private static AndroidHttpClient createConfiguredClient(String name) {
        SchemeRegistry supportedSchemes;
        KeyStore trustStore;
        SSLSocketFactory sslSocketFactory;
        HttpParams params;
        HttpRoute localhost;
        ThreadSafeClientConnManager cm;
        AndroidHttpClient androidHttpClient = null;
        try {
            trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream initializes an empty keystore, which the SSLSocketFactory
            // superclass receives as its trust store.
            trustStore.load(null, null);
            sslSocketFactory = new MySSLSocketFactory(trustStore);
            sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            androidHttpClient = null;
            params = new BasicHttpParams();
            // With stale checking off, a pooled connection closed by the server is only noticed
            // when a request on it fails.
            HttpConnectionParams.setStaleCheckingEnabled(params, false);
            // Connect and read timeouts are both 10 000 ms.
            HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
            HttpConnectionParams.setSoTimeout(params, 10 * 1000);
            HttpConnectionParams.setSocketBufferSize(params, 8192);
            // At most 60 connections overall and 20 per route by default.
            ConnManagerParams.setMaxTotalConnections(params, 60);

            ConnPerRouteBean connPerRoute = new ConnPerRouteBean(20);
            // The route to "locahost" port 80 gets 20, the same as the default, so this entry
            // leaves every route's limit at 20.
            HttpHost localhostt = new HttpHost("locahost", 80);
            localhost = new HttpRoute(localhostt);
            connPerRoute.setMaxForRoute(localhost, 20);
            ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);

            // Redirects are not followed; a 3xx response reaches the caller as is.
            HttpClientParams.setRedirecting(params, false);

            // The create argument becomes the User-Agent header value.
            HttpProtocolParams.setUserAgent(params, name);

            supportedSchemes = new SchemeRegistry();
            supportedSchemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            supportedSchemes.register(new Scheme("https", sslSocketFactory, 443));
            // The thread-safe manager lets several threads share this client, drawing from the
            // pool limited above.
            cm = new ThreadSafeClientConnManager(params, supportedSchemes);
            androidHttpClient = new AndroidHttpClient(cm, params);
        } catch (Exception e) {
            e.printStackTrace();
            androidHttpClient = null;
        }
        return androidHttpClient;

    }

    public static AndroidHttpClient create(String userAgent) {
        return createConfiguredClient(userAgent);
    }

    protected final void finalize() throws Throwable {
        super.finalize();
        if (creationStack != null)
            creationStack = null;
    }

    /**
     * Uses creationStack as the flag, so only the first call shuts the connection manager down and
     * repeated calls do nothing.
     */
    public final void shutdown2() {
        if (creationStack != null) {
            getConnectionManager().shutdown();
            creationStack = null;
        }
    }

    public final HttpParams getParams() {
        return delegate.getParams();
    }

    public final ClientConnectionManager getConnectionManager() {
        return delegate.getConnectionManager();
    }

    /**
     * Each execute overload passes its arguments straight to the delegate, so requests follow the
     * parameters set in createConfiguredClient.
     */
    public final HttpResponse execute(HttpUriRequest request) throws IOException {
        return delegate.execute(request);
    }

    public final HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException {
        return delegate.execute(request, context);
    }

    public final HttpResponse execute(HttpHost target, HttpRequest request) throws IOException {
        return delegate.execute(target, request);
    }

    public final HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context) throws IOException {
        return delegate.execute(target, request, context);
    }

    /**
     * The ResponseHandler overloads cast the delegate's result to T unchecked; the handler's type
     * bound makes the cast hold.
     */
    public final <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> responseHandler) throws IOException,
            ClientProtocolException {
        return (T) delegate.execute(request, responseHandler);
    }

    public final <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> responseHandler, HttpContext context)
            throws IOException, ClientProtocolException {
        return (T) delegate.execute(request, responseHandler, context);
    }

    public final <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> responseHandler)
            throws IOException, ClientProtocolException {
        return (T) delegate.execute(target, request, responseHandler);
    }

    public final <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> responseHandler,
            HttpContext context) throws IOException, ClientProtocolException {
        return (T) delegate.execute(target, request, responseHandler, context);
    }
}
