/*
 * Acts as a client for a service registry through two ports: a core port that queries, retrieves,
 * creates, updates and deletes data graphs, and an ontology port for classification systems and
 * classes. setTargetEndPoint stores both URLs and credentials and clears the cached stubs, which
 * getCoreService and getOntologyService rebuild lazily, so it must run before any remote call.
 * Read methods send query strings, take the first artefact of each returned graph and convert it
 * with Utilities.copy. Publishing builds one graph rooted at a new generic object, appends the
 * template, documents and any stored SCA module, links them by bsrURI and stores it with one
 * create call.
 */
package com.ibm.ram.repository.web.ws.wsrr;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.ssl.RAM1AccessUtils;
import com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType;
import com.ibm.ram.repository.web.ws.wsrr.ontology.portType.WSRR_Ontology_API_portType;
import com.ibm.ram.repository.web.ws.wsrr.ontology.service.WSRR_Ontology_ServiceLocator;
import com.ibm.ram.repository.web.ws.wsrr.sdo.BaseObject;
import com.ibm.ram.repository.web.ws.wsrr.sdo.ComplexTypeDefinition;
import com.ibm.ram.repository.web.ws.wsrr.sdo.Document;
import com.ibm.ram.repository.web.ws.wsrr.sdo.ExportDocument;
import com.ibm.ram.repository.web.ws.wsrr.sdo.GraphQuery;
import com.ibm.ram.repository.web.ws.wsrr.sdo.ImportDocument;
import com.ibm.ram.repository.web.ws.wsrr.sdo.ModuleDocument;
import com.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedProperty;
import com.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedRelationship;
import com.ibm.ram.repository.web.ws.wsrr.sdo.WSRR;
import com.ibm.ram.repository.web.ws.wsrr.ws.sdo.QueryResult;
import com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException;
import com.ibm.ram.repository.web.ws.wsrr.ws.sdo.WSRRCoreSDOPortType;
import com.ibm.ram.repository.web.ws.wsrr.ws.sdo.WSRRCoreSDOServiceLocator;
import com.ibm.ram.repository.wsrr.GenericObject;
import com.ibm.ram.repository.wsrr.OntologyClass;
import com.ibm.ram.repository.wsrr.OntologySystem;
import com.ibm.ram.repository.wsrr.PolicyDocument;
import com.ibm.ram.repository.wsrr.RAMWSRRUtil;
import com.ibm.ram.repository.wsrr.SCAModule;
import com.ibm.ram.repository.wsrr.WSDLDocument;
import com.ibm.ram.repository.wsrr.WSRRServiceProxy;
import com.ibm.ram.repository.wsrr.WrappedServiceRegistryWebServiceException;
import com.ibm.ram.repository.wsrr.XMLDocument;
import com.ibm.ram.repository.wsrr.XSDDocument;
import com.ibm.ram.repository.wsrr.publish.PublishArtifact;
import com.ibm.ram.repository.wsrr.publish.PublishAsset;
import com.ibm.ram.repository.wsrr.publish.PublishAssetObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

import org.apache.log4j.Logger;

public class WSRRServiceProxyImpl implements WSRRServiceProxy {
	
	private static final Logger logger = Logger
	.getLogger(WSRRServiceProxyImpl.class);
	
	/**
	 * Endpoint URLs and credentials are written together by setTargetEndPoint and read only when a
	 * stub is built, so new values take effect only because that method also clears the cached
	 * stubs.
	 */
	private URL ontologytargetendpoint;
	private URL coretargetendpoint;
	/**
	 * Cached stubs, null until first use; getCoreService and getOntologyService fill them, and
	 * setTargetEndPoint resets them to null.
	 */
	private WSRRCoreSDOPortType coreService =null;
	private WSRR_Ontology_API_portType ontologyService=null;
	private String username;
	private String password;
	
	
	/**
	 * @return -- WSDL documents registries currently loaded into the selected registry.
	 */
	public WSDLDocument[] getAllWSDLDocuments() {
		// executeQuery never returns null: it gives an empty array when the registry returns no
		// graphs, so this method then yields an empty array rather than null.
		WSDLDocument[] documents = (WSDLDocument[]) null;
		BaseObject[] baseObjects = executeQuery("/WSRR/WSDLDocument");
		if (baseObjects != null) {
			documents = new WSDLDocument[baseObjects.length];
			for (int i = 0; i < baseObjects.length; i++) {
				// The cast holds because the query path selects only WSDL documents;
				// Utilities.copy converts each registry object into the caller-facing type of the
				// same simple name.
				documents[i] = Utilities.copy((com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLDocument) baseObjects[i]);
			}
			return documents;
		} else {
			return documents;
		}
	}
	
	
	/**
	 * @return -- SCA documents registries currently loaded into the selected registry.
	 */
	public SCAModule[] getAllSCAModules() {
		com.ibm.ram.repository.wsrr.SCAModule[] documents = (com.ibm.ram.repository.wsrr.SCAModule[]) null;
		// Same pattern as getAllWSDLDocuments, with the /WSRR/SCAModule path selecting the objects
		// that the cast below expects.
		BaseObject[] baseObjects = executeQuery("/WSRR/SCAModule");
		if (baseObjects != null) {
			documents = new com.ibm.ram.repository.wsrr.SCAModule[baseObjects.length];
			for (int i = 0; i < baseObjects.length; i++) {
				documents[i] = Utilities.copy((com.ibm.ram.repository.web.ws.wsrr.sdo.SCAModule) baseObjects[i]);
			}
			return documents;
		} else {
			return documents;
		}
	}
	
	/**
	 * @return -- Policy documents registries currently loaded into the selected registry.
	 */
	
	public PolicyDocument[] getAllPolicyDocuments() {
		PolicyDocument[] documents = (PolicyDocument[]) null;
		// Same pattern as getAllWSDLDocuments; the path selects policy documents only, matching
		// the cast.
		BaseObject[] baseObjects = executeQuery("/WSRR/PolicyDocument");
		if (baseObjects != null) {
			documents = new PolicyDocument[baseObjects.length];
			for (int i = 0; i < baseObjects.length; i++) {
				documents[i] = Utilities.copy((com.ibm.ram.repository.web.ws.wsrr.sdo.PolicyDocument) baseObjects[i]);
			}
			return documents;
		} else {
			return documents;
		}
	}
	
	
	/**
	 * @return -- XML documents registries currently loaded into the selected registry.
	 */
	public XMLDocument[] getAllXMLDocuments() {
		XMLDocument[] documents = (XMLDocument[]) null;
		// Same pattern as getAllWSDLDocuments, restricted to XML documents by the query path.
		BaseObject[] baseObjects = executeQuery("/WSRR/XMLDocument");
		if (baseObjects != null) {
			documents = new XMLDocument[baseObjects.length];
			for (int i = 0; i < baseObjects.length; i++) {
				documents[i] = Utilities.copy((com.ibm.ram.repository.web.ws.wsrr.sdo.XMLDocument) baseObjects[i]);
			}
			return documents;
		} else {
			return documents;
		}
	}
	
	
	
