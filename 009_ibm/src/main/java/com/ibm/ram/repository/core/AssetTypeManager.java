package com.ibm.ram.repository.core;

import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.emf.AssetTypeConfiguration;
import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.common.emf.AttributeConstraint;
import com.ibm.ram.common.emf.AttributeGrouping;
import com.ibm.ram.common.emf.AttributeRestricted;
import com.ibm.ram.common.emf.AttributeSetting;
import com.ibm.ram.common.emf.AttributeUnrestricted;
import com.ibm.ram.common.emf.CategoryGrouping;
import com.ibm.ram.common.emf.ClassificationSchemaShare;
import com.ibm.ram.common.emf.ConstraintGrouping;
import com.ibm.ram.common.emf.EMFFactory;
import com.ibm.ram.common.emf.EMFPackage;
import com.ibm.ram.common.emf.RelationshipConstraint;
import com.ibm.ram.common.emf.RelationshipGrouping;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.Descriptor;
import com.ibm.ram.defaultprofile.FreeFormDescriptor;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetTypeNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.ChangedStringLibraryEntry;
import com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.EntryAlreadyExistsException;
import com.ibm.ram.repository.core.IRepositoryAccess.LibraryAsset;
import com.ibm.ram.repository.core.IRepositoryAccess.RepositoryException;
import com.ibm.ram.repository.core.sdo.AddToRootSwitch;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.RAMEntitlementException;

import commonj.sdo.DataObject;

import java.io.FileNotFoundException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMIResource;
import org.eclipse.emf.ecore.xmi.XMLResource;

/**
 * The manager class for the AssetType.
 */
public class AssetTypeManager {

	/**
	 * The Asset type manager log4j logger.
	 */
	public static Logger LOGGER = Logger.getLogger(AssetTypeManager.class);

	/**
	 * Hold our singleton instance of the AssetTypeManager.
	 */
	private static AssetTypeManager INSTANCE = new AssetTypeManager();

	/**
	 * @return the singleton instance.
	 */
	public static AssetTypeManager getInstance() {
		return INSTANCE;
	}

	/**
	 * The repository is looked up on every call, so the manager follows whatever FACTORY currently
	 * returns.
	 */
	private IRepositoryAccess getRepo() {
		return IRepositoryAccess.FACTORY.getInstance();
	}

	/**
	 * @param assetType
	 *            the AssetType to check.
	 * @return True if the asset type is a system asset type.
	 */
	public static boolean isSystemType(AssetType assetType) {
		return isSystemTypeId(assetType.getId());
	}

	/**
	 * @param assetTypeId
	 *            the AssetType's id.
	 * @return True if the asset type is a system asset type.
	 */
	public static boolean isSystemTypeId(int assetTypeId) {
		// System types are hard-coded to the ids from 20 up to, but not including, 1000.
		return CoreUtilities.CAN_MODIFY_SYSTEM_STUFF ? false : 20 <= assetTypeId && assetTypeId < 1000;
	}

	/**
	 * These are pairs of {asset type id, community id}; a relationship is a system one only when
	 * both match.
	 */
	private static final int[][] SYSTEM_COMRELS = { { 21, 1 }, { 22, 1 } };

	public static final int ATTRIBUTE_INVALID = 0;

	public static final int ATTRIBUTE_GLOBAL = 1;

	public static final int ATTRIBUTE_ASSETTYPE = 2;

	public static final int ATTRIBUTE_ASSETTYPE_COMMUNITY = 3;

	/**
	 * @param comrel
	 *            the AssetType's relationship to a community.
	 * @return True if the asset type is a system asset type community
	 *         relationship.
	 */
	public static boolean isSystemType(AssetTypeCommunityRelationship comrel) {
		// This flag switches off every system check in this class, both for types and for
		// community relationships.
		if (CoreUtilities.CAN_MODIFY_SYSTEM_STUFF)
			return false;
		for (int i = 0; i < SYSTEM_COMRELS.length; i++)
			if (comrel.getAssetTypeId() == SYSTEM_COMRELS[i][0] && comrel.getCommunityId() == SYSTEM_COMRELS[i][1])
				return true;
		return false;
	}

	/**
	 * @return A list of all {@link AssetType}s.
	 */
	public List<AssetType> getAssetTypes() {
		return getRepo().getAssetTypes().getAssetTypes();
	}

	/**
	 * Get the AssetType definitions for the community.
	 * 
	 * @param community
	 *            The community to scope the AssetTypes by.
	 * @return the asset types for that community.
	 */
	public java.util.List<AssetType> getAssetTypes(ResourceGroup community) {
		return getRepo().getAssetTypes(community).getAssetTypes();
	}

	/**
	 * @param uri
	 *            the AssetType's uri
	 * @return the Asset Type with the matching <code>uri</code>.
	 * @throws IRepositoryAccess.AssetTypeNotFoundException
	 *             no asset type is found with the same uri.
	 */
	public AssetType getAssetType(String uri) throws AssetTypeNotFoundException {
		return getRepo().getAssetType(uri).getAssetTypes().get(0);
	}

	/**
	 * @param name
	 *            the user visible name of the Asset Type.
	 * @return the Asset Types with the matching name.
	 * @throws IRepositoryAccess.AssetTypeNotFoundException
	 *             no asset type is found with the same name.
	 */
	public java.util.List<AssetType> getAssetTypesByName(String name) throws AssetTypeNotFoundException {
		// The name is normalized the same way names are normalized when stored.
		return getRepo().getAssetTypesByName(Utilities.normalizeString(name)).getAssetTypes();
	}

	/**
	 * @param dbid
	 *            the AssetType's id
	 * @return the Asset Type with the matching <code>id</code>.
	 * @throws IRepositoryAccess.AssetTypeNotFoundException
	 *             no asset type is found with the same id.
	 */
	public AssetType getAssetType(int dbid) throws AssetTypeNotFoundException {
		return getRepo().getAssetType(dbid).getAssetTypes().get(0);
	}

	/**
	 * Check if a user has administrative access to the console group.
	 * 
	 * @param user
	 *            The authenticated user to check.
	 * @return true if the user is entitled.
	 */
	public boolean canView(IUser user) {
		return user.isEntitled(com.ibm.ram.repository.security.SecurityManager.getManager().getConsoleGroup(),
				Entitlement.ADMIN_LITERAL);
	}

	/**
	 * Check if a user has administrative access to a community.
	 * 
	 * @param user
	 *            the user to check.
	 * @param community
	 *            The community to check.
	 * @return true if the user is entitled.
	 */
	public boolean canView(IUser user, ResourceGroup community) {
		return user.isEntitled(community, Entitlement.ADMIN_LITERAL);
	}

	/**
	 * Assert that a user has administrative access to the console group.
	 * 
	 * @param user
	 *            the user to check.
	 * @throws RAMEntitlementException
	 *             if the user is not entitled.
	 */
	public void assertView(IUser user) {
		user.assertEntitled(com.ibm.ram.repository.security.SecurityManager.getManager().getConsoleGroup(),
				Entitlement.ADMIN_LITERAL);
	}

	/**
	 * Assert that a user has administrative access to a community.
	 * 
	 * @param user
	 *            the user to check
	 * @param community
	 *            the community to check.
	 * @throws RAMEntitlementException
	 *             if the user is not entitled.
	 */
	public void assertView(IUser user, ResourceGroup community) {
		user.assertEntitled(community, Entitlement.ADMIN_LITERAL);
	}

	/**
	 * @param user
	 *            the user to check.
	 * @return if the use is entitled to update asset types.
	 */
	public boolean canUpdate(IUser user) {
		// This only checks if the user has access to the console group. The access to a comrel
		// group will be checked seperately.
		return com.ibm.ram.repository.security.SecurityManager.getManager().isRepositoryReadOnly() ? false : user
				.isEntitled(com.ibm.ram.repository.security.SecurityManager.getManager().getConsoleGroup(),
						Entitlement.ADMIN_LITERAL);
	}

	/**
	 * @param user
	 *            the user to check.
	 * @return if the use is entitled to update asset types.
	 */
	public boolean canUpdate(IUser user, ResourceGroup community) {
		return com.ibm.ram.repository.security.SecurityManager.getManager().isRepositoryReadOnly() ? false : user
				.isEntitled(community, Entitlement.ADMIN_LITERAL);
	}

	/**
	 * Checks if the user is entitled to update the asset type. If not entitled,
	 * a {@link RAMEntitlementException} is thrown.
	 * 
	 * @param user
	 *            the user to check.
	 * @throws RAMEntitlementException
	 *             if the user is not entitled.
	 */
	public void assertUpdate(IUser user) {
		// This only checks if the user has access to the console group. The access to a comrel
		// group will be checked seperately.
		if (!canUpdate(user))
			throw new RAMEntitlementException(user, com.ibm.ram.repository.security.SecurityManager.getManager()
					.getConsoleGroup(), Entitlement.ADMIN_LITERAL);
	}

	/**
	 * Checks if the user is entitled to update the asset type. If not entitled,
	 * a {@link RAMEntitlementException} is thrown.
	 * 
	 * @param user
	 *            the user to check.
	 * @throws RAMEntitlementException
	 *             if the user is not entitled.
	 */
	public void assertUpdate(IUser user, ResourceGroup community) {
		if (!canUpdate(user, community))
			throw new RAMEntitlementException(user, community, Entitlement.ADMIN_LITERAL);
	}

	/**
	 * @param user
	 *            the user to check.
	 * @return if the use is entitled to create asset types.
	 */
	public boolean canCreate(IUser user) {
		// This only checks if the user has access to the console group. The access to a comrel
		// group will be checked seperately.
		return com.ibm.ram.repository.security.SecurityManager.getManager().isRepositoryReadOnly() ? false : user
				.isEntitled(com.ibm.ram.repository.security.SecurityManager.getManager().getConsoleGroup(),
						Entitlement.ADMIN_LITERAL);
	}

	/**
	 * @param user
	 *            the user to check.
	 * @return if the use is entitled to create asset types.
	 */
	public boolean canCreate(IUser user, ResourceGroup community) {
		return com.ibm.ram.repository.security.SecurityManager.getManager().isRepositoryReadOnly() ? false : user
				.isEntitled(community, Entitlement.ADMIN_LITERAL);
	}

	/**
	 * Checks if the user is entitled to create the asset type. If not entitled,
	 * a {@link RAMEntitlementException} is thrown.
	 * 
	 * @param user
	 *            the user to check.
	 * @throws RAMEntitlementException
	 *             if the user is not entitled.
	 */
	public void assertCreate(IUser user) {
		// This only checks if the user has access to the console group. The access to a comrel
		// group will be checked separately.
		if (!canCreate(user))
			throw new RAMEntitlementException(user, com.ibm.ram.repository.security.SecurityManager.getManager()
					.getConsoleGroup(), Entitlement.ADMIN_LITERAL);
	}

	/**
	 * Checks if the user is entitled to create the asset type. If not entitled,
	 * a {@link RAMEntitlementException} is thrown.
	 * 
	 * @param user
	 *            the user to check.
	 * @throws RAMEntitlementException
	 *             if the user is not entitled.
	 */
	public void assertCreate(IUser user, ResourceGroup community) {
		if (!canCreate(user, community))
			throw new RAMEntitlementException(user, community, Entitlement.ADMIN_LITERAL);
	}

	/**
	 * @param user
	 *            the user to check.
	 * @return if the use is entitled to delete asset types.
	 */
	public boolean canDelete(IUser user) {
		// Deletion, unlike create and update, does not consult the repository read-only flag.
		return user.isEntitled(com.ibm.ram.repository.security.SecurityManager.getManager().getConsoleGroup(),
				Entitlement.ADMIN_LITERAL);
	}

	/**
	 * @param user
	 *            the user to check.
	 * @return if the use is entitled to delete asset types.
	 */
	public boolean canDelete(IUser user, ResourceGroup community) {
		return user.isEntitled(community, Entitlement.ADMIN_LITERAL);
	}

	/**
	 * Checks if the user is entitled to delete asset types. If not entitled, a
	 * {@link RAMEntitlementException} is thrown.
	 * 
	 * @param user
	 *            the user to check.
	 * @throws RAMEntitlementException
	 *             if the user is not entitled.
	 */
	public void assertDelete(IUser user) {
		user.assertEntitled(com.ibm.ram.repository.security.SecurityManager.getManager().getConsoleGroup(),
				Entitlement.ADMIN_LITERAL);
	}

	/**
	 * Checks if the user is entitled to delete asset types. If not entitled, a
	 * {@link RAMEntitlementException} is thrown.
	 * 
	 * @param user
	 *            the user to check.
	 * @throws RAMEntitlementException
	 *             if the user is not entitled.
	 */
	public void assertDelete(IUser user, ResourceGroup community) {
		user.assertEntitled(community, Entitlement.ADMIN_LITERAL);
	}

	/**
	 * Add an {@link AssetType} to the repository.
	 * 
	 * @param assetType
	 *            an AssetType object. As output, the id, ruri, and version
	 *            information are updated to reflect the data added.
	 * @throws CollisionDetectedException
	 *             a race condition is detected.
	 * @throws EntryAlreadyExistsException
	 *             the ruri already exists in this repository.
	 */
	public AssetType addAssetType(AssetType assetType, IUser user)
			throws CollisionDetectedException, EntryAlreadyExistsException, IllegalArgumentException {
		// Only the console-level create right is checked; rights on the communities of the type's
		// relationships are not checked by this method.
		assertCreate(user);
		return primAddAssetType(assetType, user);
	}

