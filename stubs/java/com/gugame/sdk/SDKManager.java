// Stand-in for the channel's SDK: orders are answered unpaid, quit finishes the activity, the
// rest is logged.
package com.gugame.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import org.cocos2dx.cpp.IAPJni;

public class SDKManager {

	private static final String TAG = "SDKManager";
	private static final SDKManager instance = new SDKManager();
	private Handler handler;

	public static SDKManager getInstance() {
		return instance;
	}

	public void init(final Activity a) {
		Log.i(TAG, "init " + a.getClass().getSimpleName());
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					Log.i(TAG, "pay " + msg.obj + ": unpaid");
					IAPJni.orderFailedByIAP();
				} else if (msg.what == 1) {
					a.finish();
				}
			}
		};
	}

	public Handler getKindnessHandler() {
		return handler;
	}

	public void payCancel(String code) {
		Log.i(TAG, "payCancel " + code);
	}

	public void startActivity() {
		Log.i(TAG, "startActivity");
	}

	public Statistics getStatistics() {
		return new Statistics();
	}

	public static class Statistics {

		public void levelStart(int level) {
			Log.i(TAG, "levelStart " + level);
		}

		public void levelFail(int level) {
			Log.i(TAG, "levelFail " + level);
		}

		public void levelFinish(int level) {
			Log.i(TAG, "levelFinish " + level);
		}

		public void openGift(String name) {
			Log.i(TAG, "openGift " + name);
		}
	}
}
