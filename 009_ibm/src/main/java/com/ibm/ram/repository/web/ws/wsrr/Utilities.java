/*
 * Converts repository objects from the SDO classes in the sdo, ontology.sdo and bm.schema packages
 * into the Axis classes of the same simple names, with one overloaded static copy method per type.
 * Each copy returns null for null input. Otherwise it builds a new target, sets the fields that
 * belong to that type, and then calls shared helpers that fill the inherited layers. copyDocument
 * feeds copyOriginalObject, and both copyOriginalObject and copyLogicalObject end in
 * copyBaseObject, which rebuilds user-defined relationships and properties through the array
 * overloads. The BaseObject overload picks the specific copy from the runtime type, and small
 * helpers turn Axis ID, IDREF, IDREFS and URI values into strings.
 */
package com.ibm.ram.repository.web.ws.wsrr;

import com.ibm.ram.repository.wsrr.BaseObject;
import com.ibm.ram.repository.wsrr.ComplexTypeDefinition;
import com.ibm.ram.repository.wsrr.Document;
import com.ibm.ram.repository.wsrr.ExportDocument;
import com.ibm.ram.repository.wsrr.GenericDocument;
import com.ibm.ram.repository.wsrr.GenericObject;
import com.ibm.ram.repository.wsrr.ImportDocument;
import com.ibm.ram.repository.wsrr.LogicalObject;
import com.ibm.ram.repository.wsrr.Model;
import com.ibm.ram.repository.wsrr.ModuleDocument;
import com.ibm.ram.repository.wsrr.OntologyClass;
import com.ibm.ram.repository.wsrr.OntologySystem;
import com.ibm.ram.repository.wsrr.OriginalObject;
import com.ibm.ram.repository.wsrr.PolicyDocument;
import com.ibm.ram.repository.wsrr.PropertyQuery;
import com.ibm.ram.repository.wsrr.SCAModule;
import com.ibm.ram.repository.wsrr.SOAPAddress;
import com.ibm.ram.repository.wsrr.UserDefinedProperty;
import com.ibm.ram.repository.wsrr.UserDefinedRelationship;
import com.ibm.ram.repository.wsrr.WSDLDocument;
import com.ibm.ram.repository.wsrr.WSDLPort;
import com.ibm.ram.repository.wsrr.WSDLService;
import com.ibm.ram.repository.wsrr.XMLDocument;
import com.ibm.ram.repository.wsrr.XSDDocument;

import org.apache.axis.types.IDRef;
import org.apache.axis.types.IDRefs;
import org.apache.axis.types.Id;
import org.apache.axis.types.URI;

/**
 * This helper class converts the complex type elements from SDO generated inner classes
 * to Axis types.
 * Note all methods are declared static, so this class is not intended to be instantiated.
 * 
 */
public class Utilities {
	
	/**
	 * The parameter has the same simple name as the Axis class. In the body, a bare name that
	 * could be a variable or a type is read as the parameter, while a declaration type or new can
	 * only name a type, so both uses compile.
	 */
	public static ComplexTypeDefinition copy(com.ibm.ram.repository.web.ws.wsrr.sdo.ComplexTypeDefinition ComplexTypeDefinition) {
		ComplexTypeDefinition complexTypeDefinition = null;
		if (ComplexTypeDefinition != null) {
			complexTypeDefinition = new ComplexTypeDefinition();
			// ComplexTypeDefinition has no members to copy
			// copy logical and base object members
			copyLogicalObject(complexTypeDefinition, ComplexTypeDefinition);
		}
		return complexTypeDefinition;
	}
	
	public static WSDLService copy(com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLService WSDLService) {
		WSDLService wsdlService = null;
		if (WSDLService != null) {
			wsdlService = new WSDLService();
			// copy logical and base members
			copyLogicalObject(wsdlService, WSDLService);
			// A null port array leaves the Axis ports unset, not empty. A non-null array of length
			// n yields n slots in the same order, each filled from getPorts(x); a null element
			// comes back as null because the port copy checks for null. WSDLService here is the
			// parameter, since a variable in scope takes precedence over the type name.
			if (WSDLService.getPorts() != null) {
				WSDLPort[] wsdlPorts = new WSDLPort[WSDLService.getPorts().length];
				for (int x = 0; x < WSDLService.getPorts().length; x++) {
					wsdlPorts[x] = copy(WSDLService.getPorts(x));
				}
				wsdlService.setPorts(wsdlPorts);
			}
		}
		return wsdlService;
	}
	
