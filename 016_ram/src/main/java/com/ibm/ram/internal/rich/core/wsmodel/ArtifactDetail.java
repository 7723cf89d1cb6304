/*
 * EMF model interface for the sync data of one artifact, kept in an AssetCache under a key (the
 * artifact's path): local and server checksums and timestamps, plus the values recorded at import.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface ArtifactDetail extends EObject {

	String getKey();

	void setKey(String value);

	boolean isDynamicArtifact();

	void setDynamicArtifact(boolean value);

	long getLocalChecksum();

	void setLocalChecksum(long value);

	long getLocalTimestamp();

	void setLocalTimestamp(long value);

	long getServerChecksum();

	void setServerChecksum(long value);

	long getServerTimestamp();

	void setServerTimestamp(long value);

	long getImportedLocalTimestamp();

	void setImportedLocalTimestamp(long value);

	long getImportedServerChecksum();

	void setImportedServerChecksum(long value);

	long getImportedServerTimestamp();

	void setImportedServerTimestamp(long value);
}
