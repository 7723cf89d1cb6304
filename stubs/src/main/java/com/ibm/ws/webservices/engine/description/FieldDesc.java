// Stand-in for WebSphere's web-services engine (not served by any registry): a bean field's XML description (Axis 1.4's).
package com.ibm.ws.webservices.engine.description;

public class FieldDesc extends org.apache.axis.description.FieldDesc {
	protected FieldDesc(boolean isElement) {
		super(isElement);
	}
}
