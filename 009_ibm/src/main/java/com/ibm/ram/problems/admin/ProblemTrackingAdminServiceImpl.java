/*
 * Runs admin operations for problem tracking: repository configs, problems configs, their query
 * configs and their access lists. Most methods hand off to static methods of
 * ProblemsAdminServiceImpl and wrap any Throwable in a ProblemException whose message names the
 * item. deleteRepo removes custom review processes before deleting a CUSTOM_REVIEW repository
 * config. Field definitions are fetched from the ClearQuest or Bugzilla admin service, chosen by
 * repository type. Group-wide listings build on the per-config methods, and the per-user listing
 * filters configs by their access ids.
 */
package com.ibm.ram.problems.admin;

import com.ibm.ram.problems.Forum;
import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.problems.bugzilla.BugzillaAdminServiceImpl;
import com.ibm.ram.problems.bugzilla.BugzillaAdminTeamConfig;
import com.ibm.ram.problems.cq.CQAdminService;
import com.ibm.ram.problems.cq.CQAdminServiceFactory;
import com.ibm.ram.problems.cq.CQAdminTeamConfig;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.review.ReviewManager;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.security.IInternalUser;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.SecurityManager;

import java.util.ArrayList;
import java.util.List;

public class ProblemTrackingAdminServiceImpl implements ProblemTrackingAdminService {

	/**
	 * The constructor is package-private, so only code in com.ibm.ram.problems.admin can create
	 * this service.
	 */
	ProblemTrackingAdminServiceImpl(){}
	
	/**
	 * Lists the group's repository configs by passing its numeric id to fetchAllDefectRepoConfigs.
	 */
	public ProblemTrackingRepoConfig[] fetchAllProblemTrackingRepoConfigs(ResourceGroup group) throws ProblemException {
		return fetchAllDefectRepoConfigs(group.getId());
	}
	
	
	public ProblemTrackingRepoConfig[] fetchAllDefectRepoConfigs(int groupId) throws ProblemException {
		try {
			return ProblemsAdminServiceImpl.loadDefectRepoConfigs(groupId);
		} catch (Throwable e) {
			throw new ProblemException("Failed to fetch Defect Repositories for Group "+groupId,e);
		}
	}

	public void deleteRepo(ResourceGroup group, ProblemTrackingRepoConfig config) throws ProblemException {
		try {
			// Only ClearQuest and CUSTOM_REVIEW types look up the console admin; the other types
			// go straight to the config deletion.
			if (config.getType().equals("ClearQuest") || config.getType().equals("CUSTOM_REVIEW")) {
				SecurityManager securityManager = SecurityManager.getManager();
		        // Takes the first console admin. If none exist, the index exception is caught
		        // below and the config is left undeleted.
		        IUserInformation adminInfo = securityManager.getConsoleAdminUsers()[0];
		        IUser adminUser = securityManager.getUser(adminInfo.getUid());
				if (config.getType().equals("CUSTOM_REVIEW")) {
					// The repository config id doubles as the id of the custom review process to
					// delete, and this happens before the config row is removed.
					ReviewManager.getInstance().deleteCustomReviewProcesses(new int[]{config.getId()}, adminUser);
				}
			}
			
			// Runs for every type, but only if the review cleanup above did not throw.
			ProblemsAdminServiceImpl.deleteDefectRepoConfig(group.getId(), config.getId());
			
		} catch (Throwable e) {
			throw new ProblemException("Failed to delete config "+config.getId()+" for Teamspace "+group.getName(),e);
		}
	}

	public ProblemTrackingRepoConfig fetchProblemTrackingRepoConfigById(int id) throws ProblemException {
		try {
			return ProblemsAdminServiceImpl.loadDefectRepoConfig(id);
		} catch (Throwable e) {
			throw new ProblemException("Failed to load config "+id,e);
		}
	}


