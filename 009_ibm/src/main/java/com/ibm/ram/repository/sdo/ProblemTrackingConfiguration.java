/*
 * Declares the accessors of a problem tracking configuration: its id, name, description, owning
 * repository and a metadata string. The repository is held both as an int id and as an object. The
 * configuration also reaches its users, user groups, queries and forums.
 */
package com.ibm.ram.repository.sdo;

import com.ibm.ram.repository.sdo.ProblemTrackingRepository;
import com.ibm.ram.repository.sdo.SDOPackage;
import java.util.Collection;
import java.util.List;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.sdo.EDataObject;

/**
 * The model object 'ProblemTrackingConfiguration' that ProblemTrackingConfigurationImpl implements: its features' accessors.
 */
public interface ProblemTrackingConfiguration extends EDataObject {

	int getId();

	void setId(int newId);

	String getName();

	void setName(String newName);

	String getDescription();

	void setDescription(String newDescription);

	int getRepoId();

	void setRepoId(int newRepoId);

	String getMetadata();

	void setMetadata(String newMetadata);

	ProblemTrackingRepository getProblemRepository();

	void setProblemRepository(ProblemTrackingRepository newProblemRepository);

	/**
	 * Returns link objects rather than users: each ProblemTrackingConfigurationUser carries a user
	 * id, a configuration id and its configuration.
	 */
	List<ProblemTrackingConfigurationUser> getConfigUsers();

	List<ProblemTrackingQuery> getQueries();

	List<ProblemTrackingConfigurationUserGroup> getConfigUserGroups();

	List<Forum> getForums();
}
