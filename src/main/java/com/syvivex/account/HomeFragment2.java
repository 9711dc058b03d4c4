/*
 * Runs the wallet home screen. It inflates the layout, sends every tappable view to onClick, and
 * fills an image carousel, an asset summary, a message ticker, one financing card and one
 * crowdfunding card from two server calls. Each resume sends queryNewAdsPicture (request code 62);
 * handleAdsResponse may replace the carousel cached in the adv_data preferences and then sends
 * queryRfIndex (code 48), whose reply handleResponse spreads across the cards. bindViews must fill
 * the view fields before initBanner, loadAdsPictures or any response handler uses them, and the
 * product clicks read the first entry of the lists that handleResponse fills. A single-thread
 * scheduler, started in initBanner and shut down in onDestroyView, drives carousel paging in the
 * background.
 */
package com.syvivex.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.syvivex.activity.AccountRestActivity;
import com.syvivex.activity.BarCodePayActivity;
import com.syvivex.activity.BillActivity;
import com.syvivex.activity.CommodityDetailsActivity;
import com.syvivex.activity.CommodityListActivity;
import com.syvivex.activity.CrowdFundingDetailActivity;
import com.syvivex.activity.FinancingInfoActivity;
import com.syvivex.activity.MainActivity;
import com.syvivex.activity.MessageActivity;
import com.syvivex.activity.MobileRechargeActivity2;
import com.syvivex.activity.MyTreasureDetailActivity;
import com.syvivex.activity.R;
import com.syvivex.activity.RealNameActivity;
import com.syvivex.activity.SetTradePassWordActivity;
import com.syvivex.activity.ShowInstalmentsActivity;
import com.syvivex.activity.WalletFinacingBuyActivity;
import com.syvivex.activity.WebviewActivity;
import com.syvivex.butler.MhButlerActivity;
import com.syvivex.common.AdPicture;
import com.syvivex.common.ImageLoader;
import com.syvivex.credit_card.CreditCardRepayment;
import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.red_packets.MyRedpackets;
import com.syvivex.red_packets.RedpacketsList;
import com.syvivex.session.UserSession;
import com.syvivex.swipcodewithcamera.SwipCodeWithCameraActivity;
import com.syvivex.utils.AmountFormatter;
import com.syvivex.utils.DebugLog;
import com.syvivex.utils.ScreenMetrics;
import com.syvivex.utils.PreferenceStore;
import com.syvivex.view.RedPacketDialog;
import com.syvivex.view.RoundProgressBarWidthNumber;
import com.syvivex.view.TimerTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick method serves every view registered in bindViews and the two images of the
 * red-packet dialog, choosing the action by view id; the OnItemClickListener method has an empty
 * body.
 */
