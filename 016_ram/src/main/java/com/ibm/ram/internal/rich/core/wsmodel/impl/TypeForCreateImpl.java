package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.TypeForCreate;
import org.eclipse.emf.ecore.EClass;

/**
 * The TypeForCreate of the rich client's model; its features are kept reflectively by EMF.
 */
public class TypeForCreateImpl extends AssetTypeImpl implements TypeForCreate {

	protected TypeForCreateImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("TypeForCreate");
	}

}
