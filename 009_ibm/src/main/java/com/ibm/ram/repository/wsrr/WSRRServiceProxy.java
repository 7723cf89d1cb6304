package com.ibm.ram.repository.wsrr;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.web.ws.wsrr.governance.porttype.WSRR_Governance_API_portType;
import com.ibm.ram.repository.wsrr.publish.PublishAsset;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The <code>WSRRServiceProxy</code> interface.
 *
 */
public interface WSRRServiceProxy {

	public static final String RAMASSET_TEMPLATE_NAME = "RationalAssetManagerAsset";
	
	/**
	 * Classification URI that marks a complex type definition as a template. It is used as an
	 * identifier inside TEMPLATE_QUERY.
	 */
	public static final String TEMPLATE_URI="http://www.ibm.com/xmlns/prod/serviceregistry/6/0/core#Template";

	/**
	 * These XPath-style registry queries each select all objects of one type.
	 */
	public static final String ALL_WSDLDOCUMENT_QUERY = "/WSRR/WSDLDocument";
	
	public static final String ALL_XSDDOCUMENT_QUERY = "/WSRR/XSDDocument";
	
	public static final String ALL_XMLDOCUMENT_QUERY = "/WSRR/XMLDocument";
	
	public static final String ALL_POLICYDOCUMENT_QUERY = "/WSRR/PolicyDocument";
	
	public static final String ALL_MODULEDOCUMENT_QUERY = "/WSRR/ModuleDocument";
	
	public static final String ALL_IMPORTDOCUMENT_QUERY = "/WSRR/ImportDocument";
	
	public static final String ALL_EXPORTDOCUMENT_QUERY = "/WSRR/ExportDocument";
	
	public static final String ALL_GENERICOBJECT_QUERY = "/WSRR/GenericObject";
	
	public static final String ALL_GENERICDOCUMENT_QUERY = "/WSRR/GenericDocument";
	
	public static final String ALL_SCAMODULE_QUERY = "/WSRR/SCAModule";

	public static final String COMPLEX_TYPE_DEFINITION_QUERY = "/WSRR/ComplexTypeDefinition";

	// Only complex type definitions classified as templates
	public static final String TEMPLATE_QUERY ="/WSRR/ComplexTypeDefinition"+"[exactlyClassifiedByAnyOf(.,'"+TEMPLATE_URI+"')]";
	
	public static final String WSDL_FILE_SUFFIX = ".wsdl"; //$NON-NLS-1$
	
	public static final String XSD_FILE_SUFFIX = ".xsd"; //$NON-NLS-1$
	
	public static final String EXPORT_FILE_SUFFIX = ".export"; //$NON-NLS-1$
	
	public static final String IMPORT_FILE_SUFFIX = ".import"; //$NON-NLS-1$
	
	public static final String MANIFEST_FILE_SUFFIX = ".mf"; //$NON-NLS-1$
	
	/**
	 * Unlike the other suffixes, this one has no leading dot, so it matches only names ending in
	 * sca.module.
	 */
	public static final String MODULE_FILE_SUFFIX = "sca.module"; //$NON-NLS-1$
	
	public static final String XML_FILE_SUFFIX = ".xml"; //$NON-NLS-1$
	
	public static final String POLICY_FILE_SUFFIX = ".policy"; //$NON-NLS-1$
	
	/**
	 * Relationship name linking a registry object to its related documents.
	 */
	public static final String RELATED_DOCUMENT_RELATIONSHIP = "related_document"; //$NON-NLS-1$
	
	public static final String PUBLISHED_ASSET_QUERY = "/WSRR/GenericObject[@ID=''{0}'']"; //$NON-NLS-1$
	
	// ---------------------------------------------------------
	/*
	 * General methods
	 */
	// Set the target url to the WSRR server
	public void setTargetEndPoint(String url, String userId, String password) throws WrappedServiceRegistryWebServiceException;
	

	
	// ---------------------------------------------------------
	/*
	 * Document methods
	 */
	public WSDLDocument[] getAllWSDLDocuments();
	
	public XSDDocument[] getAllXSDDocuments();

	public XMLDocument[] getAllXMLDocuments();
	
	public PolicyDocument[] getAllPolicyDocuments();
		
	public SCAModule[] getAllSCAModules();

	public GenericObject[] getAllGenericObjects();
	
	public GenericDocument[] getAllGenericDocuments();
	
