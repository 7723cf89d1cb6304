package com.ibm.ram.repository.core;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.emf.ArtifactDetails;
import com.ibm.ram.common.emf.AssetPendingStatus;
import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.common.emf.FavoriteType;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.emf.SubscriptionType;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.RAMURIConverter;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.util.ParallelWriterReader;
import com.ibm.ram.internal.jaxb.Community;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.LifecycleKind;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.rest.RequestStatus;
import com.ibm.ram.license.LicenseManager;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.core.sdo.DefaultRepositoryAccessFactory;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Attachment;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.sdo.ExtensionPointKind;
import com.ibm.ram.repository.sdo.Forum;
import com.ibm.ram.repository.sdo.Post;
import com.ibm.ram.repository.sdo.ProblemTrackingConfiguration;
import com.ibm.ram.repository.sdo.ProblemTrackingQuery;
import com.ibm.ram.repository.sdo.ProblemTrackingRepository;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.sdo.SubscriptionFrequencyRetrievalType;
import com.ibm.ram.repository.sdo.Topic;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.security.IUserGroupInformation;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.storage.IAccessContext;
import com.ibm.websphere.sdo.mediator.exception.MediatorException;
import com.ibm.ws.sdo.mediator.jdbc.queryengine.QueryEngineException;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.IOException;
import java.io.Reader;
import java.sql.BatchUpdateException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.oauth.OAuthAccessor;
import net.oauth.OAuthConsumer;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * The definition of the methods that are to be found on the RepositoryAccess object.
 */
public interface IRepositoryAccess {

	/**
	 * Interface fields are implicitly static and final, so this one delegate is shared by every
	 * caller and is created when this interface is initialized.
	 */
	static final public RepositoryAccessFactoryDelegate	FACTORY						= new RepositoryAccessFactoryDelegate();

	/**
	 * These are the save options to use when saving the manifest XMI.
	 */
	static final public Map				XMI_SAVE_OPTIONS			= ManifestAccessor.SAVE_OPTIONS;

	/** Configuration key for the repository ID. */
	static final public String			REPOSITORY_ID				= "ram.repositoryId";							//$NON-NLS-1$

	/**
	 * Configuration key for the server path.
	 */
	static final public String			SERVER_PATH_CONFIGURATION_KEY	= "ram.serverPath";							//$NON-NLS-1$

	/**
	 * Configuration key for the server path used before version 7.0.1.
	 **/
	static final public String			SERVER_PATH_PRE_701			= "ram.serverPathPre7.0.1";					//$NON-NLS-1$

	/**
	 * Configuration key for the version of the Repository.
	 */
	static final public String			REPOSITORY_VERSION_KEY		= "ram.repositoryVersion";						//$NON-NLS-1$

	/**
	 * The software version of the repository.
	 * 
	 * The format is: [major#].[minor#].[servicing#].[bugfix#].[timestamp string]
	 */
	static final public String			REPOSITORY_SOFTWARE_VERSION	= "7.1.1.1.v20090303";							//$NON-NLS-1$

	/**
	 * The ID under which the restricted metadata collector node containing all restricted EAttributes
	 * resides.
	 */
	static final public String			RESTRICTED_ATTRIBUTES_COLLECTOR_NODE_ID			= "comibmramrestrictednode";									//$NON-NLS-1$

	/**
	 * The ID under which the asset-type collector node containing all asset-types resides.
	 */	
	static final public String			ASSET_TYPE_COLLECTOR_NODE					= "comibmramassettypenode";									//$NON-NLS-1$

	/**
	 * The directory used to prepend/obtain the URI of the location of the XMI file for the asset artifact.
	 */
	static final public String			DOWNLOAD_ARTIFACT_URI_PATH		= "artifact/";			//$NON-NLS-1$
	
	/** 
	 * The file name portion for uris in the internal repository asset file system for the schema files.
	 */
	static final public String			DOWNLOAD_SCHEMA_URI_FILE_NAME		= "._schema";			//$NON-NLS-1$

	/**
	 * Constant used when the "startIndex" of a query is passed in, but should be ignored and the start
	 * with the first returned result.
	 */
	public static final int				START_WITH_FIRST_USER			= -1;

	/**
	 * The library ids for the various library types.
	 * <p>
	 * Library id for assets.
	 */
	public static final int				LIBRARY_ID_ASSET				= 1;
	/**
	 * Library id for asset types.
	 */
	public static final int				LIBRARY_ID_ASSETTYPE			= 2;
	/**
	 * Library id for classification schemas.
	 */
	public static final int				LIBRARY_ID_CLASSIFICATION		= 3;
	/**
	 * Library id for relation names.
	 */
	public static final int				LIBRARY_ID_RELATIONNAME			= 4;
	/**
	 * Library id for attribute IDs.
	 */
	public static final int				LIBRARY_ID_ATTRIBUTEID			= 5;

	/**
	 * Library entry change type for indicating that a library entry has not been modified.
	 */
	public static final short			LIBRARY_ENTRY_NOT_MODIFIED		= 0;
	/**
	 * Library entry change type for indicating that a library entry has been modified.
	 */
	public static final short			LIBRARY_ENTRY_MODIFIED			= 1;
	/**
	 * Library entry change type for indicating a library entry has been deleted.
	 */
	public static final short			LIBRARY_ENTRY_DELETED			= 2;

	/**
	 * Checks for manual configuration of the database and the application server.
	 * 
	 * @param checkAllDBSetup check for a complete setup
	 * @return the set of manual configuration problems found
	 */
	public EnumSet<ManualConfigurationStatus>  getDBManualConfiguration(boolean checkAllDBSetup); 

	/**
	 * The version of the repository's build, with its date (as the schema's version names it).
	 */
	public String getBuildVersion();

	/**
	 * The repository's release version.
	 */
	public String getVersion();


	/**
	 * Determines if a given ClassificationSchema_sdo represents the asset type classification schema.
	 * 
	 * @param schema_sdo
	 * @return true if the given schema_sdo represents the asset type classification schema.
	 */
	public boolean isAssetTypeClassificationSchema(ClassificationSchema_sdo schema_sdo);

	/**
	 * @param userid
	 * @return The user's available community and task entitlements
	 * @throws UserNotFoundException
	 */
	public RAMDataRoot getEntitlementsForUserid(String userid) throws UserNotFoundException;

	/**
	 * Add the given object to the given DataRoot.
	 * 
	 * @param root
	 * @param obj
	 * @return the object added to root
	 */
	public Object addToRoot(RAMDataRoot root, Object obj);

	/**
	 * @param assetId
	 * @return data root containing the asset
	 * @throws AssetNotFoundException
	 */
	public RAMDataRoot getAssetForId(int assetId) throws AssetNotFoundException, DeadlockException;

	/**
	 * @param assetId
	 * @return The AssetIdentification for the Asset id given
	 * @throws AssetNotFoundException
	 */
	public AssetIdentification getAssetIdentification(int assetId) throws AssetNotFoundException;

	/**
	 * @return The database id of the asset that the identification names
	 */
	public int getAssetId(AssetIdentification assetId) throws AssetNotFoundException;

	/**
	 * @return The long string data that the metric keeps
	 */
	public String getMetricLongStringData(MetricsQueryResult metric);

	/**
	 * @return All the text of the long data that the reader gives, the reader closed
	 */
	public String readLongStringData(Reader longData) throws IOException;

	/**
	 * @param assetId
	 * @return data root containing the asset
	 * @throws AssetNotFoundException
	 */
	public RAMDataRoot getAsset(AssetIdentification assetId) throws AssetNotFoundException, DeadlockException;

	/**
	 * @param externalId
	 * @param version
	 * @return data root containing the asset
	 * @throws AssetNotFoundException
	 */
	public RAMDataRoot getAssetForExternalId(String externalId, String version) throws AssetNotFoundException, DeadlockException;
	

	/**
	 * Returns an iterator with the metadata for every asset with a given external ID.
	 * 
	 * @param externalId
	 * @return
	 */
	public ClosableIterator<AssetQueryResult> getAssetsForExternalIdIterator(String externalId);
	

	/**
	 * @param externalId
	 * @param version
	 * @return data root containing the pending asset
	 * @throws AssetNotFoundException
	 */
	public RAMDataRoot getAssetForExternalIdPending(String externalId, String version) throws AssetNotFoundException, DeadlockException;

	/**
	 * @param asset
	 * @return InputStream and length
	 * @throws DeadlockException
	 */
	public InputStreamInformation downloadAsset(Asset_sdo asset) throws DeadlockException, AssetNotFoundException;

	/**
	 * @param externalId
	 * @param version
	 * @param includeSubmission
	 * @param includeDeleted
	 * @return The current version for a given history version
	 * @throws AssetNotFoundException
	 */
	public CurrentAssetFromHistory getAssetCurrentVersionFromHistory(String externalId, String version, boolean includeSubmission,
			boolean includeDeleted) throws AssetNotFoundException;
	
	/**
	 * @param assetId
	 * @return a collection of known versions for this asset
	 * @throws AssetNotFoundException
	 */
	public Collection<String> getAssetVersionHistory(int assetId) throws AssetNotFoundException;

	/**
	 * Returns the Asset manifest representing the asset content of the manifest XMI.
	 * 
	 * @param asset
	 * @return
	 */
	public Asset getManifestFromAsset(Asset_sdo asset) throws CollisionDetectedException;

	/**
	 * Returns the ArtifactDetails representing the asset content of the manifest XMI.
	 * 
	 * @param asset
	 * @return
	 */
	public ArtifactDetails getArtifactDetailsFromAsset(Asset_sdo asset);

	/**
	 * Returns the ManifestAccessor representing the asset content of the manifest XMI.
	 * 
	 * @param asset
	 * @return
	 */
	public ManifestAccessor getManifestAccessorFromAsset(Asset_sdo asset) throws CollisionDetectedException;

	/**
	 * Returns the ManifestBuilder representing the asset content of the manifest XMI.
	 *
	 * @param asset
	 * @param lock (lock the asset in the database) true means lock, false means don't lock
	 * @return
	 */
	public ManifestBuilder getManifestBuilderFromAsset(Asset_sdo asset, boolean lock) throws CollisionDetectedException;

	/**
	 * Returns the ManifestBuilder representing the asset content of the manifest XMI, for the kind
	 * of update given (0 for a plain update).
	 */
	public ManifestBuilder getManifestBuilderFromAsset(Asset_sdo asset, int updateType) throws CollisionDetectedException, AssetNotFoundException;


	/**
	 * @param filePathURI
	 * @return Local URI for the given file path in the classification schema file system
	 */
	public String getLocalClassificationSchemaURIString(URI filePathURI);

	/**
	 * @param filePath
	 * @return Local URI for the given file path in the classification schema file system
	 */
	public String getLocalClassificationSchemaURIString(String filePath);

	/**
	 * This will return the ClassificationSchema linked to the passed ClassificationSchema_sdo. 
	 * 
	 * @param schema_sdo
	 * @param throwIfOutOfSync
	 * @return ClassificationSchema
	 * @throws FileNotFoundException
	 */
	public ClassificationSchema getClassificationSchemaFromSchemaXMI(ClassificationSchema_sdo schema_sdo, boolean throwIfOutOfSync) throws FileNotFoundException, CollisionDetectedException;
	
	/**
	 * This will return a reader linked to the passed ClassificationSchema_sdo for its XMI. 
	 * 
	 * @param schema_sdo
	 * @return Reader
	 * @throws FileNotFoundException
	 */
	public Reader getClassificationSchemaXMI(ClassificationSchema_sdo schema_sdo) throws FileNotFoundException, CollisionDetectedException;

	/**
	 * @param name
	 * @return Black box classification schema for the given name
	 * @throws FileNotFoundException
	 */
	public ClassificationSchema_sdo getClassificationSchema(String name) throws FileNotFoundException;

	/**
	 * @param keywords
	 * @return A collection of classification schema black box objects that match the given
	 *         keywords
	 * @throws FileNotFoundException
	 */
	public RAMDataRoot getClassificationSchemas(String keywords) throws FileNotFoundException;

	/**
	 * @param resourceGroup
	 * @return A collection of classification schema black box objects that are associated with the given
	 *         resource group
	 */
	public RAMDataRoot getClassificationSchemas(ResourceGroup resourceGroup);

	/**
	 * @param communityInformation
	 * @return A collection of classification schema black box objects that are associated with the given
	 *         community
	 */
	public RAMDataRoot getClassificationSchemas(CommunityInformation communityInformation);

	/**
	 * Applies the changes from any of the classification schema black box objects.
	 * 
	 * @param classificationSchemas
	 * @throws CollisionDetectedException
	 */
	public void applyClassificationSchemaSDOChanges(RAMDataRoot classificationSchemas) throws CollisionDetectedException;	
	
	/**
	 * This will return a query iterator that will retrieve all the appropriate information required by the
	 * Indexer with the exception of the file.
	 * @return
	 */
	public ClosableIterator<AssetQueryResult> getIndexingQueryIterator();
	
	/**
	 * This will return a query iterator that will retrieve all the appropriate information required by the
	 * Indexer with the exception of the file.
	 * @param lastDirty min. time to get all assets greater than.  (greater than not greater than or equal to)
	 * @param lastArtifactsDirty min. time to get all assets greater than.  (greater than not greater than or equal to)
	 * @return
	 */
	public ClosableIterator<AssetQueryResult> getIndexingQueryIterator(Timestamp lastDirty, Timestamp lastArtifactsDirty);
			
