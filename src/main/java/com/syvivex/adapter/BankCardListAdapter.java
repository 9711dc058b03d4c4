/*
 * Shows payment choices, each a HashMap with "bankId" and "payMethod" strings, in rows of the
 * exchangepaymethodlist_item layout. getView reuses a row's BankCardViewHolder through the view
 * tag and picks one of three looks. A null bankId gives the blue new-card row with an arrow.
 * "wallet" compares a balance parsed from payMethod with the walletAmount given to the
 * constructor. Any other id shows payMethod with an icon chosen by setBankIcon. Color and
 * visibility are set again on each bind because a recycled row keeps the previous row's state.
 */
package com.syvivex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivex.activity.R;

import java.util.HashMap;
import java.util.List;

/** 银行卡列表适配器. */

public class BankCardListAdapter extends BaseAdapter {

	private Context context;
	private List items;
	/**
	 * Amount compared with the wallet balance, as a decimal string; null when the two-argument
	 * constructor is used, and then the wallet row skips the balance check.
	 */
	private String walletAmount;

	public BankCardListAdapter(Context c, List l) {
		context = c;
		items = l;
	}

	public BankCardListAdapter(Context c, List l, String walletAmount) {
		context = c;
		items = l;
		this.walletAmount = walletAmount;
	}

