/*
 * Binds the search result maps to list rows, each showing the product name and the image loaded
 * from the "image_large" URL. It reads the list it was given without copying it, so later changes
 * to that list appear once the list view redraws.
 */
package com.velterio.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velterio.R;
import com.velterio.listview.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

class Search_List_adapter extends BaseAdapter {
	Context context;
	String[] title = null;
	String[] content = null;
	String[] image = null;
	/**
	 * Static, so it is shared by all instances and reset by each constructor.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	TextView textView;
	ImageView imageView1, imageView2;
	ArrayList<HashMap<String, String>> data;

	public Search_List_adapter() {
	}

	public Search_List_adapter(Context context,
			ArrayList<HashMap<String, String>> d) {
		this.context = context;
		data = d;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context);

	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself rather than the row map; the click handler reads rows straight
	 * from the list.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		// A new row view is inflated on every call and the passed-in row is not reused.
		View vi = inflater.inflate(R.layout.custom_list_search, parent, false);
		TextView title = (TextView) vi.findViewById(R.id.text);
		ImageView icon = (ImageView) vi.findViewById(R.id.image);
		// Guards against positions beyond the list, which would otherwise throw; such a row is
		// left empty.
		if (position < data.size()) {
			HashMap<String, String> product = data.get(position);
			String mainImage = product.get("image_large");
			title.setText(product.get("name"));
			title.setLines(2);
			
			imageLoader.DisplayImage(mainImage, icon);
		}

		return vi;

	}
}
