/*
 * Builds every server address from one base, and reads the merchant id and pre-login sign key from
 * system properties.
 */
package com.syvivex.network.http.config;

/**
 * 服务器地址与商户配置 <br>
 * Read from system properties; the defaults point at the server stand-in on this machine.
 */
public class ApiConfig {

	/**
	 * Read once when the class loads, so setting syvivex.port later changes neither this value nor
	 * the addresses derived from it.
	 */
	public static final String BASE = "http://127.0.0.1:" + System.getProperty("syvivex.port", "18620");

	/** 接口地址 */
	public static final String SERVER_URL = BASE + "/api";

	/** 云商户号 */
	public static final String MERCHANT_ID = System.getProperty("syvivex.merchantId", "880001");

	/** 登录前的签名密钥 */
	public static final String SIGN_KEY = System.getProperty("syvivex.signKey", "syvivex-sign-key");

	/** 服务协议 */
	public static final String PROTOCOL_URL = BASE + "/page/protocol";

	/** 邀请好友，后接手机号 */
	public static final String INVITE_URL = BASE + "/page/invite?usrMp=";

	/** 旅游分期 */
	public static final String travelInstalmentUrl = BASE + "/page/travelInstalment";

	/** 家装分期 */
	public static final String homeInstalmentUrl = BASE + "/page/homeInstalment";

	/** 社区服务 */
	public static final String COMMUNITY_SERVICE_URL = BASE + "/page/community";
}
