/*
 * Renders a link with an icon that, on click, runs a JavaScript function to download a repository
 * artifact path or to upload to it. encodeBegin gathers the component's client id, its value (from
 * a value binding or a plain attribute) and its other attributes into a map and passes it to the
 * static encodeDDLink. encodeDDLink references the client script library, defines helper functions
 * once through the enclosing script collector, then writes the span, anchor and img markup.
 * Resource paths go through getAbsoluteURL, which adds the request context path and resource-URL
 * encoding. The script collector is looked up on first use and cached in a field.
 */
package com.ibm.ram.repository.web.jsf.components;

import com.ibm.faces.component.UIScriptCollector;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.repository.web.bundles.WebMessages;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.faces.FacesException;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.el.ValueBinding;

import org.apache.log4j.Logger;

/**
 * Renders the download client link and image
 *
 */
public class UIDownloadClient extends UIComponentBase {

	/**
	 * Script library path, made absolute by getDDLibraryURL and added as a library reference on
	 * every render.
	 */
	private static final String DOWNLOAD_CLIENT_JS = "/filetransfer/client.js";
	/**
	 * Page handed to the client script as dd_href inside the generated ddRequest1 or uplRequest1.
	 */
	private static final String DOWNLOAD_CLIENT_HTML = "/filetransfer/client.html";
	/**
	 * Icon used when the attribute map has no image entry.
	 */
	private static final String DOWNLOAD_CLIENT_IMAGE = "/theme/images/icons/obj16/downloadasset_co.gif";
	
	private static Logger logger = Logger.getLogger(UIDownloadClient.class);

    /**
     * Null until getScriptCollector first finds the enclosing collector, then reused for later
     * renders of this instance.
     */
    private UIScriptCollector _scriptCollector;
	
	
	public UIDownloadClient() {
		super();
	}

