package com.ibm.ram.common.data;

/**
 * Names one asset version in one repository.
 */
public class AssetIdentification implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String GUID;
	private String version;
	private boolean pendingAsset;
	private RepositoryIdentification repositoryIdentification;

	public String getGUID() {
		return GUID;
	}

	public void setGUID(String GUID) {
		this.GUID = GUID;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isPendingAsset() {
		return pendingAsset;
	}

	public void setPendingAsset(boolean pendingAsset) {
		this.pendingAsset = pendingAsset;
	}

	public RepositoryIdentification getRepositoryIdentification() {
		return repositoryIdentification;
	}

	public void setRepositoryIdentification(RepositoryIdentification repositoryIdentification) {
		this.repositoryIdentification = repositoryIdentification;
	}

}
