/*
 * Stand-in for the exhibition's SOAP web service DBBaseInfoService.svc, which cannot be had: a small
 * SOAP 1.1 server on the JDK's HTTP server, on 127.0.0.1, answering the methods that the app calls
 * from its own data file (data.json beside this file) and keeping what the app sends.
 *
 * Run alone: java -cp target/classes:<android-all jar, for org.json> dbbaseinfo.DBBaseInfoService [port] [data file]
 * and start the app with -Dautoshow.service.url=http://127.0.0.1:<port>/DBBaseInfoService.svc
 */
package dbbaseinfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DBBaseInfoService implements HttpHandler {

	public static final String PATH = "/DBBaseInfoService.svc";
	/** Pictures named in the data file are served from the data file's folder under this path. */
	private static final String PICTURES = "/pic/";
	private static final Pattern INPUT_PARAM = Pattern.compile("<(?:\\w+:)?inputParam(?:\\s[^>]*)?>(.*?)</(?:\\w+:)?inputParam>", Pattern.DOTALL);

	private final HttpServer server;
	private final File folder;
	private final JSONObject data;
	private final Map<String, List<JSONObject>> received = new ConcurrentHashMap<String, List<JSONObject>>();

	/** Starts serving at once; port 0 takes a free port. */
	public DBBaseInfoService(int port, File dataFile) throws IOException, JSONException {
		folder = dataFile.getAbsoluteFile().getParentFile();
		data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	/** The records that the app has sent with this method, in order. */
	public List<JSONObject> received(String method) {
		List<JSONObject> records = received.get(method);
		return records == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(records);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if ("GET".equals(exchange.getRequestMethod()) && path.startsWith(PICTURES)) {
				File picture = new File(folder, path.substring(PICTURES.length()));
				if (picture.getName().matches("[\\w.-]+\\.png") && picture.isFile()) {
					reply(exchange, 200, "image/png", Files.readAllBytes(picture.toPath()));
				} else {
					reply(exchange, 404, "text/plain", "no such picture".getBytes(StandardCharsets.UTF_8));
				}
				return;
			}
			String action = exchange.getRequestHeaders().getFirst("SOAPAction");
			String method = action == null ? "" : action.replace("\"", "");
			method = method.substring(method.lastIndexOf('/') + 1);
			Matcher param = INPUT_PARAM.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String answer = param.find() && path.equals(PATH)
					? answer(method, new JSONObject(unescape(param.group(1))), exchange.getRequestHeaders().getFirst("Host"))
					: null;
			if (answer == null) {
				fault(exchange, "no method " + method + " with inputParam at " + path);
			} else {
				soap(exchange, 200, "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>"
						+ escape(answer) + "</" + method + "Result></" + method + "Response>");
			}
		} catch (JSONException e) {
			fault(exchange, "inputParam is not JSON: " + e.getMessage());
		}
	}

	/** The JSON answer of a method, or null for a method that the service does not have. */
	String answer(String method, JSONObject input, String host) throws JSONException {
		JSONArray body = new JSONArray();
		switch (method) {
		case "GetNews":
			JSONArray asked = input.optJSONArray("RequestObjectList");
			String type = asked == null || asked.length() == 0 ? "" : asked.getJSONObject(0).optString("TYPE");
			JSONArray news = data.getJSONArray("news");
			for (int i = 0; i < news.length(); i++) {
				if (type.equals(news.getJSONObject(i).getString("TYPE"))) {
					JSONObject row = new JSONObject(news.getJSONObject(i).toString());
					row.put("LIST_PICTURE", "http://" + host + PICTURES + row.getString("LIST_PICTURE"));
					body.put(row);
				}
			}
			return success(1, body);
		case "GetSurvey":
			return success(1, data.getJSONArray("survey"));
		case "APPUPDATE":
			return success(1, body.put(data.getJSONObject("version")));
		case "GetAPPGame":
			return success(1, body.put(data.getJSONObject("game")));
		case "SendUserEquipment":
			return record(method, input, "EQUIPMENT_TYPE", "EQUIPMENT_NO");
		case "SendSurvey":
			return record(method, input, "FK_SURVEY_ID", "FK_QUESTION_ID", "A_BODY", "EQUIPMENT_NO");
		case "SendAPPGameResult":
			return record(method, input, "GAME_ID", "EQUIPMENT_NO");
		default:
			return null;
		}
	}

	/**
	 * Keeps and prints the records of RequestObjectList: Success 1, or 0 (and nothing kept) when the
	 * list is missing or a record lacks one of the fields, or holds "" or "null" there.
	 */
	private String record(String method, JSONObject input, String... fields) throws JSONException {
		JSONArray records = input.optJSONArray("RequestObjectList");
		if (records == null) {
			return success(0, new JSONArray());
		}
		for (int i = 0; i < records.length(); i++) {
			for (String field : fields) {
				String value = records.getJSONObject(i).optString(field, "");
				if (value.isEmpty() || value.equals("null")) {
					return success(0, new JSONArray());
				}
			}
		}
		List<JSONObject> kept = received.computeIfAbsent(method, m -> new CopyOnWriteArrayList<JSONObject>());
		for (int i = 0; i < records.length(); i++) {
			System.out.println("DBBaseInfoService " + method + " received " + records.getJSONObject(i));
			kept.add(records.getJSONObject(i));
		}
		return success(1, new JSONArray());
	}

	private static String success(int success, JSONArray body) throws JSONException {
		return new JSONObject().put("Success", success).put("Body", body).toString();
	}

	private static void fault(HttpExchange exchange, String message) throws IOException {
		soap(exchange, 500, "<s:Fault><faultcode>s:Client</faultcode><faultstring>" + escape(message) + "</faultstring></s:Fault>");
	}

	private static void soap(HttpExchange exchange, int status, String body) throws IOException {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
				+ body + "</s:Body></s:Envelope>";
		reply(exchange, status, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String unescape(String text) {
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
		File dataFile = new File(args.length > 1 ? args[1] : "stubs/dbbaseinfo/data.json");
		System.out.println("DBBaseInfoService stand-in at " + new DBBaseInfoService(port, dataFile).url());
	}
}
