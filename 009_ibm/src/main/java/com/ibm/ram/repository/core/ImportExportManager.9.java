package com.ibm.ram.repository.core;

import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.GroupUserRole;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ReposRoleEntitlement;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.ReviewProcess;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.security.SecurityManager.InvalidCommunityParameters;

import commonj.sdo.DataObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Imports and exports repository data.
 */
@SuppressWarnings("nls")
public class ImportExportManager {
	private Map<String, String> fClassifSchemaURIMap = new HashMap<String, String>();
	private Map<String, String> fAssetTypeURIMap = new HashMap<String, String>();
	private Map<Integer, Integer> fResouceGroupIdMap = new HashMap<Integer, Integer>();
	
	private static String REVIEWERS_KEY = null;
	private static String REVIEWBOARD_KEY = null;
	private static String NAME_KEY = null;
	private static String CONDITION_CLASSIFICATION_KEY = null;
	private static String CONDITION_ASSET_TYPE_KEY = null;

	/** logger */
	protected static Logger LOGGER = Logger.getLogger(ImportExportManager.class);
	
	private void importResourceGroups(RAMDataRoot root, ImportInput input) {
		if (input.getCommunities().length == 0) {
			return;
		}
		List<RepositoryRole> anongurs = new ArrayList<RepositoryRole>();
		List<RepositoryRole> reggurs = new ArrayList<RepositoryRole>();
		
		List<ResourceGroup> rgList = root.getResourceGroups();
		ImportInput.CommunityImport[] importCommuns = input.getCommunities();
		for (int i = 0; i < importCommuns.length; i++) {
			ImportInput.CommunityImport ci = importCommuns[i];
			ResourceGroup nextRg = (ResourceGroup)rgList.get(ci.getRAMModelXMIOffset());
			// Only an existing group with replace flag 0 is updated in place. In every other case
			// the group is created anew.
			ResourceGroup repRg = 
				ci.isExists() && ci.getReplaceFlag() == 0 ? 
					getResourceGroupById(ci.getExistingId(), true) : null;
			boolean addit = true;
			// See if the name has any of the reserved characters, if so, remove them
			
			nextRg.setName(removeLuceneChars(nextRg.getName()));
			
			if (repRg != null) {
				// We have a replace existing or a duplicate.  Either way the meat is the same.
				fResouceGroupIdMap.put(nextRg.getId(), repRg.getId());
				boolean changed = false;
				if (!nextRg.getName().equals(repRg.getName())) {
					int cnt = 1;
					String newName = nextRg.getName();
					// Suffixes are always added to the original name, so if "Dev" and "Dev 1"
					// exist the result is "Dev 2".
					while (getResourceGroupByName(newName, false) != null) {
						newName = nextRg.getName() + " " + cnt++;
					}
					repRg.setName(newName);
					changed = true;
				}
				if (!Utilities.objectsEqual(repRg.getDescription(), nextRg.getDescription())) {
					repRg.setDescription(nextRg.getDescription());
					changed = true;
				}
				// The group is written back only when its name or description differs.
				if (changed) {
					try {
						SecurityManager.getManager().modifyGroup(getUser(), repRg);
						if (LOGGER.isInfoEnabled()) {
							LOGGER.info("Resource group " + repRg.getName() + " updated");
						}
					} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
						LOGGER.warn("Shouldn't occur", e);
					} catch (InvalidCommunityParameters e) {
						LOGGER.warn("Shouldn't occur", e);
					}
				}
				addit = false;
			}
			if (addit) {
				// Group id 0 is skipped only when creating. It never enters the id map, so its
				// review processes are not imported either.
				if (nextRg.getId() == 0) {
					if(LOGGER.isInfoEnabled()) {
						LOGGER.info("Incoming resource group was a Repository Group (i.e. group id=0). This is a special group. When not in replace mode this group cannot be imported.");
					}
					continue;
				}
				int cnt = 1;
				String newName = nextRg.getName();
				while (getResourceGroupByName(newName, false) != null) {
					newName = nextRg.getName() + " " + cnt++;
				}
				nextRg.setName(newName);
				try {
					repRg = SecurityManager.getManager().createGroup(getUser(), nextRg.getName(), nextRg.getDescription(), null);
				} catch (InvalidCommunityParameters e) {
					LOGGER.warn("Shouldn't occur", e);
				}
				if (LOGGER.isInfoEnabled()){
					LOGGER.info("Imported resource group " + nextRg.getName() + " into repository.");
				}
				int groupId = repRg.getId();
				fResouceGroupIdMap.put(nextRg.getId(), groupId);

				addResourceGroupToListByName(repRg);
			}
			
			// Successfully added or we are not overwriring, so move on to the roles.
			
			List importRoles = nextRg.getRepositoryRoles();
			for (Iterator iter = importRoles.iterator(); iter.hasNext();) {
				RepositoryRole newRole = (RepositoryRole)iter.next();
				// Admin and fixed roles already exist in the target group, so only their anonymous
				// and registered user grants are collected.
				if(newRole.isAdmin() || newRole.isFixed()) {
					//if it's just the admin role, group created automatically with admin as a group
					//user, so we don't need to try importing this one.
					//so if the current one or the fixed 1 here, they all exist. Only need to update if not fixed.
					RepositoryRole dbRole = newRole.isAdmin() ? SecurityManager.getManager().getAdminRole(repRg) : getRoleOfGroupByName(newRole.getName(), repRg);
					if (dbRole != null) {
						processGurs(newRole.getGroupUserRoles(), dbRole, anongurs, reggurs);
					}
					continue;
				}
				RepositoryRole currentRole = getRoleOfGroupByName(newRole.getName(), repRg);
				resolveRoleTest(newRole.getRoleTest());
				// Resolve all entitlements
				for (Iterator entitleItr = newRole.getReposRoleEntitlement().iterator(); entitleItr.hasNext(); ) {
					ReposRoleEntitlement entitlement = (ReposRoleEntitlement)entitleItr.next();
					// Unused entitlements are dropped here, through the iterator, so the arrays
					// built below carry only used entitlements.
					if (!Entitlement.isUsed(entitlement.getEntitlement())) {
						entitleItr.remove();
						((DataObject)entitlement).delete();
					}
				}
				boolean addRole = true;
				// Only a plain role with the same name is overwritten; a name clash with an admin
				// or fixed role leads to a new, renamed role.
				if (currentRole != null && (!currentRole.isAdmin()) && (!currentRole.isFixed())) {					
					currentRole.setName(newRole.getName());
					currentRole.setDescription(newRole.getDescription());
					currentRole.setRoleTest(newRole.getRoleTest());
					Entitlement[] entitlements = new Entitlement[newRole.getReposRoleEntitlement().size()];
					for (int j = 0; j < entitlements.length; j++) {
						entitlements[j] = (Entitlement)((ReposRoleEntitlement)newRole.getReposRoleEntitlement().get(j)).getEntitlement();
					}
					SecurityManager.getManager().updateRole(getUser(), currentRole, entitlements, true);
					processGurs(newRole.getGroupUserRoles(), currentRole, anongurs, reggurs);
					if (LOGGER.isInfoEnabled()) {
						LOGGER.info("Role " + currentRole.getName() + " updated");
					}
					addRole = false;
				}
				if (addRole) {
					int cnt = 1;
					String newName = newRole.getName();
					while (getRoleOfGroupByName(newName, repRg) != null) {
						// Same scheme as for groups but with parentheses, e.g. "Tester (1)".
						newName = newRole.getName() + " (" + cnt++ + ")";
					}
					newRole.setName(newName);
					Entitlement[] entitlements = new Entitlement[newRole.getReposRoleEntitlement().size()];
					for (int j = 0; j < entitlements.length; j++) {
						entitlements[j] = (Entitlement)((ReposRoleEntitlement)newRole.getReposRoleEntitlement().get(j)).getEntitlement();
					}
					// Clear the id so the role is stored as a new one
					newRole.setId(-1);
					// Removing through the iterator keeps the loop over the imported roles valid
					// while the role object moves to the repository group.
					iter.remove();						
					repRg.getRepositoryRoles().add(newRole);
					SecurityManager.getManager().updateRole(getUser(), newRole, entitlements, true);
					processGurs(newRole.getGroupUserRoles(), newRole, anongurs, reggurs);
					if (LOGGER.isInfoEnabled()) {
						LOGGER.info("Role " + newRole.getName() + " created");
					}
				}
			}
			
		}
		
