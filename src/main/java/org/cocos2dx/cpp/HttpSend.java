/*
 * Posts a form-encoded submission (type, cid, content, contact) to the static url on a new thread
 * and reads only the first line of the reply. It then posts the result to the IAP handler, so
 * onReply runs there rather than on the network thread. Any exception, timeouts included, leaves
 * the reply null, which means a network error. A feedback reply shows a hint, and a cdkey reply is
 * read as two comma-separated integers.
 */
package org.cocos2dx.cpp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpSend {

	/**
	 * Static and mutable, so every sender and the more-games link in IAPHandl share it; the tests
	 * point it at their own server.
	 */
	public static String url = "http://localhost:8080/";

	public void httpSubmit(final String content, final String type, final String contact) {
		new Thread() {
			@Override
			public void run() {
				String reply;
				try {
					String body = "type=" + URLEncoder.encode(type, "UTF-8")
							+ "&cid=" + URLEncoder.encode(IAPJni.getZzxCid(), "UTF-8")
							+ "&content=" + URLEncoder.encode(content, "UTF-8")
							+ "&contact=" + URLEncoder.encode(contact, "UTF-8");
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Each timeout is 10 s; if either runs out, the exception ends as a null
					// reply.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					OutputStream out = conn.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
					reply = in.readLine();
					in.close();
				} catch (Exception e) {
					reply = null;
				}
				final String answer = reply;
				IAPJni.getIAPHandler().post(new Runnable() {
					@Override
					public void run() {
						onReply(type, answer);
					}
				});
			}
		}.start();
	}

	private static void onReply(String type, String reply) {
		if (reply == null) {
			IAPJni.networkError1();
		} else if (type.equals("feedback")) {
			IAPJni.showSunmitHint();
		} else if (type.equals("cdkey")) {
			// Example: reply "2,1" gives sendDuihuanPackage(2, 1); the reply must hold two
			// integers.
			String[] ts = reply.trim().split(",");
			IAPJni.sendDuihuanPackage(Integer.parseInt(ts[0]), Integer.parseInt(ts[1]));
		}
	}
}
