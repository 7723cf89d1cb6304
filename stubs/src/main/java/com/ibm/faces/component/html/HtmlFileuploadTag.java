package com.ibm.faces.component.html;

import javax.faces.webapp.UIComponentELTag;

/**
 * Stand-in for the IBM JSF widget library's JSP tag of its file upload field: it puts an
 * HtmlFileupload in the view, with an id and a binding (META-INF/widgets.tld, prefix "hx").
 */
public class HtmlFileuploadTag extends UIComponentELTag {

	public String getComponentType() {
		return HtmlFileupload.COMPONENT_TYPE;
	}

	public String getRendererType() {
		return null;
	}
}
