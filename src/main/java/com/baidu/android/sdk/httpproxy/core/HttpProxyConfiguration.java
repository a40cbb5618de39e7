/*
 * Holds what HttpProxy reads when sending: the application context, default headers, an async
 * result handler and a filter chain, assembled through Builder. The fields are package-private so
 * HttpProxy in the same package reads them directly.
 */
package com.baidu.android.sdk.httpproxy.core;

import android.content.Context;

import com.baidu.android.sdk.httpproxy.filter.ConnectionFilterChain;
import com.baidu.android.sdk.httpproxy.filter.ConnectionToStringFilter;
import com.baidu.android.sdk.httpproxy.thread.HttpAsyncGlobalHandler;

import java.util.HashMap;

public class HttpProxyConfiguration {
    Context context;
    ConnectionFilterChain filterChain;
    HashMap<String, String> headers;
    HttpAsyncGlobalHandler asyncHandler;

    private HttpProxyConfiguration(Builder builder) {

        this.context = builder.context;
        this.filterChain = builder.filterChain;
        this.headers = builder.headers;
        this.asyncHandler = builder.asyncHandler;

    }

    public static class Builder {

        private Context context;

        private ConnectionFilterChain filterChain;

        private HashMap<String, String> headers;

        private HttpAsyncGlobalHandler asyncHandler;

        public Builder(Context context) {
            // Only the application context is kept, so the configuration does not hold on to the
            // component passed in.
            this.context = context.getApplicationContext();

        }

        public final void setHeaders(HashMap<String, String> headers) {
            // Stored as given; later changes to this map show up in requests.
            this.headers = headers;
        }

        public final void setAsyncHandler(HttpAsyncGlobalHandler asyncHandler) {
            this.asyncHandler = asyncHandler;
        }

        public final HttpProxyConfiguration build() {
            // No setter fills filterChain, so build always ends with a chain holding a single
            // UTF-8 to-string filter.
            if (this.filterChain == null) {
                this.filterChain = new ConnectionFilterChain();
                this.filterChain.addFilter(new ConnectionToStringFilter("utf-8"));
            }

            return new HttpProxyConfiguration(this);
        }
    }
}
