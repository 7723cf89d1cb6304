/*
 * Mirrors objects from a WSRR registry, reached through WSRRServiceProxy, into RAM repository
 * assets, and keeps their classifications, asset types, attributes, relationships and back links
 * in step. Each public entry point calls initialize first. It then mirrors ontology systems into
 * node descriptors under the "Service Registry" classification schema, makes sure the asset types
 * exist, and fetches registry objects in slices of 20, creating a new asset or updating an
 * existing one for each. Relationships are deferred: a map of relationship name to target URIs is
 * kept per asset in assetToRelatedBsrUrisMap and resolved in processRelationships once every asset
 * exists. Instance fields hold per-run state (seen URIs, ignore lists, a base-object cache, the
 * ontology-to-descriptor path map), so calls on one instance share that state until doCleanup
 * resets most of it.
 */
package com.ibm.ram.repository.wsrr;

import com.ibm.fsearch.InvalidQueryException;
import com.ibm.fsearch.search.FacetSelection;
import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.common.emf.AttributeConstraint;
import com.ibm.ram.common.emf.AttributeGrouping;
import com.ibm.ram.common.emf.ClassificationSchemaCommunityAccess;
import com.ibm.ram.common.emf.ClassificationSchemaShare;
import com.ibm.ram.common.emf.ConstraintGrouping;
import com.ibm.ram.common.emf.ConstraintMatch;
import com.ibm.ram.common.emf.EMFFactory;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.emf.RelationshipConstraint;
import com.ibm.ram.common.emf.RelationshipGrouping;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestAccessor.CustomAttribute;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.ManifestBuilder.ClassificationUpdate;
import com.ibm.ram.common.util.ManifestBuilder.CustomAttributeUpdate;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.Descriptor;
import com.ibm.ram.defaultprofile.DescriptorGroup;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.RelatedAsset;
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
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.AssetRelationshipManager;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.AssetTypeManager.CommunityRelationshipNotFoundException;
import com.ibm.ram.repository.core.ClassificationSchemaManager;
import com.ibm.ram.repository.core.ClassificationSchemaManager.ClassificationSchemaAlreadyExists;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.CoreUtilities;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetQueryResult;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetTypeNotFoundException;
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
import com.ibm.ram.repository.wsrr.condition.WSRRClassification;
import com.ibm.ram.repository.wsrr.condition.WSRRCondition;
import com.ibm.ram.wsrr.WSRRAdminTeamConfig;
import com.ibm.ram.wsrr.WSRRArtifactReferenceUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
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

public class RAMWriter 
{
	//logging initilized
	private static final Logger logger = Logger.getLogger(RAMWriter.class);
	
	/**
	 * Names of the eight RAM asset types that createAssetTypes makes sure exist. Each name is also
	 * the key that getAllOriginalObjects uses to choose a WSRR query, and the type given to assets
	 * created from that batch.
	 */
	public static final String WSDL_TYPE = "WSDL"; //$NON-NLS-1$
	public static final String XML_TYPE = "XML"; //$NON-NLS-1$
	public static final String XSD_TYPE = "XSD"; //$NON-NLS-1$
	public static final String POLICY_TYPE = "Policy"; //$NON-NLS-1$
	public static final String SCA_MODULE_TYPE = "SCA Module"; //$NON-NLS-1$
	public static final String PUBLISH_ASSET_TYPE = "Published Asset"; //$NON-NLS-1$
	public static final String BINARY_DOCUMENT_TYPE = "Binary Document"; //$NON-NLS-1$
	public static final String WSRR_CONCEPT_TYPE = "WSRR Concept"; //$NON-NLS-1$
	
	
	//Teamspace basic configuration 
	public static final String SERVICE_REPOSITORY_TEAM_SPACE_DEFAULT_ROLE_NAME = "Default Role"; 
	/**
	 * Description of the team-space default role; together with the role name and the entitlements
	 * below it describes a read-and-search role.
	 */
	public static final String SERVICE_REPOSITORY_TEAM_SPACE_DEFAULT_ROLE_Description = "Default Access for Service Repository Assets"; 
	/**
	 * Entitlements of the default role: reading asset detail and searching assets, with no right
	 * to create or change.
	 */
	public static final Entitlement [] SERVICE_REPOSITORY_TEAM_SPACE_DEFAULT_ROLE_ENTITLMENTS = {Entitlement.READ_ASSET_DETAIL_LITERAL,Entitlement.SEARCH_ASSET_LITERAL}; 
	
	//custom properties to be set in RAM asset type
	public static final String ASSET_TYPE_BsrURI_ATTR_NAME = "BsrURI"; //$NON-NLS-1$ 
	/**
	 * Name and description of the custom attribute holding the WSRR object's bsrURI.
	 * processStaleAssets and searchAsAttribute match assets to registry objects through this
	 * attribute.
	 */
	public static final String ASSET_TYPE_BsrURI_ATTR_DESC = "BsrURI custom attribute"; //$NON-NLS-1$
	/**
	 * "Publish by" targets are "id,version" strings naming existing RAM assets, not bsrURIs.
	 * getOrCreateRelationshipType pairs this relationship with the reverse name "Publish as".
	 */
	public static final String PUBLISH_BY_TYPE_NAME = "Publish by"; //$NON-NLS-1$
	public static final String PUBLISH_AS_TYPE_NAME = "Publish as"; //$NON-NLS-1$
	/**
	 * Relationship names that isPublishedRelationship treats as published when they appear on a
	 * generic object. Their reverse relationship is named "Asset".
	 */
	public static final String ARTIFACTS_RELATIONSHIP_TYPE_NAME = "Artifacts"; //$NON-NLS-1$ 
	public static final String ARTIFACT_RELATIONSHIP_TYPE_NAME = "Artifact"; //$NON-NLS-1$
	public static final String ASSET_RELATIONSHIP_TYPE_NAME = "Asset"; //$NON-NLS-1$
	/**
	 * The Link attribute holds an HTML anchor to the object's WSRR detail page, built by
	 * getLinkToWSRR.
	 */
	public static final String ASSET_TYPE_Link_ATTR_NAME = "Link"; 
	public static final String ASSET_TYPE_Link_ATTR_DESC = "Link";
	
	/**
	 * The Governance State attribute holds the name of the node descriptor that matches the
	 * object's governance state URI, as found by getGovernanceState.
	 */
	public static final String ASSET_TYPE_GOVERNANCE_STATE_ATTR_NAME = "Governance State";
	public static final String ASSET_TYPE_GOVERNANCE_STATE_ATTR_DESC = "Governance State";
	
	/**
	 * The Namespace attribute is filled only when the WSRR object has a non-blank namespace.
	 */
	public static final String ASSET_TYPE_Namespace_ATTR_NAME = "Namespace"; 
	public static final String ASSET_TYPE_Namespace_ATTR_DESC = "Namespace"; 
	
	/**
	 * The lastModified attribute holds the WSRR timestamp converted by RAMWSRRUtil.convertToDate.
	 * updateTimeStamp compares it with the registry value to whole seconds.
	 */
	public static final String ASSET_TYPE_lastModified_ATTR_NAME = "lastModified"; 
	public static final String ASSET_TYPE_lastModified_ATTR_DESC = "Last Modified"; 
	
	/**
	 * Name of the WSRR user-defined property that receives the RAM asset URL.
	 * updateUserDefinedAttributes skips it, compared without regard to case, so the URL is never
	 * copied back into a RAM attribute.
	 */
	public static final String ASSET_MANAGER_LINK = "AssetManagerLink"; //$NON-NLS-1$
	
	/**
	 * Set by initialize and nulled by doCleanup. Every registry read and write in a run goes
	 * through it.
	 */
	private WSRRServiceProxy service = null;
	/**
	 * Ontology systems read in processOntologySystem. They are kept for the run and replaced on
	 * the next one.
	 */
	private OntologySystem[] ontologySystems = null;
	/**
	 * Acting user for schema, asset-type and asset updates. It is looked up from the user id in
	 * initialize.
	 */
	private IUser user = null;
	/**
	 * Maps an asset's database id (Integer) to a Map from relationship name to String[] of target
	 * bsrURIs, or of "id,version" values for Publish by. Create and update fill it;
	 * processRelationships drains it.
	 */
	private Map assetToRelatedBsrUrisMap = new HashMap();
	/**
	 * Maps a WSRR ontology URI to a '$'-joined path of segments, each a descriptor's trimmed name
	 * followed by its description value. Example: system "Org" with URI u1 and root class "Dept"
	 * with URI u2 give u1 -> "Orgu1" and u2 -> "Orgu1$Deptu2". findDescriptor walks these paths.
	 */
	private Map ontologyUriToNodeDescriptorUriMap = new HashMap();
	/**
	 * Every bsrURI met this run, whether or not it became an asset. It stops a repeated object
	 * being handled twice across slices and types, and processStaleAssets deletes assets whose
	 * BsrURI is not in it.
	 */
	private Set wsrrOriginalObjectsURI = new HashSet();
	/**
	 * Created lazily by getRepositoryAccess and reset to null by doCleanup.
	 */
	private IRepositoryAccess reposAccess = null;
	/**
	 * Configuration of the WSRR connection being synchronized. It supplies the team space,
	 * conditions, default owner, server name and URL.
	 */
	private WSRRAdminTeamConfig config = null;
	/**
	 * Facet name that processStaleAssets uses to restrict its search to assets under this
	 * configuration's server node.
	 */
	private static final String SERVER_CLASSIFICATION = "server";
	
	/**
	 * Name of the classification schema that holds every mirrored category. SERVER_NODE is its
	 * top-level descriptor, under which each configuration gets a child named after the
	 * configuration.
	 */
	public static final String WSRR_ROOT_CLASSIFICATION = "Service Registry"; 
	public static final String SERVER_NODE = "Server";
	
	/**
	 * Fallback name for ontology systems and classes whose name is null or blank after trimming.
	 */
	private static final String NO_NAME = "noname";
	
	/**
	 * bsrURI -> AssetInfo of each asset created by this instance. getAssetInformation reads it
	 * before falling back to a search.
	 */
	private Map bsrURIToAssetIdVersionMap = new HashMap();
	
	/**
	 * bsrURIs of documents claimed as artifacts of an already processed generic object or SCA
	 * module. synchOrCreateAssets skips them so they do not also become separate assets.
	 */
	private List ignoreWSRRUris = new ArrayList();
	
	/**
	 * Generic-object bsrURIs selected by a query or by an explicit createPublishedAsset call.
	 * ignoreGenericObject keeps a generic object only if it is listed here or has a published
	 * relationship.
	 */
	private List conceptBsrUris = new ArrayList();

	/**
	 * Created lazily by getClassificationManager over the repository access.
	 */
	private ClassificationSchemaManager classificationManager;
	
	/**
	 * Artifact bsrURI -> List of AssetInfo for every asset that holds that artifact.
	 * createRelatedAssets uses it so a relationship aimed at an artifact document also reaches the
	 * assets containing it.
	 */
	private HashMap artifactToAssetMapping = new HashMap();
	
	/**
	 * Base objects fetched by getBaseObjects with caching on, searched linearly by bsrURI.
	 * doCleanup empties it.
	 */
	private List cachedBaseObjectList = new ArrayList();
	
	/**
	 * Set when a WSRR fetch or a slice throws. processOriginalObjects then skips stale-asset
	 * deletion, so assets are not deleted only because their objects could not be read.
	 */
	private boolean fetchFailed = false;
	
	/**
	 * Id and version of a RAM asset. addToArtifactAssetMapping compares both fields to avoid
	 * duplicate entries.
	 */
	class AssetInfo
	{
		public AssetInfo(String id, String version)
		{
			this.id = id;
			this.version = version;
		}
		String id;
		String version;
	}
	
	/**
	 * Fetched from the factory on first use. After doCleanup nulls it, the next run gets the
	 * instance again.
	 */
	private IRepositoryAccess getRepositoryAccess()
	{
		if (this.reposAccess == null)
			this.reposAccess = IRepositoryAccess.FACTORY.getInstance();
		return reposAccess;
	}
	
	/**
	 * Full synchronization. The ontology is mirrored even when the configuration is not a synch
	 * type, but assets are mirrored only when isSynchType is true.
	 */
	public void processOriginalObjects(String userId, WSRRAdminTeamConfig config, WSRRServiceProxy service) 
	throws EntryAlreadyExistsException, CollisionDetectedException, AssetTypeNotFoundException, CommunityRelationshipNotFoundException
	{
		logger.debug("Processing all WSRR documents...");
		// initialize must run first, because it sets the user, config and service that every later
		// step reads.
		initialize(userId, config, service);
		processOntologySystem();
		
		// Configurations that are not synch types stop after classifications.
		if (!config.isSynchType())
			return;
		
		ClassificationSchema_sdo rootClasssificationSchemaSdo = getOrCreateRootClassificationSchema();
		ResourceGroup rGroup = getTeamSpace();
		// Without a team space neither schemas nor asset types can be linked to a community, so
		// the run stops here.
		if (rGroup == null)
		{
			logger.debug("Teamspace cannot be null. It should have been created already");
			return; //shouldnt be here
		}

		// Makes sure the "Server" node exists. The result is not used, because the root schema
		// must be read again after it is saved.
		getOrCreateServerNodeDescriptor(rootClasssificationSchemaSdo); //created or retrieved 
		
		//classification schema's must be refreshed after node descriptors are created
		rootClasssificationSchemaSdo = getOrCreateRootClassificationSchema();
		// Creates or finds the child of "Server" named after this configuration.
		getOrCreateWSRRServerNodeDescriptor(rootClasssificationSchemaSdo);
		
		//classification schema's must be refreshed after node descriptors are created
		rootClasssificationSchemaSdo = getOrCreateRootClassificationSchema();
		// Asset types must exist before any asset is created, since createAsset takes its type
		// from getAssetType.
		createAssetTypes(); //Created if necessary
		
		// The order of these passes matters. wsrrOriginalObjectsURI makes an object returned by
		// several queries count only under the first type that lists it. Generic objects also run
		// before documents, so their artifact documents are already in ignoreWSRRUris when the
		// document passes come.
		processOriginalObjects(getPublishAssetBsrUris(), rootClasssificationSchemaSdo, rGroup, PUBLISH_ASSET_TYPE);
		processOriginalObjects(getConditionalGenericObjectBsrUris(), rootClasssificationSchemaSdo, rGroup, WSRR_CONCEPT_TYPE);
		processOriginalObjects(getGenericObjectBsrUrisWithArtifactRelationship(), rootClasssificationSchemaSdo, rGroup, WSRR_CONCEPT_TYPE);
		processOriginalObjects(getAllOriginalObjects(SCA_MODULE_TYPE), rootClasssificationSchemaSdo, rGroup, SCA_MODULE_TYPE);
		processOriginalObjects(getAllOriginalObjects(WSDL_TYPE), rootClasssificationSchemaSdo, rGroup, WSDL_TYPE);
		processOriginalObjects(getAllOriginalObjects(XML_TYPE), rootClasssificationSchemaSdo, rGroup, XML_TYPE);
		processOriginalObjects(getAllOriginalObjects(XSD_TYPE), rootClasssificationSchemaSdo, rGroup, XSD_TYPE);
		processOriginalObjects(getAllOriginalObjects(POLICY_TYPE), rootClasssificationSchemaSdo, rGroup, POLICY_TYPE);
		processOriginalObjects(getAllOriginalObjects(BINARY_DOCUMENT_TYPE), rootClasssificationSchemaSdo, rGroup, BINARY_DOCUMENT_TYPE);
		// Relationships are added only after every pass, so targets created later in the run can
		// still be resolved.
		processRelationships();
		
		// Stale assets are deleted only when every fetch succeeded, since a failed fetch leaves
		// existing objects out of wsrrOriginalObjectsURI.
		if (!fetchFailed)
			processStaleAssets(); //Delete stale assets
		
		doCleanup(); //Clean up variables
		logger.debug("Finished processing all WSRR objects.");

	}

	/**
	 * Mirrors a single published-asset object given by bsrURI. Unlike the full run it checks the
	 * team space before isSynchType and never deletes stale assets.
	 */
	public void createPublishedAsset(String userId, WSRRAdminTeamConfig config,
			WSRRServiceProxy service, String bsrUri) throws EntryAlreadyExistsException,
			CollisionDetectedException, AssetTypeNotFoundException, CommunityRelationshipNotFoundException {
		logger.debug("Processing published asset with bsrUri =" + bsrUri);
		initialize(userId, config, service);
		processOntologySystem();
		ResourceGroup rGroup = getTeamSpace();
		if (rGroup == null)
		{
			logger.debug("Teamspace cannot be null. It should have been created already");
			return; //shouldnt be here
		}
		
		if (!config.isSynchType())
			return;
		
		ClassificationSchema_sdo rootClasssificationSchemaSdo = getOrCreateRootClassificationSchema();
		getOrCreateServerNodeDescriptor(rootClasssificationSchemaSdo);
		
		// The root schema is read again, because adding the Server node may have saved a new copy.
		rootClasssificationSchemaSdo = getOrCreateRootClassificationSchema();
		getOrCreateWSRRServerNodeDescriptor(rootClasssificationSchemaSdo);
		
		//classification schema's must be refreshed after node descriptors are created
		rootClasssificationSchemaSdo = getOrCreateRootClassificationSchema();
		createAssetTypes(); //Created if necessary
		
		List list = new ArrayList();
		list.add(bsrUri);
		// Listing the bsrURI in conceptBsrUris keeps ignoreGenericObject from discarding the
		// object.
		conceptBsrUris.add(bsrUri);
		processOriginalObjects(list, rootClasssificationSchemaSdo, rGroup, PUBLISH_ASSET_TYPE);
		
		// Resolves relationships gathered for this one asset, including any of its targets that
		// already exist in RAM.
		processRelationships();
		doCleanup(); //Clean up variables
		
	}
	
	/**
	 * Creates or upgrades the eight asset types in a fixed order. An exception from one stops the
	 * types after it.
	 */
	private void createAssetTypes() throws EntryAlreadyExistsException, CollisionDetectedException, 
	AssetTypeNotFoundException, CommunityRelationshipNotFoundException
	{
		createAssetTypeIfNecessary(PUBLISH_ASSET_TYPE);
		createAssetTypeIfNecessary(WSRR_CONCEPT_TYPE);
		createAssetTypeIfNecessary(SCA_MODULE_TYPE);
		createAssetTypeIfNecessary(WSDL_TYPE);
		createAssetTypeIfNecessary(XML_TYPE);
		createAssetTypeIfNecessary(XSD_TYPE);
		createAssetTypeIfNecessary(POLICY_TYPE);
		createAssetTypeIfNecessary(BINARY_DOCUMENT_TYPE);
	}

