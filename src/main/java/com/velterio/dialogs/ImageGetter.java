/*
 * Maps three fixed img source names to drawable resources for Html.fromHtml and returns null for
 * any other name. Each drawable it finds is sized to 35 by 35 pixels.
 */
package com.velterio.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.velterio.R;

public class ImageGetter implements Html.ImageGetter {

	Context context;

	ImageGetter(Context context) {
		this.context = context;
	}

	@Override
	public Drawable getDrawable(String source) {

		int id;
		if(source.equals("list.jpg"))
		{
			id=R.drawable.help_device_access_storage;			
		}
		else if(source.equals("grid.jpg"))
		{
			id=R.drawable.help_collections_view_as_grid;
		}
		else if(source.equals("barcode.jpg"))
		{
			id=R.drawable.barcode;
		}
		else{
			
			return null;
		}
		
		return getDrawable(id);
	}

	public Drawable getDrawable(int id) {

		Drawable d = context.getResources().getDrawable(id);

		// The bounds must be set here, or Html draws the drawable with zero size inside the text.
		d.setBounds(0, 0, 35, 35);
		return d;
	}

}