	/**
	 * @return -- XMLS documents registries currently loaded into the selected registry.
	 */
	public XSDDocument[] getAllXSDDocuments() {
		XSDDocument[] documents = (XSDDocument[]) null;
		// Same pattern as getAllWSDLDocuments, restricted to XSD documents by the query path.
		BaseObject[] baseObjects = executeQuery("/WSRR/XSDDocument");
		if (baseObjects != null) {
			documents = new XSDDocument[baseObjects.length];
			for (int i = 0; i < baseObjects.length; i++) {
				documents[i] = Utilities.copy((com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument) baseObjects[i]);
			}
			return documents;
		} else {
			return documents;
		}
	}
	
	/**
	 * @return -- Generic objects registries currently loaded into the selected registry.
	 */
	public GenericObject[] getAllGenericObjects() {
		GenericObject[] objects = (GenericObject[]) null;
		// Returns every generic object regardless of template; getAllGenericObjectsBasedOnTemplate
		// narrows this to one template.
		BaseObject[] baseObjects = executeQuery("/WSRR/GenericObject");
		if (baseObjects != null) {
			objects = new GenericObject[baseObjects.length];
			for (int i = 0; i < baseObjects.length; i++) {
				objects[i] = Utilities.copy((com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject) baseObjects[i]);
			}
			return objects;
		} else {
			return objects;
		}
		
	}
	
	/**
	 * @return -- generic objects that are based on the template "RationalAssetManagerAsset"
	 */
	public GenericObject[] getAllGenericObjectsBasedOnTemplate(){
		GenericObject[] objects = (GenericObject[]) null;
		
		// Selects only generic objects whose template's name attribute equals this literal;
		// buildQuery gives the exact path.
		BaseObject[] baseObjects = executeQuery(buildQuery("RationalAssetManagerAsset"));
		if (baseObjects != null) {
			objects = new GenericObject[baseObjects.length];
			for (int i = 0; i < baseObjects.length; i++) {
				objects[i] = Utilities.copy((com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject) baseObjects[i]);
			}
			return objects;
		} else {
			return objects;
		}
	}
	
	private String buildQuery(String ramasset_template_name){
		// For RationalAssetManagerAsset this yields
		// /WSRR/GenericObject[template(.)[@name='RationalAssetManagerAsset']], the name quoted by
		// xpathLiteral so quotes inside it cannot end the literal early.
		StringBuffer sb = new StringBuffer("/WSRR/GenericObject[template(.)[@name=");
		sb.append(xpathLiteral(ramasset_template_name));
		sb.append("]]");
		return sb.toString();
	}
	
	/**
	 * Quotes the given value as an XPath string literal.
	 * @param value
	 * @return
	 */
	private static String xpathLiteral(String value) {
		// String.valueOf turns a null value into the text null, so a null name becomes the literal
		// 'null' rather than throwing.
		String s = String.valueOf(value);
		// Single quotes are tried first; only a value that already holds a single quote needs
		// another form.
		if (s.indexOf('\'') == -1) {
			return "'" + s + "'";
		}
		// For O'Brien the result is "O'Brien": XPath 1.0 literals have no escape sequence, so the
		// other quote kind must wrap the value.
		if (s.indexOf('"') == -1) {
			return "\"" + s + "\"";
		}
		// A value with both quote kinds is split at each single quote and rebuilt with concat; for
		// a'b"c the loop emits 'a', "'", and the tail adds 'b"c', giving concat('a', "'", 'b"c').
		StringBuffer sb = new StringBuffer("concat(");
		int start = 0;
		int idx;
		while ((idx = s.indexOf('\'', start)) != -1) {
			sb.append('\'').append(s.substring(start, idx)).append("', \"'\", ");
			// start moves past the quote just emitted so the next slice begins after it; a value
			// ending in a single quote leaves an empty '' tail, which concat accepts.
			start = idx + 1;
		}
		sb.append('\'').append(s.substring(start)).append("')");
		return sb.toString();
	}
	
	/**
	 * @return -- an array of base objects as indicated by the query string
	 */
	public com.ibm.ram.repository.wsrr.BaseObject[] getBaseObjects(String query){
		// Unlike the typed getters there is no cast, so the query may return any mix of registry
		// object types and Utilities.copy works on the base type.
		com.ibm.ram.repository.wsrr.BaseObject[] objects = (com.ibm.ram.repository.wsrr.BaseObject[]) null;
		// The query string goes to the registry unchanged, so any literal values inside it must
		// already be quoted by the caller.
		BaseObject[] baseObjects = executeQuery(query);
		if (baseObjects != null) {
			objects = new com.ibm.ram.repository.wsrr.BaseObject[baseObjects.length];
			for (int i = 0; i < baseObjects.length; i++) {
				objects[i] = Utilities.copy(baseObjects[i]);
			}
			return objects;
		} else {
			return objects;
		}
		
	}
	
	
	/**
	 * Set the API access endpoint, i.e. where the server. 
	 * @param coreEndPoint -- the core URL, ie http://localhost:9080/WSRRCoreSDO/services/WSRRCoreSDO
	 * @param ontologyEndPoint -- the ontology URL, ie http://localhost:9080/WSRR_Ontology_Service/services/WSRR_Ontology_Service
	 * @param username -- the registry username
	 * @param password -- the registry password
	 * @throws WrappedServiceRegistryWebServiceException
	 */
	public void setTargetEndPoint(String coreEndPoint,String ontologyEndPoint,String username,String password) throws WrappedServiceRegistryWebServiceException{
		// The core URL is assigned before the ontology URL is parsed, so a malformed ontology URL
		// still replaces the core URL; the exception then skips the stub resets below.
		try {
			coretargetendpoint = new URL(coreEndPoint);
			ontologytargetendpoint = new URL(ontologyEndPoint);
			this.username = username;
			this.password = password;
		} catch (MalformedURLException e) {
			throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
		}

		// Clearing both stubs forces the getters to build new ones on their next call with the new
		// URLs and credentials; without this the old stubs would keep using the previous endpoint.
		coreService =null;
		ontologyService=null;
	}
	
