package com.ibm.ram.repository.setup.web.security;

/**
 * The federated repositories registry of the server.
 */
public interface IFedRepRegistry extends IUserRegistry {
}
