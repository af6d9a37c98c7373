/*
 * Robolectric tests call IAPJni's Java entry points on a launched AppActivity and check the
 * effects. These are native calls recorded by a shadow, toasts, dialogs, started intents,
 * SDKManager stub logs, and submissions printed by a separate GameServer process. The server
 * starts once per class on a free port and logs to a temp file. Background HTTP replies come back
 * as posted tasks, so await and idle run the main looper while polling.
 */
package com.dravibex.DragonwarriorAirwars.egame;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import java.net.ServerSocket;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.cocos2dx.cpp.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobsTest.ShadowIAPJni.class)
public class JobsTest {

	/** The native game. */
	@Implements(IAPJni.class)
	public static class ShadowIAPJni {
		/**
		 * Native calls in order; the launch adds the mailbox value first, so the tests read from
		 * index 1.
		 */
		static final List<String> calls = new ArrayList<>();
		@Implementation public static void setMailbox(String v) { calls.add(v); }
		@Implementation public static void orderSuccess() { calls.add("orderSuccess"); }
		@Implementation public static void orderFaild() { calls.add("orderFaild"); }
		@Implementation public static void sendDuihuanPackage(int t, int s) { calls.add(t + "," + s); }
		@Implementation public static void networkError() { calls.add("networkError"); }
	}

