/*
 * Robolectric tests of the Play Games helper commands and of PGSManager. They cover the
 * achievements screen, sign-in failure dialogs and activity results, achievement reports, saved
 * games and snapshot conflict resolution. Saved-game commands answer asynchronously with
 * PGS_SAVEDGAME_LIST and PGS_SAVEDGAME_LOADED events, which waitForList and Engine.waitFor poll,
 * and calls into Games and GoogleApiClient are read back from their log tags. Saved and conflict
 * build conflicting open results that are handed to PGSManager directly.
 */
package com.calrelin.android.pixeltree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.calrelin.android.pixeltree.devtest.R;
import com.calrelin.android.pixeltree.release.MainActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

    private static JSONArray waitForList(int count) throws Exception {
        // Every list event is kept, so count is the number of list events so far and the newest
        // one is read. A missing list key gives null through optJSONArray.
        Engine.waitFor(() -> Engine.events("PGS_SAVEDGAME_LIST").size() == count);
        return new JSONObject(Engine.events("PGS_SAVEDGAME_LIST").get(count - 1)).optJSONArray("list");
    }

    private static JSONObject find(JSONArray list, String saveName) {
        for (int i = 0; i < list.length(); i++) {
            // optJSONObject and optString return defaults instead of throwing. A save without a
            // saveName reads as an empty name and matches only an empty saveName.
            if (list.optJSONObject(i).optString("saveName").equals(saveName)) {
                return list.optJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void achievementsScreenOpensOnlyWhileSignedIn() throws Exception {
        ActivityController<MainActivity> controller = Engine.start();
        MainActivity activity = controller.get();
        // Right after start the command must succeed and start the VIEW_ACHIEVEMENTS activity.
        assertTrue(Engine.call(activity, "pgsShowAchieveUI", "{}").getBoolean("success"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", started.getAction());

        // After pause and stop the command must fail and start no activity.
        controller.pause().stop();
        assertFalse(Engine.call(activity, "pgsShowAchieveUI", "{}").getBoolean("success"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signInFailuresAndResults() {
        MainActivity activity = Engine.start().get();
        // The failure must show a dialog with the signin_other_error text.
        activity.getPGSManager().onConnectionFailed(new ConnectionResult(4));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.signin_other_error),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A second identical failure must not add a second dialog.
        activity.getPGSManager().onConnectionFailed(new ConnectionResult(4));
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());

        // A result with request code 9001 and RESULT_OK must lead to a connect call logged after
        // the last one seen before it.
        int connects = Engine.calls("GoogleApiClient").lastIndexOf("connect");
        activity.onActivityResult(9001, Activity.RESULT_OK, null);
        assertTrue(Engine.calls("GoogleApiClient").lastIndexOf("connect") > connects);
        // A cancelled result for 5001 shows nothing, while a cancelled 9001 adds one more dialog.
        activity.onActivityResult(5001, Activity.RESULT_CANCELED, null);
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        activity.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
    }

    @Test
    public void achievementReportsFollowTheRules() throws Exception {
        MainActivity activity = Engine.start().get();
        // Of these five reports, only two may reach Games. Progress with step 5 sets 5 steps, step
        // 0 gives nothing, non-progress with step 100 unlocks, 99 gives nothing, and ACH_NONE
        // gives nothing.
        Engine.call(activity, "pgsReportAchieve", "{\"achieveID\": \"ACH_LV_10\", \"progress\": true, \"step\": 5}");
        Engine.call(activity, "pgsReportAchieve", "{\"achieveID\": \"ACH_LV_10\", \"progress\": true, \"step\": 0}");
        Engine.call(activity, "pgsReportAchieve", "{\"achieveID\": \"ACH_LV_10\", \"progress\": false, \"step\": 100}");
        Engine.call(activity, "pgsReportAchieve", "{\"achieveID\": \"ACH_LV_10\", \"progress\": false, \"step\": 99}");
        Engine.call(activity, "pgsReportAchieve", "{\"achieveID\": \"ACH_NONE\", \"progress\": false, \"step\": 100}");
        assertEquals(Arrays.asList("setSteps ACHIEVEMENT_ID_LV_10 5", "unlock ACHIEVEMENT_ID_LV_10"), Engine.calls("Games")
                .stream().filter(c -> c.startsWith("setSteps") || c.startsWith("unlock")).toList());
    }

    @Test
    public void savedGamesAreSavedListedLoadedAndCleared() throws Exception {
        MainActivity activity = Engine.start().get();
        // Accented and CJK characters check that the save data survives the round trip through
        // bytes unchanged.
        String data = "{\"day\": 3, \"name\": \"Pépé 木\"}";
        Engine.call(activity, "pgsSaveGame", new JSONObject().put("saveName", "slot1").put("saveData", data)
                .put("saveDesc", "Day 3").put("isPausing", false).toString());
        JSONObject slot1 = find(waitForList(1), "slot1");
        assertEquals("Day 3", slot1.getString("description"));
        // The save itself must fill in deviceName and a non-empty datetime.
        assertEquals("Android Device", slot1.getString("deviceName"));
        assertFalse(slot1.getString("datetime").isEmpty());

        Engine.call(activity, "pgsLoadGame", "{\"saveName\": \"slot1\"}");
        Engine.waitFor(() -> Engine.events("PGS_SAVEDGAME_LOADED").size() == 1);
        assertEquals(data, new JSONObject(Engine.events("PGS_SAVEDGAME_LOADED").get(0)).getString("data"));

        // A save with isPausing true must still post a list event, the second one.
        Engine.call(activity, "pgsSaveGame", "{\"saveName\": \"slot2\", \"saveData\": \"x\", \"saveDesc\": \"Day 1\", \"isPausing\": true}");
        waitForList(2);
        // An explicit list request posts a third list event, which holds both saves.
        Engine.call(activity, "pgsSaveGamesList", "{}");
        JSONArray list = waitForList(3);
        assertNotNull(find(list, "slot1"));
        assertNotNull(find(list, "slot2"));

        // Clearing must post a fourth list event, with an empty list.
        Engine.call(activity, "pgsSaveGamesClear", "{}");
        assertEquals(0, waitForList(4).length());
    }

    /** A saved game that the test makes, as another device would have saved it. */
    private static class Saved implements Snapshot, SnapshotMetadata, SnapshotContents {
        final String data;
        final long time;

        Saved(String data, long time) {
            this.data = data;
            this.time = time;
        }

        /**
         * Each view returns this same object, so metadata and contents all read the same data and
         * time. getDescription returns the data, and writeBytes always returns false.
         */
        public SnapshotMetadata getMetadata() { return this; }
        public SnapshotContents getSnapshotContents() { return this; }
        public String getUniqueName() { return "conflict"; }
        public String getDescription() { return data; }
        public String getDeviceName() { return null; }
        /**
         * The timestamp is what the conflict tests vary between the two snapshots.
         */
        public long getLastModifiedTimestamp() { return time; }
        public boolean writeBytes(byte[] content) { return false; }
        public byte[] readFully() { return data.getBytes(); }
    }

    private static Snapshots.OpenSnapshotResult conflict(String id, Snapshot main, Snapshot other) {
        return new Snapshots.OpenSnapshotResult() {
            // Every result built here reports a conflict and carries both snapshots and the
            // conflict id.
            public Status getStatus() { return new Status(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT); }
            public Snapshot getSnapshot() { return main; }
            public Snapshot getConflictingSnapshot() { return other; }
            public String getConflictId() { return id; }
        };
    }

    private static String resolve(PGSManager pgs, Snapshots.OpenSnapshotResult result) throws Exception {
        // A null snapshot from PGSManager comes back as null. Otherwise the method returns the
        // chosen snapshot's bytes as text.
        Snapshot snapshot = pgs.processSnapshotOpenResult(result, 0);
        return snapshot == null ? null : new String(snapshot.getSnapshotContents().readFully());
    }

    @Test
    public void conflictsKeepTheLaterSaveAndGiveUpAfterThree() throws Exception {
        PGSManager pgs = Engine.start().get().getPGSManager();
        // The snapshot with the later timestamp must win on either side. With equal times the main
        // snapshot is kept.
        assertEquals("later", resolve(pgs, conflict("a", new Saved("earlier", 1000), new Saved("later", 2000))));
        assertEquals("later", resolve(pgs, conflict("b", new Saved("later", 2000), new Saved("earlier", 1000))));
        assertEquals("main", resolve(pgs, conflict("c", new Saved("main", 1000), new Saved("other", 1000))));

        // Saves opened from the same version and committed one after another conflict with it.
        Snapshot[] opened = new Snapshot[4];
        for (int i = 0; i < opened.length; i++) {
            opened[i] = Games.Snapshots.open(null, "d", true).await().getSnapshot();
        }
        for (Snapshot snapshot : opened) {
            snapshot.getSnapshotContents().writeBytes("d".getBytes());
            Games.Snapshots.commitAndClose(null, snapshot, new SnapshotMetadataChange.Builder().build());
        }
        // With four saves committed from the same opened version, the test expects this open to
        // end unresolved, giving null. The following open must then yield the data d.
        assertNull(resolve(pgs, Games.Snapshots.open(null, "d", true).await()));
        assertEquals("d", resolve(pgs, Games.Snapshots.open(null, "d", true).await()));
    }
}
