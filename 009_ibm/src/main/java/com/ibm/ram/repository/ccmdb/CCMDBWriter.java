/*
 * Mirrors configuration items (CIs), read through CCMDBServiceProxy, into repository assets for
 * one team configuration. The public processOriginalObjects(userId, config, service) first calls
 * initialize, which stores the user, config and service and loads the CI classification tree into
 * classIDToPathMap and into a classification schema. It then ensures the asset type and pages
 * through software-image CIs, expanding each into related CIs and creating or updating one asset
 * per CI. Relations of newly created assets are queued in assetToRelatedCIMap and linked by
 * processRelationships once all assets exist. Finally processStaleAssets deletes team-space assets
 * whose CINUM was not seen in this run, and pingStaleCache keeps a "synchronize in progress"
 * marker fresh throughout.
 */
package com.ibm.ram.repository.ccmdb;

import com.ibm.fsearch.InvalidQueryException;
import com.ibm.fsearch.search.FacetSelection;
import com.ibm.ram.ccmdb.CCMDBTeamConfig;
import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.common.emf.AttributeConstraint;
import com.ibm.ram.common.emf.AttributeGrouping;
import com.ibm.ram.common.emf.ClassificationSchemaCommunityAccess;
import com.ibm.ram.common.emf.ClassificationSchemaShare;
import com.ibm.ram.common.emf.ConstraintGrouping;
import com.ibm.ram.common.emf.EMFFactory;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestAccessor.CustomAttribute;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.ManifestBuilder.ClassificationUpdate;
import com.ibm.ram.common.util.ManifestBuilder.CustomAttributeUpdate;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.Descriptor;
import com.ibm.ram.defaultprofile.DescriptorGroup;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.common.util.FacetConverter;
import com.ibm.ram.repository.setup.web.common.JdkNeutralBase64Encoder;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.io.zip.ZipEntry;
import com.ibm.ram.io.zip.ZipOutputStream;
import com.ibm.ram.repository.assets.AbstractSearchAsset;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IAssetInformation;
import com.ibm.ram.repository.assets.RAMAsset;
import com.ibm.ram.repository.assets.SearchResults;
import com.ibm.ram.repository.core.AssetRelationshipManager;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.ClassificationSchemaManager;
import com.ibm.ram.repository.core.ClassificationSchemaManager.ClassificationSchemaAlreadyExists;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetQueryResult;
import com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.EntryAlreadyExistsException;
import com.ibm.ram.repository.core.IRepositoryAccess.RepositoryException;
import com.ibm.ram.repository.core.IRepositoryAccess.ResourceGroupNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.StaleData;
import com.ibm.ram.repository.core.IRepositoryAccess.UserNotFoundException;
import com.ibm.ram.repository.core.StaleCacheManager;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.ClassificationSchemaCommunity;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.storage.StorageAccess;
import com.ibm.ram.repository.util.DataUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Keeps all per-run state in instance fields, so one instance serves one synchronization at a
 * time. The private helpers dereference user, config and service, so initialize (or the public
 * processOriginalObjects) must run before any of them. initialize clears only
 * ciToAssetIdVersionMap; the other maps, sets and lists keep entries from earlier runs on the same
 * instance.
 */
public class CCMDBWriter {
	
	private static final Logger logger = Logger.getLogger(CCMDBWriter.class);
	/**
	 * Acting user, resolved from the user id in initialize; it is passed to every schema, asset
	 * type, relation type and asset update.
	 */
	private IUser user = null;
	/**
	 * Team configuration; its name becomes the child node under Server, its id is written into the
	 * stale-cache marker, and its URL and default owner are read by getLinkToCCMDB and
	 * getOwnerForAsset.
	 */
	private CCMDBTeamConfig config = null;
	private CCMDBServiceProxy service = null;
	
	/**
	 * Obtained lazily by getRepositoryAccess and then reused for the life of the instance.
	 */
	private IRepositoryAccess reposAccess = null;
	
	/**
	 * Name of the only asset type this class creates; it is also the key passed to
	 * synchOrCreateAssets and used by getAssetType.
	 */
	public static final String CI_OBJECT_TYPE = "Configuration Item";

	/**
	 * The three NAME constants are used both as repository attribute names and as custom attribute
	 * names matched in updateAttributeValues, createAttributes and searchAsAttribute.
	 */
	public static final String ASSET_TYPE_CIGUID_ATTR_NAME = "CIGUID";
	public static final String ASSET_TYPE_CIGUID_ATTR_DESC = "CIGUID";
	
	public static final String ASSET_TYPE_CINUM_ATTR_NAME = "CINUM";
	public static final String ASSET_TYPE_CINUM_ATTR_DESC = "CINUM";
	
	public static final String ASSET_TYPE_Link_ATTR_NAME = "Link";
	public static final String ASSET_TYPE_Link_ATTR_DESC = "Link";
	
	/**
	 * Name of the classification schema found or created by getOrCreateRootClassificationSchema;
	 * processStaleAssets also uses it as the Classification facet value.
	 */
	private static final String CCMDB_ROOT_CLASSIFICATION = "CCMDB";
	/**
	 * Facet name paired with config.getName() when processStaleAssets narrows its search to assets
	 * of this configuration.
	 */
	private static final String SERVER_CLASSIFICATION = "server";
	
	
	/**
	 * Top-level node of the root schema; each team configuration gets a child node under it named
	 * after config.getName(). updateClassifications skips descriptors whose parent has this name,
	 * so those per-configuration links are kept.
	 */
	public static final String SERVER_NODE = "Server";
	
	/**
	 * getOrCreateRelationshipType pairs "Publish by" with the reverse name "Publish as" instead of
	 * the default "<name> reverse"; updateRelationships never removes links of this type.
	 */
	public static final String PUBLISH_BY_TYPE_NAME = "Publish by";
	public static final String PUBLISH_AS_TYPE_NAME = "Publish as";
	
	/**
	 * Every CINUM handled by synchOrCreateAssets in this run; processStaleAssets deletes assets
	 * whose CINUM attribute is not in this set. Because it is a Set, a CI reached through several
	 * images is recorded once.
	 */
	private Set cinums = new HashSet();
	
	/**
	 * CINUM to CIGUID, only for CIs with a non-empty GUID. getGUID and searchAsAttribute read it,
	 * so an entry must be stored before searchAsset or createAsset runs for that CI, as
	 * synchOrCreateAssets does.
	 */
	private Map ciguidMap = new HashMap();
	
	/**
	 * CINUM to AssetInfo for assets created in this run; createRelatedAssets uses it to find
	 * relation targets without running a search.
	 */
	private Map ciToAssetIdVersionMap = new HashMap();
	/**
	 * Asset DB id (as Integer) to the CI relations still to be turned into asset links; a later
	 * put for the same id replaces the earlier array.
	 */
	private Map assetToRelatedCIMap = new HashMap();
	/**
	 * CI class structure id to its hierarchy path, whose segments are separated by single
	 * backslashes; filled by processClassifications and searched by suffix in getClassStructureId.
	 */
	private Map classIDToPathMap = new HashMap();
	
	/**
	 * Class structure ids whose path ends with an entry of SOFTWARE_MODULE_LIST;
	 * getSoftwareModuleCIs follows only targets of these classes.
	 */
	private List softwareModuleClassStructureIds = new ArrayList();
	
	/**
	 * CINUM to the assets a CI is "published by". getRelatedRAMAsets caches only non-empty
	 * results, so a CI with no match is looked up again on every call.
	 */
	private Map relatedAssetsMap = new HashMap();
	
	/**
	 * Id and version of an asset created in this run, captured right after submit so relation
	 * targets can be fetched directly.
	 */
	class AssetInfo {
		String id;
		String version;
	}
	
	/**
	 * Pages through software-image CIs 50 at a time. For example, with 120 CIs the pages start at
	 * 0, 50 and 100; the third returns 20, fewer than 50, so the loop stops. With exactly 100, a
	 * third call returns nothing and the else branch stops the loop. getCIS turns a remote failure
	 * into an empty array, which also ends the loop.
	 */
	private void processOriginalObjects(ResourceGroup rGroup, String key) {	
		boolean hasMoreElements = true;
		long startIndex = 0;
		long noOfObjects = 50;
		
		// Resolved by path suffix from classIDToPathMap, so it is null unless
		// processClassifications has already filled the map.
		String classStructureId = getClassStructureId("APP.SOFTWAREIMAGE");
		
		if (classStructureId != null) {
			while (hasMoreElements) {
				// Moves the in-progress marker 300000 ms, five minutes, ahead before each page, so
				// a long run keeps it current.
				pingStaleCache(300000);
				MXAUTHCI_CI1Type[] objects = getCIS(startIndex, noOfObjects, classStructureId);
				logger.debug("Total no of CI's = " + (objects != null ? objects.length : 0));
				
				if (objects != null && objects.length > 0) {
				// A page shorter than the page size is the last one, so no further call is made.
				if (objects.length<noOfObjects) {
					hasMoreElements = false;
				}
				startIndex += noOfObjects;
				
				for (int x = 0; x < objects.length; x++) {
					// Each image is expanded into itself plus its related CIs and handled as one
					// batch. A CI shared by several images is passed again for each one.
					MXAUTHCI_CI1Type[] cis = getInterestingCIs(objects[x]);
					if (cis != null && cis.length > 0) {
						synchOrCreateAssets(cis, key, rGroup);
					}
				}
				}
				else {
					hasMoreElements = false;
				}
			}
		}
		else {
			logger.error("Class structure id cannot be retrieved for APP.SOFTWAREIMAGE");
		}
	}
	
	/**
	 * Returns the image CI first, then its software installations and their hosts, then its
	 * software modules with their servers and operating systems. Duplicates are not removed, so a
	 * shared host can appear more than once.
	 */
	private MXAUTHCI_CI1Type[] getInterestingCIs(MXAUTHCI_CI1Type ci) {
		List list = new ArrayList();
		list.add(ci);
		getSoftwareInstallationCIs(ci, list);
		getSoftwareModuleCIs(ci, list);
		return (MXAUTHCI_CI1Type[])list.toArray(new MXAUTHCI_CI1Type[list.size()]);	
	}
	
	/**
	 * Follows only outgoing relations, those whose source is this CI, and fetches each target with
	 * one remote getCI call. A target whose class id is in softwareModuleClassStructureIds is
	 * added along with its DEPLOYEDTO targets, their RUNSON targets, and those targets' RUNSON
	 * targets, so the chain goes three levels deep. An exception for one target is logged and the
	 * remaining targets are still tried.
	 */
	private void getSoftwareModuleCIs(MXAUTHCI_CI1Type ci, List list) {
		MXAUTHCI_CIRELATION1Type[] relations = ci.getCIRELATION();
		if (relations != null) {
			List cinums = new ArrayList();
			for (int x=0;x<relations.length;x++) {
				MXAUTHCI_CIRELATION1Type relation = relations[x];
				// Incoming relations, where this CI is the target, are ignored.
				if (ci.getCINUM().equals(relation.getSOURCECI())) {
					cinums.add(relation.getTARGETCI());
				}
			}
			
			for (int x = 0; x<cinums.size(); x++) {
				try {
					MXAUTHCI_CI1Type relCI = service.getCI((String)cinums.get(x));
					if (softwareModuleClassStructureIds.contains(relCI.getCLASSSTRUCTUREID())) {
						list.add(relCI);
						List appServerCIs = getCIsBasedOnRelationship(relCI, "DEPLOYEDTO");
						if (appServerCIs != null && appServerCIs.size() > 0) {
							list.addAll(appServerCIs);
							for (int y = 0; y < appServerCIs.size(); y++) {
								MXAUTHCI_CI1Type appServerCI = (MXAUTHCI_CI1Type)appServerCIs.get(y);
								List operatingSystemCIs = getCIsBasedOnRelationship(appServerCI, "RUNSON");
								if (operatingSystemCIs != null && operatingSystemCIs.size() > 0) {
									list.addAll(operatingSystemCIs);
									for (int z = 0; z < operatingSystemCIs.size(); z++) {
										MXAUTHCI_CI1Type osci = (MXAUTHCI_CI1Type)operatingSystemCIs.get(z);
										List oscis = getCIsBasedOnRelationship(osci, "RUNSON");
										if (oscis != null && oscis.size() > 0) {
											list.addAll(oscis);
										}
									}
								}
							}
						}
					}
				}
				catch (Exception ex) {
					logger.error(ex.getMessage(), ex);
				}
			}
		}
	}
	
