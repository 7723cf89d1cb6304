package com.ibm.ram.internal.rich.ui.editor;

import java.util.HashMap;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.browser.StatusTextEvent;
import org.eclipse.swt.browser.StatusTextListener;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.TextChangeListener;
import org.eclipse.swt.custom.TextChangedEvent;
import org.eclipse.swt.custom.TextChangingEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * Utilities for users of a browser
 * 
 * A collection of static methods used by users of a browser to perform operations such
 * as resizing to content. 
 *
 */
public class BrowserUtilities {
	
	
	/**
	 * Given an input String wrap it with an HTML hyperlink tag <a></a>
	 * @param aString
	 * @return aString wrapped in <a></a><br>
	 * Simple Example to turn a string into a hyperlink
	 * <pre>
	 * BrowserUtilities.getAsHREF("turn this into a hyperlink");<br>
	 * <a>turn this into a hyperlink</a><br>
	 * </pre>
	 */
	public static String getAsHREF(String aString){
		String asHref = null;
		if (aString != null){
			// Null input gives null. The tag carries no href attribute.
			asHref = "<a>" + aString + "</a>";
		}
		return asHref;
	}

	/**
	 * The HTML of a post's content, as a post shows it: overflow hidden, long words broken.
	 */
	public static String getRAMCompliantHTML(String htmlBodyContent) {
		return getRAMCompliantHTML(htmlBodyContent, true, true);
	}

	/**
	 * Utility to get an HTML string with text between indexes highlighted in yellow
	 * @param plainText
	 * @param idxs - an array of start and end index pairs in ascending order (length must be divisible by 2)
	 * @return highlightedText or originalText with text between start and end index highlighted in yellow
	 */
	public static String getHighlightedHTML(String plainText, int[] idxs){
		String highlighted = plainText;
		// Null or empty idxs returns plainText unchanged. Pairs must be ascending, non-overlapping
		// and within the text, and idxs must have even length; otherwise substring or array
		// indexing throws.
		if(idxs != null && idxs.length > 0){
			highlighted = "";
			int start = 0;
			String SPAN_START = "<SPAN STYLE=\"background-color: #ffff33\">";
			String SPAN_END = "</SPAN>";
			// Example: "abcdef" with {1,3} gives "a", then "bc" wrapped in the span, then "def".
			for(int ic=0; ic<idxs.length; ic+=2){
				if(start<idxs[ic]){
					highlighted += plainText.substring(start, idxs[ic]);
				}
				highlighted += SPAN_START;
				highlighted += plainText.substring(idxs[ic], idxs[ic+1]);
				highlighted += SPAN_END;
				start = idxs[ic+1];
			}
			highlighted += plainText.substring(idxs[idxs.length-1], plainText.length());
			
			return highlighted;
		}
		return highlighted;
	}
        
        /**
         * Utility to get an HTML string with text between indexes put into commentLinks.
         * The result will have no ability to lookup URI contents for the comment
         * @param idxs - an array of start and end index pairs in ascending order (length must be divisible by 2)
         * @return linkedText or originalText with text between start and end index wrapped in comment links
         */
        public static String getHTMLWithCommentLinks(String plainText, int[] idxs){
                String commented = plainText;
                if(idxs != null && idxs.length > 0){
                        commented = "";
                        int start = 0;

                        // The prefix is emitted literally; only the text that follows it varies
                        // per range.
                        String A_START = "<A HREF=\"rampost://GUID//Version/ForumID/TopicID/";
                        String A_END = "</A>";
                        for(int ic=0; ic<idxs.length; ic+=2){
                                commented += plainText.substring(start, idxs[ic]);
                                commented += A_START;
                                // Each range must start with "comment" (seven characters) or the
                                // next substring throws. "comment%2042" links to ".../TopicID/42"
                                // and still shows "comment%2042" as the link text.
                                String commentText = plainText.substring(idxs[ic], idxs[ic+1]);
                                //remove comment- from the link
                                commentText = commentText.substring("comment".length());
                                //trim to remove leading white space characters, then drop a leading escaped space
                                commentText = commentText.trim();
                                if(commentText.indexOf("%20") == 0){
                                	commentText = commentText.substring("%20".length());
                                }
                                commented += commentText;
                                commented += "\">";
                                commented += plainText.substring(idxs[ic], idxs[ic+1]);
                                commented += A_END;
                                start = idxs[ic+1];
                        }
                        if(idxs[idxs.length-1] < plainText.length()){
                                commented += plainText.substring(idxs[idxs.length-1], plainText.length());
                        }

                        return commented;
                }
                return commented;
        }

	
	
