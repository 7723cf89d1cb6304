// Stand-in for WebSphere's web-services engine (not served by any registry): a bean field's XML description (Axis 1.4's).
package com.ibm.ws.webservices.engine.description;

public class FieldDesc extends org.apache.axis.description.FieldDesc {
	private int maxOccurs = 1;

	protected FieldDesc(boolean isElement) {
		super(isElement);
	}

	public int getMaxOccurs() {
		return maxOccurs;
	}

	/** A negative count means unbounded. */
	public void setMaxOccurs(int maxOccurs) {
		this.maxOccurs = maxOccurs;
	}

	/** Unbounded (true) or at most one (false). */
	public void setMaxOccurs(boolean unbounded) {
		this.maxOccurs = unbounded ? -1 : 1;
	}
}
