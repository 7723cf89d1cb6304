package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IPath;
import org.eclipse.epf.richtext.RichText;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.StatusTextEvent;
import org.eclipse.swt.browser.StatusTextListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class RAMRichText extends RichText {

	private Logger logger = Logger.getLogger(RAMRichText.class.getName());

	/**
	 * The prefix that tells this is an extended status message
	 */
	private static final String STATUS_PREFIX 				= "$$$"; //$NON-NLS-1$
	/**
	 * The length of the status prefix
	 */
	private static final int STATUS_PREFIX_LENGTH 			= STATUS_PREFIX.length();
	
	/**
	 *  no-operation
	 */
	private static final int STATUS_NOP          	=  0;
	/**
	 * Used for selecting a key
	 */
	private static final int STATUS_KEY_DOWN       	=  4; 
	/**
	 * Used for updating the state of toolbar and menu items
	 */
	private static final int STATUS_SELECT_TEXT    	=  6;
	
	/**
	 *  an image was selected
	 */
	private static final int RAM_STATUS_SELECT_IMG  = 80;
	/**
	 *  The prefix for the href information
	 */
	private static final String HFREF_PREFIX = "RAMHREF:";
	
	/**
	 * The selected URL name
	 */
	String selectedURLName = null;
	/**
	 * The selected URL value
	 */
	String selectedURLValue = null;
	/**
	 * The selected Image source path
	 */
	String selectedImageSource = null;
	/**
	 * Whether a paste command was reported by the editor
	 */
	protected boolean pasteExecuted;

	/**
	 * Reads the whole stream and closes it; returns null for a null or empty stream
	 */
	public static byte[] readContents(InputStream is) throws IOException {
		// Stays null until a read returns bytes, so a null stream or one that is empty at once
		// yields null, not an empty array.
		byte[] content = null;
		byte[] read = new byte[8192];

		if (is != null) {

			// The loop ends when read returns 0 or -1. The stream is closed only after it has been
			// fully read.
			for (int readCount = is.read(read); readCount > 0; readCount = is
					.read(read)) {

				// The array grows by exactly one chunk per read. For 10000 bytes: reads of 8192
				// and 1808 give arrays of 8192 and then 10000.
				int oldLength = content == null ? 0 : content.length;

				int newLength = oldLength + readCount;

				byte[] newContent = new byte[newLength];

				if (oldLength > 0) {
					System.arraycopy(content, 0, newContent, 0,
							oldLength);
				}

				System.arraycopy(read, 0, newContent, oldLength, readCount);

				content = newContent;

			}

			is.close();
		}

		return content;
	}
	/**
	 * Creates the rich text control
	 */
	public RAMRichText(Composite parent, int style, String basePath) {
		super(parent, style, basePath);
	}

	/**
	 * @see org.eclipse.epf.richtext.RichText#generateEditorHTML()
	 */
	protected String generateEditorHTML() throws Exception {

		// Inject RAM specific behavior
		String content = super.generateEditorHTML();

		String SCRIPT = "</script>"; //$NON-NLS-1$

		int originalScriptEnd = content.indexOf(SCRIPT) + SCRIPT.length();

		if (originalScriptEnd > -1) {

			// The RAM script block goes right after the first closing script tag, ahead of the
			// rest of the generated page.
			String ramScript = "<script>\r\n" //$NON-NLS-1$
					+ new String(readContents(getClass().getResourceAsStream(
							"/com/ibm/ram/internal/rich/ui/editor/ram-rte.js")))
					+ "</script>\r\n"; //$NON-NLS-1$

			content = new StringBuilder(content.substring(0, originalScriptEnd))
					.append(ramScript).append(
							content.substring(originalScriptEnd)).toString();
		}

		// Update the path of the rte css with theme specific css
		int initEditorIndex = content.indexOf("initEditor('rte'"); //$NON-NLS-1$

		if (initEditorIndex > -1) {

			String RTECSS_FILENAME = "rte.css";			 //$NON-NLS-1$
			String FILEPROTOCOL = "file:"; //$NON-NLS-1$

			// Get the index of the file protocol for the rte css file
			int fileStartIndex = content.indexOf(FILEPROTOCOL, initEditorIndex);

			if (fileStartIndex > -1) {

				// The path runs from "file:" up to "rte.css" followed by a quote, so only the
				// stylesheet URL passed to initEditor is matched.
				int endIndex = content.indexOf(RTECSS_FILENAME + "'", //$NON-NLS-1$
						fileStartIndex);
				if (endIndex > -1) {

					// Advances past the file name but not the quote, so the closing quote stays in
					// the page when the path is replaced.
					endIndex += RTECSS_FILENAME.length();

					String rteCSSPath = content.substring(fileStartIndex,
							endIndex);

					int protocolIndex = rteCSSPath.indexOf(FILEPROTOCOL);
					if (protocolIndex > -1) {

						String rteCSSFilePath = rteCSSPath.substring(protocolIndex
								+ FILEPROTOCOL.length());
						File rteFile = new File(rteCSSFilePath);

						if (rteFile.exists()) {

							// Create a new file in RAM's plugin location
							UIExtensionPlugin extPlugin = UIExtensionPlugin
									.getDefault();
							IPath statePath = extPlugin.getStateLocation();
							// The themed copy is written to this plugin's state location. The file
							// found after "file:" is only read.
							IPath cssPath = statePath.append("ram-rte.css"); //$NON-NLS-1$
							File cssFile = cssPath.toFile();

							byte[] rteContent = new byte[0];
							cssFile.createNewFile();
							FileInputStream fis = new FileInputStream(rteFile);
							try {
								byte[] data = new byte[8192];
								int read = fis.read(data);
								while (read > -1) {
									byte[] newData = new byte[read
											+ rteContent.length];
									System.arraycopy(rteContent, 0, newData, 0,
											rteContent.length);
									System.arraycopy(data, 0, newData,
											rteContent.length, read);

									rteContent = newData;

									read = fis.read(data);
								}

							} catch (Exception e) {
								logger.warn(
										"Unable to update the CSS for the rich text editor", e); //$NON-NLS-1$
							} finally {
								fis.close();
							}

							// update the css content with theme specific properties
							String rteCSSContent = new String(rteContent,
									"UTF-8"); //$NON-NLS-1$

							String updatedCSSContent = updateRAMCSSContent(rteCSSContent);

							// Opening the stream truncates any copy left from an earlier editor,
							// so each call rewrites the whole file.
							FileOutputStream fos = new FileOutputStream(cssFile);
							try {
								fos.write(updatedCSSContent.getBytes("UTF-8")); //$NON-NLS-1$
							} catch (Exception e) {
								logger.warn(
										"Unable to update the CSS for the rich text editor", e); //$NON-NLS-1$
							} finally {
								fos.close();
							}

							// The file URL of the copy replaces the original "file:...rte.css"
							// text in the page.
							String path = cssFile.toURL().toString();

							content = new StringBuilder(content.substring(0,
									fileStartIndex)).append(path).append(
									content.substring(endIndex)).toString();
						}
					}
				}
			}

			// Add the hookRAMListeners script before </body> tag
			int bodyEnd = content.indexOf("</body>", initEditorIndex); //$NON-NLS-1$

			content = new StringBuilder(content.substring(0, bodyEnd)).append(
					"<script type=\"text/javascript\">hookRAMListeners();</script>\r\n").append( //$NON-NLS-1$
					content.substring(bodyEnd)).toString();

		}

		return content;
	}

	/**
	 * @see org.eclipse.epf.richtext.RichText#execute(java.lang.String)
	 */
	protected int execute(String script) {
		// The flag is set before every script sent through this control.
		processingJSEvent = true;
		return super.execute(script);
	}

	/**
	 * Change the CSS font families to match the default desktop font
	 * 
	 * @param rteCSSContent
	 * @return the updated CSS content
	 */
	private String updateRAMCSSContent(String rteCSSContent) {

		String updated = rteCSSContent;
		Font defaultFont = JFaceResources.getDefaultFont();

		FontData[] fontData = defaultFont.getFontData();

		if (fontData != null && fontData.length > 0) {
			// update the fonts used from the default font
			for (int fc = 0; fc < fontData.length; fc++) {
				// Each font entry inserts its name at the front of every font-family list. A later
				// entry therefore ends up first.
				String fontName = fontData[fc].getName();
				@SuppressWarnings("unused")
				int height = fontData[fc].getHeight();

				// Update the fonts in the css file contents
				updated = replaceAllOccurences(updated,
						"font-family: ", 
						"font-family: " + fontName + ", " //$NON-NLS-1$
					);
			}

		}

		return updated;
	}

	/**
	 * Find all occurances of find and replace them with the replaceTo string
	 * 
	 * @param content
	 *            the content
	 * @param find
	 *            the string to find
	 * @param replaceTo
	 *            the replacing string
	 * @return the content with the replacements applied
	 */
	private String replaceAllOccurences(String content, String find,
			String replaceTo) {

		// quick exit
		if (find == null || replaceTo == null || content == null)
			return content;

		int index = content.indexOf(find);

		while (index > -1) {

			content = new StringBuilder(content.substring(0, index)).append(
					replaceTo).append(
					content.substring(index + find.length())).toString();

			// The search resumes one past the match. The replacement starts with the searched
			// text, so restarting at the match would find it again forever.
			index = content.indexOf(find, index + 1);

		}

		return content;

	}

	/**
	 * Add StatusTextListener to the browser
	 */
	protected void addStatusTextListener() {

		super.addStatusTextListener();

		editor.addStatusTextListener(new StatusTextListener() {
			public void changed(StatusTextEvent event) {

				String eventText = event.text;
				int eventTextLength = eventText.length();
				
				// Link messages have the form "RAMHREF:name:value". The first colon is the
				// prefix's own, and the value may contain further colons. Example:
				// "RAMHREF:Docs:a:b" gives name "Docs" and value "a:b".
				if(eventText.startsWith(HFREF_PREFIX) && eventTextLength > HFREF_PREFIX.length()){
					
					// Both fields are cleared on every link message, so a malformed one leaves no
					// stale selection.
					selectedURLName = null;
					selectedURLValue = null;
					
					int fIndex = eventText.indexOf(':');
					int sIndex = fIndex > -1 ? eventText.indexOf(':', fIndex+1) : -1;
					
					if(fIndex > -1 && sIndex > -1 
							&& fIndex < sIndex
							&& sIndex < eventText.length()){
						
						String name = eventText.substring(fIndex+1, sIndex);
						String value = eventText.substring(sIndex+1);
						
						if(name != null && name.length() > 0)
							selectedURLName = name;
						if(value != null && value.length() > 0)
							selectedURLValue = value;
					}
					
				}else if (eventText.startsWith(STATUS_PREFIX)
						&& eventTextLength > STATUS_PREFIX_LENGTH) {

					// The image source is cleared on every status message, so it is set only while
					// the latest message is an image selection.
					selectedImageSource = null;

					// Get the status id of the message
					int endStatusIndex = STATUS_PREFIX_LENGTH + 1;

					if ((eventText.length() > STATUS_PREFIX_LENGTH + 1)
							&& (Character.isDigit(eventText
									.charAt(endStatusIndex)))) {
						endStatusIndex++;
					}
					
					int statusType = Integer.parseInt(eventText.substring(
							(STATUS_PREFIX_LENGTH), 
							(endStatusIndex)));

					switch (statusType) {
					
					case STATUS_NOP:
						return;
						
					case STATUS_KEY_DOWN:
						break;
						
					case STATUS_SELECT_TEXT:
						
						// Notify the listeners about the selection
						notifyListeners(SWT.SELECTED, new Event());
						break;

					case RAM_STATUS_SELECT_IMG:
						if (endStatusIndex > -1
								&& endStatusIndex < eventText.length()) {

							// One separator character after the id is skipped. "$$$80x/img.png"
							// yields "/img.png".
							String value = eventText.substring(
									endStatusIndex + 1);

							if (value != null && value.length() > 0)
								selectedImageSource = value;
						}
						return;

					default:
						return;
					}

					// Key down and text selection messages may carry the executed command
					if (eventTextLength >= STATUS_PREFIX_LENGTH + 2) {

						String cmd = eventText.substring(STATUS_PREFIX_LENGTH + 2);

						if (cmd.equals("paste")) { //$NON-NLS-1$
							pasteExecuted = true;
						}
					}
				}
			}
		});
	}
	@Override
	public void setFocus() {
		// Only scrolls the control into view within an enclosing scrolled form. The superclass
		// focus handling is not called.
		FormToolkit.ensureVisible(getControl());
	}
	
	/**
	 * Returns the current content of the rich text control.
	 * @return the current text
	 */
	public String getCurrentText(){
		return currentText;
	}
}