	/**
	 * Every attribute is cast to String, so a non-String entry throws ClassCastException. Nothing
	 * is written when guid, version, type or value is blank after trimming.
	 */
	public static void encodeDDLink(FacesContext context, UIScriptCollector scriptCollector, Map attributes) throws IOException {			
		String id  				= (String)attributes.get("id");
		String value 			= (String)attributes.get("value");
		String filename 		= (String)attributes.get("filename");
		String style			= (String)attributes.get("style");
		String type				= (String)attributes.get("type");
		String guid				= (String)attributes.get("guid");
		String version			= (String)attributes.get("version");
		String text				= (String)attributes.get("text");
		String transferType     = (String)attributes.get("transferType");
		if (transferType == null) {
			transferType = "download";
		}
		String image 			= (String)attributes.get("image");
		if (image == null) {
			image = DOWNLOAD_CLIENT_IMAGE;
		}
		image = getImage(context, image);
		if (UtilitiesCommon.isEmptyStringTrimmed(guid) || UtilitiesCommon.isEmptyStringTrimmed(version) || UtilitiesCommon.isEmptyStringTrimmed(type) || UtilitiesCommon.isEmptyStringTrimmed(value)) {
			return;
		}
		// Example: guid "g1", version "1.0", type "artifact", value "docs/a.txt" gives
		// "/artifact/g1/1.0/docs/a.txt". Any other type keeps "/artifact/g1/1.0" and ignores value
		// beyond the blank check.
		String filePath = "/artifact/" + guid + "/" + version;
		if ("artifact".equals(type)) {
			if (!value.startsWith("/")) {
				filePath += "/";
			}
			filePath += value;
		}
		
		// Message key for downloads
		String altText = WebMessages.getString("download_client_asset_tip");

		// Message key for artifact download
		if (type.equals("artifact")) {
			// The upload check comes after this one, so an upload's tip wins even for an artifact.
			altText = WebMessages.getString("download_client_artifact_tip");
		}
		// Message key for uploads
		if ("upload".equals(transferType)) {
			altText = WebMessages.getString("upload_client_asset_tip");
		}
		
		// URLEncoder.encode throws on null, so a missing filename becomes an empty string.
		if (filename == null) {
			filename = "";
		}
		
		// Escape the path for use inside a single-quoted JavaScript string
		String jsFilePath = filePath.replace("\\", "\\\\").replace("'", "\\'");
		// The filename is URL-encoded as UTF-8, for example "my file.zip" becomes "my+file.zip".
		// The path is passed through encodeURI in the browser when clicked.
		String href = "javascript:downloadFile(encodeURI('"+ jsFilePath +"'), '"+URLEncoder.encode(filename,"UTF-8")+"');";
		// The upload call takes only the path and drops the filename.
		if ("upload".equals(transferType)) {
			href = "javascript:uploadAsset('"+ jsFilePath +"');";
		}
		
		String libraryURL = getDDLibraryURL(context);
		String ddHTML = getDDHTMLURL(context);
		
		scriptCollector.addLibraryReference(libraryURL, null);
		
		// Only an exact "download" defines the download functions. Any other value, including
		// "upload", defines the upload functions.
		if("download".equals(transferType)) {
			scriptCollector.addScriptOnce(
				"function downloadFile(filePath, filename) {" + 
				" if (filePath == \"\") { return; }"  +
				" ddRequest1(filePath, filename);} "
			);
			
			// The text is emitted as a script line. addScriptOnce keeps it from repeating when
			// several links render on one page.
			scriptCollector.addScriptOnce(
					"// define dd_href,dd_winName and call ddRequest2()"
			);
			// ddRequest1 sets the globals dd_locale (from the session locale), dd_href, dd_height
			// 325 and dd_width 770 before calling ddRequest2, which this method does not define.
			scriptCollector.addScriptOnce(
				"function ddRequest1( downloadURL1, filename ) { " + 
				"dd_locale = '" + WebMessages.getSupportedLocale(SessionHandler.getSessionHandler().getLocale()) + "'; dd_href = \"" + ddHTML + "\"; " +
				"dd_height = \"325\"; dd_width = \"770\"; " + 
				"ddRequest2( downloadURL1, filename ); } "
			);
		} else {
			scriptCollector.addScriptOnce(
					"function uploadAsset(filePath) {" + 
					" if (filePath == \"\") { return; }"  +
					" uplRequest1(filePath);} "
				);
				
			scriptCollector.addScriptOnce(
					"// define dd_href,dd_winName and call uplRequest2()"
			);
			
			scriptCollector.addScriptOnce(
					"function uplRequest1( uploadURL1 ) { " + 
					"dd_locale = '" + WebMessages.getSupportedLocale(SessionHandler.getSessionHandler().getLocale()) + "'; dd_href = \"" + ddHTML + "\"; " +
					"dd_height = \"325\"; dd_width = \"770\"; " + 
					"uplRequest2( uploadURL1 ); } "
				);
		}
		
		// Markup produced: span "<id>_downloadClientSpan" > a "<id>_downloadClientLink" > img with
		// the plain id, plus an optional span "<id>_downloadClientText".
		ResponseWriter writer = context.getResponseWriter();
		writer.startElement("span", null);
		writer.writeAttribute("id", id+"_downloadClientSpan", null);	
		writer.startElement("a", null);
		// The href is a placeholder and the actual action runs from onclick.
		writer.writeAttribute("href", "#", null);
		writer.writeAttribute("onclick", href, null);
		writer.writeAttribute("id", id+"_downloadClientLink", null);
		
		// The same style is written on both the anchor and the image.
		if (style != null) {
			writer.writeAttribute("style", style, null);			
		}

		writer.startElement("img", null);
		writer.writeAttribute("id", id, null);		
		writer.writeAttribute("src", image, null);
		writer.writeAttribute("class", "fn url externalProfileIcon", null);
		
		if (style != null) {
			writer.writeAttribute("style", style, null);			
		}
		
		if (altText != null) {
			writer.writeAttribute("alt", altText, null); 
			writer.writeAttribute("title", altText, null);
		}
		writer.endElement("img");

		// writeText lets the writer escape the caption text.
		if (!UtilitiesCommon.isEmptyString(text)) {
			writer.startElement("span", null);
			writer.writeAttribute("id", id+"_downloadClientText", null);
			writer.writeText(text, null);
			writer.endElement("span");
		}

		writer.endElement("a");		
		writer.endElement("span");
		// Flushed here because encodeEnd writes nothing.
		writer.flush();
	}	