		// Grants are gathered across all groups so each special user gets a single addGroupRoles
		// call.
		if (!anongurs.isEmpty()) {
			SecurityManager.getManager().getUser("ram.anyuser")
					.addGroupRoles(getUser(), (RepositoryRole[])anongurs.toArray(new RepositoryRole[anongurs.size()]));		
		}

		if (!reggurs.isEmpty()) {
			SecurityManager.getManager().getUser("ram.registereduser")
					.addGroupRoles(getUser(), (RepositoryRole[])reggurs.toArray(new RepositoryRole[reggurs.size()]));		
		}		
	}
	
	/**
	 * Scans from the end so a deletion never shifts a character still to be checked; for example
	 * "a+b(c)" becomes "abc". Strings without a special character come back unchanged.
	 */
	private String removeLuceneChars(String str) {
		if (SearchUtil.hasSpecialCharacter(str)) {
			StringBuilder sb = new StringBuilder(str);
			for (int j = sb.length() - 1; j >= 0; j--) {
				if ("+-&|!(){}[]^\"~*?:\\".indexOf(sb.charAt(j)) != -1) {
					sb.deleteCharAt(j);
				}
			}
			return sb.toString();
		}
		return str;
	}
	
	/**
	 * Only user ids 0 and 1 are collected and all others are ignored. A role is added once per
	 * matching entry, so duplicates are possible.
	 */
	private void processGurs(List<GroupUserRole> gurs, RepositoryRole newrole,
			List<RepositoryRole> anonGurs, List<RepositoryRole> regGurs) {
		if (!gurs.isEmpty()) {
			for (GroupUserRole gur : gurs) {
				if (gur.getUserId() == 0) {
					// Anonymous user
					anonGurs.add(newrole);
				}
				else if (gur.getUserId() == 1) { 
					regGurs.add(newrole);
				}
			}
		}

	}

	private void importReviewProcesses(RAMDataRoot droot, ImportInput input) {
		if (input.getReviews().length == 0) {
			return;
		}
		ImportInput.ReviewImport[] reviewImports = input.getReviews();
		List<ReviewProcess> rpList = droot.getReviewProcesses();
		RAMDataRoot ramroot = null;
		// The group's review root is reloaded only when the group changes, so consecutive reviews
		// for one group share and extend the same root. -1 forces a load on the first group.
		int prevGroupId = -1;
		for (int i = 0; i < reviewImports.length; i++) {
			ImportInput.ReviewImport ri = reviewImports[i];
			ReviewProcess nextrp = (ReviewProcess)rpList.get(ri.getRAMModelXMIOffset());
			ResourceGroup group = nextrp.getResourceGroup();
			group = getResourceGroupById(fResouceGroupIdMap.get(group.getId()),false);
			if (group != null) {
				if (prevGroupId != group.getId()) {
					ramroot = getRAMAccess().getReviewProcesses(group);
					prevGroupId = group.getId();
				}
				String infoxml = nextrp.getReviewInfoXML();
				HashMap infomap = com.ibm.ram.repository.review.Utilities.decodeXML(infoxml);
				String newReviewName = (String)infomap.get(NAME_KEY);
				List<String> classifURIList = (List<String>)infomap.get(CONDITION_CLASSIFICATION_KEY);
				if (classifURIList != null) {
					for (int j = 0; j < classifURIList.size(); j++) {
						String nodeURI = classifURIList.get(j);
						// The schema part before "#" is remapped and the fragment is kept; with
						// "classif/a" mapped to "classif/b", "classif/a#n1" becomes
						// "classif/b#n1".
						if (nodeURI.startsWith("classif/")) {
							int index = nodeURI.indexOf("#");
							String schemaURI = nodeURI.substring(0, index);
							String newcsURI = fClassifSchemaURIMap.get(schemaURI);
							if (newcsURI == null || newcsURI.equals(schemaURI)) {
								// Keep the old schema URI
							}
							else {
								String newnodeURI = newcsURI + nodeURI.substring(index);
								classifURIList.set(j, newnodeURI);
							}
						}
					}
				}
				String atypeURI = (String)infomap.get(CONDITION_ASSET_TYPE_KEY);
				if (atypeURI != null) {
					String newTypeURI = fAssetTypeURIMap.get(atypeURI);
					if (newTypeURI != null) {
						infomap.put(CONDITION_ASSET_TYPE_KEY, newTypeURI);
					}
				}

				ReviewProcess currentRev = null;
				HashMap currentRevInfoMap = null;
				
				// The existing process is matched by id within the target group's review root.
				if (ri.isExists() && ri.getReplaceFlag() == 0) {
					for (Iterator<ReviewProcess> iter = ramroot.getReviewProcesses().iterator(); iter.hasNext();) {
						ReviewProcess rev = iter.next();
						if (rev.getId() == ri.getExistingId()) {
							currentRev = rev;
							currentRevInfoMap = com.ibm.ram.repository.review.Utilities.decodeXML(currentRev.getReviewInfoXML());
							break;
						}
					}
				}

				
				boolean addit = true;
				if (currentRev != null) {
					// On replace, the existing process keeps its own reviewers and review board
					// instead of the imported ones. Reviewers are removed if the existing process
					// has none, but an imported board is kept.
					if (REVIEWERS_KEY != null) {
						if (currentRevInfoMap.containsKey(REVIEWERS_KEY)) {
							infomap.put(REVIEWERS_KEY, currentRevInfoMap.get(REVIEWERS_KEY));
						}
						else {
							infomap.remove(REVIEWERS_KEY);
						}
					}
					if (REVIEWBOARD_KEY != null) {
						if (currentRevInfoMap.containsKey(REVIEWBOARD_KEY)) {
							infomap.put(REVIEWBOARD_KEY, currentRevInfoMap.get(REVIEWBOARD_KEY));
						}
					}
					currentRev.setReviewInfoXML(com.ibm.ram.repository.review.Utilities.encodeToString(infomap));
					getRAMAccess().applyReviewProcessChanges(ramroot);
					if (LOGGER.isInfoEnabled()) {
						LOGGER.info("Review process " + newReviewName + " updated");
					}
					addit = false;
				}

				if (addit) {
					// The order is computed against the processes already in the group, before the
					// new one is added.
					double order = getProcessOrder(nextrp, ramroot.getReviewProcesses());
					ReviewProcess rev = SDOFactory.eINSTANCE.createReviewProcess();
					rev.setResourceGroup(group);
					rev.setOrder(order);
					rev.setReviewInfoXML(com.ibm.ram.repository.review.Utilities.encodeToString(infomap));
					ramroot.getReviewProcesses().add(rev);
					getRAMAccess().applyReviewProcessChanges(ramroot);
					if (LOGGER.isInfoEnabled()){
						LOGGER.info("Imported review process " + newReviewName + " into repository.");
					}
				}
			}
		}
	}
	
	private Attribute getAttributeByName(String attribName, List<Attribute> attribs) {
		for (int i = 0; i < attribs.size(); i++) {
			Attribute attrib = attribs.get(i);
			// Names match ignoring case, while URIs below must match exactly.
			if (attrib.getName().equalsIgnoreCase(attribName)) {
				return attrib;
			}
		}
		return null;
	}
	
	private Attribute getAttributeByURI(String attribURI, List<Attribute> attribs) {
		for (int i = 0; i < attribs.size(); i++) {
			Attribute attrib = attribs.get(i);
			if (attrib.getUriString().equals(attribURI)) {
				return attrib;
			}
		}
		return null;		
	}
	
	/**
	 * Cache first; a type fetched from the repository is added to the cache.
	 */
	private AssetType getAssetTypeByURI(String uri) {
		for (int i = 0; i < types.size(); i++) {
			AssetType type = types.get(i);
			if (Utilities.objectsEqual(uri, type.getURI())) {
				return type;
			}
		}
		try {
			AssetType type = AssetTypeManager.getInstance().getAssetType(uri);
			types.add(type);
			return type;
		}
		catch (IRepositoryAccess.AssetTypeNotFoundException e) {
			return null;
		}
	}
	
	private AssetType getAssetTypeById(int id) {
		for (int i = 0; i < types.size(); i++) {
			AssetType type = types.get(i);
			if (type.getId() == id) {
				return type;
			}
		}
		try {
			AssetType type = AssetTypeManager.getInstance().getAssetType(id);
			types.add(type);
			return type;
		}
		catch (IRepositoryAccess.AssetTypeNotFoundException e) {
			return null;
		}
	}

	private List<AssetType> types = new ArrayList<AssetType>();
	/**
	 * A cached type with a null URI is a placeholder for a name the repository lacks. Once one is
	 * cached, the lookup returns null without asking the repository again.
	 */
	private AssetType getAssetTypeByName(String name) {
		boolean founddummy = false;
		for (int i = 0; i < types.size(); i++) {
			AssetType type = types.get(i);
			if (type.getName().equalsIgnoreCase(name)) {
				if (type.getURI() != null) {
					return type;
				}
				founddummy = true;
			}
		}
		if (!founddummy) {
			try {
				List<AssetType> namedTypes = AssetTypeManager.getInstance().getAssetTypesByName(name);
				types.addAll(namedTypes);
				return namedTypes.get(0);
			}
			catch (IRepositoryAccess.AssetTypeNotFoundException e) {
				AssetType dummy = SDOFactory.eINSTANCE.createAssetType();
				dummy.setName(name);
				types.add(dummy);
			}
		}
		return null;
	}
	
	/**
	 * A placeholder with the same name is replaced by the real type; otherwise the type is
	 * appended.
	 */
	private void addTypeToListByName(AssetType newType) {
		for (int i = 0; i < types.size(); i++) {
			AssetType type = types.get(i);
			if (Utilities.objectsEqual(type.getName(), newType.getName()) && type.getURI() == null) {
				types.set(i, newType);
				return;
			}
		}
		types.add(newType);
	}
	
	private List<Attribute> getCurrentAttribs() {
		AssetTypeManager tmanager = AssetTypeManager.getInstance();
		// Copied into an ArrayList because the list from Arrays.asList has a fixed size.
		List<Attribute> currentAttribs = new ArrayList<Attribute>((Collection) Arrays.asList(tmanager.getAttributes()));
		return currentAttribs;
	}
}
