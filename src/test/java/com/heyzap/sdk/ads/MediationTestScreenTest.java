/*
 * Drives the Heyzap mediation test activity under Robolectric through its views. The game's debug
 * call starts it, and its list shows each network with an on/off badge. A network screen offers an
 * ad-unit choice and Fetch, Show, Show Banner and Destroy Banner, and the network-info handler
 * sets the badges from a JSON body. The helpers find views by child position, so they depend on
 * the layout order the activity builds. After each click or load the main looper is idled so
 * queued work has run before asserting.
 */
package com.heyzap.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calrelin.android.pixeltree.Engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MediationTestScreenTest {

    private static MediationTestActivity open() {
        // setup runs create, start and resume; idling the main looper afterwards runs tasks queued
        // during startup before any view is read.
        MediationTestActivity activity = Robolectric.buildActivity(MediationTestActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static ListView list(MediationTestActivity activity) {
        // The network list is the content view's first child until a network is opened, which
        // swaps in that network's screen.
        return (ListView) activity.mainContentView.getChildAt(0);
    }

    /** Each row as "name badge", with "[x]" or "[ ]" after it when the row has a checkbox. */
    private static List<String> rows(MediationTestActivity activity) {
        ListView list = list(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            // Each row holds the name at child 0 and a right-hand layout at child 1, with the
            // badge first and, in debuggable builds, a checkbox second.
            LinearLayout right = (LinearLayout) row.getChildAt(1);
            String text = ((TextView) row.getChildAt(0)).getText() + " " + ((TextView) right.getChildAt(0)).getText();
            if (right.getChildCount() > 1) {
                text += ((CheckBox) right.getChildAt(1)).isChecked() ? " [x]" : " [ ]";
            }
            rows.add(text);
        }
        return rows;
    }

    /** Opens a network's screen: its title, ad-unit choice and Fetch, Show, Show Banner, Destroy Banner. */
    private static LinearLayout openNetwork(MediationTestActivity activity, int position) {
        shadowOf(list(activity)).performItemClick(position);
        return (LinearLayout) activity.mainContentView.getChildAt(0);
    }

    private static void pick(LinearLayout screen, String adUnit) {
        // The ad-unit radio group is the screen's second child; a label that matches no button
        // leaves the choice as it was.
        RadioGroup group = (RadioGroup) screen.getChildAt(1);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            if (button.getText().toString().equals(adUnit)) {
                button.setChecked(true);
            }
        }
    }

    @Test
    public void debugButtonOpensTheScreenThatListsTheNetworks() {
        com.calrelin.android.pixeltree.release.MainActivity game = Engine.start().get();
        Engine.platform(game).heyzapOpenDebug();
        // Robolectric only records started intents, so the test checks the target class and then
        // builds the activity itself.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(MediationTestActivity.class.getName(), started.getComponent().getClassName());

        MediationTestActivity activity = open();
        assertEquals(Arrays.asList("Heyzap on", "Heyzap Cross Promo on"), rows(activity));
        // Position 1 is Heyzap Cross Promo, the second row; the screen's first child is its title.
        LinearLayout screen = openNetwork(activity, 1);
        assertEquals("Heyzap Cross Promo", ((TextView) screen.getChildAt(0)).getText().toString());
    }

    @Test
    public void fetchFillsOnlyNetworksWithAFetchStore() {
        MediationTestActivity activity = open();
        LinearLayout screen = openNetwork(activity, 1);
        pick(screen, "INTERSTITIAL");
        // Child 2 is Fetch: one toast appears at once, and the result toast appears only after the
        // looper runs.
        screen.getChildAt(2).performClick();
        assertEquals("Fetching (may take up to 60 seconds)", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertEquals("Ad available", ShadowToast.getTextOfLatestToast());

        // Heyzap, at position 0, shows no toast at all on Fetch, so the count is unchanged.
        screen = openNetwork(open(), 0);
        int toasts = ShadowToast.shownToastCount();
        screen.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void bannerButtonsSwapAndTheBannerComesAndGoes() {
        MediationTestActivity activity = open();
        LinearLayout screen = openNetwork(activity, 1);
        pick(screen, "BANNER");
        // With BANNER chosen, Fetch and Show (children 2 and 3) are hidden, and Show Banner and
        // Destroy Banner (4 and 5) are shown.
        int[] shown = {View.GONE, View.GONE, View.VISIBLE, View.VISIBLE};
        for (int i = 0; i < shown.length; i++) {
            assertEquals(shown[i], screen.getChildAt(2 + i).getVisibility());
        }

        screen.getChildAt(4).performClick();
        ShadowLooper.idleMainLooper();
        // After the looper runs, the banner is attached to a frame layout at bottom gravity.
        View banner = activity.bannerWrapper.getRealBannerView();
        assertNotNull(banner.getParent());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        // Destroy detaches the banner and clears the wrapper; a second press with no wrapper
        // leaves it null and must not throw.
        screen.getChildAt(5).performClick();
        assertNull(banner.getParent());
        assertNull(activity.bannerWrapper);
        screen.getChildAt(5).performClick();
        assertNull(activity.bannerWrapper);
    }

    @Test
    public void networkInfoRules() {
        MediationTestActivity activity = open();
        NetworkInfoHandler handler = new NetworkInfoHandler(new ConfigLoadedListener(activity));
        // Heyzap is listed as disabled, so its badge turns off while the enabled Cross Promo stays
        // on.
        handler.onSuccess(200, null, ("{\"networks\": [{\"name\": \"Heyzap\", \"enabled\": false, \"data\": {}},"
                + "{\"name\": \"Heyzap Cross Promo\", \"enabled\": true, \"data\": {}}]}").getBytes());
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Heyzap off", "Heyzap Cross Promo on"), rows(activity));

        List<String> allOff = Arrays.asList("Heyzap off", "Heyzap Cross Promo off");
        // An entry without a data object counts as off even when enabled, an unlisted network is
        // off, and a body that is not JSON turns every network off.
        for (String body : new String[] {"{\"networks\": [{\"name\": \"Heyzap Cross Promo\", \"enabled\": true}]}", "not json"}) {
            activity = open();
            new NetworkInfoHandler(new ConfigLoadedListener(activity)).onSuccess(200, null, body.getBytes());
            ShadowLooper.idleMainLooper();
            assertEquals(allOff, rows(activity));
        }
        activity = open();
        // A failed request also turns every network off.
        new NetworkInfoHandler(new ConfigLoadedListener(activity)).onFailure(500, null, null, new Exception());
        ShadowLooper.idleMainLooper();
        assertEquals(allOff, rows(activity));
    }

    @Test
    public void debugBuildsTurnNetworksOffByCheckbox() {
        // The debuggable flag gives each row a checkbox, checked while the network is not
        // disabled.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        MediationTestActivity activity = open();
        assertEquals(Arrays.asList("Heyzap on [x]", "Heyzap Cross Promo on [x]"), rows(activity));

        ListView list = list(activity);
        // Clicking Cross Promo's box stores it as disabled under its key; after a rebuild its box
        // is clear but its badge still reads on.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(1, null, list);
        ((LinearLayout) row.getChildAt(1)).getChildAt(1).performClick();
        assertTrue(MediationTestActivityDisabledNetworks.isNetworkDisabled(activity, "heyzap_cross_promo"));
        activity.assembleUI(true);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Heyzap on [x]", "Heyzap Cross Promo on [ ]"), rows(activity));
    }
}