	/**
	 * The asset only appears in the error message; the lookup uses the query id alone.
	 */
	public ProblemTrackingQueryConfig fetchProblemTrackingQueryConfigById(IAsset asset, int id) throws ProblemException {
		try {
			ProblemTrackingQueryConfig config = ProblemsAdminServiceImpl.fecthQueryConfigById(id);
			return config;
		} catch (Throwable e) {
			throw new ProblemException("Failed to load query with the id "+id+ " for Asset "+asset.getName(),e);
		}
	}

	public void deleteProblemsConfig(ProblemsConfig config) throws ProblemException {
		try {
			ProblemsAdminServiceImpl.deleteProblemsConfig(config);
		} catch (Throwable e) {
			throw new ProblemException("Failed to delete config "+config.getName(),e);
		}
	}

	public ProblemsConfig[] fetchAllProblemsConfigs(ResourceGroup group) throws ProblemException {
		try {
			ProblemsConfig[] configs = ProblemsAdminServiceImpl.loadProblemsConfigs(group.getId());
			return configs;
		} catch (Throwable e) {
			throw new ProblemException("Failed to fetch problems configuration for the Teamspace "+ group.getName(),e);
		}
	}

	/**
	 * There is no try block here, so a failure in fetchAllProblemsConfigs reaches the caller as
	 * its own ProblemException.
	 */
	public ProblemsConfig[] fetchAllProblemsConfigs(ResourceGroup group,
			IUser user) throws ProblemException {
		//return all configs that this user has access to
		ArrayList ret = new ArrayList();
		ProblemsConfig[] allConfigs = fetchAllProblemsConfigs(group);
		// The database ids of the anyuser and registereduser pseudo-users are resolved once,
		// before the loop, and compared against every config's access ids.
		User anyUser = ((IInternalUser)SecurityManager.getManager().getUser("ram.anyuser")).getDBUser();
		User registeredUser = ((IInternalUser)SecurityManager.getManager().getUser("ram.registereduser")).getDBUser();
		for (int i=0; i<allConfigs.length; i++) {
			int[] users = allConfigs[i].getUsersWithAccessIds();
			for (int j=0; j<users.length; j++) {
				// A config matches when any access id is anyuser, registereduser or the caller's
				// own DB id. For example, access ids {5, 12} with registereduser id 12 include the
				// config. The cast requires user to be an IInternalUser.
				if (users[j] == anyUser.getId() || users[j] == registeredUser.getId() || (users[j] == ((IInternalUser)user).getDBUser().getId())) {
					// After adding, j is set to users.length to end the inner loop. A config is
					// therefore added at most once, even if several of its ids match, and the
					// configs keep their original order.
					ret.add(allConfigs[i]);
					//break out of loop
					j = users.length;
				}
			}
		}
		return (ProblemsConfig[]) ret.toArray(new ProblemsConfig[ret.size()]);
	}

	public ProblemsConfig fetchProblemsConfigById(int id) throws ProblemException {
		try {
			ProblemsConfig config = ProblemsAdminServiceImpl.loadProblemsConfig(id);
			return config;
		} catch (Throwable e) {
			throw new ProblemException("Failed to fetch problems configuration "+ id,e);
		}
	}

	/**
	 * Returns an empty array when config or its repository config is null, or when the type is
	 * neither ClearQuest nor Bugzilla.
	 */
	public ProblemsConfigFieldDef[] fetchAllFieldDefs(ClearQuestConfig config)
					throws ProblemException {
		ProblemsConfigFieldDef[] fields = new ProblemsConfigFieldDef[0];
		try {
			
			if ((config != null) && (config.getDefectRepoConfig() != null)) {
	
				
				// The constant comes first in the equals call, so a null type just falls through
				// to the empty result.
				if ("ClearQuest".equals(config.getDefectRepoConfig().getType())){
					CQAdminService service = CQAdminServiceFactory.SOLE_INSTANCE.createCQAdminService();
					// The ClearQuest lookup is scoped to the config's entity name. The Bugzilla
					// branch below uses only the repository config.
					fields = service.getAllFieldDefs((CQAdminTeamConfig)config.getDefectRepoConfig(),config.getEntityName());

				} else if ("Bugzilla".equals(config.getDefectRepoConfig().getType())){
					BugzillaAdminServiceImpl service = new BugzillaAdminServiceImpl();
					fields = service.fetchAllFieldDefs((BugzillaAdminTeamConfig)config.getDefectRepoConfig());		    	
				}						
			}
			return fields;			
		} catch (Throwable e) {
			// The message guards against a null config, since failure can happen before the null
			// check has run.
			String message = "Failed to fetch the Field Definitions for the Entity "+(config!=null?config.getEntityName():"null");
			throw new ProblemException(message, e);
		}
	}

