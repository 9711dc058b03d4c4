/*
 * Lists the user's bound bank cards, followed by an add-card row. Each onResume re-sends
 * queryBindCard (23, with isAcctBalPay "N"), and onResponse rebuilds cardList as BankCard objects
 * from the queryBindCardResults JSON before the adapter redraws. Tapping a card opens
 * LimitsExplainActivity with its bank code, bank name, payId and the session user name. Tapping
 * the extra row opens AddBankCardActivity only when checkAuthRequired returns false.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.syvivex.session.BankCard;
import com.syvivex.session.UserSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的银行卡：已绑定的卡和末尾的添加银行卡一行
 */
public class MyCardActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * The cards in list order; the position one past the last card is the add row.
	 */
	List<BankCard> cardList = new ArrayList<BankCard>();
	private MyCardAdapter cardAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_card);
		((ImageView) findViewById(R.id.myCardImageViewBack)).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.myCardListView);
		cardAdapter = new MyCardAdapter(this);
		listView.setAdapter(cardAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 添加或解绑银行卡后回到本页时重新查询
		queryBindCard();
	}

	private void queryBindCard() {
		showProgressDialog("正在获取数据，请稍候", false);
		SessionRequest.send(this, "queryBindCard", 23, "cardType", "", "isAcctBalPay", "N");
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		dismissProgressDialog();
		if (map == null || requestCode != 23) {
			return;
		}
		if (!"S".equals(map.get("transStat"))) {
			showAlertDialog(this, (String) map.get("respMsg"), "提示", 0, "确定");
			return;
		}
		// Cleared before parsing so each resume shows a fresh list. A JSONException midway keeps
		// the cards parsed so far.
		cardList.clear();
		try {
			JSONArray cards = new JSONArray((String) map.get("queryBindCardResults"));
			for (int i = 0; i < cards.length(); i++) {
				JSONObject card = cards.getJSONObject(i);
				// All three fields are required; a card missing any of them throws JSONException
				// and ends the loop.
				cardList.add(new BankCard(card.getString("bankId"), card.getString("payMethod"), card.getString("payId")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cardAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: with two cards, positions 0 and 1 are cards and position 2 is the add row.
		if (position == cardList.size()) {
			// 与其他添加银行卡入口一样，先实名并设置交易密码（添加银行卡第二步要用会话中的身份证号）
			if (!checkAuthRequired(true, true)) {
				startActivity(new Intent(this, AddBankCardActivity.class));
			}
			return;
		}
		BankCard card = cardList.get(position);
		Intent intent = new Intent(this, LimitsExplainActivity.class);
		intent.putExtra("bankId", card.getBankCode());
		intent.putExtra("bankName", card.getBankInfo());
		intent.putExtra("userName", UserSession.getInstance().getUserName());
		intent.putExtra("payId", card.getPayId());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