	/**
	 * Get the immediate subclasses of the given classification
	 * @param classURI
	 * @param locale
	 * 
	 * @return -- OntologyClass[] found immediate subclasses 
	 * @throws WrappedServiceRegistryWebServiceException
	 */
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.repository.wsrr.WSRRServiceProxy#getImmediateSubclassesForClass(java.lang.String, java.lang.String)
	 */
	public OntologyClass[] getImmediateSubclassesForClass(String classURI,String locale) throws WrappedServiceRegistryWebServiceException{
		com.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologyClass[] Classes;
		try {
			// The remote array is converted element by element; an empty array gives an empty
			// result, and RemoteException from the port becomes the unchecked wrapper.
			Classes = getOntologyService().getImmediateSubclassesForClass(classURI,locale);
			OntologyClass[] oClasses = new OntologyClass[Classes.length];
			for ( int i = 0; i < Classes.length; i++){
				oClasses[i]=Utilities.copy(Classes[i]);
			} 
			return oClasses;
		} catch (RemoteException e) {
			throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
		}		
	}
	
	
	/**
	 * Returns information about he specified classification
	 * @param classURI
	 * @param locale
	 * 
	 * @return OntologyClass found information about the specified classification 
	 * @throws WrappedServiceRegistryWebServiceException
	 */
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.repository.wsrr.WSRRServiceProxy#getOntologyClass(java.lang.String, java.lang.String)
	 */
	public com.ibm.ram.repository.wsrr.OntologyClass getOntologyClass(String classURI,String locale) throws WrappedServiceRegistryWebServiceException{
		com.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologyClass oClass;
		try {
			// getClass here is the ontology port's remote lookup by class URI and locale, not
			// Object.getClass.
			oClass = getOntologyService().getClass(classURI, locale);
			com.ibm.ram.repository.wsrr.OntologyClass ontologyClass = Utilities.copy(oClass);
			return ontologyClass;
		} catch (RemoteException e) {
			throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
		}	

	}
	
	/**
	 * Return the details for all of the OntologySystems defined in the repository
	 * @param locale
	 * 
	 * @return -- OntologySystem[] 
	 * @throws WrappedServiceRegistryWebServiceException
	 */
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.repository.wsrr.WSRRServiceProxy#getOntologySystems(java.lang.String)
	 */
	public OntologySystem[] getOntologySystems(String locale) throws WrappedServiceRegistryWebServiceException {
		com.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologySystem[] Systems;
		try {
			// Each system returned for the locale is copied into the caller-facing OntologySystem
			// type in the same order.
			Systems = getOntologyService().getSystems(locale);
			com.ibm.ram.repository.wsrr.OntologySystem[] oSystems = new com.ibm.ram.repository.wsrr.OntologySystem[Systems.length];
			for ( int i = 0; i < Systems.length; i++){
				oSystems[i]=Utilities.copy(Systems[i]);
			} 
			return oSystems;
		} catch (RemoteException e) {
			throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
		}	
	}

	
	/**
	 * Return array of the root OntologyClass from the ontologySystemURI
	 * @param systemURI
	 * @param locale
	 * 
	 * @return -- OntologyClass[] a list of classes found in the ontologySystem 
	 * @throws WrappedServiceRegistryWebServiceException
	 */
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.repository.wsrr.WSRRServiceProxy#getRootClassesForSystem(java.lang.String, java.lang.String)
	 */
	public OntologyClass[] getRootClassesForSystem(String systemURI,String locale) throws WrappedServiceRegistryWebServiceException {
		com.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologyClass[] Classes;
		try {
			// Root classes of the given system are copied in the order the ontology port returns
			// them.
			Classes = getOntologyService().getRootClassesForSystem(systemURI, locale);
			com.ibm.ram.repository.wsrr.OntologyClass[] oClasses = new com.ibm.ram.repository.wsrr.OntologyClass[Classes.length];
			for ( int i = 0; i < Classes.length; i++){
				oClasses[i]=Utilities.copy(Classes[i]);
			} 
			return oClasses;
		} catch (RemoteException e) {
			throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
		}	
	}

	/**
	 * 
	 * @param bsrURI
	 * @return
	 */
	public com.ibm.ram.repository.wsrr.BaseObject getBaseObject(String bsrURI) {
		com.ibm.ram.repository.wsrr.BaseObject baseObject = null;
		// getWSRRfor retrieves the whole graph for the URI; only its first artefact is copied, and
		// null is returned when nothing comes back or the graph has no artefacts.
		WSRR wsrr = getWSRRfor(bsrURI);
		if ( wsrr != null && wsrr.getArtefacts().length > 0 ){
			baseObject = Utilities.copy(wsrr.getArtefacts(0));
		}
		return baseObject;
	}
	
	
	/**
	 * @param bsrURI
	 * @param url
	 * @throws WrappedServiceRegistryWebServiceException
	 */
	public void createBackLinkToRam(String bsrURI,String url)  throws WrappedServiceRegistryWebServiceException {
		// Retrieves the current graph, sets or adds the AssetManagerLink property on its first
		// artefact and sends that graph back with update; if nothing is found for the URI, or the
		// graph is empty, the method returns without any remote write.
		WSRR wsrr = getWSRRfor(bsrURI);
		if ( wsrr != null ){
			if ( wsrr.getArtefacts().length > 0 ){
				BaseObject baseobject =  wsrr.getArtefacts()[0];
				UserDefinedProperty[] properties = baseobject.getUserDefinedProperties();
				// A null property array is treated as empty so the search and append below work
				// the same way.
				if ( properties == null ){
					properties = new UserDefinedProperty[0];
				}
				UserDefinedProperty idproperty = null;
				for ( int i = 0; i < properties.length; i++ ){
					// The name match ignores case, so an existing assetmanagerlink property is
					// reused and overwritten rather than duplicated; only the first match is
					// changed.
					if ( properties[i].getName().equalsIgnoreCase("AssetManagerLink")){
						idproperty = properties[i];
						break;
					}
				}
				if ( idproperty == null ){
					// must be new, so add it
					idproperty = new UserDefinedProperty();
					idproperty.setName("AssetManagerLink");
					// Copies the old properties into an array one longer and puts the new property
					// last; with two existing properties the new one lands at index 2.
					UserDefinedProperty[] newproperties = new UserDefinedProperty[properties.length+1];
					int index = 0;
					for ( index = 0; index < properties.length; index++){
						newproperties[index] = properties[index];
					}
					newproperties[index] = idproperty;
					baseobject.setUserDefinedProperties(newproperties);
				}
				if ( idproperty != null ){
					// Setting the value after the property is attached still reaches the graph,
					// because the array holds this same object, which is then sent in the update.
					idproperty.setValue(url);
					// The whole retrieved WSRR content, not only the changed artefact, is wrapped
					// in a fresh data graph for update.
					DataGraphType datagraph = new DataGraphType();
					datagraph.setWSRR(wsrr);
					try {
						getCoreService().update(datagraph);
					} catch (ServiceRegistryWebServiceException e) {
						// Registry faults carry their text in getMessage1, while RemoteException
						// uses the usual getMessage; both become the unchecked wrapper, which
						// these methods throw without needing a catch.
						throw new WrappedServiceRegistryWebServiceException(e.getMessage1(), e);
					} catch (RemoteException e) {
						throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
					}
				}
			}
		}
		
	}
	
