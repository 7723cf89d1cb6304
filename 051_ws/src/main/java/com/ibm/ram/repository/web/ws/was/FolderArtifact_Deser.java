/*
 * Turns a parsed children element into the array field of a FolderArtifact bean, on top of what
 * Artifact_Deser already reads. createValue makes the empty bean that every later set call casts
 * and fills. The string, attribute and list hooks pass straight to the parent, and the object hook
 * claims only the children name.
 */
package com.ibm.ram.repository.web.ws.was;

public class FolderArtifact_Deser extends Artifact_Deser {

	public FolderArtifact_Deser(java.lang.Class javaType, javax.xml.namespace.QName xmlType, com.ibm.ws.webservices.engine.description.TypeDesc typeDesc) {
		super(javaType, xmlType, typeDesc);
	}

	public void createValue() {
		// Must run before any try... call, since each one casts value to FolderArtifact.
		value = new com.ibm.ram.repository.web.ws.was.FolderArtifact();
	}
	private static final javax.xml.namespace.QName CHILDREN_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("","children");

	protected boolean tryElementSetFromString(javax.xml.namespace.QName qName, java.lang.String strValue) {
		return super.tryElementSetFromString(qName, strValue);
	}

	protected boolean tryAttributeSetFromString(javax.xml.namespace.QName qName, java.lang.String strValue) {
		return super.tryAttributeSetFromString(qName, strValue);
	}

	protected boolean tryElementSetFromObject(javax.xml.namespace.QName qName, java.lang.Object objValue) {
		// A null child value is reported as handled without touching the bean.
		if (objValue == null) return true;
		// Matched by reference, so only the very QName instance held in CHILDREN_QNAME hits this
		// branch; an equal but separate instance falls through to the parent.
		if (qName == CHILDREN_QNAME) {
			// The children may arrive either as a list or as a ready array
			if (objValue instanceof java.util.List) {
				// Sized to the list, so toArray fills it in place; a list of three items gives a
				// three-slot array, and an item that is not an Artifact throws
				// ArrayStoreException.
				com.ibm.ram.repository.web.ws.was.Artifact[] result = new com.ibm.ram.repository.web.ws.was.Artifact[((java.util.List)objValue).size()];
				((java.util.List)objValue).toArray(result);
				((com.ibm.ram.repository.web.ws.was.FolderArtifact)value).setChildren(result);
			} else {
				((com.ibm.ram.repository.web.ws.was.FolderArtifact)value).setChildren((com.ibm.ram.repository.web.ws.was.Artifact[])objValue);
			}
			return true;
		}
		return super.tryElementSetFromObject(qName, objValue);
	}

	protected boolean tryElementSetFromList(javax.xml.namespace.QName qName, java.util.List listValue) {
		return super.tryElementSetFromList(qName, listValue);
	}
}
