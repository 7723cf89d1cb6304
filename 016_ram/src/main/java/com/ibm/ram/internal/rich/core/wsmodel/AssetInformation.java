/*
 * Declares an EMF object that describes one asset. It is also usable as an IAssetIdentifier and is
 * adaptable through Eclipse's IAdaptable. Each attribute is a plain getter and setter pair. The
 * state is carried twice, as a name and as a numeric ID, and the object refers to a
 * RepositoryConnection.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import com.ibm.ram.rich.core.IAssetIdentifier;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface AssetInformation extends EObject, IAdaptable, IAssetIdentifier {

	String getDescription();

	void setDescription(String value);

	String getGroupName();

	void setGroupName(String value);

	String getId();

	void setId(String value);

	long getLastModified();

	void setLastModified(long value);

	String getName();

	void setName(String value);

	String getShortDescription();

	void setShortDescription(String value);

	String getStateName();

	void setStateName(String value);

	String getVersion();

	void setVersion(String value);

	double getAverageRating();

	void setAverageRating(double value);

	int getStateID();

	void setStateID(int value);

	String getTypeName();

	void setTypeName(String value);

	RepositoryConnection getRepositoryConnection();

	void setRepositoryConnection(RepositoryConnection value);
}