	 /**
	  * Creates a new XSD document whose name also serves as its location and returns the bsrURI
	  * from create; when bytes is null nothing is sent and null is returned.
	  */
	 public String createXSDDocument(String name,String version,String description, byte[] bytes) throws WrappedServiceRegistryWebServiceException{
		String bsrURI = null;
		 com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument baseObject = new com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument( );
		 baseObject.setName(name);
		 baseObject.setVersion(version);
		 baseObject.setDescription(description);
		 baseObject.setLocation(name);
		 if ( bytes != null ) {
			 baseObject.setContent(bytes);
			 // The document becomes the sole artefact and root of a new graph, so create stores
			 // just this one object.
			 DataGraphType datagraph = createDataGraph(baseObject);
			 try {
				bsrURI = getCoreService().create(datagraph);
			} catch (ServiceRegistryWebServiceException e) {
				throw new WrappedServiceRegistryWebServiceException(e.getMessage1(), e);
			} catch (RemoteException e) {
				throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
			}			 
		 }
		return bsrURI;		 
	}

	 
	/**
	 * Search for the Template in the WSRR instance
	 * @param complexTypeName
	 * @param version
	 * @return
	 */
	public boolean templateExist(String complexTypeName, String version) {
		
		// Finds the complex type definition with this exact name and version and reports true only
		// when its first match lists the Template classification URI.
		String query = getTemplateQuery(complexTypeName, version);
		String templateURI = "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/core#Template";
		DataGraphType[] dataGraph = executeQueryforDataGraphType(query);
		if ( dataGraph != null && dataGraph.length > 0 ){
			WSRR wsrr = dataGraph[0].getWSRR();
			BaseObject[] baseObjects = wsrr.getArtefacts();
			if ( baseObjects.length > 0 ){
				// The query path selects ComplexTypeDefinition objects, which is what makes this
				// cast hold for the first artefact.
				ComplexTypeDefinition template = (ComplexTypeDefinition) baseObjects[0];
				String[] uris = template.getClassificationURIs();
				if ( uris != null ){
					for ( int x = 0; x < uris.length; x++ ){
						if ( templateURI.equals(uris[x])){
							return true;
						}
					}
					// No classification URIs, a missing definition or an empty graph all give
					// false, the same as a definition without the Template URI.
					return false;
				} 
			}
		}		
		return false;
	}
	
	
	/**
	 * create 
	 * ComplexTypeDefinition with the template category added
	 * @param complexTypeName
	 * @param xsdVersion
	 * @return
	 * @throws WrappedServiceRegistryWebServiceException
	 */
	public boolean createTemplate(String complexTypeName, String xsdVersion) throws WrappedServiceRegistryWebServiceException{
		// Marks an existing complex type definition as a template by changing its classifications
		// and updating the retrieved graph; when the definition is absent nothing is sent and
		// false is returned.
		String query = getTemplateQuery(complexTypeName, xsdVersion);
		String[] uris = new String[1];
		uris[0] = "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/core#Template";
		DataGraphType[] dataGraph = executeQueryforDataGraphType(query);
		if ( dataGraph != null && dataGraph.length > 0 ){
			WSRR wsrr = dataGraph[0].getWSRR();
			BaseObject[] baseObjects = wsrr.getArtefacts();
			if ( baseObjects.length > 0 ){
				ComplexTypeDefinition definition = (ComplexTypeDefinition) baseObjects[0];
				// The classification list is replaced by the single Template URI, so any
				// classifications the definition had before are dropped by the update.
				definition.setClassificationURIs(uris);
				try {
					// The graph returned by the query is sent back as is, now carrying the changed
					// definition.
					getCoreService().update(dataGraph[0]);
					return true;
				} catch (ServiceRegistryWebServiceException e) {
					throw new WrappedServiceRegistryWebServiceException(e.getMessage1(), e);
				} catch (RemoteException e) {
					throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
				}
			}
		} 
		return false;
	}

	
	/**
	 * Looks up one object by exact name and version within the given type path and returns its
	 * bsrURI, or null when there is no match or more than one.
	 */
	public String getWSRRObjectBsrURI(String name, String version, String type) {
		
		StringBuffer query = new StringBuffer();
		
		// type is compared with equals against eight fixed paths, so a null type throws
		// NullPointerException here.
		if(type.equals("/WSRR/GenericObject")) {
			query.append("/WSRR/GenericObject");
		} else if(type.equals("/WSRR/ExportDocument")) {
			query.append("/WSRR/ExportDocument");
		} else if(type.equals("/WSRR/ImportDocument")) {
			query.append("/WSRR/ImportDocument");
		} else if(type.equals("/WSRR/ModuleDocument")) {
			query.append("/WSRR/ModuleDocument");
		} else if(type.equals("/WSRR/PolicyDocument")) {
			query.append("/WSRR/PolicyDocument");
		} else if(type.equals("/WSRR/WSDLDocument")) {
			query.append("/WSRR/WSDLDocument");
		} else if(type.equals("/WSRR/XMLDocument")) {
			query.append("/WSRR/XMLDocument");
		} else if(type.equals("/WSRR/XSDDocument")) {
			query.append("/WSRR/XSDDocument");
		}
		
		// For name Order, version 1.0 and type /WSRR/XSDDocument the query is
		// /WSRR/XSDDocument[@name='Order' and @version='1.0'].
		query.append("[@name=" + xpathLiteral(name) + " and " + "@version=" + xpathLiteral(version) + "]");

		
		BaseObject[] baseObjects = executeQuery(query.toString());
		
		// Ambiguity counts as not found: two objects with the same name and version give null, as
		// does an empty result.
		if(baseObjects == null || baseObjects.length != 1) {
			return null;
		}
		
		return baseObjects[0].getBsrURI().toString();
	}
	
