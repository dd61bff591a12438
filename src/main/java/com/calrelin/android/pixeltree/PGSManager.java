/*
 * Connects the game activity to Google Play Games services through a GoogleApiClient, which is
 * built in activityCreated, connected in activityStarted and disconnected in activityStopped, so
 * activityCreated must run first. Achievement calls look up the engine's key in mapAchieveIDs and
 * report to the service only while the client is connected. Saved games use snapshots: listing,
 * clearing, saving and loading run on AsyncTask background threads with blocking await calls.
 * Their results go back to the native engine as JSON platform events through enqueuePltEvt. Open
 * conflicts are settled in processSnapshotOpenResult by keeping the newer snapshot, retrying a
 * bounded number of times.
 */
package com.calrelin.android.pixeltree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.calrelin.android.engine.DirectorJNI;
import com.calrelin.android.pixeltree.devtest.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.example.games.basegameutils.BaseGameUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as both connection callback and failure listener on the client built in
 * activityCreated, so connect, suspend and failure events all come back to this object.
 */
public class PGSManager implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener
{
    static private final String TAG = "PGSManager";

    /**
     * Owning activity, used as the Context, as the launcher for result activities, and as the
     * source of plCtx for engine events.
     */
    private PXTBaseActivity pxtBaseActivity;

    /**
     * Stays null until activityCreated runs; isSignedIn tolerates that, but the lifecycle and
     * result methods dereference it directly.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * True while a sign-in resolution started by onConnectionFailed is pending, so further
     * failures in that window are ignored.
     */
    private boolean mResolvingConnectionFailure = false;
    private boolean mSignInClicked = false;
    /**
     * Starts true so the first connection failure launches sign-in automatically; after that a
     * resolution starts only when mSignInClicked is set.
     */
    private boolean mAutoStartSignInFlow = true;

    private static final int RC_RESOLVE = 5000;
    /**
     * Request code for the achievements screen; onActivityResult does nothing for it.
     */
    private static final int RC_UNUSED = 5001;
    /**
     * The only request code that onActivityResult acts on.
     */
    private static final int RC_SIGN_IN = 9001;


    public PGSManager(PXTBaseActivity pxtA)
    {
        pxtBaseActivity = pxtA;

        // Keys are the names the engine passes in; the values are passed unchanged as achievement
        // IDs, and any key not listed here is ignored without a log.
        mapAchieveIDs.put("ACH_LV_2", "ACHIEVEMENT_ID_LV_2");
        mapAchieveIDs.put("ACH_LV_10", "ACHIEVEMENT_ID_LV_10");
        mapAchieveIDs.put("ACH_PX_GEN_10", "ACHIEVEMENT_ID_PX_GEN_10");
        mapAchieveIDs.put("ACH_PX_GEN_20", "ACHIEVEMENT_ID_PX_GEN_20");
        mapAchieveIDs.put("ACH_CONSUME_PX_1K", "ACHIEVEMENT_ID_CONSUME_PX_1K");
        mapAchieveIDs.put("ACH_CONSUME_PX_50K", "ACHIEVEMENT_ID_CONSUME_PX_50K");
        mapAchieveIDs.put("ACH_CONSUME_PX_1M", "ACHIEVEMENT_ID_CONSUME_PX_1M");
        mapAchieveIDs.put("ACH_HAVE_SAME_FAM_2", "ACHIEVEMENT_ID_HAVE_SAME_FAM_2");
        mapAchieveIDs.put("ACH_HAVE_SAME_FAM_10", "ACHIEVEMENT_ID_HAVE_SAME_FAM_10");
        mapAchieveIDs.put("ACH_HAVE_SAME_FAM_50", "ACHIEVEMENT_ID_HAVE_SAME_FAM_50");
        mapAchieveIDs.put("ACH_AREA_CLEAR_2", "ACHIEVEMENT_ID_AREA_CLEAR_2");
        mapAchieveIDs.put("ACH_MAKE_TREEOBJ_10", "ACHIEVEMENT_ID_MAKE_TREEOBJ_10");
        mapAchieveIDs.put("ACH_MAKE_TREEOBJ_100", "ACHIEVEMENT_ID_MAKE_TREEOBJ_100");
        mapAchieveIDs.put("ACH_MAKE_TREEOBJ_1K", "ACHIEVEMENT_ID_MAKE_TREEOBJ_1K");
        mapAchieveIDs.put("ACH_MAKE_FAMILY_5", "ACHIEVEMENT_ID_MAKE_FAMILY_5");
        mapAchieveIDs.put("ACH_MAKE_FAMILY_50", "ACHIEVEMENT_ID_MAKE_FAMILY_50");
        mapAchieveIDs.put("ACH_MAKE_FAMILY_500", "ACHIEVEMENT_ID_MAKE_FAMILY_500");
        mapAchieveIDs.put("ACH_CRAFT_TREEOBJ_3", "ACHIEVEMENT_ID_CRAFT_TREEOBJ_3");
        mapAchieveIDs.put("ACH_CRAFT_TREEOBJ_30", "ACHIEVEMENT_ID_CRAFT_TREEOBJ_30");
        mapAchieveIDs.put("ACH_CRAFT_TREEOBJ_300", "ACHIEVEMENT_ID_CRAFT_TREEOBJ_300");
    }


