package com.ibm.ram.internal.jaxb.util;

/**
 * The json-lib configuration for the JAXB beans, under the name that the internal packages use:
 * the same as com.ibm.ram.jaxb.util.JSONutil.
 */
public class JSONutil extends com.ibm.ram.jaxb.util.JSONutil {
}
