/*
 * Stand-in for the Jazz Foundation client library (com.ibm.team.*), which no registry serves.
 */
package com.ibm.team.jfs.app.xml.binding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A namespace prefix that the XPath locations of a binding use.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Namespace {

	String prefix();

	String uri();
}
