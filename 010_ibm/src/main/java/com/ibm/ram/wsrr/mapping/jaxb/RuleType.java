package com.ibm.ram.wsrr.mapping.jaxb;

/**
 * What a rule checks: an attribute, artifacts, relationships, a classification, or the state of the asset's object in the service registry.
 */
public enum RuleType {

	ATTRIBUTE, ARTIFACT, RELATIONSHIP, CATEGORIZATION, WSRR_STATE
}
