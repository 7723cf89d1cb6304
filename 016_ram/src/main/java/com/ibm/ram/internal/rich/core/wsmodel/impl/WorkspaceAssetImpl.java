/*
 * Holds one asset of the workspace: a string id, name, version and file path, and the flags
 * corrupt, hasProblems and pending, each stored through EMF's reflective feature access by name.
 * It can be adapted through the platform's adapter manager.
 */
package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The WorkspaceAsset of the rich client's model; its features are kept reflectively by EMF.
 */
public class WorkspaceAssetImpl extends EObjectImpl implements WorkspaceAsset {

	protected WorkspaceAssetImpl() {
		super();
	}

	protected EClass eStaticClass() {
		// Calling the factory's static lookup also initializes the factory class, which builds the
		// whole package before the first feature is looked up.
		return WsmodelFactoryImpl.eClass("WorkspaceAsset");
	}

	/**
	 * No feature is held in a field: EMF keeps them all reflectively.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getId() {
		// id is a string here, not an int as in Subscription or Teamspace, so it is read without
		// unboxing and can be null.
		return (String) eGet(WsmodelFactoryImpl.feature(this, "id"), true);
	}

	public void setId(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "id"), value);
	}

	public String getName() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "name"), true);
	}

	public void setName(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "name"), value);
	}

	public String getVersion() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "version"), true);
	}

	public void setVersion(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "version"), value);
	}

	public String getAssetFilePath() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "assetFilePath"), true);
	}

	public void setAssetFilePath(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "assetFilePath"), value);
	}

	public boolean isCorrupt() {
		// An unset flag reads as false, EBoolean's default.
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "corrupt"), true)).booleanValue();
	}

	public void setCorrupt(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "corrupt"), Boolean.valueOf(value));
	}

	public boolean isHasProblems() {
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "hasProblems"), true)).booleanValue();
	}

	public void setHasProblems(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "hasProblems"), Boolean.valueOf(value));
	}

	public boolean isPending() {
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "pending"), true)).booleanValue();
	}

	public void setPending(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "pending"), Boolean.valueOf(value));
	}

	public <T> T getAdapter(Class<T> adapter) {
		// Returns whatever adapter the platform's registered factories give for this type, or null
		// if none does.
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}
}
