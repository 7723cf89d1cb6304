package com.ibm.ram.repository.wsrr;

/**
 * A document of the service registry of the kind its name says.
 */
public class GenericDocument extends Document {
}