	/**
	 * Returns the bsrURIs of every WSRR object of the given type, or an empty list for an
	 * unrecognized type or a failed call. A failure sets fetchFailed so stale deletion is skipped.
	 */
	private List getAllOriginalObjects(String type) 
	{
		// Pushes the in-progress marker 30 minutes (1,800,000 ms) ahead before a possibly long
		// fetch.
		pingStaleCache(30 * 60 * 1000 );
		
		try 
		{
			if (type.equals(WSDL_TYPE))
				return this.service.getAllWSDLDocumentBsrURIs();
			if (type.equals(XML_TYPE))
				return this.service.getAllXMLDocumentBsrURIs();
			if (type.equals(XSD_TYPE))
				return this.service.getAllXSDDocumentBsrURIs();
			if (type.equals(POLICY_TYPE))
				return this.service.getAllPolicyDocumentBsrURIs();
			if (type.equals(SCA_MODULE_TYPE))
				return this.service.getAllSCAModuleBsrURIs();
			if (type.equals(WSRR_CONCEPT_TYPE))
				return this.service.getAllGenericObjectBsrURIs();
			if (type.equals(BINARY_DOCUMENT_TYPE))
				return this.service.getAllGenericDocumentBsrURIs();
		} 
		catch (Exception ex) 
		{
			fetchFailed = true;
			logger.error(ex.getMessage(), ex);
		}
		
		// Collections.EMPTY_LIST cannot be modified, which is fine because callers only read the
		// result.
		return Collections.EMPTY_LIST;
 
	}
	