public class HomeFragment2 extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageView fragment_home_message;// 消息图标
	private ImageView communityServicesIcon;
	private ImageView goodsPic1;
	private ImageView goodsPic2;
	private ImageView goodsPic3;
	private LinearLayout fragment_home_mobilerechargeLinear;// 手机充值
	private LinearLayout fragment_home_creditcardLinear;// 信用卡还款
	private LinearLayout fragment_home_accountLinear;// 交易记录
	private RelativeLayout accountinfoLinear_saoma;// 扫一扫
	private RelativeLayout accountinfoLinear_fukuan;// 付款
	private ImageView homeImageViewEye;//眼睛
	private ImageView home_fresh_home;
	private ImageView home_consumption;

	private LinearLayout financingLayout;
	private Button financingBuyButton;
	private TimerTextView financingTimer;
	private RoundProgressBarWidthNumber profitProgressBar;

	private TextView wallet_t_name;
	private TextView wallet_t_earning;
	private TextView wallet_t_time;

	private LinearLayout wallet_counttime_Linear;
	private TextView wallet_countdown_text;
	private LinearLayout home_weizhang;
	private LinearLayout  home_redpacket;
	private RelativeLayout homeRelativeLayoutMarquee;
	private ImageView homeImageViewClose;
	private TextView testMarqueeTextView;
	private ImageView messageIcon;
	private TextView messageNumText;
	private RelativeLayout homeRelativieLayoutMessage;

	/**
	 * Subdirectory name passed to StorageUtils.getOwnCacheDirectory for the disk image cache;
	 * because it is public static, every instance uses the same folder.
	 */
	public static String imageCacheDirName = "imageloader/Cache";
	/**
	 * Static and shared across instances. loadAdsPictures clears it on each full parse and refills
	 * it only from entries whose adsType is "12"; the carousel itself uses adsPictures.
	 */
	public static List<AdPicture> bannerPictures = new ArrayList<AdPicture>();

	private LinearLayout accountinfoLinear;//账户信息
	private TextView wallete_totalassets;//钱包总额
	private TextView wallet_totalIncome;//累计收益

	//轮播图相关
	ViewPager vp;
	/**
	 * Set to the host activity in onCreate, onCreateView and onActivityCreated; every view, dialog
	 * and intent built here uses it.
	 */
	Context context;
	BannerHandler bannerHandler;
	private LinearLayout jinducircelLinear;// 进度点
	List<ImageView> indicatorViews;// 指示器
	/**
	 * adsViews, adsPictures and indicatorViews are meant to grow together: loadAdsPictures adds
	 * one page view and one indicator dot for each picture, including the single placeholder
	 * cases.
	 */
	List<View> adsViews= new ArrayList<View>();// 轮播图view
	/**
	 * Reset to 0 by handleAdsResponse whenever new carousel data replace the old pages.
	 */
	int currentPage = 0;

	List<AdPicture> adsPictures = new ArrayList<AdPicture>();
	/**
	 * handleResponse clears both lists and adds at most one map to each, so the click and bind
	 * code reads index 0 only.
	 */
	private List productList = new ArrayList();
	private List crowdfundingList= new ArrayList();
	/**
	 * Version tag taken from the cached carousel JSON; handleAdsResponse compares the server's
	 * imageVersion with it to decide whether to rebuild the pages.
	 */
	private String imageVersion;//轮播图版本号

	ImageView crowdfundingImage;
	private ImageView redPacketImageViewMain;
	private boolean isHaveRed =false;//是否有红包，默认没有
	/**
	 * Stays true until the first successful queryRfIndex reply has been handled, so the red-packet
	 * dialog pops up at most once per instance.
	 */
	private boolean isFirst=true;//第一次加载
	private String messageCount ="";//消息数量
	/**
	 * Once the user closes the ticker, bindMessages no longer makes it visible again for the life
	 * of this instance.
	 */
	private boolean isCloseBanner = false;//是否关闭广告条
	/**
	 * Read from the adv_data store in initBanner, defaulting to true, and written back each time
	 * updateAssetVisibility runs.
	 */
	private boolean isShowAsset;//是否显示资产
	private String totalAssets = "";//总资产
	private String totalProfit = "";//总收益

	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private DisplayImageOptions options;
	private BannerPagerAdapter bannerAdapter;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Preferences named adv_data, holding adv_info (the cached carousel reply) and isShowAsset;
	 * created in initBanner, so it is null until the first view has been built.
	 */
	private PreferenceStore store;
	/**
	 * Copied from isBudManagerFlag in the queryRfIndex reply. "Y" sends the community-services tap
	 * to MhButlerActivity; any other value, including null, opens a web page instead.
	 */
	private String budManagerFlag;
	private ProgressBar crowdfundingProgressBar;
	private TextView crowdfundingProductName,crowdfundingRate,crowdfundingTimeLimit;
	private ImageView crowdfundingStat;
	private LinearLayout crowdfundingLayout;

	RedPacketDialog redPacketDialog;
	private static HomeFragment2 instance;

	/**
	 * Returns the cached instance only while it exists and is not added to an activity; when it is
	 * null or already added, a new fragment is created and replaces it in the static field.
	 */
	public static HomeFragment2 getInstance() {
		if (instance == null || instance.isAdded()) {
			instance = new HomeFragment2();
		}
		return instance;
	}

	/**
	 * Builds the five name/value pairs for queryNewAdsPicture, shows a progress dialog and posts
	 * with request code 62. onRequestSuccess sends code 62 to handleAdsResponse, and both the
	 * success and the error path dismiss the dialog.
	 */
	private void requestAdsPictures() {

		//请求轮播图片数据
		String[][] params = new String[5][2];
		params[0][0] = "merId";
		params[0][1] = UserSession.getInstance().getMerId();
		params[1][0] = "appPlatform";
		params[1][1] = "01";
		params[2][0] = "imageWidth";
		// ScreenMetrics.getScreenInfo returns a map, and the cast assumes its screenWidth entry is
		// an Integer; the width goes out as decimal text and also feeds the check value below.
		params[2][1] = ((Integer) ScreenMetrics.getScreenInfo(context).get("screenWidth")).toString();

		params[3][0] = "appVersion";
		params[3][1] = getAppVersionName();
		params[4][0] = "chkValue";
		// The check value is the MD5 of merId + appPlatform + imageWidth + sign key,
		// upper-cased. appVersion is not part of it, and the order of the parts must stay as
		// written.
		params[4][1] = md5(params[0][1] + params[1][1] + params[2][1]
				+ UserSession.getInstance().getSignKey()).toUpperCase();
		String jsonParams = buildJsonParams(params);
		showProgressDialog("正在获取数据，请稍候", false);
		sendHttpRequest("queryNewAdsPicture", ApiConfig.SERVER_URL, jsonParams, "post", null, 62,
				20 * 1000, context);
	}

	/**
	 * Called only from handleAdsResponse, so it always follows a carousel reply. It posts
	 * queryRfIndex with code 48 and shows no progress dialog of its own; onRequestSuccess hands
	 * the reply to handleResponse.
	 */
	private void requestRfIndex() {
		int[] screenSize = getScreenSize();
		// 屏幕宽度补足为四位
		String widthCode = screenSize[0] < 1000 && screenSize[0] >= 100 ? "0" + screenSize[0]
				: screenSize[0] < 100 ? "00" + screenSize[0] : "" + screenSize[0];
		String[][] params = new String[4][2];
		params[0][0] = "merId";
		params[0][1] = UserSession.getInstance().getMerId();
		params[1][0] = "usrMp";
		params[1][1] = UserSession.getInstance().getUsrMp();
		params[2][0] = "gfPictureName";
		// With the padded widthCode, a 720-pixel screen gives "0720" and the name "0010720"; 1080
		// stays "1080", giving "0011080"; and a width of 50 becomes "0050".
		params[2][1] = "001" + widthCode;
		params[3][0] = "chkValue";
		// Same signing scheme as requestAdsPictures: the md5 helper over the three values in
		// parameter order plus the session sign key, upper-cased. Changing any value or their
		// order changes the check value.
		params[3][1] = md5(params[0][1] + params[1][1] + params[2][1]
				+ UserSession.getInstance().getSignKey()).toUpperCase();
		String jsonParams = buildJsonParams(params);
		sendHttpRequest("queryRfIndex", ApiConfig.SERVER_URL, jsonParams, "post", null, 48,
				20 * 1000, context);
	}

	/**
	 * Must run after bindViews, because it sets the adapter on vp and loadAdsPictures fills
	 * jinducircelLinear. The loader is configured, and indicatorViews, options and the adapter are
	 * created, before loadAdsPictures uses them; the scroller starts last. Each new view is first
	 * filled from the cached adv_info, before any network reply arrives.
	 */
	private void initBanner() {

		store = new PreferenceStore(context, "adv_data");
		isShowAsset = store.getBoolean("isShowAsset", true);
		initImageLoader();
		indicatorViews = new ArrayList<ImageView>();
		//初始化广告
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

		// Options for each carousel image: the bnner drawable is shown while loading, for an empty
		// URL and on failure. RGB_565 stores two bytes per pixel instead of ARGB_8888's four, and
		// EXACTLY scales the decoded bitmap to the target size.
		options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bnner)
		.showImageForEmptyUri(R.drawable.bnner)
		.showImageOnFail(R.drawable.bnner)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
		.build();
		
		// The adapter and the page-change listener both receive this fragment. Every later change
		// to adsViews is followed by notifyDataSetChanged, so the pager asks the adapter for its
		// pages again.
		bannerAdapter = new BannerPagerAdapter(this);
		vp.setAdapter(bannerAdapter);
		vp.setOnPageChangeListener(new BannerPageChangeListener(this));
		loadAdsPictures();
		startBannerScroll();
	}
	
	/**
	 * Applies the loader configuration process-wide. Must run before imageLoader.displayImage(...) is called
	 * in loadAdsPictures.
	 */
	private void initImageLoader() {
	    //程序的内存缓存，这里设置为12MB
	    int memoryCacheSize = 1024 * 1024 * 12;
	    //获取缓存文件夹
	    File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(context,
	            imageCacheDirName);

	    // Defaults apply only to displayImage calls that pass no options of their own; the
	    // carousel passes options, so its placeholder and scaling settings come from there.
	    DisplayImageOptions defaultOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
	            .cacheInMemory(true)
	            .cacheOnDisk(true)
	            .build();

	    // ImageLoader.getInstance() is a process-wide singleton, and the library ignores init on
	    // an already-initialized loader, so only the first configuration in the process takes
	    // effect. Three worker threads take queued tasks newest first (LIFO), and memory caching
	    // uses an LRU of memoryCacheSize bytes.
	    com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(
	            context).defaultDisplayImageOptions(defaultOptions)
	            .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(memoryCacheSize))
	            .memoryCacheSize(memoryCacheSize)
	            .diskCacheSize(33554432)
	            .diskCacheFileCount(100)
	            .diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir))
	            .threadPoolSize(3)
	            .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO).build();

	    //初始化这个配置
	    com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(configuration);
	}

	//获取轮播图片
	private void loadAdsPictures() {

		// Rebuilds the pages only from the adv_info JSON in the adv_data store, never from the
		// network directly. The dot container and both lists are emptied first so that a rebuild
		// does not append to old pages.
		jinducircelLinear.removeAllViews();
		adsPictures.clear();
		adsViews.clear();
		//解析轮播图片数据
		if(store.getString("adv_info")==null||store.getString("adv_info").length()==0){

			// Nothing is cached yet: one page with the bnner background and one dot are added,
			// paired with an empty AdPicture so the three collections keep the same length.
			ImageView iv = new ImageView(context);
			iv.setBackgroundResource(R.drawable.bnner);
			adsViews.add(iv);
			ImageView indicatorView = new ImageView(context);
			LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			indicatorParams.leftMargin = 10;
			indicatorParams.rightMargin = 10;
			jinducircelLinear.addView(indicatorView, indicatorParams);
			indicatorViews.add(indicatorView);
			AdPicture picture1 = new AdPicture();
			adsPictures.add(picture1);
			
			bannerAdapter.notifyDataSetChanged();	
			
		}else{
			try {
				JSONObject jsonObject = new JSONObject(store.getString("adv_info"));

				// optString with a null fallback leaves imageVersion null when the key is missing,
				// so any non-null version from the server counts as different and triggers a
				// rebuild.
				imageVersion=jsonObject.optString("imageVersion",null);

				// An empty array returns here with the lists already cleared and no placeholder
				// added. A missing key yields "", which fails to parse as an array and falls to
				// the catch placeholder below.
				JSONArray tt_jsonArray= new JSONArray(jsonObject.optString("adsPictureInfoList", ""));
				if(tt_jsonArray==null||tt_jsonArray.length()<=0){
					return;
				}
				JSONArray adsPictureInfoJsonArray= new JSONArray(jsonObject.optString("adsPictureInfoList", ""));
				if(adsPictureInfoJsonArray==null||adsPictureInfoJsonArray.length()<=0){
					ImageView iv = new ImageView(context);
					iv.setImageResource(R.drawable.bnner);
					adsViews.add(iv);
					ImageView indicatorView = new ImageView(context);
					LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					indicatorParams.leftMargin = 10;
					indicatorParams.rightMargin = 10;
					jinducircelLinear.addView(indicatorView, indicatorParams);
					indicatorViews.add(indicatorView);
					AdPicture picture1 = new AdPicture();
					adsPictures.add(picture1);
					bannerAdapter.notifyDataSetChanged();
					
				}else{
					for (int i = 0; i < adsPictureInfoJsonArray.length(); i++) {
						JSONObject ads=adsPictureInfoJsonArray.getJSONObject(i);
						// Entries whose adsType is "01" supply the carousel pages; each item of
						// their pictureInfoList adds its imageUrl and chickImageUrl in array
						// order. An entry without adsType makes equals throw on null, which ends
						// in the catch below.
						if(ads.opt("adsType").equals("01")){
							//获取滚动图片list
							JSONArray pictureInfoList=new JSONArray(ads.opt("pictureInfoList").toString());
							if(pictureInfoList.length()>0){
								for(int k=0;k<pictureInfoList.length();k++){
									JSONObject picinfo=pictureInfoList.getJSONObject(k);
									final AdPicture picture = new AdPicture();
									picture.setImageUrl(picinfo.optString("imageUrl"));
									picture.setChickImageUrl(picinfo.optString("chickImageUrl"));
									adsPictures.add(picture);
								}
							}
						}
					}

					// Clearing the static list here also empties it for any other code that holds
					// it; it is then refilled, in the same shape, from entries whose adsType is
					// "12".
					bannerPictures.clear();
					for (int i = 0; i < adsPictureInfoJsonArray.length(); i++) {
						JSONObject ads=adsPictureInfoJsonArray.getJSONObject(i);
						if(ads.opt("adsType").equals("12")){
							//获取滚动图片list
							JSONArray pictureInfoList=new JSONArray(ads.opt("pictureInfoList").toString());
							if(pictureInfoList.length()>0){
								for(int k=0;k<pictureInfoList.length();k++){
									JSONObject picinfo=pictureInfoList.getJSONObject(k);
									final AdPicture picture = new AdPicture();
									picture.setImageUrl(picinfo.optString("imageUrl"));
									picture.setChickImageUrl(picinfo.optString("chickImageUrl"));
									bannerPictures.add(picture);
								}
							}
						}
					}

					// Adds one ImageView and one dot for each carousel picture, in order.
					// displayImage loads asynchronously and shows the bnner drawable until the
					// image arrives or if it fails, so the view can be added to the pager at once.
					for (int i = 0; i < adsPictures.size(); i++) {
						ImageView iv = new ImageView(context);
						DebugLog.log(adsPictures.get(i).getImageUrl()+"22222");
						imageLoader.displayImage(adsPictures.get(i).getImageUrl(), iv,options);
						iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
						adsViews.add(iv);
						ImageView indicatorView = new ImageView(context);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.leftMargin = 10;
						params.rightMargin = 10;
						jinducircelLinear.addView(indicatorView, params);
						indicatorViews.add(indicatorView);
					}
					bannerAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
					// Any parse or type failure above ends here and adds one placeholder page, one
					// dot and one empty AdPicture.
					ImageView iv = new ImageView(context);
					iv.setImageResource(R.drawable.bnner);
					adsViews.add(iv);
					ImageView indicatorView = new ImageView(context);
					LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					indicatorParams.leftMargin = 10;
					indicatorParams.rightMargin = 10;
					jinducircelLinear.addView(indicatorView, indicatorParams);
					indicatorViews.add(indicatorView);
					AdPicture picture1 = new AdPicture();
					adsPictures.add(picture1);
					bannerAdapter.notifyDataSetChanged();}
			}
		}

	/**
	 * Called from initBanner each time a view is created; the shutdown in onDestroyView is the
	 * matching stop.
	 */
	private void startBannerScroll() {

		// Advances the banner every 5 seconds after a first 5-second delay, on a background
		// thread. A view made again (a new login) replaces the scroller of the last one.
		if (scheduledExecutorService != null) scheduledExecutorService.shutdown();
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new BannerAutoScroller(this), 5, 5, TimeUnit.SECONDS);

	}

	/**
	 * Returns the percentage already sold, truncated toward zero: (full - surplus) * 100 / full.
	 * For surplusAmt "2500" and fullAmt "10000" this gives 7500 * 100 / 10000 = 75; for a surplus
	 * of "9999.5" it gives 0.005, which truncates to 0. Any parse failure, a null string included,
	 * returns 0.
	 */
	private int calcProgress(String surplusAmt, String fullAmt) {
		int progress = 0;
		try {
			double surplus = Double.parseDouble(surplusAmt);
			double full = Double.parseDouble(fullAmt);
			double percent = (full-surplus)*100/full;
			progress = (int) (percent);
		} catch (Exception e) {
		}
		return progress;
	}


	/**
	 * Returns true when the action must be blocked, after showing the matching prompt. Real-name
	 * verification is checked before the trade password, so at most one dialog appears. The codes
	 * 13 and 14 passed to showConfirmDialog are the ones onCancel switches on.
	 */
	private boolean checkAuthRequired(boolean needRealName,
									  boolean needTradePwd) {
		boolean result = false;
		if (needRealName && !UserSession.getInstance().isVerified()) {
			showConfirmDialog(context, "该操作前必须先实名认证！",
					"提示", 13, "取消", "去实名", false);
			result =true;
		} else if (needTradePwd && !UserSession.getInstance().isTransPwdSet()) {
			showConfirmDialog(context, "该操作前必须先设置交易密码！",
					"提示", 14, "取消", "去设置", false);
			result =true;
		}
			return result;
	}


	/**
	 * Sets context before inflating so that bindViews and initBanner can build views from it;
	 * every call makes a fresh view, image options, adapter and scroller.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		context=getActivity();
		View v = inflater.inflate(R.layout.fragment_home_wallet, container, false);
		//绑定数据
		bindViews(v);

		initBanner();
		return v;
	}

	/**
	 * Handles the dialog codes used by checkAuthRequired and by the community-services case: 13
	 * opens RealNameActivity and 14 opens SetTradePassWordActivity; any other code does nothing.
	 */
	@Override
	public void onCancel(int requestCode) {
		Intent i = null;
		switch (requestCode) {
			case 13:
				// 实名
				i = new Intent(context, RealNameActivity.class);
				startActivity(i);
				break;
			case 14:
				// 设置交易密码
				i = new Intent(context,
						SetTradePassWordActivity.class);
				startActivity(i);
				break;

			default:
				break;
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=getActivity();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context=getActivity();
		bannerHandler = new BannerHandler(this,this);
	}


	/**
	 * Every resume requests carousel data again, and that reply chains queryRfIndex, so balances,
	 * products and messages refresh each time the screen comes back.
	 */
	@Override
	public void onResume() {
		super.onResume();
		//获取轮播图广告
		requestAdsPictures();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the scheduler created by startBannerScroll; initBanner must have run first, or the
		// field is still null.
		scheduledExecutorService.shutdown();
	}

	/**
	 * Shows totalAssets and totalProfit as stored from the last queryRfIndex reply, or masks both
	 * with four asterisks, and switches the eye icon to match. The choice is saved under
	 * isShowAsset so that the next view restores it.
	 */
	private void updateAssetVisibility(boolean isVisible) {
		if (isVisible) {
			homeImageViewEye.setImageResource(R.drawable.icon_eyeopen);
			wallete_totalassets.setText(totalAssets);
			wallet_totalIncome.setText(totalProfit);
		} else {
			homeImageViewEye.setImageResource(R.drawable.icon_eyeclose);
			wallete_totalassets.setText("****");
			wallet_totalIncome.setText("****");
		}

		store.putBoolean("isShowAsset", isVisible);
	}

	/**
	 * Looks up each view and registers this fragment as its click listener. onClick chooses by the
	 * same ids, so a new clickable view needs both a lookup here and a case there.
	 */
	private void bindViews(View v) {
	
		home_weizhang=(LinearLayout)v.findViewById(R.id.home_weizhang);
		fragment_home_mobilerechargeLinear = (LinearLayout) v
				.findViewById(R.id.fragment_home_mobilerechargeLinear);// 手机充值
		fragment_home_creditcardLinear = (LinearLayout) v
				.findViewById(R.id.fragment_home_creditcardLinear);// 信用卡还款
		home_redpacket=(LinearLayout)v.findViewById(R.id.home_redpacket);
		home_fresh_home = (ImageView) v.findViewById(R.id.home_fresh_home);
		home_consumption = (ImageView) v.findViewById(R.id.home_consumption);
		fragment_home_message = (ImageView) v
				.findViewById(R.id.fragment_home_message);

		fragment_home_accountLinear = (LinearLayout) v
				.findViewById(R.id.fragment_home_accountLinear);
		accountinfoLinear_fukuan = (RelativeLayout) v
				.findViewById(R.id.wallet_accountinfoLinear_fukuan);// 付款
		accountinfoLinear_saoma = (RelativeLayout) v
				.findViewById(R.id.wallet_accountinfoLinear_saoma);// 扫码
		fragment_home_message.setOnClickListener(this);
		fragment_home_accountLinear.setOnClickListener(this);
		home_fresh_home.setOnClickListener(this);
		home_consumption.setOnClickListener(this);
		fragment_home_mobilerechargeLinear.setOnClickListener(this);
		home_weizhang.setOnClickListener(this);
		fragment_home_creditcardLinear.setOnClickListener(this);
		home_redpacket.setOnClickListener(this);
		accountinfoLinear_fukuan.setOnClickListener(this);
		accountinfoLinear_saoma.setOnClickListener(this);

		wallete_totalassets = (TextView) v
				.findViewById(R.id.wallete_totalassets);
		wallet_totalIncome = (TextView) v
				.findViewById(R.id.wallet_totalIncome);
		accountinfoLinear = (LinearLayout) v
				.findViewById(R.id.wallet_accountinfoLinear);// 钱包账户信息
		jinducircelLinear = (LinearLayout) v
				.findViewById(R.id.jinducircelLinear);// 进度点
		vp = (ViewPager) v.findViewById(R.id.vp);
		accountinfoLinear.setOnClickListener(this);

		redPacketImageViewMain=(ImageView)v.findViewById(R.id.redpacketImageViewMain);
		redPacketImageViewMain.setOnClickListener(this);
		goodsPic1=(ImageView)v.findViewById(R.id.goods_pic1);
		goodsPic2=(ImageView)v.findViewById(R.id.goods_pic2);
		goodsPic3=(ImageView)v.findViewById(R.id.goods_pic3);
		goodsPic1.setOnClickListener(this);
		goodsPic2.setOnClickListener(this);
		goodsPic3.setOnClickListener(this);
		communityServicesIcon = (ImageView)v.findViewById(R.id.home_community_services);
		communityServicesIcon.setOnClickListener(this);
		// Stays disabled until handleResponse has stored budManagerFlag and enables it, so a tap
		// can only act on a flag read from a reply.
		communityServicesIcon.setEnabled(false);
		homeImageViewClose=(ImageView)v.findViewById(R.id.homeImageViewClose);
		homeImageViewClose.setOnClickListener(this);
		testMarqueeTextView=(TextView)v.findViewById(R.id.testMarqueeTextView);
		homeRelativieLayoutMessage=(RelativeLayout)v.findViewById(R.id.homeRelativieLayoutMessage);
		messageIcon=(ImageView)v.findViewById(R.id.homeTextViewMessageIcon);
		messageNumText=(TextView)v.findViewById(R.id.homeTextViewMessageNum);

		homeRelativeLayoutMarquee=(RelativeLayout)v.findViewById(R.id.homeRelativeLayoutMarquee);
		homeRelativeLayoutMarquee.setOnClickListener(this);

		homeImageViewEye=(ImageView)v.findViewById(R.id.homeImageViewEye);
		homeImageViewEye.setOnClickListener(this);

		// 理财产品
		financingLayout=(LinearLayout)v.findViewById(R.id.wallet_finacing_listitem_Linear);
		financingBuyButton=(Button)v.findViewById(R.id.wallet_finacinglistitem_Button);
		financingTimer=(TimerTextView)v.findViewById(R.id.wallet_finacinglistitem_descrip);
		profitProgressBar=(RoundProgressBarWidthNumber)v.findViewById(R.id.wallet_finacinglistitem_progress);
		wallet_t_name=(TextView)v.findViewById(R.id.wallet_finacinglistitem_proname);
		wallet_t_time=(TextView)v.findViewById(R.id.wallet_finacinglistitem_timelimit);
		wallet_t_earning=(TextView)v.findViewById(R.id.wallet_finacinglistitem_yield);
		wallet_counttime_Linear=(LinearLayout)v.findViewById(R.id.wallet_finacinglistitem_balancetimeLinear);
		wallet_countdown_text=(TextView)v.findViewById(R.id.wallet_finacinglistitem_timetDesc);
		financingLayout.setOnClickListener(this);
		financingBuyButton.setOnClickListener(this);
		// 众筹产品
		crowdfundingLayout=(LinearLayout)v.findViewById(R.id.home_fragment_crodfunding);
		crowdfundingImage=(ImageView)v.findViewById(R.id.crowdfundingItemImageViewName);
		crowdfundingProductName=(TextView)v.findViewById(R.id.crowdfundingItemTextViewName);
		crowdfundingRate=(TextView)v.findViewById(R.id.crowdfundingItemTextViewNum3);
		crowdfundingTimeLimit=(TextView)v.findViewById(R.id.crowdfundingItemTextViewDays);
		crowdfundingProgressBar=(ProgressBar)v.findViewById(R.id.crowdfundingItem_progressBar1);
		crowdfundingStat=(ImageView)v.findViewById(R.id.crowdfundingItem_state);
		crowdfundingLayout.setOnClickListener(this);

	}

	@Override
	public void onRequestSuccess(HashMap map, int requestCode) {

		// Dismisses the dialog from requestAdsPictures, then sends code 62 to handleAdsResponse
		// and every other code (here queryRfIndex's 48) to handleResponse.
		dismissProgressDialog();
		if(requestCode == 62){
			DebugLog.log(map.toString()+"1111111111");
			handleAdsResponse(map);
		}else {
			handleResponse(map);
		}

	}

	// 处理轮播图片数据
	private void handleAdsResponse(HashMap map) {
		// Rebuilds the carousel only for a successful reply whose imageVersion is non-null,
		// differs from the cached one and comes with a non-empty adsPictureInfoList; with cached
		// "3", a server "4" rebuilds and a server "3" keeps the current pages.
		HashMap<String, String> hashMap = map;
		if (hashMap.containsKey("transStat")
				&& "S".equals(hashMap.get("transStat"))) {

			DebugLog.log(
					"nativeAdvVersion:" + imageVersion
							+ ";" + hashMap.get("imageVersion"));
			if (hashMap.get("imageVersion") != null
					&& !hashMap.get("imageVersion").equals(
					imageVersion)) {
				try {
					JSONArray imageArray = new JSONArray((String) hashMap.get("adsPictureInfoList"));
					int length = imageArray.length();
					if (length > 0) {
						adsPictures.clear();
						// The reply is saved to adv_info before loadAdsPictures runs, because that
						// method reads only from the store; swapping the two lines would rebuild
						// the pages from the old data.
						store.putString("adv_info",hashMap.toString());
						adsViews.clear();
						indicatorViews.clear();
						loadAdsPictures();
						// Reset after the rebuild so that paging starts again from the first
						// picture.
						currentPage = 0;
						bannerAdapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
				}
			}
		}
		// Reached on every path through this method, so the account data request always follows
		// the carousel reply.
		requestRfIndex();
	}

	@Override
	protected void onRequestError() {
	super.onRequestError();
	dismissProgressDialog();
	}

	@Override
	public void onClick(View v) {

		Intent intent;
		switch (v.getId()){

			case R.id.wallet_finacing_listitem_Linear:
				intent = new Intent();
				// The two financing cases read productList.get(0). handleResponse shows the card
				// only after adding that entry through bindFinancingProduct, and hides it when the
				// product list is empty.
				intent.putExtra("name", (String)((HashMap)productList.get(0)).get("productName"));
				intent.putExtra("state", (String)((HashMap)productList.get(0)).get("stat"));
				intent.putExtra("productSeq", (String)((HashMap)productList.get(0)).get("productSeq"));

				intent.putExtra("unbuy",true);
				intent.setClass(context, MyTreasureDetailActivity.class);
				startActivity(intent);
				break;
			case R.id.wallet_finacinglistitem_Button:

				intent = new Intent();
				intent.putExtra("unbuy",true);
				intent.putExtra("proName",(String)((HashMap)productList.get(0)).get("productName"));
				intent.putExtra("usrProfitRate", (String)((HashMap)productList.get(0)).get("usrProfitRate"));
				intent.putExtra("days", (String)((HashMap)productList.get(0)).get("timeLimit"));
				intent.putExtra("productSeq", (String)((HashMap)productList.get(0)).get("productSeq"));
				intent.putExtra("examSeq", (String)((HashMap)productList.get(0)).get("examSeq"));

				// A productSource of "02" opens FinancingInfoActivity; any other or missing source
				// opens WalletFinacingBuyActivity. Both receive the same extras.
				if(((HashMap)productList.get(0)).get("productSource")!=null&&
						"02".equals((String)((HashMap)productList.get(0)).get("productSource"))){
					intent.setClass(context, FinancingInfoActivity.class);
				}else {
					intent.setClass(context, WalletFinacingBuyActivity.class);
				}
				startActivity(intent);
				break;
			case R.id.fragment_home_accountLinear:
				intent = new Intent();
				intent.setClass(context, BillActivity.class);
				startActivity(intent);
				break;
			case R.id.fragment_home_message:
				intent = new Intent();
				intent.setClass(context, MessageActivity.class);
				startActivity(intent);
				break;
			case R.id.homeImageViewEye://眼睛
				// Flips the saved choice; updateAssetVisibility both redraws the figures and
				// stores the new value.
				isShowAsset = !isShowAsset;
				updateAssetVisibility(isShowAsset);
				break;
			case R.id.wallet_accountinfoLinear://查看更多钱包信息
				intent = new Intent();
				intent.setClass(context, AccountRestActivity.class);
				startActivity(intent);
				break;
			case R.id.wallet_accountinfoLinear_fukuan://付款
				// Payment needs both real-name verification and a trade password; the intent is
				// built only when checkAuthRequired returns false.
				if (!checkAuthRequired(true, true)) {
					intent = new Intent();
					intent.setClass(context, BarCodePayActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.wallet_accountinfoLinear_saoma://扫码

				intent = new Intent();
				intent.setClass(context, SwipCodeWithCameraActivity.class);
				startActivity(intent);

				break;
			case R.id.fragment_home_mobilerechargeLinear://手机充值
				startActivity(new Intent(context, MobileRechargeActivity2.class));
				break;
			case R.id.fragment_home_creditcardLinear://信用卡还款
				intent=new Intent();
				intent.setClass(context, CreditCardRepayment.class);
				startActivity(intent);
				break;
			case R.id.home_weizhang:
				showTrafficFineDialog();
				break;
			case R.id.home_redpacket:
				startActivity(new Intent(context,MyRedpackets.class));
				break;
			case R.id.home_community_services:
				// Checks only real-name status and uses code 13, so the dialog's onCancel path
				// opens RealNameActivity.
				if(!UserSession.getInstance().isVerified()){

					showConfirmDialog(getActivity(), "该操作前必须先实名认证！", "提示", 13,
							"取消", "去实名", false);

				}else {
					Intent sintent = new Intent();
					if ( ("Y".equals(budManagerFlag))) {
						sintent.setClass(context, MhButlerActivity.class);
					}else {
						// For example, a merId of "M1" and a usrMp of "U1" produce
						// COMMUNITY_SERVICE_URL + "?merId=M1&usrMp=U1", which WebviewActivity
						// receives as its url extra.
						sintent.putExtra("url", ApiConfig.COMMUNITY_SERVICE_URL+'?'
								+ "merId"
								+ '='
								+ UserSession.getInstance().getMerId()
								+ '&' + "usrMp" + '='
								+ UserSession.getInstance().getUsrMp());

						sintent.setClass(context, WebviewActivity.class);
					}
					startActivity(sintent);
				}
				break;
			case R.id.home_fresh_home:
				intent = new Intent();
				intent.putExtra("isFreshFruitType", true);
				intent.setClass(context, CommodityListActivity.class);
				startActivity(intent);
				break;
			case R.id.home_consumption:
				intent = new Intent();
				intent.setClass(context, ShowInstalmentsActivity.class);
				startActivity(intent);
				break;

			case R.id.home_fragment_crodfunding:
				Intent intentcrodfunding = new Intent(context,CrowdFundingDetailActivity.class);
				// Copies fields of the first crowdfunding map. handleResponse makes the card
				// visible only when queryGfProductListResults has an entry, and hides it when the
				// list is empty.
				intentcrodfunding.putExtra("batch", (String) ((Map)crowdfundingList.get(0)).get("batch"));
				intentcrodfunding.putExtra("productSeq", (String) ((Map)crowdfundingList.get(0)).get("productSeq"));
				intentcrodfunding.putExtra("imagePath", (String) ((Map)crowdfundingList.get(0)).get("imagePath"));
				intentcrodfunding.putExtra("productName", (String) ((Map)crowdfundingList.get(0)).get("productName"));
				intentcrodfunding.putExtra("shortName", (String) ((Map)crowdfundingList.get(0)).get("shortName"));

				intentcrodfunding.putExtra("isShowRecord", false);
				startActivity(intentcrodfunding);
				break;

			case R.id.goods_pic1:
				Intent intent1 =new Intent(context,CommodityDetailsActivity.class);
				// Each of the three goods pictures opens CommodityDetailsActivity for its own
				// fixed goodsSeq, with isFreshFruitType set.
				intent1.putExtra("goodsSeq", "0000000000000561");
				intent1.putExtra("isFreshFruitType", true);
				startActivity(intent1);
				break;
			case R.id.goods_pic2:
				Intent intent2 =new Intent(context,CommodityDetailsActivity.class);
				intent2.putExtra("goodsSeq", "0000000000000553");
				intent2.putExtra("isFreshFruitType", true);
				startActivity(intent2);
				break;
			case R.id.goods_pic3:
				Intent intent3 =new Intent(context,CommodityDetailsActivity.class);
				intent3.putExtra("goodsSeq", "0000000000000559");
				intent3.putExtra("isFreshFruitType", true);
				startActivity(intent3);
				break;

			case R.id.redpacketImageViewMain:
				startActivity(new Intent(context, RedpacketsList.class));
				break;

			case R.id.homeRelativeLayoutMarquee:
				startActivity(new Intent(context, MessageActivity.class));
				break;
			case R.id.homeImageViewClose:
				// Remembered so that later bindMessages calls keep the ticker hidden.
				isCloseBanner = true;
				homeRelativeLayoutMarquee.setVisibility(View.GONE);
				break;
			case R.id.redPacketImageViewClose:
				// Both redPacket ids belong to the dialog view inflated in handleResponse, which
				// assigns redPacketDialog before that view can be shown or clicked.
				redPacketDialog.dismiss();
				break;
			case R.id.redPacketImageViewPacket:
				startActivity(new Intent(context, RedpacketsList.class));
				redPacketDialog.dismiss();
				break;
			default:
				break;

		}


	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	private void handleResponse(HashMap map) {
		// Handles the queryRfIndex reply. A reply that lacks transStat or respMsg shows a generic
		// error toast, and a status other than "S" shows respMsg. On success it updates the
		// assets, the red packet, the community flag, the messages and both product cards, each
		// list parsed in its own try so that one bad list does not stop the other.
		HashMap<String, String> hashMap = (HashMap<String, String>) map;
		if (hashMap.containsKey("transStat")
				&& hashMap.containsKey("respMsg")) {

			String transStat = (String) hashMap.get("transStat");
			if ("S".equals(transStat)) {

				totalAssets =hashMap.containsKey("sumFinAsset")?hashMap.get("sumFinAsset"):"";
				totalProfit =hashMap.containsKey("sumProfitAmt")?hashMap.get("sumProfitAmt"):"";
				updateAssetVisibility(isShowAsset);

				String haveRed =(String)hashMap.get("haveRed");
				// haveRed must be exactly "Y"; null, empty or any other value counts as no red
				// packet.
				isHaveRed = haveRed != null && haveRed.length() != 0 && "Y".equals(haveRed);
				//首次获取数据时 如果有红包 则需要显示弹框
				if (isHaveRed &&isFirst) {
					// Built only on the first successful reply of this instance. The content view
					// and the window both take the screen size from ScreenMetrics, and the two
					// images in the inflated layout route their clicks to onClick.
					redPacketDialog=new RedPacketDialog(context);
					redPacketDialog.setAutoDismiss(false);
					View view = View.inflate(context, R.layout.redpacket_main_item, null);
					ImageView closeImageView=(ImageView)view.findViewById(R.id.redPacketImageViewClose);
					ImageView packetImageView=(ImageView)view.findViewById(R.id.redPacketImageViewPacket);
					closeImageView.setOnClickListener(this);
					packetImageView.setOnClickListener(this);
					redPacketDialog.addContentView(view,new FrameLayout.LayoutParams(ScreenMetrics.get().width,ScreenMetrics.get().height));
					redPacketDialog.setCancelable(true);
					redPacketDialog.setWindowSize(ScreenMetrics.get().width,ScreenMetrics.get().height);
					redPacketDialog.show();
				}

				if (isHaveRed) {
					redPacketImageViewMain.setVisibility(View.VISIBLE);
				} else {
					redPacketImageViewMain.setVisibility(View.GONE);
				}

				budManagerFlag = hashMap.get("isBudManagerFlag");
				// Enabled only now that budManagerFlag holds this reply's value.
				communityServicesIcon.setEnabled(true);
				// 通知消息
				bindMessages(hashMap);
				if (hashMap != null) {
					productList.clear();
					crowdfundingList.clear();
					try {
						JSONArray jsonArray = new JSONArray((String)hashMap.get("productInfos"));
						if (jsonArray.length() > 0) {
							JSONObject jb = jsonArray.getJSONObject(0);
							HashMap itemMap = new HashMap();

							String productName = jb.optString("productName","");
							String shortName = jb.optString("shortName","");
							// The shown name is productName, then two spaces, then shortName.
							itemMap.put("productName", productName+"  "+shortName);
							// profitAmt is divided by 10000 before AmountFormatter.format, while
							// calcProgress below receives the raw strings. An empty or non-numeric
							// profitAmt throws here, so no product is added and
							// bindFinancingProduct is not called.
							itemMap.put("profitAmt", AmountFormatter.format(Double.valueOf(jb.optString("profitAmt","")) / 10000 +""));
							// getString throws when a key is missing, unlike optString. For
							// viewSurplusAmt "250000" and profitAmt "1000000", calcProgress
							// returns 75, which is stored as "75".
							itemMap.put("progress", calcProgress(jsonArray.getJSONObject(0).getString("viewSurplusAmt") ,jsonArray.getJSONObject(0).getString("profitAmt"))+"");
							itemMap.put("timeLimit", jb.optString("timeLimit",""));
							itemMap.put("usrProfitRate", jb.optString("usrProfitRate",""));
							itemMap.put("time",jb.optString("time",""));
							itemMap.put("stat",jb.optString("stat",""));
							itemMap.put("productSeq", jb.optString("productSeq",""));
							itemMap.put("productSource", jb.optString("productSource",""));
							itemMap.put("examSeq", jb.optString("examSeq",""));
							productList.add(itemMap);
							bindFinancingProduct();
						} else {
							financingLayout.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					//众筹产品信息
					try {
						JSONArray jsonArray = new JSONArray((String)hashMap.get("queryGfProductListResults"));
						if (jsonArray.length() > 0) {
							// Shown before the first item is parsed. If queryGfProductListResults
							// is not a JSON array string, the constructor throws and the catch
							// leaves the card's visibility as it was.
							crowdfundingLayout.setVisibility(View.VISIBLE);
							JSONObject jb = jsonArray.getJSONObject(0);

							String productName = jb.optString("productName");
							String shortName = jb.optString("shortName");
							String batch = jb.optString("batch");
							String closePeriod = jb.optString("closePeriod");
							String imagePath = jb.optString("neImagePath");
							String productSeq = jb.optString("productSeq");
							String profitAmt = jb.optString("profitAmt");
							String stat = jb.optString("stat");
							String time = jb.optString("time");
							String timeLimitDay = jb.optString("timeLimitDay");
							String timeSecond = jb.optString("timeSecond");
							// profitRate and floatProfitRate are read separately with "" defaults
							// and combined by AmountFormatter.formatRate into the displayed rate.
							String usrProfitRate = jb.optString("profitRate", "");
							String usrFloatRate = jb.optString("floatProfitRate", "");
							String viewSurplusAmt = jb.optString("viewSurplusAmt");

							Map<String,String> itemMap = new HashMap<String, String>();
							itemMap.put("batch", batch);
							itemMap.put("productName", productName);
							itemMap.put("closePeriod", closePeriod);
							itemMap.put("productSeq",productSeq);
							itemMap.put("imagePath", imagePath);
							itemMap.put("productSeq",productSeq);
							itemMap.put("profitAmt",profitAmt);
							itemMap.put("shortName",shortName);
							itemMap.put("stat", stat);
							itemMap.put("time", time);
							// timeLimitDay is stored under the key timeLimit, the one
							// bindCrowdfunding reads.
							itemMap.put("timeLimit",timeLimitDay);
							itemMap.put("timeSecond",timeSecond);
							itemMap.put("usrProfitRate",AmountFormatter.formatRate(usrProfitRate, usrFloatRate));
							itemMap.put("viewSurplusAmt",viewSurplusAmt);
							crowdfundingList.add(itemMap);
							bindCrowdfunding();
						} else {
							crowdfundingLayout.setVisibility(View.GONE);
						}
						bannerAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Set only on the success path, so a failed first reply still lets the red-packet
				// dialog appear on the next successful one.
				isFirst=false;
			} else {
				showToast(context, (String) hashMap.get("respMsg"), 200);
			}
		} else {
			showToast(context, "网络或系统错误",
					200);
		}
	}

	private void bindCrowdfunding() {
		// Reads crowdfundingList.get(0); it is called only right after handleResponse adds that
		// map.
		String shortName = (String) ((Map)crowdfundingList.get(0)).get("shortName");
		String batch = (String) ((Map)crowdfundingList.get(0)).get("batch");
		String imagePath = (String) ((Map)crowdfundingList.get(0)).get("imagePath");
		String profitAmt = (String) ((Map)crowdfundingList.get(0)).get("profitAmt");
		String stat = (String) ((Map)crowdfundingList.get(0)).get("stat");
		String timeLimit = (String) ((Map)crowdfundingList.get(0)).get("timeLimit");
		String usrProfitRate = (String) ((Map)crowdfundingList.get(0)).get("usrProfitRate");
		String surplus = (String) ((Map)crowdfundingList.get(0)).get("viewSurplusAmt");

		// stat picks the badge: "S", "I" and "C" each have their own drawable, and any other value
		// leaves the previous badge in place.
		if("S".equals(stat)){
			crowdfundingStat.setImageResource(R.drawable.crowfunding_state_tab_1);
		}else if("I".equals(stat)){
			crowdfundingStat.setImageResource(R.drawable.crowfunding_state_tab_2);
		}else if("C".equals(stat)){
			crowdfundingStat.setImageResource(R.drawable.crowfunding_state_tab_3);
			// For "C" the surplus is forced to "0.00", which fills the bar to 100.
			surplus = "0.00";
		}

		// Share of profitAmt already raised: for profitAmt "200000" and a surplus of "50000",
		// (200000 - 50000) / 200000 = 0.75, shown as 75. Non-numeric values throw
		// NumberFormatException up to the catch in handleResponse.
		float progress = (float) ((Double.parseDouble(profitAmt) - Double.parseDouble(surplus)) / Double.parseDouble(profitAmt));
		crowdfundingProgressBar.setProgress((int) (progress*100));

		// An empty or null batch shows shortName alone; otherwise, for example, shortName "A" and
		// batch "3" give "A 第3期".
		if(batch == null || "".equals(batch)){
			crowdfundingProductName.setText(shortName);
		}else{
			crowdfundingProductName.setText(shortName + " " + "第" + batch + "期");
		}

		crowdfundingRate.setText(usrProfitRate);

		crowdfundingTimeLimit.setText("≤" + timeLimit);
		// The URL is stored as the view's tag before the asynchronous load begins.
		crowdfundingImage.setTag(imagePath);
		loadCrowdfundingImage(imagePath);
	}

	private void loadCrowdfundingImage(String url) {
		// Uses the app's own com.syvivex.common.ImageLoader, not the universal loader, with a new
		// loader for each call; CrowdfundingImageCallback receives this fragment.
		new ImageLoader().load(url, new CrowdfundingImageCallback(this));
	}

	private void bindFinancingProduct() {

		// Styles the buy button by stat. "S" enables it with a countdown to the end of buying, "I"
		// disables it with a countdown to the start, and "C" disables it and hides the countdown.
		// Any other value leaves the button as it was.
		financingLayout.setVisibility(View.VISIBLE);

		if("S".equals(((HashMap)productList.get(0)).get("stat"))){
			financingBuyButton.setText("立即抢购");
			financingBuyButton.setBackgroundResource(R.drawable.investmentsure_button);
			financingTimer.setState("S");
			wallet_counttime_Linear.setVisibility(View.VISIBLE);
			financingBuyButton.setClickable(true);
			wallet_countdown_text.setText("距离购买结束还有:");
		}
		else if("I".equals(((HashMap)productList.get(0)).get("stat"))){
			wallet_countdown_text.setText("距离购买开始还有:");
			financingBuyButton.setText("即将开始");
			financingBuyButton.setBackgroundResource(R.drawable.finance_list_button_disabled);
			financingTimer.setState("I");
			wallet_counttime_Linear.setVisibility(View.VISIBLE);
			financingBuyButton.setClickable(false);
		} else if("C".equals(((HashMap)productList.get(0)).get("stat"))){
			financingBuyButton.setText("已被抢光");
			financingBuyButton.setBackgroundResource(R.drawable.finance_list_button_disabled);
			wallet_counttime_Linear.setVisibility(View.GONE);
			financingBuyButton.setClickable(false);
		}
		// The timer is set up and started only when it is not already running, so later replies do
		// not restart a live countdown.
		if(!financingTimer.isRunning()){
			String time =  (String) ((HashMap)productList.get(0)).get("time");
			if (time != null && time.length() > 0) {
				// time needs at least four colon-separated numbers; for example "1:2:3:4" passes
				// 1, 2, 3 and 4 to setTimes. Fewer parts skip setTimes but still run the timer,
				// and a non-numeric part throws up to the catch in handleResponse.
				String[] times = time.split(":");
				if (times.length >= 4) {
					financingTimer.setTimes(
							Long.valueOf(times[0]),
							Long.valueOf(times[1]),
							Long.valueOf(times[2]),
							Long.valueOf(times[3]));
				}
				financingTimer.run();
			}
		}

		// handleResponse stored progress as a string, so it is parsed back to an int here.
		profitProgressBar.setProgress(Integer.parseInt((String) ((HashMap)productList.get(0)).get("progress")));
		profitProgressBar.setText((String) ((HashMap)productList.get(0)).get("profitAmt"));
		wallet_t_name.setText((CharSequence) ((HashMap)productList.get(0)).get("productName"));// 理财名称
		wallet_t_time.setText((CharSequence) ((HashMap)productList.get(0)).get("timeLimit"));// 期限
		wallet_t_earning.setText((CharSequence) ((HashMap)productList.get(0)).get("usrProfitRate"));


	}

	private void bindMessages(HashMap hashMap) {

		// Fills the ticker from messCenterList and the unread badge from messCount.
		messageCount = (String)hashMap.get("messCount");
		StringBuilder sb = new StringBuilder();

		try {
			JSONArray array = new JSONArray((String)hashMap.get("messCenterList"));
			// An empty list hides the ticker; a non-empty one shows it unless the user has closed
			// it. A parse failure skips this and the loop, leaving the ticker text as just the
			// prefix.
			if(array!=null&&array.length()==0){
				homeRelativeLayoutMarquee.setVisibility(View.GONE);
			}else if (!isCloseBanner){
				homeRelativeLayoutMarquee.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				// Titles are joined with a run of spaces between them and none after the last.
				if (i != array.length()-1 ) {
					sb.append(object.optString("messTitle") + "       ");
				}else{
					sb.append(object.optString("messTitle"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		testMarqueeTextView.setText("重要通知： " + sb.toString());

		// messCount must be a decimal integer when present. Counts 1 to 9 use the short dot and 10
		// and above the long dot; above 100 the text becomes "99+", so 100 itself shows as "100".
		// Zero, negative or empty counts hide the badge.
		if (messageCount != null && messageCount.length() > 0) {

			messageNumText.setText(messageCount);
			int messNumber=Integer.parseInt(messageCount);
			if (messNumber >= 10) {
				homeRelativieLayoutMessage.setVisibility(View.VISIBLE);
				messageIcon.setImageResource(R.drawable.home_messagedot_long);
				if(messNumber>100){
					messageNumText.setText("99+");
				}
			} else if (messNumber < 10 && messNumber>0) {
				homeRelativieLayoutMessage.setVisibility(View.VISIBLE);
				messageIcon.setImageResource(R.drawable.home_messagedot);
			} else {
				homeRelativieLayoutMessage.setVisibility(View.GONE);
			}

		} else {
			homeRelativieLayoutMessage.setVisibility(View.GONE);
		}
	}

	// 获取屏幕分辨率
	protected int[] getScreenSize() {
		// Returns {width, height} in pixels of the default display; requestRfIndex uses only the
		// width.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;
		return new int[]{screenWidth, screenHeight};
	}

	// 弹出交通罚款敬请期待对话框
	protected void showTrafficFineDialog() {
		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own layout when first shown. Clearing FLAG_ALT_FOCUSABLE_IM, which AlertDialog may
		// set, lets the replaced content use the soft keyboard.
		final Dialog dialog = new AlertDialog.Builder(
				context).create();
		dialog.show();
		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setContentView(R.layout.dialog_expect);

		// A new Timer is made for each call; DismissTimerTask receives this fragment, the dialog
		// and the Timer, and runs once after 2000 ms on the Timer's own thread.
		final Timer t = new Timer();
		t.schedule(new DismissTimerTask(this,dialog,t), 2000);
	}

}
