// Stand-in for WebSphere's web-services engine (not served by any registry): an operation's description, Axis
// 1.4's OperationDesc, which the calls that Stub.Invoke makes are built from.
package com.ibm.ws.webservices.engine.description;

import javax.xml.namespace.QName;

import com.ibm.ws.webservices.engine.enum_.Style;
import com.ibm.ws.webservices.engine.enum_.Use;

public class OperationDesc extends org.apache.axis.description.OperationDesc {
	private final Options options = new Options();

	public OperationDesc(String name, QName elementQName, ParameterDesc[] parameters, ParameterDesc returnDesc,
			FaultDesc[] faults, String soapAction) {
		setName(name);
		setElementQName(elementQName);
		for (int i = 0; parameters != null && i < parameters.length; i++)
			addParameter(parameters[i]);
		if (returnDesc != null) {
			setReturnQName(returnDesc.getQName());
			setReturnType(returnDesc.getTypeQName());
			setReturnClass(returnDesc.getJavaType());
		}
		for (int i = 0; faults != null && i < faults.length; i++)
			addFault(faults[i]);
		setSoapAction(soapAction);
	}

	public void setStyle(Style style) {
		setStyle(style.getAxisStyle());
	}

	public void setUse(Use use) {
		setUse(use.getAxisUse());
	}

	public void setOption(String name, Object value) {
		options.set(name, value);
	}

	public Object getOption(String name) {
		return options.get(name);
	}
}