	/**
	 * Same pattern as getSoftwareModuleCIs, but it keeps targets whose class id equals that of
	 * APP.SOFTWAREINSTALLATION and then adds their INSTALLEDON targets and the RUNSON targets of
	 * those. If that class id cannot be resolved, nothing is added.
	 */
	private void getSoftwareInstallationCIs(MXAUTHCI_CI1Type ci, List list) {
		// Resolved again on every call by a linear scan of classIDToPathMap.
		String softwareInstallationClassStructureId = getClassStructureId("APP.SOFTWAREINSTALLATION");
		if (softwareInstallationClassStructureId != null) {
			MXAUTHCI_CIRELATION1Type[] relations = ci.getCIRELATION();
			if (relations != null) {
				List cinums = new ArrayList();
				for (int x=0;x<relations.length;x++) {
					MXAUTHCI_CIRELATION1Type relation = relations[x];
					if (ci.getCINUM().equals(relation.getSOURCECI())) {
						cinums.add(relation.getTARGETCI());
					}
				}
				
				for (int x = 0; x<cinums.size(); x++) {
					try {
						MXAUTHCI_CI1Type relCI = service.getCI((String)cinums.get(x));
						if (softwareInstallationClassStructureId.equals(relCI.getCLASSSTRUCTUREID())) {
							list.add(relCI);
							List relCIs = getCIsBasedOnRelationship(relCI, "INSTALLEDON");
							if (relCIs != null && relCIs.size() > 0) {
								list.addAll(relCIs);
								for (int y = 0; y < relCIs.size(); y++) {
									MXAUTHCI_CI1Type osci = (MXAUTHCI_CI1Type)relCIs.get(y);
									List computerSystemCIs = getCIsBasedOnRelationship(osci, "RUNSON");
									if (computerSystemCIs != null && computerSystemCIs.size() > 0) {
										list.addAll(computerSystemCIs);
									}
								}
							}
						}
					}
					catch (Exception ex) {
						logger.error(ex.getMessage(), ex);
					}
				}
			}
		}
	}
	
	/**
	 * A relation matches when its source is this CI and its RELATIONNUM contains relName anywhere,
	 * so this is a substring match, not equality. Each match costs one remote getCI call, and null
	 * results are dropped. Any exception discards the partial list and returns the shared
	 * immutable empty list, which callers only read.
	 */
	private List getCIsBasedOnRelationship(MXAUTHCI_CI1Type ci, String relName) {
		MXAUTHCI_CIRELATION1Type[] relations = ci.getCIRELATION();
		if (relations != null) {
			try {
				List cinums = new ArrayList();
				for (int x=0;x<relations.length;x++) {
					MXAUTHCI_CIRELATION1Type relation = relations[x];
					if (ci.getCINUM().equals(relation.getSOURCECI()) && relation.getRELATIONNUM().indexOf(relName) != -1) {
						MXAUTHCI_CI1Type relci = service.getCI(relation.getTARGETCI());
						if (relci != null) {
							cinums.add(relci);
						}
					}
				}
				
				return cinums;
			}
			catch (Exception ex) {
				logger.error(ex.getMessage(), ex);
			}
		}		
		return Collections.EMPTY_LIST;
	}
	
	/**
	 * Returns the first key whose trimmed hierarchy path ends with the given text. Iteration is
	 * over a HashMap, so if two paths end with the same text, which id is returned is unspecified.
	 * Returns null when the map is empty or nothing matches.
	 */
	private String getClassStructureId(String classification) {
		Set keySet = classIDToPathMap.keySet();
		if (keySet == null || keySet.isEmpty())
			return null;
		Iterator iterator = keySet.iterator();
		while (iterator.hasNext()) {
			String key = (String)iterator.next();
			String value = (String)classIDToPathMap.get(key);
			if (value != null) {
				value = value.trim();
				if (value.endsWith(classification))
					return key;
			}
		}
		return null;
	}
	
	/**
	 * For each CI it records the CINUM and GUID, looks the asset up, and either creates it or
	 * updates it in place. Throwable is caught per CI, so one failing CI is logged and the rest of
	 * the batch still runs.
	 */
	private void synchOrCreateAssets(MXAUTHCI_CI1Type[] objects, String key, ResourceGroup group) {
		if (objects != null && objects.length > 0) {
			for (int i=0; i<objects.length; i++) {
				try {
					MXAUTHCI_CI1Type ci = objects[i];
					String cinum = ci.getCINUM();
					// Recorded before the lookup so that processStaleAssets keeps this CI's asset
					// even when creating or updating it fails.
					cinums.add(cinum);
					// Must come before searchAsset and createAsset, because getGUID builds the
					// external id from this map.
					if (ci.getCIGUID() != null && ci.getCIGUID().length() > 0)
						ciguidMap.put(cinum, ci.getCIGUID());
					
					IAsset asset = searchAsset(cinum);
					
					if (asset == null) {
						asset = createAsset(ci, group, getAssetType(key));
						if (asset != null) {
							// Lets createRelatedAssets reach this new asset as a relation target
							// without a search.
							ciToAssetIdVersionMap.put(cinum, getAssetInfo(asset));
							MXAUTHCI_CIRELATION1Type[] relations = ci.getCIRELATION();
							if (relations != null) {
								// Relations of a new asset are only queued here, because their
								// target assets may not exist until the whole pass is done;
								// processRelationships links them afterwards.
								addToRelatedAssetMap(asset, relations);
							}
						}
					}
					else {
						logger.debug("\t\t\tRAM asset for object - " + ci.getCINUM());
						// Existing assets are updated at once; updateRelationships decides which
						// of their relations to link now and which to queue.
						updateAsset(asset, ci);
					}
				}
				catch (Throwable ex) {
					logger.error(ex.getMessage(), ex);
				}
			}
		}
		else {
			logger.debug("\t\tFound no objects");
		}
		logger.info("\tFinished processing all objects of type - " + key);
	}
	
	/**
	 * Walks the general (parent) links up to the top-level node and returns the schema that owns
	 * it; nd must not be null.
	 */
	private ClassificationSchema getClassificationSchema(NodeDescriptor nd) {
		NodeDescriptor parent = nd;
		while (parent.getGeneral() != null)
			parent = parent.getGeneral();
		return parent.getClassificationSchema();
	}
	
	/**
	 * Keyed by DB id because processRelationships reloads each asset by that id before linking.
	 */
	private void addToRelatedAssetMap(IAsset asset, MXAUTHCI_CIRELATION1Type[] relations) {
		int dbId = ((RAMAsset)asset).getDbId();
		assetToRelatedCIMap.put(new Integer(dbId), relations);
	}
	
	private AssetInfo getAssetInfo(IAsset asset) {
		AssetInfo info = new AssetInfo();
		info.id = asset.getId();
		info.version = asset.getVersion();
		return info;
	}
	
