/*
 * Checks rewarded video through the platform context after a full start: tags fetched at start
 * report a video, a play sends a begin event and a finish event marked complete, a replay of the
 * same tag is refused with no new events, and the incomplete callback sends a finish marked
 * incomplete.
 */
package com.calrelin.android.pixeltree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrelin.android.engine.PlatformContext;
import com.calrelin.android.pixeltree.release.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest {
    @Test
    public void prefetchedVideoPlaysOnceAndRewards() {
        MainActivity activity = Engine.start().get();
        PlatformContext plCtx = activity.plCtx;
        assertTrue(plCtx.isHeyzapRewardVideoAvail("hz-rain-now"));
        assertFalse(plCtx.isHeyzapRewardVideoAvail("hz-never-fetched"));

        assertTrue(plCtx.heyzapPlayRewardVideo("hz-rain-now"));
        assertEquals(Arrays.asList("null"), Engine.events("HEYZAP_REWARDED_AD_BEGUN"));
        assertEquals(Arrays.asList("{\"complete\":true,\"tag\":\"hz-rain-now\"}"), Engine.events("HEYZAP_REWARDED_AD_FINISHED"));

        assertFalse(plCtx.heyzapPlayRewardVideo("hz-rain-now"));
        assertEquals(1, Engine.events("HEYZAP_REWARDED_AD_BEGUN").size());
        assertEquals(1, Engine.events("HEYZAP_REWARDED_AD_FINISHED").size());

        // Built directly, the listener reports an incomplete view with no ad shown; its event
        // follows the earlier finish, so it sits at index 1.
        new IncentiveRewardListener(activity).onIncomplete("hz-cash-pigeon");
        assertEquals("{\"complete\":false,\"tag\":\"hz-cash-pigeon\"}", Engine.events("HEYZAP_REWARDED_AD_FINISHED").get(1));
    }
}
