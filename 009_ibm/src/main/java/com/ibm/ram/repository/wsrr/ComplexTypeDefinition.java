package com.ibm.ram.repository.wsrr;

/**
 * A complex type defined in a schema of the service registry (a template of the registry's generic objects).
 */
public class ComplexTypeDefinition extends LogicalObject {
}
