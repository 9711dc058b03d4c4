package com.syvivex.session;

import com.syvivex.utils.Application;
import com.syvivex.utils.JsonUtil;
import com.syvivex.utils.PreferenceStore;

public class UserSession {

    private static UserSession instance = null;

    private String role = "";
    private String sessionKey = "";
    private String userName = "";//用户名
    private String merchantId;//商户ID
    private String mobile;//手机号
    private boolean verified;
    private boolean realNameAuthed;//实名认证
    private boolean loggedIn = false;//是否登录
    private String idNo;//身份证
    private String companyName;
    private String operatorId;//操作员号

    public static UserSession getInstance() {
        if (instance == null) {
            PreferenceStore preferenceStore = new PreferenceStore(Application.getInstance().getApplicationContext(), "userinfo");
            if ((preferenceStore).getString("user_info") != null) {
                instance = (UserSession) JsonUtil.fromJson(preferenceStore.getString("user_info"), UserSession.class);
            } else {
                instance = new UserSession();
            }
        }
        return instance;
    }


    public void setUserName(String userInfo) {
        this.userName = userInfo;
    }

    public void setLoggedIn(boolean b) {
        this.loggedIn = b;
    }

    public String getUserName() {
        return userName;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRealNameAuthed(boolean isRealNameAuthed) {
        this.realNameAuthed = isRealNameAuthed;
    }

    public String getMobile() {
        return mobile;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getSessionKey() {
        return sessionKey;
    }

   public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setRole(String role) {
        this.role = role;
    }

    private UserSession() {
    }

    public void clear() {
        this.userName = "";
        this.merchantId = null;
        this.mobile = null;
        this.sessionKey = "";
        this.loggedIn = false;
        this.verified = false;
        this.realNameAuthed = false;
        this.idNo = null;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public boolean isVerified() {
       return verified;
    }

    public boolean isRealNameAuthed() {
        return realNameAuthed;
    }

    public String getRole() {
        return role;
    }

    public String getCompanyName() {
   return companyName;
    }

    public String getOperatorId() {
  return operatorId;
    }
}