	/**
	 * Gets a RAMDataRoot of all ClassificationSchemas
	 * @return
	 */
	public RAMDataRoot getAllClassificationSchemas();
	
	/**
	 * Gets a RAMDataRoot of all RepositoryRoles
	 * @return
	 */
	public RAMDataRoot getAllRoles();
	
	/**
	 * Returns the time when the most recent ClassificationSchema was modified.
	 * 
	 * @return
	 */
	public Timestamp mostRecentClassificationSchemaChangeTimestamp();
	

	/**
	 * Returns the time when the most recent UniqueTag was created.
	 * 
	 * @return
	 */
	public Timestamp mostRecentUniqueTagCreatedTimestamp();	

	/**
	 * Returns the ResourceSet used by this repository access.
	 */
	public ResourceSet getResourceSet();

	/**
	 * Returns an instance of RAMURIConverter to handle the conversion of URIs.
	 * 
	 * @return
	 */
	public RAMURIConverter getRAMURIConverter();

	/**
	 * Uploads a new asset.
	 * 
	 * @param manifestBuilder
	 *            The Asset manifest specification.
	 * @param managementStyle
	 *            How the asset content is managed.
	 * @param archiveInputStream
	 *            The asset archive.
	 * @param creator
	 *            The access context of the asset creator.
	 * @return The newly created <code>Asset</code> object.
	 * @throws AssetAlreadyExistsException
	 *             The specified asset already exists in the database.
	 */
	public Asset_sdo uploadAsset(ManifestBuilder manifestBuilder, ManagementStyle managementStyle,
			InputStream archiveInputStream, IAccessContext creator) throws AssetAlreadyExistsException, DeadlockException;

	/**
	 * Creates a submission asset from an existing asset.
	 * 
	 * @param assetId
	 *            The DB record id of the original asset.
	 * @param manifestBuilder
	 *            The Asset manifest specification.
	 * @param isFileManaged
	 *            Specifies whether the specified file is managed or imported.
	 * @param archiveInputStream
	 *            The asset archive.
	 * @param owner
	 *            The access context of the owner.
	 * 
	 * @return The submission asset.
	 * @throws AssetAlreadyExistsException
	 *             The specified asset already exists in the database.
	 */
	public Asset_sdo createSubmissionAsset(int assetId, ManifestBuilder manifestBuilder, boolean isFileManaged,
			InputStream archiveInputStream, IAccessContext owner) throws AssetAlreadyExistsException, DeadlockException, AssetNotFoundException,
			CollisionDetectedException, AssetLockedException;

	/**
	 * Updates the contents of an existing asset with the ones provided.
	 * 
	 * @param assetId
	 *            The DB record id of the original asset.
	 * @param manifestBuilder
	 *            The Asset manifest specification.
	 * @param isFileManaged
	 *            Specifies whether the specified file is managed or imported.
	 * @param archiveInputStream
	 *            The asset archive.
	 * @param owner
	 *            The access context of the owner.
	 * 
	 * @return The updated Asset_sdo.
	 * @throws AssetAlreadyExistsException
	 *             The specified asset already exists in the database.
	 */
	public Asset_sdo updateAsset(int assetId, ManifestBuilder manifestBuilder, boolean isFileManaged, InputStream archiveInputStream,
			IAccessContext owner) throws AssetNotFoundException, AssetAlreadyExistsException, DeadlockException, CollisionDetectedException,
			AssetLockedException;

	/**
	 * Changes the owners of an asset.
	 * 
	 * @param assetId
	 * @param owners
	 * @return the changed asset
	 */
	public Asset_sdo changeAssetOwner(int assetId, IUserInformation... owners) throws AssetNotFoundException, AssetLockedException;

	/**
	 * Changes the access control list permission of an asset.
	 * 
	 * @param assetId
	 *            The asset id whose access control list we're changing.
	 * @param users
	 *            The array of users whose permissions are defined by this method call.
	 * @param userKinds
	 *            The list of permission kinds for the array of <tt>users</tt>.
	 * @param userGroups
	 *            The array of user groups whose permissions are defined by this method call.
	 * @param userGroupKinds
	 *            The list of permission kinds for the array of <tt>userGroups</tt>.
	 * @return The updated asset.
	 */
	public Asset_sdo changeAssetPermissions(int assetId, IUserInformation[] users, AssetRelationshipKind[] userKinds,
			IUserGroupInformation[] userGroups, AssetRelationshipKind[] userGroupKinds) throws AssetNotFoundException;

	/**
	 * Sets the state of the given asset.
	 * 
	 * @param asset
	 *            The asset to change.
	 * @param state
	 *            The new state to set.
	 * @param changer
	 *            The user changing the state.
	 * @return The newly saved asset that was changed.
	 */
	public Asset_sdo changeAssetState(Asset_sdo asset, State state, IUserInformation changer) throws CollisionDetectedException,
			AssetLockedException;

	/**
	 * Marks the asset named by the id as "dirty", so that indexers can update their indexes
	 * for this asset.
	 * @param assetId
	 * @throws AssetNotFoundException
	 */
	public void markAssetDirty(int assetId) throws AssetNotFoundException;	
	

	/**
	 * Marks the asset named by the id as "artifacts dirty", so that indexers can update their indexes
	 * for this asset.
	 * @param assetId
	 * @throws AssetNotFoundException
	 */
	public void markArtifactsDirty(int assetId) throws AssetNotFoundException;
	
	/**
	 * Applies the changes of an asset relationship data root.
	 * 
	 * @param changes
	 *            data root containing the relationship changes
	 * @return whether the root held changes
	 */
	public boolean applyAssetRelationshipChanges(RAMDataRoot changes);

	/**
	 * Gets an empty data root for the RAM root element.
	 * 
	 * @return
	 */
	public RAMDataRoot createEmptyDataRoot();

	/**
	 * Clears all the attributes of a RAMDataRoot object.
	 * 
	 * @param target
	 */
	public void clearDataRoot(RAMDataRoot target);

	/**
	 * @param resourceGroupId
	 * @param includeGroups
	 *            if true then subgroup IDs are included
	 * @return The resource group for the given resource group identity
	 * @throws ResourceGroupNotFoundException
	 */
	public RAMDataRoot getResourceGroup(int resourceGroupId, boolean includeGroups) throws ResourceGroupNotFoundException;

	/**
	 * @param roleId
	 * @return Given repository role identity
	 * @throws RoleNotFoundException
	 */
	public RAMDataRoot getRole(int roleId) throws RoleNotFoundException;

	/**
	 * @param roleId
	 * @param includeUsers whether the role's users are read too
	 * @param includeUsergroups whether the role's user groups are read too
	 * @return Given repository role identity
	 * @throws RoleNotFoundException
	 */
	public RAMDataRoot getRole(int roleId, boolean includeUsers, boolean includeUsergroups) throws RoleNotFoundException;

	/**
	 * Applies any new changes to the resource groups.
	 * 
	 * @param resourceGroups
	 */
	public void applyResourceGroupChanges(RAMDataRoot resourceGroups);

	/**
	 * Deletes a resource group.
	 * @param resourceGroup the given resource group to delete
	 * @param parentResourceGroup the parent resource group of the given resource group to delete
	 * @param deletedBy the user that deletes this resource group
	 */
	public void deleteResourceGroup(ResourceGroup resourceGroup, ResourceGroup parentResourceGroup, User deletedBy);

	/**
	 * Deletes the specified user group.
	 * 
	 * @param userGroup
	 */
	public void deleteUserGroup(UserGroup userGroup);

	/**
	 * Deletes the specified repository role.
	 * 
	 * @param role
	 */
	public void deleteRepositoryRole(RepositoryRole role);

	/**
	 * Remove the designated User
	 */
	public void deleteUser(User user);

	/**
	 * Adds a user to the given data root, checking for existence first.
	 * 
	 * @param ram
	 * @param userId
	 * 
	 * @return the user on the data root
	 */
	public User addUserToRoot(RAMDataRoot ram, User userId);

	/**
	 * Adds an Asset_sdo given by assetObj to the RAMDataRoot, checking for existence first.
	 * 
	 * @param ram
	 * @param assetObj
	 * 
	 * @return
	 */
	public Asset_sdo addAssetToRoot(RAMDataRoot ram, Asset_sdo assetObj);

	/**
	 * Adds a RepositoryRole given by role to the RAMDataRoot, checking for existence first.
	 * 
	 * @param ram
	 * @param role
	 * 
	 * @return
	 */
	public RepositoryRole addRoleToRoot(RAMDataRoot ram, RepositoryRole role);

	/**
	 * Adds a ResourceGroup given by resourceGroup to the RAMDataRoot, checking for existence first.
	 * 
	 * @param ram
	 *            the RAMDataRoot that holds the ResourceGroup
	 * @param resourceGroup
	 *            the ResourceGroup to add
	 * 
	 * @return the newly added ResourceGroup.
	 */
	public ResourceGroup addGroupToRoot(RAMDataRoot ram, ResourceGroup resourceGroup);

	/**
	 * Adds a UserGroup given by userGroup to the RAMDataRoot, checking for existence first.
	 * 
	 * @param ram
	 *            the RAMDataRoot that holds the UserGroup
	 * @param userGroup
	 *            the UserGroup to add
	 * 
	 * @return the newly added UserGroup.
	 */
	public UserGroup addUserGroupToRoot(RAMDataRoot ram, UserGroup userGroup);

	/**
	 * @return The resource groups
	 */
	public List<ResourceGroup> getResourceGroups();

	/**
	 * @param resourceGroupId
	 * @return The resource group for the given resource group identity
	 * @throws ResourceGroupNotFoundException
	 */
	public RAMDataRoot getResourceGroup(int resourceGroupId) throws ResourceGroupNotFoundException;

	/**
	 * Gets the resource group with the given name.
	 * @param name
	 * @return RAMDataRoot containing the resource group
	 * @throws ResourceGroupNotFoundException
	 */
	public RAMDataRoot getResourceGroup(String name) throws ResourceGroupNotFoundException;

	/**
	 * Iterates over all users.
	 * 
	 * @return
	 */
	public ClosableIterator<UserQueryResult> getUsers();

	/**
	 * Iterates over the users from this database id on, in id order.
	 */
	public ClosableIterator<UserQueryResult> getUsers(int startAtId);

	/**
	 * The user with the login id.
	 */
	public User getUserByLogin(String loginID) throws UserNotFoundException;

	/**
	 * @return The asset types
	 */
	public RAMDataRoot getAssetTypes();

	/**
	 * Returns the asset types assigned to the specified resource group.
	 * @param resourceGroup
	 * @return the asset types belonging to the resource group.
	 */
	public RAMDataRoot getAssetTypes(ResourceGroup resourceGroup);

	/**
	 * @param name
	 * @return The Asset type for the given asset type name
	 * @throws AssetTypeNotFoundException
	 */
	public RAMDataRoot getAssetType(String name) throws AssetTypeNotFoundException;

	/**
	 * Gets the asset types with the given name.
	 * 
	 * @param assetTypeName
	 * @return
	 * @throws AssetTypeNotFoundException
	 */
	public RAMDataRoot getAssetTypesByName(String assetTypeName) throws AssetTypeNotFoundException;

	/**
	 * @param assetTypeId
	 * @return The Asset type for the given asset type id
	 * @throws AssetTypeNotFoundException
	 */
	public RAMDataRoot getAssetType(int assetTypeId) throws AssetTypeNotFoundException;

	/**
	 * Adds an AssetType given by assetTypeObj to the RAMDataRoot, checking for existence first.
	 * 
	 * @param root
	 * @param assetTypeObj
	 * 
	 * @return
	 */
	public AssetType addAssetTypeToRoot(RAMDataRoot root, AssetType assetTypeObj);

	/**
	 * Applies changes of the assets types to the RAMDataRoot
	 * 
	 * @param primaryAssetTypesRAMRoot
	 *            ramroot with the assetTypes fully read with related library entities
	 * @param libraryRAMRoot
	 *            only loaded with library entries and everything required to fully read them
	 * @param changesToLibraryEntries
	 *            contains a flag saying what operation to do. Used to skip reading entries
	 *            if no changes occurred.
	 */
	public void applyAssetTypeChanges(RAMDataRoot primaryAssetTypesRAMRoot, RAMDataRoot libraryRAMRoot, List<? extends ChangedStringLibraryEntry> changesToLibraryEntries) throws CollisionDetectedException;

	/**
	 * @return The asset states
	 */
	public List<State> getAssetStates();

	/**
	 * @param stateId
	 * @return The listing of asset states by the given state identity
	 * @throws StateNotFoundException
	 */
	public RAMDataRoot getAssetState(int stateId) throws StateNotFoundException;

	/**
	 * @param name
	 * @return The listing of asset states by the given name
	 * @throws StateNotFoundException
	 */
	public RAMDataRoot getAssetState(String name) throws StateNotFoundException;

	/**
	 * @param assetStates
	 */
	public void applyAssetStateChanges(RAMDataRoot assetStates);

	/**
	 * Gets the metric with the given metric ID.
	 * @param metricId
	 * @return
	 * @throws MetricNotFoundException
	 */
	public MetricsQueryResult getMetric(long metricId) throws MetricNotFoundException;
	
