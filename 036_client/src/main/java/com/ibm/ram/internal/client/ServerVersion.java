package com.ibm.ram.internal.client;

/**
 * The server releases that the client treats apart from the current one, as the services
 * version that a repository reports maps them (AbstractRAMClient).
 */
public enum ServerVersion {
	/** Release 7.1: its asset manifests use the older default profile namespace. */
	VERSION_71
}
