package com.ibm.ram.repository.setup.web.security;

/**
 * The registry of the operating system's users.
 */
public interface ILocalOSRegistry extends IUserRegistry {
}