	/**
	 * Gets an iterator over the possible metric query results produced by the specified criteria.
	 * 
	 * @param from - if not null, the metrics must be the same time or after this time stamp
	 * @param to - if not null, the metrics must be the same time or before this time stamp
	 * @return an iterator over metric query results (@see com.ibm.ram.repository.core.IRepositoryAccess.MetricsQueryResult)
	 */

	public ClosableIterator<MetricsQueryResult> getMetricsQueryIterator(Timestamp from, Timestamp to);

	/**
	 * Gets an iterator over the possible metric query results produced by the specified criteria.
	 * 
	 * @param from - if not null, the metrics must be the same time or after this time stamp
	 * @param to - if not null, the metrics must be the same time or before this time stamp
	 * @param assetId - the primary key of the asset to limit the metrics to
	 * @param includeUnauthenticated - if true, then metrics for unauthenticated users are included
	 * @param metricTypes - array of metric types that are desired
	 * @return an iterator over metric query results, the most recent first (@see com.ibm.ram.repository.core.IRepositoryAccess.MetricsQueryResult)
	 */

	public ClosableIterator<MetricsQueryResult> getMetricsQueryIterator(Timestamp from, Timestamp to, int assetId, boolean includeUnauthenticated, int[] metricTypes);

	/**
	 * Gets an iterator over the possible metric query results produced by the specified criteria.
	 * 
	 * @param from - if not null, the metrics must be the same time or after this time stamp
	 * @param to - if not null, the metrics must be the same time or before this time stamp
	 * @param assetIds - array of asset primary keys to limit metric counting to
	 * @param includeUnauthenticated - if true, then metrics for unauthenticated users are included
	 * @param metricTypes - array of metric types that are desired
	 * @return an iterator over metric query results, the most recent first (@see com.ibm.ram.repository.core.IRepositoryAccess.MetricsQueryResult)
	 */

	public ClosableIterator<MetricsQueryResult> getMetricsQueryIterator(Timestamp from, Timestamp to, int[] assetIds, boolean includeUnauthenticated, int[] metricTypes);
	
	/**
	 * Gets an iterator over the possible metric query results produced by the specified criteria.
	 * 
	 * @param from - if not null, the metrics must be the same time or after this time stamp
	 * @param to - if not null, the metrics must be the same time or before this time stamp
	 * @param includeUnauthenticated - if true, then metrics for unauthenticated users are included
	 * @param metricTypes - array of metric types that are desired
	 * @return an iterator over metric query results (@see com.ibm.ram.repository.core.IRepositoryAccess.MetricsQueryResult)
	 */

	public ClosableIterator<MetricsQueryResult> getMetricsQueryIterator(Timestamp from, Timestamp to, boolean includeUnauthenticated, int[] metricTypes);

	/**
	 * As getMetricsQueryIterator(from, to, includeUnauthenticated, metricTypes), the most recent
	 * metrics first when newestFirst is true.
	 */
	public ClosableIterator<MetricsQueryResult> getMetricsQueryIterator(Timestamp from, Timestamp to, boolean includeUnauthenticated, boolean newestFirst, int[] metricTypes);

	/**
	 * Returns metrics for a user.
	 * @param userDBId the user id that this should query for.
	 * @param from
	 *            includes metrics this date and after
	 * @param to
	 *            includes metrics this date and before
	 * @param includeUnauthenticated a flag to decide if unauthenticated metrics should be included
	 * @param metricTypes the types of metrics to include 
	 * @return the metrics that match the parameters
	 */
	public ClosableIterator<MetricsQueryResult> getMetricsQueryIterator(int userDBId, Timestamp from, Timestamp to,
			boolean includeUnauthenticated, int[] metricTypes);

	/**
	 * The metrics of one type of the assets that the user is enrolled in (subscribes to, owns,
	 * collaborates on or reviews, directly or through a group), newest first, each with how the
	 * user is enrolled; from and upTo bound the time when not null.
	 */
	public ClosableIterator<UserEnrolledFeedResult> getMetricsUserEnrolledFeedQueryIterator(int userDBId, Timestamp from,
			Timestamp upTo, int metricType);

	/**
	 * Returns the metrics of one type that a user recorded on an asset.
	 * @param stringData the string data the metrics carry, or null for any
	 */
	public ClosableIterator<MetricsQueryResult> getMetricsQueryIterator(int userDBId, Timestamp from, Timestamp to,
			int assetId, int metricType, String stringData);

	/**
	 * @param metricType
	 * @param timestamp
	 *            create stamp
	 * @param asset
	 * @param user
	 * @param numberData
	 * @param stringData
	 * @param longStringData
	 * @return the id of the new metric
	 */
	public long addMetric(int metricType, Timestamp timestamp, Asset_sdo asset, User user, long numberData, String stringData, String longStringData);

	/**
	 * This updates a Metric value using a Metric ID.
	 * 
	 * @param metricId
	 * @param metricType
	 * @param timestamp
	 * @param asset
	 * @param user
	 * @param numberData
	 * @param stringData
	 * @param longStringData
	 */
	public void updateMetric(long metricId, int metricType, Timestamp timestamp, Asset_sdo asset, User user, long numberData, String stringData, String longStringData);

	/**
	 * Updates a metric based on the given update metric fields.
	 * 
	 * @param fieldsToUpdate
	 */
	public void updateMetric(ActivityManager.UpdateMetricFields fieldsToUpdate);

	/**
	 * This updates a Metric value while checking for collisions.
	 * 
	 * @param fieldsToUpdate
	 *            specifies what fields to update
	 * @throws CollisionDetectedException
	 *             There are matching metrics which cause a collision.
	 */
	public void updateMetricWithCollision(ActivityManager.UpdateMetricFields fieldsToUpdate) throws CollisionDetectedException;

	/**
	 * Deletes the metric specified by the given metric ID.
	 * @param metricId
	 */
	public void deleteMetric(long metricId);

	/**
	 * Returns the number of metrics for each asset.
	 * @param metricType
	 * @param fromTime
	 * @return an iterator over asset IDs and their metric counts
	 */
	public ClosableIterator<MetricCountByAssetResult> getMetricCountByAsset(int metricType, Timestamp fromTime);

	/**
	 * @param userId
	 * @return The user for a given userId
	 */
	public User getUser(String userId) throws UserNotFoundException;

	/**
	 * @param userDBId
	 * @return The user for a given userDBId
	 */
	public User getUser(int userDBId) throws UserNotFoundException;

	/**
	 * Obtains a list of UserGroup identities for a userDBId
	 * 
	 * @param userDBId
	 * @return The userGroup identities for a given user
	 */
	public List<Integer> getUserGroupIdsForUser(int userDBId);

	/**
	 * Gets the server path configured for this server.
	 * @return the server path configured for this server
	 */
	public String getServer();

	/**
	 * Sets the server path configured for this server.
	 * @param newServer new server path
	 */
	public boolean setServer(String newServer);

	/**
	 * Gets the configuration for the given key.
	 * @param key
	 * @return the configuration for the given key
	 */
	public RAMDataRoot getConfiguration(String key);

	/**
	 * Applies changes to the configuration.
	 * @param configuration the configuration to apply the changes for
	 */
	public void applyConfigurationChanges(RAMDataRoot configuration);

	/**
	 * Deletes all information associated in the repository with the given asset.
	 * 
	 * @param asset
	 *            the Asset_sdo to delete
	 * @param deletedBy
	 *            the user deleting the asset
	 * @throws AssetBusyException
	 *             thrown when the asset is busy
	 */
	public void deleteAsset(Asset_sdo asset, User deletedBy) throws AssetBusyException;

	/**
	 * Gets the RAMDataRoot that contains the asset relation types.
	 * 
	 * @return
	 */
	public RAMDataRoot getAssetRelationTypes();

	/**
	 * Applies changes to the asset relation types.
	 * 
	 * @param relationTypes
	 */
	public void applyAssetRelationTypeChanges(RAMDataRoot relationTypes);

	/**
	 * @param resourceGroup
	 * @return Review processes for the given resource group identity
	 */
	public RAMDataRoot getReviewProcesses(ResourceGroup resourceGroup);

	/**
	 * @param reviewProcessId
	 * @return The review process for the given review process identity
	 * @throws ReviewProcessNotFoundException
	 */
	public RAMDataRoot getReviewProcess(int reviewProcessId) throws ReviewProcessNotFoundException;

	/**
	 * @param reviewProcesses
	 */
	public void applyReviewProcessChanges(RAMDataRoot reviewProcesses);

	/**
	 * @param subscriber
	 * @return The subscriptions for the given user
	 */
	public RAMDataRoot getSubscriptions(User subscriber);

	/**
	 * @return All subscriptions
	 */
	public RAMDataRoot getSubscriptions();

	/**
	 * @param subscriptionId
	 * @return The subscription for the given subscription identity
	 * @throws SubscriptionNotFoundException
	 */
	public RAMDataRoot getSubscription(int subscriptionId) throws SubscriptionNotFoundException;

	/**
	 * Gets the subscriptions of the given type and id.
	 * 
	 * @param type
	 * @param id - either the subscriber ID, user group ID, or asset ID (depending on context)
	 * @param retrievalType
	 * @return
	 */
	public RAMDataRoot getSubscriptions(SubscriptionType type, long id, SubscriptionFrequencyRetrievalType retrievalType);

	/**
	 * @param subscriptions
	 */
	public void applySubscriptionChanges(RAMDataRoot subscriptions);

	/**
	 * Called to complete a migration of data from a previous version to the current version for the repository.
	 */
	public void migrateRepository();

	/**
	 * Gets the tags for a specific asset.
	 * 
	 * @param asset
	 *            the asset that the tags are for
	 * @return the tags found on the given asset
	 */
	public RAMDataRoot getTagsForAsset(Asset_sdo asset);

	/**
	 * Gets the tags for a specific user and tag prefix.
	 * 
	 * @param user
	 *            the user to obtain the tags for
	 * @param prefix
	 *            the tag prefix
	 * @return the tags that start with the given tag prefix
	 */
	public RAMDataRoot getTagsForUserAndTag(User user, String prefix);

	/**
	 * Applies a set of changes to the tags found in a RAM data root object.
	 * 
	 * @param changes
	 *            the changes to the tags to apply
	 */
	public void applyTagChanges(RAMDataRoot changes);

	/**
	 * Gets the tags used by a specific user.
	 * @param user
	 * @return
	 */
	public List<UserTag> getUserTagsForUser(User user);

	/**
	 * Returns all tags
	 * @return
	 */
	public List<String> getAllTags();

	/**
	 * Returns the most recently added tags, limited by count
	 * @return
	 */
	public List<String> getRecentTags(int limit);

	/**
	 * Gets the metrics information about a single asset (number of downloads and browse times).
	 * 
	 * @param assetId
	 *            the asset identity to obtain the metrics for
	 * @return the metrics information
	 */
	public AssetMetricCounts getAssetMetrics(int assetId);

	/**
	 * Gets the rating information about a single asset.
	 * 
	 * @param assetId
	 *            the asset identity to obtain the rating for
	 * @return the rating information
	 */
	public AssetRating getAssetRating(int assetId);

	/**
	 * Gets all To Do items requested by a specific user.
	 * 
	 * @param requestor
	 *            the user who requested To Dos
	 * @return the TODO requested by the user
	 */
	public RAMDataRoot getToDoRequestedByUser(User requestor);

	/**
	 * Gets all To Do items targeted to a specific user and user groups.
	 * 
	 * @param target
	 *            the target of a To Do
	 * @param userGroups
	 *            the set of user groups used to get the To Do
	 * @return the To Do targeted to the target
	 */
	public RAMDataRoot getToDoTargetedToUserAndUserGroups(User target, UserGroup... userGroups);

	/**
	 * Gets the To Do specified by the To Do ID.
	 * 
	 * @param requestor
	 *            the user to check
	 * @param toDoId
	 *            the To Do id to look for
	 * @param userGroupName
	 *            the user group to check
	 */
	public RAMDataRoot getToDo(User requestor, int toDoId, String userGroupName) throws ToDoNotFoundException;

	/**
	 * Applies the set of changes to the RAM data root
	 * 
	 * @param toDoChanges
	 *            the changes to the To Do objects
	 */
	public void applyToDoChanges(RAMDataRoot toDoChanges);

	/**
	 * Returns the problem tracking repository for the given repository Id.
	 * @param repositoryId
	 * @return
	 * @throws ProblemTrackingRepositoryNotFoundException
	 */
	public RAMDataRoot getProblemTrackingRepositoryById(int repositoryId) throws ProblemTrackingRepositoryNotFoundException;

	/**
	 * Returns the problem tracking repositories for the given teamspace Id.
	 * @param teamspaceId
	 * @return
	 */
	public RAMDataRoot getProblemTrackingRepositoriesByTeamspace(int teamspaceId);

	/**
	 * Returns the problem tracking configuration for the given configuration Id.
	 * @param configId
	 * @return
	 * @throws ProblemTrackingConfigurationNotFoundException
	 */
	public RAMDataRoot getProblemTrackingConfigurationById(int configId) throws ProblemTrackingConfigurationNotFoundException;

	/**
	 * Returns the problem tracking query with the given query id.
	 * @param queryId
	 * @return
	 */
	public RAMDataRoot getProblemQueryById(int queryId) throws ProblemTrackingQueryNotFoundException;

	/**
	 * Applies the set of tracking/querying changes to the RAM data root
	 * 
	 * @param systemChanges
	 *            the ram data root containing the changes to apply
	 */
	public void applyProblemTrackingUpdates(RAMDataRoot systemChanges);

