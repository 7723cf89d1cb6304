package com.ibm.ram.applet;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The applets' server for the applet tests: README's server behind the licence check (LicensedRepositoryServer), in a
 * process of its own on a free port, started once for a run with the users alice (its administrator) and bob, the
 * community Team (1000) and the relationship type uses; a browser's session on its web UI, which submits assets through
 * the submit wizard; and the applet that a page starts, as the applet host's arguments.
 */
public final class AppletServer {

	private static String web;

	private AppletServer() {
	}

	/** The web UI's URL (http://127.0.0.1:PORT/ram/) of the server, started on the first call. */
	public static synchronized String web() throws Exception {
		if (web == null) {
			File data = Files.createTempDirectory("applets").toFile();
			Files.write(new File(data, "users.xml").toPath(),
					"<tomcat-users><user username=\"alice\" password=\"secret\" roles=\"\"/><user username=\"bob\" password=\"secret\" roles=\"\"/></tomcat-users>"
							.getBytes("UTF-8"));
			ServerSocket free = new ServerSocket(0);
			int port = free.getLocalPort();
			free.close();
			final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Xmx1g", "-cp", System.getProperty("java.class.path"),
					"com.ibm.ram.ewas.startserver.LicensedRepositoryServer", data.getPath(), String.valueOf(port), "alice").redirectErrorStream(true)
					.redirectOutput(new File(data, "server.log")).start();
			Runtime.getRuntime().addShutdownHook(new Thread() {
				public void run() {
					server.destroy();
				}
			});
			String url = "http://127.0.0.1:" + port + "/ram/";
			for (long deadline = System.currentTimeMillis() + 180000; !ready(url + "../ram.ws/RAMServices");) {
				if (System.currentTimeMillis() > deadline || !server.isAlive()) {
					throw new IllegalStateException("the server did not start: " + new String(Files.readAllBytes(new File(data, "server.log").toPath()), "UTF-8"));
				}
				Thread.sleep(1000);
			}
			Browser alice = new Browser(url, "alice");
			alice.post(alice.get("admin/communities.faces"), "form:b0", "form:in0", "Team", "form:in1", "The applet tests' team");
			// Team's asset type Component (a new community offers the types made for it), made through the client API
			com.ibm.ram.repository.web.ws.WebServicesTest.resetAxisTypeMappings(); // as an earlier server's start in this JVM left them
			com.ibm.ram.client.RAMSession session = new com.ibm.ram.client.RAMSession("http://localhost:" + port + "/ram.ws", "alice", "secret"); // as the configuration names it
			session.put(session.createCommunityAssetType("Component", session.getCommunity("Team")), null);
			session.release();
			alice.postForm(alice.get("admin/repository/relationships.faces"), "relationshipForm", "relationshipForm:b0", "relationshipForm:pRelName", "uses",
					"relationshipForm:sRelName", "used by");
			// a submission looks up the asset's other versions in the asset index, which the server's index job builds first
			for (long deadline = System.currentTimeMillis() + 180000; !alice.get("rest/search.json?q=").contains("\"count\"")
					&& System.currentTimeMillis() < deadline;) {
				Thread.sleep(2000);
			}
			web = url;
		}
		return web;
	}

	private static boolean ready(String url) {
		try {
			return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode() != 503;
		} catch (Exception e) {
			return false;
		}
	}

	/** A browser's session on the web UI, signed in as a user. */
	public static class Browser {
		public final String web;
		public final String cookie;

		public Browser(String web, String user) throws Exception {
			this.web = web;
			// a session that a request without one opens ends with that request; the sign-in's session stays
			HttpURLConnection login = open("secure/loginProxy.faces", null);
			login.setRequestProperty("Cookie", "JSESSIONID=none");
			login.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":secret").getBytes("UTF-8")));
			cookie = login.getHeaderField("Set-Cookie").split(";")[0];
		}

		private HttpURLConnection open(String path, String body) throws Exception {
			HttpURLConnection connection = (HttpURLConnection) new URL(new URL(web), path).openConnection();
			connection.setInstanceFollowRedirects(false);
			if (cookie != null) {
				connection.setRequestProperty("Cookie", cookie);
			}
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			return connection;
		}

		/** The page that the answer gives: one that a redirect names, as the browser follows it. */
		private String read(HttpURLConnection connection) throws Exception {
			int status = connection.getResponseCode();
			if (status == 302 || status == 303) {
				return get(connection.getHeaderField("Location"));
			}
			Scanner in = new Scanner(status < 400 ? connection.getInputStream() : connection.getErrorStream(), "UTF-8").useDelimiter("\\A");
			return (status == 200 ? "" : status + " ") + (in.hasNext() ? in.next() : "");
		}

		/** The page at the path (of the web UI), as the browser shows it. */
		public String get(String path) throws Exception {
			return read(open(path, null));
		}

		/** The page that a button of the form on a page gives, with the fields' values (name, value, ...). */
		public String post(String page, String button, String... values) throws Exception {
			return postForm(page, "form", button, values);
		}

		/** The page that a button of a form (by its id) on a page gives, with the fields' values. */
		public String postForm(String page, String form, String button, String... values) throws Exception {
			StringBuilder body = new StringBuilder(form + "=" + form + "&" + button + "=x&javax.faces.ViewState=");
			body.append(URLEncoder.encode(find(page, "name=\"javax.faces.ViewState\"[^>]*value=\"([^\"]*)\""), "UTF-8"));
			for (int i = 0; i < values.length; i += 2) {
				body.append('&').append(URLEncoder.encode(values[i], "UTF-8")).append('=').append(URLEncoder.encode(values[i + 1], "UTF-8"));
			}
			return read(open(find(page, "<form id=\"" + form + "\"[^>]*action=\"([^\"]*)\""), body.toString()));
		}

		/** The attach page of the submit wizard for a new asset (a Component of Team). */
		public String attachPage(String name) throws Exception {
			String page = get("submit/index.faces");
			return post(page, "form:b0", "form:in0", name, "form:in1", "1.0", "form:group", "0", "form:type",
					find(page, "<option value=\"(\\d+)\"[^>]*>Component</option>"), "form:in2", "About " + name);
		}

		/**
		 * Goes on from the attach page to the end of the submit wizard, the asset using the asset that a search for the
		 * text finds first, if a text is given; the submitted asset's GUID.
		 */
		public String submit(String attachPage, String related) throws Exception {
			String page = post(post(attachPage, "form:b1"), "form:b1");
			String type = "";
			if (related != null) {
				// the related asset is found once the repository's index job has taken it in
				String found = postForm(page, "search", "b3", "searchText", related);
				for (long deadline = System.currentTimeMillis() + 120000; !found.contains("form:results:0:selected") && System.currentTimeMillis() < deadline;) {
					Thread.sleep(2000);
					found = postForm(page, "search", "b3", "searchText", related);
				}
				page = post(found, "form:b4", "form:results:0:selected", "true");
				type = "uses";
			}
			page = post(post(page, "form:b1", "form:related:0:type", type), "form:b1");
			return java.net.URLDecoder.decode(find(page, "generalDetails.faces\\?guid=([^&]*)&"), "UTF-8");
		}

		/** Waits until the repository's index job has taken in an asset that a word names (the REST search finds it). */
		public void waitFound(String word) throws Exception {
			for (long deadline = System.currentTimeMillis() + 120000; get("rest/search.json?q=1txt," + word + "*").contains("\"count\":0")
					&& System.currentTimeMillis() < deadline;) {
				Thread.sleep(2000);
			}
		}

		/**
		 * The applet host's arguments for the applet that the page at that URL starts: its class, its code base, its
		 * parameters, and the page's URL and session cookie, which the browser's plug-in sends with the applet's requests.
		 */
		public List<String> applet(String url, String page) throws Exception {
			List<String> args = new ArrayList<String>();
			Matcher tag = Pattern.compile("<applet code=\"([^\"]*)\" codebase=\"([^\"]*)\"").matcher(page);
			if (!tag.find()) {
				throw new AssertionError("no applet on the page " + page);
			}
			args.add(tag.group(1));
			args.add(new URL(new URL(url), tag.group(2)).toString());
			for (Matcher param = Pattern.compile("<param name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(page); param.find();) {
				args.add(param.group(1) + "=" + param.group(2));
			}
			args.add("documentBase=" + url);
			args.add("sessionCookie=" + cookie);
			return args;
		}
	}

	/** The first group of the expression on the page. */
	public static String find(String page, String regex) {
		Matcher m = Pattern.compile(regex).matcher(page);
		if (!m.find()) {
			throw new AssertionError(regex + " is not on the page " + page);
		}
		return m.group(1);
	}

	/** The applet host in a process of its own, with the arguments; its output read line by line. */
	public static Process host(List<String> args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(System.getProperty("java.home") + "/bin/java");
		command.add("--limit-modules");
		command.add("java.se,jdk.unsupported,jdk.crypto.ec,jdk.charsets,jdk.localedata");
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add("applethost.AppletHost");
		command.addAll(args);
		return new ProcessBuilder(command).redirectErrorStream(true).start();
	}

	/** Ends the process after so many seconds, if it is still running (its output then ends). */
	public static void destroyLater(final Process process, int seconds) {
		new Timer(true).schedule(new TimerTask() {
			public void run() {
				process.destroy();
			}
		}, seconds * 1000L);
	}

	public static BufferedReader output(Process host) throws Exception {
		return new BufferedReader(new InputStreamReader(host.getInputStream(), "UTF-8"));
	}
}
