package com.ibm.ram.internal.rich.core.artifactcache;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.rich.core.IAssetIdentifier;

/**
 * One entry of a project's builder control file: artifacts of an asset version that are copied
 * (linked) into the project. The artifact paths are kept in one string, separated by "///" ("//"
 * names the whole asset); the connection info is the repository's URL, ";" and the connection's
 * id. The entry key names the asset version and its artifacts: GUID, version and artifact paths,
 * separated by "#".
 */
public class RAMCopyArtifactEntry {

	private static final String KEY_SEPARATOR = "#"; //$NON-NLS-1$

	private String guid;

	private String version;

	private String assetName;

	private String artifactPath;

	private String artifactDestination;

	private boolean preserveArtifactPath;

	private String connectionInfo;

	/** The line of the control file that holds the entry, 0 for an entry not read from one. */
	private int lineNumber;

	public RAMCopyArtifactEntry() {
	}

	/**
	 * The entry of this key, whose artifacts are copied to this destination in the project.
	 */
	public RAMCopyArtifactEntry(String entryKey, String artifactDestination) {
		String[] parts = entryKey.split(KEY_SEPARATOR, 3);
		guid = parts[0];
		version = parts.length > 1 ? parts[1] : null;
		artifactPath = parts.length > 2 ? parts[2] : null;
		this.artifactDestination = artifactDestination;
	}

	/** A copy of the entry. */
	public RAMCopyArtifactEntry(RAMCopyArtifactEntry entry) {
		this(entry.getEntryKey(), entry.getArtifactDestination());
		assetName = entry.getAssetName();
		preserveArtifactPath = entry.isPreserveArtifactPath();
		connectionInfo = entry.getConnectionInfo();
	}

	public String getEntryKey() {
		return guid + KEY_SEPARATOR + version + KEY_SEPARATOR + artifactPath;
	}

	/** The asset version of the entry, in the repository that the connection info names. */
	public AssetInformation getAssetInformation() {
		String url = connectionInfo;
		String id = null;
		int idx = connectionInfo == null ? -1 : connectionInfo.lastIndexOf(';');
		if (idx >= 0) {
			url = connectionInfo.substring(0, idx);
			id = connectionInfo.substring(idx + 1);
		}
		return AssetFileUtilities.createAssetIdentification(guid, version, assetName, null, false, id, url, null);
	}

	public IAssetIdentifier getAssetInfo() {
		return AssetFileUtilities.createAssetIdentifier(getAssetInformation());
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getArtifactPath() {
		return artifactPath;
	}

	public void setArtifactPath(String artifactPath) {
		this.artifactPath = artifactPath;
	}

	public String getArtifactDestination() {
		return artifactDestination;
	}

	public void setArtifactDestination(String artifactDestination) {
		this.artifactDestination = artifactDestination;
	}

	public boolean isPreserveArtifactPath() {
		return preserveArtifactPath;
	}

	public void setPreserveArtifactPath(boolean preserveArtifactPath) {
		this.preserveArtifactPath = preserveArtifactPath;
	}

	public String getConnectionInfo() {
		return connectionInfo;
	}

	public void setConnectionInfo(String connectionInfo) {
		this.connectionInfo = connectionInfo;
	}

	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}

	/** Whether the entry stands on this line of its control file (as a problem marker names it). */
	public boolean containsLine(int line) {
		return lineNumber == line;
	}
}
