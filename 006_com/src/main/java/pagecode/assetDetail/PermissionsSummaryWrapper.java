/*
 * Builds a per-state summary of who may do what with an asset in a community, for an asset detail
 * page. The constructor loads the community's role assignments and collects owner and
 * lifecycle-manager permissions into a common map keyed by id and group flag. For each lifecycle
 * state it deep-copies that map and adds reviewer, community-role and explicit asset permissions.
 * Each user or group becomes an entry holding capability sources, and each source holds
 * capabilities that list entitlement names; entries with no capabilities are dropped and the rest
 * are sorted. An optional filter entry narrows every step to one group, or to one user plus the
 * groups they belong to and the two special ids.
 */
package pagecode.assetDetail;

import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.jaxb.Authorization;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.Reviewer;
import com.ibm.ram.internal.jaxb.RoleOverride;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.sdo.AbstractRoleTest;
import com.ibm.ram.repository.sdo.AggregationTest;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.AssetTypeTest;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.ClassificationTest;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.GroupUserRole;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.RoleTestUtility;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.sdo.UserGroupRelationship;
import com.ibm.ram.repository.sdo.UserGroup_Role;
import com.ibm.ram.repository.sdo.UserGroup_User;
import com.ibm.ram.repository.sdo.UserRelationship;
import com.ibm.ram.repository.sdo.util.SDOUtility;
import com.ibm.ram.repository.security.IInternalUserInformation;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.web.RAMImageRegistry;
import com.ibm.ram.repository.web.bundles.WebMessages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.EList;

/**
 * An instance holds the sections the constructor builds and a per-instance cache of role condition
 * text; the nested types model the section, entry, source and capability levels of the page.
 */
public class PermissionsSummaryWrapper {

	/**
	 * Used once, to warn when the community cannot be found.
	 */
	private static final Logger logger = Logger.getLogger(PermissionsSummaryWrapper.class);

	public static final String START_REVIEW_ICON = "/theme/images/icons/obj16/state-change.gif";
	/**
	 * Asset entitlements, read once when the class loads; removeInvalidEntitlements keeps only
	 * members of this set.
	 */
	private static Set<Entitlement> validEntitlements = Entitlement.getAssetEntitlements();

	/**
	 * Identity of a user or user group as shown on the page: id, display name, group flag, link
	 * and image URL. It also serves as the filter passed to the constructor and isRemoved, which
	 * read only its id and group flag.
	 */
	public static class UserOrUsergroupEntry {
		
		/**
		 * Copies all five fields from the given entry.
		 */
		public UserOrUsergroupEntry(UserOrUsergroupEntry copyFrom){
			setId(copyFrom.getId());
			setUserGroup(copyFrom.isUserGroup());
			setName(copyFrom.getName());
			setUrl(copyFrom.getUrl());
			setImage(copyFrom.getImage());
		}
		
		public UserOrUsergroupEntry(String id, String name, boolean userGroup, String url, String image){
			setId(id);
			setName(name);
			setUserGroup(userGroup);
			setUrl(url);
			setImage(image);
		}
		
		private String id;
		private boolean userGroup;
		private String name;
		private String url;
		private String image;
		
