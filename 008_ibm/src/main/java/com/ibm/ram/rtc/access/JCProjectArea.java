package com.ibm.ram.rtc.access;

/**
 * The kind of the Jazz server's project area that holds the repository's lifecycles: the type
 * of the handles that JazzClient looks up by name and stores.
 */
public interface JCProjectArea {
}