	 /** 
	 * Returns an html string with css content overridden with RAM appropriate values. Details include, default font names,
	 * default font sizes 
	 * 
	 * @param htmlBodyContent
	 *            - the content of the body to wrap
	 * 
 	 * @param hideOverflow
	 * 			- whether or not to hide overflow
	 * 
	 * @param breakLongWords
	 * 			- whether or not to break long words
	 * 
	 * @return the html body content wrapped with RAM style html content
	 */
	public static String getRAMCompliantHTML(String htmlBodyContent, boolean hideOverflow, boolean breakLongWords) {
		String modified = "<html><head>";
		// insert our css style block with the default font names and sizes
		modified+= "<style type=\"text/css\">";
		String fontNames = "";
		String fontSizes = "";
		Font defaultFont = JFaceResources.getDefaultFont();
		FontData[] fontData = defaultFont.getFontData();
		// One entry per FontData, joined by ", ". A single font "Sans" of height 10 gives
		// font-family: Sans; and font-size: 10pt;.
		for (int fdc=0; fdc<fontData.length; fdc++) {
			fontNames += fontData[fdc].getName();
			fontSizes += fontData[fdc].getHeight() + "pt";
			if (fdc<fontData.length-1) {
				fontNames +=  ", ";
			}
			if (fdc<fontData.length-1) {
				fontSizes +=  ", ";
			}
		}
		modified+= "\t\tbody{ " ;
		modified+= "\t\t\tfont-family: " + fontNames + ";" ;
		modified+= "\t\t\tfont-size: " + fontSizes + ";" ;
		modified+= "}" ;
		modified+= "</style>";
		
		String styleContent = "";
		// With neither flag set, the body gets no style attribute. With both set, it gets
		// style='overflow:hidden;word-wrap: break-word;'.
		if(hideOverflow || breakLongWords)
		{
			styleContent = "style='" + (hideOverflow ? 	"overflow:hidden;" : "") +
									   (breakLongWords ? "word-wrap: break-word;" : "") + "'";
		}		
		
		modified+= "</head><body " + styleContent+ ">";
		// The body content is inserted as is, without escaping.
		modified+= htmlBodyContent;
		modified+= "</body></html>";
		return modified;
	}

