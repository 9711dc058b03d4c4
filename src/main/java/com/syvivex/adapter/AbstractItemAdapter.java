/*
 * Base list adapter over a List in which a subclass writes only bindHolder. getView asks
 * ViewHolder.obtain for a holder built from the row layout id given to the constructor, has
 * bindHolder fill it with the item at that position, and returns the holder's root view.
 */
package com.syvivex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** An abstract adapter but with ViewHolder used. */

public abstract class AbstractItemAdapter extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * Held by reference, so the count and the items follow later changes to the caller's list.
	 */
	protected List items;
	protected final int layoutId;

	public AbstractItemAdapter(Context context, List items, int layoutResId) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.items = items;
		this.layoutId = layoutResId;
	}

	private ViewHolder obtainHolder(int position, View convertView, ViewGroup parent) {
		return ViewHolder.obtain(context, convertView, parent, layoutId, position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are the positions themselves, so an id belongs to a slot and not to an item
		// when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = obtainHolder(position, convertView, parent);
		bindHolder(holder, getItem(position));
		return holder.getRootView();
	}

	/** Bind view holder. */
	public abstract void bindHolder(ViewHolder holder, Object item);
}