	/**
	 * This is shared by addAssetType and the private-type branch of addAssetTypeCommunity(String,
	 * ...), and checks no entitlement itself. The caller's object is modified in place and is the
	 * object added: its name is normalized and its URI, version and collision count are set, even
	 * when the apply later fails.
	 */
	private AssetType primAddAssetType(AssetType assetType, IUser user) throws CollisionDetectedException,
			IllegalArgumentException {
		if (Utilities.isEmptyString(assetType.getName()))
			throw new IllegalArgumentException(CoreMessages.getString("AssetTypeManager.nameMustBeSet")); //$NON-NLS-1$
		IRepositoryAccess repo = getRepo();
		// The name is normalized before the duplicate check so the lookup matches stored names.
		assetType.setName(Utilities.normalizeString(assetType.getName()));
		// With a fragment in the incoming URI, the duplicate check is by that id; without one, it
		// is by name.
		String initId = getID(assetType.getURI());
		StringBuffer sb = new StringBuffer(100);
		if (!Utilities.isEmptyString(initId)) {
			try {
				// Check if the fragment exists.
				repo.getAssetType(Utilities.formAssetTypeURI(initId, sb).toString());
				// The fragment exists. So this is a duplicate asset type.
				throw new IRepositoryAccess.EntryAlreadyExistsException(CoreMessages
						.getString("exp_ramschemaAccess.duplicate")); //$NON-NLS-1$
			} catch (IRepositoryAccess.AssetTypeNotFoundException e) {
				// Continue processing because this is not a duplicate asset type.
			}
		} else {
			// getAssetTypesByName throws AssetTypeNotFoundException when nothing matches, so any
			// return at all means the name is taken. The duplicate exception thrown next is not
			// caught by the handler below.
			try {
				// Check if the name exists.
				repo.getAssetTypesByName(assetType.getName());
				// The name already exists. This is a duplicate asset type.
				throw new IRepositoryAccess.EntryAlreadyExistsException(CoreMessages
						.getString("exp_ramschemaAccess.duplicate")); //$NON-NLS-1$
			} catch (IRepositoryAccess.AssetTypeNotFoundException e) {
				// Continue processing because this is not a duplicate asset type.
			}
		}
		ClassificationSchema_sdo typeSchemaSDO;
		ClassificationSchema typeSchema;
		try {
			typeSchemaSDO = repo.getClassificationSchema("classif/assetTypesSchema.xmi"); //$NON-NLS-1$
			typeSchema = repo.getClassificationSchemaFromSchemaXMI(typeSchemaSDO, false);
		} catch (FileNotFoundException e) {
			// there should always be a schema file after the repository has been fully initialized.
			// since this method should only be called by the manager with a fully loaded data
			// repository then this should never fail.
			throw new RuntimeException("Repository not initialized correctly with an Asset Type Schema."); //$NON-NLS-1$
		}
		XMIResource resSchema = (XMIResource) typeSchema.eResource();

		String id;
		// calculateId still appends a number when the encoded id is in use, so the final fragment
		// can differ from initId or from the encoded name.
		if (Utilities.isEmptyString(initId))
			id = calculateId(assetType.getName(), resSchema);
		else
			// The initId should be unique but apply the unique check to be sure.
			id = calculateId(initId, resSchema);

		// Schema layout: the root asset type node holds one node per type, named after the type,
		// and each type node holds a version node. The type's URI fragment is the version node's
		// ID; getTypeNode walks back up to the type node.
		NodeDescriptor typeDescriptorMain = (NodeDescriptor) resSchema
				.getEObject("comibmramassettypenode"); //$NON-NLS-1$
		NodeDescriptor newTypeDescriptor = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
		if (assetType.getDescription() != null && assetType.getDescription().length() > 0) {
			Description newd = DefaultprofileFactory.eINSTANCE.createDescription();
			newd.setValue(assetType.getDescription());
			newTypeDescriptor.setDescription(newd);
		}
		newTypeDescriptor.setExclusive(true);
		newTypeDescriptor.setName(assetType.getName());
		NodeDescriptor versionDescriptor = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
		versionDescriptor.setName("1.0"); //$NON-NLS-1$
		versionDescriptor.setGeneral(newTypeDescriptor);
		newTypeDescriptor.setGeneral(typeDescriptorMain);
		// The ID goes on the version node, not the type node, to match the fragment put into the
		// URI below.
		resSchema.setID(versionDescriptor, id);
		// Reset the type schema SDO to the newly created schema.
		typeSchemaSDO.setSchema(typeSchema);
		RAMDataRoot typeRoot = repo.createEmptyDataRoot();
		AssetType assetTypeToAdd = assetType;
		assetTypeToAdd.setCollisionCount(0);
		assetTypeToAdd.setURI("classif/assetTypesSchema.xmi#" + id); //$NON-NLS-1$
		assetTypeToAdd.setVersion("1.0"); //$NON-NLS-1$
		// Insure constraints are either set when valid or unset if they are invalid.
		// Attribute configuration cleanup.
		try {
			// Attributes are added only through addAttributes, so any on the incoming
			// configuration are dropped. A ClassCastException here means the configuration is not
			// an AssetTypeConfiguration, and it is reported as an invalid argument.
			assetType.getAssetTypeConfiguration().getAttributes().clear();
		} catch (ClassCastException e) {
			throw new IllegalArgumentException(MessageFormat.format(CoreMessages
					.getString("AssetTypeManager.invalidConfig"), assetType.getName()));
		}
		// This call is made for its effect: it is the same call actualizeConfiguration uses,
		// bringing the configuration up to date after the attributes were cleared.
		assetType.getConfiguration();
		// Constraints that are set but empty are unset rather than verified. Non-empty ones must
		// pass verifyConstraints, or an IllegalArgumentException ends the add before anything is
		// applied.
		if (assetType.getAssetTypeConfiguration().isSetConstraints()) {
			if (!assetType.getAssetTypeConfiguration().getConstraints().isEmpty())
				verifyConstraints(assetType.getAssetTypeConfiguration(), assetType.getURI(), assetType.getName());
			else
				assetType.getAssetTypeConfiguration().unsetConstraints();
		}
		// Indexing rules follow the same rule, without verification.
		if (assetType.getAssetTypeConfiguration().isSetIndexingRules()
				&& assetType.getAssetTypeConfiguration().getIndexingRules().isEmpty())
			assetType.getAssetTypeConfiguration().unsetIndexingRules();
		// Attach the community relationships to the communities added to the new root.
		if (!assetType.getCommunityRelationships().isEmpty()) {
			// Map from community ID to the community object used for the respective string id.
			Map<Integer, ResourceGroup> cidToc = new HashMap<Integer, ResourceGroup>(assetType
					.getCommunityRelationships().size());
			// The first pass copies each community into typeRoot once, keyed by id, so every
			// relationship refers to a group inside the root being applied. A repeated community
			// id keeps the last copy.
			Iterator itr = assetType.getCommunityRelationships().iterator();
			while (itr.hasNext()) {
				AssetTypeCommunityRelationship rel = (AssetTypeCommunityRelationship) itr.next();
				cidToc.put(new Integer(rel.getCommunity().getId()), repo
						.addGroupToRoot(typeRoot, rel.getCommunity()));
			}
			Iterator secondItr = assetType.getCommunityRelationships().iterator();
			while (secondItr.hasNext()) {
				AssetTypeCommunityRelationship rel = (AssetTypeCommunityRelationship) secondItr.next();
				// Attribute configuration cleanup.
				rel.getAssetTypeConfiguration().getAttributes().clear();
				// This actualizes the relationship configuration after its attributes were
				// cleared.
				rel.getConfiguration();
				// add the community to the typeRoot data.
				rel.setCommunity(cidToc.get(rel.getCommunity().getId()));
				rel.setCommunityId(rel.getCommunity().getId());
				rel.setAssetTypeRelationship_assetType(assetTypeToAdd);
				// Insure constraints are either set when valid or unset if they are invalid.
				if (rel.getAssetTypeConfiguration().isSetConstraints()) {
					// Unlike the type's own constraints, a relationship's set constraints are
					// always verified, even when the list is empty.
					verifyConstraints(rel.getAssetTypeConfiguration(), assetType.getURI(), assetType.getName());
				}
			}
			typeRoot.getAssettypeCommunityRelationships().addAll(assetType.getCommunityRelationships());
		}
		typeRoot.getAssetTypes().add(assetTypeToAdd);
		try {
			// The schema root is the container of the schema SDO, so the new type node is applied
			// together with the type in one call.
			repo.applyAssetTypeChanges(typeRoot, (RAMDataRoot) ((EObject) typeSchemaSDO).eContainer(),
					Collections.EMPTY_LIST);
		} catch (IRepositoryAccess.EntryAlreadyExistsException e) {
			// Reset the id attribute before passing the failure on.
			assetTypeToAdd.eUnset(SDOPackage.eINSTANCE.getAssetType_Id());
			throw e;
		}
		// Set the id of the newly added asset type on its relationships.
		for (AssetTypeCommunityRelationship rel : assetTypeToAdd.getCommunityRelationships())
			rel.setAssetTypeId(assetTypeToAdd.getId());
		ActivityManager.getInstance().recordActivity(110, null, null, user,
				assetTypeToAdd.getId(), assetTypeToAdd.getName(), null);
		return assetTypeToAdd;
	}

	/**
	 * An ID the object already has in its resource is kept; only an object without one gets a new
	 * unique ID derived from id. The object must be contained in an XMLResource.
	 */
	static String setUniqueID(EObject object, String id) {
		XMLResource res = (XMLResource) object.eResource();
		String newId;
		if ((newId = res.getID(object)) == null) {
			newId = calculateId(id, res);
			res.setID(object, newId);
		}
		return newId;
	}

	/**
	 * This appends 1, 2, 3... to the encoded id until the fragment is unused in res; the first
	 * candidate carries no number. Example: if "mytype" and "mytype1" are taken, "mytype2" is
	 * returned.
	 */
	static String calculateId(String id, XMLResource res) {
		String idEncoded = calculateDefaultId(id);
		int cnt = 1;
		StringBuffer sb = new StringBuffer(idEncoded);
		String newId = ""; //$NON-NLS-1$
		while (res.getEObject(newId = sb.toString()) != null) {
			sb.setLength(idEncoded.length());
			sb.append(cnt++);
		}
		return newId;
	}

	/**
	 * This falls back to "nonascii" when encoding leaves nothing, for example for "--".
	 */
	static String calculateDefaultId(String id) {
		String idEncoded = encoded(id);
		if (idEncoded.length() == 0)
			idEncoded = "nonascii"; //$NON-NLS-1$
		return idEncoded;
	}

	/**
	 * @param id
	 *            whose content will be parsed and converted
	 * @return a string with only the alpha-numeric characters of the id, in
	 *         lower case.
	 */
	public static String encoded(String id) {
		return encoded(id, true);
	}

	/**
	 * @param id
	 *            whose content will be parsed and converted
	 * @param lowercase
	 *            whether upper case letters are converted to lower case
	 * @return a string with only the alpha-numeric characters of the id.
	 */
	public static String encoded(String id, boolean lowercase) {
		return encodePath(id, lowercase, null, null);
	}

	/**
	 * Process path encoding to replace the invalid characters. By default all
	 * alpha-numerics are retained. The directional slashes are only retained if
	 * the segmentDefault is non-null. When a segment default is set, empty
	 * segments and segments containing only invalid characters will be replaced
	 * with the defaultSegment value.
	 * 
	 * @param id
	 *            to have its segments validated
	 * @param lowercase
	 *            whether upper case letters are converted to lower case
	 * @param segmentDefault
	 *            The default value to use for empty segments and segments
	 *            containing only invalid characters. When null this is encoded()
	 *            which preserves all alpha-numeric characters and removes all
	 *            others.
	 * @param lastSegmentDefault
	 *            the default for the last segment, if the last segment has no
	 *            valid characters or the id is empty.
	 * @return the cleansed string.
	 */
	public static String encodePath(String id, boolean lowercase, String segmentDefault, String lastSegmentDefault) {
		// Path mode is on only when segmentDefault is given; '/' is then kept. In path mode id
		// must not be null, because the empty check is skipped and id.length() is read.
		boolean pathEncoding = segmentDefault != null;
		if (!pathEncoding && Utilities.isEmptyString(id))
			return ""; //$NON-NLS-1$
		// encodeSegNdx is the output position of the last kept '/' and inSegmentNdx its input
		// position. The -1 start acts as a slash before the first character, so the first segment
		// is measured like the others.
		int encodeSegNdx = -1;
		int inSegmentNdx = -1;
		int idlen = id.length();
		String emptySegment = null;
		// The buffer is created only once a character has to be dropped or changed; until then the
		// output equals the input prefix. An id that needs no change is returned as the same
		// string, without a copy. Example: encoded("abc") returns id itself, while encoded("My
		// Type-1") builds "mytype1".
		StringBuffer sb = null;
		for (int i = 0; i < idlen; i++)
			switch (id.charAt(i)) {
			// Outside path mode a '/' is dropped like any other invalid character.
			case '/':
				if (pathEncoding) {
					// A segment gets the default only when it had input characters (i -
					// inSegmentNdx > 1) but none survived, so nothing was written after the last
					// kept slash. An empty segment, as in "a//b", stays empty. emptySegment caches
					// the encoded default so it is encoded only once per call. Example:
					// encodePath("a/-/b", true, "x", "y") gives "a/x/b".
					if (i - inSegmentNdx > 1 && getEncodeLength(sb, i) - encodeSegNdx <= 1)
						sb = getSB(sb, id, i).append(
								emptySegment = getSegmentDefault(emptySegment, segmentDefault, "path", lowercase)); //$NON-NLS-1$
					// This is recorded before the '/' is appended, so encodeSegNdx points at the
					// slash itself. The next segment's kept length is then the output length minus
					// encodeSegNdx minus 1.
					encodeSegNdx = getEncodeLength(sb, i);
					inSegmentNdx = i;
					if (sb != null)
						sb.append('/');
				} else
					sb = getSB(sb, id, i);
				break;
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
			case 'a':
			case 'b':
			case 'c':
			case 'd':
			case 'e':
			case 'f':
			case 'g':
			case 'h':
			case 'i':
			case 'j':
			case 'k':
			case 'l':
			case 'm':
			case 'n':
			case 'o':
			case 'p':
			case 'q':
			case 'r':
			case 's':
			case 't':
			case 'u':
			case 'v':
			case 'w':
			case 'x':
			case 'y':
			case 'z':
				if (sb != null)
					sb.append(id.charAt(i));
				break;
			case 'A':
			case 'B':
			case 'C':
			case 'D':
			case 'E':
			case 'F':
			case 'G':
			case 'H':
			case 'I':
			case 'J':
			case 'K':
			case 'L':
			case 'M':
			case 'N':
			case 'O':
			case 'P':
			case 'Q':
			case 'R':
			case 'S':
			case 'T':
			case 'U':
			case 'V':
			case 'W':
			case 'X':
			case 'Y':
			case 'Z':
				// When lowercasing, an upper case letter always forces the buffer, because the
				// output now differs from the input.
				if (lowercase) {
					sb = getSB(sb, id, i).append(Character.toLowerCase(id.charAt(i)));
					break;
				}
				if (sb != null)
					sb.append(id.charAt(i));
				break;
			// Any other character, including letters outside a to z and A to Z, is dropped; getSB
			// first freezes the unchanged prefix before it.
			default:
				sb = getSB(sb, id, i);
				break;
			}
		// The last segment gets lastSegmentDefault when the id is empty, or when the id does not
		// end in '/' and its last segment kept nothing. A trailing '/' leaves the empty last
		// segment as is. With an empty id the result is just the encoded default.
		if (pathEncoding
				&& (idlen == 0 || id.charAt(idlen - 1) != '/' && getEncodeLength(sb, idlen) - encodeSegNdx <= 1))
			sb = getSB(sb, id, idlen).append(
					getSegmentDefault(null, lastSegmentDefault, "path", lowercase)); //$NON-NLS-1$
		// A null buffer means nothing was dropped or changed.
		return sb == null ? id : sb.toString();
	}

	private static String getSegmentDefault(String segment, String initialValue, String defaultValue, boolean lowercase) {
		if (segment != null)
			return segment;
		segment = encoded(initialValue, lowercase);
		return segment.length() == 0 ? defaultValue : segment;
	}

	/**
	 * Returns sb when it already exists. Otherwise it creates a buffer holding id[0, len), the
	 * prefix kept unchanged so far. When len equals the id length (the end-of-input call), the
	 * whole id is copied.
	 */
	private static StringBuffer getSB(StringBuffer sb, String id, int len) {
		if (sb != null)
			return sb;
		if (len != id.length()) {
			sb = new StringBuffer(id.length());
			if (len > 0)
				sb.append(id.substring(0, len));
		} else
			sb = new StringBuffer(id);
		return sb;
	}