    /**
     * Field initializers run before the constructor body, so the map already exists when the
     * constructor fills it.
     */
    HashMap<String, String> mapAchieveIDs = new HashMap<>();

    private Context getContext()
    {
        return pxtBaseActivity;
    }


    /**
     * False both before activityCreated and while the client is connecting or disconnected.
     */
    private boolean isSignedIn()
    {
        if( mGoogleApiClient != null)
        {
            return mGoogleApiClient.isConnected();
        }
        else
        {
            return false;
        }

    }
    
    
    /**
     * Fire-and-forget: the pending result is not awaited or checked, and progress is sent as the
     * step count to set, not as an increment.
     */
    public void reportAchievement(String achntStr, int progress)
    {
        if (!isSignedIn())
        {
            Log.e(TAG, "mGoogleApiClient not connected");
        }
        else
        {
            if(mapAchieveIDs.containsKey(achntStr))
            {
                String reportAchntId_Str = mapAchieveIDs.get(achntStr);
                Games.Achievements.setSteps(mGoogleApiClient, reportAchntId_Str, progress);
            }
        }
    }
    
    /**
     * Same guard and lookup as reportAchievement, but unlocks the achievement outright.
     */
    public void finishAchievement(String achntStr)
    {
        if (!isSignedIn())
        {
            Log.e(TAG, "mGoogleApiClient not connected");

        }
        else
        {
            if(mapAchieveIDs.containsKey(achntStr))
            {
                String reportAchntId_Str = mapAchieveIDs.get(achntStr);
                Games.Achievements.unlock(mGoogleApiClient, reportAchntId_Str);
            }
        }
    }
    

    /**
     * Returns true only when the achievements screen was launched; its result arrives under
     * RC_UNUSED and is ignored.
     */
    public boolean showAchievements()
    {
        boolean bResult = false;

        if (isSignedIn())
        {
            pxtBaseActivity.startActivityForResult(
                    Games.Achievements.getAchievementsIntent(mGoogleApiClient), RC_UNUSED);
            bResult = true;
        }

        return bResult;
    }

