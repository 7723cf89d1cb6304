package netscape.javascript;

import java.applet.Applet;

/**
 * Stand-in for the browser Java plug-in's netscape.javascript.JSObject (the JDK's jdk.jsobject
 * module no longer has getWindow): a JavaScript object of the page. getWindow hands out the page
 * window of the applet host (applethost.AppletHost); an applet that the host did not start has no
 * page and gets a JSException, as outside a browser. At run time this class must come before the
 * JDK's module: start with --limit-modules (see applethost.AppletHost).
 */
public abstract class JSObject {

	protected JSObject() {
	}

	public abstract Object call(String methodName, Object... args) throws JSException;

	public abstract Object eval(String s) throws JSException;

	public abstract Object getMember(String name) throws JSException;

	public abstract void setMember(String name, Object value) throws JSException;

	public abstract void removeMember(String name) throws JSException;

	public abstract Object getSlot(int index) throws JSException;

	public abstract void setSlot(int index, Object value) throws JSException;

	public static JSObject getWindow(Applet applet) throws JSException {
		JSObject window = applethost.AppletHost.windowOf(applet);
		if (window == null) {
			throw new JSException("the applet has no page");
		}
		return window;
	}
}
