package com.ibm.ram.internal.rest;

/**
 * A REST service as a caller that holds only a link sees it: it answers the request it was made
 * for.
 */
public interface RestService {

	Response doGet() throws RAMRestException;
}
