package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Play Games sample helpers: sign-in problems are shown in a dialog.
 */
public class BaseGameUtils {

    public static void showActivityResultError(Activity activity, int requestCode, int actResp, int errorDescription) {
        showAlert(activity, activity.getString(errorDescription));
    }

    /** The stand-in service offers no resolution: the message is shown and false returned. */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result,
            int requestCode, String fallbackErrorMessage) {
        Log.d("BaseGameUtils", "resolveConnectionFailure " + result.getErrorCode());
        showAlert(activity, fallbackErrorMessage);
        return false;
    }

    private static void showAlert(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
    }
}
