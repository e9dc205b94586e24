/*
 * Tests the alarms the app schedules for an item's warranty, return and rebate dates and for
 * messages from the server, and the notifications those alarms post. Scheduled alarms are read
 * through Robolectric's AlarmManager shadow and turned into sortable strings for comparison. An
 * alarm is fired by sending its PendingIntent, and the posted notification's remote views are then
 * inflated so its texts and buttons can be checked and clicked.
 */
package com.velterio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seltezo.receiver.ServiceForServerNotification;
import com.velterio.addnewitems.DetailView;

import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class RemindersTest extends AppTestBase {

	private List<ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/** Each alarm as "receiver yyyy-MM-dd HH:mm product/user". */
	private TreeSet<String> scheduled() {
		// A TreeSet makes the comparison ignore the order in which alarms were scheduled.
		TreeSet<String> all = new TreeSet<>();
		for (ScheduledAlarm alarm : alarms()) {
			Intent fired = shadowOf(alarm.operation).getSavedIntent();
			// Drops the package from the receiver name. %<tR reuses the trigger time for the hours
			// and minutes, giving strings such as "AlarmReceiverRebartDate yyyy-MM-dd 10:02 1/1".
			all.add(fired.getComponent().getClassName().replaceFirst(".*\\.", "")
					+ String.format(" %tF %<tR ", alarm.triggerAtTime)
					+ fired.getIntExtra("product_id", -1) + "/" + fired.getIntExtra("user_id", -1));
		}
		return all;
	}

	private ScheduledAlarm alarmOf(String receiver) {
		for (ScheduledAlarm alarm : alarms()) {
			if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().endsWith(receiver)) {
				return alarm;
			}
		}
		// The failure message lists every scheduled alarm, so a missing reminder is easy to place.
		throw new AssertionError("no alarm for " + receiver + " in " + scheduled());
	}

	/** Fires the alarm as AlarmManager would and returns the view of the notification it posts for the item. */
	private View fire(ScheduledAlarm alarm, int notificationId) throws Exception {
		// Sending the PendingIntent delivers the broadcast, and idling the main looper runs the
		// receiver before the notification is read.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf(notifications()).getNotification(notificationId);
		// Inflates the notification's RemoteViews into a throwaway parent, so its views can be
		// found and clicked.
		return notification.contentView.apply(app, new FrameLayout(app));
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void syncAndSaveScheduleReminders() throws Exception {
		DetailEditTest.seedDevice(this, DetailEditTest.TV, null);
		// Product 3's dates have all passed, so it must add no alarm.
		DetailEditTest.seedDevice(this, "product_id=3&purchase_date=2019-01-01&warranty_date=2020-01-10"
				+ "&return_date=2019-01-20&rebate_date=2019-02-01&favorite=0&rating=0", null);
		Activity main = signIn();
		// 10:00 (notification_time), a month before the warranty ends, two days before the return and rebate
		// deadlines; nothing for item 2, whose dates have passed
		assertEquals(new TreeSet<>(List.of("AlarmReceiverWarrantyDate 2030-05-15 10:01 1/1",
				"AlarmReceiverReternDate 2030-04-02 10:03 1/1", "AlarmReceiverRebartDate 2030-05-04 10:02 1/1")), scheduled());

		// Edit_Item: a new rebate deadline moves its reminder, a cleared return deadline cancels its own
		Activity edit = DetailEditTest.editPage(this, main, 3);
		((EditText) edit.findViewById(R.id.RebateMonth)).setText("2030-07-10");
		((EditText) edit.findViewById(R.id.ReturnMonth)).setText("");
		DetailEditTest.pickMenuItem(edit, R.id.saveall);
		settle();
		// The warranty reminder stays as it was, the return reminder is gone, and the rebate
		// reminder moves to two days before the new deadline.
		assertEquals(new TreeSet<>(List.of("AlarmReceiverWarrantyDate 2030-05-15 10:01 1/1",
				"AlarmReceiverRebartDate 2030-07-08 10:02 1/1")), scheduled());
	}

	@Test
	public void remindersNotifySnoozeCancelAndOpenTheItem() throws Exception {
		DetailEditTest.seedDevice(this, DetailEditTest.TV, null);
		signIn();
		String[][] reminders = { { "AlarmReceiverWarrantyDate", "Warranty date", "The warranty of %s ends soon." },
				{ "AlarmReceiverReternDate", "Return date", "The return deadline of %s is near." },
				{ "AlarmReceiverRebartDate", "Rebate date", "The rebate deadline of %s is near." } };
		for (String[] reminder : reminders) {
			// Each reminder for the item posts notification id 1.
			View shown = fire(alarmOf(reminder[0]), 1);
			assertEquals(reminder[1], text(shown, R.id.Tital));
			assertEquals(String.format(reminder[2], "Bravia 40 inch LED TV"), text(shown, R.id.message));
			// snooze: gone now, the same reminder an hour from now
			shown.findViewById(R.id.snoozenotification).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(0, shadowOf(notifications()).size());
			ScheduledAlarm again = alarmOf(reminder[0]);
			// The snoozed trigger must be within one minute of an hour from now.
			assertEquals(60, (again.triggerAtTime - System.currentTimeMillis()) / 60000.0, 1);
			assertEquals(1, shadowOf(again.operation).getSavedIntent().getIntExtra("product_id", -1));
		}
		View shown = fire(alarmOf("AlarmReceiverWarrantyDate"), 1);
		shown.findViewById(R.id.cacelnotification).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(notifications()).size());

		fire(alarmOf("AlarmReceiverWarrantyDate"), 1);
		// Tapping the notification sends its content intent, which records a DetailView start on
		// the application.
		shadowOf(notifications()).getNotification(1).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		// start builds the activity from the recorded intent, so its shown name can be checked.
		Activity detail = start(shadowOf(app).getNextStartedActivity());
		assertEquals(DetailView.class, detail.getClass());
		assertEquals("Bravia 40 inch LED TV", DetailEditTest.text(detail, R.id.name));
	}

	@Test
	public void serverMessagesAreFetchedScheduledAndShown() throws Exception {
		launch();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ServiceForServerNotification.class.getName(), started.getComponent().getClassName());
		synchronized (server) { // the server answers nothing until the service's start has returned
			Robolectric.buildService(ServiceForServerNotification.class, started).create().startCommand(0, 1);
		}
		// Polls for up to 100 rounds of 50 ms (5 seconds), since the two alarms appear only after
		// startCommand returns.
		for (int i = 0; i < 100 && alarms().size() < 2; i++) {
			Thread.sleep(50);
		}
		// the server's two messages, a day and a week from its start
		List<ScheduledAlarm> scheduled = alarms();
		assertEquals(2, scheduled.size());
		long now = System.currentTimeMillis();
		for (ScheduledAlarm alarm : scheduled) {
			int id = shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1);
			// Message 1 must trigger 24 hours ahead and message 2 168 hours ahead, within 0.1
			// hour. Any other id expects -1, which fails.
			assertEquals(id == 1 ? 24 : id == 2 ? 168 : -1, (alarm.triggerAtTime - now) / 3600000.0, 0.1);
		}
		// Fires the alarm that Collections.min picks, and reads the notification it posts under id
		// 0.
		View shown = fire(Collections.min(scheduled), 0);
		assertEquals("Velterio", text(shown, R.id.Tital));
		assertEquals("Back up your receipts: add a photo of each one.", text(shown, R.id.message));
	}
}
