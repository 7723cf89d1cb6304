package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.Configuration;
import com.ibm.ram.repository.sdo.SDOPackage;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

/**
 * An implementation of the model object 'Configuration'. Its features are kept by the reflective EMF store
 * of the class that SDOPackage defines, so containment and opposite ends are kept up to date.
 */
public class ConfigurationImpl extends EDataObjectImpl implements Configuration {

	private static final long serialVersionUID = 1L;

	protected ConfigurationImpl() {
		super();
		eSetClass(SDOPackage.eINSTANCE.getConfiguration());
	}

	public String getKey() {
		return (String) eGet(SDOPackage.eINSTANCE.getConfiguration_Key());
	}

	public void setKey(String value) {
		eSet(SDOPackage.eINSTANCE.getConfiguration_Key(), value);
	}

	public String getValue() {
		return (String) eGet(SDOPackage.eINSTANCE.getConfiguration_Value());
	}

	public void setValue(String value) {
		eSet(SDOPackage.eINSTANCE.getConfiguration_Value(), value);
	}
}
