/*
 * An ArrayAdapter that sets a Kannada font, loaded from the asset NotoSansKannadar.ttf when the
 * adapter is built, on both the closed spinner view and its dropdown rows. Both overrides cast the
 * row to TextView, so the layout resource must produce a TextView row.
 */
package com.garnevio.mangalorehymns;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class MySpinnerAdapter<T> extends ArrayAdapter<T>{
	public Typeface font;

	public MySpinnerAdapter(Context aC, int resource, List<T> listArray){
		super(aC, resource, listArray);
		this.font = Typeface.createFromAsset(getContext().getAssets(),"NotoSansKannadar.ttf");
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent){
		// The font is set on every returned row, including recycled convertViews.
		TextView view = (TextView) super.getDropDownView(position, convertView, parent);
		view.setTypeface(font);
		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setTypeface(font);
		return view;
	}
}
