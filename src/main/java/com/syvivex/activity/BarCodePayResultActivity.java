/*
 * Shows the outcome of a barcode payment from the extras set by BarCodePayActivity, together with
 * a banner carousel and an optional cash-back link. onCreate reads the extras first and then
 * builds the views, because initResultViews fills the texts and picks the success or failure icon
 * from those fields. Banner images come from HomeFragment2.bannerPictures through a Universal
 * Image Loader configured here. A single-thread scheduler runs BannerScrollTask every 5 seconds
 * until onDestroy shuts it down. Tapping the cash-back text sends a signed queryMyDisDetail
 * request; its reply, under request code 122, opens ReturnPresentDetailActivity.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.syvivex.account.HomeFragment2;
import com.syvivex.common.AdPicture;
import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.session.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class BarCodePayResultActivity extends BaseActivity implements View.OnClickListener{

	private String oppSide,transAmt,transStat,transStatDesc,transDate,transSeqId;
	/**
	 * Subdirectory under the app's own cache directory where banner images are kept on disk.
	 */
	private String cacheDirName = "imageloader/Cache";
	ResultDialog resultDialog;

	private BannerAdapter bannerAdapter;
	/**
	 * Refers to the same list as HomeFragment2.bannerPictures; its elements are read as AdPicture.
	 */
	List banners;
	
	/**
	 * Page views for the ViewPager, one per banner, filled in showBanners.
	 */
	List bannerViews = new ArrayList<ImageView>();
	ViewPager viewPager;	
	private LinearLayout indicatorLayout,parentLayout;
	private FrameLayout bannerFrame;
	/**
	 * Indicator dots kept parallel to bannerViews, one per banner.
	 */
	List indicatorDots;
	int currentPage = 0;
	/**
	 * Created in startBannerScroll; onDestroy shuts it down, so startBannerScroll must have run by
	 * then.
	 */
	private ScheduledExecutorService scheduler;

	private ImageView resultIcon;
	private TextView payWayText, statusText, statusAmountText;
	private Button okButton;
	private TextView statusDescText,presentText,presentDetailText;

	private DisplayImageOptions displayOptions;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;	
	/**
	 * Cash-back amount; the detail link is shown only when it is non-null, non-empty and not "0".
	 */
	private String disAmt = "";

	private void showDisDetail(HashMap data){
		// On status S the nested myDisDetail JSON string is unpacked into extras; a missing key
		// throws JSONException, which stops the copying, but the detail screen still opens.
		if("S".equals(data.get("transStat"))){
			//启动页面
			Intent intent = new Intent(this,ReturnPresentDetailActivity.class);
			// If a ReturnPresentDetailActivity already exists in the task, the activities above it
			// are cleared instead of a new one being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			try {
				JSONObject jsonObject = new JSONObject((String)data.get("myDisDetail"));
				intent.putExtra("disAmt", jsonObject.getString("disAmt"));
				intent.putExtra("bizType", jsonObject.getString("bizType"));
				intent.putExtra("bizTypeDesc", jsonObject.getString("bizTypeDesc"));
				intent.putExtra("transAmt", jsonObject.getString("transAmt"));
				intent.putExtra("orderId", jsonObject.getString("orderId"));
				intent.putExtra("transDesc", jsonObject.getString("transDesc"));
				intent.putExtra("transTime", jsonObject.getString("transTime"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			startActivity(intent);
		}
		else{
			// Failures show the server's respMsg as a short toast.
			showToast(this, (String)data.get("respMsg"), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 读取启动该类用的intent中放入的消息
	 */
	private void readIntentExtras(){
		// A missing extra reads as null; a null disAmt is handled by the display check in
		// initResultViews.
		oppSide = getIntent().getStringExtra("oppSide");
		transAmt = getIntent().getStringExtra("transAmt");
		transStat = getIntent().getStringExtra("transStat");
		transStatDesc = getIntent().getStringExtra("transStatDesc");
		disAmt = getIntent().getStringExtra("disAmt");
		transDate = getIntent().getStringExtra("transDate");
		transSeqId = getIntent().getStringExtra("transSeqId");
	}
	
	private void initImageLoader() {
		File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(context,cacheDirName); 
		DisplayImageOptions opt = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		// Configures the process-wide ImageLoader singleton with a 12 MiB LRU memory cache
		// (12*1024*1024 = 12,582,912 bytes), a disk cache in cacheDir, three loader threads and
		// LIFO order, so the most recently requested image loads first.
		com.nostra13.universalimageloader.core.ImageLoaderConfiguration imageLoaderConfig = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(opt)
				.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(12 * 1024 * 1024))
				.memoryCacheSize(12 * 1024 * 1024) 
				.diskCacheSize(32 * 1024 * 1024)
				.diskCacheFileCount(100)
				.diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir))
				.threadPoolSize(3)
				.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO).build();
		// This must run before getInstance() is used to display banners in showBanners.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(imageLoaderConfig);
	}

	private void initResultViews(){
		banners = HomeFragment2.bannerPictures;
		resultIcon = (ImageView)findViewById(R.id.barcodepayresult_result_icon);
		statusText = (TextView)findViewById(R.id.barcodepayresult_result_status);
		statusAmountText = (TextView)findViewById(R.id.barcodepayresult_result_status_amount);
		payWayText = (TextView)findViewById(R.id.barcodepayresult_payway);
		okButton = (Button)findViewById(R.id.barcodepayresult_result_ok);
		statusDescText = (TextView)findViewById(R.id.barcodepayresult_result_status_desc);
		bannerFrame = (FrameLayout) findViewById(R.id.barcodepayresult__framelayout);
		parentLayout = (LinearLayout) findViewById(R.id.barcodepayresult__parentlayout);
		viewPager = (ViewPager) findViewById(R.id.barcodepayresult__vp);
		indicatorLayout = (LinearLayout) findViewById(R.id.jinducircelLinear);
		
		presentText = (TextView) findViewById(R.id.return_present_text);
		presentDetailText = (TextView) findViewById(R.id.return_present_datail_text);

		okButton.setOnClickListener(this);
		presentText.setOnClickListener(this);
		presentDetailText.setOnClickListener(this);

		payWayText.setText(oppSide);
		statusAmountText.setText(transAmt);
		// For example, disAmt "2.00" shows the cash-back link with 2.00 in it, while "0", "" or
		// null hides it; equals returns false for null, so the null test coming last raises no
		// exception.
		if(!"0".equals(disAmt)&&!"".equals(disAmt)&&disAmt!=null){
			presentDetailText.setText("交易成功返现"+disAmt+"元，点击查看");
		}else{
			presentDetailText.setVisibility(View.GONE);
		}
		
		resultDialog = new ResultDialog(this, this);
		// The loader setup, display options and adapter must all exist before showBanners, which
		// displays images and calls refreshBanners.
		initImageLoader();
		indicatorDots = new ArrayList<View>();
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bnner)
		.showImageForEmptyUri(R.drawable.bnner)
		.showImageOnFail(R.drawable.bnner)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).build();
		bannerAdapter = new BannerAdapter(this);
		viewPager.setAdapter(bannerAdapter);
		viewPager.setOnPageChangeListener(new BannerPageListener(this));
		showBanners();
		startBannerScroll();
		// Only status S counts as success; any other value, including null, shows the failure icon
		// and text.
		if("S".equals(transStat)){
			resultIcon.setBackgroundResource(R.drawable.creditcard_add_result_success);
		}
		else{
			resultIcon.setBackgroundResource(R.drawable.creditcard_add_result_failed);
			statusText.setText("支付失败");
			// The description line appears only when transStatDesc is exactly this text; other
			// failures hide it.
			if("余额不足".equals(transStatDesc)){
				statusDescText.setText(transStatDesc);
				statusDescText.setVisibility(View.VISIBLE);
			}
			else statusDescText.setVisibility(View.GONE);
		}
	}

	private void queryMyDisDetail(){
		String data[][] = new String[4][2];

		data[0][0] = "merId";
		data[0][1] = UserSession.getInstance().getMerId();

		data[1][0] = "transDate";
		data[1][1] = transDate;

		data[2][0] = "transSeqId";
		data[2][1] = transSeqId;

		data[3][0] = "chkValue";
		// Signs merId, transDate and transSeqId with the session key as upper-case MD5 hex;
		// request code 122 routes the reply to showDisDetail.
		data[3][1] = md5(data[0][1]+data[1][1]+data[2][1]+UserSession.getInstance().getSignKey()).toUpperCase();

		String params = this.buildJsonParams(data);
		sendHttpRequest("queryMyDisDetail", ApiConfig.SERVER_URL, params, "post", null, 122, 20000);

	}
	
	private void showBanners() {
		// Old dots are cleared first; with no banners, only the background changes, to white.
		indicatorLayout.removeAllViews();
		if(banners != null && banners.size() > 0){
			bannerFrame.setVisibility(View.VISIBLE);
			parentLayout.setBackgroundColor(Color.parseColor("#f2f2f0"));
			try{
				for (int i = 0; i < banners.size(); i++) {
					ImageView bannerImage = new ImageView(context);
					imageLoader.displayImage(((AdPicture)banners.get(i)).getImageUrl(), bannerImage,
							displayOptions);
					bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					bannerViews.add(bannerImage);

					//设置指示点
					ImageView indicatorDot = new ImageView(context);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					//设置指示点的间距
					layoutParams.leftMargin = 10;
					// Each dot gets a 10 px margin on both sides; no image is set on the dots
					// here.
					layoutParams.rightMargin = 10;
					indicatorLayout.addView(indicatorDot,layoutParams);
					indicatorDots.add(indicatorDot);
				}
				// The adapter is refreshed once, after all views are added; an exception in the
				// loop is swallowed, and the views added before it are kept.
				bannerAdapter.refreshBanners();
			}catch(Exception e){

			}
		}
		else{
			parentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		}
	}
	
	private void startBannerScroll(){
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// The first scroll runs after 5 s and then every 5 s on a background thread.
		scheduler.scheduleAtFixedRate(new BannerScrollTask(this), 5, 5, TimeUnit.SECONDS);
	}
	
	@Override
	public void onResponse(HashMap response, int requestCode) {
		
		super.onResponse(response, requestCode);
		// Only code 122 is handled; any other reply just dismisses the dialog.
		dismissProgressDialog();
		
		switch(requestCode){
		case 122://返现详情
			showDisDetail(response);
			break;
		}
	}

	@Override
	public void onClick(View view) {
		Intent i = new Intent();
		switch(view.getId()){
		case R.id.barcodepayresult_result_ok:
			i.setClass(this, MainActivity.class);
			// CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity and clears the screens
			// above it instead of creating a new one; this screen finishes as well.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP );
			startActivity(i);
			finish();
			break;
		case R.id.return_present_text:
			i.setClass(this, ReturnPresentActivity.class);
			this.startActivity(i);
			break;
		case R.id.return_present_datail_text:
			queryMyDisDetail();
			break;
		}	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_barcodepayresult);
		readIntentExtras();
		initResultViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdown lets a scroll already running finish but stops any further runs.
		scheduler.shutdown();
	}

}
