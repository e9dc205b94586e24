/*
 * Snooze handler for the AlarmReceiverRebartDate reminder. It removes the notification posted
 * under the product id, then sets an alarm that sends the same product and user ids, plus a
 * "snooze" extra, to AlarmReceiverRebartDate one hour later.
 */
package com.seltezo.receiver;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.velterio.DataBaseHelper;

import java.util.Calendar;

public class dialogRebartDate extends BroadcastReceiver {

	RemoteViews contentView;
	Context context;
	int pid, uid;
	public static String tag_notification = "reb";
	DataBaseHelper dataBaseHelper;
	NotificationCompat.Builder mBuilder;
	SharedPreferences myPrefs;

	public dialogRebartDate() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		pid = intent.getIntExtra("product_id", -1);
		uid = intent.getIntExtra("user_id", -1);
		String ns = Context.NOTIFICATION_SERVICE;
		if (ns != null) {
			NotificationManager nMgr = (NotificationManager) context
					.getApplicationContext().getSystemService(ns);
			nMgr.cancel(pid);
		}
		
		Calendar calendar = Calendar.getInstance();
		// Adding to HOUR_OF_DAY carries into the date, so a snooze at 23:30 fires at 00:30 the
		// next day.
		calendar.add(Calendar.HOUR_OF_DAY,1);
		
		
		Intent intentAlarm = new Intent(context,

		AlarmReceiverRebartDate.class);
		intentAlarm.putExtra("product_id", pid);
		intentAlarm.putExtra("user_id", uid);
		intentAlarm.putExtra("snooze","snooze");
		

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
		// Request code pid with FLAG_UPDATE_CURRENT means snoozing the same product again moves
		// the one pending alarm rather than adding another.
		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), PendingIntent.getBroadcast(context,pid, intentAlarm,PendingIntent.FLAG_UPDATE_CURRENT));

	}


}
