// Stand-in for the app's backend (the zxjyService server), which can't be had here: a small HTTP
// server on loopback with its state in memory, seeded from backend/data.json beside it. It answers
// POST /zxjyService/call.nut by the request's ACTION_NAME, as the app's WebServiceUtil expects, and
// serves files under GET /zxjy/.
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {
	public static final String SUCCESS = "000000";
	public static final String FAILURE = "000001";
	public static final String UNKNOWN_ACTION = "000002";

	/** What an action does with its ACTION_INFO: the returned value becomes the reply's ACTION_INFO. */
	public interface Action {
		Object run(JSONObject info) throws Exception;
	}

	private static Backend instance;
	private static int port;

	private final HttpServer server;
	private final Map<String, Action> actions = new HashMap<String, Action>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private JSONObject data;

	/**
	 * Starts the one server of this class loader on a free loopback port and points the app's
	 * settings (edu.host, edu.port) at it; later calls return the running one, and a call after
	 * stop() starts it again on the same port.
	 */
	public static synchronized Backend start() throws IOException {
		if (instance == null) {
			instance = new Backend(port);
			port = instance.port();
			System.setProperty("edu.host", "127.0.0.1");
			System.setProperty("edu.port", String.valueOf(port));
		}
		return instance;
	}

	public Backend(int port) throws IOException {
		reset();
		AccountActions.register(this);
		StudyActions.register(this);
		QuestionActions.register(this);
		MineActions.register(this);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/zxjyService/call.nut", this::call);
		server.createContext("/zxjy/", this::file);
		server.setExecutor(Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, "backend stand-in");
			thread.setDaemon(true);
			return thread;
		}));
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		synchronized (Backend.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	/** Puts the state back to the seed of data.json and drops uploaded files. */
	public synchronized void reset() {
		data = JSON.parseObject(new String(resource("backend/data.json"), StandardCharsets.UTF_8));
		files.clear();
	}

	public void register(String name, Action action) {
		actions.put(name, action);
	}

	/** One list of the state, such as "users". */
	public synchronized JSONArray table(String name) {
		JSONArray table = data.getJSONArray(name);
		if (table == null) {
			table = new JSONArray();
			data.put(name, table);
		}
		return table;
	}

	/** One object of the state, such as "version". */
	public synchronized JSONObject data(String name) {
		return data.getJSONObject(name);
	}

	/** The row of a table whose field has the value, compared as text, or null. */
	public synchronized JSONObject find(String table, String field, Object value) {
		for (Object row : table(table)) {
			JSONObject object = (JSONObject) row;
			if (String.valueOf(value).equals(object.getString(field))) {
				return object;
			}
		}
		return null;
	}

	/** The next free number of a table's id field. */
	public synchronized int nextId(String table, String field) {
		int max = 0;
		for (Object row : table(table)) {
			max = Math.max(max, ((JSONObject) row).getIntValue(field));
		}
		return max + 1;
	}

	/** Keeps a file that GET /zxjy/ then serves, as an upload would. */
	public synchronized void putFile(String path, byte[] content) {
		files.put(path, content);
	}

	/** Dispatches one request body; the reply is what the server writes back. */
	public JSONObject handle(String body) {
		JSONObject reply = new JSONObject(true);
		String code;
		Object info;
		try {
			JSONObject request = JSON.parseObject(body);
			Action action = actions.get(request.getString("ACTION_NAME"));
			if (action == null) {
				code = UNKNOWN_ACTION;
				info = "unknown action " + request.getString("ACTION_NAME");
			} else {
				JSONObject actionInfo = request.getJSONObject("ACTION_INFO");
				synchronized (this) {
					info = action.run(actionInfo == null ? new JSONObject() : actionInfo);
				}
				code = SUCCESS;
			}
		} catch (Exception e) {
			code = FAILURE;
			info = String.valueOf(e.getMessage());
		}
		reply.put("ACTION_RETURN_CODE", code);
		reply.put("ACTION_INFO", info);
		return reply;
	}

	private void call(HttpExchange exchange) throws IOException {
		String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		byte[] reply = handle(body).toJSONString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
		send(exchange, 200, reply);
	}

	private void file(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/zxjy/".length());
		byte[] content;
		synchronized (this) {
			content = files.get(path);
		}
		if (content == null && !path.contains("..")) {
			content = resource("backend/files/" + path);
		}
		if (content == null) {
			send(exchange, 404, new byte[0]);
		} else {
			send(exchange, 200, content);
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] resource(String name) {
		try (InputStream in = Backend.class.getClassLoader().getResourceAsStream(name)) {
			return in == null ? null : readAll(in);
		} catch (IOException e) {
			return null;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
