package com.ibm.ram.repository.web.ws.wsrr;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.repository.assets.IAsset;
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
import com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyObjectUnknownException;
import com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyRepositoryException;
import com.ibm.ram.repository.web.ws.wsrr.ontology.schema.ServiceRegistryRuntimeException;
import com.ibm.ram.repository.web.ws.wsrr.ontology.service.WSRR_Ontology_ServiceLocator;
import com.ibm.ram.repository.web.ws.wsrr.sdo.BaseObject;
import com.ibm.ram.repository.web.ws.wsrr.sdo.ComplexTypeDefinition;
import com.ibm.ram.repository.web.ws.wsrr.sdo.Document;
import com.ibm.ram.repository.web.ws.wsrr.sdo.ExportDocument;
import com.ibm.ram.repository.web.ws.wsrr.sdo.GraphQuery;
import com.ibm.ram.repository.web.ws.wsrr.sdo.ImportDocument;
import com.ibm.ram.repository.web.ws.wsrr.sdo.ModuleDocument;
import com.ibm.ram.repository.web.ws.wsrr.sdo.PropertyQuery;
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
import com.ibm.ram.repository.wsrr.publish.PublishAssetObject;
import com.ibm.ws.webservices.engine.WebServicesFault;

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

import org.apache.log4j.Logger;

public class WSRRServiceProxyImpl implements WSRRServiceProxy
{
    /**
     * Used only for debug messages while building publish data graphs.
     */
    private static final Logger logger = Logger.getLogger(WSRRServiceProxyImpl.class);
    
    /**
     * Endpoint URLs for the four ports; only setTargetEndPoint assigns them, and each lazy getter
     * reads its URL once, when it first builds the stub.
     */
    private URL ontologytargetendpoint;
    private URL coretargetendpoint;
    /**
     * Cached core port stub; null means getCoreService builds a new one on its next call, and
     * setTargetEndPoint sets it back to null.
     */
    private WSRRCoreSDOPortType coreService = null;
    private WSRR_Ontology_API_portType ontologyService = null;
    /**
     * Credentials are copied onto each stub only when updateWebServicesProperties runs during stub
     * creation, so a stub already built keeps the credentials it was built with.
     */
    private String username;
    private String password;
    private URL businessModellingEndPoint;
    private BusinessModelling businessModellingService = null;
    private URL governanceEndPoint;
    private WSRR_Governance_API_portType governanceService = null;
    
    
    /**
     * Copies the first artefact of every result graph into the repository type. executeQuery
     * returns an empty array rather than null, so no matches give an empty array, and a graph with
     * no artefacts leaves a null slot that is passed to Utilities.copy as it is.
     */
    public WSDLDocument[] getAllWSDLDocuments()
    {
        WSDLDocument[] documents = null;        
        BaseObject[] baseObjects = executeQuery("/WSRR/WSDLDocument");;
        if (baseObjects != null) {
            // Convert the WSRR objects to WSRRRepo objects
            documents = new WSDLDocument[baseObjects.length];
            for (int i=0;i<baseObjects.length;i++)
            {
                // The cast assumes the type path in the query returns only objects of that SDO
                // type.
                documents[i] = Utilities.copy((com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLDocument)baseObjects[i]);
            }            
            return documents;
        }
        else{    
            return documents;
        }
    }
      
    /**
     * Follows the same query-and-copy pattern as getAllWSDLDocuments, using the GenericDocument
     * type path.
     */
    public GenericDocument[] getAllGenericDocuments()
    {                
        GenericDocument[] documents = null;        
        BaseObject[] baseObjects = executeQuery("/WSRR/GenericDocument");;
        if (baseObjects != null) {
            // Convert the WSRR objects to WSRRRepo objects
            documents = new GenericDocument[baseObjects.length];
            for (int i=0;i<baseObjects.length;i++)
            {
                documents[i] = Utilities.copy((com.ibm.ram.repository.web.ws.wsrr.sdo.GenericDocument)baseObjects[i]);
            }            
            return documents;
        }
        else{    
            return documents;
        }
    }
    
    /**
     * Follows the same query-and-copy pattern, using the SCAModule type path; each element is
     * copied into the repository's SCAModule.
     */
    public SCAModule[] getAllSCAModules()
    {                
        SCAModule[] documents = null;        
        BaseObject[] baseObjects = executeQuery("/WSRR/SCAModule");;
        if (baseObjects != null) {
            // Convert the WSRR objects to WSRRRepo objects
            documents = new SCAModule[baseObjects.length];
            for (int i=0;i<baseObjects.length;i++)
            {
                documents[i] = Utilities.copy((com.ibm.ram.repository.web.ws.wsrr.sdo.SCAModule)baseObjects[i]);
            }            
            return documents;
        }
        else{    
            return documents;
        }
    }
    
    /**
     * Follows the same query-and-copy pattern, using the PolicyDocument type path.
     */
    public PolicyDocument[] getAllPolicyDocuments()
    {                
        PolicyDocument[] documents = null;        
        BaseObject[] baseObjects = executeQuery("/WSRR/PolicyDocument");;
        if (baseObjects != null) {
            // Convert the WSRR objects to WSRRRepo objects
            documents = new PolicyDocument[baseObjects.length];
            for (int i=0;i<baseObjects.length;i++)
            {
                documents[i] = Utilities.copy((com.ibm.ram.repository.web.ws.wsrr.sdo.PolicyDocument)baseObjects[i]);
            }            
            return documents;
        }
        else{    
            return documents;
        }        
    }
    
    
    /**
     * Follows the same query-and-copy pattern, using the XMLDocument type path.
     */
    public XMLDocument[] getAllXMLDocuments()
    {
        XMLDocument[] documents = null;        
        BaseObject[] baseObjects = executeQuery("/WSRR/XMLDocument");;
        if (baseObjects != null) {
            // Convert the WSRR objects to WSRRRepo objects
            documents = new XMLDocument[baseObjects.length];
            for (int i=0;i<baseObjects.length;i++)
            {
                documents[i] = Utilities.copy((com.ibm.ram.repository.web.ws.wsrr.sdo.XMLDocument)baseObjects[i]);
            }            
            return documents;
        }
        else{    
            return documents;
        }
    }
    
    /**
     * Follows the same query-and-copy pattern, using the XSDDocument type path.
     */
    public XSDDocument[] getAllXSDDocuments()
    {
        XSDDocument[] documents = null;        
        BaseObject[] baseObjects = executeQuery("/WSRR/XSDDocument");;
        if (baseObjects != null) {
            // Convert the WSRR objects to WSRRRepo objects
            documents = new XSDDocument[baseObjects.length];
            for (int i=0;i<baseObjects.length;i++)
            {
                documents[i] = Utilities.copy((com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument)baseObjects[i]);
            }            
            return documents;
        }
        else{    
            return documents;
        }
    }
      
    /**
     * Returns every GenericObject in the registry, whatever its template, copied into the
     * repository's GenericObject.
     */
    public GenericObject[] getAllGenericObjects()
    {        
        GenericObject[] objects = null;        
        BaseObject[] baseObjects = executeQuery("/WSRR/GenericObject");;
        if (baseObjects != null) {
            // Convert the WSRR objects to WSRRRepo objects
            objects = new GenericObject[baseObjects.length];
            for (int i=0;i<baseObjects.length;i++)
            {
                objects[i] = Utilities.copy((com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject)baseObjects[i]);
            }            
            return objects;
        }
        else{    
            return objects;
        }
    }
    
    /**
     * Narrows the GenericObject query to objects whose template has the fixed name given to
     * buildQuery, and copies them in the same way as getAllGenericObjects.
     */
    public GenericObject[] getAllGenericObjectsBasedOnTemplate()
    {         
        GenericObject[] objects = null;        
        BaseObject[] baseObjects = executeQuery(buildQuery("RationalAssetManagerAsset"));
        if (baseObjects != null) {
            // Convert the WSRR objects to WSRRRepo objects
            objects = new GenericObject[baseObjects.length];
            for (int i=0;i<baseObjects.length;i++)
            {
                objects[i] = Utilities.copy((com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject)baseObjects[i]);
            }            
            return objects;
        }
        else{    
            return objects;
        }
    }
    
    
    private String buildQuery(String ramasset_template_name)
    {
        StringBuffer query = new StringBuffer("/WSRR/GenericObject[template(.)[@name=");
        query.append(xpathLiteral(ramasset_template_name));
        query.append("]]");
        return query.toString();
    }
    
