/*
 * Shows the merchant's home dashboard. Each time the fragment resumes, it posts a signed
 * queryNewMerIndex request built from UserSession values. onResponse then fills in today's and
 * this month's totals and passes the monthly amounts to the column chart. A progress dialog opened
 * before the request closes when the reply arrives, when there is no network, and when the request
 * fails. The four tappable views open AccountRechargeActivity for recharge (flag 0) or cash-out
 * (flag 1), the trade totals screen, or the bill screen.
 */
package com.syvivex.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvivex.activity.AccountRechargeActivity;
import com.syvivex.activity.BillActivity;
import com.syvivex.activity.R;
import com.syvivex.activity.TradeTotalActivity;
import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.session.UserSession;
import com.syvivex.utils.DebugLog;
import com.syvivex.view.ColumnChartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements
View.OnClickListener{
    private TextView textCumulativeToday;
    private TextView textCumulativeMonth;
    private ColumnChartView columnChart;
    private TextView rechargeView;
    private TextView encashView;
    private static HomeFragment instance;
    private TextView balanceDetailView;

    /**
     * Returns the cached instance only when it is not added to an activity. When there is no
     * cached instance, or the cached one is already added, a new fragment replaces it.
     */
    public static HomeFragment getInstance() {
        if (instance == null || instance.isAdded()) {
            instance = new HomeFragment();
        }
        return instance;
    }

    private void queryMerchantIndex() {
        showProgressDialog("加载中，请稍候", true);
        String[][] params = new String[4][2];
        params[0][0] = "usrMerId";
        params[0][1] = UserSession.getInstance().getMerId();

        params[1][0] = "usrMp";
        params[1][1] = UserSession.getInstance().getUsrMp();

        params[2][0] = "role";
        params[2][1] = UserSession.getInstance().getRole();

        // chkValue is the upper-cased 32-digit MD5 hex of merId, usrMp, role and sign key joined
        // in that order. Any null field joins as the text "null". The request then reads
        // {"usrMerId":"…","usrMp":"…","role":"…","chkValue":"…"}.
        params[3][0] = "chkValue";
        params[3][1] = md5(params[0][1] + params[1][1] + params[2][1] + UserSession.getInstance().getSignKey()).toUpperCase();

        String reqData = buildJsonParams(params);
        DebugLog.log("req:" + reqData);
        DebugLog.log(reqData);

        // The reply is tagged with request code 139 and 20000 is passed as the read time. No
        // separate Handler is given, so only the fragment and its ResponseHandler are passed to
        // the response handler.
        sendHttpRequest("queryNewMerIndex", ApiConfig.SERVER_URL, reqData, "post", null, 139, 20000, getActivity());
    }

    private void bindViews(View layout) {

        textCumulativeToday = (TextView) layout.findViewById(R.id.text_cumulativeToday);
        textCumulativeMonth = (TextView) layout.findViewById(R.id.text_cumulativeMonth);
        rechargeView = (TextView) layout.findViewById(R.id.fragmentbill_accountrecharge);
        encashView = (TextView) layout.findViewById(R.id.fragmentbill_accountencash);
        balanceDetailView = (TextView) layout.findViewById(R.id.accountBook_balancedetial);
        columnChart = (ColumnChartView) layout.findViewById(R.id.columnChartView);
        encashView.setOnClickListener(this);
        rechargeView.setOnClickListener(this);
        balanceDetailView.setOnClickListener(this);
        layout.findViewById(R.id.fragmentbill_accountbook).setOnClickListener(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container,
                false);
        bindViews(view);
        return view;
    }


    @Override
    public void onResponse(HashMap resp, int tag) {
        super.onResponse(resp, tag);
        dismissProgressDialog();
        DebugLog.log(resp.toString());

        // Only transStat "S" counts as success. Any other status shows respMsg as a toast, and the
        // 200 passed as its length is raised to 2000 by showToast.
        if ("S".equals(resp.get("transStat"))) {
            textCumulativeToday.setText((CharSequence) resp.get("todayTransAmt"));//今日累计
            textCumulativeMonth.setText((CharSequence) resp.get("nowMonTransAmt"));//当月累计
            try {
                List transAmtList = new ArrayList();
                List monthList = new ArrayList();
                // queryTransAmtResults arrives as a JSON array string of objects with transAmt and
                // mon. If any transAmt is missing, parseDouble("") throws, and the catch leaves
                // the chart unchanged, although the two totals above are already set.
                JSONArray jsonArray = new JSONArray((String) resp.get("queryTransAmtResults"));
                JSONObject jsonObject;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    double d = Double.parseDouble(jsonObject.optString("transAmt", ""));
                    transAmtList.add(d);
                    String month = jsonObject.optString("mon", "");
                    monthList.add(month);
                }
                // The chart is redrawn only when at least one amount was parsed, so an empty array
                // keeps the previous bars.
                if (jsonArray != null && transAmtList.size() > 0) {
                    columnChart.setMonthList(monthList);
                    columnChart.setData(transAmtList);
                    columnChart.setOnDraw(true);
                    columnChart.refresh();
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }

        } else {
            showToast(getActivity(), (String) resp.get("respMsg"), 200);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.log("queryNewMerIndex--onResume");
        // Querying here refreshes the figures every time the fragment comes back to the
        // foreground, not just on first display.
        queryMerchantIndex();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.fragmentbill_accountrecharge:
                Intent intent = new Intent();
                intent.putExtra("flag", 0);
                intent.setClass(getActivity(), AccountRechargeActivity.class);
                startActivity(intent);
                break;

            case R.id.fragmentbill_accountencash:
                Intent intentEncash = new Intent();
                intentEncash.putExtra("flag", 1);
                intentEncash.setClass(getActivity(), AccountRechargeActivity.class);
                startActivity(intentEncash);
                break;

            case R.id.accountBook_balancedetial:
                Intent intent1 = new Intent(getActivity(), TradeTotalActivity.class);
                startActivity(intent1);
                break;

            case R.id.fragmentbill_accountbook:
                startActivity(new Intent(getActivity(), BillActivity.class));
                break;
        }
    }

    @Override
    protected void onRequestError() {
        super.onRequestError();
        // Closes the spinner opened by queryMerchantIndex when the request fails.
        dismissProgressDialog();
    }

}
