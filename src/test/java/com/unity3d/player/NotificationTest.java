/*
 * Checks the alarms and notifications that callCreateNotificationAt and callCancelNotification
 * manage, reading them from Robolectric's shadow AlarmManager and NotificationManager. A time
 * string of hours, minutes and seconds sets both the alarm's clock time and the notification id.
 * The last argument, "1" or "0", makes the notification daily or one-off. Firing an alarm by hand
 * and then idling the looper lets the receiver post the notification.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

public class NotificationTest extends HostTest {
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void dailyNotificationIsShownArmedAgainAndCancelled() throws Exception {
        start();
        long now = System.currentTimeMillis();
        activity.callCreateNotificationAt("Daily gift", "Come back for your gift", "8:05:00", "1");
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel(NotificationReceiver.CHANNEL_ID));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        assertEquals(0, at.get(Calendar.SECOND));
        // The bounds place the alarm at the next 8:05:00, no more than a day and 10 s ahead.
        assertTrue(alarm.triggerAtTime > now + 10 * 1000 && alarm.triggerAtTime <= now + DAY + 10 * 1000);

        alarms().fireAlarm(alarm);
        idle(0);
        // The id is h*10000 + m*100 + s: 8:05:00 gives 80500, and 21:30:15 below gives 213015.
        Notification shown = notifications().getNotification(80500);
        assertEquals("Daily gift", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back for your gift", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Come back for your gift", shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(R.drawable.icon_big, shown.getSmallIcon().getResId());
        assertNotNull(shown.getLargeIcon());
        assertEquals(CustomActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm again = alarms().peekNextScheduledAlarm();
        // Once it fires, a daily notification arms itself again about a day later.
        assertTrue(again.triggerAtTime >= now + DAY && again.triggerAtTime < System.currentTimeMillis() + DAY + 1000);

        // Cancelling takes the same time string and leaves no alarm.
        activity.callCancelNotification("8:05:00");
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void oneOffNotificationIsNotArmedAgainAndShortTimesAreIgnored() throws Exception {
        start();
        // A time without seconds schedules nothing.
        activity.callCreateNotificationAt("Gift", "Come back", "8:05", "1");
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        activity.callCreateNotificationAt("Once", "Just once", "21:30:15", "0");
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        idle(0);
        assertEquals("Once", notifications().getNotification(213015).extras.getString(Notification.EXTRA_TITLE));
        // A one-off alarm is not armed again after it fires.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void eachTimeHasItsOwnAlarmAndSchedulingItAgainReplacesIt() throws Exception {
        start();
        activity.callCreateNotificationAt("Early", "At one", "1:11:00", "0");
        activity.callCreateNotificationAt("Late", "At eleven", "11:1:00", "0");
        // Two times give two alarms, and cancelling one leaves the other.
        assertEquals(2, alarms().getScheduledAlarms().size());
        activity.callCancelNotification("1:11:00");
        assertEquals(1, alarms().getScheduledAlarms().size());

        activity.callCreateNotificationAt("Daily", "Every day", "11:1:00", "1");
        // Scheduling 11:1:00 again, now daily, replaces its alarm instead of adding one; its id is
        // 110100.
        assertEquals(1, alarms().getScheduledAlarms().size());
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        idle(0);
        assertEquals("Daily", notifications().getNotification(110100).extras.getString(Notification.EXTRA_TITLE));
        // After it fires, the daily alarm is armed again, so there is still one alarm.
        assertEquals(1, alarms().getScheduledAlarms().size());
    }
}
