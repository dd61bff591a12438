package com.heyzap.http;

import org.apache.http.Header;

/**
 * Stand-in for Heyzap's HTTP answer handler.
 */
public abstract class AsyncHttpResponseHandler {
    public abstract void onSuccess(int statusCode, Header[] headers, byte[] body);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error);
}
