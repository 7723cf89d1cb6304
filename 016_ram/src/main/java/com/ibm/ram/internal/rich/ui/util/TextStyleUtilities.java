package com.ibm.ram.internal.rich.ui.util;

import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;
import java.util.StringTokenizer;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.ui.forms.FormColors;

/**
 * Helper class that performs the manipulation of TextLayout objects by stylizing them depending
 * on a set of pre-defined control characters.
 */
public class TextStyleUtilities {

	/** Control character indicating that text beyond this character should be considered disabled in appearance */
	public static final String STYLE_COLOR_DISABLED = "%d"; //$NON-NLS-1$
	/** Control character indicating that text beyond this character should be styled to appear italicized */
	public static final String STYLE_ITALICS = "%i"; //$NON-NLS-1$
	/** Control character indicating that text beyond this character should be styled to appear bolded */
	public static final String STYLE_BOLD = "%b"; //$NON-NLS-1$
	
	/**
	 * Convenience class that provides a method for creating TextStyle objects
	 */
	private static class StyleRange {

		/** TextStyle object that defines how this range should be styled */
		public TextStyle style = null;
		/** String representing the text value this range is associated with */
		public String text = ""; //$NON-NLS-1$
		/** Offset to where this style range begins */
		public int from = -1;
		/** Offset to where this style range ends */
		public int to = -1;
		/** The style range that was encountered immediately prior to this one */
		public StyleRange parent;
		/** The style range(s) that occur directly after this range */
		public List<StyleRange> children = new ArrayList<StyleRange>();
	}
	
