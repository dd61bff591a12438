/*
 * Removes each saved game that the listing for manager.apiClient returns, on a background thread.
 * deleteAllSnapshots makes the same listing call as SaveListTask.fetchSnapshots and passes each
 * listed SnapshotMetadata to c_2.s.a with the client. It then calls manager.listSnapshots().
 * handleDeleteResult receives the listing result on the UI thread and does nothing here.
 */
package com.calrelin.android.pixeltree;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.games.c_2;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

class DeleteSavesTask extends AsyncTask<Void,Void,com.google.android.gms.games.snapshot.k>
{
    final GamesManager manager;

    DeleteSavesTask(GamesManager manager)
    {
        this.manager = manager;
    }

    @Override
    protected com.google.android.gms.games.snapshot.k doInBackground(Void... params)
    {
        return deleteAllSnapshots(params);
    }

    @Override
    protected void onPostExecute(com.google.android.gms.games.snapshot.k result)
    {
        handleDeleteResult(result);
    }

    protected com.google.android.gms.games.snapshot.k deleteAllSnapshots(Void... params)
    {
        com.google.android.gms.games.snapshot.k snapshotsLoadResult = (com.google.android.gms.games.snapshot.k) c_2.s.a(manager.apiClient,false).a();
        // The per-entry calls and the re-list run only when the check on the listing status
        // passes. Otherwise the status code from b().f() is logged and nothing else happens.
        if (snapshotsLoadResult.b().e())
        {
            for (SnapshotMetadata snapshotMetadata : snapshotsLoadResult.c())
                c_2.s.a(manager.apiClient,snapshotMetadata).a();
            manager.listSnapshots();
        }
        else
        {
            Log.e("PGSManager", "failed to list snapshots to delete. code=" + snapshotsLoadResult.b().f());
        }
        // The listing result is returned on both branches, so an override of handleDeleteResult
        // sees the same status either way.
        return snapshotsLoadResult;
    }

    protected void handleDeleteResult(com.google.android.gms.games.snapshot.k result)
    {
    }
}
