/*
 * Declares the administration operations for a community's problem trackers at three levels:
 * repository connections (ProblemTrackingRepoConfig) belonging to a team, problem configurations
 * (ProblemsConfig) belonging to a team, and query configurations (ProblemTrackingQueryConfig)
 * attached to a problem configuration or to an asset. Fetch methods return arrays or single
 * objects by id, store methods return the stored object, and access to a problem configuration is
 * granted to users and user groups. Every operation reports failure with ProblemException, except
 * validation, which may throw any Exception.
 */
package com.ibm.ram.problems.admin;

import com.ibm.ram.problems.Forum;
import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.security.IUser;

/**
 * The administration of a community's problem trackers (ClearQuest, Bugzilla, service
 * registries): their repository connections, problem configurations and query configurations.
 */
public interface ProblemTrackingAdminService {

	ProblemTrackingRepoConfig[] fetchAllProblemTrackingRepoConfigs(ResourceGroup team) throws ProblemException;

	/**
	 * The same kind of lookup as the method above, but the team is named by its int id instead of
	 * a ResourceGroup.
	 */
	ProblemTrackingRepoConfig[] fetchAllDefectRepoConfigs(int teamId) throws ProblemException;

	void deleteRepo(ResourceGroup team, ProblemTrackingRepoConfig defectRepoConfig) throws ProblemException;

	ProblemTrackingRepoConfig fetchProblemTrackingRepoConfigById(int defectRepoConfigId) throws ProblemException;

	ProblemTrackingQueryConfig fetchProblemTrackingQueryConfigById(IAsset asset, int defectQueryConfigId) throws ProblemException;

	void deleteProblemsConfig(ProblemsConfig problemsConfig) throws ProblemException;

	ProblemsConfig[] fetchAllProblemsConfigs(ResourceGroup team) throws ProblemException;

	ProblemsConfig[] fetchAllProblemsConfigs(ResourceGroup team, IUser user) throws ProblemException;

	ProblemsConfig fetchProblemsConfigById(int problemsConfigId) throws ProblemException;

	ProblemsConfigFieldDef[] fetchAllFieldDefs(ClearQuestConfig query) throws ProblemException;

	void storeProblemTrackingQueryConfigs(Forum forum) throws ProblemException;

	ProblemsConfig storeProblemConfigChanges(ProblemsConfig problemsConfig) throws ProblemException;

	ProblemTrackingRepoConfig storeProblemTrackingRepoConfigChanges(ProblemTrackingRepoConfig defectRepoConfig) throws ProblemException;

	/**
	 * Declared to throw any Exception, so callers must catch more than ProblemException.
	 */
	void validateProblemTrackingRepoConfig(ProblemTrackingRepoConfig defectRepoConfig) throws Exception;

	void deleteProblemTrackingQueryConfig(ProblemTrackingQueryConfig queryConfig) throws ProblemException;

	ProblemTrackingQueryConfig[] fetchAllProblemTrackingQueryConfig(ProblemsConfig problemsConfig) throws ProblemException;

	/**
	 * Overload of the asset-based lookup above; here the query configuration is looked up within a
	 * problem configuration instead.
	 */
	ProblemTrackingQueryConfig fetchProblemTrackingQueryConfigById(ProblemsConfig problemsConfig, int problemTrackingQueryConfigId)
			throws ProblemException;

	void storeProblemTrackingQueryConfigs(ProblemsConfig problemsConfig, ProblemTrackingQueryConfig[] queryConfigs) throws ProblemException;

	ProblemTrackingQueryConfig storeProblemQueryConfigChanges(ProblemTrackingQueryConfig queryConfig) throws ProblemException;

	ProblemTrackingQueryConfig[] fetchAllProblemTrackingQueryConfig(ResourceGroup team) throws ProblemException;

	/**
	 * Reads access as int user ids, while the update below takes User objects.
	 */
	int[] fetchAllUseridsForConfig(ProblemsConfig problemsConfig) throws ProblemException;

	void updateUsersWhoCanAccessConfig(ProblemsConfig problemsConfig, User[] users) throws ProblemException;

	UserGroup[] fetchAllUserGroupIdsForConfig(ProblemsConfig problemsConfig) throws ProblemException;
}
