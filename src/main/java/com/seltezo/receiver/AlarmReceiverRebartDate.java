package com.seltezo.receiver;

import com.velterio.R;

/**
 * Posts the rebate date reminder of a product: AlarmReceiverWarrantyDate with
 * the rebate date's values.
 */
public class AlarmReceiverRebartDate extends AlarmReceiverWarrantyDate {

	public AlarmReceiverRebartDate() {
		columnName = "rebate_date";
		title = "Rebate date";
		messageId = R.string.rebate_massege;
		snoozeClass = dialogRebartDate.class;
		tag = dialogRebartDate.tag_notification;
	}
}
