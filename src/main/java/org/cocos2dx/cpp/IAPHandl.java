/*
 * Runs UI requests on its looper, with each message code picking one action. The actions are QQ,
 * phone, the more-games page under HttpSend.url, a purchase dialog, an offline toast, an exit
 * confirmation that finishes the activity only on 确定, or passing msg.obj on to statData. Codes not
 * listed are ignored.
 */
package org.cocos2dx.cpp;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

public class IAPHandl extends Handler {

	private AppActivity activity;

	public IAPHandl(AppActivity a, Looper looper) {
		super(looper);
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 50001:
			IAPJni.openQQ();
			break;
		case 50002:
			IAPJni.callTel();
			break;
		case 50003:
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(HttpSend.url + "more")));
			break;
		case 60001:
			new AlertDialog.Builder(activity).setTitle("提示").setMessage("购买成功！")
					.setPositiveButton("确定", null).show();
			break;
		case 60002:
			Toast.makeText(activity, "网络未连接，请检查网络设置", Toast.LENGTH_LONG).show();
			break;
		case 10004:
			new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确定要退出游戏吗？")
					.setPositiveButton("确定", (dialog, which) -> activity.finish())
					.setNegativeButton("取消", null).show();
			break;
		case 11000:
			// msg.obj must be a String, or the cast throws.
			IAPJni.statData((String) msg.obj);
			break;
		}
	}
}
