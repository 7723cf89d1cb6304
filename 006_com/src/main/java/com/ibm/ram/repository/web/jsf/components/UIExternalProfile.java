/*
 * Renders a profile icon and a hidden span holding a user's email for an external profile service
 * configured through ExternalProfilesManager. It also registers that service's script library plus
 * locale, i18n and service-link scripts through the enclosing script collector. encodeBegin
 * renders only when the manager reports the service available, then gathers the client id, value
 * and attributes for the static encodeInlineImage. encodeInlineImage resolves the email directly
 * or by user-id lookup, and writes nothing when the value or email is blank or the user is
 * unknown. The script collector is found lazily and cached.
 */
package com.ibm.ram.repository.web.jsf.components;

import com.ibm.faces.component.UIScriptCollector;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.repository.internal.preview.user.ExternalProfilesManager;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.web.bundles.WebMessages;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.faces.FacesException;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.el.ValueBinding;

import org.apache.log4j.Logger;

/**
 * Renders the external profile icon, supports callbacks to various integration
 * points of integrations with external user details software such as IBM
 * Lotus's Connections social networking project.
 * 
 * 
 */
public class UIExternalProfile extends UIComponentBase {
	
	/**
	 * Used only by getValue to log bad value bindings.
	 */
	private static Logger logger = Logger.getLogger(UIExternalProfile.class);

    /**
     * Cached by getScriptCollector after the first successful lookup.
     */
    private UIScriptCollector _scriptCollector;
	
	public UIExternalProfile() {
		super();
	}

	/**
	 * The alt text and image are resolved before the value check, so they are computed even when
	 * nothing is rendered.
	 */
	public static void encodeInlineImage(FacesContext context, UIScriptCollector scriptCollector, Map attributes) throws IOException {
		String id         		= (String)attributes.get("id");
		String value 			= (String)attributes.get("value");
		String style      		= (String)attributes.get("style");
		String type             = (String)attributes.get("type");
		String dynamic 			= (String)attributes.get("dynamic");
		String altText 			= WebMessages.getString("alt_lotus_connections_title");
		String image 			= getImage(context);
		
		if (UtilitiesCommon.isEmptyStringTrimmed(value)) {
			return;
		}
		String email = null;
		// Type "uid" (case-insensitive) treats value as a user id and renders its email. A null or
		// other type treats value as the email itself.
		if (type != null && type.equalsIgnoreCase("uid")) {
			IUserInformation userInfo = com.ibm.ram.repository.security.SecurityManager.getManager().getUserInfo(value);
			if (userInfo == null) {
				return;
			}
			email = userInfo.getEmail();
		} else {
			email = value;
		}

		if (UtilitiesCommon.isEmptyStringTrimmed(email)) {
			return;
		}		
		String libraryURL = ExternalProfilesManager.getInstance().getLibraryURL();
		String version = ExternalProfilesManager.getInstance().getVersion();
		// For service versions beginning with "2.5", the library URL gets the query
		// "?inclDojo=false".
		if (version.startsWith("2.5")) {
			libraryURL += "?inclDojo=false";
		}
		
		scriptCollector.addLibraryReference(libraryURL, null);
		
		//add djconfig
    	scriptCollector.addScriptOnce("if(typeof djConfig != 'undefined' && djConfig != null){ djConfig.locale = '" + WebMessages.getSupportedLocale(SessionHandler.getSessionHandler().getLocale()) + "'; }");
		// Together with the previous line this forms an if/else: an existing djConfig gets the
		// session locale, otherwise a new djConfig is created with it.
		scriptCollector.addScriptOnce("else { var djConfig = new Object(); djConfig.locale = '" + WebMessages.getSupportedLocale(SessionHandler.getSessionHandler().getLocale()) + "'; }");		

		// When lconn.core.i18nOverrider.originalFunction exists, dojo.i18n.getLocalization is
		// replaced by a dispatcher. Packages other than 'lconn' go to the original function, and
		// 'lconn' goes to the function that was installed before.
		scriptCollector.addScriptOnce("var originalDojoi18n = null; var lotusDojoi18n = null; if(typeof lconn != 'undefined' && lconn.core.i18nOverrider && lconn.core.i18nOverrider.originalFunction != null){  " +
				"\toriginalDojoi18n  = lconn.core.i18nOverrider.originalFunction; lotusDojoi18n = dojo.i18n.getLocalization; dojo.i18n.getLocalization = " +
				"function(packageName,bundleName, locale){   \r\n   if(packageName != 'lconn'){ \r\n return originalDojoi18n(packageName,bundleName, locale); }else { \r\n return lotusDojoi18n(packageName,bundleName, locale);  }}  }");
		
		// Markup produced: span.vcard "<id>_userDetailCard" > img with the plain id, plus a hidden
		// span "<id>_userDetail" carrying the email.
		ResponseWriter writer = context.getResponseWriter();
		writer.startElement("span", null);
		writer.writeAttribute("id", id+"_userDetailCard", null);
		writer.writeAttribute("class", "vcard", null);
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
		writer.startElement("span", null);
		writer.writeAttribute("id", id+"_userDetail", null);
		// The class name comes from the manager so the service script can locate the email field.
		writer.writeAttribute("class", ExternalProfilesManager.getInstance().getIdentifierField(), null);
		writer.writeAttribute("style", "display: none;", null);
		writer.writeText(email, null);
		writer.endElement("span");
		writer.endElement("span");
			
		String linkName = WebMessages.getString("section_my_assets");
		String contextPath = context.getExternalContext().getRequestContextPath();
		
		// Adds a 'ramAssetsService' entry whose URL pattern is filled with {email}, labelled by
		// the "section_my_assets" message and located at the context path.
		scriptCollector.addScriptOnce("if(typeof SemTagPerson != 'undefined' && SemTagPerson != null) { SemTagPerson.services.push({name: 'ramAssetsService',url_pattern: '/search/index.faces?owner={email}',label: '" + linkName +"',location: '" + contextPath +"'}); }");

		// Boolean.parseBoolean is true only for "true" in any case, so a null or absent dynamic
		// skips the parseDom call on this card's span.
		if(Boolean.parseBoolean(dynamic)){
			scriptCollector.addScriptOnce("if(typeof SemTagSvc != 'undefined' && SemTagSvc != null) { SemTagSvc.parseDom(null, '" + id + "_userDetailCard" + "'); }");
		}
		
		// Flushed here because encodeEnd writes nothing.
		writer.flush();
	}	
	
