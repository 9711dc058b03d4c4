/*
 * Marks the chosen bill type, closes the type panel and reloads bills of that type starting from
 * page one.
 */
package com.syvivex.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * 选择账单类型后按该类型重新加载 <br>
 */
class ClassifyClickListener implements AdapterView.OnItemClickListener {

	private final BillActivity activity;

	ClassifyClickListener(BillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Exactly one item ends up with "Y", namely the clicked one. All the others are reset to
		// "N".
		for (int i = 0; i < activity.filterItems.size(); i++) {
			((Map) activity.filterItems.get(i)).put("isSelected", i == position ? "Y" : "N");
		}
		activity.transType = (String) ((Map) activity.filterItems.get(position)).get("transType");
		activity.classifyLayout.setVisibility(View.GONE);
		activity.topArrow.setBackgroundResource(R.drawable.iconaccountoff);
		// The page is reset before loading, so the new type starts from its first page rather than
		// continuing the old type's page count.
		activity.pageNum = 1;
		activity.loadBills();
	}
}
