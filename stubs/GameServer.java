// Stand-in for the game's server: java stubs/GameServer.java PORT KEY... prints each submission;
// a "cdkey" gets "t,1" for the t-th KEY, once, else "0,0"; the rest get "ok".
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class GameServer {

	public static void main(String[] args) throws Exception {
		List<String> keys = Arrays.asList(args).subList(1, args.length);
		Set<String> redeemed = new HashSet<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			Map<String, String> form = new TreeMap<>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2) {
					form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
				}
			}
			System.out.println("submission " + form);
			String reply = "ok";
			if ("cdkey".equals(form.get("type"))) {
				String key = form.get("content");
				int t = keys.indexOf(key) + 1;
				synchronized (redeemed) {
					reply = t > 0 && redeemed.add(key) ? t + ",1" : "0,0";
				}
			}
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("GameServer listening on 127.0.0.1:" + args[0]);
	}
}