	/*
	 * Referenced internally only
	 */
	private static WSDLPort copy(com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLPort WSDLPort) {
		WSDLPort wsdlPort = null;
		if (WSDLPort != null) {
			wsdlPort = new WSDLPort();
			// The binding is passed straight from getter to setter. The nested SOAP address goes
			// through its own overload, which adds its logical and base fields and returns null
			// when the port has no address.
			wsdlPort.setBinding(WSDLPort.getBinding());
			wsdlPort.setSOAPAddress(copy(WSDLPort.getSOAPAddress()));
			copyLogicalObject(wsdlPort, WSDLPort);
		}
		return wsdlPort;
	}
	
	public static SOAPAddress copy(com.ibm.ram.repository.web.ws.wsrr.sdo.SOAPAddress SOAPAddress) {
		SOAPAddress soapAddress = null;
		if (SOAPAddress != null) {
			soapAddress = new SOAPAddress();
			soapAddress.setLocation(SOAPAddress.getLocation());
			copyLogicalObject(soapAddress, SOAPAddress);
		}
		return soapAddress;
	}
	
	/**
	 * Unlike the copy overloads, this helper has no null check, so a null argument on either side
	 * throws NullPointerException. The copies here only call it with a fresh target and a source
	 * that has already been checked. After the document and extensions fields it fills the base
	 * layer, so a LogicalObject never passes through the original-object layer.
	 */
	public static void copyLogicalObject(LogicalObject axisLogicalObject, 
			com.ibm.ram.repository.web.ws.wsrr.sdo.LogicalObject sdoLogicalObject) {
		axisLogicalObject.setDocument(sdoLogicalObject.getDocument());
		axisLogicalObject.setExtensions(sdoLogicalObject.getExtensions());
		copyBaseObject(axisLogicalObject, sdoLogicalObject);
	}
	
	/**
	 * Import, export, policy, generic and XML documents have no fields of their own here, so these
	 * copies only run copyDocument. That sets content, encoding and location, then predecessors
	 * and template, then the base fields.
	 */
	public static ImportDocument copy(com.ibm.ram.repository.web.ws.wsrr.sdo.ImportDocument importDocument) {
		ImportDocument doc = null;
		if (importDocument != null) {
			doc = new ImportDocument();
			copyDocument(doc, importDocument);
		}
		return doc;
	}
	
	public static ExportDocument copy(com.ibm.ram.repository.web.ws.wsrr.sdo.ExportDocument exportDocument) {
		ExportDocument doc = null;
		if (exportDocument != null) {
			doc = new ExportDocument();
			copyDocument(doc, exportDocument);
		}
		return doc;
	}
	
	public static ModuleDocument copy(com.ibm.ram.repository.web.ws.wsrr.sdo.ModuleDocument moduleDocument) {
		ModuleDocument doc = null;
		if (moduleDocument != null) {
			doc = new ModuleDocument();
			// The module type is the only field set beyond the shared document layer.
			doc.setModuleType(moduleDocument.getModuleType());
			copyDocument(doc, moduleDocument);
		}
		return doc;
	}
	
	/**
	 * The module is filled through copyOriginalObject rather than copyDocument, so it gets no
	 * content, encoding or location. Its five document-list fields are passed from getter to
	 * setter without element-by-element conversion.
	 */
	public static SCAModule copy(com.ibm.ram.repository.web.ws.wsrr.sdo.SCAModule moduleDocument) {
		SCAModule doc = null;
		if (moduleDocument != null) {
			doc = new SCAModule();
			doc.setModuleDocument(moduleDocument.getModuleDocument());
			doc.setExportDocuments(moduleDocument.getExportDocuments());
			doc.setImportDocuments(moduleDocument.getImportDocuments());
			doc.setWSDLDocuments(moduleDocument.getWSDLDocuments());
			doc.setXSDDocuments(moduleDocument.getXSDDocuments());
			copyOriginalObject(doc, moduleDocument);
		}
		return doc;
	}
	
	public static PropertyQuery copy(com.ibm.ram.repository.web.ws.wsrr.sdo.PropertyQuery PropertyQuery) {
		PropertyQuery propertyQuery = null;
		if (PropertyQuery != null) {
			propertyQuery = new PropertyQuery();
			// A property query adds only its query expression on top of the original-object and
			// base layers.
			propertyQuery.setQueryExpression(PropertyQuery.getQueryExpression());
			copyOriginalObject(propertyQuery, PropertyQuery);
		}
		return propertyQuery;
	}
	
	public static PolicyDocument copy(com.ibm.ram.repository.web.ws.wsrr.sdo.PolicyDocument policyDocument) {
		PolicyDocument doc = null;
		if (policyDocument != null) {
			doc = new PolicyDocument();
			copyDocument(doc, policyDocument);
		}
		return doc;
	}
	