	public void storeProblemTrackingQueryConfigs( Forum forum) throws ProblemException {
		try {
			ProblemsAdminServiceImpl.storeQueriesOnForum(forum);
		} catch (Throwable e) {
			throw new ProblemException("Failed to fetch Defect Queries for Forum "+forum.getTitle(),e);
		}
	}



	public ProblemsConfig storeProblemConfigChanges(ProblemsConfig config) throws ProblemException {
		try {
			// config is only reassigned if the store returns, so the catch block reports the name
			// of the config that was passed in.
			config = ProblemsAdminServiceImpl.storeProblemsConfig(config, true);
			return config;
		} catch (Throwable e) {
			throw new ProblemException("Failed to store problem config changes for Problems Configuration "+config.getName(),e);
		}
	}

	public ProblemTrackingRepoConfig storeProblemTrackingRepoConfigChanges(ProblemTrackingRepoConfig config) throws ProblemException {
		try {
			config = ProblemsAdminServiceImpl.storeDefectRepoConfig(config, true);
			return config;
		} catch (Throwable e) {
			throw new ProblemException("Failed to store problem config changes for Defect Repo Configuration "+config.getName(),e);
		}
	}

	
	/**
	 * Only ClearQuest configs are validated. Null and other types return without checks, and
	 * failures propagate unwrapped as Exception.
	 */
	public void validateProblemTrackingRepoConfig(
			ProblemTrackingRepoConfig config) throws Exception {
	
		if ((config != null) && ("ClearQuest".equals(config.getType()))) {
			CQAdminService service = CQAdminServiceFactory.SOLE_INSTANCE.createCQAdminService();
			service.validateDefectRepoConfig((CQAdminTeamConfig)config);
		}	
	}

	public void deleteProblemTrackingQueryConfig(
			ProblemTrackingQueryConfig config) throws ProblemException {
		// The preconditions are checked outside the try, so callers get these messages directly
		// rather than a wrapped "Failed to delete" message.
		if (config == null) {
			throw new ProblemException("Query Configuration cannot be null");
		}
		
		if (config.getProblemsConfig() == null) {
			throw new ProblemException("Problems Configuration cannot be null");
		}
		
		try {
			ProblemsAdminServiceImpl.deleteQueryConfig(config);
		} catch (Throwable e) {
			throw new ProblemException("Failed to delete query "+config.getName(),e);
		}
		
	}

	public ProblemTrackingQueryConfig[] fetchAllProblemTrackingQueryConfig(
			ProblemsConfig problemsConfig) throws ProblemException {
		//return all problemtrackingquery configs from this problems config
		if (problemsConfig == null) return new ProblemTrackingQueryConfig[0];
		
		try {
			// Queries are keyed by the team id of the config's repository config together with the
			// problems config id. A null repository config raises an exception that is wrapped
			// below.
			ProblemTrackingQueryConfig[] queryConfigs = ProblemsAdminServiceImpl.loadQueryConfigs(problemsConfig.getDefectRepoConfig().getTeamId(), problemsConfig.getId());
			return queryConfigs;
		} catch (Throwable e) {
			throw new ProblemException("Failed to fetch Defect Queries for ProblemsConfig "+problemsConfig.getName(),e);
		}
	}

