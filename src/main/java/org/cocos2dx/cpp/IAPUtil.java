/*
 * Static helpers: a connectivity check through IAPJni's context, string builders for pay codes and
 * gift names, and a test for whether a package is installed.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class IAPUtil {

	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) IAPJni.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}

	// The catalogue is a rule: each (type, id) has its SDK code and its mobile code.
	public static String getPayCode(int type, int id) {
		return "code_" + type + "_" + id;
	}

	/**
	 * Example: type 2, id 3 gives "mobile_2_3", beside "code_2_3" from getPayCode.
	 */
	public static String getMobilePayCode(int type, int id) {
		return "mobile_" + type + "_" + id;
	}

	public static String getShopName(int m, int k) {
		return "礼包" + m + "_" + k;
	}

	public static boolean checkApkExist(Context context, String packageName) {
		try {
			// A package that is not installed throws NameNotFoundException, which is turned into
			// false.
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