	// ---------------------------------------------------------
	/*
	 * BSR ID methods
	 */
	public List getAllGenericDocumentBsrURIs();

	
	/**
	 * These lists hold bsrURI strings for each object of the named type.
	 */
	public List getAllWSDLDocumentBsrURIs();
	
	public List getAllXSDDocumentBsrURIs();

	public List getAllXMLDocumentBsrURIs();
	
	public List getAllPolicyDocumentBsrURIs();

	public List getAllSCAModuleBsrURIs();
	
	public List getAllGenericObjectBsrURIs();

	public List getAllGenericObjecttBsrURIs(String templateUri);
	
	
	/*
	 * Get All generic objects
	 */
	public GenericObject[] getAllGenericObjectsBasedOnTemplate();
	
	// ---------------------------------------------------------
	/*
	 * Return List of BaseObjects
	 */
	public BaseObject[] getBaseObjects(String wsrrQuery);

		
	/**
	 * Looks up one registry object by its bsrURI.
	 */
	public BaseObject getBaseObject(String bsrUri);
	
	// ---------------------------------------------------------
	/*
	 * Create methods
	 */

	
	/**
	 * Link the WSRRObject to the RAMAssetId in the Extended data
	 * 
	 * @param bsrUri
	 * @param ramAssetId
	 * @throws WrappedServiceRegistryWebServiceException
	 */
	public void createBackLinkToRam(String bsrUri,String ramAssetId) throws WrappedServiceRegistryWebServiceException;
	
	public boolean templateExist(String name, String namespace);
	
	/**
	 * Returns the bsrURI of the matching object.
	 */
	public String getWSRRObjectBsrURI(String type, String searchText, String value);
	
	public boolean createTemplate(String name, String namespace) throws WrappedServiceRegistryWebServiceException ;
	
	/**
	 * Returns the identifier the registry assigns to the new generic object.
	 */
	public String createGenericObject(String name, String namespace, PublishAsset publishAsset, 
			IAsset paletteAsset,
			String[] propertyNames, List assetArtifacts) throws WrappedServiceRegistryWebServiceException;
	
	public String createXSDDocument(String resourceName, String name, String content, byte[] bContent) throws WrappedServiceRegistryWebServiceException;
	
	
	/**
	 * WSRR management
	 */
	
	/*
	 * Delete the WSRR object
	 */
	public boolean delete(String resourceName, String version, String name) throws WrappedServiceRegistryWebServiceException, RemoteException;	

	
	
	// ---------------------------------------------------------
	/*
	 * Classification code
	 */
	public OntologySystem[] getOntologySystems(String languageCode) throws WrappedServiceRegistryWebServiceException;
	/**
	 * Callers walk the classification tree starting from the root classes of each system and then
	 * ask for each class's immediate subclasses.
	 */
	public OntologyClass[] getRootClassesForSystem(String uri, String languageCode) throws WrappedServiceRegistryWebServiceException;
	public OntologyClass[] getImmediateSubclassesForClass(String uri, String languageCode) throws WrappedServiceRegistryWebServiceException;
	public OntologyClass getOntologyClass(String uri,String languageCode) throws WrappedServiceRegistryWebServiceException;

	
	/*
	 * Condition code - Business model templates
	 */
	public Model[] getModels() throws WrappedServiceRegistryWebServiceException;
	/**
	 * Returns complex type definitions classified with TEMPLATE_URI; WSRRTemplates filters them by
	 * name.
	 */
	public ComplexTypeDefinition[] getTemplates() throws WrappedServiceRegistryWebServiceException;
	
	/*
	 * Governance state
	 */
	public String getGovernanceState(String icon) throws WrappedServiceRegistryWebServiceException;
	
	/*
	 * Get the WSDL URIs
	 */
	public WSDLService[] getWSDLServices(String uri) throws WrappedServiceRegistryWebServiceException;
	
	
	/*
	 * Get the publish asset
	 */
	public BaseObject getPublishedAsset(String ramAssetId, String resourceName);

	/** The object published for the asset of this manifest (by its id and version), as the SOA rules look it up. */
	public BaseObject getPublishedAsset(ManifestAccessor asset);

	/** The object published for this asset of a policy's context (by its GUID and version). */
	public BaseObject getPublishedAsset(Asset asset);

	/** The registry's governance service, which gives the governance record (state) of an object. */
	public WSRR_Governance_API_portType getGovernanceService();

	/** An HTML link, with the text given, to the registry's page of the object of that bsrURI. */
	public String getLinkToWSRR(String linkText, String bsrURI);
}
