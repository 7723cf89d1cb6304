package com.ibm.ram.internal.rich.ui.hover;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

/**
 * Represents a HTML document being built for hover information (or similar)
 * which will display HTML styled text. The caller can set style information like 
 * the font, background color, and body content of the page.
 */
public class HTMLBuilder {

	private String styleBackground = null;
	private Font styleFont = null;
	private String bodyContent = null; 
	
	/**
	 * Sets the background color of the document, in hex format
	 * @param background The hex string of the color
	 */
	public void setBackground(String background) {
		this.styleBackground = background;
	}
	
	/**
	 * Sets the default font of the document
	 * @param font The default font to be displayed
	 */
	public void setFont(Font font) {
		this.styleFont = font;
	}
	
	/**
	 * Sets the HTML content placed inside the body of the document
	 * @param body The body content
	 */
	public void setBodyContent(String body) {
		this.bodyContent = body;
	}
	
	/**
	 * Gets the string value of the HTML document
	 * after the style elements have been placed
	 * @return The HTML document string with all the style elements set
	 */
	public String toString() {
		StringBuffer returnStringBuffer = new StringBuffer();
		
		//HTML opening tags
		returnStringBuffer.append("<html><head>"); //$NON-NLS-1$
		//Use UTF-8 so that characters get encoded
		returnStringBuffer.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>"); //$NON-NLS-1$
		
		//Basic CSS style tags
		returnStringBuffer.append("<style type=\"text/css\">"); //$NON-NLS-1$
		returnStringBuffer.append("body{"); //$NON-NLS-1$
		//Without margins, the body of the information text will be too close to the edge
		returnStringBuffer.append("margin: 5px;"); //$NON-NLS-1$
		
		//If there is a background color, add the code to use that color as the document background color
		if (styleBackground != null) {
			returnStringBuffer.append("background-color: " + styleBackground + ";"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		//If there is a font set, then use it as the default body font
		if (styleFont != null) {
			String fontNames = ""; //$NON-NLS-1$
			String fontSize = ""; //$NON-NLS-1$
			FontData[] fdArray = styleFont.getFontData();
			for (int i = 0; i < fdArray.length; i++) {
				//SWT and CSS call their font properties fontName and fontFamily respectively
				//Pre-pend the current fontName so that the order of the font list is preserved
				fontNames = fdArray[i].getName() + (fontNames.length() > 0 ? ", " + fontNames : "");  //$NON-NLS-1$//$NON-NLS-2$
				fontSize = fdArray[i].getHeight() + "pt" + (fontSize.length() > 0 ? ", " + fontSize : "");  //$NON-NLS-1$//$NON-NLS-2$
			}
			returnStringBuffer.append("font-family: " + fontNames + ";");  //$NON-NLS-1$//$NON-NLS-2$
			returnStringBuffer.append("font-size: " + fontSize + ";");   //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		//Do not allow the text to exceed the boundaries of the document
		returnStringBuffer.append("overflow:hidden;"); //$NON-NLS-1$
		//For long URLs, force window wrapping
		returnStringBuffer.append("word-wrap: break-word;"); //$NON-NLS-1$
		returnStringBuffer.append("}"); //$NON-NLS-1$
		returnStringBuffer.append("</style>"); //$NON-NLS-1$
		returnStringBuffer.append("</head><body>"); //$NON-NLS-1$
		if (bodyContent != null) {
		//Add the desired main text/body of the HTML document
			returnStringBuffer.append(bodyContent);
		}
		returnStringBuffer.append("</body></html>"); //$NON-NLS-1$
		
		return returnStringBuffer.toString();
	}
}
