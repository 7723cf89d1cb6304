package com.ibm.ram.repository.web.ws.wsrr;

import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.common.util.AttributeConstants;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.ssl.RAM1AccessUtils;
import com.ibm.ram.repository.web.ws.wsrr.bm.porttype.BusinessModelling;
import com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelException;
import com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelFilter;
import com.ibm.ram.repository.web.ws.wsrr.bm.service.BusinessModellingServiceLocator;
import com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType;
import com.ibm.ram.repository.web.ws.wsrr.governance.porttype.WSRR_Governance_API_portType;
import com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException;
import com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException;
import com.ibm.ram.repository.web.ws.wsrr.governance.service.WSRR_Governance_ServiceLocator;
import com.ibm.ram.repository.web.ws.wsrr.governance.types.GovernanceRecord;
import com.ibm.ram.repository.web.ws.wsrr.ontology.portType.WSRR_Ontology_API_portType;
import com.ibm.ram.repository.web.ws.wsrr.ontology.service.WSRR_Ontology_ServiceLocator;
import com.ibm.ram.repository.web.ws.wsrr.sdo.BaseObject;
import com.ibm.ram.repository.web.ws.wsrr.sdo.ComplexTypeDefinition;
import com.ibm.ram.repository.web.ws.wsrr.sdo.Document;
import com.ibm.ram.repository.web.ws.wsrr.sdo.ExportDocument;
import com.ibm.ram.repository.web.ws.wsrr.sdo.GraphQuery;
import com.ibm.ram.repository.web.ws.wsrr.sdo.ImportDocument;
import com.ibm.ram.repository.web.ws.wsrr.sdo.ModuleDocument;
import com.ibm.ram.repository.web.ws.wsrr.sdo.PropertyQuery;
import com.ibm.ram.repository.web.ws.wsrr.sdo.PropertyQueryResult;
import com.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedProperty;
import com.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedRelationship;
import com.ibm.ram.repository.web.ws.wsrr.sdo.WSRR;
import com.ibm.ram.repository.web.ws.wsrr.ws.options.Options;
import com.ibm.ram.repository.web.ws.wsrr.ws.sdo.QueryResult;
import com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException;
import com.ibm.ram.repository.web.ws.wsrr.ws.sdo.WSRRCoreSDOPortType;
import com.ibm.ram.repository.web.ws.wsrr.ws.sdo.WSRRCoreSDOServiceLocator;
import com.ibm.ram.repository.wsrr.GenericDocument;
import com.ibm.ram.repository.wsrr.GenericObject;
import com.ibm.ram.repository.wsrr.Model;
import com.ibm.ram.repository.wsrr.OntologyClass;
import com.ibm.ram.repository.wsrr.OntologySystem;
import com.ibm.ram.repository.wsrr.PolicyDocument;
import com.ibm.ram.repository.wsrr.RAMWSRRUtil;
import com.ibm.ram.repository.wsrr.SCAModule;
import com.ibm.ram.repository.wsrr.SOAPAddress;
import com.ibm.ram.repository.wsrr.WSDLDocument;
import com.ibm.ram.repository.wsrr.WSDLPort;
import com.ibm.ram.repository.wsrr.WSDLService;
import com.ibm.ram.repository.wsrr.WSRRServiceProxy;
import com.ibm.ram.repository.wsrr.WrappedServiceRegistryWebServiceException;
import com.ibm.ram.repository.wsrr.XMLDocument;
import com.ibm.ram.repository.wsrr.XSDDocument;
import com.ibm.ram.repository.wsrr.publish.PublishArtifact;
import com.ibm.ram.repository.wsrr.publish.PublishAsset;
import com.ibm.ram.wsrr.WSRRArtifactReferenceUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

import org.apache.axis.types.NCName;
import org.apache.log4j.Logger;

/**
 * Utility class that provides methods for interacting with the WSRR server
 */
public class WSRRServiceProxyImpl implements WSRRServiceProxy
{
    private static final Logger logger = Logger.getLogger(WSRRServiceProxyImpl.class);
    private URL ontologytargetendpoint;
    private URL coretargetendpoint;
    private URL businessModellingEndPoint;
    /**
     * Service stubs are created lazily on first use. Null means the next call builds a new stub
     * from the current endpoint and credentials.
     */
    private WSRRCoreSDOPortType coreService = null;
    private WSRR_Ontology_API_portType ontologyService = null;
    private String username;
    private String password;
    private BusinessModelling businessModellingService = null;
    private URL governanceEndPoint;
    private WSRR_Governance_API_portType governanceService = null;

    /** The registry's URL that setTargetEndPoint was given, under which its pages are. */
    private String baseURL;
    
    /**
     * Return all of the WSDL documents.
     * 
     * @return an array of WSDLDocument objects
     */
    public WSDLDocument[] getAllWSDLDocuments()
    {
        WSDLDocument[] documents = null;
        // An empty result yields an empty array. Entries for result graphs with no artefacts are
        // passed to Utilities.copy as null.
        BaseObject[] baseObjects = executeQuery("/WSRR/WSDLDocument");
        
        if(baseObjects != null)
        {
            documents = new WSDLDocument[baseObjects.length];
            for (int i = 0; i < baseObjects.length; i++)
            {
                documents[i] = Utilities.copy((com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLDocument)baseObjects[i]);
            }
            return documents;
        }
        
        return documents;
    }
    
    /**
     * Return all of the SCA modules.
     * 
     * @return an array of SCAModule objects
     */
    public SCAModule[] getAllSCAModules()
    {
        SCAModule[] documents = null;
        BaseObject[] baseObjects = executeQuery("/WSRR/SCAModule");
        
        if(baseObjects != null)
        {
            documents = new SCAModule[baseObjects.length];
            for (int i = 0; i < baseObjects.length; i++)
            {
                documents[i] = Utilities.copy((com.ibm.ram.repository.web.ws.wsrr.sdo.SCAModule)baseObjects[i]);
            }
            return documents;
        }
        
        return documents;
    }
    
    /**
     * Return all of the policy documents.
     * 
     * @return an array of PolicyDocument objects
     */
    public PolicyDocument[] getAllPolicyDocuments()
    {
        PolicyDocument[] documents = null;
        BaseObject[] baseObjects = executeQuery("/WSRR/PolicyDocument");
        
        if(baseObjects != null)
        {
            documents = new PolicyDocument[baseObjects.length];
            for (int i = 0; i < baseObjects.length; i++)
            {
                documents[i] = Utilities.copy((com.ibm.ram.repository.web.ws.wsrr.sdo.PolicyDocument)baseObjects[i]);
            }
            return documents;
        }
        
        return documents;
    }
    
    /**
     * Return all of the documents which use an XML parser.
     * 
     * @return an array of XMLDocument objects
     */
    public XMLDocument[] getAllXMLDocuments()
    {
        XMLDocument[] documents = null;
        BaseObject[] baseObjects = executeQuery("/WSRR/XMLDocument");
        
        if(baseObjects != null)
        {
            documents = new XMLDocument[baseObjects.length];
            for (int i = 0; i < baseObjects.length; i++)
            {
                documents[i] = Utilities.copy((com.ibm.ram.repository.web.ws.wsrr.sdo.XMLDocument)baseObjects[i]);
            }
            return documents;
        }
        
        return documents;
    }
    
    /**
     * Return all of the generic documents.
     * 
     * @return an array of GenericDocument objects
     */
    public GenericDocument[] getAllGenericDocuments()
    {
        GenericDocument[] documents = null;
        BaseObject[] baseObjects = executeQuery("/WSRR/GenericDocument");
        
        if(baseObjects != null)
        {
            documents = new GenericDocument[baseObjects.length];
            for (int i = 0; i < baseObjects.length; i++)
            {
                documents[i] = Utilities.copy((com.ibm.ram.repository.web.ws.wsrr.sdo.GenericDocument)baseObjects[i]);
            }
            return documents;
        }
        
        return documents;
    }
    
    /**
     * Return all of the XSD documents.
     * 
     * @return an array of XSDDocument objects
     */
    public XSDDocument[] getAllXSDDocuments()
    {
        XSDDocument[] documents = null;
        BaseObject[] baseObjects = executeQuery("/WSRR/XSDDocument");
        
        if(baseObjects != null)
        {
            documents = new XSDDocument[baseObjects.length];
            for (int i = 0; i < baseObjects.length; i++)
            {
                documents[i] = Utilities.copy((com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument)baseObjects[i]);
            }
            return documents;
        }
        
        return documents;
    }
    
    
    /**
     * Return all of the generic objects
     * 
     * @return an array of GenericObject objects
     */
    public GenericObject[] getAllGenericObjects()
    {
        GenericObject[] objects = null;
        BaseObject[] baseObjects = executeQuery("/WSRR/GenericObject");
        
        if(baseObjects != null)
        {
            objects = new GenericObject[baseObjects.length];
            for (int i = 0; i < baseObjects.length; i++)
            {
                objects[i] = Utilities.copy((com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject)baseObjects[i]);
            }
            return objects;
        }
        
        return objects;
    }
    
    
    /**
     * Return all of the generic object based on template RationalAssetManagerAsset
     * 
     * @return an array of GenericObject objects
     */
    public GenericObject[] getAllGenericObjectsBasedOnTemplate()
    {
        GenericObject[] objects = null;
        // Matches generic objects whose template has the name RationalAssetManagerAsset.
        BaseObject[] baseObjects = executeQuery(buildQuery("RationalAssetManagerAsset"));
        
        if(baseObjects != null)
        {
            objects = new GenericObject[baseObjects.length];
            for (int i = 0; i < baseObjects.length; i++)
            {
                objects[i] = Utilities.copy((com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject)baseObjects[i]);
            }
            return objects;
        }
        
        return objects;
    }
    
