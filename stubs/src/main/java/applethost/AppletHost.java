package applethost;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JFrame;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

/**
 * Stand-in for the browser and its Java plug-in, which are gone: a small applet host. It reads an
 * applet class, a code base and the applet's parameters (name=value) from its command line, opens
 * the applet in a window with an AppletStub and an AppletContext, calls init and start, and plays
 * the page on the JavaScript side: JSObject.getWindow gives a window whose calls and evals are
 * printed to standard output ("page: ..."), with a document that keeps its cookie and title.
 * The host's own parameters: width, height (of the window), documentBase (default: the code base),
 * cookie (the document's cookie at start, "name=value; name=value") and sessionCookie (the page's
 * HTTP cookies, such as its session's JSESSIONID=..., which the plug-in sends with the applet's
 * requests to the page's server, keeping those that the server sets, as the browser does).
 * Each line on standard input is a call of the page into the applet: a public method name and its
 * arguments, separated by tabs (String[] arguments separated by commas).
 *
 * Start: java --limit-modules java.se,jdk.unsupported,jdk.crypto.ec,jdk.charsets,jdk.localedata
 *   -cp CLASSPATH applethost.AppletHost APPLET_CLASS CODEBASE_URL [name=value ...]
 * (--limit-modules leaves out the JDK's jdk.jsobject module, so that the JSObject with getWindow
 * is taken from the class path.)
 */
public class AppletHost implements AppletStub, AppletContext {

	private static final Map<Applet, Page> windows = Collections.synchronizedMap(new WeakHashMap<Applet, Page>());

	private final Applet applet;
	private final URL codeBase;
	private final URL documentBase;
	private final Map<String, String> parameters;
	private final Map<String, InputStream> streams = new HashMap<String, InputStream>();
	private boolean active;

	public AppletHost(Applet applet, URL codeBase, Map<String, String> parameters) throws Exception {
		this.applet = applet;
		this.codeBase = codeBase;
		this.parameters = parameters;
		String doc = parameters.get("documentBase");
		this.documentBase = doc != null ? new URL(doc) : codeBase;
		windows.put(applet, new Page(parameters.get("cookie")));
		applet.setStub(this);
		String session = parameters.get("sessionCookie");
		if (session != null) {
			CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
			for (String c : session.split(";")) {
				int eq = c.indexOf('=');
				HttpCookie cookie = new HttpCookie(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
				// the path of the page's application, as its server set it
				cookie.setPath(documentBase.getPath().replaceFirst("^(/[^/]*).*", "$1"));
				cookie.setVersion(0);
				cookies.getCookieStore().add(documentBase.toURI(), cookie);
			}
			CookieHandler.setDefault(cookies);
		}
	}

	/** The page window of an applet that this host started, else null. */
	public static Page windowOf(Applet applet) {
		return windows.get(applet);
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: applethost.AppletHost APPLET_CLASS CODEBASE_URL [name=value ...]");
			System.exit(2);
		}
		try {
			JSObject.class.getMethod("getWindow", Applet.class);
		} catch (NoSuchMethodException e) {
			System.err.println("warning: netscape.javascript comes from the JDK, which has no JSObject.getWindow;"
					+ " start with --limit-modules java.se,jdk.unsupported,jdk.crypto.ec,jdk.charsets,jdk.localedata");
		}
		Map<String, String> parameters = new LinkedHashMap<String, String>();
		for (int i = 2; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		AppletHost host = new AppletHost(applet, new URL(args[1]), parameters);
		host.open();
		System.out.println("host: started " + args[0]);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			if (line.trim().length() > 0) {
				System.out.println("host: " + line.split("\t")[0] + " returned " + host.callApplet(line.split("\t")));
			}
		}
	}

	/** Opens the applet in a window, then calls init and start, as the plug-in does. */
	public void open() {
		JFrame frame = new JFrame(applet.getClass().getName());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(applet);
		frame.setSize(number(parameters.get("width"), 900), number(parameters.get("height"), 650));
		applet.init();
		frame.setVisible(true);
		active = true;
		applet.start();
	}

