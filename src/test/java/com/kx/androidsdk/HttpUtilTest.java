/*
 * Tests HttpUtil against a loopback HTTP server started once for the class. The server echoes the
 * request method and body and encodes its reply in the charset named by the URL path. This lets
 * the tests check that GET and POST bodies are decoded in the declared charset and that
 * formatParameters builds a form body. They also check that a 404 surfaces as an exception and
 * what HttpUtil.main prints for a key file.
 */
package com.kx.androidsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpUtilTest {
	private static HttpServer server;
	private static String base;

	/** Answers the method and the body it got, in the charset the path names (none: UTF-8, unnamed); missing: 404. */
	@BeforeClass
	public static void startServer() throws IOException {
		// Port 0 picks a free port, read back into base after start so tests never clash on a
		// fixed port.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// substring(1) strips the leading "/", so "/GBK" names the charset GBK.
				String path = exchange.getRequestURI().getPath().substring(1);
				// The root path and "missing" both encode in UTF-8; only "missing" changes the
				// status.
				String charset = path.isEmpty() || path.equals("missing") ? "UTF-8" : path;
				String reply = exchange.getRequestMethod() + " 中文 "
						+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				byte[] body = reply.getBytes(charset);
				// The root path sends no charset, so the first assertion expects getUrl to fall
				// back to UTF-8 when the header names none.
				exchange.getResponseHeaders().set("Content-Type", path.isEmpty() ? "text/plain" : "text/plain; charset=" + charset);
				exchange.sendResponseHeaders(path.equals("missing") ? 404 : 200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Test
	public void getAndPostReadTheBodyInItsCharset() throws Exception {
		assertEquals("GET 中文 ", HttpUtil.getUrl(base, 5, false, null));
		// The body is GBK bytes here, so the same expected text proves getUrl decodes with the
		// charset in Content-Type.
		assertEquals("GET 中文 ", HttpUtil.getUrl(base + "GBK", 5, false, null));
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("a", "1");
		params.put("b", "2");
		// LinkedHashMap keeps insertion order, so the echoed body must be exactly "a=1&b=2". An
		// empty map must give "", not null.
		assertEquals("POST 中文 a=1&b=2", HttpUtil.getUrl(base, 5, true, HttpUtil.formatParameters(params)));
		assertEquals("", HttpUtil.formatParameters(new LinkedHashMap<String, String>()));
	}

	@Test
	public void errorStatusThrows() {
		try {
			HttpUtil.getUrl(base + "missing", 5, false, null);
			fail();
		} catch (Exception e) {
			// getClass is compared exactly, so a subclass of FileNotFoundException or a wrapped
			// exception fails the test.
			assertEquals(java.io.FileNotFoundException.class, e.getClass());
		}
	}

	@Test
	public void mainReadsThePublicKeyFile() throws Exception {
		// A fresh RSA public key, Base64 of its X.509 encoding, is written to the file
		// HttpUtil.main reads. Standard output is captured while main runs.
		String key = java.util.Base64.getEncoder().encodeToString(
				KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded());
		File file = new File("D:\\aaa.txt");
		Files.write(file.toPath(), key.getBytes(StandardCharsets.UTF_8));
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			HttpUtil.main(new String[0]);
		} finally {
			System.setOut(out);
			file.delete();
		}
		// main must print exactly three lines: the key text it read, the key format "X.509" and
		// the algorithm "RSA".
		assertArrayEquals(new String[] { key, "X.509", "RSA" }, printed.toString("UTF-8").split("\\R"));
	}
}
