/*
 * Stand-in for the CRM web service that getAllLead and getAllTask call, which can't be had here:
 * a small server on loopback answering from the data file it is given (stubs/crm-data.json).
 *   /leads with is_count in its query: the number of leads;
 *   /leads with filter[lead_calling_type] and an optional filter[lead_priority] in its query and
 *     the form fields offset and limit: {"data":[...]} with the matching leads, cut by offset and limit;
 *   /tasks: {"data":{"dataList":[...],"pending":[...]}};
 *   any other path: 404.
 */
package crm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CrmServer {
	private final HttpServer server;
	private final JSONObject data;

	/** Starts on the given port of the loopback address, 0 for any free one. */
	public CrmServer(int port, File dataFile) throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The address of a path on this server. */
	public String url(String path) {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/leads")) {
				String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				body = leads(params(exchange.getRequestURI().getRawQuery()), params(form));
			} else if (path.equals("/tasks")) {
				body = new JSONObject().put("data", data.getJSONObject("tasks")).toString();
			} else {
				status = 404;
				body = "no such page: " + path;
			}
		} catch (JSONException | NumberFormatException e) {
			status = 500;
			body = e.toString();
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private String leads(Map<String, String> query, Map<String, String> form) throws JSONException {
		JSONArray leads = data.getJSONArray("leads");
		if (query.containsKey("is_count")) {
			return String.valueOf(leads.length());
		}
		String type = query.get("filter[lead_calling_type]");
		String priority = query.get("filter[lead_priority]");
		List<JSONObject> matching = new ArrayList<JSONObject>();
		for (int i = 0; i < leads.length(); i++) {
			JSONObject lead = leads.getJSONObject(i);
			if ((type == null || type.equals(lead.getString("lead_calling_type")))
					&& (priority == null || priority.equals(lead.getString("lead_priority")))) {
				matching.add(lead);
			}
		}
		int offset = Integer.parseInt(form.getOrDefault("offset", "0"));
		int end = form.containsKey("limit") ? Math.min(matching.size(), offset + Integer.parseInt(form.get("limit"))) : matching.size();
		JSONArray page = new JSONArray();
		for (int i = offset; i < end; i++) {
			page.put(matching.get(i));
		}
		return new JSONObject().put("data", page).toString();
	}

	private static Map<String, String> params(String encoded) {
		Map<String, String> params = new HashMap<String, String>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				int eq = pair.indexOf('=');
				params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}
}