		public String getName() {
			return name;
		}
		public String getImage() {
			return image;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public boolean isUserGroup() {
			return userGroup;
		}
		public void setUserGroup(boolean userGroup) {
			this.userGroup = userGroup;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setImage(String image) {
			this.image = image;
		}
	}

	/**
	 * One lifecycle state's block on the page: title, icon, collapsed flag, override message and
	 * the sorted entries.
	 */
	public static class PermissionSummarySection {
		
		/**
		 * One row of a state section: a user or group plus the capability sources that explain
		 * where its permissions come from.
		 */
		public static class UserOrGroupPermissionEntry extends UserOrUsergroupEntry{

			/**
			 * A named origin of permissions, labelled from messages such as community roles,
			 * reviewer settings, asset owners or explicit permissions, holding the capabilities
			 * that origin contributes.
			 */
			public static class CapabilitySource {
				
				/**
				 * One role or grant with the entitlement names it confers; when role is true, name
				 * and url refer to a community role and its entitlement page.
				 */
				public static class Capability {
					public Capability(String name, String url, boolean role) {
						setName(name);
						setUrl(url);
						setRole(role);
					}
					/**
					 * Copy constructor: scalar fields are copied and both entitlement lists are
					 * filled element by element into this object's own lists, so later edits to
					 * the copy leave the original's lists alone.
					 */
					public Capability(Capability c) {
						setName(c.getName());
						setUrl(c.getUrl());
						setRole(c.isRole());
						setImageURL(c.getImageURL());
						setImageURLHoverText(c.getImageURLHoverText());
						setConditions(c.getConditions());
						setModified(c.isModified());
						setModifiedHoverText(c.getModifiedHoverText());
						for (String e : c.getEntitlements())
							getEntitlements().add(e);
						for (String fe : c.getFilterEntitlements())
							getFilterEntitlements().add(fe);
					}

					private String name;
					private String url;
					/**
					 * Entitlement names shown for this capability; entitlements withheld by a
					 * state's override are kept out of this list and signalled through modified
					 * instead.
					 */
					private List<String> entitlements = new ArrayList<String>();
					private boolean role;
					private String imageURL;
					private String imageURLHoverText;
					/**
					 * Names withheld by the state's role override; setFilterEntitlements stores
					 * the caller's list itself, so every capability in one state section can share
					 * one list.
					 */
					private List<String> filterEntitlements = new ArrayList<String>();
					private boolean modified;
					/**
					 * Rendered role test text from getRoleTestString, or null when the role has no
					 * test.
					 */
					private String conditions = null;
					private String modifiedHoverText;

					public String getName() {
						return name;
					}

					public void setName(String name) {
						this.name = name;
					}

					public String getUrl() {
						return url;
					}

					public void setUrl(String url) {
						this.url = url;
					}

					/**
					 * Returns the live list; the builder methods add names to it directly.
					 */
					public List<String> getEntitlements() {
						return entitlements;
					}
					
					/**
					 * Builds the display text: each entitlement name is swapped for its
					 * CoreMessages label, falling back to the raw name when the label is blank,
					 * and any conditions are appended in parentheses. For entitlements [a, b] with
					 * conditions c the result is format(comma.separated, label(a)) + label(b) +
					 * "(c)".
					 */
					public String getEntitlementString(){
						StringBuffer sb = new StringBuffer();
						if(entitlements != null){
							for(int i=0; i < entitlements.size(); i++) {
								String entitlementName = entitlements.get(i).toString();
								String coreName = CoreMessages.getString("entitlement.label." + entitlementName);
								if(StringUtils.isBlank(coreName)){
									coreName = entitlementName;
								} 
								// Only items before the last one go through the separator pattern,
								// so the text never ends with a separator.
								if (i >= 0 && i < entitlements.size() - 1) {
									sb.append(MessageFormat.format(WebMessages.getString("comma.separated"), coreName));
								} else {
									sb.append(coreName);
								}
							}
						}
						if (!StringUtils.isBlank(getConditions())) {
							sb.append("(" + getConditions() + ")");
						}

						return sb.toString();
					}
					
					public void setEntitlements(List<String> entitlements) {
						this.entitlements = entitlements;
					}

					public void setRole(boolean role) {
						this.role = role;
					}

					public boolean isRole() {
						return role;
					}

					public void setImageURL(String imageURL) {
						this.imageURL = imageURL;
					}

					public String getImageURL() {
						return imageURL;
					}

					public void setImageURLHoverText(String imageURLHoverText) {
						this.imageURLHoverText = imageURLHoverText;
					}

					public String getImageURLHoverText() {
						return imageURLHoverText;
					}

					/**
					 * Null or empty input is ignored, keeping the current list (the initial empty
					 * one unless set earlier), so an empty override list never replaces it.
					 */
					public void setFilterEntitlements(List<String> filterEntitlements) {
						if (filterEntitlements != null && filterEntitlements.size()>0)
							this.filterEntitlements = filterEntitlements;
					}

					public List<String> getFilterEntitlements() {
						return filterEntitlements;
					}

					public void setModified(boolean modified) {
						this.modified = modified;
					}

					public boolean isModified() {
						return modified;
					}

					public void setConditions(String conditions) {
						this.conditions = conditions;
					}

					public String getConditions() {
						return conditions;
					}

					public void setModifiedHoverText(String text) {
						this.modifiedHoverText = text;
					}

					public String getModifiedHoverText() {
						return modifiedHoverText;
					}

				}

				public CapabilitySource(String name) {
					setName(name);
				}
				/**
				 * Deep copy: each capability is cloned through Capability's copy constructor, so a
				 * state section can alter its copy without affecting the common entry it came
				 * from.
				 */
				public CapabilitySource(CapabilitySource cs){
					setName(cs.getName());
					setModified(cs.isModified());
					setModifiedHoverText(cs.getModifiedHoverText());
					for(Capability c: cs.getCapabilities()){
						getCapabilities().add(new Capability(c));
					}
				}

				private String name;
				private boolean modified;
				private String modifiedHoverText;

				/**
				 * Returned live by getCapabilities and filled by the builder methods; owner and
				 * lifecycle-manager sources are attached to entries even when this stays empty.
				 */
				private List<Capability> capabilities = new ArrayList<Capability>();

				public void setName(String name) {
					this.name = name;
				}

				public String getName() {
					return name;
				}

				public List<Capability> getCapabilities() {
					return capabilities;
				}

				public void setModified(boolean modified) {
					this.modified = modified;
				}

				public boolean isModified() {
					return modified;
				}

				public void setModifiedHoverText(String text) {
					this.modifiedHoverText = text;
				}

				public String getModifiedHoverText() {
					return modifiedHoverText;
				}
			}
				
			/**
			 * Deep-copies identity, hover settings and every capability source; allCapabilities
			 * stays null so the copy builds its own flattened list. Reading
			 * copyFrom.getCapabilitySources() also applies that getter's name rewriting to
			 * copyFrom's sources.
			 */
			public UserOrGroupPermissionEntry(UserOrGroupPermissionEntry copyFrom){
				super(copyFrom);
				setHoverable(copyFrom.isHoverable());
				setUserImageHoverText(copyFrom.getUserImageHoverText());
				for(CapabilitySource cs: copyFrom.getCapabilitySources()){
					capabilitySources.add(new CapabilitySource(cs));
				}
			}
			
			/**
			 * Note the argument order: name comes before id here but after it in the superclass
			 * constructor. Only individual users other than ram.anyuser and ram.registereduser are
			 * hoverable.
			 */
			public UserOrGroupPermissionEntry(String name, String id, boolean isGroup, String url, String image) {
				super(id, name, isGroup, url, image);
				setHoverable(!isAllOrRegisteredUser(id) && !isGroup);
			}

			private List<CapabilitySource> capabilitySources = new ArrayList<CapabilitySource>();
			private String userImageHoverText;
			private boolean hoverable;
			/**
			 * Flattened capabilities across all sources, built on the first getAllCapabilities
			 * call and never rebuilt.
			 */
			private List<CapabilitySource.Capability> allCapabilities = null;
			

			/**
			 * Rewrites source names in place on every call so they read as a list; toFind is the
			 * text the comma.separated pattern puts around an empty argument. Every source but the
			 * last is wrapped in the pattern unless its name already starts or ends with that
			 * text, which stops repeated calls from wrapping twice. With three sources A, B, C,
			 * counts 1 and 2 wrap A and B, and count 3 trims C.
			 */
			public List<CapabilitySource> getCapabilitySources() {
				if(capabilitySources != null){
					int count = 0;
					String toFind = MessageFormat.format(WebMessages.getString("comma.separated"), "");
					for (CapabilitySource cs : capabilitySources) {
						count++;
						if(count < capabilitySources.size())
						{
							if (!cs.getName().endsWith(toFind) && !cs.getName().startsWith(toFind))
								cs.setName(MessageFormat.format(WebMessages.getString("comma.separated"), cs.getName()));
							continue;
						}
						// Cutting at the final occurrence removes the separator from a source that
						// was wrapped while not last and later became the last one.
						int lastIndex = cs.getName().lastIndexOf(toFind);
						int firstIndex = cs.getName().indexOf(toFind);
						if (lastIndex > -1 && lastIndex < cs.getName().length()) {
							cs.setName(cs.getName().substring(0, lastIndex));
							continue;
						}else if(firstIndex > -1 && firstIndex < cs.getName().length()){
							cs.setName(cs.getName().substring(firstIndex + toFind.length()));
							continue;
						}
					}
				}
				return capabilitySources;
			}

			public void setHoverable(boolean hoverable) {
				this.hoverable = hoverable;
			}

			public boolean isHoverable() {
				return hoverable;
			}

			public String getUserImageHoverText() {
				return userImageHoverText;
			}

			public void setUserImageHoverText(String userImageHoverText) {
				this.userImageHoverText = userImageHoverText;
			}

			/**
			 * Cached on first call, so it reflects only the sources attached by then;
			 * createStateSection calls it after all of a state's sources are added.
			 */
			public List<CapabilitySource.Capability> getAllCapabilities() {
				if (allCapabilities == null) {
					allCapabilities = new ArrayList<CapabilitySource.Capability>();
					for (CapabilitySource source : getCapabilitySources()) {
						allCapabilities.addAll(source.getCapabilities());
					}
				}
				return allCapabilities;
			}
		}

		public PermissionSummarySection(String name, String iconURL) {
			setName(name);
			setIconURL(iconURL);
		}

		private String name;
		private String iconURL;
		/**
		 * Sections start collapsed; createStateSection expands only the one for the asset's
		 * current state.
		 */
		private boolean collapsed = true;
		/**
		 * Override notice for the state; createStateSection sets a single space when no override
		 * applies.
		 */
		private String message;

		private List<UserOrGroupPermissionEntry> permissions = new ArrayList<UserOrGroupPermissionEntry>();

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<UserOrGroupPermissionEntry> getPermissions() {
			return permissions;
		}

		public void setPermissions(List<UserOrGroupPermissionEntry> permissions) {
			this.permissions = permissions;
		}

		public String getIconURL() {
			return iconURL;
		}

		public void setIconURL(String iconURL) {
			this.iconURL = iconURL;
		}

		public void setCollapsed(boolean collapsed) {
			this.collapsed = collapsed;
		}

		public boolean isCollapsed() {
			return collapsed;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}

	/**
	 * True only for the ids ram.anyuser and ram.registereduser; null gives false.
	 */
	private static boolean isAllOrRegisteredUser(String uid){
		if(uid != null){
			if("ram.anyuser".equals(uid) || "ram.registereduser".equals(uid))
				return true;
			else
				return false;
		}
		return false;
	}
	
	/**
	 * Read once from configuration when the class loads; it prefixes every link and image URL
	 * built here.
	 */
	public static final String SERVER_PATH = ConfigurationManager.getInstance().getProperty("ram.serverPath");

	/**
	 * Link to a role's entitlement page, e.g. role 7 in community 3 gives SERVER_PATH +
	 * "/admin/group/roleEntitlements.jsp?rid=7&gid=3".
	 */
	private static String getRoleURL(int roleId, int communityId){
		return SERVER_PATH + "/admin/group/roleEntitlements.jsp?rid=" + roleId + "&gid=" + communityId;
	}
	
	/**
	 * Link to the user group's view inside the community configuration page, passing the community
	 * as gid and the group as ugid.
	 */
	public static String getUserGroupURL(String userGroupId, int communityId){
		return SERVER_PATH + "/community/_rlvid.jsp.faces?_rap=!viewUserGroup&_rvip=/community/communityConfiguration.jsp&gid=" + communityId + "&ugid=" + userGroupId;
	}
	/**
	 * Keys the permission maps by id and group flag so a user and a group with the same id text
	 * stay apart: "42:false" versus "42:true".
	 */
	private static String getMapKey(String id, boolean isUserGroup){
		return id + ":" + isUserGroup;
	}

	/**
	 * Decides whether the filter hides an entry. No filter hides nothing; a group filter keeps
	 * only the group with the same id; a user filter keeps that user, the two special ids and the
	 * groups the user belongs to. Membership comes from useridToGroupidMap, one string of
	 * bracketed group ids per user id; on a miss it is fetched from the SecurityManager and
	 * written back, so the map is both input and cache.
	 */
	public static boolean isRemoved(PermissionSummarySection.UserOrGroupPermissionEntry entry, UserOrUsergroupEntry filter, Map<String, String> useridToGroupidMap) {
		if (filter == null) {
			return false;
		}

		// Group filter: every user entry is hidden, the special ids included.
		if (filter.userGroup) {
			if (entry.isUserGroup()) {
				return !entry.getId().equals(filter.id);
			} else
				return true;
		} else { // user
			if (entry.isUserGroup()) {
				if (useridToGroupidMap.containsKey(filter.id)) {
					// Brackets make the match exact: with "[12][40]" stored, group 4 searches
					// "[4]" and is hidden, where a bare "4" would have matched.
					String searchFor = "[" + entry.getId() + "]";
					return !useridToGroupidMap.get(filter.id).contains(searchFor);
				} else {
					IUserInformation userInfo = SecurityManager.getManager().getUserInfo(filter.id);
					// A user unknown to the SecurityManager hides no group entries.
					if (userInfo == null)
						return false;
					// Cast assumes the returned user info is the internal variant exposing the
					// database id; any other type throws ClassCastException.
					int internalUserId = ((IInternalUserInformation) userInfo).getDBUserId();
					
					List<Integer> userGroupIdsForUser = SecurityManager.getManager().getUserGroupIdsForUser(internalUserId);
					String groupIds = "";
					boolean contains = false;
					if (userGroupIdsForUser != null) {
						for (Integer integer : userGroupIdsForUser) {
							// The loop does not stop at a match because it also builds the full
							// membership string that gets cached.
							contains = contains || entry.getId().equals(integer.toString());
							groupIds = groupIds + "[" + integer + "]";
						}
						useridToGroupidMap.put(filter.id,groupIds);
						return !contains;
					} else {
						// A null group list hides the entry and caches nothing, so the lookup
						// repeats for the next group entry.
						return true;
					}
				}
			} else { // a user
				// The two special ids stay visible under any user filter.
				if (isAllOrRegisteredUser(entry.getId())) {
					return false;
				} else
					return !filter.getId().equals(entry.getId());
			}
		}
	}

	/**
	 * Returns, in input order, the roles whose entitlement set contains the given one; the break
	 * adds each role at most once. Null input gives an empty array, and roles with null
	 * entitlement sets are skipped.
	 */
	public static RepositoryRole[] getRolesWithEntitlement(RepositoryRole[] roles, Entitlement whatEntitlement) {
		List<RepositoryRole> entitledRoles = new ArrayList<RepositoryRole>();
		if (roles != null) {
			for (int rc = 0; rc < roles.length; rc++) {
				Set<Entitlement> entitlements = roles[rc].getEntitlements();
				if (entitlements != null) {
					for (Entitlement entitlement : entitlements) {
						if (whatEntitlement.equals(entitlement)) {
							entitledRoles.add(roles[rc]);
							break;
						}
					}
				}
			}
		}
		return entitledRoles.toArray(new RepositoryRole[entitledRoles.size()]);
	}

	/**
	 * Keeps, in input order, the roles whose kinds include the given relationship kind; null input
	 * yields an empty array.
	 */
	public static RepositoryRole[] getRolesOfKind(RepositoryRole[] roles, AssetRelationshipKind kind) {
		List<RepositoryRole> entitledRoles = new ArrayList<RepositoryRole>();
		if (roles != null) {
			for (int rc = 0; rc < roles.length; rc++) {
				if (roles[rc].getKinds().contains(kind)){
					entitledRoles.add(roles[rc]);
				}
			}
		}
		return entitledRoles.toArray(new RepositoryRole[entitledRoles.size()]);
	}

	/**
	 * Chooses the image index for a role capability. Roles that are neither admin nor
	 * asset-relationship get 4 when inherited, 32 for a user group, else 2; admin or
	 * asset-relationship roles get 5 when inherited, else 3, without consulting isUserGroup.
	 */
	public static int getRoleImageId(RepositoryRole repositoryRole, boolean isInherited, boolean isUserGroup) {
		if (!repositoryRole.isAdmin() && !repositoryRole.isAssetRelationship()) {
			if (isInherited) {
				return 4;
			} else if (isUserGroup) {
				return 32;
			} else
				return 2;
		} else {
			if (isInherited)
				return 5;
			else
				return 3;
		}
	}

	/**
	 * Returns a new set holding only members of validEntitlements, leaving the input untouched; a
	 * null input makes the loop throw NullPointerException.
	 */
	static Set<Entitlement> removeInvalidEntitlements(Set<Entitlement> entitlements) {
		Set<Entitlement> valids = new HashSet<Entitlement>();
		for (Entitlement entitlement : entitlements) {
			if (!validEntitlements.contains(entitlement))
				continue;
			valids.add(entitlement);
		}
		return valids;
	}


	/**
	 * Sections in the order the lifecycle's state configurations are iterated, appended by
	 * createStateSection.
	 */
	private List<PermissionSummarySection> sections = new ArrayList<PermissionSummarySection>();
	
	/**
	 * Role id to rendered condition text, so each role test is rendered once per wrapper across
	 * all states.
	 */
	private Map<Integer, String> roleConditionsMap = new HashMap<Integer, String>();

	/**
	 * All work happens here: afterwards getSections() holds one section per state configuration,
	 * or none when lifecycle is null. iAsset may be null, which skips role tests, owners and
	 * explicit grants; filter may be null to show everyone.
	 */
	public PermissionsSummaryWrapper(IAsset iAsset, Lifecycle lifecycle, int communityId, UserOrUsergroupEntry filter) {

		try {
			IRepositoryAccess repository = IRepositoryAccess.FACTORY.getInstance();
			SecurityManager manager = SecurityManager.getManager();

			// Loads the community with its role assignments; the first resource group in the
			// result is taken as the community itself.
			RAMDataRoot dataRoot = repository.getResourceGroup(communityId, true);
			ResourceGroup community = dataRoot.getResourceGroups().get(0);

			// Role id to role, used to resolve the role ids stored on user and group assignments.
			Map<Integer, RepositoryRole> communityRolesMap = new HashMap<Integer, RepositoryRole>();
			RepositoryRole[] roles = manager.getRoles(community);
			if (roles != null) {
				for (int rc = 0; rc < roles.length; rc++) {
					communityRolesMap.put(roles[rc].getId(), roles[rc]);
				}
			}

			List<User> toShowUsers = new ArrayList<User>();
			List<UserGroup> toShowUserGroups = new ArrayList<UserGroup>();
			// Shared by users and groups: user roles are keyed by user id, group roles by the
			// group's numeric id as a string.
			Map<String, List<RepositoryRole>> idToRoleMap = new HashMap<String, List<RepositoryRole>>();
			Map<String, String> useridToUsergroupidMap = new HashMap<String, String>();
			// Must run before any isRemoved call, because it seeds the user-to-groups map the user
			// filter reads.
			populateCommunityUserData(iAsset, toShowUsers, idToRoleMap, useridToUsergroupidMap, communityRolesMap, dataRoot);
			populateCommunityUserGroupData(iAsset, community, toShowUserGroups, idToRoleMap, communityRolesMap, dataRoot, repository);

			// Owner and lifecycle-manager entries, identical for every state; createStateSection
			// deep-copies them instead of sharing.
			HashMap<String, PermissionSummarySection.UserOrGroupPermissionEntry> commonPermissionsMap = new HashMap<String, PermissionSummarySection.UserOrGroupPermissionEntry>();

			if (iAsset != null) {
				populateOwners(iAsset, lifecycle, community, filter,useridToUsergroupidMap, commonPermissionsMap);
			}

			if (lifecycle != null) {
				populateLifecycleManagers(lifecycle, community, filter,useridToUsergroupidMap, commonPermissionsMap);

				if (lifecycle.getStateConfigurations() != null) {
					// Each state configuration gets its own section, built from a fresh copy of
					// the common entries.
					for (StateConfiguration config : lifecycle.getStateConfigurations()) {
						createStateSection(config, iAsset, community, commonPermissionsMap, toShowUsers, toShowUserGroups, idToRoleMap, useridToUsergroupidMap, filter);
					}
				}
			}
		} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
			// The exception is logged and not rethrown, so sections keeps whatever was built
			// before it.
			logger.warn("Unable to find community", e);
		}

	}
	
	/**
	 * Orders entries in place: ram.anyuser first, then ram.registereduser, then other users, then
	 * groups, users and groups each sorted by name. E.g. [group B, user Z, ram.registereduser,
	 * user A] becomes [ram.registereduser, user A, user Z, group B]. A null entry compares as
	 * equal.
	 */
	public static void sort(List<PermissionSummarySection.UserOrGroupPermissionEntry> permissions)
	{
		if (permissions != null)
		{
			Collections.sort(permissions, new Comparator<PermissionSummarySection.UserOrGroupPermissionEntry>() {
				
				private boolean isSpecialUser(String id)
				{
					if ("ram.anyuser".equals(id) || "ram.registereduser".equals(id)) return true;
					return false;
				}
				
				@Override
				public int compare(PermissionSummarySection.UserOrGroupPermissionEntry o1, PermissionSummarySection.UserOrGroupPermissionEntry o2) {
					if(o1==null || o2 == null)
						return 0;
					if (isSpecialUser(o1.getId()) && isSpecialUser(o2.getId()))
					{
						// the two special users here are the anyuser and the registereduser. return the anyuser first
						if ("ram.anyuser".equals(o1.getId())) return -1;
						return 1;
					}
					
					if (isSpecialUser(o1.getId())) return -1;
					if (isSpecialUser(o2.getId())) return 1;
					
					if (o2.isUserGroup() && !o1.isUserGroup()) return -1;
					if (o1.isUserGroup() && !o2.isUserGroup()) return 1;
					
					return o1.getName().compareTo(o2.getName());
				}
			});
		}
	}

	/**
	 * Records each user-group role assignment: the group always goes into the display list, and
	 * the role is stored under the group id when its test, if any, applies to this asset and
	 * group. With no asset no test is applied.
	 */
	private void populateCommunityUserGroupData(IAsset iAsset, ResourceGroup community, List<UserGroup> toShowUserGroups, Map<String, List<RepositoryRole>> idToRolesMap, Map<Integer, RepositoryRole> communityRolesMap, RAMDataRoot dataRoot, IRepositoryAccess repository) {
		Asset_sdo assetsdo = null;
		RoleTestUtility.ManifestRetriever mr = null;
		if (iAsset != null) {
			assetsdo = ((IInternalAsset) iAsset).getAssetSDO();
			// Gives the role test a lazy way to read the asset manifest, fetched only when the
			// test calls getManifest.
			mr = new RoleTestUtility.ManifestRetriever() {
				@Override
				public Asset getManifest() {
					return iAsset.getManifestAccessor().getManifest();
				}
			};
		}

		List<UserGroup_Role> usergroupRoles = dataRoot.getUsergroupRoles();
		for (UserGroup_Role userGroupRole : usergroupRoles) {
			UserGroup usergroup = userGroupRole.getUsergroup();
			// Added before the role test, unlike users, so a group whose roles all fail still
			// reaches createStateSection; there it is dropped for lacking capabilities unless
			// another source fills it.
			if (!toShowUserGroups.contains(usergroup))
				toShowUserGroups.add(usergroup);

			if (assetsdo != null) {
				AbstractRoleTest roleTest = userGroupRole.getRepositoryrole().getRoleTest();
				if (roleTest != null)
					if (!RoleTestUtility.isApplicableForAssetAndUserGroup(roleTest, mr, assetsdo, usergroup)) {
						continue;
					}
			}

			List<RepositoryRole> rolesList = idToRolesMap.get(Integer.toString(usergroup.getId()));
			if (rolesList == null) {
				rolesList = new ArrayList<RepositoryRole>();
				idToRolesMap.put(Integer.toString(usergroup.getId()), rolesList);
			}
			// Roles accumulate in assignment order; createStateSection prepends inherited roles to
			// a copy of this list.
			rolesList.add(communityRolesMap.get(userGroupRole.getRoleId()));
		}
	}

	/**
	 * Collects users holding at least one applicable role and stores those roles, then builds the
	 * user-to-groups membership map that isRemoved reads.
	 */
	private void populateCommunityUserData(IAsset iAsset, List<User> toShowUsers, Map<String, List<RepositoryRole>> idToRolesMap, Map<String, String> userIdToUGroupIdMap , Map<Integer, RepositoryRole> communityRolesMap, RAMDataRoot dataRoot) {
		Asset_sdo assetsdo = null;
		RoleTestUtility.ManifestRetriever mr = null;
		if (iAsset != null) {
			assetsdo = ((IInternalAsset) iAsset).getAssetSDO();
			// Same lazy manifest lookup as in populateCommunityUserGroupData.
			mr = new RoleTestUtility.ManifestRetriever() {
				@Override
				public Asset getManifest() {
					return iAsset.getManifestAccessor().getManifest();
				}
			};
		}

		List<GroupUserRole> userRoles = dataRoot.getGroupUserRoles();
		for (GroupUserRole userRole : userRoles) {
			User user = userRole.getUser_GroupUserRole();

			// Asset-relationship roles are skipped here; owner, reviewer and lifecycle-manager
			// roles reach entries through their own sources instead.
			if (userRole.getRepositoryRole().isAssetRelationship())
				continue;

			if (assetsdo != null) {
				AbstractRoleTest roleTest = userRole.getRepositoryRole().getRoleTest();
				if (roleTest != null)
					if (!RoleTestUtility.isApplicableForAssetAndUser(roleTest, mr, assetsdo, user)) {
						continue;
					}
			}

			// Reached only after the checks above, so a user whose roles all fail gets no row from
			// the community role path.
			if (!toShowUsers.contains(user))
				toShowUsers.add(user);

			List<RepositoryRole> rolesList = idToRolesMap.get(user.getUserid());
			if (rolesList == null) {
				rolesList = new ArrayList<RepositoryRole>();
				idToRolesMap.put(user.getUserid(), rolesList);
			}
			rolesList.add(communityRolesMap.get(userRole.getRepositoryRoleId()));
		}

		// Builds user id to bracketed group ids, e.g. memberships in groups 12 then 40 give
		// "[12][40]"; the contains check keeps a repeated membership from being appended twice.
		List<UserGroup_User> usersList = dataRoot.getUsergroupUsers();
		for (UserGroup_User entry : usersList) {
			String userid = entry.getUser().getUserid(); 
			String currentVal = userIdToUGroupIdMap.get(userid);
			if(currentVal==null)
				currentVal = "";
			String gid = Integer.toString(entry.getUserGroup().getId());
			gid = "[" + gid + "]";
			if(!currentVal.contains(gid))
				currentVal = currentVal + gid;
			userIdToUGroupIdMap.put(userid, currentVal);
		}
	}

	/**
	 * Builds one section for a lifecycle state. It starts from deep copies of the common entries,
	 * then adds, in order, reviewer capabilities, community role capabilities for users and
	 * groups, and explicit asset grants, each addition passing the filter first. The state's role
	 * override withholds entitlements and marks the affected capabilities as modified. Entries
	 * left without capabilities are dropped before the section is sorted and appended to sections.
	 */
	private void createStateSection(StateConfiguration config, IAsset iAsset, ResourceGroup community, Map<String, PermissionSummarySection.UserOrGroupPermissionEntry> commonPermissionsMap,
			List<User> users, List<UserGroup> userGroups, Map<String, List<RepositoryRole>> idToRoleMap, Map<String, String> useridToUsergroupidMap, UserOrUsergroupEntry filter) {
		Map<String, PermissionSummarySection.UserOrGroupPermissionEntry> statePermissionsMap = new HashMap<String, PermissionSummarySection.UserOrGroupPermissionEntry>();
		for (String uid : commonPermissionsMap.keySet())
			statePermissionsMap.put(uid, new PermissionSummarySection.UserOrGroupPermissionEntry(commonPermissionsMap.get(uid)));

		PermissionsSummaryWrapper.PermissionSummarySection stateSection = new PermissionsSummaryWrapper.PermissionSummarySection(config.getState().getTitle().toString(), SERVER_PATH + config.getState().getImage());
		String stateIdentifier = JAXBLinksUtil.getStateIdentifier(config.getState());
		// The section opens expanded only for the asset's current state; without an asset, a state
		// id or a current state it stays collapsed.
		if (iAsset != null && stateIdentifier != null && iAsset.getState() != null)
			stateSection.setCollapsed(!stateIdentifier.equals(iAsset.getState().getJazzStateId()));
		

		Set<Reviewer> collaborators = config.getReviewers();
		if (collaborators != null) {
			for (Reviewer collaborator : collaborators) {
				// A reviewer names either a user or a group; the map key uses whichever id is set.
				String userId = collaborator.isSetUser() ? JAXBLinksUtil.getUserIdentifier(collaborator.getUser().getHref()) : null;
				String userGroupId = collaborator.isSetUserGroup() ? JAXBLinksUtil.getUserGroupIdentifier(collaborator.getUserGroup().getHref()) : null;
				String mapKey = getMapKey(collaborator.isSetUser() ? userId : userGroupId, collaborator.isSetUserGroup());
				PermissionsSummaryWrapper.PermissionSummarySection.UserOrGroupPermissionEntry entry = statePermissionsMap.get(mapKey);
				if (entry == null) {
					if (collaborator.isSetUser()) {
						String imageURL = SERVER_PATH + RAMImageRegistry.getImagePath(0);
						entry = new PermissionsSummaryWrapper.PermissionSummarySection.UserOrGroupPermissionEntry(collaborator.getUser().getTitle().toString(), userId, false, null, imageURL);
						entry.setUserImageHoverText(RAMImageRegistry.getImageHoverText(0));
					} else {
						String imageURL = SERVER_PATH + RAMImageRegistry.getImagePath(30);
						String url = getUserGroupURL(userGroupId, community.getId());
						entry = new PermissionsSummaryWrapper.PermissionSummarySection.UserOrGroupPermissionEntry(collaborator.getUserGroup().getTitle().toString(), userGroupId, true, url, imageURL);
						entry.setUserImageHoverText(RAMImageRegistry.getImageHoverText(30));
					}
				}
				// Filtered entries are skipped before being stored, so they never appear in this
				// state.
				if(isRemoved(entry, filter, useridToUsergroupidMap))
					continue;
				statePermissionsMap.put(mapKey, entry);

				// Re-read for each reviewer; only the first reviewer-kind role found supplies
				// entitlements below.
				List communityRoles = community.getRepositoryRoles();
				RepositoryRole[] rolesOfKind = getRolesOfKind((RepositoryRole[]) communityRoles.toArray(new RepositoryRole[communityRoles.size()]), AssetRelationshipKind.REVIEWER_LITERAL);

				// With no reviewer-kind role in the community the reviewer gets no source; an
				// entry created just for it then has no capabilities and is dropped at the end.
				if (rolesOfKind != null && rolesOfKind.length > 0) {
					PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource source = new PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource(WebMessages.getString("capability.reviewer"));
					PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource.Capability capability = new PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource.Capability(WebMessages.getString("capability.allowDownload"), null, false);
					capability.setImageURL(RAMImageRegistry.getAbsoluteImagePath(3));
					capability.setImageURLHoverText(RAMImageRegistry.getImageHoverText(3));
					source.getCapabilities().add(capability);

					// The download capability carries the first reviewer role's valid entitlements
					// minus update and review, which are granted separately below only when the
					// reviewer's settings allow them.
					Set<Entitlement> entitlements = removeInvalidEntitlements(rolesOfKind[0].getEntitlements());
					for (Entitlement entitlement : entitlements) {
						if (Entitlement.UPDATE_ASSET_LITERAL.equals(entitlement) || Entitlement.REVIEW_ASSET_LITERAL.equals(entitlement)) {
							continue;
						}
						capability.getEntitlements().add(entitlement.getName());
					}
					
					if(collaborator.isUpdateAllowed()){
						capability = new PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource.Capability(WebMessages.getString("capability.allowUpdate"), null, false);
						capability.setImageURL(RAMImageRegistry.getAbsoluteImagePath(3));
						capability.setImageURLHoverText(RAMImageRegistry.getImageHoverText(3));
						source.getCapabilities().add(capability);
						capability.getEntitlements().add(Entitlement.UPDATE_ASSET_LITERAL.getName());
					}
					
					if(collaborator.isVoteAllowed()){
						capability = new PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource.Capability(WebMessages.getString("capability.allowVote"), null, false);
						capability.setImageURL(RAMImageRegistry.getAbsoluteImagePath(3));
						capability.setImageURLHoverText(RAMImageRegistry.getImageHoverText(3));
						source.getCapabilities().add(capability);
						capability.getEntitlements().add(Entitlement.REVIEW_ASSET_LITERAL.getName());
					}

					entry.getCapabilitySources().add(source);
				}
			}
		}

		// Names withheld by the state's override: all asset entitlements for OVERRIDE_ALL, update
		// and delete for OVERRIDE_MODIFY, none otherwise. The same list goes to every capability
		// of this state and to createExplicitPermissionEntries.
		List<String> filterEntitlements = new ArrayList<String>();
		if (config.getRoleOverride() != null && !RoleOverride.Choice.NO_CHANGE.equals(config.getRoleOverride().getValue())) {
			if (RoleOverride.Choice.OVERRIDE_ALL.equals(config.getRoleOverride().getValue())) {
				Set<Entitlement> assetEntitlements = Entitlement.getAssetEntitlements();
				for (Entitlement entitlement : assetEntitlements)
					filterEntitlements.add(entitlement.getName());
				stateSection.setMessage(WebMessages.getString("label_override_community_permissions_all"));
			} else if (RoleOverride.Choice.OVERRIDE_MODIFY.equals(config.getRoleOverride().getValue())) {
				filterEntitlements.add(Entitlement.UPDATE_ASSET_LITERAL.getName());
				filterEntitlements.add(Entitlement.DELETE_ASSET_LITERAL.getName());
				stateSection.setMessage(WebMessages.getString("label_override_community_permissions_modifypermissions"));
			}
		} else {
			// A single space marks a state with no override; an override value other than the
			// three handled choices leaves the message null.
			stateSection.setMessage(" ");
		}

		// Each community user gets a community permissions source listing their own roles plus
		// those held by ram.anyuser and ram.registereduser, which are shown as inherited.
		if (users != null) {
			for (User user : users) {
				String mapKey = getMapKey(user.getUserid(), false);
				PermissionsSummaryWrapper.PermissionSummarySection.UserOrGroupPermissionEntry userEntry = statePermissionsMap.get(mapKey);
				if (userEntry == null) {
					int imageIndex = 0;
					if ("ram.anyuser".equals(user.getUserid()) || "ram.registereduser".equals(user.getUserid())) {
						imageIndex = 1;
					}
					String imageURL = SERVER_PATH + RAMImageRegistry.getImagePath(imageIndex);
					userEntry = new PermissionsSummaryWrapper.PermissionSummarySection.UserOrGroupPermissionEntry(
							SDOUtility.getTranslatedUserName(user, RepositorySessionHandler.getSessionHandler().getLocale()),
							user.getUserid(), false, null, imageURL);
					userEntry.setUserImageHoverText(RAMImageRegistry.getImageHoverText(imageIndex));
				}
				if(isRemoved(userEntry, filter, useridToUsergroupidMap))
					continue;
				statePermissionsMap.put(mapKey, userEntry);
				
				if (idToRoleMap.containsKey(user.getUserid())) {
					// Copies, because the lists are edited below and idToRoleMap is reused for
					// every state.
					List<RepositoryRole> userRoles = new ArrayList<RepositoryRole>(idToRoleMap.get(user.getUserid()));
					List<RepositoryRole> toAddAnyUserRoles = idToRoleMap.containsKey("ram.anyuser") ? new ArrayList<RepositoryRole>(idToRoleMap
							.get("ram.anyuser")) : new ArrayList<RepositoryRole>();
					List<RepositoryRole> toAddRegisteredUserRoles = idToRoleMap.containsKey("ram.registereduser") ? new ArrayList<RepositoryRole>(idToRoleMap.get("ram.registereduser")) : new ArrayList<RepositoryRole>();
					// A role the user holds directly is removed from the inherited lists, so it
					// appears once and is not marked inherited.
					for (RepositoryRole repositoryRole : userRoles) {
						if (toAddAnyUserRoles.contains(repositoryRole))
							toAddAnyUserRoles.remove(repositoryRole);
						if (toAddRegisteredUserRoles.contains(repositoryRole))
							toAddRegisteredUserRoles.remove(repositoryRole);
					}
					
					// add(0) prepends, so registered-user roles go in first and any-user roles end
					// up ahead of them, each batch reversed. With own roles [R1], ram.anyuser [A1,
					// A2] and ram.registereduser [G1] the result is [A2, A1, G1, R1]. ram.anyuser
					// inherits nothing and ram.registereduser inherits only the any-user roles.
					if(!"ram.registereduser".equals(user.getUserid())  && !"ram.anyuser".equals(user.getUserid()))
						for (RepositoryRole repositoryRole : toAddRegisteredUserRoles) {
							userRoles.add(0, repositoryRole);
						}
					if(!"ram.anyuser".equals(user.getUserid()))
						for (RepositoryRole repositoryRole : toAddAnyUserRoles) {
							userRoles.add(0, repositoryRole);
						}
					

					PermissionsSummaryWrapper.PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource source = new PermissionsSummaryWrapper.PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource(WebMessages.getString("capabilitySource.communityUserPermissions"));

					for (RepositoryRole repositoryRole : userRoles) {
						PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource.Capability capability = new PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource.Capability(
								repositoryRole.getName(), getRoleURL(repositoryRole.getId(), community.getId()), true);
						// Condition text comes from getRoleConditions, cached per role id across
						// states.
						capability.setConditions(getRoleConditions(repositoryRole));
						int roleImageId = getRoleImageId(repositoryRole, toAddAnyUserRoles.contains(repositoryRole) || toAddRegisteredUserRoles.contains(repositoryRole), false);
						capability.setImageURL(RAMImageRegistry.getAbsoluteImagePath(roleImageId));
						capability.setImageURLHoverText(RAMImageRegistry.getImageHoverText(roleImageId));
						
						// Gives the capability this state's shared override list.
						capability.setFilterEntitlements(filterEntitlements);
						Set<Entitlement> entitlements = removeInvalidEntitlements(repositoryRole.getEntitlements());
						if (entitlements != null) {
							for (Entitlement entitlement : entitlements) {
								String entitlementName = entitlement.getName();
								// An overridden entitlement is withheld and both capability and
								// source are flagged modified with hover text. With overrides
								// {update, delete} and a role granting {read, update}, the
								// capability lists only read and is marked modified.
								if (filterEntitlements.contains(entitlementName)) {
									capability.setModified(true);
									source.setModified(true);
									String hoverText = WebMessages.getString(("modified_permissions_title"));
									capability.setModifiedHoverText(hoverText);
									source.setModifiedHoverText(hoverText);
								} else {
									capability.getEntitlements().add(entitlementName);
								}
							}
						}
						// A capability left with nothing to list is not shown, and a source with
						// no capabilities is not attached.
						if(capability.getEntitlements().size()>0)
							source.getCapabilities().add(capability);
					}
					if(source.getCapabilities().size()>0)
						userEntry.getCapabilitySources().add(source);

				}
			}
		}

		// Groups follow the same steps as users, except that they always inherit both special ids'
		// roles and use the community group permissions source name.
		if (userGroups != null) {
			for (UserGroup userGroup : userGroups) {
				String userGroupIdentifier = Integer.toString(userGroup.getId());
				String mapKey = getMapKey(userGroupIdentifier, true);
				PermissionsSummaryWrapper.PermissionSummarySection.UserOrGroupPermissionEntry userGroupEntry = statePermissionsMap.get(mapKey);
				if (userGroupEntry == null) {
					int imageIndex = 30;
					String imageURL = SERVER_PATH + RAMImageRegistry.getImagePath(imageIndex);
					String url = getUserGroupURL(userGroupIdentifier, community.getId());
					userGroupEntry = new PermissionsSummaryWrapper.PermissionSummarySection.UserOrGroupPermissionEntry(
							SDOUtility.getTranslatedUserGroupName(userGroup, RepositorySessionHandler.getSessionHandler().getLocale()), userGroupIdentifier, true, url, imageURL);
					userGroupEntry.setUserImageHoverText(RAMImageRegistry.getImageHoverText(imageIndex));
				}
				if(isRemoved(userGroupEntry, filter, useridToUsergroupidMap))
					continue;
				statePermissionsMap.put(mapKey, userGroupEntry);
				
				if (idToRoleMap.containsKey(Integer.toString(userGroup.getId()))) {
					List<RepositoryRole> userGroupRoles = new ArrayList<RepositoryRole>(
							idToRoleMap.get(Integer.toString(userGroup.getId())));
					List<RepositoryRole> toAddAnyUserRoles = idToRoleMap
							.containsKey("ram.anyuser") ? new ArrayList<RepositoryRole>(
							idToRoleMap
									.get("ram.anyuser"))
							: new ArrayList<RepositoryRole>();
					List<RepositoryRole> toAddRegisteredUserRoles = idToRoleMap
							.containsKey("ram.registereduser") ? new ArrayList<RepositoryRole>(
							idToRoleMap
									.get("ram.registereduser"))
							: new ArrayList<RepositoryRole>();
					for (RepositoryRole gRole : userGroupRoles) {
						if (toAddAnyUserRoles.contains(gRole))
							toAddAnyUserRoles.remove(gRole);
						if (toAddRegisteredUserRoles.contains(gRole))
							toAddRegisteredUserRoles.remove(gRole);
					}

					for (RepositoryRole repositoryRole : toAddRegisteredUserRoles) {
						userGroupRoles.add(0, repositoryRole);
					}
					for (RepositoryRole repositoryRole : toAddAnyUserRoles) {
						userGroupRoles.add(0, repositoryRole);
					}

					PermissionsSummaryWrapper.PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource source = new PermissionsSummaryWrapper.PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource(
							WebMessages.getString("capabilitySource.communityGroupPermissions"));

					for (RepositoryRole repositoryRole : userGroupRoles) {
						PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource.Capability capability = new PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource.Capability(
								repositoryRole.getName(), getRoleURL(repositoryRole.getId(), community.getId()), true);
						capability.setConditions(getRoleConditions(repositoryRole));
						// The group flag changes the image only for ordinary roles that are not
						// inherited.
						int roleImageId = getRoleImageId(repositoryRole, toAddAnyUserRoles.contains(repositoryRole) || toAddRegisteredUserRoles.contains(repositoryRole), true);
						capability.setImageURL(RAMImageRegistry.getAbsoluteImagePath(roleImageId));
						capability.setImageURLHoverText(RAMImageRegistry.getImageHoverText(roleImageId));
						capability.setFilterEntitlements(filterEntitlements);
						Set<Entitlement> entitlements = removeInvalidEntitlements(repositoryRole.getEntitlements());
						if (entitlements != null) {
							for (Entitlement entitlement : entitlements) {
								String entitlementName = entitlement.getName();
								if (filterEntitlements.contains(entitlementName)) {
									capability.setModified(true);
									source.setModified(true);
									String hoverText = WebMessages.getString(("modified_permissions_title"));
									capability.setModifiedHoverText(hoverText);
									source.setModifiedHoverText(hoverText);
								} else {
									capability.getEntitlements().add(entitlementName);
								}
							}
						}
						if(capability.getEntitlements().size()>0)
							source.getCapabilities().add(capability);
					}
					if(source.getCapabilities().size()>0)
						userGroupEntry.getCapabilitySources().add(source);
				}
			}
		}

		// Explicit grants come last so they can attach to entries created above or create new
		// ones.
		if (iAsset != null) {
			createExplicitPermissionEntries(iAsset, community, statePermissionsMap, filterEntitlements, filter, useridToUsergroupidMap);
		}

		Collection<PermissionSummarySection.UserOrGroupPermissionEntry> entries = statePermissionsMap.values();
		if (entries != null) {
			for (PermissionSummarySection.UserOrGroupPermissionEntry userOrGroupPermissionEntry : entries) {
				// getAllCapabilities is computed here, after every source for the state is
				// attached, and stays cached on the entry.
				if(userOrGroupPermissionEntry.getAllCapabilities().isEmpty())
					continue;
				stateSection.getPermissions().add(userOrGroupPermissionEntry);
			}
		}
		// Sorting happens once the section's entry list is complete.
		sort(stateSection.getPermissions());
		getSections().add(stateSection);
	}

	/**
	 * Returns a role's rendered test, computed once per role id; a null role or a role without a
	 * test gives null and is not cached.
	 */
	private String getRoleConditions(RepositoryRole repositoryRole) {
		if(repositoryRole != null)
		{
			if(roleConditionsMap.containsKey(repositoryRole.getId()))
				return roleConditionsMap.get(repositoryRole.getId());
			AbstractRoleTest roleTest = repositoryRole.getRoleTest();
			if(roleTest != null){
				String roleTestString = getRoleTestString(roleTest);
				roleConditionsMap.put(repositoryRole.getId(), roleTestString);
				return roleTestString;
			}
		}
		return null;
	}

	/**
	 * Renders a role test as text, recursing into aggregations. An aggregation becomes "[" + each
	 * child but the last formatted with and.separated or or.separated, chosen by isAnd, + the last
	 * child + "]". Type tests show the asset type name, falling back to the type URI when the type
	 * is not found; category tests show the node descriptor URI. Any other test kind gives null.
	 */
	private String getRoleTestString(AbstractRoleTest roleTest) {
		if (roleTest instanceof AggregationTest) {
			AggregationTest at = (AggregationTest) roleTest;
			EList tests = at.getTests();
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			int count = 0;
			// count marks the last child so no separator follows it; an AND of a type test and a
			// category test yields "[" + format(and.separated, typeText) + categoryText + "]", and
			// an empty aggregation gives "[]".
			for (Object object : tests) {
				count++;
				if(count < tests.size())
				{
					if(at.isAnd())
					{
						sb.append(MessageFormat.format(WebMessages.getString("and.separated"), getRoleTestString((AbstractRoleTest) object)));
					}
					else
					{
						sb.append(MessageFormat.format(WebMessages.getString("or.separated"), getRoleTestString((AbstractRoleTest) object)));
					}
				}
				else
				{
					sb.append(getRoleTestString((AbstractRoleTest) object));
				}
			}
			sb.append("]");
			return sb.toString();
		} else if (roleTest instanceof AssetTypeTest) {
			AssetTypeTest att = (AssetTypeTest) roleTest;
			try {
				AssetType assetType = AssetTypeManager.getInstance().getAssetType(att.getTypeURI());
				if (att.isNot())
					return MessageFormat.format(WebMessages.getString("capability.condition.nottype"), assetType.getName());
				else
					return MessageFormat.format(WebMessages.getString("capability.condition.type"), assetType.getName());
			} catch (IRepositoryAccess.AssetTypeNotFoundException e) {
				if (att.isNot())
					return MessageFormat.format(WebMessages.getString("capability.condition.nottype"), att.getTypeURI());
				else
					return MessageFormat.format(WebMessages.getString("capability.condition.type"), att.getTypeURI());
			}
		} else if (roleTest instanceof ClassificationTest) {
			ClassificationTest ct = (ClassificationTest) roleTest;
			if (ct.isNot())
				return MessageFormat.format(WebMessages.getString("capability.condition.notcategory"), ct.getNodeDescriptorURI());
			else
				return MessageFormat.format(WebMessages.getString("capability.condition.category"), ct.getNodeDescriptorURI());
		} else {
			return null;
		}
	}

	/**
	 * Adds a lifecycle manager source to the common map for each review board member, user or
	 * group, that passes the filter. Every community role of the review board kind becomes a
	 * capability with all its valid entitlements; no override is applied here, since overrides
	 * belong to individual states and the common map feeds all of them.
	 */
	private void populateLifecycleManagers(Lifecycle lifecycle, ResourceGroup community, UserOrUsergroupEntry filter, Map<String, String> userIdToUGroupIdMap ,Map<String, PermissionSummarySection.UserOrGroupPermissionEntry> map) {
		Set<Authorization> reviewBoardMembers = lifecycle.getReviewBoardMembers();
		SecurityManager sm = SecurityManager.getManager();
		if (reviewBoardMembers != null) {
			for (Authorization authorization : reviewBoardMembers) {
				String userId = authorization.isSetUser() ? JAXBLinksUtil.getUserIdentifier(authorization.getUser().getHref()) : null;
				String userGroupdId = authorization.isSetUserGroup() ? JAXBLinksUtil.getUserGroupIdentifier(authorization.getUserGroup().getHref()) : null;
				String userMapKey = authorization.isSetUser() ? getMapKey(userId, false) : getMapKey(userGroupdId, true);
				PermissionSummarySection.UserOrGroupPermissionEntry entry = map.get(userMapKey);

				if (entry == null) {
					if (authorization.isSetUser()) {
						String imageURL = SERVER_PATH + RAMImageRegistry.getImagePath(0);
						String imageHoverText = RAMImageRegistry.getImageHoverText(0);
						entry = new PermissionsSummaryWrapper.PermissionSummarySection.UserOrGroupPermissionEntry(
								authorization.getUser().getTitle().toString(), userId, false, null,
								imageURL);
						entry.setUserImageHoverText(imageHoverText);
					} else {
						String imageURL = SERVER_PATH + RAMImageRegistry.getImagePath(30);
						String url = getUserGroupURL(userGroupdId, community.getId());
						entry = new PermissionsSummaryWrapper.PermissionSummarySection.UserOrGroupPermissionEntry(
								authorization.getUserGroup().getTitle().toString(), userGroupdId, true, url,
								imageURL);
						entry.setUserImageHoverText(RAMImageRegistry.getImageHoverText(30));
					}
				}
				
				if(isRemoved(entry, filter, userIdToUGroupIdMap))
					continue;
				
				map.put(userMapKey, entry);
				PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource source = new PermissionsSummaryWrapper.PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource(
						WebMessages.getString("capabilitySource.LifecycleManager"));

				// Fetched again for each member although the result does not depend on the member.
				RepositoryRole[] roles = sm.getRoles(community);
				RepositoryRole[] lmRoles = getRolesOfKind(roles, AssetRelationshipKind.REVIEW_BOARD_LITERAL);

				if (lmRoles != null && lmRoles.length > 0) {
					for (int rc = 0; rc < lmRoles.length; rc++) {
						PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource.Capability capability = new PermissionsSummaryWrapper.PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource.Capability(
								lmRoles[rc].getName(), getRoleURL(lmRoles[rc].getId(), community.getId()), true);

						// Manager roles are never marked inherited; the group flag follows the
						// member's kind.
						int roleImageId = getRoleImageId(lmRoles[rc], false, authorization.isSetUserGroup());
						capability.setImageURL(RAMImageRegistry.getAbsoluteImagePath(roleImageId));
						capability.setImageURLHoverText(RAMImageRegistry.getImageHoverText(roleImageId));
						source.getCapabilities().add(capability);

						for (Entitlement entitlement : removeInvalidEntitlements(lmRoles[rc].getEntitlements())) {							
							capability.getEntitlements().add(entitlement.getName());
						}
					}
				}
				
				// Attached even when the community has no review board roles, in which case the
				// source adds no capabilities.
				entry.getCapabilitySources().add(source);
			}
		}
	}

	/**
	 * Adds explicit permission sources for users and groups the asset names directly. The
	 * relationship value picks the capability: 5 builds the read capability, 6 the download one, 9
	 * the permit one, each from its entitlement set filtered by the state's override as in the
	 * role path; any other value adds no source. The entry is stored in permissionsMap even when
	 * it ends up with no source.
	 */
	private void createExplicitPermissionEntries(IAsset iAsset, ResourceGroup community, Map<String, PermissionSummarySection.UserOrGroupPermissionEntry> permissionsMap, List<String> filterEntitlements, UserOrUsergroupEntry filter , Map<String, String> useridToUsergroupidMap) {
		Asset_sdo assetsdo = ((IInternalAsset) iAsset).getAssetSDO();

		List userrels = assetsdo.getUserRelationships();
		if (userrels != null) {
			for (Object object : userrels) {
				UserRelationship ur = (UserRelationship) object;
				String mapKey = getMapKey(ur.getUser().getUserid(), false);
				PermissionSummarySection.UserOrGroupPermissionEntry entry = permissionsMap.get(mapKey);
				// A new entry here uses the user's getName(), whereas the community role path uses
				// the locale-translated name.
				if (entry == null) {
					String imageURL = SERVER_PATH + RAMImageRegistry.getImagePath(0);
					entry = new PermissionsSummaryWrapper.PermissionSummarySection.UserOrGroupPermissionEntry(
							ur.getUser().getName(), ur.getUser().getUserid(), false, null, imageURL);
					entry.setUserImageHoverText(RAMImageRegistry.getImageHoverText(0));
				}
				
				if(isRemoved(entry, filter, useridToUsergroupidMap))
					continue;

				permissionsMap.put(mapKey, entry);

				PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource source = new PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource(WebMessages.getString("capabilitySource.explicitPermissions"));
				switch (ur.getRelationship().getValue()) {
				case 5:
					PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource.Capability capability = new PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource.Capability(WebMessages.getString("capability.allowRead"),null,false);
					capability.setFilterEntitlements(filterEntitlements);
					capability.setImageURL(RAMImageRegistry.getAbsoluteImagePath(3));
					capability.setImageURLHoverText(RAMImageRegistry.getImageHoverText(3));
					for (Entitlement entitlement : removeInvalidEntitlements(Entitlement.getReadEntitlements())) {
						String entitlementName = entitlement.getName();
						if (filterEntitlements.contains(entitlementName)) {
							capability.setModified(true);
							source.setModified(true);
							String hoverText = WebMessages.getString(("modified_permissions_title"));
							capability.setModifiedHoverText(hoverText);
							source.setModifiedHoverText(hoverText);
						} else {
							capability.getEntitlements().add(entitlementName);
						}
					}	
					if(capability.getEntitlements().size()>0)
						source.getCapabilities().add(capability);
					break;
				case 6:
					capability = new PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource.Capability(WebMessages.getString("capability.allowDownload"),null,false);
					capability.setFilterEntitlements(filterEntitlements);
					capability.setImageURL(RAMImageRegistry.getAbsoluteImagePath(3));
					capability.setImageURLHoverText(RAMImageRegistry.getImageHoverText(3));
					for (Entitlement entitlement : removeInvalidEntitlements(Entitlement.getDownloadEntitlements())) {
						String entitlementName = entitlement.getName();
						if (filterEntitlements.contains(entitlementName)) {
							capability.setModified(true);
							source.setModified(true);
							String hoverText = WebMessages.getString(("modified_permissions_title"));
							capability.setModifiedHoverText(hoverText);
							source.setModifiedHoverText(hoverText);
						} else {
							capability.getEntitlements().add(entitlementName);
						}
					}	
					if(capability.getEntitlements().size()>0)
						source.getCapabilities().add(capability);
					break;
				case 9:
					capability = new PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource.Capability(WebMessages.getString("capability.allowPermit"),null,false);
					capability.setFilterEntitlements(filterEntitlements);
					capability.setImageURL(RAMImageRegistry.getAbsoluteImagePath(3));
					capability.setImageURLHoverText(RAMImageRegistry.getImageHoverText(3));
					for (Entitlement entitlement : removeInvalidEntitlements(Entitlement.getPermissionEntitlements())) {
						String entitlementName = entitlement.getName();
						if (filterEntitlements.contains(entitlementName)) {
							capability.setModified(true);
							source.setModified(true);
							String hoverText = WebMessages.getString(("modified_permissions_title"));
							capability.setModifiedHoverText(hoverText);
							source.setModifiedHoverText(hoverText);
						} else {
							capability.getEntitlements().add(entitlementName);
						}
					}	
					if(capability.getEntitlements().size()>0)
						source.getCapabilities().add(capability);
					break;
				}
				
				// An empty source is not attached, so an unhandled relationship value leaves the
				// entry's sources unchanged.
				if(source.getCapabilities().size()>0)
					entry.getCapabilitySources().add(source);
			}
		}

		// Group grants repeat the user steps, keyed by the group id taken from the relationship.
		List userGroupRels = assetsdo.getUserGroupRelationships();
		if (userGroupRels != null) {
			for (Object object : userGroupRels) {
				UserGroupRelationship ur = (UserGroupRelationship) object;
				String userGroupIdentifier = Integer.toString(ur.getUserGroupId());
				String mapKey = getMapKey(userGroupIdentifier, true);
				PermissionSummarySection.UserOrGroupPermissionEntry entry = permissionsMap.get(mapKey);
				if (entry == null) {
					String url = getUserGroupURL(userGroupIdentifier, community.getId());
					String imagePath = SERVER_PATH + RAMImageRegistry.getImagePath(30);
					entry = new PermissionsSummaryWrapper.PermissionSummarySection.UserOrGroupPermissionEntry(
							ur.getUsergroup().getName(), userGroupIdentifier, true, url, imagePath);
					entry.setUserImageHoverText(RAMImageRegistry.getImageHoverText(30));
				}
				if(isRemoved(entry, filter, useridToUsergroupidMap))
					continue;

				permissionsMap.put(mapKey, entry);

				PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource source = new PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource(WebMessages.getString("capabilitySource.explicitPermissions"));
				switch (ur.getRelationship().getValue()) {
				case 5:
					PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource.Capability capability = new PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource.Capability(WebMessages.getString("capability.allowRead"),null,false);
					capability.setFilterEntitlements(filterEntitlements);
					capability.setImageURL(RAMImageRegistry.getAbsoluteImagePath(3));
					capability.setImageURLHoverText(RAMImageRegistry.getImageHoverText(3));
					for (Entitlement entitlement : removeInvalidEntitlements(Entitlement.getReadEntitlements())) {
						String entitlementName = entitlement.getName();
						if (filterEntitlements.contains(entitlementName)) {
							capability.setModified(true);
							source.setModified(true);
							String hoverText = WebMessages.getString(("modified_permissions_title"));
							capability.setModifiedHoverText(hoverText);
							source.setModifiedHoverText(hoverText);
						} else {
							capability.getEntitlements().add(entitlementName);
						}
					}	
					if(capability.getEntitlements().size()>0)
						source.getCapabilities().add(capability);
					break;
				case 6:
					capability = new PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource.Capability(WebMessages.getString("capability.allowDownload"),null,false);
					capability.setFilterEntitlements(filterEntitlements);
					capability.setImageURL(RAMImageRegistry.getAbsoluteImagePath(3));
					capability.setImageURLHoverText(RAMImageRegistry.getImageHoverText(3));
					for (Entitlement entitlement : removeInvalidEntitlements(Entitlement.getDownloadEntitlements())) {
						String entitlementName = entitlement.getName();
						if (filterEntitlements.contains(entitlementName)) {
							capability.setModified(true);
							source.setModified(true);
							String hoverText = WebMessages.getString(("modified_permissions_title"));
							capability.setModifiedHoverText(hoverText);
							source.setModifiedHoverText(hoverText);
						} else {
							capability.getEntitlements().add(entitlementName);
						}
					}	
					if(capability.getEntitlements().size()>0)
						source.getCapabilities().add(capability);
					break;
				case 9:
					capability = new PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource.Capability(WebMessages.getString("capability.allowPermit"),null,false);
					capability.setFilterEntitlements(filterEntitlements);
					capability.setImageURL(RAMImageRegistry.getAbsoluteImagePath(3));
					capability.setImageURLHoverText(RAMImageRegistry.getImageHoverText(3));
					for (Entitlement entitlement : removeInvalidEntitlements(Entitlement.getPermissionEntitlements())) {
						String entitlementName = entitlement.getName();
						if (filterEntitlements.contains(entitlementName)) {
							capability.setModified(true);
							source.setModified(true);
							String hoverText = WebMessages.getString(("modified_permissions_title"));
							capability.setModifiedHoverText(hoverText);
							source.setModifiedHoverText(hoverText);
						} else {
							capability.getEntitlements().add(entitlementName);
						}
					}	
					if(capability.getEntitlements().size()>0)
						source.getCapabilities().add(capability);
					break;
				}
				
				if(source.getCapabilities().size()>0)
					entry.getCapabilitySources().add(source);
			}
		}
	}

	/**
	 * Replacing the list discards the sections the constructor built.
	 */
	public void setSections(List<PermissionSummarySection> sections) {
		this.sections = sections;
	}

	public List<PermissionSummarySection> getSections() {
		return sections;
	}

	/**
	 * Adds an asset owners source to the common map for each owner that passes the filter, with
	 * one capability per community role of the owner kind. Entitlements withheld under the
	 * lifecycle's owner restriction mark the capability and source as modified instead of being
	 * listed.
	 */
	private void populateOwners(IAsset asset, Lifecycle lifecycle, ResourceGroup community, UserOrUsergroupEntry filter , Map<String, String> userIdToUGroupIdMap , Map<String, PermissionSummarySection.UserOrGroupPermissionEntry> map) {
		IUserInformation[] owners = asset.getOwners();
		SecurityManager sm = SecurityManager.getManager();
		if (owners != null) {
			for (int oc = 0; oc < owners.length; oc++) {
				// Owners are always keyed as users.
				String userMapKey = getMapKey(owners[oc].getUid(), false);
				
				PermissionSummarySection.UserOrGroupPermissionEntry entry = map.get(userMapKey);

				if (entry == null) {
					String imageURL = SERVER_PATH + RAMImageRegistry.getImagePath(0);
					String imageHoverText = RAMImageRegistry.getImageHoverText(0);
					entry = new PermissionsSummaryWrapper.PermissionSummarySection.UserOrGroupPermissionEntry(
							owners[oc].getName(), owners[oc].getUid(), false, null, imageURL);
					entry.setUserImageHoverText(imageHoverText);
				}
				
				if(isRemoved(entry, filter, userIdToUGroupIdMap))
					continue;
				
				PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource source = new PermissionsSummaryWrapper.PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource(
						WebMessages.getString("capabilitySource.assetOwners"));

				map.put(userMapKey, entry);

				// Fetched again for each owner, as in populateLifecycleManagers.
				RepositoryRole[] roles = sm.getRoles(community);
				RepositoryRole[] lmRoles = getRolesOfKind(roles, AssetRelationshipKind.OWNER_LITERAL);

				if (lmRoles != null && lmRoles.length > 0) {
					for (int rc = 0; rc < lmRoles.length; rc++) {
						PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource.Capability capability = new PermissionsSummaryWrapper.PermissionSummarySection.UserOrGroupPermissionEntry.CapabilitySource.Capability(
								lmRoles[rc].getName(), getRoleURL(lmRoles[rc].getId(), community.getId()), true);

						// Owner roles are never marked inherited nor treated as group roles when
						// choosing the image.
						int roleImageId = getRoleImageId(lmRoles[rc], false, false);
						capability.setImageURL(RAMImageRegistry.getAbsoluteImagePath(roleImageId));
						capability.setImageURLHoverText(RAMImageRegistry.getImageHoverText(roleImageId));
						source.getCapabilities().add(capability);

						for (Entitlement entitlement : removeInvalidEntitlements(lmRoles[rc].getEntitlements())) {
							// entitlement values 9 and 18 are withheld from owners when the lifecycle restricts owners as managers
							boolean restrictedLifeCycleManagers = ((9 == entitlement.getValue())
									|| (18 == entitlement.getValue())) && lifecycle != null && (lifecycle.getRestrictOwnerAsManagers() != null)
									&& lifecycle.getRestrictOwnerAsManagers().getValue();
							if (!restrictedLifeCycleManagers) {
								capability.getEntitlements().add(entitlement.getName());
							} else {
								String hoverText = WebMessages.getString(("modified_permissions_life_cycle_managers"));
								capability.setModifiedHoverText(hoverText);
								source.setModifiedHoverText(hoverText);
								capability.setModified(true);
								source.setModified(true);
							}
						}
					}
				}
				
				// Attached even when the community has no owner-kind roles, in which case it
				// contributes no capabilities.
				entry.getCapabilitySources().add(source);
			}
		}
	}
}
