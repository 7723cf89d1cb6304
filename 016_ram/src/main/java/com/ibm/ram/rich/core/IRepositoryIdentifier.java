package com.ibm.ram.rich.core;

/**
 * A repository that the rich client is connected to, as other plug-ins see it: its URL and the
 * user who is logged in.
 */
public interface IRepositoryIdentifier {

	String getURL();

	String getLoginID();
}