	/**
	 * Deletes the given problem tracking repository.
	 * @param repository
	 */
	public void deleteProblemTrackingRepository(ProblemTrackingRepository repository);

	/**
	 * Deletes the given problem tracking configuration.
	 * @param configuration
	 */
	public void deleteProblemTrackingConfiguration(ProblemTrackingConfiguration configuration);

	/**
	 * Deletes the given problem tracking query.
	 * @param query
	 */
	public void deleteProblemTrackingQuery(ProblemTrackingQuery query);

	/**
	 * Creates a StaleData entry with the given key and values
	 * 
	 * @param key
	 * @param longData
	 * @param shortData
	 * @return
	 */
	public StaleData createStaleData(String key, String longData, String shortData) throws EntryAlreadyExistsException;

	/**
	 * Obtains a stale cache entry with the given key
	 * 
	 * @param key
	 * @return
	 */
	public StaleData getStaleCacheData(String key) throws StaleDataNotFoundException;

	/**
	 * Applies changes to data. If a collision occurs, then it will be thrown as a
	 *             <code>CollisionDetectedException</code>.
	 * 
	 * @param data
	 * @throws CollisionDetectedException
	 */
	public void applyStaleCacheData(StaleData data) throws CollisionDetectedException;

	/**
	 * Deletes the specified data. If a collision occurs, then it will be thrown as a
	 *             <code>CollisionDetectedException</code>.
	 * 
	 * @param data
	 * @throws CollisionDetectedException
	 */
	public void deleteStaleCacheData(StaleData data) throws CollisionDetectedException;

	/**
	 * Obtains the current time of the repository
	 * 
	 * @return the current time of the repository
	 */
	public Timestamp getCurrentRepositoryTime();

	/**
	 * Creates a new job of the category; it is written to the job queue when it is queued or started.
	 */
	public Job createJob(String category);

	/**
	 * @return the oldest waiting job of the category (or an active one gone stale), or null if none
	 */
	public Job getNextWaitingJob(String category, int staleTime, JobTimeUnit staleUnit);

	/**
	 * Same as getNextWaitingJob, but the category is a LIKE pattern.
	 */
	public Job getNextWaitingJobLike(String category, int staleTime, JobTimeUnit staleUnit);

	/**
	 * @return all jobs of the category
	 */
	public ClosableIterator<Job> getJobs(String category, int staleTime, JobTimeUnit staleUnit);

	/**
	 * @return the singleton job of the category, or null if none
	 */
	public Job getSingletonJob(String category, int staleTime, JobTimeUnit staleUnit);

	/**
	 * @return the singleton job of the category when it is waiting (or stale), else null
	 */
	public Job getSingletonWaitingJob(String category, int staleTime, JobTimeUnit staleUnit);

	/**
	 * Returns a user preference object with its data loaded from the repository
	 * 
	 * @param owningUser
	 *            the owning user
	 * @param preferenceKey
	 *            the preference key
	 */
	public UserPreference getUserPreference(User owningUser, int preferenceKey);

	/**
	 * Updates the data from the database for the specified user preference object.
	 * 
	 * @param pref
	 * @throws IllegalStateException
	 *             thrown when pref is marked as dirty
	 */
	public void getUserPreference(UserPreference pref) throws IllegalStateException;

	/**
	 * Saves the specified user pref object and all of the data for it.
	 * 
	 * @param pref
	 * @throws CollisionDetectedException
	 */
	public void applyUserPreference(UserPreference pref) throws CollisionDetectedException;

	/**
	 * Saves all of the given user preferences.
	 * 
	 * @param userPrefs
	 */
	public void applyUserPreferences(UserPreference... userPrefs) throws CollisionDetectedException;

	/**
	 * Returns the user group represented by the unique identifier.
	 * 
	 * @param userGroupId
	 *            the primary key for the UserGroup
	 * @return
	 * @throws UserGroupNotFoundException
	 */
	public RAMDataRoot getUserGroup(int userGroupId) throws UserGroupNotFoundException;

	/**
	 * Returns the number of users who belong to a user group represented by the unique identifier.
	 * 
	 * @param userGroupId
	 *            the primary key for the UserGroup
	 * @return the number of users for this user group
	 */
	public int getUserCountForUserGroup(int userGroupId);

	/**
	 * Returns the users who belong to a user group represented by the unique identifier.
	 * 
	 * @param userGroupId
	 *            the primary key for the UserGroup
	 * @param limit
	 *            the maximum number of resources to return in the query
	 * @return the users for this user group
	 */
	public ClosableIterator<UserQueryResult> getUsersForUserGroup(int userGroupId, int limit);

	/**
	 * Returns a <code>User</code> if the user group has the User specified by userId.
	 * 
	 * @param userGroupId
	 *            the primary key for the UserGroup
	 * @param userId
	 *            The id specified in the User object
	 * @return
	 */
	public User getUserFromUserGroup(int userGroupId, String userId);

	/**
	 * Removes all users from the user group.
	 * 
	 * @param userGroupId
	 */
	public void clearAllUsersFromUserGroup(int userGroupId);

	/**
	 * Removes all users from the user group who were not updated with the given sync ID.
	 * 
	 * @param userGroupId
	 *            the user group to delete users from
	 * @param syncId
	 *            the sync ID used to determine which users were updated
	 */
	public void clearAllUnsynchronizedUsersFromUserGroup(int userGroupId, int syncId);

	/**
	 * Returns all user groups.
	 * 
	 * @return
	 */
	public RAMDataRoot getUserGroups();

	/**
	 * @param resourceGroup
	 * @return UserGroups for the given resource group identity
	 */
	public RAMDataRoot getUserGroups(ResourceGroup resourceGroup);

	/**
	 * Saves user changes and the given user preferences.
	 * 
	 * @param userChanges
	 * @param userPrefs
	 */
	public void applyUserChanges(RAMDataRoot userChanges, UserPreference... userPrefs) throws CollisionDetectedException;

	/**
	 * Ends the current transaction with a commit or rollback.
	 *@param doCommit if true then the transaction is committed
	 *		else the database is rolled back
	 */
	public void stopTransaction(boolean doCommit);

	/**
	 * Starts the transaction in the repository.
	 */
	public void startTransaction();

	/**
	 * Applies all changes from a <code>RAMDataRoot</code> object containing discussion objects.
	 * 
	 * @param ramDataRoot
	 *            the ram data with the discussion changes
	 * @throws CollisionDetectedException
	 */
	public void applyDiscussionChanges(RAMDataRoot ramDataRoot) throws CollisionDetectedException;

	/**
	 * Delete an individual forum.
	 * @param forum
	 */
	public void deleteForum(Forum forum);

	/**
	 * Delete an individual topic.
	 * @param topic
	 */
	public void deleteTopic(Topic topic);

	/**
	 * Delete an individual post.
	 * @param post
	 */
	public void deletePost(Post post);

	/**
	 * Delete an individual attachment.
	 * @param attachment
	 */
	public void deleteAttachment(Attachment attachment);

	/**
	 * gets the individual attachment
	 * @return 
	 * 
	 * @param ID
	 * @throws AttachmentNotFoundException
	 */
	public RAMDataRoot getAttachment(long ID) throws AttachmentNotFoundException;

	/**
	 * Retrieves all forums belonging to a teamspace.
	 * 
	 * @param teamspaceId
	 *            the id of the teamspace where the forums are located
	 * @return the forums
	 */
	public RAMDataRoot getForums(int teamspaceId);

	/**
	 * @param ID
	 * @return The forum for the given forum identity
	 * @throws ForumNotFoundException
	 */
	public RAMDataRoot getForum(int ID) throws ForumNotFoundException;

	/**
	 * @param ID
	 * @return The topic for the given topic identity
	 * @throws TopicNotFoundException
	 */
	public RAMDataRoot getTopic(int ID) throws TopicNotFoundException;

	/**
	 * @param ID
	 * @return The post for the given post identity
	 * @throws PostNotFoundException
	 */
	public RAMDataRoot getPost(long ID) throws PostNotFoundException;

	/**
	 * Returns a synchronized problem tracking repository
	 * @param repositoryId
	 * @return
	 * @throws ProblemTrackingRepositoryNotFoundException
	 */
	public ProblemTrackingRepository getProblemTrackingSync(int repositoryId) throws ProblemTrackingRepositoryNotFoundException;

	/**
	 * Marks any asset referenced by the given id as dirty, unless the asset was modified
	 * more recently than the given timestamp.
	 * 
	 * @param externalId
	 * @param mustBeBefore
	 */
	public void markAssetsDirty(int externalId, Timestamp mustBeBefore);

	/**
	 * Gets the ids of the assets that the user has associated with the given kind.
	 * 
	 * @param user
	 * @param kind
	 * 
	 * @return
	 */
	public int[] getAssetsForUserWithRelationship(User user, AssetRelationshipKind kind);

	/**
	 * Creates a URI for a manifest XMI file of a certain version, for an asset with a certain external ID.
	 * 
	 * @param externalID
	 * @param version
	 * @return
	 */
	public URI createManifestURI(String externalID, String version);

	/**
	 * Obtains the extension point model entry with the given extension point ID
	 * @param extensionPointId
	 * @return
	 * @throws ExtensionPointNotFoundException
	 */
	public RAMDataRoot getExtensionPoint(int extensionPointId) throws ExtensionPointNotFoundException;

	/**
	 * Obtains the collection of extension point definitions for the given extension point kind.
	 * @param kind
	 *            the extension point object kind to filter the extension point models on
	 * @return the collection of extension point definitions
	 */
	public RAMDataRoot getExtensionPoints(ExtensionPointKind kind);

	/**
	 * Applies changes to extension point entries.
	 * @param ramDataRoot
	 *            the changes to extension point definitions that need to be applied
	 * @throws CollisionDetectedException
	 */
	public void applyExtensionPointChanges(RAMDataRoot ramDataRoot) throws CollisionDetectedException;

	/**
	 * Gets the library asset for the given library and object id.
	 * @param libraryId
	 * @param objId
	 * @return
	 */
	public LibraryAsset getLibraryAsset(int libraryId, int objId);

	/**
	 * Gets the library asset for the given library and object id.
	 * @param libraryId
	 * @param objId
	 * @return
	 */
	public LibraryAsset getLibraryAsset(int libraryId, String objId);

	/**
	 * Gets the main library asset for the given library.
	 * @param libraryId
	 * @return
	 */
	public LibraryAsset getLibraryAsset(int libraryId);

	/**
	 * Adds the given library entries.
	 * @param entries
	 */
	public void addLibraryEntries(LibraryEntry... entries);

	/**
	 * Removes all entries of the given library.
	 * @param libraryId
	 */
	public void clearLibraryEntries(int libraryId);

	/**
	 * Gets all entries of the given library.
	 * @param libraryId
	 * @return
	 */
	public LibraryEntry[] getLibraryEntries(int libraryId);

	/**
	 * Gets the assets of the given asset type in the given resource group.
	 * @param resourceGroup
	 * @param assetType
	 * @return
	 */
	public List<Asset_sdo> getAssets(ResourceGroup resourceGroup, AssetType assetType);

	/**
	 * Gets the library entry for the given library and object id.
	 * @param libraryId
	 * @param objId
	 * @return
	 */
	public LibraryEntry getLibraryEntry(int libraryId, int objId);

	/**
	 * Gets the library entry for the given library and object id.
	 * @param libraryId
	 * @param objId
	 * @return
	 */
	public LibraryEntry getLibraryEntry(int libraryId, String objId);

	/**
	 * Represents an Asset from a library: the internal ID, external ID and version.
	 */
	static public class LibraryAsset {
		private final int			libAssetId;
		private final short			modifiedType;
		private final String		version;
		private final String		name;
		private final String		externalId;
		private final Timestamp		modifiedTime;
		private final boolean		main;

		/**
		 * @param modType
		 *            the change type
		 * @param tsLstMod
		 * @param libAssetId
		 * @param externalId
		 * @param version
		 * @param name
		 * @param main
		 *            <b>true</b> if this is the main library asset
		 */
		public LibraryAsset(final short modType, final Timestamp tsLstMod, final int libAssetId, final String externalId, final String version, final String name, final boolean main) {
			// All fields are final. The Timestamp itself is mutable and held by reference.
			super();
			this.modifiedTime = tsLstMod;
			this.libAssetId = libAssetId;
			this.modifiedType = modType;
			this.externalId = externalId;
			this.version = version;
			this.name = name;
			this.main = main;
		}

		/**
		 * @return <b>true</b> if this is the main library asset
		 */
		public boolean isMainLibraryAsset() {
			return main;
		}

		/**
		 * @return the primary dbid of the asset that is in the library
		 */
		public int getLibAssetId() {
			return libAssetId;
		}

		/**
		 * gets the change type
		 * @return LIBRARY_ENTRY_NOT_MODIFIED,
		 *         LIBRARY_ENTRY_MODIFIED, or
		 *         LIBRARY_ENTRY_DELETED
		 */
		public short getModifiedType() {
			return modifiedType;
		}

		/**
		 * @return the version of the asset that is in the library
		 */
		public String getVersion() {
			return version;
		}

		/**
		 * @return the name of the asset that is in the library
		 */
		public String getName() {
			return name;
		}

		/**
		 * @return the external ID of the asset that is in the library
		 */
		public String getExternalId() {
			return externalId;
		}

