package com.baidu.android.dragonball.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.baidu.agile.framework.application.BaiduApplication;
import com.baidu.android.sdk.httpproxy.callback.ConnectionResponse;
import com.baidu.android.sdk.httpproxy.core.HttpProxy;
import com.baidu.android.sdk.httpproxy.tpadapter.HttpJsonProtocolAdapter;
import com.google.gson.Gson;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends the requests of ApiConfiguration: the request class picks the URL and the response class.
 * A cacheable request (ICacheRequest with shouldCache()) follows its cache mode: 1 net only,
 * 2 cache only, 3 cache or net, 4 cache and net (two answers), 5 net or cache. Listeners are
 * called on the UI thread.
 */
public class NewApiManager {

    private static NewApiManager instance;

    private static final Gson gson = new Gson();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final AtomicInteger requestCounter = new AtomicInteger();

    public static synchronized NewApiManager getInstance() {
        if (instance == null) {
            instance = new NewApiManager();
        }
        return instance;
    }

    private NewApiManager() {
        ApiConfiguration.loadErrorMessages(BaiduApplication.getAppContext());
    }

    public void request(Object request, ApiListener<?, ?> listener) {
        requestWithTag(null, request, listener);
    }

    /**
     * Runs in the background; the tag comes back as the first argument of onResponse.
     */
    public void requestWithTag(final Object tag, final Object request, final ApiListener<?, ?> listener) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int mode = getCacheMode(request);
                if (mode == 4) {
                    // The cached reply, if any, goes out first, then the server's.
                    ApiResponse cached = load(tag, request, 2);
                    if (cached.getData() != null) {
                        post(tag, request, listener, cached);
                    }
                    mode = 1;
                }
                post(tag, request, listener, load(tag, request, mode));
            }
        });
    }

    /**
     * Blocks; call it off the UI thread unless the request reads only the cache.
     */
    public ApiResponse requestSync(Object request) {
        return load(null, request, getCacheMode(request));
    }

    private static boolean shouldCache(Object request) {
        return request instanceof ApiConfiguration.ICacheRequest
                && ((ApiConfiguration.ICacheRequest) request).shouldCache();
    }

    private static int getCacheMode(Object request) {
        return shouldCache(request) ? ((ApiConfiguration.ICacheRequest) request).getCacheMode() : 1;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private ApiResponse load(Object tag, Object request, int mode) {
        ApiConfiguration.Config config = ApiConfiguration.configs.get(request.getClass());
        if (config == null) {
            return new ApiResponse(new ErrorStatus(-1, ApiConfiguration.getErrorMessage(-1)), null);
        }
        DBHttpResponse data = null;
        if (mode == 2 || mode == 3) {
            data = (DBHttpResponse) config.getCacheAdapter().load(request, config.responseClass);
        }
        if (data == null && mode != 2) {
            data = (DBHttpResponse) config.getDataAdapter().load(requestCounter.incrementAndGet(), tag,
                    config.url, request, config.responseClass);
            if (data != null && data.status == 0 && shouldCache(request)) {
                config.getCacheAdapter().save(request, data);
            }
            if (data == null && mode == 5) {
                data = (DBHttpResponse) config.getCacheAdapter().load(request, config.responseClass);
            }
        }
        return new ApiResponse(toStatus(data), data);
    }

    /**
     * No reply is -2; a reply with a status other than 0 takes its error code, and the app's text
     * for that code, else the server's message, else the default text.
     */
    private static ErrorStatus toStatus(DBHttpResponse data) {
        if (data == null) {
            return new ErrorStatus(-2, ApiConfiguration.getErrorMessage(-2));
        }
        if (data.status == 0) {
            return new ErrorStatus(0, "");
        }
        int code = data.error != null ? data.error.code : data.status;
        String message = ApiConfiguration.getErrorMessage(code);
        if (message.length() == 0) {
            message = data.error != null && data.error.msg != null ? data.error.msg
                    : ApiConfiguration.getDefaultErrorMessage();
        }
        return new ErrorStatus(code, message);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void post(final Object tag, final Object request, final ApiListener listener,
            final ApiResponse response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(tag, response.getStatus(), request, response.getData());
            }
        });
    }

    /**
     * Q is the request type and R the response type; response is null when no reply came. The
     * result is the listener's own (true: it showed its failure itself); nothing here reads it.
     */
    public static abstract class ApiListener<Q, R> {
        public abstract boolean onResponse(Object tag, ErrorStatus status, Q request, R response);
    }

    /**
     * Code 0 is success.
     */
    public static class ErrorStatus {
        private final int code;

        private final String message;

        ErrorStatus(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public boolean isSuccess() {
            return code == 0;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * The outcome of requestSync; data is the response bean, null when none came.
     */
    public static class ApiResponse {
        private final ErrorStatus status;

        private final Object data;

        ApiResponse(ErrorStatus status, Object data) {
            this.status = status;
            this.data = data;
        }

        public ErrorStatus getStatus() {
            return status;
        }

        public Object getData() {
            return data;
        }
    }

    /**
     * Sends one request through HttpProxy as JSON and gives the parsed reply, null when none came.
     */
    static class ApiDataAdapter<T> {
        T load(int id, Object tag, String url, Object request, Class<T> type) {
            try {
                ConnectionResponse response = HttpProxy.getInstance().sendRequest(id, tag, url,
                        new HttpJsonProtocolAdapter<T>(request, type));
                return type.isInstance(response.getData()) ? type.cast(response.getData()) : null;
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    /**
     * Keeps the last good reply of a cacheable request, under its class and getKey().
     */
    static class CacheDataAdapter<T> {
        T load(Object request, Class<T> type) {
            String json = getPreferences().getString(getKey(request), null);
            return json == null ? null : gson.fromJson(json, type);
        }

        void save(Object request, T data) {
            getPreferences().edit().putString(getKey(request), gson.toJson(data)).commit();
        }

        private static String getKey(Object request) {
            return request.getClass().getName() + "_" + ((ApiConfiguration.ICacheRequest) request).getKey();
        }

        private static SharedPreferences getPreferences() {
            return BaiduApplication.getAppContext().getSharedPreferences("api_cache", Context.MODE_PRIVATE);
        }
    }
}