	/** A call of the page into the applet: a public method by name with its arguments. */
	public Object callApplet(String... call) throws Exception {
		String[] args = Arrays.copyOfRange(call, 1, call.length);
		for (Method m : applet.getClass().getMethods()) {
			if (m.getName().equals(call[0]) && m.getParameterTypes().length == args.length) {
				Object[] values = new Object[args.length];
				for (int i = 0; i < args.length; i++) {
					values[i] = convert(args[i], m.getParameterTypes()[i]);
				}
				return m.invoke(applet, values);
			}
		}
		throw new NoSuchMethodException(call[0] + " with " + args.length + " arguments");
	}

	private static Object convert(String s, Class<?> type) {
		if (type == String[].class) {
			return s.split(",");
		} else if (type == boolean.class || type == Boolean.class) {
			return Boolean.valueOf(s);
		} else if (type == int.class || type == Integer.class) {
			return Integer.valueOf(s);
		}
		return s;
	}

	private static int number(String s, int otherwise) {
		return s != null ? Integer.parseInt(s) : otherwise;
	}

	// AppletStub

	public boolean isActive() {
		return active;
	}

	public URL getDocumentBase() {
		return documentBase;
	}

	public URL getCodeBase() {
		return codeBase;
	}

	public String getParameter(String name) {
		return parameters.get(name);
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
	}

	// AppletContext

	public AudioClip getAudioClip(URL url) {
		return Applet.newAudioClip(url);
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public Applet getApplet(String name) {
		return name.equals(parameters.get("name")) ? applet : null;
	}

	public Enumeration<Applet> getApplets() {
		return Collections.enumeration(Collections.singletonList(applet));
	}

	public void showDocument(URL url) {
		showDocument(url, "_self");
	}

	public void showDocument(URL url, String target) {
		windowOf(applet).log("showDocument(" + url + ", " + target + ")");
	}

	public void showStatus(String status) {
		System.out.println("page: status " + status);
	}

	public void setStream(String key, InputStream stream) {
		streams.put(key, stream);
	}

	public InputStream getStream(String key) {
		return streams.get(key);
	}

	public Iterator<String> getStreamKeys() {
		return streams.keySet().iterator();
	}

	/** A JavaScript object of the page: its members. */
	public static class Member extends JSObject {
		protected final Map<String, Object> members = new HashMap<String, Object>();

		public Object call(String methodName, Object... args) throws JSException {
			throw new JSException("no function " + methodName);
		}

		public Object eval(String s) throws JSException {
			throw new JSException("no script");
		}

		public Object getMember(String name) throws JSException {
			return members.get(name);
		}

		public void setMember(String name, Object value) throws JSException {
			members.put(name, value);
		}

		public void removeMember(String name) throws JSException {
			members.remove(name);
		}

		public Object getSlot(int index) throws JSException {
			return getMember(Integer.toString(index));
		}

		public void setSlot(int index, Object value) throws JSException {
			setMember(Integer.toString(index), value);
		}
	}

	/** The page window: the functions the applet calls are printed and kept in order. */
	public static class Page extends Member {
		private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

		Page(String cookie) {
			members.put("document", new Document(cookie));
		}

		public Object call(String methodName, Object... args) {
			log(methodName + (args == null ? "()" : Arrays.deepToString(args).replaceFirst("^\\[(.*)\\]$", "($1)")));
			return null;
		}

		public Object eval(String s) {
			log("eval " + s);
			return null;
		}

		void log(String s) {
			calls.add(s);
			System.out.println("page: " + s);
		}

		/** What the applet did on the page so far: calls, evals and shown documents. */
		public List<String> getCalls() {
			return calls;
		}
	}

	/** The page's document: the cookie reads as "name=value; ..." and is set one cookie at a time. */
	public static class Document extends Member {
		private final Map<String, String> cookies = new LinkedHashMap<String, String>();

		Document(String cookie) {
			members.put("title", "");
			if (cookie != null) {
				for (String c : cookie.split(";")) {
					setMember("cookie", c);
				}
			}
		}

		public synchronized Object getMember(String name) {
			if (!name.equals("cookie")) {
				return super.getMember(name);
			}
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> c : cookies.entrySet()) {
				sb.append(sb.length() > 0 ? "; " : "").append(c.getKey()).append('=').append(c.getValue());
			}
			return sb.toString();
		}

		public synchronized void setMember(String name, Object value) {
			if (!name.equals("cookie")) {
				super.setMember(name, value);
				return;
			}
			String pair = value.toString().split(";")[0].trim();
			int eq = pair.indexOf('=');
			if (eq > 0) {
				cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1));
			}
		}
	}
}
