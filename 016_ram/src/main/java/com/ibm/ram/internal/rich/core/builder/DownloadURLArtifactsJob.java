package com.ibm.ram.internal.rich.core.builder;

import com.ibm.ram.internal.client.RAMClient;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * The URLs of artifacts of assets in a repository, that the builder links into projects:
 * "{connection URL}/artifact/{asset id}/{asset version}/{path in the solution}", each part
 * URL-encoded, and the same URL read back into its parts.
 */
public class DownloadURLArtifactsJob {

	private static final String ARTIFACT_PATH = "/artifact/"; //$NON-NLS-1$

	private static final String UTF8 = "UTF-8"; //$NON-NLS-1$

	/**
	 * An artifact that an artifact URL names: its path, its asset and the connection of its
	 * repository.
	 */
	public static class ArtifactURLArtifact {
		public String artifactPath;

		public String assetID;

		public String assetVersion;

		public RepositoryConnection repository;
	}

	/**
	 * The URL that names an artifact of an asset in the connection's repository.
	 */
	public static String createArtifactURLPath(String artifactPath, String assetID, String assetVersion,
			RepositoryConnection repository) {
		return artifactURL(base(repository.getUrl()), artifactPath, assetID, assetVersion);
	}

	/**
	 * The URL of the artifact's contents, where a browser asks for the user's password unless the
	 * connection is anonymous.
	 */
	public static String createArtifactContentURLPath(String artifactPath, String assetID, String assetVersion,
			RepositoryConnection repository) {
		String base = base(repository.getUrl());
		if (!repository.isAnonymousLogin()) {
			base += RAMClient.RAMSECURE_PATH;
		}
		return artifactURL(base, artifactPath, assetID, assetVersion);
	}

	/**
	 * The artifact that the URL names in one of the connections, or null for any other URL.
	 */
	public static ArtifactURLArtifact getArtifactURLArtifact(String url) {
		RepositoryConnection[] connections = RepositoriesManager.getInstance().getAllRepositories();
		for (int i = 0; i < connections.length; i++) {
			String prefix = base(connections[i].getUrl()) + ARTIFACT_PATH;
			if (url.startsWith(prefix)) {
				String[] parts = url.substring(prefix.length()).split("/", 3); //$NON-NLS-1$
				if (parts.length == 3) {
					ArtifactURLArtifact artifact = new ArtifactURLArtifact();
					artifact.assetID = decode(parts[0]);
					artifact.assetVersion = decode(parts[1]);
					artifact.artifactPath = decode(parts[2]);
					artifact.repository = connections[i];
					return artifact;
				}
			}
		}
		return null;
	}

	private static String base(String url) {
		String base = url;
		while (base.endsWith("/")) { //$NON-NLS-1$
			base = base.substring(0, base.length() - 1);
		}
		return base;
	}

	private static String artifactURL(String base, String artifactPath, String assetID, String assetVersion) {
		StringBuilder url = new StringBuilder(base).append(ARTIFACT_PATH).append(encode(assetID)).append('/')
				.append(encode(assetVersion)).append('/');
		String[] segments = artifactPath.startsWith("/") ? artifactPath.substring(1).split("/") : artifactPath.split("/"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		for (int i = 0; i < segments.length; i++) {
			if (i > 0) {
				url.append('/');
			}
			url.append(encode(segments[i]));
		}
		return url.toString();
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, UTF8).replace("+", "%20"); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, UTF8);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
