package com.heyzap.common.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.heyzap.http.AsyncHttpResponseHandler;
import com.heyzap.http.RequestParams;
import com.heyzap.mediation.abstr.NetworkAdapter;

import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Heyzap's ad server client: nothing is sent over the network. The stand-in server
 * answers the info URL in-process, later on the main thread, with its networks, all enabled;
 * any other URL is not found.
 */
public class APIClient {
    public static void get(Context context, final String url, RequestParams params, final AsyncHttpResponseHandler handler) {
        Log.d("APIClient", "get " + url);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!url.endsWith("/info")) {
                handler.onFailure(404, new Header[0], null, new FileNotFoundException(url));
                return;
            }
            try {
                JSONArray networks = new JSONArray();
                for (NetworkAdapter adapter : NetworkAdapter.NETWORKS) {
                    networks.put(new JSONObject().put("name", adapter.getName()).put("enabled", true).put("data", new JSONObject()));
                }
                handler.onSuccess(200, new Header[0], new JSONObject().put("networks", networks).toString().getBytes());
            } catch (JSONException e) {
                handler.onFailure(500, new Header[0], null, e);
            }
        });
    }
}
