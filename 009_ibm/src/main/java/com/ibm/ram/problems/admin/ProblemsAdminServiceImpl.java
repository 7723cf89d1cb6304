/*
 * Static helpers that turn repository data objects (problem tracking repositories, configurations,
 * queries, user and group access mappings and forum-query mappings) into admin config objects, and
 * write edited configs back. Load methods fetch a RAMDataRoot from IRepositoryAccess, walk one of
 * its lists and build configs through createRepoConfig and the createConfig overloads, where the
 * repository's connection type picks the concrete class. Store methods fetch or create a root,
 * copy fields onto data objects with updateSDO or updateQuerySDO, and reconcile lists with a
 * handled array: they update matches, delete rows left unmatched and append new rows. They then
 * call applyProblemTrackingUpdates or applyDiscussionChanges. New objects are linked to a
 * placeholder parent while change logging is paused.
 */
package com.ibm.ram.problems.admin;

import com.ibm.ram.ccmdb.CCMDBTeamConfig;
import com.ibm.ram.defects.cq.CQQueryConfig;
import com.ibm.ram.problems.Forum;
import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.problems.ProblemSDOConstants;
import com.ibm.ram.problems.bugzilla.BugzillaAdminTeamConfig;
import com.ibm.ram.problems.cq.CQAdminTeamConfig;
import com.ibm.ram.problems.custom.CustomReviewAdminTeamConfig;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.ProblemTrackingConfiguration;
import com.ibm.ram.repository.sdo.ProblemTrackingConfigurationUser;
import com.ibm.ram.repository.sdo.ProblemTrackingConfigurationUserGroup;
import com.ibm.ram.repository.sdo.ProblemTrackingQuery;
import com.ibm.ram.repository.sdo.ProblemTrackingQueryForum;
import com.ibm.ram.repository.sdo.ProblemTrackingRepository;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.wsrr.WSRRAdminTeamConfig;

import commonj.sdo.DataObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.sdo.EChangeSummary;
import org.eclipse.emf.ecore.sdo.util.SDOUtil;

/**
 * This is a utility class, which provides numerous defect administration
 * related operations.
 * 
 */
