package com.ibm.ram.repository.fsearch.artifacts;

/**
 * How the artifact indexer runs in this process: where the document converter that extracts the
 * text of artifacts is installed, and whether the process is the application server or a job
 * server of its own.
 */
public class ArtifactHandlerConfiguration {

	private static final ArtifactHandlerConfiguration INSTANCE = new ArtifactHandlerConfiguration();

	private String exportURL;

	private boolean insideApplicationServer = true;

	public static ArtifactHandlerConfiguration getInstance() {
		return INSTANCE;
	}

	/**
	 * The folder of the document converter, ending in a separator, or null for the one that
	 * ships with the server.
	 */
	public String getExportURL() {
		return exportURL;
	}

	public void setExportURL(String exportURL) {
		this.exportURL = exportURL;
	}

	public void setInsideApplicationServer(boolean insideApplicationServer) {
		this.insideApplicationServer = insideApplicationServer;
	}
}