    /**
     * The template name is inserted between single quotes without xpathLiteral, so it must not
     * contain a single quote.
     */
    private String buildQuery(String ramasset_template_name)
    {
    	return "/WSRR/GenericObject[template(.)[@name='" + ramasset_template_name + "']]";
    }
    
    /**
     * Return all of the objects for the given query. This is useful if you already
     * know the precise type of object being requested.
     * 
     * @param query the XPath query expression
     * @return an array of BaseObject implementations
     */
    public com.ibm.ram.repository.wsrr.BaseObject[] getBaseObjects(String query)
    {
        com.ibm.ram.repository.wsrr.BaseObject[] objects = null;
      
           com.ibm.ram.repository.web.ws.wsrr.sdo.BaseObject[] baseObjects = executeQuery(query);
           
     
        if(baseObjects != null)
        {
            objects = new com.ibm.ram.repository.wsrr.BaseObject[baseObjects.length];
            for (int i = 0; i < baseObjects.length; i++)
            {
                objects[i] = Utilities.copy(baseObjects[i]);
            }
            return objects;
        }
        
        return objects;
    }

    
    /**
     * Sets the target endpoints to access either the core or ontology APIs.
     * 
     * @param baseURL the base URL, for example, http://host:port/WSRR/6.0/
     *        
     *  @param username the user that will be used to log into the WSRR server
     *  
     *  @param password the password which corresponds to the user
     *        
     *  @throws WrappedServiceRegistryWebServiceException if the url is invalid
     */
    public void setTargetEndPoint(String baseURL,String username,String password) throws WrappedServiceRegistryWebServiceException
    {
        // On a malformed URL, fields assigned before the failing one keep their new values, and
        // the cached stubs are left as they were.
        try
        {
            String wsrrTargetEndPoint = RAMWSRRUtil.constructWSRRTargetEndPointURLString(baseURL);
            String ontologyEndPoint = RAMWSRRUtil.constructOntologyTargetEndPointURLString(baseURL);
            String modelEndPoint = RAMWSRRUtil.getModelEndPoint(baseURL);
            String governanceURL = RAMWSRRUtil.getGovernanceEndPointURL(baseURL);
            this.coretargetendpoint = new URL(wsrrTargetEndPoint);
            this.ontologytargetendpoint = new URL(ontologyEndPoint);
            this.businessModellingEndPoint = new URL(modelEndPoint);
            this.governanceEndPoint = new URL(governanceURL);
            this.username = username;
            this.password = password;
            this.baseURL = baseURL;
        }
        catch(MalformedURLException e)
        {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(), e);
        }
        