    /**
     * Loads snapshot metadata without forcing a reload, then on the UI thread builds one JSON
     * object per snapshot and posts the array as {"list": [...]} in a PGS_SAVEDGAME_LIST event.
     */
    public void listSnapshots() {
        if (!isSignedIn()) {
            Log.e(TAG, "mGoogleApiClient not connected");
        }
        else
        {
            AsyncTask<Void, Void, Snapshots.LoadSnapshotsResult> task
                    = new AsyncTask<Void, Void, Snapshots.LoadSnapshotsResult>()
            {
                @Override
                protected Snapshots.LoadSnapshotsResult doInBackground(Void... params) {
                    // await blocks the calling thread, which is why the load runs in
                    // doInBackground.
                    return Games.Snapshots.load(mGoogleApiClient, false).await();
                }

                @Override
                protected void onPostExecute(Snapshots.LoadSnapshotsResult result) {
                    if (result.getStatus().isSuccess())
                    {
                        try
                        {
                            JSONArray jsSnapshots = new JSONArray();

                            SnapshotMetadataBuffer snapshots = result.getSnapshots();
                            for (int i = 0; i < snapshots.getCount(); i++) {

                                SnapshotMetadata ssMeta = snapshots.get(i);
                                // The timestamp is in milliseconds since the epoch and is
                                // formatted with the device's default locale and time zone.
                                String strDateTime = DateFormat.getDateTimeInstance().format(new Date(ssMeta.getLastModifiedTimestamp()));
                                JSONObject jsSnapshotMeta = new JSONObject();
                                jsSnapshotMeta.put("saveName", ssMeta.getUniqueName());
                                // A null device name is replaced so the engine always receives a
                                // string in this field.
                                jsSnapshotMeta.put("deviceName", ssMeta.getDeviceName() == null ? "Android Device" : ssMeta.getDeviceName());
                                jsSnapshotMeta.put("description", ssMeta.getDescription());
                                jsSnapshotMeta.put("datetime", strDateTime);

                                jsSnapshots.put(jsSnapshotMeta);
                            }
                            // The metadata buffer holds service data and is released once every
                            // entry has been copied into JSON.
                            snapshots.release();

                            JSONObject jsVal = new JSONObject();
                            jsVal.put("list", jsSnapshots);
                            enqueuePltEvt("PGS_SAVEDGAME_LIST", jsVal);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        Log.e(TAG, "failed to list snapshots. code=" + result.getStatus().getStatusCode());
                    }
                }
            };
            task.execute();
        }
    }

    /**
     * Loads all snapshots, deletes them one at a time with blocking waits, then calls
     * listSnapshots so the engine receives a fresh list; individual delete results are not
     * checked.
     */
    public void clearSnapshots() {
        if (!isSignedIn()) {
            Log.e(TAG, "mGoogleApiClient not connected");
        }
        else
        {
            AsyncTask<Void, Void, Snapshots.LoadSnapshotsResult> task
                    = new AsyncTask<Void, Void, Snapshots.LoadSnapshotsResult>() {
                @Override
                protected Snapshots.LoadSnapshotsResult doInBackground(Void... params) {
                    Snapshots.LoadSnapshotsResult result
                            = Games.Snapshots.load(mGoogleApiClient, false).await();

                    if (result.getStatus().isSuccess()) {
                        for (SnapshotMetadata ssMeta : result.getSnapshots()) {
                            Games.Snapshots.delete(mGoogleApiClient, ssMeta).await();
                        }
                        // getSnapshots hands back the same buffer the loop iterated, which is
                        // released after all deletes finish.
                        result.getSnapshots().release();
                        // Runs inside doInBackground, so the refresh starts from the background
                        // thread after the last delete has completed.
                        listSnapshots();
                    }
                    else
                    {
                        Log.e(TAG, "failed to list snapshots to delete. code=" + result.getStatus().getStatusCode());
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Snapshots.LoadSnapshotsResult result)
                {

                }
            };
            task.execute();
        }
    }

    /**
     * Writes the bytes into the open snapshot, then commits them with the new description and
     * closes it; the caller decides whether to await the returned pending result.
     */
    private PendingResult<Snapshots.CommitSnapshotResult> writeSnapshot(Snapshot snapshot, byte[] data, String desc)
    {
        snapshot.getSnapshotContents().writeBytes(data);
        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder().setDescription(desc).build();
        return Games.Snapshots.commitAndClose(mGoogleApiClient, snapshot, metadataChange);
    }

    /**
     * Blocking save used from a background task. Returns 0 when the save was committed or the
     * client is not connected, otherwise the status code of the failed open, which lets the caller
     * skip refreshing the list.
     */
    private Integer saveToSnapshotSync(String saveName, String saveData, String desc)
    {
        Integer retCode = 0;

        if (!isSignedIn()) {
            Log.e(TAG, "mGoogleApiClient not connected");
         }
        else
        {
            Snapshots.OpenSnapshotResult result
                    = Games.Snapshots.open(mGoogleApiClient, saveName, true).await();

            // Null here means the open failed, or a conflict could not be settled within the retry
            // limit.
            Snapshot snapshot = this.processSnapshotOpenResult(result, 0);

            if (snapshot != null)
            {
                try
                {
                    // Encoded as UTF-8, the same charset loadFromSnapshot uses to decode.
                    byte[] dataBytes = saveData.getBytes("UTF-8");
                    // Awaited, so the list refreshed after a 0 return holds this save.
                    this.writeSnapshot(snapshot, dataBytes, desc).await();

                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }



            }
            else
            {
                Log.e(TAG, "failed to open snapshot for " + saveName + ", code=" + result.getStatus().getStatusCode());

                // In the conflict path this is the first open's status, not that of the later
                // resolve calls; when resolution gives up, the conflict status code is returned.
                retCode = result.getStatus().getStatusCode();
            }
        }

        return retCode;
    }

    /**
     * Has no sign-in guard of its own: when not connected, saveToSnapshotSync logs and returns 0,
     * so onPostExecute still calls listSnapshots, which logs the same error again.
     */
    public void saveToSnapshot(String saveName, String saveData, String desc)
    {
        AsyncTask<Void, Void, Integer> task
                = new AsyncTask<Void, Void, Integer>()
        {
            @Override
            protected Integer doInBackground(Void... params)
            {
                return saveToSnapshotSync(saveName, saveData, desc);
            }

            @Override
            protected void onPostExecute(Integer status)
            {
                // The list is refreshed only after a committed save or a disconnected no-op; any
                // open failure skips it.
                if (status == 0)
                {
                    listSnapshots();
                }
            }
        };

        task.execute();
    }

    /**
     * Opens with create set to true, so an unknown save name produces a new snapshot instead of a
     * failed open.
     */
    public void loadFromSnapshot(String saveName)
    {
        if(!isSignedIn()) {
            Log.e(TAG, "mGoogleApiClient not connected");
        }
        else
        {
            AsyncTask<Void, Void, Integer> task
                    = new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... params)
                {
                    Integer retCode = 0;

                    Snapshots.OpenSnapshotResult result
                            = Games.Snapshots.open(mGoogleApiClient, saveName, true).await();

                    Snapshot snapshot = processSnapshotOpenResult(result, 0);
                    if (snapshot != null)
                    {
                        try
                        {
                            // readFully can throw IOException, which is logged below; the snapshot
                            // is still discarded afterwards.
                            byte[] saveGameData = snapshot.getSnapshotContents().readFully();

                            if (saveGameData != null)
                            {
                                try
                                {
                                    JSONObject jsObj = new JSONObject();
                                    // Decoded with UTF-8 to match saveToSnapshotSync. This event
                                    // is posted from the background thread, unlike the list event,
                                    // which is posted in onPostExecute.
                                    jsObj.put("data", new String(saveGameData, "UTF-8"));
                                    enqueuePltEvt("PGS_SAVEDGAME_LOADED", jsObj);
                                }
                                catch (JSONException e)
                                {
                                    Log.e(TAG, "Error while encoding data.", e);
                                }
                            }
                            else
                            {
                                Log.e(TAG, "data not loaded.");
                            }
                        }
                        catch (IOException e)
                        {
                            Log.e(TAG, "Error while reading Snapshot.", e);
                        }
                        // Loading never changes the snapshot, so it is closed without committing,
                        // on both the success and read-error paths.
                        Games.Snapshots.discardAndClose(mGoogleApiClient, snapshot);
                    }
                    else
                    {
                        Log.e(TAG, "failed to open snapshot for " + saveName + ", code=" + result.getStatus().getStatusCode());

                        retCode = result.getStatus().getStatusCode();
                    }
                    return retCode;
                }

                @Override
                protected void onPostExecute(Integer status)
                {

                }
            };
            task.execute();
        }
    }