		public Timestamp getModifiedTime() {
			return modifiedTime;
		}

	}

	/**
	 * Base class that represents changes to the library.
	 */
	static abstract public class LibraryEntry {
		private final int			libraryId;
		private final int			objType;
		private final int			modelOffset;
		private final short			modifiedType;
		/**
		 * The only mutable field, so an entry can be timestamped after it is built.
		 */
		private Timestamp			modifiedTime;

		protected LibraryEntry(final int libraryId, final int objType, final int modelOffset, final short modifiedType, final Timestamp modifiedTime) {
			super();
			this.libraryId = libraryId;
			this.objType = objType;
			this.modelOffset = modelOffset;
			this.modifiedType = modifiedType;
			this.modifiedTime = modifiedTime;
		}

		/**
		 * Gets if this is the main entry.
		 * 
		 * @return <b>true</b> if the object type is 0
		 */
		public boolean isMainLibraryEntry() {
			// Object type 0 marks the main entry of a library, which is what the single-argument
			// integer constructor creates.
			return (getObjType() == 0);
		}

		/**
		 * @return the library id
		 */
		public int getLibraryId() {
			return libraryId;
		}

		public int getObjType() {
			return objType;
		}

		/**
		 * @return integer offset where to change record start
		 *         this is not the byte offset, it is the location in the record
		 */
		public int getModelOffset() {
			return modelOffset;
		}

		/**
		 * @return LIBRARY_ENTRY_NOT_MODIFIED,
		 *         LIBRARY_ENTRY_MODIFIED, or
		 *         LIBRARY_ENTRY_DELETED
		 */
		public short getModifiedType() {
			return modifiedType;
		}

		public Timestamp getModifiedTime() {
			return modifiedTime;
		}

		/**
		 * No check is made. Null is allowed and is what the single-argument integer constructor
		 * starts with.
		 */
		public void setModifiedTime(Timestamp modifiedTime) {
			this.modifiedTime = modifiedTime;
		}
	}

	/**
	 * Concrete class that represents changes to the library using integers.
	 */

	static public class LibraryIntegerEntry extends LibraryEntry {
		private final int	objId;

		public LibraryIntegerEntry(int libraryId) {
			// Builds a main entry: objType 0, objId equal to the library id, offset 0, change type
			// 0 (LIBRARY_ENTRY_NOT_MODIFIED) and no time. For example, LIBRARY_ID_ASSET gives
			// library 1, object 1, type 0.
			this(libraryId, 0, libraryId, 0, (short) 0, null);
		}

		public LibraryIntegerEntry(int libraryId, short doModType, Timestamp modifiedTime) {
			// Same main entry as above, but with a chosen change type and time.
			this(libraryId, 0, libraryId, 0, doModType, modifiedTime);
		}

		public LibraryIntegerEntry(int libraryId, int objType, int objId, int offset, Timestamp modifiedTime) {
			// The change type defaults to 0, LIBRARY_ENTRY_NOT_MODIFIED.
			this(libraryId, objType, objId, offset, (short) 0, modifiedTime);
		}

		public LibraryIntegerEntry(final int libraryId, final int objType, final int objId, final int offset, final short doModType, Timestamp modifiedTime) {
			super(libraryId, objType, offset, doModType, modifiedTime);
			this.objId = objId;
		}

		public int getObjId() {
			return objId;
		}
	}

	/**
	 * Concrete class that represents changes to the library using strings.
	 */
	static public class LibraryStringEntry extends LibraryEntry {
		private final String	objId;

		public LibraryStringEntry(final int libraryId, final int objType, final String objId, final int offset, final Timestamp modifiedTime) {
			// The change type defaults to 0, LIBRARY_ENTRY_NOT_MODIFIED.
			this(libraryId, objType, objId, offset, (short) 0, modifiedTime);
		}

		public LibraryStringEntry(final int libraryId, final int objType, final String objId, final int offset, final short doModType, Timestamp modifiedTime) {
			super(libraryId, objType, offset, doModType, modifiedTime);
			this.objId = objId;
		}

		public String getObjId() {
			return objId;
		}
	}

	static public interface MetricsQueryResult {

		/**
		 * @return the metrics id
		 */
		public long getMetricId();

		/**
		 * Gets this record's assigned metric type
		 * @return the metric type of this record
		 */
		public int getMetricType();

		/**
		 * Gets associated asset id (primary key value in assets table)
		 * @return the primary key value of the asset
		 */
		public int getAssetID();

		/**
		 * Gets the name of the asset that the metric refers to.
		 * @return the name of the asset if it exists, null otherwise.
		 */
		public String getAssetName();

		/**
		 * Gets the GUID of the asset that the metric refers to.
		 * @return the GUID of the asset, if it exists, null otherwise.
		 */
		public String getAssetGUID();

		/**
		 * Gets version of the asset that the metric refers to.
		 * @return version of the asset, if it exists, null otherwise.
		 */
		public String getAssetVersion();

		/**
		 * Gets the pending status of the asset that the metric refers to.
		 * @return the pending status of the asset
		 */
		public AssetPendingStatus getAssetPendingStatus();

		/**
		 * Gets the user DB ID associated, if one was assigned.
		 * 
		 * @return the user DB ID associated
		 */
		public int getUserId();

		/**
		 * Gets the user SDO associated, if one was assigned.
		 * 
		 * @return the user associated or null if one wasn't
		 */
		public User getUser();

		/**
		 * Gets time stamp of this record
		 * @return the time stamp of when this record was created/modified
		 */
		public Timestamp getTimestamp();

		/**
		 * @return the management style of the asset, for an asset query
		 */
		public ManagementStyle getAssetStyle();

		/**
		 * Gets associated number data
		 * @return associated number data. NOTE: wasSet may be false if no data was filled in.
		 */
		public long getNumberData();

		/**
		 * Gets associated string data. Use
		 * <code>getLongStringData()</code> for a long string stored in the database.
		 * @return associated string data.
		 */
		public String getStringData();

		/**
		 * Gets associated long string data
		 * @return associated long string data
		 */
		public String getLongStringData();

		/**
		 * gets the collision count of this record
		 * @return the collision count of this record
		 */
		public int getCollisionCount();

		/**
		 * Did this data come from a set action or was it generated from blank columns
		 * @return true if these data members were set
		 */
		public boolean wasSet();

	}

	/**
	 * Number of metrics for an asset.
	 */
	static public interface MetricCountByAssetResult {

		/**
		 * @return the asset id
		 */
		public int getAssetId();

		/**
		 * @return the number of metrics for the asset
		 */
		public long getCount();

	}

	/**
	 * Interface access for a the generic StaleData "Map"
	 */
	static public interface StaleData extends Cloneable {
		/**
		 * Cloneable declares no methods, so clone is redeclared public here to make it callable
		 * through this interface type.
		 */
		public Object clone();

		/**
		 * Long description of stale data, can be NULL.
		 * @return long description of stale data
		 */
		public String getLongData();

		/**
		 * Sets long description of stale data
		 * @param longData
		 */
		public void setLongData(String longData);

		/**
		 * Short description of stale data
		 * @return short description of stale data
		 */
		public String getShortData();

		/**
		 * Sets short description of stale data
		 * @param shortData
		 */
		public void setShortData(String shortData);

		/**
		 * The number of collisions that has occurred on this entry.
		 * @return the number of collisions
		 */
		public int getCollision();

		/**
		 * The key associated with this entry.
		 * @return the key associated
		 */
		public String getKey();

		/**
		 * The last time this entry has been modified.
		 * @return the last time this entry was modified
		 */
		public Timestamp getTimestamp();

	}

	static public interface UserQueryResult {

		/**
		 * Gets the userDBId
		 * @return the user database id value
		 */
		public int getUserDBId();

		/**
		 * Gets the userId
		 * @return the userId
		 */
		public String getUserId();

		/**
		 * Gets the name
		 * @return the name
		 */
		public String getName();

		/**
		 * Gets the email address
		 * @return the email address
		 */
		public String getEMail();

		/**
		 * Gets the login id
		 * @return the login id
		 */
		public String getLoginID();

		/**
		 * Gets the user SDO associated, if one was assigned.
		 * 
		 * @return the user associated or null if one wasn't
		 */
		public User getUser();

	}

	/**
	 * Repository access factory that forwards to a replaceable delegate, by default the
	 * DefaultRepositoryAccessFactory.
	 */
	static public class RepositoryAccessFactoryDelegate implements IRepositoryAccessFactory {

		/**
		 * The factory calls are forwarded to
		 */
		private IRepositoryAccessFactory	delegate			= DEFAULT;
		
		/**
		 * A set of methods to get and set the repository of the current session
		 */
		static final public class RepositoryAccessFactoryHelper {
			/**
			 * A fresh helper is handed to the default factory when DEFAULT is built.
			 */
			public RepositoryAccessFactoryHelper() {
			}
			
			
			/**
			 * @return The IRepositoryAccess of the current session, or null if there is no session
			 */
			public IRepositoryAccess getSessionRepo() {
				// Returns null when there is no current session handler. Callers have to cope with
				// that instead of getting an exception.
				RepositorySessionHandler session = RepositorySessionHandler.getRepositorySessionHandler();
				if(session != null) {
					return session.getRepo();
				} else {
					return null;
				}
			}
			
			
			/**
			 * @param repo the IRepositoryAccess to use for the current session
			 */
			public void setSessionRepo(IRepositoryAccess repo) {
				// When there is no current session handler the repository is silently not stored,
				// and a later getSessionRepo will return null.
				RepositorySessionHandler session = RepositorySessionHandler.getRepositorySessionHandler();
				if(session != null) {
					session.setRepo(repo);
				} 
			}
		}
		
		

		/**
		 * The default factory.
		 */
		private static IRepositoryAccessFactory	DEFAULT	= new DefaultRepositoryAccessFactory(new RepositoryAccessFactoryHelper());

		/**
		 * Every call reads the current delegate, so a setDelegate takes effect on the next call
		 * without recreating this object.
		 */
		public IRepositoryAccess getInstance() {
			return getDelegate().getInstance();
		}

		/**
		 * Forwarded to whichever delegate is current at the moment of the call.
		 */
		public IRepositoryAccess getInstance(ResourceSet rset) {
			return getDelegate().getInstance(rset);
		}

		/**
		 * Forwarded to whichever delegate is current at the moment of the call.
		 */
		public IRepositoryAccess createInstance() {
			return getDelegate().createInstance();
		}

		/**
		 * Sets the delegated repository factory; null restores the default.
		 * @param fact
		 * @return the previous delegate
		 */
		public IRepositoryAccessFactory setDelegate(IRepositoryAccessFactory fact) {
			// The previous delegate is returned so a caller can put it back afterwards.
			IRepositoryAccessFactory odelegate = delegate;
			// Null maps to DEFAULT, so getDelegate never returns null.
			if (fact == null) {
				delegate = DEFAULT;
			} else {
				delegate = fact;
			}
			return odelegate;
		}

		/**
		 * Gets the current delegate being used
		 * @return IRepositoryAccessFactory being currently used
		 */
		public IRepositoryAccessFactory getDelegate() {
			return delegate;
		}

	}

	/**
	 * Occurs when the data in the database is not the same version as tried to be updated.
	 * 
	 */
	static public class CollisionDetectedException extends Exception {

		private static final long	serialVersionUID	= 8110063575928601727L;

		public CollisionDetectedException(final String msg) {
			super(msg);
		}

		public CollisionDetectedException(String message, Throwable cause) {
			super(message, cause);
		}
	}

	/**
	 * Thrown when an asset is busy.
	 */
	static public class AssetBusyException extends CollisionDetectedException {
		/**
		 * Extends CollisionDetectedException, so a handler for collisions also catches a busy
		 * asset.
		 */
		private static final long	serialVersionUID	= 1L;

		public AssetBusyException(final String msg) {
			super(msg);
		}

		public AssetBusyException(final String msg, Throwable cause) {
			super(msg, cause);
		}

	}

	/**
	 * An exception specifying a problem with the repository
	 */
	static public class RepositoryException extends RuntimeException {
		/**
		 * Unchecked, so repository failures need not be declared by the methods above.
		 */
		private static final long	serialVersionUID	= 1L;

		public RepositoryException(final String msg) {
			super(msg);
		}

		public RepositoryException(final String msg, final Throwable cause) {
			super(msg);
			// The message is the one given, and the cause is processed with seed 5. Seed 5 matches
			// none of processCause's case labels, so unwrapping and chaining still happen but no
			// cause is dropped.
			initCause(processCause(cause, 5));
		}

		/**
		 * Constructs a repository exception given a cause and knowing which database is being executed.
		 * 
		 * @param cause
		 * @param seed the database type
		 */
		public RepositoryException(final Throwable cause, final int seed) {
			// The message is derived from the unprocessed cause, so a truncation whose cause is
			// dropped by processCause still gets its readable message.
			super(processCauseForMessage(cause, seed));
			// super(String) leaves the cause unset, which is what allows initCause to be called
			// once here. Passing the cause to super as well would make initCause throw
			// IllegalStateException.
			initCause(processCause(cause, seed));
		}

		public RepositoryException(final Throwable cause) {
			// Seed 5 matches no case label in either helper. The message becomes the
			// SQLException's own message whenever one is found.
			this(cause, 5);
		}

