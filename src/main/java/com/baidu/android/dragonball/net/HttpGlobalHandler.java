package com.baidu.android.dragonball.net;

import com.baidu.android.sdk.httpproxy.thread.HttpAsyncGlobalHandler;

/**
 * Takes every reply whose envelope status is not 0 away from onSuccess: it is left unhandled, so
 * the request's listener gets it in onFiltered.
 */
public class HttpGlobalHandler implements HttpAsyncGlobalHandler {

    @Override
    public boolean interceptData(Object response) {
        return response instanceof DBHttpResponse && ((DBHttpResponse) response).status != 0;
    }

    @Override
    public boolean onSuccess() {
        return false;
    }

    @Override
    public boolean onError(int code) {
        return false;
    }

    @Override
    public boolean isDataHandled(Object response) {
        return false;
    }
}