        // All cached stubs are discarded here, so the next calls use the new endpoint and
        // credentials.
        this.coreService = null;
        this.ontologyService = null;
        this.businessModellingService = null;
        this.governanceService = null;
    }

    /**
     * Return all of the immediate sub classes of the class identified by the passed in classURI
     * 
     * @param classURI the URI of the parent class
     * @param locale the locale which is not used yet can be null
     * 
     * @return an array of OntologyClass objects
     */
    public OntologyClass[] getImmediateSubclassesForClass(String classURI,String locale) throws WrappedServiceRegistryWebServiceException
    {
        try
        {
            com.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologyClass[] Classes = getOntologyService().getImmediateSubclassesForClass(classURI,locale);
            OntologyClass[] oClasses = new OntologyClass[Classes.length];
            for (int i = 0; i < Classes.length; i++) 
            {
                oClasses[i] = Utilities.copy(Classes[i]);
            }
            return oClasses;
        }
        catch(Exception e)
        {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(), e);
        }
    }
    
    /**
     * Return the OntologyClass for the passed in classURI and locale.
     *
     * @param classURI the URI which identifies the class
     * @param locale the locale which is not used yet can be null
     * 
     * @return an OntologyClass
     */
    public OntologyClass getOntologyClass(String classURI,String locale)throws WrappedServiceRegistryWebServiceException
    {
        try
        {
            com.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologyClass oClass = getOntologyService().getClass(classURI,locale);
            return Utilities.copy(oClass);
        }
        catch(Exception e)
        {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(), e);
        }
    }
    
    /**
     * Returns an array containing all of the OntologySystems in the WSRR server
     * @param locale (not used for now)
     * @return an array of OntologySystem objects
     */
    public OntologySystem[] getOntologySystems(String locale)throws WrappedServiceRegistryWebServiceException
    {
        try
        {
            com.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologySystem[] Systems = getOntologyService().getSystems(locale);
            OntologySystem[] oSystems = new OntologySystem[Systems.length];
            for (int i = 0; i < Systems.length; i++) 
            {
                oSystems[i] = Utilities.copy(Systems[i]);
            }
            return oSystems;
        }
        catch(Exception e)
        {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(), e);
        }
    }
    
    /** 
     * Gets the root ontology classes for a particular ontology system.
     * 
     * @param systemURI
     * @param locale used to look up the user friendly names of the classes, (not used for now)
     * @return  an array of OntologyClass objects which are the root classes of the system
     */
    public OntologyClass[] getRootClassesForSystem(String systemURI, String locale)throws WrappedServiceRegistryWebServiceException
    {
        try
        {
            com.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologyClass[] classes = getOntologyService().getRootClassesForSystem(systemURI,locale);
            // A null result from the server gives an empty array.
            if(classes !=null)
            {
                OntologyClass[] oClasses = new OntologyClass[classes.length];
                for (int i = 0; i < classes.length; i++)
                {
                    oClasses[i] = Utilities.copy(classes[i]); 
                }
                return oClasses;
            }
            else
            {
                return new OntologyClass[0];
            }
        }
        catch(Exception e)
        {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(), e);
        }
    }
    
    /**
     * Get an object based on the wsrr bsrURI.
     * 
     * @param bsrURI
     * @return the WSRR object which extends BaseObject or null if an object is not found
     */
    public com.ibm.ram.repository.wsrr.BaseObject getBaseObject(String bsrURI)
    {
        com.ibm.ram.repository.wsrr.BaseObject baseObject = null;
        WSRR wsrr = getWSRRfor(bsrURI);
        // Only the first artefact of the retrieved graph is returned. Null is returned when
        // nothing is retrieved or the graph has no artefacts.
        if(wsrr != null && wsrr.getArtefacts().length > 0)
        {
            baseObject = Utilities.copy(wsrr.getArtefacts()[0]);
        }
        return baseObject;
    }
    
    
    /**
     * Creates a link back to RAM inside WSRR as a user defined property on the specified object.
     * 
     * @param bsrURI the bsrURI of the object to have the property added to it.
     * 
     * @param url the associated URL in RAM, break this link by passing in a null value.
     * 
     */
    public void createBackLinkToRam(String bsrURI,String url) throws WrappedServiceRegistryWebServiceException
    {
        WSRR wsrr = getWSRRfor(bsrURI);
        if(wsrr != null)
        {   
            if(wsrr.getArtefacts().length > 0)
            {
                BaseObject baseobject = wsrr.getArtefacts()[0];
                UserDefinedProperty[] properties = baseobject.getUserDefinedProperties();
                if(properties==null){
                	properties = new UserDefinedProperty[0];
                }
                UserDefinedProperty idproperty = null;
                for (int i = 0; i < properties.length; i++)
                {
                    // The link property is matched by name without regard to case. An existing one
                    // is updated in place instead of being added again.
                    if(properties[i].getName().equalsIgnoreCase("AssetManagerLink"))
                    {
                        idproperty = properties[i];
                        break;
                    }
                }
                
                if(idproperty == null)
                {
                    idproperty = new UserDefinedProperty();
                    idproperty.setName("AssetManagerLink");
                    
                    UserDefinedProperty[] newproperties = new UserDefinedProperty[properties.length+1];
                    int index=0;
                    for (index = 0; index < properties.length; index++)
                    {
                        newproperties[index] = properties[index];  
                    }
                    newproperties[index] = idproperty;
                    baseobject.setUserDefinedProperties(newproperties);
                }
                if(idproperty !=null)
                {
                    // A null url is stored as the value, which clears the link on update.
                    idproperty.setValue(url);
                    
                    // The whole retrieved graph is sent back, so the change goes to the first
                    // artefact in its retrieved context.
                    DataGraphType datagraph = new DataGraphType();
                    datagraph.setWSRR(wsrr);
                    try
                    {
                        getCoreService().update(datagraph);
                    }
                    catch(ServiceRegistryWebServiceException e)
                    {
                        throw new WrappedServiceRegistryWebServiceException(e.getMessage1(), e);
                    }
                    catch(RemoteException e)
                    {
                        throw new WrappedServiceRegistryWebServiceException(e.getMessage(), e);
                    }
                }
            }
        }
    }
    
    
    /**
     * Creates an XSD document in the WSRR server, if bytes == null it will not be created
     * @param name the name of the XSD document
     * @param version the version of the XSD document
     * @param description a description of the XSD document
     * @param bytes an XSD document in byte array format
     * @return the bsrURI or null if the document was not created
     */
    public String createXSDDocument(String name,String version,String description,byte[] bytes) throws WrappedServiceRegistryWebServiceException
    {
        String  bsrURI = null;
        com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument baseObject = new com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument();
        baseObject.setName(name);
        baseObject.setVersion(version);
        baseObject.setDescription(description);
        // The location is the document name, not a file path.
        baseObject.setLocation(name); //just use the name here, not the path of the original file
        
        // With null bytes nothing is sent to the server and null is returned.
        if(bytes != null)
        {
            baseObject.setContent(bytes);
            DataGraphType datagraph = createDataGraph(baseObject);
            try
            {
                return getCoreService().create(datagraph);
            }
            catch(ServiceRegistryWebServiceException e)
            {
                throw new WrappedServiceRegistryWebServiceException(e.getMessage1(), e);
            }
            catch(RemoteException e)
            {
                throw new WrappedServiceRegistryWebServiceException(e.getMessage(), e);
            }
        }
        return bsrURI;
    }
    
    public boolean templateExist(String complexTypeName, String version){
    	boolean retVal = false;
    	
    	String query = getTemplateQuery(complexTypeName, version);
    	
    	String templateURI = "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/core#Template";
    	DataGraphType[] dataGraph = executeQueryforDataGraphType(query);
    	if (dataGraph!=null && (dataGraph.length >0)){
    		WSRR wsrr = dataGraph[0].getWSRR();
    		BaseObject[] baseObjects = wsrr.getArtefacts();
    		if(baseObjects.length > 0)
            {
    			// Only the first matching definition is checked, and it counts as a template only
    			// if one classification URI is exactly the Template URI.
    			ComplexTypeDefinition template = (ComplexTypeDefinition)baseObjects[0];
    			String[] uris = template.getClassificationURIs();
    			if (uris!=null){
	    			for (int x=0; x < uris.length; x++)
	    			{
	    				if(templateURI.equals(uris[x])){
	    					retVal = true;
	    					break;
	    				}
	    			}
    			}
            }
    	} 	
    	return retVal;
    }

	public com.ibm.ram.repository.wsrr.ComplexTypeDefinition[] getTemplates() {
		com.ibm.ram.repository.wsrr.ComplexTypeDefinition[] complexTypes = null;
        BaseObject[] baseObjects = executeQuery("/WSRR/ComplexTypeDefinition[exactlyClassifiedByAnyOf(.,'http://www.ibm.com/xmlns/prod/serviceregistry/6/0/core#Template')]");
        // executeQuery never returns null, so with no templates this returns an empty array.
        if(baseObjects != null)
        {
        	complexTypes = new com.ibm.ram.repository.wsrr.ComplexTypeDefinition[baseObjects.length];
            for (int i = 0; i < baseObjects.length; i++)
            {
            	complexTypes[i] = Utilities.copy((com.ibm.ram.repository.web.ws.wsrr.sdo.ComplexTypeDefinition)baseObjects[i]);
            }
            return complexTypes;
        }
        return new com.ibm.ram.repository.wsrr.ComplexTypeDefinition[0];
	}
	
	public Model[] getModels() {
		Model[] models = null;
		try {
			ModelFilter filter = new ModelFilter();
			// Uses an empty filter and an empty string argument. A null result or a result without
			// models gives an empty array.
			com.ibm.ram.repository.web.ws.wsrr.bm.schema.Model[] arrayModel = getBusinessModellingService().getModels(filter, "");
			if (arrayModel!=null){
				models = new Model[arrayModel.length];
				for (int i = 0; i < arrayModel.length; i++){
					models[i] = Utilities.copy(arrayModel[i]);
				}
				return models;
			} 
		} catch (ModelException e) {
			throw new WrappedServiceRegistryWebServiceException(e.getMessage(), e);
		} catch (RemoteException e) {
			throw new WrappedServiceRegistryWebServiceException(e.getMessage(), e);
		}
		return new Model[0];
	}
	
	public boolean createTemplate(String complexTypeName, String xsdVersion) throws WrappedServiceRegistryWebServiceException {
		String query = getTemplateQuery(complexTypeName, xsdVersion);
		String[] uris = new String[]{"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/core#Template"};
		DataGraphType[] dataGraph = executeQueryforDataGraphType(query);
    	
    	if (dataGraph!=null && (dataGraph.length >0)){
    		WSRR wsrr = dataGraph[0].getWSRR();
    		BaseObject[] baseObjects = wsrr.getArtefacts();
    		if(baseObjects.length > 0)
    		{
    			// Replaces all classifications of the definition with the Template one, so earlier
    			// classifications are dropped on update.
    			ComplexTypeDefinition definition = (ComplexTypeDefinition)baseObjects[0];
                definition.setClassificationURIs(uris);
                try
                {
                    getCoreService().update(dataGraph[0]);
                } catch (ServiceRegistryWebServiceException e){
                    throw new WrappedServiceRegistryWebServiceException(e.getMessage1(), e);
                } catch (RemoteException e){
                    throw new WrappedServiceRegistryWebServiceException(e.getMessage(), e);
                }
                return true;
    		}
    	}
		
		// False means no complex type definition with that name and version exists.
		return false;
	}

	
    public String getWSRRObjectBsrURI(String name, String version, String type)
    {
        StringBuffer query = new StringBuffer();
        
        if(type.equals("/WSRR/GenericObject"))
            query.append("/WSRR/GenericObject");
        else if(type.equals("/WSRR/ExportDocument"))
            query.append("/WSRR/ExportDocument");
        else if(type.equals("/WSRR/ImportDocument"))  
            query.append("/WSRR/ImportDocument");
        else if(type.equals("/WSRR/ModuleDocument"))
            query.append("/WSRR/ModuleDocument");
        else if(type.equals("/WSRR/PolicyDocument"))
            query.append("/WSRR/PolicyDocument");
        else if(type.equals("/WSRR/WSDLDocument"))
            query.append("/WSRR/WSDLDocument");
        else if(type.equals("/WSRR/XMLDocument"))
            query.append("/WSRR/XMLDocument");
        else if(type.equals("/WSRR/XSDDocument"))
            query.append("/WSRR/XSDDocument");
        
        // Only known types are prefixed with a path. Any other type leaves the predicate standing
        // alone at the start of the query.
        query.append("[@name=" + xpathLiteral(name) + " and @version=" + xpathLiteral(version) + "]");

        BaseObject[] baseObjects = executeQuery(query.toString());
        // A bsrURI is returned only for exactly one match. Zero or several matches give null, and
        // delete then removes nothing.
        if(baseObjects != null && baseObjects.length==1){
        	return (baseObjects[0].getBsrURI());
        } 
        
        return null;
    }


	public com.ibm.ram.repository.wsrr.BaseObject getPublishedAsset(com.ibm.ram.common.util.ManifestAccessor asset) {
		return getPublishedAsset(asset.getId(), asset.getVersion());
	}

	public com.ibm.ram.repository.wsrr.BaseObject getPublishedAsset(com.ibm.ram.internal.jaxb.Asset asset) {
		return getPublishedAsset(asset.getId().getGUID(), asset.getId().getVersion());
	}

	public com.ibm.ram.repository.wsrr.BaseObject getPublishedAsset(String guid, String version) {
		// Same "guid,version" format that createGenericObject stores in the ID property.
		String ID = guid + "," + version;
		String query = MessageFormat.format("/WSRR/GenericObject[@ID={0}]", xpathLiteral(ID));
		BaseObject[] objects = executeQuery(query);
		if (objects!=null && objects.length>0){
			return Utilities.copy(objects[0]);
		}
		return null;
	}

    
    /**
     * Create an SCA Module object in WSRR which refers to the SCA documents of the given list.
     * @param assetName
     * @param assetVersion
     * @param assetDescription
     * @param documentList
     * @return the bsrURI of the created SCA module
     */
    private String createSCAModuleObject(String assetName,String assetVersion,String assetDescription,List documentList){
    	logger.debug("Creating SCA Module object with temperory BsrURI in WSRR");
        String  bsrURI = null;
        
        List scaDocumentList = filterSCADocuments(documentList);
        
        DataGraphType dt = null;
        
        try
        {
        	// Create the SCA module object with all of the required properties and links to the SCA documents
        	com.ibm.ram.repository.web.ws.wsrr.sdo.SCAModule scaModule = new com.ibm.ram.repository.web.ws.wsrr.sdo.SCAModule();
        	// Temporary id for the module, kept distinct from the "_" + index ids given to the
        	// documents, so references inside this one graph stay unambiguous.
        	String scaModuleId = "_SCA_DOCUMENT";
        	scaModule.setBsrURI(scaModuleId);
        	scaModule.setName(assetName);
            scaModule.setVersion(assetVersion);
            scaModule.setDescription(assetDescription);
            dt = createDataGraph(scaModule);
            // The module must be linked before create, because its references use the documents'
            // temporary bsrURIs and only resolve inside the same data graph.
            buildSCAModule(scaModule,scaDocumentList,dt);
            
            for(int i=0;i<scaDocumentList.size();i++){
            	Document document = (Document)scaDocumentList.get(i);
            	addArtifactsToDataGraph(dt, new BaseObject[]{document});
            }
            
            // This create is a separate server call that happens before the generic object is
            // created. The SCA module and its documents exist in WSRR even if the later create of
            // the generic object fails.
            bsrURI = getCoreService().create(dt);
        }
        catch(ServiceRegistryWebServiceException e)
        {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage1(), e);
        }
        catch(RemoteException e)
        {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(), e);
        }
        
        return bsrURI;
        
    }
    
    /**
     * Keeps the document kinds that belong to an SCA module. getFilteredNonSCAList keeps exactly
     * the complement.
     */
    private List filterSCADocuments(List documentList){
    	List retList = new ArrayList();
    	for(int x=0; x < documentList.size(); x++){
    		Document document = (Document)documentList.get(x);
    		if((document instanceof ImportDocument) || 
    		   (document instanceof ExportDocument) ||
    		   (document instanceof ModuleDocument) ||
    		   (document instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument) ||
    		   (document instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLDocument)){
    			retList.add(document);
    		}
    	}
    	
    	return retList;
    }
    
    /**
     * Create a WSRR generic object for the asset, together with the documents of the published artifacts.
     * 
     * @param ramasset_template_name the generic object template name
     * @param ramasset_template_version the generic object template version
     * @param publishAsset the artifacts to publish as documents
     * @param asset the asset the generic object represents
     * @param classificationUris the classifications of the generic object and its documents
     * @param relatedDocuments the bsrURIs of objects already in WSRR which the generic object will relate to
     * @return the new bsrURI of the Generic object
     */
    public String createGenericObject(String ramasset_template_name,String ramasset_template_version,PublishAsset publishAsset,com.ibm.ram.repository.assets.IAsset asset,String[] classificationUris,List relatedDocuments)
    throws WrappedServiceRegistryWebServiceException
    {
	    String assetId = asset.getId();
	    String assetName = asset.getName();
	    String assetVersion = asset.getVersion();
	    String assetDesciption = asset.getShortDescription();
	    String bsrURI = null;
	    
	    List documentList = getDocuments(publishAsset, assetVersion, classificationUris);
	    
	    // Check to see if this list of documents contains a SCA module in which case additional processing will be required to create the SCA module in WSRR.
	    boolean isSCAModule = containsSCAModule(documentList);
	    DataGraphType dt = null;
        
	    // Retrieve a template definition for a generic object
	    String query = getTemplateQuery(ramasset_template_name, ramasset_template_version);
	    DataGraphType[] dataGraph = executeQueryforDataGraphType(query);
		// When no template matches the name and version, dt stays null, nothing is sent, and the
		// method returns null.
		if (dataGraph != null && dataGraph.length > 0) {
			WSRR wsrr = dataGraph[0].getWSRR();
			BaseObject[] baseObjects = wsrr.getArtefacts();
			if (baseObjects.length > 0) {
				ComplexTypeDefinition template = (ComplexTypeDefinition) baseObjects[0];
				com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject genericObject = new com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject();
				genericObject.setName(assetName);
				genericObject.setVersion(assetVersion);
				// set the template of the generic object
				genericObject.setTemplate(template.getBsrURI());
				genericObject.setClassificationURIs(classificationUris);
				genericObject.setDescription(assetDesciption);
				
				dt = createDataGraph(genericObject);
				// The template and any other artefacts from its query result go into the graph
				// after the generic object, which remains the root.
				addArtifactsToDataGraph(dt, wsrr.getArtefacts());
				addRelatedDocumentsToDataGraph(genericObject, dt, relatedDocuments);
				// The ID property is "guid,version", the same format getPublishedAsset searches
				// for. Example: asset "abc" version "1.0" gives "abc,1.0".
				addAssetIDToGenericObject(getRAMAssetVersion(assetId, assetVersion), genericObject);
				addCustomProperties(asset, genericObject);

				// The SCA module and its documents are created first. The generic object then
				// relates to the SCA module objects by their real bsrURIs, and the retrieved
				// artefacts join the graph.
				if (isSCAModule) {
					// Create the module object with the appropriate name and classification
					String scaBsURI = createSCAModuleObject(assetName, assetVersion, assetDesciption, documentList);
					WSRR scaWSRR = getWSRRfor(scaBsURI);
					BaseObject[] scaBaseObjects = scaWSRR.getArtefacts();
					for(int x=0; x < scaBaseObjects.length; x++){
						if(scaBaseObjects[x] instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.SCAModule){
							// Add this object to the webservice data graph
							addRelationShipToGenericObject(dt, genericObject, scaBaseObjects[x], "Artifact");
						}
					}
					
					addArtifactsToDataGraph(dt, scaBaseObjects); 
				}

				// Documents already created with the SCA module are removed here so they are not
				// created a second time in the generic object's graph.
				if (isSCAModule) {
					// remove SCA objects if this asset contains a SCA module
					documentList = getFilteredNonSCAList(documentList);
				}

				for (int i = 0; i < documentList.size(); i++) {
					Document document = (Document) documentList.get(i);
					addRelationShipToGenericObject(dt, genericObject, document, "Artifact");
					addArtifactsToDataGraph(dt, new BaseObject[] { document });
				}
			}
		}
        
        try
        {
            // Create the generic object in WSRR.
            if(dt !=null){
            	logger.debug("Calling remote API to create the final datagraph");
            	bsrURI = getCoreService().create(dt);
            }
        }
        catch(ServiceRegistryWebServiceException e)
        {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage1(), e);
        }
        catch(RemoteException e)
        {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(), e);
        }
        
        return bsrURI;
    }
    
    /**
     * Complement of filterSCADocuments: removes import, export, module, XSD and WSDL documents and
     * keeps everything else.
     */
    private List getFilteredNonSCAList(List documentList) {
    	List retList = new ArrayList();
    	for(int x=0; x < documentList.size(); x++){
    		Document document = (Document)documentList.get(x);
    		if((document instanceof ImportDocument) || 
    		   (document instanceof ExportDocument) ||
    		   (document instanceof ModuleDocument) ||
    		   (document instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument) ||
    		   (document instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLDocument)){
    			// Don't add anything to the list
    		} else {
    			retList.add(document);
    		}
    	}
    	return retList;
	}

	private WSRR getWSRRfor(String bsrURI){
    	try
        {
            DataGraphType dtype = getCoreService().retrieve(bsrURI);
            if(dtype == null)
                return null;
            else
                return dtype.getWSRR();
        }
        catch(ServiceRegistryWebServiceException e)
        {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage1(), e);
        }
        catch(RemoteException e)
        {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(), e);
        }
    }
    
    /**
     * Add the custom properties from the runtime asset to the generic object for to be exchanged via SDO object
     * @param asset
     * @param genericObject
     */
    private void  addCustomProperties(IAsset asset,com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject genericObject){
    	ManifestAccessor accessor = asset.getManifestAccessor();
    	Map customAttributesMap = accessor.initializeCustomAttributes(true, Collections.EMPTY_LIST);
      	
    	if(!customAttributesMap.isEmpty())
      	{
    		for(Iterator iter = customAttributesMap.values().iterator();iter.hasNext();)
    		{
	      		ManifestAccessor.CustomAttribute ca = (ManifestAccessor.CustomAttribute)iter.next();
	      		if(ca.isAttributeSet())
	      		{
	      			// XML-typed attributes are never published as properties.
	      			if (!isXMLAttribute(ca)){
		      			String name = ca.getName();
		      			// Spaces become underscores before validation: "Service Owner" becomes
		      			// "Service_Owner". Names still invalid as NCName after that are skipped.
		      			name = name.replace(' ', '_');
		      			
		      			// Is this name a valid XML name? If not no point in going any further
		      			if (NCName.isValid(name))
		      			{
			      			String value = null;
			      			if(ca.isRestrictedValues())
			      			{
			      				// For attributes with restricted values, only the first value is
			      				// published.
			      				value = ca.getRestrictedAttributeValues()[0].getName();
			      			}
			      			else
			      			{
			      				value = ca.getUnrestrictedAttributeValue();
			      			}
			      			if(value !=null && value.length() > 0)
			      			{
		      					addCustomPropertyToGenericObject(name,value,genericObject);
			      			}
			      		}
	      			}
	      		}
      		}
    	}
    }
    
    private boolean isXMLAttribute(ManifestAccessor.CustomAttribute ca){
    	try {
			Attribute attDef = AssetTypeManager.getInstance().getAttribute(ca.getURIString());
			AttributeConstants.Type type = attDef.getAttributeType();
			if (!AttributeConstants.XML.equals(type.name())){
				return false;
			} else {
				return true;
			}
		} catch (AssetTypeManager.AttributeNotFoundException e) {
			logger.error(e.toString(), e);
			return false;
		}
    }
    
    /**
     * Add the AssetID which is the RAM asset GUID and version separated by a comma
     * @param assetID
     * @param genericObject
     */
    private void addAssetIDToGenericObject(String assetID,com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject genericObject){
    	addCustomPropertyToGenericObject("ID", assetID, genericObject);
    }
    
    /**
     * Add the name & value to the genericObject, if it is a reserved name nothing happens and this method returns with no side effect.
     * Note that this name and value will not be saved until the object is actually persisted in WSRR.
     * @param name
     * @param value
     * @param genericObject
     */
    private void addCustomPropertyToGenericObject(String name,String value,com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject genericObject){
    	// "namespace", matched without regard to case, sets the object's namespace instead of
    	// adding a property. Reserved names are dropped silently.
    	if("namespace".compareToIgnoreCase(name) == 0){
    		genericObject.setNamespace(value);
    	}
    	else if (!isReservedName(name)){
    		UserDefinedProperty[] newProperties = null;
    		UserDefinedProperty[] properties = genericObject.getUserDefinedProperties();
    		if(properties == null)
            {
    			newProperties = new UserDefinedProperty[1];
            }
            else
            {
            	// A new property is always appended. An existing property with the same name is
            	// not replaced, so duplicates can result.
            	newProperties = new UserDefinedProperty[properties.length + 1];
            	System.arraycopy(properties, 0, newProperties,0 , properties.length);  
            }
            UserDefinedProperty idproperty = new UserDefinedProperty();
            idproperty.setName(name);
            idproperty.setValue(value);
            newProperties[newProperties.length-1] = idproperty;
            genericObject.setUserDefinedProperties(newProperties);
    	}
    }
	
	/**
	 * Names are compared without regard to case, so "BSRURI" is reserved too.
	 */
	private boolean isReservedName(String name){
        // reserved: owner, lastModified, creationTimestamp, lastModifiedBy, primaryType and bsrURI
        if("bsrURI".compareToIgnoreCase(name)==0)
            return true;
        if("owner".compareToIgnoreCase(name)==0)
            return true;
        if("lastModified".compareToIgnoreCase(name)==0)
            return true;
        if("creationTimestamp".compareToIgnoreCase(name)==0)
            return true;
        if("lastModifiedBy".compareToIgnoreCase(name)==0)
            return true;
        if("primaryType".compareToIgnoreCase(name)==0)
            return true;
        
        return false;
    }
	
	private String getTemplateQuery(String complexTypeName, String version){
		return "/WSRR/ComplexTypeDefinition[@name=" + xpathLiteral(complexTypeName) + " and @version=" + xpathLiteral(version) + "]";
	}
	
	/**
	 * Quotes a value as an XPath string literal so names and versions can be embedded in queries.
	 * Values without a single quote go in single quotes, and values without a double quote go in
	 * double quotes. Values holding both kinds become a concat() call: a'b"c becomes
	 * concat('a',"'",'b"c'). A null value is quoted as the text 'null'.
	 */
	private static String xpathLiteral(String value){
		String s = String.valueOf(value);
		if (s.indexOf('\'') < 0)
			return "'" + s + "'";
		if (s.indexOf('"') < 0)
			return "\"" + s + "\"";
		StringBuilder sb = new StringBuilder("concat(");
		int start = 0;
		int idx;
		// Each single quote closes the current segment and is emitted as its own double-quoted
		// literal. A quote right at the segment start (idx == start) adds no empty segment before
		// it.
		while ((idx = s.indexOf('\'', start)) >= 0){
			if (idx > start)
				sb.append('\'').append(s, start, idx).append("',");
			sb.append("\"'\",");
			start = idx + 1;
		}
		// The remainder after the last single quote is always emitted, even when empty, so a
		// trailing quote ends with '' and the concat call stays well formed.
		sb.append('\'').append(s.substring(start)).append("')");
		return sb.toString();
	}
	
    /**
     * Build up the SCA Module object by updating relationships to the documents in the list
     * @param scaModule
     * @param documentList
     */
    private void buildSCAModule(com.ibm.ram.repository.web.ws.wsrr.sdo.SCAModule scaModule,List documentList,DataGraphType dt){
    	for(int x=0; x < documentList.size(); x++){
    		Document document = (Document)documentList.get(x);
    		
    		if (document instanceof ExportDocument){
    			String[] idRefs = scaModule.getExportDocuments();
    			scaModule.setExportDocuments(appendToArray(idRefs, document.getBsrURI()));
    		} else if (document instanceof ImportDocument){
    			String[] idRefs = scaModule.getImportDocuments();
    			scaModule.setImportDocuments(appendToArray(idRefs, document.getBsrURI()));
    		} else if (document instanceof ModuleDocument){
    			// An asset has one module document here. A later module document in the list
    			// replaces the reference to an earlier one.
    			scaModule.setModuleDocument(document.getBsrURI());
    		} else if (document instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument){
    			String[] idRefs = scaModule.getXSDDocuments();
    			scaModule.setXSDDocuments(appendToArray(idRefs, document.getBsrURI()));
    		} else if (document instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLDocument){
    			String[] idRefs = scaModule.getWSDLDocuments();
    			scaModule.setWSDLDocuments(appendToArray(idRefs, document.getBsrURI()));
    		}
    	}
    }
    
    /**
     * A null array yields a one-element array. Otherwise the value goes at the end of a copy one
     * longer.
     */
    private String[] appendToArray(String[] array,String s){
    	if(array == null){
    		return new String[]{s};
    	}
    	else {
    		String[] ret = new String[array.length+1];
    		System.arraycopy(array, 0, ret, 0, array.length);
    		ret[array.length] = s;
    		return ret;
    	}
    }
    
    /**
     * Utility method to search the list of documents for a SCA module object
     * @param documentList
     * @return true if a SCA Module object is in the list, otherwise false
     */
    private boolean containsSCAModule(List documentList){
    	
    	// A null list counts as having no SCA module.
    	if(documentList !=null){
    		for(int x=0; x < documentList.size(); x++){
        		Document document = (Document)documentList.get(x);
        		if((document instanceof ModuleDocument) || 
        			(document instanceof ExportDocument) ||
        			(document instanceof ImportDocument)){
        			return true;
        		}
        	}
    		
    	}
    	return false;
    }
    
    private String getRAMAssetVersion(String assetId,String assetVersion){
    	return assetId + "," + assetVersion;
    }
    
    private List getDocuments(PublishAsset publishAsset,String version,String[] classificationUris){
        List documentList = new ArrayList();
        
        for (int x = 0; x < publishAsset.getArtifacts().size(); x++){
        	PublishArtifact artifact = (PublishArtifact)publishAsset.getArtifacts().get(x);
        	Document document = getWSRRDocument(artifact.getName(),artifact.getType(),publishAsset.getName());
        	if(document !=null){
        		// Every document takes the asset's version and the same classifications as the
        		// generic object.
        		document.setVersion(version);
        		document.setContent(artifact.getBytes());
        		// Each document gets a temporary bsrURI made from its artifact index, for example
        		// "_0" or "_3". Relationships and SCA module references point at these until the
        		// server assigns real ones. Skipped artifacts leave gaps, so the ids need not be
        		// consecutive.
        		document.setBsrURI("_" + x);
        		document.setClassificationURIs(classificationUris);
        		documentList.add(document);
        	}
        }
        
        logger.debug("Created " + documentList.size() + " WSRR documents with temperory BsrURIs");
        
        return documentList;
    }
    
    /**
     * Add the base object as a target of the named relationship of the generic object
     * @param dt
     * @param go
     * @param baseObject
     * @param relationshipName
     */
    private void addRelationShipToGenericObject(DataGraphType dt,com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject go,BaseObject baseObject,String relationshipName){
        UserDefinedRelationship[] relationships = go.getUserDefinedRelationships();
        UserDefinedRelationship relationship = null;
        
        if(relationships !=null)
        {
            for(int x=0; x < relationships.length; x++)
            {
                // Relationship names are matched exactly, with case. A missing relationship is
                // created and appended to the object.
                if(relationships[x].getName().equals(relationshipName))
                {
                    relationship = relationships[x];
                    break;
                }
            }
        }
        if(relationship == null)
        {
            relationship = new UserDefinedRelationship();
            relationship.setName(relationshipName); 
            UserDefinedRelationship[] newRelationship;
            if(relationships==null){
            	newRelationship = new UserDefinedRelationship[]{relationship};
            }
            else {
            	newRelationship = new UserDefinedRelationship[relationships.length+1];
            	System.arraycopy(relationships, 0, newRelationship, 0, relationships.length);
            	newRelationship[relationships.length] = relationship;
            }
             
            go.setUserDefinedRelationships(newRelationship);
        }
        
        // The target is appended without checking for duplicates. The same object added twice
        // appears twice.
        String[] targets = relationship.getTargets();
        String[] newTargets;
        if(targets == null)
        {
            newTargets = new String[]{baseObject.getBsrURI()};
        }else{
            newTargets = new String[targets.length + 1];
            System.arraycopy(targets, 0, newTargets,0 ,targets.length);
            newTargets[targets.length] = baseObject.getBsrURI();
        }
        relationship.setTargets(newTargets);
    }
    
    private Document getWSRRDocument(String fullName,String type,String assetName){
    	int idx = fullName.lastIndexOf(".");	
                	
    	// File names without an extension produce no document, so such artifacts are not
    	// published.
    	if(idx==-1)
    		return null;
    	
    	String fileName = fullName.substring(0, idx);
    	Document document = null;
    	
    	if("wsdl".equalsIgnoreCase(type)){
    		document = new com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLDocument();
    		document.setName(fullName);
    		document.setLocation(fullName);
    	}
    	else if("xsd".equalsIgnoreCase(type)){
    		document = new com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument();
    		document.setName(fullName);
    		document.setLocation(fullName);
    	}
    	else if ("import".equalsIgnoreCase(type)){
    		// Import and export documents are named without the extension, so "Foo.import" becomes
    		// "Foo". The location keeps the full name.
    		document = new ImportDocument();
    		document.setName(fileName);
    		document.setLocation(fullName);
    	}
    	else if("export".equalsIgnoreCase(type)){
        	document = new ExportDocument();
        	document.setName(fileName);
        	document.setLocation(fullName);	
        	}
    	else if ("module".equalsIgnoreCase(type)){
    		document = new ModuleDocument();
    		// Module documents take the asset's name rather than the file name.
    		document.setName(assetName);
    		document.setLocation(fullName);
    	}
    	else if ("xml".equalsIgnoreCase(type)){
    		document = new com.ibm.ram.repository.web.ws.wsrr.sdo.XMLDocument();
    		document.setName(fullName);
    		document.setLocation(fullName);
    	}
    	else if("policy".equalsIgnoreCase(type)){
    		document = new com.ibm.ram.repository.web.ws.wsrr.sdo.PolicyDocument();
    		document.setName(fullName);
    		document.setLocation(fullName);
    	}
    	else{	
    		// Any unrecognised type, compared without regard to case, becomes a generic document.
    		document = new com.ibm.ram.repository.web.ws.wsrr.sdo.GenericDocument();
    		document.setName(fullName);
    		document.setLocation(fullName);	
    	}
    	
    	return document;
    }
    
    private GraphQuery createGraphQuery(String Query)
    {
        GraphQuery graphQuery = new GraphQuery();
        graphQuery.setQueryExpression(Query);
        return graphQuery;
    }
    
    /**
     * Returns the first artefact of each result graph, which is the matched object itself. A graph
     * without artefacts leaves a null slot at its index. When the server returns no graphs the
     * result is an empty array, never null.
     */
    private BaseObject[] executeQuery(String queryString)
    {
        BaseObject[] baseObjects = null;
        DataGraphType[] dataGraph = executeQueryforDataGraphType(queryString);
        if(dataGraph != null)
        {
            baseObjects = new BaseObject[dataGraph.length];
            for (int i = 0; i < dataGraph.length; i++)
            {
                WSRR wsrr = dataGraph[i].getWSRR();
                BaseObject[] artefacts = wsrr.getArtefacts();
                if(artefacts.length > 0)
                    baseObjects[i]= artefacts[0];
            }
            
            return baseObjects;
        }
        
        baseObjects = new BaseObject[0];
        return baseObjects;
    }
    
    private DataGraphType[] executeQueryforDataGraphType(String queryString)
    {
        GraphQuery graphQuery = createGraphQuery(queryString);
        DataGraphType dataGraphRequest = createDataGraph(graphQuery);
        
        try
        {
            QueryResult results = getCoreService().executeQuery(dataGraphRequest);
            return results.getDatagraph();
        }
        catch(ServiceRegistryWebServiceException e)
        {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage1(), e);
        }
        catch(RemoteException e)
        {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(), e);
        }
    }
    
    /**
     * The stub is built once and reused until setTargetEndPoint clears it. SSL properties are
     * refreshed before the locator is created.
     */
    private WSRRCoreSDOPortType getCoreService()
    {
        if(coreService == null){
            RAM1AccessUtils.updateWebServicesSSLProperties();
            WSRRCoreSDOServiceLocator serviceLocator = new WSRRCoreSDOServiceLocator();
            try
            {
                coreService = serviceLocator.getWSRRCoreSDOPort(coretargetendpoint);
                if(coreService instanceof Stub)
                 updateWebServiceProperties((Stub)coreService);

            }
            catch(ServiceException e)
            {
                throw new WrappedServiceRegistryWebServiceException(e.getMessage(), e);
            }
        }
        return coreService;
    }
    
    private BusinessModelling getBusinessModellingService()
    {
        if(businessModellingService == null){
            RAM1AccessUtils.updateWebServicesSSLProperties();
            BusinessModellingServiceLocator serviceLocator = new BusinessModellingServiceLocator();
            try
            {
            	businessModellingService = serviceLocator.getWSRRBusinessModellingPort(businessModellingEndPoint);
                if(businessModellingService instanceof Stub)
                	updateWebServiceProperties((Stub)businessModellingService);
            }
            catch(ServiceException e)
            {
                throw new WrappedServiceRegistryWebServiceException(e.getMessage(), e);
            }
        }
        return businessModellingService;
    }
    
    private void updateWebServiceProperties(Stub webService)
    {
        if(webService != null)
        {
            // Credentials are set only for a non-empty username, and the password only when it is
            // not null. The redirect property is set in every case.
            if(this.username != null && username.length() > 0){
            	webService._setProperty(javax.xml.rpc.Stub.USERNAME_PROPERTY, username);
                if(this.password != null) {
                	webService._setProperty(javax.xml.rpc.Stub.PASSWORD_PROPERTY, password);
                }
            }
            // enable redirect support
            webService._setProperty("com.ibm.wsspi.webservices.Constants.HTTP_REDIRECT_ENABLED", Boolean.TRUE);
        }
    }
    
    private WSRR_Ontology_API_portType getOntologyService()
    {
        if(ontologyService == null){
            WSRR_Ontology_ServiceLocator serviceLocator = new WSRR_Ontology_ServiceLocator();
            RAM1AccessUtils.updateWebServicesSSLProperties();
            try
            {
                ontologyService = serviceLocator.getWSRR_Ontology_Port(this.ontologytargetendpoint);
                if(ontologyService instanceof Stub)
                	updateWebServiceProperties((Stub)ontologyService);
            }
            catch(ServiceException e)
            {
                throw new WrappedServiceRegistryWebServiceException(e.getMessage(), e);
            }
        }
        return ontologyService;
    }
    

    /**
     * Creates a datagraph from the passed in baseobject. The datagraph is the object that is used
     * to provide input to the Core web service processing methods, such as update, create, delete, retrieve.
     * 
     * @param object a single base object from which the data graph is created
     * @return datagraph representation of the passed in baseobject
     */
    private DataGraphType createDataGraph(BaseObject object)
    {
        WSRR wsrr = new WSRR();
        BaseObject[] objects = new BaseObject[1];
        objects[0] = object;
        wsrr.setArtefacts(objects);
        // The root path names artefact index 0. The object passed in here must stay first, and
        // addArtifactsToDataGraph only appends, which keeps it there.
        wsrr.setRoot("//@eRootObject/@artefacts.0");
        DataGraphType dg = new DataGraphType();
        dg.setWSRR(wsrr);
        
        return dg;
    }
    
    /**
     * Updates the passed in datagraph such that it contains all of the new artifacts that correspond to the
     * passed in baseobjects
     * 
     * @param dt the datagraph which contains all of the artifacts to be processed
     * @param artifacts a single or list of objects to add to the datagraph for processing
     */
    private void addArtifactsToDataGraph(DataGraphType dt, BaseObject[] artifacts)
    {
        // Appends rather than replaces, so the original root stays at index 0. Order of the added
        // artefacts is preserved: 2 existing plus 3 new gives indexes 0-1 old and 2-4 new.
        BaseObject[] baseObjects = dt.getWSRR().getArtefacts();
        BaseObject[] newartifacts = new BaseObject[baseObjects.length+artifacts.length];
        
        int i=0;
        int c=0;
        for (i = 0; i < baseObjects.length; i++)
        {
            newartifacts[c++] = baseObjects[i]; 
        }
        
        for (i = 0; i < artifacts.length; i++)
        {
            newartifacts[c++] = artifacts[i]; 
        }
        
        dt.getWSRR().setArtefacts(newartifacts);
    }

    /**
     * Deletes the object which matches the parameters.
     *  
     * @param name the name of the object to delete
     * @param version the version of the object to delete
     * @param type the type of the object to delete
     * 
     * @return true if the object was found and successfully deleted
     * @throws RemoteException
     */
    public boolean delete(String name,String version, String type) throws RemoteException
    {
        // Deletes only when the name, version and type identify a single object. A RemoteException
        // from the delete call passes through unwrapped.
        String bsrURI = getWSRRObjectBsrURI(name, version, type);
        if(bsrURI != null && bsrURI.length() > 0){
            try
            {
                getCoreService().delete(bsrURI);
                return true;
            }
            catch(ServiceRegistryWebServiceException e)
            {
                throw new WrappedServiceRegistryWebServiceException(e.getMessage1(), e);
            }
        }
        
        return false;
    }
    
    /**
     * Creates a PropertyQuery object that will return the bsrURI as an additional property to the 
     * core BaseObject elements.
     *  
     * @param query
     * @return a PropertyQuery object
     */
    private PropertyQuery createPropertyQuery(String query)
    {
        PropertyQuery propertyQuery = new PropertyQuery();
        propertyQuery.setQueryExpression(query);
        
        // Asks the query to return each match's bsrURI as a property named "p1" instead of whole
        // objects.
        UserDefinedProperty property = new UserDefinedProperty();
        property.setName("p1");
        property.setValue("bsrURI");
        
        propertyQuery.setUserDefinedProperties(new UserDefinedProperty[]{property});
    
        return propertyQuery;
    }
    
    /**
     * Returns the value of the first property of each result, which is the requested bsrURI.
     * Results without a property or with a null value are dropped. When nothing matches, the
     * shared immutable empty list is returned, so callers must not add to the result.
     */
    private List executePropertyQuery(String query)
    {
        PropertyQuery propertyQuery = createPropertyQuery(query);
        DataGraphType dataGraphRequest = createDataGraph(propertyQuery);
        
        try
        {
            QueryResult results = getCoreService().executeQuery(dataGraphRequest);
            
            DataGraphType[] dataGraphs = results.getDatagraph();
            
            if(dataGraphs ==null || dataGraphs.length < 1) return Collections.EMPTY_LIST;
            
            List list = new ArrayList();
            
            for (int x= 0; x < dataGraphs.length; x++)
            {
                PropertyQueryResult result = dataGraphs[x].getPropertyQueryResult();
        
                if(result !=null){
                    UserDefinedProperty[] properties = result.getUserDefinedProperties();
                    if(properties !=null && properties.length > 0){
                        String value = properties[0].getValue();
                        if(value !=null){
                            list.add(value);
                        }
                    }
                }
            }
            return list;
        }
        catch(ServiceRegistryWebServiceException e)
        {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage1(), e);
        }
        catch(RemoteException e)
        {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(), e);
        }
    }
    
    /**
     * Returns a list which contains all of the bsrURIs for the WSDL documents in this WSRR server
     *  
     * @return a list of bsrURIs as Strings
     */
    public List getAllWSDLDocumentBsrURIs()
    {
        return executePropertyQuery("/WSRR/WSDLDocument");
    }
    
    public List getAllGenericObjectBsrURIs()
    {
        return executePropertyQuery("/WSRR/GenericObject");
    }
    
    /**
     * Returns a list which contains all of the bsrURIs for the Policy documents in this WSRR server
     *  
     * @return a list of bsrURIs as Strings
     */
    public List getAllPolicyDocumentBsrURIs()
    {
        return executePropertyQuery("/WSRR/PolicyDocument");
    }
    
    /**
     * Returns a list which contains all of the bsrURIs for the SCA modules in this WSRR server
     *  
     * @return a list of bsrURIs as Strings
     */
    public List getAllSCAModuleBsrURIs()
    {
        return executePropertyQuery("/WSRR/SCAModule");
    }
    
    /**
     * Returns a list which contains all of the bsrURIs for the XMLDocuments in this WSRR server
     *  
     * @return a list of bsrURIs as Strings
     */
    public List getAllXMLDocumentBsrURIs()
    {
        return executePropertyQuery("/WSRR/XMLDocument");
    }
    
    /**
     * Returns a list which contains all of the bsrURIs for the XSDDocuments in this WSRR server
     *  
     * @return a list of bsrURIs as Strings
     */
    public List getAllXSDDocumentBsrURIs()
    {
        return executePropertyQuery("/WSRR/XSDDocument");
    }
    
    
    /**
     * Returns a list which contains all of the bsrURIs for the GenericDocuments in this WSRR server
     *  
     * @return a list of bsrURIs as Strings
     */
    public List getAllGenericDocumentBsrURIs()
    {
        return executePropertyQuery("/WSRR/GenericDocument");
    }
    
    
    public List getAllGenericObjecttBsrURIs(String query)
    {
        return executePropertyQuery("/WSRR/GenericObject"+query);
    }
    
    /**
     * Gets the state of the governance awareness record for the object identified by the bsrURI.
     * 
     * @param bsrURI the unique identifier of the object to get the governance state for
     * @return the name of state or null if no governance record exists
     * @throws WrappedServiceRegistryWebServiceException
     */
    public String getGovernanceState(String bsrURI)throws WrappedServiceRegistryWebServiceException
    {
        try
        {
            GovernanceRecord record = getGovernanceService().getGovernanceRecord(bsrURI);
            // Objects without a governance record give null rather than an exception.
            if(record == null){
                return null;
            }
            else {
                return record.getState();
            }
        }
        catch(ServiceRegistryException e)
        {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(), e);
        }
        catch(ServiceRegistryGovernanceException e)
        {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(), e);
        }
        catch(RemoteException e)
        {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(), e);
        }
    }
    
    public String getLinkToWSRR(String linkText, String bsrURI)
    {
        return WSRRArtifactReferenceUtil.getLinkToWSRR(linkText, bsrURI, baseURL);
    }

    public WSRR_Governance_API_portType getGovernanceService()
    {
        if(governanceService == null){
            WSRR_Governance_ServiceLocator serviceLocator = new WSRR_Governance_ServiceLocator();
            RAM1AccessUtils.updateWebServicesSSLProperties();
            try
            {
                governanceService = serviceLocator.getWSRR_Governance_Port(this.governanceEndPoint);
                if(governanceService instanceof Stub)
                	updateWebServiceProperties((Stub) governanceService);
            }
            catch(ServiceException e)
            {
                throw new WrappedServiceRegistryWebServiceException(e.getMessage(), e);
            }
        }
        return governanceService;
    }
    
    /**
     * Gets the WSDLServices defined in the WSDL document, together with the service versions
     * whose endpoints realize it.
     * 
     * @param wsdlBsrUri the bsrURI of the WSDL document
     * @return an array of WSDLService objects.
     * @throws WrappedServiceRegistryWebServiceException
     */
    public WSDLService[] getWSDLServices(String wsdlBsrUri)throws WrappedServiceRegistryWebServiceException
    {
    	// Services built from service version concepts come first in the result, then the
    	// WSDLService objects defined by the document itself.
    	List serviceVersions = getAllWSDLServiceVersionConcepts(wsdlBsrUri);
    	String query = "/WSRR/WSDLService[document(.)[@bsrURI=" + xpathLiteral(wsdlBsrUri) + "]]";
        
        WSDLService[] services = null;
        BaseObject[] baseObjects = executeQuery(query);
        if(baseObjects != null && baseObjects.length > 0)
        {
        	services = new WSDLService[baseObjects.length];
            for (int x= 0; x < baseObjects.length; x++)
            {
                // Results that are not WSDLService objects leave a null entry at their index.
                if(baseObjects[x] instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLService){
	                services[x] = Utilities.copy(((com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLService)baseObjects[x]));
                }
                
            }
        }
        
        if(services !=null && services.length > 0){
        	serviceVersions.addAll(Arrays.asList(services));
        }
        
        return (WSDLService[]) serviceVersions.toArray(new WSDLService[serviceVersions.size()]);
    }
    
    /** 
     * Gets all the ServiceVersion concepts that are related to a particular WSDL document.
     *
     * @param wsdlBsrUri the bsrURI of the WSDL document
     * @return a List containing WSDLServices built from the service versions with manual SOAP endpoints
     * 
     */
    private List getAllWSDLServiceVersionConcepts(String wsdlBsrUri){
    	
    	List serviceVersions = new ArrayList();
    	
    	// 1. find all service version concepts whose authoritative WSDLs include the supplied document
    	String query = "/WSRR/GenericObject[wsrrtm_authoritativeWSDLs(.)[@bsrURI=" + xpathLiteral(wsdlBsrUri) + "] and exactlyClassifiedByAllOf(.,'http://www.ibm.com/xmlns/prod/serviceregistry/6/1/TechnicalModel#ServiceVersion')]";
    	DataGraphType[] dataGraph = executeQueryforDataGraphType(query);
    	
    	// Step 1 matches concepts classified exactly as ServiceVersion whose authoritative WSDLs
    	// include this document.
    	if (dataGraph!=null){
	    	for(int i = 0; i < dataGraph.length; i++){
	    		WSRR wsrr = dataGraph[i].getWSRR();
	    		BaseObject[] artefacts = wsrr.getArtefacts();
	    		if(artefacts!=null && artefacts.length > 0)
	            {
	    			// the first artefact is the matched concept
	    			BaseObject serviceVersionObject = artefacts[0];
	    			
	    			// 2. go through each concept object one at a time
	    			if (serviceVersionObject instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject){
	    				UserDefinedRelationship[] relationships = serviceVersionObject.getUserDefinedRelationships();
	    				
	    				//  3. for each concept, get the list of wsrrtm_realizingEndpoints relationship targets
		                if(relationships !=null){
		                	boolean found = false;
		                	// Only the first wsrrtm_realizingEndpoints relationship is used; the
		                	// found flag ends the loop.
		                	for (int x=0; x!=relationships.length && !found; x++){
	                			if(relationships[x].getName().equals("wsrrtm_realizingEndpoints")){
	                				found = true;
	                				
	                				// 4. for each target, get the list of wsrrtm_itEndpoints relationship targets
	                				List ports = new ArrayList();
	                				
	                				String[] targets = relationships[x].getTargets();
	                				if(targets!=null && targets.length>0){
	                					for (int y=0; y < targets.length; y++){
	                						BaseObject baseObject = findBaseObject(targets[y], artefacts);
	                						if(baseObject!=null){
	                							
	                							// 5. for each target, only if it's classification list contains a ManualSOAPEndpoint, create a wsrrpt_wsPort
	                							List manualEndPoints = getManualEndPoints(baseObject, artefacts);
	                							// Only endpoints with at least one manual SOAP
	                							// endpoint yield ports. Concepts with no such ports
	                							// add no service.
	                							if(manualEndPoints!=null && manualEndPoints.size()>0){
	                								List wsdlPorts = createWSDLPorts(baseObject, manualEndPoints);
	                								ports.addAll(wsdlPorts);
	                							}
	                							
	                						}
	                					}
	                				}
	                				
	                				//  6. add all of these wsrrpt_wsPorts to a wsrrpt_wsService
	                				if (!ports.isEmpty()){
	                					WSDLService service = createWSDLService(serviceVersionObject, ports);
	                					serviceVersions.add(service);
	                				}
	                				
		                		}
		                	}
		                }
	    			}
	            }
	    	}
    	}
    	return serviceVersions;
    }
    
    
    
    /**
     * The service carries the concept's base fields and all ports collected from its realizing
     * endpoints.
     */
    private WSDLService createWSDLService(BaseObject serviceVersionObject,List ports){
    	WSDLService service = new WSDLService();
    	Utilities.copyBaseObject(service,serviceVersionObject);
    	service.setPorts((WSDLPort[]) ports.toArray(new WSDLPort[ports.size()]));
        return service;
    }
    
    /**
     * Produces one port per manual SOAP address. Every port copies the same endpoint object's base
     * fields.
     */
    private List createWSDLPorts(BaseObject baseObject, List manualEndPoints){
    	List wsdlPorts = new ArrayList();
		for(int x=0; x < manualEndPoints.size(); x++){
			SOAPAddress address = (SOAPAddress)manualEndPoints.get(x);
			WSDLPort wsdlPort = new WSDLPort();
			Utilities.copyBaseObject(wsdlPort, baseObject);
			wsdlPort.setSOAPAddress(address);
			wsdlPorts.add(wsdlPort);
		}
    	return wsdlPorts;
    }
    
    private List getManualEndPoints(BaseObject serviceEndPoint, BaseObject[] artefacts){
        final String MANUALENDPOINTURI = "http://www.ibm.com/xmlns/prod/serviceregistry/6/1/TechnicalModel#ManualSOAPEndpoint";
    	
    	UserDefinedRelationship[] relationships = serviceEndPoint.getUserDefinedRelationships();
        List manualEndPoints = new ArrayList();
         
         //  get the list of wsrrtm_itEndpoints relationship targets
         if(relationships !=null){
         	boolean found = false;
         	// Only the first wsrrtm_itEndpoints relationship is read.
         	for (int x=0; x!=relationships.length && !found; x++){
         		if(relationships[x].getName().equals("wsrrtm_itEndpoints")){
         			found = true;
         			String[] targets = relationships[x].getTargets();
    				if(targets!=null && targets.length>0){
    					for (int y=0; y < targets.length; y++){
    						BaseObject baseObject = findBaseObject(targets[y], artefacts);
    						if(baseObject!=null && baseObject.getClassificationURIs()!=null){
    							for (int z=0; z < baseObject.getClassificationURIs().length; z++){
                					// Each target counts as a manual SOAP endpoint when any of its
                					// classification URIs equals MANUALENDPOINTURI.
                					if(MANUALENDPOINTURI.equals(baseObject.getClassificationURIs()[z])){
                						SOAPAddress soapAddress = new SOAPAddress();
                						Utilities.copyBaseObject(soapAddress,baseObject);
                						setSOAPAddressLocation(soapAddress, baseObject);
                						manualEndPoints.add(soapAddress);
                					}
                				}
    						}
    					}
    				}
         		}
         	}
         }
         return manualEndPoints;
    }
    
    private void setSOAPAddressLocation(SOAPAddress soapAddress, BaseObject baseObject){
    	UserDefinedProperty[] properties = baseObject.getUserDefinedProperties();
    	if (properties !=null){
    		for (int x=0; x < properties.length; x++){
    			// The location comes from the first wsrrtm_soapLocation property. Without one, the
    			// address has no location set.
    			if(properties[x].getName().equals("wsrrtm_soapLocation")){
    				soapAddress.setLocation(properties[x].getValue());
    				break;
    			}
    		}
    	}
    }
    
    /**
     * Looks first in the artefacts already retrieved with the concept and falls back to a server
     * retrieve at depth 0.
     */
    private BaseObject findBaseObject(String bsrURI, BaseObject[] artefacts){
    	for(int x=0; x < artefacts.length; x++){
    		if(artefacts[x].getBsrURI().equals(bsrURI)) return artefacts[x];
    	}
    	// not in the given artefacts, retrieve it from the server
    	BaseObject[] objects = retrieve(bsrURI,0);
    	if(objects!=null && objects.length > 0) return objects[0];
    	return null;
    }
    
    /**
     * No content is requested, so document bytes are not transferred. Depth 0 returns only the
     * object, and depth 1 also returns its directly related objects.
     */
    private BaseObject[] retrieve(String bsrURI, int depth){
    	Options options = new Options();
        options.setDepth(depth);
        options.setNoContent(true);
        
        try{
        	DataGraphType dataGraphType = getCoreService().retrieveWithOptions(bsrURI, options);
        	if (dataGraphType == null)
		        return null;
		
		    WSRR wsrr = dataGraphType.getWSRR();
		    if (wsrr == null)
		        return null;
		
		    return wsrr.getArtefacts();
        }
        catch(ServiceRegistryWebServiceException e)
        {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(), e);
        }
        catch(RemoteException e)
        {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(), e);
        }
    }
    
    private void addRelatedDocumentsToDataGraph(com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject genericObject,DataGraphType dt,List relatedDocuments){
    	
    	if(relatedDocuments != null){
    		for(int x=0; x < relatedDocuments.size(); x++){
    			// Depth 1 brings each related object's direct neighbours, and all of them are
    			// added to the graph. The first artefact is the related object, which becomes the
    			// "related_document" target.
    			BaseObject[] objects = retrieve((String)relatedDocuments.get(x), 1);
    			if(objects !=null && objects.length>0){
	    			addArtifactsToDataGraph(dt, objects);
	    			addRelationShipToGenericObject(dt, genericObject, objects[0], "related_document");
    			}
    		}
    	}
    }
}
