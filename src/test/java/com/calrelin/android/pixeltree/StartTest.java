package com.calrelin.android.pixeltree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startTellsTheEngineAboutTheDevice() {
        Engine.start();
        System.out.println(Engine.calls("AppConfigsJNI"));
        System.out.println(Engine.calls("DirectorJNI"));
        System.out.println(Engine.calls("HeyzapAds"));
    }
}
