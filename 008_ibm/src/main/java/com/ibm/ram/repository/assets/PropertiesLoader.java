package com.ibm.ram.repository.assets;

import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.storage.AccessContext;
import com.ibm.ram.repository.storage.StorageAccess;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Accessor into the .com.ibm.ram.data/nl folder under the asset root. Will load
 * the Properties file that matches the Locale in the nl folder. Searches the nl
 * folder using the following order: 1. locale language variant 2. locale
 * language
 */
@SuppressWarnings("nls")
public class PropertiesLoader {

	private static final Logger logger = Logger.getLogger(PropertiesLoader.class);

	public static final String SEPARATOR = "/";

	public static final String NL_FOLDER = SEPARATOR + "nl";

	public static final String ASSET_NAME = "asset";

	public static final String PROPERTIES_EXT = ".properties";

	public static final String UNDER_SCORE = "_";

	public static final String DOT = ".";

	protected ManifestAccessor accessor;

	protected String storageURI;

	protected Locale locale;

	protected IUser user;

	/**
	 * Constructor
	 * 
	 * @param storageURI
	 *            the URI to the archive
	 * @param user
	 *            the user made the request
	 * @param accessor
	 *            the asset manifest accessor
	 * @param locale
	 *            the current locale
	 */
	public PropertiesLoader(String storageURI, IUser user,
			ManifestAccessor accessor, Locale locale) {
		this.storageURI = storageURI;
		this.user = user;
		this.accessor = accessor;
		this.locale = locale;
	}

	/**
	 * Will retrieve the Properties file that matches the Locale in the nl
	 * folder, null if no Properties found or they could not be loaded
	 * 
	 * @return the Properties
	 */
	public Properties getPropertiesFile() {
		// does an NL folder exist in the archive
		Properties propertiesTranslations = null;
		// Null here means there is no accessor, no nl folder, or no file matching either locale
		// name. In that case storage is never contacted and the method returns null.
		Artifact fileToLoad = hasNLFiles();

		// if the NL folder exists
		if (fileToLoad != null) {
			InputStreamInformation result = null;
			StorageAccess sa = new StorageAccess();
			// The download is made on behalf of the user passed to the constructor.
			AccessContext context = new AccessContext();
			context.setUser(user);
			try {
				// The same folder path, without a leading slash, serves both this download and the
				// manifest lookup in getNLFolder.
				result = sa.downloadArtifact(new URI(storageURI),
						getNLFolderPath(), fileToLoad.getName(), context);
			} catch (IOException e) {
				logger.error("Error getting Properties stream", e);
			} catch (URISyntaxException e) {
				logger.error("Error getting Properties stream", e);
			}

			if (result != null) {
				// Kept in a local so the finally block can close the stream whether load succeeds
				// or throws.
				InputStream is = result.getIs();
				try {
					propertiesTranslations = new Properties();
					propertiesTranslations.load(result.getIs());
				} catch (IllegalArgumentException e) {
					// occurs upon an invalid Properties format
					logger.info("Error loading Properties", e);
					propertiesTranslations = null;
				} catch (IOException e) {
					// occurs upon and IO error
					logger.error("Error loading Properties", e);
					propertiesTranslations = null;
				} finally {
					try {
						is.close();
					} catch (IOException e) {
						// occurs upon and IO error
						logger.error("Error closing stream", e);
					}
				}
			}
		}

		// return the Properties loaded
		return propertiesTranslations;
	}

	/**
	 * Retrieves the properties file name based on the current Locale. If the
	 * Locale has a variant, than that is used first to search for the properties
	 * file
	 */
	private String getFileName() {
		// Builds the first-choice name from language and variant only; the country is never used.
		// For example, Locale("en", "US", "WIN") gives "asset_en_WIN.properties", and Locale("fr")
		// gives "asset_fr.properties".
		String language = locale.getLanguage(); // language
		String variant = locale.getVariant();
		StringBuilder sb = new StringBuilder(ASSET_NAME + UNDER_SCORE
				+ language);
		// only the file name with the variant is returned
		if (variant != null && variant.length() > 0) {
			sb.append(UNDER_SCORE + variant);
		}
		// add the extension
		sb.append(PROPERTIES_EXT);
		return sb.toString();
	}