    /**
     * Caps the number of resolveConflict calls made by one processSnapshotOpenResult chain.
     */
    private static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 3;

    /**
     * Must run off the UI thread because it awaits resolveConflict. Called with 0, the counter
     * becomes 1, 2, then 3 across the recursive calls; at 3 the check 3 < 3 fails, so at most
     * three resolves happen before it gives up and returns null.
     */
    Snapshot processSnapshotOpenResult(Snapshots.OpenSnapshotResult result, int retryCount) {
        retryCount++;

        Snapshot resolvedSnapshot = null;

        int status = result.getStatus().getStatusCode();

        Log.i(TAG, "Save Result status: " + status);

        if (status == GamesStatusCodes.STATUS_OK) {
            return result.getSnapshot();
        } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
            // Treated as a usable snapshot, just like STATUS_OK; callers then write to it or read
            // from it.
            return result.getSnapshot();
        } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
            Snapshot snapshot = result.getSnapshot();
            Snapshot conflictSnapshot = result.getConflictingSnapshot();

            // Resolve between conflicts by selecting the newest of the conflicting snapshots.
            resolvedSnapshot = snapshot;

            // On equal timestamps the snapshot from the open result is kept.
            if (snapshot.getMetadata().getLastModifiedTimestamp() <
                    conflictSnapshot.getMetadata().getLastModifiedTimestamp())
            {
                resolvedSnapshot = conflictSnapshot;
            }