	// 根据不同的银行id设置不同的图标
	private void setBankIcon(ImageView iconView, String bankId) {
		// Ids are matched with equals on the given string, so bankId must be non-null; getView
		// only calls this after ruling out null.
		if (bankId.equals("01020000")) {
			iconView.setImageResource(R.drawable.icon01020000bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("01030000")) {
			iconView.setImageResource(R.drawable.icon01030000bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("01040000")) {
			iconView.setImageResource(R.drawable.icon01040000bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("01050000")) {
			iconView.setImageResource(R.drawable.icon01050000bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03010000")) {
			iconView.setImageResource(R.drawable.icon03010000bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03020000")) {
			iconView.setImageResource(R.drawable.icon03020000bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03030000")) {
			iconView.setImageResource(R.drawable.icon03030000bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03040000")) {
			iconView.setImageResource(R.drawable.icon03040000bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03080000")) {
			iconView.setImageResource(R.drawable.icon03080000bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03090000")) {
			iconView.setImageResource(R.drawable.icon03090000bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03100000")) {
			iconView.setImageResource(R.drawable.icon03100000bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03130011")) {
			iconView.setImageResource(R.drawable.icon03130011bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03134402")) {
			iconView.setImageResource(R.drawable.icon03134402bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("04020031")) {
			iconView.setImageResource(R.drawable.icon04020031bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("04030000")) {
			iconView.setImageResource(R.drawable.icon04030000bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03050000")) {
			iconView.setImageResource(R.drawable.icon03050000bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03130031")) {
			iconView.setImageResource(R.drawable.icon03130031bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03060000")) {
			iconView.setImageResource(R.drawable.icon03060000bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03130032")) {
			iconView.setImageResource(R.drawable.icon03130032bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03133201")) {
			iconView.setImageResource(R.drawable.icon03133201bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03133301")) {
			iconView.setImageResource(R.drawable.icon03133301bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03133302")) {
			iconView.setImageResource(R.drawable.icon03133302bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03160000")) {
			iconView.setImageResource(R.drawable.icon03160000bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("03180000")) {
			iconView.setImageResource(R.drawable.icon03180000bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("07813501")) {
			iconView.setImageResource(R.drawable.icon07813501bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("13133307")) {
			iconView.setImageResource(R.drawable.icon13133307bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("31316100")) {
			iconView.setImageResource(R.drawable.icon31316100bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("31326102")) {
			iconView.setImageResource(R.drawable.icon31326102bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("31345200")) {
			iconView.setImageResource(R.drawable.icon31345200bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("31379103")) {
			iconView.setImageResource(R.drawable.icon31379103bank);
			iconView.setVisibility(View.VISIBLE);
		} else if (bankId.equals("add")) {
			iconView.setImageResource(R.drawable.add_newcard_icon);
			// INVISIBLE keeps the icon's space in the layout, unlike the GONE used for unknown ids
			// below.
			iconView.setVisibility(View.INVISIBLE);
		} else if (bankId.equals("wallet")) {
			iconView.setImageResource(R.drawable.wallet_pay_ion);
			iconView.setVisibility(View.VISIBLE);
		} else {
			// Ids not listed above hide the icon entirely, so the row shows only its text.
			iconView.setVisibility(View.GONE);
		}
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

	public View getView(int position, View convertView, ViewGroup parent) {

		BankCardViewHolder holder;
		View v;

		// First use of a row: inflate it and look up the three views once, storing the holder as
		// the view's tag; later calls with a recycled convertView read the holder back instead.
		if (convertView == null) {
			holder = new BankCardViewHolder(this);

			// Inflated with a null parent, so the layout_ attributes on the item's root element
			// are not applied.
			v = LayoutInflater.from(context).inflate(R.layout.exchangepaymethodlist_item, null);
			holder.nameView = (TextView) v.findViewById(R.id.exchangedpaymethod_item);
			holder.iconView = (ImageView) v.findViewById(R.id.exchangedpaymethod_itemimg);
			holder.arrowView = (ImageView) v.findViewById(R.id.exchangePayImageViewArrow);

			v.setTag(holder);

		} else {
			v = convertView;
			holder = (BankCardViewHolder) v.getTag();
		}

		// Each item must be a HashMap; any other type makes this cast throw ClassCastException.
		String bankId = (String) ((HashMap) items.get(position)).get("bankId");
		String payMethod = (String) ((HashMap) items.get(position)).get("payMethod");

		if (bankId == null) {// 使用新卡支付
			holder.nameView.setText("使用新卡支付");
			holder.nameView.setTextColor(Color.parseColor("#1d84ee"));
			holder.arrowView.setVisibility(View.VISIBLE);
			holder.iconView.setVisibility(View.GONE);
		} else {
			// These three calls undo the new-card look in case this recycled row showed it before.
			holder.nameView.setTextColor(Color.parseColor("#666666"));
			holder.arrowView.setVisibility(View.GONE);
			holder.iconView.setVisibility(View.VISIBLE);

			if ("wallet".equals(bankId)) {
				// 判断钱包余额是否足够，足够设置可用状态值、设置禁用状态值设为禁用
				if (walletAmount != null && walletAmount.length() > 0) {

					try {
						// A walletAmount that is not a number throws here and goes to the catch
						// below.
						float amount = Float.parseFloat(walletAmount);
						float balance = 0;
						// balance stays 0 when payMethod is null or has six characters or fewer,
						// so any positive amount then counts as more than the balance.
						if (payMethod != null && payMethod.length() > 6) {
							String m = payMethod.replaceAll(",", "");
							// Commas are removed first, then the first six characters and the last
							// one are dropped: "ABCDEF1,234.50Z" becomes "ABCDEF1234.50Z", then
							// "1234.50", which parses as 1234.5.
							balance = Float.parseFloat(m.substring(6, m.length() - 1));
						}

						// Example: walletAmount "100" with a parsed balance of 50 takes this
						// branch, giving light grey text and the disabled wallet icon; an equal
						// balance goes to the else branch.
						if (balance < amount) {
							holder.nameView.setText(payMethod);
							holder.nameView.setTextColor(Color.parseColor("#e0e0e0"));
							holder.iconView.setImageResource(R.drawable.wallet_pay_ion_disable);
						} else {
							SpannableString spanString = new SpannableString(payMethod);
							ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.bt_color));
							// Colors the text from the fourth character up to but not including
							// the last one; payMethod must have at least four characters or
							// setSpan throws.
							spanString.setSpan(span, 3, spanString.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							holder.nameView.setText(spanString);
							holder.iconView.setImageResource(R.drawable.wallet_pay_ion);
						}
					} catch (NumberFormatException e) {
						// If either number fails to parse, the row gets the highlighted text and
						// the wallet icon, as if the balance were enough.
						SpannableString spanString = new SpannableString(payMethod);
						ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.bt_color));
						spanString.setSpan(span, 3, spanString.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						holder.nameView.setText(spanString);
						holder.iconView.setImageResource(R.drawable.wallet_pay_ion);
						e.printStackTrace();
					}

				} else {
					// 没有钱包余额
					holder.iconView.setImageResource(R.drawable.wallet_pay_ion);
					// Without a walletAmount no balance check runs, so the row keeps the #666666
					// text and the enabled wallet icon.
					holder.nameView.setText(payMethod);
				}
			} else {
				// Any other id takes its text straight from payMethod and its icon from
				// setBankIcon, which hides the icon for ids it does not list.
				holder.nameView.setText(payMethod);
				setBankIcon(holder.iconView, bankId == null ? "add" : (String) ((HashMap) items.get(position)).get("bankId"));
			}
		}

		// v is either the recycled row or the newly inflated one, filled the same way in both
		// cases.
		return v;
	}
}
