/*
 * Loads the message center list page by page and drives the XListView's pull-to-refresh and
 * load-more. requestMessageList sends a signed request for the current pageNum. onResponse with
 * tag 88 hands success data to parseMessages, which appends rows to messageItems; updateListView
 * then rebinds the list and decides whether another page may be loaded. The loading flag stops
 * refresh and load-more from starting a request while one is pending.
 */
package com.syvivex.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

import com.syvivex.common.ImageLoader;
import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.session.UserSession;
import com.syvivex.utils.DateFormatter;
import com.syvivex.view.XListView;
import com.syvivex.view.XListViewListener;
import com.syvivex.utils.DebugLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息中心
 */
public class MessageActivity extends BaseActivity implements OnClickListener,OnItemClickListener,XListViewListener{
	private ImageView backButton;
	private XListView listView;
	private MessageAdapter adapter;
	
	/**
	 * Raw array of the last page received; its length decides whether more pages exist, and it is
	 * null after a parse failure.
	 */
	JSONArray messageList;
	/**
	 * Page to request next, starting at 1; it advances only after a full page arrives.
	 */
	private int pageNum = 1;
	/**
	 * Set from sending a request until its reply or error; onRefresh and onLoadMore do nothing
	 * while it is true.
	 */
	private boolean loading;
	
	ArrayList messageItems;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentmessage);
		initViews();
		requestMessageList();
	}
	
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.imageViewBack);
		backButton.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.messageXListView);
		adapter = new MessageAdapter(this);
		messageItems = new ArrayList();
		listView.setPullLoadEnable(true);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageViewBack:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	/**
	 * 加载分页的消息列表
	 */
	private void requestMessageList() {
		int[] screenSize = screenSizes;
		
		// 图片尺寸
		String pictureSize = "";
		// Pads screenSizes[0] to four digits for values from 10 to 9999; for example, 720 gives
		// "0720", 80 gives "0080" and 1080 stays "1080".
		if (screenSize[0] < 1000 && screenSize[0]>=100) {
			pictureSize = "0"+screenSize[0];
		}else if (screenSize[0] < 100) {
			pictureSize = "00"+screenSize[0];
		}else {
			pictureSize = screenSize[0]+"";
		}
		
		String[][] array = new String[5][2];
		// 商户ID
		array[0][0] = "merId";
		array[0][1] = UserSession.getInstance().getMerId();

		// 手机号
		array[1][0] = "usrMp";
		array[1][1] = UserSession.getInstance().getUsrMp();

		// 图片尺寸
		array[2][0] = "pictureSize";
		array[2][1] = pictureSize;

		// 页码
		array[3][0] = "pageNum";
		array[3][1] = pageNum + "";


		// chkValue
		array[4][0] = "chkValue";
		// The check value is merId, usrMp, pictureSize and pageNum joined in that order, followed
		// by the session sign key, hashed and uppercased.
		array[4][1] = md5(array[0][1] + array[1][1] + array[2][1] + array[3][1] + UserSession.getInstance().getSignKey()).toUpperCase();

		DebugLog.log("array:" + array[3][1]);

		String req = buildJsonParams(array);

		DebugLog.log("req:" + req);

		showProgressDialog("正在获取信息，请稍候", false);
		loading = true;
		sendHttpRequest("queryMessCenterList", ApiConfig.SERVER_URL, req, "post", null, 88, 20000);
	}
	
	@Override
	public void onResponse(HashMap data, int tag) {
		super.onResponse(data, tag);
		dismissProgressDialog();
		// A null reply or any tag other than 88 shows the generic network error toast.
		if (data != null && tag == 88) {
			// 停止刷新
			stopRefresh();
			loading = false;
			if ("S".equals(data.get("transStat"))) {
				parseMessages(data);
			} else {
				showToast(context, (String) data.get("respMsg"), 0);
			}

		} else {
			showToast(context, "系统或网络异常", 0);
		}

	}

	/**
	 * 解析消息列表
	 * @param data
	 */
	private void parseMessages(HashMap<String, String> data) {
		
		try {
			messageList = new JSONArray(data.get("messCenterList"));
			for (int i = 0; i<messageList.length(); i++) {
				JSONObject jo = messageList.optJSONObject(i);
				
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("messTitle", jo.optString("messTitle"));
				hashMap.put("messImage", jo.optString("messImage"));
				hashMap.put("messDesc", jo.optString("messDesc"));
				hashMap.put("messDetail", jo.optString("messDetail"));
				hashMap.put("sysDateTime", jo.optString("sysDateTime"));
				
				// 消息列表添加数据
				messageItems.add(hashMap);
			}
		} catch (Exception e) {
			e.printStackTrace();
			messageList = null;
		}
		// 绑定消息列表数据
		updateListView();

	}
	@Override
	protected void onRequestError() {
		super.onRequestError();
		dismissProgressDialog();
		// 停止刷新
		stopRefresh();
		loading = false;
	}

	/**
	 * 消息列表绑定数据
	 */
	public void updateListView() {
		// 停止刷新
		stopRefresh();
		// Page 1 binds a fresh adapter; later pages only notify the existing one.
		if (pageNum == 1) {
			adapter = new MessageAdapter(this);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();

		}
		// 是否能继续加载
		if (messageList != null && messageList.length() == 20) {
			listView.setPullLoadEnable(true);
			pageNum++;
		} else {
			listView.setPullLoadEnable(false);
		}
		loading = false;
		listView.setLoadingMore(false);
	}

	/**
	 * 停止刷新
	 */
	private void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateFormatter.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
	}

	@Override
	public void onRefresh() {
		// 刷新数据列表
		if (!loading) {
			// A refresh restarts at page 1 with no rows and keeps load-more off until the reply
			// decides.
			pageNum = 1;
			messageItems.clear();
			listView.setAdapter(adapter);
			listView.setPullLoadEnable(false);
			requestMessageList();
		}
	}

	@Override
	public void onLoadMore() {
		if (!loading) {
			requestMessageList();
		}
	}
	
	/**
	 * A new ImageLoader is made for each call, and the result goes to MessageImageCallback along
	 * with the target view.
	 */
	void loadImage(String url, ImageView imageView) {
		ImageLoader imageLoader = new ImageLoader();

		imageLoader.load(url, new MessageImageCallback(this,imageView));
	}
}