	/**
	 * <p>
	 * Specialized parsing routine that reads through supplied string updates the TextLayout object with segments
	 * of text styled according to control characters
	 * </p><p>
	 * Supported control characters and their application method are as follows:
	 * 	<p><em>%i</em> : applies italics according to default font from JFaceResources.getFontRegistry() to sucessive text</p>
	 * 	<p><em>%b</em> : applies bold according to default font from JFaceResources.getFontRegistry() to sucessive text</p>
	 * 	<p><em>%d</em> : applies a foreground color according to SEPARATOR color from FormColors to sucessive text</p>
	 * </p><p>
	 * Any text that is not operated on by a style range will be appled default styling according
	 * to that defined by JFaceResources.getDefaultFont() and that defined by passed GC.
	 * (Note: control characters can always be "escaped" via the % character)
	 * </p><p>
	 * A typical sequence might look like:
	 * 	<p><em>%iThis text, up until the next control character, will appear italicized%b and something stylized here as bold.</em></p>
	 * </p>
	 * 
	 * @param text The text which contains control characters
	 * @param textLayout The textLayout object to apply styling to
	 */
	public static void applyStyles(String text, TextLayout textLayout, GC gc) {
		
		List<StyleRange> styles = new ArrayList<StyleRange>();
		Stack<StyleRange> styleStack = new Stack<StyleRange>();
		String next = null;
		// contains the string to operate on
		List<String> splitText = new ArrayList<String>();
		
		// compress any text with "escaped" control characters, that way we dont have to worry about it
		// from this point forward
		StringTokenizer tok = new StringTokenizer(text, "%", true); //$NON-NLS-1$
		// next carries the rest of a token whose first character was joined to a preceding "%", so
		// it is handled before the tokenizer is read again.
		while(tok.hasMoreTokens() || (next != null && next.length() > 0)) {
			String val;
			if (next == null) {
				val = tok.nextToken();
			}
			else {
				val = next;
				next = null;
			}
			if (val.equals("%") && tok.hasMoreTokens()) { //$NON-NLS-1$
				// A "%" pulls in only the first character of the following token. For "%bold" this
				// yields "%b" and then the plain text "old". A "%" followed by another "%" yields
				// "%%" and an empty remainder.
				next = tok.nextToken();
				val += next.charAt(0);
				next = next.substring(1);
			}
			// val is at most "%" plus one character here, so a control code is recognised only
			// when it comes straight after the "%". Any other pair, such as "%x", stays in the
			// text as is.
			if (val.startsWith(STYLE_COLOR_DISABLED)) {
				splitText.add(STYLE_COLOR_DISABLED);
			} else if (val.startsWith(STYLE_BOLD)) {
				splitText.add(STYLE_BOLD);
			} else if (val.startsWith(STYLE_ITALICS)) {
				splitText.add(STYLE_ITALICS);
			} else {
				splitText.add(val);
			}
		}
		
		int offset = 0;
		StringBuffer buf = new StringBuffer();
		Stack<String> controlCharStack = new Stack<String>();
		// process the extracted values
		// for now this is limited to basic syntax scheme
		for(String curr : splitText) {
			
			// Only the innermost open code is compared, so a code closes a range only when it
			// matches the top of the stack. In "%bA%iB%bC" the second "%b" opens a new bold range
			// inside the italic one.
			String prevCC = controlCharStack.isEmpty() ? null : controlCharStack.peek();
			if (curr.equals(STYLE_ITALICS)) {
				if (STYLE_ITALICS.equals(prevCC)) {
					controlCharStack.pop();
					StyleRange range = styleStack.pop();
					styles.add(range);
					continue;
				}
				StyleRange range = new StyleRange();
				StyleRange parent = styleStack.isEmpty() ? null : styleStack.peek();
				// A nested range takes its colours from the enclosing range, so italic text inside
				// "%d" keeps the separator colour.
				Color fg = parent == null ? gc.getForeground() : parent.style.foreground;
				Color bg = parent == null ? gc.getBackground() : parent.style.background;
				range.style  = new TextStyle(JFaceResources.getFontRegistry().getItalic(JFaceResources.DEFAULT_FONT), fg, bg);
				range.from = offset;
				
				styleStack.push(range);
				controlCharStack.push(STYLE_ITALICS);
				continue;
			}
			if (curr.equals(STYLE_BOLD)) {
				if (STYLE_BOLD.equals(prevCC)) {
					StyleRange range = styleStack.pop();
					styles.add(range);
					controlCharStack.pop();
					continue;
				}
				StyleRange range = new StyleRange();
				StyleRange parent = styleStack.isEmpty() ? null : styleStack.peek();
				Color fg = parent == null ? gc.getForeground() : parent.style.foreground;
				Color bg = parent == null ? gc.getBackground() : parent.style.background;
				range.style  = new TextStyle(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT), fg, bg);
				range.from = offset;
				styleStack.push(range);
				controlCharStack.push(STYLE_BOLD);
				continue;
			}
			
			if (curr.equals(STYLE_COLOR_DISABLED)) {
				if (STYLE_COLOR_DISABLED.equals(prevCC)) {
					StyleRange range = styleStack.pop();
					styles.add(range);
					controlCharStack.pop();
					continue;
				}
				StyleRange range = new StyleRange();
				StyleRange parent = styleStack.isEmpty() ? null : styleStack.peek();
				// The disabled colour keeps the enclosing font, so bold or italic text stays bold
				// or italic while greyed.
				Font f = parent == null ? JFaceResources.getDefaultFont() : parent.style.font;
				Color bg = parent == null ? gc.getBackground() : parent.style.background;
				// The plug-in's shared form colours give the separator colour, so no colour is made here.
				range.style = new TextStyle(f, UIExtensionPlugin.getDefault().getFormColors().getColor( FormColors.SEPARATOR ), bg);
				range.from = offset;
				styleStack.push(range);
				controlCharStack.push(STYLE_COLOR_DISABLED);
				continue;
			}
			
			// Plain text with no open range gets a default-font range. No control code pops this
			// range, so later styles nest on top of it.
			if (styleStack.isEmpty()) {
				StyleRange range = new StyleRange();
				range.from = offset;
				range.text += curr;
				buf.append(curr);
				offset += curr.length();
				range.to = offset;
				// Null colours make TextLayout use its own default foreground and background for
				// this span.
				range.style = new TextStyle(JFaceResources.getDefaultFont(), null, null);
				styleStack.push(range);
				continue;
			}
			
			// Text always goes to the innermost open range, and that range's end offset moves with
			// it.
			StyleRange range = styleStack.peek();
			range.text += curr;
			buf.append(curr);
			offset += curr.length();
			range.to = offset;
		}
		
		// This flushes the ranges still open at the end of the text, such as trailing plain text or
		// styles with no closing code.
		while (!styleStack.isEmpty()) {
			styles.add(styleStack.pop());			
		}
		
		// reverse the order such that styles are processed nestedly
		Collections.reverse(styles);
		
		textLayout.setText(buf.toString());
		for(StyleRange range : styles) {
			textLayout.setStyle(range.style, range.from, range.to - 1);			
		}
	}
}
