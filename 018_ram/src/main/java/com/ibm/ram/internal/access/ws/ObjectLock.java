/*
 * Declares a public class with no fields, constructors or methods of its own.
 */
package com.ibm.ram.internal.access.ws;

public class ObjectLock {

}
