package com.ibm.ram.repository.web.ws.core;

import com.ibm.ram.common.data.CommunityAssetType;
import com.ibm.ram.common.data.exception.AssetTypeNotFoundException;
import com.ibm.ram.common.data.exception.EntitlementException;
import com.ibm.ram.common.data.exception.RAMException;
import com.ibm.ram.common.data.exception.ResourceGroupNotFoundException;
import com.ibm.ram.common.emf.ClassificationSchemaCommunityAccess;
import com.ibm.ram.common.emf.ClassificationSchemaShare;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.data.AssetTypeCommunityRelationshipSO;
import com.ibm.ram.internal.common.data.AssetTypeSO;
import com.ibm.ram.internal.common.data.CategorySchemaSO;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.ClassificationSchemaManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship;
import com.ibm.ram.repository.sdo.ClassificationSchemaCommunity;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.util.DataUtilities;
import com.ibm.ram.repository.web.ws.core.internal.util.URIUtil;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * Implements the RAM1 operations over the repository core managers. Every method calls
 * checkLicense() before doing any work. Repository exceptions are logged at warn level and then
 * rethrown as RAMException or one of its typed subclasses.
 */
public class RAM1Impl extends RAM1 {

	private static Logger logger;

	@Override
	public AssetTypeCommunityRelationshipSO createCommunityAssetType(String id,
			String communityAssetTypeName,
			CommunityAssetType communityAssetType) throws RAMException,
			ResourceGroupNotFoundException {

		checkLicense();
		IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY
				.getInstance();
		AssetTypeCommunityRelationship typeCommunityRelationship = SDOFactory.eINSTANCE
				.createAssetTypeCommunityRelationship();
		AssetTypeManager typeManager = AssetTypeManager.getInstance();
		try {
			// The community id comes from communityAssetType and not from the id parameter. The
			// same id is reported if the community is not found.
			typeCommunityRelationship.setCommunity(getCommunity(
					repositoryAccess, communityAssetType.getCommunity().getId()));
			typeCommunityRelationship.setDescription(communityAssetType
					.getDescription());
			typeCommunityRelationship.setConfiguration(communityAssetType
					.getConfiguration());
			typeCommunityRelationship.setLocal(communityAssetType.isLocal());
			AssetTypeCommunityRelationship assetTypeCommunityRel = typeManager
					.addAssetTypeCommunity(communityAssetTypeName,
							typeCommunityRelationship, getCurrentUser());
			return DataUtilities.copy(assetTypeCommunityRel, true);
		} catch (IRepositoryAccess.CollisionDetectedException e) {
			logger.warn(e.getMessage(), e);
			throw new RAMException(e.getMessage(), true);
		} catch (IRepositoryAccess.EntryAlreadyExistsException e) {
			logger.warn(e.getMessage(), e);
			throw new RAMException(e.getMessage(), true);
		}
		catch (IllegalArgumentException e) {
			logger.warn(e.getMessage(), e);
			throw new RAMException(e.getMessage(), true);
		}
		catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
			logger.warn(e.getMessage(), e);
			throw new ResourceGroupNotFoundException(communityAssetType.getCommunity().getId(), e.getMessage());
		}
	}

	@Override
	public boolean isRepositoryAdministrator(String userID) throws RAMException {
		checkLicense();
		IUser user = getCurrentUser();
		com.ibm.ram.repository.security.SecurityManager manager = com.ibm.ram.repository.security.SecurityManager.getManager();
		// A null userID checks the current user. Otherwise the named user is looked up and checked
		// for ADMIN on the console group.
		if (userID != null) {
			user = manager.getUser(userID);
		}
		return user.isEntitled(manager.getConsoleGroup(),
				Entitlement.ADMIN_LITERAL);
	}

	@Override
	public AssetTypeSO updateAssetType(String assetTypeURI, String name,
			String description, String configuration, boolean restricted,
			boolean isPrivate, int collisionCount,
			AssetTypeCommunityRelationshipSO[] communityRelationships)
			throws RAMException, EntitlementException,
			AssetTypeNotFoundException {
		checkLicense();
		IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY
				.getInstance();
		AssetType inputAssetType = null;
		AssetType updatedType = null;
		AssetTypeManager manager = AssetTypeManager.getInstance();
		ResourceSet resSet = repositoryAccess.getResourceSet();
		try {
			String localURI = Utilities.getClassificationSchemaURIString(
					assetTypeURI, resSet);
			inputAssetType = manager.getAssetType(localURI);
		} catch (IRepositoryAccess.AssetTypeNotFoundException e) {
			logger.warn(e.getMessage(), e);
			// The asset type id is not known here, so null is passed.
			throw new AssetTypeNotFoundException(null, e.getMessage());
		}
		try {
			inputAssetType.setName(name);
			inputAssetType.setDescription(description);
			inputAssetType.setPrivate(isPrivate);
			inputAssetType.setRestricted(restricted);
			// Any negative collisionCount leaves the stored count unchanged.
			if (collisionCount > -1) {
				inputAssetType.setCollisionCount(collisionCount);
			}
			inputAssetType.setConfiguration(configuration);
			// Community relationships are replaced as a whole. A null array removes all of them.
			inputAssetType.getCommunityRelationships().clear();
			if (communityRelationships != null) {
				for (int cc = 0; cc < communityRelationships.length; cc++) {
					AssetTypeCommunityRelationship inputCommunityRelationship = SDOFactory.eINSTANCE
							.createAssetTypeCommunityRelationship();
					inputCommunityRelationship.setCommunity((getCommunity(
							repositoryAccess, communityRelationships[cc]
									.getCommunityID())));
					// An empty configuration or description is left unset rather than copied as an
					// empty string.
					if (!Utilities.isEmptyString(communityRelationships[cc]
							.getConfiguration())) {
						inputCommunityRelationship
								.setConfiguration(communityRelationships[cc]
										.getConfiguration());
					}
					if (!Utilities.isEmptyString(communityRelationships[cc]
							.getDescription())) {
						inputCommunityRelationship
								.setDescription(communityRelationships[cc]
										.getDescription());
					}
					inputCommunityRelationship
							.setLocal(communityRelationships[cc].isLocal());
					inputCommunityRelationship
							.setCollisionCount(communityRelationships[cc]
									.getCollisionCount());
					inputAssetType.getCommunityRelationships().add(
							inputCommunityRelationship);
				}
			}
			// The single type is passed as a one-element array, and the one updated type is taken
			// from the result.
			updatedType = AssetTypeManager.getInstance().updateAssetTypes(
					new AssetType[] { inputAssetType }, getCurrentUser())[0];
		} catch (RAMEntitlementException e) {
			logger.warn(e.getMessage(), e);
			throw new EntitlementException(e.getUid(), e.getTeamSpaceID(), e
					.getMessage());
		} catch (IRepositoryAccess.EntryAlreadyExistsException e) {
			logger.warn(e.getMessage(), e);
			throw new RAMException(e.getMessage(), true);
		} catch (IllegalArgumentException e) {
			logger.warn(e.getMessage(), e);
			throw new RAMException(e.getMessage(), true);
		} catch (IRepositoryAccess.CollisionDetectedException e) {
			logger.warn(e.getMessage(), e);
			throw new RAMException(e.getMessage(), true);
		} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
			logger.warn(e.getMessage(), e);
			throw new RAMException(e.getMessage(), true);
		}

		return DataUtilities.copy(updatedType, repositoryAccess
				.getResourceSet());
	}

	@Override
	public String[] deleteAssetTypes(String[] assetTypeURIs, boolean force) throws RAMException {
		checkLicense();
		// Returns null rather than an empty array when every URI was resolved, and also when
		// assetTypeURIs is null.
		String[] notDeleted = null;
		List notDeletedList = new ArrayList();
		if (assetTypeURIs != null) {
			List assetTypesList = new ArrayList();
			AssetTypeManager typeManager = AssetTypeManager.getInstance();
			IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY
					.getInstance();
			ResourceSet resSet = repositoryAccess.getResourceSet();
			for (int atc = 0; atc < assetTypeURIs.length; atc++) {
				try {
					String localURI = Utilities
							.getClassificationSchemaURIString(
									assetTypeURIs[atc], resSet);
					AssetType type = typeManager.getAssetType(localURI);
					// A URI whose lookup returns null is dropped without being reported in the
					// result.
					if (type != null) {
						assetTypesList.add(type);
					}
				} catch (IRepositoryAccess.AssetTypeNotFoundException e) {
					logger.warn(e.getMessage(), e);
					notDeletedList.add(assetTypeURIs[atc]);
				}
			}
			if (assetTypesList.size() > 0) {
				AssetType[] assetTypes = new AssetType[assetTypesList
						.size()];
				assetTypes = (AssetType[]) assetTypesList
						.toArray(assetTypes);
				try {
					// All found types are deleted in one call, so a collision fails the whole
					// batch with RAMException.
					typeManager.deleteAssetTypes(assetTypes,
							getCurrentUser());
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					logger.warn(e.getMessage(), e);
					throw new RAMException(e.getMessage(), true);
				}
			}
		}
		if (notDeletedList.size() > 0) {
			notDeleted = new String[notDeletedList.size()];
			notDeleted = (String[]) notDeletedList.toArray(notDeleted);
		}
		return notDeleted;
	}

	@Override
	public String createCategorySchema(String id, String schemaXMI,
			int[] communityIDs, int[] communityAccessKinds, boolean isSystemCategorySchema, int systemSharingType) throws RAMException,
			ResourceGroupNotFoundException, EntitlementException {
		checkLicense();
		String uri = null;
		if (schemaXMI != null) {
			try {
				// Uses a repository access from createInstance rather than getInstance. The schema
				// manager and the community lookups are bound to this same instance.
				IRepositoryAccess repositoryInstance = IRepositoryAccess.FACTORY
						.createInstance();
				ResourceSet rset = repositoryInstance.getResourceSet();
				Resource resource = rset.createResource(URI
						.createURI("ram:/deserialize.xmi"));
				// The XMI text is encoded as UTF-8 and loaded into a fresh resource. Only the
				// first root object is used, and it must be a ClassificationSchema.
				resource.load(new ByteArrayInputStream(schemaXMI
						.getBytes("UTF-8")), Collections.EMPTY_MAP);
				ClassificationSchema classificationSchema = (ClassificationSchema) resource
						.getContents().get(0);
				ClassificationSchemaManager schemaManager = ClassificationSchemaManager
						.getInstance(repositoryInstance);
				List resourceGroups = new ArrayList();
				if (communityIDs != null) {
					for (int cc = 0; cc < communityIDs.length; cc++) {
						try {
							resourceGroups.add(getCommunity(repositoryInstance,
									communityIDs[cc]));
						} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
							logger.warn(e.getMessage(), e);
							throw new ResourceGroupNotFoundException(
									communityIDs[cc], e.getMessage());
						}
					}
				}
				ClassificationSchema_sdo sdo = null;
				if (resourceGroups.size() > 0) {
					for (int cc = 0; cc < resourceGroups.size(); cc++) {
						ResourceGroup group = (ResourceGroup) resourceGroups
								.get(cc);
						// Create permission is checked for each community before it is used, so
						// one denied community fails the whole call with EntitlementException.
						ClassificationSchemaManager.assertCreate(
								getCurrentUser(), group);
						// The first community decides how the schema is created. A non-system
						// schema is created as that community's own schema, and every later
						// community is attached as a relationship instead.
						if (sdo == null) {
							if (isSystemCategorySchema) {
								sdo = schemaManager.createSchemaSDO();
								sdo.setName(classificationSchema.getName());
							} else {
								sdo = schemaManager.createCommunitySchemaSDO(
										group);
								sdo.setName(classificationSchema.getName());
							}

						} else {
							ClassificationSchemaCommunity comrel = SDOFactory.eINSTANCE
									.createClassificationSchemaCommunity();
							comrel.setAccess(ClassificationSchemaCommunityAccess
									.get(communityAccessKinds[cc]));
							// The first group always creates the schema, so
							// communityAccessKinds[0] is never read. For each later group, the
							// access kind at the same index is used, so communityAccessKinds must
							// be at least as long as communityIDs.
							comrel.setCommunity(group);
							comrel.setSchemaSDO(sdo);
						}
					}
				} else {
					// With no communities, create permission is checked without a group and a
					// plain schema is built.
					ClassificationSchemaManager.assertCreate(
							getCurrentUser());
					sdo = schemaManager.createSchemaSDO();
					sdo.setName(classificationSchema.getName());
				}
				// The sharing type applies only to system schemas and is ignored otherwise.
				if (isSystemCategorySchema) {
					sdo.setSharing(ClassificationSchemaShare.get(systemSharingType));
				}
				ClassificationSchema_sdo newSDO = schemaManager.createSchema(
						getCurrentUser(), sdo, classificationSchema,
						null);
				uri = Utilities.createClassificationSchemaURIString(
						newSDO.getSchemaURI(), rset);
			} catch (RAMEntitlementException e) {
				logger.warn(e.getMessage(), e);
				throw new EntitlementException(e.getUid(), -1, e
						.getMessage());
			} catch (IOException e) {
				logger.warn(e.getMessage(), e);
				throw new RAMException(e.getMessage(), true);
			} catch (IllegalArgumentException e) {
				logger.warn(e.getMessage(), e);
				throw new RAMException(e.getMessage(), true);
			} catch (ClassificationSchemaManager.ClassificationSchemaAlreadyExists e) {
				logger.warn(e.getMessage(), e);
				throw new RAMException(e.getMessage(), true);
			} catch (IRepositoryAccess.CollisionDetectedException e) {
				logger.warn(e.getMessage(), e);
				throw new RAMException(e.getMessage(), true);
			}
		}
		return uri;
	}
	
	@Override
	public String updateCategorySchema(String uri, String newSchemaXMI,
			boolean clearAllCommunityRelations, int[] newCommunityIDs,
			int[] communityAccessKind, boolean isSystemCategorySchema, int systemSharingType) throws RAMException,
			ResourceGroupNotFoundException {
		checkLicense();
		String newURI = null;
		// A null uri returns null and changes nothing.
		if (uri != null) {
			IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY
					.getInstance();
			String localURI = Utilities.getClassificationSchemaURIString(uri,
					repositoryAccess.getResourceSet());
			localURI = URIUtil.toDatabaseId(localURI);
			ClassificationSchemaManager schemaManager = ClassificationSchemaManager
					.getInstance(repositoryAccess);
			try {
				ClassificationSchema_sdo sdo = schemaManager
						.getSchemaSDO(localURI);
				// The sharing type is set on the SDO before the schema is fetched for update.
				if (isSystemCategorySchema) {
					sdo.setSharing(ClassificationSchemaShare.get(systemSharingType));
				}
				ClassificationSchema schema = schemaManager
						.getSchemaForUpdate(sdo);
				ResourceSet rset = schema.eResource().getResourceSet();
				Resource resource = rset.createResource(URI
						.createURI("ram:/deserialize.xmi"));
				resource.load(new ByteArrayInputStream(newSchemaXMI
						.getBytes("UTF-8")), Collections.EMPTY_MAP);
				ClassificationSchema newClassificationSchema = (ClassificationSchema) resource
						.getContents().get(0);
				sdo.setName(newClassificationSchema.getName());
				
				// handle community relationships
				if (clearAllCommunityRelations) {
					sdo.getCommunities().clear();
				}
				List resourceGroups = new ArrayList();
				if (newCommunityIDs != null) {
					for (int cc = 0; cc < newCommunityIDs.length; cc++) {
						try {
							resourceGroups.add(getCommunity(repositoryAccess,
									newCommunityIDs[cc]));
						} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
							logger.warn(e.getMessage(), e);
							throw new ResourceGroupNotFoundException(
									newCommunityIDs[cc], e.getMessage());
						}
					}
					if (resourceGroups.size() > 0) {
						for (int cc = 0; cc < resourceGroups.size(); cc++) {
							ResourceGroup group = (ResourceGroup) resourceGroups
									.get(cc);
							ClassificationSchemaManager.assertCreate(
									getCurrentUser(), group);
							ClassificationSchemaCommunity comrel = SDOFactory.eINSTANCE
									.createClassificationSchemaCommunity();
							// communityAccessKind is indexed in parallel with newCommunityIDs and
							// must be at least as long.
							comrel.setAccess(ClassificationSchemaCommunityAccess
									.get(communityAccessKind[cc]));
							comrel.setCommunity(group);
							// Each relationship is attached only through setSchemaSDO. It is never
							// added to a list in this method.
							comrel.setSchemaSDO(sdo);
						}
					}
				}
				ClassificationSchema_sdo newSDO = schemaManager.updateSchema(
						getCurrentUser(), sdo, newClassificationSchema);
				newURI = Utilities.createClassificationSchemaURIString(
						newSDO.getSchemaURI(), rset);
			} catch (FileNotFoundException e) {
				logger.warn(e.getMessage(), e);
				throw new RAMException(e.getMessage(), true);
			} catch (UnsupportedEncodingException e) {
				logger.warn(e.getMessage(), e);
				throw new RAMException(e.getMessage(), true);
			} catch (IOException e) {
				logger.warn(e.getMessage(), e);
				throw new RAMException(e.getMessage(), true);
			} catch (ClassificationSchemaManager.ClassificationSchemaAlreadyExists e) {
				logger.warn(e.getMessage(), e);
				throw new RAMException(e.getMessage(), true);
			} catch (IRepositoryAccess.CollisionDetectedException e) {
				logger.warn(e.getMessage(), e);
				throw new RAMException(e.getMessage(), true);
			}
		}
		return newURI;
	}

	@Override
	public CategorySchemaSO[] getCategorySchemas(String[] uris,
			boolean loadSchemaModel) throws RAMException {
		checkLicense();
		CategorySchemaSO[] schemas = null;
		// A null uris array means all classification schemas.
		if (uris == null) {
			uris = getAllClassificationSchemaURI();
		}
		if (uris != null) {
			IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY
					.getInstance();
			ClassificationSchemaManager schemaManager = ClassificationSchemaManager
					.getInstance(repositoryAccess);
			// The result has the same length and order as uris. A slot stays null when its URI
			// contains "assetTypesSchema" or when loading that URI fails.
			schemas = new CategorySchemaSO[uris.length];
			for (int uc = 0; uc < schemas.length; uc++) {
				try {
					// A null entry in uris throws NullPointerException here, because it is not
					// caught below.
					if (uris[uc].indexOf("assetTypesSchema") == -1) {
						String localURI = Utilities
								.getClassificationSchemaURIString(uris[uc],
										repositoryAccess.getResourceSet());
						localURI = URIUtil.toDatabaseId(localURI);
						ClassificationSchema_sdo sdo = schemaManager
								.getSchemaSDO(localURI);
						ClassificationSchema schema = schemaManager
								.getSchema(sdo);
						schemas[uc] = DataUtilities.copy(sdo, schema,
								loadSchemaModel);
					}
				} catch (FileNotFoundException e) {
					schemas[uc] = null;
					logger.warn(e.getMessage(), e);
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					schemas[uc] = null;
					logger.warn(e.getMessage(), e);
				}
			}
			return schemas;
		}
		return schemas;
	}

}