public class ProblemsAdminServiceImpl implements ProblemSDOConstants,
		ProblemsAdminService {
	/**
	 * Shared class-level logger; the debug helper below is its only user in this class.
	 */
	private static Logger logger = Logger.getLogger(ProblemsAdminServiceImpl.class);

	/**
	 * Logs only when debug is enabled. Every caller passes a constant string, so nothing is built
	 * before the check.
	 */
	private static void debug(String message) {
		if (logger.isDebugEnabled()) {
			logger.debug(message);
		}
	}
	
	/**
	 * Loads the defect repository configurations for a given teamspace,
	 * including the problem configurations of each repository.
	 * 
	 * @param teamspaceId the ID of the team space
	 * @return the defect repository configurations
	 */
	public static ProblemTrackingRepoConfig[] loadDefectRepoConfigs(int teamspaceId)
			throws ProblemException {
		// Each method asks the factory for the repository access instance on every call instead of
		// keeping it in a field.
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();

		debug("Query - getProblemTrackingRepositoriesByTeamspace");

		RAMDataRoot root = REPOSITORY
				.getProblemTrackingRepositoriesByTeamspace(teamspaceId);

		List repos = root.getProblemTrackingRepositories();

		// One entry per repository in the teamspace root, in list order. An empty teamspace yields
		// an empty array.
		ProblemTrackingRepoConfig[] ret = new ProblemTrackingRepoConfig[repos
				.size()];
		for (int i = 0; i < repos.size(); ++i) {
			ProblemTrackingRepository sdoRepo = (ProblemTrackingRepository) repos
					.get(i);
			// Passing true loads each repository's configurations too. Those configurations call
			// back into createRepoConfig with false, so the recursion stops after one level.
			ret[i] = createRepoConfig(sdoRepo, true);
		}

		return ret;
	}

	/**
	 * Looks up a single repository by id and builds it from the first repository in the returned
	 * root, without its configurations.
	 */
	public static ProblemTrackingRepoConfig loadDefectRepoConfig(int configId)
			throws ProblemException,
			IRepositoryAccess.ProblemTrackingRepositoryNotFoundException {
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();

		debug("Query - getProblemTrackingRepositoryById");

		RAMDataRoot root = REPOSITORY
				.getProblemTrackingRepositoryById(configId);

		List repos = root.getProblemTrackingRepositories();

		ProblemTrackingRepository sdoRepo = (ProblemTrackingRepository) repos
				.get(0);
		return createRepoConfig(sdoRepo, false);
	}

	/**
	 * Chooses the admin config class from the stored connection type: 1 ClearQuest, 2 Bugzilla, 3
	 * WSRR, 4 custom review, 5 CCMDB. Any other value throws ProblemException. Each constructor
	 * receives the stored metadata string, which updateSDO writes from the config's toString. The
	 * numbers must stay in step with the type-to-number mapping in updateSDO for repositories. For
	 * example, a row saved with type "WSRR" is stored as 3 and comes back here as a
	 * WSRRAdminTeamConfig.
	 */
	private static ProblemTrackingRepoConfig createRepoConfig(
			ProblemTrackingRepository sdoRepo, boolean loadConfigs)
			throws ProblemException {
		AdminTeamConfig ret;
		int type = sdoRepo.getConnection_type();
		if (type == 1) {
			String metadata = sdoRepo.getMetadata();
			ret = new CQAdminTeamConfig(metadata);
		} else if (type == 2) {
			String metadata = sdoRepo.getMetadata();
			ret = new BugzillaAdminTeamConfig(metadata);
		} else if (type == 3){
			String metadata = sdoRepo.getMetadata();
			ret = new WSRRAdminTeamConfig(metadata);
		} else if (type == 4){
			String metadata = sdoRepo.getMetadata();
			ret = new CustomReviewAdminTeamConfig(metadata);
		}  else if (type == 5){
			String metadata = sdoRepo.getMetadata();
			ret = new CCMDBTeamConfig(metadata);
		}  else {
			throw new ProblemException(
					"Unknown Problem Tracking Repository Type 2 for repository "
							+ sdoRepo.getMetadata());
		}
		// The id comes from the stored row and is set after construction, whatever the metadata
		// held.
		ret.setId(sdoRepo.getId());

		if (loadConfigs) {

			// Builds every configuration of the repository with its repository and queries
			// attached, and with asset loading off.
			List configs = sdoRepo.getConfigurations();

			ProblemsConfig[] configArray = new ProblemsConfig[configs.size()];
			for (int j = 0; j < configs.size(); ++j) {
				ProblemTrackingConfiguration sdoConfig = (ProblemTrackingConfiguration) configs
						.get(j);

				configArray[j] = createConfig(sdoConfig, true, // load the repo
																// as well
						true, // load queries
						false, // load related assets
						true); // load related assets size
			}

			// Stored only when loadConfigs is true; otherwise the config's configurations are
			// never set here.
			ret.setProblemsConfigs(configArray);
		}

		return ret;
	}

	/**
	 * Uses the same teamspace query as loadDefectRepoConfigs but reads the configurations list of
	 * the root instead of the repositories.
	 */
	public static ProblemsConfig[] loadProblemsConfigs(int teamspaceId)
			throws ProblemException {
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();

		debug("Query - getProblemTrackingRepositoriesByTeamspace");

		RAMDataRoot root = REPOSITORY
				.getProblemTrackingRepositoriesByTeamspace(teamspaceId);

		List repos = root.getProblemTrackingConfigurations();

		ProblemsConfig[] ret = new ProblemsConfig[repos.size()];
		for (int i = 0; i < repos.size(); ++i) {
			ProblemTrackingConfiguration sdoRepo = (ProblemTrackingConfiguration) repos
					.get(i);
			// Each configuration gets its own repository config, built separately from any other
			// configuration that shares that repository.
			ret[i] = createConfig(sdoRepo, true, // load the repo as well
					true, // load queries
					false, // don't load assets
					true); // load the assets size
		}

		return ret;
	}

	/**
	 * Shortcut used after a store: the rebuilt config gets no repository and no queries, only the
	 * access lists, id and metadata.
	 */
	private static ProblemsConfig createConfig(
			ProblemTrackingConfiguration sdoConfig) throws ProblemException {
		return createConfig(sdoConfig, false, // don't load the repo
				false, // don't load the queries
				true, // load the assets
				true); // load the assets size
	}

	/**
	 * @param sdoConfig
	 *            config to create from
	 * @param setRepo
	 *            if true the repository is attached
	 * @param loadQueries
	 *            if true queries will be attached
	 * @param loadAssets
	 *            currently unused
	 * @param loadAssetIds
	 *            currently unused
	 */
	public static ProblemsConfig createConfig(
			ProblemTrackingConfiguration sdoConfig, boolean setRepo,
			boolean loadQueries, boolean loadAssets, boolean loadAssetIds)
			throws ProblemException {
		// Passes a null group, so the teamspace is never set on the repository config here.
		return createConfig(sdoConfig, null, setRepo, loadQueries, loadAssets,
				loadAssetIds);
	}

	/**
	 * @param sdoConfig
	 *            config to create from
	 * @param group
	 *            teamspace
	 * @param setRepo
	 *            if true the repository is attached
	 * @param loadQueries
	 *            if true queries will be attached
	 * @param loadAssets
	 *            currently unused
	 * @param loadAssetIds
	 *            currently unused
	 */
	public static ProblemsConfig createConfig(
			ProblemTrackingConfiguration sdoConfig, ResourceGroup group,
			boolean setRepo, boolean loadQueries, boolean loadAssets,
			boolean loadAssetIds) throws ProblemException {
		// Fields come from the stored metadata; id, repository, access lists and queries are set
		// on top of it below.
		ProblemsConfigImpl ret = new ProblemsConfigImpl(sdoConfig.getMetadata());

		// The repository is attached only when requested and when the stored configuration
		// actually references one.
		if (setRepo && sdoConfig.getProblemRepository() != null) {
			ProblemTrackingRepoConfig repo = createRepoConfig(sdoConfig
					.getProblemRepository(), false); // the repository's own
														// configs are not
														// needed here
			ret.setProblemTrackingRepoConfig(repo);
		}

		// Grants access to each user id in the configuration's user mappings, in list order.
		List usersMap = sdoConfig.getConfigUsers();
		for (int i = 0; i < usersMap.size(); ++i) {
			ProblemTrackingConfigurationUser userMap = (ProblemTrackingConfigurationUser) usersMap.get(i);
			ret.giveUserAccess(userMap.getUserId());
		}

		// Records the given teamspace on the attached repository config, cast to AdminTeamConfig.
		if (group != null) {
			((AdminTeamConfig) ret.getDefectRepoConfig()).setTeamspace(group);
		}

		// Group mappings may hold only a group id. The lookup below resolves them to UserGroup
		// objects from the teamspace so the returned config has full group objects.
		List groupsMap = sdoConfig
				.getConfigUserGroups();
		UserGroup[] groups = new UserGroup[groupsMap.size()];
		// Stays empty when there are no group mappings, so the teamspace lookup and the fallback
		// are skipped entirely.
		List groupsList = Collections.EMPTY_LIST;
		try {
			if (!groupsMap.isEmpty()) {
				groupsList = ret.getDefectRepoConfig().getTeamspace()
						.getUsergroups();

				// When the teamspace object carries no user groups, the resource group is loaded
				// by the repository's group id (set from the team id in updateSDO) and its groups
				// are used. A missing resource group is rethrown as ProblemException.
				if (groupsList.isEmpty()) {
					ResourceGroup groupSDO = IRepositoryAccess.FACTORY
							.getInstance().getResourceGroup(
									sdoConfig.getProblemRepository().getGroupId(), true).getResourceGroups().get(0);
					groupsList = groupSDO.getUsergroups();
				}
			}
		} catch (IRepositoryAccess.ResourceGroupNotFoundException e1) {
			throw new ProblemException(e1);
		}

		UserGroup[] teamspaceGroups = (UserGroup[]) groupsList
				.toArray(new UserGroup[groupsList.size()]);

		// For each mapping without a resolved group, search the teamspace groups by id. For
		// example, mapping group id 7 against teamspace ids [3, 7, 9] matches at index 1, stores
		// that group on the mapping and sets j to the length to stop the search. When nothing
		// matches, the mapping keeps a null group and so does groups[i].
		for (int i = 0; i < groupsMap.size(); ++i) {
			ProblemTrackingConfigurationUserGroup groupMap = (ProblemTrackingConfigurationUserGroup) groupsMap.get(i);
			if (groupMap.getUsergroup() == null) {
				for (int j = 0; j < teamspaceGroups.length; ++j) {
					if (teamspaceGroups[j].getId() == groupMap
							.getUserGroupId()) {
						groupMap.setUsergroup(teamspaceGroups[j]);
						j = teamspaceGroups.length;
					}
				}
			}
			groups[i] = groupMap.getUsergroup();
		}

		// The array is parallel to the mapping list, so its length always equals the number of
		// group mappings.
		ret.setUserGroupsWithAccess(groups);

		ret.setId(sdoConfig.getId());

		// Each query is built with the connection type of this configuration's repository, so this
		// branch needs that repository reference to be present.
		if (loadQueries) {

			List queries = sdoConfig.getQueries();

			ProblemTrackingQueryConfig[] queryArray = new ProblemTrackingQueryConfig[queries
					.size()];
			for (int j = 0; j < queries.size(); ++j) {
				ProblemTrackingQuery sdoQuery = (ProblemTrackingQuery) queries.get(j);
				int connectionType = sdoConfig.getProblemRepository()
						.getConnection_type();
				// Type 1 yields a ClearQuest query config; every other type yields the generic
				// implementation.
				queryArray[j] = createConfig(sdoQuery, connectionType);

				((ProblemTrackingQueryConfigImpl) queryArray[j])
						.setProblemsConfig(ret);
			}

			ret.setProblemTrackingQueryConfigs(queryArray);
		}

		return ret;
	}

	/**
	 * Loads all configurations of the repository's teamspace and keeps only those whose repoId
	 * equals the repository's id.
	 */
	public static ProblemsConfig[] loadProblemsConfigs(
			ProblemTrackingRepoConfig repo) {

		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();

		RAMDataRoot root = REPOSITORY
				.getProblemTrackingRepositoriesByTeamspace(repo.getTeamId());

		List repos = root.getProblemTrackingConfigurations();
		List ret = new ArrayList();
		for (int i = 0; i < repos.size(); ++i) {
			ProblemTrackingConfiguration sdoRepo = (ProblemTrackingConfiguration) repos.get(i);
			// Matching is by id alone. A repository object with an unsaved id of -1 matches no
			// stored configuration and gets an empty array.
			if (repo.getId() == sdoRepo.getRepoId()) {
				ret.add(createConfig(sdoRepo, true, // load the repo as well
						true, // load queries
						false, // don't load assets
						true)); // load cached asset size
			}
		}

		return (ProblemsConfig[]) ret.toArray(new ProblemsConfig[ret.size()]);
	}

	/**
	 * Builds the first configuration in the root for the given id, with repository and queries
	 * attached.
	 */
	public static ProblemsConfig loadProblemsConfig(int id)
			throws IRepositoryAccess.ProblemTrackingConfigurationNotFoundException {
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();

		RAMDataRoot root = REPOSITORY.getProblemTrackingConfigurationById(id);

		List repos = root.getProblemTrackingConfigurations();

		ProblemTrackingConfiguration sdoRepo = (ProblemTrackingConfiguration) repos
				.get(0);
		ProblemsConfig ret = createConfig(sdoRepo, true, // load the repo as well
				true, // load queries
				false, // load assets
				false); // load cached asset size

		return ret;
	}
	
	/**
	 * Reads the user mappings held by the configuration's root and keeps only those whose
	 * configuration id matches. The ids are gathered as Integer objects and then unboxed into an
	 * int array in the same order. No matches yield an empty array.
	 */
	public static int[] loadUsersWithAccess(ProblemsConfig config)
			throws ProblemException,
			IRepositoryAccess.ProblemTrackingConfigurationNotFoundException {
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();

		RAMDataRoot root = REPOSITORY
				.getProblemTrackingConfigurationById(config.getId());

		List confToUserMappings = root
				.getProblemTrackingConfigurationUsers();
		List ret = new ArrayList();
		for (int i = 0; i < confToUserMappings.size(); ++i) {
			ProblemTrackingConfigurationUser configToUserMap = (ProblemTrackingConfigurationUser) confToUserMappings.get(i);
			if (configToUserMap.getPtrConfigId() == config.getId()) {
				ret.add(new Integer(configToUserMap.getUserId()));
			}
		}
		int[] results = new int[ret.size()];
		for (int i = 0; i < ret.size(); i++) {
			results[i] = ((Integer) ret.get(i)).intValue();
		}
		return results;
	}

	/**
	 * Same filtering as for users, but it returns the group objects held by each matching mapping,
	 * in mapping order.
	 */
	public static UserGroup[] loadUserGroupsWithAccess(
			ProblemsConfig config) throws ProblemException,
			IRepositoryAccess.ProblemTrackingConfigurationNotFoundException {
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();

		RAMDataRoot root = REPOSITORY
				.getProblemTrackingConfigurationById(config.getId());

		List confToGroupsMappings = root
				.getProblemTrackingConfigurationUserGroups();
		List ret = new ArrayList();
		for (int i = 0; i < confToGroupsMappings.size(); ++i) {
			ProblemTrackingConfigurationUserGroup configToUserGroupMap = (ProblemTrackingConfigurationUserGroup) confToGroupsMappings.get(i);
			if (configToUserGroupMap.getPtrConfigId() == config.getId()) {
				ret.add(configToUserGroupMap.getUsergroup());
			}
		}

		return (UserGroup[]) ret.toArray(new UserGroup[ret.size()]);
	}

	/**
	 * The body is empty, so a call only takes and releases the class lock.
	 */
	public synchronized static void updateProblemsConfigForAsset(
			ProblemsConfig config, IAsset asset)
			throws IRepositoryAccess.ProblemTrackingRepositoryNotFoundException {
	}

	/**
	 * Replaces the configuration's user access with exactly the given users. It reduces them to
	 * ids, reconciles the mappings in the loaded root and applies the root in one repository
	 * update.
	 */
	public static void updateUsersWhoCanAccessConfig(ProblemsConfig config,
			User[] users) throws ProblemException,
			IRepositoryAccess.ProblemTrackingConfigurationNotFoundException {
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();

		RAMDataRoot root = REPOSITORY
				.getProblemTrackingConfigurationById(config.getId());

		ProblemTrackingConfiguration sdoConfig = root
				.getProblemTrackingConfigurations().get(0);

		int[] userids = new int[users.length];
		for (int i = 0; i < users.length; ++i) {
			userids[i] = users[i].getId();
		}

		internalUpdateUsersWhoCanAccessConfig(userids, root, sdoConfig);

		REPOSITORY.applyProblemTrackingUpdates(root);
	}

	/**
	 * Worked example for configuration 5 with mappings [(5,u1), (6,u1), (5,u2)] and request [u2,
	 * u3]. The handled array starts as [false, true, false]. u2 matches index 2 and sets it true.
	 * u3 has no match, so a new mapping is queued. Index 0 (u1 on configuration 5) is then deleted
	 * and u3 is appended. An id requested twice without an existing row gets two new mappings,
	 * because only existing rows are searched.
	 */
	private static void internalUpdateUsersWhoCanAccessConfig(int[] user,
			RAMDataRoot root, ProblemTrackingConfiguration sdoConfig) {

		List sdoUsersMap = root
				.getProblemTrackingConfigurationUsers();

		// handled[j] is true when mapping j matches a requested id or belongs to another
		// configuration; every mapping left false is deleted. An empty request array therefore
		// removes every existing mapping of this configuration.
		boolean[] handled = new boolean[sdoUsersMap.size()];
		for (int i = 0; i < handled.length; ++i)
			handled[i] = ((ProblemTrackingConfigurationUser) sdoUsersMap.get(i)).getPtrConfigId() != sdoConfig.getId();

		List addList = new ArrayList();

		for (int i = 0; i < user.length; ++i) {
			int id = user[i];
			boolean existed = false;
			// Every existing row is scanned, without breaking early, so all duplicate rows for the
			// same user and configuration are marked handled and kept.
			for (int j = 0; j < sdoUsersMap.size(); ++j) {
				ProblemTrackingConfigurationUser sdoUserMap = (ProblemTrackingConfigurationUser) sdoUsersMap
						.get(j);
				if (sdoUserMap.getUserId() == id && sdoUserMap.getPtrConfigId() == sdoConfig.getId()) {
					existed = true;
					handled[j] = true;
				}
			}
			if (!existed) {
				// The new mapping points at the configuration object itself. For a new
				// configuration this links it before the configuration has an id.
				ProblemTrackingConfigurationUser newMap = SDOFactory.eINSTANCE
						.createProblemTrackingConfigurationUser();
				newMap.setConfig(sdoConfig);
				newMap.setUserId(id);
				addList.add(newMap);
			}
		}

		// Deletes from the end so that when DataObject.delete removes a row from its containing
		// list, the indices of rows not yet visited do not shift.
		for (int i = handled.length - 1; i >= 0; --i) {
			if (!handled[i]) {
				DataObject dobj = (DataObject) sdoUsersMap.get(i);
				dobj.delete();
			}
		}
		// New mappings are appended only after the deletions, so the index-based deletion pass
		// sees exactly the rows the handled array was built for.
		for (int i = 0; i < addList.size(); ++i) {
			root.getProblemTrackingConfigurationUsers().add((ProblemTrackingConfigurationUser) addList.get(i));
		}
	}

	/**
	 * Group counterpart of updateUsersWhoCanAccessConfig. Groups are matched by id, and the
	 * applied root then holds exactly the given groups for this configuration.
	 */
	public static void updateUserGroupsWhoCanAccessConfig(
			ProblemsConfig config, UserGroup[] userGroups)
			throws ProblemException,
			IRepositoryAccess.ProblemTrackingConfigurationNotFoundException {
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();

		RAMDataRoot root = REPOSITORY
				.getProblemTrackingConfigurationById(config.getId());

		ProblemTrackingConfiguration sdoConfig = root
				.getProblemTrackingConfigurations().get(0);

		internalUpdateUserGroupsWhoCanAccessConfig(userGroups, root, sdoConfig);

		REPOSITORY.applyProblemTrackingUpdates(root);
	}

	/**
	 * Same reconciliation as the user variant, matching on group id. New mappings hold the
	 * UserGroup object rather than just its id.
	 */
	private static void internalUpdateUserGroupsWhoCanAccessConfig(
			UserGroup[] userGroups, RAMDataRoot root,
			ProblemTrackingConfiguration sdoConfig) {

		List sdoGroupsMap = root
				.getProblemTrackingConfigurationUserGroups();

		// Mappings that belong to another configuration start as handled, so only this
		// configuration's rows can be deleted.
		boolean[] handled = new boolean[sdoGroupsMap.size()];
		for (int i = 0; i < handled.length; ++i)
			handled[i] = ((ProblemTrackingConfigurationUserGroup) sdoGroupsMap.get(i)).getPtrConfigId() != sdoConfig.getId();

		List addList = new ArrayList();

		for (int i = 0; i < userGroups.length; ++i) {
			int id = userGroups[i].getId();
			boolean existed = false;
			for (int j = 0; j < sdoGroupsMap.size(); ++j) {
				ProblemTrackingConfigurationUserGroup sdoGroupMap = (ProblemTrackingConfigurationUserGroup) sdoGroupsMap
						.get(j);
				if (sdoGroupMap.getUserGroupId() == id && sdoGroupMap.getPtrConfigId() == sdoConfig.getId()) {
					existed = true;
					handled[j] = true;
				}
			}
			if (!existed) {
				ProblemTrackingConfigurationUserGroup newMap = SDOFactory.eINSTANCE
						.createProblemTrackingConfigurationUserGroup();
				newMap.setConfig(sdoConfig);
				newMap.setUsergroup(userGroups[i]);
				addList.add(newMap);
			}
		}

		for (int i = handled.length - 1; i >= 0; --i) {
			if (!handled[i]) {
				DataObject dobj = (DataObject) sdoGroupsMap.get(i);
				dobj.delete();
			}
		}
		for (int i = 0; i < addList.size(); ++i) {
			root.getProblemTrackingConfigurationUserGroups().add(
					(ProblemTrackingConfigurationUserGroup) addList.get(i));
		}
	}

	/**
	 * An id of -1 marks a configuration not yet stored; any other id updates the stored row. In
	 * both cases the returned config is rebuilt from the data object by the one-argument
	 * createConfig, so it carries no repository and no queries.
	 */
	public synchronized static ProblemsConfig storeProblemsConfig(
			ProblemsConfig config, boolean checkVersion)
			throws ProblemException, IRepositoryAccess.UserNotFoundException,
			IRepositoryAccess.ProblemTrackingConfigurationNotFoundException,
			IRepositoryAccess.ProblemTrackingRepositoryNotFoundException {

		if (config == null) {
			throw new ProblemException("Tried to save null config?");
		}
		// New configuration path. It starts from an empty root, links the placeholder repository
		// first, then fills fields and access mappings, and only then adds the configuration to
		// the root.
		if (config.getId() == -1) {
			IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY
					.getInstance();
			RAMDataRoot root = REPOSITORY.createEmptyDataRoot();

			ProblemTrackingConfiguration newConfig = SDOFactory.eINSTANCE
					.createProblemTrackingConfiguration();
			dummyUpRepo(root, newConfig, config.getDefectRepoId());
			// The access mapping lists of the empty root start empty, so every requested user and
			// group becomes a new mapping linked to newConfig.
			updateSDO(root, newConfig, config);

			root.getProblemTrackingConfigurations().add(newConfig);

			REPOSITORY.applyProblemTrackingUpdates(root);

			((ProblemsConfigImpl) config).setId(newConfig.getId());

			config = createConfig(newConfig);

		} else {
			IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY
					.getInstance();
			// Update path: the root is loaded by id and its first configuration is edited in place
			// and applied.
			RAMDataRoot root = REPOSITORY
					.getProblemTrackingConfigurationById(config.getId());

			List configs = root.getProblemTrackingConfigurations();

			ProblemTrackingConfiguration sdoConfig = (ProblemTrackingConfiguration) configs
					.get(0);

			updateSDO(root, sdoConfig, config);

			REPOSITORY.applyProblemTrackingUpdates(root);

			config = createConfig(sdoConfig);
		}

		return config;

	}

	/**
	 * Attaches a placeholder repository carrying only the given id to the
	 * config, without recording the change in the change summary.
	 * 
	 * @param root
	 * @param sdoConfig
	 * @param id
	 */
	private static void dummyUpRepo(RAMDataRoot root,
			ProblemTrackingConfiguration sdoConfig, int id)
			throws IRepositoryAccess.ProblemTrackingRepositoryNotFoundException {
		// Links the configuration to a new repository object carrying only the given id. Edits
		// made between endLogging and beginLogging are left out of the change summary, and logging
		// must be resumed so that later edits on this root are recorded.
		ProblemTrackingRepository repo = SDOFactory.eINSTANCE
				.createProblemTrackingRepository();
		EChangeSummary changeSummary = SDOUtil.getEDataGraph((EObject) root)
				.getEChangeSummary();
		changeSummary.endLogging();
		repo.setId(id);
		sdoConfig.setProblemRepository(repo);
		changeSummary.beginLogging();
	}

	private static void updateSDO(RAMDataRoot root,
			ProblemTrackingConfiguration sdoConfig, ProblemsConfig config)
			throws ProblemException, IRepositoryAccess.UserNotFoundException {

		// Copies name and description, reconciles both access lists against the root, then stores
		// the serialized config as metadata. createConfig reads that metadata back through the
		// ProblemsConfigImpl constructor.
		sdoConfig.setDescription(config.getDescription());
		sdoConfig.setName(config.getName());
		internalUpdateUsersWhoCanAccessConfig(config.getUsersWithAccessIds(),
				root, sdoConfig);
		internalUpdateUserGroupsWhoCanAccessConfig(config
				.getUserGroupsWithAccess(), root, sdoConfig);

		sdoConfig.setMetadata(config.toString());
	}

	private static void updateSDO(ProblemTrackingRepository sdoRepo,
			ProblemTrackingRepoConfig config) throws ProblemException,
			IRepositoryAccess.UserNotFoundException {
		// Maps the config type to the connection type numbers that createRepoConfig reads back
		// (ClearQuest 1 through CCMDB 5). A type matching none of the branches leaves the stored
		// connection type as it was.
		if (config.getType() == "ClearQuest") {
			sdoRepo.setConnection_type(1);
		} else if (config.getType() == "Bugzilla") {
			sdoRepo.setConnection_type(2);
		} else if (config.getType() == "WSRR") {
			sdoRepo.setConnection_type(3);
		} else if (config.getType() == "CUSTOM_REVIEW"){
			sdoRepo.setConnection_type(4);
		} else if (config.getType() == "CCMDB"){
			sdoRepo.setConnection_type(5);
		}
		sdoRepo.setDescription(config.getDescription());
		// The team id becomes the repository's group id. createConfig later uses that group id to
		// look up the resource group whose user groups it needs.
		sdoRepo.setGroupId(config.getTeamId());
		sdoRepo.setOwnerId(config.getOwnerId());
		sdoRepo.setName(config.getName());			
		sdoRepo.setMetadata(config.toString());
	}

	/**
	 * Makes the teamspace's stored configurations match the given array. Rows found by id are
	 * updated, configs whose id matches no row are created with a placeholder repository, and
	 * every stored configuration not named in the array is deleted. For example, stored ids [4, 8]
	 * and input ids [8, -1] update 8, create one new row and delete 4. Everything is applied in a
	 * single update.
	 */
	public synchronized static void storeProblemsConfigs(int teamspaceId,
			ProblemsConfig[] configs) throws ProblemException,
			IRepositoryAccess.UserNotFoundException,
			IRepositoryAccess.ProblemTrackingRepositoryNotFoundException {
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();

		RAMDataRoot root = REPOSITORY
				.getProblemTrackingRepositoriesByTeamspace(teamspaceId);

		List sdoConfigs = root.getProblemTrackingConfigurations();

		//
		// Need to double for loop to update existing and add new
		// configs
		//

		boolean[] handled = new boolean[sdoConfigs.size()];
		// Unlike the access-mapping reconciliation, every row starts unhandled, because all rows
		// in this root belong to the teamspace being replaced.
		for (int i = 0; i < handled.length; ++i)
			handled[i] = false;

		List addList = new ArrayList();

		for (int i = 0; i < configs.length; ++i) {
			int id = configs[i].getId();
			boolean existed = false;
			for (int j = 0; j < sdoConfigs.size(); ++j) {
				ProblemTrackingConfiguration sdoRepo = (ProblemTrackingConfiguration) sdoConfigs.get(j);
				if (sdoRepo.getId() == id) {
					existed = true;
					handled[j] = true;
					updateSDO(root, sdoRepo, configs[i]);
				}
			}
			if (!existed) {
				ProblemTrackingConfiguration newConfig = SDOFactory.eINSTANCE
						.createProblemTrackingConfiguration();
				dummyUpRepo(root, newConfig, configs[i].getDefectRepoId());

				updateSDO(root, newConfig, configs[i]);
				addList.add(newConfig);
			}
		}

		// Deletes in reverse order so the indices of rows not yet visited stay valid as delete
		// removes each row from the list.
		for (int i = handled.length - 1; i >= 0; --i) {
			if (!handled[i]) {
				DataObject dobj = (DataObject) sdoConfigs.get(i);
				dobj.delete();
			}
		}

		// New configurations are appended only after the deletion pass, which indexes the original
		// list.
		for (int i = 0; i < addList.size(); ++i) {
			root
					.getProblemTrackingConfigurations()
					.add((ProblemTrackingConfiguration) addList.get(i));
		}

		REPOSITORY.applyProblemTrackingUpdates(root);
	}

	/**
	 * Loads the configuration's root by id and deletes through the repository access rather than
	 * by applying a change summary.
	 */
	public synchronized static void deleteProblemsConfig(ProblemsConfig config)
			throws IRepositoryAccess.ProblemTrackingConfigurationNotFoundException {

		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();

		debug("Query - getProblemTrackingConfigurationById");

		RAMDataRoot root = REPOSITORY
				.getProblemTrackingConfigurationById(config.getId());

		internalDeleteProblemsConfig(REPOSITORY, root, config.getId());
	}

	/**
	 * Deletes each configuration held by the loaded root, one repository call per configuration.
	 */
	private static synchronized void internalDeleteProblemsConfig(IRepositoryAccess REPOSITORY, RAMDataRoot root, int configid)
			throws IRepositoryAccess.ProblemTrackingConfigurationNotFoundException {
		Iterator iter = root
				.getProblemTrackingConfigurations().iterator();
		while (iter.hasNext()) {
			DataObject dobj = (DataObject) iter.next();
			debug("delete - problem tracking config");
			ProblemTrackingConfiguration sdoConfig = (ProblemTrackingConfiguration)dobj;
			REPOSITORY.deleteProblemTrackingConfiguration(sdoConfig);
		}
	}

	/**
	 * Loads the repository by the given id and deletes the first repository in the returned root.
	 */
	public synchronized static void deleteDefectRepoConfig(int teamspaceId, int configId)
			throws ProblemException, IRepositoryAccess.ProblemTrackingRepositoryNotFoundException,
			IRepositoryAccess.ProblemTrackingConfigurationNotFoundException {
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();

		RAMDataRoot root = REPOSITORY.getProblemTrackingRepositoryById(configId);
		
		List repos = root.getProblemTrackingRepositories();
		ProblemTrackingRepository repo = (ProblemTrackingRepository) repos.get(0);
		
		debug("delete - problem tracking query");

		REPOSITORY.deleteProblemTrackingRepository(repo);

	}

	/**
	 * Loads the query's root by id and deletes every query it holds. An empty list is passed for
	 * the query assets.
	 */
	public synchronized static void deleteQueryConfig(
			ProblemTrackingQueryConfig config)
			throws IRepositoryAccess.ProblemTrackingQueryNotFoundException {
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();

		debug("Query - getProblemQueryById");

		RAMDataRoot root = REPOSITORY.getProblemQueryById(config.getId());

		List queries = root.getProblemTrackingQueries();
		
		// no query assets are passed along
		List queryAssets = Collections.emptyList(); 

		internalDeleteQueryConfig(REPOSITORY, root, queries, queryAssets);
	}

	/**
	 * Deletes each query in the given list through a direct repository call; the root itself is
	 * not applied here.
	 */
	private synchronized static void internalDeleteQueryConfig(IRepositoryAccess REPOSITORY, RAMDataRoot root, List queries, List queryAssets) {
		Iterator iter = queries.iterator();
		while (iter.hasNext()) {
			debug("delete - problem tracking query");
			DataObject dobj = (DataObject) iter.next();
			
			ProblemTrackingQuery query = (ProblemTrackingQuery) dobj;
			
			REPOSITORY.deleteProblemTrackingQuery(query);
		}
	}

	/**
	 * Builds with connection type 1, so the result is always a ClearQuest query config, whatever
	 * repository the query belongs to.
	 */
	public static ProblemTrackingQueryConfig fecthQueryConfigById(int id)
			throws IRepositoryAccess.ProblemTrackingQueryNotFoundException {
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();

		debug("Query - getProblemQueryById");

		RAMDataRoot root = REPOSITORY.getProblemQueryById(id);

		ProblemTrackingQuery query = root
				.getProblemTrackingQueries().get(0);
		return createConfig(query, 1);
	}

	/**
	 * Removes every mapping between the given forum and the query's id, then applies the forum
	 * root as a discussion change.
	 */
	public synchronized static void removeQueryFromForum(int forumid, ProblemTrackingQueryConfig config)
			throws IRepositoryAccess.ForumNotFoundException, IRepositoryAccess.CollisionDetectedException {
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();

		debug("Query - Forum by id");

		RAMDataRoot root = REPOSITORY.getForum(forumid);

		Iterator iter = root
				.getProblemTrackingQueryForums().iterator();
		while (iter.hasNext()) {
			DataObject dobj = (DataObject) iter.next();
			ProblemTrackingQueryForum assetMap = (ProblemTrackingQueryForum) dobj;
			if (assetMap.getQueryId() == config.getId()) {
				// Removing through the iterator first keeps the iteration valid; only then is the
				// data object itself deleted.
				iter.remove();
				dobj.delete();
			}
		}

		debug("applyChanges - getProblemQueriesByForum");

		REPOSITORY.applyDiscussionChanges(root);
	}

	/**
	 * An id of -1 creates a new repository row from an empty root; otherwise the stored row is
	 * loaded by id and updated. Either way the result is rebuilt from the data object without its
	 * configurations.
	 */
	public synchronized static ProblemTrackingRepoConfig storeDefectRepoConfig(
			ProblemTrackingRepoConfig repo, boolean checkVersion)
			throws ProblemException, IRepositoryAccess.UserNotFoundException,
			IRepositoryAccess.ProblemTrackingRepositoryNotFoundException {
		if (repo == null) {
			throw new ProblemException("Tried to save null repo?");
		}
		if (repo.getId() == -1) {
			IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();
			RAMDataRoot root = REPOSITORY.createEmptyDataRoot();

			ProblemTrackingRepository newRepo = SDOFactory.eINSTANCE.createProblemTrackingRepository();
			// Fields are copied before the repository is added to the root. No placeholder is
			// needed, because a repository references no parent object.
			updateSDO(newRepo, repo);
			root.getProblemTrackingRepositories().add(newRepo);
			
			debug("applyChanges - createProblemTrackingRepository");

			REPOSITORY.applyProblemTrackingUpdates(root);

			repo = createRepoConfig(newRepo, false);
		} else {
			int configId = repo.getId();
			IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY
					.getInstance();

			debug("Query - getProblemTrackingRepositoryById");

			RAMDataRoot root = REPOSITORY
					.getProblemTrackingRepositoryById(configId);

			List repos = root
					.getProblemTrackingRepositories();

			ProblemTrackingRepository sdoRepo = (ProblemTrackingRepository) repos
					.get(0);
			updateSDO(sdoRepo, repo);

			debug("applyChanges - getProblemTrackingRepositoryById");

			REPOSITORY.applyProblemTrackingUpdates(root);

			repo = createRepoConfig(sdoRepo, false);
		}

		return repo;
	}

	public static ProblemTrackingRepoConfig storeDefectRepoConfig(
			ProblemTrackingRepoConfig config) throws ProblemException,
			IRepositoryAccess.UserNotFoundException,
			IRepositoryAccess.ProblemTrackingRepositoryNotFoundException {
		// Delegates to the two-argument form with checkVersion set to true.
		return storeDefectRepoConfig(config, true);
	}

	/**
	 * Makes the teamspace's stored repositories match the given array: matches by id are updated,
	 * unknown ids are created, and any stored repository not named is deleted, all in one applied
	 * update.
	 */
	public synchronized static void storeDefectRepoConfigs(int teamspaceId,
			ProblemTrackingRepoConfig[] repos) throws ProblemException,
			IRepositoryAccess.UserNotFoundException {
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();

		debug("Query - getProblemTrackingRepositoriesByTeamspace");

		RAMDataRoot root = REPOSITORY
				.getProblemTrackingRepositoriesByTeamspace(teamspaceId);

		List sdoRepos = root.getProblemTrackingRepositories();

		//
		// Need to double for loop to update existing and add new repositories
		//

		boolean[] handled = new boolean[sdoRepos.size()];
		// Every row starts unhandled, so any stored repository missing from the array is deleted.
		for (int i = 0; i < handled.length; ++i)
			handled[i] = false;

		List addList = new ArrayList();

		for (int i = 0; i < repos.length; ++i) {
			int id = repos[i].getId();
			boolean existed = false;
			for (int j = 0; j < sdoRepos.size(); ++j) {
				ProblemTrackingRepository sdoRepo = (ProblemTrackingRepository) sdoRepos.get(j);
				if (sdoRepo.getId() == id) {
					existed = true;
					handled[j] = true;
					updateSDO(sdoRepo, repos[i]);
				}
			}
			if (!existed) {
				ProblemTrackingRepository newRepo = SDOFactory.eINSTANCE
						.createProblemTrackingRepository();
				updateSDO(newRepo, repos[i]);
				addList.add(newRepo);
			}
		}

		// Reverse order keeps the remaining indices valid while delete shrinks the list.
		for (int i = handled.length - 1; i >= 0; --i) {
			if (!handled[i]) {
				DataObject dobj = (DataObject) sdoRepos.get(i);
				dobj.delete();
			}
		}

		for (int i = 0; i < addList.size(); ++i) {
			root.getProblemTrackingRepositories().add((ProblemTrackingRepository) addList.get(i));
		}

		debug("applyChanges - getProblemTrackingRepositoriesByTeamspace");

		REPOSITORY.applyProblemTrackingUpdates(root);

	}

	/**
	 * Loads all queries of the teamspace and keeps those whose configuration id equals
	 * problemConfigId. Each is built with the connection type of its own configuration's
	 * repository.
	 */
	public static ProblemTrackingQueryConfig[] loadQueryConfigs(int teamspaceId, int problemConfigId) {
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();

		debug("Query - getProblemTrackingRepositoriesByTeamspace");

		RAMDataRoot root = REPOSITORY
				.getProblemTrackingRepositoriesByTeamspace(teamspaceId);

		List queries = root.getProblemTrackingQueries();

		List ret = new ArrayList();
		for (int i = 0; i < queries.size(); ++i) {
			ProblemTrackingQuery sdoQuery = (ProblemTrackingQuery) queries.get(i);
			if (problemConfigId == sdoQuery.getConfigId()) {
				int connectionType = sdoQuery.getConfig()
						.getProblemRepository().getConnection_type();
				ret.add(createConfig(sdoQuery, connectionType));
			}
		}

		return (ProblemTrackingQueryConfig[]) ret
				.toArray(new ProblemTrackingQueryConfig[ret.size()]);
	}

	/**
	 * Type 1 produces a ClearQuest query config and any other type the generic implementation. For
	 * example, a Bugzilla repository (type 2) yields the generic class. In both cases the metadata
	 * is parsed by the constructor and the id is set from the stored row.
	 */
	public static ProblemTrackingQueryConfig createConfig(
			ProblemTrackingQuery sdoQuery, int connectionType)
			throws ProblemException {
		ProblemTrackingQueryConfig ret;
		// based on the connection type create the query config
		if (connectionType == 1) {
			CQQueryConfig cqConfig = new CQQueryConfig(sdoQuery.getMetadata());
			cqConfig.setId(sdoQuery.getId());
			ret = cqConfig;
		} else {
			ProblemTrackingQueryConfigImpl vanilla = new ProblemTrackingQueryConfigImpl(sdoQuery.getMetadata());
			vanilla.setId(sdoQuery.getId());
			ret = vanilla;
		}

		return ret;
	}

	/**
	 * Same new-or-update split as storeProblemsConfig. A new query is linked to a placeholder
	 * configuration carrying getProblemsConfigId. The result is rebuilt with the connection type
	 * reported by getBackendSDOType.
	 */
	public synchronized static ProblemTrackingQueryConfig storeQueryConfig(
			ProblemTrackingQueryConfigImpl config, boolean checkVersion)
			throws ProblemException, IRepositoryAccess.UserNotFoundException,
			IRepositoryAccess.ProblemTrackingRepositoryNotFoundException,
			IRepositoryAccess.ProblemTrackingQueryNotFoundException {
		if (config == null) {
			throw new ProblemException("Tried to save null config?");
		}
		if (config.getId() == -1) {
			IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY
					.getInstance();
			RAMDataRoot root = REPOSITORY.createEmptyDataRoot();

			ProblemTrackingQuery newConfig = SDOFactory.eINSTANCE
					.createProblemTrackingQuery();
			// The link to the placeholder is made while logging is paused, before fields are
			// copied and the query is added to the root.
			dummyUpConfig(root, newConfig, config.getProblemsConfigId());
			updateQuerySDO(newConfig, config);

			root.getProblemTrackingQueries().add(newConfig);

			debug("applyChanges - createProblemTrackingQuery");

			REPOSITORY.applyProblemTrackingUpdates(root);

			int connectionType = config
					.getBackendSDOType();
			config = (ProblemTrackingQueryConfigImpl) createConfig(newConfig,
					connectionType);
		} else {
			IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY
					.getInstance();

			debug("Query - getProblemTrackingRepositoryById");

			RAMDataRoot root = REPOSITORY
					.getProblemQueryById(config.getId());

			List queries = root.getProblemTrackingQueries();

			ProblemTrackingQuery sdoQuery = (ProblemTrackingQuery) queries
					.get(0);
			updateQuerySDO(sdoQuery, config);

			debug("applyChanges - getProblemTrackingRepositoryById");

			REPOSITORY.applyProblemTrackingUpdates(root);

			int connectionType = config
					.getBackendSDOType();
			config = (ProblemTrackingQueryConfigImpl) createConfig(sdoQuery,
					connectionType);
		}

		return config;
	}

	/**
	 * Only name, description and the serialized config are written. The serialized form is what
	 * createConfig passes back to the query config constructors.
	 */
	private static void updateQuerySDO(ProblemTrackingQuery sdoConfig,
			ProblemTrackingQueryConfig config) throws ProblemException,
			IRepositoryAccess.UserNotFoundException {
		sdoConfig.setDescription(config.getDescription());
		sdoConfig.setName(config.getName());

		sdoConfig.setMetadata(config.toString());
	}

	/**
	 * Same pattern as dummyUpRepo: the placeholder configuration with only an id is linked to the
	 * query while change logging is paused, then logging resumes.
	 */
	private static void dummyUpConfig(RAMDataRoot root,
			ProblemTrackingQuery sdoQuery, int id)
			throws IRepositoryAccess.ProblemTrackingRepositoryNotFoundException {
		ProblemTrackingConfiguration config = SDOFactory.eINSTANCE
				.createProblemTrackingConfiguration();
		EChangeSummary changeSummary = SDOUtil.getEDataGraph((EObject) root)
				.getEChangeSummary();
		changeSummary.endLogging();
		config.setId(id);
		sdoQuery.setConfig(config);
		changeSummary.beginLogging();
	}

	/**
	 * Reconciles the queries of one configuration. Matches by id are updated wherever they belong,
	 * and unknown ids are created under their own configuration id. Unmatched stored queries are
	 * deleted only when they belong to problemConfigId, so queries of other configurations in the
	 * teamspace remain.
	 */
	public synchronized static void storeQueryConfigs(int teamspaceId,
			int problemConfigId, ProblemTrackingQueryConfig[] configs)
			throws ProblemException, IRepositoryAccess.UserNotFoundException,
			IRepositoryAccess.ProblemTrackingRepositoryNotFoundException {
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();

		debug("Query - getProblemTrackingRepositoriesByTeamspace");

		RAMDataRoot root = REPOSITORY
				.getProblemTrackingRepositoriesByTeamspace(teamspaceId);

		List sdoQueries = root.getProblemTrackingQueries();

		//
		// Need to double for loop to update existing and add new queries
		//

		boolean[] handled = new boolean[sdoQueries.size()];
		// All rows start unhandled; the configuration-id test in the deletion pass is what
		// protects other configurations' queries.
		for (int i = 0; i < handled.length; ++i)
			handled[i] = false;

		List addList = new ArrayList();

		for (int i = 0; i < configs.length; ++i) {
			int id = configs[i].getId();
			boolean existed = false;
			for (int j = 0; j < sdoQueries.size(); ++j) {
				ProblemTrackingQuery sdoQuery = (ProblemTrackingQuery) sdoQueries.get(j);
				if (sdoQuery.getId() == id) {
					existed = true;
					handled[j] = true;
					updateQuerySDO(sdoQuery, configs[i]);
				}
			}
			if (!existed) {
				ProblemTrackingQuery newConfig = SDOFactory.eINSTANCE
						.createProblemTrackingQuery();
				dummyUpConfig(root, newConfig, configs[i].getProblemsConfigId());

				updateQuerySDO(newConfig, configs[i]);
				addList.add(newConfig);
			}
		}

		for (int i = handled.length - 1; i >= 0; --i) {
			// Each unmatched query of this configuration is deleted through a direct repository
			// call with a one-element list, before the root is applied.
			if (!handled[i] && ((ProblemTrackingQuery) sdoQueries.get(i)).getConfigId() == problemConfigId) {
				List queries = new ArrayList();
				queries.add(sdoQueries.get(i));
				List queryAssets = Collections.emptyList(); 
				internalDeleteQueryConfig(REPOSITORY, root, queries, queryAssets);
			}
		}

		// New queries are added after the deletion pass, which walks the original list by index.
		for (int i = 0; i < addList.size(); ++i) {
			root.getProblemTrackingQueries().add(
					(ProblemTrackingQuery) addList.get(i));
		}

		debug("applyChanges - getProblemTrackingRepositoriesByTeamspace");

		REPOSITORY.applyProblemTrackingUpdates(root);
	}

	/**
	 * Makes the forum's query mappings match the forum's query config array. The array index
	 * becomes each mapping's order, so for configs [q9, q4] q9 gets order 0 and q4 gets order 1.
	 * Mappings for queries no longer listed are deleted and new ones are created, then the root is
	 * applied as a discussion change.
	 */
	public synchronized static void storeQueriesOnForum(Forum forum)
			throws IRepositoryAccess.ForumNotFoundException,
			IRepositoryAccess.CollisionDetectedException {
		IRepositoryAccess REPOSITORY = IRepositoryAccess.FACTORY.getInstance();
		debug("Query - get forum by id");

		RAMDataRoot root = REPOSITORY.getForum(forum.getID());
		com.ibm.ram.repository.sdo.Forum sdoForum = root.getForums().get(0);

		// Works on the forum's own mapping list, so new mappings are appended to both this list
		// and the root's mapping list.
		List sdoConfigs = ((List) sdoForum
				.getProblemTrackingQueries());

		//
		// Need to double for loop to update existing and add new configs
		//

		boolean[] handled = new boolean[sdoConfigs.size()];
		for (int i = 0; i < handled.length; ++i)
			handled[i] = false;

		List addList = new ArrayList();

		ProblemTrackingQueryConfig[] configs = forum.getProblemTrackingQueryConfigs();
		for (int i = 0; i < configs.length; ++i) {
			int id = configs[i].getId();
			boolean existed = false;
			for (int j = 0; j < sdoConfigs.size(); ++j) {
				ProblemTrackingQueryForum sdoQueryMapping = (ProblemTrackingQueryForum) sdoConfigs.get(j);
				if (sdoQueryMapping.getQueryId() == id) {
					existed = true;
					handled[j] = true;
					sdoQueryMapping.setOrder(i);
				}
			}
			if (!existed) {
				ProblemTrackingQueryForum newMap = SDOFactory.eINSTANCE
						.createProblemTrackingQueryForum();
				newMap.setOrder(i);
				dummyUpQueryForAssetMap(root, newMap, id);
				addList.add(newMap);
			}
		}

		// Reverse order keeps indices valid while deleted mappings leave the forum's list.
		for (int i = handled.length - 1; i >= 0; --i) {
			if (!handled[i]) {
				DataObject dobj = (DataObject) sdoConfigs.get(i);
				dobj.delete();
			}
		}

		for (int i = 0; i < addList.size(); ++i) {
			root
					.getProblemTrackingQueryForums().add(
							(ProblemTrackingQueryForum) addList.get(i));
			// Also appended to the forum's list, so the forum object reflects the new mappings as
			// well as the root.
			sdoConfigs.add(addList.get(i));
		}

		debug("Query - applyProblemTracking Forum Conifg");

		REPOSITORY.applyDiscussionChanges(root);

	}

	/**
	 * The placeholder query joins the root's query list and gets its id while logging is paused.
	 * Only setQuery, called after logging resumes, is recorded in the change summary.
	 */
	private static void dummyUpQueryForAssetMap(RAMDataRoot root,
			ProblemTrackingQueryForum sdoMap, int id) {
		ProblemTrackingQuery config = SDOFactory.eINSTANCE
				.createProblemTrackingQuery();
		EChangeSummary changeSummary = SDOUtil.getEDataGraph((EObject) root)
				.getEChangeSummary();
		changeSummary.endLogging();
		root.getProblemTrackingQueries().add(config);
		config.setId(id);
		changeSummary.beginLogging();
		sdoMap.setQuery(config);
	}

}
