/*
 * Converts SDO objects from the web-service layer into the matching repository wsrr model objects.
 * Each public copy overload returns null for null input; otherwise it builds a new target and sets
 * the type's own fields. Document types then call copyDocument, which sets content, encoding and
 * location and calls copyOriginalObject. That method sets predecessors and template and calls
 * copyBaseObject for the fields all types share. The BaseObject overload dispatches on runtime
 * type to the specific overloads. User-defined relationships and properties are rebuilt element by
 * element; other values from the getters go to the setters unconverted.
 */
package com.ibm.ram.repository.web.ws.wsrr;

import com.ibm.ram.repository.wsrr.BaseObject;
import com.ibm.ram.repository.wsrr.Document;
import com.ibm.ram.repository.wsrr.ExportDocument;
import com.ibm.ram.repository.wsrr.GenericObject;
import com.ibm.ram.repository.wsrr.ImportDocument;
import com.ibm.ram.repository.wsrr.ModuleDocument;
import com.ibm.ram.repository.wsrr.OntologyClass;
import com.ibm.ram.repository.wsrr.OntologySystem;
import com.ibm.ram.repository.wsrr.OriginalObject;
import com.ibm.ram.repository.wsrr.PolicyDocument;
import com.ibm.ram.repository.wsrr.PropertyQuery;
import com.ibm.ram.repository.wsrr.SCAModule;
import com.ibm.ram.repository.wsrr.UserDefinedProperty;
import com.ibm.ram.repository.wsrr.UserDefinedRelationship;
import com.ibm.ram.repository.wsrr.WSDLDocument;
import com.ibm.ram.repository.wsrr.XMLDocument;
import com.ibm.ram.repository.wsrr.XSDDocument;

import org.apache.axis.types.IDRef;
import org.apache.axis.types.IDRefs;
import org.apache.axis.types.Id;
import org.apache.axis.types.URI;

public class Utilities {

	/**
	 * Import, export, policy and XML documents have no fields beyond Document, so only the shared
	 * copy chain runs for them.
	 */
	public static ImportDocument copy(
			com.ibm.ram.repository.web.ws.wsrr.sdo.ImportDocument id) {
		ImportDocument doc = null;
		if (id != null) {
			doc = new ImportDocument();
			copyDocument(doc, id);
		}
		return doc;
	}
	
	public static ExportDocument copy(
			com.ibm.ram.repository.web.ws.wsrr.sdo.ExportDocument id) {
		ExportDocument doc = null;
		if (id != null) {
			doc = new ExportDocument();
			copyDocument(doc, id);
		}
		return doc;
	}

	public static ModuleDocument copy(
			com.ibm.ram.repository.web.ws.wsrr.sdo.ModuleDocument id) {
		ModuleDocument md = null;
		if (id != null) {
			md = new ModuleDocument();
			md.setModuleType(id.getModuleType());
			copyDocument(md, id);
		}
		return md;
	}

	/**
	 * SCAModule is copied as an OriginalObject, not a Document, so no content, encoding or
	 * location is set. Its document references are passed through as the getters return them.
	 */
	public static SCAModule copy(
			com.ibm.ram.repository.web.ws.wsrr.sdo.SCAModule m) {
		SCAModule mod = null;
		if (m != null) {
			mod = new SCAModule();
			mod.setModuleDocument(m.getModuleDocument());
			mod.setExportDocuments(m.getExportDocuments());
			mod.setImportDocuments(m.getImportDocuments());
			mod.setWSDLDocuments(m.getWSDLDocuments());
			mod.setXSDDocuments(m.getXSDDocuments());
			copyOriginalObject(mod, m);
		}
		return mod;
	}

	/**
	 * Like SCAModule, a PropertyQuery skips the Document fields and only adds its query
	 * expression.
	 */
	public static PropertyQuery copy(
			com.ibm.ram.repository.web.ws.wsrr.sdo.PropertyQuery id) {
		PropertyQuery pq = null;
		if (id != null) {
			pq = new PropertyQuery();
			pq.setQueryExpression(id.getQueryExpression());
			copyOriginalObject(pq, id);
		}
		return pq;
	}

	public static PolicyDocument copy(
			com.ibm.ram.repository.web.ws.wsrr.sdo.PolicyDocument pd) {
		PolicyDocument doc = null;
		if (pd != null) {
			doc = new PolicyDocument();
			copyDocument(doc, pd);
		}
		return doc;
	}

	/**
	 * The import, include and redefine lists and the XSD target namespaces are set as returned,
	 * without element conversion.
	 */
	public static WSDLDocument copy(
			com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLDocument wd) {
		WSDLDocument doc = null;
		if (wd != null) {
			doc = new WSDLDocument();
			doc.setImportedWSDLs(wd.getImportedWSDLs());
			doc.setImportedXSDs(wd.getImportedXSDs());
			doc.setIncludedXSDs(wd.getIncludedXSDs());
			doc.setRedefinedXSDs(wd.getRedefinedXSDs());
			doc.setXsdTargetNamespaces(wd.getXsdTargetNamespaces());
			copyDocument(doc, wd);
		}
		return doc;
	}

