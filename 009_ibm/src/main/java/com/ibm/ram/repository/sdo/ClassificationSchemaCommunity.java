/*
 * Defines an SDO data object tying a classification schema to a community, holding a community id
 * with the referenced ResourceGroup and ClassificationSchema_sdo objects. Access is kept both as
 * an integer kind id and as a ClassificationSchemaCommunityAccess value, next to a URI and
 * collision count.
 */
package com.ibm.ram.repository.sdo;

import com.ibm.ram.common.emf.ClassificationSchemaCommunityAccess;
import org.eclipse.emf.ecore.sdo.EDataObject;

public interface ClassificationSchemaCommunity extends EDataObject {

	String getURI();

	void setURI(String value);

	int getCommunityId();

	void setCommunityId(int communityId);

	int getAccessKindId();

	void setAccessKindId(int accessKindId);

	ClassificationSchemaCommunityAccess getAccess();

	void setAccess(ClassificationSchemaCommunityAccess access);

	ClassificationSchema_sdo getSchemaSDO();

	void setSchemaSDO(ClassificationSchema_sdo classificationSchema);

	int getCollisionCount();

	void setCollisionCount(int value);

	ResourceGroup getCommunity();

	void setCommunity(ResourceGroup resourceGroup);

}
