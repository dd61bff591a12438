package com.calrelin.android.pixeltree;

import com.calrelin.android.pixeltree.devtest.R;
import com.calrelin.android.server.CloudFunctionServer;
import com.sun.net.httpserver.HttpServer;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a test: the README's start command. Runs MainActivity under Robolectric through create,
 * start and resume, then pause, stop and destroy, with the log (the engine stand-in's among it)
 * printed to the terminal, and the game's server stand-in listening where the app looks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLauncher {
    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        String serverUrl = RuntimeEnvironment.getApplication().getString(R.string.parse_server_url);
        HttpServer server = CloudFunctionServer.start(URI.create(serverUrl).getPort());
        try {
            Engine.start().pause().stop().destroy();
        } finally {
            server.stop(0);
        }
    }
}
