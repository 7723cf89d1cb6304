package com.ibm.ram.repository.mail;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Stack;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * Helpers for turning HTML mail bodies into plain text.
 */
public class MailUtilities {

	/**
	 * HTML parser will be used to convert HTML content into it's textual
	 * equivalent.
	 */
	private static class RAMMailHTMLParserCallback extends HTMLEditorKit.ParserCallback {
		/**
		 * One indentation level of three spaces, added for each open TABLE, UL or OL.
		 */
		private static final String DEFAULT_FILLER = "   "; //$NON-NLS-1$
		
		// Maps an anchor tag to the href value of the most recently opened anchor
		private HashMap hrefMap;
		private StringBuffer textContent;

		// Keeps track of how "deep" this item is in the HTML
		// Increased with each subTable and decreased as nesting is closed
		private String spaceFiller;
		
		/**
		 * The top entry is the prefix for the innermost list: "-" for UL, or the next number for
		 * OL.
		 */
		private Stack listItemPrefixStack;
				
		public RAMMailHTMLParserCallback() {
			super();
			
			hrefMap = new HashMap();
			textContent = null;
			textContent = new StringBuffer();
			spaceFiller = ""; //$NON-NLS-1$
			listItemPrefixStack = new Stack();
		}
		
		public void handleComment(char[] data, int pos) {
			super.handleComment(data, pos);
		}
		
		public void handleEndOfLineString(String eol) {
			super.handleEndOfLineString(eol);
		}
		
		/**
		 * Tags are matched by name. Closing TD adds a tab so cells stay apart. Closing A appends
		 * the stored href in parentheses, so <a href="x">y</a> becomes "y(x)".
		 */
		public void handleEndTag(HTML.Tag t, int pos) {
			if (HTML.Tag.TABLE.toString().equals(t.toString()) || HTML.Tag.UL.toString().equals(t.toString()) || HTML.Tag.OL.toString().equals(t.toString())) {
				popSpaceFiller();
			}
			
			if (HTML.Tag.TD.toString().equals(t.toString())) {
				textContent.append("\t"); //$NON-NLS-1$
			}
			
			if (HTML.Tag.A.toString().equals(t.toString()) && hrefMap.get(t) != null) {
				textContent.append("(" + hrefMap.get(t) + ")"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			
			if (HTML.Tag.UL.toString().equals(t.toString())) {
				listItemPrefixStack.pop();
			}
			
			if (HTML.Tag.OL.toString().equals(t.toString())) {
				listItemPrefixStack.pop();
			}
			
			super.handleEndTag(t, pos);
		}		
		
		public void handleError(String errorMsg, int pos) {
			super.handleError(errorMsg, pos);
		}
		
		public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos) {
			if (HTML.Tag.BR.toString().equals(t.toString())) {
				textContent.append("\r\n"); //$NON-NLS-1$
			}
			
			super.handleSimpleTag(t, a, pos);
		}
		
		public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos) {
			if (HTML.Tag.TABLE.toString().equals(t.toString()) || HTML.Tag.UL.toString().equals(t.toString()) || HTML.Tag.OL.toString().equals(t.toString())) {
				pushSpaceFiller();
			}
			
			if (HTML.Tag.UL.toString().equals(t.toString()) ) {
				listItemPrefixStack.push("-"); //$NON-NLS-1$
			}
			
			if (HTML.Tag.OL.toString().equals(t.toString()) ) {
				listItemPrefixStack.push(new Integer(1));
			}
			
			if (HTML.Tag.TR.toString().equals(t.toString())) {
				// Each table row starts on a new CRLF line at the current indentation.
				textContent.append("\r\n" + spaceFiller); //$NON-NLS-1$
			}
			
			// For "<ol><li>a<li>b</ol>" this gives "\r\n   1a\r\n   2b". The prefix is written
			// with no space after it, and the counter goes up by one for each item.
			if (HTML.Tag.LI.toString().equals(t.toString())) {
				textContent.append("\r\n" + spaceFiller); //$NON-NLS-1$
				if (listItemPrefixStack.size() > 0) {
					Object listItemPrefix = listItemPrefixStack.peek();
					textContent.append(listItemPrefix);
					
					if (listItemPrefix instanceof Integer) {
						Integer c = (Integer) listItemPrefix;
						// increment the counter for the ordered list and put it
						// back on the stack
						listItemPrefixStack.pop();
						listItemPrefixStack.push(new Integer(c.intValue()+1));
					}
				}
			}
			
			if (HTML.Tag.A.toString().equals(t.toString())) {
				hrefMap.put(t, a.getAttribute(HTML.Attribute.HREF));
			}
			
			super.handleStartTag(t, a, pos);
		}
		
		public void handleText(char[] data, int pos) {
			textContent.append(data);
			super.handleText(data, pos);
		}
		
		/**
		 *
		 * @return the text collected so far
		 */
		public String getTextContent() {
			return textContent.toString();
		}
		
		/**
		 * Increases the indentation by one level.
		 */
		private void pushSpaceFiller() {
			spaceFiller += DEFAULT_FILLER;
		}
		
		/**
		 * Decreases the indentation by one level, if any.
		 */
		private void popSpaceFiller() {
			// The length check keeps an unmatched closing tag from cutting the indentation below
			// zero.
			if (spaceFiller.length() >= DEFAULT_FILLER.length()) {
				spaceFiller = spaceFiller.substring(0, spaceFiller.length() - DEFAULT_FILLER.length());
			}
		}
	}
	
	
	/**
	 * Converts HTML content into plain text.
	 * 
	 * @param htmlContent
	 * @return the textual equivalent of the HTML content
	 * @throws IOException
	 */
	public static String convertHTMLToText(String htmlContent) throws IOException {
		String textContent = null;
		
		RAMMailHTMLParserCallback parserCallback = new RAMMailHTMLParserCallback();
		ParserDelegator parser = new ParserDelegator();
		// The parse runs to completion before returning, so the callback holds the full text
		// afterwards. A null htmlContent fails in the StringReader constructor.
		parser.parse(new StringReader(htmlContent), parserCallback, false);
		
		textContent = parserCallback.getTextContent();		
		return textContent;
	}

}
