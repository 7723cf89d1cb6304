/*
 * Marks a schema type as its own subtype of LogicalObject; it adds no fields or behaviour, so all
 * state and handling come from the superclass.
 */
package com.ibm.ram.repository.wsrr;

/**
 * Represents a Schema Type object in WSRR.
 */
public class XSDType extends LogicalObject {

	/**
	 * Empty constructor.
	 */
	public XSDType() {
		// Relies wholly on LogicalObject's no-argument constructor for initial state.
		super();
	}
	
	/**
	 * Constructor.
	 */
	public XSDType(String bsrURI, String name, String namespace, String version, String description, String owner,
			String lastModified, String creationTimestamp, String lastModifiedBy, String[] classificationURIs,
			UserDefinedRelationship[] userDefinedRelationships, UserDefinedProperty[] userDefinedProperties,
			String document, String[] extensions) {
		// Passes all fourteen arguments through unchanged and in order; since most are Strings, a
		// swapped pair would still compile, so this order must match LogicalObject's constructor.
		super(bsrURI, name, namespace, version, description, owner, lastModified, creationTimestamp, lastModifiedBy,
				classificationURIs, userDefinedRelationships, userDefinedProperties, document, extensions);
	}

}
