/*
 * Robolectric tests of in-app billing as the engine drives it. Each test starts MainActivity,
 * sends helper commands through Engine.call, and checks the answers, the events posted back to the
 * engine and IabHelper's logged calls. The static IabHelper field userPays, set by reflection,
 * decides whether a purchase goes through. The @After hook sets it back to false so one test's
 * setting does not reach the next.
 */
package com.calrelin.android.pixeltree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.util.IabHelper;
import com.calrelin.android.pixeltree.release.MainActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * A purchase request for hard2 carrying an iabTicket, which the paid test expects back as rn
     * inside the order's payload.
     */
    private static final String HARD2 = "{\"productID\": \"com.calrelin.pxt.google.inapp.hard2\", \"iabTicket\": \"t-1\"}";

    /** Tests alone switch the billing stand-in's user to one who pays. */
    private static void userPays(boolean pays) throws Exception {
        Field field = IabHelper.class.getDeclaredField("userPays");
        field.setAccessible(true);
        // The field is static, so setBoolean takes null as its target object.
        field.setBoolean(null, pays);
    }

    @After
    public void unpaid() throws Exception {
        userPays(false);
    }

    private static MainActivity startWithProducts() throws Exception {
        MainActivity activity = Engine.start().get();
        Engine.call(activity, "iabQueryProductInfo", "{}");
        // Product info arrives asynchronously, so the main looper is pumped until
        // iabIsProductInfoReady answers true. A JSONException fails the test.
        Engine.waitFor(() -> {
            try {
                return Engine.call(activity, "iabIsProductInfoReady", "{}").getBoolean("ready");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return activity;
    }

    @Test
    public void productInfoComesFromTheStore() throws Exception {
        MainActivity activity = startWithProducts();
        // hard2 gets its price from the store's answer, while hard6 gets an empty price tag.
        assertEquals("$4.99", Engine.call(activity, "iabGetProductPriceTag",
                "{\"productID\": \"com.calrelin.pxt.google.inapp.hard2\"}").getString("priceTag"));
        assertEquals("", Engine.call(activity, "iabGetProductPriceTag",
                "{\"productID\": \"com.calrelin.pxt.google.inapp.hard6\"}").getString("priceTag"));

        // A freshly set IABManager must report that product info is not ready.
        activity.plCtx.setIABManager(new IABManager(activity));
        assertFalse(Engine.call(activity, "iabIsProductInfoReady", "{}").getBoolean("ready"));
    }

    @Test
    public void unpaidOrUnavailablePurchasesFail() throws Exception {
        MainActivity activity = Engine.start().get();
        // Without a paying user, the purchase must end in a BUY_CASH_FAIL event marked cancelled
        // and carrying an error message.
        Engine.call(activity, "iabPurchaseProduct", HARD2);
        JSONObject cancelled = new JSONObject(Engine.events("BUY_CASH_FAIL").get(0));
        assertTrue(cancelled.getBoolean("cancelled"));
        assertTrue(cancelled.has("errMsg"));

        // A new IABManager, never set up, must fail with "Purchase Failed" and billNotAvail
        // instead, with no cancelled flag.
        activity.plCtx.setIABManager(new IABManager(activity));
        Engine.call(activity, "iabPurchaseProduct", HARD2);
        JSONObject notSetUp = new JSONObject(Engine.events("BUY_CASH_FAIL").get(1));
        assertEquals("Purchase Failed", notSetUp.getString("errMsg"));
        assertTrue(notSetUp.getBoolean("billNotAvail"));
        assertFalse(notSetUp.has("cancelled"));
    }

    @Test
    public void paidPurchaseIsProcessedThenFinishedOnce() throws Exception {
        MainActivity activity = startWithProducts();
        userPays(true);
        Engine.call(activity, "iabPurchaseProduct", HARD2);
        JSONObject order = new JSONObject(Engine.events("PROC_IAB_ORDER").get(0));
        assertEquals("com.calrelin.pxt.google.inapp.hard2", order.getString("productID"));
        // The ticket sent in the request comes back as rn in jsonPayload. orgjs holds the purchase
        // JSON, whose orderId must equal the event's orderID.
        assertEquals("t-1", new JSONObject(order.getString("jsonPayload")).getString("rn"));
        JSONObject purchase = new JSONObject(order.getString("orgjs"));
        assertEquals(order.getString("orderID"), purchase.getString("orderId"));
        assertTrue(order.has("sign"));

        // Finishing the same product twice must consume it once and post no second PROC_IAB_ORDER
        // event.
        Engine.call(activity, "iabFinishPurchase", "{\"productID\": \"com.calrelin.pxt.google.inapp.hard2\"}");
        Engine.call(activity, "iabFinishPurchase", "{\"productID\": \"com.calrelin.pxt.google.inapp.hard2\"}");
        List<String> consumed = Engine.calls("IabHelper");
        assertEquals(1, consumed.stream().filter(c -> c.startsWith("consumeAsync")).count());
        assertEquals(Arrays.asList(Engine.events("PROC_IAB_ORDER").get(0)), Engine.events("PROC_IAB_ORDER"));
    }
}
