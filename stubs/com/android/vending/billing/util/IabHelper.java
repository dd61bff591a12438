/*
 * Each method logs its call under the tag IabHelper, and listeners are called before the method
 * returns, on the caller's thread.
 */
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Play billing (the store can't be had here). Setup succeeds, the inventory holds
 * the details of the requested SKUs that its small catalog lists and no purchases, and the user
 * never pays: every purchase ends as cancelled. The public key is only kept.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";
    private static final Map<String, String> CATALOG = new LinkedHashMap<String, String>();
    static {
        CATALOG.put("com.calrelin.pxt.google.inapp.hard1", "$0.99");
        CATALOG.put("com.calrelin.pxt.google.inapp.hard2", "$4.99");
        CATALOG.put("com.calrelin.pxt.google.inapp.hard3", "$9.99");
        CATALOG.put("com.calrelin.pxt.google.inapp.hard4", "$19.99");
    }

    private static boolean userPays = false;
    private static int orderCount = 0;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context context;
    private final String publicKey;
    private final OnIabPurchaseFinishedListener purchaseListener;
    private final int requestCode;
    private final String itemType;

    public IabHelper(Context context, String base64PublicKey, OnIabPurchaseFinishedListener purchaseListener,
            int requestCode, String itemType) {
        this.context = context;
        this.publicKey = base64PublicKey;
        this.purchaseListener = purchaseListener;
        this.requestCode = requestCode;
        this.itemType = itemType;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        Log.d(TAG, "startSetup");
        // The Play billing IabHelper binds to the Play service and reports later; here setup is
        // reported at once and never fails.
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) {
        Log.d(TAG, "queryInventory " + moreSkus);
        Inventory inventory = new Inventory();
        for (String sku : moreSkus) {
            if (querySkuDetails && CATALOG.containsKey(sku)) {
                inventory.details.put(sku, new SkuDetails(sku, CATALOG.get(sku)));
            }
        }
        return inventory;
    }

    public void launchPurchaseFlow(Activity activity, String sku, String payload) {
        Log.d(TAG, "launchPurchaseFlow " + sku + " " + payload);
        if (!userPays) {
            purchaseListener.onIabPurchaseFinished(new IabResult(1, "User canceled."), null);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA.0000-" + (++orderCount));
            json.put("packageName", activity.getPackageName());
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("developerPayload", payload);
            purchaseListener.onIabPurchaseFinished(new IabResult(0, "Success"),
                    new Purchase(itemType, json.toString(), ""));
        } catch (JSONException e) {
            purchaseListener.onIabPurchaseFinished(new IabResult(6, e.getMessage()), null);
        }
    }

    /** The stand-in store answers at once, so no result is ever pending. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "handleActivityResult " + requestCode + " " + resultCode);
        return false;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        Log.d(TAG, "consumeAsync " + purchase.getSku());
        listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku()));
    }

    public void dispose() {
        // The Play billing IabHelper unbinds from the service here; this one only logs.
        Log.d(TAG, "dispose");
    }
}
