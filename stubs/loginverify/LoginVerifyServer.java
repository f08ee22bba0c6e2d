/*
 * Stand-in for the game's login-verification server (stubs/): HTTP on loopback. It checks sign as
 * BaseSdk.getMD5_ASC makes it over f, uid, token, timestamp and gameid, and answers
 * ok:<gameid>:<uid>:<token> with a fresh token, or fail:sign.
 */
package loginverify;

import android.os.Bundle;

import com.kx.androidsdk.CommonMD5Util;
import com.kx.androidsdk.CommonUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class LoginVerifyServer {
	/** 与客户端共用的签名密钥 */
	private static final String KEY = "YOUR_SIGN_KEY";
	private static final String[] SIGNED = { "f", "gameid", "timestamp", "token", "uid" };

	/** Starts on 127.0.0.1 at port (0 takes a free one); the caller stops it. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Bundle query = CommonUtil.strings2Bundle(exchange.getRequestURI().getQuery());
				String str = KEY;
				for (String key : SIGNED) {
					str += query.getString(key);
				}
				String reply = CommonMD5Util.getMD5(str).equals(query.getString("sign"))
						? "ok:" + query.getString("gameid") + ":" + query.getString("uid") + ":" + UUID.randomUUID()
						: "fail:sign";
				byte[] body = reply.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}
}
