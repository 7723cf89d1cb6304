// Stand-in for WebSphere's web-services engine (not served by any registry): operation uses, Axis 1.4's.
package com.ibm.ws.webservices.engine.enum_;

public class Use {
	public static final Use ENCODED = new Use(org.apache.axis.constants.Use.ENCODED);
	public static final Use LITERAL = new Use(org.apache.axis.constants.Use.LITERAL);

	private final org.apache.axis.constants.Use axisUse;

	private Use(org.apache.axis.constants.Use axisUse) {
		this.axisUse = axisUse;
	}

	public org.apache.axis.constants.Use getAxisUse() {
		return axisUse;
	}
}
