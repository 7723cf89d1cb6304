/* Stand-in for the EPF rich-text control RichText (no registry serves EPF): an HTML page in a browser
 * whose body is editable, on which editing commands run as document.execCommand; where the machine
 * has no browser engine, a text field holds the HTML source instead. */
package org.eclipse.epf.richtext;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * An editable HTML text.
 */
public class RichText implements IRichText {

	protected Composite form;
	protected Browser editor;
	protected Text sourceText;
	protected String basePath;
	protected String currentText = ""; //$NON-NLS-1$
	protected boolean processingJSEvent;
	private final List<ModifyListener> modifyListeners = new ArrayList<ModifyListener>();

	public RichText(Composite parent, int style, String basePath) {
		this.basePath = basePath;
		form = new Composite(parent, SWT.NONE);
		form.setLayout(new FillLayout());
		if (parent.getLayout() instanceof GridLayout) { // it fills its part of the parent
			form.setLayoutData(new GridData(GridData.FILL_BOTH));
		}
		try {
			editor = new Browser(form, SWT.NONE);
			addStatusTextListener();
			editor.setText(generateEditorHTML());
		} catch (SWTError e) {
			editor = null;
		} catch (Exception e) {
			editor.setText(""); //$NON-NLS-1$
		}
		if (editor == null) {
			sourceText = new Text(form, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | (style & SWT.BORDER));
			sourceText.addListener(SWT.Modify, new Listener() {
				public void handleEvent(Event event) {
					currentText = sourceText.getText();
					notifyModifyListeners();
				}
			});
		}
	}

	/** The page that the browser edits: its body (the whole page) is the text, its script runs the commands. */
	protected String generateEditorHTML() throws Exception {
		return "<html><head><script type=\"text/javascript\">\r\n" //$NON-NLS-1$
				+ "var names = { addLink: 'createLink', addImage: 'insertImage' };\r\n" //$NON-NLS-1$
				+ "function executeCommand(c, p) { document.execCommand(names[c] || c, false, p); notifyChange(); return 1; }\r\n" //$NON-NLS-1$
				+ "function setText(t) { document.body.innerHTML = t; }\r\n" //$NON-NLS-1$
				+ "function notifyChange() { changed(document.body.innerHTML); }\r\n" //$NON-NLS-1$
				+ "</script><style>html, body { height: 100%; margin: 0; }</style></head>" //$NON-NLS-1$
				+ "<body contenteditable=\"true\" onkeyup=\"notifyChange()\"></body></html>"; //$NON-NLS-1$
	}

	/** Follows the page: its function changed(html) tells that the text changed. */
	protected void addStatusTextListener() {
		new BrowserFunction(editor, "changed") { //$NON-NLS-1$
			public Object function(Object[] arguments) {
				currentText = arguments.length > 0 && arguments[0] != null ? arguments[0].toString() : ""; //$NON-NLS-1$
				notifyModifyListeners();
				return null;
			}
		};
	}

	/** Runs a script in the page; 1 when it ran. */
	protected int execute(String script) {
		boolean done = editor != null && editor.execute(script);
		processingJSEvent = false;
		return done ? 1 : 0;
	}

	private static String quote(String s) {
		return s == null ? "null" : "'" + s.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n") + "'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
	}

	private void notifyModifyListeners() {
		Event event = new Event();
		event.widget = form;
		for (ModifyListener listener : new ArrayList<ModifyListener>(modifyListeners)) {
			listener.modifyText(new ModifyEvent(event));
		}
	}

	public Control getControl() {
		return form;
	}

	public String getBasePath() {
		return basePath;
	}

	public String getText() {
		return currentText;
	}

	public void setText(String text) {
		currentText = text == null ? "" : text; //$NON-NLS-1$
		if (editor != null) {
			execute("setText(" + quote(currentText) + ");"); //$NON-NLS-1$ //$NON-NLS-2$
		} else if (!sourceText.getText().equals(currentText)) {
			sourceText.setText(currentText);
		}
	}

	public void setData(String key, Object value) {
		form.setData(key, value);
	}

	public void setFocus() {
		form.setFocus();
	}

	public void addListener(int eventType, Listener listener) {
		(editor != null ? (Control) editor : sourceText).addListener(eventType, listener);
	}

	public void notifyListeners(int eventType, Event event) {
		form.notifyListeners(eventType, event);
	}

	public void addModifyListener(ModifyListener listener) {
		modifyListeners.add(listener);
	}

	public int executeCommand(String command) {
		return executeCommand(command, (String) null);
	}

	public int executeCommand(String command, String param) {
		return execute("executeCommand(" + quote(command) + ", " + quote(param) + ");"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public int executeCommand(String command, String[] params) {
		return executeCommand(command, params == null || params.length == 0 ? null : params[0]);
	}
}
