package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play services client (sign-in can't be had here): connect signs in at once and
 * calls onConnected.
 */
public class GoogleApiClient {
    private static final String TAG = "GoogleApiClient";

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final GoogleApiClient client = new GoogleApiClient();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.callbacks.add(callbacks);
            return this;
        }

        /**
         * The listener is dropped, so onConnectionFailed never runs, unlike Play services when a
         * connection fails.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(String api) {
            Log.d(TAG, "addApi " + api);
            return this;
        }

        public Builder addScope(String scope) {
            Log.d(TAG, "addScope " + scope);
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }

    private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
    private boolean connected;

    public void connect() {
        Log.d(TAG, "connect");
        connected = true;
        for (ConnectionCallbacks callback : callbacks) {
            // Callbacks run inside connect with a null hint, whereas Play services connects
            // asynchronously and calls them later.
            callback.onConnected(null);
        }
    }

    public void disconnect() {
        Log.d(TAG, "disconnect");
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