	/**
	 * This is the output length so far. While no buffer exists it is the input index, because
	 * output and input are identical up to that point.
	 */
	private static int getEncodeLength(StringBuffer sb, int inNdx) {
		if (sb == null)
			return inNdx;
		return sb.length();
	}

	/**
	 * Add a community relationship to an asset type.
	 * 
	 * Adding this relationship will have the effect of making the asset type
	 * accessible from assets in the given community.
	 * 
	 * @param assetType
	 *            the AssetType object
	 * @param communityRel
	 *            the AssetTypeCommunityRelationship object
	 * @return a reference to the updated community relationship for the added
	 *         community.
	 * @throws AssetTypeNotFoundException
	 *             thrown if any targetted asset type arguments are not found
	 * @throws EntryAlreadyExistsException
	 *             when a the community relationship exists for the asset type.
	 * @throws CollisionDetectedException
	 *             when the asset type with the same id is found on the
	 *             repository with a newer version timestamp.
	 */
	public AssetTypeCommunityRelationship addAssetTypeCommunity(AssetType assetType,
			AssetTypeCommunityRelationship communityRel, IUser user) throws AssetTypeNotFoundException,
			EntryAlreadyExistsException, CollisionDetectedException {
		assertCreate(user, communityRel.getCommunity());
		IRepositoryAccess repo = getRepo();
		// The stored type is reloaded by id; only the id and collision count of the caller's
		// assetType are used.
		RAMDataRoot root = repo.getAssetType(assetType.getId());
		AssetType type = root.getAssetTypes().get(0);
		int communityId = communityRel.getCommunity().getId();
		// Only one relationship per community is allowed, so an existing one for the same
		// community id is refused.
		for (Iterator iterator = type.getCommunityRelationships().iterator(); iterator.hasNext();) {
			AssetTypeCommunityRelationship rel = (AssetTypeCommunityRelationship) iterator.next();
			if (rel.getCommunityId() == communityId)
				throw new EntryAlreadyExistsException("The relationship for community " //$NON-NLS-1$
						+ rel.getCommunity().getName() + " already exists for asset type " + type.getName()); //$NON-NLS-1$
		}
		AssetTypeCommunityRelationship newRel = communityRel;
		// The caller's relationship object itself is attached to the reloaded type, not a copy.
		newRel.setAssetTypeRelationship_assetType(type);
		newRel.setCollisionCount(0);
		// A relationship added to a restricted type is always local.
		if (type.isRestricted()) {
			newRel.setLocal(true);
		}
		// Insure attributes from the community are removed, if any. They are not allowed.
		newRel.getAssetTypeConfiguration().getAttributes().clear();
		// Insure the updated root is not stale.
		type.setCollisionCount(assetType.getCollisionCount());
		// The caller's collision count rides on the reloaded type, so primUpdateAssetTypes throws
		// CollisionDetectedException when the caller's copy is stale. It sees newRel as a new
		// relationship of that type.
		AssetType[] updatedTypes = primUpdateAssetTypes(new AssetType[] { type }, user);
		for (Iterator updatedIterator = updatedTypes[0].getCommunityRelationships().iterator(); updatedIterator
				.hasNext();) {
			AssetTypeCommunityRelationship addedRel = (AssetTypeCommunityRelationship) updatedIterator.next();
			if (addedRel.getCommunityId() == communityId)
				return addedRel;
		}
		// This case should never occur. The process should throw a collision before this.
		throw new RepositoryException(
				"The updated community relationship wasn't found. This shouldn't occur. The relationship is for community "
						+ communityRel.getCommunity().getName() + " for asset type " + type.getName());
	}

	/**
	 * @param uriString
	 *            and optional ruri concatination
	 * @return the part of the string passed the first character '#'. If the
	 *         character is not found, the passed String is returned.
	 */
	private static String getID(String uriString) {
		// A null uriString returns null, and a string without '#' is returned whole. Example:
		// "a.xmi#x" gives "x".
		int idndx = uriString != null ? uriString.indexOf('#') : -1;
		return idndx != -1 ? uriString.substring(idndx + 1) : uriString;
	}

	/**
	 * Adds a community relationship to an assetType. If the assetTypeName
	 * matches the name of an existing asset type, that asset type is used. If
	 * the asset type does not exist, a private asset type is created for the
	 * community.
	 * 
	 * Adding this relationship will have the effect of making the asset type
	 * accessible from assets in the given community.
	 * 
	 * @param assetTypeName
	 *            the name of an existing asset type or to create a private
	 *            asset type with this name
	 * @param communityRel
	 *            the AssetTypeCommunityRelationship object to add to the asset
	 *            type
	 * @return A reference to the updated community relationship for the community.
	 * 
	 * @throws EntryAlreadyExistsException
	 *             when the community relationship exists for the asset type.
	 * @throws CollisionDetectedException
	 *             when the asset type with the same id is found on the
	 *             repository with a newer version timestamp.
	 * @throws IllegalArgumentException
	 *             when the asset type to create is invalid
	 */
	public AssetTypeCommunityRelationship addAssetTypeCommunity(String assetTypeName,
			AssetTypeCommunityRelationship communityRel, IUser user) throws EntryAlreadyExistsException,
			CollisionDetectedException, IllegalArgumentException {
		// Only the community-level create right is checked, also when a new private type is
		// created below.
		assertCreate(user, communityRel.getCommunity());
		IRepositoryAccess repo = getRepo();
		try {
			RAMDataRoot root = repo.getAssetTypesByName(Utilities.normalizeString(assetTypeName));
			// A name lookup can return several types. The one whose URI fragment starts with the
			// encoded name is used, since primAddAssetType derives fragments that way. Example:
			// the name "My Type" gives "mytype", which matches the fragments "mytype" and
			// "mytype2".
			String defId = calculateDefaultId(assetTypeName);
			for (Iterator iterator = root.getAssetTypes().iterator(); iterator.hasNext();) {
				AssetType at = (AssetType) iterator.next();
				String id = getID(at.getURI());
				if (!Utilities.isEmptyString(id) && id.startsWith(defId))
					return addAssetTypeCommunity(at, communityRel, user);
			}
			// This is thrown to reach the creation branch when no match was found.
			throw new AssetTypeNotFoundException(""); //$NON-NLS-1$
		} catch (AssetTypeNotFoundException e) {
			// The asset type doesn't exist. Create a private asset type just for the community.
			AssetType newType = SDOFactory.eINSTANCE.createAssetType();
			newType.setName(assetTypeName);
			newType.setDescription(MessageFormat.format(CoreMessages
					.getString("assetTypeManager.private.assetType"), communityRel.getCommunity() //$NON-NLS-1$
					.getName()));
			// The new type is private, and its only relationship is local.
			newType.setPrivate(true);
			newType.getCommunityRelationships().add(communityRel);
			communityRel.setLocal(true);
			AssetType addedType = primAddAssetType(newType, user);
			for (Iterator iterator = addedType.getCommunityRelationships().iterator(); iterator.hasNext();) {
				AssetTypeCommunityRelationship addedRel = (AssetTypeCommunityRelationship) iterator.next();
				if (addedRel.getCommunityId() == communityRel.getCommunity().getId()) {
					return addedRel;
				}
			}
			// This case should never occur. The process should throw a collision before this.
			throw new RepositoryException(
					"The updated community relationship wasn't found. This shouldn't occur. The relationship is for community "
							+ communityRel.getCommunity().getName() + " for asset type " + assetTypeName);
		}
	}

	/**
	 * Removes asset type(s) found with the same by the ruri of the asset type
	 * object. The collision count is not checked.
	 * 
	 * @param assettypes
	 *            an array of asset types to delete.
	 * @throws CollisionDetectedException
	 *             one of the assettypes was not found on the repository.
	 */
	public void deleteAssetTypes(AssetType[] assettypes, IUser user) throws CollisionDetectedException {
		// Rights and system types are checked before the empty check, so an empty array still
		// needs the delete right.
		assertDelete(user);
		assertNotSystemTypes(assettypes, user);
		if (assettypes.length == 0)
			return;
		IRepositoryAccess repo = getRepo();
		ClassificationSchema_sdo typeSchemaSDO;
		ClassificationSchema typeSchema;
		try {
			typeSchemaSDO = repo.getClassificationSchema("classif/assetTypesSchema.xmi"); //$NON-NLS-1$
			typeSchema = repo.getClassificationSchemaFromSchemaXMI(typeSchemaSDO, false);
		} catch (FileNotFoundException e) {
			// there should always be a schema file after the repository has been fully initialized.
			// since this method should only be called by the manager with a fully loaded data
			// repository then this should never fail.
			throw new RuntimeException("Repository not initialized correctly with an Asset Type Schema."); //$NON-NLS-1$
		}
		XMIResource resSchema = (XMIResource) typeSchema.eResource();
		boolean changedSchema = false;
		// The change set holds stubs with only id and URI. Logging is stopped while they are added
		// and restarted before they are deleted below, so only their deletion is logged.
		RAMDataRoot typesRoot = repo.createEmptyDataRoot();
		AddToRootSwitch.stopLogging(typesRoot, false);
		for (int i = 0; i < assettypes.length; i++) {
			AssetType incomingat = assettypes[i];
			AssetType type = SDOFactory.eINSTANCE.createAssetType();
			type.setId(incomingat.getId());
			type.setURI(incomingat.getURI());
			typesRoot.getAssetTypes().add(type);
			String uri = incomingat.getURI();
			int ndx = uri.indexOf('#');
			// The fragment names the version node. When versionND is null the schema has no node
			// for it, and only the type record is deleted.
			NodeDescriptor versionND = (NodeDescriptor) resSchema.getEObject(uri.substring(ndx + 1));
			if (versionND != null) {
				NodeDescriptor nameND = getTypeNode(versionND, resSchema);
				// The descriptor is kept; it is only detached from the asset type node.
				nameND.setGeneral(null);
				changedSchema = true;
			}
		}
		AddToRootSwitch.startLogging(typesRoot);
		Iterator<? extends DataObject> iter = typesRoot.getAssetTypes().iterator();
		while (iter.hasNext()) {
			DataObject dobj = iter.next();
			iter.remove();
			dobj.delete();
		}
		if (changedSchema)
			typeSchemaSDO.setSchema(typeSchema);
		// The schema root is passed only when a type node was detached; null leaves the schema
		// alone.
		repo.applyAssetTypeChanges(typesRoot, changedSchema ? (RAMDataRoot) ((EObject) typeSchemaSDO).eContainer()
				: null, Collections.EMPTY_LIST);
		// Activity is recorded from the caller's objects, so the logged name is the one passed in.
		for (int i = 0; i < assettypes.length; i++) {
			AssetType assetType = assettypes[i];
			ActivityManager.getInstance().recordActivity(112, null, null, user,
					assetType.getId(), assetType.getName(), assetType.getURI());
		}
	}

	/**
	 * Removes a community relationship from an asset type.
	 * 
	 * @param communtyRels
	 *            the community relationships to remove from any asset types.
	 * @throws AssetTypeNotFoundException
	 *             when an asset type is not found from the ruri.
	 * @throws CollisionDetectedException
	 *             when the asset type has changed since it was last read.
	 */
	public void deleteAssetTypeCommunities(AssetTypeCommunityRelationship[] communtyRels, IUser user)
			throws AssetTypeNotFoundException, CollisionDetectedException {
		// No up-front right is checked; each matched relationship is checked against its own
		// community. Each asset type is loaded once and carries the collision count of the first
		// relationship that named it. A community with no relationship on its type is ignored.
		IRepositoryAccess repo = getRepo();
		Map<Integer, AssetType> typesMap = new HashMap<Integer, AssetType>(communtyRels.length);
		for (int i = 0; i < communtyRels.length; i++) {
			AssetType relAssetType = communtyRels[i].getAssetTypeRelationship_assetType();
			Integer typeId = new Integer(relAssetType.getId());
			AssetType type = typesMap.get(typeId);
			if (type == null) {
				RAMDataRoot root = repo.getAssetType(typeId.intValue());
				type = root.getAssetTypes().get(0);
				type.setCollisionCount(relAssetType.getCollisionCount());
				typesMap.put(typeId, type);
			}
			// Removing a relationship here, or clearing its configuration and description, lets
			// primUpdateAssetTypes see the difference from the stored type and apply it.
			Iterator<AssetTypeCommunityRelationship> itr = type.getCommunityRelationships().iterator();
			while (itr.hasNext()) {
				AssetTypeCommunityRelationship rel = itr.next();
				if (rel.getCommunityId() == communtyRels[i].getCommunity().getId()) {
					assertDelete(user, rel.getCommunity());
					assertNotSystemType(rel, user);
					// Non-local relationships of restricted asset types are not removed. Instead, their
					// configuration and description are unset.
					if (!type.isRestricted() || rel.isLocal()) {
						itr.remove();
						continue;
					} else {
						rel.unsetConfiguration();
						rel.unsetDescription();
					}
				}
			}
		}
		AssetType[] types = typesMap.values().toArray(new AssetType[typesMap.size()]);
		// The console-level update right is not checked on this path.
		primUpdateAssetTypes(types, user);
	}

	/**
	 * Given a version node, this returns its type node. Given a type node, whose parent is the
	 * root asset type node, it returns the node unchanged.
	 */
	private NodeDescriptor getTypeNode(NodeDescriptor node, XMIResource resSchema) {
		NodeDescriptor parent = node.getGeneral();
		if ("comibmramassettypenode".equals(resSchema.getID(parent))) //$NON-NLS-1$
			return node;
		return parent;
	}

