// Part of the stand-in for the app's backend (payments, billing, sign-in): the in-memory state, seeded
// from stubs/standin-seed.json, and one small method per cmdId. Replies hold transStat ("S" success,
// "F" refused, "T" wrong trade password, "P" pending) and respMsg, plus the keys the screens read.
package com.syvivex.standin;

import com.syvivex.network.http.config.ApiConfig;

import framework.threeDes.ThreeDesUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Backend {

	private static final int PAGE = 20;
	private static final Map<String, String> TYPES = Map.of("03", "转账", "05", "手机充值", "06", "充值", "07", "取现",
			"19", "扫码付款", "24", "扫码收款");
	private static final Map<String, String> STATS = Map.of("S", "交易成功", "I", "待支付", "P", "处理中", "F", "交易失败",
			"C", "交易关闭");
	/** Commands refused unless transPwd is the user's trade password (checkPwd). */
	private static final Set<String> PAID = Set.of("checkTransPwd", "phoneRecharge", "scanTrfTrans", "payBill",
			"cardTrfTrans", "purchaseProduct");

	private final Map<String, Object> seed;
	private final List<Map<String, Object>> users;
	private final Set<String> smsSent = new HashSet<String>();
	private int seq = 100000;

	@SuppressWarnings("unchecked")
	Backend(String seedText) {
		// {d-N} = the date N days ago (yyyyMMdd), {D-N} = the same as yyyy-MM-dd, {M-N} = the month N months ago
		Matcher m = Pattern.compile("\\{([dDM])-(-?\\d+)\\}").matcher(seedText);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			long n = Long.parseLong(m.group(2));
			Date d = new Date(System.currentTimeMillis() - n * 86400000L);
			m.appendReplacement(sb, "M".equals(m.group(1)) ? format(addMonths((int) -n), "yyyy年MM月")
					: format(d, "d".equals(m.group(1)) ? "yyyyMMdd" : "yyyy-MM-dd"));
		}
		m.appendTail(sb);
		seed = (Map<String, Object>) Json.parse(sb.toString());
		users = list(seed, "users");
		for (Map<String, Object> u : users) {
			String pwd = s(u, "transPwd");
			u.put("transPwd", pwd.isEmpty() ? "" : md5U(pwd + s(u, "usrMd5Key")));
			for (Map<String, Object> b : list(u, "bills")) {
				normBill(b);
			}
			for (Map<String, Object> p : list(u, "redPackets")) {
				p.put("openAt", String.valueOf(System.currentTimeMillis() + Long.parseLong(s(p, "openIn")) * 1000));
			}
		}
	}

	synchronized Map<String, Object> handle(String cmdId, Map<String, Object> r) {
		switch (cmdId) {
		case "queryVersion": return queryVersion(r);
		case "cloudMerLogin": return cloudMerLogin(r);
		case "cloudMerRegister": return cloudMerRegister(r);
		case "resetLoginPwd": return resetLoginPwd(r);
		case "checkStatAndCode": return checkStatAndCode(r);
		case "queryNewAdsPicture": return queryNewAdsPicture();
		default: break;
		}
		Map<String, Object> u = byPhone(s(r, "usrMp"));
		if (u == null) {
			u = byMerId(s(r, "merId").isEmpty() ? s(r, "usrMerId") : s(r, "merId"));
		}
		if (u == null) {
			return fail("F", "用户不存在");
		}
		Map<String, Object> refused = PAID.contains(cmdId) ? checkPwd(u, r) : null;
		if (refused != null) {
			return refused;
		}
		switch (cmdId) {
		case "queryNewMerIndex": return queryNewMerIndex(u);
		case "queryShopImpress": return queryShopImpress(u);
		case "querySellActivity": return querySellActivity(u);
		case "queryMerCouponsList": return queryMerCouponsList(u, r);
		case "queryUseCouponsList": return queryUseCouponsList(u, r);
		case "activityApply": return activityApply(u, r);
		case "sendCoupons": return sendCoupons(u, r);
		case "queryAccount": return queryAccount(u);
		case "queryRfIndex": return queryRfIndex(u);
		case "queryMessCenterList": return page(ok(), "messCenterList", withUrls(list(u, "messages")), r);
		case "queryMyDisList": return page(ok("totalAmtDis", sum(list(u, "disList"), "disAmt")), "resultList", list(u, "disList"), r);
		case "queryMyDisDetail": return queryMyDisDetail(u, r);
		case "queryInviteAward": return queryInviteAward(u);
		case "queryInviteList": return page(ok(), "inviteList", list(u, "invites"), r);
		case "queryRedPacketList": return queryRedPacketList(u);
		case "queryRedPacketHistory": return ok("redHistoryList", list(u, "redHistory"));
		case "queryTodayTransLogPage": return queryTodayTransLogPage(u, r);
		case "queryCloudMerTransLog": return queryCloudMerTransLog(u, r);
		case "queryTransSum": return ok("todayLog", sumLog(u, today()), "monLog", sumLog(u, today().substring(0, 6)),
				"yearLog", sumLog(u, today().substring(0, 4)));
		case "queryBindCard": return queryBindCard(u, r);
		case "queryPayMethod": return queryPayMethod(u, r);
		case "queryForAcctCash": return queryForAcctCash(u);
		case "checkTransPwd": return ok("respMsg", "交易密码正确");
		case "deleteBindCard": return deleteBindCard(u, r);
		case "queryCardBin": return queryCardBin(r);
		case "checkCardIsBind": return checkCardIsBind(u, r);
		case "bindCard": return bindCard(u, r);
		case "setTransPwd": return setTransPwd(u, r);
		case "checkCertId": return checkCertId(u, r);
		case "genScpTransCode": return genScpTransCode(u);
		case "updateScp": return updateScp(u, r);
		case "queryScpResult": return queryScpResult(u);
		case "queryPhoneRecharge": return queryPhoneRecharge(r);
		case "phoneRecharge": return phoneRecharge(u, r);
		case "scanTrfQuery": return scanTrfQuery(r);
		case "scanTrfTrans": return scanTrfTrans(u, r);
		case "payBill": return payBill(u, r);
		case "cardTrfTrans": return cardTrfTrans(u, r);
		case "acctRecharge": return acctRecharge(u, r);
		case "acctEncash": return acctEncash(u, r);
		case "queryProductList": return ok("productInfos", list(seed, "productInfos"));
		case "queryExamQuestion": return ok("questionList", list(map(seed, "exams"), s(r, "examSeq")));
		case "submitExamAnswer": return submitExamAnswer(r);
		case "queryProductInfo": return queryProductInfo(r);
		case "purchaseProduct": return purchaseProduct(u, r);
		case "queryTreasureList": return ok("treasureList", list(u, "treasures"));
		case "queryGfProductList": return page(ok(), "queryGfProductListResults", withUrls(list(seed, "queryGfProductListResults")), r);
		case "queryGfProductInfo": return queryGfProductInfo(r);
		case "queryMyGfList": return ok("myGfProductList", list(u, "myGfList"));
		case "queryGfOrderList": return ok("gfOrderList", where(list(u, "gfOrders"), "productSeq", s(r, "productSeq")));
		case "queryGoodsList": return queryGoodsList(r);
		case "queryGoodsInfo": return queryGoodsInfo(r);
		case "submitGoodsOrder": return submitGoodsOrder(r);
		case "queryHouseList": return ok("houseList", where(list(seed, "houses"), "ownerMp", s(u, "usrMp")));
		case "queryHouseBillList": return ok("billList", propertyBills(where(list(seed, "propertyBills"), "houseId", s(r, "houseId"))));
		case "queryPropertyBill": return queryPropertyBill(r);
		case "payPropertyBill": return payPropertyBill(u, r);
		case "queryPropertyBillList": return queryPropertyBillList(r);
		case "queryCustomerList": return ok("customerList", list(u, "customers"));
		default: return fail("F", "不支持的交易：" + cmdId);
		}
	}

	// ---- sign-in, version, SMS codes

	private Map<String, Object> queryVersion(Map<String, Object> r) {
		Map<String, Object> v = map(seed, "version");
		return ok("isNeedUpdate", older(s(r, "appVersion"), s(v, "latest")) ? "Y" : "N", "description",
				s(v, "description"), "updateUrl", url(s(v, "updateUrl")));
	}

	private Map<String, Object> cloudMerLogin(Map<String, Object> r) {
		Map<String, Object> v = map(seed, "version");
		if (older(s(r, "appVersion"), s(v, "min"))) {
			Map<String, Object> f = fail("F", "请升级到最新版本");
			f.put("updateVersionFlag", "C");
			f.put("updateUrl", url(s(v, "updateUrl")));
			f.put("description", s(v, "description"));
			return f;
		}
		Map<String, Object> u = byPhone(s(r, "usrMp"));
		if (!ApiConfig.MERCHANT_ID.equals(s(r, "cloudMerId")) || u == null) {
			return fail("F", "用户不存在");
		}
		if (s(u, "loginPwd").isEmpty() || !s(u, "loginPwd").equals(decrypt(s(r, "loginPwd")))) {
			return fail("F", "登录密码错误");
		}
		return ok("updateVersionFlag", "N", "certId", s(u, "certId"), "custId", s(u, "custId"), "usrName", s(u, "usrName"),
				"haveIdChk", "Y".equals(s(u, "haveIdChk")) ? "Y" : "N", "haveTransPwd", s(u, "transPwd").isEmpty() ? "N" : "Y",
				"usrMerId", s(u, "usrMerId"), "usrMd5Key", s(u, "usrMd5Key"), "role", s(u, "role"));
	}

	private Map<String, Object> checkStatAndCode(Map<String, Object> r) {
		String phone = s(r, "usrMp");
		Map<String, Object> u = byPhone(phone);
		switch (s(r, "operType")) {
		case "01":
			if (u != null) {
				return fail("F", "该手机号已注册");
			}
			break;
		case "02":
			u = byMerId(s(r, "merId"));
			if (u == null || !phone.equals(s(u, "usrMp"))) {
				return fail("F", "手机号与登录账号不一致");
			}
			break;
		case "03":
			if (u == null) {
				return fail("F", "该手机号未注册");
			}
			break;
		default:
			return fail("F", "不支持的操作类型");
		}
		smsSent.add(phone);
		return ok("respMsg", "短信验证码已发送");
	}

	private boolean codeOk(String phone, String code) {
		return smsSent.contains(phone) && s(seed, "smsCode").equals(code);
	}

	private Map<String, Object> cloudMerRegister(Map<String, Object> r) {
		String phone = s(r, "usrMp");
		if (byPhone(phone) != null) {
			return fail("F", "该手机号已注册");
		}
		if (!codeOk(phone, s(r, "authCode"))) {
			return fail("F", "短信验证码错误");
		}
		smsSent.remove(phone);
		String merId = "7" + next();
		users.add(map("usrMp", phone, "loginPwd", "", "role", "B", "usrMerId", merId, "usrMd5Key",
				md5U(phone + merId).substring(0, 16), "custId", "C" + merId, "usrName", "", "certId", "", "haveIdChk", "N",
				"transPwd", "", "acctBal", "0.00", "merType", s(r, "merType"), "merSubType", s(r, "merSubType")));
		return ok("respMsg", "注册成功，请通过忘记密码设置登录密码");
	}

	private Map<String, Object> resetLoginPwd(Map<String, Object> r) {
		Map<String, Object> u = byPhone(s(r, "usrMp"));
		if (u == null) {
			return fail("F", "该手机号未注册");
		}
		if (!codeOk(s(u, "usrMp"), s(r, "authCode"))) {
			return fail("F", "短信验证码错误");
		}
		String pwd = decrypt(s(r, "loginPwd"));
		if (pwd == null || pwd.length() < 6) {
			return fail("F", "密码格式不正确");
		}
		smsSent.remove(s(u, "usrMp"));
		u.put("loginPwd", pwd);
		return ok("respMsg", "密码重置成功");
	}

	// ---- home tabs, marketing

	private Map<String, Object> queryNewMerIndex(Map<String, Object> u) {
		List<Map<String, Object>> months = new ArrayList<Map<String, Object>>();
		for (int k = 5; k >= 0; k--) {
			String mon = format(addMonths(-k), "yyyyMM");
			months.add(map("transAmt", receipts(u, mon, "transAmt"), "mon", Integer.parseInt(mon.substring(4)) + "月"));
		}
		return ok("todayTransAmt", receipts(u, today(), "transAmt"), "nowMonTransAmt",
				receipts(u, today().substring(0, 6), "transAmt"), "queryTransAmtResults", months);
	}

	private Map<String, Object> queryShopImpress(Map<String, Object> u) {
		Map<String, Object> imp = map(u, "impress");
		return ok("comment", s(imp, "comment"), "fanNum", s(imp, "fanNum").isEmpty() ? "0" : s(imp, "fanNum"),
				"todayConsumeNum", String.valueOf(bills(u, "24", today()).size()), "transLogs", list(imp, "transLogs"));
	}

	private Map<String, Object> querySellActivity(Map<String, Object> u) {
		int cnt = 0;
		for (Map<String, Object> a : list(u, "activities")) {
			cnt += "S".equals(s(a, "stat")) ? Integer.parseInt(s(a, "coverCnt")) : 0;
		}
		return ok("useCnt", String.valueOf(cnt), "activityLogs", list(u, "activities"));
	}

	private Map<String, Object> queryMerCouponsList(Map<String, Object> u, Map<String, Object> r) {
		return page(ok(), "merCouponsList", filter(list(u, "coupons"), c -> (s(r, "couponsBatchId").isEmpty()
				|| s(r, "couponsBatchId").equals(s(c, "couponsBatchId")))
				&& ("Y".equals(s(r, "havaCouponsRate")) || !"02".equals(s(c, "couponsModus")))), r);
	}

	private Map<String, Object> queryUseCouponsList(Map<String, Object> u, Map<String, Object> r) {
		Map<String, Object> reply = ok();
		String[][] spans = { { "today", today() }, { "month", today().substring(0, 6) }, { "total", "" } };
		for (String[] span : spans) {
			List<Map<String, Object>> used = filter(list(u, "useCoupons"), c -> s(c, "useDate").startsWith(span[1]));
			reply.put(span[0] + "CouponsNum", String.valueOf(used.size()));
			reply.put(span[0] + "CouponsRealAmt", sum(used, "couponsRealAmt"));
		}
		return page(reply, "useCouponsList", list(u, "useCoupons"), r);
	}

	private Map<String, Object> activityApply(Map<String, Object> u, Map<String, Object> r) {
		if (s(r, "activityContent").trim().isEmpty()) {
			return fail("F", "请输入活动内容");
		}
		list(u, "activities").add(0, map("actDate", today(), "actTime", format(new Date(), "HHmm"), "stat", "I", "statDesc",
				"等待发送", "activityContent", s(r, "activityContent"), "refuseReason", "", "personDesc", "", "genderScope",
				s(r, "genderScope"), "ageScope", s(r, "ageScope"), "consumeType", s(r, "consumeType"), "coverCnt", "0"));
		return ok("respMsg", "提交成功");
	}

	private Map<String, Object> sendCoupons(Map<String, Object> u, Map<String, Object> r) {
		boolean cash = "01".equals(s(r, "couponsModus"));
		String value = cash ? s(r, "faceValue") : s(r, "couponsRate");
		if (s(r, "couponsName").isEmpty() || money(value) == null || !s(r, "couponsNum").matches("[1-9]\\d*")) {
			return fail("F", "卡券信息不完整");
		}
		// a discount is sent as a rate (90 = 9折) and listed as the 折 figure, like the seed's 8.5
		list(u, "coupons").add(0, map("couponsBatchId", "CB" + next(), "stat", "I", "couponsName", s(r, "couponsName"),
				"faceValue", cash ? value : money(value).movePointLeft(1).stripTrailingZeros().toPlainString(),
				"validDate", s(r, "validDate"), "useCond",
				money(s(r, "startAmt")) == null ? "无门槛" : "满" + s(r, "startAmt") + "元可用", "createDate", today(),
				"createTime", format(new Date(), "HHmm"), "genderScope", s(r, "genderScope"), "ageScope", s(r, "ageScope"),
				"consumeType", s(r, "consumeType"), "merCustName", s(u, "usrName"), "getCouponsCnt", "0", "couponsModus",
				s(r, "couponsModus"), "couponsNum", s(r, "couponsNum")));
		return ok("respMsg", "发送成功");
	}

	// ---- account, wallet home, messages, cash back, invites, red packets

	private Map<String, Object> queryAccount(Map<String, Object> u) {
		return ok("acctBal", s(u, "acctBal"), "expProfit", amt0(u, "expProfit"), "sumFinAsset", amt0(u, "sumFinAsset"),
				"sumProfitAmt", amt0(u, "sumProfitAmt"), "finAsset", amt0(u, "finAsset"), "gfsAmt", amt0(u, "gfsAmt"),
				"totalAmtRed", sum(list(u, "redHistory"), "transAmt"), "totalAmtDis", sum(list(u, "disList"), "disAmt"),
				"bindCardCount", String.valueOf(list(u, "cards").size()));
	}

	private Map<String, Object> queryNewAdsPicture() {
		List<Map<String, Object>> ads = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : list(seed, "ads")) {
			ads.add(map("adsType", s(a, "adsType"), "pictureInfoList", withUrls(list(a, "pictureInfoList"))));
		}
		return ok("imageVersion", s(seed, "imageVersion"), "adsPictureInfoList", ads);
	}

	private Map<String, Object> queryRfIndex(Map<String, Object> u) {
		return ok("sumFinAsset", amt0(u, "sumFinAsset"), "sumProfitAmt", amt0(u, "sumProfitAmt"), "haveRed",
				list(u, "redPackets").isEmpty() ? "N" : "Y", "isBudManagerFlag", "Y".equals(s(u, "isBudManagerFlag")) ? "Y" : "N",
				"messCount", String.valueOf(list(u, "messages").size()), "messCenterList", withUrls(list(u, "messages")),
				"productInfos", list(seed, "productInfos"), "queryGfProductListResults",
				withUrls(list(seed, "queryGfProductListResults")));
	}

	private Map<String, Object> queryMyDisDetail(Map<String, Object> u, Map<String, Object> r) {
		for (Map<String, Object> d : list(u, "disList")) {
			if (s(d, "transDate").equals(s(r, "transDate")) && s(d, "transSeqId").equals(s(r, "transSeqId"))) {
				return ok("myDisDetail", map("disAmt", s(d, "disAmt"), "bizType", s(d, "bizType"), "bizTypeDesc",
						s(d, "bizTypeDesc"), "transAmt", s(d, "transAmt"), "orderId", s(d, "orderId"), "transDesc",
						s(d, "transDesc"), "transTime", s(d, "transTime")));
			}
		}
		return fail("F", "返现记录不存在");
	}

	private Map<String, Object> queryInviteAward(Map<String, Object> u) {
		return ok("totalAmt", sum(list(u, "invites"), "awardAmt"), "inviteNum", String.valueOf(list(u, "invites").size()),
				"inviteConsumeAmt", sum(list(u, "invites"), "consumeAmt"));
	}

	private Map<String, Object> queryRedPacketList(Map<String, Object> u) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : list(u, "redPackets")) {
			long at = Long.parseLong(s(p, "openAt"));
			out.add(map("issuerName", s(p, "issuerName"), "expBeginDate", format(new Date(at), "yyyyMMdd"), "expBeginTime",
					format(new Date(at), "HHmmss"), "wishContent", s(p, "wishContent"), "second",
					String.valueOf(Math.max(0, (at - System.currentTimeMillis()) / 1000))));
		}
		return ok("redPacketList", out, "luckyList", list(u, "luckyList"));
	}

	// ---- bills

	private Map<String, Object> queryTodayTransLogPage(Map<String, Object> u, Map<String, Object> r) {
		return page(ok(), "transEntryLogs", filter(list(u, "bills"), b -> {
			boolean pending = "I".equals(s(b, "transStat")) || "P".equals(s(b, "transStat"));
			return (s(r, "transType").isEmpty() || s(r, "transType").equals(s(b, "transType")))
					&& (!"P".equals(s(r, "transStat")) || pending);
		}), r);
	}

	private Map<String, Object> queryCloudMerTransLog(Map<String, Object> u, Map<String, Object> r) {
		Map<String, Object> b = bill(u, r);
		return b == null ? fail("F", "账单不存在") : ok("transEntryLog", b);
	}

	private Map<String, Object> bill(Map<String, Object> u, Map<String, Object> r) {
		return first(list(u, "bills"),
				b -> s(b, "acctDate").equals(s(r, "acctDate")) && s(b, "sysSeqId").equals(s(r, "sysSeqId")));
	}

	private Map<String, Object> sumLog(Map<String, Object> u, String datePrefix) {
		String ord = receipts(u, datePrefix, "transAmt"), fee = receipts(u, datePrefix, "feeAmt");
		return map("realRecvAmt", ord, "realNetAmt", fmt(new BigDecimal(ord).subtract(new BigDecimal(fee))), "ordAmt", ord,
				"count", String.valueOf(bills(u, "24", datePrefix).size()), "refAmt", "0.00", "refCnt", "0", "feeAmt", fee,
				"retFeeAmt", "0.00");
	}

	/** Successful bills of one type whose acctDate starts with datePrefix. */
	private List<Map<String, Object>> bills(Map<String, Object> u, String type, String datePrefix) {
		return filter(list(u, "bills"), b -> type.equals(s(b, "transType")) && "S".equals(s(b, "transStat"))
				&& s(b, "acctDate").startsWith(datePrefix));
	}

	private String receipts(Map<String, Object> u, String datePrefix, String key) {
		return sum(bills(u, "24", datePrefix), key);
	}

	private void normBill(Map<String, Object> b) {
		String type = s(b, "transType");
		b.putIfAbsent("sysSeqId", next());
		b.putIfAbsent("ordId", "O" + s(b, "sysSeqId"));
		b.put("tradeDesc", TYPES.getOrDefault(type, type));
		b.put("transTypeDesc", TYPES.getOrDefault(type, type));
		b.put("transAmtDesc", ("06".equals(type) || "24".equals(type) ? "+" : "-") + s(b, "transAmt"));
		b.put("transStatDesc", STATS.getOrDefault(s(b, "transStat"), ""));
		String d = s(b, "acctDate");
		b.put("acctDateDesc", d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6) + " " + s(b, "time"));
		b.putIfAbsent("creditBankId", "");
	}

	private Map<String, Object> addBill(Map<String, Object> u, String type, BigDecimal amt, String stat, Object... extra) {
		Map<String, Object> b = map(extra);
		b.put("transType", type);
		b.put("transAmt", fmt(amt));
		b.put("transStat", stat);
		b.put("acctDate", today());
		b.put("time", format(new Date(), "HH:mm"));
		normBill(b);
		list(u, "bills").add(0, b);
		return b;
	}

	// ---- cards, passwords, real name

	private Map<String, Object> queryBindCard(Map<String, Object> u, Map<String, Object> r) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		if ("Y".equals(s(r, "isAcctBalPay"))) {
			rows.add(payRow(u, "wallet"));
		}
		for (Map<String, Object> c : list(u, "cards")) {
			if (s(r, "cardType").isEmpty() || s(r, "cardType").equals(s(c, "cardType"))) {
				rows.add(payRow(u, s(c, "payId")));
			}
		}
		return ok("queryBindCardResults", rows);
	}

	private Map<String, Object> queryPayMethod(Map<String, Object> u, Map<String, Object> r) {
		List<Map<String, Object>> cards = list(u, "cards");
		if (cards.isEmpty()) {
			return ok("payFlag", "N");
		}
		BigDecimal amt = money(s(r, "transAmt"));
		boolean wallet = amt != null && balance(u).compareTo(amt) >= 0;
		Map<String, Object> row = payRow(u, wallet ? "wallet" : s(cards.get(0), "payId"));
		row.put("acctBalPayFlag", wallet ? "Y" : "N");
		row.put("tbPayFlag", "N");
		return ok("payFlag", "Y", "queryBindCardResult", row);
	}

	private Map<String, Object> queryForAcctCash(Map<String, Object> u) {
		List<Map<String, Object>> cards = list(u, "cards");
		return cards.isEmpty() ? ok("haveCard", "N")
				: ok("haveCard", "Y", "queryBindCardResult", payRow(u, s(cards.get(0), "payId")));
	}

	private Map<String, Object> deleteBindCard(Map<String, Object> u, Map<String, Object> r) {
		for (Iterator<Map<String, Object>> it = list(u, "cards").iterator(); it.hasNext();) {
			if (s(it.next(), "payId").equals(s(r, "payId"))) {
				it.remove();
				return ok("respMsg", "解绑成功");
			}
		}
		return fail("F", "银行卡不存在");
	}

	private Map<String, Object> queryCardBin(Map<String, Object> r) {
		Map<String, Object> bin = bin(s(r, "cardId"));
		return bin == null ? fail("F", "暂不支持该卡号")
				: ok("bankName", s(bin, "bankName"), "cardType", s(bin, "cardType"), "bankId", s(bin, "bankId"));
	}

	private Map<String, Object> checkCardIsBind(Map<String, Object> u, Map<String, Object> r) {
		String cardId = s(r, "cardId");
		Map<String, Object> bin = bin(cardId);
		if (bin == null) {
			return fail("F", "暂不支持该卡号");
		}
		for (Map<String, Object> c : list(u, "cards")) {
			if (cardId.equals(s(c, "cardId"))) {
				return fail("F", "该银行卡已绑定");
			}
		}
		if ("C".equals(s(bin, "cardType")) && !(s(r, "validDate").matches("\\d{4}") && s(r, "cvv2").matches("\\d{3}"))) {
			return fail("F", "信用卡有效期或CVV2不正确");
		}
		String seqId = next();
		u.put("pendingCard", map("payId", "P" + seqId, "bankId", s(bin, "bankId"), "bankName", s(bin, "bankName"), "cardId",
				cardId, "cardType", s(bin, "cardType"), "bankPhone", s(r, "bankPhone"), "sysSeqId", seqId));
		smsSent.add(s(r, "bankPhone"));
		return ok("isSendAuthCodeAgain", "Y", "acctDate", today(), "sysSeqId", seqId, "gateId", "G01", "smsSeq", "S" + seqId);
	}

	private Map<String, Object> bindCard(Map<String, Object> u, Map<String, Object> r) {
		Map<String, Object> card = map(u, "pendingCard");
		if (!s(card, "cardId").equals(s(r, "cardId")) || !s(card, "sysSeqId").equals(s(r, "sysSeqId"))) {
			return fail("F", "请重新验证银行卡");
		}
		if (!codeOk(s(card, "bankPhone"), s(r, "authCode"))) {
			return fail("F", "短信验证码错误");
		}
		smsSent.remove(s(card, "bankPhone"));
		u.remove("pendingCard");
		card.remove("sysSeqId");
		list(u, "cards").add(card);
		u.put("haveIdChk", "Y");
		return ok("respMsg", "绑卡成功");
	}

	private Map<String, Object> setTransPwd(Map<String, Object> u, Map<String, Object> r) {
		if (!codeOk(s(u, "usrMp"), s(r, "authCode"))) {
			return fail("F", "短信验证码错误");
		}
		if (s(r, "transPwd").isEmpty()) {
			return fail("F", "请输入交易密码");
		}
		smsSent.remove(s(u, "usrMp"));
		u.put("transPwd", s(r, "transPwd"));
		return ok("respMsg", "交易密码设置成功");
	}

	private Map<String, Object> checkCertId(Map<String, Object> u, Map<String, Object> r) {
		if ("Y".equals(s(u, "haveIdChk"))) {
			return fail("F", "已完成实名认证");
		}
		if (s(r, "usrName").isEmpty() || !s(r, "certId").matches("\\d{17}[\\dX]")) {
			return fail("F", "姓名或身份证号不正确");
		}
		u.put("usrName", s(r, "usrName"));
		u.put("certId", s(r, "certId"));
		u.put("haveIdChk", "Y");
		return ok("respMsg", "实名认证成功");
	}

	/** null when transPwd matches, else the refusal ("T" wrong password). */
	private Map<String, Object> checkPwd(Map<String, Object> u, Map<String, Object> r) {
		if (s(u, "transPwd").isEmpty()) {
			return fail("F", "请先设置交易密码");
		}
		return s(u, "transPwd").equalsIgnoreCase(s(r, "transPwd")) ? null : fail("T", "交易密码错误，请重新输入");
	}

	// ---- payments

	private Map<String, Object> genScpTransCode(Map<String, Object> u) {
		List<Map<String, Object>> cards = list(u, "cards");
		// a refreshed code keeps the pay way the user chose (updateScp)
		String payId = payRow(u, s(map(u, "scp"), "payId")) != null ? s(map(u, "scp"), "payId")
				: balance(u).signum() > 0 || cards.isEmpty() ? "wallet" : s(cards.get(0), "payId");
		String code = "28" + String.format("%016d", System.currentTimeMillis() % 10000000000L * 1000000 + Long.parseLong(next()));
		u.put("scp", map("transCode", code, "payId", payId));
		Map<String, Object> reply = ok("transCode", code);
		reply.putAll(payRow(u, payId));
		return reply;
	}

	private Map<String, Object> updateScp(Map<String, Object> u, Map<String, Object> r) {
		if (payRow(u, s(r, "payId")) == null) {
			return fail("F", "支付方式不存在");
		}
		if (!u.containsKey("scp")) {
			return fail("F", "付款码已失效");
		}
		map(u, "scp").put("payId", s(r, "payId"));
		return ok("respMsg", "支付方式已更换");
	}

	private Map<String, Object> queryScpResult(Map<String, Object> u) {
		Object log = u.remove("scpResult");
		return log == null ? fail("P", "等待商户扫码") : ok("scpResultLog", log);
	}

	/** The merchant's terminal scans a payment code shown by BarCodePayActivity; the app polls the result. */
	synchronized String posScan(String transCode, String transAmt) {
		for (Map<String, Object> u : users) {
			Map<String, Object> scp = map(u, "scp");
			if (transCode.equals(s(scp, "transCode"))) {
				Map<String, Object> payee = first(users, p -> "B".equals(s(p, "role")));
				BigDecimal amt = money(transAmt);
				String refused = amt == null ? "金额不正确" : debit(u, s(scp, "payId"), amt);
				Map<String, Object> b = refused != null ? addBill(u, "19", amt == null ? BigDecimal.ZERO : amt, "F", "oppSide", s(payee, "usrName"))
						: scanPaid(u, payee, s(scp, "payId"), amt, null);
				u.put("scpResult", map("oppSide", s(payee, "usrName"), "tradeDesc", s(b, "tradeDesc"), "transAmt",
						s(b, "transAmt"), "transStat", s(b, "transStat"), "transStatDesc", refused != null ? refused : s(b, "transStatDesc"),
						"disAmt", s(b, "disAmt"), "transDate", s(b, "acctDate"), "transSeqId", s(b, "sysSeqId")));
				u.remove("scp");
				return s(b, "transStat");
			}
		}
		return "F";
	}

	private Map<String, Object> queryPhoneRecharge(Map<String, Object> r) {
		Map<String, Object> c = carrier(s(r, "phoneNum"));
		return c == null ? fail("F", "暂不支持此号码充值")
				: ok("carrName", s(c, "carrName"), "provinName", s(c, "provinName"), "productInfos", list(seed, "rechargeProducts"));
	}

	private Map<String, Object> phoneRecharge(Map<String, Object> u, Map<String, Object> r) {
		Map<String, Object> product = null;
		for (Map<String, Object> p : list(seed, "rechargeProducts")) {
			product = s(p, "pdtId").equals(s(r, "pdtId")) ? p : product;
		}
		if (product == null || carrier(s(r, "phoneNum")) == null) {
			return fail("F", "暂不支持此号码充值");
		}
		BigDecimal amt = money(s(product, "amt"));
		String err = debit(u, s(r, "payId"), amt);
		if (err != null) {
			return fail("F", err);
		}
		addBill(u, "05", amt, "S", "oppSide", s(r, "phoneNum"), "ordId", s(r, "ordId"));
		return ok("respMsg", s(product, "value") + "元话费已充入" + s(r, "phoneNum"));
	}

	private Map<String, Object> scanTrfQuery(Map<String, Object> r) {
		Map<String, Object> payee = byRecvCode(s(r, "transCode"));
		return payee == null ? fail("F", "无效的收款码") : ok("custShowName", s(payee, "usrName"));
	}

	private Map<String, Object> scanTrfTrans(Map<String, Object> u, Map<String, Object> r) {
		Map<String, Object> payee = byRecvCode(s(r, "transCode"));
		BigDecimal amt = money(s(r, "transAmt"));
		String err = payee == null ? "无效的收款码" : amt == null ? "金额不正确" : debit(u, s(r, "payId"), amt);
		if (err != null) {
			return fail("F", err);
		}
		Map<String, Object> b = scanPaid(u, payee, s(r, "payId"), amt, s(r, "ordId"));
		return ok("respMsg", "付款成功", "custShowName", s(payee, "usrName"), "ordId", s(b, "ordId"), "sysDateTime",
				format(new Date(), "yyyyMMddHHmmss"), "payStat", "S", "oppSide", s(payRow(u, s(r, "payId")), "payMethod"),
				"payConCode", s(b, "payConCode"), "disAmt", s(b, "disAmt"), "transDate", s(b, "acctDate"), "transSeqId",
				s(b, "sysSeqId"));
	}

	/** After the payer has been debited: payer's bill (19) with cash back, payee's bill (24) less the fee. */
	private Map<String, Object> scanPaid(Map<String, Object> payer, Map<String, Object> payee, String payId, BigDecimal amt,
			String ordId) {
		BigDecimal dis = amt.multiply(money0(s(payer, "disRate"))).setScale(2, RoundingMode.DOWN);
		BigDecimal fee = amt.multiply(money0(s(payee, "feeRate"))).setScale(2, RoundingMode.HALF_UP);
		String code = next().substring(0, 6);
		Map<String, Object> b = addBill(payer, "19", amt, "S", "oppSide", s(payee, "usrName"), "custShowName",
				s(payee, "usrName"), "payConCode", code, "disAmt", fmt(dis));
		if (ordId != null && !ordId.isEmpty()) {
			b.put("ordId", ordId);
		}
		if (dis.signum() > 0) {
			payer.put("acctBal", fmt(balance(payer).add(dis)));
			String time = today() + format(new Date(), "HHmmss");
			list(payer, "disList").add(0, map("transDate", s(b, "acctDate"), "transSeqId", s(b, "sysSeqId"), "disCountDesc",
					"扫码付款返现", "disAmt", fmt(dis), "disTime", time, "bizType", "19", "bizTypeDesc", "扫码付款", "transAmt",
					fmt(amt), "orderId", s(b, "ordId"), "transDesc", s(payee, "usrName"), "transTime", time));
		}
		payee.put("acctBal", fmt(balance(payee).add(amt).subtract(fee)));
		addBill(payee, "24", amt, "S", "oppSide", mask(s(payer, "usrMp")), "payConCode", code, "feeAmt", fmt(fee), "disAmt", "0.00");
		return b;
	}

	private Map<String, Object> payBill(Map<String, Object> u, Map<String, Object> r) {
		Map<String, Object> b = bill(u, r);
		if (b == null || !"I".equals(s(b, "transStat"))) {
			return fail("F", "账单不存在或已支付");
		}
		String err = debit(u, s(r, "payId"), money(s(b, "transAmt")));
		if (err != null) {
			return fail("F", err);
		}
		b.put("transStat", "S");
		b.put("transStatDesc", STATS.get("S"));
		return ok("respMsg", "支付成功");
	}

	private Map<String, Object> cardTrfTrans(Map<String, Object> u, Map<String, Object> r) {
		Map<String, Object> in = payRow(u, s(r, "inPayId")), out = payRow(u, s(r, "outPayId"));
		BigDecimal amt = money(s(r, "transAmt"));
		String err = in == null || out == null ? "银行卡不存在" : in.equals(out) ? "收款卡与付款卡相同" : amt == null ? "金额不正确"
				: debit(u, s(r, "outPayId"), amt);
		if (err != null) {
			return fail("F", err);
		}
		if ("wallet".equals(s(r, "inPayId"))) {
			u.put("acctBal", fmt(balance(u).add(amt)));
		}
		addBill(u, "03", amt, "S", "oppSide", s(in, "payMethod"), "oppSideOut", s(out, "payMethod"), "ordId", s(r, "ordId"));
		return ok("respMsg", "转账成功");
	}

	private Map<String, Object> acctRecharge(Map<String, Object> u, Map<String, Object> r) {
		BigDecimal amt = money(s(r, "transAmt"));
		List<Map<String, Object>> cards = list(u, "cards");
		if (amt == null || cards.isEmpty()) {
			return fail("F", amt == null ? "金额不正确" : "请先绑定银行卡");
		}
		u.put("acctBal", fmt(balance(u).add(amt)));
		addBill(u, "06", amt, "S", "oppSide", s(payRow(u, s(cards.get(0), "payId")), "payMethod"));
		return ok("respMsg", "充值成功");
	}

	private Map<String, Object> acctEncash(Map<String, Object> u, Map<String, Object> r) {
		BigDecimal amt = money(s(r, "transAmt"));
		List<Map<String, Object>> cards = list(u, "cards");
		String err = amt == null ? "金额不正确" : cards.isEmpty() ? "请先绑定银行卡" : debit(u, "wallet", amt);
		if (err != null) {
			return fail("F", err);
		}
		addBill(u, "07", amt, "P", "oppSide", s(payRow(u, s(cards.get(0), "payId")), "payMethod"));
		return ok("respMsg", "取现申请已提交");
	}

	// ---- financing, crowdfunding

	private Map<String, Object> submitExamAnswer(Map<String, Object> r) {
		List<Map<String, Object>> questions = list(map(seed, "exams"), s(r, "examSeq"));
		String[] answers = s(r, "answers").split(",");
		boolean done = !questions.isEmpty() && answers.length == questions.size();
		for (int k = 0; done && k < answers.length; k++) {
			done = find(list(questions.get(k), "answerList"), "answerNo", answers[k]) != null;
		}
		return done ? ok("respMsg", "风险评估已完成") : fail("F", "请完成全部题目");
	}

	private Map<String, Object> queryProductInfo(Map<String, Object> r) {
		Map<String, Object> p = find(list(seed, "productInfos"), "productSeq", s(r, "productSeq"));
		return p == null ? fail("F", "产品不存在")
				: ok("unitPrice", s(p, "unitPrice"), "minCount", s(p, "minCount"), "defaultCount", s(p, "defaultCount"),
						"maxCount", s(p, "maxCount"), "viewSurplusAmt", s(p, "viewSurplusAmt"), "purchaseLogs", list(p, "purchaseLogs"));
	}

	/** Buys buyCount shares: lowers the product's remaining amount, records the holding and the purchase. */
	private Map<String, Object> purchaseProduct(Map<String, Object> u, Map<String, Object> r) {
		Map<String, Object> p = find(list(seed, "productInfos"), "productSeq", s(r, "productSeq"));
		BigDecimal amt = p == null || !s(r, "buyCount").matches("[1-9]\\d*") ? null
				: money0(s(p, "unitPrice")).multiply(new BigDecimal(s(r, "buyCount")));
		String err = p == null ? "产品不存在" : !"S".equals(s(p, "stat")) ? "产品当前不可购买" : amt == null ? "购买份数不正确"
				: amt.compareTo(money0(s(p, "viewSurplusAmt"))) > 0 ? "剩余金额不足" : debit(u, s(r, "payId"), amt);
		if (err != null) {
			return fail("F", err);
		}
		p.put("viewSurplusAmt", fmt(money0(s(p, "viewSurplusAmt")).subtract(amt)));
		list(p, "purchaseLogs").add(0, map("isAnonymous", "N", "phoneNo", s(u, "usrMp"), "purchaseAmt", fmt(amt), "purchaseDate",
				today(), "purchaseTime", format(new Date(), "HHmmss")));
		Map<String, Object> h = find(list(u, "treasures"), "productSeq", s(p, "productSeq"));
		if (h == null) {
			String days = s(p, "timeLimit").replaceAll("\\D", "");
			h = map("productSeq", s(p, "productSeq"), "productName", s(p, "productName"), "totalInvest", "0.00", "gain", "0.00",
					"arrivalDate", format(new Date(System.currentTimeMillis() + (days.isEmpty() ? 0 : Long.parseLong(days)) * 86400000L),
							"yyyy-MM-dd"), "statDesc", "持有中", "status", "0");
			list(u, "treasures").add(0, h);
		}
		h.put("totalInvest", fmt(money0(s(h, "totalInvest")).add(amt)));
		u.put("finAsset", fmt(money0(s(u, "finAsset")).add(amt)));
		u.put("sumFinAsset", fmt(money0(s(u, "sumFinAsset")).add(amt)));
		return ok("respMsg", "购买成功");
	}

	private Map<String, Object> queryGfProductInfo(Map<String, Object> r) {
		Map<String, Object> p = find(withUrls(list(seed, "queryGfProductListResults")), "productSeq", s(r, "productSeq"));
		return p == null ? fail("F", "项目不存在")
				: ok("productName", s(p, "productName"), "profitAmt", s(p, "profitAmt"), "viewSurplusAmt", s(p, "viewSurplusAmt"),
						"productDesc", s(p, "productDesc"), "detailImagePath", s(p, "detailImagePath"), "buyRecordList",
						list(p, "buyRecordList"));
	}

	// ---- goods

	private Map<String, Object> queryGoodsList(Map<String, Object> r) {
		return ok("goodsTypeList", list(seed, "goodsTypes"), "goodsList", filter(withUrls(list(seed, "goods")),
				g -> (s(r, "goodsType").isEmpty() || s(r, "goodsType").equals(s(g, "goodsType")))
						&& (!"Y".equals(s(r, "isFreshFruit")) || "Y".equals(s(g, "isFreshFruit")))));
	}

	private Map<String, Object> queryGoodsInfo(Map<String, Object> r) {
		Map<String, Object> g = find(withUrls(list(seed, "goods")), "goodsSeq", s(r, "goodsSeq"));
		return g == null ? fail("F", "商品不存在")
				: ok("goodsName", s(g, "goodsName"), "currentPrice", s(g, "currentPrice"), "originalPrice", s(g, "originalPrice"),
						"stockNum", s(g, "stockNum"), "imageAddr", s(g, "imageAddr"), "goodsDesc", s(g, "goodsDesc"));
	}

	private Map<String, Object> submitGoodsOrder(Map<String, Object> r) {
		Map<String, Object> g = find(list(seed, "goods"), "goodsSeq", s(r, "goodsSeq"));
		if (g == null) {
			return fail("F", "商品不存在");
		}
		int count = s(r, "buyCount").matches("[1-9]\\d{0,5}") ? Integer.parseInt(s(r, "buyCount")) : 0;
		if (count == 0 || count > Integer.parseInt(s(g, "stockNum"))) {
			return fail("F", "库存不足");
		}
		g.put("stockNum", String.valueOf(Integer.parseInt(s(g, "stockNum")) - count));
		return ok("respMsg", "下单成功");
	}

	// ---- property

	/** Property bills with their house's fields and billAmtDesc. */
	private List<Map<String, Object>> propertyBills(List<Map<String, Object>> bills) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> b : bills) {
			Map<String, Object> h = find(list(seed, "houses"), "houseId", s(b, "houseId"));
			Map<String, Object> c = h == null ? new LinkedHashMap<String, Object>() : new LinkedHashMap<String, Object>(h);
			c.putAll(b);
			c.put("billAmtDesc", "￥" + s(b, "billAmt"));
			out.add(c);
		}
		return out;
	}

	private Map<String, Object> queryPropertyBill(Map<String, Object> r) {
		for (Map<String, Object> b : propertyBills(list(seed, "propertyBills"))) {
			boolean unpaid = "I".equals(s(b, "billStat")) || "P".equals(s(b, "billStat"));
			if ("billId".equals(s(r, "queryType")) ? s(b, "billId").equals(s(r, "queryKey"))
					: "houseId".equals(s(r, "queryType")) && s(b, "houseId").equals(s(r, "queryKey")) && unpaid) {
				Map<String, Object> reply = ok();
				reply.putAll(b);
				return reply;
			}
		}
		return fail("F", "未查到待缴账单");
	}

	private Map<String, Object> payPropertyBill(Map<String, Object> u, Map<String, Object> r) {
		Map<String, Object> b = find(list(seed, "propertyBills"), "billId", s(r, "billId"));
		if (b == null || !("I".equals(s(b, "billStat")) || "P".equals(s(b, "billStat")))) {
			return fail("F", "账单不存在或已缴费");
		}
		if (money(s(r, "billAmt")) == null || money(s(r, "billAmt")).compareTo(money0(s(b, "billAmt"))) != 0) {
			return fail("F", "缴费金额不正确");
		}
		String err = debit(u, "wallet", money0(s(b, "billAmt")));
		if (err != null) {
			return fail("F", err);
		}
		b.put("billStat", "S");
		return ok("respMsg", "缴费成功");
	}

	private Map<String, Object> queryPropertyBillList(Map<String, Object> r) {
		String type = s(r, "queryType"), key = s(r, "queryKey");
		return page(ok(), "billList", filter(propertyBills(list(seed, "propertyBills")), b -> type.isEmpty()
				|| "ownerMp".equals(type) && s(b, "ownerMp").contains(key)
				|| "houseId".equals(type) && s(b, "houseId").equals(key)), r);
	}

	/** {bankId, payId, payMethod} of the wallet ("wallet") or a bound card; null if unknown. */
	private Map<String, Object> payRow(Map<String, Object> u, String payId) {
		if ("wallet".equals(payId)) {
			return map("bankId", "", "payId", "wallet", "payMethod", "账户余额(￥" + String.format("%,.2f", balance(u)) + ")");
		}
		for (Map<String, Object> c : list(u, "cards")) {
			if (s(c, "payId").equals(payId)) {
				String no = s(c, "cardId");
				return map("bankId", s(c, "bankId"), "payId", payId, "payMethod",
						s(c, "bankName") + "(" + no.substring(Math.max(0, no.length() - 4)) + ")");
			}
		}
		return null;
	}

	/** Takes amt from the wallet or a bound card; the refusal text, or null when paid. */
	private String debit(Map<String, Object> u, String payId, BigDecimal amt) {
		if (payRow(u, payId) == null) {
			return "支付卡不存在";
		}
		if ("wallet".equals(payId)) {
			if (balance(u).compareTo(amt) < 0) {
				return "余额不足";
			}
			u.put("acctBal", fmt(balance(u).subtract(amt)));
		}
		return null;
	}

	// ---- lookups and small helpers

	private Map<String, Object> byPhone(String phone) {
		return find(users, "usrMp", phone);
	}

	private Map<String, Object> byMerId(String merId) {
		return find(users, "usrMerId", merId);
	}

	private Map<String, Object> byRecvCode(String code) {
		return find(users, "recvCode", code);
	}

	/** The first item that keep accepts, or null. */
	private static Map<String, Object> first(List<Map<String, Object>> l, Predicate<Map<String, Object>> keep) {
		for (Map<String, Object> m : l) {
			if (keep.test(m)) {
				return m;
			}
		}
		return null;
	}

	/** The items that keep accepts, in order. */
	private static List<Map<String, Object>> filter(List<Map<String, Object>> l, Predicate<Map<String, Object>> keep) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : l) {
			if (keep.test(m)) {
				out.add(m);
			}
		}
		return out;
	}

	private static Map<String, Object> find(List<Map<String, Object>> l, String key, String value) {
		return first(l, m -> !value.isEmpty() && value.equals(s(m, key)));
	}

	private static List<Map<String, Object>> where(List<Map<String, Object>> l, String key, String value) {
		return filter(l, m -> value.equals(s(m, key)));
	}

	private Map<String, Object> bin(String cardId) {
		return first(list(seed, "bins"), b -> cardId.matches("\\d{15,19}") && cardId.startsWith(s(b, "prefix")));
	}

	private Map<String, Object> carrier(String phone) {
		return first(list(seed, "carriers"), c -> phone.matches("1\\d{10}")
				&& ("," + s(c, "prefixes") + ",").contains("," + phone.substring(0, 3) + ","));
	}

	/** One page (pageNum from 1, "" = 1) of PAGE items under key. */
	private static Map<String, Object> page(Map<String, Object> reply, String key, List<Map<String, Object>> items,
			Map<String, Object> r) {
		int p = s(r, "pageNum").matches("\\d+") ? Math.max(1, Integer.parseInt(s(r, "pageNum"))) : 1;
		int from = Math.min(items.size(), (p - 1) * PAGE);
		reply.put(key, new ArrayList<Map<String, Object>>(items.subList(from, Math.min(items.size(), from + PAGE))));
		return reply;
	}

	/** Copies of items whose path values ("/img/…", "/page/…") are made full URLs. */
	private static List<Map<String, Object>> withUrls(List<Map<String, Object>> items) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : items) {
			Map<String, Object> c = new LinkedHashMap<String, Object>(m);
			c.replaceAll((k, v) -> v instanceof String ? url((String) v) : v);
			out.add(c);
		}
		return out;
	}

	private static String url(String path) {
		return path.startsWith("/img/") || path.startsWith("/page/") ? ApiConfig.BASE + path : path;
	}

	private static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = map("transStat", "S", "respMsg", "成功");
		m.putAll(map(kv));
		return m;
	}

	private static Map<String, Object> fail(String stat, String msg) {
		return map("transStat", stat, "respMsg", msg);
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int k = 0; k < kv.length; k += 2) {
			m.put((String) kv[k], kv[k + 1]);
		}
		return m;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<String, Object>();
	}

	/** The list under key, created (and kept) when missing. */
	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(Map<String, Object> m, String key) {
		if (!(m.get(key) instanceof List)) {
			m.put(key, new ArrayList<Map<String, Object>>());
		}
		return (List<Map<String, Object>>) m.get(key);
	}

	static String s(Map<String, ?> m, String key) {
		Object v = m == null ? null : m.get(key);
		return v == null ? "" : v.toString();
	}

	private static String sum(List<Map<String, Object>> items, String key) {
		BigDecimal t = BigDecimal.ZERO;
		for (Map<String, Object> m : items) {
			t = t.add(money0(s(m, key)));
		}
		return fmt(t);
	}

	private static BigDecimal balance(Map<String, Object> u) {
		return money0(s(u, "acctBal"));
	}

	private static String amt0(Map<String, Object> u, String key) {
		return fmt(money0(s(u, key)));
	}

	/** A positive amount, or null. */
	private static BigDecimal money(String s) {
		try {
			BigDecimal d = new BigDecimal(s.trim());
			return d.signum() > 0 ? d : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static BigDecimal money0(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (RuntimeException e) {
			return BigDecimal.ZERO;
		}
	}

	private static String fmt(BigDecimal d) {
		return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String mask(String phone) {
		return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
	}

	private String next() {
		return String.valueOf(++seq);
	}

	private static String today() {
		return format(new Date(), "yyyyMMdd");
	}

	private static String format(Date d, String pattern) {
		return new SimpleDateFormat(pattern).format(d);
	}

	private static Date addMonths(int months) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.set(java.util.Calendar.DAY_OF_MONTH, 1);
		c.add(java.util.Calendar.MONTH, months);
		return c.getTime();
	}

	/** true when version a is lower than b ("1.2" < "1.10"). */
	private static boolean older(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int k = 0; k < Math.max(x.length, y.length); k++) {
			int p = k < x.length && x[k].matches("\\d+") ? Integer.parseInt(x[k]) : 0;
			int q = k < y.length && y[k].matches("\\d+") ? Integer.parseInt(y[k]) : 0;
			if (p != q) {
				return p < q;
			}
		}
		return false;
	}

	/** The login password sent as Base64 of ThreeDesUtil.encrypt(bytes); null if it does not decrypt. */
	private static String decrypt(String base64) {
		try {
			return new String(ThreeDesUtil.decrypt(Base64.getMimeDecoder().decode(base64)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	static String md5U(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				b.append(String.format("%02X", x));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
