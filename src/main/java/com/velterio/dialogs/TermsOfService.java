/*
 * Shows a terms-and-conditions dialog filled from four string resource ids: title, welcome text,
 * main message and thanks text. Part of the thanks text becomes a clickable link that forwards the
 * tap to SignUp's onClick, so the context must be a SignUp activity. The button only dismisses the
 * dialog.
 */
package com.velterio.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velterio.R;
import com.velterio.SignUp;

public class TermsOfService {



	public Activity context;

	int title;
	int message;
	int wel;
	int thank;
	Dialog dialog;
	

	public TermsOfService(Activity context, int title, int message,int welcome,int thanks) {
		this.context = context;
		this.title = title;
		this.message = message;
		this.wel=welcome;
		this.thank=thanks;
		dialog = new Dialog(context);
		
	}

	public void openDialog() {
		
		
		dialog.setContentView(R.layout.terms_of_service);
		dialog.setTitle("Terms and Conditions");

		TextView text = (TextView) dialog.findViewById(R.id.txtterm);
		
		TextView text1 = (TextView) dialog.findViewById(R.id.txtterm1);
		
		TextView text2 = (TextView) dialog.findViewById(R.id.txtterm2);
		
		TextView termservice = (TextView) dialog.findViewById(R.id.termtitle);
		
		termservice.setText(title);
		text.setText(wel);
		text1.setText(message);
		text2.setText(thank);
		// the clickable link runs from the first ':' up to the next 's'
		String str = text2.getText().toString();
		int strt = str.indexOf(":");
		int end = str.indexOf("s", strt);
		text2.setMovementMethod(LinkMovementMethod.getInstance());
		// Setting the text as SPANNABLE lets getText be cast to Spannable below. The
		// LinkMovementMethod is what lets the span receive taps.
		text2.setText(str, TextView.BufferType.SPANNABLE);

		Spannable mySpannable = (Spannable) text2.getText();
		ClickableSpan myClickableSpan = new ClickableSpan() {

			@Override
			public void onClick(View widget) {

				((SignUp)context).onClick(widget);

			}
		};

		// end + 1 makes the exclusive end include the 's'. For example, in "see: Terms" the ':' is
		// at index 3 and the 's' at index 9, so the span covers ": Terms".
		mySpannable.setSpan(myClickableSpan, strt, end + 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Button b1 = (Button) dialog.findViewById(R.id.bterm);
		b1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				dialog.dismiss();
			}
		});

		dialog.show();
	}

}
