/*
 * Replacement for the courier app's SOAP web service (.NET ASMX style, namespace http://tempuri.org/).
 * In-memory, for tests and local runs; it sends no SMS (verification codes are printed on System.out).
 * Method groups (AccountMethods, ...) register their methods in the constructor's GROUPS list.
 */
package webservice;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Consumer;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.*;

import com.sun.net.httpserver.*;

public class WebService {
	/** Every method group; a new group adds one entry here. */
	private static final List<Consumer<WebService>> GROUPS = List.of(
			AccountMethods::register,
			SettingsMethods::register,
			BlacklistMethods::register,
			ToolboxMethods::register,
			RecordMethods::register,
			TemplateMethods::register,
			ScanMethods::register,
			PhotoMethods::register,
			SendMethods::register,
			DiguaMethods::register);

	public interface Method {
		Reply call(Request r) throws Exception;
	}

	/** An expected failure: its message becomes the reply's Message (ResultNum 0), nothing is logged. */
	public static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public Fail(String message) {
			super(message);
		}
	}

	private final Map<String, Method> methods = new ConcurrentHashMap<>();
	private final Store store = new Store();
	private HttpServer server;
	private ExecutorService executor;

	public WebService() {
		for (Consumer<WebService> group : GROUPS) {
			group.accept(this);
		}
	}

	public void register(String name, Method method) {
		if (methods.putIfAbsent(name, method) != null) {
			throw new IllegalStateException("method registered twice: " + name);
		}
	}

	public static WebService start(int port) throws IOException {
		WebService ws = new WebService();
		ws.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		ws.executor = Executors.newFixedThreadPool(4, task -> {
			Thread t = new Thread(task, "webservice");
			t.setDaemon(true);
			return t;
		});
		ws.server.setExecutor(ws.executor);
		ws.server.createContext("/", ws::handle);
		ws.server.start();
		return ws;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + "/WeiXinWs.asmx";
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public Store store() {
		return store;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 50001;
		System.out.println(start(port).getUrl());
	}

	private void handle(HttpExchange ex) throws IOException {
		try (ex) {
			String method;
			Map<String, String> params = new LinkedHashMap<>();
			try (InputStream in = ex.getRequestBody()) {
				Element call = parse(in.readAllBytes());
				method = call.getLocalName();
				for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n instanceof Element) {
						params.put(n.getLocalName(), n.getTextContent());
					}
				}
			} catch (Exception e) {
				send(ex, 500, fault("Bad SOAP request: " + e.getMessage()));
				return;
			}
			Method m = methods.get(method);
			if (m == null) {
				send(ex, 500, fault("Server did not recognize the method " + method));
				return;
			}
			send(ex, 200, envelope("<" + method + "Response xmlns=\"http://tempuri.org/\"><"
					+ method + "Result>" + escape(invoke(m, method, params)) + "</" + method + "Result></" + method + "Response>"));
		}
	}

	private String invoke(Method m, String method, Map<String, String> params) {
		try {
			Reply reply = m.call(new Request(this, method, params));
			return (reply == null ? Reply.fail("no reply") : reply).toJson();
		} catch (Fail e) {
			return Reply.fail(e.getMessage()).toJson();
		} catch (Exception e) {
			System.err.println("[webservice] " + method + " failed:");
			e.printStackTrace();
			return Reply.fail(e.getMessage() != null ? e.getMessage() : e.toString()).toJson();
		}
	}

	/** Returns the first element inside the SOAP Body. */
	private static Element parse(byte[] body) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
		for (Node n = env.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && "Body".equals(n.getLocalName())) {
				for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
					if (c instanceof Element) {
						return (Element) c;
					}
				}
			}
		}
		throw new IllegalArgumentException("no method element in the SOAP Body");
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>";
	}

	private static String fault(String message) {
		return envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(message) + "</faultstring></soap:Fault>");
	}

	/** XML text escaping (the JSON text itself holds no raw control characters: fastjson escapes them). */
	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "&#xD;");
	}

	private static void send(HttpExchange ex, int status, String xml) throws IOException {
		byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