	static Path out;
	static String serverUrl;
	AppActivity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		int port;
		// Port 0 lets the OS pick a free port, and the socket closes before the server binds it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		out = Files.createTempFile("server", ".log");
		Process server = new ProcessBuilder("java", "stubs/GameServer.java", "" + port, "KEY-A", "KEY-B")
				.redirectOutput(out.toFile()).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		serverUrl = "http://127.0.0.1:" + port + "/";
		// Waits up to 300 × 50 ms = 15 s for the start-up line; if it never comes, nothing fails
		// here, but later waits time out.
		for (int i = 0; i < 300 && !serverGot("listening"); i++) {
			LockSupport.parkNanos(50_000_000);
		}
	}

	@Before
	public void start() {
		ShadowIAPJni.calls.clear();
		// Set before launch so that any submission goes to this class's server.
		HttpSend.url = serverUrl;
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	static void await(BooleanSupplier done) {
		// Same 15 s bound; idling between checks lets posted replies run, and the final assert
		// fails the test on timeout.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			LockSupport.parkNanos(50_000_000);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	static boolean sdkLogged(String msg) {
		return ShadowLog.getLogsForTag("SDKManager").stream().anyMatch(l -> l.msg.equals(msg));
	}

	static boolean serverGot(String part) {
		try {
			// A missing or unreadable log counts as not yet received.
			return Files.readString(out).contains(part);
		} catch (Exception e) {
			return false;
		}
	}

	Intent started(String action) {
		idle();
		// If nothing was started, the intent is null and getAction throws, failing the test.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(action, intent.getAction());
		return intent;
	}

	@Test
	public void startSetsParamsAndInitsSdk() {
		assertSame(activity, IAPJni.getAppActivity());
		assertNotNull(IAPJni.getIAPHandler());
		assertTrue(IAPJni.isNetwork);
		assertEquals(List.of(IAPJni.email), ShadowIAPJni.calls);
		assertTrue(sdkLogged("init AppActivity"));
	}

	@Test
	public void customerServiceReachesServer() {
		IAPJni.getContact();
		// GameServer prints the form as a TreeMap, so the expected text lists the keys in sorted
		// order.
		await(() -> serverGot("{cid=12345, contact=, content=, type=contact}"));
		// The launch's mailbox entry plus one native call.
		assertEquals(2, ShadowIAPJni.calls.size());
	}

	@Test
	public void qqConsultOpensQqOrTellsItIsMissing() {
		IAPJni.clickQQConsult();
		idle();
		assertEquals("未安装手机QQ", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(activity.getPackageManager()).installPackage(qq);
		IAPJni.clickQQConsult();
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10000001", started(Intent.ACTION_VIEW).getDataString());
	}

	@Test
	public void phoneConsultDials() {
		IAPJni.clickPhoneConsult();
		assertEquals("tel:4000000000", started(Intent.ACTION_DIAL).getDataString());
	}

	@Test
	public void moreGamesOpensPage() {
		IAPJni.clickMoreGame();
		assertEquals(serverUrl + "more", started(Intent.ACTION_VIEW).getDataString());
	}

	@Test
	public void feedbackReachesServerThenHint() {
		IAPJni.clickFeedback("太难了", "qq 123");
		await(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(serverGot("contact=qq 123, content=太难了, type=feedback"));
	}

	@Test
	public void redeemCodeOnlineEachKeyOnce() {
		// Trace: the first KEY-A is key 1 → "1,1"; the second KEY-A is already redeemed → "0,0";
		// NOPE gives index -1 + 1 = 0 → "0,0"; KEY-B is key 2 → "2,1". Each await waits for one
		// new call, so replies stay in order, and redemptions last as long as the server process.
		for (String key : new String[] {"KEY-A", "KEY-A", "NOPE", "KEY-B"}) {
			int before = ShadowIAPJni.calls.size();
			IAPJni.clickCDkey(key);
			await(() -> ShadowIAPJni.calls.size() > before);
		}
		assertEquals(List.of("1,1", "0,0", "0,0", "2,1"), ShadowIAPJni.calls.subList(1, 5));
	}

	@Test
	public void redeemCodeOfflineSendsNothing() {
		// No active network makes isNetworkAvailable report offline.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		IAPJni.clickCDkey("KEY-OFF");
		idle();
		assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
		// Gives any stray background submission 0.5 s to reach the server log before asserting
		// that none came.
		LockSupport.parkNanos(500_000_000);
		assertFalse(serverGot("KEY-OFF"));
	}

	@Test
	public void failedSubmissionIsNetworkError() {
		// Nothing listens on port 1, so the connection fails and the reply is null.
		HttpSend.url = "http://127.0.0.1:1/";
		IAPJni.getContact();
		await(() -> ShadowIAPJni.calls.contains("networkError"));
		assertFalse(IAPJni.isNetwork);
	}

	@Test
	public void buyIsAnsweredUnpaid() {
		IAPJni.orderShop(2, 3, 1, 0);
		idle();
		assertEquals("mobile_2_3", IAPJni.truePayCode);
		assertTrue(sdkLogged("pay code_2_3: unpaid"));
		// The SDK stub answers every order unpaid, which comes back as orderFaild right after the
		// mailbox entry.
		assertEquals("orderFaild", ShadowIAPJni.calls.get(1));
	}

	@Test
	public void cancelBuyTellsSdk() {
		IAPJni.packageCancelledPay(2, 3);
		assertTrue(sdkLogged("payCancel code_2_3"));
	}

	@Test
	public void giftPageOpensSdk() {
		IAPJni.duihuanPackage();
		assertTrue(sdkLogged("startActivity"));
	}

	@Test
	public void iapCallbacksReachNative() {
		IAPJni.order();
		IAPJni.orderSuccessByIAP();
		IAPJni.orderFailedByIAP();
		assertEquals(List.of("orderSuccess", "orderSuccess", "orderFaild"), ShadowIAPJni.calls.subList(1, 4));
	}

	@Test
	public void rewardDialogSaysBought() {
		IAPJni.showBuySuccess();
		idle();
		assertEquals("购买成功！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void statisticsReachSdk() {
		IAPJni.Stat(4, 0, 0, 1001);
		IAPJni.Stat(5, 0, 0, 2003);
		IAPJni.Stat(6, 0, 0, 3007);
		IAPJni.Stat(10, 2, 5, 0);
		idle();
		// The gift name matches getShopName(2, 5).
		for (String s : new String[] {"levelStart 1", "levelFail 10", "levelFinish 21", "openGift 礼包2_5"}) {
			assertTrue(s, sdkLogged(s));
		}
		int logged = ShadowLog.getLogsForTag("SDKManager").size();
		// A direct statData call is expected to leave the SDK log unchanged.
		IAPJni.statData("4,0,1001");
		assertEquals(logged, ShadowLog.getLogsForTag("SDKManager").size());
	}

	@Test
	public void exitGameAsksFirst() {
		// Cancel comes first and must leave the activity running; only the confirm button finishes
		// it.
		for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
			assertFalse(activity.isFinishing());
			IAPJni.exitGame();
			idle();
			ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
			idle();
		}
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sdkQuitFinishes() {
		// The activity is expected to finish with no button press; the SDK stub's handler finishes
		// it on message 1.
		IAPJni.showQuitDialog();
		idle();
		assertTrue(activity.isFinishing());
	}
}
