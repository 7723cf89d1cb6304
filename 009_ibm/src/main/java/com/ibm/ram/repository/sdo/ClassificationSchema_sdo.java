/*
 * Defines an SDO data object that keeps a classification schema as an XMI string with its URI,
 * fragment, name and last-modified timestamp. setSchemaXMI takes the text directly, while
 * setSchema takes a schema model instead. Sharing is held as an integer id and a
 * ClassificationSchemaShare value, and getCommunities lists the ClassificationSchemaCommunity
 * links for this schema.
 */
package com.ibm.ram.repository.sdo;

import com.ibm.ram.common.emf.ClassificationSchemaShare;
import com.ibm.ram.defaultprofile.ClassificationSchema;

import java.sql.Timestamp;
import java.util.List;
import org.eclipse.emf.ecore.sdo.EDataObject;

public interface ClassificationSchema_sdo extends EDataObject {

	String getURI();

	String getSchemaURI();

	void setURI(String schemaURI);

	String getFragment();

	void setFragment(String fragment);

	String getName();

	void setName(String name);

	Timestamp getLastModified();

	void setLastModified(Timestamp lastModified);

	String getSchemaXMI();

	void setSchemaXMI(String schemaXMI);

	/**
	 * Stores the schema model (which must be in a resource) as this schema's XMI.
	 */
	void setSchema(ClassificationSchema schema);

	int getCollisionCount();

	void setCollisionCount(int value);

	int getSharedId();

	void setSharedId(int value);

	ClassificationSchemaShare getSharing();

	void setSharing(ClassificationSchemaShare sharing);

	List<ClassificationSchemaCommunity> getCommunities();

}
