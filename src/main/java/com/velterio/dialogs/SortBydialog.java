/*
 * Wires the sort button of a dialog the caller has already built with the button1 and sortby
 * views, then shows it. Pressing the button toasts the tag of the checked radio button and
 * dismisses the dialog.
 */
package com.velterio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.velterio.R;

public class SortBydialog {

	public Context context;
	 
	Dialog dialog;
	

	public SortBydialog(Context context,Dialog dialog) {
		
		 this.context = context;
		 this.dialog = dialog;
		 Log.e("Selected ID", "");

		 
	}

	

	private RadioGroup radioSortGroup;
	RadioButton selected;

	public void openDialog() {
		
		final Button b = (Button) dialog.findViewById(R.id.button1);
		
		radioSortGroup = (RadioGroup) dialog.findViewById(R.id.sortby);
		
		b.setOnClickListener(new View.OnClickListener() {

			private int selectedId;

			@Override
			public void onClick(View v) {
				
				// A radio button must be checked and carry a tag, since the view lookup and the
				// toString call rely on both.
				selectedId = radioSortGroup.getCheckedRadioButtonId();
				
				selected = (RadioButton)
				dialog.findViewById(selectedId);
				
				Toast.makeText(context,selected.getTag().toString(),Toast.LENGTH_LONG).show(); 
				dialog.dismiss();
			}
		});
		dialog.show();

	}

}