		private static String processCauseForMessage(Throwable cause, int seed) {
			// The cause must be non-null. Its own localized message is the default result when no
			// SQLException can be found inside it.
			String lm = cause.getLocalizedMessage();
			SQLException sqlException = null;
			// unwrap the cause to see if it has a SQLException somewhere
			if (cause instanceof MediatorException) {
				MediatorException mediatorException = (MediatorException) cause;

				if (mediatorException.getOriginalException() instanceof SQLException) {
					sqlException = (SQLException) mediatorException.getOriginalException();
				} else if ((Object) mediatorException.getOriginalException() instanceof QueryEngineException) {
					// The cast through Object lets the instanceof test and the cast compile
					// whatever the declared return type of getOriginalException is.
					QueryEngineException qe = (QueryEngineException) (Object) mediatorException.getOriginalException();
					if (qe.getException() instanceof SQLException) {
						sqlException = (SQLException) qe.getException();
					}
				}
			} else if (cause instanceof SQLException) {
				sqlException = (SQLException) cause;
			}
			// fix the message only if there's a problem in a string update
			if (sqlException != null) {

				// The message is rewritten only when a SQLException was found. Seeds 1, 2 and 4
				// replace it with the localized text only for SQLState 22001 and otherwise keep
				// the original cause's message.
				switch (seed) {
					case 1:
					case 2:
					case 4: {
						if ("22001".equals(sqlException.getSQLState())) { //$NON-NLS-1$
							lm = CoreMessages.getString("IRepositoryAccess.1");
						}
						break;
					}
					case 3: {
						// ORA-01401: inserted value too large for column
						if (sqlException.getErrorCode() == 1401) {
							lm = CoreMessages.getString("IRepositoryAccess.1");
							break;
						}
						// otherwise use the SQL message
					}
					// Every seed with no case label here, including the 5 used by the shorter
					// constructors, always takes the SQLException's message.
					default: {
						lm = sqlException.getLocalizedMessage();
					}
				}
			}
			return lm;
		}

		/**
		 * Unwraps MediatorExceptions and QueryEngineExceptions and links chained SQLExceptions.
		 * @param cause
		 * @param seed the database type
		 * @return the value of the cause but with MediatorExceptions and QueryEngineExceptions removed
		 */
		private Throwable processCause(Throwable cause, int seed) {
			// unwrap MediatorException before handling
			if (cause instanceof MediatorException) {
				// A MediatorException is replaced by the SQLException it wraps, directly or one
				// level down inside a QueryEngineException. The steps below then treat that
				// SQLException like any other.
				MediatorException me = (MediatorException) cause;
				if (me.getOriginalException() instanceof SQLException) {
					cause = me.getOriginalException();
				} else if ((Object) me.getOriginalException() instanceof QueryEngineException
						&& ((QueryEngineException) (Object) me.getOriginalException()).getException() instanceof SQLException) {
					// The cast through Object lets the instanceof test and the cast compile
					// whatever the declared return type of getOriginalException is.
					cause = ((QueryEngineException) (Object) me.getOriginalException()).getException();
				}
			}
			if (cause instanceof SQLException) {
				// The index-list and truncation rules below apply only to the last exception in a
				// SQLException chain. Any exception with a next one is wrapped in a link whose
				// cause is the processed remainder, so the recursion depth equals the chain
				// length.
				if (((SQLException) cause).getNextException() == null) {
					if (cause instanceof BatchUpdateException) {
						// An empty count array skips the index list and falls through to return
						// the batch exception unchanged.
						int[] ucounts = ((BatchUpdateException) cause).getUpdateCounts();
						if (ucounts.length > 0) {
							// list the indexes of the failed statements (Statement.EXECUTE_FAILED)
							StringBuffer str = new StringBuffer("SQL stmts in error: ("); //$NON-NLS-1$
							boolean flag = true; // the first time through
							for (int i = 0; i < ucounts.length; i++) {
								// -3 is Statement.EXECUTE_FAILED. Only the indexes of those
								// entries are listed, comma separated, and the flag stays true
								// until the first one is appended. For example, counts {1, -3, 0,
								// -3} produce "SQL stmts in error: (1, 3)".
								if (ucounts[i] == -3) {
									if (flag == false) {
										str.append(", "); //$NON-NLS-1$
									} else {
										flag = false;
									}
									str.append(i);
								}
							}
							// No entry was marked as failed, so the array length is appended
							// instead. For a driver that stops at the first failure and reports
							// counts only for the statements before it, the length is the index of
							// the failing statement: counts {1, 1} produce "(2)".
							if (flag) {
								str.append(ucounts.length);
							}
							str.append(')');
							// The BatchUpdateException object is not kept as a cause. Only its
							// stack trace is copied onto the replacement, and the built index list
							// becomes the message.
							return new RepositoryLinkedException(cause, str.toString(), null);
						}
					} else {
						// For seeds 1 and 2, SQLState 22001 (string truncation) and 22003 (numeric
						// out of range) make the cause null. For seed 3, error code 1401 does the
						// same. Every other seed keeps the cause.
						SQLException sqlException = (SQLException) cause;
						switch (seed) {
							// string data truncation or numeric value out of range: no cause
							case 1:
							case 2: {
								if ("22001".equals(sqlException.getSQLState())) { //$NON-NLS-1$
									// Returning null means initCause(null), so the resulting
									// RepositoryException carries no cause and shows only its
									// message.
									return null;
								} else if ("22003".equals(sqlException.getSQLState())) { //$NON-NLS-1$
									// For 22003 the cause is dropped, but processCauseForMessage
									// rewrites the message only for 22001. The message therefore
									// stays the localized message of the original cause.
									return null;
								}
								break;
							}
							case 3: {
								// ORA-01401: inserted value too large for column
								if (sqlException.getErrorCode() == 1401) {
									// Case 3 is the last label, so when the code is not 1401
									// control leaves the switch and the cause is kept.
									return null;
								}
							}
						}
					}
					// Reached for a last-in-chain SQLException that is neither a batch failure
					// with counts nor a dropped truncation.
					return cause;
				}
				// chain the next exception
				RepositoryLinkedException exc = new RepositoryLinkedException( //
						cause, //
						processCause(((SQLException) cause).getNextException(), seed));
				// Each link's message is the toString of the exception it stands for, and its
				// cause is the next processed link. The chain therefore lists every SQLException
				// in order.
				return exc;
			}
			else if (cause instanceof QueryEngineException) {
				// A QueryEngineException that holds an inner exception is replaced by a link to
				// the processed inner one. Without an inner exception it is returned as is.
				if (((QueryEngineException) cause).getException() == null)
					return cause;
				else
					return new RepositoryLinkedException( //
							cause, //
							processCause(((QueryEngineException) cause).getException(), seed));
			}
			// Anything else is kept, including a MediatorException whose original exception is
			// neither a SQLException nor a QueryEngineException holding one.
			return cause;
		}

		/**
		 * A form of the linked list implemented by the structure of the exceptions thrown.
		 */
		static private class RepositoryLinkedException extends Exception {

			/**
			 * Use if you do not have to substitute an overloading message
			 * @param e
			 * @param ex
			 */
			public RepositoryLinkedException(Throwable e, Throwable ex) {
				// The message is the wrapped exception's toString, so its class name and message
				// survive even though the exception object itself is not kept.
				super(e.toString(), ex);
				// The stack trace is copied so the link points at where the original exception was
				// thrown rather than at this constructor.
				setStackTrace(e.getStackTrace());
			}

			public RepositoryLinkedException(Throwable e, String msg, Throwable ex) {
				// Used when the message must differ from the wrapped exception's toString, as for
				// the batch index list.
				super(msg, ex);
				setStackTrace(e.getStackTrace());
			}

			private static final long	serialVersionUID	= 9167067188457539877L;
		}

	}

	/**
	 * The repository cannot be reached: a job or a start that meets it stops quietly.
	 */
	static public class RepositoryDown extends RuntimeException {

		private static final long	serialVersionUID	= 1L;
	}

	/**
	 * Exception specific to deadlock in the database.
	 */
	static public class DeadlockException extends RepositoryException {

		private static final long	serialVersionUID	= -6752368581849191223L;

		private int	retriedCount;

		/**
		 * @param retries number of times a deadlock retry was done
		 * @param msg message to append to string type messages
		 * @param cause exception thrown
		 */
		public DeadlockException(int retries, String msg, Throwable cause) {
			// The message key depends on whether any retry happened. Argument {0} is the retry
			// count and {1} is the given message.
			super(MessageFormat.format(retries > 0 ? CoreMessages.getString("IRepositoryAccess.DeadlockRetried") : CoreMessages.getString("IRepositoryAccess.DeadlockNoRetry"), //
					new Integer(retries), //
					msg), //
					cause);
			// Only set here, so the count is fixed for the life of the exception.
			retriedCount = retries;
		}

		/**
		 * True for any count above zero. A count of zero or below reads as not retried.
		 */
		public boolean isRetried() {
			return retriedCount > 0;
		}

		public int getRetriedCount() {
			return retriedCount;
		}

	}

	/**
	 * Occurs when the user could not be found for the given identity.
	 * 
	 */
	static public class UserNotFoundException extends Exception {

		private static final long	serialVersionUID	= 1L;

		public UserNotFoundException(final String msg) {

			super(msg);
		}

	}

	/**
	 * Occurs when the role could not be found for the given identity.
	 * 
	 */
	static public class RoleNotFoundException extends Exception {

		private static final long	serialVersionUID	= 1L;

		public RoleNotFoundException(final String msg) {

			super(msg);
		}

	}

	/**
	 * Occurs when the resource group could not be found for the given identity.
	 * 
	 */
	static public class ResourceGroupNotFoundException extends Exception {

		private static final long	serialVersionUID	= 1L;

		public ResourceGroupNotFoundException(final String msg) {

			super(msg);
		}

	}

	/**
	 * Occurs when the asset type could not be found for a given identity.
	 * 
	 */
	static public class AssetTypeNotFoundException extends Exception {

		private static final long	serialVersionUID	= 1L;

		public AssetTypeNotFoundException(final String msg) {

			super(msg);
		}

	}

	/**
	 * Occurs when the asset cannot be found by the given identity.
	 * 
	 */
	static public class AssetNotFoundException extends Exception {

		private static final long	serialVersionUID	= 1L;

		public AssetNotFoundException(final String msg) {

			super(msg);
		}

		public AssetNotFoundException(final String guid, final String version) {
			super(MessageFormat.format("Asset {0} version {1} was not found.", guid, version)); //$NON-NLS-1$
		}

		public AssetNotFoundException(final int assetDbid) {
			super(MessageFormat.format("Asset with database id {0} was not found.", String.valueOf(assetDbid))); //$NON-NLS-1$
		}

	}

	/**
	 * Occurs when the asset is locked.
	 * 
	 */
	static public class AssetLockedException extends Exception {

		private static final long	serialVersionUID	= 1L;

		public AssetLockedException(final String msg) {
			super(msg);
		}

	}
	
	
	/**
	 * Represents an Asset from the repository: the internal ID, external ID and version.
	 */
	static public class AssetQueryResult {
		/**
		 * Public mutable fields with no constructor. Whatever fills a result sets them directly,
		 * and unset timestamps stay null.
		 */
		public int	assetId;
		
		public String externalId;
		public String version;
		public int stateId;

		public Timestamp lastModified;
		public Timestamp lastDirty;
		public Timestamp lastArtifactsDirty;
		
		public boolean isSubmissionAsset;
		
	}
	
	/**
	 * The current version of an asset found from its history.
	 */
	static public class CurrentAssetFromHistory {
		private final int 			dbid;
		private final String 		version;
		private final boolean		submission;
		private final String		name;
		private final int			communityId;
		
		public int getDbid() {
			return dbid;
		}
		public String getVersion() {
			return version;
		}
		public boolean isSubmissionAsset() {
			return submission;
		}
		
		/**
		 * @param dbid
		 * @param version
		 * @param submission whether this is a submission asset
		 * @param name
		 * @param communityId
		 */
		public CurrentAssetFromHistory(int dbid, String version, boolean submission, String name, int communityId) {
			super();
			this.dbid = dbid;
			this.version = version;
			this.name = name;
			this.communityId = communityId;
			this.submission = submission;
		}
		/**
		 * @return name
		 */
		public String getName() {
			return name;
		}
		public int getCommunityId() {
			return communityId;
		}
	}

	/**
	 * Occurs when an asset with the same identity already exists.
	 */
	static public class AssetAlreadyExistsException extends Exception {
		private static final long	serialVersionUID	= 1L;
		private final int			dbid;
		private final AssetIdentification			ai;
		/**
		 * @param msg
		 * @param dbid
		 * @param ai
		 */
		public AssetAlreadyExistsException(final String msg, int dbid, AssetIdentification ai) {
			super(msg);
			this.dbid = dbid;
			this.ai = ai;
		}
		public int getDbid() {
			return dbid;
		}
		public AssetIdentification getAi() {
			return ai;
		}
		
	}
	/**
	 * Occurs when an entry already exists with the given identity.
	 * 
	 */
	static public class EntryAlreadyExistsException extends RuntimeException {

		/**
		 * Unchecked even though some methods list it in their throws clauses, so callers are not
		 * forced to catch it.
		 */
		private static final long	serialVersionUID	= 1L;

		public EntryAlreadyExistsException(final String msg) {
			super(msg);
		}

		public EntryAlreadyExistsException(String message, Throwable cause) {
			super(message, cause);
		}
	}

