/*
 * Backs a list of the activity's bank cards and adds one extra row after the last card. getCount
 * reports cardList.size() + 1. getView builds a card row for each position below the list size and
 * an add-card row for the final position. A card row picks a logo drawable by exact match on the
 * card's bank code and hides the logo when no code matches. It then splits the card's bank info
 * string into a name and a suffix shown after the "尾号" label. Every getView call inflates a new
 * row, so nothing carries over between calls.
 */
package com.syvivex.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class MyCardAdapter extends BaseAdapter {
	/**
	 * Source of cardList, read directly on every call rather than copied, so the adapter always
	 * reflects the list's current contents.
	 */
	final MyCardActivity activity;
	
	MyCardAdapter(MyCardActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {

		// One is added for the add-card row: with three cards the count is 4, positions 0 to 2 are
		// cards and position 3 is the add row.
		return activity.cardList.size() + 1;
	}

	@Override
	public Object getItem(int position) {

		// No item object is exposed; getView fetches card data from cardList by position itself.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Positions below cardList.size() are card rows; the single extra position falls through
		// to the else branch.
		if (position < activity.cardList.size()) {
			view = View.inflate(activity,
					R.layout.activity_mycard_item, null);
			ImageView bankImage = (ImageView) view
					.findViewById(R.id.myCardImageViewBankItem);
			TextView bankName = (TextView) view
					.findViewById(R.id.myCardTextViewBankNameItem);
			TextView userInfo = (TextView) view
					.findViewById(R.id.myCardTextViewUserInfoItem);
			// Each branch pairs one exact code with the drawable named after it and sets the image
			// VISIBLE, the counterpart of the GONE set in the final branch.
			String bankCode = activity.cardList.get(position).getBankCode();
			if (bankCode.equals("01020000")) {
				bankImage.setImageResource(R.drawable.logo01020000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (bankCode.equals("01030000")) {
				bankImage.setImageResource(R.drawable.logo01030000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (bankCode.equals("01040000")) {
				bankImage.setImageResource(R.drawable.logo01040000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (bankCode.equals("01050000")) {
				bankImage.setImageResource(R.drawable.logo01050000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (bankCode.equals("03010000")) {
				bankImage.setImageResource(R.drawable.logo03010000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (bankCode.equals("03020000")) {
				bankImage.setImageResource(R.drawable.logo03020000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (bankCode.equals("03030000")) {
				bankImage.setImageResource(R.drawable.logo03030000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (bankCode.equals("03040000")) {
				bankImage.setImageResource(R.drawable.logo03040000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (bankCode.equals("03080000")) {
				bankImage.setImageResource(R.drawable.logo03080000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (bankCode.equals("03090000")) {
				bankImage.setImageResource(R.drawable.logo03090000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (bankCode.equals("03100000")) {
				bankImage.setImageResource(R.drawable.logo03100000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (bankCode.equals("03130011")) {
				bankImage.setImageResource(R.drawable.logo03130011bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (bankCode.equals("03134402")) {
				bankImage.setImageResource(R.drawable.logo03134402bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (bankCode.equals("04020031")) {
				bankImage.setImageResource(R.drawable.logo04020031bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (bankCode.equals("04030000")) {
				bankImage.setImageResource(R.drawable.logo04030000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (bankCode.equals("03050000")) {
				bankImage.setImageResource(R.drawable.logo03050000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (bankCode.equals("03130031")) {
				bankImage.setImageResource(R.drawable.logo03130031bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (bankCode.equals("03060000")) {
				bankImage.setImageResource(R.drawable.logo03060000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (bankCode.equals("03130032")) {
				bankImage.setImageResource(R.drawable.logo03130032bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (bankCode.equals("03133201")) {
				bankImage.setImageResource(R.drawable.logo03133201bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (bankCode.equals("03133302")) {
				bankImage.setImageResource(R.drawable.logo03133302bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (bankCode.equals("03133301")) {
				bankImage.setImageResource(R.drawable.logo03133301bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (bankCode.equals("03160000")) {
				bankImage.setImageResource(R.drawable.logo03160000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (bankCode.equals("03180000")) {
				bankImage.setImageResource(R.drawable.logo03180000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (bankCode.equals("07813501")) {
				bankImage.setImageResource(R.drawable.logo07813501bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (bankCode.equals("13133307")) {
				bankImage.setImageResource(R.drawable.logo13133307bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (bankCode.equals("31316100")) {
				bankImage.setImageResource(R.drawable.logo31316100bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (bankCode.equals("31326102")) {
				bankImage.setImageResource(R.drawable.logo31326102bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (bankCode.equals("31345200")) {
				bankImage.setImageResource(R.drawable.logo31345200bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (bankCode.equals("31379103")) {
				bankImage.setImageResource(R.drawable.logo31379103bank);
				bankImage.setVisibility(View.VISIBLE);
			}
			else
			{
				// A code with no matching branch hides the image entirely; GONE also removes the
				// space it would take in the layout.
				bankImage.setVisibility(View.GONE);
			}
			// The info string is split at its first "(": the name is everything before it, and the
			// suffix runs from after it up to but not including the last character. For example,
			// "Bank(1234)" gives name "Bank" and user info "尾号1234".
			String info = activity.cardList.get(position).getBankInfo();
			bankName.setText(info.subSequence(0, info.indexOf("(")));
			userInfo.setText("尾号"
					+ info.subSequence(info.indexOf("(") + 1,
							info.length() - 1));
		} else {
			// The trailing position shows the add-card layout, with no data bound to it.
			view = View.inflate(activity,
					R.layout.activity_mycard_addcard_item, null);
		}

		return view;
	}
}
