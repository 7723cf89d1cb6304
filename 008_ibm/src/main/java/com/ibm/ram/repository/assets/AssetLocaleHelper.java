package com.ibm.ram.repository.assets;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.Artifact;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Provides support for accessing the name, description and short description
 * of an asset in a specific locale, read from the asset's properties files.
 */
public class AssetLocaleHelper {
	private static final Logger logger = Logger.getLogger(AssetLocaleHelper.class);

	protected RAMAsset ramAsset;
	protected Locale locale;
	protected Properties props;

	/**
	 * Constructs a new helper object and provides methods for accessing assets
	 * fields in a locale specific way.
	 * 
	 * @param ramAsset
	 */
	public AssetLocaleHelper(RAMAsset ramAsset) {
		// No locale is set yet, so the name and description getters return null until setLocale is
		// called.
		this.ramAsset = ramAsset;
	}

	/**
	 * Returns a list of supported locales taken from the names of the
	 * *_&lt;locale&gt;.properties files in the asset's nl folder.
	 */
	public List<Locale> getSupportedLocales() {
		List<Locale> locales = new ArrayList<Locale>();

		if (getManifestAccessor() != null) {
			Artifact nlFolder = PropertiesLoader.getNLFolder(getManifestAccessor());
			if (nlFolder != null) {
				for (Artifact artifact : (List<Artifact>) nlFolder.getArtifact()) {
					if (ManifestAccessor.isFolder(artifact)) {
						continue;
					} else {
						String name = artifact.getName();
						if (name.endsWith(".properties")) {

							// The locale is read from the end of the text between the first
							// underscore and the first dot. For example, "asset_fr.properties"
							// gives "fr" and "asset_pt_BR.properties" gives the language "pt" with
							// the country "BR".
							int indexUnderScore = name.indexOf("_");
							int indexDot = name.indexOf(".");

							if (indexUnderScore != -1 && indexDot != -1 && indexDot > indexUnderScore) {
								String localename = name.substring(indexUnderScore + 1, indexDot);
								String[] parts = localename.split("_");
								int last = parts.length - 1;
								if (last > 0 && parts[last].equals(parts[last].toUpperCase())) {
									locales.add(new Locale(parts[last - 1], parts[last]));
								} else {
									locales.add(new Locale(parts[last]));
								}
							}

						}
					}
				}
			}
		}

		return locales;

	}

	/**
	 * Sets the locale used by this helper to access the localized fields
	 * 
	 * @param locale
	 */
	public void setLocale(Locale locale) {
		this.locale = locale;
		// Drops the cached properties so the next lookup loads the file for the new locale.
		props = null;
	}

	/**
	 * Returns the locale used by this helper
	 */
	public Locale getLocale() {
		return locale;
	}

	/**
	 * Returns the properties name field for the current locale.
	 */
	public String getName() {
		if (locale != null) {
			Properties props = getProperties();

			if (props != null) {
				return (String) props.get("name");
			}
		}
		return null;
	}

	
	/**
	 * Returns the properties short description field for the current locale.
	 */
	public String getShortDescription() {
		if (locale != null) {
			Properties props = getProperties();

			if (props != null) {
				return (String) props.get("shortDescription");
			}
		}
		return null;
	}

	
	/**
	 * Returns the properties description field for the current locale.
	 */
	public String getDescription() {
		if (locale != null) {
			Properties props = getProperties();

			if (props != null) {
				return (String) props.get("longDescription");
			}
		}
		return null;
	}


	
	private ManifestAccessor getManifestAccessor() {
		
		return ramAsset.getManifestAccessor();
		
	}


	private Properties getProperties() {

		// Loaded lazily for the current locale and kept until the locale changes.
		if (props == null) {

			PropertiesLoader propertiesLoader = new PropertiesLoader(
					ramAsset.getAssetSDO().getStorageURI(), null,
					ramAsset.getManifestAccessor(), getLocale());

			props = propertiesLoader.getPropertiesFile();

		}

		return props;

	}

}