	public static XMLDocument copy(
			com.ibm.ram.repository.web.ws.wsrr.sdo.XMLDocument xd) {
		XMLDocument doc = null;
		if (xd != null) {
			doc = new XMLDocument();
			copyDocument(doc, xd);
		}
		return doc;
	}

	public static XSDDocument copy(
			com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument xd) {
		XSDDocument doc = null;
		if (xd != null) {
			doc = new XSDDocument();
			doc.setImportedXSDs(xd.getImportedXSDs());
			doc.setIncludedXSDs(xd.getIncludedXSDs());
			doc.setRedefinedXSDs(xd.getRedefinedXSDs());
			copyDocument(doc, xd);
		}
		return doc;
	}

	public static GenericObject copy(
			com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject go) {
		GenericObject gobj = null;
		if (go != null) {
			gobj = new GenericObject();
			copyOriginalObject(gobj, go);
		}
		return gobj;
	}

	/**
	 * Returns null for null input, since instanceof is false for null. It also returns null for
	 * any type not tested here; a PropertyQuery passed as a BaseObject, for example, gives null.
	 * If one SDO type ever extends another, its test must come before its parent's.
	 */
	public static BaseObject copy(
			com.ibm.ram.repository.web.ws.wsrr.sdo.BaseObject bo) {
		BaseObject bb = null;
		if (bo instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.ImportDocument) {
			com.ibm.ram.repository.web.ws.wsrr.sdo.ImportDocument doc = (com.ibm.ram.repository.web.ws.wsrr.sdo.ImportDocument) bo;
			bb = copy(doc);
		} else if (bo instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.ExportDocument) {
			com.ibm.ram.repository.web.ws.wsrr.sdo.ExportDocument doc = (com.ibm.ram.repository.web.ws.wsrr.sdo.ExportDocument) bo;
			bb = copy(doc);
		} else if (bo instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.ModuleDocument) {
			com.ibm.ram.repository.web.ws.wsrr.sdo.ModuleDocument doc = (com.ibm.ram.repository.web.ws.wsrr.sdo.ModuleDocument) bo;
			bb = copy(doc);
		} else if (bo instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.PolicyDocument) {
			com.ibm.ram.repository.web.ws.wsrr.sdo.PolicyDocument doc = (com.ibm.ram.repository.web.ws.wsrr.sdo.PolicyDocument) bo;
			bb = copy(doc);
		} else if (bo instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLDocument) {
			com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLDocument doc = (com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLDocument) bo;
			bb = copy(doc);
		} else if (bo instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.XMLDocument) {
			com.ibm.ram.repository.web.ws.wsrr.sdo.XMLDocument doc = (com.ibm.ram.repository.web.ws.wsrr.sdo.XMLDocument) bo;
			bb = copy(doc);
		} else if (bo instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument) {
			com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument doc = (com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument) bo;
			bb = copy(doc);
		} else if (bo instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject) {
			com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject genObj = (com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject) bo;
			bb = copy(genObj);
		}  else if (bo instanceof com.ibm.ram.repository.web.ws.wsrr.sdo.SCAModule) {
			com.ibm.ram.repository.web.ws.wsrr.sdo.SCAModule scaModule = (com.ibm.ram.repository.web.ws.wsrr.sdo.SCAModule) bo;
			bb = copy(scaModule);
		} 
		return bb;
	}

	/**
	 * Both arguments must be non-null; every caller has already checked the SDO side and created
	 * the target.
	 */
	private static void copyDocument(Document doc1,
			com.ibm.ram.repository.web.ws.wsrr.sdo.Document doc2) {
		doc1.setContent(doc2.getContent());
		doc1.setEncoding(doc2.getEncoding());
		doc1.setLocation(doc2.getLocation());
		copyOriginalObject(doc1, doc2);
	}

	/**
	 * Shared by documents, SCA modules, property queries and generic objects, so any field added
	 * here reaches all of them.
	 */
	private static void copyOriginalObject(OriginalObject oo1,
			com.ibm.ram.repository.web.ws.wsrr.sdo.OriginalObject oo2) {
		oo1.setPredecessors(oo2.getPredecessors());
		oo1.setTemplate(oo2.getTemplate());
		copyBaseObject(oo1, oo2);
	}