	/**
	 * Occurs when an entry cannot be linked.
	 * 
	 */
	static public class EntryLinkageException extends RuntimeException {

		private static final long	serialVersionUID	= 1L;

		public EntryLinkageException(final String msg) {
			super(msg);
		}

		/**
		 * @param message
		 * @param cause
		 */
		public EntryLinkageException(String message, Throwable cause) {
			super(message, cause);
		}

	}

	/**
	 * Occurs when the asset state does not exist for the given identity.
	 * 
	 */
	static public class StateNotFoundException extends Exception {

		private static final long	serialVersionUID	= 1L;

		public StateNotFoundException(final String msg) {
			super(msg);
		}

	}

	/**
	 * Occurs when the metric does not exist for the given identity.
	 * 
	 */
	static public class MetricNotFoundException extends Exception {

		private static final long	serialVersionUID	= 1L;

		public MetricNotFoundException(final String msg) {
			super(msg);
		}

	}

	/**
	 * Exception when you try to get a ReviewProcess for an ID that doesn't exist
	 */
	static public class ReviewProcessNotFoundException extends Exception {

		private static final long	serialVersionUID	= 1L;

		public ReviewProcessNotFoundException(final String msg) {
			super(msg);
		}

	}

	/**
	 * Exception when you try to get a Subscription that doesn't exist
	 */
	static public class SubscriptionNotFoundException extends Exception {

		private static final long	serialVersionUID	= 1L;

		public SubscriptionNotFoundException(final String msg) {
			super(msg);
		}

	}

	/**
	 * A tag and its usage count.
	 */
	static public class UserTag {

		private final String	tag;
		private final int		count;

		public UserTag(String tag, int cnt) {
			this.tag = tag;
			count = cnt;
		}

		public int getCount() {
			return count;
		}

		public String getTag() {
			return tag;
		}
	}
	
	static public class AssetMetricCounts {

		private final int downloadCnt;
		private final int uniqueDownloadCnt;
		private final int artifactBrowseCnt;
		/**
		 * The map and its int arrays are kept by reference, not copied.
		 */
		private final Map<String, int[]> stringDataToSearchViewCnt;
		
		public AssetMetricCounts(final int downloadCnt,
				final int uniqueDownloadCnt, 
				final int artifactBrowseCnt,
				final Map<String, int[]> stringDataToSearchViewCnt) {
			this.downloadCnt = downloadCnt;
			this.uniqueDownloadCnt = uniqueDownloadCnt;
			this.artifactBrowseCnt = artifactBrowseCnt;
			this.stringDataToSearchViewCnt = stringDataToSearchViewCnt;
		}

		public final int getArtifactBrowseCnt() {
			return artifactBrowseCnt;
		}

		public final int getDownloadCnt() {
			return downloadCnt;
		}

		public final Map<String, int[]> getStringDataToSearchViewCnt() {
			return stringDataToSearchViewCnt;
		}

		public final int getUniqueDownloadCnt() {
			return uniqueDownloadCnt;
		}
		
	}
	
	static public class AssetRating {

		private final double rating;
		private final int count;
		
		public AssetRating(final double rating, final int count) {
			this.rating = rating;
			this.count = count;
		}

		public final int getCount() {
			return count;
		}

		public final double getRating() {
			return rating;
		}
		
	}

	static public class ToDoNotFoundException extends Exception {

		/**
		 * serialVersionUID is scoped to each class, so reusing a value across these exceptions
		 * causes no conflict.
		 */
		private static final long	serialVersionUID	= 8190733583123946146L;

		public ToDoNotFoundException(final String msg) {

			super(msg);
		}

	}

	/**
	 * Occurs when the problem tracking repository could not be found.
	 *
	 */
	static public class ProblemTrackingRepositoryNotFoundException extends Exception {

		private static final long	serialVersionUID	= 8190733583123946146L;

		public ProblemTrackingRepositoryNotFoundException(final String msg) {
			super(msg);
		}
	}
	
	/**
	 * Occurs when the problem tracking configuration could not be found.
	 *
	 */
	static public class ProblemTrackingConfigurationNotFoundException extends Exception {

		private static final long	serialVersionUID	= 8190733583123946146L;

		public ProblemTrackingConfigurationNotFoundException(final String msg) {
			super(msg);
		}
	}
	
	/**
	 * Occurs when the problem tracking query could not be found.
	 *
	 */
	static public class ProblemTrackingQueryNotFoundException extends Exception {

		private static final long	serialVersionUID	= 8190733583123946146L;

		public ProblemTrackingQueryNotFoundException(final String msg) {
			super(msg);
		}
	}
	

	/**
	 * Occurs when the stale data can not be matched with the given key from the database.
	 * 
	 */
	static public class StaleDataNotFoundException extends Exception {

		private static final long	serialVersionUID	= 1L;

		public StaleDataNotFoundException(final String msg) {
			super(msg);
		}

	}

	/**
	 * <p>
	 * A user preference with string and byte data.
	 * </p>
	 */
	static abstract public class UserPreference {
		/**
		 * Unlike the key, the owning user can be replaced after construction.
		 */
		private User				user;
		private final int			key;
		private Timestamp			lastModified;
		private String				stringData;
		private byte[]				byteData;
		private boolean				stringDirty;
		private boolean				byteDirty;

		public User getUser() {
			return user;
		}

		public void setUser(User user) {
			this.user = user;
		}

		public boolean isByteDirty() {
			return byteDirty;
		}

		public boolean isStringDirty() {
			return stringDirty;
		}

		/**
		 * Creates a user preference
		 * @param key the user preference key to use
		 */
		protected UserPreference(User user, int key, Timestamp lastModified, String stringData, byte[] byteData) {
			super();
			this.user = user;
			this.key = key;

			this.lastModified = lastModified;
			this.stringData = stringData;
			this.byteData = byteData;
		}

		/**
		 * reinitializes the user preferences with data and clears the dirty flags
		 */
		protected void reinit(Timestamp lastModified, String stringData, byte[] byteData) {
			// The dirty flags are cleared so the loaded or saved values count as the baseline for
			// later changes.
			this.lastModified = lastModified;
			this.stringData = stringData;
			this.byteData = byteData;
			byteDirty = false;
			stringDirty = false;
		}

		/**
		 * @return true if the string or byte data has changed
		 */
		public boolean isDirty() {
			// True when either part changed. Applying writes only when this is true.
			return (isStringDirty() || isByteDirty());
		}

		/**
		 * Did this data ever exist on the repository
		 * @return true if no data has ever been written
		 */
		public boolean isNotExist() {
			// A null lastModified is the only sign that nothing has been written. Constructing
			// with a null timestamp therefore marks the preference as new.
			if (getLastModified() == null) {
				return true;
			}
			return false;
		}

		/**
		 * Sets the data values to null, effectively "deleting it" on the next apply call.
		 */
		public void setToDelete() {
			// On a preference that was never stored, both flags end up false and an apply has
			// nothing to write. On a stored one, both become dirty with null values.
			setStringData(null);
			setByteData(null);
		}

		/**
		 * @return the byteData
		 */
		public byte[] getByteData() {
			return byteData;
		}

		/**
		 * @param byteData the byteData to set
		 */
		public void setByteData(byte[] byteData) {
			// Arrays.equals treats two nulls as equal and compares contents otherwise. Setting an
			// equal array leaves the dirty flag as it was: stored {1, 2} and new {1, 2} change
			// nothing.
			if (Arrays.equals(this.byteData, byteData))
				return;
			// The array is kept by reference, not copied. Later edits to it by the caller change
			// the data without setting the dirty flag.
			this.byteData = byteData;
			// Setting null on a preference that was never stored clears the flag again, because
			// there is nothing in the repository to delete.
			byteDirty = true;
			// nothing to delete if it was never stored
			if (byteData == null && isNotExist())
				byteDirty = false;
		}
		/**
		 * @return the stringData
		 */
		public String getStringData() {
			return stringData;
		}

		public void setStringData(String stringData) {
			// An unchanged value returns early and leaves the dirty flag as it was.
			if (Utilities.objectsEqual(this.stringData, stringData))
				return;
			this.stringData = stringData;
			// As with byte data, null on a never-stored preference is not a change worth applying.
			stringDirty = true;
			// nothing to delete if it was never stored
			if (stringData == null && isNotExist())
				stringDirty = false;
		}

		/**
		 * @return the preference key
		 */
		public int getKey() {
			return key;
		}

		/**
		 * Getter when this was last updated on the DB.
		 * @return the lastModified value
		 */
		public Timestamp getLastModified() {
			return lastModified;
		}

		/**
		 * Needs a user to be set first, since the id is read from the user object.
		 */
		public int getUserDBId() {
			return user.getId();
		}
	}

	/**
	 * Occurs when the user group could not be found for the given identity.
	 * 
	 */
	static public class UserGroupNotFoundException extends Exception {

		private static final long	serialVersionUID	= 1L;

		public UserGroupNotFoundException(final String msg) {

			super(msg);
		}

	}

	/**
	 * Occurs when the attachment not be found for a given identity.
	 * 
	 */
	static public class AttachmentNotFoundException extends Exception {

		private static final long	serialVersionUID	= 1L;

		public AttachmentNotFoundException(final String msg) {

			super(msg);
		}

	}

	/**
	 * Exception when you try to get a Forum that doesn't exist
	 */
	static public class ForumNotFoundException extends Exception {

		private static final long	serialVersionUID	= 1L;

		public ForumNotFoundException(String message) {
			super(message);
		}
	}

	/**
	 * Exception when you try to get a Topic that doesn't exist
	 */
	static public class TopicNotFoundException extends Exception {

		private static final long	serialVersionUID	= 1L;

		public TopicNotFoundException(String message) {
			super(message);
		}
	}

	/**
	 * Exception when you try to get a Post that doesn't exist
	 */
	static public class PostNotFoundException extends Exception {

		private static final long	serialVersionUID	= 1L;

		public PostNotFoundException(String message) {
			super(message);
		}
	}

	/**
	 * Occurs when the extension point could not be found for a given identity.
	 * 
	 */
	static public class ExtensionPointNotFoundException extends Exception {

		private static final long	serialVersionUID	= 1490378481407421303L;

		public ExtensionPointNotFoundException(final String msg) {

			super(msg);
		}

	}

	/**
	 * A base class for storing changes to a library.
	 */
	static abstract public class ChangedLibraryEntry {
		/**
		 * Public final and set once. The int and String subclasses add the changed id in the same
		 * way.
		 */
		public final short	changeType;

		protected ChangedLibraryEntry(short changeType) {
			this.changeType = changeType;
		}
		
		
	}

	/**
	 * Used for signaling a changed in an integer library
	 */
	public static class ChangedIntegerLibraryEntry extends ChangedLibraryEntry {
		public final int	changeID;

		public ChangedIntegerLibraryEntry(short changeType, int changeID) {
			super(changeType);
			this.changeID = changeID;
		}
	}

	/**
	 * Used for signaling a changed in an string library
	 */
	public static class ChangedStringLibraryEntry extends ChangedLibraryEntry {
		public final String	changeID;

		public ChangedStringLibraryEntry(short changeType, String changeID) {
			super(changeType);
			this.changeID = changeID;
		}
	}

	static public interface IRepositoryAccessFactory {

		/**
		 * Returns the common context independent instance of this repository.
		 * 
		 * @return common shared repository instance
		 */
		IRepositoryAccess getInstance();

		/**
		 * returns an instance of this IRepositoryAccess for the given resource set.
		 * 
		 * @param resourceSet
		 * @return the new or cached instance of the repository access
		 */
		IRepositoryAccess getInstance(ResourceSet resourceSet);
		
		/**
		 * Creates a new context free instance of the repository access.
		 * 
		 * @return new instance
		 */
		IRepositoryAccess createInstance();
	}
	
	/**
	 * Manual configuration problems that may be detected.
	 */
	public enum ManualConfigurationStatus {
		dbMissing_SYSTEM_TEMPSPACE16K, 
		dbMissing_USER_TEMPSPACE16K,
		dbMissing_USER_SPACE16K,
		dbMissing_UTF8_DB2,
		dbMissing_AL32UTF8_Oracle,
		wsWrongLevel,
		wsNeedIfixPK60523,
		wsWrongClassloaderOrder,
		/** A SQL Server database without a binary collation; an administrator may accept it. */
		dbSQLServerMissingBIN,
		dbWrongAuthorizations,
		testFixInstallationFailsVerification,
		/**
		 * Reported as members of the EnumSet from getDBManualConfiguration, where an empty set
		 * means no problem was found.
		 */
		wsJMSNotConfigured;
	}

	/**
	 * Exception for the case when a favorite doesn't exist.
	 */
	static public class FavoriteNotFoundException extends Exception {

		private static final long	serialVersionUID	= 1L;

		public FavoriteNotFoundException(final String msg) {
			super(msg);
		}
	}
		
	/**
	 * Three states rather than a boolean, so a caller can tell a certain busy state from a
	 * possible one.
	 */
	public enum BusyUpdating {
		notBusy,
		busy,
		maybeBusy
	}
	

	/**
	 * Applies the changes to favorites.
	 * 
	 * @param changes
	 */
	public void applyFavoriteChanges(RAMDataRoot changes) throws CollisionDetectedException, EntryAlreadyExistsException;
	
	
	/**
	 * gets the favorite for the given id.
	 * @param favId
	 * @return the reference to the favorite
	 * @throws FavoriteNotFoundException
	 */
	public RAMDataRoot getFavorite(int favId) throws FavoriteNotFoundException ;
	