	/**
	 * Create an SCA Module object and return the BsrURI
	 * @param assetName
	 * @param assetVersion
	 * @param assetDescription
	 * @param documentList
	 * @return
	 */
	private String createSCAModuleObject(String assetName, String assetVersion,
			String assetDescription, List documentList) {
		// Sends a separate create call that stores an SCA module together with every SCA-type
		// document; createGenericObject then retrieves what this returns in order to link the
		// module.
		logger.debug("Creating SCA Module object with temperory BsrURI in WSRR");
		String bsrURI = null;
		
		/*
		 *  Build the SCA object linked to all SCA documents, 
		 *  the rest are linked from the overall generic object
		 */
		List scaDocumentList = filterSCADocuments(documentList);

		DataGraphType dt = null;

		try {

			com.ibm.ram.repository.web.ws.wsrr.sdo.SCAModule scaModule = new com.ibm.ram.repository.web.ws.wsrr.sdo.SCAModule();
			// The module gets a temporary id, and buildSCAModule fills its document references
			// with the documents' own temporary ids from getDocuments, such as _0 and _2, which
			// tie the artefacts together inside this one graph.
			String scaModuleId = "_SCA_DOCUMENT";
			scaModule.setBsrURI(scaModuleId);
			scaModule.setName(assetName);
			scaModule.setVersion(assetVersion);
			scaModule.setDescription(assetDescription);

			// The module is the first artefact and so the graph root, because createDataGraph
			// points the root at artefact 0.
			dt = createDataGraph(scaModule);

			buildSCAModule(scaModule,scaDocumentList,dt);

			// Each SCA document is appended after the module in list order, growing the artefact
			// array once per document.
			for(int i = 0; i < scaDocumentList.size(); i++) {
				Document document = (Document) scaDocumentList.get(i);
				addArtifactsToDataGraph(dt,new BaseObject[]{document});
			}

			bsrURI = getCoreService().create(dt);

		} catch (ServiceRegistryWebServiceException e) {
			throw new WrappedServiceRegistryWebServiceException(e.getMessage1(), e);
		} catch (RemoteException e) {
			throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
		}
		
		
		return bsrURI;
		
	}

	/**
	 * Filter the document list and return a new list - SCA WSRR Objects:
	 * ExportDocument 
	 * ImportDocument 
	 * ModuleDocument
	 * XSDDocument
	 * WSDLDocument
	 * 
	 * @param documentList
	 * @return
	 */
	private List filterSCADocuments(List documentList) {
		// Keeps import, export, module, XSD and WSDL documents in their original order and leaves
		// XML and policy documents for the generic object; getFilteredNonSCAList keeps exactly the
		// rest.
		List retList = new ArrayList();
		for ( int x = 0; x < documentList.size(); x++){
			Document document = (Document)documentList.get(x);
			if( document instanceof ImportDocument ||
				document instanceof ExportDocument ||
				document instanceof ModuleDocument ||
				document instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument ||
				document instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLDocument) {
				retList.add(document);
			}

		}
		return retList;
	}

	/**
	 * Creates the Generic Object.
	 * 
	 * When dealing with an SCA document the data graph is built up so that
	 * the first object is the Generic Object for the Rational Asset. This is
	 * then followed by an SCA Module WSRR Object and all the artifacts are linked
	 * to it.
	 */
	public String createGenericObject(String ramasset_template_name,String ramasset_template_version, PublishAssetObject publishAssetObject, IAsset asset, String[] classificationUris) throws WrappedServiceRegistryWebServiceException {
		
		String assetId = asset.getId();
		
		String assetName = asset.getName();
		
		String assetVersion = asset.getVersion();
		
		String assetDesciption = asset.getShortDescription();
		
		PublishAsset publishAsset = publishAssetObject.getAsset();
		
		String bsrURI = null;
		
		// Turns the asset's artifacts into registry documents with the asset version, content and
		// temporary ids; artifacts of unrecognised file types are dropped.
		List documentList = getDocuments(publishAsset,assetVersion);
		
		// Only module, export or import documents make the asset an SCA module; XSD or WSDL files
		// alone do not, and then they are linked directly to the generic object.
		boolean isSCAModule = containsSCAModule(documentList);
		
		DataGraphType dt = null;
		
		String query = getTemplateQuery(ramasset_template_name, ramasset_template_version);

		// If no complex type definition matches the template name and version, dt stays null, no
		// create call is made and the method returns null.
		DataGraphType[] dataGraph = executeQueryforDataGraphType(query);
		
		if ( dataGraph != null && dataGraph.length > 0 ){
			
			WSRR wsrr = dataGraph[0].getWSRR();
			
			BaseObject[] baseObjects = wsrr.getArtefacts();
			
			if ( baseObjects.length > 0 ){
				
				ComplexTypeDefinition template = (ComplexTypeDefinition) baseObjects[0];
				
				com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject genericObject = new com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject();
				genericObject.setName(assetName);
				genericObject.setVersion(assetVersion);
				
				// The generic object refers to its template by the template's real bsrURI taken
				// from the query result.
				genericObject.setTemplate(template.getBsrURI().toString());
				
				genericObject.setClassificationURIs(classificationUris);  
				genericObject.setDescription(assetDesciption);

				// The generic object must go in first: createDataGraph sets the graph root to
				// artefact 0, so it is the root of the graph sent by create.
				dt = createDataGraph(genericObject);

				// All artefacts of the template query graph follow the generic object, so the
				// template definition travels in the same graph.
				addArtifactsToDataGraph(dt,wsrr.getArtefacts());					

				// The ID property holds the asset id and version joined by a comma, so id abc and
				// version 1.0 give abc,1.0.
				addAssetIDToGenericObject(getRAMAssetVersion(assetId, assetVersion),genericObject);

				addCustomProperties(asset,genericObject);
				
				if(isSCAModule) {

					// The SCA module is stored first, in its own create call, so it already has a
					// real bsrURI when the generic object graph is sent.
					String scaBsURI = createSCAModuleObject(assetName,assetVersion,assetDesciption,documentList);
					WSRR scaWSRR = getWSRRfor(scaBsURI);
					BaseObject[] scaBaseObjects = scaWSRR.getArtefacts();
					
					// Only SCAModule artefacts in the retrieved graph become relationship targets
					// of the generic object; the documents stored with the module are reached
					// through the module.
					for ( int x = 0; x < scaBaseObjects.length; x++){
						
						if(scaBaseObjects[x] instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.SCAModule) {
							addRelationShipToGenericObject(dt, genericObject, scaBaseObjects[x]);
						}
						
					}
					
					// Every retrieved artefact, module and documents alike, is appended so the
					// relationship targets resolve inside the graph being created.
					addArtifactsToDataGraph(dt,scaBaseObjects);
				
				}
	
				if(isSCAModule) {
					
					// With an SCA module the SCA-type documents are already stored under it, so
					// only XML, policy and other non-SCA documents remain to be linked here;
					// without one every document is linked directly.
					documentList = getFilteredNonSCAList(documentList);
					
				}
				
				for(int i = 0; i < documentList.size(); i++) {
					Document document = (Document) documentList.get(i);
					// Each remaining document is both a target of the generic object's
					// relationship, through its temporary id, and an artefact of the same graph,
					// so the registry can resolve the link when it creates them together.
					addRelationShipToGenericObject(dt,genericObject,document);
					addArtifactsToDataGraph(dt,new BaseObject[]{document});
				}
				
			}
			
		} 

		try {
			
			if ( dt != null ){

				logger.debug("Calling remote API to create the final datagraph");

				// This single create call stores the generic object with its links and remaining
				// documents; its returned bsrURI is the method's result.
				bsrURI = getCoreService().create(dt); 
			
			}
			
		} catch (ServiceRegistryWebServiceException e) {
			
			throw new WrappedServiceRegistryWebServiceException(e.getMessage1(), e);
			
		} catch (RemoteException e) {
			
			throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
			
		}	
		
		return bsrURI;
	}
	
	
	private List getFilteredNonSCAList(List documentList) {
		// Keeps every document that filterSCADocuments would drop, preserving order, so the two
		// methods split one list without overlap.
		List retList = new ArrayList();
		for ( int x = 0; x < documentList.size(); x++){
			Document document = (Document)documentList.get(x);
			if(!(document instanceof ImportDocument) &&
					!(document instanceof ExportDocument) &&
					!(document instanceof ModuleDocument) &&
					!(document instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument) &&
					!(document instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLDocument)) {
				retList.add(document);
			}
		}
		return retList;
	}