	public static String stripDisallowedContentForDescription(String htmlBodyContent) {
		// Removes opening and closing iframe tags in any letter case, even when a tag spans lines.
		// The reluctant match ends each tag at the first '>', so text between the tags stays. Null
		// input throws.
		return htmlBodyContent.replaceAll("</?(?i:iframe)(.|\\n)*?>", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/* Convenience method that calls:
	 * resizeBrowserToContentSizeAfterLoad(Browser, Runnable, boolean) and skips the
	 * last parameter (setting it to false).
	 * @param browser - the browser to resize
	 * @param reflowRunnable - a runnable to run to reflow parent       
	 * @see BrowserUtilities#resizeBrowserToContentSizeAfterLoad(Browser, Runnable, boolean)
	 */
	public static void resizeBrowserToContentSizeAfterLoad(final Browser browser, final Runnable reflowRunnable) {
		resizeBrowserToContentSizeAfterLoad(browser, reflowRunnable, false);
	}

	/**
	 * RAM internal convenience method to grow the verticalHint of a 
	 * browser to fit the size of the HTML content after loading. Intended
	 * to be placed in the layout data heightHint of the GridData
	 * applied to the browser
	 *  
	 * @param browser - the browser to resize
	 * @param reflowRunnable - a runnable to run to reflow parent 
	 * @param fixedHeight - when true, the size will be set to a preset height versus resizing to html content
	 */
	public static void resizeBrowserToContentSizeAfterLoad(final Browser browser, final Runnable reflowRunnable, final boolean fixedHeight) {
		// The listener runs on the first completed load, then removes itself, so each call resizes
		// only once.
		browser.addProgressListener(new ProgressListener() {
			public void changed(ProgressEvent event) {
			}
			public void completed(ProgressEvent event) {
				final ProgressListener pl = this;
				// Deferred to a later UI event so the resize happens after the load notification
				// has been handled.
				browser.getDisplay().asyncExec(new Runnable() {

					public void run() {
						if (fixedHeight) {
							setBrowserHeightHint(browser, reflowRunnable);
						} else {
							adjustBrowserHeightHint(browser, reflowRunnable);
						}
						// Removal is skipped when the browser is disposed. Both resize paths
						// already return early in that case.
						if (!browser.isDisposed()) {
							browser.removeProgressListener(pl);
						}
													
					}
					
				});
			}
			
		});
	}
	
	/**
	 * RAM internal convenience method
	 * 
	 * Attempts to resize the browser to fit to the content after loading.
	 * This depends on the html being compliant otherwise the browser may 
	 * not get resized to an appropriate size (i.e. too small).  In that instance
	 * use a fixed height instead.
	 *  
	 * @param browser - the browser to resize
	 * @param reflowRunnable - a runnable to run to reflow parent
	 */
	public static void resizeBrowserToContentSize(Browser browser, Runnable reflowRunnable) {
		adjustBrowserHeightHint(browser, reflowRunnable);
	}
	
	/*
	 * To get the content sizes using this method, ensure using html strict doctype
	 * callable on UI thread
	 */
	static void adjustBrowserHeightHint(Browser browser, Runnable reflowRunnable){
		if(browser == null || browser.isDisposed()){
			return;
		}
		final HashMap dataMap = new HashMap();
		// Relies on the status text event arriving during execute(), so the value can be read
		// right after each call.
		StatusTextListener statusTextListener = new StatusTextListener() {
			public void changed(StatusTextEvent event) {
				dataMap.put("jsquery", event.text);
			}
		};
		dataMap.clear();
		browser.addStatusTextListener(statusTextListener);
		try{
			browser.execute("window.status=document.body.scrollWidth.toString()+\"x\"+document.body.scrollHeight.toString()");
			String scrollValue = (String)dataMap.get("jsquery");
			browser.execute("window.status=document.body.offsetWidth.toString()+\"x\"+document.body.offsetHeight.toString()");
			String offsetValue = (String)dataMap.get("jsquery");
			int[] scrollDimensions = parseValue(scrollValue);
			int[] offsetDimensions = parseValue(offsetValue);
			// Taking the larger of the scroll and offset sizes means one failed parse (-1) is
			// covered by the other. The hint is set only when neither dimension is -1. For
			// example, "300x800" and "280x600" give a height hint of 800.
			int width = Math.max(scrollDimensions[0], offsetDimensions[0]);
			int height = Math.max(scrollDimensions[1], offsetDimensions[1]);
			if(width > -1 && height > -1){
				GridData rd = (GridData)browser.getLayoutData();
				// A browser without layout data gets a new GridData. Any other layout data type
				// fails the cast.
				if(rd == null){
					rd = new GridData();
				}
				rd.heightHint = height;
				browser.setLayoutData(rd);
				reflowRunnable.run();
			}
		}finally{
			// The listener is removed even when execute or the reflow throws, so listeners do not
			// pile up across calls.
			browser.removeStatusTextListener(statusTextListener);
		}
	}
	
	// 	RAM internal convenience method 
	// 	sets a fixed heightHint on the browser's GridData
	static void setBrowserHeightHint( Browser browser, Runnable reflowRunnable ) {
		if(browser == null || browser.isDisposed()){
			return;
		}
		GridData rd = (GridData)browser.getLayoutData();
		if(rd == null){
			rd = new GridData();
		}
		// A fixed height, independent of the content.
		rd.heightHint = 175;
		browser.setLayoutData(rd);
		reflowRunnable.run();
	}	

	private static int[] parseValue(String scrollValue){
		int[] values = {-1, -1}; //width, height 
		if(scrollValue != null){
			// Splits at the first 'x'. Each half parses on its own, so "300xabc" gives {300, -1},
			// and null or text without 'x' gives {-1, -1}.
			int xIndex = scrollValue.indexOf('x');
			if(xIndex > -1){
				try{
					values[0] = Integer.parseInt(scrollValue.substring(0, xIndex));
				}catch(NumberFormatException nfe){ }
				try{
					values[1 ] = Integer.parseInt(scrollValue.substring(xIndex+1));
				}catch(NumberFormatException nfe){ }
			}
		}
		return values;
	}
	

    /**
     * Utility to return a new non-editable StyledText whose whole text is
     * rendered with the given initial font style whenever the text changes.
     * It requires applying of text to the StyledText
     * @param parent
     * @return a non-editable styled text rendered with the initial font style
     */
	public static StyledText createRichLink(Composite parent, final int initalFontStyle, final int hoverFontStyle){//SWT.NORMAL, SWT.BOLD
		final StyledText text = new StyledText(parent, SWT.NONE);
		text.setEditable(false);
		// Both textSet and textChanged reapply the style over the whole text, so any replacement
		// of the text is restyled.
		text.getContent().addTextChangeListener(new TextChangeListener() {
			private void updateFontStyle(){
				text.setStyleRange(new StyleRange(0, text.getText().length(), null, null, initalFontStyle));
			}
			public void textChanged(TextChangedEvent event) {
				updateFontStyle();
			}

			public void textChanging(TextChangingEvent event) {
			}

			public void textSet(TextChangedEvent event) {
				updateFontStyle();
			}
		
		});
		return text;
	}

	
}
