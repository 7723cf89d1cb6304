/*
 * Declares the accessors of a tag that a user puts on an asset. It holds a label and a tag string,
 * a creation timestamp, and the asset, kept both as an int id and as an Asset_sdo reference.
 */
package com.ibm.ram.repository.sdo;

import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.SDOPackage;
import java.sql.Timestamp;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.sdo.EDataObject;

/**
 * The model object 'Tag' that TagImpl implements: its features' accessors.
 */
public interface Tag extends EDataObject {

	int getId();

	void setId(int newId);

	int getAssetId();

	void setAssetId(int newAssetId);

	int getUserId();

	void setUserId(int newUserId);

	String getLabel();

	void setLabel(String newLabel);

	String getTag();

	void setTag(String newTag);

	Timestamp getCreated();

	void setCreated(Timestamp newCreated);

	Asset_sdo getAsset();

	void setAsset(Asset_sdo newAsset);
}
