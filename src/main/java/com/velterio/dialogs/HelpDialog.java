/*
 * Shows a help dialog whose title comes from a string resource and whose body is HTML rendered
 * into a text view, with img tags resolved through ImageGetter; its single button only dismisses
 * it.
 */
package com.velterio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velterio.R;

public class HelpDialog{

	public Context context;
	int title;
	String message;
	Dialog dialog;
	

	public HelpDialog(Context context, int title, String helpText) {
		this.context = context;
		this.title = title;
		this.message = helpText;
		dialog = new Dialog(context);
	}

	public void openDialog() {

		dialog.setContentView(R.layout.help);
		dialog.setTitle(title);

		TextView msg = (TextView) dialog.findViewById(R.id.txt);
		// Html.fromHtml asks ImageGetter for each img source, and the null tag handler means
		// unknown tags get no special handling.
		msg.setText(Html.fromHtml(message, new ImageGetter(context), null));
		Button b1 = (Button) dialog.findViewById(R.id.b1);
		
		b1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				dialog.dismiss();
			}      
		});

		dialog.show();

 
	}

}
