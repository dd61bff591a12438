/*
 * Writes one saved game through manager.saveToSnapshotSync on a background thread. Then, on the UI
 * thread, it updates the manager's shared saving and disconnectPending flags.
 */
package com.calrelin.android.pixeltree;

import android.os.AsyncTask;
import android.util.Log;

class SaveGameTask extends AsyncTask<Void,Void,Integer>
{
    final GamesManager manager;
    final String saveName;
    final String description;
    final String data;
    SaveGameTask(GamesManager manager,String saveName, String description, String data)
    {
        this.manager = manager;
        this.saveName = saveName;
        this.description = description;
        this.data = data;
    }

    @Override
    protected Integer doInBackground(Void... params)
    {
        return saveSnapshot(params);
    }

    @Override
    protected void onPostExecute(Integer result)
    {
        onSaveFinished(result);
    }

    protected Integer saveSnapshot(Void... params)
    {
        return manager.saveToSnapshotSync(saveName,description,data);
    }

    protected void onSaveFinished(Integer statusCode)
    {
        // The list is refreshed only when the status is 0 and saving is false. For example, status
        // 0 with saving true skips the refresh, and any nonzero status skips it too. saving is
        // cleared in every case afterwards.
        if (statusCode.intValue() == 0 && !manager.saving)
            manager.listSnapshots();
        manager.saving = false;

        // disconnect if disconnect was pended
        if (manager.disconnectPending)
        {
            Log.d("PGSManager", "onStop(): disconnecting (pended)");
            // The deferred step logged above runs through apiClient.c(). Clearing the flag keeps
            // it from running again after the next save.
            manager.apiClient.c();
            manager.disconnectPending = false;
        }
    }
}
