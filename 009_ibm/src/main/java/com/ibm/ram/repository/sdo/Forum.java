/*
 * Defines an SDO data object for a forum: id, name, description, metadata string and last-updated
 * timestamp, with its owner and problem-tracking configuration each held both as an integer id and
 * as a referenced object. It lists its topics, forum-asset links and problem-tracking queries,
 * exposes privacy as a flag string and as a boolean, and carries a collision counter.
 */
package com.ibm.ram.repository.sdo;

import java.sql.Timestamp;
import java.util.List;
import org.eclipse.emf.ecore.sdo.EDataObject;

public interface Forum extends EDataObject {

	int getId();

	void setId(int id);

	String getName();

	void setName(String name);

	int getOwnerId();

	void setOwnerId(int ownerId);

	Timestamp getLastUpdated();

	void setLastUpdated(Timestamp lastUpdated);

	int getProblemConfigId();

	void setProblemConfigId(int value);

	String getDescription();

	void setDescription(String description);

	String getMetadata();

	void setMetadata(String metadata);

	User getOwner();

	void setOwner(User value);

	List<Topic> getTopics();

	List<ForumAsset> getForumAssets();

	int getCollision();

	void setCollision(int value);

	String getPrivateFlag();

	void setPrivateFlag(String value);

	boolean isPrivate();

	void setPrivate(boolean value);

	List<ProblemTrackingQueryForum> getProblemTrackingQueries();

	ProblemTrackingConfiguration getProblemConfig();

	void setProblemConfig(ProblemTrackingConfiguration value);

}
