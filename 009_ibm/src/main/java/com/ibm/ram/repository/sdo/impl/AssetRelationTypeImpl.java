package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.SDOPackage;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

/**
 * An implementation of the model object 'AssetRelationType'. Its features are kept by the reflective EMF store
 * of the class that SDOPackage defines, so containment and opposite ends are kept up to date.
 */
public class AssetRelationTypeImpl extends EDataObjectImpl implements AssetRelationType {

	private static final long serialVersionUID = 1L;

	protected AssetRelationTypeImpl() {
		super();
		eSetClass(SDOPackage.eINSTANCE.getAssetRelationType());
	}

	public String getName() {
		return (String) eGet(SDOPackage.eINSTANCE.getAssetRelationType_Name());
	}

	public void setName(String value) {
		eSet(SDOPackage.eINSTANCE.getAssetRelationType_Name(), value);
	}

	public String getDisplayName() {
		return (String) eGet(SDOPackage.eINSTANCE.getAssetRelationType_DisplayName());
	}

	public void setDisplayName(String value) {
		eSet(SDOPackage.eINSTANCE.getAssetRelationType_DisplayName(), value);
	}

	public String getReverseName() {
		return (String) eGet(SDOPackage.eINSTANCE.getAssetRelationType_ReverseName());
	}

	public void setReverseName(String value) {
		eSet(SDOPackage.eINSTANCE.getAssetRelationType_ReverseName(), value);
	}
}
