/*
 * Starts the game activity under Robolectric and checks what reaches the engine. App version,
 * font, language, platform and time-zone offset go to the config calls, and lifecycle callbacks go
 * to the director in order. Rewarded tags are fetched, destroy disposes billing, back is passed on
 * before the activity finishes, and the menu key is consumed.
 */
package com.calrelin.android.pixeltree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.Menu;

import com.calrelin.android.pixeltree.devtest.R;
import com.calrelin.android.pixeltree.release.MainActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The JVM defaults are captured at construction so restoreDefaults can undo the Locale and
     * TimeZone changes the tests make, which would otherwise leak into later tests.
     */
    private final Locale locale = Locale.getDefault();
    private final TimeZone timeZone = TimeZone.getDefault();

    @After
    public void restoreDefaults() {
        Locale.setDefault(locale);
        TimeZone.setDefault(timeZone);
    }

    @Test
    public void startTellsTheEngineAboutTheAppAndDevice() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "1.2.3";
        info.versionCode = 7;
        Locale.setDefault(Locale.ENGLISH);
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));

        Engine.start();

        // Version name 1.2.3 splits into 1, 2, 3, with version code 7 as the fourth number, and
        // GMT+05:30 is 5 × 3600 + 30 × 60 = 19800 seconds.
        assertEquals(Arrays.asList("setVersionInBuildConfig 1 2 3 7", "setDefaultFontInDeviceConfig sans",
                "setLangCodeInDeviceConfig en", "setPlatformInDeviceConfig android",
                "setTZSecondsFromGMTInDeviceConfig 19800"), Engine.calls("AppConfigsJNI"));
        List<String> engine = Engine.calls("DirectorJNI");
        // Only the last two calls are compared, so whatever the director receives earlier in
        // startup does not affect the test.
        assertEquals(Arrays.asList("onStart", "onResume"), engine.subList(engine.size() - 2, engine.size()));
        assertTrue(Engine.calls("HeyzapAds").containsAll(Arrays.asList("fetch hz-rain-now", "fetch hz-cash-pigeon")));
    }

    @Test
    public void chineseIsSplitByScript() {
        Locale.setDefault(Locale.TAIWAN);
        Engine.start();
        Locale.setDefault(Locale.CHINA);
        Engine.start();
        // Both starts log into one list, so the Taiwan tag with traditional script must appear
        // before the mainland one with simplified script.
        List<String> calls = Engine.calls("AppConfigsJNI");
        assertTrue(calls.indexOf("setLangCodeInDeviceConfig zh-Hant") < calls.indexOf("setLangCodeInDeviceConfig zh-Hans"));
    }

    @Test
    public void lifecycleReachesTheEngineInOrderAndDestroyDisposesBilling() {
        ActivityController<MainActivity> controller = Engine.start();
        // Counting first limits the comparison to calls made by the transitions below.
        int before = Engine.calls("DirectorJNI").size();
        controller.pause().stop().restart().resume();
        List<String> engine = Engine.calls("DirectorJNI");
        assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onStart", "onResume"), engine.subList(before, engine.size()));

        assertFalse(Engine.calls("IabHelper").contains("dispose"));
        controller.pause().stop().destroy();
        assertTrue(Engine.calls("IabHelper").contains("dispose"));
    }

    @Test
    public void backGoesToTheEngineThenFinishesAndMenuIsConsumed() {
        MainActivity activity = Engine.start().get();
        // Back is not consumed by onKeyDown, yet it still sends an empty event to the engine; the
        // activity finishes in onBackPressed.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Arrays.asList("{}"), Engine.events("ANDROID_BACK_BUTTON"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // The menu key is consumed, and the options menu's first item is the settings action from
        // the devtest resources.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals(R.id.action_settings, menu.getItem(0).getItemId());
    }
}