	/**
	 * Updates the attribute if one exists by the same ruri as the attribute. If
	 * the attribute's type does not match the stored type, an illegal argument
	 * exception is thrown.
	 * 
	 * @param attribute
	 *            to update
	 * @throws AttributeNotFoundException
	 *             when no attribute exists for the attribute's uri.
	 */
	public void updateAttribute(Attribute attribute, IUser user) throws AttributeNotFoundException {
		// A URI without '#' is reported as not found without loading anything.
		String uriString = attribute.getUriString();
		int fndx = uriString.indexOf('#');
		if (fndx != -1) {
			try {
				// At most two attempts are made. A collision on apply reloads the asset type and
				// schema and starts over; a second collision ends in RuntimeException.
				int tryCnt = 2;
				while (tryCnt-- > 0) {
					AttributeAccessData accessData = createAttributeAssetData(uriString.substring(0, fndx), true,
							getRepo());
					if (accessData.comRel == null) {
						assertUpdate(user);
						// The global type has id 20, which isSystemTypeId counts as a system id.
						// The system check is therefore skipped for global attributes, or they
						// could never be updated.
						if (!accessData.isGlobal())
							assertNotSystemType(accessData.type, user);
					} else {
						assertUpdate(user, accessData.comRel.getCommunity());
						assertNotSystemType(accessData.comRel, user);
					}
					String toUpdateId = uriString.substring(fndx + 1);
					// An attribute and its descriptor share the same fragment ID, one in the
					// configuration resource and one in the container resource;
					// primAddAttributesToSchema sets both.
					Attribute attrToUpdate = (Attribute) accessData.getConfigurationResource()
							.getEObject(toUpdateId);
					if (attrToUpdate == null)
						throw new AttributeNotFoundException("Attribute for URI \"" + uriString + "\""); //$NON-NLS-1$ //$NON-NLS-2$
					// Classes must match exactly; a subclass also counts as a mismatch.
					if (attrToUpdate.getClass() != attribute.getClass())
						throw new IllegalArgumentException(
								"Attribute types do not match for update. Incoming attribute is of type \"" //$NON-NLS-1$
										+ attribute.getClass().getName() + "\" while stored type is \"" + attrToUpdate.getClass().getName() + "\""); //$NON-NLS-1$ //$NON-NLS-2$
					/* Setup recreate. This will be performed when the new attribute hierarchy necessary doesn't line
					 * up with the current attribute hierarchy. The objects and ref's are checked as the update occurs
					 * and if a missmatch is found, recreate is set. Once on, it stays on. */
					boolean recreate = accessData.createdContainerSchema;
					// A newly created container schema has no descriptors, so nothing can be
					// updated in place.
					Descriptor descToUpdate = recreate ? null : (Descriptor) accessData.containerRes
							.getEObject(toUpdateId);
					recreate = recreate || descToUpdate == null;
					boolean change = false;
					switch (attribute.eClass().getClassifierID()) {
					// This branch treats the attribute as AttributeUnrestricted, whose descriptor
					// must be a FreeFormDescriptor; any other kind forces recreate.
					case EMFPackage.ATTRIBUTE_UNRESTRICTED: {
						if (!recreate && !(descToUpdate instanceof FreeFormDescriptor)) {
							descToUpdate = null;
							recreate = true;
						}
						AttributeUnrestricted attrUnrest = (AttributeUnrestricted) attribute;
						AttributeUnrestricted attrToUpdateUnrest = (AttributeUnrestricted) attrToUpdate;
						change |= primUpdateAttribute(attrToUpdate, attribute, descToUpdate);
						if (attrUnrest.isSingleSetting() != attrToUpdateUnrest.isSingleSetting()) {
							/* NOTE: A multi-setting freeform attribute is just a freeform with multiple possible
							 * values in different contexts. */
							attrToUpdateUnrest.setSingleSetting(attrUnrest.isSingleSetting());
							change |= true;
						}
						break;
					}
					// AttributeRestricted maps to one NodeDescriptor for the attribute, with one
					// child per setting in the same order as the settings.
					case EMFPackage.ATTRIBUTE_RESTRICTED: {
						AttributeRestricted attrRest = (AttributeRestricted) attribute;
						AttributeRestricted attrToUpdateRest = (AttributeRestricted) attrToUpdate;
						NodeDescriptor topNodeToUpdate = null;
						if (descToUpdate != null && descToUpdate instanceof NodeDescriptor)
							topNodeToUpdate = (NodeDescriptor) descToUpdate;
						else
							recreate = true;

						change |= primUpdateAttribute(attrToUpdateRest, attrRest, topNodeToUpdate);
						if (attrRest.isSingleSetting() != attrToUpdateRest.isSingleSetting()) {
							/* NOTE: A multi-setting attribute differs from a multi-valued freeform attribute that a
							 * multi-setting attribute must have mutually exclusive settings per context. */
							attrToUpdateRest.setSingleSetting(attrRest.isSingleSetting());
							if (!recreate)
								topNodeToUpdate.setExclusive(attrRest.isSingleSetting());
							change |= true;
						}
						List<Attribute> restSettings = attrRest.getSettings();
						EList toUpdateSettings = attrToUpdateRest.getSettings();
						// Insure that any settings with a given name are not already on the settings list.
						Set<String> namesFound = new HashSet<String>(toUpdateSettings.size());
						// Settings are placed in order. After step ndnx, positions 0..ndnx of the
						// stored list hold the update's settings in the update's order, so the
						// search starts at ndnx. Example: stored [A, B, C] and update [C, A]. C is
						// moved from 2 to 0, giving [C, A, B]; A is already at 1; the trailing B
						// is removed below.
						int nsize = restSettings.size();
						for (int ndnx = 0; ndnx < nsize; ndnx++) {
							// step over all the settings in the update.
							Attribute nsetting = restSettings.get(ndnx);
							// A duplicate name throws before applyAssetTypeChanges, so nothing
							// edited in the loaded model so far is saved.
							if (!namesFound.add(nsetting.getName()))
								throw new IllegalArgumentException("The attribute setting name \"" + nsetting.getName() + "\"is duplicated."); //$NON-NLS-1$ //$NON-NLS-2$
							boolean found = false;
							// A setting with no URI is matched by name and then takes over the
							// stored URI; any other setting is matched by URI only.
							boolean matchByName = Utilities.isEmptyString(nsetting.getUriString());
							for (int tupndx = ndnx, rsize = toUpdateSettings.size(); tupndx < rsize; tupndx++) {
								// find the setting to update and compare it.
								AttributeSetting toUpdateSetting = (AttributeSetting) toUpdateSettings.get(tupndx);
								if ((matchByName || !Utilities.objectsEqual(nsetting.getUriString(), toUpdateSetting
										.getUriString()))
										&& (!matchByName || !Utilities.objectsEqual(nsetting.getName(),
												toUpdateSetting.getName())))
									continue;
								// found the setting in the list.
								found = true;
								Descriptor toUpdateDesc = recreate ? null : (Descriptor) accessData.containerRes
										.getEObject(getID(toUpdateSetting.getUriString()));
								// The descriptor must be a child of the attribute node at the same
								// index as its setting. A mismatch switches to recreate, which
								// rebuilds the whole container schema instead.
								if (!recreate && (!(toUpdateDesc instanceof NodeDescriptor) || topNodeToUpdate
										.getSpecific().indexOf(toUpdateDesc) != tupndx)) {
									/* The schema settings are not in the expected order, so the schema is
									 * recreated instead of updated. */
									topNodeToUpdate = null/*
														 * set to force recreate
														 */;
									toUpdateDesc = null;
									recreate = true/*
													 * will clean the model and
													 * recreate it
													 */;
								} /* else nothing to do. The current order is just right */
								change |= primUpdateAttribute(toUpdateSetting, nsetting, toUpdateDesc);
								if (matchByName)
									nsetting.setUriString(toUpdateSetting.getUriString());
								if (ndnx != tupndx) {
									// EList.move(newPosition, oldPosition) moves the setting at
									// tupndx to ndnx. The descriptor is moved the same way so both
									// lists keep matching.
									toUpdateSettings.move(ndnx, tupndx);
									if (!recreate)
										topNodeToUpdate.getSpecific().move(ndnx, tupndx);
									change |= true;
								}
								break;
							}
							if (!found) {
								// The setting from the update wasn't found. The attribute setting will be created.
								AttributeSetting toUpdatesetting = EMFFactory.eINSTANCE
										.createAttributeSetting(getID(nsetting.getUriString()));
								// The new setting is inserted at ndnx to keep the update's order,
								// or appended when the list is still shorter.
								if (toUpdateSettings.size() > ndnx)
									toUpdateSettings.add(ndnx, toUpdatesetting);
								else
									toUpdateSettings.add(toUpdatesetting);
								primUpdateAttribute(toUpdatesetting, nsetting, null);
								if (!recreate) {
									// In recreate mode no descriptor is added here; the full
									// rebuild below creates it.
									primAddSettingNodeDescriptor(toUpdatesetting, topNodeToUpdate, ndnx, accessData);
									// Insure this URI is actually set so the link is on the same object when they exist.
									nsetting.setUriString(toUpdatesetting.getUriString());
								}
								change |= true;
							}
						}
						// Remove any settings not in the update list.
						while (toUpdateSettings.size() > restSettings.size()) {
							// Matched and new settings were all placed at the front, so everything
							// past the update's size is unmatched and gets dropped from the end.
							AttributeSetting removedSetting = (AttributeSetting) toUpdateSettings
									.remove(toUpdateSettings.size() - 1);
							if (!recreate) {
								EObject removedDesc = accessData.containerRes.getEObject(getID(removedSetting
										.getUriString()));
								if (removedDesc != null)
									EcoreUtil.remove(removedDesc);
							}
							change |= true;
						}
						break;
					}
					case EMFPackage.ATTRIBUTE_SETTING: {
						if (!recreate && !(descToUpdate instanceof NodeDescriptor)) {
							descToUpdate = null;
							recreate = true;
						}
						change |= primUpdateAttribute(attrToUpdate, attribute, descToUpdate);
						break;
					}
					}
					// Only global-scope changes are recorded; addModifiedGlobalAttribute ignores
					// the rest.
					if (change) {
						// Record the modified global attribute.
						accessData.addModifiedGlobalAttribute((short) 1, uriString);
					}
					// Recreate rebuilds every descriptor of the container schema from the
					// configuration. The restricted node's children are cleared, all free-form
					// descriptors are removed, and every configured attribute is added again. The
					// restricted node is created first when the schema lacks it.
					if (recreate) {
						change = true;
						NodeDescriptor restrictedTopnode = (NodeDescriptor) accessData.containerRes
								.getEObject("comibmramrestrictednode"); //$NON-NLS-1$
						if (restrictedTopnode == null) {
							restrictedTopnode = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
							restrictedTopnode.setName("RestrictedAttributes"); //$NON-NLS-1$
							restrictedTopnode.setDescription(DefaultprofileFactory.eINSTANCE.createDescription());
							restrictedTopnode.getDescription().setValue("Restricted Attribute Definitions"); //$NON-NLS-1$
							accessData.containerSchema.getDescriptor().add(restrictedTopnode);
							accessData.containerRes.setID(restrictedTopnode, "comibmramrestrictednode"); //$NON-NLS-1$
						}
						restrictedTopnode.getSpecific().clear();
						for (Iterator itr = accessData.containerSchema.getDescriptor().iterator(); itr.hasNext();)
							if (itr.next() instanceof FreeFormDescriptor)
								itr.remove();
						List<Attribute> attrs = accessData.getConfiguration().getAttributes();
						primAddAttributesToSchema(attrs.toArray(new Attribute[attrs.size()]), accessData);
						// Copy the recreated URI's back onto the incoming attribute.
						attribute.setUriString(attrToUpdate.getUriString());
						if (attribute instanceof AttributeRestricted) {
							// Also update the restricted settings' URI's.
							attrs = ((AttributeRestricted) attribute).getSettings();
							// The URIs are copied back by index. This holds because the loop above
							// left the incoming and stored settings in the same order and size.
							List<AttributeSetting> updated = ((AttributeRestricted) attrToUpdate).getSettings();
							for (int i = 0, n = attrs.size(); i < n; i++)
								attrs.get(i).setUriString(updated.get(i).getUriString());
						}
					}
					if (!change)
						return;
					try {
						// The configuration is actualized and the schema stored in its SDO before
						// both are applied in one call.
						accessData.actualizeConfiguration();
						accessData.containerSchemaSDO.setSchema(accessData.containerSchema);
						getRepo().applyAssetTypeChanges(accessData.typeRoot, accessData.containerSchemaRoot,
								accessData.getModifiedGlobalAttributes());
						return;
					} catch (CollisionDetectedException e) {
						// Go through the loop again unless the try count would expire.
					}
				}
				throw new RuntimeException("Collision on updating asset type schema for " + uriString); //$NON-NLS-1$
			} catch (AssetTypeNotFoundException e) {
				// just pass this on as attribute not found.
			} catch (CommunityRelationshipNotFoundException e) {
				// just pass this on as attribute not found.
			}
		}
		throw new AttributeNotFoundException("Attribute for URI \"" + uriString + "\""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return true if anything was changed
	 */
	private boolean primUpdateAttribute(Attribute current, Attribute update, Descriptor attrDesc) {
		boolean change = false;
		if (!Utilities.objectsEqual(current.getName(), update.getName())) {
			current.setName(update.getName());
			change = true;
		}
		if ((attrDesc != null) && !Utilities.objectsEqual(attrDesc.getName(), update.getName())) {
			attrDesc.setName(update.getName());
			change = true;
		}
		if (!Utilities.objectsEqual(current.getDescription(), update.getDescription())) {
			current.setDescription(update.getDescription());
			change = true;
		}
		if (attrDesc != null) {
			// A missing Description is created only for a non-empty new description. An existing
			// one is kept and its value overwritten, even with an empty or null value. d is nulled
			// when its value already matches, which marks no change.
			Description d = attrDesc.getDescription();
			if (d == null) {
				if (!Utilities.isEmptyString(update.getDescription()))
					attrDesc.setDescription(d = DefaultprofileFactory.eINSTANCE.createDescription());
			} else if (Utilities.objectsEqual(d.getValue(), update.getDescription()))
				d = null;
			if (d != null) {
				d.setValue(update.getDescription());
				change = true;
			}
		}
		if (!Utilities.objectsEqual(current.getConfiguration(), update.getConfiguration())) {
			// An unset configuration in the update unsets it on current instead of copying.
			if (update.isSetConfiguration())
				current.setConfiguration(update.getConfiguration());
			else
				current.unsetConfiguration();
			change = true;
		}
		return change;
	}

	/**
	 * Update the stored asset types that have the same id as the given asset
	 * types with the information of the given asset types.
	 * 
	 * @param assetTypes
	 *            The array of asset types to update.
	 * @throws CollisionDetectedException
	 *             If the revision number has changed for any asset type.
	 */
	public AssetType[] updateAssetTypes(AssetType[] assetTypes, IUser user) throws CollisionDetectedException {
		// Only the console-level right is checked; rights on the communities of changed
		// relationships are not checked here.
		assertUpdate(user);
		assertNotSystemTypes(assetTypes, user);
		return primUpdateAssetTypes(assetTypes, user);
	}

	private void assertNotSystemTypes(AssetType[] assetTypes, IUser user) {
		for (int i = 0; i < assetTypes.length; i++)
			assertNotSystemType(assetTypes[i], user);
	}

	private void assertNotSystemType(AssetType assetType, IUser user) {
		if (isSystemType(assetType))
			throw new RAMEntitlementException(user.getUid(), 0, "System Asset types may not be modified or deleted."); //$NON-NLS-1$
	}

	private void assertNotSystemType(AssetTypeCommunityRelationship typeComRel, IUser user) {
		if (isSystemType(typeComRel))
			throw new RAMEntitlementException(user.getUid(), 0,
					"System Asset type community relationships may not be modified or deleted."); //$NON-NLS-1$
	}

	/**
	 * Each incoming type is diffed against a fresh load of the stored one, and only what differs
	 * is applied. Callers check rights. An empty array returns at once, before name validation.
	 * The stored objects are returned, in the same order as the input.
	 */
	private AssetType[] primUpdateAssetTypes(AssetType[] assetTypes, IUser user) throws CollisionDetectedException {
		if (assetTypes.length == 0)
			return assetTypes;
		for (int i = 0; i < assetTypes.length; i++) {
			if (Utilities.isEmptyString(assetTypes[i].getName()))
				throw new IllegalArgumentException(CoreMessages.getString("AssetTypeManager.nameMustBeSet")); //$NON-NLS-1$
		}
		IRepositoryAccess repo = getRepo();
		ClassificationSchema_sdo typeSchemaSDO = null;
		ClassificationSchema typeSchema = null;
		XMIResource resSchema = null;
		RAMDataRoot typesRoot = null;
		try {
			// One type loads only that type, and several load all types. A type that can no longer
			// be loaded is reported as a collision, not as not found.
			typesRoot = assetTypes.length == 1 ? repo.getAssetType(assetTypes[0].getId()) : repo.getAssetTypes();
		} catch (AssetTypeNotFoundException e) {
			throw new CollisionDetectedException("Asset Type " + assetTypes[0].getName() + " no longer exists."); //$NON-NLS-1$ //$NON-NLS-2$
		}
		List<AssetType> types = typesRoot.getAssetTypes();
		// Each incoming community is copied into typesRoot once, keyed by the incoming group
		// object; only new relationships use the copies.
		Map<ResourceGroup, ResourceGroup> communityMap = new HashMap<ResourceGroup, ResourceGroup>();
		for (int i = 0; i < assetTypes.length; i++) {
			for (AssetTypeCommunityRelationship rel : assetTypes[i].getCommunityRelationships()) {
				rel.setCommunityId(rel.getCommunity().getId());
				if (!communityMap.containsKey(rel.getCommunity())) {
					ResourceGroup community = repo.addGroupToRoot(typesRoot, rel.getCommunity());
					communityMap.put(rel.getCommunity(), community);
				}
			}
		}
		boolean change = false;
		boolean changedSchema = false;
		AssetType results[] = new AssetType[assetTypes.length];
		boolean typeChanged[] = new boolean[results.length];
		for (AssetType type : types) {
			// Check if the type should be updated and check that it isn't stale.
			for (int i = 0; i < assetTypes.length; i++) {
				AssetType updatedAssetType = assetTypes[i];
				// The name is normalized in place on the caller's object, so both sides compare in
				// the same form.
				updatedAssetType.setName(Utilities.normalizeString(updatedAssetType.getName()));
				if (type.getId() == updatedAssetType.getId()) {
					results[i] = type;
					boolean changedType = false;
					boolean changedRestrictPrivate = false;
					if (!type.getName().equals(updatedAssetType.getName())) {
						type.setName(updatedAssetType.getName());
						changedType = true;
						String uri = type.getURI();
						int ndx = uri.indexOf('#');
						// The schema is loaded once, at the first name or description change, and
						// shared by all types in this call.
						if (resSchema == null) {
							typeSchemaSDO = getTypeSchemaSDO(repo);
							try {
								typeSchema = repo.getClassificationSchemaFromSchemaXMI(typeSchemaSDO, false);
							} catch (FileNotFoundException e) {
								// this shouldn't occur since the type has already been found.
							}
							resSchema = (XMIResource) typeSchema.eResource();
						}
						NodeDescriptor nd = (NodeDescriptor) resSchema.getEObject(uri.substring(ndx + 1));
						if (nd != null) {
							// Name and description live on the type node, which is the parent of
							// the version node named by the URI.
							nd = getTypeNode(nd, resSchema);
							nd.setName(type.getName());
							changedSchema = true;
						}
					}
					if (!Utilities.objectsEqual(type.getDescription(), updatedAssetType.getDescription())) {
						type.setDescription(updatedAssetType.getDescription());
						changedType = true;
						String uri = type.getURI();
						int ndx = uri.indexOf('#');
						if (resSchema == null) {
							typeSchemaSDO = getTypeSchemaSDO(repo);
							try {
								typeSchema = repo.getClassificationSchemaFromSchemaXMI(typeSchemaSDO, false);
							} catch (FileNotFoundException e) {
								// this shouldn't occur since the type has already been found.
							}
							resSchema = (XMIResource) typeSchema.eResource();
						}
						NodeDescriptor nd = (NodeDescriptor) resSchema.getEObject(uri.substring(ndx + 1));
						if (nd != null) {
							nd = getTypeNode(nd, resSchema);
							if (!Utilities.isEmptyString(type.getDescription())) {
								if (nd.getDescription() != null)
									nd.getDescription().setValue(type.getDescription());
								else {
									Description d = DefaultprofileFactory.eINSTANCE.createDescription();
									d.setValue(type.getDescription());
									nd.setDescription(d);
								}
							} else if (nd.getDescription() != null)
								nd.setDescription(null);
							changedSchema = true;
						}
					}
					try {
						updatedAssetType.getAssetTypeConfiguration();
					} catch (ClassCastException e) {
						throw new IllegalArgumentException(MessageFormat
								.format(
										CoreMessages
												.getString("AssetTypeManager.1"), updatedAssetType.getName())); //$NON-NLS-1$
					}
					// Constraint rules: a set but empty, or unset, list in the update unsets the
					// constraints on both sides. A different non-empty list is verified and
					// replaces the stored one. An update that sets an empty list where none is
					// stored is unset on the update.
					if (type.getAssetTypeConfiguration().isSetConstraints()) {
						if (!updatedAssetType.getAssetTypeConfiguration().isSetConstraints()
								|| updatedAssetType.getAssetTypeConfiguration().getConstraints().isEmpty()) {
							// unset the old constraints because the updated
							// list is empty.
							type.getAssetTypeConfiguration().unsetConstraints();
							updatedAssetType.getAssetTypeConfiguration().unsetConstraints();
							changedType = true;
						} else if (!Utilities.eObjectsCollectionsEqual(type.getAssetTypeConfiguration().getConstraints(),
								updatedAssetType.getAssetTypeConfiguration().getConstraints())) {
							verifyConstraints(updatedAssetType.getAssetTypeConfiguration(), type.getURI(),
									updatedAssetType.getName());
							changedType = true;
							type.getAssetTypeConfiguration().getConstraints().clear();
							// copyAll leaves the caller's objects where they are; adding the
							// originals to a containment list would move them out of the update.
							if (!updatedAssetType.getAssetTypeConfiguration().getConstraints().isEmpty())
								type.getAssetTypeConfiguration().getConstraints().addAll(
										EcoreUtil.copyAll(updatedAssetType.getAssetTypeConfiguration()
												.getConstraints()));
						}
					} else if (updatedAssetType.getAssetTypeConfiguration().isSetConstraints()) {
						if (!updatedAssetType.getAssetTypeConfiguration().getConstraints().isEmpty()) {
							verifyConstraints(updatedAssetType.getAssetTypeConfiguration(), type.getURI(),
									updatedAssetType.getName());
							changedType = true;
							type.getAssetTypeConfiguration().getConstraints().addAll(
									EcoreUtil.copyAll(updatedAssetType.getAssetTypeConfiguration().getConstraints()));
						} else {
							// noop. Nothing set in the original so insure nothing
							// set in the update.
							updatedAssetType.getAssetTypeConfiguration().unsetConstraints();
						}
					}
					if (type.getAssetTypeConfiguration().isSetIndexingRules()) {
						if (!updatedAssetType.getAssetTypeConfiguration().isSetIndexingRules()
								|| updatedAssetType.getAssetTypeConfiguration().getIndexingRules().isEmpty()) {
							// unset the old indexing rules because the updated
							// list is empty.
							type.getAssetTypeConfiguration().unsetIndexingRules();
							updatedAssetType.getAssetTypeConfiguration().unsetIndexingRules();
							changedType = true;
						} else if (!Utilities.eObjectsCollectionsEqual(type.getAssetTypeConfiguration()
								.getIndexingRules(), updatedAssetType.getAssetTypeConfiguration().getIndexingRules())) {
							changedType = true;
							type.getAssetTypeConfiguration().getIndexingRules().clear();
							if (!updatedAssetType.getAssetTypeConfiguration().getIndexingRules().isEmpty())
								type.getAssetTypeConfiguration().getIndexingRules().addAll(
										EcoreUtil.copyAll(updatedAssetType.getAssetTypeConfiguration()
												.getIndexingRules()));
						}
					} else if (updatedAssetType.getAssetTypeConfiguration().isSetIndexingRules()) {
						if (!updatedAssetType.getAssetTypeConfiguration().getIndexingRules().isEmpty()) {
							changedType = true;
							type.getAssetTypeConfiguration().getIndexingRules().addAll(
									EcoreUtil.copyAll(updatedAssetType.getAssetTypeConfiguration().getIndexingRules()));
						} else {
							// noop. Nothing set in the original so insure nothing
							// set in the update.
							updatedAssetType.getAssetTypeConfiguration().unsetIndexingRules();
						}
					}
					// The type configuration is actualized once the constraints and indexing rules
					// are settled.
					if (changedType)
						type.getConfiguration();
					if (type.isPrivate() != updatedAssetType.isPrivate()) {
						changedRestrictPrivate = true;
						changedType = true;
						type.setPrivate(updatedAssetType.isPrivate());
					}
					if (type.isRestricted() != updatedAssetType.isRestricted()) {
						changedRestrictPrivate = true;
						changedType = true;
						type.setRestricted(updatedAssetType.isRestricted());
					}
					// Any other change to a private type turns it into a restricted, non-private
					// type, unless the private or restricted flag itself changed in this update.
					// Example: a private type whose description is edited ends up private=false,
					// restricted=true.
					if (type.isPrivate() && changedType && !changedRestrictPrivate) {
						type.setPrivate(false);
						type.setRestricted(true);
					}
					// Map the incoming relationships by community id.
					Map<Integer, AssetTypeCommunityRelationship> updatedRels;
					// Incoming relationships are keyed by community id, and a repeated id keeps
					// the last one. Entries left after matching are the new relationships.
					if (!updatedAssetType.getCommunityRelationships().isEmpty()) {
						updatedRels = new HashMap<Integer, AssetTypeCommunityRelationship>(updatedAssetType
								.getCommunityRelationships().size());
						for (AssetTypeCommunityRelationship rel : updatedAssetType.getCommunityRelationships())
							updatedRels.put(rel.getCommunity().getId(), rel);
					} else
						updatedRels = Collections.emptyMap();
					// Update the existing relationships.
					for (Iterator<AssetTypeCommunityRelationship> itrrel = type.getCommunityRelationships().iterator(); itrrel
							.hasNext();) {
						AssetTypeCommunityRelationship rel = itrrel.next();
						AssetTypeCommunityRelationship updatedRel = updatedRels.remove(new Integer(rel
								.getCommunityId()));
						// A stored relationship with no incoming counterpart is deleted.
						if (updatedRel == null) {
							changedType = true;
							itrrel.remove();
							((DataObject) rel).delete();
							continue;
						}
						boolean changedRel = false;
						if ((rel.isSetDescription() != updatedRel.isSetDescription())
								|| !Utilities.objectsEqual(rel.getDescription(), updatedRel.getDescription())) {
							if (updatedRel.isSetDescription())
								rel.setDescription(updatedRel.getDescription());
							else
								rel.unsetDescription();
							changedRel = true;
						}
						if (rel.isLocal() != updatedRel.isLocal()) {
							rel.setLocal(updatedRel.isLocal());
							changedRel = true;
						}
						try {
							updatedRel.getAssetTypeConfiguration();
						} catch (ClassCastException e) {
							throw new IllegalArgumentException(MessageFormat.format(CoreMessages
									.getString("AssetTypeManager.invalidConfigForCommunity"), rel // $NON-NLS-1$
									.getAssetTypeRelationship_assetType().getName(), rel.getCommunity().getName()));

						}
						// Unlike the type's own constraints, a relationship's set but empty
						// constraint list stays set and is emptied rather than unset.
						if (rel.getAssetTypeConfiguration().isSetConstraints()) {
							if (!updatedRel.getAssetTypeConfiguration().isSetConstraints()) {
								rel.getAssetTypeConfiguration().unsetConstraints();
								changedRel = true;
							} else if (!Utilities.eObjectsCollectionsEqual(rel.getAssetTypeConfiguration()
									.getConstraints(), updatedRel.getAssetTypeConfiguration().getConstraints())) {
								verifyConstraints(updatedRel.getAssetTypeConfiguration(), type.getURI(),
										updatedAssetType.getName());
								changedRel = true;
								rel.getAssetTypeConfiguration().getConstraints().clear();
								if (!updatedRel.getAssetTypeConfiguration().getConstraints().isEmpty())
									rel.getAssetTypeConfiguration().getConstraints().addAll(
											EcoreUtil.copyAll(updatedRel.getAssetTypeConfiguration().getConstraints()));
							}
						} else if (updatedRel.getAssetTypeConfiguration().isSetConstraints()) {
							verifyConstraints(updatedRel.getAssetTypeConfiguration(), type.getURI(), updatedAssetType
									.getName());
							changedRel = true;
							rel.getAssetTypeConfiguration().getConstraints().clear();
							if (!updatedRel.getAssetTypeConfiguration().getConstraints().isEmpty())
								rel.getAssetTypeConfiguration().getConstraints().addAll(
										EcoreUtil.copyAll(updatedRel.getAssetTypeConfiguration().getConstraints()));
						}
						if (rel.getAssetTypeConfiguration().isSetIndexingRules()) {
							if (!updatedRel.getAssetTypeConfiguration().isSetIndexingRules()) {
								rel.getAssetTypeConfiguration().unsetIndexingRules();
								changedRel = true;
							} else if (!Utilities.eObjectsCollectionsEqual(rel.getAssetTypeConfiguration()
									.getIndexingRules(), updatedRel.getAssetTypeConfiguration().getIndexingRules())) {
								changedRel = true;
								rel.getAssetTypeConfiguration().getIndexingRules().clear();
								if (!updatedRel.getAssetTypeConfiguration().getIndexingRules().isEmpty())
									rel.getAssetTypeConfiguration().getIndexingRules().addAll(
											EcoreUtil.copyAll(updatedRel.getAssetTypeConfiguration()
													.getIndexingRules()));
							}
						} else if (updatedRel.getAssetTypeConfiguration().isSetIndexingRules()) {
							changedRel = true;
							rel.getAssetTypeConfiguration().getIndexingRules().clear();
							if (!updatedRel.getAssetTypeConfiguration().getIndexingRules().isEmpty())
								rel.getAssetTypeConfiguration().getIndexingRules().addAll(
										EcoreUtil.copyAll(updatedRel.getAssetTypeConfiguration().getIndexingRules()));
						}
						// The incoming collision count is taken only when the relationship
						// changed, so a stale relationship is caught on apply.
						if (changedRel) {
							rel.getConfiguration();
							rel.setCollisionCount(updatedRel.getCollisionCount());
							changedType = true;
						}
					}
					// If the updated asset type configuration has new community relationships, add them.
					if (!updatedRels.isEmpty()) {
						// New relationships are the caller's own objects, attached to the stored
						// type and added to typesRoot. Their community is swapped for the copy
						// already in typesRoot.
						for (AssetTypeCommunityRelationship updatedRel : updatedRels.values()) {
							updatedRel.setCollisionCount(0);
							updatedRel.setAssetTypeRelationship_assetType(type);
							updatedRel.setAssetTypeId(type.getId());
							updatedRel.setCommunity(communityMap.get(updatedRel.getCommunity()));
							try {
								updatedRel.getAssetTypeConfiguration();
							} catch (ClassCastException e) {
								throw new IllegalArgumentException(
									MessageFormat.format(CoreMessages
										.getString("AssetTypeManager.invalidConfigForCommunity"), // $NON-NLS-1$
											updatedRel.getAssetTypeRelationship_assetType().getName(), updatedRel
											.getCommunity().getName()));
							}
							// Insure attributes from the community are removed, if any. They are not allowed.
							updatedRel.getAssetTypeConfiguration().getAttributes().clear();
							typesRoot.getAssettypeCommunityRelationships().add(updatedRel);
							changedType = true;
						}
					}
					// The incoming collision count goes on the stored type only when something
					// changed; an unchanged type is not checked for staleness.
					if (changedType) {
						// Insure the updated root is not stale.
						type.setCollisionCount(updatedAssetType.getCollisionCount());
						typeChanged[i] = true;
						change = true;
					}
				}
			}
		}
		// A type missing from the load, because it was deleted meanwhile, counts as a collision.
		for (int i = 0; i < results.length; i++)
			if (results[i] == null)
				throw new CollisionDetectedException(
						"Asset Type " + assetTypes[i].getName() + " no longer exists."); //$NON-NLS-1$ //$NON-NLS-2$
		// When nothing changed, the loaded types are returned without applying anything.
		if (!change)
			return results;
		if (changedSchema)
			typeSchemaSDO.setSchema(typeSchema);
		repo.applyAssetTypeChanges(typesRoot, changedSchema ? (RAMDataRoot) ((EObject) typeSchemaSDO).eContainer()
				: null, Collections.EMPTY_LIST);
		for (int i = 0; i < results.length; i++) {
			if (typeChanged[i]) {
				AssetType assetType = results[i];
				ActivityManager.getInstance().recordActivity(111, null, null, user,
						assetType.getId(), assetType.getName(), null);
			}
		}
		return results;
	}

	/**
	 * This throws IllegalArgumentException for the first bad constraint, naming the constraint,
	 * the type name and the URI. Attribute and required asset type references must be URIs with a
	 * fragment, and relationship constraints need a non-blank relationship name. Category URIs are
	 * rewritten in place without their fragment, so "a#b" becomes "a".
	 */
	private void verifyConstraints(AssetTypeConfiguration config, String assetTypeURI, String assetTypeName) {
		for (ConstraintGrouping grouping : (List<ConstraintGrouping>) config.getConstraints()) {
			if (grouping instanceof AttributeGrouping) {
				List<AttributeConstraint> constraints = ((AttributeGrouping) grouping).getConstraints();
				for (AttributeConstraint attrConstraint : constraints) {
					try {
						URI uri = URI.createURI(attrConstraint.getAttributeName());
						if (!uri.hasFragment()) {
							throw new IllegalArgumentException(CoreMessages
									.getString("AssetTypeManager.missingFragmentAttrbute")); //$NON-NLS-1$
						}

					} catch (IllegalArgumentException e) {
						// The missing-fragment exception thrown above is caught here too, so both
						// cases get the same wrapping message with the cause attached.
						throw new IllegalArgumentException(MessageFormat.format(CoreMessages
								.getString("AssetTypeManager.invalidAttributeConstraint"), // $NON-NLS-1$
								attrConstraint.getAttributeName(), assetTypeName, assetTypeURI), e);
					}
				}
			} else if (grouping instanceof CategoryGrouping) {
				List<String> constraints = ((CategoryGrouping) grouping).getClassificationSchemaURIs();
				ListIterator<String> itr = constraints.listIterator();
				while (itr.hasNext()) {
					String catURI = itr.next();
					try {
						URI uri = URI.createURI(catURI);
						if (uri.hasFragment()) {
							itr.set(uri.trimFragment().toString());
						}
					} catch (IllegalArgumentException e) {
						throw new IllegalArgumentException(MessageFormat.format(CoreMessages
								.getString("AssetTypeManager.invalidCategoryConstraint"), // $NON-NLS-1$
								catURI, assetTypeName, assetTypeURI), e);
					}
				}
			} else if (grouping instanceof RelationshipGrouping) {
				List<RelationshipConstraint> constraints = ((RelationshipGrouping) grouping).getConstraints();
				for (RelationshipConstraint relConstraint : constraints) {
					if (!Utilities.isEmptyString(relConstraint.getRequiredAssetType()))
						try {
							URI uri = URI.createURI(relConstraint.getRequiredAssetType());
							if (!uri.hasFragment()) {
								throw new IllegalArgumentException(CoreMessages
										.getString("AssetTypeManager.missingFragmentAssetType")); //$NON-NLS-1$
							}
						} catch (IllegalArgumentException e) {
							throw new IllegalArgumentException(MessageFormat.format(CoreMessages
									.getString("AssetTypeManager.invalidRelatedAssetConstraint"), // $NON-NLS-1$
									relConstraint.getRequiredAssetType(), assetTypeName, assetTypeURI), e);
						}
					if (Utilities.isEmptyStringTrimmed(relConstraint.getRelationship())) {
						throw new IllegalArgumentException(MessageFormat.format(CoreMessages
								.getString("AssetTypeManager.missingRelationshipName"), // $NON-NLS-1$
								assetTypeName, assetTypeURI));
					}
				}
			}
		}
	}

	/**
	 * Updates the asset type community relationship if it exists.
	 * 
	 * @param communityRelations
	 *            the AssetTypeCommunityRelationship objects
	 * @throws AssetTypeNotFoundException
	 *             when the asset type of a relationship is not found.
	 * @throws CollisionDetectedException
	 *             when the asset type or community relationship object is
	 *             stale.
	 * @throws CommunityRelationshipNotFoundException
	 *             when any targetted community relationships are not found
	 */
	public AssetTypeCommunityRelationship[] updateAssetTypeCommunities(
			AssetTypeCommunityRelationship[] communityRelations, IUser user) throws AssetTypeNotFoundException,
			CollisionDetectedException, CommunityRelationshipNotFoundException {
		// No up-front right is checked; each matched relationship is checked against its
		// community. A relationship not found on its type throws
		// CommunityRelationshipNotFoundException before anything is applied.
		IRepositoryAccess repo = getRepo();
		Map<Integer, AssetType> typesMap = new HashMap<Integer, AssetType>(communityRelations.length);
		for (int i = 0; i < communityRelations.length; i++) {
			AssetTypeCommunityRelationship comrel = communityRelations[i];
			AssetType relAssetType = comrel.getAssetTypeRelationship_assetType();
			Integer typeId = relAssetType.getId();
			AssetType type = typesMap.get(typeId);
			if (type == null) {
				RAMDataRoot root = repo.getAssetType(typeId.intValue());
				type = root.getAssetTypes().get(0);
				type.setCollisionCount(relAssetType.getCollisionCount());
				typesMap.put(typeId, type);
			}
			boolean found = false;
			for (Iterator itr = type.getCommunityRelationships().iterator(); itr.hasNext();) {
				AssetTypeCommunityRelationship rel = (AssetTypeCommunityRelationship) itr.next();
				if (rel.getCommunityId() == comrel.getCommunity().getId()) {
					found = true;
					assertUpdate(user, rel.getCommunity());
					assertNotSystemType(rel, user);
					// The incoming count travels with the stored relationship, so
					// primUpdateAssetTypes can detect a stale relationship.
					rel.setCollisionCount(comrel.getCollisionCount());
					// Insure constraints are either set when valid or unset if they are invalid.
					try {
						comrel.getAssetTypeConfiguration();
					} catch (ClassCastException e) {
						throw new IllegalArgumentException(MessageFormat.format(CoreMessages // $NON-NLS-1$
								.getString("AssetTypeManager.invalidConfigForCommunity"), rel // $NON-NLS-1$
								.getAssetTypeRelationship_assetType().getName(), rel.getCommunity().getName()));

					}
					// A clean incoming configuration counts as none and unsets the stored one.
					if (comrel.isSetConfiguration() && !comrel.getAssetTypeConfiguration().isClean()) {
						rel.setConfiguration(comrel.getConfiguration());
					} else {
						rel.unsetConfiguration();
					}
					if (comrel.isSetDescription()) {
						rel.setDescription(comrel.getDescription());
					} else {
						rel.unsetDescription();
					}
					// Local can be cleared only on a type that is not restricted; on a restricted
					// type the stored flag stays.
					if (!comrel.isLocal()) {
						if (!type.isRestricted())
							rel.setLocal(false);
					} else {
						rel.setLocal(true);
					}
				}
			}
			if (!found)
				throw new CommunityRelationshipNotFoundException(
						"The asset type community relationship was not found for community " + comrel.getCommunity().getName() + " for asset type " + comrel.getAssetTypeRelationship_assetType().getName(), comrel.getAssetTypeRelationship_assetType().getId(), comrel.getCommunity().getId()); //$NON-NLS-1$
		}
		AssetType[] types = typesMap.values().toArray(new AssetType[typesMap.size()]);
		// primUpdateAssetTypes diffs these reloaded types against yet another load, so the edits
		// above show up as changes. Results follow the input order.
		AssetType[] updateAssetTypes = primUpdateAssetTypes(types, user);
		AssetTypeCommunityRelationship results[] = new AssetTypeCommunityRelationship[communityRelations.length];
		for (int index = 0; index < communityRelations.length; index++) {
			AssetTypeCommunityRelationship comrel = communityRelations[index];
			for (int j = 0; results[index] == null && j < updateAssetTypes.length; j++) {
				AssetType upType = updateAssetTypes[j];
				if (upType.getId() == comrel.getAssetTypeRelationship_assetType().getId()) {
					for (Iterator iterator = upType.getCommunityRelationships().iterator(); iterator.hasNext();) {
						AssetTypeCommunityRelationship uprel = (AssetTypeCommunityRelationship) iterator.next();
						if (uprel.getCommunityId() == comrel.getCommunity().getId()) {
							results[index] = uprel;
							break;
						}
					}
				}
			}
			if (results[index] == null)
				throw new RepositoryException(
						"The updated community relationship wasn't found. This shouldn't occur. The relationship is for community " + comrel.getCommunity().getName() + " for asset type " + comrel.getAssetTypeRelationship_assetType().getName()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return results;
	}

	private ClassificationSchema_sdo getTypeSchemaSDO(IRepositoryAccess repo) {
		try {
			return repo.getClassificationSchema("classif/assetTypesSchema.xmi"); //$NON-NLS-1$
		} catch (FileNotFoundException e) {
			// there should always be a schema file after the repository has been fully initialized.
			// since this method should only be called by the manager with a fully loaded data
			// repository then this should never fail.
			throw new RuntimeException("Repository not initialized correctly with an Asset Type Schema."); //$NON-NLS-1$
		}
	}

	/**
	 * Both ids are carried so callers can tell which asset type and community had no relationship.
	 */
	public static class CommunityRelationshipNotFoundException extends Exception {

		private static final long serialVersionUID = -7290523439103903640L;

		private final int assetTypeId;
		private final int communityId;

		public CommunityRelationshipNotFoundException(String message, int assetTypeId, int communityId) {
			super(message);
			this.assetTypeId = assetTypeId;
			this.communityId = communityId;
		}

		public int getAssetTypeId() {
			return assetTypeId;
		}

		public int getCommunityId() {
			return communityId;
		}

	}

	public static class AttributeNotFoundException extends Exception {
		/**
		 * Generated serial.
		 */
		private static final long serialVersionUID = -6251789398112888056L;

		public AttributeNotFoundException(String message) {
			super(message);
		}

	}

	/**
	 * This holds what one attribute edit needs: the loaded asset type (id 20 when the scope is
	 * global), the optional community relationship, and the resource holding the attribute
	 * configuration. When asked for, it also holds the container schema with the descriptors. If
	 * that schema does not exist yet, it is built in memory and createdContainerSchema is set;
	 * callers must then add descriptors for every configured attribute, not only the new ones.
	 */
	private class AttributeAccessData {
		public RAMDataRoot typeRoot;

		private AssetType type;

		private AssetTypeCommunityRelationship comRel;

		private XMLResource configRes;

		public RAMDataRoot containerSchemaRoot;

		public ClassificationSchema_sdo containerSchemaSDO;

		public ClassificationSchema containerSchema;

		public XMLResource containerRes;

		public String containerSchemaURI;

		public boolean createdContainerSchema;

		public List<ChangedStringLibraryEntry> modifiedGlobalAttributes;

		public AssetTypeConfiguration getConfiguration() {
			if (comRel == null)
				return type.getAssetTypeConfiguration();
			else
				return comRel.getAssetTypeConfiguration();
		}

		/**
		 * Actualize the asset type or asset type community relationship
		 * configuration.
		 */
		public void actualizeConfiguration() {
			if (comRel == null)
				type.getConfiguration();
			else
				comRel.getConfiguration();
		}

		public XMLResource getConfigurationResource() {
			return configRes;
		}

		public boolean isGlobal() {
			return (type.getId() == 20);
		}

		/**
		 * The short parameter shadows the type field; isGlobal still reads the field.
		 */
		public void addModifiedGlobalAttribute(short type, String uriString) {
			if (!isGlobal()) {
				// Only global attributes are recorded.
				return;
			}
			if (modifiedGlobalAttributes == null)
				modifiedGlobalAttributes = new ArrayList<IRepositoryAccess.ChangedStringLibraryEntry>();
			modifiedGlobalAttributes.add(new ChangedStringLibraryEntry(type, uriString));
		}

		public List<ChangedStringLibraryEntry> getModifiedGlobalAttributes() {
			// This is empty unless the scope is global and something was recorded.
			return modifiedGlobalAttributes != null && isGlobal() ? modifiedGlobalAttributes : Collections.EMPTY_LIST;
		}

		public AttributeAccessData(AssetType type, boolean needSchema) throws AssetTypeNotFoundException {
			IRepositoryAccess repo = getRepo();
			// No type means global scope, so the type with id 20 is loaded.
			if (type == null) {
				typeRoot = repo.getAssetType(20);
				this.type = typeRoot.getAssetTypes().get(0);
			} else {
				// The given type must sit in a RAMDataRoot, as a loaded type does; that root
				// becomes the change set.
				typeRoot = (RAMDataRoot) ((EObject) type).eContainer();
				this.type = type;
			}
			configRes = (XMLResource) this.type.getAssetTypeConfiguration().eResource();
			if (needSchema) {
				// The global container schema must already exist; its absence is a runtime error.
				if (type == null) {
					try {
						containerSchemaURI = Utilities.formGlobalAttributeContainerURI(null).toString();
						containerSchemaSDO = repo.getClassificationSchema(containerSchemaURI);
						containerSchemaRoot = (RAMDataRoot) ((EObject) containerSchemaSDO).eContainer();
						try {
							containerSchema = repo.getClassificationSchemaFromSchemaXMI(containerSchemaSDO, false);
						} catch (CollisionDetectedException e) {
							// This collision shouldn't occur because there is only one schema. 
						}
						containerRes = (XMLResource) containerSchema.eResource();
					} catch (FileNotFoundException e) {
						/* There should always be a schema file after the repository has been fully initialized. 
						 * Since this method should only be called by the manager with a fully loaded data repository 
						 * then this should never fail. */
						throw new RAMRuntimeException("Repository not initialized correctly with an Asset Type Schema.", //$NON-NLS-1$
								e);
					}
				} else {
					String initId = type.getURI();
					initId = initId.substring(initId.indexOf('#') + 1);
					containerSchemaURI = Utilities.formScopedAttributeContainerURI(initId, null).toString();
					try {
						containerSchemaSDO = repo.getClassificationSchema(containerSchemaURI);
						containerSchemaRoot = (RAMDataRoot) ((EObject) containerSchemaSDO).eContainer();
						try {
							containerSchema = repo.getClassificationSchemaFromSchemaXMI(containerSchemaSDO, false);
						} catch (CollisionDetectedException e) {
							// This collision shouldn't occur because either this is global or specific. 
						}
						containerRes = (XMLResource) containerSchema.eResource();
					} catch (FileNotFoundException e) {
						// The schema doesn't exist. It will need to be created.
						containerSchemaSDO = SDOFactory.eINSTANCE.createClassificationSchema_sdo();
						containerSchemaSDO.setName("Asset Type container schema for " + initId); //$NON-NLS-1$
						ResourceSet resSet = repo.getResourceSet();
						containerRes = (XMLResource) resSet.createResource(URI.createURI("temp.xmi")); //$NON-NLS-1$
						containerSchema = DefaultprofileFactory.eINSTANCE.createClassificationSchema();
						containerRes.getContents().add(containerSchema);
						containerSchema.setName(containerSchemaSDO.getName());
						final NodeDescriptor nd = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
						containerSchema.getDescriptor().add(nd);
						nd.setName("RestrictedAttributes"); //$NON-NLS-1$
						nd.setExclusive(false);
						containerRes.setID(nd, "comibmramrestrictednode"); //$NON-NLS-1$
						final Description desc = DefaultprofileFactory.eINSTANCE.createDescription();
						desc.setValue("Restricted Attribute Definitions"); //$NON-NLS-1$
						nd.setDescription(desc);
						containerSchemaSDO.setURI(containerSchemaURI);
						containerSchemaSDO.setFragment("/"); //$NON-NLS-1$
						containerSchemaSDO.setSharing(ClassificationSchemaShare.SYSTEM_LITERAL);
						// All changes must be executed together for a collision to be thrown.
						// The root is passed when the change is applied.
						containerSchemaRoot = repo.createEmptyDataRoot();
						// The new schema goes into an empty root of its own, which is passed to
						// applyAssetTypeChanges together with the type root.
						containerSchemaRoot.getClassificationSchemas().add(containerSchemaSDO);
						createdContainerSchema = true;
					}
				}
			}
		}

		public AttributeAccessData(AssetType type, int commId, boolean needSchema)
				throws CommunityRelationshipNotFoundException {
			IRepositoryAccess repo = getRepo();
			// The relationship is found by community id on the given type; no match throws.
			typeRoot = (RAMDataRoot) ((EObject) type).eContainer();
			this.type = type;
			List<AssetTypeCommunityRelationship> rels = type.getCommunityRelationships();
			for (int i = 0, n = rels.size(); i < n; i++) {
				AssetTypeCommunityRelationship rel = rels.get(i);
				if (rel.getCommunityId() == commId) {
					comRel = rel;
					break;
				}
			}
			if (comRel == null)
				throw new CommunityRelationshipNotFoundException(
						"The asset type community relationship was not found for community " + commId + " for asset type " + type.getName(), type.getId(), commId); //$NON-NLS-1$
			configRes = (XMLResource) comRel.getAssetTypeConfiguration().eResource();
			if (needSchema) {
				String initId = type.getURI();
				initId = initId.substring(initId.indexOf('#') + 1);
				// Community container schemas are named from both the type fragment and the
				// community id.
				containerSchemaURI = Utilities.formScopedAttributeContainerURI(initId, commId, null).toString();
				try {
					containerSchemaSDO = repo.getClassificationSchema(containerSchemaURI);
					containerSchemaRoot = (RAMDataRoot) ((EObject) containerSchemaSDO).eContainer();
					try {
						containerSchema = repo.getClassificationSchemaFromSchemaXMI(containerSchemaSDO, false);
					} catch (CollisionDetectedException e) {
						// this exception shouldn't occur since the type has already been found. 
					}
					containerRes = (XMLResource) containerSchema.eResource();
				} catch (FileNotFoundException e) {
					// The schema doesn't exist. It will need to be created.
					containerSchemaSDO = SDOFactory.eINSTANCE.createClassificationSchema_sdo();
					containerSchemaSDO.setName("Asset Type container schema for " + initId + " and community " //$NON-NLS-1$ //$NON-NLS-2$
							+ comRel.getCommunity().getName());
					ResourceSet resSet = repo.getResourceSet();
					containerRes = (XMLResource) resSet.createResource(URI.createURI("temp.xmi")); //$NON-NLS-1$
					containerSchema = DefaultprofileFactory.eINSTANCE.createClassificationSchema();
					containerRes.getContents().add(containerSchema);
					containerSchema.setName(containerSchemaSDO.getName());
					final NodeDescriptor nd = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
					containerSchema.getDescriptor().add(nd);
					nd.setName("RestrictedAttributes"); //$NON-NLS-1$
					nd.setExclusive(false);
					containerRes.setID(nd, "comibmramrestrictednode"); //$NON-NLS-1$
					final Description desc = DefaultprofileFactory.eINSTANCE.createDescription();
					desc.setValue("Restricted Attribute Definitions"); //$NON-NLS-1$
					nd.setDescription(desc);
					containerSchemaSDO.setSchema(containerSchema);
					containerSchemaSDO.setURI(containerSchemaURI);
					containerSchemaSDO.setFragment("/"); //$NON-NLS-1$
					// All changes must be executed together for a collision to be thrown.
					// The root is passed when the change is applied.
					containerSchemaRoot = repo.createEmptyDataRoot();
					containerSchemaRoot.getClassificationSchemas().add(containerSchemaSDO);
					createdContainerSchema = true;
				}
			}
		}
	}

	/**
	 * Determines the scope of an attribute from its uri.
	 * 
	 * @param uri
	 *            of the attribute to validate for scope.
	 * @return {@link #ATTRIBUTE_GLOBAL}, {@link #ATTRIBUTE_ASSETTYPE} or
	 *         {@link #ATTRIBUTE_ASSETTYPE_COMMUNITY}, or {@link #ATTRIBUTE_INVALID}
	 *         when the uri is not an attribute uri of the asset type schemas.
	 */
	public int getAttributeScope(String uri) {
		// The check works on the local form of the URI.
		uri = getRepo().getLocalClassificationSchemaURIString(uri);
		if (uri.startsWith("classif/assetTypesSchema")) { //$NON-NLS-1$
			int idndx = uri.indexOf('#');
			if (uri.startsWith("classif/assetTypesSchema.xmi")) { //$NON-NLS-1$
				// The scope is global only for the bare schema URI or one whose '#' comes right
				// after it; anything else after ".xmi" is invalid.
				if (uri.length() != "classif/assetTypesSchema.xmi".length() //$NON-NLS-1$
						&& (idndx == -1 || idndx != "classif/assetTypesSchema.xmi".length())) //$NON-NLS-1$
					return ATTRIBUTE_INVALID;
				return ATTRIBUTE_GLOBAL;
			}
			/* Asset type scoped uris continue with /<type id>/, community scoped uris with
			 * /<type id>/<community id>/. */
			int startRelid = uri.indexOf('/', "classif/assetTypesSchema/".length()) + 1; //$NON-NLS-1$
			// For the text after the prefix, "t/12/rest" is community scope, "t/rest" is asset
			// type scope, and "t/1x/rest" and "t//rest" are invalid. With no '/' after the type
			// id, startRelid becomes 0, the search finds the slash in "classif/", and the result
			// is invalid.
			int endRelid = uri.indexOf('/', startRelid);
			if (endRelid != -1) {
				if (startRelid >= endRelid)
					return ATTRIBUTE_INVALID;
				for (int i = startRelid; i < endRelid; i++) {
					switch (uri.charAt(i)) {
					case '0':
					case '1':
					case '2':
					case '3':
					case '4':
					case '5':
					case '6':
					case '7':
					case '8':
					case '9':
						// noop
						break;
					default:
						return ATTRIBUTE_INVALID;
					}
				}
				return ATTRIBUTE_ASSETTYPE_COMMUNITY;
			}
			return ATTRIBUTE_ASSETTYPE;
		}
		return ATTRIBUTE_INVALID;
	}

	/**
	 * One shared instance is used, since AttributeScopeInfo has only final fields.
	 */
	private final static AttributeScopeInfo GLOBAL_SCOPE_INFO = new AttributeScopeInfo(null, -1,
			ATTRIBUTE_GLOBAL);

	/**
	 * Returned when the attribute scope is other than unknown. Scope is one of
	 * global ({@link AssetTypeManager#ATTRIBUTE_GLOBAL}), scoped to an asset
	 * type ({@link AssetTypeManager#ATTRIBUTE_ASSETTYPE}), or scoped for a
	 * community to an asset type (
	 * {@link AssetTypeManager#ATTRIBUTE_ASSETTYPE_COMMUNITY}). If the scope is
	 * not the community scope, the community rel will be -1.
	 */
	public static class AttributeScopeInfo {

		private final AssetType assetType;

		private final int communityRel;

		private final int scope;

		protected AttributeScopeInfo(AssetType assetType, int communityRel, int scope) {
			this.assetType = assetType;
			this.communityRel = communityRel;
			this.scope = scope;
		}

		/**
		 * @return the asset type that is the uri scope of the attribute. If a
		 *         null asset type is returned, the scope is global.
		 */
		public AssetType getAssetType() {
			return assetType;
		}

		/**
		 * @return the community id this attribute is scoped to, or -1 when the
		 *         attribute is not scoped to a community.
		 */
		public int getCommunityRel() {
			return communityRel;
		}

		/**
		 * @return the scope of the attribute: one of
		 *         {@link AssetTypeManager#ATTRIBUTE_GLOBAL},
		 *         {@link AssetTypeManager#ATTRIBUTE_ASSETTYPE} or
		 *         {@link AssetTypeManager#ATTRIBUTE_ASSETTYPE_COMMUNITY}.
		 */
		public int getScope() {
			return scope;
		}
	}

	/**
	 * Performs the same thing as getAttributeScope but gathers information for scope fields if it is resolvable.
	 * 
	 * @param uri
	 *            of the attribute to validate for scope.
	 * @return The scope attribute data, or null when the uri has no valid scope.
	 */
	public AttributeScopeInfo getAttributeScopeInfo(String uri) throws AssetTypeNotFoundException {
		// This parses like getAttributeScope but loads the asset type, so an unknown type throws
		// AssetTypeNotFoundException. A community id that is not an int returns null. The
		// community id is not checked against the type here.
		uri = getRepo().getLocalClassificationSchemaURIString(uri);
		if (uri.startsWith("classif/assetTypesSchema")) { //$NON-NLS-1$
			int idndx = uri.indexOf('#');
			if (uri.startsWith("classif/assetTypesSchema.xmi")) { //$NON-NLS-1$
				if (uri.length() != "classif/assetTypesSchema.xmi".length() //$NON-NLS-1$
						&& (idndx == -1 || idndx != "classif/assetTypesSchema.xmi".length())) //$NON-NLS-1$
					return null;
				return GLOBAL_SCOPE_INFO;
			}
			/* Asset type scoped uris continue with /<type id>/, community scoped uris with
			 * /<type id>/<community id>/. */
			int endTypeid = uri.indexOf('/', "classif/assetTypesSchema/".length()); //$NON-NLS-1$
			int endRelid = uri.indexOf('/', endTypeid + 1);
			AssetType typeScope = getAssetType(Utilities.formAssetTypeURI(uri.substring(
					"classif/assetTypesSchema/".length(), endTypeid), null).toString()); //$NON-NLS-1$
			if (endRelid != -1) {
				String relid = uri.substring(endTypeid + 1, endRelid);
				try {
					return new AttributeScopeInfo(typeScope, Integer.parseInt(relid),
							ATTRIBUTE_ASSETTYPE_COMMUNITY);
				} catch (NumberFormatException e) {
					return null;
				}
			}
			return new AttributeScopeInfo(typeScope, -1, ATTRIBUTE_ASSETTYPE);
		}
		return null;

	}

	/**
	 * This maps a schema URI without its fragment to its access data; a URI with no valid scope
	 * becomes AttributeNotFoundException.
	 */
	private AttributeAccessData createAttributeAssetData(String uri, boolean needSchema, IRepositoryAccess repo)
			throws AssetTypeNotFoundException, CommunityRelationshipNotFoundException, AttributeNotFoundException {
		AttributeScopeInfo scopeInfo = getAttributeScopeInfo(uri);
		if (scopeInfo != null)
			switch (scopeInfo.getScope()) {
			case ATTRIBUTE_GLOBAL:
				return new AttributeAccessData(null, needSchema);
			case ATTRIBUTE_ASSETTYPE:
				return new AttributeAccessData(scopeInfo.getAssetType(), needSchema);
			case ATTRIBUTE_ASSETTYPE_COMMUNITY:
				return new AttributeAccessData(scopeInfo.getAssetType(), scopeInfo.getCommunityRel(), needSchema);
			default:
				break;
			}
		throw new AttributeNotFoundException("Attribute for URI \"" + uri + "\""); //$NON-NLS-1$
	}

	/**
	 * This adds container descriptors for attributes already in the configuration resource. The
	 * same unique ID goes on the descriptor and the attribute, and the attribute's URI is set on
	 * the caller's object as containerSchemaURI#fragment.
	 */
	private void primAddAttributesToSchema(Attribute[] attributes, AttributeAccessData accessData) {
		for (int i = 0; i < attributes.length; i++) {
			Attribute attribute = attributes[i];
			String id = getID(attribute.getUriString());
			// An existing fragment is reused as the seed, so a rebuilt attribute tends to keep its
			// ID; calculateId still adds a number when that ID is taken.
			id = calculateId(Utilities.isEmptyString(id) ? attribute.getName() : id, accessData.containerRes);
			switch (attribute.eClass().getClassifierID()) {
			case EMFPackage.ATTRIBUTE_UNRESTRICTED:
				final FreeFormDescriptor attributeFF = DefaultprofileFactory.eINSTANCE.createFreeFormDescriptor();
				attributeFF.setName(attribute.getName());
				if (!Utilities.isEmptyString(attribute.getDescription())) {
					Description newd = DefaultprofileFactory.eINSTANCE.createDescription();
					newd.setValue(attribute.getDescription());
					attributeFF.setDescription(newd);
				}
				attributeFF.setClassificationSchema(accessData.containerSchema);
				accessData.containerRes.setID(attributeFF, id);
				accessData.getConfigurationResource().setID(attribute, id);
				attribute.setUriString(accessData.containerSchemaURI + '#'
						+ accessData.containerRes.getURIFragment(attributeFF));
				break;
			case EMFPackage.ATTRIBUTE_RESTRICTED:
				final NodeDescriptor restrictedTopnode = (NodeDescriptor) accessData.containerRes
						.getEObject("comibmramrestrictednode"); //$NON-NLS-1$
				// Restricted attributes need the restricted node, which every new container schema
				// gets.
				if (restrictedTopnode == null) {
					throw new RuntimeException("Repository not initialized correctly with an Asset Type Schema for " + accessData.containerSchemaSDO.getURI()); //$NON-NLS-1$
				}
				/* Create the attribute node underneath the "RestrictedAttributes" node, with one node per
				 * setting underneath the attribute node. */
				final AttributeRestricted attrRest = (AttributeRestricted) attribute;
				final NodeDescriptor attributeTop = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
				attributeTop.setName(attrRest.getName());
				attributeTop.setExclusive(attrRest.isSingleSetting());
				if (!Utilities.isEmptyString(attrRest.getDescription())) {
					Description newd = DefaultprofileFactory.eINSTANCE.createDescription();
					newd.setValue(attrRest.getDescription());
					attributeTop.setDescription(newd);
				}
				attributeTop.setGeneral(restrictedTopnode);
				accessData.containerRes.setID(attributeTop, id);
				accessData.getConfigurationResource().setID(attrRest, id);
				attrRest.setUriString(accessData.containerSchemaURI + '#'
						+ accessData.containerRes.getURIFragment(attributeTop));
				List<AttributeSetting> attrSettings = attrRest.getSettings();
				for (int j = 0, n = attrSettings.size(); j < n; j++) {
					primAddSettingNodeDescriptor(attrSettings.get(j), attributeTop, -1, accessData);
				}
				break;
			case EMFPackage.ATTRIBUTE_SETTING:
				break;
			}
		}
	}

	/**
	 * An ndx of -1, or any index past the end, appends. The setting's ID is derived as for
	 * attributes, and its URI is set on the caller's setting.
	 */
	private NodeDescriptor primAddSettingNodeDescriptor(AttributeSetting attrSetting,
			NodeDescriptor restrictedAttributeNode, int ndx, AttributeAccessData accessData) {
		final NodeDescriptor setting = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
		setting.setName(attrSetting.getName());
		setting.setExclusive(true);
		if (!Utilities.isEmptyString(attrSetting.getDescription())) {
			Description newd = DefaultprofileFactory.eINSTANCE.createDescription();
			newd.setValue(attrSetting.getDescription());
			setting.setDescription(newd);
		}
		List<NodeDescriptor> restSettings = restrictedAttributeNode.getSpecific();
		if ((ndx != -1) && (ndx < restSettings.size()))
			restSettings.add(ndx, setting);
		else
			restSettings.add(setting);
		String id = getID(attrSetting.getUriString());
		id = calculateId(Utilities.isEmptyString(id) ? attrSetting.getName() : id, accessData.containerRes);
		accessData.containerRes.setID(setting, id);
		accessData.getConfigurationResource().setID(attrSetting, id);
		attrSetting.setUriString(accessData.containerSchemaURI + '#' + accessData.containerRes.getURIFragment(setting));
		return setting;
	}

	/**
	 * Only the configuration is loaded, not the container schema. The found attribute is detached
	 * from the loaded configuration before it is returned.
	 */
	public Attribute getAttribute(String uriString) throws AttributeNotFoundException {
		Attribute result = null;
		int fndx = uriString.indexOf('#');
		if (fndx != -1) {
			try {
				AttributeAccessData accessData = createAttributeAssetData(uriString.substring(0, fndx), false,
						getRepo());
				result = (Attribute) accessData.getConfigurationResource().getEObject(uriString.substring(fndx + 1));
			} catch (AssetTypeNotFoundException e) {
				// just pass this on as attribute not found.
			} catch (CommunityRelationshipNotFoundException e) {
				// just pass this on as attribute not found.
			}
		}
		if (result == null)
			throw new AttributeNotFoundException(MessageFormat.format(CoreMessages
					.getString("AssetTypeManager.attributeNotFound"), uriString));
		EcoreUtil.remove(result);
		return result;
	}

	/**
	 * Get the attributes for the list of attribute uri strings.
	 * 
	 * @param uriStrings
	 *            of all attributes to return. Only attributes that are valid to the repository will be returned.
	 * @return a non-null map of all attributes found for the attribute uris. If any of the attributes is not found,
	 *         the returned map will not include the attribute.
	 */
	public Map<String, Attribute> getAttributes(String[] uriStrings) {
		// With several URIs, the caller's array is sorted in place so URIs of the same schema are
		// adjacent and each schema is loaded once. Every URI must contain '#'. A schema that fails
		// to load skips all of its URIs, and unknown ones are left out of the map.
		if (uriStrings.length == 0)
			return Collections.EMPTY_MAP;
		if (uriStrings.length > 1) {
			Arrays.sort(uriStrings);
			Map<String, Attribute> result = new HashMap<String, Attribute>(uriStrings.length);
			IRepositoryAccess repo = getRepo();
			AttributeAccessData accessData = null;
			String prevSchema = null;
			boolean skipSchema = false;
			for (int i = 0; i < uriStrings.length; i++) {
				String uri = uriStrings[i];
				int ndx = uri.indexOf('#');
				String schema = uri.substring(0, ndx);
				String id = uri.substring(ndx + 1);
				if (!schema.equals(prevSchema)) {
					accessData = null;
					prevSchema = schema;
					skipSchema = false;
				}
				if (skipSchema)
					// Don't try again for something already failed.
					continue;
				if (accessData == null)
					try {
						accessData = createAttributeAssetData(schema, true, repo);
					} catch (AttributeNotFoundException e) {
						skipSchema = true;
						continue;
					} catch (IllegalArgumentException e) {
						skipSchema = true;
						continue;
					} catch (AssetTypeNotFoundException e) {
						skipSchema = true;
						continue;
					} catch (CommunityRelationshipNotFoundException e) {
						skipSchema = true;
						continue;
					}
				Attribute attr = (Attribute) accessData.getConfigurationResource().getEObject(id);
				if (attr != null) {
					EcoreUtil.remove(attr);
					result.put(uri, attr);
				}
			}
			return result;
		}
		try {
			// Use the single method to optimize for one item.
			Attribute attribute = getAttribute(uriStrings[0]);
			EcoreUtil.remove(attribute);
			return Collections.singletonMap(uriStrings[0], attribute);
		} catch (AttributeNotFoundException e) {
			return Collections.EMPTY_MAP;
		}
	}

	/**
	 * @return all global attributes in the repository.
	 */
	public Attribute[] getAttributes() {
		// Clearing the list after copying detaches the returned attributes from the loaded
		// configuration.
		try {
			AttributeAccessData accessData = new AttributeAccessData(null, false);
			List<Attribute> attributes = accessData.getConfiguration().getAttributes();
			Attribute[] results = attributes.toArray(new Attribute[attributes.size()]);
			attributes.clear();
			return results;
		} catch (AssetTypeNotFoundException e) {
			throw new RAMRuntimeException(
					"Shouldn't occur. There should always be the base global attribute asset type.", //$NON-NLS-1$
					e);
		}
	}

	/**
	 * Global scope checks only the console create right. The system check is skipped because the
	 * global type id lies in the system range.
	 */
	public void addAttributes(Attribute[] attributes, IUser user) {
		assertCreate(user);
		try {
			primAddAttributes(attributes, null, null);
		} catch (AssetTypeNotFoundException e) {
			throw new RAMRuntimeException(
					"Shouldn't occur. There should always be the base global attribute asset type.", //$NON-NLS-1$
					e);
		} catch (CommunityRelationshipNotFoundException e) {
			throw new RAMRuntimeException("Shouldn't occur. Not working with community scoping.", e); //$NON-NLS-1$
		}
	}

	public void addAttributes(Attribute[] attributes, AssetType assetTypeScope, IUser user)
			throws AssetTypeNotFoundException {
		assertCreate(user);
		assertNotSystemType(assetTypeScope, user);
		try {
			primAddAttributes(attributes, assetTypeScope, null);
		} catch (CommunityRelationshipNotFoundException e) {
			throw new RAMRuntimeException("Shouldn't occur. Not working with community scoping.", e); //$NON-NLS-1$
		}
	}

	public void addAttributes(Attribute[] attributes, AssetTypeCommunityRelationship assetTypeCommunityScope,
			IUser user) throws AssetTypeNotFoundException, CommunityRelationshipNotFoundException {
		assertCreate(user, assetTypeCommunityScope.getCommunity());
		assertNotSystemType(assetTypeCommunityScope, user);
		primAddAttributes(attributes, null, assetTypeCommunityScope);
	}

	/**
	 * The caller's attributes are moved into a freshly loaded configuration and given descriptors
	 * and URIs. For a new container schema every configured attribute gets a descriptor, since the
	 * schema starts empty.
	 */
	private void primAddAttributes(Attribute[] attributes, AssetType assetTypeScope,
			AssetTypeCommunityRelationship assetTypeCommunityScope) throws AssetTypeNotFoundException,
			CommunityRelationshipNotFoundException {
		boolean istypescope = (assetTypeCommunityScope == null);
		boolean isglobalscope = istypescope && (assetTypeScope == null);
		String schemaURI = "?"; //$NON-NLS-1$
		// This is the total number of retries.
		int tryCnt = 2;
		// At most two attempts are made, and each reloads the scope. The caller's attributes keep
		// the URIs set in an earlier attempt, and those fragments seed the new IDs.
		while (tryCnt-- > 0) {
			AttributeAccessData accessData = istypescope ? new AttributeAccessData(isglobalscope ? null
					: getAssetType(assetTypeScope.getId()), true) : new AttributeAccessData(
					getAssetType(assetTypeCommunityScope.getAssetTypeId()), assetTypeCommunityScope.getCommunityId(),
					true);
			schemaURI = accessData.containerSchemaURI;
			accessData.getConfiguration().getAttributes().addAll(Arrays.asList(attributes));
			try {
				if (!accessData.createdContainerSchema)
					primAddAttributesToSchema(attributes, accessData);
				else
					primAddAttributesToSchema((Attribute[]) accessData.getConfiguration().getAttributes().toArray(
							new Attribute[accessData.getConfiguration().getAttributes().size()]), accessData);
				accessData.containerSchemaSDO.setSchema(accessData.containerSchema);
				try {
					accessData.actualizeConfiguration();
					getRepo().applyAssetTypeChanges(accessData.typeRoot, accessData.containerSchemaRoot,
							Collections.EMPTY_LIST);
					return;
				} catch (CollisionDetectedException e) {
					// try again.
				}
			} finally {
				// The changes to the attribute list are always removed to avoid re-adding the saved list.
				accessData.getConfiguration().getAttributes().clear();
			}
		}
		throw new RuntimeException("Collision on updating asset type schema for " + schemaURI); //$NON-NLS-1$
	}

	/**
	 * Attributes are sorted in place by URI so one schema's attributes are handled together; each
	 * schema's edits are applied before the next schema starts. With more than one attribute, a
	 * null URI throws IllegalArgumentException. Rights are checked per schema once its data is
	 * loaded. Unknown URIs and schemas are skipped without error.
	 */
	public void deleteAttributes(Attribute[] attributes, IUser user) {
		if (attributes.length == 0)
			return;
		if (attributes.length > 1) {
			Arrays.sort(attributes, new Comparator<Attribute>() {
				public int compare(Attribute o1, Attribute o2) {
					String uri1 = o1.getUriString();
					String uri2 = o2.getUriString();
					if ((uri1 == null) || (uri2 == null))
						throw new IllegalArgumentException("Invalid to have attribute uri not set."); //$NON-NLS-1$
					return uri1.compareTo(uri2);
				}
			});
		}
		IRepositoryAccess repo = getRepo();
		// This is the total number of retries.
		int tryCnt = 2;
		while (tryCnt-- > 0) {
			AttributeAccessData accessData = null;
			String prevSchema = null;
			boolean change = false;
			boolean skipSchema = false;
			for (int i = 0; i < attributes.length; i++) {
				Attribute attribute = attributes[i];
				String uri = attribute.getUriString();
				int ndx = uri.indexOf('#');
				String schema = uri.substring(0, ndx);
				String id = uri.substring(ndx + 1);
				if (!schema.equals(prevSchema)) {
					if (change) {
						if (accessData.createdContainerSchema) {
							List attrs = accessData.getConfiguration().getAttributes();
							primAddAttributesToSchema((Attribute[]) attrs.toArray(new Attribute[attrs.size()]), accessData);
						}
						accessData.containerSchemaSDO.setSchema(accessData.containerSchema);
						accessData.actualizeConfiguration();
						try {
							repo.applyAssetTypeChanges(accessData.typeRoot, accessData.containerSchemaRoot,
									accessData.getModifiedGlobalAttributes());
						} catch (CollisionDetectedException e) {
							continue;
						}
					}
					change = false;
					accessData = null;
					prevSchema = schema;
					skipSchema = false;
				}
				if (skipSchema)
					// Don't try again for something already failed.
					continue;
				if (accessData == null) {
					try {
						accessData = createAttributeAssetData(schema, true, repo);
					} catch (AttributeNotFoundException e) {
						skipSchema = true;
						continue;
					} catch (IllegalArgumentException e) {
						skipSchema = true;
						continue;
					} catch (AssetTypeNotFoundException e) {
						skipSchema = true;
						continue;
					} catch (CommunityRelationshipNotFoundException e) {
						skipSchema = true;
						continue;
					}
					if (accessData.comRel == null) {
						assertDelete(user);
						if (!accessData.isGlobal()) {
							assertNotSystemType(accessData.type, user);
						}
					} else {
						assertDelete(user, accessData.comRel.getCommunity());
						assertNotSystemType(accessData.comRel, user);
					}
				}
				// A new container schema has no descriptors to remove; it is rebuilt from the
				// remaining attributes below.
				if (!accessData.createdContainerSchema) {
					EObject desc = accessData.containerRes.getEObject(id);
					if (desc != null) {
						EcoreUtil.remove(desc);
						change = true;
					}
				}
				Attribute attr = (Attribute) accessData.getConfigurationResource().getEObject(id);
				if (attr != null) {
					accessData.addModifiedGlobalAttribute((short) 2, attr.getUriString());
					EcoreUtil.remove(attr);
					change = true;
				}
			}
			// When nothing was removed for the last schema, the method returns without writing.
			if (!change)
				return;
			if (accessData.createdContainerSchema) {
				List<Attribute> attrs = accessData.getConfiguration().getAttributes();
				primAddAttributesToSchema(attrs.toArray(new Attribute[attrs.size()]), accessData);
			}
			accessData.containerSchemaSDO.setSchema(accessData.containerSchema);
			accessData.actualizeConfiguration();
			try {
				repo.applyAssetTypeChanges(accessData.typeRoot, accessData.containerSchemaRoot,
						accessData.getModifiedGlobalAttributes());
				return;
			} catch (CollisionDetectedException e) {
				// try again.
			}
		}
		throw new RuntimeException("Collision on updating asset type schema."); //$NON-NLS-1$
	}

	/**
	 * Returns a library asset for the asset type.
	 * 
	 * @param assetType
	 *            the asset type having its contents stored as a library asset.
	 * @return the library asset for the asset type.
	 */
	public LibraryAsset getLibrary(AssetType assetType) {
		return getRepo().getLibraryAsset(2, assetType.getURI());
	}

	/**
	 * Returns a library asset for the attribute.
	 * 
	 * @param attribute
	 *            the attribute having its contents stored as a library asset.
	 * @return the library asset for the attribute.
	 */
	public LibraryAsset getLibrary(Attribute attribute) {
		return getRepo().getLibraryAsset(5, attribute.getUriString());
	}

}
