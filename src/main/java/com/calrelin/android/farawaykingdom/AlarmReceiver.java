/*
 * Handles an alarm broadcast by building a notification from the intent's extras and posting it.
 * Tapping the notification opens the app's launch activity, and setAutoCancel dismisses the
 * notification at the same time.
 */
package com.calrelin.android.farawaykingdom;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrelin.android.pixeltree.devtest.R;

/**
 * Shows the notification that PXTBaseActivity.scheduleAlarm put in the alarm's extras.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(intent.getStringExtra("alarm_title"))
                .setContentText(intent.getStringExtra("alarm_message"))
                .setNumber(intent.getIntExtra("badgeCount", 0))
                .setContentIntent(PendingIntent.getActivity(context, 0, launch, 0))
                .setAutoCancel(true)
                .build();
        NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // notiID chooses the notification's slot and falls back to 101 when the extra is absent. A
        // later alarm with the same id replaces the shown notification instead of adding another
        // one.
        notificationMgr.notify(intent.getIntExtra("notiID", 101), notification);
    }
}
