package com.ibm.ram.rich.core;

/**
 * An asset of a repository, as other plug-ins see it.
 */
public interface IAssetIdentifier {

	String getGUID();

	String getVersion();

	String getName();

	String getStateName();

	IRepositoryIdentifier getRepository();
}
