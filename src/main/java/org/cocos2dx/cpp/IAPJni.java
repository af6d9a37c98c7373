/*
 * Connects native game code with Android through static state: setParam stores the activity,
 * context and channel id, then builds a main-looper handler, an HTTP sender and a ZPActivity, and
 * initializes SDKManager. setParam must run before any other method here, because they use those
 * fields. Most Java entry points do not act directly: they post a numeric message code to
 * iapHandler, or to the SDK's handler, so the work runs on the main thread. Results go back to the
 * game through the declared native methods, such as orderSuccess or networkError.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.gugame.sdk.SDKManager;

public class IAPJni {

	private static AppActivity activity;
	private static Context context;
	private static String zzx_cid;
	public static int operator = 5;

	private static IAPHandl iapHandler;

	public static boolean isNetwork = true;

	private static HttpSend http;
	private static ZPActivity zpAct;
	public static String qq_number = "10000001";
	public static String phone_number = "4000000000";
	public static String email = "10000001@contact.example";
	public static String ChannelID = "12345";

	public final static String MM_APPID = "TOOL";

	public static String truePayCode = "";
	public static boolean _isBilling = true;

	public static String debugStr = "";
	public static String cancelPayCode = "code_";

	/**
	 * @category 获取参数 
	 * @param a
	 * @param c
	 */
	public static void setParam(AppActivity a, Context c, String cid) {
		activity = a;
		context = c;
		zzx_cid = cid;
		// The handler is bound to the main looper, so messages posted from any thread are handled
		// on the UI thread.
		iapHandler = new IAPHandl(a, Looper.getMainLooper());

		// isNetwork is only a snapshot taken at setup; networkError1 can later set it to false,
		// and clickCDkey checks connectivity again instead of reading it.
		isNetwork = IAPUtil.isNetworkAvailable();
		http = new HttpSend();

		zpAct = new ZPActivity();

		// setMailbox is native, so this call needs the native library to be loaded already.
		setMailbox(email);

		SDKManager.getInstance().init(a);
	}

	/**
	 * @category 客服
	 */
	public static void getContact() {
		setMailbox(email);
		http.httpSubmit("", "contact", "");
	}

	/**
	 * @category 获取APPContext
	 * @return
	 */
	public static Context getContext() {
		return context;
	}

	/**
	 * @category 获取APPActivity
	 * @return
	 */
	public static AppActivity getAppActivity() {
		return activity;
	}

	/**
	 * @category 获取Handler
	 * @return
	 */
	public static Handler getIAPHandler() {
		return iapHandler;
	}

	/**
	 * @category 获取http
	 * @return
	 */
	public static HttpSend getHttp() {
		return http;
	}

	/**
	 * @category 获取渠道号
	 * @return
	 */
	public static String getZzxCid() {
		return zzx_cid;
	}

	/**
	 * @category 更多游戏
	 */
	public static void clickMoreGame() {
		Log.e("更多游戏。。。", "");
		Message msg = iapHandler
				.obtainMessage(50003);
		iapHandler.sendMessage(msg);
	}

	/**
	 * @category 兑换
	 * @param key
	 */
	public static void clickCDkey(String key) {
		Log.e("key", key);

		// When offline, message 60002 is posted and the key is never sent; otherwise zpAct redeems
		// it.
		if (!IAPUtil.isNetworkAvailable()) {
			Message msg = iapHandler
					.obtainMessage(60002);
			iapHandler.sendMessage(msg);
		}

		else zpAct.getCode(key);
	}

	/**
	 * @category 奖励弹框
	 */
	public static void showBuySuccess() {
		Message msg = iapHandler
				.obtainMessage(60001);
		iapHandler.sendMessage(msg);
	}

	/**
	 * @category 退出弹框
	 */
	public static void showQuitDialog() {
		// This uses the SDK's handler with what=1, not iapHandler, so the quit dialog follows the
		// SDK's own flow.
		Message msg = SDKManager.getInstance().getKindnessHandler().obtainMessage(1);
		msg.sendToTarget();
	}

	/**
	 * @category 支付SDK
	 * @param type
	 * @param id
	 * @param cnt
	 * @param shopSource
	 */
	public static void orderShop(int type, int id, int cnt, int shopSource) {
		// Two codes come from the same type and id: truePayCode stores the mobile pay code in a
		// static field, while the SDK message carries the code from getPayCode.
		truePayCode = IAPUtil.getMobilePayCode(type, id);

		Message msg = SDKManager.getInstance().getKindnessHandler().obtainMessage(0);
		msg.obj = IAPUtil.getPayCode(type, id);
		msg.sendToTarget();
	}

	public static void packageCancelledPay(int type, int id) {
		SDKManager.getInstance().payCancel(IAPUtil.getPayCode(type, id));
	}
	
	public static void Stat(int t, int m, int k, int d){
		// The four ints are joined with commas and sent to the handler as message 11000; statData
		// splits them back apart.
		String params = t + "," + m + "," + k + "," + d;
		Message statMsg = iapHandler.obtainMessage(11000);
		statMsg.obj = params;
		iapHandler.sendMessage(statMsg);
		
	}

	public static void statData(String params){
		String[] pp = params.split(",");
		// A string with fewer than four fields is ignored. A field that is not numeric makes
		// parseInt throw NumberFormatException.
		if(pp.length >= 4){
			int t = Integer.parseInt(pp[0]);
			int m = Integer.parseInt(pp[1]);
			int k = Integer.parseInt(pp[2]);
			int d = Integer.parseInt(pp[3]);
			// For example, d=2003 gives (2-1)*7+3 = 10, and d=1005 gives (1-1)*7+5 = 5.
			int level = (d / 1000 - 1)*7 + d%1000;
			// Types 4, 5 and 6 report the level start, fail or finish. Type 10 reports a gift by
			// its shop name from m and k. Any other type is dropped.
			switch(t) {
			case 4:
				SDKManager.getInstance().getStatistics().levelStart(level);
				break;
			case 5:
				SDKManager.getInstance().getStatistics().levelFail(level);
				break;
			case 6:
				SDKManager.getInstance().getStatistics().levelFinish(level);
				break;
			case 10://礼包
				SDKManager.getInstance().getStatistics().openGift(IAPUtil.getShopName(m, k));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * @category 退出游戏
	 */
	public static void exitGame() {
		// Exiting only posts message 10004 through showDialog; nothing is closed here.
		showDialog();
	}
	
	/**
	 * 兑换礼包
	 */
	public static void duihuanPackage() {
		Log.e("点击礼包", "......");
		SDKManager.getInstance().startActivity();
	}
	
	public static void showDialog() {
		Message msg = iapHandler.obtainMessage(10004);
		iapHandler.sendMessage(msg);
	}

	public static native void setTouchLayerValue(int v);

	public static native void setPriceFontValue(int v);

	public static native void setCloseBtnValue(int v);

	public static native void setABCDTexts(String ss);

	public static native void setShowCDkey(int v);

	public static native void setShowFreePackage(int v);

	public static native void showKefu(int t);

	public static native void orderSuccess();

	public static native void orderFaild();

	public static native void orderFree(int t, int m, int k, int d);

	public static native void pauseGame();

	public static native void resumeGame();

	public static native void setAuditPackageA(int v);

	public static native void setAuditPackageB(int v);

	public static native void setAuditPackageC(int v);

	public static native void setAuditPackageD(int v);

	public static native void setAuditPackageE(int v);

	public static native void setQuitPackage(int v);

	public static native void setFeedbackStatus(int v);
	
	public static native void setDuihuanPackage(int v);
	
	public static native void setDuihuanPackageStatus(int v);
	
	public static native void sendDuihuanPackage(int t, int s);

	public static native void setAuditVer(int v);

	public static native void networkError();

	public static native void setIPInfo(int op);

	public static native void setShowFinger(int v);

	public static native void setMailbox(String v);

	public static native void isShowPayFont(int v);

	// ZP

	public static void showInputBox(int p, int cnt)
	{
	}

	public static void checkAwardCode(String code)
	{
	}

	// IAP
	public static void orderSuccessByIAP()
	{
		orderSuccess();
	}

	public static void orderFailedByIAP()
	{
		orderFaild();
	}

	public static void order()
	{
		// order skips any payment step and reports success to the native side at once.
		orderSuccessByIAP();
	}

	// ZP

	public static void zpExchange(int brand, String phone, String uname,
			String address)
	{
	}

	public static void zpGetAward(int gameLevel)
	{
	}

	/**
	 * @category 网络错误
	 */
	public static void networkError1() {
		// The flag is cleared before the native side is told, so Java code that reads isNetwork
		// after this sees it as offline.
		isNetwork = false;
		networkError();
	}

	public static void showSunmitHint() {
		Toast.makeText(getContext(), "提交成功！", Toast.LENGTH_LONG).show();
	}

	/**
	 * @category 联系QQ
	 */
	public static void clickQQConsult() {
		Log.e("clickQQConsult", "clickQQConsult");
		// A new Message is built here instead of calling obtainMessage; the handler receives it
		// the same way, with what=50001.
		Message msg = new Message();
		msg.what = 50001;
		iapHandler.sendMessage(msg);
	}

	public static void openQQ() {
		// The QQ package is checked first, so the mqqwpa chat URI with qq_number is opened only if
		// QQ is installed; otherwise a toast is shown.
		if (IAPUtil.checkApkExist(getContext(), "com.tencent.mobileqq")) {
			Intent intent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq_number));
			activity.startActivity(intent);
		} else {
			Toast.makeText(getContext(), "未安装手机QQ", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * @category 联系电话
	 */
	public static void clickPhoneConsult() {
		Log.e("clickPhoneConsult", "clickPhoneConsult");
		Message msg = new Message();
		msg.what = 50002;
		iapHandler.sendMessage(msg);
	}

	public static void callTel() {
		Intent intent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + phone_number));
		// FLAG_ACTIVITY_NEW_TASK opens the dialer in its own task. The number is only filled in,
		// not dialed.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/**
	 * @category 反馈意见
	 */
	public static void clickFeedback(String str, String str1) {
		// Both feedback strings are passed to zpAct unchanged.
		zpAct.Feedback(str, str1);
	}
}