	private List getConditionalGenericObjectBsrUris()
	{
		List conditions = this.config.getConditions();
		
		List list = new ArrayList();
		
		for (int x=0; x<conditions.size(); x++)
		{
			String query = null; 
			String classificationQuery = null;
			WSRRCondition condition = (WSRRCondition)conditions.get(x);
			// A business-model-template condition matches objects classified exactly by its id. A
			// template condition matches objects whose template has that bsrURI.
			if (condition.isBusinessModelTemplateType())
			{
				query = "exactlyClassifiedByAnyOf(.,"+"'"+condition.getId()+"'"+")"; 
			}
			else if (condition.isTemplateType())
			{
				query = "template(.)"+"[@bsrURI="+"'"+condition.getId()+"'"+"]"; 
			}
			// The classification ids are joined as a quoted, comma-separated list for a single
			// exactlyClassifiedByAnyOf test.
			if (condition.getClassifications() != null && condition.getClassifications().size() > 0)
			{
				for (int y = 0; y<condition.getClassifications().size(); y++)
				{
					WSRRClassification classification = (WSRRClassification)condition.getClassifications().get(y);
					if (classificationQuery == null)
						classificationQuery = "'"+classification.getId()+"'"; //$NON-NLS-1$ //$NON-NLS-2$
					else
						classificationQuery = classificationQuery + ", '"+classification.getId()+"'"; //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			if (classificationQuery != null)
				classificationQuery = "  exactlyClassifiedByAnyOf(.,"+classificationQuery + ")"; //$NON-NLS-1$ //$NON-NLS-2$

			// Template and classification tests are combined with "and". A condition with neither
			// produces a null query and is skipped.
			if (query != null && classificationQuery != null)
			{
				query = query + " and " + classificationQuery; //$NON-NLS-1$
			}
			else if (classificationQuery != null)
			{
				query = classificationQuery;
			}
			
			
			if (query != null)
			{
				query = "[" + query + "]"; //$NON-NLS-1$ //$NON-NLS-2$
				
				// Matches are also recorded in conceptBsrUris, so ignoreGenericObject keeps them
				// later.
				List genericObjects = this.service.getAllGenericObjecttBsrURIs(query);
				if (genericObjects != null)
				{
					list.addAll(genericObjects);
					conceptBsrUris.addAll(genericObjects);
				}
			}
		}
	
		return list;
	}
	
	/**
	 * Finds generic objects that carry an artifact relationship under either capitalization, so
	 * they become assets even though no condition selected them.
	 */
	private List getGenericObjectBsrUrisWithArtifactRelationship()
	{
		//Find all generic objects which have an artifact/artifacts relationship
		String query = "[Artifact(.) or Artifacts(.) or artifacts(.) or artifacts(.)]"; //$NON-NLS-1$
		List list = this.service.getAllGenericObjecttBsrURIs(query);
		if (list != null)
		{
			//Keep track of these uris so these generic objects are not ignored
			conceptBsrUris.addAll(list);
		}
		// A null answer from the service becomes an empty list, so callers need no null check.
		return (list == null) ? Collections.EMPTY_LIST : list;
	}
	
	/**
	 * Finds generic objects built from the published-asset template. They are the objects mirrored
	 * under PUBLISH_ASSET_TYPE.
	 */
	private List getPublishAssetBsrUris()
	{
		//Find all published assets using the published asset template
		String query = "[template(.)[@name='RationalAssetManagerAsset']]"; //$NON-NLS-1$
		List list = this.service.getAllGenericObjecttBsrURIs(query);
		if (list != null)
		{
			//Keep track of these uris so these generic objects are not ignored
			conceptBsrUris.addAll(list);
		}
		return (list == null) ? Collections.EMPTY_LIST : list;
	}
	
	/**
	 * For each asset recorded in assetToRelatedBsrUrisMap, reloads the asset by database id and
	 * adds its related assets. An asset that cannot be loaded is logged and the others still run.
	 */
	private void processRelationships()
	{
		//Java objects are processed. Now we create relationships between them
		pingStaleCache(15 * 60 * 1000 );
		
		if (this.assetToRelatedBsrUrisMap.size() > 0)
		{
			Iterator assets = assetToRelatedBsrUrisMap.keySet().iterator();
			while (assets.hasNext())
			{
				Integer dbId = (Integer)assets.next();
				try 
				{

					// Reloading by database id gives the asset as saved earlier in this run, so
					// the manifest builder starts from current data.
					IAsset asset = new RAMAsset(getAssetById(dbId.intValue()));
					createRelatedAssets(asset, (Map)assetToRelatedBsrUrisMap.get(dbId));
				}
				catch (RepositoryException e) {
					logger.error(e.getMessage(), e);
				} 
				catch (AssetNotFoundException e) {
					logger.error(e.getMessage(), e);
				}
			}
		}
	}
	
	/**
	 * Returns the first asset in the data root for the database id. The lookup throws
	 * AssetNotFoundException when no asset has that id.
	 */
	private Asset_sdo getAssetById(int id) throws RepositoryException, AssetNotFoundException
	{
		RAMDataRoot assetRoot = getRepositoryAccess().getAssetForId(id);
		return assetRoot.getAssets().get(0);
		
	}

	/**
	 * Fetches the given bsrURIs in slices of 20 and synchronizes each slice. Example: 45 URIs give
	 * the slices [0,20), [20,40) and [40,45).
	 */
	private void processOriginalObjects(List bsrUris, ClassificationSchema_sdo rootClasssificationSchemaSdo, ResourceGroup rGroup, String key) 
	{
		if (bsrUris == null || bsrUris.size() == 0)
			return;
		
		NodeDescriptor wsrrServerNodeDescriptor = null;
		// Every object in every slice is classified under this configuration's server node, so it
		// is found or created once per call.
		wsrrServerNodeDescriptor = getOrCreateWSRRServerNodeDescriptor(rootClasssificationSchemaSdo); //created or retrieved

		boolean hasMoreElements = true;
		int startIndex = 0;
		int noOfObjects = 20;
		int size = bsrUris.size();
		while (hasMoreElements)
    	{
			if (startIndex < size)
			{
				// The end index is capped at the list size for the last, shorter slice. In the
				// 45-URI example, start 40 leaves 5 < 20, so the end becomes 45.
				int endIndex = size - startIndex >= noOfObjects ? startIndex + noOfObjects: size ;
				// subList is a view over the caller's list, which is only read here.
				List list = bsrUris.subList(startIndex, endIndex);
				startIndex = endIndex;
				BaseObject[] objects = null;

				try 
				{
					// These primary objects are fetched with caching off, so cachedBaseObjectList
					// holds only related objects fetched later.
					objects = getBaseObjects(list, false); //query using the bsrUris
					// Each slice extends the in-progress marker by 10 minutes, so a long run keeps
					// it from expiring.
					pingStaleCache(10 * 60 * 1000);
					synchOrCreateAssets(wsrrServerNodeDescriptor, rootClasssificationSchemaSdo, objects, key, rGroup);
				}
				catch (RuntimeException ex)
				{
					fetchFailed = true;
					logger.error(ex.getMessage(), ex);
				}
			}
			else
				hasMoreElements = false;
    	}	
		
	}
	
	/**
	 * Sets the acting user, configuration and service for a run and clears the per-run seen set,
	 * relationship queue and ignore list. conceptBsrUris, the cache and the ontology map are
	 * emptied by doCleanup, not here.
	 */
	public void initialize(String userId, WSRRAdminTeamConfig config,  WSRRServiceProxy service)
	{
		this.user = SecurityManager.getManager().getUser(userId);
		this.config = config;
		this.service = service;
		this.wsrrOriginalObjectsURI.clear();
		this.assetToRelatedBsrUrisMap.clear();
		ignoreWSRRUris.clear();
		fetchFailed = false;
		
		logger.debug("Cleaning the security cache.");
		// Clears the security cache for the acting user, so entitlement checks made during the run
		// are not answered from cached grants.
		SecurityManager.getManager().clearSecurityCache(user);		
	}
	
	/**
	 * Mirrors every WSRR ontology system as a top-level node descriptor of the root schema, with
	 * its classes beneath it. A null or empty result leaves the existing descriptors as they are.
	 */
	private void processOntologySystem() 
	{
		logger.debug("Processing classifications ..."); //$NON-NLS-1$
		pingStaleCache(15 * 60 * 1000);
		
		//Synchronize ontology
		this.ontologySystems = this.service.getOntologySystems(""); //get all ontology systems
		if (this.ontologySystems == null || this.ontologySystems.length <= 0)
		{
			logger.debug("No Ontology Systems found.");
			return;
		}
		
		logger.debug("No of Ontology Systems ..."+ontologySystems.length);
		for (int i=0; i<ontologySystems.length; i++)
		{
			ClassificationSchemaManager manager = getClassificationManager();
			// The root schema is read again for each system, because the previous system may have
			// saved an updated copy.
			ClassificationSchema_sdo rootClasssificationSchemaSdo = getOrCreateRootClassificationSchema();
			createNodeDescriptorForOntologySystemIfNecessary(ontologySystems[i], rootClasssificationSchemaSdo, manager);
		}		
	}

	private ClassificationSchemaManager getClassificationManager() 
	{
		if (classificationManager == null)
			classificationManager = ClassificationSchemaManager.getInstance(getRepositoryAccess());
		return classificationManager;
	}

	/**
	 * Finds or creates the descriptor for one ontology system, fills its classes, and saves the
	 * schema only if anything was added. Any exception is logged, and this system is left
	 * unsynchronized while the others continue.
	 */
	private void createNodeDescriptorForOntologySystemIfNecessary(OntologySystem ontologySystem,
	ClassificationSchema_sdo rootClasssificationSchemaSdo, ClassificationSchemaManager manager)
	{
		boolean create = true;
		boolean dataChanged = false;
		logger.debug("Synchronizing classification for ontology system:"+ontologySystem.getName());
		
		try 
		{
			// All changes go into the updatable copy of the schema, which updateSchema then writes
			// back.
			ClassificationSchema updatableRootClasssificationSchema = manager.getSchemaForUpdate(rootClasssificationSchemaSdo);
			List descriptors = updatableRootClasssificationSchema.getDescriptor();
			String name = ontologySystem.getName();
			if (name == null)
				name = NO_NAME;
			name = name.trim();
			if (name.length() == 0)
				name = NO_NAME;
			NodeDescriptor newNodeDescriptor = null;
			for (int i=0; i<descriptors.size(); i++)
			{
				NodeDescriptor nodeDescriptor = (NodeDescriptor)descriptors.get(i);
				// indexOf == 0 is a prefix test, so a descriptor renamed by getUniqueName, such as
				// "Org_1", still matches the system name "Org". The URI check below then
				// identifies the exact descriptor.
				if (nodeDescriptor.getName().trim().indexOf(name) == 0)
				{
					String description = null; 
					if (nodeDescriptor.getDescription() != null)
						description = nodeDescriptor.getDescription().getValue();
					// The description holds the ontology URI, which is what ties a descriptor to
					// its system. A descriptor with no description gets null here and cannot
					// match.
					if (ontologySystem.getUri().equals(description))
					{
						newNodeDescriptor = nodeDescriptor;
						create = false;
						break;
					}
				}
			}

			if (create)
			{
				logger.debug("Creating classification for ontology system:"+ontologySystem.getName());
				newNodeDescriptor =  DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
				// The name is made unique among the top-level descriptors, because two systems may
				// share a name but not a URI.
				name = getUniqueName(name, descriptors);

				newNodeDescriptor.setName(name);
				Description newdDescription = DefaultprofileFactory.eINSTANCE.createDescription();
				newdDescription.setValue(ontologySystem.getUri());
				newNodeDescriptor.setDescription(newdDescription);	
				updatableRootClasssificationSchema.getDescriptor().add(newNodeDescriptor);
			}
			// The path for a system is its descriptor's trimmed name followed by its URI, the
			// first segment of every path below it.
			ontologyUriToNodeDescriptorUriMap.put(ontologySystem.getUri(), newNodeDescriptor.getName().trim()+ontologySystem.getUri());
			
			boolean temp = populateNodeDesciptorForOntologySystem(ontologySystem, newNodeDescriptor);
			// The schema needs saving if the system descriptor is new or any class descriptor
			// beneath it was added.
			dataChanged = create || temp;

			if (dataChanged)
				rootClasssificationSchemaSdo = manager.updateSchema(user, rootClasssificationSchemaSdo, updatableRootClasssificationSchema);

		} 
		catch (Exception e) 
		{
			logger.error(e.getMessage(), e);
		} 

	}
	
	/**
	 * Appends _1, _2 and so on to the name until no descriptor in the list has that trimmed name.
	 * Example: with "A" and "A_1" present, the first pass moves to "A_1" and then "A_2", the
	 * second pass finds no match, and "A_2" is returned.
	 */
	private String getUniqueName(String name, List descriptors) 
	{
		boolean found = false;
		int index = 1;
		String uniqueName = name;
		while (true)
		{
			found = false;
			Iterator iter = descriptors.iterator();
			while (iter.hasNext())
			{
				NodeDescriptor descriptor = (NodeDescriptor)iter.next();
				
				if (descriptor.getName().trim().equals(uniqueName))
				{
					found = true;
					uniqueName = name+"_"+index; //$NON-NLS-1$
					index++;
				}
			}
			if (!found)
				break;
		}
		return uniqueName;
	}

	/**
	 * For each root class of the system, finds or creates a child descriptor by the prefix-and-URI
	 * rule, records its path, and recurses into subclasses. Returns true if a descriptor was added
	 * at any depth.
	 */
	private boolean populateNodeDesciptorForOntologySystem(OntologySystem ontologySystem, NodeDescriptor parentNodeDescriptor)
	{
		boolean dataChanged = false;
		// The parent's path is computed once and prefixed to each child's segment.
		String relativeUri = getRelativeUri(parentNodeDescriptor);
		logger.debug("Synchronizing ontology classes for ontology system:"+ontologySystem.getName());
		// The class array is read without a null check, so the service must return an array,
		// possibly empty.
		OntologyClass[] ontologyClasses = this.service.getRootClassesForSystem(ontologySystem.getUri(), "");
		
		for (int i=0; i<ontologyClasses.length; i++)
		{
			boolean create = true;
			NodeDescriptor newNodeDescriptor = null;
			OntologyClass ontologyClass = ontologyClasses[i];
			// This is the parent's live child list, so a child added for an earlier class counts
			// when getUniqueName names the next one.
			List descriptors = parentNodeDescriptor.getSpecific(); //get children
			
			String name = ontologyClass.getName();
			if (name == null)
				name = NO_NAME;
			name = name.trim(); 
			if (name.length() == 0)
				name = NO_NAME;

			logger.debug("Synchronizing ontology class:"+name);
			
			for (int x=0; x<descriptors.size(); x++)
			{
				NodeDescriptor nodeDescriptor = (NodeDescriptor)descriptors.get(x);
				if (nodeDescriptor.getName().trim().indexOf(name) == 0)
				{
					String description = null;
					if (nodeDescriptor.getDescription() != null)
						description = nodeDescriptor.getDescription().getValue();
					else
						description = "";//$NON-NLS-1$
					if (ontologyClass.getUri().equals(description))
					{
						newNodeDescriptor = nodeDescriptor;
						create = false;
						break;
					}
				}
			}
			if (create)
			{
				logger.debug("creating ontology class:"+name);
				newNodeDescriptor =  DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
				name = getUniqueName(name, descriptors);
				newNodeDescriptor.setName(name);
				Description newdDescription = DefaultprofileFactory.eINSTANCE.createDescription();
				newdDescription.setValue(ontologyClass.getUri());
				newNodeDescriptor.setDescription(newdDescription);
				parentNodeDescriptor.getSpecific().add(newNodeDescriptor);
				dataChanged = true;
			}
			
			// Path of the child: the parent's path, '$', then the descriptor name and class URI.
			// Example: "Orgu1" and class "Dept" with URI u2 give "Orgu1$Deptu2".
			String uri = relativeUri + "$" + newNodeDescriptor.getName()+ontologyClass.getUri();
			this.ontologyUriToNodeDescriptorUriMap.put(ontologyClass.getUri(), uri);
			if (ontologyClass.isSubclassed())
			{
				boolean temp = populateNodeDescriptorForOntologyClass(ontologyClass, newNodeDescriptor);
				// Once true, dataChanged stays true, whatever the recursion returns.
				dataChanged = temp ? temp : dataChanged;
			}
		}
		
		return dataChanged;
	}
	
	/**
	 * Builds the '$'-joined path from the top ancestor down to the given descriptor, each segment
	 * being the trimmed name plus the description value. Example: "Dept"(u2) under "Org"(u1) gives
	 * "Orgu1$Deptu2". Every descriptor on the chain needs a description.
	 */
	private String getRelativeUri(NodeDescriptor parentNodeDescriptor) 
	{
		String relativeUri = null;
		NodeDescriptor nodeDescriptor = parentNodeDescriptor;
		
		relativeUri = nodeDescriptor.getName().trim()+nodeDescriptor.getDescription().getValue();
		while (nodeDescriptor.getGeneral() != null)
		{
			nodeDescriptor = nodeDescriptor.getGeneral();
			if (nodeDescriptor != null)
				relativeUri = nodeDescriptor.getName().trim()+nodeDescriptor.getDescription().getValue()+"$"+relativeUri;
		}
		
		return relativeUri;
	}

	/**
	 * Same find-or-create and path recording as for root classes, applied to the immediate
	 * subclasses of one class. It recurses depth-first and returns true if anything was added
	 * below.
	 */
	private boolean populateNodeDescriptorForOntologyClass(OntologyClass ontologyClass, NodeDescriptor parentNodeDescriptor)
	{
		logger.debug("Synchronizing ontology sub classes for ontology class:"+ontologyClass.getName());
		boolean dataChanged = false;
		
		String relativeUri = getRelativeUri(parentNodeDescriptor);
		
		OntologyClass[] ontologyClasses = this.service.getImmediateSubclassesForClass(ontologyClass.getUri(), "");
		
		for (int i=0; i<ontologyClasses.length; i++)
		{
			boolean create = true;
			NodeDescriptor newNodeDescriptor = null;
			OntologyClass subOntologyClass = ontologyClasses[i];
			List descriptors = parentNodeDescriptor.getSpecific(); //get children
			
			String name = subOntologyClass.getName();
			if (name == null)
				name = NO_NAME;
			name = name.trim(); 
			if (name.length() == 0)
				name = NO_NAME;

			logger.debug("Synchronizing ontology sub class: "+name);
			
			for (int x=0; x<descriptors.size(); x++)
			{
				NodeDescriptor nodeDescriptor = (NodeDescriptor)descriptors.get(x);
				if (nodeDescriptor.getName().trim().indexOf(name) == 0)
				{
					String description = null;
					if (nodeDescriptor.getDescription() != null)
						description = nodeDescriptor.getDescription().getValue();
					else
						description = "";//$NON-NLS-1$
					if (subOntologyClass.getUri().equals(description))
					{
						newNodeDescriptor = nodeDescriptor;
						create = false;
						break;
					}
				}
			}
			if (create)
			{
				logger.debug("creating ontology sub class: "+name);
				newNodeDescriptor =  DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
				name = getUniqueName(name, descriptors);
				newNodeDescriptor.setName(name);
				Description newdDescription = DefaultprofileFactory.eINSTANCE.createDescription();
				newdDescription.setValue(subOntologyClass.getUri());
				newNodeDescriptor.setDescription(newdDescription);	
				parentNodeDescriptor.getSpecific().add(newNodeDescriptor);
				dataChanged = true;
			}
			
			String uri = relativeUri + "$" + newNodeDescriptor.getName()+subOntologyClass.getUri();
			this.ontologyUriToNodeDescriptorUriMap.put(subOntologyClass.getUri(), uri);
			
			if (subOntologyClass.isSubclassed())
			{
				boolean temp = populateNodeDescriptorForOntologyClass(subOntologyClass, newNodeDescriptor);
				dataChanged = temp ? temp : dataChanged;
			}
		}
		
		return dataChanged;
		
	}

	/**
	 * Returns the child of "Server" named after the configuration, creating both nodes as needed.
	 */
	private NodeDescriptor getOrCreateWSRRServerNodeDescriptor(ClassificationSchema_sdo rootClasssificationSchemaSdo)
	{
		NodeDescriptor serverNodeDescriptor = getOrCreateServerNodeDescriptor(rootClasssificationSchemaSdo);
		NodeDescriptor wsrrServerNodeDescriptor = null;
		wsrrServerNodeDescriptor = getOrCreateNodeDescriptorChild(serverNodeDescriptor, this.config.getName(), rootClasssificationSchemaSdo);
		return wsrrServerNodeDescriptor;
	}

	/**
	 * Returns the configuration's team space, or null after logging when it cannot be found.
	 */
	private ResourceGroup getTeamSpace()
	{
		try 
		{
			return this.config.getTeamspace();
		} 
		catch (ResourceGroupNotFoundException e) 
		{
			logger.error("Team space cannot be null. It should have been created already");
			return null;
		}
	}

	/**
	 * Reads the schema read-only first. Only when "Server" is missing does it take an updatable
	 * copy, add the node, save, and find the node again in the saved schema by its URI fragment.
	 * Returns null on any error.
	 */
	private NodeDescriptor getOrCreateServerNodeDescriptor(ClassificationSchema_sdo rootClasssificationSchemaSdo) 
	{
		ClassificationSchemaManager manager = getClassificationManager();
		try 
		{
			ClassificationSchema rootClassificationSchema =  manager.getSchema(rootClasssificationSchemaSdo);
			List descriptor = rootClassificationSchema.getDescriptor();
			for (int i=0; i<descriptor.size(); i++)
			{
				NodeDescriptor nodeDescriptor = (NodeDescriptor)descriptor.get(i);
				if (nodeDescriptor.getName().equals(SERVER_NODE))
					return nodeDescriptor;
			}
			NodeDescriptor docNode = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
			docNode.setName(SERVER_NODE);

			rootClassificationSchema = manager.getSchemaForUpdate(rootClasssificationSchemaSdo);
			rootClassificationSchema.getDescriptor().add(docNode);
			
			rootClasssificationSchemaSdo = manager.updateSchema(user, rootClasssificationSchemaSdo, rootClassificationSchema);
			
			// The fragment gives the node's position in the schema document, so the same node can
			// be found in the schema read back after the save.
			String docFragment = rootClassificationSchema.eResource().getURIFragment(docNode);

			rootClassificationSchema = manager.getSchema(rootClasssificationSchemaSdo);
			return (NodeDescriptor) rootClassificationSchema.eResource().getEObject(docFragment);
		}
		catch (Exception e) 
		{
			logger.error(e.getMessage(), e);
			
		}
		
		return null;
	}

	/**
	 * Finds the "Service Registry" schema by name and makes sure it is linked to the team space,
	 * saving if a link was added. Otherwise it creates the schema as restricted and linked.
	 * Returns null if creation fails.
	 */
	private ClassificationSchema_sdo getOrCreateRootClassificationSchema() 
	{
		ClassificationSchemaManager manager = getClassificationManager();
		
		List schemas = manager.getAllClassificationSchemas();
		for (int i=0; i<schemas.size(); i++)
		{
			ClassificationSchema_sdo classificationSchema_sdo = (ClassificationSchema_sdo)schemas.get(i);
			if (classificationSchema_sdo.getName().equals(RAMWriter.WSRR_ROOT_CLASSIFICATION))
			{
				boolean update = updateCommunityRelationship(classificationSchema_sdo, getTeamSpace());
				if (update)
				{
					try 
					{
						// The schema is saved only when a team-space community was just added to
						// it.
						classificationSchema_sdo = manager.updateSchema(this.user, classificationSchema_sdo, null);
					} 
					catch (FileNotFoundException e) 
					{
						logger.error(e.getMessage(), e);
					} 
					catch (IOException e) 
					{
						logger.error(e.getMessage(), e);
					} 
					catch (ClassificationSchemaAlreadyExists e) 
					{
						logger.error(e.getMessage(), e);
					} 
					catch (CollisionDetectedException e) 
					{
						logger.error(e.getMessage(), e);
					}
				}
				return classificationSchema_sdo;
			}
		}
		
		try
		{
			ClassificationSchema_sdo temp = manager.createSchemaSDO();
			temp.setName(RAMWriter.WSRR_ROOT_CLASSIFICATION);
			// RESTRICTED sharing makes isRestricted true, so the team-space community link is
			// added before creation.
			temp.setSharing(ClassificationSchemaShare.RESTRICTED_LITERAL);
			ClassificationSchema schema = manager.getSchemaForUpdate(temp);
			schema.setName(RAMWriter.WSRR_ROOT_CLASSIFICATION);

			if (schema.getDescription() == null)
				schema.setDescription(DefaultprofileFactory.eINSTANCE.createDescription());
			schema.getDescription().setValue("Service Registry Category");
			
			if (logger.isDebugEnabled())
				logger.debug("Creating Schema with name - "+RAMWriter.WSRR_ROOT_CLASSIFICATION);
			
			updateCommunityRelationship(temp, getTeamSpace());
			
			// The schema is created with the community link already in its SDO.
			return manager.createSchema(this.user, temp, schema, null);
		}
		catch (ClassificationSchemaAlreadyExists e)
		{
			logger.error(e.getMessage(), e);
		}
		catch (CollisionDetectedException e) 
		{
			logger.error(e.getMessage(), e);
		} 
		catch (FileNotFoundException e) {
			logger.error(e.getMessage(), e);
		}
		
		return null;
	}

	/**
	 * A new type is restricted and gets the five optional attributes; Published Asset also gets an
	 * exactly-one Publish by relationship. An existing type only gets whatever attribute
	 * constraints or team-space link it lacks, and is saved only if something was added.
	 */
	private void createAssetTypeIfNecessary(String assetTypeName) 
	throws EntryAlreadyExistsException, CollisionDetectedException
	{
		AssetTypeManager manager = AssetTypeManager.getInstance();
		List assetTypes = manager.getAssetTypes();
		boolean create = true;
		AssetType assetType = null;
		
		for (int i=0; i<assetTypes.size(); i++)
		{
			if (((AssetType)assetTypes.get(i)).getName().equals(assetTypeName))
			{
				assetType = (AssetType)assetTypes.get(i);
				create = false;
				break;
			}
		}

		if (create)
		{
			assetType= SDOFactory.eINSTANCE.createAssetType();
			assetType.setName(assetTypeName);
			assetType.setDescription(assetTypeName);
			// Restricted types are visible only to linked communities, which
			// updateCommunityRelationship then adds.
			assetType.setRestricted(true);

			addAttributeConstraint(assetType, ASSET_TYPE_BsrURI_ATTR_NAME, ASSET_TYPE_BsrURI_ATTR_DESC, false); //$NON-NLS-1$ //$NON-NLS-2$
			addAttributeConstraint(assetType, ASSET_TYPE_Link_ATTR_NAME, ASSET_TYPE_Link_ATTR_DESC, false); //$NON-NLS-1$ //$NON-NLS-2$
			addAttributeConstraint(assetType, ASSET_TYPE_Namespace_ATTR_NAME, ASSET_TYPE_Namespace_ATTR_DESC, false); //$NON-NLS-1$ //$NON-NLS-2$
			addAttributeConstraint(assetType, ASSET_TYPE_lastModified_ATTR_NAME, ASSET_TYPE_lastModified_ATTR_DESC, false); //$NON-NLS-1$ //$NON-NLS-2$
			addAttributeConstraint(assetType, ASSET_TYPE_GOVERNANCE_STATE_ATTR_NAME, ASSET_TYPE_GOVERNANCE_STATE_ATTR_DESC, false); //$NON-NLS-1$ //$NON-NLS-2$
			
			if (assetTypeName.equals(PUBLISH_ASSET_TYPE))
				addRelationshipConstraint(assetType);
			
			logger.debug("   "+"Adding Asset Type - "+assetTypeName);
		
			updateCommunityRelationship(assetType, getTeamSpace());
			
			manager.addAssetType(assetType, this.user);
		}
		else
		{
			boolean update = false;
			
			//could have added new attributes
			if (!containsAttributeContstraint(assetType, ASSET_TYPE_BsrURI_ATTR_NAME)) //$NON-NLS-1$
			{
				addAttributeConstraint(assetType, ASSET_TYPE_BsrURI_ATTR_NAME, ASSET_TYPE_BsrURI_ATTR_DESC, false); //$NON-NLS-1$ //$NON-NLS-2$
				update = true;
			}
			if (!containsAttributeContstraint(assetType, ASSET_TYPE_Link_ATTR_NAME)) //$NON-NLS-1$
			{
				addAttributeConstraint(assetType, ASSET_TYPE_Link_ATTR_NAME, ASSET_TYPE_Link_ATTR_DESC, false); //$NON-NLS-1$ //$NON-NLS-2$
				update = true;
			}
			if (!containsAttributeContstraint(assetType, ASSET_TYPE_Namespace_ATTR_NAME)) //$NON-NLS-1$
			{
				addAttributeConstraint(assetType, ASSET_TYPE_Namespace_ATTR_NAME, ASSET_TYPE_Namespace_ATTR_DESC, false); //$NON-NLS-1$ //$NON-NLS-2$
				update = true;
			}
			
			if (!containsAttributeContstraint(assetType, ASSET_TYPE_lastModified_ATTR_NAME)) //$NON-NLS-1$
			{
				addAttributeConstraint(assetType, ASSET_TYPE_lastModified_ATTR_NAME, ASSET_TYPE_lastModified_ATTR_DESC, false); //$NON-NLS-1$ //$NON-NLS-2$
				update = true;
			}
			
			if (!containsAttributeContstraint(assetType, ASSET_TYPE_GOVERNANCE_STATE_ATTR_NAME)) //$NON-NLS-1$
			{
				addAttributeConstraint(assetType, ASSET_TYPE_GOVERNANCE_STATE_ATTR_NAME, ASSET_TYPE_GOVERNANCE_STATE_ATTR_DESC, false); //$NON-NLS-1$ //$NON-NLS-2$
				update = true;
			}

			if (updateCommunityRelationship(assetType, getTeamSpace()))
				update = true;
			
			if (update)
			{
				manager.updateAssetTypes(new AssetType[] {assetType}, this.user); //$NON-NLS-1$
			}
		}
		
	}

	/**
	 * Adds a community link for the resource group when the asset type is restricted and not yet
	 * linked to it. Returns true only when a link was added; unrestricted types are never changed.
	 */
	private boolean updateCommunityRelationship(AssetType assetType, ResourceGroup resourceGroup)
	{
		if (assetType.isRestricted())
		{
			AssetTypeCommunityRelationship comRel = null;
			List listCommunityRelationships = assetType.getCommunityRelationships();
			if (listCommunityRelationships.size() > 0)
			{
				for (int x=0; x<listCommunityRelationships.size(); x++)
				{
					comRel = (AssetTypeCommunityRelationship) listCommunityRelationships.get(x);
					if (comRel.getCommunityId() == resourceGroup.getId())
					{
						break;
					}
					// comRel is reset on each miss, so after the loop it is non-null only if a
					// matching community was found.
					comRel = null;
				}
			}
			if (comRel  == null)
			{
				AssetTypeCommunityRelationship rel =   SDOFactory.eINSTANCE.createAssetTypeCommunityRelationship();
				rel.setAssetTypeRelationship_assetType(assetType);
				rel.setCommunity(resourceGroup);
				assetType.getCommunityRelationships().add(rel);
				return true;
			}
			else
				return false;
		}
		return false;
	}
	
	/**
	 * Any sharing other than GLOBAL counts as restricted.
	 */
	public boolean isRestricted(ClassificationSchema_sdo classSchemaSDO) 
	{
		if (classSchemaSDO.getSharing() != ClassificationSchemaShare.GLOBAL_LITERAL)
			return true;
		return false;
	}
	
	/**
	 * Same rule for classification schemas, granting READ access. The new link takes its community
	 * from getTeamSpace rather than the argument; both callers pass getTeamSpace, so the two
	 * agree.
	 */
	private boolean updateCommunityRelationship(ClassificationSchema_sdo classSchemaSDO, ResourceGroup resourceGroup)
	{
		if (isRestricted(classSchemaSDO))
		{
			ClassificationSchemaCommunity comRel = null;
			List list = classSchemaSDO.getCommunities();
			if (list != null && list.size() > 0)
			{
				for (int x=0; x<list.size(); x++)
				{
					comRel = (ClassificationSchemaCommunity) list.get(x);
					if (comRel.getCommunityId() == resourceGroup.getId())
					{
						break;
					}
					comRel = null;
				}
			}
			if (comRel  == null)
			{
				ClassificationSchemaCommunity rel =   SDOFactory.eINSTANCE.createClassificationSchemaCommunity();
				rel.setSchemaSDO(classSchemaSDO);
				rel.setCommunity(getTeamSpace());
				rel.setAccess(ClassificationSchemaCommunityAccess.READ_LITERAL);
				classSchemaSDO.getCommunities().add(rel);
				return true;
			}
			else
				return false;
		}
		return false;
	}
	

	/**
	 * Returns the type's first AttributeGrouping, or appends a new empty one to its constraints if
	 * there is none.
	 */
	private AttributeGrouping getAttributeGrouping(AssetType assetType)
	{
		List groupings = assetType.getAssetTypeConfiguration().getConstraints();
		
		ConstraintGrouping g;
		Iterator iter = groupings.iterator();
		
		while (iter.hasNext())
		{
			g = (ConstraintGrouping) iter.next();
			if (g instanceof AttributeGrouping) 
			{
				return (AttributeGrouping) g;
			}
		}
		
		AttributeGrouping grouping = EMFFactory.eINSTANCE.createAttributeGrouping();
		groupings.add(grouping);
		
		return grouping;
		
	}

	/**
	 * Looks only among types visible to the team space and returns null when no name matches.
	 */
	private AssetType getAssetType(String assetTypeName)
	{
		AssetTypeManager manager = AssetTypeManager.getInstance();
		List assetTypes = manager.getAssetTypes(getTeamSpace());
		for (int i=0; i<assetTypes.size(); i++)
		{
			if (((AssetType)assetTypes.get(i)).getName().equals(assetTypeName))
			{
				return (AssetType)assetTypes.get(i);
			}
		}

		return null;
	}
	/**
	 * Requires exactly one Publish by relationship on assets of the new type.
	 */
	private void addRelationshipConstraint(AssetType newType) 
	{
		RelationshipConstraint relConstraint = EMFFactory.eINSTANCE.createRelationshipConstraint();
		relConstraint.setCount(1);
		relConstraint.setCountType(ConstraintMatch.EXACTLY_LITERAL);
		relConstraint.setRelationship(PUBLISH_BY_TYPE_NAME);
		getRelationshipGrouping(newType).getConstraints().add(relConstraint);
	}
	
	/**
	 * A constraint counts as present when a constraint in the grouping names the attribute's URI
	 * string. An attribute not yet defined in the repository counts as absent. Calling
	 * getAttributeGrouping also adds a grouping if the type had none.
	 */
	private boolean  containsAttributeContstraint(AssetType newType, String name)
	{
		AttributeGrouping grouping = getAttributeGrouping(newType);
		Attribute attr = getAttribute(name);
		if (attr == null)
		{
			return false;
		}
		else
		{
			List constraints = grouping.getConstraints();
			if (constraints != null)
			{
				for (int x=0; x<constraints.size(); x++)
				{
					AttributeConstraint attConstraint = (AttributeConstraint)constraints.get(x);
					if (attConstraint != null)
					{
						if (attConstraint.getAttributeName() != null)
							if (attConstraint.getAttributeName().equals(attr.getUriString()))
								//already exist
								return true;
					}
				}
				return false;
			}
			else
				return false;
		}
	}

	/**
	 * Defines the attribute repository-wide when it does not exist, then links a constraint to it
	 * by URI string, so all asset types share one attribute per name.
	 */
	private void addAttributeConstraint(AssetType newType, String name, String description, boolean required)  
	{
		AssetTypeManager manager = AssetTypeManager.getInstance();
		AttributeConstraint attConstraint = EMFFactory.eINSTANCE.createAttributeConstraint();
		Attribute attr = getAttribute(name);
		if (attr == null)
		{
			attr = EMFFactory.eINSTANCE.createAttributeUnrestricted();
			attr.setName(name);
			attr.setDescription(description);
			manager.addAttributes(new Attribute[] {attr}, this.user); 
		}
		attConstraint.setAttributeName(attr.getUriString());
		
		
		attConstraint.setRequired(required);
		this.getAttributeGrouping(newType).getConstraints().add(attConstraint);
	}

	/**
	 * Linear lookup among repository attributes by exact name; returns null when there is no
	 * match.
	 */
	private Attribute getAttribute(String attrbuteName) 
	{
		AssetTypeManager manager = AssetTypeManager.getInstance();
		Attribute[] repAttributes = manager.getAttributes();
		for (int i=0; i<repAttributes.length; i++)
		{
			Attribute attribute = repAttributes[i];
			if (attribute.getName().equals(attrbuteName))
				return attribute;
		}
		return null;
	}

	/**
	 * For each object: skip it if already seen, mark it seen, drop unselected generic objects,
	 * claim its artifact URIs, skip it if another object claimed it, then create or update its
	 * asset. A failure on one object is logged and the loop continues.
	 */
	private void synchOrCreateAssets(NodeDescriptor wsrrServerNodeDescriptor, ClassificationSchema_sdo rootClassificationSdo, 
			BaseObject[] originalObjects, String type, ResourceGroup rGroup) 
	{
		
		logger.info("	"+"Processing all objects of type - "+type);
		if (originalObjects == null || originalObjects.length <=0)
		{
			logger.debug("		Found no objects");
			logger.info("	"+"Finished processing all objects of type - "+type);
			return;
		}
		
		
		for (int i=0; i<originalObjects.length; i++)
		{
			try 
			{
				OriginalObject originalObject = (OriginalObject)originalObjects[i];
				String bsrURI = originalObject.getBsrURI();
				
				if (this.wsrrOriginalObjectsURI.contains(bsrURI))
					continue;
	
				// The object is marked seen before the filters, so ignored objects still count as
				// present in WSRR when processStaleAssets runs.
				this.wsrrOriginalObjectsURI.add(bsrURI);			
				
				if (ignoreGenericObject(originalObject))
					continue;
	
				logger.debug("		Processing object with name: "+originalObject.getName()+" and bsrURI: "+bsrURI);
	
				// The object's own artifacts are claimed before its own claimed check, so a
				// document is skipped only if an earlier object listed it.
				addToIgnoreList(originalObject);
							
				//skip URIs already claimed as artifacts of another object
				if (this.ignoreWSRRUris.contains(bsrURI))
					continue;
	
				// Looks first by the GUID derived from the bsrURI, then by the BsrURI attribute.
				IAsset asset = searchAsset(bsrURI);
				
				if (asset == null)
				{
					// The classification schema is the one that owns the configuration's server
					// node.
					ClassificationSchema classSchema = getClassificationSchema(wsrrServerNodeDescriptor);
					
					AssetType assetType = getAssetType(type);
					asset = createAsset(originalObject, wsrrServerNodeDescriptor, classSchema, rGroup, assetType);
					if (asset != null)
					{
						// The id and version are recorded so relationships aimed at this object
						// resolve without a search.
						bsrURIToAssetIdVersionMap.put(bsrURI, new AssetInfo(asset.getId(), asset.getVersion()));
						
						createLinkBackToRAM(asset, originalObject);
						
						// Relationships are only collected here and are applied in
						// processRelationships once every target exists.
						Map relationshipTypeToBsrUrisMap = new HashMap();
						fillDocumentSpecificRelations(originalObject, relationshipTypeToBsrUrisMap);
						UserDefinedRelationship[] customRelationships = originalObject.getUserDefinedRelationships();
						
						for (int j=0; customRelationships != null && j<customRelationships.length; j++) 
						{
							// For a published relationship, the relationships of the target
							// documents are gathered instead of the target itself, because those
							// documents are packed inside this asset.
							if (!isPublishedRelationship(originalObject, customRelationships[j].getName()))
								addTargetsToCustomRelationship(relationshipTypeToBsrUrisMap, customRelationships[j].getName(), customRelationships[j].getTargets());
							else
								promoteArtifactRelationship(relationshipTypeToBsrUrisMap, originalObject, customRelationships[j].getTargets());
						}
						
						// An SCA module's asset takes on the relationships of its module, WSDL,
						// XSD, export and import documents.
						if (originalObject instanceof SCAModule)
							promoteSCARelationship(relationshipTypeToBsrUrisMap, originalObject);
						
						if (relationshipTypeToBsrUrisMap.size() > 0)
							addToRelatedBsrUriMap(asset, relationshipTypeToBsrUrisMap);
					}
				}
				else
				{
					logger.debug("			RAM asset for object - "+originalObject.getName()+"("+originalObject.getVersion()+") already exists.");
					updateAsset(asset, originalObject);
					updateLinkBackToRAM(asset, originalObject);
				}	
				
				// Runs for both new and existing assets, recording which assets hold each artifact
				// for createRelatedAssets.
				addToArtifactAssetMapping(getBsrUrisToIgnore(originalObject), asset);
			}
			catch (Throwable ex)
			{
				logger.error(ex.getMessage(), ex);
			}
		}
	
		logger.info("	"+"Finished processing all objects of type - "+type);
	}

	/**
	 * Collects the custom relationships of the SCA module's documents (module, WSDL, XSD, export
	 * and import) into the map, so they appear on the module's asset.
	 */
	private void promoteSCARelationship(Map relationshipTypeToBsrUrisMap, OriginalObject originalObject)  
	{
		
		List baseObjectList = new ArrayList();
		
		List bsrURIs = new ArrayList();
		SCAModule scaModule = (SCAModule)originalObject;
		
		bsrURIs.add(scaModule.getModuleDocument()); 
		
		RAMWSRRUtil.addToList(bsrURIs, scaModule.getWSDLDocuments());
		RAMWSRRUtil.addToList(bsrURIs, scaModule.getXSDDocuments());
		RAMWSRRUtil.addToList(bsrURIs, scaModule.getExportDocuments());
		RAMWSRRUtil.addToList(bsrURIs, scaModule.getImportDocuments());
		
		// Fetched with caching on, since the same documents are read again to build the RAS file
		// and back links.
		BaseObject [] objects = getBaseObjects(bsrURIs);
		if (objects != null && objects.length > 0)
			baseObjectList.addAll(Arrays.asList(objects)); 
		
		
		if (!baseObjectList.isEmpty())
		{
			for (int i=0; i<baseObjectList.size(); i++) 
			{
				BaseObject baseObject = (BaseObject)baseObjectList.get(i);
				UserDefinedRelationship [] customRelationships = baseObject.getUserDefinedRelationships(); 
				for (int j=0; customRelationships != null && j<customRelationships.length; j++) 
				{
					addTargetsToCustomRelationship(relationshipTypeToBsrUrisMap, customRelationships[j].getName(), customRelationships[j].getTargets());
				}
			}
		}
	}

	/**
	 * For each target of a published relationship, collects the custom relationships of the
	 * target, or, for an SCA module target, of its documents. Targets that cannot be fetched add
	 * nothing.
	 */
	private void promoteArtifactRelationship(Map relationshipTypeToBsrUrisMap, OriginalObject originalObject, String [] targets)
	{
		List baseObjectList = new ArrayList();
		
		if (targets != null)
		{
			BaseObject [] baseObjects = getBaseObjects(Arrays.asList(targets));
			for (int i=0; i<baseObjects.length; i++)
			{
				BaseObject baseObject = baseObjects[i];
				if (baseObject instanceof SCAModule)
				{

					List bsrURIs = new ArrayList();
					SCAModule scaModule = (SCAModule)baseObject;
					
					bsrURIs.add(scaModule.getModuleDocument()); 
			
					RAMWSRRUtil.addToList(bsrURIs, scaModule.getWSDLDocuments());
					RAMWSRRUtil.addToList(bsrURIs, scaModule.getXSDDocuments());
					RAMWSRRUtil.addToList(bsrURIs, scaModule.getExportDocuments());
					RAMWSRRUtil.addToList(bsrURIs, scaModule.getImportDocuments());
					
					BaseObject [] objects = getBaseObjects(bsrURIs);
					if (objects != null && objects.length > 0)
						baseObjectList.addAll(Arrays.asList(objects)); 
				}
				else
					baseObjectList.add(baseObject);
			}
		}
		
		
		if (!baseObjectList.isEmpty())
		{
			for (int i=0; i<baseObjectList.size(); i++) 
			{
				BaseObject baseObject = (BaseObject)baseObjectList.get(i);
				UserDefinedRelationship [] customRelationships = baseObject.getUserDefinedRelationships(); 
				for (int j=0; customRelationships != null && j<customRelationships.length; j++) 
				{
					addTargetsToCustomRelationship(relationshipTypeToBsrUrisMap, customRelationships[j].getName(), customRelationships[j].getTargets());
				}
			}
		}
	}
	/**
	 * Rewrites the ASSET_MANAGER_LINK property only if no property of that name already holds the
	 * current asset URL, then does the same for each artifact object.
	 */
	private void updateLinkBackToRAM(IAsset asset, OriginalObject originalObject) 
	{
		logger.debug("			Updating link in wsrr.");
		boolean update = true;
		
		UserDefinedProperty[] properties = originalObject.getUserDefinedProperties();
		if (properties != null)
		{
			for (int x=0; x<properties.length; x++)
			{
				if (properties[x].getName().equals(RAMWriter.ASSET_MANAGER_LINK)) //$NON-NLS-1$
				{
					// The expected URL is ram.serverPath followed by the asset details link, the
					// same form createLinkBackToRAM writes.
					StringBuffer ramUrl = new StringBuffer(ConfigurationManager.getInstance().getProperty("ram.serverPath"));  //$NON-NLS-1$
					CoreUtilities.createAssetDetailsLink(asset, ramUrl);
					String link	=	ramUrl.toString();
					if (properties[x].getValue() != null && properties[x].getValue().equals(link))
					{
						update = false;
						break;
					}
				}
			}
		}
		if (update)
		{
			String bsrURI = originalObject.getBsrURI();
			createLinkBackToRAM(asset, bsrURI);
		}
		
		//as the back link would be created in the base object which is linked as artifact
		List list = getBsrUrisToIgnore(originalObject);
		// Artifacts are fetched and updated recursively. The recursion stops at objects that are
		// neither generic objects nor SCA modules, for which getBsrUrisToIgnore returns an empty
		// list.
		BaseObject [] objects = getBaseObjects(list);
		for (int x=0; x<objects.length; x++)
		{
			updateLinkBackToRAM(asset, (OriginalObject)objects[x]);
		}
	}

	// Create link back to RAM in WSRR
	private void createLinkBackToRAM(IAsset asset, OriginalObject originalObject) 
	{
		String bsrURI = originalObject.getBsrURI();
		createLinkBackToRAM(asset, bsrURI);
		
		//as the back link would be created in the base object which is linked as artifact
		List list = getBsrUrisToIgnore(originalObject);
		
		for (int x=0; x<list.size(); x++)
		{
			createLinkBackToRAM(asset, (String)list.get(x));
		}
		
	}

	/**
	 * The URL is built from ram.serverPath plus the asset details link. A failure is logged
	 * without a stack trace and the run continues.
	 */
	private void createLinkBackToRAM(IAsset asset, String bsrURI) 
	{
		StringBuffer RAMUrl = new StringBuffer(ConfigurationManager.getInstance().getProperty("ram.serverPath"));  //$NON-NLS-1$
		CoreUtilities.createAssetDetailsLink(asset, RAMUrl);
		try 
		{
			this.service.createBackLinkToRam(bsrURI, RAMUrl.toString());
		}
		catch (WrappedServiceRegistryWebServiceException e) 
		{
			logger.error(e.getMessage());
		} 
		
	}

	/**
	 * Keyed by database id. A later call for the same asset replaces its earlier map.
	 */
	private void addToRelatedBsrUriMap(IAsset asset, Map relationshipTypeToBsrUrisMap) 
	{
		int dbId = ((RAMAsset)asset).getDbId();
		this.assetToRelatedBsrUrisMap.put(new Integer(dbId), relationshipTypeToBsrUrisMap);
	}

	/**
	 * Objects that are not generic objects are never ignored. A generic object is kept only when a
	 * query selected it or it has an Artifact/Artifacts relationship.
	 */
	private boolean ignoreGenericObject(OriginalObject originalObject) 
	{
		if (originalObject instanceof GenericObject)
		{
			if (conceptBsrUris.contains(originalObject.getBsrURI()))
				return false;
			
			UserDefinedRelationship[] customRelationships = originalObject.getUserDefinedRelationships();
			for (int j=0; customRelationships != null && j<customRelationships.length; j++) 
			{
				if (isPublishedRelationship(originalObject, customRelationships[j].getName()))
					return false;
			}
			
			return true;
		}
		return false;
	}
	
	/**
	 * Fetches the listed objects and appends the document URIs of each SCA module among them to
	 * the same list. The appended URIs are not expanded further.
	 */
	private void getBsrUrisToIgnore(List bsrURIs)
	{
		if (bsrURIs != null && bsrURIs.size() > 0)
		{
			BaseObject [] baseObjects = getBaseObjects(bsrURIs);
			for (int i=0; i<baseObjects.length; i++)
			{
				BaseObject baseObject = baseObjects[i];
				if (baseObject instanceof SCAModule)
				{
					SCAModule scaModule = (SCAModule)baseObject;
					
					bsrURIs.add(scaModule.getModuleDocument()); 
			
					RAMWSRRUtil.addToList(bsrURIs, scaModule.getWSDLDocuments());
					RAMWSRRUtil.addToList(bsrURIs, scaModule.getXSDDocuments());
					RAMWSRRUtil.addToList(bsrURIs, scaModule.getExportDocuments());
					RAMWSRRUtil.addToList(bsrURIs, scaModule.getImportDocuments());
				}
			}
		}
	}

	/**
	 * Appends targets to any array already stored under the same name; duplicates are kept.
	 * Example: stored {a} plus {b, c} gives {a, b, c}. When nothing is stored yet, the given array
	 * itself is put in the map.
	 */
	private void addTargetsToCustomRelationship(Map relationshipTypeToBsrUrisMap, String name, String[] targets) 
	{
		if (targets == null || targets.length == 0)
			return;
		
		String [] arr = (String [])relationshipTypeToBsrUrisMap.get(name);
		if (arr == null || arr.length == 0)
		{
			relationshipTypeToBsrUrisMap.put(name, targets);
		}
		else
		{
			String [] newArray = new String[arr.length+targets.length];
			System.arraycopy(arr, 0, newArray, 0, arr.length);
			System.arraycopy(targets, 0, newArray, arr.length ,targets.length);
			relationshipTypeToBsrUrisMap.put(name, newArray);
		}
	}

	/**
	 * Finds the child by exact name. Otherwise it adds the child to the same parent in an
	 * updatable copy, saves, and returns the child from the saved schema by fragment. Returns null
	 * on failure.
	 */
	private NodeDescriptor getOrCreateNodeDescriptorChild(NodeDescriptor parentServerNodeDescriptor, String desendentNode, ClassificationSchema_sdo rootClasssificationSchemaSdo) 
	{
		List specific = parentServerNodeDescriptor.getSpecific();
		for (int i=0; i<specific.size(); i++)
		{
			NodeDescriptor nodeDescriptor = (NodeDescriptor)specific.get(i);
			if (nodeDescriptor.getName().equals(desendentNode))
			{
				return nodeDescriptor;
			}
		}
		
		NodeDescriptor descendentNodeDescriptor = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
		descendentNodeDescriptor.setName(desendentNode);

		ClassificationSchemaManager manager = getClassificationManager();
		try
		{
			ClassificationSchema updatableRootSchema = manager.getSchemaForUpdate(rootClasssificationSchemaSdo);

			// The parent is found again in the updatable copy by fragment, since the argument
			// belongs to a read-only copy.
			String parentNodeDescriptorFragment = parentServerNodeDescriptor.eResource().getURIFragment(parentServerNodeDescriptor);
			parentServerNodeDescriptor = (NodeDescriptor) updatableRootSchema.eResource().getEObject(parentNodeDescriptorFragment);
			parentServerNodeDescriptor.getSpecific().add(descendentNodeDescriptor);
			logger.debug("Updating Schema to add new node with name - "+desendentNode);
			
			rootClasssificationSchemaSdo = manager.updateSchema(user, rootClasssificationSchemaSdo, updatableRootSchema);

			String descendentNodeDescriptorFragment = descendentNodeDescriptor.eResource().getURIFragment(descendentNodeDescriptor);
			ClassificationSchema classSchema = manager.getSchema(rootClasssificationSchemaSdo);
			return (NodeDescriptor) classSchema.eResource().getEObject(descendentNodeDescriptorFragment);
		}
		catch (Exception e) 
		{
			logger.error(e.getMessage(), e);
		} 
		
		return null;	
	}
	
	/**
	 * Builds a manifest for the object (id, texts, classifications, attributes), packs the
	 * object's documents into a temporary RAS file, and submits it as the resolved owner. Returns
	 * null on failure, and the temporary file is always deleted.
	 */
	private IAsset createAsset(OriginalObject originalObject, NodeDescriptor wsrrServerNodeDescriptor, ClassificationSchema classSchema,  
	ResourceGroup resourceGroup, AssetType assetType) 
	{
		logger.debug("       Creating RAM asset with name - "+originalObject.getName()+" and version - "+originalObject.getVersion());
		ResourceSet rset = getRepositoryAccess().getResourceSet();
		ManifestBuilder manifestBuilder = new ManifestBuilder(rset, true, DataUtilities.copy(resourceGroup));
		manifestBuilder.setName(originalObject.getName());
		
		// The id is the GUID of bsrURI plus team space id, which searchByGUID rebuilds later to
		// find the asset.
		manifestBuilder.setId(getGUID(originalObject.getBsrURI()));
		
		String desc = getDescription(originalObject);
		
		manifestBuilder.setDescription(desc);
		manifestBuilder.setShortDescription(getShortDescription(originalObject));
		manifestBuilder.setVersion(getVersion(originalObject));
		
		String [] wsrrClassificationURIs = originalObject.getClassificationURIs();
		
		// The map has a single key, the root schema URI, with the matched descriptors as its
		// value, possibly an empty list.
		Map classificationSchemaURIsToNodeDescriptors = getRAMClassificationSchemasFor(wsrrClassificationURIs);
		
		List schemaURIs = new ArrayList();
		schemaURIs.addAll(classificationSchemaURIsToNodeDescriptors.keySet());

		Map classificationMap = manifestBuilder.initializeClassifications( false, schemaURIs, false);
		URI schemaURI = EcoreUtil.getURI(classSchema);
		// Found by the URI of classSchema. It must be the same root schema whose URI
		// getRAMClassificationSchemasFor put into schemaURIs.
		ClassificationUpdate classificationInfo =(ClassificationUpdate)classificationMap.get(schemaURI);
		// Every asset is classified under the configuration's server node, beside any ontology
		// categories.
		classificationInfo.addNodeDescriptor(wsrrServerNodeDescriptor);
		
		for (Iterator it = classificationSchemaURIsToNodeDescriptors.keySet().iterator(); it.hasNext();)
		{
			URI cs = (URI) it.next();			
			classificationInfo = (ClassificationUpdate) classificationMap.get(cs);			
			List nds = (List) classificationSchemaURIsToNodeDescriptors.get(cs);
			for (int i=0; i<nds.size(); i++)
				classificationInfo.addNodeDescriptor((NodeDescriptor) nds.get(i));
		}
		
		manifestBuilder.setAssetTypeLocalized(assetType.getURI());

		// Walks every repository attribute and fills the five known ones. BsrURI, Namespace and
		// lastModified are set only when non-blank, Link always, and Governance State when a state
		// descriptor is found.
		Attribute[] repAttributes = AssetTypeManager.getInstance().getAttributes();
		for (int i=0; i<repAttributes.length; i++)
		{

			Attribute attribute = repAttributes[i];
			if (attribute.getName().equals(RAMWriter.ASSET_TYPE_BsrURI_ATTR_NAME)) //$NON-NLS-1$
			{
				
				if (originalObject.getBsrURI() != null && originalObject.getBsrURI().trim().length() != 0)
				{
					// Custom attributes are keyed in the builder by this URI string, so the same
					// string is used for init and lookup.
					String uriString = com.ibm.ram.defaultprofile.util.Utilities.createClassificationSchemaURIString(attribute.getUriString(), rset);
					Map customAttributesMap = manifestBuilder.initializeCustomAttributes(false, Collections.singletonList(uriString), false);
					CustomAttributeUpdate customAttribute = (CustomAttributeUpdate)customAttributesMap.get(uriString);
					customAttribute.setUnrestrictedAttributeValue(originalObject.getBsrURI());
				}
			}
			else if (attribute.getName().equals(RAMWriter.ASSET_TYPE_Link_ATTR_NAME)) //$NON-NLS-1$
			{
				String uriString = com.ibm.ram.defaultprofile.util.Utilities.createClassificationSchemaURIString(attribute.getUriString(), rset);
				Map customAttributesMap = manifestBuilder.initializeCustomAttributes(false, Collections.singletonList(uriString), false);
				CustomAttributeUpdate customAttribute = (CustomAttributeUpdate)customAttributesMap.get(uriString);
				customAttribute.setUnrestrictedAttributeValue(getLinkToWSRR("Link to WSRR", originalObject));
			}
			else if (attribute.getName().equals(RAMWriter.ASSET_TYPE_Namespace_ATTR_NAME)) //$NON-NLS-1$
			{
				
				if (originalObject.getNamespace() != null && originalObject.getNamespace().trim().length() != 0)
				{
					String uriString = com.ibm.ram.defaultprofile.util.Utilities.createClassificationSchemaURIString(attribute.getUriString(), rset);
					Map customAttributesMap = manifestBuilder.initializeCustomAttributes(false, Collections.singletonList(uriString), false);
					CustomAttributeUpdate customAttribute = (CustomAttributeUpdate)customAttributesMap.get(uriString);
					customAttribute.setUnrestrictedAttributeValue(originalObject.getNamespace());
				}
			}
			else if (attribute.getName().equals(RAMWriter.ASSET_TYPE_lastModified_ATTR_NAME)) //$NON-NLS-1$
			{
				
				if (originalObject.getLastModified() != null && originalObject.getLastModified().trim().length() != 0)
				{
					String uriString = com.ibm.ram.defaultprofile.util.Utilities.createClassificationSchemaURIString(attribute.getUriString(), rset);
					Map customAttributesMap = manifestBuilder.initializeCustomAttributes(false, Collections.singletonList(uriString), false);
					CustomAttributeUpdate customAttribute = (CustomAttributeUpdate)customAttributesMap.get(uriString);
					customAttribute.setUnrestrictedAttributeValue(RAMWSRRUtil.convertToDate(originalObject.getLastModified()));
				}
			}
			else if (attribute.getName().equals(RAMWriter.ASSET_TYPE_GOVERNANCE_STATE_ATTR_NAME)) //$NON-NLS-1$
			{
				String state = getGovernanceState(originalObject);
				if (state != null && state.trim().length() != 0)
				{
					String uriString = com.ibm.ram.defaultprofile.util.Utilities.createClassificationSchemaURIString(attribute.getUriString(), rset);
					Map customAttributesMap = manifestBuilder.initializeCustomAttributes(false, Collections.singletonList(uriString), false);
					CustomAttributeUpdate customAttribute = (CustomAttributeUpdate)customAttributesMap.get(uriString);
					customAttribute.setUnrestrictedAttributeValue(state);
				}

			}
			
		}
		
		// WSRR user-defined properties become self-defined attributes, except the back-link
		// property.
		updateUserDefinedAttributes(manifestBuilder, originalObject);
		
		File rasFile = null;
		try 
		{			
			// The RAS file is built before the owner is resolved, and the finally block removes it
			// whatever happens.
			rasFile = getRASInputFile(originalObject, manifestBuilder);			
			
			IUser owner = getOwnerForAsset(originalObject);
			
			if (logger.isDebugEnabled())
				logger.debug("				Owner of this asset is: "+owner.getName());
			
			if (owner != null)
			{
				// SHADOW when the object's ID property names an existing asset, otherwise REMOTE.
				ManagementStyle managementStyle = getManagementStyle(originalObject);
				return AssetManager.getInstance().submitAsset(owner, manifestBuilder, managementStyle, new FileInputStream(rasFile), -1, null); 
			}
			else
			{
				logger.error("          The Asset owner cannot be null");
			}
		}
		catch (Exception e) 
		{
			logger.error(e.getMessage(), e);	 
		}
		finally
		{
			if (rasFile != null)
				rasFile.delete();
		}
		
		return null;
	}

	/**
	 * A missing or blank WSRR version becomes "0.1", so creation and update compare the same
	 * value.
	 */
	private String getVersion(OriginalObject originalObject) 
	{
		String version = originalObject.getVersion();
		if (version == null || version.trim().length() == 0)
			version = "0.1"; //$NON-NLS-1$
		return version;
	}

	/**
	 * Copies WSRR user-defined properties into self-defined custom attributes: adds new non-blank
	 * values, removes attributes whose value is blank, and changes those that differ. Values are
	 * trimmed; properties absent in WSRR leave their attributes untouched. Returns true on any
	 * change.
	 */
	private boolean updateUserDefinedAttributes(ManifestBuilder manifestBuilder, OriginalObject oObject) 
	{
		UserDefinedProperty [] properties = oObject.getUserDefinedProperties();
		boolean updateNeeded = false;
		if (properties != null && properties.length > 0)
		{
			// The builder's custom attributes must be initialized before self-defined ones can be
			// looked up or added.
			manifestBuilder.initializeCustomAttributes(true, Collections.EMPTY_LIST, false); //$NON-NLS-1$

			for (int i=0; i<properties.length; i++)
			{
				UserDefinedProperty property = properties[i];
				if (property.getName().equalsIgnoreCase(ASSET_MANAGER_LINK))
					continue;
				CustomAttributeUpdate customAttribute = (CustomAttributeUpdate)(Object)manifestBuilder.getSelfDefinedCustomAttribute(property.getName());
				String value = property.getValue() != null ? property.getValue().trim() : property.getValue();
				if (customAttribute == null)
				{
					if (value != null && value.length() > 0)
					{
						manifestBuilder.addSelfDefinedCustomAttribute(property.getName(), value);
						updateNeeded = true;
					}
				}
				else
				{
					if (value == null || value.length() == 0)
					{
						//remove the property
						customAttribute.removeAttribute();
						updateNeeded = true;
					}
					else if (!value.equals(customAttribute.getUnrestrictedAttributeValue()))
					{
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
	 * Maps the object's governance state URI to a descriptor name through the ontology path map.
	 * Returns null when there is no state or no matching descriptor.
	 */
	private String getGovernanceState(OriginalObject originalObject) 
	{
		String state = this.service.getGovernanceState(originalObject.getBsrURI());
		if (state != null)
		{
			NodeDescriptor nd = getNodeDescriptor(state);
			if (nd != null)
				return nd.getName();
		}
		
		return null;
	}

	/**
	 * Returns SHADOW when a generic object's "ID" property, read as "id,version", names an
	 * existing asset, otherwise REMOTE. Example: "A1,2.0" looks up A1 version 2.0, while "A1"
	 * alone looks up A1 with version "".
	 */
	private ManagementStyle getManagementStyle(OriginalObject oObject) 
	{
		if (oObject instanceof GenericObject)
		{
			GenericObject genericobject = (GenericObject)oObject;
			UserDefinedProperty [] properties = genericobject.getUserDefinedProperties();
			if (properties != null && properties.length > 0)
			{
				UserDefinedProperty idproperty = null;				
				for (int i=0; i<properties.length; i++)
				{
					if (properties[i].getName().equalsIgnoreCase("ID"))
					{
						idproperty = properties[i];
						break;
					}									
				}				
				if(idproperty!=null)
				{
					String idValue = idproperty.getValue();
					if (idValue != null && idValue.length() > 0)
					{
						try
						{
							String []idVersion = idproperty.getValue().split(",");
							IAssetInformation assetInformation = getAsset(idVersion[0], (idVersion.length > 1) ? idVersion[1] : ""); //$NON-NLS-1$
							if(assetInformation != null)
								return ManagementStyle.SHADOW_LITERAL;
						}
						catch(AssetNotFoundException e)
						{
							logger.debug("Could not locate asset with id while setting management style: " + idValue, e);
						}
						catch(Exception ex)
						{
							logger.error("Could not locate asset with id while setting management style: " + idValue, ex);
						}
					}
				}
			}			
		}
		return ManagementStyle.REMOTE_LITERAL;
	}

	/**
	 * Uses the WSRR owner when it is known, registered and may create assets in the team space,
	 * and the configuration's default owner in every other case, including "UNAUTHENTICATED" or no
	 * owner.
	 */
	private IUser getOwnerForAsset(OriginalObject oObject) throws UserNotFoundException 
	{
		IUser assetOwner = null;
		String userId = oObject.getOwner();
		if (userId != null && !userId.equals("UNAUTHENTICATED"))
		{
			assetOwner = SecurityManager.getManager().getUserAndRegister(this.user, oObject.getOwner());
			
			if (assetOwner != null)
			{
				//user does not have permission, set default owner
				if (!assetOwner.isEntitled(getTeamSpace(), Entitlement.CREATE_ASSET_LITERAL))
				{
					assetOwner = SecurityManager.getManager().getUser(this.config.getDefaultOwner().getUserid());
				}
			}
		}
		
		if (assetOwner == null || !assetOwner.isRegistered())
		{
			assetOwner = SecurityManager.getManager().getUser(this.config.getDefaultOwner().getUserid());
		}
		
		return assetOwner;
	}

	/**
	 * Adds the fixed relationships each document type carries: imports and includes for WSDL, and
	 * imports, includes and redefines for XSD. A generic object with an "ID" property gets a
	 * single Publish by target holding that value.
	 */
	private void fillDocumentSpecificRelations(OriginalObject oObject, Map map) 
	{
		if (oObject instanceof WSDLDocument)
		{
			String [] importedWSDLS = ((WSDLDocument)oObject).getImportedWSDLs();
			if (importedWSDLS != null && importedWSDLS.length > 0)
				map.put("Imported WSDLs", importedWSDLS);
			
			String [] importedXSDs = ((WSDLDocument)oObject).getImportedXSDs();
			if (importedXSDs != null && importedXSDs.length > 0)
				map.put("Imported schemas", importedXSDs);
			
			String [] includedXSDS = ((WSDLDocument)oObject).getIncludedXSDs();
			if (includedXSDS != null && includedXSDS.length > 0)
				map.put("Included schemas", includedXSDS);
			
		}
		else if (oObject instanceof XSDDocument)
		{
			String [] importedXSDS = ((XSDDocument)oObject).getImportedXSDs();
			if (importedXSDS != null && importedXSDS.length > 0)
				map.put("Imported schemas", importedXSDS);
			
			String [] includedXSDS = ((XSDDocument)oObject).getIncludedXSDs();
			if (includedXSDS != null && includedXSDS.length > 0)
				map.put("Included schemas", includedXSDS);

			String [] redefinedXSDs = ((XSDDocument)oObject).getRedefinedXSDs();

			if (redefinedXSDs != null && redefinedXSDs.length > 0)
				map.put("Redefined schemas", redefinedXSDs);
		}
		else if (oObject instanceof XMLDocument || oObject instanceof GenericDocument || oObject instanceof ModuleDocument 
				|| oObject instanceof ImportDocument || oObject instanceof ExportDocument)
		{
			//Do nothing specific to the documents
		}
		else if (oObject instanceof GenericObject)
		{
			GenericObject genericobject = (GenericObject)oObject;
			UserDefinedProperty [] properties = genericobject.getUserDefinedProperties();
			if (properties != null && properties.length > 0)
			{
				UserDefinedProperty idproperty = null;				
				for (int i=0; i<properties.length; i++)
				{
					if (properties[i].getName().equalsIgnoreCase("ID"))
					{
						idproperty = properties[i];
						break;
					}										
				}				
				if(idproperty!=null)
				{
					String[] implement = new String[1];
					implement[0] = idproperty.getValue();					
					// The value stays as "id,version" and is resolved to an asset later by
					// getAssetInformation or processRelationshipTypeForUpdate.
					map.put(PUBLISH_BY_TYPE_NAME, implement);
				}				
			}
		}
	}

	/**
	 * Runs every check against one manifest builder and saves once if any reported a change.
	 * Artifact references and the description are refreshed only when the WSRR timestamp changed.
	 */
	private void updateAsset(IAsset asset, OriginalObject originalObject) 
	{
		logger.debug("				Checking if Update is necessary for existing RAM asset - "+asset.getName());
		
		boolean updateNeeded = false;
		
		try 
		{
			//create a builder and set everything in that.If update needed then update the builder
			//else nothing would be set.
			ManifestBuilder bldr = asset.getManifestBuilder(false);
			
			boolean updateTimeStamp = updateTimeStamp(asset, originalObject, bldr);
			updateNeeded = updateTimeStamp ? updateTimeStamp : updateNeeded;
			
			// Relationships are checked on every update; the targets still pending are queued for
			// processRelationships.
			updateNeeded = updateRelationships(asset, originalObject, bldr) ? true : updateNeeded;
			
			updateNeeded = updateAssetInfo(asset, originalObject, bldr) ? true : updateNeeded;
			
			updateNeeded = updateUserDefinedAttributes(bldr, originalObject) ? true : updateNeeded;
			
			updateNeeded = updateClassification(asset, originalObject, bldr) ? true : updateNeeded;
			
			updateNeeded = updateAttributes(asset, originalObject, bldr) ? true : updateNeeded;
		
			// updateTimeStamp returning true is the signal that content may have changed, so
			// artifact references and the WSDL description are worth recomputing.
			if (updateTimeStamp)
			{
				updateNeeded = updateArtifactProperties(asset, originalObject, bldr) ? true : updateNeeded;
				updateNeeded = updateDescription(asset, originalObject, bldr) ? true : updateNeeded;
			}			
			
			if (updateNeeded)
			{
				if (logger.isDebugEnabled())
				{
					logger.debug("				Owner of this asset for update: "+this.user.getName()); //$NON-NLS-1$
					logger.debug("				Updating...");
				}
				StoredMessage sm = new StoredMessage(CoreMessages.class);
				sm.addMessage("event.update.wsrr.comment", new String []{});
				// The update is saved as the acting user, not as the asset owner.
				AssetManager.getInstance().updateAsset(this.user, asset, bldr, false, null, sm, -1, null);
			}
			else
			{
				logger.debug("				Update not needed.");
			}

		}
		catch (Exception e) 
		{
			logger.error(e.getMessage(), e);
		} 
		
	}

	/**
	 * Compares name, version (with the "0.1" default) and short description, setting each that
	 * differs on the builder.
	 */
	private boolean updateAssetInfo(IAsset asset, OriginalObject originalObject, ManifestBuilder bldr) 
	{
		boolean update = false;
		if (!com.ibm.ram.defaultprofile.util.Utilities.objectsEqual(asset.getName(), originalObject.getName()))
		{
			update = true;
			bldr.setName(originalObject.getName());
		}
		String version = getVersion(originalObject);
		if (!com.ibm.ram.defaultprofile.util.Utilities.objectsEqual(asset.getVersion(), version))
		{
			 update = true;
			 bldr.setVersion(version);
		}
		String description = getShortDescription(originalObject);
		if (!com.ibm.ram.defaultprofile.util.Utilities.objectsEqual(asset.getShortDescription(), description))
		{
			update = true;
			bldr.setShortDescription(description);
		}
		return update;
	}

	/**
	 * Falls back to the object's name when the WSRR description is missing or blank.
	 */
	private String getShortDescription(OriginalObject originalObject) {
		String shortDescription = originalObject.getDescription();
		if (shortDescription == null || shortDescription.trim().length() == 0)
			shortDescription = originalObject.getName();
		return shortDescription;
	}

	/**
	 * Keeps the Governance State attribute equal to the current state. It sets a differing value
	 * (a null state clears a stored one), fills a null value, and adds the attribute when it is
	 * missing and a state exists.
	 */
	private boolean updateAttributes(IAsset asset, OriginalObject originalObject, ManifestBuilder bldr) 
	{
		boolean found = false;
	
		String state = getGovernanceState(originalObject);
	
		Map customAttributesMap = bldr.initializeCustomAttributes(true, Collections.EMPTY_LIST, false); //$NON-NLS-1$
		if (!customAttributesMap.isEmpty())
		{
			
			for(Iterator iter = customAttributesMap.values().iterator(); iter.hasNext(); ) 
			{
				CustomAttributeUpdate ca = (CustomAttributeUpdate) iter.next();
				//restricted attributes are skipped
				if (!ca.isRestrictedValues() && RAMWriter.ASSET_TYPE_GOVERNANCE_STATE_ATTR_NAME.equals(ca.getName())) 
				{
					found = true;
					String value = ca.getUnrestrictedAttributeValue();
					if (value != null && !value.equals(state))
					{
						ca.setUnrestrictedAttributeValue(state);
						return true;
					}
					else if (value == null && state != null)
					{
						ca.setUnrestrictedAttributeValue(state);
						return true;
					}
				}
					
			}
		}
		
		// The attribute was not on the asset, so it is initialized by URI string and set, as in
		// createAsset.
		if (!found && state != null)
		{
			Attribute attribute = getAttribute(RAMWriter.ASSET_TYPE_GOVERNANCE_STATE_ATTR_NAME); //$NON-NLS-1$
			ResourceSet rset = getRepositoryAccess().getResourceSet();
			String uriString = com.ibm.ram.defaultprofile.util.Utilities.createClassificationSchemaURIString(attribute.getUriString(), rset);
			customAttributesMap = bldr.initializeCustomAttributes(false, Collections.singletonList(uriString), false);
			CustomAttributeUpdate customAttribute = (CustomAttributeUpdate)customAttributesMap.get(uriString);
			customAttribute.setUnrestrictedAttributeValue(state);
			return true;
		}
		
		return false;
	}

	/**
	 * Compares the stored lastModified with the WSRR value after dividing both by 1000 ms to whole
	 * seconds. Example: stored ...000400 and WSRR ...000900 both give the same second, so there is
	 * no update. Returns true when no set lastModified attribute is found.
	 */
	private boolean updateTimeStamp(IAsset asset, OriginalObject originalObject, ManifestBuilder bldr) 
	{
		Map customAttributesMap = bldr.initializeCustomAttributes(true, Collections.EMPTY_LIST, false); //$NON-NLS-1$
		if (!customAttributesMap.isEmpty())
		{
			for(Iterator iter = customAttributesMap.values().iterator(); iter.hasNext(); ) 
			{
				CustomAttributeUpdate ca = (CustomAttributeUpdate) iter.next();
				if (ca.isAttributeSet() && !ca.isRestrictedValues())
				{
					if (RAMWriter.ASSET_TYPE_lastModified_ATTR_NAME.equals(ca.getName())) 
					{
						//stored date
						String value = ca.getUnrestrictedAttributeValue();
						long lValue = 0;
						// A missing or unparseable stored date leaves 0, which counts as a change
						// unless the WSRR value is also below one second.
						if (value != null)
						{
							try 
							{
								Date newDate = RAMWSRRUtil.parseDate(value);
								lValue = newDate.getTime();
							} 
							catch (ParseException e)
							{
								logger.debug("Error in pasing last modified date",e);
							}
						}
						
						//current date
						long dateValue = (new Long(originalObject.getLastModified())).longValue();
						
						// Whole-second comparison keeps a millisecond difference from alone
						// triggering an update.
						lValue = lValue / 1000;
						dateValue = dateValue / 1000;
						
						if (lValue == dateValue)
							return false;
						
						String newValue = RAMWSRRUtil.convertToDate(originalObject.getLastModified());
						ca.setUnrestrictedAttributeValue(newValue);
						
						return true;
					}
				}
			}	
		}
		return true;
	}
	
	/**
	 * Refreshes artifact references through WSRRArtifactReferenceUtil.updateReference: for a
	 * generic object, the targets of its first published relationship; for an SCA module, its
	 * documents; for anything else, the object itself. Errors are logged and yield false.
	 */
	private boolean updateArtifactProperties(IAsset asset, OriginalObject originalObject, ManifestBuilder bldr) 
	{
		
		boolean updateNeeded = false;
		try 
		{
			//if generic object the related artifact document/module would see current base object as artifact
			if (originalObject instanceof GenericObject) //models the behaviour in createAssets
			{
				boolean propertyChanged = false;
				List bsrURIs = new ArrayList();
				UserDefinedRelationship [] customRelationships = originalObject.getUserDefinedRelationships();
				for (int j = 0; customRelationships != null && j < customRelationships.length; j++)
				{
					if (isPublishedRelationship(originalObject, customRelationships[j].getName()))
					{
						String[] targets = customRelationships[j].getTargets();
						if (targets != null)
						{
							RAMWSRRUtil.addToList(bsrURIs, targets);
						}
						// Only the first published relationship is used, matching how
						// getRASInputFile packs targets only in the order found.
						break;
					}
				}
				if (bsrURIs.size() > 0)
				{
					BaseObject[] baseObjects = getBaseObjects(bsrURIs);
					for(int i=0; i<baseObjects.length; i++)
					{
						BaseObject baseObject = baseObjects[i];
						propertyChanged  = WSRRArtifactReferenceUtil.updateReference(service, baseObject, asset, bldr, config);
						if (propertyChanged)
						{
							updateNeeded = propertyChanged;
						}
					}
				}
			}

			else if (originalObject instanceof SCAModule)
			{
				boolean propertyChanged = false;
				SCAModule scaModule = (SCAModule)originalObject;
				
				List bsrURIs = new ArrayList();
				bsrURIs.add(scaModule.getModuleDocument()); 
				
				RAMWSRRUtil.addToList(bsrURIs, scaModule.getWSDLDocuments());
				RAMWSRRUtil.addToList(bsrURIs, scaModule.getXSDDocuments());
				RAMWSRRUtil.addToList(bsrURIs, scaModule.getExportDocuments());
				RAMWSRRUtil.addToList(bsrURIs, scaModule.getImportDocuments());
				
				
				if (bsrURIs.size() > 0)
				{
					BaseObject[] baseObjects = getBaseObjects(bsrURIs);
					for(int i=0; i<baseObjects.length; i++)
					{
						BaseObject baseObject = baseObjects[i];
						propertyChanged  = WSRRArtifactReferenceUtil.updateReference(service, baseObject, asset, bldr, config);
						if (propertyChanged)
						{
							updateNeeded = propertyChanged;
						}
					}
				}
			}
			else
			{
				boolean propertyChanged  = WSRRArtifactReferenceUtil.updateReference(service, originalObject, asset, bldr, config);
				if (propertyChanged)
					updateNeeded = true;
			}
		}
		catch (Exception e) 
		{
			logger.error(e.getMessage(), e);
		} 
		
		return updateNeeded;
	}
	
	/**
	 * Fetches with caching on.
	 */
	private BaseObject[] getBaseObjects(List bsrURIs)
	{
		return getBaseObjects(bsrURIs, true);
	}
	
	private BaseObject[] getBaseObjects(List bsrURIs, boolean cacheObjects)
	{
		List list = new ArrayList();
		if (bsrURIs == null || bsrURIs.size() == 0)
			return new BaseObject[] {};

		StringBuffer query = new StringBuffer();
		query.append("//*["); //$NON-NLS-1$
		boolean first = true;
		Iterator it = bsrURIs.iterator();
		while (it.hasNext())
		{
			String bsrUri = (String)it.next();
			
			BaseObject cachedBaseObject = getCachedBaseObject(bsrUri);
			if (cachedBaseObject == null)
			{
				if (!first)
					query.append(" or "); //$NON-NLS-1$
				first = false;
				query.append("@bsrURI='");
				query.append(bsrUri);
				query.append("'");
			}
			else
				list.add(cachedBaseObject);
		}
		query.append("]"); //$NON-NLS-1$
		// first still being true means every URI came from the cache, so no query runs.
		if (!first)
		{
			BaseObject [] baseObjects = this.service.getBaseObjects(query.toString());
			if (baseObjects != null && baseObjects.length > 0)
			{
				list.addAll(Arrays.asList(baseObjects)); 
				if (cacheObjects)
					addToCacheBaseObjectList(baseObjects);
			}
		}
		return (BaseObject[]) list.toArray(new BaseObject[list.size()]);
	}

	/**
	 * Linear search of the cache; returns null when no cached object has the bsrURI.
	 */
	private BaseObject getCachedBaseObject(String bsrUri) 
	{
		for (int x=0; x<this.cachedBaseObjectList.size(); x++)
		{
			BaseObject baseObject = (BaseObject)this.cachedBaseObjectList.get(x);
			if (baseObject.getBsrURI().equals(bsrUri))
				return baseObject;
		}
		return null;
	}

	private void addToCacheBaseObjectList(BaseObject[] baseObjects) 
	{
		this.cachedBaseObjectList.addAll(Arrays.asList(baseObjects));
	}

	/**
	 * getDescription always returns a string, possibly empty, so an asset with no description gets
	 * the new value. An existing description is replaced whenever it differs.
	 */
	private boolean updateDescription(IAsset asset, OriginalObject originalObject, ManifestBuilder bldr) 
	{
		boolean updateNeeded = false;
		
		String desc = getDescription(originalObject);
		
		String currentDesc = asset.getDescription();
		if (currentDesc == null && desc == null) {} // No update needed
		else if (currentDesc != null && !currentDesc.equals(desc))
		{
			bldr.setDescription(desc);
			updateNeeded = true;
		}
		else if (currentDesc == null && desc != null)
		{
			bldr.setDescription(desc);
			updateNeeded = true;
		}
		return updateNeeded;
	}

	/**
	 * Builds the desired category set from the object's WSRR classifications and adds it to the
	 * builder. It then compares with the manifest's descriptor groups, removing current nodes no
	 * longer wanted and flagging any difference. Nodes whose parent is "Server" are kept, since
	 * they are not ontology categories.
	 */
	private boolean updateClassification(IAsset asset,OriginalObject originalObject, ManifestBuilder bldr) 
	{
		boolean updateNeeded = false;
		try 
		{
			String [] wsrrClassificationURIs = originalObject.getClassificationURIs();
			Map classificationSchemaURIsToNodeDescriptors = getRAMClassificationSchemasFor( wsrrClassificationURIs);
			
			List schemaURIs = new ArrayList();
			schemaURIs.addAll(classificationSchemaURIsToNodeDescriptors.keySet());
			// The third argument differs from createAsset's call; current classifications are
			// loaded here so they can be compared and removed.
			Map classificationMap = bldr.initializeClassifications(false, schemaURIs, true);
			
			ClassificationUpdate classificationUpdate = null;
			
			List classificationSchemaNames = new ArrayList();
			for (Iterator it = classificationSchemaURIsToNodeDescriptors.keySet().iterator(); it.hasNext();)
			{
				URI csURI = (URI) it.next();			
				classificationUpdate = (ClassificationUpdate) classificationMap.get(csURI);
				classificationSchemaNames.add(classificationUpdate.getSchema().getName());
			}
			
			Asset manifest = asset.getManifestAccessor().getManifest();
			List descriptorGroups = manifest.
			getClassification().
			getDescriptorGroup();
			
			for (Iterator it = classificationSchemaURIsToNodeDescriptors.keySet().iterator(); it.hasNext();)
			{
				URI csURI = (URI) it.next();			
				classificationUpdate = (ClassificationUpdate) classificationMap.get(csURI);					
				List nds = (List) classificationSchemaURIsToNodeDescriptors.get(csURI);
				List newNDUris = new ArrayList();
				for (int i=0; i<nds.size(); i++)
				{
					NodeDescriptor nd = (NodeDescriptor) nds.get(i);
					String childNodeId = nd.eResource().getURIFragment(nd);
					// The node is looked up by fragment in the schema held by the update, since nd
					// comes from another loaded copy of that schema.
					classificationUpdate.addNodeDescriptor((NodeDescriptor) classificationUpdate.getSchema().eResource().getEObject(childNodeId));
					newNDUris.add(childNodeId);
				}
				boolean found = false;
				for (Iterator iter=descriptorGroups.iterator(); iter.hasNext() && !found;) 
				{
					DescriptorGroup dg = (DescriptorGroup)iter.next();
					// Standard descriptor groups are not classification schemas and are skipped.
					if (dg.getName() != null && !ManifestAccessor.isStandardDescriptorGroup(dg.getName()))
					{
						// A non-standard group whose name matches no mirrored schema marks an
						// update.
						if (!classificationSchemaNames.contains(dg.getName()))
							updateNeeded = true;
						List currentNDUris = new ArrayList();
						if (dg.getName().equals(classificationUpdate.getSchema().getName()))
						{
							found = true;
							List nodeDList = dg.getNodeDescriptor();
							for (int i=0; i<nodeDList.size(); i++)
							{	
								NodeDescriptor nd = (NodeDescriptor)nodeDList.get(i);								
								// The configuration's server node, which createAsset always adds,
								// is left in place and out of the comparison.
								if (nd.getGeneral() == null || !nd.getGeneral().getName().equals("Server"))
								{
									if (nd.eResource() != null)
									{
										String childNodeId = nd.eResource().getURIFragment(nd);
										currentNDUris.add(childNodeId);
										if (!newNDUris.contains(childNodeId))
										{
											classificationUpdate.removeNodeDescriptor((NodeDescriptor) classificationUpdate.getSchema().eResource().getEObject(childNodeId));
											updateNeeded = true;
										}
									}
								}
							}
							// Differing counts, or a desired node missing from the current set
							// below, mean the classification changed.
							if (currentNDUris.size() != newNDUris.size())
								updateNeeded = true;

							if (!updateNeeded)
							{
								for (int i=0; i<newNDUris.size(); i++)
								{
									String name = (String)newNDUris.get(i);
									if (!currentNDUris.contains(name))
										updateNeeded = true;
								}
							}
						}
					}
				}
			}
	
		} 
		catch (Throwable t) 
		{
			logger.error(t.getMessage(), t);
		} 
		
		return updateNeeded;		
	}

	/**
	 * True only for generic objects and only for the exact names "Artifact" and "Artifacts".
	 */
	private boolean isPublishedRelationship(OriginalObject oObject, String relationship) 
	{
		if (oObject instanceof GenericObject)
		{
			if (ARTIFACT_RELATIONSHIP_TYPE_NAME.equals(relationship) || ARTIFACTS_RELATIONSHIP_TYPE_NAME.equals(relationship))
				return true;
			return false;
		}
		return false;
	}

	/**
	 * Rebuilds the desired relationship map as creation does, groups the current related assets by
	 * type (excluding published ones), and reconciles each type. Targets still to be added stay in
	 * the map and are queued for processRelationships.
	 */
	private boolean updateRelationships(IAsset asset, OriginalObject originalObject, ManifestBuilder bldr) 
	{
		boolean updateNeeded = false;
		Map relationshipTypeToBsrUrisMap = new HashMap();
		fillDocumentSpecificRelations(originalObject, relationshipTypeToBsrUrisMap);
		UserDefinedRelationship[] customRelationships = originalObject.getUserDefinedRelationships();

		for (int j=0; customRelationships != null && j<customRelationships.length; j++) 
		{
			String [] targets = customRelationships[j].getTargets();
			if (isPublishedRelationship(originalObject, customRelationships[j].getName()))
				promoteArtifactRelationship(relationshipTypeToBsrUrisMap, originalObject, customRelationships[j].getTargets());
			else if (targets != null && targets.length > 0)
				addTargetsToCustomRelationship(relationshipTypeToBsrUrisMap, customRelationships[j].getName(), customRelationships[j].getTargets());
		}
		
		if (originalObject instanceof SCAModule)
			promoteSCARelationship(relationshipTypeToBsrUrisMap, originalObject);
		
		List currentRelatedAssets = bldr.getRelatedAssets();			
		
		Map currentRelatedAssetTypeToRelatedAssetMap = new HashMap();
		for (int i=0; i<currentRelatedAssets.size(); i++)
		{ 
			RelatedAsset relatedAsset = (RelatedAsset)currentRelatedAssets.get(i);
			String type = relatedAsset.getRelationshipType();
			if (!isPublishedRelationship(originalObject, type))
			{					
				Map map = (Map)currentRelatedAssetTypeToRelatedAssetMap.get(type);
				if (map == null)
				{
					map = new HashMap();
					currentRelatedAssetTypeToRelatedAssetMap.put(type, map);
				}
				// The key is id and version run together, the same key
				// processRelationshipTypeForUpdate builds for resolved targets.
				map.put(relatedAsset.getAssetId()+relatedAsset.getAssetVersion(), relatedAsset);
			}
		}

		for (Iterator it = currentRelatedAssetTypeToRelatedAssetMap.keySet().iterator(); it.hasNext();)
		{
			String keyId = (String) it.next();
			Map map = (Map)currentRelatedAssetTypeToRelatedAssetMap.get(keyId);
			
			// Only types already on the asset are reconciled here. Types found only in WSRR stay
			// in the map unchanged and are added later.
			boolean returnVal = processRelationshipTypeForUpdate(keyId, relationshipTypeToBsrUrisMap, map, bldr);
			
			if (returnVal) 
				updateNeeded = true;
		}
		
		if (relationshipTypeToBsrUrisMap.size() > 0)
			addToRelatedBsrUriMap(asset, relationshipTypeToBsrUrisMap);

		
		return updateNeeded;
	}

	/**
	 * Resolves each target to an asset, removes current related assets WSRR no longer lists (only
	 * shadow or remote ones at their preferred end), and leaves in the map only targets still to
	 * add. Example: current {X} and targets resolving to X and Y leave only Y's URI, added later.
	 * Returns true when something was removed.
	 */
	private boolean processRelationshipTypeForUpdate(String relationshipName, Map wsrrRelationshipTypeToBsrUrisMap, Map currentRelatedAssetIdToRelatedAssetMap, ManifestBuilder bldr) 
	{
		boolean updateNeeded = false;
		List newTargets = new ArrayList();
		String[] bsrURIs = (String[])wsrrRelationshipTypeToBsrUrisMap.get(relationshipName);
		if (bsrURIs == null)
			bsrURIs = new String [0];
		IAssetInformation assetInformation = null;
		
		Map newRelatedAssetIdToAssetInformationMap = new HashMap();
		Map newRelatedAssetIdToBsrURIMap = new HashMap();
		
		for (int i=0; i<bsrURIs.length; i++)
		{
			if(relationshipName.equals(PUBLISH_BY_TYPE_NAME))
			{
				// Publish by values are "id,version" strings; a missing version becomes "".
				String []idVersion = bsrURIs[i].split(",");
				try
				{
					assetInformation = getAsset(idVersion[0], (idVersion.length > 1) ? idVersion[1] : ""); //$NON-NLS-1$
				
				}
				catch(AssetNotFoundException e)
				{
					logger.debug("Could not locate asset with id: " + idVersion[0], e);
					assetInformation = null;
				}
			}
			else
				assetInformation = searchAsset(bsrURIs[i]);
			
			if (assetInformation != null)
			{
				newRelatedAssetIdToAssetInformationMap.put(assetInformation.getId()+assetInformation.getVersion(), assetInformation);
				newRelatedAssetIdToBsrURIMap.put(assetInformation.getId()+assetInformation.getVersion(), bsrURIs[i]);
			}
			else
			{
				// Targets with no asset yet stay pending, so they are retried in
				// processRelationships.
				newTargets.add(bsrURIs[i]);
			}
		}
		// WSRR lists no targets of this type, so every removable current relationship of the type
		// is dropped.
		if (bsrURIs.length == 0 && (currentRelatedAssetIdToRelatedAssetMap.size() > 0))
		{
			for (Iterator it = currentRelatedAssetIdToRelatedAssetMap.keySet().iterator(); it.hasNext();)
			{
				String keyId = (String) it.next();
				RelatedAsset  relatedAsset = (RelatedAsset)currentRelatedAssetIdToRelatedAssetMap.get(keyId);
				
				if (isShadowAssetRelationship(relatedAsset) && !isReverseRelationship(relatedAsset.getRelationshipType()))
				{
					//remove the relationships in old relationships map
					updateNeeded = true;
					bldr.removeRelatedAsset(relatedAsset);
				}
			}
			return updateNeeded;
		}

		// Nothing of this type exists yet, so the map entry is left as it was and every target is
		// added later.
		if (currentRelatedAssetIdToRelatedAssetMap.size() == 0 && (bsrURIs.length > 0))
		{
			for (int i=0; i<bsrURIs.length; i++)
			{
				newTargets.add(bsrURIs[i]);
			}
			return updateNeeded;
		}
		
		for (Iterator it = currentRelatedAssetIdToRelatedAssetMap.keySet().iterator(); it.hasNext();)
		{
			String keyId = (String) it.next();
			// Already related, so the target is neither removed nor added again.
			if (newRelatedAssetIdToAssetInformationMap.containsKey(keyId))
			{
				newRelatedAssetIdToAssetInformationMap.remove(keyId);
				newRelatedAssetIdToBsrURIMap.remove(keyId);
			}
			else
			{
				RelatedAsset relatedAsset = (RelatedAsset)currentRelatedAssetIdToRelatedAssetMap.get(keyId);
				if (isShadowAssetRelationship(relatedAsset) && !isReverseRelationship(((RelatedAsset)currentRelatedAssetIdToRelatedAssetMap.get(keyId)).getRelationshipType()))
				{
					//remove the relationships in old relationships map
					updateNeeded = true;
					bldr.removeRelatedAsset((RelatedAsset)currentRelatedAssetIdToRelatedAssetMap.get(keyId));
				}
			}
		}
		
		if (newRelatedAssetIdToBsrURIMap.size() > 0)
		{
			for (Iterator it = newRelatedAssetIdToBsrURIMap.keySet().iterator(); it.hasNext();)
			{
				Object key = it.next();
				String bsrURI = (String) newRelatedAssetIdToBsrURIMap.get(key);
				newTargets.add(bsrURI);
			}
		}
		
		// The map keeps only pending targets. An empty result removes the type so
		// processRelationships has nothing to add.
		if (newTargets.size() > 0)
		{
			String [] targets = (String[])newTargets.toArray(new String[newTargets.size()]);
			wsrrRelationshipTypeToBsrUrisMap.put(relationshipName, targets);
		}
		else
			wsrrRelationshipTypeToBsrUrisMap.remove(relationshipName);

		return updateNeeded;
	}
	

	/**
	 * True when the related asset is managed as SHADOW or REMOTE; other styles are left alone by
	 * synchronization. A related asset that cannot be found returns false.
	 */
	private boolean isShadowAssetRelationship(RelatedAsset relatedAsset)
	{
		if(relatedAsset!=null)
		{
			try
			{
				IAssetInformation assetInformation =  getAsset(relatedAsset.getAssetId(), relatedAsset.getAssetVersion());
				if(assetInformation.getManagementStyle()==ManagementStyle.SHADOW_LITERAL || assetInformation.getManagementStyle()==ManagementStyle.REMOTE_LITERAL)
					return true;
			}
			catch(AssetNotFoundException e)
			{
				return false;
			}
		}
		
		return false;
	}
	
	/**
	 * A type that is not the preferred end is the reverse side of a pair and is never removed
	 * here. Looking it up may create the type.
	 */
	private boolean isReverseRelationship(String relationshipType) 
	{
		AssetRelationType assetRelationType = getOrCreateRelationshipType(relationshipType);
		return !assetRelationType.isPreferredEnd();
	}

	/**
	 * For each relationship type and target, resolves the target asset and relates it, and also
	 * relates every asset that holds the target as an artifact. The asset is saved once, only if a
	 * relationship was added.
	 */
	private void createRelatedAssets(IAsset asset, Map relationshipTypeToBsrUrisMap) 
	{	
		boolean updateNeeded = false;
		if (relationshipTypeToBsrUrisMap != null && relationshipTypeToBsrUrisMap.size() > 0)
		{
			try 
			{
				logger.debug("Creating relationships for asset - "+asset.getName());
				ManifestBuilder bldr = asset.getManifestBuilder(false);
				String relationshipType = null;
				AssetRelationType assetRelationType= null;

				for (Iterator it = relationshipTypeToBsrUrisMap.keySet().iterator(); it.hasNext();)
				{
					relationshipType = (String)it.next();
					assetRelationType = getOrCreateRelationshipType(relationshipType);
					String[] relatedBsrURIs = (String[]) relationshipTypeToBsrUrisMap.get(relationshipType);
					if (relatedBsrURIs != null)
					{
						for (int j=0; j<relatedBsrURIs.length; j++)
						{
							String relatedBsrURI = relatedBsrURIs[j];
							IAssetInformation assetInformation = null;
							assetInformation = getAssetInformation(relationshipType, relatedBsrURI,
									assetInformation);
							updateNeeded = addRelatedAssets(asset, bldr,
									assetRelationType, assetInformation) || updateNeeded;
							
							// A target that is packed inside other assets as an artifact also
							// links this asset to those holders.
							if (this.artifactToAssetMapping.containsKey(relatedBsrURI))
							{
								List artifactToAssetList = (List)this.artifactToAssetMapping.get(relatedBsrURI);
								for (int x=0; x<artifactToAssetList.size(); x++)
								{
									AssetInfo assetInfo = (AssetInfo)artifactToAssetList.get(x);
									try
									{
										assetInformation = getAsset(assetInfo.id, assetInfo.version);
									}
									catch(AssetNotFoundException e)
									{
										logger.debug("Could not locate asset with id: " + assetInfo.id+" asset version: "+assetInfo.version, e);
										assetInformation = null;
									}
									updateNeeded = addRelatedAssets(asset, bldr, assetRelationType, assetInformation) || updateNeeded;
								}
							}
						}
					}
				}
						
				try 
				{
					if (updateNeeded)
					{
						StoredMessage sm = new StoredMessage(CoreMessages.class);
						sm.addMessage("event.update.wsrr.relationship.comment", new String []{});
						AssetManager.getInstance().updateAsset(this.user, asset, bldr, false, null, sm, -1, null);
					}
				} 
				catch (Exception e) 
				{
					logger.error(e.getMessage(), e);
				}
				
			}
			catch (Exception e) 
			{
				logger.error(e.getMessage(), e);
			} 
			
			logger.debug("End of creating relationships for asset - "+asset.getName());
		}
	}

	/**
	 * Skips null targets, the asset itself, and relationships the asset already has. Returns true
	 * only when one was added to the builder.
	 */
	private boolean addRelatedAssets(IAsset asset, ManifestBuilder bldr,
			AssetRelationType assetRelationType, IAssetInformation assetInformation)
	{
		boolean updateNeeded = false;
		if (assetInformation != null && !isEqual(asset, assetInformation))
		{
			boolean alreadyRelated = isAlreadyRelated(asset, assetInformation, assetRelationType.getName());	
			if (!alreadyRelated)
			{
				updateNeeded = true;
				logger.debug("    Adding relationship of type " + assetRelationType.getName() + " between " + asset.getName()+ 
						" and " + assetInformation.getName());
				bldr.addRelatedAsset(assetInformation.getName(), assetInformation.getId(),assetInformation.getVersion()  , assetRelationType.getName());
			
			}
		}
		return updateNeeded;
	}

	/**
	 * Publish by values are resolved as "id,version"; other targets go through
	 * bsrURIToAssetIdVersionMap and then a search. The passed assetInformation is returned
	 * unchanged when nothing resolves, and callers pass null.
	 */
	private IAssetInformation getAssetInformation(String relationshipType,
			String relatedBsrURI, IAssetInformation assetInformation)
	{
		String[] idVersion = null;
		if (relationshipType.equals(RAMWriter.PUBLISH_BY_TYPE_NAME))
		{
			idVersion = relatedBsrURI.split(","); //$NON-NLS-1$
			if (idVersion != null && idVersion.length > 0)
			{
				String id  = idVersion[0];
				String version = (idVersion.length == 2) ? idVersion[1] : ""; //$NON-NLS-1$
				try{
				assetInformation = getAsset(id, version);
				}
				catch (AssetNotFoundException e) 
				{
					logger.debug("Could not locate asset with id: " + idVersion[0], e);
				}
			}
		}
		else
		{
			AssetInfo assetInfo = (AssetInfo)this.bsrURIToAssetIdVersionMap.get(relatedBsrURI);
			
			if (assetInfo != null)
			{
				String id = assetInfo.id;
				String version = assetInfo.version;
				// An entry without both id and version falls back to the bsrURI search.
				if (id != null && version != null)
				{
					try
					{
						assetInformation = getAsset(id, version);
					}
					catch (AssetNotFoundException e) 
					{
						logger.debug("Could not locate asset with guid: " + id, e);
					}
				}
				else
				{
					assetInformation = searchAsset(relatedBsrURI);
					if (assetInformation == null)
						logger.debug("Could not get asset for BsrURI: " + relatedBsrURI);
				}
			}
			else 
			{
				assetInformation = searchAsset(relatedBsrURI);
				if (assetInformation == null)
					logger.debug("Could not get asset for BsrURI: " + relatedBsrURI);
			}
		}
		return assetInformation;
	}

	/**
	 * Matches on id, version and relationship name among the asset's stored related assets.
	 */
	private boolean isAlreadyRelated(IAsset asset, IAssetInformation assetInformation,
			String relationshipName) 
	{
		List relatedAssets = asset.getManifestAccessor().getRelatedAssets();
		for (int k=0; k<relatedAssets.size(); k++)
		{
			RelatedAsset relAsset = (RelatedAsset)relatedAssets.get(k);
			if (relAsset.getAssetId().equals(assetInformation.getId()) &&

					relAsset.getAssetVersion().equals(assetInformation.getVersion()) &&
					
					relAsset.getRelationshipType().equals(relationshipName))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Same id and a non-null, equal version; used to keep an asset from being related to itself.
	 */
	private boolean isEqual(IAsset asset, IAssetInformation assetInformation) 
	{
		if (assetInformation.getId().equals(asset.getId()))
		{
			if (assetInformation.getVersion() != null )
			{
				if (assetInformation.getVersion().equals(asset.getVersion()))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Searches for assets under the root classification, this configuration's server facet and the
	 * team space, and deletes each whose BsrURI is set but was not seen this run. Assets with no
	 * BsrURI value are kept.
	 */
	private void processStaleAssets() {
		logger.info("   Processing RAM assets that are not in WSRR anymore - Stale assets"); 

		pingStaleCache(15 * 60 * 1000);

		List facetSelections = new ArrayList();

		FacetSelection facetSelection = new FacetSelection("Classification", FacetConverter
				.convertFacetValue(RAMWriter.WSRR_ROOT_CLASSIFICATION)); // $NON-NLS-1$
		facetSelections.add(facetSelection);
		
		FacetSelection serverFacetSelection = new FacetSelection(
				SERVER_CLASSIFICATION, FacetConverter
						.convertFacetValue(this.config.getName()));
		facetSelections.add(serverFacetSelection);
		
		FacetSelection communityFacetSelection = new FacetSelection(
				"fGroup", FacetConverter			 //$NON-NLS-1$
						.convertFacetValue(getTeamSpace().getName()));
		facetSelections.add(communityFacetSelection);
		

		SearchResults searchResults;
		try {
			searchResults = AssetManager.getInstance().searchAssets(this.user,
					Collections.EMPTY_LIST, facetSelections, facetSelections,
					null, null, 0, -1, false, false, true, false, false);
			Attribute[] repAttributes = AssetTypeManager.getInstance()
					.getAttributes();
			ResourceSet rset = getRepositoryAccess().getResourceSet();
			String uriString = null;
			for (int i = 0; i < repAttributes.length; i++) {
				Attribute attribute = repAttributes[i];
				// Finds the URI string of the BsrURI attribute, the key under which each manifest
				// holds it.
				if (attribute.getName().equals(RAMWriter.ASSET_TYPE_BsrURI_ATTR_NAME)) // $NON-NLS-1$
				{
					uriString = com.ibm.ram.defaultprofile.util.Utilities
							.createClassificationSchemaURIString(attribute
									.getUriString(), rset);
					break;
				}
			}
			Collection uriStrings = Collections.singletonList(uriString);
			boolean deleted = false;
			for (int i = 0; i < searchResults.getAssets().length; i++) {
				IAssetInformation assetInformation = searchResults.getAssets()[i];
				IAsset asset = getAsset(assetInformation.getId(), assetInformation.getVersion());
				ManifestAccessor manifestAcc = asset.getManifestAccessor();
				Map customAttributesMap = manifestAcc
						.initializeCustomAttributes(false, uriStrings);
				CustomAttribute customAttribute = (CustomAttribute) customAttributesMap
						.get(uriString);
				// An asset is deleted only if its BsrURI was not met among the WSRR objects read
				// this run.
				if (customAttribute != null
						&& customAttribute.isAttributeSet()
						&& !this.wsrrOriginalObjectsURI.contains(customAttribute
								.getUnrestrictedAttributeValue())) {
					logger.debug("   Deleting Asset with name - "+asset.getName());
					AssetManager.getInstance().deleteAsset(this.user, asset);
					deleted = true;
				}
			}
			if (deleted == false)
				logger.debug("       Found no stale assets.");

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} 
	}


	/**
	 * Drops per-run state along with the service, user and repository access, so initialize must
	 * run again before reuse. bsrURIToAssetIdVersionMap and artifactToAssetMapping are not
	 * cleared and carry over to the next run on this instance.
	 */
	private void doCleanup() 
	{
		this.wsrrOriginalObjectsURI.clear();
		this.assetToRelatedBsrUrisMap.clear();
		// The ontology path map is emptied, and processOntologySystem rebuilds it at the start of
		// the next run.
		this.ontologyUriToNodeDescriptorUriMap.clear();
		ignoreWSRRUris.clear();
		this.conceptBsrUris.clear();
		this.cachedBaseObjectList.clear();
		
		this.user = null;
		this.service = null;
		this.reposAccess = null;
	}

	/**
	 * Returns a one-entry map from the root schema URI to the node descriptors matching the WSRR
	 * classification URIs. Unmapped or unmatched URIs are logged and skipped; empty input gives an
	 * empty list; a schema read failure gives an empty map.
	 */
	private Map getRAMClassificationSchemasFor(String[] wsrrClassificationURIs) 
	{
		ClassificationSchemaManager manager = getClassificationManager();
		ClassificationSchema_sdo rootSchemaSDO = getOrCreateRootClassificationSchema();
		ClassificationSchema schema = null;
		try 
		{
			schema = manager.getSchema(rootSchemaSDO);
		}
		catch (FileNotFoundException e) 
		{
			logger.warn("Shouldn't occur", e); //$NON-NLS-1$
			return Collections.EMPTY_MAP;
		} 
		catch (CollisionDetectedException e) 
		{
			logger.warn("Shouldn't occur", e); //$NON-NLS-1$
			return Collections.EMPTY_MAP;
		} 
		
		URI uri = EcoreUtil.getURI(schema);
		Map returnMap = new HashMap();
		if (wsrrClassificationURIs == null || wsrrClassificationURIs.length == 0)
		{
			returnMap.put(uri, Collections.EMPTY_LIST);
			return returnMap;
		}
	
		List interestedNodeDescriptors = new ArrayList();
		
		for (int x=0; x<wsrrClassificationURIs.length; x++)
		{
			String uriNodeDescriptor = (String)ontologyUriToNodeDescriptorUriMap.get(wsrrClassificationURIs[x]);
			if (uriNodeDescriptor != null)
			{
				// "[$]" is a character class matching a literal '$'. Example: "Orgu1$Deptu2" gives
				// ["Orgu1", "Deptu2"].
				String [] uris = uriNodeDescriptor.split("[$]");
				if (uris != null)
				{
					List uriList = new ArrayList();
					uriList.addAll(Arrays.asList(uris));
					List nodeDescriptors = schema.getDescriptor();
					Descriptor descriptor = findDescriptor(uriList, nodeDescriptors);
					if (descriptor != null)
						interestedNodeDescriptors.add(descriptor);
					else
						logger.error("Couldnt find the matching node descriptor for: "+wsrrClassificationURIs[x]);
				}
				else
					logger.error("Couldnt find the matching node descriptor for: "+wsrrClassificationURIs[x]);
			}
			else
				logger.error("Couldnt find the matching node descriptor for: "+wsrrClassificationURIs[x]);
		}
		returnMap.put(uri, interestedNodeDescriptors);
		return returnMap;
	}
	
	/**
	 * Consumes the path list from the front, going one level down per segment. It returns the
	 * descriptor matching the last segment, or null as soon as a segment has no match. The list
	 * passed in is emptied as it goes.
	 */
	private NodeDescriptor findDescriptor(List uriList, List nodeDescriptors)
	{
		if (uriList.size() == 0)
			return null;
		
		String value = (String)uriList.get(0);
		
		for (int i=0; i<nodeDescriptors.size(); i++)
		{
			NodeDescriptor descriptor = (NodeDescriptor)nodeDescriptors.get(i);
			String name = descriptor.getName().trim();
			String description = (descriptor.getDescription() != null && descriptor.getDescription().getValue() != null) ? descriptor.getDescription().getValue(): "";
			if (value.equals(name+description))
			{
				uriList.remove(0);
				if (uriList.size() == 0)
					return descriptor;
				return findDescriptor(uriList, descriptor.getSpecific());
			}
		}
		return null;
	}

	/**
	 * Writes a zip holding the object's documents as artifacts, with manifest.rmd last. The
	 * temporary file is deleted if building throws.
	 */
	private File getRASInputFile(OriginalObject originalObject, ManifestBuilder manifestBuilder) throws IOException, FileNotFoundException 
	{
		//save temp file on disk
		File rasFile = StorageAccess.createTempFile("asset", ".ras", true);
		// A new temporary file, so opening in append mode starts from empty.
		FileOutputStream fos = new FileOutputStream(rasFile, true);
		ZipOutputStream zos = new ZipOutputStream(fos);
		boolean built = false;
		try
		{
			if (originalObject instanceof GenericObject)
			{
				List baseObjectList = new ArrayList();
				UserDefinedRelationship [] customRelationships = originalObject.getUserDefinedRelationships();
				for (int j=0; customRelationships != null && j<customRelationships.length; j++)
				{
					if (isPublishedRelationship(originalObject, customRelationships[j].getName()))
					{
						String [] targets = customRelationships[j].getTargets();
						if (targets != null)
						{
							BaseObject [] baseObjects = getBaseObjects(Arrays.asList(targets));
							for (int i=0; i<baseObjects.length; i++)
							{
								BaseObject baseObject = baseObjects[i];
								if (baseObject instanceof SCAModule)
								{

									List bsrURIs = new ArrayList();
									SCAModule scaModule = (SCAModule)baseObject;
									
									bsrURIs.add(scaModule.getModuleDocument()); 
							
									RAMWSRRUtil.addToList(bsrURIs, scaModule.getWSDLDocuments());
									RAMWSRRUtil.addToList(bsrURIs, scaModule.getXSDDocuments());
									RAMWSRRUtil.addToList(bsrURIs, scaModule.getExportDocuments());
									RAMWSRRUtil.addToList(bsrURIs, scaModule.getImportDocuments());
									
									BaseObject [] objects = getBaseObjects(bsrURIs);
									if (objects != null && objects.length > 0)
										baseObjectList.addAll(Arrays.asList(objects)); 
								}
								else
									baseObjectList.add(baseObject);
							}
						}
					}
				}
				// For a generic object, the packed files are the documents behind its published
				// targets, with SCA module targets expanded to their documents.
				createZipFile(manifestBuilder, zos, (BaseObject[])baseObjectList.toArray(new BaseObject[baseObjectList.size()]));
			}
			else if (originalObject instanceof Document)
			{
				createZipFile(manifestBuilder, zos, new BaseObject[] {originalObject});
			}
			else if (originalObject instanceof SCAModule)
			{
				SCAModule scaModule = (SCAModule)originalObject;
				List bsrURIs = new ArrayList();
				bsrURIs.add(scaModule.getModuleDocument());
				RAMWSRRUtil.addToList(bsrURIs, scaModule.getWSDLDocuments());
				RAMWSRRUtil.addToList(bsrURIs, scaModule.getXSDDocuments());
				RAMWSRRUtil.addToList(bsrURIs, scaModule.getExportDocuments());
				RAMWSRRUtil.addToList(bsrURIs, scaModule.getImportDocuments());
				BaseObject [] objects = getBaseObjects(bsrURIs);
				createZipFile(manifestBuilder, zos, objects);
			}
			// The manifest is written after the artifacts, because createZipFile adds each
			// artifact and its reference to the builder.
			saveRMDFile(manifestBuilder, zos);
			
			built = true;
			return rasFile;
		}
		finally
		{
			// The zip stream is closed before the file stream beneath it.
			zos.close();
			fos.close();
			if (!built)
				rasFile.delete();
		}
	}
	

	/**
	 * Claims the object's artifact URIs, so synchOrCreateAssets skips those documents as separate
	 * assets.
	 */
	private void addToIgnoreList(OriginalObject originalObject) 
	{
		List list = getBsrUrisToIgnore(originalObject);
		this.ignoreWSRRUris.addAll(list);
	}

	/**
	 * Lists the URIs an object packs as artifacts: a generic object's published targets (with SCA
	 * module targets expanded to their documents) and an SCA module's own documents. Other objects
	 * give an empty list.
	 */
	private List getBsrUrisToIgnore(OriginalObject originalObject) {
		List bsrURIs = new ArrayList();
		if (originalObject instanceof GenericObject)
		{

			UserDefinedRelationship[] customRelationships = originalObject.getUserDefinedRelationships();
			for (int j=0; customRelationships != null && j<customRelationships.length; j++) 
			{
				if (isPublishedRelationship(originalObject, customRelationships[j].getName()))
				{
					String [] targets = customRelationships[j].getTargets();
					if (targets != null)
					{
						RAMWSRRUtil.addToList(bsrURIs, targets);
						// Expands SCA module targets in place, appending their document URIs to
						// the same list.
						getBsrUrisToIgnore(bsrURIs);
					}
				}
			}
		}
		else if (originalObject instanceof SCAModule)
		{
			SCAModule scaModule = (SCAModule)originalObject;
			
			bsrURIs.add(scaModule.getModuleDocument()); 
	
			RAMWSRRUtil.addToList(bsrURIs, scaModule.getWSDLDocuments());
			RAMWSRRUtil.addToList(bsrURIs, scaModule.getXSDDocuments());
			RAMWSRRUtil.addToList(bsrURIs, scaModule.getExportDocuments());
			RAMWSRRUtil.addToList(bsrURIs, scaModule.getImportDocuments());
			
		}
		return bsrURIs;
	}
	
	/**
	 * Records, for each artifact URI, the asset holding it, adding an id and version pair only
	 * once per URI.
	 */
	private void addToArtifactAssetMapping(List list, IAsset asset)
	{
		for (int x=0; x<list.size(); x++)
		{
			String bsrUri = (String)list.get(x);
			if (artifactToAssetMapping.containsKey(bsrUri))
			{
				List assetList = (List)artifactToAssetMapping.get(bsrUri);
				boolean found = false;
				for (int y=0; y<assetList.size(); y++)
				{
					AssetInfo assetInfo = (AssetInfo)assetList.get(y); 
					if (assetInfo.id.equals(asset.getId()) && assetInfo.version.equals(asset.getVersion()))
					{
						found = true;
						break;
					}
				}
				if (!found)
				{
					assetList.add(new AssetInfo(asset.getId(), asset.getVersion())); 
				}
			}
			else
			{
				List assetList = new ArrayList();
				assetList.add(new AssetInfo(asset.getId(), asset.getVersion()));
				artifactToAssetMapping.put(bsrUri, assetList);
			}
		}
		
	}
	
	/**
	 * Writes each Document as a zip entry named after the document and registers it as an artifact
	 * with a reference back to WSRR. Other objects are skipped.
	 */
	private void createZipFile(ManifestBuilder manifestBuilder, ZipOutputStream zos, BaseObject [] baseObjects) throws IOException
	{

		for (int i=0; i<baseObjects.length; i++)
		{
			BaseObject baseObject = baseObjects[i];
			if (baseObject instanceof Document) 
			{
				ZipEntry uploadedFileEntry = new ZipEntry(baseObject.getName());
	            zos.putNextEntry(uploadedFileEntry);
	            // Copy the input to the output, buffering
	    		InputStream ufis =  new ByteArrayInputStream((((Document)baseObject).getContent()));
	    		try
	    		{
	    			
                    // Copies the content in 8 KB chunks; read returns -1 at the end of the byte
                    // array.
                    byte[] data = new byte[8192];
                    int read = ufis.read(data);
                    while (read > -1)
                    {
                        zos.write(data, 0, read);
                        read = ufis.read(data);
                    }
	    		}
	    		finally
	    		{
	    			ufis.close();
	                // The entry is closed even if copying fails, so the stream stays at a valid
	                // point for the manifest entry.
	                zos.closeEntry();
	    		}
	        			
    			Artifact artifact = manifestBuilder.addArtifact(uploadedFileEntry);
            	Reference reference = WSRRArtifactReferenceUtil.createReference(this.service, artifact, baseObjects[i], config);
            	artifact.setReference(reference);
			}	    			
		}
	}

	/**
	 * Saves the builder's manifest resource as the entry "manifest.rmd" and closes the entry
	 * afterwards.
	 */
	private void saveRMDFile(ManifestBuilder bldr,  ZipOutputStream zipOutputStream)  throws IOException
	{
		ZipEntry rmdEntry = new ZipEntry("manifest.rmd");
        zipOutputStream.putNextEntry(rmdEntry);
        try
        {
        	bldr.getManifestResource().save(zipOutputStream, Collections.EMPTY_MAP);
        }
        finally
        {
        	zipOutputStream.closeEntry();
        }		
	}
	
	/**
	 * Returns the relationship type with that name, or creates it with its reverse: "Publish by"
	 * pairs with "Publish as", "Artifact" and "Artifacts" with "Asset", and any other name X with
	 * "X for".
	 */
	private AssetRelationType getOrCreateRelationshipType(String relationshipType) 
	{
		List assetRelationshipTypes = AssetRelationshipManager.getInstance().getAssetRelationshipTypes();
		for (int i=0; i<assetRelationshipTypes.size(); i++)
		{
			if (((AssetRelationType)assetRelationshipTypes.get(i)).getName().equals(relationshipType))
			{
				return (AssetRelationType)assetRelationshipTypes.get(i);
			}
		}
		
		logger.debug("Creating relationship type with name: "+relationshipType);
		
		AssetRelationType assetRelationType = SDOFactory.eINSTANCE.createAssetRelationType();
		AssetRelationType reverseRelation = SDOFactory.eINSTANCE.createAssetRelationType();
	
		assetRelationType.setDisplayName(relationshipType);
		assetRelationType.setName(relationshipType);
		
		if (relationshipType.equals(PUBLISH_BY_TYPE_NAME))
		{
			reverseRelation.setDisplayName(PUBLISH_AS_TYPE_NAME);
			reverseRelation.setName(PUBLISH_AS_TYPE_NAME); 
		}
		else if (relationshipType.equals(ARTIFACT_RELATIONSHIP_TYPE_NAME) || relationshipType.equals(ARTIFACTS_RELATIONSHIP_TYPE_NAME))
		{
			reverseRelation.setDisplayName(ASSET_RELATIONSHIP_TYPE_NAME);
			reverseRelation.setName(ASSET_RELATIONSHIP_TYPE_NAME); 
		}
		else
		{
			reverseRelation.setDisplayName(relationshipType+" for"); 
			reverseRelation.setName(relationshipType+" for"); 
		}
		AssetRelationshipManager.getInstance().addRelationType(assetRelationType, reverseRelation, this.user);
		return assetRelationType;
	}

	/**
	 * Looks first by derived GUID, then by the BsrURI attribute. Any exception is logged at debug
	 * and gives null.
	 */
	private IAsset searchAsset(String bsrURI) 
	{
		try 
		{
			IAsset asset = null;
			asset = searchByGUID(bsrURI);
			if (asset != null)
				return asset;
			
			//Search as attribute
			return searchAsAttribute(bsrURI);
			
		} 
		catch (Exception e) 
		{
			logger.debug(e.getMessage(), e);
		} 
		return null;
	}

	/**
	 * Escapes Lucene characters in the bsrURI, searches the BsrURI custom attribute within the
	 * team space, and loads the first hit. Returns null when nothing matches.
	 */
	private IAsset searchAsAttribute(String bsrURI) 
	{
		try
		{
			bsrURI = SearchUtil.escapeLuceneCharacters(bsrURI);
			ResourceGroup resourceGroup = getTeamSpace();
			String query = "_customAttributesPairs_:(BsrURI="+bsrURI+")";
			List list = new ArrayList();
			list.add(query);
			List facetSelections = new ArrayList();
			
			FacetSelection communityFacetSelection = new FacetSelection(
					"fGroup", FacetConverter			 //$NON-NLS-1$
							.convertFacetValue(resourceGroup.getName()));
			facetSelections.add(communityFacetSelection);
			
			SearchResults result = AssetManager.getInstance()
					.searchAssets(this.user, list, facetSelections, facetSelections,
					null, null, 0, -1, false, false, true, false, false);
			if (result != null)
			{
				if (result.getAssetCount() > 0)
				{
					AbstractSearchAsset searchAssetInfo = result.getAssets()[0];
					return getAsset(searchAssetInfo.getId(), searchAssetInfo.getVersion());
				}
			}

		}
		catch (InvalidQueryException e)
		{
			logger.error(e.getMessage(), e);
		}
		catch (AssetNotFoundException e)
		{
			logger.info(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Rebuilds the GUID used as the asset id in createAsset and loads the first asset with that
	 * external id. The iterator is always closed.
	 */
	private IAsset searchByGUID(String cinum) 
	{
		String guid = getGUID(cinum);
		
		IAsset asset = null;

		ClosableIterator assetitr = null;
		try
		{
			assetitr = getRepositoryAccess().getAssetsForExternalIdIterator(guid);
			if(assetitr.hasNext())
			{
				try
				{
				AssetQueryResult aqr = (AssetQueryResult)assetitr.next();
				asset = getAsset(aqr.externalId, aqr.version);
				}
				catch(AssetNotFoundException e){}
			}					
		}catch(Exception ex)
		{
			logger.debug(ex.getMessage(), ex);
		}					
		finally
		{
			if(assetitr!=null)
				assetitr.close();
		}
		return asset;
	}

	/**
	 * Returns the type's first RelationshipGrouping, or appends a new empty one if there is none.
	 */
	private RelationshipGrouping getRelationshipGrouping(AssetType assetType) 
	{
		List groupings = assetType.getAssetTypeConfiguration().getConstraints();
		
		ConstraintGrouping g;
		Iterator iter = groupings.iterator();
		
		while (iter.hasNext())
		{
			g = (ConstraintGrouping) iter.next();
			if (g instanceof RelationshipGrouping) 
			{
				return (RelationshipGrouping) g;
			}

		}

		RelationshipGrouping grouping = EMFFactory.eINSTANCE.createRelationshipGrouping();
		groupings.add(grouping);

		return grouping;
	}
	
	/**
	 * Builds an HTML anchor to the object's ViewDetail page under the configured WSRR URL, adding
	 * '/' if the URL lacks one, and opening in a new window. URL, bsrURI and text are
	 * HTML-escaped.
	 */
	private String getLinkToWSRR(String text, BaseObject originalObject)
	{
		StringBuffer link = new StringBuffer();
		
		link.append("<a href=\"");
		link.append(escapeHtml(this.config.getURL()));
		if (!this.config.getURL().endsWith("/"))
			link.append("/");
		link.append("ServiceRegistry/ViewDetail.do?uri=").append(escapeHtml(originalObject.getBsrURI()));
		link.append("\" target='_blank'>").append(escapeHtml(text)).append("</a>");
		
		return link.toString(); 
	}
	
	/**
	 * Escapes the five HTML-significant characters, and null stays null. Example: a<b&'c becomes
	 * a&lt;b&amp;&#39;c.
	 */
	private static String escapeHtml(String text)
	{
		if (text == null)
			return null;
		StringBuffer buffer = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&': buffer.append("&amp;"); break;
				case '<': buffer.append("&lt;"); break;
				case '>': buffer.append("&gt;"); break;
				case '"': buffer.append("&quot;"); break;
				case '\'': buffer.append("&#39;"); break;
				default: buffer.append(c);
			}
		}
		return buffer.toString();
	}
	
	/**
	 * For a WSDL document, builds an HTML list of its services, each with its ports and their SOAP
	 * addresses, linked to WSRR. Other objects, and failed reads, give an empty string.
	 */
	private String getDescription(OriginalObject originalObject) 
	{
		StringBuffer buffer = new StringBuffer();

		if (originalObject instanceof WSDLDocument)
		{
			try 
			{
				WSDLService [] services = this.service.getWSDLServices(originalObject.getBsrURI());
				if (services != null && services.length > 0) //$NON-NLS-1$ 
				{
					String link = null;
					buffer.append("<b>").append("WSDL Services").append("</b>");
					buffer.append("<ul>");
		
					for (int i=0; i<services.length; i++)
					{
						WSDLService service = services[i];
						link = getLinkToWSRR(service.getName(), service);
						buffer.append("<li>");
						buffer.append(link);
						if (service.getPorts() != null && service.getPorts().length > 0)
						{
							buffer.append("<ul>");
						
							for (int j=0; j<service.getPorts().length; j++)
							{
								// Ports without a SOAP address are left out of the list.
								if (service.getPorts(j).getSOAPAddress() != null)
								{
									buffer.append("<li>");
									link = getLinkToWSRR(service.getPorts(j).getName(), service.getPorts(j));
									buffer.append(link).append(" : "); 
									buffer.append(escapeHtml(service.getPorts(j).getSOAPAddress().getLocation()));
									buffer.append("</li>");
								}
							}
							buffer.append("</ul>");
						}
						buffer.append("</li>");
					}
					buffer.append("</ul>");
				}
			}  
			catch (Exception ex) 
			{
				logger.error(ex.getMessage(), ex);
			}
		}
		
		return buffer.toString();
	}
	
	/**
	 * Joins ancestor names top-down, using " : " after the top ancestor and " / " between the
	 * others. Example: Org > Dept > Team gives "Org : Dept / Team".
	 */
	public String getCategoryHierarchyName(NodeDescriptor nd)
	{
		String hierarchy = nd.getName();
		NodeDescriptor generalND = nd.getGeneral();
		while (generalND != null)
		{
			if (generalND.getGeneral() != null)
			{
				hierarchy = generalND.getName() + " / " + hierarchy; 
			}
			else			
			{
				hierarchy = generalND.getName() + " : " + hierarchy; 
			}
			generalND = generalND.getGeneral();
		}	
		return hierarchy;
	}
	
	/**
	 * Resolves one ontology URI to its node descriptor, or null when there is none.
	 */
	private NodeDescriptor getNodeDescriptor(String uri)
	{
		Map map = getRAMClassificationSchemasFor(new String[]{uri});
		if (map != null)
		{
			Collection values = map.values();
			if (values != null && values.size() > 0)
			{
				List list = (List)values.iterator().next();
				if (list != null && list.size() > 0)
				{
					return (NodeDescriptor)list.get(0);
				}
			}
		}
		return null;
	}
	
	/**
	 * Climbs to the top ancestor, which is the descriptor that knows its classification schema.
	 */
	private	ClassificationSchema getClassificationSchema(NodeDescriptor nd)
	{
		NodeDescriptor parent = nd;
		while(parent.getGeneral() != null)
		{
			parent = parent.getGeneral();
		}
		return parent.getClassificationSchema();
	}
	
	/**
	 * Marks the "synchronize in progress" stale data with this configuration's id and an expiry of
	 * now plus time. Example: 15 * 60 * 1000 = 900,000 ms, fifteen minutes ahead.
	 */
	private void pingStaleCache(long time)
	{
		StaleCacheManager manager = StaleCacheManager.getManager();
		StaleData currentStaleData = manager.getCurrentStaleData("com.ibm.wsrr.synchronize.is.in.progress"); //$NON-NLS-1$
		
		Date date = new Date();
		long millis = date.getTime();
		millis += time;
		
		currentStaleData.setShortData(String.valueOf(this.config.getId()));
		currentStaleData.setLongData(String.valueOf(millis));
		try {
			manager.markStale(currentStaleData);
		} catch (CollisionDetectedException e) 
		{
			logger.error(e.getMessage(), e);
			
		}
	}
	
	/**
	 * Base64-encodes the UTF-8 bytes of bsrURI + "-" + team space id. Example: "abc" with team
	 * space 7 encodes "abc-7". If the encoder cannot be made, the unencoded string is returned.
	 */
	private String getGUID(String cinum) 
	{
		String key = "-"+this.getTeamSpace().getId();
		String guid = cinum+key;
		JdkNeutralBase64Encoder jdkNeutralBase64Encoder;
		try {
			jdkNeutralBase64Encoder = JdkNeutralBase64Encoder.newEncoder();
			guid = jdkNeutralBase64Encoder.encode(guid.getBytes("UTF-8"));
		} 
		catch (SecurityException e) {
			logger.error(e.getMessage(), e);
			
		} 
		catch (ClassNotFoundException e) {
			logger.error(e.getMessage(), e);
		} 
		catch (InstantiationException e) {
			logger.error(e.getMessage(), e);
		} 
		catch (IllegalAccessException e) {
			logger.error(e.getMessage(), e);
		} 
		catch (NoSuchMethodException e) {
			logger.error(e.getMessage(), e);
		} 
		catch (IllegalArgumentException e) {
			logger.error(e.getMessage(), e);
		} 
		catch (UnsupportedEncodingException e) {
			logger.error(e.getMessage(), e);
		} 
		catch (InvocationTargetException e) {
			logger.error(e.getMessage(), e);
		} 
		return guid;
	}

	/**
	 * Loads by external id and version and wraps the first asset of the result.
	 */
	private IAsset getAsset(String id, String version) throws AssetNotFoundException 
	{
		RAMDataRoot root = getRepositoryAccess().getAssetForExternalId( id, version);
		Asset_sdo assetSDO = root.getAssets().get(0);
		return new RAMAsset(assetSDO);
	}
	

}
