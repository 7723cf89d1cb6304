package com.ibm.ram.repository.wsrr;

/**
 * A generic object of the service registry (one made from a template).
 */
public class GenericObject extends OriginalObject {
}
