package com.syvivex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.syvivex.adapter.BankCardListAdapter;
import com.syvivex.callback.ConfirmCallback;
import com.syvivex.net.http.base.HttpCallback;
import com.syvivex.net.http.base.NetworkUtil;
import com.syvivex.net.http.client.RequestSender;
import com.syvivex.session.UserSession;
import com.syvivex.utils.AppLogger;
import com.syvivex.utils.DateFormatter;
import com.syvivex.utils.DebugLog;
import com.syvivex.utils.PreferenceStore;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 所有Activity的基类 <br>
 */

public class BaseActivity extends FragmentActivity implements HttpCallback, ConfirmCallback {

    AlertDialog dialog;
    int requestCode;
    private Toast toast;
    public Activity context = this;
    /** 最近一次应答，由子类自己赋值 */
    public HashMap<String, String> responseMap;
    /** {屏幕宽, 屏幕高} */
    public int[] screenSizes;
    private ProgressDialog progressDialog;
    /** 支付方式列表或支付密码弹框 */
    private Dialog popupDialog;
    private RequestErrorHandler requestHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenSizes = new int[]{dm.widthPixels, dm.heightPixels};
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Every destroyed screen resets "OUT" in the "onbackground" store to false.
        new PreferenceStore(BaseActivity.this, "onbackground").putBoolean("OUT", false);
    }

    public void showToast(Activity context, String text, int duration) {
        if ((context != null) && (text != null)) {
            if (duration < 2000) duration = 2000;
            if ((context != null) && (text != null)) {
                // One Toast is reused, so a new call replaces the text being shown instead of
                // queuing another toast.
                if (toast == null) {
                    toast = Toast.makeText(context, text, duration);
                } else {
                    toast.setText(text);
                    toast.setDuration(duration);
                }
                toast.show();
            }
        }
    }

    @Override
    public void onCodeReceived(int code) {

    }

    /**
     * 显示提示窗 <br>
     *
     * @param context
     * @param msg
     * @param title
     * @param requestCode
     * @param button
     */
    public void showDialog(Context context, String msg, String title, int requestCode, String button) {

        // Each call overwrites the stored code and dialog.
        this.requestCode = requestCode;
        // The dialog is not cancelable, so only the button closes it. That button always clears
        // the session and opens login.
        dialog = new AlertDialog.Builder(context).setPositiveButton(button, new LoginRedirectClickListener(this))
                .setCancelable(false).setTitle(title).setMessage(msg).show();

    }

    @Override
    public void onErrorReceived(int code) {

    }

    private RequestErrorHandler getRequestHandler() {
        if (requestHandler == null) {
            requestHandler = new RequestErrorHandler(this);
        }
        return requestHandler;
    }

    private String escapeBackslashAndAmp(String result) {
        return result.replaceAll("\\\\", "\\\\\\\\").replaceAll("&", "\\\\\\u0026");
    }

    public String md5(String password) {
        try {
            if (password != null) {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update(password.getBytes());
                // 把密文转换成十六进制的字符串形式
                password = new BigInteger(1, messageDigest.digest()).toString(16);
                while (password.length() < 32) {
                    password = "0" + password;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return password;
    }

    // 把键值对拼成JSON字符串，并转义值中的引号
    public String buildJsonParams(String[][] params) {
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

    /**
     * 发送请求，应答回到 onResponse(map, requestCode)，失败时调用 onRequestError() <br>
     */
    public void sendHttpRequest(String cmdId, String url, String reqData, String method, String[][] unused,
                                int requestCode, int readTime) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // 请求数据含卡号、密码等，只记录指令
            DebugLog.log("sendAsyncHttpRequestPayUrl >>>>>>>cmdId:" + cmdId);

            RequestParams params = new RequestParams();
            params.put("cmdId", cmdId);
            params.put("reqData", reqData);
            AsyncHttpClient httpClient = AppLogger.getInstance().getHttpClient(readTime);
            ResponseHandlerInterface hr = RequestSender.getInstance().createResponseHandler(getRequestHandler(), null, this);
            hr.setTag(requestCode);
            if (method.equalsIgnoreCase("post")) {
                httpClient.post(this, url, params, hr);
            } else if (method.equalsIgnoreCase("get")) {
                httpClient.get(this, url, params, hr);
            }
        } else {
            dismissProgressDialog();
            showToast(this, "网络未连接", 2000);
        }
    }

    // 显示进度对话框
    public void showProgressDialog(String message, boolean cancelable) {
        dismissProgressDialog();

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /** 只有一个按钮的提示框，按钮只关闭它 */
    public void showAlertDialog(Context ctx, String msg, String title, int code, String button) {
        requestCode = code;
        dialog = new AlertDialog.Builder(ctx).setPositiveButton(button, null).setTitle(title).setMessage(msg).show();
    }

    /** 两个按钮的对话框：第一个按钮回调 onConfirm(code)，第二个回调 onCancel(code) */
    public void showConfirmDialog(Context ctx, String msg, String title, int code, String suc,
                                  String cancel, boolean canBackCancel) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        requestCode = code;

        dialog = new AlertDialog.Builder(ctx).setPositiveButton(suc, new DialogButtonListener(this, true))
                .setNegativeButton(cancel, new DialogButtonListener(this, false)).setCancelable(canBackCancel)
                .setTitle(title).setMessage(msg).show();
    }

    @Override
    public void onConfirm(int code) {

    }

    /**
     * 第二个按钮：11 忘记交易密码，12 添加银行卡，13 实名认证，14 设置交易密码
     */
    @Override
    public void onCancel(int code) {
        switch (code) {
            case 11:
                startActivity(new Intent(this, forgetTradePassWordActivity.class));
                break;
            case 12:
                startActivityForResult(new Intent(this, AddBankCardActivity.class), 12);
                break;
            case 13:
                startActivity(new Intent(this, RealNameActivity.class));
                break;
            case 14:
                startActivity(new Intent(this, SetTradePassWordActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(HashMap map, int requestCode) {

    }

    /** 请求失败时调用 */
    protected void onRequestError() {

    }

    public String getAppVersionName() {
        String versionName = "";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 需要实名或交易密码时弹出提示（13 去实名，14 去设置），弹出时返回 true，调用者就此停止
     */
    public boolean checkAuthRequired(boolean needRealName, boolean needTradePwd) {
        boolean result = false;
        if (needRealName && !UserSession.getInstance().isVerified()) {
            showConfirmDialog(context, "该操作前必须先实名认证！", "提示", 13, "取消", "去实名", false);
            result = true;
        } else if (needTradePwd && !UserSession.getInstance().isTransPwdSet()) {
            showConfirmDialog(context, "该操作前必须先设置交易密码！", "提示", 14, "取消", "去设置", false);
            result = true;
        }
        return result;
    }

    /** 每次提交一个新的订单号：时间加四位随机数 */
    public String generateOrderId() {
        return DateFormatter.format(new Date(), "yyyyMMddHHmmss") + (int) (Math.random() * 9000 + 1000);
    }

    /** 银行图标 icon{bankId}bank，"wallet" 为钱包图标 */
    public void loadBankIcon(ImageView imageView, String bankId) {
        if ("wallet".equals(bankId)) {
            imageView.setImageResource(R.drawable.wallet_pay_ion);
        } else {
            imageView.setImageResource(getResources().getIdentifier("icon" + bankId + "bank", "drawable", getPackageName()));
        }
    }

    public void showListDialog(String title, List<HashMap<String, String>> items,
                               AdapterView.OnItemClickListener itemListener, View.OnClickListener closeListener) {
        showListDialog(null, title, items, itemListener, closeListener);
    }

    /** 支付方式列表弹框；amount 不为空时钱包余额不足的一行置灰 */
    public void showListDialog(String amount, String title, List<HashMap<String, String>> items,
                               AdapterView.OnItemClickListener itemListener, View.OnClickListener closeListener) {
        View view = LayoutInflater.from(this).inflate(R.layout.paymethodlist_dialog, null);
        ((TextView) view.findViewById(R.id.paymethodlistdialog_title)).setText(title);
        view.findViewById(R.id.yiledcalculatordialog_img).setOnClickListener(closeListener);
        ListView listView = (ListView) view.findViewById(R.id.paymethodlistdialog_list);
        listView.setAdapter(new BankCardListAdapter(this, items, amount));
        listView.setOnItemClickListener(itemListener);
        showPopup(view);
    }

    /** 支付密码弹框：输满 6 位时由 onPassword 关闭弹框并提交 */
    public void showPayPasswordDialog(String bankId, String title, String amountText, String payMethod,
                                      View.OnClickListener exchange, TextWatcher onPassword) {
        View view = LayoutInflater.from(this).inflate(R.layout.paypassword_dialog, null);
        ((TextView) view.findViewById(R.id.paypassworddialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.paypassworddialog_amount)).setText(amountText);
        ((TextView) view.findViewById(R.id.paypassworddialog_paymethod)).setText(payMethod);
        loadBankIcon((ImageView) view.findViewById(R.id.paypassworddialog_bankicon), bankId);
        view.findViewById(R.id.yiledcalculatordialog_img).setOnClickListener(exchange);
        view.findViewById(R.id.paypassworddialog_exchange).setOnClickListener(exchange);
        ((EditText) view.findViewById(R.id.paypassworddialog_password)).addTextChangedListener(onPassword);
        showPopup(view);
    }

    private void showPopup(View view) {
        dismissDialog();
        popupDialog = new Dialog(this);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(view);
        popupDialog.show();
        // the screen's width, so that the title, the pay way and the six password boxes all show
        popupDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** 关闭支付方式列表或支付密码弹框 */
    public void dismissDialog() {
        if (popupDialog != null && popupDialog.isShowing())
            popupDialog.dismiss();
    }

}