	/**
	 * Create the data graph starting with the template object as the first artifact 
	 * UNUSED METHOD
	 * @param datagraph
	 * @param bsrURIs
	 */
	private void addBsrURIs(DataGraphType datagraph,List bsrURIs) {

		BaseObject[] baseObjects = new BaseObject[bsrURIs.size() + 1];
		baseObjects[0] = datagraph.getWSRR().getArtefacts()[0];
		for ( int i = 0; i < bsrURIs.size(); i++ ){
			WSRR wsrr = getWSRRfor((String)bsrURIs.get(i));
			baseObjects[i+1] = wsrr.getArtefacts()[0];
		}
		datagraph.getWSRR().setArtefacts(baseObjects);
	}
	
	/**
	 * Retrieves the full data graph for a bsrURI and unwraps its WSRR content; null comes back
	 * only when retrieve gives null, and registry or remote faults become the unchecked wrapper.
	 */
	private WSRR getWSRRfor(String bsrURI){
		try {
			DataGraphType dtype = getCoreService().retrieve(bsrURI);
			if ( dtype == null ){
				return null;
			}
			return dtype.getWSRR();
			
		} catch (ServiceRegistryWebServiceException e) {
			throw new WrappedServiceRegistryWebServiceException(e.getMessage1(), e);
		} catch (RemoteException e) {
			throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
		}

	}
	
	/**
	 * Add the custom attribute extensions to the WSRR Generic Object
	 * @param asset
	 * @param genericObject
	 */
	private void addCustomProperties(final IAsset asset, com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject genericObject) {

		// Reads the asset's custom attributes through its manifest and copies each one that has a
		// value set onto the generic object as a user-defined property.
		ManifestAccessor accessor = asset.getManifestAccessor();
		Map customAttributesMap = accessor.initializeCustomAttributes(true,Collections.EMPTY_LIST);
		
		if(!customAttributesMap.isEmpty()) {
		 	Iterator iter = customAttributesMap.values().iterator();
		 	
		 	while(iter.hasNext()) {
		 		
		 		ManifestAccessor.CustomAttribute ca = (ManifestAccessor.CustomAttribute)iter.next();
		 		
		 		if(ca.isAttributeSet()){
		 			String name = ca.getName();
		 			// Spaces in attribute names become underscores, so Business Owner is stored as
		 			// Business_Owner; other characters pass through unchanged.
		 			name = name.replace(' ', '_');
		 			
		 			if(ca.isRestrictedValues()) {
		 				// restricted values store the name of the first selected value
		 				addCustomPropertyToGenericObject(name,ca.getAttributeValues()[0].getName(),genericObject);
		 			} else {
		 				// Unrestricted attributes store the single value returned by
		 				// getAttributeValue.
		 				addCustomPropertyToGenericObject(name,ca.getAttributeValue(),genericObject);
		 			}
		 			
		 		}
		 	}
		}
	}

	/**
	 * @param assetID
	 * @param genericObject
	 */
	private void addAssetIDToGenericObject(String assetID, com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject genericObject) {
		
		// The ID property is appended like any custom property, and
		// addCustomPropertyToGenericObject does no name check, so an attribute also named ID gives
		// a second property of that name.
		addCustomPropertyToGenericObject("ID",assetID,genericObject);
		
	}

	/**
	 * @param name
	 * @param value
	 * @param genericObject
	 */
	private void addCustomPropertyToGenericObject(String name,String value, com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject genericObject) {

		// Always appends, never replaces: the old array is copied into one a slot longer and the
		// new property fills the last slot, so with three existing properties the new one goes to
		// index 3 and repeated names give repeated entries.
		UserDefinedProperty[] newProperties = (UserDefinedProperty[]) null;

		UserDefinedProperty[] properties = genericObject.getUserDefinedProperties();
		
		if (properties == null) {
			
			newProperties = new UserDefinedProperty[1];
			
		} else {
			
			newProperties = new UserDefinedProperty[properties.length+1];
			
			System.arraycopy(properties, 0, newProperties, 0, properties.length);
		}

		UserDefinedProperty idproperty = new UserDefinedProperty();
		
		idproperty.setName(name);
		
		idproperty.setValue(value);
		
		newProperties[newProperties.length-1] = idproperty;

		genericObject.setUserDefinedProperties(newProperties);
	}

 
	/**
	 * @param complexTypeName
	 * @param version
	 * @return
	 */
	private String getTemplateQuery(String complexTypeName, String version) {

		// For name Asset and version 1.0 the query is /WSRR/ComplexTypeDefinition[@name='Asset'
		// and @version='1.0']; both values go through xpathLiteral.
		StringBuffer sb = new StringBuffer(
				"/WSRR/ComplexTypeDefinition[@name=");
		sb.append(xpathLiteral(complexTypeName));
		sb.append(" and @version=");
		sb.append(xpathLiteral(version));
		sb.append("]");

		return sb.toString();

	}


	/**
	 * @param scaModule
	 * @param documentList
	 * @param dt
	 */
	private void buildSCAModule(com.ibm.ram.repository.web.ws.wsrr.sdo.SCAModule scaModule, List documentList, DataGraphType dt) {

		// Records each document's temporary bsrURI in the matching reference list on the module;
		// export, import, XSD and WSDL references accumulate in list order, while the module
		// document is a single value, so a later one replaces an earlier one.
		for(int x = 0; x < documentList.size(); x++) {
			
			Document document = (Document) documentList.get(x);
			
			if ( document instanceof ExportDocument) {
				
				String[] idRefs = scaModule.getExportDocuments();
				
				// appendToArray copes with the null arrays a freshly built module returns, so the
				// first reference creates a one-element array.
				scaModule.setExportDocuments(appendToArray(idRefs,document.getBsrURI()));
	
			} else if ( document instanceof ImportDocument) {
				
				String[] idRefs = scaModule.getImportDocuments();
				
				scaModule.setImportDocuments(appendToArray(idRefs,document.getBsrURI()));
				
			} else if ( document instanceof ModuleDocument) {
				
				scaModule.setModuleDocument(document.getBsrURI());
				
			} else if ( document instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument) {
				
				String[] idRefs = scaModule.getXSDDocuments();
				
				scaModule.setXSDDocuments(appendToArray(idRefs,document.getBsrURI()));
				
			} else if ( document instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLDocument) {
				
				String[] idRefs = scaModule.getWSDLDocuments();
				
				scaModule.setWSDLDocuments(appendToArray(idRefs,document.getBsrURI()));
				
			}
			
		}
		
	}
	
