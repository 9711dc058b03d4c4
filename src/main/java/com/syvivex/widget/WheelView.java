/*
 * Picks one entry of a WheelArrayAdapter by vertical drag. Each move adds to offset, and whenever
 * offset passes half a row the current item steps by one and offset gives back a row.
 * setCurrentItem then tells each listener of the new index. Lifting clears offset, so the chosen
 * row snaps to the centre. onDraw places every text by its distance in rows from currentItem plus
 * offset.
 */
package com.syvivex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syvivex.widget.adapters.WheelArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-column picker: visibleItems rows of the adapter's texts, the current one in the middle
 * between two lines. Dragging moves the current item and tells the changing listeners.
 */
public class WheelView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private final float itemHeight;
	private WheelArrayAdapter adapter;
	private int visibleItems = 5;
	private int currentItem;
	private float offset;
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float dp = getResources().getDisplayMetrics().density;
		itemHeight = 40 * dp;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(16 * dp);
	}

	public void setViewAdapter(WheelArrayAdapter adapter) {
		this.adapter = adapter;
		// Returns to the first item without telling listeners.
		currentItem = 0;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int old = currentItem;
		currentItem = index;
		invalidate();
		// Only a real change is reported; setting the current index again is silent.
		if (old != index)
			for (OnWheelChangedListener l : listeners)
				l.onChanged(this, old, index);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The wanted height is visibleItems rows: 5 rows of 40dp ask for 200dp, unless the
		// parent's spec limits it.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (itemHeight * visibleItems), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() / 2f;
		paint.setColor(0xFFB0BEC5);
		canvas.drawLine(0, cy - itemHeight / 2, getWidth(), cy - itemHeight / 2, paint);
		canvas.drawLine(0, cy + itemHeight / 2, getWidth(), cy + itemHeight / 2, paint);
		if (adapter == null)
			return;
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			// Item i sits (i - currentItem) rows from the centre, moved by the drag offset; items
			// more than half the height plus a row away are skipped.
			float y = cy + (i - currentItem) * itemHeight + offset;
			if (Math.abs(y - cy) > getHeight() / 2f + itemHeight)
				continue;
			paint.setColor(i == currentItem ? 0xFF212121 : 0xFFB0BEC5);
			// Subtracting half of ascent plus descent centres the glyphs on y.
			canvas.drawText(adapter.getItemText(i).toString(), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null)
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Stops a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			int index = currentItem;
			// For example, with itemHeight 40 a drag that brings offset to 50 passes 20, so the
			// index drops by one and offset becomes 10. At the first or last item the loops stop
			// and offset keeps the rest.
			while (offset > itemHeight / 2 && index > 0) {
				index--;
				offset -= itemHeight;
			}
			while (offset < -itemHeight / 2 && index < adapter.getItemsCount() - 1) {
				index++;
				offset += itemHeight;
			}
			setCurrentItem(index);
			break;
		default:
			// On lift or cancel the partial drag is dropped, and the current item is redrawn
			// centred.
			offset = 0;
			invalidate();
			break;
		}
		// Returning true for every event keeps the moves and the lift that follow a down coming to
		// this view.
		return true;
	}
}