	/*
	 * This method takes in a path and gives you back a path that is the given path prefaced 
	 * with the context path if the path starts with "/" and has also been encoded for resources.
	 *  
	 */
	private static String getAbsoluteURL(FacesContext context, String relativePath) {
		// A null path is returned as null. With context path "/ram", "/theme/x.gif" becomes
		// "/ram/theme/x.gif" before encoding. A path already starting with the context path is not
		// prefixed again. A path without a leading slash is only encoded.
		if (relativePath != null) {
			if (relativePath.startsWith("/")) {
				String contextPath = context.getExternalContext().getRequestContextPath();
				if (!relativePath.startsWith(contextPath)) {
					relativePath = contextPath + relativePath;
				}
			}
			relativePath = context.getExternalContext().encodeResourceURL(relativePath);
		}
		return relativePath;
	}

	private static String getImage(FacesContext context, String image) {
		return getAbsoluteURL(context, image);
	}
	
	private static String getDDLibraryURL(FacesContext context) {
		String jsURL = DOWNLOAD_CLIENT_JS;
		return getAbsoluteURL(context, jsURL);
	}
	
	private static String getDDHTMLURL(FacesContext context) {
		String file = DOWNLOAD_CLIENT_HTML;
		return getAbsoluteURL(context, file);
	}

	/* (non-Javadoc)
	 * @see javax.faces.component.UIComponent#encodeBegin(javax.faces.context.FacesContext)
	 */
	public void encodeBegin(FacesContext context) throws IOException {
		// The id is the client id, so generated element ids stay unique in the page. The other
		// entries are copied raw from the component attributes.
		Map attributesMap = new HashMap();
		attributesMap.put("id", this.getClientId(context));
		attributesMap.put("value", getValue());
		attributesMap.put("filename", this.getAttributes().get("filename"));
		attributesMap.put("type", this.getAttributes().get("type"));
		attributesMap.put("guid", this.getAttributes().get("guid"));
		attributesMap.put("version", this.getAttributes().get("version"));	
		attributesMap.put("text", this.getAttributes().get("text"));
		attributesMap.put("transferType", this.getAttributes().get("transferType"));
		attributesMap.put("style", this.getAttributes().get("style"));
		attributesMap.put("image", this.getAttributes().get("image"));
		// getScriptCollector throws FacesException before any markup is written when no collector
		// encloses this component.
		UIDownloadClient.encodeDDLink(context, getScriptCollector(), attributesMap);		
	}
	
	/**
	 * A value binding takes precedence over the plain attribute. A binding that yields null is
	 * logged and returns null, which makes encodeDDLink render nothing. A non-String result throws
	 * IllegalArgumentException.
	 */
	private String getValue() {
		String value = null;
		ValueBinding vb = getValueBinding("value");
		if (vb != null) {
			Object v = vb.getValue(getFacesContext());
			if (v == null) {
				logger.fatal("value must be a String, its null");				
			} else if (!(v instanceof String)) {
				logger.fatal("value must be a String");	
				throw new IllegalArgumentException("value must be a String");
			} else {
				value = (String)v;
			}
		} else {
			value = (String)this.getAttributes().get("value");
		}
		return value;
	}

	/* (non-Javadoc)
	 * @see javax.faces.component.UIComponent#encodeEnd(javax.faces.context.FacesContext)
	 */
	public void encodeEnd(FacesContext context) throws IOException {
		// Nothing to do
	}
	
	/**
	 * The component submits nothing, so there is no request data to read.
	 */
	public void decode(FacesContext context) {
		// no-op
	}
	
    /**
     * UIScriptCollector.find runs only until a collector is found. A failed lookup throws every
     * time.
     */
    private UIScriptCollector getScriptCollector() {
        if (_scriptCollector != null) {
            return _scriptCollector;
        }

        _scriptCollector = UIScriptCollector.find(this);
        if (_scriptCollector == null) {
			throw new FacesException("<ram:downloadClient> must be contained in a <hx:scriptCollector> tag."); //NLS
        }

        return _scriptCollector;
    }
	
	/* (non-Javadoc)
	 * @see javax.faces.component.UIComponentBase.UIComponentBase#getRendersChildren()
	 */
	public boolean getRendersChildren() {
		// False, so child components are not rendered by this component.
		return false;
	}
	
	public String getFamily() {
		return "com.ibm.ram.DownloadClient";
	}
}