	/**
	 * @param array
	 * @param s
	 * @return
	 */
	private String[] appendToArray(String[] array,String s){
		// A null array is treated as empty, so appending x gives {x}; otherwise the result is one
		// longer with s last, as {a,b} plus c gives {a,b,c}.
		if ( array == null ){
			return new String[]{s};
		}
		String[] ret = new String[array.length+1];
		System.arraycopy(array, 0, ret, 0, array.length);
		ret[array.length] = s;
		return ret;
	}
	
	/**
	 * @param documentList
	 * @return
	 */
	private boolean containsSCAModule(List documentList) {

		// A null list counts as no SCA module; the first module, export or import document found
		// ends the scan with true.
		if ( documentList != null) {
			
			for ( int x = 0; x < documentList.size(); x++ ){
				
				Document document = (Document)documentList.get(x);
				
				if ( document instanceof ModuleDocument ||
						document instanceof ExportDocument ||
						document instanceof ImportDocument) {
					return true;
				}
				
			}
			
			return false;
			
		}
		
		return false;
	}
	
	/**
	 * @param assetId
	 * @param assetVersion
	 * @return
	 */
	private String getRAMAssetVersion(String assetId, String assetVersion){

		// String.valueOf makes a null id appear as the text null, and StringBuffer.append does the
		// same for a null version.
		StringBuffer sb = new StringBuffer(String.valueOf(assetId));
		sb.append(",");
		sb.append(assetVersion);

		return sb.toString();

	}
	
	/**
	 * @param publishAsset
	 * @param version
	 * @return
	 */

	private List getDocuments(PublishAsset publishAsset,String version) {

		List documentList = new ArrayList();
		
		// The artifact list is fetched again through getArtifacts on every pass; documents are
		// created only for artifacts whose name maps to a known type in getWSRRDocument.
		for ( int x = 0; x < publishAsset.getArtifacts().size(); x++){

			PublishArtifact artifact = (PublishArtifact)publishAsset.getArtifacts().get(x);
	
			Document document = getWSRRDocument(artifact.getName(), publishAsset.getName());
			
			if ( document != null ){

				// Every document takes the asset's version, not any version of its own.
				document.setVersion(version);

				document.setContent(artifact.getBytes());
				
				// The temporary id uses the artifact's index, not the document's, so skipped
				// artifacts leave gaps: for a.wsdl, notes and b.xsd the ids are _0 and _2.
				// buildSCAModule and addRelationShipToGenericObject refer to documents through
				// these ids.
				document.setBsrURI("_" + x);
				
				documentList.add(document);
				
			}

		}

		logger.debug("Created " + documentList.size() + " WSRR documents with temperory BsrURIs");
		
		return documentList;
	}
	
	/**
	 * 
	 * @param dt
	 * @param go
	 * @param baseObject
	 */
	private void addRelationShipToGenericObject(DataGraphType dt, com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject go, BaseObject baseObject) {
		
		UserDefinedRelationship relationship;
		
		// Only the first relationship is ever used: if the object already has relationships the
		// new target goes into index 0 whatever its name; otherwise a single relationship named
		// Artifact is created.
		if(go.getUserDefinedRelationships() != null 
				&& go.getUserDefinedRelationships().length > 0) {
			
			relationship = go.getUserDefinedRelationships(0);
			
		} else {
			
			relationship = new UserDefinedRelationship();
			
			relationship.setName("Artifact");
			
			UserDefinedRelationship[] relationships = new UserDefinedRelationship[1];
			relationships[0] = relationship;

			go.setUserDefinedRelationships(relationships);
			
		}

		String[] targets = relationship.getTargets();
		
		String[] newTargets;
		
		if ( targets == null ){
			
			// Targets are stored as bsrURIs, which are temporary ids such as _1 for documents not
			// yet created, or real URIs for objects already stored, like the SCA module.
			newTargets = new String[]{baseObject.getBsrURI()};
			
		} else {
			
			newTargets = new String[targets.length+1];
			
			System.arraycopy(targets, 0, newTargets, 0, targets.length);
			
			// The new target is placed last, so targets keep the order in which
			// createGenericObject links them.
			newTargets[targets.length] = baseObject.getBsrURI();
			
		}
		
		relationship.setTargets(newTargets);
		
	}
	
	/**
	 * @param fullName
	 * @param assetName
	 * @return
	 */
	private Document getWSRRDocument(String fullName,String assetName){
		// The extension is taken from the last dot, so order.v2.wsdl gives .wsdl and base name
		// order.v2; a name with no dot gives null and the artifact is skipped.
		int idx = fullName.lastIndexOf(".");
		if ( idx == -1 ){
			return null;
		}
		String filenameExtension = fullName.substring(idx);
		String fileName = fullName.substring(0,idx);

		Document document = null;

		if(filenameExtension.equalsIgnoreCase(".wsdl")){
			
			document = new com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLDocument();
			document.setName(fullName);
			document.setLocation(fullName);
			
		} else if(filenameExtension.equalsIgnoreCase(".xsd")) {
			
			document = new com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument();
			document.setName(fullName);
			document.setLocation(fullName);
			
		} else if(filenameExtension.equalsIgnoreCase(".import")) {
			
			// Import and export documents are named without their extension, so Orders.import
			// becomes Orders, while the location keeps the full file name.
			document = new ImportDocument();
			document.setName(fileName);
			document.setLocation(fullName);
			
		} else if(filenameExtension.equalsIgnoreCase(".export")) {
			
			document = new ExportDocument();
			document.setName(fileName);
			document.setLocation(fullName);
			
		} else if(RAMWSRRUtil.fileIsOfType(fullName, "sca.module")) {
			
			document = new ModuleDocument();
			document.setName(assetName);
			document.setLocation(fullName);
			
		} else if(filenameExtension.equalsIgnoreCase(".xml")) {
			
			document = new com.ibm.ram.repository.web.ws.wsrr.sdo.XMLDocument();
			document.setName(fullName);
			document.setLocation(fullName);
			
		} else if(filenameExtension.equalsIgnoreCase(".policy")) {
			
			document = new com.ibm.ram.repository.web.ws.wsrr.sdo.PolicyDocument();
			document.setName(fullName); 
			document.setLocation(fullName);
			
		}

		// Any other extension leaves document null, which getDocuments treats as an artifact to
		// skip.
		return document;
		
	}
	