	public static WSDLDocument copy(com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLDocument wsdlDocument) {
		WSDLDocument doc = null;
		if (wsdlDocument != null) {
			doc = new WSDLDocument();
			// A WSDL document sets five reference fields straight from the getters before the
			// shared document layer. The XSD copy below sets three of the same fields the same
			// way.
			doc.setImportedWSDLs(wsdlDocument.getImportedWSDLs());
			doc.setImportedXSDs(wsdlDocument.getImportedXSDs());
			doc.setIncludedXSDs(wsdlDocument.getIncludedXSDs());
			doc.setRedefinedXSDs(wsdlDocument.getRedefinedXSDs());
			doc.setXsdTargetNamespaces(wsdlDocument.getXsdTargetNamespaces());
			copyDocument(doc, wsdlDocument);
		}
		return doc;
	}
	
	public static GenericDocument copy(com.ibm.ram.repository.web.ws.wsrr.sdo.GenericDocument genericDocument) {
		GenericDocument doc = null;
		if (genericDocument != null) {
			doc = new GenericDocument();
			copyDocument(doc, genericDocument);
		}
		return doc;
	}
	
	public static XMLDocument copy(com.ibm.ram.repository.web.ws.wsrr.sdo.XMLDocument xmlDocument) {
		XMLDocument doc = null;
		if (xmlDocument != null) {
			doc = new XMLDocument();
			copyDocument(doc, xmlDocument);
		}
		return doc;
	}
	
	public static XSDDocument copy(com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument xsdDocument) {
		XSDDocument doc = null;
		if (xsdDocument != null) {
			doc = new XSDDocument();
			doc.setImportedXSDs(xsdDocument.getImportedXSDs());
			doc.setIncludedXSDs(xsdDocument.getIncludedXSDs());
			doc.setRedefinedXSDs(xsdDocument.getRedefinedXSDs());
			copyDocument(doc, xsdDocument);
		}
		return doc;
	}
	
	public static GenericObject copy(com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject genericObject) {
		GenericObject object = null;
		if (genericObject != null) {
			object = new GenericObject();
			// no members of GenericObject, just OriginalObject and BaseObject
			copyOriginalObject(object, genericObject);
		}
		return object;
	}
	
	/**
	 * Casting each branch makes Java bind the call to the specific overload at compile time;
	 * without the cast the call would bind back to this method and recurse. The checks run in the
	 * order written and the first match wins, so if one SDO class extends another, the subclass
	 * test has to come first. A null argument fails every instanceof test, and so does any type
	 * not in this list; both return null.
	 */
	public static BaseObject copy(com.ibm.ram.repository.web.ws.wsrr.sdo.BaseObject baseObject) {
		BaseObject axisObject = null;
		
		if (baseObject instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.ImportDocument) {
			axisObject = copy((com.ibm.ram.repository.web.ws.wsrr.sdo.ImportDocument)baseObject);
		} else if (baseObject instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.ExportDocument) {
			axisObject = copy((com.ibm.ram.repository.web.ws.wsrr.sdo.ExportDocument)baseObject);
		} else if (baseObject instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.ModuleDocument) {
			axisObject = copy((com.ibm.ram.repository.web.ws.wsrr.sdo.ModuleDocument)baseObject);
		} else if (baseObject instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.PolicyDocument) {
			axisObject = copy((com.ibm.ram.repository.web.ws.wsrr.sdo.PolicyDocument)baseObject);
		} else if (baseObject instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLDocument) {
			axisObject = copy((com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLDocument)baseObject);
		} else if (baseObject instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.XMLDocument) {
			axisObject = copy((com.ibm.ram.repository.web.ws.wsrr.sdo.XMLDocument)baseObject);
		} else if (baseObject instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument) {
			axisObject = copy((com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument)baseObject);
		} else if (baseObject instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject) {
			axisObject = copy((com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject)baseObject);
		} else if (baseObject instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.SCAModule) {
			axisObject = copy((com.ibm.ram.repository.web.ws.wsrr.sdo.SCAModule)baseObject);
		} else if (baseObject instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.GenericDocument) {
			axisObject = copy((com.ibm.ram.repository.web.ws.wsrr.sdo.GenericDocument)baseObject);
		} else if (baseObject instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.ComplexTypeDefinition) {
			axisObject = copy((com.ibm.ram.repository.web.ws.wsrr.sdo.ComplexTypeDefinition)baseObject);
		} else if (baseObject instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLService) {
			axisObject = copy((com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLService)baseObject);
		} else if (baseObject instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLPort) {
			axisObject = copy((com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLPort)baseObject);
		} else if (baseObject instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.SOAPAddress) {
			axisObject = copy((com.ibm.ram.repository.web.ws.wsrr.sdo.SOAPAddress)baseObject);
		}
		
		return axisObject;
	}
	
