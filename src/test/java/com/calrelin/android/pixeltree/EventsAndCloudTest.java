/*
 * Robolectric tests for analytics events and cloud commands. With debug and APP_EVENTS logging
 * switched on, Facebook's SDK logs each app event it creates, and appEvents parses those log lines
 * back into JSON. The cloud tests run an HTTP server on the port of the app's parse_server_url and
 * wait for the NET_CMD_SUCCESS or NET_CMD_ERROR event that reaches the engine. The last test pins
 * down JSONUtil.jsonToMap's rules.
 */
package com.calrelin.android.pixeltree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrelin.android.engine.JSONUtil;
import com.calrelin.android.pixeltree.devtest.R;
import com.calrelin.android.pixeltree.release.MainActivity;
import com.calrelin.android.server.CloudFunctionServer;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventsAndCloudTest {
    private HttpServer server;

    @After
    public void stopServer() {
        // Only the cloud tests start a server, so in the other tests the field stays null.
        if (server != null) {
            server.stop(0);
        }
    }

    /** The app events that Facebook's SDK created, as JSON. */
    private static List<JSONObject> appEvents() {
        return ShadowLog.getLogs().stream().map(item -> item.msg)
                .filter(msg -> msg != null && msg.startsWith("Created app event '"))
                .map(msg -> {
                    try {
                        // 19 is the length of the prefix "Created app event '", and the event JSON
                        // runs from there up to the last quote in the message.
                        return new JSONObject(msg.substring(19, msg.lastIndexOf('\'')));
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }).collect(Collectors.toList());
    }

    private static List<JSONObject> appEvents(String name) {
        // _eventName is the key under which the SDK's event JSON keeps the event's name.
        return appEvents().stream().filter(e -> name.equals(e.optString("_eventName"))).collect(Collectors.toList());
    }

    private static MainActivity startWithAppEventLog() {
        // These switches make the SDK log each app event it creates, and appEvents reads those log
        // lines.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        return Engine.start().get();
    }

    @Test
    public void logEventSendsTheAppEvent() throws Exception {
        MainActivity activity = startWithAppEventLog();
        // The four calls cover each pairing of valueToSum and evtParams. The asserts require both
        // to be sent only when both are given; a lone value or a lone parameter map is dropped.
        Engine.call(activity, "logEvent", "{\"eventName\": \"level_up\"}");
        Engine.call(activity, "logEvent", "{\"eventName\": \"buy\", \"valueToSum\": 2.5, \"evtParams\": {\"item\": \"seed\"}}");
        Engine.call(activity, "logEvent", "{\"eventName\": \"buy_value\", \"valueToSum\": 2.5}");
        Engine.call(activity, "logEvent", "{\"eventName\": \"buy_params\", \"evtParams\": {\"item\": \"seed\"}}");
        // Events may appear after logEvent returns, so the test waits for the last one sent before
        // checking the rest.
        Engine.waitFor(() -> appEvents("buy_params").size() == 1);

        assertEquals(1, appEvents("level_up").size());
        JSONObject buy = appEvents("buy").get(0);
        assertEquals(2.5, buy.getDouble("_valueToSum"), 0);
        assertEquals("seed", buy.getString("item"));
        assertFalse(appEvents("buy_value").get(0).has("_valueToSum"));
        assertFalse(appEvents("buy_params").get(0).has("item"));
    }

    @Test
    public void resumeActivatesAppEvents() throws Exception {
        startWithAppEventLog();
        // Starting the activity through resume must lead to one fb_mobile_activate_app event.
        Engine.waitFor(() -> appEvents("fb_mobile_activate_app").size() == 1);
    }

    private int serverPort(MainActivity activity) {
        // The test server listens on the port taken from the app's parse_server_url string, so the
        // app's requests reach it.
        return URI.create(activity.getString(R.string.parse_server_url)).getPort();
    }

    @Test
    public void cloudCommandAnswersTheEngine() throws Exception {
        MainActivity activity = Engine.start().get();
        server = CloudFunctionServer.start(serverPort(activity));
        Engine.call(activity, "parseSendCommand", "{\"cmd\": \"echo\", \"params\": {\"a\": 1, \"b\": {\"c\": [1, 2]}}}");
        // A null params must still succeed and be answered with an empty apiRes object.
        Engine.call(activity, "parseSendCommand", "{\"cmd\": \"empty\", \"params\": null}");
        Engine.waitFor(() -> Engine.events("NET_CMD_SUCCESS").size() == 2);

        List<String> answers = Engine.events("NET_CMD_SUCCESS");
        // The two answers may arrive in either order, so each is picked by whether its text
        // mentions echo.
        JSONObject echo = new JSONObject(answers.get(answers.get(0).contains("echo") ? 0 : 1));
        // echo must return params unchanged, the nested object and array included.
        assertEquals("{\"a\":1,\"b\":{\"c\":[1,2]}}", echo.getJSONObject("apiRes").toString());
        JSONObject empty = new JSONObject(answers.get(answers.get(0).contains("echo") ? 1 : 0));
        assertEquals("empty", empty.getString("cmd"));
        assertEquals(0, empty.getJSONObject("apiRes").length());
    }

    @Test
    public void cloudErrorReachesTheEngine() throws Exception {
        MainActivity activity = Engine.start().get();
        // A loopback-only server that answers every path with status 400 and a JSON error body.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), serverPort(activity)), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"code\": 141, \"error\": \"no seeds left\"}".getBytes();
            exchange.sendResponseHeaders(400, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Engine.call(activity, "parseSendCommand", "{\"cmd\": \"plant\", \"params\": {}}");
        Engine.waitFor(() -> Engine.events("NET_CMD_ERROR").size() == 1);
        JSONObject error = new JSONObject(Engine.events("NET_CMD_ERROR").get(0));
        // The error event must carry the command's name and the body's error text as errMsg.
        assertEquals("plant", error.getString("cmd"));
        assertEquals("no seeds left", error.getString("errMsg"));
    }

    @Test
    public void jsonToMapRules() throws Exception {
        // A null object gives an empty map rather than an exception.
        assertTrue(JSONUtil.jsonToMap(null).isEmpty());
        HashMap<String, Object> map = JSONUtil.jsonToMap(new JSONObject("{\"o\": {\"k\": \"v\"}, \"a\": [1, {\"x\": null}], \"n\": null}"));
        assertEquals(Map.of("k", "v"), map.get("o"));
        List<?> list = (List<?>) map.get("a");
        assertEquals(1, list.get(0));
        // A null inside a nested object is kept as a key with a null value, the same as at top
        // level.
        assertTrue(((Map<?, ?>) list.get(1)).containsKey("x"));
        assertNull(((Map<?, ?>) list.get(1)).get("x"));
        assertTrue(map.containsKey("n"));
        assertNull(map.get("n"));
        // Exactly the three top-level keys are present, the null one included.
        assertEquals(Arrays.asList("a", "n", "o"), map.keySet().stream().sorted().collect(Collectors.toList()));
    }
}
