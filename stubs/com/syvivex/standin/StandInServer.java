// Stand-in for the app's backend (payments, billing, sign-in), which can't be had: an HTTP server on
// 127.0.0.1 at the port of ApiConfig.BASE. POST/GET /api with the form fields cmdId and reqData (a JSON
// object) is answered by Backend; /img/... gives a small solid PNG; /page/... a plain HTML page.
// Seed data: the file named by the setting syvivex.seed (default stubs/standin-seed.json, from the
// working directory). Tests: StandInServer.start() in-process, then start().requests() lists what the
// app sent; main() runs it alone.
package com.syvivex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.syvivex.network.http.config.ApiConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StandInServer {

	/** One request as received: its cmdId and the fields of its reqData. */
	public static class Request {
		public final String cmdId;
		public final Map<String, String> reqData;

		Request(String cmdId, Map<String, String> reqData) {
			this.cmdId = cmdId;
			this.reqData = reqData;
		}

		@Override
		public String toString() {
			return cmdId + " " + reqData;
		}
	}

	private static StandInServer running;

	private final HttpServer server;
	private final Backend backend;
	private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

	private StandInServer() throws IOException {
		backend = new Backend(new String(Files.readAllBytes(Paths.get(System.getProperty("syvivex.seed",
				"stubs/standin-seed.json"))), StandardCharsets.UTF_8));
		int port = Integer.parseInt(ApiConfig.BASE.substring(ApiConfig.BASE.lastIndexOf(':') + 1));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api", this::api);
		server.createContext("/img/", e -> send(e, 200, "image/png", png(120, 60)));
		server.createContext("/page/", this::page);
		server.start();
	}

	/** Starts the stand-in once; later calls return the running one. */
	public static synchronized StandInServer start() {
		if (running == null) {
			try {
				running = new StandInServer();
			} catch (IOException e) {
				throw new IllegalStateException("stand-in server did not start", e);
			}
		}
		return running;
	}

	public static synchronized void stop() {
		if (running != null) {
			running.server.stop(0);
			running = null;
		}
	}

	/** The requests received so far, oldest first. */
	public List<Request> requests() {
		synchronized (requests) {
			return new ArrayList<Request>(requests);
		}
	}

	/** The merchant's terminal scans the payment code shown by BarCodePayActivity (its transCode); returns the payment's transStat. */
	public String posScan(String transCode, String transAmt) {
		return backend.posScan(transCode, transAmt);
	}

	@SuppressWarnings("unchecked")
	private void api(HttpExchange e) throws IOException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		String body = new String(e.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String part : ((e.getRequestURI().getRawQuery() == null ? "" : e.getRequestURI().getRawQuery()) + "&" + body).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
			}
		}
		String cmdId = Backend.s(form, "cmdId");
		Map<String, Object> reply;
		try {
			String reqData = Backend.s(form, "reqData");
			Map<String, Object> req = reqData.isEmpty() ? new LinkedHashMap<String, Object>() : (Map<String, Object>) Json.parse(reqData);
			Map<String, String> fields = new LinkedHashMap<String, String>();
			req.forEach((k, v) -> fields.put(k, v instanceof String ? (String) v : Json.write(v)));
			requests.add(new Request(cmdId, fields));
			reply = backend.handle(cmdId, req);
		} catch (RuntimeException ex) {
			requests.add(new Request(cmdId, new LinkedHashMap<String, String>()));
			reply = new LinkedHashMap<String, Object>();
			reply.put("transStat", "F");
			reply.put("respMsg", "请求格式错误");
		}
		send(e, 200, "application/json;charset=UTF-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
	}

	private void page(HttpExchange e) throws IOException {
		Map<String, String> titles = Map.of("protocol", "服务协议", "invite", "邀请好友", "travelInstalment", "旅游分期",
				"homeInstalment", "家装分期", "community", "社区服务", "download", "下载新版本");
		String title = titles.get(e.getRequestURI().getPath().substring("/page/".length()));
		if (title == null) {
			send(e, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1><p>" + title + "页面（服务端模拟）</p></body></html>";
		send(e, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange e, int status, String type, byte[] body) throws IOException {
		e.getResponseHeaders().set("Content-Type", type);
		e.sendResponseHeaders(status, body.length);
		try (OutputStream out = e.getResponseBody()) {
			out.write(body);
		}
	}

	/** A solid brand-blue PNG of w x h pixels. */
	private static byte[] png(int w, int h) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < h; y++) {
				z.write(0);
				for (int x = 0; x < w; x++) {
					z.write(new byte[] { 0x1E, (byte) 0x88, (byte) 0xE5 });
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int32(out, data.length);
		out.write(t);
		out.write(data);
		int32(out, crc.getValue());
	}

	private static void int32(ByteArrayOutputStream out, long v) {
		out.write((int) (v >> 24));
		out.write((int) (v >> 16));
		out.write((int) (v >> 8));
		out.write((int) v);
	}

	public static void main(String[] args) {
		start();
		System.out.println("Stand-in backend running at " + ApiConfig.SERVER_URL);
	}
}
