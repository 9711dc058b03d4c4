/*
 * Shows FinancingProduct items in rows of the wallet_finacing_list_item2 layout with a round
 * progress bar, name, term, yield, a status button and a countdown. Each getView call attaches
 * fresh row and button listeners for the current position, and both send to the ItemActionListener
 * with a view id telling which part was tapped. The status letter picks the button text, look and
 * clickability. The countdown is set up again only when the row's TimerTextView is idle or is
 * tagged with a different product.
 */
package com.syvivex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivex.activity.R;
import com.syvivex.common.FinancingProduct;
import com.syvivex.view.RoundProgressBarWidthNumber;
import com.syvivex.view.TimerTextView;

import java.util.List;

/** 理财产品列表适配器. */

public class FinancingListAdapter extends BaseAdapter {

	private Context context;
	private List items;
	/**
	 * Package-private so the two click listener classes can reach it; a null listener makes any
	 * tap throw NullPointerException.
	 */
	ItemActionListener listener;

	public FinancingListAdapter(Context c, List l, ItemActionListener actionListener) {
		context = c;
		items = l;
		listener = actionListener;
	}

	public int getCount() {

		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		FinancingViewHolder holder;
		View v;

		if (convertView == null) {
			holder = new FinancingViewHolder(this);

			v = LayoutInflater.from(context).inflate(R.layout.wallet_finacing_list_item2, null);
			holder.progressBar = (RoundProgressBarWidthNumber) v.findViewById(R.id.wallet_finacinglistitem_progress);
			holder.itemLayout = (LinearLayout) v.findViewById(R.id.wallet_finacing_listitem_Linear);
			holder.button = (Button) v.findViewById(R.id.wallet_finacinglistitem_Button);
			holder.balanceTimeLayout = (LinearLayout) v.findViewById(R.id.wallet_finacinglistitem_balancetimeLinear);
			holder.timeDescView = (TextView) v.findViewById(R.id.wallet_finacinglistitem_timetDesc);
			holder.proNameView = (TextView) v.findViewById(R.id.wallet_finacinglistitem_proname);
			holder.timeLimitView = (TextView) v.findViewById(R.id.wallet_finacinglistitem_timelimit);
			holder.yieldView = (TextView) v.findViewById(R.id.wallet_finacinglistitem_yield);
			holder.countdownView = (TimerTextView) v.findViewById(R.id.wallet_finacinglistitem_descrip);

			v.setTag(holder);

		} else {
			v = convertView;
			holder = (FinancingViewHolder) v.getTag();

		}

		// New listeners are set on every bind so a recycled row reports its current position
		// instead of the one it was created for.
		holder.itemLayout.setOnClickListener(new FinancingRowClickListener(this, position));
		holder.button.setOnClickListener(new FinancingButtonClickListener(this, position));


		holder.progressBar.setProgress(((FinancingProduct) items.get(position)).getProgress());
		holder.progressBar.setText(((FinancingProduct) items.get(position)).getProgressText());
		// Two spaces separate the title prefix from the product name.
		holder.proNameView.setText(((FinancingProduct) items.get(position)).getTitlePrefix() + "  " + ((FinancingProduct) items.get(position)).getProductName());
		holder.timeLimitView.setText(((FinancingProduct) items.get(position)).getTimeLimit());
		holder.yieldView.setText(((FinancingProduct) items.get(position)).getYield());

		// "S" enables the button, "I" shows it disabled with a time-to-start countdown, and "C"
		// disables it and hides the time area; any other status changes none of these views, so a
		// recycled row keeps what the previous product set.
		if ("S".equals(((FinancingProduct) items.get(position)).getStatus())) {
			holder.button.setText("立即抢购");
			// 进行中
			holder.button.setBackgroundResource(R.drawable.investmentsure_button);
			holder.countdownView.setState("S");
			holder.balanceTimeLayout.setVisibility(View.VISIBLE);
			holder.button.setClickable(true);
			holder.timeDescView.setText("距离购买结束还有:");
		} else if ("I".equals(((FinancingProduct) items.get(position)).getStatus())) {
			holder.timeDescView.setText("距离购买开始还有:");
			holder.button.setText("即将开始");
			holder.button.setBackgroundResource(R.drawable.finance_list_button_disabled);
			holder.countdownView.setState("I");
			holder.balanceTimeLayout.setVisibility(View.VISIBLE);
			holder.button.setClickable(false);
		} else if ("C".equals(((FinancingProduct) items.get(position)).getStatus())) {
			holder.button.setText("已被抢光");
			holder.button.setBackgroundResource(R.drawable.finance_list_button_disabled);
			// The countdown state is left unchanged for "C"; the time area is hidden instead.
			holder.balanceTimeLayout.setVisibility(View.GONE);
			holder.button.setClickable(false);
		}

		// 设置倒计时
		if (!holder.countdownView.isRunning() || holder.countdownView.getTag() != items.get(position)) {
			// Read when this view's timer is not already running, or runs for the product that the
			// recycled row showed before. The format is at least four colon-separated numbers, passed
			// in order: "0:2:15:30" gives setTimes(0, 2, 15, 30).
			// A non-numeric part throws NumberFormatException.
			holder.countdownView.setTag(items.get(position));
			// Tagging with the product object lets the reference check above skip this block on
			// later binds of the same product while its timer runs.
			String str = ((FinancingProduct) items.get(position)).getCountdown();
			// A null or empty countdown string leaves the timer as it is and does not start it.
			if (str != null && str.length() > 0) {
				String[] strArray = str.split(":");
				if (strArray.length >= 4) {
					holder.countdownView.setTimes(Long.valueOf(strArray[0]), Long.valueOf(strArray[1]), Long.valueOf(strArray[2]), Long.valueOf(strArray[3]));

				}
				// run() is called even when fewer than four parts were given, using whatever times
				// the view already held.
				holder.countdownView.run();
			}
		}

		return v;
	}

}