	/**
	 * Only relationships and properties go through the array copy overloads and become new
	 * objects. Classification URIs, owner, last-modified and the rest are set as returned.
	 */
	private static void copyBaseObject(BaseObject bo1,
			com.ibm.ram.repository.web.ws.wsrr.sdo.BaseObject bo2) {
		bo1.setBsrURI(bo2.getBsrURI());
		bo1.setName(bo2.getName());
		bo1.setNamespace(bo2.getNamespace());
		bo1.setVersion(bo2.getVersion());
		bo1.setDescription(bo2.getDescription());
		bo1.setOwner(bo2.getOwner());
		bo1.setLastModified(bo2.getLastModified());
		bo1.setClassificationURIs(bo2.getClassificationURIs());
		bo1.setUserDefinedRelationships(copy(bo2.getUserDefinedRelationships()));
		bo1.setUserDefinedProperties(copy(bo2.getUserDefinedProperties()));
	}

	/**
	 * A null array gives null and an empty array gives an empty one. Length and order are kept, so
	 * three inputs give three outputs, and a null element stays null because the element copy
	 * returns null for it.
	 */
	public static UserDefinedRelationship[] copy(
			com.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedRelationship[] urList) {
		UserDefinedRelationship[] udrList = (UserDefinedRelationship[]) null;
		if (urList != null) {
			udrList = new UserDefinedRelationship[urList.length];
			for (int i = 0; i < urList.length; i++) {
				udrList[i] = copy(urList[i]);
			}
		}
		return udrList;
	}

	public static UserDefinedRelationship copy(
			com.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedRelationship ur) {
		UserDefinedRelationship udr = null;
		if (ur != null) {
			udr = new UserDefinedRelationship();
			udr.setName(ur.getName());
			String[] targets;
			// A missing target list becomes an empty array, so a copied relationship never carries
			// null targets.
			if (ur.getTargets() != null) {
				targets = ur.getTargets();
			} else {
				targets = new String[0];
			}
			udr.setTargets(targets);
		}
		return udr;
	}

	public static UserDefinedProperty[] copy(
			com.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedProperty[] upList) {
		UserDefinedProperty[] udpList = (UserDefinedProperty[]) null;
		if (upList != null) {
			udpList = new UserDefinedProperty[upList.length];
			for (int i = 0; i < upList.length; i++) {
				udpList[i] = copy(upList[i]);
			}
		}
		return udpList;
	}

	public static UserDefinedProperty copy(
			com.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedProperty up) {
		UserDefinedProperty udp = null;
		if (up != null) {
			udp = new UserDefinedProperty();
			udp.setName(up.getName());
			udp.setValue(up.getValue());
		}
		return udp;
	}

	/**
	 * The Axis URI becomes its string form through URItoString; a null URI stays null rather than
	 * failing.
	 */
	public static OntologyClass copy(
			com.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologyClass oc) {
		OntologyClass copy = null;
		if (oc != null) {
			copy = new OntologyClass();
			copy.setUri(URItoString(oc.getUri()));
			copy.setName(oc.getName());
			copy.setDescription(oc.getDescription());
			copy.setSubclassed(oc.isSubclassed());
		}
		return copy;
	}

	/**
	 * Same pattern as OntologyClass, except the flag copied is isNotEmpty instead of isSubclassed.
	 */
	public static OntologySystem copy(
			com.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologySystem os) {
		OntologySystem copy = null;
		if (os != null) {
			copy = new OntologySystem();
			copy.setUri(URItoString(os.getUri()));
			copy.setName(os.getName());
			copy.setDescription(os.getDescription());
			copy.setNotEmpty(os.isNotEmpty());
		}
		return copy;
	}

	private static String[] IDRefstoString(IDRefs irefs) {
		String[] str = (String[]) null;
		if (irefs != null) {
			String t = irefs.toString();
			// IDRefs prints as space-separated tokens, so splitting on one space recovers them; "a
			// b" gives {"a", "b"}.
			str = t.split(" ");
		}
		return str;
	}

	private static String IDReftoString(IDRef iref) {
		String str = null;
		if (iref != null) {
			str = iref.toString();
		}
		return str;
	}

	private static String IDtoString(Id id) {
		String str = null;
		if (id != null) {
			str = id.toString();
		}
		return str;
	}

	private static String URItoString(URI uri) {
		String str = null;
		if (uri != null) {
			str = uri.toString();
		}
		return str;
	}

	/**
	 * Builds a space-separated ID list as a String, for example "id1 id2" plus "id3" gives "id1
	 * id2 id3". The IDRefs argument is only read, never changed.
	 */
	public static String appendToIDRefs(IDRefs idRef, String value) {
		String id = null;
		if (idRef != null) {
			String str = idRef.toString();
			// A null or whitespace-only current value yields value alone, so the result never
			// starts with a stray space.
			if (str != null && str.trim().length() > 0) {
				str = str + " " + value;
			} else {
				str = value;
			}
			id = str;
		} else {
			// With no existing IDRefs the result is just value, which may itself be null.
			id = value;
		}
		return id;
	}
}
