package com.syvivex.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.syvivex.callback.ConfirmCallback;
import com.syvivex.net.http.base.HttpCallback;
import com.syvivex.net.http.base.NetworkUtil;
import com.syvivex.net.http.client.RequestSender;
import com.syvivex.utils.AppLogger;
import com.syvivex.utils.DebugLog;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class BaseFragment extends Fragment implements HttpCallback, ConfirmCallback {
    private ProgressDialog progressDialog;
    private Toast toast;
    /** activity对应的request handler */
    private ResponseHandler requestHandler;
    private AlertDialog alertDialog;
    Context appContext;
    protected final int requestSuccessCode = 13;
    protected final int requestFailCode = 14;
    ConfirmCallback callback;
    int dialogCode;

    private ResponseHandler getRequestHandler() {
        if (requestHandler == null) {
            requestHandler = new ResponseHandler(this, BaseFragment.this);
        }
        return requestHandler;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    private String escapeBackslashAndAmp(String result) {
        return result.replaceAll("\\\\", "\\\\\\\\").replaceAll("&", "\\\\\\u0026");
    }

    protected String md5(String password) {
        {
            try {
                if (password != null) {
                    // 获得MD5摘要算法的 MessageDigest 对象
                    MessageDigest messageDigest = null;
                    messageDigest = MessageDigest.getInstance("MD5");
                    // 使用指定的字节更新摘要
                    messageDigest.update(password.getBytes());
                    // 获得密文
                    byte[] md = messageDigest.digest();
                    // 把密文转换成十六进制的字符串形式
                    BigInteger bigInteger = new BigInteger(1, md);

                    password = bigInteger.toString(16);

                    while (password.length() < 32) {
                        password = "0" + password;
                    }
                }

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

        }
        return password;
    }

    // 把键值对拼成JSON字符串，并转义值中的引号
    protected String buildJsonParams(String[][] params) {
        if (params == null || params.length == 0)
            return null;

        StringBuffer sb = new StringBuffer();
        sb.append("{\"");
        for (int i = 0; i < params.length; i++) {
            sb.append(params[i][0]);
            sb.append("\":\"");
            sb.append(params[i][1] == null ? "" : escapeBackslashAndAmp(params[i][1]).replaceAll("\"", "\\\\\\u0022"));
            if (i == params.length - 1) {
                sb.append("\"}");
            } else {
                sb.append("\",\"");
            }
        }
        return sb.toString();
    }

    public void showToast(Context ctx, String content, int length) {
        if (ctx == null || content == null)
            return;

        if (length < 2000) {
            length = 2000;
        }

        if (ctx != null && content != null) {
            if (toast == null)
                toast = Toast.makeText(ctx, content, length);
            else {
                toast.setText(content);
                toast.setDuration(length);
            }
            toast.show();
        }

    }

    public void showConfirmDialog(final Context ctx, String msg, String title, int code, String suc,
                                  String cancel, boolean canBackCancel) {

        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();

        dialogCode = code;

        alertDialog = new AlertDialog.Builder(ctx).setPositiveButton(suc, new PositiveClickListener(this))
                .setNegativeButton(cancel, new NegativeClickListener(this)).setCancelable(canBackCancel)
                .setTitle(title).setMessage(msg).show();
    }

    protected void sendHttpRequest(String cmdId, String url, final String jsonParams, String method,
                                   final Handler rspHandler, final int requestCode, final int readTime, Context ctx) {
        if (NetworkUtil.isNetworkAvailable(ctx)) {

            DebugLog.log("sendAsyncHttpRequestPayUrl >>>>>>>params:" + jsonParams);

            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            params.put("cmdId", cmdId);
            params.put("reqData", jsonParams);
            com.loopj.android.http.AsyncHttpClient httpClient = AppLogger.getInstance().getHttpClient(readTime);
            com.loopj.android.http.AsyncHttpResponseHandler hr = RequestSender.getInstance().createResponseHandler(

                    getRequestHandler(), rspHandler, BaseFragment.this);
            hr.setTag(requestCode);
            if (method.equalsIgnoreCase("post")) {

                httpClient.post(ctx, url, params, hr);
            } else if (method.equalsIgnoreCase("get")) {

                httpClient.get(ctx, url, params, hr);
            }
        } else {
            dismissProgressDialog();
            showToast(ctx, "网络未连接", 2000);
        }
    }

    // 显示进度对话框

    protected void showProgressDialog(String str, boolean flag) {
        dismissProgressDialog();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(flag);
        progressDialog.setMessage(str);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    @Override
    public void onCancel(int flag) {

    }

    @Override
    public void onConfirm(int flag) {

    }

    @Override
    public void onResponse(HashMap map, int flag) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = this;// 设置callback
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        appContext = getActivity().getApplicationContext();
    }

    protected void onRequestError() {

    }
    protected void dismissProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    public String getAppVersionName() {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = getActivity().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    protected void finishActivity() {
        getActivity().finish();
    }

}
