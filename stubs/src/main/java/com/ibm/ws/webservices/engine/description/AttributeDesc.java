// Stand-in for WebSphere's web-services engine (not served by any registry): a bean field written as an attribute.
package com.ibm.ws.webservices.engine.description;

public class AttributeDesc extends FieldDesc {
	public AttributeDesc() {
		super(false);
	}
}
