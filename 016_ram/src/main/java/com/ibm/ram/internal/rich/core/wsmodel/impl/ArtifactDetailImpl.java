/*
 * Implements ArtifactDetail by reading and writing each feature through EMF's reflective eGet and
 * eSet, looking the feature up by its string name with WsmodelFactoryImpl.feature. Primitive
 * values are boxed on set and unboxed on get, so each getter needs the feature to hold a value of
 * the matching type that is not null. The local, server and imported checksums and timestamps are
 * independent longs.
 */
package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.ArtifactDetail;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The ArtifactDetail of the rich client's model; its features are kept reflectively by EMF.
 */
public class ArtifactDetailImpl extends EObjectImpl implements ArtifactDetail {

	protected ArtifactDetailImpl() {
		super();
	}

	protected EClass eStaticClass() {
		// The EClass is looked up by name on each call, so the string must match the class name in
		// the model exactly.
		return WsmodelFactoryImpl.eClass("ArtifactDetail");
	}

	/**
	 * No feature is held in a field: EMF keeps them all reflectively.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getKey() {
		// Passing true asks eGet to resolve proxies. A misspelt feature name is not caught by the
		// compiler and shows up only when the lookup runs.
		return (String) eGet(WsmodelFactoryImpl.feature(this, "key"), true);
	}

	public void setKey(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "key"), value);
	}

	public boolean isDynamicArtifact() {
		// The unboxing assumes a non-null Boolean value; a null value throws NullPointerException
		// and any other type throws ClassCastException.
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "dynamicArtifact"), true)).booleanValue();
	}

	public void setDynamicArtifact(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "dynamicArtifact"), Boolean.valueOf(value));
	}

	public long getLocalChecksum() {
		return ((Long) eGet(WsmodelFactoryImpl.feature(this, "localChecksum"), true)).longValue();
	}

	public void setLocalChecksum(long value) {
		// The long is boxed into a Long because the getter casts the stored value back to Long.
		eSet(WsmodelFactoryImpl.feature(this, "localChecksum"), new Long(value));
	}

	public long getLocalTimestamp() {
		return ((Long) eGet(WsmodelFactoryImpl.feature(this, "localTimestamp"), true)).longValue();
	}

	public void setLocalTimestamp(long value) {
		eSet(WsmodelFactoryImpl.feature(this, "localTimestamp"), new Long(value));
	}

	public long getServerChecksum() {
		return ((Long) eGet(WsmodelFactoryImpl.feature(this, "serverChecksum"), true)).longValue();
	}

	public void setServerChecksum(long value) {
		eSet(WsmodelFactoryImpl.feature(this, "serverChecksum"), new Long(value));
	}

	public long getServerTimestamp() {
		return ((Long) eGet(WsmodelFactoryImpl.feature(this, "serverTimestamp"), true)).longValue();
	}

	public void setServerTimestamp(long value) {
		eSet(WsmodelFactoryImpl.feature(this, "serverTimestamp"), new Long(value));
	}

	public long getImportedLocalTimestamp() {
		// The imported values are kept apart from the current local and server values, so setting
		// one set leaves the other unchanged.
		return ((Long) eGet(WsmodelFactoryImpl.feature(this, "importedLocalTimestamp"), true)).longValue();
	}

	public void setImportedLocalTimestamp(long value) {
		eSet(WsmodelFactoryImpl.feature(this, "importedLocalTimestamp"), new Long(value));
	}

	public long getImportedServerChecksum() {
		return ((Long) eGet(WsmodelFactoryImpl.feature(this, "importedServerChecksum"), true)).longValue();
	}

	public void setImportedServerChecksum(long value) {
		eSet(WsmodelFactoryImpl.feature(this, "importedServerChecksum"), new Long(value));
	}

	public long getImportedServerTimestamp() {
		return ((Long) eGet(WsmodelFactoryImpl.feature(this, "importedServerTimestamp"), true)).longValue();
	}

	public void setImportedServerTimestamp(long value) {
		eSet(WsmodelFactoryImpl.feature(this, "importedServerTimestamp"), new Long(value));
	}
}
