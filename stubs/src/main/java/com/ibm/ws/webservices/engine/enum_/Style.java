// Stand-in for WebSphere's web-services engine (not served by any registry): operation styles, Axis 1.4's.
package com.ibm.ws.webservices.engine.enum_;

public class Style {
	public static final Style RPC = new Style(org.apache.axis.constants.Style.RPC);
	public static final Style DOCUMENT = new Style(org.apache.axis.constants.Style.DOCUMENT);
	public static final Style WRAPPED = new Style(org.apache.axis.constants.Style.WRAPPED);
	public static final Style MESSAGE = new Style(org.apache.axis.constants.Style.MESSAGE);

	private final org.apache.axis.constants.Style axisStyle;

	private Style(org.apache.axis.constants.Style axisStyle) {
		this.axisStyle = axisStyle;
	}

	public org.apache.axis.constants.Style getAxisStyle() {
		return axisStyle;
	}
}
