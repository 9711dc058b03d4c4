/*
 * Holds the logged-in user's data as a single process-wide instance. On first access it is rebuilt
 * from the JSON stored under "user_info" in the "userinfo" preferences. The setters change only
 * this in-memory copy. HomeFragment signs its requests with the merchant ID, login mobile, role
 * and sign key read from here.
 */
package com.syvivex.session;

import com.syvivex.utils.Application;
import com.syvivex.utils.JsonUtil;
import com.syvivex.utils.PreferenceStore;

public class UserSession {

    private static UserSession instance = null;

    // The field names are the keys of the stored "user_info" JSON, so they keep their names.
    private String role = "";
    private String sessionKey = "";//身份证号 (certId)
    private String userName = "";//用户名
    private String merchantId;//登录手机号 (usrMp)
    private String mobile;//手机号
    private boolean verified;
    /**
     * Read and written through isTransPwdSet and setTransPwdSet.
     */
    private boolean realNameAuthed;//是否设置交易码
    private boolean loggedIn = false;//是否登录
    private String idNo;//身份证
    private String companyName;//商户ID (merId)
    private String operatorId;//签名密钥 (usrMd5Key)

    public static UserSession getInstance() {
        if (instance == null) {
            PreferenceStore preferenceStore = new PreferenceStore(Application.getInstance().getApplicationContext(), "userinfo");
            // With no stored JSON, the new session starts with empty role, sessionKey and userName
            // strings, and every other String is null.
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

    /**
     * usrMp is stored in merchantId, and the merchant ID itself is stored in companyName by
     * setMerId. The matching getters read the same fields back.
     */
    public void setUsrMp(String usrMp) {
        this.merchantId = usrMp;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getUsrMp() {
        return merchantId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTransPwdSet(boolean isTransPwdSet) {
        this.realNameAuthed = isTransPwdSet;
    }

    public String getMobile() {
        return mobile;
    }

    public void setCertId(String certId) {
        this.sessionKey = certId;
    }

    public String getCertId() {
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

    /**
     * clear does not reset role, companyName or operatorId, so getRole, getMerId and getSignKey
     * still return their earlier values afterwards.
     */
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

    public void setMerId(String merId) {
        this.companyName = merId;
    }

    public void setSignKey(String signKey) {
        this.operatorId = signKey;
    }

    public boolean isVerified() {
       return verified;
    }

    public boolean isTransPwdSet() {
        return realNameAuthed;
    }

    public String getRole() {
        return role;
    }

    public String getMerId() {
   return companyName;
    }

    public String getSignKey() {
  return operatorId;
    }
}
