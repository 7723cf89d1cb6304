/*
 * Links one forum to one asset, keeping each as an integer id and as the referenced Forum or
 * Asset_sdo object.
 */
package com.ibm.ram.repository.sdo;

import org.eclipse.emf.ecore.sdo.EDataObject;

public interface ForumAsset extends EDataObject {

	int getForumId();

	void setForumId(int value);

	int getAssetId();

	void setAssetId(int value);

	Asset_sdo getAsset();

	void setAsset(Asset_sdo value);

	Forum getForum();

	void setForum(Forum value);

}
