/*
 * Fetches the list of saved games from Play Games services on a background thread and reports it
 * to the engine. fetchSnapshots makes the same listing call as DeleteSavesTask. onPostExecute runs
 * sendSnapshotList on the UI thread, which turns each SnapshotMetadata into a JSON entry and sends
 * the whole array as PGS_SAVEDGAME_LIST through manager.sendEvent. When the listing check fails,
 * it only logs the status code.
 */
package com.calrelin.android.pixeltree;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.games.c_2;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import java.text.DateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SaveListTask extends AsyncTask<Void,Void,com.google.android.gms.games.snapshot.k>
{
    final GamesManager manager;

    SaveListTask(GamesManager manager)
    {
        this.manager = manager;
    }

    @Override
    protected com.google.android.gms.games.snapshot.k doInBackground(Void... params)
    {
        return fetchSnapshots(params);
    }

    @Override
    protected void onPostExecute(com.google.android.gms.games.snapshot.k result)
    {
        sendSnapshotList(result);
    }

    protected com.google.android.gms.games.snapshot.k fetchSnapshots(Void... params)
    {
        return (com.google.android.gms.games.snapshot.k) c_2.s.a(manager.apiClient,false).a();
    }

    protected void sendSnapshotList(com.google.android.gms.games.snapshot.k result)
    {
        // When the check fails, no event is sent at all, so the engine gets nothing rather than an
        // empty list. A successful listing with no entries still sends {"list": []}.
        if (result.b().e())
        {
            try
            {
                // success - report the list
                JSONArray jsonSavedGameList = new JSONArray();
                com.google.android.gms.games.snapshot.c snapshotBuffer = result.c();
                for (int i = 0; i < snapshotBuffer.b(); i++)
                {
                    SnapshotMetadata metadata = snapshotBuffer.b(i);
                    // Date takes milliseconds since the epoch, and the default-locale date-time
                    // format turns it into text. Each entry therefore carries a display string,
                    // not a number.
                    String datetime = DateFormat.getDateTimeInstance().format(new Date(metadata.i()));
                    JSONObject jsonSavedGame = new JSONObject();
                    jsonSavedGame.put("saveName", metadata.f());
                    // A null device name is replaced by "Android Device", so every entry has this
                    // field.
                    jsonSavedGame.put("deviceName", metadata.m() != null ? metadata.m() : "Android Device");
                    jsonSavedGame.put("description", metadata.h());
                    jsonSavedGame.put("datetime", datetime);
                    jsonSavedGameList.put(jsonSavedGame);
                }
                snapshotBuffer.a();

                JSONObject jsonWrapper = new JSONObject();
                jsonWrapper.put("list", jsonSavedGameList);
                // The payload shape is {"list": [{"saveName", "deviceName", "description",
                // "datetime"}, ...]}.
                manager.sendEvent("PGS_SAVEDGAME_LIST",jsonWrapper);
            }
            catch (JSONException ex)
            {
                ex.printStackTrace();
            }
        }
        else
        {
            Log.e("PGSManager", "failed to list snapshots. code=" + result.b().f());
        }
    }
}
