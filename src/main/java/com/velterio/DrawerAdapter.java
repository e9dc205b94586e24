/*
 * Supplies navigation drawer rows, each a label with an optional icon, from one of two static
 * label/icon array pairs on MainActivity, chosen once at construction by whether a login id is
 * stored.
 */
package com.velterio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velterio.addnewitems.GlobleData;

public class DrawerAdapter extends BaseAdapter {

	String[] name;
	int[] img;
	private static LayoutInflater inflater = null;

	public DrawerAdapter(String[] name, int[] img, Context context) {
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// An empty login id selects NAME and IMG, and any other id selects the SIGN_OUT pair;
		// getView indexes both arrays with the same position, so the two arrays of a pair must
		// have equal length.
		if (GlobleData.USER_LOGIN_ID.equals("")) {
			this.name = MainActivity.NAME;
			this.img = MainActivity.IMG;
		} else {
			this.name = MainActivity.NAME_SIGN_OUT;
			this.img = MainActivity.IMG_SIGN_OUT;
		}
	}

	@Override
	public int getCount() {
		// The row count comes from the label array alone.
		return name.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = inflater.inflate(R.layout.drawer_list_item, parent, false);
		ImageView image = (ImageView) row.findViewById(R.id.drrimg);
		TextView nam = (TextView) row.findViewById(R.id.drrtext);

		nam.setText(name[position]);
		// An icon id of 0 means no icon: the image is hidden and the label gets a small left
		// padding in its place.
		if (img[position] != 0) {
			image.setImageResource(img[position]);
		} else {

			image.setImageBitmap(null);
			image.setVisibility(View.GONE);
			nam.setPadding(10, 0, 0, 0);
		}

		return row;
	}

}