	/**
	 * 	Creates a WSRR Query object passed the query string   
	 *	@param Query
	 *	@return graphQuery
	 */
	private GraphQuery createGraphQuery(String Query){
		
		// The query text becomes a GraphQuery object, which executeQueryforDataGraphType then
		// makes the root of a request graph.
		GraphQuery graphQuery = new GraphQuery();
		
		graphQuery.setQueryExpression(Query);
		
		return graphQuery;
	}

	/**
	 * 	Returns the Objects from the WSRR instance or an empty array if no data graphs were returned
	 *	@param queryString
	 *  @return baseObjects : Objects retrieved for the given query
	 */
	private BaseObject[] executeQuery(String queryString) {

		BaseObject[] baseObjects = (BaseObject[]) null;

		DataGraphType[] dataGraph = executeQueryforDataGraphType(queryString);

		if (dataGraph != null) {

			// One slot per returned graph, holding only that graph's first artefact; a graph with
			// no artefacts leaves its slot null.
			baseObjects = new BaseObject[dataGraph.length];

			for (int i = 0; i < dataGraph.length; i++) {

				WSRR wsrr = dataGraph[i].getWSRR();

				BaseObject[] artefacts = wsrr.getArtefacts();
				
				if (artefacts.length > 0) {

					baseObjects[i] = artefacts[0];

				}

			}

			return baseObjects;

		} else {

			// A null graph array from the registry becomes an empty array, so callers never see
			// null from this method.
			baseObjects = new BaseObject[0];

			return baseObjects;

		}

	}
	
	/**
	 * 	Returns the data graphs from the WSRR instance for the given query
	 *	@param queryString
	 *  @return data graphs retrieved for the given query
	 */
	private DataGraphType[] executeQueryforDataGraphType(String queryString) {

		GraphQuery graphQuery = createGraphQuery(queryString);

		// The query object itself is sent as the single artefact and root of a request graph.
		DataGraphType dataGraphRequest = createDataGraph(graphQuery);

		QueryResult results;
		try {
			results = getCoreService().executeQuery(dataGraphRequest);			
			// The result's graphs are returned as given, which may be null; executeQuery handles
			// that case.
			return results.getDatagraph();
		} catch (ServiceRegistryWebServiceException e) {
			throw new WrappedServiceRegistryWebServiceException(e.getMessage1(), e);
		} catch (RemoteException e) {
			throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
		}

	}

	private WSRRCoreSDOPortType getCoreService(){
		if ( coreService == null ){
			
			// set up ssl/https properties  
			RAM1AccessUtils.updateWebServicesSSLProperties();
			
			WSRRCoreSDOServiceLocator serviceLocator = new WSRRCoreSDOServiceLocator();
			
			try {
				// The stub is bound to the current core endpoint; the instanceof check guards the
				// cast to the JAX-RPC Stub interface needed for setting properties.
				coreService = serviceLocator.getWSRRCoreSDOPort(coretargetendpoint); 

				if ( coreService instanceof Stub ){
					
					updateWebServiceProperties((Stub) coreService);
				}
				
			} catch (ServiceException e) {

				// A locator failure is wrapped and thrown while coreService stays null, so the
				// next call tries again.
				throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);

			}  
		}
		
		return coreService; 

	}
	
	private void updateWebServiceProperties(Stub webService){
		if ( webService != null ){
			// Credentials go on the stub only when a non-empty username was set; the password is
			// set together with it.
			if ( username != null && username.length() > 0){
				webService._setProperty(Stub.USERNAME_PROPERTY, username);
				webService._setProperty(Stub.PASSWORD_PROPERTY, password);	
			}	
			// HTTP redirect following is switched on for every stub, whether or not credentials
			// were set.
			webService._setProperty("com.ibm.wsspi.webservices.Constants.HTTP_REDIRECT_ENABLED", Boolean.TRUE);
		}

	}

	private WSRR_Ontology_API_portType getOntologyService(){
		if ( ontologyService == null ){


			// Mirrors getCoreService using the ontology endpoint; a failure leaves ontologyService
			// null so the next call retries.
			WSRR_Ontology_ServiceLocator serviceLocator = new WSRR_Ontology_ServiceLocator();

			// set up ssl/https properties
			RAM1AccessUtils.updateWebServicesSSLProperties();

			try {
				ontologyService = serviceLocator.getWSRR_Ontology_Port(ontologytargetendpoint);
				if ( ontologyService instanceof Stub ){
					updateWebServiceProperties((Stub) ontologyService);
				}
			} catch (ServiceException e) {

				throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);

			} 
		
		}

		return ontologyService;
	
	}

	
	/**
	 * 	Returns a datagraph object for the given base object  
	 *	@param object
	 *  @return dg
	 */
	private DataGraphType createDataGraph(BaseObject object) {

		// Wraps one object as the only artefact and points the root path at artefact index 0, so
		// the object passed here stays the graph root even after addArtifactsToDataGraph appends
		// more behind it.
		WSRR wsrr = new WSRR();
		
		BaseObject[] objects = new BaseObject[1];
		
		objects[0] = object;
		
		wsrr.setArtefacts(objects);
		
		wsrr.setRoot("//@eRootObject/@artefacts.0");

		DataGraphType dg = new DataGraphType();
		
		dg.setWSRR(wsrr);

		return dg;

	}
	
	/**
	 * 	Add the given BaseObject array to the Datagraph 
	 *	@param dt
	 *	@param artifacts
	 */
	private void addArtifactsToDataGraph(DataGraphType dt,BaseObject[] artifacts){
		
		// Builds a new array with the existing artefacts first and the new ones after, in order;
		// with one existing artefact and two new ones the result holds three, and the root at
		// index 0 does not move.
		BaseObject[] baseObjects = dt.getWSRR().getArtefacts();
		
		BaseObject[] newartifacts = new BaseObject[baseObjects.length+artifacts.length];
		
		int i = 0;	
		int c = 0;
		
        for (i = 0; i < baseObjects.length; i++) {
        	
            newartifacts[c++] = baseObjects[i];
            
        }
        
        for (i = 0; i < artifacts.length; i++) {
        	
            newartifacts[c++] = artifacts[i]; 
            
        }
        
		dt.getWSRR().setArtefacts(newartifacts);
	}

	public boolean delete(String name, String version, String type)
			throws RemoteException {
		// Resolves the object by exact name, version and type and deletes it only when exactly one
		// match exists; otherwise false is returned.
		String bsrURI = getWSRRObjectBsrURI(name, version, type);
		if(bsrURI != null && bsrURI.length() > 0) {
			try {
				// RemoteException from delete propagates as declared, while registry faults are
				// wrapped in the unchecked exception; failures during the lookup above are always
				// wrapped.
				getCoreService().delete(bsrURI);
				return true;
			} catch (ServiceRegistryWebServiceException e) {
				throw new WrappedServiceRegistryWebServiceException(e.getMessage1(), e);
			}
		}
		return false;
	}
}
