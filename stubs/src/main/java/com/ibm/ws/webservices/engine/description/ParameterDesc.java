// Stand-in for WebSphere's web-services engine (not served by any registry): an operation's parameter or return
// value, Axis 1.4's ParameterDesc.
package com.ibm.ws.webservices.engine.description;

import javax.xml.namespace.QName;

public class ParameterDesc extends org.apache.axis.description.ParameterDesc {
	private final Options options = new Options();

	public ParameterDesc(QName name, byte mode, QName xmlType, Class javaType, boolean isReturn, boolean inHeader,
			boolean outHeader, boolean omittable, boolean nillable, boolean unused) {
		super(name, mode, xmlType, javaType, inHeader, outHeader);
		setIsReturn(isReturn);
		setOmittable(omittable);
		setNillable(nillable);
	}

	public void setOption(String name, Object value) {
		options.set(name, value);
	}

	public Object getOption(String name) {
		return options.get(name);
	}
}
