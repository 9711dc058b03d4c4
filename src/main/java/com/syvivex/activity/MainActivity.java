/*
 * Hosts four tab fragments in main_fgtLyt and shows one at a time, chosen by the bottom radio
 * group. initFragments picks the instances; the wallet tab uses HomeFragment2 or HomeFragment
 * depending on the session role. A checked change maps the pressed button to an index. selectTab
 * then hides every added fragment and adds and shows the chosen one in one transaction. A second
 * back press within two seconds exits the app, and onNewIntent can switch to the mine tab.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.syvivex.account.HomeFragment;
import com.syvivex.account.HomeFragment2;
import com.syvivex.account.MarketingFragment;
import com.syvivex.account.MyInfoFragment;
import com.syvivex.account.SproutImpressionFragment;
import com.syvivex.session.UserSession;
import com.syvivex.utils.AppLogger;

/**
 * 
 * 首页
 *
 */
public class MainActivity extends BaseActivity implements OnCheckedChangeListener {

	private RadioGroup tabGroup;
	private RadioButton walletTab, mineTab, billTab, messageTab;

	/**
	 * Index 0 to 3 of the tab last picked through the radio group; onCreate hands it to selectTab
	 * when state is restored.
	 */
	private int currentTab = 0;

	@Override
	protected void onRequestError() {
		super.onRequestError();
		dismissProgressDialog();
	}

	/**
	 * A fragment is added the first time it is shown and only shown after that, so each one is
	 * added once and keeps its view while hidden.
	 */
	private void showFragment(Fragment showFragment, FragmentTransaction transaction) {
		if (!showFragment.isAdded()) {
			transaction.add(R.id.main_fgtLyt, showFragment);
			transaction.show(showFragment);
		} else {
			transaction.show(showFragment);
		}

	}

	/**
	 * Only fragments already added are hidden; the one to display is added or shown by
	 * showFragment in the same transaction.
	 */
	private void hideAllFragments(FragmentTransaction transaction) {

		if (impressionFragment != null && impressionFragment.isAdded())
			transaction.hide(impressionFragment);

		if (marketingFragment != null && marketingFragment.isAdded())
			transaction.hide(marketingFragment);

		if (walletFragment != null && walletFragment.isAdded())
			transaction.hide(walletFragment);

		if (mineFragment != null && mineFragment.isAdded())
			transaction.hide(mineFragment);

	}

	/**
	 * Static, so the last press time is shared by all instances and outlives recreation of this
	 * activity.
	 */
	private static long lastBackPressTime = 0;

	@Override
	public void onBackPressed() {
		// For example, a press at 10000 ms only toasts; a press at 11500 satisfies 10000 + 2000 >
		// 11500 and exits; a press at 12500 only toasts again.
		if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
			finish();
			AppLogger.getInstance().exitApp();
		} else {
			showToast(this, "再按一次退出程序", 3000);
		}
		lastBackPressTime = System.currentTimeMillis();
	}

	private void setTabSize(RadioButton tab) {
		ViewGroup.LayoutParams layoutParams = tab.getLayoutParams();
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Each tab gets a quarter of screenSizes[0]; for example, 1080 gives 270 per tab.
		layoutParams.width = screenSizes[0] / 4;
		tab.setLayoutParams(layoutParams);
	}

	private void selectTab(int index) {
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		hideAllFragments(trans);

		// Index 0 is wallet, 1 impression, 2 marketing and 3 mine; any other index hides
		// everything and shows nothing.
		switch (index) {
		case 0:
			showFragment(walletFragment, trans);
			break;
		case 1:
			showFragment(impressionFragment, trans);
			break;
		case 2:
			showFragment(marketingFragment, trans);
			break;

		case 3:
			showFragment(mineFragment, trans);
			break;

		default:
			break;
		}

		trans.commit();
	}

	private void setTabSizes() {
		setTabSize(walletTab);
		setTabSize(billTab);
		setTabSize(messageTab);
		setTabSize(mineTab);
	}

	private void initViews() {
		tabGroup = (RadioGroup) findViewById(R.id.main_bottomTab);
		walletTab = (RadioButton) findViewById(R.id.main_wallet);
		billTab = (RadioButton) findViewById(R.id.main_bill);
		messageTab = (RadioButton) findViewById(R.id.main_message);
		mineTab = (RadioButton) findViewById(R.id.main_mine);
		tabGroup.setOnCheckedChangeListener(this);
	}

	private MyInfoFragment mineFragment;
	private Fragment walletFragment;
	private SproutImpressionFragment impressionFragment;
	private MarketingFragment marketingFragment;

	private void initFragments() {
		// 各页签的工厂方法：实例仍挂在上一个首页（已退出登录、尚未销毁）时另建一个
		mineFragment = MyInfoFragment.getInstance();
		// 角色 A 的钱包首页是 HomeFragment2，其他角色是 HomeFragment
		walletFragment = "A".equals(UserSession.getInstance().getRole()) ? HomeFragment2.getInstance() : HomeFragment.getInstance();
		impressionFragment = SproutImpressionFragment.getInstance();
		marketingFragment = MarketingFragment.getInstance();

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

		// Maps each radio button id to its tab index, and records the index before switching.
		switch (checkedId) {
		case R.id.main_wallet:
			currentTab = 0;
			selectTab(0);
			break;
		case R.id.main_bill:
			currentTab = 1;
			selectTab(1);
			break;

		case R.id.main_message:
			currentTab = 2;
			selectTab(2);
			break;

		case R.id.main_mine:
			currentTab = 3;
			selectTab(3);
			break;

		default:
			break;
		}

		trans.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.getInstance().addActivity(this);

		setContentView(R.layout.activity_main);
		initViews();
		// Must run before selectTab below, which reads the fragment fields.
		initFragments();
		setTabSizes();

		// A fresh start always opens the wallet tab.
		if (savedInstanceState == null) {
			selectTab(0);
		} else {
			selectTab(currentTab);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);

		// The index defaults to 0 when the extra is absent; only index 3 acts. Checking mineTab
		// fires onCheckedChanged, which selects tab 3.
		if (intent != null && intent.getIntExtra("tabIndex", 0) == 3) {
			mineTab.setChecked(true);
		}

	}
}
