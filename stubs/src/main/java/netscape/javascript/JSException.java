package netscape.javascript;

/**
 * Stand-in for the browser Java plug-in's netscape.javascript.JSException: a failed call into
 * the page, or no page at all.
 */
public class JSException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public JSException() {
	}

	public JSException(String message) {
		super(message);
	}
}
