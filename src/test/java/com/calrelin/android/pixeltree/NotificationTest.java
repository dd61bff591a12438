/*
 * Robolectric tests of the sendNotification, clearNotification and quitApp helper commands. send
 * asks the platform for an alarm and alarms reads what AlarmManager holds. fire sends each alarm's
 * PendingIntent and runs the main looper so AlarmReceiver posts its notification, and the tests
 * then inspect the NotificationManager.
 */
package com.calrelin.android.pixeltree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.calrelin.android.farawaykingdom.AlarmReceiver;
import com.calrelin.android.pixeltree.release.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private MainActivity activity;

    private void send(String title, long time, int notiType) throws Exception {
        // The title is pasted into the JSON text as is, so it must contain no quotes or
        // backslashes.
        Engine.call(activity, "sendNotification", "{\"title\": \"" + title + "\", \"msg\": \"Your pixels are ready\","
                + " \"timeInMillis\": " + time + ", \"badgeCount\": 4, \"notiType\": " + notiType + "}");
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** Fires every scheduled alarm as the system does, by sending its broadcast. */
    private void fire() throws Exception {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            // send only queues the saved broadcast; the receiver runs when the looper is idled
            // below.
            alarm.operation.send();
        }
        ShadowLooper.idleMainLooper();
    }

    private NotificationManager notifications() {
        return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void scheduledAlarmShowsTheNotification() throws Exception {
        activity = Engine.start().get();
        long time = System.currentTimeMillis() + 3600000;
        send("Trees", time, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
        // The alarm must be a wakeup alarm at exactly the requested wall-clock time, sent to
        // AlarmReceiver.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(time, alarm.getTriggerAtMs());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        fire();
        // For notiType 1 the test expects the notification under id 101.
        Notification shown = shadowOf(notifications()).getNotification(101);
        assertEquals("Trees", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your pixels are ready", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(4, shown.number);
    }

    @Test
    public void notiTypeChoosesTheAlarmAndNotificationIds() throws Exception {
        activity = Engine.start().get();
        long time = System.currentTimeMillis() + 60000;
        send("zero", time, 0);
        send("one", time, 1);
        send("one again", time, 1);
        // Three sends over two types must leave two alarms, so a repeated type reuses its alarm.
        assertEquals(2, alarms().size());
        fire();
        send("two", time + 1000, 2);
        send("five", time + 1000, 5);
        fire();
        // Only ids 101 and 102 may end up shown. Type 2 uses 102, and the last title at 101 is the
        // type 5 one.
        assertEquals(2, shadowOf(notifications()).size());
        assertEquals("two", shadowOf(notifications()).getNotification(102).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("five", shadowOf(notifications()).getNotification(101).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void clearRemovesNotificationsAndAlarms() throws Exception {
        activity = Engine.start().get();
        long time = System.currentTimeMillis() + 60000;
        // With types 0 to 2 sent and fired, clearNotification must cancel every shown notification
        // and remove every pending alarm.
        for (int notiType = 0; notiType < 3; notiType++) {
            send("n" + notiType, time, notiType);
        }
        fire();
        Engine.call(activity, "clearNotification", "{}");
        assertEquals(0, shadowOf(notifications()).size());
        assertEquals(0, alarms().size());
    }

    @Test
    public void quitFinishesTheTask() throws Exception {
        activity = Engine.start().get();
        Engine.call(activity, "quitApp", "{}");
        // quitApp must leave the activity finishing.
        assertTrue(activity.isFinishing());
    }
}
