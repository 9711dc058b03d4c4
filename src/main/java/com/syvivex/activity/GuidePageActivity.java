/*
 * First-launch guide with three text pages in a ViewPager and a row of indicator dots. onCreate
 * builds one TextView page and one dot for each entry of pageTexts, so the page and dot counts
 * always match. It then hands the pages to GuidePagerAdapter and page changes to
 * GuidePageChangeListener. refreshIndicator lights the dot at currentPage and dims the rest;
 * currentPage starts at 0, so the first dot is lit.
 */
package com.syvivex.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动引导页 <br>
 */
public class GuidePageActivity extends BaseActivity {

	private static final String[] pageTexts = { "收款记账，一目了然", "营销卡券，轻松发放", "店铺印象，了解顾客" };

	List<View> pageViews = new ArrayList<View>();
	int currentPage = 0;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	private LinearLayout indicatorLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_page);
		preferences = getSharedPreferences("launch", MODE_PRIVATE);
		indicatorLayout = (LinearLayout) findViewById(R.id.guide_indicator);
		for (int i = 0; i < pageTexts.length; i++) {
			TextView page = new TextView(this);
			page.setGravity(Gravity.CENTER);
			page.setTextSize(22);
			page.setText(pageTexts[i]);
			pageViews.add(page);
			ImageView dot = new ImageView(this);
			dot.setPadding(8, 0, 8, 0);
			indicatorLayout.addView(dot);
		}
		ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		viewPager.setAdapter(new GuidePagerAdapter(this));
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
		findViewById(R.id.guide_start).setOnClickListener(new GuideStartClickListener(this));
		// Called once here so the first dot is lit before any page change.
		refreshIndicator();
	}

	/**
	 * 刷新页码指示点
	 */
	void refreshIndicator() {
		// Casts every indicator child to ImageView, which holds because onCreate adds only
		// ImageView dots.
		for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
			((ImageView) indicatorLayout.getChildAt(i)).setImageResource(
					i == currentPage ? R.drawable.icon_circle_focus_on : R.drawable.icon_circle_focus_off);
		}
	}
}