                // The result of the resolve goes back through this same method, because resolving
                // can report a new conflict.
                Snapshots.OpenSnapshotResult resUp = Games.Snapshots.resolveConflict(
                        mGoogleApiClient, result.getConflictId(), resolvedSnapshot).await();

                // Recursively attempt again
                if (retryCount < MAX_SNAPSHOT_RESOLVE_RETRIES) {
                    return processSnapshotOpenResult(resUp, retryCount);
                } else {
                    String message = "Could not resolve snapshot conflicts";
                    Log.e(TAG, message);
                    // The last resolved snapshot is closed without committing so it is not left
                    // open when null is returned.
                    if (resUp.getSnapshot() != null) {
                        Games.Snapshots.discardAndClose(mGoogleApiClient, resUp.getSnapshot());
                    }
                }

        }

        // Fail, return null.
        return null;
    }

    // for PXTBaseActivity/////////////////////////////////////////////
    public void activityCreated()
    {
        // Requests the Games scope and the Drive app-folder scope; both are needed for the
        // snapshot calls made elsewhere in this class.
        mGoogleApiClient = new GoogleApiClient.Builder(pxtBaseActivity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .addApi(Drive.API).addScope(Drive.SCOPE_APPFOLDER)
                .build();
    }

    /**
     * Expected from the activity's onStart. Its result arrives in onConnected or
     * onConnectionFailed.
     */
    public void activityStarted()
    {
        Log.d(TAG, "onStart(): connecting");
        mGoogleApiClient.connect();
    }

    /**
     * Paired with activityStarted; after this, isSignedIn reports false until the next connect.
     */
    public void activityStopped()
    {
        Log.d(TAG, "onStop(): disconnecting");
        mGoogleApiClient.disconnect();
    }


    /**
     * Clears both flags so a later failure can start a new resolution. A successful sign-in
     * retries connect; any other result shows an error dialog.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == RC_SIGN_IN)
        {
            mSignInClicked = false;
            mResolvingConnectionFailure = false;
            if (resultCode == Activity.RESULT_OK)
            {
                mGoogleApiClient.connect();
            }
            else
            {
                BaseGameUtils.showActivityResultError(pxtBaseActivity,
                        requestCode, resultCode, R.string.signin_other_error);
            }
        }
    }


    @Override
    public void onConnected(Bundle bundle)
    {
        Log.d(TAG, "onConnected(): connected to Google APIs");
    }

    @Override
    public void onConnectionSuspended(int i)
    {
        Log.d(TAG, "onConnectionSuspended(): attempting to connect");
        // Reconnects right away; the client remains the same instance.
        mGoogleApiClient.connect();
    }

    /**
     * Trace: the first failure has mAutoStartSignInFlow set, so it clears the auto flag and starts
     * a resolution. Later failures start one only when mSignInClicked is set, and never while one
     * is pending.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        Log.d(TAG, "onConnectionFailed(): attempting to resolve");
        if (mResolvingConnectionFailure)
        {
            Log.d(TAG, "onConnectionFailed(): already resolving");
            return;
        }

        if (mSignInClicked || mAutoStartSignInFlow)
        {
            mAutoStartSignInFlow = false;
            mSignInClicked = false;
            mResolvingConnectionFailure = true;
            // BaseGameUtils starts the resolution activity under RC_SIGN_IN when it can. When it
            // returns false, the pending flag is cleared so the next failure is not ignored.
            if (!BaseGameUtils.resolveConnectionFailure(pxtBaseActivity,
                    mGoogleApiClient, connectionResult,
                    RC_SIGN_IN, getContext().getString(R.string.signin_other_error)))
            {
                mResolvingConnectionFailure = false;
            }
        }
    }


    /**
     * Hands the event name and JSON payload to the native engine with the activity's plCtx and the
     * application context. It is called from both the UI thread and background threads.
     */
    void enqueuePltEvt(String plt, JSONObject data)
    {
        DirectorJNI.enqueuePlatformEvent(pxtBaseActivity.plCtx, pxtBaseActivity.getApplicationContext(), plt, data);
    }

}