	/**
	 * @return Favorites for the given user
	 */
	public RAMDataRoot getFavorites(User subscriber);
	
	/**
	 * @return Favorites for the given user and FavoriteType
	 */
	public RAMDataRoot getFavorites(User subscriber, FavoriteType favoriteType);

	/**
	 * Gets the status as to whether it seems like the asset's artifact contents might be undergoing an update.
	 * @param id
	 * @return
	 */
	public BusyUpdating getBusyUpdatingStatus(int id);

	/**
	 * Forces a notBusy state for an asset
	 */
	public void forceNotBusy(int assetId);

	/**
	 * The units of a job's run-after and stale times.
	 */
	public enum JobTimeUnit {
		seconds, minutes, hours, days, months, years
	}

	/**
	 * A length of time in a JobTimeUnit. Its text form (toString and the String constructor) is
	 * the unit's letter and the count, such as "d1" or "y2": s, m (minutes), h, d, M (months), y.
	 */
	static public class JobTime {
		private static final String UNIT_LETTERS = "smhdMy"; //$NON-NLS-1$

		private final int time;
		private final JobTimeUnit timeUnit;

		public JobTime(int time, JobTimeUnit timeUnit) {
			this.time = time;
			this.timeUnit = timeUnit;
		}

		public JobTime(String text) {
			int unit = UNIT_LETTERS.indexOf(text.charAt(0));
			if (unit < 0)
				throw new IllegalArgumentException(MessageFormat.format("Invalid job time \"{0}\".", text)); //$NON-NLS-1$
			this.timeUnit = JobTimeUnit.values()[unit];
			this.time = Integer.parseInt(text.substring(1));
		}

		public int getTime() {
			return time;
		}

		public JobTimeUnit getTimeUnit() {
			return timeUnit;
		}

		@Override
		public String toString() {
			return UNIT_LETTERS.charAt(timeUnit.ordinal()) + Integer.toString(time);
		}
	}

	/**
	 * A job of the job queue: a category, a number within it (0 for a singleton job), the server
	 * that runs it while it is active, short data and long data. A new job has no number yet.
	 */
	static abstract public class Job {
		private final String category;
		private long number = -1L;
		private String server;
		private String shortData;
		private boolean shortDataSet;
		private ParallelWriterReader.WriterRunnable longDataWriter;
		private boolean longDataSet;
		private Timestamp runAfter;

		protected Job(String category) {
			this.category = category;
		}

		protected Job(String category, long number, String server, String shortData, Timestamp runAfter) {
			this.category = category;
			this.number = number;
			this.server = server;
			this.shortData = shortData;
			this.runAfter = runAfter;
		}

		public String getCategory() {
			return category;
		}

		/**
		 * @return the name that the job's creator stored in its short data, such as the class of a
		 *         background job
		 */
		public String getSubcategory() {
			return shortData;
		}

		public long getNumber() {
			return number;
		}

		protected void setNumber(long number) {
			this.number = number;
		}

		public String getServer() {
			return server;
		}

		protected void setServer(String server) {
			this.server = server;
		}

		public String getShortData() {
			return shortData;
		}

		public void setShortData(String shortData) {
			this.shortData = shortData;
			this.shortDataSet = true;
		}

		public boolean isShortDataSet() {
			return shortDataSet;
		}

		/**
		 * @return the stored long data, or null if there is none
		 */
		public abstract Reader getLongData() throws JobNotFoundException, JobCollisionDetectedException;

		/**
		 * Sets the long data, written when the job is next queued or updated; null removes it.
		 */
		public void setLongData(ParallelWriterReader.WriterRunnable longDataWriter) {
			this.longDataWriter = longDataWriter;
			this.longDataSet = true;
		}

		public boolean isLongDataSet() {
			return longDataSet;
		}

		protected ParallelWriterReader.WriterRunnable getLongDataWriter() {
			return longDataWriter;
		}

		public Timestamp getRunAfter() {
			return runAfter;
		}

		public boolean isNew() {
			return number < 0;
		}

		public boolean isActive() {
			return server != null;
		}

		public abstract boolean isStale();

		/**
		 * Forgets the data set since the job was last written.
		 */
		protected void reset() {
			shortDataSet = false;
			longDataSet = false;
			longDataWriter = null;
		}

		/**
		 * Takes the values read back from the job queue.
		 */
		protected void refreshTo(String server, String shortData, Timestamp runAfter) {
			this.server = server;
			this.shortData = shortData;
			this.runAfter = runAfter;
			reset();
		}

		public abstract void queueJob() throws JobCollisionDetectedException;

		public abstract void queueJob(int runAfter, JobTimeUnit runAfterUnit) throws JobCollisionDetectedException;

		public abstract void queueJob(Timestamp after) throws JobCollisionDetectedException;

		public void queueJob(JobTime runAfter) throws JobCollisionDetectedException {
			queueJob(runAfter.getTime(), runAfter.getTimeUnit());
		}

		/**
		 * Queues this new job as the singleton job of its category.
		 * @return null when it was queued, else the singleton job already queued
		 */
		public abstract Job queueSingletonJob();

		public abstract Job queueSingletonJob(int runAfter, JobTimeUnit runAfterUnit);

		public abstract Job queueSingletonJob(Timestamp after) throws JobCollisionDetectedException;

		public abstract void startJob(String server) throws JobCollisionDetectedException;

		public abstract void markProgressing() throws JobCollisionDetectedException;

		public abstract void refresh() throws JobNotFoundException;

		/**
		 * @return true if the job was removed from the queue
		 */
		public abstract boolean completeJob();
	}

	/**
	 * The job was changed in the job queue since it was read.
	 */
	static public class JobCollisionDetectedException extends CollisionDetectedException {
		private static final long serialVersionUID = 1L;

		public JobCollisionDetectedException(final String msg) {
			super(msg);
		}
	}

	/**
	 * The job is no longer in the job queue.
	 */
	static public class JobNotFoundException extends Exception {
		private static final long serialVersionUID = 1L;

		public JobNotFoundException(final String msg) {
			super(msg);
		}
	}

	/**
	 * The ways a user is enrolled with an asset, as a user enrolled feed result reports them.
	 */
	public enum EnrollType {
		subscriber, owner, collaborator, reviewer
	}

	/**
	 * A metrics result of a user enrolled feed: the asset's metric and how the user is enrolled with it.
	 */
	static public interface UserEnrolledFeedResult extends MetricsQueryResult {
		public Set<EnrollType> getEnrolledTypes();
	}

	static public class LifecycleNotFoundException extends Exception {
		private static final long serialVersionUID = 1L;

		public LifecycleNotFoundException(final String msg) {
			super(msg);
		}
	}

	/**
	 * The data root that holds the object, made when it has none.
	 */
	public RAMDataRoot getRAMDataRoot(EObject object);

	public void createRepositoryLifecycle(Lifecycle lifecycle) throws CollisionDetectedException;

	public void createCommunityLifecycle(Link<Community> communityLink, Lifecycle lifecycle) throws CollisionDetectedException;

	public void createAssetLifecycle(Link<com.ibm.ram.internal.jaxb.Asset> assetLink, Lifecycle lifecycle) throws CollisionDetectedException;

	public Lifecycle getLifecycle(String lifecycleId, boolean data, RequestStatus requestStatus) throws LifecycleNotFoundException;

	public void updateLifecycle(Lifecycle lifecycle) throws CollisionDetectedException;

	public void deleteLifecycle(String lifecycleId);

	public boolean isLifecycleInUse(String lifecycleId);

	public void markEntitlementsDirty(String lifecycleId);

	public void setLifecycleOrder(int communityid, List<String> lifecycleIds);

	public List<Link<Lifecycle>> getRepositoryLifecycles(LifecycleKind kind, boolean data);

	public List<Link<Lifecycle>> getCommunityLifecycles(Link<Community> community, LifecycleKind kind, boolean data);

	public List<Link<Lifecycle>> getCommunityLifecyclesUsingMasterLifecycle(String masterLifecycleId);

	/**
	 * @return how many lifecycles were given the new master
	 */
	public int remasterChildrenOfLifecycle(String currentLifecycle, String newMasterLifecycle);

	public ClosableIterator<OAuthConsumerInfo> getOAuthConsumers(boolean approved);

	public OAuthConsumerInfo getOAuthConsumer(String consumerKey) throws OAuthNotFoundException;

	public OAuthFriendServerInfo getOAuthFriend(String consumerKey) throws OAuthNotFoundException;

	public ClosableIterator<OAuthFriendServerInfo> getOAuthFriends(boolean approved);

	public OAuthFriendServerInfo getOAuthFriendByURL(String url) throws OAuthNotFoundException;

	public void cleanupOAuthRequester(int interval, JobTimeUnit unit);

	public void createOAuthRequester(OAuthAccessor requester) throws EntryAlreadyExistsException;

	public void deleteOAuthRequester(String requestToken);

	public OAuthAccessor getOAuthRequester(String requestToken) throws OAuthNotFoundException;

	public void processOAuthRequester(OAuthAccessor requester) throws OAuthNotFoundException, OAuthRequesterProcessedException;

	public OAuthAccessor createOAuthAccessor(OAuthAccessor requester, int authorizedUserDBID);

	public void deleteOAuthAccessor(String accessorToken);

	public OAuthAccessorInfo getOAuthAccessorInfo(String accessorToken) throws OAuthNotFoundException;

	/**
	 * A licence held by a user and when it was last allocated.
	 */
	static public class LicenseAssignment {
		public int userDBID;
		public LicenseManager.Feature license;
		public Timestamp lastAllocation;

		public LicenseAssignment() {
		}

		public LicenseAssignment(int userDBID, LicenseManager.Feature license, Timestamp lastAllocation) {
			this.userDBID = userDBID;
			this.license = license;
			this.lastAllocation = lastAllocation;
		}
	}

	/**
	 * A stored OAuth consumer: its collision count (-1 until stored), whether it waits for approval,
	 * and the consumer, whose "name" property names it.
	 */
	static public abstract class OAuthConsumerInfoBase {
		public int cc;
		public boolean pending;
		public OAuthConsumer consumer;

		protected OAuthConsumerInfoBase(int cc, OAuthConsumer consumer, boolean pending) {
			this.cc = cc;
			this.consumer = consumer;
			this.pending = pending;
		}

		public String getConsumerKey() {
			return consumer.consumerKey;
		}

		public String getConsumerSecret() {
			return consumer.consumerSecret;
		}

		public String getName() {
			return (String) consumer.getProperty("name"); //$NON-NLS-1$
		}
	}

	/**
	 * A consumer that uses this repository's OAuth services.
	 */
	static public class OAuthConsumerInfo extends OAuthConsumerInfoBase {
		public OAuthConsumerInfo(int cc, OAuthConsumer consumer, boolean pending) {
			super(cc, consumer, pending);
		}
	}

	/**
	 * A friend server at a URL whose services this repository uses; its consumer's properties
	 * "serverType", "jazzServerType" and "rootServicesURL" say what kind of server it is.
	 */
	static public class OAuthFriendServerInfo extends OAuthConsumerInfoBase {
		public enum FriendServerType { jazzServer }

		public enum JazzServerType { cm, qm, rm, am }

		private final String friendURL;

		public OAuthFriendServerInfo(int cc, OAuthConsumer consumer, boolean pending, String friendURL) {
			super(cc, consumer, pending);
			this.friendURL = friendURL;
		}

		public String getFriendURL() {
			return friendURL;
		}

		public FriendServerType getServerType() {
			Object type = consumer.getProperty("serverType"); //$NON-NLS-1$
			return type == null ? null : FriendServerType.valueOf(type.toString());
		}

		public JazzServerType getJazzServerType() {
			Object type = consumer.getProperty("jazzServerType"); //$NON-NLS-1$
			return type == null ? null : JazzServerType.valueOf(type.toString());
		}

		public String getJazzRootServicesURL() {
			return (String) consumer.getProperty("rootServicesURL"); //$NON-NLS-1$
		}
	}

	/**
	 * An access granted to a consumer for a user: the user's database id and uid, when it was made
	 * and last used, and the accessor.
	 */
	static public class OAuthAccessorInfo {
		public final int authorizedUserDBID;
		public final String userid;
		public final Timestamp created;
		public final Timestamp accessed;
		public final OAuthAccessor accessor;

		public OAuthAccessorInfo(int authorizedUserDBID, String userid, Timestamp created, Timestamp accessed, OAuthAccessor accessor) {
			this.authorizedUserDBID = authorizedUserDBID;
			this.userid = userid;
			this.created = created;
			this.accessed = accessed;
			this.accessor = accessor;
		}
	}

	static public class OAuthRequesterProcessedException extends Exception {
		private static final long serialVersionUID = 1L;

		public OAuthRequesterProcessedException(final String msg) {
			super(msg);
		}
	}

	static public class OAuthNotFoundException extends Exception {
		private static final long serialVersionUID = 1L;

		public OAuthNotFoundException(final String msg) {
			super(msg);
		}
	}

	/**
	 * A lifecycle's id and its place in its community's order.
	 */
	static public class LifecycleOrder {
		private final String lifecycleId;
		private final int order;

		public LifecycleOrder(String lifecycleId, int order) {
			this.lifecycleId = lifecycleId;
			this.order = order;
		}
	}

}