	/**
	 * Runs six checks against one manifest builder and saves through AssetManager only if at least
	 * one of them changed it. Any exception is logged and the asset is left as it was.
	 */
	private void updateAsset(IAsset asset, MXAUTHCI_CI1Type ci) {
		logger.debug("\t\t\t\tChecking if Update is necessary for existing RAM asset - " + asset.getName());
		
		try {
			boolean updateNeeded = false;
			ManifestBuilder bldr = asset.getManifestBuilder(false);

			// Relationships are checked first, so updateRelationships reads the builder's related
			// assets before publish-by links are added to it.
			updateNeeded = updateRelationships(asset, ci, bldr);
			// The non-short-circuit | makes every check run and stage its changes in the builder,
			// even after an earlier check has already reported a change.
			updateNeeded = updatePublishByRelationship(asset, ci, bldr) | updateNeeded;
			updateNeeded = updateClassifications(asset, ci, bldr) | updateNeeded;
			updateNeeded = updateDescription(asset, ci, bldr) | updateNeeded;
			updateNeeded = updateAttributeValues(asset, ci, bldr) | updateNeeded;
			updateNeeded = updateCustomAttributes(ci, bldr) | updateNeeded;
			
			if (updateNeeded) {
				if (logger.isDebugEnabled()) {
					logger.debug("\t\t\t\tOwner of this asset for update: " + user.getName());
					logger.debug("\t\t\t\tUpdating...");
				}
				
				// The stored message key becomes the comment recorded with this update.
				StoredMessage sm = new StoredMessage(CoreMessages.class);
				sm.addMessage("event.update.ccmdb.comment", new String[]{});
				
				AssetManager.getInstance().updateAsset(
						user, 
						asset, 
						bldr, 
						false, 
						null, 
						sm,
						-1,
						null
				);
			}
			else {
				logger.debug("\t\t\t\tUpdate not needed.");
			}
		} 
		catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
		
	/**
	 * Adds a "Publish by" link to each asset that getRelatedRAMAsets finds for the CI, unless the
	 * builder already holds a related asset with the same name and type; the version is not
	 * compared. Returns true only if a link was added, and never removes links.
	 */
	private boolean updatePublishByRelationship(IAsset asset, MXAUTHCI_CI1Type ci, ManifestBuilder bldr) {
		boolean updateNeeded = false;
		IAssetInformation[] assetInformations = getRelatedRAMAsets(ci);
		if (assetInformations != null && assetInformations.length > 0) {
			// Creates the relation type pair on first use, so the name is guaranteed to exist
			// before it is written into the manifest.
			AssetRelationType assetRelationType = getOrCreateRelationshipType(PUBLISH_BY_TYPE_NAME);
			List relatedAssets = bldr.getRelatedAssets();
			for (int x=0;x<assetInformations.length;x++) {
				boolean alreadyRelated = false;
				if (relatedAssets != null && relatedAssets.size() > 0) {
					for (int y=0;y<relatedAssets.size();y++) {
						RelatedAsset relatedAsset = (RelatedAsset)relatedAssets.get(y);
						if (relatedAsset.getName().equals(assetInformations[x].getName()) &&
								relatedAsset.getRelationshipType().equals(assetRelationType.getName())) {
							alreadyRelated = true;
							break;
						}
					}
				}
				if (!alreadyRelated) {
					updateNeeded = true;
					logger.debug("    Adding relationship of type " + assetRelationType.getName() + " between " + asset.getName() + " and " + assetInformations[x].getName());
					bldr.addRelatedAsset(
							assetInformations[x].getName(), 
							assetInformations[x].getId(),
							assetInformations[x].getVersion(), 
							assetRelationType.getName()
					);
				}
			}
			
			return updateNeeded;
		}
		else {
			return updateNeeded;		
		}
	}

	/**
	 * Goes over the asset's custom attributes and recomputes each unrestricted value from the CI.
	 * CINUM and CIGUID come straight from the CI, Link is left alone, and any other attribute
	 * takes the CISPEC entry whose ASSETATTRID equals its name. If no entry exists the new value
	 * is null, which clears a stored value. An exception is logged and the flag reached so far is
	 * returned.
	 */
	private boolean updateAttributeValues(IAsset asset, MXAUTHCI_CI1Type ci, ManifestBuilder bldr) {
		boolean updated = false;
		try {
			Map customAttributesMap = bldr.initializeCustomAttributes(true, Collections.EMPTY_LIST, false);
			if (!customAttributesMap.isEmpty()) {
					CustomAttributeUpdate ca = null;
					String newValue = null;
					MXAUTHCI_CISPEC1Type ciAttribute = null;
					for (Iterator iter = customAttributesMap.values().iterator();iter.hasNext();) {
						ca = (CustomAttributeUpdate)iter.next();
						// Attributes with restricted values are never changed here.
						if (ca.isRestrictedValues()) {
							continue;
						}
						newValue = null;
						
						if (ASSET_TYPE_CINUM_ATTR_NAME.equals(ca.getName())) {
							newValue = ci.getCINUM();
						}
						else if (ASSET_TYPE_CIGUID_ATTR_NAME.equals(ca.getName())) {
							newValue = ci.getCIGUID();
						}
						else if (ASSET_TYPE_Link_ATTR_NAME.equals(ca.getName())) {
							continue;
						}
						else {
							ciAttribute = getCIAttribute(ca, ci);
							if (ciAttribute != null) {
								newValue = getCIAttributeValue(ciAttribute);
							}
							else {
								newValue = null;
							}
						}
						if (updateAttribute(ca, ca.getUnrestrictedAttributeValue(), newValue)) {
							updated = true;
						}
					}
					
					return updated;
			}
		}
		catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
		
		return updated;
	}
	
	/**
	 * Reports a change whenever the two values differ, with null treated as its own value. For
	 * example, old "a" and new null gives true and sets null; old null and new "b" gives true;
	 * null and null gives false.
	 */
	private boolean updateAttribute(CustomAttributeUpdate ca, String oldValue, String newValue) {
		boolean updated = false;
		if (oldValue != null && !oldValue.equals(newValue)) {
			updated = true;
			ca.setUnrestrictedAttributeValue(newValue);
		}
		else if (newValue != null && !newValue.equals(oldValue)) {
			updated = true;
			ca.setUnrestrictedAttributeValue(newValue);
		}
		return updated;
	}
	
	/**
	 * Returns the first CISPEC entry whose ASSETATTRID equals the attribute name, or null when
	 * there is none or the CI has no CISPEC.
	 */
	private MXAUTHCI_CISPEC1Type getCIAttribute(CustomAttributeUpdate ca, MXAUTHCI_CI1Type ci) {
		MXAUTHCI_CISPEC1Type[] ciAttributes = ci.getCISPEC();
		if (ciAttributes != null) {
			for (int x=0;x<ciAttributes.length;x++) {
					MXAUTHCI_CISPEC1Type ciAttribute = ciAttributes[x];
					if (ca.getName().equals(ciAttribute.getASSETATTRID())) {
						return ciAttribute;
					}
				}			
		}
		return null;
	}
	
	/**
	 * Uses the CI description, or the CINUM when the description is blank, as createAsset does.
	 * The two-way comparison also counts a change between null and a value.
	 */
	private boolean updateDescription(IAsset asset, MXAUTHCI_CI1Type ci, ManifestBuilder bldr) {
		boolean updateNeeded = false;
		String shortDescription = ci.getDESCRIPTION();
		if (shortDescription == null || shortDescription.trim().length() == 0)
			shortDescription = ci.getCINUM();
		String currentShortDescription = asset.getShortDescription();
		if ((shortDescription != null && !shortDescription.equals(currentShortDescription)) ||
				(currentShortDescription != null && !currentShortDescription.equals(shortDescription))) {
			bldr.setShortDescription(shortDescription);
			updateNeeded = true;
		}
		return updateNeeded;
	}
	
	/**
	 * Aligns the asset's classification with the descriptor found for the CI's class structure id;
	 * the map has at most one entry, the root schema. The target node is always added to the
	 * builder, and existing nodes in that schema's group that are missing from the new list are
	 * removed, except the per-configuration nodes under Server. A change is flagged by a missing
	 * group, a non-standard group from another schema, a removed node, or a different node count.
	 * If the class id has no path, nothing is done and false is returned.
	 */
	private boolean updateClassifications(IAsset asset, MXAUTHCI_CI1Type ci, ManifestBuilder bldr) {
		boolean updateNeeded = false;
		try {
			Map classificationSchemaURIsToNodeDescriptor = getRAMClassificationSchemasFor(ci.getCLASSSTRUCTUREID());
			List schemaURIs = new ArrayList();
			schemaURIs.addAll(classificationSchemaURIsToNodeDescriptor.keySet());
			Map classificationMap = bldr.initializeClassifications(false, schemaURIs, true);
			ClassificationUpdate classificationUpdate = null;
			List classificationSchemaNames = new ArrayList();
			for (Iterator it = classificationSchemaURIsToNodeDescriptor.keySet().iterator();it.hasNext();) {
				URI csURI = (URI)it.next();
				classificationUpdate = (ClassificationUpdate)classificationMap.get(csURI);
				// Names of the target schemas; a non-standard descriptor group outside this list
				// marks the asset for update.
				classificationSchemaNames.add(classificationUpdate.getSchema().getName());
			}
			
			Asset manifest = asset.getManifestAccessor().getManifest();
			List descriptorGroups = manifest.getClassification().getDescriptorGroup();
			NodeDescriptor ndClassify = null;
			
			for (Iterator it = classificationSchemaURIsToNodeDescriptor.keySet().iterator();it.hasNext();) {
				URI csURI = (URI)it.next();
				classificationUpdate = (ClassificationUpdate)classificationMap.get(csURI);
				ndClassify = (NodeDescriptor)classificationSchemaURIsToNodeDescriptor.get(csURI);
				List newNDUris = new ArrayList();
				// Nodes are carried between copies of the schema by URI fragment: the descriptor
				// from getRAMClassificationSchemasFor and the builder's schema are different
				// objects, but the same fragment identifies the same node in both.
				String id = ndClassify.eResource().getURIFragment(ndClassify);
				classificationUpdate.addNodeDescriptor((NodeDescriptor)classificationUpdate.getSchema().eResource().getEObject(id));
				newNDUris.add(id);
				boolean found = false;
				for (Iterator iter = descriptorGroups.iterator();iter.hasNext() && !found;) {
					DescriptorGroup dg = (DescriptorGroup)iter.next();
					
					if (dg.getName() != null) {
						// Standard descriptor groups are not classifications and are skipped.
						if (!ManifestAccessor.isStandardDescriptorGroup(dg.getName())) {
							if (!classificationSchemaNames.contains(dg.getName())) {
								updateNeeded = true;
							}
							List currentNDUris = new ArrayList();
							// Only the group named after the target schema is compared node by
							// node, and finding it stops the scan.
							if (dg.getName().equals(classificationUpdate.getSchema().getName())) {
								found = true;
								List nodeDList = dg.getNodeDescriptor();
								for (int i = 0;i<nodeDList.size();i++) {
									NodeDescriptor nd = (NodeDescriptor)nodeDList.get(i);
									// Nodes under Server are the per-configuration links set at
									// creation; skipping them keeps them attached and leaves them
									// out of the count.
									if (nd.getGeneral() != null && nd.getGeneral().getName().equals(SERVER_NODE)) {
										continue;
									}
									else if (nd.eResource() != null) {
										String childNodeId = nd.eResource().getURIFragment(nd);
										currentNDUris.add(childNodeId);
										if (!newNDUris.contains(childNodeId)) {
											// An old node is removed from the builder by resolving
											// its fragment in the builder's schema copy.
											classificationUpdate.removeNodeDescriptor((NodeDescriptor)classificationUpdate.getSchema().eResource().getEObject(childNodeId));
											updateNeeded = true;
										}
									}
								}
								
								// With one new node, any difference in count means a node was
								// removed or the target was missing. The containment check below
								// covers the same-count case, for example one old node A and one
								// new node B.
								if (currentNDUris.size() != newNDUris.size()) {
									updateNeeded = true;
								}
								if (!updateNeeded) {
									for (int i = 0;i<newNDUris.size();i++) {
										String name = (String)newNDUris.get(i);
										if (!currentNDUris.contains(name)) {
											updateNeeded = true;
										}
									}
								}
							}
						}
					}
				}
				
				// A schema with no descriptor group in the manifest means the asset is not yet
				// classified there.
				if (!found) {
					updateNeeded = true;
				}
			}
		}
		catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
		return updateNeeded;
	}
	
	/**
	 * Builds the manifest in memory: the name is the CINUM, the id comes from getGUID, the version
	 * is "1", and the asset is classified under Server/<config name> plus the CI's class node. It
	 * then sets the CI attributes and publish-by links, writes the manifest into a temporary .ras
	 * archive and submits it with the SHADOW management style under the owner from
	 * getOwnerForAsset. Returns null when no owner is found or submission fails.
	 */
	private IAsset createAsset(MXAUTHCI_CI1Type ci, ResourceGroup rGroup, AssetType type) {
		logger.debug("       Creating RAM asset with name - " + ci.getCINUM());
		ResourceSet rset = getRepositoryAccess().getResourceSet();
		ClassificationSchema_sdo classificationSchema_sdo = getOrCreateRootClassificationSchema();
		NodeDescriptor serverNode = getOrCreateCCMDBServerNodeDescriptor(classificationSchema_sdo);
		ClassificationSchema classificationSchema = getClassificationSchema(serverNode);
		
		ManifestBuilder manifestBuilder = new ManifestBuilder(rset, true, DataUtilities.copy(rGroup));
		
		manifestBuilder.setName(ci.getCINUM());
		// Derived from the CIGUID, or the CINUM, plus the team space id, so searchByGUID can find
		// the same asset on a later run.
		manifestBuilder.setId(getGUID(ci.getCINUM()));
		
		// A blank description falls back to the CINUM, matching updateDescription so a later run
		// sees no spurious change.
		String shortDesc = ci.getDESCRIPTION();
		if (shortDesc == null || shortDesc.trim().length() <= 0)
			manifestBuilder.setShortDescription(ci.getCINUM());
		else
			manifestBuilder.setShortDescription(shortDesc);
		
		manifestBuilder.setVersion("1");
		
		setClassification(ci, serverNode, classificationSchema, manifestBuilder);
		
		manifestBuilder.setAssetTypeLocalized(type.getURI());
		createAttributes(ci, rset, manifestBuilder);
		// Runs after createAttributes so the CISPEC values are added as self-defined custom
		// attributes next to CINUM, CIGUID and Link.
		updateCustomAttributes(ci, manifestBuilder);
		createRAMPublishByRelationship(ci, rset, manifestBuilder);
		
		File rasFile = null;
		try {
			// The archive holds only the manifest entry written by saveRMDFile.
			rasFile = getRASInputFile(manifestBuilder);
			IUser owner = getOwnerForAsset(ci);
			if (logger.isDebugEnabled() && owner != null) {
				logger.debug("\t\t\t\tOwner of this asset is: " + owner.getName());
			}
			if (owner != null) {
				ManagementStyle managementStyle = ManagementStyle.SHADOW_LITERAL;
				
				return AssetManager.getInstance()
						.submitAsset(
								owner, 
								manifestBuilder, 
								managementStyle, 
								new FileInputStream(rasFile), 
								-1,
								null
				);
			}
			else {
				logger.error("          The Asset owner cannot be null");
			}
		}catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		finally {
			if (rasFile != null)
				rasFile.delete();
		}
		
		return null;
	}
	
	/**
	 * For each CISPEC entry the value is trimmed and compared with the self-defined attribute of
	 * the same ASSETATTRID. A missing attribute with a non-blank value is added, a present one
	 * with a blank or absent value is removed, and a present one with a different value is
	 * overwritten. Returns true if anything changed; a CI without CISPEC changes nothing.
	 */
	private boolean updateCustomAttributes(MXAUTHCI_CI1Type ci, ManifestBuilder manifestBuilder) {
		MXAUTHCI_CISPEC1Type[] ciAttributes = ci.getCISPEC();
		boolean updateNeeded = false;
		if (ciAttributes != null && ciAttributes.length > 0) {
			manifestBuilder.initializeCustomAttributes(true, Collections.EMPTY_LIST, false);
			for (int i = 0; i<ciAttributes.length; i++) {
				MXAUTHCI_CISPEC1Type ciAttribute = ciAttributes[i];
					String value = getCIAttributeValue(ciAttribute);
					value = value != null ? value.trim() : value;
					
					CustomAttributeUpdate customAttribute = (CustomAttributeUpdate)manifestBuilder.getSelfDefinedCustomAttribute(ciAttribute.getASSETATTRID());
					
					if (customAttribute == null) {
						if (value != null && value.length() > 0) {
							manifestBuilder.addSelfDefinedCustomAttribute(ciAttribute.getASSETATTRID(), value);
							updateNeeded = true;
						}
					}
					else {
						if (value == null || value.trim().length() == 0) {
							customAttribute.removeAttribute();
							updateNeeded = true;
						}
						else if (!value.equals(customAttribute.getUnrestrictedAttributeValue())) {
							customAttribute.setUnrestrictedAttributeValue(value);
							updateNeeded = true;
						}
					}
			}
			return updateNeeded;
		}
		return updateNeeded;
	}
	
	/**
	 * Adds a "Publish by" link for each related asset found, without a duplicate check, since it
	 * runs only on a freshly built manifest.
	 */
	private void createRAMPublishByRelationship(MXAUTHCI_CI1Type ci, ResourceSet rset, ManifestBuilder manifestBuilder) {
		IAssetInformation[] relatedPublishedByAssets = getRelatedRAMAsets(ci);
		
		if (relatedPublishedByAssets != null && relatedPublishedByAssets.length > 0) {
			AssetRelationType assetRelationType = getOrCreateRelationshipType(PUBLISH_BY_TYPE_NAME);
			for (int x=0;x<relatedPublishedByAssets.length;x++) {
				manifestBuilder.addRelatedAsset(
						relatedPublishedByAssets[x].getName(), 
						relatedPublishedByAssets[x].getId(),
						relatedPublishedByAssets[x].getVersion(), 
						assetRelationType.getName()
				);
			}
		}
		else {
			return;
		}
	}
	
	/**
	 * When the CI's class maps to a descriptor, classifications are initialized for the returned
	 * schema URIs and the server node is added under the URI of serverNode's schema. That lookup
	 * relies on serverNode belonging to the same root schema whose URI
	 * getRAMClassificationSchemasFor returns. Otherwise only the server node's schema is
	 * initialized and the asset gets just the per-configuration node.
	 */
	private void setClassification(MXAUTHCI_CI1Type ci, NodeDescriptor serverNode, 
			ClassificationSchema classificationSchema, ManifestBuilder manifestBuilder) {
		Map classificationSchemaURIsToNodeDescriptor = getRAMClassificationSchemasFor(ci.getCLASSSTRUCTUREID());
		
		if (classificationSchemaURIsToNodeDescriptor.size() > 0) {
			List schemaURIs = new ArrayList();
			schemaURIs.addAll(classificationSchemaURIsToNodeDescriptor.keySet());
			
			Map classificationMap = manifestBuilder.initializeClassifications(false, schemaURIs, false);
			
			URI uri = EcoreUtil.getURI(classificationSchema);
			ClassificationUpdate classificationInfo = (ClassificationUpdate)classificationMap.get(uri);
			classificationInfo.addNodeDescriptor(serverNode);
			
			for (Iterator it = classificationSchemaURIsToNodeDescriptor.keySet().iterator();it.hasNext();) {
				URI cs = (URI)it.next();
				classificationInfo = (ClassificationUpdate)classificationMap.get(cs);
				
				NodeDescriptor nd = (NodeDescriptor)classificationSchemaURIsToNodeDescriptor.get(cs);
				classificationInfo.addNodeDescriptor(nd);
			}
		}
		else {
			URI uri = EcoreUtil.getURI(classificationSchema);
			List list  = new ArrayList();
			list.add(uri);
			Map classificationMap = manifestBuilder.initializeClassifications(false, list, false);
			ClassificationUpdate classificationInfo = (ClassificationUpdate)classificationMap.get(uri);
			classificationInfo.addNodeDescriptor(serverNode);
		}
	}
	
	/**
	 * Scans all repository attributes and, for the CIGUID, Link and CINUM attributes, resolves the
	 * attribute's URI string against the resource set and sets the value on the builder. Each
	 * attribute is initialized separately with a singleton URI list.
	 */
	private void createAttributes(MXAUTHCI_CI1Type ci, ResourceSet rset, ManifestBuilder manifestBuilder) {
		Attribute[] repositoryAttributes = AssetTypeManager.getInstance().getAttributes();
		for (int i=0;i<repositoryAttributes.length;i++) {
			Attribute attribute = repositoryAttributes[i];
			
			if (attribute.getName().equals(ASSET_TYPE_CIGUID_ATTR_NAME)) {
				String ciguid = ci.getCIGUID();
				String uriString = Utilities.createClassificationSchemaURIString(attribute.getUriString(), rset);
				Map customAttributesMap = manifestBuilder.initializeCustomAttributes(false, Collections.singletonList(uriString), false);
				CustomAttributeUpdate customAttribute = (CustomAttributeUpdate)customAttributesMap.get(uriString);
				customAttribute.setUnrestrictedAttributeValue(ciguid);				
			}
			else if (attribute.getName().equals(ASSET_TYPE_Link_ATTR_NAME)) {
				String uriString = Utilities.createClassificationSchemaURIString(attribute.getUriString(), rset);
				Map customAttributesMap = manifestBuilder.initializeCustomAttributes(false, Collections.singletonList(uriString), false);
				CustomAttributeUpdate customAttribute = (CustomAttributeUpdate)customAttributesMap.get(uriString);
				customAttribute.setUnrestrictedAttributeValue(getLinkToCCMDB(ci));
			}
			else if (attribute.getName().equals(ASSET_TYPE_CINUM_ATTR_NAME)) {
				String cinum = ci.getCINUM();
				String uriString = Utilities.createClassificationSchemaURIString(attribute.getUriString(), rset);
				Map customAttributesMap = manifestBuilder.initializeCustomAttributes(false, Collections.singletonList(uriString), false);
				CustomAttributeUpdate customAttribute = (CustomAttributeUpdate)customAttributesMap.get(uriString);
				customAttribute.setUnrestrictedAttributeValue(cinum);
			}
		}		
	}
	
	/**
	 * Prefers the non-empty text value. Otherwise a numeric value above zero is turned into text,
	 * with the unit appended after a space when present. Zero or negative numbers give null, so
	 * updateCustomAttributes treats them as absent.
	 */
	private String getCIAttributeValue(MXAUTHCI_CISPEC1Type ciAttribute) {
		if (ciAttribute.getALNVALUE() != null && ciAttribute.getALNVALUE().length() > 0) {
			return ciAttribute.getALNVALUE();
		}
		else if (ciAttribute.getNUMVALUE() > 0) {
			String value = String.valueOf(ciAttribute.getNUMVALUE());
			if (ciAttribute.getMEASUREUNITID() != null && ciAttribute.getMEASUREUNITID().length() > 0)
				value = value + " " + ciAttribute.getMEASUREUNITID();
			return value;
		}
		return null;
	}
	
	/**
	 * Maps the root schema's URI to the descriptor at the CI class's hierarchy path. For example,
	 * a path "APP\SOFTWAREIMAGE" splits into ["APP", "SOFTWAREIMAGE"], and findDescriptor matches
	 * "APP" among the top-level descriptors, then "SOFTWAREIMAGE" among its children. Returns an
	 * empty map when the schema cannot be read, the class id is unknown, or the path does not
	 * match.
	 */
	private Map getRAMClassificationSchemasFor(String classStructureId) {
		ClassificationSchemaManager manager = getClassificationManager();
		
		ClassificationSchema_sdo classificationSchema_sdo = getOrCreateRootClassificationSchema();
		ClassificationSchema classificationSchema = null;
		try {
			classificationSchema = manager.getSchema(classificationSchema_sdo);
		} catch (FileNotFoundException e) {
			logger.error("Shouldn't occur.", e);
		} catch (CollisionDetectedException e) {
			logger.error("Shouldn't occur.", e);
		}
		
		if (classificationSchema == null)
			return Collections.EMPTY_MAP;
		
		URI uri = EcoreUtil.getURI(classificationSchema);
		Map returnMap = new HashMap();
		
		String path = (String)classIDToPathMap.get(classStructureId);
		if (path != null && path.length() != 0) {
			// The regex "\\\\" matches a single backslash, the separator used in hierarchy paths.
			String[] array = path.split("\\\\");
			List list = new ArrayList();
			// Copied into an ArrayList because findDescriptor removes elements, which the
			// fixed-size list from Arrays.asList does not allow.
			list.addAll((Collection)Arrays.asList(array));
			List nodeDescriptors = classificationSchema.getDescriptor();
			Descriptor descriptor = findDescriptor(list, nodeDescriptors);
			if (descriptor != null) {
				returnMap.put(uri, descriptor);
			}
			else {
				logger.error("Couldnt find the matching node descriptor for: " + path);
			}
		}
		return returnMap;
	}
	
	/**
	 * Consumes the path list from the front and descends one level per segment, comparing trimmed
	 * names. At each level the first name match is taken with no backtracking to same-named
	 * siblings. Returns null for an empty list or when a segment has no match.
	 */
	private NodeDescriptor findDescriptor(List list, List nodeDescriptors) {
		if (list.size() == 0)
			return null;
		
		String value = (String)list.get(0);
		value = value.trim();
		for (int i=0;i<nodeDescriptors.size();i++) {
			NodeDescriptor descriptor = (NodeDescriptor)nodeDescriptors.get(i);
			String name = descriptor.getName().trim();
			
			if (value.equals(name)) {
				list.remove(0);
				if (list.size() == 0)
					return descriptor;
				
				return findDescriptor(list, descriptor.getSpecific());
			}
		}
		
		return null;
	}
	
	/**
	 * Creates a temporary .ras file and writes the manifest into it as a zip. Both streams are
	 * closed in finally, so the file is complete when returned and handles are released when
	 * writing fails.
	 */
	private File getRASInputFile(ManifestBuilder manifestBuilder) 
	                  throws IOException, 
	                         FileNotFoundException {
		File rasFile = StorageAccess.createTempFile("asset", ".ras", true);
		FileOutputStream fos = new FileOutputStream(rasFile, true);
		ZipOutputStream zos = new ZipOutputStream(fos);
		try {
			saveRMDFile(manifestBuilder, zos);
			return rasFile;
		}
		finally {
			zos.close();
			fos.close();
		}
	}
	
	/**
	 * Writes the manifest resource as the single entry "manifest.rmd"; closeEntry runs in finally
	 * so the zip stream stays consistent when saving fails.
	 */
	private void saveRMDFile(ManifestBuilder bldr, ZipOutputStream zipOutputStream) throws IOException {
		ZipEntry rmdEntry = new ZipEntry("manifest.rmd");
		zipOutputStream.putNextEntry(rmdEntry);
		try {
			bldr.getManifestResource().save(zipOutputStream, Collections.EMPTY_MAP);
		}
		finally {
			zipOutputStream.closeEntry();
		}
	}
		
	/**
	 * Takes the base of the configured service URL, the part before "/meaweb/services", and
	 * appends a fixed login path whose query selects this CINUM. It returns an HTML anchor opening
	 * in a new window. If the marker is absent or at index 0, the result is the empty string.
	 */
	private String getLinkToCCMDB(MXAUTHCI_CI1Type ci) {
		StringBuffer buffer = new StringBuffer();
		String url = config.getURL();
		int i = url.indexOf("/meaweb/services");
		if (i > 0) {
			url = url.substring(0, i);
			buffer.append("<a href=\"");
			buffer.append(url);
			buffer.append("/maximo/ui/login.jsp?event=loadapp&value=ci&additionalevent=sqlwhere&additionaleventvalue=(CINUM='");
			// The CINUM is URL-encoded as UTF-8 before being placed inside the quoted query value.
			buffer.append(encodeQueryValue(ci.getCINUM()));
			buffer.append("')");
			buffer.append("\" target='_blank'>Link to CCMDB</a>");
		}
		return buffer.toString();
	}
	
	/**
	 * Null passes through unchanged. Every Java platform must support UTF-8, so the catch branch
	 * is not expected to run.
	 */
	private String encodeQueryValue(String value) {
		if (value == null)
			return value;
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}
	
	/**
	 * Starts from the CI's PERSONID, registering that user if needed. If that user lacks the
	 * create-asset entitlement in the team space, or is not found or not registered, the
	 * configured default owner is used instead. createAsset skips submission when the result is
	 * null.
	 */
	private IUser getOwnerForAsset(MXAUTHCI_CI1Type ci) throws UserNotFoundException {
		IUser assetOwner = null;
		if (ci.getPERSONID() != null && ci.getPERSONID() != null) {
			assetOwner = SecurityManager.getManager().getUserAndRegister(user, ci.getPERSONID());
			if (assetOwner != null && !assetOwner.isEntitled(getTeamSpace(), Entitlement.CREATE_ASSET_LITERAL)) 
				assetOwner = SecurityManager.getManager().getUser(config.getDefaultOwner().getUserid());
		}
		if (assetOwner == null || !assetOwner.isRegistered()) 
			assetOwner = SecurityManager.getManager().getUser(config.getDefaultOwner().getUserid());
		return assetOwner;
	}
	
	/**
	 * A RemoteException yields an empty array, which ends the paging loop in
	 * processOriginalObjects instead of aborting the run.
	 */
	private MXAUTHCI_CI1Type[] getCIS(long start, long max, String classStructureId) {
		try {
			return service.getAllCIs(start, max, classStructureId);
		}
		catch (RemoteException e) {
			logger.error(e.getMessage(), e);
			return new MXAUTHCI_CI1Type[0];
		}
	}
	
	/**
	 * @param userId
	 * @param config
	 * @param service
	 * @throws EntryAlreadyExistsException 
	 * @throws CollisionDetectedException 
	 */
	public void processOriginalObjects(String userId, CCMDBTeamConfig config, CCMDBServiceProxy service) 
				throws EntryAlreadyExistsException, CollisionDetectedException {		
		// The order matters: initialize loads classifications, the Server and Server/<config name>
		// nodes must exist before createAsset classifies under them, and the asset type must exist
		// before assets are created. Assets are created before processRelationships links them,
		// and processStaleAssets runs last so cinums is complete.
		logger.debug("Processing all CCMDB documents...");
		initialize(userId, config, service);
		
		// We will add two classifications - 
		// one for server and the other for the team
		ClassificationSchema_sdo classificationSchema_sdo = getOrCreateRootClassificationSchema();
		// The root schema SDO is looked up again after each step because these helpers save the
		// schema through their own local copy and do not hand the updated SDO back.
		getOrCreateServerNodeDescriptor(classificationSchema_sdo);	
		
		classificationSchema_sdo = getOrCreateRootClassificationSchema();
		getOrCreateCCMDBServerNodeDescriptor(classificationSchema_sdo);
		
		classificationSchema_sdo = getOrCreateRootClassificationSchema();

		ResourceGroup rGroup = getTeamSpace();
		
		// Schema changes made above are kept even when the run stops here.
		if (rGroup == null) {
			logger.debug("Teamspace cannot be null. It should have been created already");
			return;
		}

		createAssetTypes();
		
		processOriginalObjects(rGroup, CI_OBJECT_TYPE);
		processRelationships();
		
		processStaleAssets();
		
		logger.debug("Finished processing all CIs.");
	}
	
	/**
	 * Ensures the Server node, then its child named after this configuration, and returns the
	 * child as read back from the schema.
	 */
	private NodeDescriptor getOrCreateCCMDBServerNodeDescriptor(ClassificationSchema_sdo classificationSchema_sdo) {
		return getOrCreateNodeDescriptorChild(getOrCreateServerNodeDescriptor(classificationSchema_sdo), 
				config.getName(), classificationSchema_sdo);
	}
	
	/**
	 * Returns an existing child with exactly this name. Otherwise it adds a new child to the
	 * updatable copy of the schema, finding the parent there by its URI fragment, saves it,
	 * re-reads the saved schema and returns the child located by its new fragment. Any failure is
	 * logged and null is returned.
	 */
	private NodeDescriptor getOrCreateNodeDescriptorChild(NodeDescriptor parentNode, String childNodeName, ClassificationSchema_sdo classificationSchema_sdo) {
		List specific = parentNode.getSpecific();
		for (int i=0;i<specific.size();i++) {
			NodeDescriptor nodeDescriptor = (NodeDescriptor)specific.get(i);
			if (nodeDescriptor.getName().equals(childNodeName))
				return nodeDescriptor;
		}
		
		
		NodeDescriptor childNode = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
		childNode.setName(childNodeName);
		
		try {
			ClassificationSchemaManager manager = getClassificationManager();
			ClassificationSchema updatableSchema = manager.getSchemaForUpdate(classificationSchema_sdo);
			String parentNodeId = parentNode.eResource().getURIFragment(parentNode);
			NodeDescriptor parentNodeUpdatable = (NodeDescriptor)updatableSchema.eResource().getEObject(parentNodeId);
			parentNodeUpdatable.getSpecific().add(childNode);
			logger.debug("Updating Schema to add new node with name - " + childNodeName);
			classificationSchema_sdo = manager.updateSchema(user, classificationSchema_sdo, updatableSchema);
			
			// The fragment is taken after the save, from the new node in the updatable copy, and
			// then resolved in the freshly read schema, so the caller gets the stored object.
			String childNodeId = childNode.eResource().getURIFragment(childNode);
			ClassificationSchema schema = manager.getSchema(classificationSchema_sdo);
			return (NodeDescriptor)schema.eResource().getEObject(childNodeId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * Returns the top-level Server node, creating and saving it first if missing, then re-reading
	 * the schema so the returned node belongs to the stored copy. Returns null if anything fails.
	 */
	private NodeDescriptor getOrCreateServerNodeDescriptor(
	    ClassificationSchema_sdo classificationSchema_sdo) {
		ClassificationSchemaManager manager = getClassificationManager();
		
		try {
			ClassificationSchema classificationSchema = manager.getSchema(classificationSchema_sdo);
			
			List descriptor = classificationSchema.getDescriptor();
			for (int i =0;i<descriptor.size();i++) {
				NodeDescriptor nodeDescriptor = (NodeDescriptor)descriptor.get(i);
				if (nodeDescriptor.getName().equals(SERVER_NODE)) 
					return nodeDescriptor;
			}
			
			NodeDescriptor docNode = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
			docNode.setName(SERVER_NODE);
			
			classificationSchema = manager.getSchemaForUpdate(classificationSchema_sdo);
			classificationSchema.getDescriptor().add(docNode);
			
			classificationSchema_sdo = manager.updateSchema(user, classificationSchema_sdo, classificationSchema);
			
			// The fragment is read from the updatable copy that now contains the node, then
			// resolved in the re-read schema.
			String docFragment = classificationSchema.eResource().getURIFragment(docNode);
			classificationSchema = manager.getSchema(classificationSchema_sdo);
			return (NodeDescriptor)classificationSchema.eResource().getEObject(docFragment);			
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * Reloads each queued asset by DB id so links are added to its stored state after creation. An
	 * asset that has disappeared is logged at info level and skipped.
	 */
	private void processRelationships() {
		pingStaleCache(5 * 60 * 1000);
		if (assetToRelatedCIMap.size() > 0) {
			for (Iterator assets = assetToRelatedCIMap.keySet().iterator();assets.hasNext();) {
				Integer dbId = (Integer)assets.next();
				try {
					IAsset asset = new RAMAsset(getAssetById(dbId.intValue()));
					createRelatedAssets(asset, (MXAUTHCI_CIRELATION1Type[])assetToRelatedCIMap.get(dbId));
				} catch (RepositoryException e) {
					logger.error(e.getMessage(), e);
				} catch (AssetNotFoundException e) {
					logger.info(e.getMessage(), e);
				}
			}
		}
	}
	
	/**
	 * Links one asset to the targets of its outgoing CI relations; assets are named by CINUM, so
	 * the name is compared with the relation source. A target is found through
	 * ciToAssetIdVersionMap for assets created in this run, otherwise by searchAsset. A link is
	 * skipped when the stored manifest already has one with the same name, version and type. All
	 * new links are saved together in one update.
	 */
	private void createRelatedAssets(IAsset asset, MXAUTHCI_CIRELATION1Type[] relations) {
		boolean updateNeeded = false;
		if (relations != null && relations.length > 0) {
			logger.debug("Creating relationships for asset - " + asset.getName());
			ManifestBuilder bldr = asset.getManifestBuilder(false);
			for (int x=0;x<relations.length;x++) {
				String sourceCI = relations[x].getSOURCECI();
				String targetCI = relations[x].getTARGETCI();
				String relationshipName = relations[x].getRELATIONNUM();
				IAssetInformation assetInformation = null;
				if (sourceCI != null && targetCI != null && relationshipName != null) {
					if (asset.getName().equals(sourceCI)) {
						// The relation's RELATIONNUM becomes the asset relationship type, created
						// with its reverse on first use.
						AssetRelationType assetRelationType = getOrCreateRelationshipType(relationshipName);
						AssetInfo assetInfo = (AssetInfo)ciToAssetIdVersionMap.get(targetCI);
						if (assetInfo != null) {
							String id = assetInfo.id;
							String version = assetInfo.version;
							try {
								assetInformation = AssetManager.getInstance().getAssetInformation(user, id, version, false);
							} catch (AssetNotFoundException e) {
								logger.debug("Could not locate asset with id: " + id, e);
							}
						}
						else {
							assetInformation = searchAsset(targetCI);
							if (assetInformation == null) {
								logger.debug("Creating relationship for " + sourceCI + ". Could not get asset for cinum: " + targetCI);
							}
						}
						boolean alreadyRelated = false;
						if (assetInformation != null) {
							// Existing links are read from the stored manifest, not the builder,
							// so two identical relations in one array would both be added.
							List relatedAssets = asset.getManifestAccessor().getRelatedAssets();
							for (int k=0;k<relatedAssets.size();k++) {
								RelatedAsset relatedAsset = (RelatedAsset)relatedAssets.get(k);
								if (relatedAsset.getName().equals(assetInformation.getName()) &&
										relatedAsset.getAssetVersion().equals(assetInformation.getVersion()) &&
										(relationshipName.equals(relatedAsset.getRelationshipType()))) {
									alreadyRelated = true;
									break;
								}
							}					
							if (!alreadyRelated) {
								updateNeeded = true;
								logger.debug("    Adding relationship of type " + assetRelationType.getName() + " between " + asset.getName() + " and " + assetInformation.getName());
								bldr.addRelatedAsset(
										assetInformation.getName(), 
										assetInformation.getId(),
										assetInformation.getVersion(), 
										assetRelationType.getName()
								);
							}
						}
					}
				}
			}
			try {
				if (updateNeeded) {
					StoredMessage sm = new StoredMessage(CoreMessages.class);
					sm.addMessage("event.update.ccmdb.relationship.comment", new String[]{});
					
					AssetManager.getInstance().updateAsset(
							user, 
							asset, 
							bldr, 
							false, 
							null, 
							sm,
							-1,
							null
					);
				}
			} 
			catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			logger.debug("End of creating relationships for asset - " + asset.getName());
		}
	}
	
	/**
	 * Looks the type up by exact name and otherwise registers a primary/secondary pair. For
	 * example, "RUNSON" gets the reverse "RUNSON reverse", while "Publish by" gets "Publish as".
	 * Returns the primary type, either found or just registered.
	 */
	private AssetRelationType getOrCreateRelationshipType(String relationshipType) {
		List assetRelationshipTypes = AssetRelationshipManager.getInstance().getAssetRelationshipTypes();
		for (int i=0;i<assetRelationshipTypes.size();i++) {
			if (((AssetRelationType)assetRelationshipTypes.get(i)).getName().equals(relationshipType))
				return (AssetRelationType)assetRelationshipTypes.get(i);
		}
		
		logger.debug("Creating relationship type with name: " + relationshipType);
		AssetRelationType primary = SDOFactory.eINSTANCE.createAssetRelationType();
		AssetRelationType secondary = SDOFactory.eINSTANCE.createAssetRelationType();
		
		primary.setDisplayName(relationshipType);
		primary.setName(relationshipType);
		
		if (relationshipType.equals(PUBLISH_BY_TYPE_NAME)) {
			secondary.setDisplayName(PUBLISH_AS_TYPE_NAME);
			secondary.setName(PUBLISH_AS_TYPE_NAME);
		}
		else {
			secondary.setDisplayName(relationshipType + " reverse");
			secondary.setName(relationshipType + " reverse");
		}
		
		AssetRelationshipManager.getInstance().addRelationType(primary, secondary, user);
		
		return primary;
	}
	
	/**
	 * The data root for a DB id is expected to hold the asset as its first element.
	 */
	private Asset_sdo getAssetById(int id) throws RepositoryException, AssetNotFoundException {
		RAMDataRoot assetRoot = getRepositoryAccess().getAssetForId(id);
		return assetRoot.getAssets().get(0);
	}
	
	/**
	 * Must run before any other method, since it sets user, config and service. It also clears the
	 * acting user's security cache and rebuilds the classification schema from the service's CI
	 * classifications.
	 */
	public void initialize(String userId, CCMDBTeamConfig config, CCMDBServiceProxy service) {
		this.user = SecurityManager.getManager().getUser(userId);
		this.config = config;
		this.service = service;
		this.ciToAssetIdVersionMap.clear();
		logger.debug("Cleaning the security cache.");
		SecurityManager.getManager().clearSecurityCache(this.user);
		processClassifications();
	}
	
	/**
	 * Fetches the "CI" classifications, records each id's path and makes sure its node chain
	 * exists in the root schema. The module list is resolved only after the loop, because
	 * getClassStructureId searches the fully filled map.
	 */
	private void processClassifications() {
		pingStaleCache(5 * 60 * 1000);
		MXCLASSIFICATION_CLASSSTRUCTURE1Type[] classifications = service.getClassifications("CI");
		if (classifications != null && classifications.length > 0) {
			for (int i=0;i<classifications.length;i++) {
				classIDToPathMap.put(classifications[i].getCLASSSTRUCTUREID(), classifications[i].getHIERARCHYPATH());
				createNodeDescriptorForClassificationsIfNecessary(classifications[i], classifications);
			}
			
			addToSoftwareModuleList();
		}
	}
	
	/**
	 * Suffixes matched with endsWith against hierarchy paths; a class whose path ends with any of
	 * them counts as a software module.
	 */
	private static final String[] SOFTWARE_MODULE_LIST = {"APP.SOFTWAREMODULE",
		"APP.J2EE.J2EEAPPLICATION",
		"APP.J2EE.J2EEMODULE",
		"APP.J2EE.JBOSS.JBOSSJ2EEAPPLICATION",
		"APP.J2EE.ORACLEAPP.ORACLEAPPJ2EEAPPLICATION",
		"PP.J2EE.WEBLOGIC.WEBLOGICJ2EEAPPLICATION",
		"APP.J2EE.WEBSPHERE.WEBSPHEREJ2EEAPPLICATION",
		"APP.J2EE.APPCLIENTMODULE",
		"APP.J2EE.WEBSPHERE.WEBSPHERECONNECTORMODULE",
		"APP.J2EE.WEBLOGIC.WEBLOGICCONNECTORMODULE",
		"APP.J2EE.ORACLEAPP.ORACLEAPPCONNECTORMODULE",
		"APP.J2EE.JBOSS.JBOSSCONNECTORMODULE",
		"APP.J2EE.EJBMODULE",
		"APP.J2EE.ORACLEAPP.ORACLEAPPEJBMODULE",
		"APP.J2EE.JBOSS.JBOSSEJBMODULE",
		"APP.J2EE.WEBLOGIC.WEBLOGICEJBMODULE",
		"APP.J2EE.WEBSPHERE.WEBSPHEREEJBMODULE",
		"APP.J2EE.WEBMODULE",
		"APP.J2EE.ORACLEAPP.ORACLEAPPWEBMODULE",
		"APP.J2EE.WEBSPHERE.WEBSPHEREWEBMODULE",
		"APP.J2EE.JBOSS.JBOSSWEBMODULE",
		"APP.J2EE.WEBLOGIC.WEBLOGICWEBMODULE",
		"APP.WEB.WEBMODULE"
	};
	/**
	 * Appends resolved ids without clearing the list, so repeated initialize calls add repeats;
	 * contains checks are unaffected.
	 */
	private void addToSoftwareModuleList() {
		String classStructureID = null;
		for (int x=0;x<SOFTWARE_MODULE_LIST.length;x++) {
			classStructureID = getClassStructureId(SOFTWARE_MODULE_LIST[x]);
			if (classStructureID != null)
				softwareModuleClassStructureIds.add(classStructureID);
		}
	}
	
	/**
	 * Makes sure the classification's node chain exists in the root schema. The path is split on
	 * backslashes, or the classification id alone is used when there is no path. The first segment
	 * is matched among top-level descriptors and the rest by createChildClassification, with
	 * missing nodes created along the way. For example, "APP\J2EE\WEBMODULE" ensures APP, then
	 * J2EE under it, then WEBMODULE under that. The schema is saved only when something was
	 * created.
	 */
	private boolean createNodeDescriptorForClassificationsIfNecessary(MXCLASSIFICATION_CLASSSTRUCTURE1Type classification, MXCLASSIFICATION_CLASSSTRUCTURE1Type[] classifications) {
		ClassificationSchemaManager manager = getClassificationManager();
		ClassificationSchema_sdo classificationSchema_sdo = getOrCreateRootClassificationSchema();
		ClassificationSchema schemaForUpdate;
		try {
			schemaForUpdate = manager.getSchemaForUpdate(classificationSchema_sdo);
		} catch (FileNotFoundException e1) {
			logger.error("Shouldn't occur", e1);
			return false;
		} catch (CollisionDetectedException e1) {
			logger.error("Shouldn't occur", e1);
			return false;
		}
		// Starts true and becomes false only when the top-level node is found.
		boolean create = true;
		String[] array = (String[])null;
		String path = classification.getHIERARCHYPATH();
		if (path == null || path.length() == 0) {
			array = new String[] {classification.getCLASSIFICATIONID()};
		}
		else {
			array = path.split("\\\\");
		}
		if (array != null && array.length > 0) {
			List list = new ArrayList();
			list.addAll((Collection)Arrays.asList(array));
			
			List descriptors = schemaForUpdate.getDescriptor();
      		NodeDescriptor node = null;
			String classify = (String)list.remove(0);
			for (int i = 0;i<descriptors.size();i++) {
				NodeDescriptor nodeDescriptor = (NodeDescriptor)descriptors.get(i);
				if (nodeDescriptor.getName().trim().equals(classify.trim())) {
					node = nodeDescriptor;
					create = false;
					break;
				}
			}
			
			if (create) {
				node = createNode(classifications, classify);
				schemaForUpdate.getDescriptor().add(node);
				create = true;
			}
			
			// The non-short-circuit | makes the child walk always run, even when the top node was
			// just created.
			create = createChildClassification(list, node, classifications) | create;
			if (create) {
				try {
					classificationSchema_sdo = manager.updateSchema(user, classificationSchema_sdo, schemaForUpdate);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}	
			}
			return create;
		}
		else {
			logger.error("Cannot create classification for : " + classification.getCLASSIFICATIONID());
		}
		return create;
	}
	
	/**
	 * Uses the matching classification's trimmed id as the name and its description when one
	 * exists; otherwise the segment text serves as both.
	 */
	private NodeDescriptor createNode(MXCLASSIFICATION_CLASSSTRUCTURE1Type[] classifications, String value) {
		MXCLASSIFICATION_CLASSSTRUCTURE1Type classify = getClassification(value, classifications);
		String name = null;
		String description = null;
		if (classify != null) {
			name = classify.getCLASSIFICATIONID().trim();
			description = classify.getDESCRIPTION();
		}
		else {
			name = value;
			description = value;
		}
		NodeDescriptor node = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
		node.setName(name);
		Description desc = DefaultprofileFactory.eINSTANCE.createDescription();
		desc.setValue(description);
		node.setDescription(desc);
		return node;
	}
	
	/**
	 * Consumes the list from the front, matching or creating one child per level with trimmed
	 * names. It returns true if any level added a node, and false for an empty list.
	 */
	private boolean createChildClassification(List list, NodeDescriptor parentNode, MXCLASSIFICATION_CLASSSTRUCTURE1Type[] classifications) {
		if (list == null || list.size() == 0) 
			return false;
		String classify = (String)list.remove(0);
		
		classify = classify.trim();
		
		boolean found = false;
		List descriptors = parentNode.getSpecific();
		NodeDescriptor node = null;
		for (int x=0;x<descriptors.size();x++) {
			NodeDescriptor nodeDescriptor = (NodeDescriptor)descriptors.get(x);
			if (nodeDescriptor.getName().trim().equals(classify)) {
				node = nodeDescriptor;
				found = true;
				break;
			}
		}
		boolean create = false;
		if (!found) {
			node = createNode(classifications, classify);
			parentNode.getSpecific().add(node);
			create = true;
		}
		
		create = createChildClassification(list, node, classifications) | create;
		return create;
	}
	
	/**
	 * Returns the first classification whose trimmed id equals the trimmed text, or null.
	 */
	private MXCLASSIFICATION_CLASSSTRUCTURE1Type getClassification(String string, MXCLASSIFICATION_CLASSSTRUCTURE1Type[] classifications) {
		string = string.trim();
		for (int x=0;x<classifications.length;x++) {
			if (classifications[x].getCLASSIFICATIONID().trim().equals(string))
				return classifications[x];
		}
		return null;
	}
	
	private ClassificationSchemaManager classificationManager;
	/**
	 * Created on first use for the repository access and reused afterwards.
	 */
	private ClassificationSchemaManager getClassificationManager() {
		if (classificationManager == null) {
			classificationManager = ClassificationSchemaManager.getInstance(getRepositoryAccess());
		}
		return classificationManager;
	}
	
	/**
	 * Finds the schema named CCMDB_ROOT_CLASSIFICATION and gives the team space read access if it
	 * has none, saving only in that case. When no such schema exists, a RESTRICTED schema with a
	 * description and the same community link is created. Failures are logged and null is
	 * returned.
	 */
	private ClassificationSchema_sdo getOrCreateRootClassificationSchema() {
		ClassificationSchemaManager manager = getClassificationManager();
		List schemas = manager.getAllClassificationSchemas();
		for (int i=0;i<schemas.size();i++) {
			ClassificationSchema_sdo classificationSchema_sdo = (ClassificationSchema_sdo)schemas.get(i);
			if (classificationSchema_sdo.getName().equals(CCMDB_ROOT_CLASSIFICATION)) {
				boolean update = updateCommunityRelationship(classificationSchema_sdo, getTeamSpace());			
				if (update) {
					try {
						classificationSchema_sdo = manager.updateSchema(user, classificationSchema_sdo, null);						
					} catch (FileNotFoundException e) {
						logger.error(e.getMessage(), e);
					} catch (IOException e) {
						logger.error(e.getMessage(), e);
					} catch (ClassificationSchemaAlreadyExists e) {
						logger.error(e.getMessage(), e);
					} catch (CollisionDetectedException e) {
						logger.error(e.getMessage(), e);
					}
				}				
					// After a successful save this is the SDO returned by updateSchema; otherwise
					// it is the one from the list.
					return classificationSchema_sdo;
			}
		}
				
		ClassificationSchema_sdo classificationSchema_sdo = manager.createSchemaSDO();
		classificationSchema_sdo.setName(CCMDB_ROOT_CLASSIFICATION);
		classificationSchema_sdo.setSharing(ClassificationSchemaShare.RESTRICTED_LITERAL);
		try {			
			ClassificationSchema schemaForUpdate = manager.getSchemaForUpdate(classificationSchema_sdo);
			schemaForUpdate.setName(CCMDB_ROOT_CLASSIFICATION);
			
			if (schemaForUpdate.getDescription() == null) {
				schemaForUpdate.setDescription(DefaultprofileFactory.eINSTANCE.createDescription());
			}
			schemaForUpdate.getDescription().setValue(CCMDB_ROOT_CLASSIFICATION + " Category");
					
			if (logger.isDebugEnabled())
				logger.debug("Creating Schema with name - " + CCMDB_ROOT_CLASSIFICATION);
			
			updateCommunityRelationship(classificationSchema_sdo, getTeamSpace());
			return manager.createSchema(user, classificationSchema_sdo, schemaForUpdate, null);
		} 
		catch (ClassificationSchemaAlreadyExists e) {
			logger.error(e.getMessage(), e);
		} catch (CollisionDetectedException e) {
			logger.error(e.getMessage(), e);
		} catch (FileNotFoundException e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * Returns null when the configured team space cannot be found; callers that read its id or
	 * name need it to exist.
	 */
	private ResourceGroup getTeamSpace() {
		try {
			return config.getTeamspace();
		} catch (ResourceGroupNotFoundException e) {
			logger.error("Team space cannot be null. It should have been created already");
		}
		return null;
	}
	
	private void createAssetTypes() throws EntryAlreadyExistsException, CollisionDetectedException {
		createAssetTypeIfNecessary(CI_OBJECT_TYPE);
	}
	
	/**
	 * Searches only the asset types visible in the team space and returns null when none has the
	 * name.
	 */
	private AssetType getAssetType(String assetTypeName) {
		AssetTypeManager manager = AssetTypeManager.getInstance();
		List assetTypes = manager.getAssetTypes(getTeamSpace());
		for (int i=0;i<assetTypes.size();i++) {
			if (((AssetType)assetTypes.get(i)).getName().equals(assetTypeName))
				return (AssetType)assetTypes.get(i);
		}
		return null;
	}
	
	/**
	 * Searches all asset types, not only those in the team space. A new type is restricted, gets
	 * optional CIGUID, Link and CINUM constraints and a link to the team space. An existing type
	 * gets only the missing constraints and link, and is saved only if something was added.
	 */
	private void createAssetTypeIfNecessary(String assetTypeName) throws EntryAlreadyExistsException, CollisionDetectedException {
		AssetTypeManager manager = AssetTypeManager.getInstance();
		List assetTypes = manager.getAssetTypes();
		boolean create = true;
		
		AssetType type = null;
		
		for (int i=0;i<assetTypes.size();i++) {
			if (((AssetType)assetTypes.get(i)).getName().equals(assetTypeName)) {
				type = (AssetType)assetTypes.get(i);
				create = false;
				break;
			}
		}
		
		if (create) {
			type = SDOFactory.eINSTANCE.createAssetType();
			type.setName(assetTypeName);
			type.setDescription(assetTypeName);
			type.setRestricted(true);
			addAttributeConstraint(type, ASSET_TYPE_CIGUID_ATTR_NAME, ASSET_TYPE_CIGUID_ATTR_DESC, false);
			addAttributeConstraint(type, ASSET_TYPE_Link_ATTR_NAME, ASSET_TYPE_Link_ATTR_DESC, false);
			addAttributeConstraint(type, ASSET_TYPE_CINUM_ATTR_NAME, ASSET_TYPE_CINUM_ATTR_DESC, false);
			logger.debug("   Adding Asset Type - " + assetTypeName);
			updateCommunityRelationship(type, getTeamSpace());
			manager.addAssetType(type, user);
		}
		else {
			boolean update = false;
			if (!containsAttributeContstraint(type, ASSET_TYPE_CIGUID_ATTR_NAME)) {
				addAttributeConstraint(type, ASSET_TYPE_CIGUID_ATTR_NAME, ASSET_TYPE_CIGUID_ATTR_DESC, false);
				update = true;
			}
			if (!containsAttributeContstraint(type, ASSET_TYPE_Link_ATTR_NAME)) {
				addAttributeConstraint(type, ASSET_TYPE_Link_ATTR_NAME, ASSET_TYPE_Link_ATTR_DESC, false);
				update = true;
			}
			if (!containsAttributeContstraint(type, ASSET_TYPE_CINUM_ATTR_NAME)) {
				addAttributeConstraint(type, ASSET_TYPE_CINUM_ATTR_NAME, ASSET_TYPE_CINUM_ATTR_DESC, false);
				update = true;
			}
			if (updateCommunityRelationship(type, getTeamSpace())) {
				update = true;
			}
			
			if (update) { 
				manager.updateAssetTypes(new AssetType[]{type}, user);
			}
		}
	}
	
	/**
	 * Only restricted types need a community link. The existing link is looked up by the team
	 * space id, while the new one uses resourceGroup; callers pass getTeamSpace(), so both refer
	 * to the same group. Returns true when a link was added.
	 */
	private boolean updateCommunityRelationship(AssetType type, ResourceGroup resourceGroup) {
		if (type.isRestricted()) {
			AssetTypeCommunityRelationship comRel = null;
			List listCommunityRelationships = type.getCommunityRelationships();
			if (listCommunityRelationships.size() > 0) {
				for (int x=0;x<listCommunityRelationships.size();x++) {
					comRel = (AssetTypeCommunityRelationship)listCommunityRelationships.get(x);
					if (comRel.getCommunityId() == getTeamSpace().getId()) {
						break;
					}
					comRel = null;
				}
			}
			if (comRel == null) {
				AssetTypeCommunityRelationship rel = SDOFactory.eINSTANCE.createAssetTypeCommunityRelationship();
				rel.setAssetTypeRelationship_assetType(type);
				rel.setCommunity(resourceGroup);
				type.getCommunityRelationships().add(rel);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Any sharing mode other than GLOBAL counts as restricted.
	 */
	public boolean isRestricted(ClassificationSchema_sdo schemaSDO) {
		if (schemaSDO.getSharing() != ClassificationSchemaShare.GLOBAL_LITERAL) {
			return true;
		}
		return false;
	}
	
	/**
	 * For restricted schemas, adds a read-access community link for the team space unless one with
	 * the group's id exists. Returns true when it added one, so the caller knows to save.
	 */
	private boolean updateCommunityRelationship(ClassificationSchema_sdo schemaSDO, ResourceGroup resourceGroup) {
		if (isRestricted(schemaSDO)) {
			ClassificationSchemaCommunity comRel = null;
			List list = schemaSDO.getCommunities();
			if (list != null && list.size() > 0) {
				for (int x=0;x<list.size();x++) {
					comRel = (ClassificationSchemaCommunity)list.get(x);
					if (comRel.getCommunityId() == resourceGroup.getId()) {
						break;
					}
					comRel = null;
				}
			}
			if (comRel == null) {
				ClassificationSchemaCommunity rel = SDOFactory.eINSTANCE.createClassificationSchemaCommunity();
				rel.setSchemaSDO(schemaSDO);
				rel.setCommunity(getTeamSpace());
				rel.setAccess(ClassificationSchemaCommunityAccess.READ_LITERAL);
				schemaSDO.getCommunities().add(rel);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A constraint matches when its attribute name equals the repository attribute's URI string.
	 * Returns false when the attribute does not exist yet, so the caller adds the constraint,
	 * which also creates the attribute.
	 */
	private boolean containsAttributeContstraint(AssetType type, String attributeName) {
		AttributeGrouping grouping = getAttributeGrouping(type);
		Attribute attribute = getAttribute(attributeName);
		if (attribute == null) {
			return false;
		}
		
		List constraints = grouping.getConstraints();
		if (constraints != null) {
			AttributeConstraint constraint = null;
			for (int x=0;x<constraints.size();x++) {
				constraint = (AttributeConstraint)constraints.get(x);
				if (constraint != null && constraint.getAttributeName() != null && constraint.getAttributeName().equals(attribute.getUriString())) {
					return true;
				}
			}
			return false;
		}
		return false;
	}
			
	/**
	 * Creates the repository attribute if needed and adds a constraint on its URI string to the
	 * type's attribute grouping; the caller saves the type.
	 */
	private void addAttributeConstraint(AssetType newType, String attributeName, String attributeDescription, boolean required) {
		AttributeConstraint attributeConstraint = EMFFactory.eINSTANCE.createAttributeConstraint();
		Attribute attribute = getOrCreateAttribute(attributeName, attributeDescription);
		attributeConstraint.setAttributeName(attribute.getUriString());
		attributeConstraint.setRequired(required);
		getAttributeGrouping(newType).getConstraints().add(attributeConstraint);
	}
	
	/**
	 * A missing attribute is created as unrestricted and registered with the repository before
	 * being returned.
	 */
	private Attribute getOrCreateAttribute(String attributeName, String attributeDescription) {
		AssetTypeManager manager = AssetTypeManager.getInstance();
		Attribute attribute = getAttribute(attributeName);
		if (attribute == null) {
			attribute = EMFFactory.eINSTANCE.createAttributeUnrestricted();
			attribute.setName(attributeName);
			attribute.setDescription(attributeDescription);
			manager.addAttributes(new Attribute[] { attribute }, user);
		}
		return attribute;
	}
	
	/**
	 * Linear search over all repository attributes by exact name; null when none matches.
	 */
	private Attribute getAttribute(String attrbuteName) {
		Attribute[] repositoryAttributes = AssetTypeManager.getInstance().getAttributes();
		for (int i=0;i<repositoryAttributes.length;i++) {
			Attribute attribute = repositoryAttributes[i];
			if (attribute.getName().equals(attrbuteName)) {
				return attribute;
			}
		}
		return null;
	}
	
	/**
	 * Returns the first attribute grouping in the type's configuration. If none exists, an empty
	 * one is added to the type, so the caller must save the type for it to persist.
	 */
	private AttributeGrouping getAttributeGrouping(AssetType assetType) {
		List groupings = assetType.getAssetTypeConfiguration().getConstraints();
		for (Iterator iter = groupings.iterator(); iter.hasNext();) {
			ConstraintGrouping g = (ConstraintGrouping) iter.next();
			if (g instanceof AttributeGrouping) {
				return (AttributeGrouping)g;
			}
		}
		AttributeGrouping grouping = EMFFactory.eINSTANCE.createAttributeGrouping();
		groupings.add(grouping);
		return grouping;
	}
	
	/**
	 * Searches the asset with external id. If no asset is found, searches the asset by attribute.
	 */
	private IAsset searchAsset(String cinum) {
		// Exceptions from either search are logged at debug level and treated as not found.
		IAsset asset = null;
		try {
			asset = searchByGUID(cinum);
			if (asset != null)
				return asset;
			return searchAsAttribute(cinum);
		}
		catch (Exception ex) {
			logger.debug(ex.getMessage(), ex);
		}
		return asset;		
	}
	
	/**
	 * Finds an asset by its CINUM custom attribute within the team space, adding a CIGUID
	 * condition when ciguidMap has a GUID for the CINUM. For example, CINUM X with GUID G queries
	 * CINUM=<escaped X> and CIGUID=<escaped G>. The fGroup facet limits results to the team space
	 * name, and the first hit is returned.
	 */
	private IAsset searchAsAttribute(String cinum) {
		try {
			ResourceGroup resourceGroup = getTeamSpace();
			String ciguid = (String)ciguidMap.get(cinum);
			String cinumEsc = SearchUtil.escapeLuceneCharacters(cinum);
			String query = "_customAttributesPairs_:(" + ASSET_TYPE_CINUM_ATTR_NAME + "=" + cinumEsc + ")";
			if (ciguid != null && ciguid.length() > 0)
				query = query + " and " + "_customAttributesPairs_:(" + ASSET_TYPE_CIGUID_ATTR_NAME + "=" + SearchUtil.escapeLuceneCharacters(ciguid) + ")";
			List list = new ArrayList();
			list.add(query);
			
			List facetSelections = new ArrayList();
			
			final FacetSelection communityFacetSelection = new FacetSelection("fGroup", FacetConverter.convertFacetValue(resourceGroup.getName()));
			facetSelections.add(communityFacetSelection);

			SearchResults result = AssetManager.getInstance().searchAssets(
					user, 
					list, 
					facetSelections, 
					facetSelections, 
					null, 
					null, 
					0, 
					-1, 
					false, false, true, false, false);
			
			if (result != null && result.getAssetCount() > 0) {
				AbstractSearchAsset searchAssetInfo = result.getAssets()[0];
				return AssetManager.getInstance().getAsset(user, searchAssetInfo);
			}
		} catch (InvalidQueryException e) {
			logger.error(e.getMessage(), e);
		} catch (AssetNotFoundException e) {
			logger.info(e.getMessage(), e);
		}
		
		return null;
	}
	/**
	 * Looks the asset up by the external id getGUID derives for this CINUM and uses only the first
	 * result. A missing asset or any failure gives null, and the iterator is closed in finally.
	 */
	private IAsset searchByGUID(String cinum) {
		String guid = getGUID(cinum);
		IAsset asset = null;
		ClosableIterator assetitr = null;
		try {
			assetitr = getRepositoryAccess().getAssetsForExternalIdIterator(guid);
			if (assetitr.hasNext()){
				try {
					AssetQueryResult aqr =  (AssetQueryResult)assetitr.next();
					asset =  getAsset(aqr.externalId, aqr.version);
				} catch (AssetNotFoundException e) {
					
				}
			}
		}
		catch (Exception ex) {
			logger.debug(ex.getMessage(), ex);
		}
		finally {
			if (assetitr!=null)
				assetitr.close();
		}
		return asset;
	}
	
	/**
	 * Fetched from the factory on first use and reused afterwards.
	 */
	private IRepositoryAccess getRepositoryAccess() {
		if (reposAccess == null) {
			reposAccess = IRepositoryAccess.FACTORY.getInstance();
		}
		return reposAccess;
	}
	
	/**
	 * Reconciles the asset's links with the CI's relations. If the CI has no relations, links to
	 * CI assets are removed, and the update flag is set whenever any links exist. If the asset has
	 * no links, all relations are queued for processRelationships and false is returned. Otherwise
	 * relations whose target is unknown or not yet linked are queued, and existing forward links
	 * to CI assets that no relation supports are removed.
	 */
	private boolean updateRelationships(IAsset asset, MXAUTHCI_CI1Type ci, ManifestBuilder bldr) {
		boolean updateNeeded = false;
		MXAUTHCI_CIRELATION1Type[] ciRelations = ci.getCIRELATION();
		List ramRelatedAssets = bldr.getRelatedAssets();
		
		if (ciRelations == null || ciRelations.length == 0) {
			if (ramRelatedAssets != null && ramRelatedAssets.size() > 0) {
				updateNeeded = true;
				for (int x=0;x<ramRelatedAssets.size();x++) {
					RelatedAsset relatedAsset = (RelatedAsset)ramRelatedAssets.get(x);
					if (isCIAsset(relatedAsset))
						bldr.removeRelatedAsset(relatedAsset);
				}
				return updateNeeded;
			}
			return updateNeeded;
		}
		if (ramRelatedAssets == null || ramRelatedAssets.size() == 0) {
			if (ciRelations != null)
				addToRelatedAssetMap(asset, ciRelations);
			return updateNeeded;
		}
		else {
			List newRelations = new ArrayList();
			for (int x=0;x<ciRelations.length;x++) {
				if (asset.getName().equals(ciRelations[x].getSOURCECI())) {
					String targetCI = ciRelations[x].getTARGETCI();
					// Each outgoing relation triggers a repository search; the removal pass below
					// searches again for each candidate link.
					IAsset targetAsset = searchAsset(targetCI);
					if (targetAsset == null) {
						newRelations.add(ciRelations[x]);
						continue;
					}
					
					boolean found = false;
					
					for (int y=0;y<ramRelatedAssets.size();y++) {
						RelatedAsset relatedAssetRel = (RelatedAsset)ramRelatedAssets.get(y);
						// A relation counts as linked only when target id, target version and
						// relationship type all match.
						if (targetAsset.getId().equals(relatedAssetRel.getAssetId()) && targetAsset.getVersion().equals(relatedAssetRel.getAssetVersion()) &&
								ciRelations[x].getRELATIONNUM().equals(relatedAssetRel.getRelationshipType())) {
							found = true;
						}
					}
					if (!found) {
						newRelations.add(ciRelations[x]);
					}
				}
			}
			
			if (newRelations.size() > 0) {
				MXAUTHCI_CIRELATION1Type[] relArr = 
					(MXAUTHCI_CIRELATION1Type[])newRelations.toArray(new MXAUTHCI_CIRELATION1Type[newRelations.size()]);
				addToRelatedAssetMap(asset, relArr);
			}
			
			for (int y=0;y<ramRelatedAssets.size();y++) {
				RelatedAsset relatedAssetRel = (RelatedAsset)ramRelatedAssets.get(y);
				// "Publish by" links come from a different source and are kept here.
				if (relatedAssetRel.getRelationshipType().equals(PUBLISH_BY_TYPE_NAME)) {
					continue;
				}
				// Reverse ends point back from other assets and are not removed here.
				if (!isReverseRelationship(relatedAssetRel.getRelationshipType())) {
					if (isCIAsset(relatedAssetRel)) {
						boolean found = false;
						for (int x=0;x<ciRelations.length;x++) {
							if (asset.getName().equals(ciRelations[x].getSOURCECI())) {
								String targetCI = ciRelations[x].getTARGETCI();
								IAsset targetAsset = searchAsset(targetCI);
								if (targetAsset == null)
									continue;
								
								if (targetAsset.getId().equals(relatedAssetRel.getAssetId()) && targetAsset.getVersion().equals(relatedAssetRel.getAssetVersion()) &&
										ciRelations[x].getRELATIONNUM().equals(relatedAssetRel.getRelationshipType())) {
									found = true;
									break;
								}
							}
						}
						if (!found) {
							updateNeeded = true;
							bldr.removeRelatedAsset(relatedAssetRel);
						}
					}
				}
			}
		}
		
		return updateNeeded;
	}
	
	/**
	 * Looking the type up creates it if missing; the reverse end is the one not marked as
	 * preferred.
	 */
	private boolean isReverseRelationship(String relationshipType) {
		AssetRelationType assetRelationType = getOrCreateRelationshipType(relationshipType);
		return !assetRelationType.isPreferredEnd();
	}
	
	/**
	 * A related asset counts as a CI asset when its CINUM custom attribute has a value. Returns
	 * false when the CINUM attribute is not defined in the repository or the asset cannot be
	 * found.
	 */
	private boolean isCIAsset(RelatedAsset relatedAsset) {
		Attribute attribute = getAttribute(ASSET_TYPE_CINUM_ATTR_NAME);
		if (attribute == null)
			return false;
		String uriString = Utilities.createClassificationSchemaURIString(attribute.getUriString(), getRepositoryAccess().getResourceSet());
		try {
			IAsset asset = AssetManager.getInstance().getAsset(user, relatedAsset.getAssetId(), relatedAsset.getAssetVersion(), false);
			ManifestAccessor manifestAccessor = asset.getManifestAccessor();
			Map customAttributesMap = manifestAccessor.initializeCustomAttributes(false, Collections.singletonList(uriString));
			CustomAttribute customAttribute = (CustomAttribute)customAttributesMap.get(uriString);
			String value = customAttribute.getUnrestrictedAttributeValue();
			if (value == null) {
				return false;
			}
			return true;

		}
		catch (AssetNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * Tries the cache first, then the source token recorded for the CI, then a name and version
	 * search. Non-empty results are cached, and an empty array is returned instead of null.
	 */
	private IAssetInformation[] getRelatedRAMAsets(MXAUTHCI_CI1Type ci) {
		IAssetInformation[] assets = (IAssetInformation[])relatedAssetsMap.get(ci.getCINUM());
		if (assets != null && assets.length > 0) {
			return assets;
		}
		
		assets = getRelatedRAMAssetsBySourceToken(ci);
		if (assets == null || assets.length == 0) {
			assets = getRelatedAssetsByNameAndVersion(ci);
		}
		
		if (assets != null && assets.length > 0)
			relatedAssetsMap.put(ci.getCINUM(), assets);
		else
			assets = new IAssetInformation[0];
			
		return assets;
	}
	
	/**
	 * Looks through the CI's OMP records for entries with the same CIGUID and reads their source
	 * token as "id,version". For example, "a1,2" loads asset a1 version 2, while a token that does
	 * not split into exactly two parts is ignored. Returns the first asset found, or an empty
	 * array.
	 */
	private IAssetInformation[] getRelatedRAMAssetsBySourceToken(MXAUTHCI_CI1Type ci) {
		MXOMP_OMP1Type[] omps = service.getOMPs(ci);
		if (omps != null && omps.length > 0) {
			String sourceToken = null;
			for (int x=0;x<omps.length;x++) {
				MXOMP_OMP1Type omp = omps[x];
				MXOMP_OMPCIRLN1Type[] ompcirlns = omp.getOMPCIRLN();
				if (ompcirlns != null) {
					for (int y=0;y<ompcirlns.length;y++) {
						String ciguid = ompcirlns[y].getCIGUID();
						if (ci.getCIGUID() != null && ci.getCIGUID().length() > 0 && ci.getCIGUID().equals(ciguid)) {
							sourceToken = ompcirlns[y].getCISOURCETOKEN();
							if (sourceToken != null && sourceToken.length() > 0) {
								String[] array = sourceToken.split(",");
								if (array != null && array.length == 2) {
									IAsset asset = null;
									try {
										asset = AssetManager.getInstance().getAsset(user, array[0], array[1], false);
										if (asset != null) {
											return new IAssetInformation[] {asset};
										}
									} catch (AssetNotFoundException e) {
										logger.info(e);
									}
								}
							}
						}
					}
				}
			}
		}
		return new IAssetInformation[0];
	}
	
	/**
	 * Reads the image name and version from the CI's text values; if an id appears more than once,
	 * the last entry wins. Both are required, and both are escaped into a name and version query.
	 * Every hit is returned.
	 */
	private IAssetInformation[] getRelatedAssetsByNameAndVersion(MXAUTHCI_CI1Type ci) {
		MXAUTHCI_CISPEC1Type[] ciAttributes = ci.getCISPEC();
		if (ciAttributes != null) {
			String name = null;
			String version = null;
			
			for (int x=0;x<ciAttributes.length;x++) {
				if ("SOFTWAREIMAGE_IMAGENAME".equals(ciAttributes[x].getASSETATTRID())) {
					name = ciAttributes[x].getALNVALUE();
				}
				if ("SOFTWAREIMAGE_IMAGEVERSION".equals(ciAttributes[x].getASSETATTRID())) {
					version = ciAttributes[x].getALNVALUE();
				}
			}
			
			if (name != null && version != null) {
				String searchText = "name:(" + SearchUtil.escapeLuceneCharacters(name) + ") version:(" + SearchUtil.escapeLuceneCharacters(version) + ")";
				try {
					SearchResults result = AssetManager.getInstance().searchAssets(user, searchText, false, false);
					if (result != null)
						return result.getAssets();
				} catch (InvalidQueryException e) {
					logger.error("Error in executing query:" + searchText, e);
				}
			}
		}
		
		return new IAssetInformation[0];
	}
	
	/**
	 * Finds assets in the team space that are classified under the root schema and under this
	 * configuration's server facet. It deletes each one whose CINUM attribute is set but was not
	 * seen in this run. If cinums is empty, every matching asset with a CINUM value qualifies. Any
	 * exception stops the pass and is logged.
	 */
	private void processStaleAssets() {
		logger.info("   Processing RAM assets that are not in CCMDB anymore - Stale assets");
		// 15 minutes, allowing for one search plus a load per asset.
		pingStaleCache(15 * 60 * 1000);
		
		List facetSelections = new ArrayList();
		final FacetSelection facetSelection = new FacetSelection("Classification", FacetConverter.convertFacetValue(CCMDB_ROOT_CLASSIFICATION));
		final FacetSelection communityFacetSelection = new FacetSelection("fGroup", FacetConverter.convertFacetValue(getTeamSpace().getName()));
		facetSelections.add(communityFacetSelection);
		facetSelections.add(facetSelection);
		
		FacetSelection serverFacetSelection = new FacetSelection(SERVER_CLASSIFICATION, FacetConverter.convertFacetValue(config.getName()));
		facetSelections.add(serverFacetSelection);
		
		try {
			SearchResults searchResults = AssetManager.getInstance()
				.searchAssets(user, Collections.EMPTY_LIST, facetSelections, facetSelections, null, null, 0, -1, false, false, true, false, false);
			Attribute[] repositoryAttributes = AssetTypeManager.getInstance().getAttributes();
			ResourceSet rset = getRepositoryAccess().getResourceSet();
			String uriString = null;
			for (int i=0;i<repositoryAttributes.length;i++) {
				Attribute attribute = repositoryAttributes[i];
				if (attribute.getName().equals(ASSET_TYPE_CINUM_ATTR_NAME)) {
					// The CINUM attribute's URI string is resolved once and reused for every
					// asset.
					uriString = Utilities.createClassificationSchemaURIString(attribute.getUriString(), rset);
					break;
				}
			}
			Collection uriStrings = Collections.singletonList(uriString);
			boolean deleted = false;
			for (int i=0;i<searchResults.getAssets().length;i++) {
				IAssetInformation assetInformation = searchResults.getAssets()[i];
				IAsset asset = AssetManager.getInstance().getAsset(user, assetInformation);
				ManifestAccessor manifestAcc = asset.getManifestAccessor();
				Map customAttributesMap = manifestAcc.initializeCustomAttributes(false, uriStrings);
				CustomAttribute customAttribute = (CustomAttribute)customAttributesMap.get(uriString);
				if (customAttribute.isAttributeSet()  && !cinums.contains(customAttribute.getUnrestrictedAttributeValue())) {
					logger.debug("   Deleting Asset with name - " + asset.getName());
					AssetManager.getInstance().deleteAsset(user, asset);
					deleted = true;
				}
			}
			if (!deleted)
				logger.debug("       Found no stale assets.");
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Writes the configuration id and an expiry time, now plus time milliseconds, into the
	 * "synchronize in progress" stale-data record. For example, a current time of 1,000,000 and
	 * time 300,000 store 1,300,000. A collision is logged and the run continues.
	 */
	private void pingStaleCache(long time) {
		StaleCacheManager manager = StaleCacheManager.getManager();
		StaleData currentStaleData = manager.getCurrentStaleData("com.ibm.ccmdb.synchronize.is.in.progress");
		
		Date date = new Date();
		long millis = date.getTime();
				
		millis = millis + time;
		
		currentStaleData.setShortData(String.valueOf(config.getId()));
		currentStaleData.setLongData(String.valueOf(millis));
		
		try {
			manager.markStale(currentStaleData);
		} catch (CollisionDetectedException e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Joins the CIGUID, or the CINUM when no GUID is known, with the team space id, then
	 * Base64-encodes the UTF-8 bytes. For example, CINUM "CI7" without a GUID in team space 12
	 * gives "CI7-12" before encoding. If the encoder cannot be created, the unencoded text is
	 * returned.
	 */
	private String getGUID(String cinum) {
		String ciguid = (String)ciguidMap.get(cinum);
		if (ciguid == null || ciguid.length() == 0)
			ciguid = cinum;
			
		String id = ciguid + "-" + getTeamSpace().getId();
		try {
				JdkNeutralBase64Encoder encoder = JdkNeutralBase64Encoder.newEncoder();
				id = encoder.encode(id.getBytes("UTF-8"));	
		} catch (SecurityException e) {
			logger.error(e.getMessage(), e);
		} catch (ClassNotFoundException e) {
			logger.error(e.getMessage(), e);
		} catch (InstantiationException e) {
			logger.error(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			logger.error(e.getMessage(), e);
		} catch (NoSuchMethodException e) {
			logger.error(e.getMessage(), e);
		} catch (IllegalArgumentException e) {
			logger.error(e.getMessage(), e);
		} catch (UnsupportedEncodingException e) {
			logger.error(e.getMessage(), e);
		} catch (InvocationTargetException e) {
			logger.error(e.getMessage(), e);
		}
		return id;
	}
	
	/**
	 * Loads by external id and version and wraps the first asset of the returned data root.
	 */
	private IAsset getAsset(String id, String version) throws AssetNotFoundException {
		RAMDataRoot root = getRepositoryAccess().getAssetForExternalId(id, version);
		Asset_sdo assetSDO = root.getAssets().get(0);
		return new RAMAsset(assetSDO);
	}
	
	
}