	/** 
	 * Utility method to set the values from a SDO Document instance to an Axis Document instance
	 */
	private static void copyDocument(Document axisDocument, 
			com.ibm.ram.repository.web.ws.wsrr.sdo.Document sdoDocument) {
		// The fields of the document layer are set first. Delegation then continues down to the
		// original-object and base layers, so one call fills all three.
		axisDocument.setContent(sdoDocument.getContent());
		axisDocument.setEncoding(sdoDocument.getEncoding());
		axisDocument.setLocation(sdoDocument.getLocation());
		copyOriginalObject(axisDocument, sdoDocument);
	}
	
	/** 
	 * Utility method to set the values from an SDO OriginalObject instance to an 
	 * Axis OriginalObject instance
	 */
	private static void copyOriginalObject(OriginalObject axisOriginalObject,
			com.ibm.ram.repository.web.ws.wsrr.sdo.OriginalObject sdoOriginalObject) {
		// Predecessors and template are set as returned, and then the base fields are filled.
		axisOriginalObject.setPredecessors(sdoOriginalObject.getPredecessors());
		axisOriginalObject.setTemplate(sdoOriginalObject.getTemplate());
		copyBaseObject(axisOriginalObject, sdoOriginalObject);
	}
	
	/** 
	 * Utility method to set the values from a SDO BaseObject instance to an 
	 * Axis BaseObject instance
	 */
	public static void copyBaseObject(BaseObject axisBaseObject, 
			com.ibm.ram.repository.web.ws.wsrr.sdo.BaseObject sdoBaseObject) {	
		axisBaseObject.setBsrURI(sdoBaseObject.getBsrURI());
		axisBaseObject.setName(sdoBaseObject.getName());
		axisBaseObject.setNamespace(sdoBaseObject.getNamespace());
		axisBaseObject.setVersion(sdoBaseObject.getVersion());
		axisBaseObject.setDescription(sdoBaseObject.getDescription());
		axisBaseObject.setOwner(sdoBaseObject.getOwner());
		axisBaseObject.setLastModified(sdoBaseObject.getLastModified());
		axisBaseObject.setClassificationURIs(sdoBaseObject.getClassificationURIs());
		// Only relationships and properties are rebuilt into Axis element types. The scalar fields
		// and classification URIs above are set exactly as the getters return them.
		axisBaseObject.setUserDefinedRelationships(copy(sdoBaseObject.getUserDefinedRelationships()));
		axisBaseObject.setUserDefinedProperties(copy(sdoBaseObject.getUserDefinedProperties()));
	}
	
	/**
	 * Returns null for a null array, otherwise an array of the same length and order. For example,
	 * three SDO relationships with the middle one null give three Axis slots with the middle slot
	 * null.
	 */
	public static UserDefinedRelationship[] copy(com.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedRelationship[] sdoUserDefinedRelationships) {
		UserDefinedRelationship[] axisRelationships = (UserDefinedRelationship[]) null;
		
		if (sdoUserDefinedRelationships != null) {
			axisRelationships = new UserDefinedRelationship[sdoUserDefinedRelationships.length];
			
			for (int i = 0; i < sdoUserDefinedRelationships.length; i++) {
				axisRelationships[i] = copy(sdoUserDefinedRelationships[i]);
			}
		}
		
		return axisRelationships;
	}
	
	public static UserDefinedRelationship copy(com.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedRelationship sdoUserDefinedRelationship) {
		UserDefinedRelationship axisRelationship = null;
		
		if (sdoUserDefinedRelationship != null) {
			axisRelationship = new UserDefinedRelationship();
			
			axisRelationship.setName(sdoUserDefinedRelationship.getName());
			
			String[] targets;
			// Null targets become an empty array, so a named relationship with no targets reaches
			// the Axis object with zero targets rather than null. A non-null targets array is set
			// as returned.
			if (sdoUserDefinedRelationship.getTargets() != null) {
				targets = sdoUserDefinedRelationship.getTargets();
			} else {
				targets = new String[0];
			}
			axisRelationship.setTargets(targets);
		}
		
		return axisRelationship;
	}
	
