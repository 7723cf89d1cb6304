package com.ibm.ram.client;

/**
 * The credentials with which a client reaches the repository.
 */
public interface RAMCredentials {

	String getuserID();
}