	/*
	 * This method takes in a img path and gives you back a path that is the given path prefaced 
	 * with the context path if the path starts with "/" and has also been encoded for resources.
	 *  
	 */
	private static String getImage(FacesContext context) {
		// Same path handling as a context-relative URL. With context "/ram", "/img/p.gif" becomes
		// "/ram/img/p.gif" before encodeResourceURL, and null passes through unchanged.
		String image = ExternalProfilesManager.getInstance().getImage();
		if (image != null) {
			if (image.startsWith("/")) {
				String contextPath = context.getExternalContext().getRequestContextPath();
				if (!image.startsWith(contextPath)) {
					image = contextPath + image;
				}
			}
			image = context.getExternalContext().encodeResourceURL(image);
		}
		return image;
	}

	/* (non-Javadoc)
	 * @see javax.faces.component.UIComponent#encodeBegin(javax.faces.context.FacesContext)
	 */
	public void encodeBegin(FacesContext context) throws IOException {
		// When the service is unavailable nothing is written and the collector is never looked up,
		// so no FacesException arises.
		if (ExternalProfilesManager.getInstance().isExternalProfileAvailable()) {
			Map attributesMap = new HashMap();
			attributesMap.put("id", this.getClientId(context));
			attributesMap.put("value", getValue());
			attributesMap.put("type", this.getAttributes().get("type"));
			attributesMap.put("dynamic", this.getAttributes().get("dynamic"));	
			attributesMap.put("style", this.getAttributes().get("style"));
			UIExternalProfile.encodeInlineImage(context, getScriptCollector(), attributesMap);
		}
	}
	/* (non-Javadoc)
	 * @see javax.faces.component.UIComponent#encodeEnd(javax.faces.context.FacesContext)
	 */
	public void encodeEnd(FacesContext context) throws IOException {
		// Nothing to do
	}
	
	public void decode(FacesContext context) {
		// no-op
	}
	
	/**
	 * A binding result of null is logged and returned, which makes encodeInlineImage render
	 * nothing. A non-String result throws. Without a binding the plain attribute is used.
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
	
    /**
     * Throws FacesException when no enclosing collector exists; a successful lookup is reused
     * afterwards.
     */
    private UIScriptCollector getScriptCollector() {
        if (_scriptCollector != null) {
            return _scriptCollector;
        }

        _scriptCollector = UIScriptCollector.find(this);
        if (_scriptCollector == null) {
			throw new FacesException("<ram:externalProfile> must be contained in a <hx:scriptCollector> tag."); //NLS
        }

        return _scriptCollector;
    }
	
	/* (non-Javadoc)
	 * @see javax.faces.component.UIComponentBase.UIComponentBase#getRendersChildren()
	 */
	public boolean getRendersChildren() {
		// False, so this component does not render its children.
		return false;
	}
	
	public String getFamily() {
		return "com.ibm.ram.ExternalProfile";
	}
	
}