	/**
	 * Retrieves the properties file name without the variant based on the
	 * Locale. If the Locale has a variant, than there might not be a match
	 */
	private String getFileNameWithoutVariant() {
		String language = locale.getLanguage(); // language
		StringBuilder sb = new StringBuilder(ASSET_NAME + UNDER_SCORE
				+ language);
		// add the extension
		sb.append(PROPERTIES_EXT);
		return sb.toString();
	}

	/**
	 * Load the asset manifest and see if the nl folder exists in the root
	 * folder
	 * 
	 * @return the matching nl properties file, null if none exists
	 */
	private Artifact hasNLFiles() {
		if (accessor != null) {
			// get the nl folder, null if it does not exist
			Artifact folder = getNLFolder(accessor);
			if (folder != null) {
				List<Artifact> artifacts = folder.getArtifact();

				// Tries the variant name first and falls back to the language-only name. With no
				// variant both names are equal, so the second search repeats the first and also
				// fails.
				Artifact match = findNLFile(artifacts, getFileName());
				if (match == null) {
					match = findNLFile(artifacts, getFileNameWithoutVariant());
				}
				return match;
			}
		}

		// no package descriptor available or there is no NL folder
		return null;
	}

	/**
	 * Look through all the files in the NL folder for a properties file based
	 * on the current locale
	 * 
	 * @param artifacts
	 *            the artifacts in the NL folder
	 * @param name
	 *            the file name to look for
	 * 
	 * @return the matching properties file, null if none exists
	 */
	private Artifact findNLFile(List<Artifact> artifacts, String name) {

		for (Artifact artifact : artifacts) {
			// Only non-folder artifacts count, and the name must match exactly, case included. The
			// first match wins.
			if (!ManifestAccessor.isFolder(artifact)) {
				// must have same name as current locale
				if (artifact.getName().equals(name)) {
					// if this file name matches the current locale return the
					// artifact
					return artifact;
				}
			}
		}

		// the folder doesn't have a corresponding locale file
		return null;
	}

	/**
	 * Returns the NL folder in the default profile format. If it doesn't exist,
	 * null is returned
	 * 
	 * @param accessor
	 *            the asset's manifest accessor
	 * 
	 * @return the default profile artifact
	 */
	public static Artifact getNLFolder(ManifestAccessor accessor) {
		return getArtifactFolder(accessor, getNLFolderPath());
	}

	/**
	 * Retrieves an artifact folder based on its path. Returns null for a null
	 * or root path.
	 * 
	 * @param accessor
	 *            the manifest accessor to call.
	 * @param path
	 *            the path of the folder.
	 * 
	 * @return the folder
	 */
	private static Artifact getArtifactFolder(ManifestAccessor accessor,
			String path) {
		Artifact folder = null;

		// Splits at the last slash. ".com.ibm.ram.data/nl" becomes parent "/.com.ibm.ram.data" and
		// name "nl", and "/x" becomes parent "/" and name "x". A path with no slash, or "/"
		// itself, yields null.
		if (path != null && !path.equals(SEPARATOR)) {
			int lastSlash = path.lastIndexOf(SEPARATOR);
			if (lastSlash != -1) {
				String folderName = path.substring(lastSlash + 1);
				String parentPath = path.substring(0, lastSlash);

				if ("".equals(parentPath)) {
					parentPath = SEPARATOR;
				} else if (parentPath.startsWith(SEPARATOR) == false) {
					parentPath = SEPARATOR + parentPath;
				}

				folder = accessor.getArtifact(parentPath, folderName);
			}
		}

		return folder;
	}

	/**
	 * Returns the path to the nl folder.
	 * 
	 * @return the nl folder path
	 */
	public static String getNLFolderPath() {
		// Has no leading slash; getArtifactFolder adds one to the parent path for the manifest
		// lookup.
		return ".com.ibm.ram.data" + NL_FOLDER;
	}

}
