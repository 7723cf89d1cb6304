/*
 * Declares an adaptable EMF object for an asset in the workspace: its ID, name and version, the
 * path of its asset file, and flags for corrupt, has problems and pending.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface WorkspaceAsset extends EObject, IAdaptable {

	String getId();

	void setId(String value);

	String getName();

	void setName(String value);

	String getVersion();

	void setVersion(String value);

	String getAssetFilePath();

	void setAssetFilePath(String value);

	boolean isCorrupt();

	void setCorrupt(boolean value);

	boolean isHasProblems();

	void setHasProblems(boolean value);

	boolean isPending();

	void setPending(boolean value);
}