	/**
	 * Follows the same rules as the relationship array: null stays null, and length, order and
	 * null elements are kept.
	 */
	public static UserDefinedProperty[] copy(com.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedProperty[] sdoUserDefinedProperties) {
		UserDefinedProperty[] axisProperties = (UserDefinedProperty[]) null;
		
		if (sdoUserDefinedProperties != null) {
			axisProperties = new UserDefinedProperty[sdoUserDefinedProperties.length];
			
			for (int i = 0; i < sdoUserDefinedProperties.length; i++) {
				axisProperties[i] = copy(sdoUserDefinedProperties[i]);
			}
		}
		
		return axisProperties;
	}
	
	public static UserDefinedProperty copy(com.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedProperty sdoUserDefinedProperty) {
		UserDefinedProperty axisProperty = null;
		
		if (sdoUserDefinedProperty != null) {
			axisProperty = new UserDefinedProperty();
			
			// Only name and value are carried over, and both are set as returned.
			axisProperty.setName(sdoUserDefinedProperty.getName());
			axisProperty.setValue(sdoUserDefinedProperty.getValue());
		}
		
		return axisProperty;
	}
	
	public static OntologyClass copy(com.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologyClass ontologyClass) {
		OntologyClass axisOntologyClass = null;
		
		if (ontologyClass != null) {
			axisOntologyClass = new OntologyClass();
			
			// The Axis URI is turned into its string form, and a null URI stays null. The
			// subclassed flag is copied below.
			axisOntologyClass.setUri(URItoString(ontologyClass.getUri()));
			axisOntologyClass.setName(ontologyClass.getName());
			axisOntologyClass.setDescription(ontologyClass.getDescription());
			axisOntologyClass.setSubclassed(ontologyClass.isSubclassed());
		}
		
		return axisOntologyClass;
	}
	
	
	public static OntologySystem copy(com.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologySystem ontologySystem) {
		OntologySystem axisOntologySystem = null;
		
		if (ontologySystem != null) {
			axisOntologySystem = new OntologySystem();
			
			// Same conversion as for ontology classes, with the notEmpty flag in place of
			// subclassed.
			axisOntologySystem.setUri(URItoString(ontologySystem.getUri()));
			axisOntologySystem.setName(ontologySystem.getName());
			axisOntologySystem.setDescription(ontologySystem.getDescription());
			axisOntologySystem.setNotEmpty(ontologySystem.isNotEmpty());
		}
		
		return axisOntologySystem;
	}
	
	
	/**
	 * Splits the text of the IDREFS value on single spaces, so "a b c" gives {"a","b","c"}. Two
	 * spaces in a row would produce an empty element in between, and null input yields null rather
	 * than an empty array.
	 */
	private static String[] IDRefstoString(IDRefs idRefs){
		String[] stringValues = (String[]) null;
		
		if (idRefs != null) {
			String IDvalues = idRefs.toString();
			stringValues = IDvalues.split(" ");
		}
		
		return stringValues;
	}
	
	/**
	 * This helper and the two below are null-safe toString wrappers: a null argument returns null
	 * instead of throwing NullPointerException.
	 */
	private static String IDReftoString(IDRef idRef){
		String idRefString = null;
		
		if (idRef != null) {
			idRefString = idRef.toString();
		}
		
		return idRefString;
	}
	
	private static String IDtoString(Id id){
		String idString = null;
		
		if (id != null) {
			idString = id.toString();
		}
		
		return idString;
	}
	
	private static String URItoString(URI uri) {
		String uriString = null;
		
		if (uri != null) {
			uriString = uri.toString();
		}
		
		return uriString;
	}
	
	/**
	 * Builds a space-separated list by adding val after the existing text, so "a b" plus "c" gives
	 * "a b c". When existing is null, or its text is null, empty or only whitespace, the result is
	 * just val, which avoids a leading space. Non-blank existing text is kept untrimmed.
	 */
	public static String appendToIDRefs(IDRefs existing, String val) {
		String result = null;
		
		if (existing != null) {
			String l = existing.toString();
			
			if(l != null && l.trim().length() > 0) {
				l = l + " " + val;
			} else {
				l = val;
			}
			
			result = l;
		} else {
			result = val;
		}
		
		return result;
	}
        

	public static Model copy(com.ibm.ram.repository.web.ws.wsrr.bm.schema.Model model) {
		Model axisModel = null;
		
		if (model != null) {
			// The model is built only through the three-argument constructor from URI, name and
			// description; no base or other layers are copied.
			axisModel = new Model(model.getURI(), model.getName(), model.getDescription());
		}
		
		return axisModel;
	}

}
