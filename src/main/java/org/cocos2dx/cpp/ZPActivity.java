/*
 * Routes a redeem key, or feedback text with a contact, to the shared HttpSend sender.
 */
package org.cocos2dx.cpp;

public class ZPActivity {

	public void getCode(String key) {
		IAPJni.getHttp().httpSubmit(key, "cdkey", "");
	}

	public void Feedback(String str, String str1) {
		IAPJni.getHttp().httpSubmit(str, "feedback", str1);
	}
}
