package com.ibm.ram.defaultprofile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * An asset of the manifest: its name, id, version and state, with its classification, solution (artifacts), usage, related assets, profile and description.
 * @model
 */
public interface Asset extends EObject {

	String getName();

	void setName(String value);

	String getId();

	void setId(String value);

	String getDate();

	void setDate(String value);

	String getState();

	void setState(String value);

	String getVersion();

	void setVersion(String value);

	String getAccessRights();

	void setAccessRights(String value);

	String getShortDescription();

	void setShortDescription(String value);

	Classification getClassification();

	void setClassification(Classification value);

	Solution getSolution();

	void setSolution(Solution value);

	Usage getUsage();

	void setUsage(Usage value);

	EList getRelatedAsset();

	Profile getProfile();

	void setProfile(Profile value);

	Description getDescription();

	void setDescription(Description value);

	/**
	 * Sets the date as text, "yyyy-MM-dd'T'HH:mm:ss".
	 */
	void setDate(java.util.Date date);
}
