/*
 * Loads one named saved game from Play Games services on a background thread and hands its
 * contents to the engine. loadSnapshot opens saveName through c_2.s.a and passes the result to
 * manager.resolveConflict. It decodes the snapshot's bytes as UTF-8 and sends them as
 * PGS_SAVEDGAME_LOADED through manager.sendEvent. The returned status reaches onLoadFinished on
 * the UI thread, which does nothing here.
 */
package com.calrelin.android.pixeltree;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.games.c_2;
import com.google.android.gms.games.snapshot.Snapshot;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class LoadGameTask extends AsyncTask<Void,Void,Integer>
{
    final GamesManager manager;
    final String saveName;
    LoadGameTask(GamesManager manager,String saveName)
    {
        this.manager = manager;
        this.saveName = saveName;
    }

    @Override
    protected Integer doInBackground(Void... params)
    {
        return loadSnapshot(params);
    }

    @Override
    protected void onPostExecute(Integer result)
    {
        onLoadFinished(result);
    }

    protected Integer loadSnapshot(Void... params)
    {
        // Status stays 0 on every path except a null snapshot from resolveConflict. Null data, a
        // read error and a JSON error are only logged; they still return 0, and no loaded event is
        // sent.
        int status = 0;
        com.google.android.gms.games.snapshot.l openResult = (com.google.android.gms.games.snapshot.l) c_2.s.a(manager.apiClient,saveName,true).a();
        Snapshot snapshot = manager.resolveConflict(openResult,0);
        if (snapshot != null)
        {
            try
            {
                byte[] data = snapshot.b().d();
                if (data != null)
                {
                    try
                    {
                        // The UnsupportedEncodingException this constructor can throw is an
                        // IOException, so it falls to the outer catch. The event payload is
                        // {"data": "<decoded text>"}.
                        String strData = new String(data,"UTF-8");
                        JSONObject jsonData = new JSONObject();
                        jsonData.put("data",strData);
                        manager.sendEvent("PGS_SAVEDGAME_LOADED",jsonData);
                    }
                    catch (JSONException ex)
                    {
                        Log.e("PGSManager","Error while encoding data.",ex);
                    }
                }
                else
                {
                    Log.e("PGSManager","data not loaded.");
                }
            }
            catch (IOException ex)
            {
                Log.e("PGSManager","Error while reading Snapshot.",ex);
            }
        }
        else
        {
            Log.e("PGSManager", "failed to open snapshot for " + saveName + ", code=" + openResult.b().f());
            status = openResult.b().f();
        }
        return status;
    }

    protected void onLoadFinished(Integer status)
    {

    }
}
