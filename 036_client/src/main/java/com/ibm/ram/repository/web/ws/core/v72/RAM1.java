package com.ibm.ram.repository.web.ws.core.v72;

/**
 * The port of the v7.2 repository web service RAM1. Its operations and data types are those of
 * the client's RAM1 interface: the service exchanges the client's own data classes.
 */
public interface RAM1 extends com.ibm.ram.internal.access.ws.RAM1 {
}
