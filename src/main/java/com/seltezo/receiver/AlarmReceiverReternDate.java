package com.seltezo.receiver;

import com.velterio.R;

/**
 * Posts the return date reminder of a product: AlarmReceiverWarrantyDate with
 * the return date's values.
 */
public class AlarmReceiverReternDate extends AlarmReceiverWarrantyDate {

	public AlarmReceiverReternDate() {
		columnName = "return_date";
		title = "Return date";
		messageId = R.string.return_massege;
		snoozeClass = dialogReturnDate.class;
		tag = dialogReturnDate.tag_notification;
	}
}