	public ProblemTrackingQueryConfig fetchProblemTrackingQueryConfigById(
			ProblemsConfig problemsConfig, int id) throws ProblemException {
		if (problemsConfig == null) throw new ProblemException("ProblemsConfig cannot be null");
		
		try {
			// Loads all queries for the config and scans them linearly for the id, returning the
			// first match.
			ProblemTrackingQueryConfig[] configs = ProblemsAdminServiceImpl.loadQueryConfigs(problemsConfig.getDefectRepoConfig().getTeamId(), problemsConfig.getId());
			for (int i=0;i<configs.length; i++) {
				if (id == configs[i].getId()) {
					return configs[i];
				}
			}
			// This not-found exception is thrown inside the try, so the catch below wraps it again
			// with the "Failed to load" message.
			throw new ProblemException("Query with the id "+id+ " was not found for ProblemsConfig "+problemsConfig.getName());
		} catch (Throwable e) {
			throw new ProblemException("Failed to load query with the id "+id+ " for ProblemsConfig "+problemsConfig.getName(),e);
		}
	}

	public void storeProblemTrackingQueryConfigs(
			ProblemsConfig problemsConfig,
			ProblemTrackingQueryConfig[] queryConfigs) throws ProblemException {
		try {
			// Stores the queries under the same team id and config id pair that the load methods
			// use.
			ProblemsAdminServiceImpl.storeQueryConfigs(problemsConfig.getDefectRepoConfig().getTeamId(),problemsConfig.getId(),queryConfigs);
		} catch (Throwable e) {
			throw new ProblemException("Failed to fetch Defect Queries for ProblemsConfig "+problemsConfig.getName(),e);
		}
		
	}

	public ProblemTrackingQueryConfig storeProblemQueryConfigChanges(ProblemTrackingQueryConfig config) throws ProblemException {
		try {
			// The cast requires the implementation class. Any other ProblemTrackingQueryConfig
			// causes a ClassCastException, which is wrapped below.
			return ProblemsAdminServiceImpl.storeQueryConfig((ProblemTrackingQueryConfigImpl) config, true);
		} catch (Throwable e) {
			throw new ProblemException("Failed to fetch the Problem Tracking Query "+ config.getName(),e);
		}
	}

	/**
	 * Concatenates each problems config's queries in config order. A failure on any config aborts
	 * the whole call and returns no partial list.
	 */
	public ProblemTrackingQueryConfig[] fetchAllProblemTrackingQueryConfig(ResourceGroup group) throws ProblemException {
		List ret = new ArrayList();
		ProblemsConfig [] configs = fetchAllProblemsConfigs(group);
		for (int i=0; i<configs.length; i++) {
			ProblemTrackingQueryConfig[] queryConfigs = fetchAllProblemTrackingQueryConfig(configs[i]);
			for (int j=0; j<queryConfigs.length; j++) {
				ret.add(queryConfigs[j]);
			}
		}
		return (ProblemTrackingQueryConfig[]) ret.toArray(new ProblemTrackingQueryConfig[ret.size()]);
	}

	public int[] fetchAllUseridsForConfig(ProblemsConfig config) throws ProblemException {
		try {
			// Returns the access ids as the loader produces them. These are the ids that the
			// per-user fetchAllProblemsConfigs compares.
			int[] users = ProblemsAdminServiceImpl.loadUsersWithAccess(config);
			return users;
		} catch (Throwable e) {
			throw new ProblemException("Failed to fetch Users who can access the Problem Configuration "+config.getName(),e);
		}
	}

	public void updateUsersWhoCanAccessConfig(ProblemsConfig config, User[] users) throws ProblemException {
		try {
			// The access list is updated from the given User objects and not from ids.
			ProblemsAdminServiceImpl.updateUsersWhoCanAccessConfig(config, users);
		} catch (Throwable e) {
			throw new ProblemException("Failed to update the list of users who can access the Problem Configuration "+config.getName(),e);
		}
	}

	public UserGroup[] fetchAllUserGroupIdsForConfig(ProblemsConfig config) throws ProblemException {
		try {
			// Returns group objects despite the method's name, which speaks of ids.
			UserGroup[] userGroups = ProblemsAdminServiceImpl.loadUserGroupsWithAccess(config);
			return userGroups;
		} catch (Throwable e) {
			throw new ProblemException("Failed to fetch User Groups who can access the Problem Configuration "+config.getName(),e);
		}
	}
	
}