    /*
     * Returns the value as an XPath string literal, quoted so that any quote
     * characters inside the value are part of the literal.
     */
    private String xpathLiteral(String value)
    {
        // String.valueOf turns null into the text "null", so a null value becomes the literal
        // 'null' instead of throwing.
        String s = String.valueOf(value);
        // A value without single quotes goes in single quotes, and one without double quotes goes
        // in double quotes. XPath 1.0 literals have no escape for the delimiting quote, so the
        // delimiter must not occur in the value.
        if (s.indexOf('\'') == -1)
            return "'" + s + "'";
        if (s.indexOf('"') == -1)
            return "\"" + s + "\"";
        // When the value contains both kinds of quote, it is split at each single quote and
        // rejoined with concat, and each single quote is emitted as a double-quoted literal. For
        // a'b"c the loop gives concat('a', "'", 'b"c').
        StringBuffer literal = new StringBuffer("concat('");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\'')
                literal.append("', \"'\", '");
            else
                literal.append(c);
        }
        literal.append("')");
        return literal.toString();
    }
          
    
    /**
     * Runs a query supplied by the caller unchanged, then copies each first artefact as a generic
     * repository BaseObject, so it accepts any object type.
     */
    public com.ibm.ram.repository.wsrr.BaseObject[] getBaseObjects(String query)
    {
        com.ibm.ram.repository.wsrr.BaseObject[] objects = null;        
        BaseObject[] baseObjects = executeQuery(query);
        if (baseObjects != null) {
            // Convert the WSRR objects to WSRRRepo objects            
            objects = new com.ibm.ram.repository.wsrr.BaseObject[baseObjects.length];
            for (int i=0;i<baseObjects.length;i++)
            {
                objects[i] = Utilities.copy((com.ibm.ram.repository.web.ws.wsrr.sdo.BaseObject)baseObjects[i]);
            }            
            return objects;
        }
        else{    
            return objects;
        }
    }
    
     /**
      * Derives the core, ontology, business modelling and governance URLs from one base URL
      * through RAMWSRRUtil, and stores the credentials used for later stubs.
      */
     public void setTargetEndPoint(String baseURL, String username, String password)
        throws WrappedServiceRegistryWebServiceException
    {
        try {
            String wsrrTargetEndPoint = RAMWSRRUtil.constructWSRRTargetEndPointURLString( baseURL);
            String ontologyEndPoint = RAMWSRRUtil.constructOntologyTargetEndPointURLString( baseURL );
            String modelEndPoint = RAMWSRRUtil.getModelEndPoint( baseURL );
            String governanceURL = RAMWSRRUtil.getGovernanceEndPointURL( baseURL );
            
            // The URLs are assigned one at a time. If a later one is malformed, the earlier ones
            // are already replaced, the credentials are not, and the throw skips the stub reset
            // below.
            coretargetendpoint = new URL (wsrrTargetEndPoint);
            ontologytargetendpoint = new URL (ontologyEndPoint);
            businessModellingEndPoint = new URL( modelEndPoint );
            governanceEndPoint = new URL( governanceURL );
            
            this.username = username;
            this.password = password;
        } catch (MalformedURLException e) {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
        }
        // Dropping the cached stubs makes each getter build a new stub on the new URL with the new
        // credentials the next time it is called.
        coreService = null;
        ontologyService = null;
        businessModellingService = null;
        governanceService = null;
    }
    
    
    /**
     * Asks the ontology port for the direct subclasses of a class in the given locale and copies
     * each one.
     */
    public OntologyClass[] getImmediateSubclassesForClass(String classURI, String locale)
        throws WrappedServiceRegistryWebServiceException
    {
        com.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologyClass[] Classes;
        OntologyClass[] oClasses;
        try {
            // The inner try turns the ontology-specific exceptions into the wrapper. The outer try
            // handles transport failures, so all failures reach the caller as one unchecked type.
            try {
                Classes = getOntologyService().getImmediateSubclassesForClass(classURI,locale);
                oClasses = new OntologyClass[Classes.length];
                for (int i=0;i<Classes.length;i++) {
                    oClasses[i] = Utilities.copy(Classes[i]);
                }
            } catch (ServiceRegistryRuntimeException e) {
                throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
            } catch (OntologyRepositoryException e) {
                throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e); 
            } catch (OntologyObjectUnknownException e) {
                throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
            }
        } catch (WebServicesFault e) {
            // WebServicesFault is handled before the general RemoteException so that getMessage
            // can use the fault string, which is usually more specific, as the wrapped message.
            throw new WrappedServiceRegistryWebServiceException(getMessage(e),e);
        } catch (RemoteException e) {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
        }
        return oClasses;
    }
    
    /**
     * Fetches a single ontology class by URI and locale and returns its copy. Every failure is
     * wrapped in the same way as in getImmediateSubclassesForClass.
     */
    public OntologyClass getOntologyClass(String classURI, String locale)
        throws WrappedServiceRegistryWebServiceException
    {
        com.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologyClass oClass;
        OntologyClass ontologyClass;
       
        try {
            oClass = getOntologyService().getClass(classURI,locale);
            ontologyClass = Utilities.copy(oClass);
        } catch (WebServicesFault e) {
            throw new WrappedServiceRegistryWebServiceException(getMessage(e),e);
        } catch (RemoteException e) {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
        } catch (ServiceRegistryRuntimeException e) {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
        } catch (OntologyRepositoryException e) {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e); 
        } catch (OntologyObjectUnknownException e) {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
        }
        return ontologyClass;    
    }
    
    /**
     * Lists the ontology systems for a locale and copies each one in order.
     */
    public OntologySystem[] getOntologySystems(String locale)
        throws WrappedServiceRegistryWebServiceException
    {
        com.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologySystem[] Systems;
        OntologySystem[] oSystems;
       
        try {
            Systems = getOntologyService().getSystems(locale);
            oSystems = new OntologySystem[Systems.length];
            for (int i=0;i<Systems.length;i++) {
                oSystems[i] = Utilities.copy(Systems[i]);
            }
           
        } catch (WebServicesFault e) {
            throw new WrappedServiceRegistryWebServiceException(getMessage(e),e);
        } catch (RemoteException e) {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
        } catch (ServiceRegistryRuntimeException e) {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
        } catch (OntologyRepositoryException e) {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e); 
        } catch (OntologyObjectUnknownException e) {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
        }
        return oSystems;    
    }
    
    /**
     * Returns copies of the top-level classes of one ontology system.
     */
    public OntologyClass[] getRootClassesForSystem(String systemURI, String locale)
        throws WrappedServiceRegistryWebServiceException
    {
        com.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologyClass[] classes;
        OntologyClass[] oClasses;
       
        try {
          classes = getOntologyService().getRootClassesForSystem(systemURI,locale);
          // A null reply from the port becomes an empty array, so callers can loop over the result
          // without a null check.
          if(classes != null)
          {
            oClasses = new OntologyClass[classes.length];
            for (int i=0;i<classes.length;i++) {
                oClasses[i] = Utilities.copy(classes[i]);
            }
            return oClasses;
          }
          else return new OntologyClass[0];
           
        } catch (WebServicesFault e) {
            throw new WrappedServiceRegistryWebServiceException(getMessage(e),e);
        } catch (RemoteException e) {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
        } catch (ServiceRegistryRuntimeException e) {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
        } catch (OntologyRepositoryException e) {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e); 
        } catch (OntologyObjectUnknownException e) {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
        }        
    }
    
    /**
     * Retrieves the graph for one bsrURI and copies only its first artefact. Returns null when
     * nothing is retrieved or the graph has no artefacts.
     */
    public com.ibm.ram.repository.wsrr.BaseObject getBaseObject(String bsrURI) {
        com.ibm.ram.repository.wsrr.BaseObject baseObject = null;
        WSRR wsrr = getWSRRfor(bsrURI);        
        if (wsrr != null && wsrr.getArtefacts().length > 0){
            baseObject = Utilities.copy((com.ibm.ram.repository.web.ws.wsrr.sdo.BaseObject) wsrr.getArtefacts(0));                       
        }     
        return baseObject;
    }
    
    
    /**
     * Stores a link back to the asset as the AssetManagerLink user-defined property on the
     * registry object, then sends the whole retrieved graph back through update. Returns silently
     * when the object cannot be retrieved.
     */
    public void createBackLinkToRam(String bsrURI, String url)
        throws WrappedServiceRegistryWebServiceException
    {
        WSRR wsrr = getWSRRfor(bsrURI);
        if ((wsrr == null) || (wsrr.getArtefacts().length<=0))
            return;
        
        // Update the wsrr object
        BaseObject baseobject = wsrr.getArtefacts()[0];
        // see if we have user defined properties (we should not)
        UserDefinedProperty[] properties = baseobject.getUserDefinedProperties();
        // Treats a missing property array as empty, so the search below and the array growth work
        // the same way.
        if (properties == null) properties = new UserDefinedProperty[0];
        
        // try to find the link user defined property
        UserDefinedProperty idproperty = null;                    
        for (int i=0;i<properties.length;i++)
        {
            // The name match ignores case, and the first match is reused, so an existing link
            // property is overwritten rather than duplicated.
            if (properties[i].getName().equalsIgnoreCase("AssetManagerLink")) {
                idproperty = properties[i];
                break;
            }
        }
        // If the link property was not found then create one and add the property to the
        // existing object properties
        if (idproperty == null) {
            idproperty = new UserDefinedProperty();
            idproperty.setName("AssetManagerLink");
            // SDO arrays are fixed length, so adding the property means copying into an array one
            // longer and putting the new property in the last slot. For example, 2 existing
            // properties give a new array of 3 with the link at index 2.
            UserDefinedProperty[] newproperties = new UserDefinedProperty[properties.length+1];
            int index=0;
            for (index=0;index<properties.length;index++)
            {
                newproperties[index] = properties[index];
            }
            newproperties[index] = idproperty;
            baseobject.setUserDefinedProperties(newproperties);            
        }        
        // Finally set the url onto the property
        if (idproperty != null) {
            // The property object already sits in the graph's first artefact, so setting its value
            // changes what update sends. The update also resends all the other artefacts retrieved
            // with it.
            idproperty.setValue(url);

            DataGraphType datagraph = new DataGraphType();
            datagraph.setWSRR( wsrr );

            try {
                getCoreService().update(datagraph);
            } catch (ServiceRegistryWebServiceException e) {
                throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
            } catch (WebServicesFault e) {
                throw new WrappedServiceRegistryWebServiceException(getMessage(e),e);
            } catch (RemoteException e) {
                throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
            }
        }        
    }
    
    
     /*
      * This method will simply create the xsd document specified in the WSRR registry.
      * Here it creates it irrespective of the fact that another xsd doc with same name exists.
      * Returns null if no content is given
      */
    public String createXSDDocument(String name, String version, String description, byte[] bytes) 
        throws WrappedServiceRegistryWebServiceException 
    {
        // Starts as null, which is what the method returns when no content is given.
        String bsrURI = null;
        com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument baseObject;        
        baseObject = new com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument();       
        baseObject.setName(name);
        baseObject.setVersion(version);
        baseObject.setDescription(description);
        // The name is also used as the document location.
        baseObject.setLocation(name);
        
        // No remote call is made without content; the document is created only when bytes is not
        // null.
        if (bytes != null) {
            // set the content into the base object
            baseObject.setContent(bytes);
            // Create the data graph
            DataGraphType datagraph = createDataGraph(baseObject);
            try {
                // This remote call returns the bsrURI of the created document
                return getCoreService().create(datagraph);
            } catch (ServiceRegistryWebServiceException e) {
                throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
            } catch (WebServicesFault e) {
                throw new WrappedServiceRegistryWebServiceException(getMessage(e),e);
            } catch (RemoteException e) {
                throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
            }
        }        
        return bsrURI;
    }
    
    
    /**
     * Classifies the first ComplexTypeDefinition found with the given name and version as a template.
     * 
     * @param complexTypeName
     * @param xsdVersion
     * @return true if template is classified, false on all other occasions
     * @throws WrappedServiceRegistryWebServiceException
     */
    
    public  boolean  createTemplate(String complexTypeName, String xsdVersion) 
        throws WrappedServiceRegistryWebServiceException 
    {
        // Finds the ComplexTypeDefinition with exactly this name and version, using quoted
        // literals from getTemplateQuery.
        String query = getTemplateQuery(complexTypeName, xsdVersion);
        // The classification list is replaced rather than extended, so after update the definition
        // carries only the Template classification. For example, an existing [X] becomes
        // [Template].
        String[] uris = new String[] {"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/core#Template"};
        DataGraphType[] dataGraph = executeQueryforDataGraphType(query);
        
         /**
         * If there is indeed a ComplexTypeDefinitions object. As we are specific in search, we would hope there is just
         * one object returned. So just take the first one and classify it.
         */
        if (dataGraph != null && dataGraph.length > 0) {
            WSRR wsrr = dataGraph[0].getWSRR();
            BaseObject[] baseObjects = wsrr.getArtefacts();
            if (baseObjects.length > 0) {
                // Got the template, so just classify it.
                ComplexTypeDefinition definition = (ComplexTypeDefinition) baseObjects[0];
               
                // The definition belongs to dataGraph[0], so updating that graph sends the new
                // classification together with every other artefact the query returned in it.
                definition.setClassificationURIs(uris);
                
                // Now update WSRR with the new classification
                try 
                {
                    getCoreService().update(dataGraph[0]);
                    return true;
                } catch (ServiceRegistryWebServiceException e) {
                    throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
                } catch (WebServicesFault e) {
                    throw new WrappedServiceRegistryWebServiceException(getMessage(e),e);
                } catch (RemoteException e) {
                    throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
                }                
            }
        }
        
        return false;
    }
    
    // Check to see if a WSRR template (ComplexTypeDefinition) classified as such exists.
    public  boolean  templateExist(String complexTypeName, String version) {
        
        // Uses the same name and version query as createTemplate, so the two methods look at the
        // same definition.
        String query = getTemplateQuery(complexTypeName, version);
        
        String templateURI = "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/core#Template";
        DataGraphType[] dataGraph = executeQueryforDataGraphType(query);
        
         /**
         * If there is indeed a ComplexTypeDefinitions object. As we are specific in search, we would hope there is just
         * one object returned. So just take the first one and check its classification.
         */
        if (dataGraph != null && dataGraph.length > 0) {
            WSRR wsrr = dataGraph[0].getWSRR();
            BaseObject[] baseObjects = wsrr.getArtefacts();
            if (baseObjects.length > 0) {
                ComplexTypeDefinition template = (ComplexTypeDefinition) baseObjects[0];
                
                String[] uris = template.getClassificationURIs();
                if (uris != null) {
                    for (int x = 0; x < uris.length; x++) {
                        // if we found that it was a template, then we will return true
                        if (templateURI.equals(uris[x]))
                            return true;
                    }                        
                    // A definition whose classification list lacks the Template URI is not a
                    // template. A definition with no classification list, or no matching
                    // definition at all, also falls through to false.
                    return false;
                }
            }
        }
        return false;
    }
    
    
    /**
     * Looks up the bsrURI of one object by name and version under one of the listed type paths.
     * The type must equal one of those strings exactly.
     */
    public String getWSRRObjectBsrURI(String name, String version, String type) 
    {
        StringBuffer query = new StringBuffer();
        if (type.equals("/WSRR/GenericObject"))
        {
            query.append("/WSRR/GenericObject");
        } else
            if (type.equals("/WSRR/ExportDocument"))
            {
                query.append("/WSRR/ExportDocument");
            } else
                if (type.equals("/WSRR/ImportDocument"))
                {
                    query.append("/WSRR/ImportDocument");
                } else
                    if (type.equals("/WSRR/ModuleDocument"))
                    {
                        query.append("/WSRR/ModuleDocument");
                    } else
                        if (type.equals("/WSRR/PolicyDocument"))
                        {
                            query.append("/WSRR/PolicyDocument");
                        } else
                            if (type.equals("/WSRR/WSDLDocument"))
                            {
                                query.append("/WSRR/WSDLDocument");
                            } else
                                if (type.equals("/WSRR/XMLDocument"))
                                {
                                    query.append("/WSRR/XMLDocument");
                                } else
                                    if (type.equals("/WSRR/XSDDocument"))
                                    {
                                        query.append("/WSRR/XSDDocument");
                                    }                
        // For the type /WSRR/XSDDocument, name a.xsd and version 1.0, the query is
        // /WSRR/XSDDocument[@name='a.xsd' and @version='1.0'].
        query.append( "[@name=" + xpathLiteral(name) + " and @version=" +
                xpathLiteral(version) + "]");
        
        BaseObject[] baseObjects = executeQuery(query.toString());
        
        // A bsrURI is returned only when exactly one object matches. No match, or two or more
        // matches, give null, and delete relies on that null to do nothing.
        if ((baseObjects != null) && (baseObjects.length==1))
        {
            return baseObjects[0].getBsrURI();
        }
        
        
        return null;
    }
        
    public com.ibm.ram.repository.wsrr.BaseObject getPublishedAsset(String guid, String version)
    {
        String id = guid + "," + version;
        
        String[]args = {xpathLiteral(id)};
        // The argument is already a quoted XPath literal; MessageFormat only puts it in place of
        // {0}.
        String query = MessageFormat.format("/WSRR/GenericObject[@ID={0}]",args);
        
        BaseObject[] objects = executeQuery(query);
        // When more than one object has the same ID, only the first result is copied.
        if ((objects != null) && (objects.length > 0)) {
            return Utilities.copy(objects[0]);
        } else
            return null;
    }
     
    /*
     * This method will create the asset object and a list of Documents which will be added to the GenericObject
     * All of this will get pushed into the WSRR registry, at the end of it.
     */
    public String createGenericObject(String ramasset_template_name, 
                                      String ramasset_template_version,
                                      PublishAssetObject publishAssetObject,
                                      IAsset asset,
                                      String[] classificationUris) 
        throws WrappedServiceRegistryWebServiceException 
    {
       
        
        // These asset values fill the new GenericObject; the asset id is also combined with the
        // version into the ID property.
        String assetId = asset.getId();
        String assetName = asset.getName();
        String assetVersion = asset.getVersion();
        String assetDesciption = asset.getShortDescription();        
        PublishAsset publishAsset = publishAssetObject.getAsset();
        
        String bsrURI = null;
        
        // gather up all the documents in the publish asset.
        List documentList = getDocuments(publishAsset, assetVersion,classificationUris);
        // do we need to add a SCA Module object to WSRR?
        boolean isSCAModule = containsSCAModule(documentList);
        
        DataGraphType dt = null;
        
        // The template must already exist in the registry. Its ComplexTypeDefinition supplies the
        // bsrURI stored on the GenericObject.
        String query = getTemplateQuery(ramasset_template_name,ramasset_template_version);
        DataGraphType[] dataGraph = executeQueryforDataGraphType(query);
        
        // Without a matching template dt stays null, so no create call is made and the method
        // returns null.
        if (dataGraph != null && dataGraph.length > 0) {
            WSRR wsrr = dataGraph[0].getWSRR();
            BaseObject[] baseObjects = wsrr.getArtefacts();
            if (baseObjects.length > 0) {
                            
                ComplexTypeDefinition template = (ComplexTypeDefinition) baseObjects[0];
                
                // all the information for the generic object are filled in
                com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject genericObject = new com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject();
                genericObject.setName(assetName);               
                genericObject.setVersion(assetVersion);
                genericObject.setDescription(assetDesciption);
                // The GenericObject points at its template by the template's real bsrURI.
                genericObject.setTemplate(template.getBsrURI());  
                genericObject.setClassificationURIs(classificationUris);
                         
                // The GenericObject becomes artefact 0, which is the root that createDataGraph
                // sets, so it must be created before anything is appended.
                dt = createDataGraph(genericObject);
                // add the template to the datagraph as an artifact.
                addArtifactsToDataGraph(dt, wsrr.getArtefacts());               

                // add the related documents to the datagraph
                addRelatedDocumentsToDataGraph(genericObject,dt,publishAssetObject.getRelatedDocuments());
                
                // add the asset id to the generic object
                addAssetIDToGenericObject(getRAMAssetVersion(assetId,assetVersion),genericObject);
                
                // now fill in the custom properties from the asset. This may update the namespace of the document
                addCustomProperties(asset,genericObject);
                
                if (isSCAModule) {
                    // so we have an SCA module document. Create the real SCA Module Object
                    // and re-scan.
                    String scaBsURI = createSCAModuleObject(assetName, assetVersion, assetDesciption, documentList);
                    // The module is retrieved again so the GenericObject can reference the
                    // server-assigned bsrURI of each SCAModule artefact.
                    WSRR scaWSRR = getWSRRfor(scaBsURI);
                    BaseObject[] scaBaseObjects = scaWSRR.getArtefacts();
                    
                    for ( int x = 0; x < scaBaseObjects.length; x++ ){
                        // Only SCAModule artefacts get an Artifact relationship; the other
                        // retrieved artefacts are only appended to the graph.
                        if (scaBaseObjects[x] instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.SCAModule) {
                            addRelationShipToGenericObject( dt, genericObject,
                                                            scaBaseObjects[x],
                                                            "Artifact");
                        }
                    }
                    
                    // add the sca module to the datagraph
                    addArtifactsToDataGraph(dt, scaBaseObjects);       
                }
                
                // If we found an sca doc just re-filter our document list and
                // filter out every sca doc
                if (isSCAModule)
                    documentList = getFilteredNonSCAList(documentList);
                
                // Each remaining document is linked under Artifact by its temporary "_n" bsrURI
                // and appended to the same graph, so the server can resolve the link within one
                // create call.
                for (int i=0;i<documentList.size();i++)
                {
                    Document document = (Document) documentList.get(i);
                    // add a relationship to the generic object
                    addRelationShipToGenericObject( dt, genericObject, document, "Artifact");
                    // add the document as an artifact to the data graph
                    addArtifactsToDataGraph(dt, new BaseObject[] {document});
                }
            }
        }
        
        try {                                    
            // dt is null only when no template was found.
            if (dt != null) {
                // Now try to create the object
               logger.debug("Calling remote API to create the final datagraph");
               bsrURI = getCoreService().create(dt);
            }
            
            return bsrURI;
        } catch (ServiceRegistryWebServiceException e) {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
        } catch (WebServicesFault e) {
            throw new WrappedServiceRegistryWebServiceException(getMessage(e),e);
        } catch (RemoteException e) {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
        }    
    }             
            
    
     /*
     * Builds the "id,version" identifier stored on the generic object
     */
    private String getRAMAssetVersion(String assetName, String assetVersion)
    {
        // String concatenation renders null as "null", so a null id at
        // version 1.0 gives null,1.0.
        return assetName + "," + assetVersion;
    }
   
     /**
      * Builds one registry document per artifact that has a file extension and skips those without
      * one. The artifact list is read again on every pass of the loop.
      */
     private List getDocuments(PublishAsset publishAsset, String version, String[] classificationUris) 
    {
        List documentList = new ArrayList();
        for (int x = 0; x < publishAsset.getArtifacts().size(); x++) {
            PublishArtifact artifact = (PublishArtifact) publishAsset.getArtifacts().get(x);
            Document document = getWSRRDocument(artifact.getName(),publishAsset.getName());
            if (document != null) {
                document.setVersion(version);
                document.setContent(artifact.getBytes());
                // The temporary bsrURI uses the artifact's position, not the document's, so
                // skipped artifacts leave gaps. Artifacts a.wsdl, README and b.xsd give _0 and _2.
                document.setBsrURI("_" + x);
                document.setClassificationURIs(classificationUris);
                documentList.add(document);
            }
        }
        logger.debug( "Created " + documentList.size() +
                        " WSRR documents with temperory BsrURIs");
        return documentList;
    }
    
    
        /**
         * Adds a bsrURI to the named relationship on the GenericObject, and creates the
         * relationship first if no relationship has that exact, case-sensitive name. The dt
         * parameter is not read.
         */
        private void addRelationShipToGenericObject( DataGraphType dt, 
                                                 com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject go,  
                                                 BaseObject baseObject,
                                                 String relationshipName)
    {
        // see if we have already created the user defined relationship.
        UserDefinedRelationship[] relationships = go.getUserDefinedRelationships();
        UserDefinedRelationship relationship = null;
        if (relationships != null) { 
            for (int x = 0; x < relationships.length; x++)
            {
                if (relationships[x].getName().equals(relationshipName))
                {
                    relationship = relationships[x];
                    break;
                }
            }
        }
        // if no relationship was created then create one.
        // add it to the list of user defined relationships
        if (relationship == null){
            // With no relationship yet, the first call gives [Artifact with targets [_0]]. A
            // second call with _2 reuses it and gives targets [_0, _2].
            relationship = new UserDefinedRelationship();
            relationship.setName(relationshipName);
            
            UserDefinedRelationship[] newRelationship;
            if (relationships == null) {
                newRelationship = new UserDefinedRelationship[] {relationship};                
            } else {
                newRelationship = new UserDefinedRelationship[relationships.length+1];
                System.arraycopy(relationships,0,newRelationship, 0, relationships.length);
                newRelationship[relationships.length] = relationship;
            }            
            // reset the array of relationships along with the new one.
            go.setUserDefinedRelationships( newRelationship);
        }
        
        // now we need to create the string array of targets.
        String[] targets = relationship.getTargets();
        String[] newTargets;
        if (targets == null) {
            newTargets = new String[] {baseObject.getBsrURI()};
        } else {
            newTargets = new String[targets.length+1];
            System.arraycopy(targets, 0, newTargets, 0, targets.length);
            newTargets[targets.length] = baseObject.getBsrURI();
        }
        // Targets are appended without a duplicate check, so linking the same object twice lists
        // its bsrURI twice.
        relationship.setTargets( newTargets);
    }
    
    
    /*
     * This method is building the SCA Module object. We have to manually add all the bsrURIs as well
     */
    private void buildSCAModule(com.ibm.ram.repository.web.ws.wsrr.sdo.SCAModule scaModule, 
                                List documentList,
                                DataGraphType dt)
    {
        // Sorts each SCA-type document into the module field for its type, using the documents'
        // temporary bsrURIs as references that resolve inside the same create graph.
        for (int x = 0; x < documentList.size(); x++)
        {            
            Document document = (Document) documentList.get(x);            
            
            if (document instanceof ExportDocument){                
                String[] idRefs = scaModule.getExportDocuments();
                scaModule.setExportDocuments( appendToArray(idRefs,document.getBsrURI()));   
                continue;
            }
            if (document instanceof ImportDocument){                
                String[] idRefs = scaModule.getImportDocuments();
                scaModule.setImportDocuments( appendToArray(idRefs,document.getBsrURI()));                   
                continue;
            }
            if (document instanceof ModuleDocument){                
                // There is only one module document slot, so when several module documents are
                // present the last one in the list wins.
                scaModule.setModuleDocument(document.getBsrURI());
                continue;
            }
            // ignore these two (policy and xml)
            if ((document instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.PolicyDocument) ||
                (document instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.XMLDocument)){
                continue;
            }
            if (document instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument){                
                String[] idRefs = scaModule.getXSDDocuments();
                scaModule.setXSDDocuments( appendToArray(idRefs,document.getBsrURI()));
                continue;
            }
            if (document instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLDocument){                
                String[] idRefs = scaModule.getWSDLDocuments();
                scaModule.setWSDLDocuments( appendToArray(idRefs,document.getBsrURI()));
            }
        }
    }
    
    /**
     * Returns a new array one longer with s at the end; a null array is treated as empty. For
     * example, [a] and b give [a, b], and null and b give [b].
     */
    private String[] appendToArray(String[] array, String s){
        if (array == null)
          return new String[]{s};
        
        // we need to create a new array
        String[] ret = new String[array.length+1];
        System.arraycopy(array,0,ret,0,array.length);
        
        ret[array.length] = s;
        return ret;
    }
    
    /**
     * Only module, export or import documents make an asset an SCA module. XSD or WSDL documents
     * alone do not, and a null list gives false.
     */
    private boolean containsSCAModule(List documentList)
    {
        if ( documentList != null){
            for (int x = 0; x < documentList.size(); x++)
            {
                Document document = (Document) documentList.get(x);
                if ((document instanceof ModuleDocument) ||
                    (document instanceof ExportDocument) ||
                    (document instanceof ImportDocument)){
                    return true;
                }
            }
            return false;
        }
        
        return false;
    }
    
    /*
     * Generate the appropriate type of document of the file based on the file extension
     * @return null If the file name has no extension
     */
    private Document getWSRRDocument(String fullName, String assetName)
    {
        // The extension is taken from the last dot and includes it, so svc.v1.import gives the
        // extension .import and the base name svc.v1. A name with no dot returns null, and
        // getDocuments then skips it.
        int idx = fullName.lastIndexOf(".");
        if (idx == -1)
            return null;
        
        String filenameExtension = fullName.substring(idx);
        String fileName = fullName.substring(0,idx);
        
        Document document = null;  
        // The tests run in order. Anything RAMWSRRUtil.fileIsOfType accepts as sca.module is
        // checked before the .xml and .policy rules, so it becomes a ModuleDocument even when it
        // has one of those extensions.
        if (filenameExtension.equalsIgnoreCase(".wsdl")) {
            document = new com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLDocument();
            document.setName( fullName );
            document.setLocation( fullName );
       } else if (filenameExtension.equalsIgnoreCase(".xsd")) {
            document = new com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument();
            document.setName( fullName );
            document.setLocation( fullName );
       } else if (filenameExtension.equalsIgnoreCase(".import")) {
            // Import and export documents are named without their extension, while the location
            // keeps the full file name.
            document = new ImportDocument();
            document.setName( fileName );
            document.setLocation( fullName );
       } else if (filenameExtension.equalsIgnoreCase(".export")) {
            document = new ExportDocument();
            document.setName( fileName );
            document.setLocation( fullName );
       } else if (RAMWSRRUtil.fileIsOfType(fullName,"sca.module")){
           
            // The module document takes the asset's name, not the file's.
            document = new ModuleDocument();
            // the module document is named after the asset
            document.setName( assetName);
            document.setLocation( fullName );
        } else if (filenameExtension.equalsIgnoreCase(".xml")) {
            document = new com.ibm.ram.repository.web.ws.wsrr.sdo.XMLDocument();
            document.setName( fullName );
            document.setLocation( fullName );
        } else if (filenameExtension.equalsIgnoreCase(".policy")) {
            document = new com.ibm.ram.repository.web.ws.wsrr.sdo.PolicyDocument();
            document.setName( fullName );
            document.setLocation( fullName );
        } else {
            // Any extension not listed above falls back to a GenericDocument.
            document = new com.ibm.ram.repository.web.ws.wsrr.sdo.GenericDocument();
            document.setName( fullName );
            document.setLocation( fullName );
        }
        
        return document;
    }
    
    /*
     * Create a query object to be used by WSRR. This has the query string set into it
     */
    private GraphQuery createGraphQuery(String Query)
    {
        GraphQuery graphQuery = new GraphQuery();
        graphQuery.setQueryExpression(Query);
        return graphQuery;
    }
 
    /**
     * Flattens a query result to one object per result graph, keeping only artefact 0; any related
     * objects the graph carries are dropped. It never returns null.
     */
    private BaseObject[] executeQuery(String queryString) {
        
        BaseObject[] baseObjects = null;
        DataGraphType[] dataGraph = executeQueryforDataGraphType(queryString);                
        
        if (dataGraph != null) {
            // Get the first object of each data graph
            baseObjects = new BaseObject[dataGraph.length];
            for (int i=0;i<dataGraph.length;i++)
            {
                WSRR wsrr = dataGraph[i].getWSRR();
                BaseObject[] artefacts = wsrr.getArtefacts();

                // A graph with no artefacts leaves a null slot at its index, so the array length
                // always equals the number of graphs.
                if (artefacts.length > 0)
                {
                    // Just return the first object only
                    baseObjects[i] = artefacts[0];                        
                }
            }                
            return baseObjects;
        } else {
            baseObjects = new BaseObject[0];
            return baseObjects;
        }
        
    }
    
    /**
     * Wraps the query expression in a GraphQuery, sends it as the root of a one-artefact data
     * graph, and returns the result graphs unchanged.
     */
    private DataGraphType[] executeQueryforDataGraphType(String queryString) {
        // Create the query
        GraphQuery graphQuery = createGraphQuery(queryString);
        // Create the data graph
        DataGraphType dataGraphRequest = createDataGraph(graphQuery);
        
        try {
            
            // Execute the query
            QueryResult results = getCoreService().executeQuery(dataGraphRequest);
            
            // Return the result
            DataGraphType[] dataGraph = results.getDatagraph();
            
            // This can be null when the result carries no graphs. executeQuery and the template
            // lookups check for that before reading it.
            return dataGraph;
        } catch (ServiceRegistryWebServiceException e) {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
        } catch (WebServicesFault e) {
            throw new WrappedServiceRegistryWebServiceException(getMessage(e),e);
        } catch (RemoteException e) {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
        } 
    }
    
    /**
     * Prefers the SOAP fault string and falls back to the exception message when the fault string
     * is null or empty.
     */
    private String getMessage(WebServicesFault e)
    {
        if ((e.getFaultString() != null) && (e.getFaultString().length()>0))
            return e.getFaultString();
        else
            return e.getMessage();
    }
    
    
    /**
     * Builds the core stub on first use and reuses it until setTargetEndPoint clears it. It must
     * not be called before setTargetEndPoint, which is the only place coretargetendpoint is set.
     */
    private WSRRCoreSDOPortType getCoreService()
    {
        if (coreService == null) {
            WSRRCoreSDOServiceLocator serviceLocator = new WSRRCoreSDOServiceLocator();
            try {
                coreService = serviceLocator.getWSRRCoreSDOPort(coretargetendpoint);
                // Credentials and the redirect flag can only be set through the JAX-RPC Stub
                // interface, so a port of any other kind is used without them.
                if (coreService instanceof Stub)
                    updateWebServicesProperties((Stub) coreService);
            } catch (ServiceException e) {
                throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
            }
        }
        return coreService;
    }
    
    /**
     * Sets the JAX-RPC basic auth properties and turns on HTTP redirects for one stub.
     */
    private void updateWebServicesProperties(Stub stub) {
        // A null or empty user name sends no credentials, and a password is only sent together
        // with a user name.
        if ((username != null) && (username.length() > 0)) {
            stub._setProperty("javax.xml.rpc.security.auth.username", username);
            if (password != null)
                stub._setProperty("javax.xml.rpc.security.auth.password",password);
        }
        // Enable http redirects
        stub._setProperty("com.ibm.wsspi.webservices.Constants.HTTP_REDIRECT_ENABLED", Boolean.TRUE);
    }
    
    /**
     * Builds the ontology stub lazily on its own URL, in the same way as getCoreService.
     */
    private WSRR_Ontology_API_portType getOntologyService()
    {
        if (ontologyService == null) {
            WSRR_Ontology_ServiceLocator serviceLocator =  new WSRR_Ontology_ServiceLocator();
            try {
                ontologyService = serviceLocator.getWSRR_Ontology_Port(ontologytargetendpoint);
                if (ontologyService instanceof Stub)
                    updateWebServicesProperties((Stub) ontologyService);
            } catch (ServiceException e) {
                throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
            }
        }
        return ontologyService;
    }
       
    /*
     * Create a new data graph with the given object as its root artefact
     */
    private DataGraphType createDataGraph(BaseObject object)
    {
        
        // Wraps one object as the only artefact of a new WSRR graph.
        WSRR wsrr = new WSRR();
        
        BaseObject[] objects = new BaseObject[1];
        objects[0] = object;
        wsrr.setArtefacts(objects); 
        // The root path points at artefact index 0, so whatever object is passed here is the
        // graph's root, and later appends must keep it first.
        wsrr.setRoot("//@eRootObject/@artefacts.0");
        
        DataGraphType dg = new DataGraphType();
        dg.setWSRR(wsrr);
     
        return dg;
    }
    
    
    /*
     * This method add the artifacts to the datagraph 
     */
    private void addArtifactsToDataGraph(DataGraphType dt, BaseObject[] artifacts)
    {       
        // Replaces the graph's artefact array with the old artefacts followed by the new ones, in
        // the same order. For example, 2 existing and 3 new give 5, and the root stays at index 0.
        BaseObject[] baseObjects = dt.getWSRR().getArtefacts();
        // size the array so that we have enough room to add the new artifacts
        BaseObject[] newartifacts = new BaseObject[baseObjects.length + artifacts.length];
        int i = 0;
        int c = 0;
        // add the old artifacts to the new array first
        for (i=0;i<baseObjects.length;i++) {
            newartifacts[c++] = baseObjects[i];
        }
        // now add the new artifacts to the array
        for (i=0;i<artifacts.length;i++){
            newartifacts[c++] = artifacts[i];
        }
        dt.getWSRR().setArtefacts(newartifacts);    
    }
    
    /**
     * Copies every set custom attribute from the asset manifest onto the GenericObject, as a
     * user-defined property or as its namespace.
     */
    private void addCustomProperties(IAsset asset, com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject genericObject)
    {
        ManifestAccessor accessor = asset.getManifestAccessor();
        // The list passed in names custom properties that must not be passed on as UDPs.
        // All the properties need to be added to WSRR, so an empty list is provided.
        Map customAttributesMap = accessor.initializeCustomAttributes(true, Collections.EMPTY_LIST);
        // Just do the check to see if there are no custom attributes
        String name;
        // With no custom attributes there is nothing to copy, and the object's properties stay as
        // they are.
        if (!customAttributesMap.isEmpty()) {
            Iterator iter = customAttributesMap.values().iterator();            
            while (iter.hasNext()) {               
                ManifestAccessor.CustomAttribute ca = 
                    (ManifestAccessor.CustomAttribute) iter.next();
                // Attributes that have no value set are skipped.
                if (ca.isAttributeSet())
                {
                    // get the property name and replace all the spaces in it (if there are any spaces)
                    name = ca.getName();
                    // Spaces are replaced with underscores, so "Service Owner" becomes
                    // Service_Owner.
                    name = name.replace(' ','_');                                    
                    // For restricted values, only the name of the first attribute value is
                    // published, even when more than one value is present.
                    if (ca.isRestrictedValues())
                    {
                        addCustomPropertyToGenericObject( name, 
                                                          ca.getAttributeValues()[0].getName(),
                                                          genericObject);
                    } else
                    {
                        addCustomPropertyToGenericObject( name,
                                                          ca.getAttributeValue(),
                                                          genericObject);
                    }
                }
            }            
        }
    }
    
    /*
     * Adds the ramasset id to the generic object as a UDP.
     */
    private void addAssetIDToGenericObject(String assetID, com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject genericObject)
    {
        // Stored under the name ID, which is not a reserved name, so it always becomes a
        // user-defined property.
        addCustomPropertyToGenericObject("ID",assetID,genericObject);
    }
    
    /**
     * Routes one name and value pair. A name equal to namespace, ignoring case, sets the
     * namespace. A reserved name is dropped without an error. Any other name is appended as a new
     * user-defined property.
     */
    private void addCustomPropertyToGenericObject(String name, String value, com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject genericObject)
    {
        if ("namespace".compareToIgnoreCase(name)==0){
            genericObject.setNamespace( value );
        } else {
            // No check is made for an existing property of the same name, so adding a name twice
            // gives two properties.
            if (!isReservedName(name)){
                // first we need to create a new array of user defined properties, that
                // is larger by one array field.
                UserDefinedProperty[] newProperties = null;
                UserDefinedProperty[] properties = genericObject.getUserDefinedProperties();
                if (properties == null) {
                    // we just create an array of one field
                    newProperties = new UserDefinedProperty[1];
                } else {
                    // we recreate the array + 1 more element
                    newProperties = new UserDefinedProperty[properties.length + 1];
                    // copy the elements over to the new array field

                    System.arraycopy(properties, 0, newProperties, 0, properties.length);
                }
                // Create the new property and add it for [length -1]
                UserDefinedProperty idproperty = new UserDefinedProperty();
                idproperty.setName(name);
                idproperty.setValue(value);
                // The new property always takes the last slot, so properties stay in the order
                // they were added.
                newProperties[newProperties.length-1] = idproperty;
                // Now add the array of properties to the generic object.
                genericObject.setUserDefinedProperties( newProperties );
            }
        }
    }
    
    /**
     * Case-insensitive test against the registry's built-in property names, which a user-defined
     * property must not shadow.
     */
    private boolean isReservedName(String name){
        if ("bsrURI".compareToIgnoreCase(name)==0)
            return true;
        if ("owner".compareToIgnoreCase(name)==0)
            return true;
        if ("lastModified".compareToIgnoreCase(name)==0)
            return true;
        if ("creationTimestamp".compareToIgnoreCase(name)==0)
            return true;
        if ("lastModifiedBy".compareToIgnoreCase(name)==0)
            return true;
        if ("primaryType".compareToIgnoreCase(name)==0)
            return true;
        return false;
    }
    
    /**
     * Return a query string for getting templates
     * @param complexTypeName
     * @param version
     * @return the ComplexTypeDefinition query for the given name and version
     */
    private String getTemplateQuery(String complexTypeName, String version)
    {
        // For the name T and version 1.0 this gives /WSRR/ComplexTypeDefinition[@name='T' and
        // @version='1.0'].
        String query = "/WSRR/ComplexTypeDefinition[@name=" +
            xpathLiteral(complexTypeName) + " and @version=" +
            xpathLiteral(version) + "]";
        
        return query;
    }
    
    
    /**
     * Retrieves the full graph for a bsrURI. Returns null only when the port returns no graph;
     * every failure is wrapped.
     */
    private WSRR getWSRRfor(String bsrURI) {
        try {
            DataGraphType dtype = getCoreService().retrieve(bsrURI);
            if (dtype == null)
                return null;

            return dtype.getWSRR();
        } catch (ServiceRegistryWebServiceException e) {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
        } catch (WebServicesFault e) {
            throw new WrappedServiceRegistryWebServiceException(getMessage(e),e);
        } catch (RemoteException e) {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
        }
    }
    
    /*
     * Return all the documents that are not SCA document type entries
     */
    private List getFilteredNonSCAList(List documentList)
    {
        // The exact complement of filterSCADocuments: both use the same five type tests, so every
        // document lands in exactly one of the two lists.
        List retList = new ArrayList();
        for (int x = 0; x < documentList.size(); x++)
        {            
            Document document = (Document) documentList.get(x);            
            if ((document instanceof ImportDocument) ||
                (document instanceof ExportDocument) ||
                (document instanceof ModuleDocument) ||
                (document instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument) ||
                (document instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLDocument)){               
                continue;
            }        
            retList.add(document);
        }
        return retList;
    }
    
    /*
     * Return all SCA document type entries (ImportDocument, ExportDocument, ModuleDocument, WSDL, XSD)
     */
    private List filterSCADocuments(List documentList)
    {
        // Keeps import, export, module, XSD and WSDL documents in their original order.
        List retList = new ArrayList();
        for (int x = 0; x < documentList.size(); x++)
        {            
            Document document = (Document) documentList.get(x);            
            if ((document instanceof ImportDocument) ||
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
     * Creates an SCAModule together with its SCA-type documents in one create call and returns the
     * server-assigned bsrURI of the graph's root.
     */
    private String createSCAModuleObject(String assetName, String assetVersion, 
                                         String assetDesciption, List documentList)
    {
        logger.debug("Creating SCA Module object with temperory BsrURI in WSRR"); 
        String bsrURI = null;
        List scaDocumentList = filterSCADocuments(documentList);
        
        DataGraphType dt = null;
         // Build the SCA Module document
            try{
            com.ibm.ram.repository.web.ws.wsrr.sdo.SCAModule scaModule;
            scaModule = new com.ibm.ram.repository.web.ws.wsrr.sdo.SCAModule();
            // This placeholder bsrURI, like the documents' _n values, only has to be unique within
            // this graph; the server replaces it on create.
            String scaModuleId = "_SCA_DOCUMENT";
            scaModule.setBsrURI(scaModuleId);
            scaModule.setName( assetName);
            scaModule.setVersion(assetVersion);
            scaModule.setDescription(assetDesciption);
            
            // add the sca module to the datagraph 
            dt = createDataGraph(scaModule);
            // we will now go through the list of WSRR documents that need to be added
            // to the SCA Module object. 
            buildSCAModule(scaModule, scaDocumentList, dt);
            // Now build the list of WSRRDocuments that need adding to the Data Graph            
            for (int i=0;i<scaDocumentList.size();i++)
            {
                // The documents are appended after the module, so the module stays at index 0 and
                // remains the root.
                Document document = (Document) scaDocumentList.get(i);
                // add the document as an artifact to the data graph
                addArtifactsToDataGraph(dt, new BaseObject[] {document});
            }
            // When this create fails, the exception leaves createGenericObject before the main
            // graph is sent.
            bsrURI = getCoreService().create(dt);
            } catch (ServiceRegistryWebServiceException e) {
                throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
            } catch (WebServicesFault e) {
                throw new WrappedServiceRegistryWebServiceException(getMessage(e),e);
            } catch (RemoteException e) {
                throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
            } 
        return bsrURI;                    
    }
    
    /**
     * Deletes the object that matches the name, version and type exactly. Returns false when zero
     * or several objects match, because getWSRRObjectBsrURI then returns null.
     */
    public boolean delete( String name, String version, String type) throws 
        RemoteException
    {
        String bsrURI = getWSRRObjectBsrURI(name,version,type);
        // An empty bsrURI is treated like a missing one.
        if (bsrURI != null && bsrURI.length() > 0) {
            try {
                getCoreService().delete(bsrURI);
                return true;
            } catch (ServiceRegistryWebServiceException e) {
                throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
            }
        }
        return false;
    }
    
    /**
     * Creates a property query that returns the bsrURI of all the objects
     * matching the query
     */
    private PropertyQuery createPropertyQuery(String query)
    {
        // Asks the registry for only the bsrURI of each match, under the result property name p1,
        // so no object bodies or content are sent back.
        PropertyQuery propertyQuery = new PropertyQuery();
        propertyQuery.setQueryExpression( query);
        UserDefinedProperty property = new UserDefinedProperty();
        property.setName( "p1");
        property.setValue("bsrURI");
        propertyQuery.setUserDefinedProperties( new UserDefinedProperty[] {property});        
        return propertyQuery;
    }
    
    /**
     * Returns the bsrURI values from a property query, in the order of the result graphs.
     */
    private List executePropertyQuery(String query)
    {
        // Create the query
        PropertyQuery propertyQuery = createPropertyQuery(query);
        // Create the data graph
        DataGraphType dataGraphRequest = createDataGraph(propertyQuery);
        
        try {
            
            // Execute the query
            QueryResult results = getCoreService().executeQuery(dataGraphRequest);
            
            // Return the result
            DataGraphType[] dataGraphs = results.getDatagraph();
            if ((dataGraphs != null) && (dataGraphs.length>0))
            {
                List list = new ArrayList();
                // go through the property query results
                for (int x = 0; x < dataGraphs.length; x++)
                {
                    // Only care for the first query result
                    UserDefinedProperty[] properties = dataGraphs[x].getPropertyQueryResult();
                    // Only the first property of each result is read, which is the single bsrURI
                    // property that createPropertyQuery requests; results with no property or a
                    // null value are skipped.
                    if ((properties != null) && (properties.length > 0))
                    {
                        String value = properties[0].getValue();
                        if (value != null)
                        {
                            list.add(value);
                        }
                    }
                                
                }
                return list;
            }                
        } catch (ServiceRegistryWebServiceException e) {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
        } catch (WebServicesFault e) {
            throw new WrappedServiceRegistryWebServiceException(getMessage(e),e);
        } catch (RemoteException e) {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
        } 
        // Collections.EMPTY_LIST is immutable, so callers must not add to the list returned when
        // nothing matched.
        return Collections.EMPTY_LIST;
    }
    
    /**
     * Lists the bsrURIs of every object of one type without fetching the objects themselves; the
     * methods below do the same for the other types.
     */
    public List getAllWSDLDocumentBsrURIs()
    {
        return executePropertyQuery("/WSRR/WSDLDocument");
    }
    
    public List getAllGenericObjectBsrURIs()
    {
        return executePropertyQuery("/WSRR/GenericObject");
    }
    
    public List getAllPolicyDocumentBsrURIs()
    {
        return executePropertyQuery("/WSRR/PolicyDocument");
    }
    
    public List getAllSCAModuleBsrURIs()
    {
        return executePropertyQuery("/WSRR/SCAModule");
    }
    
    public List getAllXMLDocumentBsrURIs()
    {
        return executePropertyQuery("/WSRR/XMLDocument");
    }

    public List getAllXSDDocumentBsrURIs()
    {
        return executePropertyQuery("/WSRR/XSDDocument");
    }
    
    public List getAllGenericDocumentBsrURIs()
    {
        return executePropertyQuery("/WSRR/GenericDocument");
    }
    
    
     public List getAllGenericObjecttBsrURIs(String query)
     {
         StringBuffer stringBuffer = new StringBuffer("/WSRR/GenericObject");
         stringBuffer.append(query);
         return executePropertyQuery(stringBuffer.toString());
     }
    
    
    /*
     * Return the current Governance State of the object
     */
    public String getGovernanceState(String bsrURI) 
        throws WrappedServiceRegistryWebServiceException 
    {
        // Reads the object's governance record. A null record gives null, so callers cannot tell
        // an ungoverned object apart by an exception.
        try {
            GovernanceRecord record = getGovernanceService().getGovernanceRecord(bsrURI);
             if (record==null)
                 return null;
             
             return record.getState();            
        } catch (ServiceRegistryException e) {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
        } catch (ServiceRegistryGovernanceException e) {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
        } catch (WebServicesFault e) {
            throw new WrappedServiceRegistryWebServiceException(getMessage(e),e);
        } catch (RemoteException e) {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
        }                 
    }
      
    /**
     * Unlike the other port getters, this one refreshes the web services SSL settings each time it
     * builds a new stub, before creating the port.
     */
    private WSRR_Governance_API_portType getGovernanceService()
    {
        if ( governanceService == null) {
            WSRR_Governance_ServiceLocator serviceLocator =  new WSRR_Governance_ServiceLocator();
            // Set up the SSL properties before creating the governance port
            RAM1AccessUtils.updateWebServicesSSLProperties();
            try {
                governanceService = 
                    serviceLocator.getWSRR_Governance_Port(governanceEndPoint);
                if (governanceService instanceof Stub)
                    updateWebServicesProperties((Stub) governanceService);
            } catch (ServiceException e) {
                throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
            }
        }
        return governanceService;
    }
    
    /**
     * Builds the business modelling stub lazily, in the same way as the core and ontology getters;
     * only getModels uses it.
     */
    private BusinessModelling getBusinessModellingService()
    {
        if ( businessModellingService == null) {
            BusinessModellingServiceLocator serviceLocator =  new BusinessModellingServiceLocator();
            try {
                businessModellingService = 
                    serviceLocator.getWSRRBusinessModellingPort(businessModellingEndPoint);
                if (businessModellingService instanceof Stub)
                    updateWebServicesProperties((Stub) businessModellingService);
            } catch (ServiceException e) {
                throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
            }
        }
        return businessModellingService;
    }
    
    /**
     * Returns copies of every ComplexTypeDefinition classified as a template, which createTemplate
     * marks and templateExist checks for.
     */
    public com.ibm.ram.repository.wsrr.ComplexTypeDefinition[] getTemplates()
    {
        com.ibm.ram.repository.wsrr.ComplexTypeDefinition[] complexTypes = null;        
        BaseObject[] baseObjects = executeQuery("/WSRR/ComplexTypeDefinition[exactlyClassifiedByAnyOf(.,'http://www.ibm.com/xmlns/prod/serviceregistry/6/0/core#Template')]");
        if (baseObjects != null) {
            // Convert the WSRR objects to WSRRRepo objects
            complexTypes = new com.ibm.ram.repository.wsrr.ComplexTypeDefinition [baseObjects.length];
            for (int i=0;i<baseObjects.length;i++)
            {
                complexTypes[i] = Utilities.copy((ComplexTypeDefinition)baseObjects[i]);
            }            
            return complexTypes;
        }
        else{    
            return new com.ibm.ram.repository.wsrr.ComplexTypeDefinition[0];
        }
    }
    
    
    /**
     * Lists all business models with a default filter and an empty second argument. A null reply
     * gives an empty array.
     */
    public Model[] getModels()
    {
        Model[] models = null;
        
        try {
            ModelFilter filter = new ModelFilter();
            com.ibm.ram.repository.web.ws.wsrr.bm.schema.Model[] arrayModel = 
                getBusinessModellingService().getModels(filter,"");
            if (arrayModel != null) {
                models = new Model[arrayModel.length];
                for (int i = 0; i < arrayModel.length;i++) {
                    models[i] = Utilities.copy(arrayModel[i]);
                }
                return models; 
            }
        } catch (ModelException e){
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
        } catch (WebServicesFault e) {
            throw new WrappedServiceRegistryWebServiceException(getMessage(e),e);
        } catch (RemoteException e) {
            throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
        }
        
        return new Model[0];
    }
    
    /**
     * Combines two sources. Services derived from ServiceVersion concepts that point at this WSDL
     * come first, followed by the WSDLService objects defined directly in the document.
     */
    public WSDLService[] getWSDLServices(String wsdlBsrUri)
        throws WrappedServiceRegistryWebServiceException
    {
        // First load up the second order WSDL services 
        List serviceVersions = getAllWSDLServiceVersionConcepts(wsdlBsrUri);
                
        // Query for the list of WSDL services defined in the WSDL document.
        StringBuffer query = new StringBuffer("/WSRR/WSDLService[document(.)[@bsrURI=");
        query.append(xpathLiteral(wsdlBsrUri)).append("]]");
        
        WSDLService[] services = null;        
        BaseObject[] baseObjects = executeQuery(query.toString());
        // Only objects that really are WSDLService instances are copied, so any other result
        // leaves a null slot in the array.
        if ((baseObjects != null)  && (baseObjects.length>0)){
            // now create the wsdl services            
            services = new WSDLService[baseObjects.length];
            for (int x = 0; x < baseObjects.length; x++)
            {
                if (baseObjects[x] instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLService){
                    services[x] = Utilities.copy((com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLService)baseObjects[x]);
                }
            }
        }
        // The list from getAllWSDLServiceVersionConcepts is a mutable ArrayList, so appending the
        // direct services is allowed. When neither source finds anything, an empty array is
        // returned.
        if ((services != null) && (services.length>0)) 
            serviceVersions.addAll(Arrays.asList(services));
        
        // if we haven't found any serviceVersions then return list that
        // is empty
        return (WSDLService[]) serviceVersions.toArray(new WSDLService[serviceVersions.size()]);
    } 
    
    /**
     * Builds one WSDLService for each ServiceVersion concept whose authoritative WSDL has this
     * bsrURI, using the manual SOAP endpoints reached through the concept's endpoint
     * relationships.
     */
    private List getAllWSDLServiceVersionConcepts(String wsdlBsrUri)
    {
        List serviceVersions = new ArrayList();
        // retrieve the list of all Generic objects that are concepts and are ServiceVersions and depend 
        // upon this wsdl.
        String query = 
            "/WSRR/GenericObject[" +
            "wsrrtm_authoritativeWSDLs(.)" +
            "[@bsrURI=" +
            xpathLiteral(wsdlBsrUri) +
            "]" +
            " and exactlyClassifiedByAllOf(.,'" +
            "http://www.ibm.com/xmlns/prod/serviceregistry/6/1/TechnicalModel#ServiceVersion')]"; 
        // The query needs both conditions: the concept must point at this WSDL through
        // wsrrtm_authoritativeWSDLs and must be classified as a ServiceVersion.
        DataGraphType[] dataGraph = executeQueryforDataGraphType(query);
        
         /**
         * Each data graph returned holds a ServiceVersion object as its first artefact,
         * followed by the objects it relates to.
         */
        if (dataGraph != null) {
            for (int i=0;i<dataGraph.length;i++)
            {
                WSRR wsrr = dataGraph[i].getWSRR();
                BaseObject[] artefacts = wsrr.getArtefacts();

                if ((artefacts != null) && (artefacts.length > 0)) {
                    // Got the serviceVersionObject, lets create a wsdlservice from this object
                    BaseObject serviceVersionObject = artefacts[0];
                    // Only GenericObject roots are followed; any other kind of artefact at index 0
                    // is ignored.
                    if (serviceVersionObject instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject) {
                        // we want to follow the relationships
                        UserDefinedRelationship[] relationships = serviceVersionObject.getUserDefinedRelationships();
                        if (relationships != null) 
                        {
                            boolean found = false;
                            // The loop stops at the first relationship named
                            // wsrrtm_realizingEndpoints, so any later relationship with that name
                            // is not read.
                            for (int x = 0; x < relationships.length && !found; x++) {                               
                                if (relationships[x].getName().equals("wsrrtm_realizingEndpoints")) {
                                    found = true;
                                    List ports = new ArrayList();
                                    // We need to go through all these relationships. Compile a
                                    // list of all the endpoints
                                    String[] targets = relationships[x].getTargets();
                                    if ((targets != null) && (targets.length > 0))
                                    {
                                        for (int y = 0; y < targets.length; y++) 
                                        {
                                            // Get the endpoint object
                                            BaseObject baseObject = findBaseObject(targets[y],artefacts);
                                            // Targets are looked up among the graph's own
                                            // artefacts first and fetched from the registry only
                                            // when missing; targets that cannot be found are
                                            // skipped.
                                            if (baseObject != null) 
                                            {
                                                // Get all the manual SOAP endpoints for this endpoint object
                                                List manualEndPoints = getManualEndPoints( baseObject, artefacts);
                                                // Only if we found manual endpoints do we build up the
                                                // list of ports

                                                if ((manualEndPoints != null) && (manualEndPoints.size()>0)) 
                                                {
                                                    // Each manual endpoint on this target adds one port.
                                                    List wsdlPorts = createWSDLPorts(baseObject,manualEndPoints);
                                                    // add all the wsdlPorts to the portlist
                                                    ports.addAll(wsdlPorts);                                                
                                                }                                           
                                            }
                                        }
                                    }
                                    // A concept whose endpoints have no manual SOAP endpoints
                                    // produces no service at all.
                                    if (!ports.isEmpty()){
                             
                                        WSDLService service = createWSDLService(serviceVersionObject,ports);
                                        serviceVersions.add(service);
                                    }
                                }
                            }
                        }                            
                    }
                }
            } 
            
            return serviceVersions;
        }
        else{    
            return serviceVersions;
        }
    }
    
    /**
     * The service takes its base fields from the ServiceVersion concept, and its ports in the
     * order they were collected.
     */
    private WSDLService createWSDLService(BaseObject serviceVersionObject, List ports)
    {
        WSDLService service = new WSDLService();       
        Utilities.copyBaseObject(service,serviceVersionObject);  
        service.setPorts( (WSDLPort[]) ports.toArray(new WSDLPort[ports.size()]));
        return service;
    }
    
    /**
     * Makes one WSDLPort per SOAP address, each with the endpoint object's base fields and its own
     * address. Two manual endpoints on one endpoint object give two ports that share a name but
     * differ in location.
     */
    private List createWSDLPorts(BaseObject baseObject, List manualEndPoints)
    {
        List wsdlPorts = new ArrayList();
        for (int x = 0; x < manualEndPoints.size(); x++)
        {
            // Now I need to create a WSDL Port, which has the same base object contents as the
            // endpoint, but the SOAP address of the actual manual SOAP endpoint
            SOAPAddress address = (SOAPAddress) manualEndPoints.get(x);
            WSDLPort wsdlPort = new WSDLPort();
            Utilities.copyBaseObject(wsdlPort,baseObject);
            // setup the WSDLPort
            wsdlPort.setSOAPAddress(address);
            wsdlPorts.add(wsdlPort);
        }
        return wsdlPorts;
    }
    
    /*
     * We need to run through all the end points for this service endpoint
     * we need to find out which ones are manual endpoints and we will create corresponding 
     * SOAPAddress for each one of these.     
     */
    private List getManualEndPoints(BaseObject serviceEndPoint, BaseObject[] artefacts)
    {
        // Follows the first wsrrtm_itEndpoints relationship and turns each target classified as a
        // manual SOAP endpoint into a SOAPAddress. Other classifications are ignored.
        final String MANUALENDPOINTURI = "http://www.ibm.com/xmlns/prod/serviceregistry/6/1/TechnicalModel#ManualSOAPEndpoint";
        UserDefinedRelationship[] relationships = serviceEndPoint.getUserDefinedRelationships();
        List manualEndPoints = new ArrayList();
        if (relationships != null) 
        {
            boolean found = false;
            for (int x = 0; x < relationships.length && !found; x++) {                               
                if (relationships[x].getName().equals("wsrrtm_itEndpoints")) {
                    found = true;
                    // We need to go through all these relationships. Compile a
                    // list of all the endpoints
                    String[] targets = relationships[x].getTargets();
                    if ((targets != null) && (targets.length > 0))
                    {
                        for (int y = 0; y < targets.length; y++) 
                        {
                            // Get the endpoint object
                            BaseObject baseObject = findBaseObject(targets[y],artefacts);
                            // Targets that cannot be resolved, or that have no classifications,
                            // are skipped.
                            if ((baseObject != null) && (baseObject.getClassificationURIs() != null))
                            {
                                // Check to see if we have found a manual endpoint, otherwise ignore this one
                                for (int z = 0; z < baseObject.getClassificationURIs().length; z++){
                                    // The inner loop does not stop after a match, so a
                                    // classification URI listed twice gives two addresses for the
                                    // same endpoint.
                                    if (MANUALENDPOINTURI.equals(baseObject.getClassificationURIs()[z])){
                                        // This is a manual end point, so create a soap address for this one.
                                        SOAPAddress soapAddress = new SOAPAddress();
                                        Utilities.copyBaseObject(soapAddress,baseObject);
                                        // set the location of the actual SOAP endpoint
                                        setSOAPAddressLocation(soapAddress,baseObject);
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
    
    /**
     * Sets the address location from the first property named wsrrtm_soapLocation. Without that
     * property the location is left as copyBaseObject set it.
     */
    private void setSOAPAddressLocation(SOAPAddress soapAddress, BaseObject baseObject)
    {
        UserDefinedProperty[] properties = baseObject.getUserDefinedProperties();
        if (properties != null) 
        {
            for (int x = 0; x < properties.length; x++)
            {
                if (properties[x].getName().equals("wsrrtm_soapLocation"))
                {
                    soapAddress.setLocation(properties[x].getValue());
                    break;
                }
            }
        }
    }
    
    /*
     * findBaseObject.
     * Find the base object from the list of baseobjects. In case it is not found, then look for the baseobject
     * in the repository.
     */
    private BaseObject findBaseObject(String bsrURI, BaseObject[] artefacts)
    {
        // check incoming array first
        for (int x = 0; x < artefacts.length; x++)
        {
            // Matching is by exact, case-sensitive bsrURI against the artefacts already in hand,
            // which saves a remote call for objects the query graph already carried.
            if (artefacts[x].getBsrURI().equals(bsrURI)) {
                return artefacts[x];
            }
        }
        
        // not found then just retrieve
        // retrieve only the object itself
        BaseObject[] objects = retrieve(bsrURI,0);
        // When the retrieve returns nothing, or no graph, the caller receives null.
        if ((objects != null) && (objects.length > 0)) {
             return objects[0];
        }
        return null;  
    }
    
     /**
      * Retrieves objects without their content, which keeps replies small. Depth 0 brings back
      * only the object, and 1 also brings the objects it refers to directly.
      */
     private BaseObject[] retrieve(String bsrURI, int depth)
     {
         // Create an options object and set the no content flag
         // we really don't need the content in this case.
         Options options = new Options();
         // Returns all retrieved artefacts, with the requested object expected first, or null when
         // the port returns no graph or no WSRR part.
         options.setDepth( depth );
         options.setNoContent( true );
         try {
             DataGraphType dataGraphType = getCoreService().retrieveWithOptions( bsrURI, options);
             if (dataGraphType == null)
                 return null;
             WSRR wsrr = dataGraphType.getWSRR();
             if (wsrr == null)
             {
                 return null;
             }
             return wsrr.getArtefacts();
         } catch (ServiceRegistryWebServiceException e) {
             throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
         } catch (WebServicesFault e) {
             throw new WrappedServiceRegistryWebServiceException(getMessage(e),e);
         } catch (RemoteException e) {
             throw new WrappedServiceRegistryWebServiceException(e.getMessage(),e);
         }
     }
    
     /**
      * Each entry in the list is a bsrURI string. Each one is fetched one level deep and without
      * content, and all fetched objects are appended to the graph.
      */
     private void addRelatedDocumentsToDataGraph(com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject genericObject, DataGraphType dt, List relatedDocuments)
     {
         if (relatedDocuments != null)
         {
             for (int x = 0; x < relatedDocuments.size(); x++)
             {
                 // we retrieve one level deep, without content
                 BaseObject[] objects = retrieve((String) relatedDocuments.get(x), 1);
                 // Only the first retrieved object, the document itself, becomes a
                 // related_document target, by its real bsrURI. An entry that retrieves nothing is
                 // skipped.
                 if ((objects != null) && (objects.length > 0)){
                    addArtifactsToDataGraph(dt,objects);
                    // now add a relationship to the target
                    addRelationShipToGenericObject( dt, genericObject,objects[0], "related_document");                    
                 }                                 
             }
         }
     }
}
