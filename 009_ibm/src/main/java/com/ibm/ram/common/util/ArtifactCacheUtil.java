package com.ibm.ram.common.util;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.Reference;

/**
 * The settings of the server's cache of URL artifacts, kept in the asset's manifest. A URL artifact whose
 * content the server caches ("url_cache") keeps the URL as its reference's value, and in its reference's
 * description, as properties (key=value lines): the user that reads the URL ("user"), the credential it
 * reads it with ("credential"), and whether the cached copy may be downloaded ("downloadable"). The file
 * that holds the cached content ("com.ibm.ram.url.cache") keeps, the same way, the URL it was read from
 * ("url") and the name of its URL artifact in the same folder ("name").
 */
public class ArtifactCacheUtil {

	private static String getCacheProperty(Artifact artifact, String key) {
		Reference reference = artifact.getReference();
		Description description = reference == null ? null : reference.getDescription();
		if (description == null || description.getValue() == null) {
			return null;
		}
		Properties properties = new Properties();
		try {
			properties.load(new StringReader(description.getValue()));
		} catch (IOException e) {
			return null;
		}
		return properties.getProperty(key);
	}

	public static String getCacheUserForURLArtifact(Artifact artifact) {
		return getCacheProperty(artifact, "user"); //$NON-NLS-1$
	}

	public static String getCacheCredentialForURLArtifact(Artifact artifact) {
		return getCacheProperty(artifact, "credential"); //$NON-NLS-1$
	}

	public static boolean getCacheDownloadableForURLArtifact(Artifact artifact) {
		return Boolean.parseBoolean(getCacheProperty(artifact, "downloadable")); //$NON-NLS-1$
	}

	public static String getURLNameForCacheArtifact(Artifact artifact) {
		return getCacheProperty(artifact, "name"); //$NON-NLS-1$
	}

	public static String getURLReferenceForCacheArtifact(Artifact artifact) {
		return getCacheProperty(artifact, "url"); //$NON-NLS-1$
	}
}
