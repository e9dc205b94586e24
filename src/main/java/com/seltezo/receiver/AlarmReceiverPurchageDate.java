package com.seltezo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Opens dialogPruchageDate, which posts the "Rate Products" reminder, for
 * the product and user of the alarm.
 */
public class AlarmReceiverPurchageDate extends BroadcastReceiver {

	public AlarmReceiverPurchageDate() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent dialogIntent = new Intent(context, dialogPruchageDate.class);
		dialogIntent.putExtra("product_id", intent.getIntExtra("product_id", -1));
		dialogIntent.putExtra("user_id", intent.getIntExtra("user_id", -1));
		dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(dialogIntent);
	}
}
