/*
 * Generic row holder: obtain either inflates a new layout and tags its root with a new holder, or
 * returns the holder already tagged on a recycled view. findView caches each child it looks up by
 * id, so repeated binds avoid searching the layout. setText returns the holder so calls can be
 * chained.
 */
package com.syvivex.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder {

    /**
     * Child views keyed by resource id, filled on demand by findView.
     */
    private final SparseArray views;
    private View rootView;
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutRes,
                       int position) {
        this.position = position;
        views = new SparseArray();
        // Passing parent with attachToRoot false applies the parent's layout parameters without
        // adding the view to it; the list widget attaches the row itself.
        rootView = LayoutInflater.from(context).inflate(layoutRes, parent,
                false);
        rootView.setTag(this);
    }

    /**
     * 获得holder
     */
    public static ViewHolder obtain(Context context, View convertView,
                                    ViewGroup parent, int layoutRes, int position) {

        if (convertView == null) {
            return new ViewHolder(context, parent, layoutRes, position);
        } else {
            // convertView must have been created by this class, or the cast throws
            // ClassCastException. layoutRes and position are ignored when a view is reused.
            return (ViewHolder) convertView.getTag();
        }
    }

    /**
     * 获得根视图
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * 获得子视图
     */
    public View findView(int viewId) {
        View t;
        t = (View) views.get(viewId);
        if (t == null) {
            t = rootView.findViewById(viewId);
            views.put(viewId, t);
        }
        return t;
    }


    public ViewHolder setText(int viewId, String text) {
        ((TextView) findView(viewId)).setText(text);
        return this;
    }
}
