/*
 * Implements ArtifactInformation through EMF's reflective eGet and eSet, finding each feature by
 * its string name with WsmodelFactoryImpl.feature. String features are cast directly, the int and
 * boolean features are boxed on set and unboxed on get, and the child list comes from eGet.
 */
package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.ArtifactInformation;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The ArtifactInformation of the rich client's model; its features are kept reflectively by EMF.
 */
public class ArtifactInformationImpl extends EObjectImpl implements ArtifactInformation {

	protected ArtifactInformationImpl() {
		super();
	}

	protected EClass eStaticClass() {
		// The name passed here must match the model's class name, or the class lookup does not
		// match this type.
		return WsmodelFactoryImpl.eClass("ArtifactInformation");
	}

	/**
	 * No feature is held in a field: EMF keeps them all reflectively.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getName() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "name"), true);
	}

	public void setName(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "name"), value);
	}

	public String getPath() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "path"), true);
	}

	public void setPath(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "path"), value);
	}

	public String getLabel() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "label"), true);
	}

	public void setLabel(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "label"), value);
	}

	public String getType() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "type"), true);
	}

	public void setType(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "type"), value);
	}

	public String getDescription() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "description"), true);
	}

	public void setDescription(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "description"), value);
	}

	public int getMode() {
		// The value is unboxed from an Integer, so it must have been stored as one and must not be
		// null, or the call throws.
		return ((Integer) eGet(WsmodelFactoryImpl.feature(this, "mode"), true)).intValue();
	}

	public void setMode(int value) {
		eSet(WsmodelFactoryImpl.feature(this, "mode"), new Integer(value));
	}

	public String getReferenceValue() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "referenceValue"), true);
	}

	public void setReferenceValue(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "referenceValue"), value);
	}

	public boolean isDynamic() {
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "dynamic"), true)).booleanValue();
	}

	public void setDynamic(boolean value) {
		// Boolean.valueOf reuses the two shared Boolean instances instead of allocating a new one.
		eSet(WsmodelFactoryImpl.feature(this, "dynamic"), Boolean.valueOf(value));
	}

	public EList getChildren() {
		// There is no setter; callers add or remove children through this returned EList.
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "children"), true);
	}
}
