/*
 * Creates, updates and deletes the repository's extension points (policy governors and custom
 * review processes), and builds the classloaders that run their classes. An extension point can
 * link to an extension asset whose jar files hold the class. The jars are extracted into a
 * per-extension folder and loaded through a URLClassLoader. That loader is kept in a cache map
 * shared through the repository session handler and keyed by the extension point's database id.
 * Updating or deleting an extension point removes the extracted folder and invalidates or clears
 * the cache entry, so the next getClassloader call extracts the latest contents again.
 */
package com.ibm.ram.repository.extension;

import static com.ibm.ram.repository.core.IRepositoryAccess.FACTORY;

import com.ibm.ram.cache.Cache;
import com.ibm.ram.cache.Cache.CacheEntryInvalidated;
import com.ibm.ram.cache.Cache.CachedMapAlreadyExistsException;
import com.ibm.ram.cache.Cache.KeyAlreadyExistsException;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.DeltaAssetFileBuilder;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.extension.CustomReviewProcess;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.io.zip.ZipEntry;
import com.ibm.ram.io.zip.ZipFile;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.assets.RAMAsset;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.DeadlockException;
import com.ibm.ram.repository.core.IRepositoryAccess.ExtensionPointNotFoundException;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.review.ReviewManager;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.ExtensionPoint;
import com.ibm.ram.repository.sdo.ExtensionPointKind;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.storage.AccessContext;
import com.ibm.ram.repository.storage.StorageAccess;
import com.ibm.ram.repository.util.DataUtilities;

import commonj.sdo.DataObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipException;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * Manages extension points for policy governors and
 * custom review processes.
 */
public class ExtensionManager {
	
	private static final Logger LOGGER = Logger.getLogger(ExtensionManager.class);
	
	/**
	 * Asset type given to extension assets; with the attribute URI below, it lets the extension
	 * class name be stored in the asset manifest and read back when an extension point is built
	 * from an existing asset.
	 */
	public static final String CUSTOM_EXTENSION_ASSET_TYPE = "classif/assetTypesSchema.xmi#comibmramcustomextension";
	public static final String CUSTOM_EXTENSION_ATTRIBUTTE_CLASSNAME = "classif/assetTypesSchema/comibmramcustomextension/container.xmi#attributes0";

	/**
	 * Name that the classloader map is registered under in the shared cache, so every caller looks
	 * up the same map.
	 */
	private final static String EXTENSION_MANAGER_CACHE_MAP_NAME = "ram.extension.cache.map";
	/**
	 * Prefix of each cache key; the extension point's database id is appended, so extension 12
	 * uses "ram.extension.classloader.dbid-12".
	 */
	private final static String CLASSLOADER_CACHE_KEY = "ram.extension.classloader.dbid-";
	/**
	 * Set by initCache, which runs again from getClassloader when the cache reports the entry as
	 * dead.
	 */
	private static Cache.CacheMap<ClassLoader> extensionClassloaderMap;
	
	static
	{
		// Runs when the class is initialised, so the map is in place before getInstance or any
		// instance method can use it.
		initCache();
	}
	
	/**
	 * Reuses the map already registered under the name if there is one; otherwise creates one and
	 * registers it. Being synchronized, callers in this JVM run it one at a time, so a later
	 * caller finds the map that an earlier caller registered.
	 */
	private static synchronized void initCache() {
		Cache cache = RepositorySessionHandler.getRepositorySessionHandler().getCache();
		extensionClassloaderMap = cache.getCachedMap(EXTENSION_MANAGER_CACHE_MAP_NAME);
		if (extensionClassloaderMap == null) {
			extensionClassloaderMap = cache.createMap();
			try {
				cache.setCachedMap(EXTENSION_MANAGER_CACHE_MAP_NAME, extensionClassloaderMap, true);
			} catch (CachedMapAlreadyExistsException e) {
				LOGGER.warn("Shouldn't occur.", e);
			}
		}
	}
	
	/**
	 * Holder class: the JVM creates _instance only when getInstance first touches this class, and
	 * class initialisation makes that creation thread-safe without explicit locking.
	 */
	private static class ExtensionManagerInstance
	{
        private static final ExtensionManager _instance = new ExtensionManager();
	}
	
    /**
	 * Get the singleton instance of the <code>ExtensionManager</code>.
     * 
	 * @return singleton instance of <code>ExtensionManager</code>
	 */
	public static ExtensionManager getInstance() {
		return ExtensionManagerInstance._instance;
	}
	
    /**
     * Private constructor.
     */
    private ExtensionManager() {
    }

    /**
     * The class that the extension point runs. Its configuration is the class name, as
     * createExtensionPoint stores it, or an element whose className attribute names the class.
     */
    public static String getClassName(ExtensionPoint ep) throws ParserConfigurationException, SAXException, IOException {
        Element configuration = readConfiguration(ep);
        // A non-XML configuration such as "a.b.Gov" is returned unchanged; "<ext
        // className=\"a.b.Gov\"/>" gives "a.b.Gov". An element without the attribute gives the
        // empty string, because DOM getAttribute returns "" for a missing attribute.
        return configuration == null ? ep.getConfiguration() : configuration.getAttribute("className"); //$NON-NLS-1$
    }

    /**
     * Whether the policies of the extension point run later, as pending policies, rather than
     * while the asset is saved: the pending attribute of its configuration element.
     */
    public static boolean runAsPending(ExtensionPoint ep) throws ParserConfigurationException, SAXException, IOException {
        Element configuration = readConfiguration(ep);
        // A missing attribute reads as "", and Boolean.valueOf gives true only for "true" in any
        // letter case, so every other value, or a plain class-name configuration, means false.
        return configuration != null && Boolean.valueOf(configuration.getAttribute("pending")).booleanValue(); //$NON-NLS-1$
    }

    /**
     * Returns null for a null configuration or one whose first non-blank character is not '<'.
     * Otherwise it parses the text with a new default parser and returns the root element;
     * malformed XML surfaces as SAXException to the caller.
     */
    private static Element readConfiguration(ExtensionPoint ep) throws ParserConfigurationException, SAXException, IOException {
        String configuration = ep.getConfiguration();
        if (configuration == null || !configuration.trim().startsWith("<")) { //$NON-NLS-1$
            return null;
        }
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new java.io.StringReader(configuration))).getDocumentElement();
    }

    /**
     * Get the classloader for this extension.
     * 
     * @param extensionID the database id of the extension point
     * @return the classloader for the extension
     * @throws ExtensionPointNotFoundException
     */
	public ClassLoader getClassloader(int extensionID) throws ExtensionPointNotFoundException {
		// Look the extension up in the cache
		com.ibm.ram.cache.Cache.ICacheEntry<ClassLoader> extensionClassloaderCache = null;
		// Cache-first lookup. A loader is built only inside the CacheEntryInvalidated handler
		// below; a valid cached value is returned directly.
		try {
			extensionClassloaderCache = extensionClassloaderMap.getCacheEntry(CLASSLOADER_CACHE_KEY + extensionID);
			if (extensionClassloaderCache == null) {
				try {
					// Adds a placeholder entry holding null, so the build path below has an entry
					// to fill with setValueAndTest.
					extensionClassloaderCache = extensionClassloaderMap.add(CLASSLOADER_CACHE_KEY + extensionID, null);
				}
				catch (KeyAlreadyExistsException e)
				{
					LOGGER.warn("Shouldn't occur.", e);
					// Another thread added the key between the lookup and the add, so its entry is
					// used instead.
					extensionClassloaderCache = extensionClassloaderMap.getCacheEntry(CLASSLOADER_CACHE_KEY + extensionID);

				}
			}
			return extensionClassloaderCache.getValue();

		} catch (CacheEntryInvalidated e) {
			if (e.isDead()) {
				// A dead entry means the cached map itself is gone, so the map is fetched or
				// created again.
				initCache();
			}
			
			// Not in cache. Create the cache object
			ClassLoader parentClassloader = getClass().getClassLoader();
			// Stays null if building fails, and the method then returns null instead of throwing.
			ClassLoader extensionClassloader = null;
			IRepositoryAccess repos = FACTORY.getInstance();
			RAMDataRoot root = repos.getExtensionPoint(extensionID);
			ExtensionPoint ep = root.getExtensionPoints().get(0);

			try {
				// An extension point linked to an extension asset gets its own loader over that
				// asset's jars. Without a link, this class's own loader is used, so the extension
				// class must already be on the server's classpath.
				if (ep.getExtAssetID() != null) {
					// Check if this extension has already been extracted to the extension folder
					File extensionDirectory = new File(StorageAccess.getRAMExtensionFolder().getAbsolutePath(), "dbid-" + extensionID);
					// An existing dbid-<id> folder is taken as already extracted and reused.
					// updateExtensionPoint and deleteExtensionPoint delete it, which forces a
					// fresh extraction.
					if (!extensionDirectory.exists()) {
						// Extract the extension asset contents
						extensionDirectory.mkdir();
						try {
						RAMDataRoot assetRoot = repos.getAssetForId(ep.getExtAssetID());
						Asset_sdo assetSDO = assetRoot.getAssets().get(0);
						StorageAccess storage = new StorageAccess();
						File assetFile = storage.getAssetContents(new URI(assetSDO.getStorageURI()), new AccessContext());
						extract(assetFile, extensionDirectory);
						} catch (Exception ex) {
							// Removes the partly filled folder so the next call extracts again
							// instead of treating an incomplete folder as done, then rethrows to
							// the catch blocks below.
							StorageAccess.deldir(extensionDirectory, true);
							throw ex;
						}
					}

					// Create a classloader instance of the extension
					URL[] jarURLs = getFileURLs(extensionDirectory);
					extensionClassloader = new URLClassLoader(jarURLs, parentClassloader);
				} else {
					extensionClassloader = parentClassloader;
				}
			} catch (AssetNotFoundException e1) {
				// Any failure is logged and leaves the loader null, so callers receive null rather
				// than an exception.
				LOGGER.warn("Extension asset not found", e1);
			}
			catch (Exception e2) {
				LOGGER.warn("Extension asset not found", e2);
			}
			if (extensionClassloader == null) {
				return null;
			}
			// Put the classloader into the cache, unless someone already created one
			while (!extensionClassloaderCache.setValueAndTest(extensionClassloader, null, true)) {
				try
				{
					extensionClassloader = extensionClassloaderCache.getValue();
					return extensionClassloader;
					
				} catch (CacheEntryInvalidated e1) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e2) {}
				}
			}
			// Reached only when the newly built loader was stored in the entry.
			return extensionClassloader;
		}
	}

	/**
     * Create an extension point.
     * 
     * @param user the User class of the user performing the operation.
     * @param locale
     * @param name
     * @param className
     * @param kind
     * @param fileName
     * @param extensionFile
     * @return
     * @throws CollisionDetectedException
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws ClassNotFoundException
     * @throws ClassCastException
     * @throws UnsupportedClassVersionError
     */	
	public ExtensionPoint createExtensionPoint(
			IUser user, 
			Locale locale, 
			String name, 
			String className, 
			ExtensionPointKind kind, 
			String fileName, 
			InputStream extensionFile) throws CollisionDetectedException, 
			InstantiationException, 
			IllegalAccessException, 
			ClassNotFoundException, 
			ClassCastException, 
			UnsupportedClassVersionError {

		// Stays as the caller's name unless an asset is created (its name is used) or the name is
		// blank (the class supplies one).
		String extensionPointName = name;

		IRepositoryAccess repos = FACTORY.getInstance();
		IAsset extensionAsset = null;
		// Both the file name and the stream are needed to create an extension asset; if either is
		// null, the class must load from the server's own classloader.
		if ((fileName != null) && (extensionFile != null)) {
			extensionAsset = createExtensionAsset(user, locale, name, className, kind, fileName, extensionFile);
			extensionPointName = extensionAsset.getName();
		} else {
			// The admin check is made here only for this branch, because createExtensionAsset
			// makes its own check in the other.
			user.assertEntitled(com.ibm.ram.repository.security.SecurityManager.getManager().getRepositoryResourceGroup(), Entitlement.ADMIN_LITERAL);
			// Load a class instance of the prototype extension point (from existing classloader)
			Object epClass = getClass().getClassLoader().loadClass(className).newInstance();
			if (kind.getValue() == ExtensionPointKind.POLICY_GOVERNOR) {
				PolicyGovernor governor = (PolicyGovernor) epClass;
				if (Utilities.isEmptyStringTrimmed(extensionPointName)) {
					extensionPointName = governor.getName(locale);
				}
			} else if (kind.getValue() == ExtensionPointKind.CUSTOM_REVIEW) {
				CustomReviewProcess reviewProcess = (CustomReviewProcess) epClass;
				if (Utilities.isEmptyStringTrimmed(extensionPointName)) {
					extensionPointName = reviewProcess.getName();
				}
			}
		}

		ExtensionPoint ep = SDOFactory.eINSTANCE.createExtensionPoint();
		ep.setName(extensionPointName);
		ep.setType(kind);
		// The configuration holds the plain class name, which readConfiguration treats as non-XML,
		// so runAsPending gives false for points made here.
		ep.setConfiguration(className);
		if (extensionAsset != null) {
			// Storing the asset's database id is what makes getClassloader extract that asset's
			// contents for this extension point.
			ep.setExtAssetID(new Integer(((RAMAsset) extensionAsset).getDbId()));
		}

		RAMDataRoot root = repos.createEmptyDataRoot();
		root.getExtensionPoints().add(ep);
		// Persists the new extension point; a CollisionDetectedException from the repository
		// reaches the caller.
		repos.applyExtensionPointChanges(root);

		return ep;
	}

	/**
	 * Create the extension asset.
	 * 
	 * @param user
	 * @param locale
	 * @param name
	 * @param className
	 * @param kind
	 * @param fileName
	 * @param extensionFile
	 * @return IAsset instance
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 */
	private IAsset createExtensionAsset(
			IUser user, 
			Locale locale, 
			String name, 
			String className, 
			ExtensionPointKind kind, 
			String fileName, 
			InputStream extensionFile) throws IllegalAccessException, 
			InstantiationException, 
			ClassNotFoundException {

		IAsset extensionAsset = null;
		ResourceGroup resourceGroup = com.ibm.ram.repository.security.SecurityManager.getManager().getRepositoryResourceGroup();
		// Checked before any temporary files are written.
		user.assertEntitled(resourceGroup, Entitlement.ADMIN_LITERAL);

		IRepositoryAccess repos = FACTORY.getInstance();
		ResourceSet resourceSet = repos.getResourceSet();
		// Use a copy of the resource group
		ManifestBuilder manifestBuilder = new ManifestBuilder(resourceSet, true, DataUtilities.copy(resourceGroup));
		// Every new extension asset gets version "1.0".
		manifestBuilder.setVersion("1.0");
		// Set the classification for classnames.
		manifestBuilder.setAssetTypeLocalized(CUSTOM_EXTENSION_ASSET_TYPE);
		String customAttributeURI = Utilities.createClassificationSchemaURIString(CUSTOM_EXTENSION_ATTRIBUTTE_CLASSNAME, resourceSet);
		manifestBuilder.initializeCustomAttributes(false, Arrays.asList(new String[] { customAttributeURI }), false);
		// The class name is saved as the asset's only initialised custom attribute, so the
		// asset-based createExtensionPoint can read it back.
		manifestBuilder.addCustomAttribute(customAttributeURI, className);
		// The millisecond suffix keeps temporary folders of separate calls apart.
		File tempFolder = new File(RepositorySessionHandler.getRepositorySessionHandler().getSessionTempFolder(), "tempExtension" + System.currentTimeMillis());
		tempFolder.mkdir();

		DeltaAssetFileBuilder fileBuilder = new DeltaAssetFileBuilder(tempFolder, false);

		File artifactFile = null;
		URLClassLoader extensionClassloader = null;

		try {
			// Get an ARTIFACT File instance
			artifactFile = copyExtensionToArtifactFile(fileBuilder, fileName, extensionFile);
			fileBuilder.addFileToDelta(artifactFile);

			// Add the artifact to manifestBuilder
			Artifact artPath = null;
			String artDescription = null;
			manifestBuilder.addArtifact(artPath, artifactFile, artDescription);
			// Every .jar beside the artifact goes on the classpath. An upload not ending in ".jar"
			// adds no URL, so the class then loads only through this class's loader.
			URL[] jarURLs = getFileURLs(artifactFile.getParentFile());

			// Create an instance of the prototype extension point from the artifactFile (uploaded in previous step)
			extensionClassloader = new URLClassLoader(jarURLs, getClass().getClassLoader());
			// The class is checked by instantiating it before the asset is submitted; a bad class
			// name or type throws here, so no asset is created.
			Object epClass = extensionClassloader.loadClass(className).newInstance();

			// Load details from the governor/review process into the manifest
			StringBuffer extensionDescription = new StringBuffer();
			// A non-blank caller name becomes both the asset name and its short description;
			// otherwise the governor's localized name and description are used.
			if (kind.getValue() == ExtensionPointKind.POLICY_GOVERNOR) {
				PolicyGovernor governor = (PolicyGovernor) epClass;
				if (!Utilities.isEmptyStringTrimmed(name)) {
					manifestBuilder.setName(name);
					manifestBuilder.setShortDescription(name);
				}
				else {
					manifestBuilder.setName(governor.getName(locale));
					manifestBuilder.setShortDescription(governor.getDescription(locale));
				}
				// Builds an HTML description: governor "G" with description "D" and one policy "P"
				// described as "d" gives "G: D<br><br>P: d<br>".
				extensionDescription.append(governor.getName(locale));
				extensionDescription.append(": ");
				extensionDescription.append(governor.getDescription(locale));
				extensionDescription.append("<br><br>");
				AssetPolicy[] policies = governor.getAssetPolicies();
				for (int i = 0; i < policies.length; i++) {
					extensionDescription.append(policies[i].getName(locale));
					extensionDescription.append(": ");
					extensionDescription.append(policies[i].getDescription(locale));
					extensionDescription.append("<br>");
				}
			} else if (kind.getValue() == ExtensionPointKind.CUSTOM_REVIEW) {
				CustomReviewProcess reviewProcess = (CustomReviewProcess) epClass;
				if (!Utilities.isEmptyStringTrimmed(name)) {
					manifestBuilder.setName(name);
					manifestBuilder.setShortDescription(name);
				}
				else {
					manifestBuilder.setName(reviewProcess.getName());
					manifestBuilder.setShortDescription(reviewProcess.getDescription());
				}
				// Review processes have no policies, so the description is just "name:
				// description".
				extensionDescription.append(reviewProcess.getName());
				extensionDescription.append(": ");
				extensionDescription.append(reviewProcess.getDescription());
			}

			manifestBuilder.setDescription(extensionDescription.toString());
			FileInputStream rasInputStream = null;
			try {
				// The delta file packs the builder's collected files and is streamed into the
				// asset submission.
				rasInputStream = new FileInputStream(fileBuilder.createDeltaFile());
				// Submission failures are logged and rethrown as IllegalStateException.
				extensionAsset = AssetManager.getInstance().submitAsset(user, manifestBuilder, ManagementStyle.STANDARD_LITERAL, rasInputStream, -1, 
						new IUserInformation[] { user });
			} catch (Exception e1) {
				LOGGER.warn("Exception creating extension asset: ", e1);
				// Any submission failure is logged and rethrown unchecked, with the original as
				// its cause.
				throw new IllegalStateException("Exception creating extension asset", e1);
			}
			finally {
				if (rasInputStream != null) {
					try {
						rasInputStream.close();
					} catch (IOException e1) {
						LOGGER.warn("Exception closing RAS input stream: ", e1);
					}
				}
			}
		} finally
		{
			// Closing the loader releases its open jar files before the artifact copy is deleted
			// below.
			if (extensionClassloader != null) {
				try {
					extensionClassloader.close();
				} catch (IOException e1) {
					LOGGER.warn("Exception closing extension classloader: ", e1);
				}
			}
			if (fileBuilder != null) {
				fileBuilder.close();
			}
			if (artifactFile != null && artifactFile.exists())
			{
				try {
					artifactFile.delete();
				}
				catch (Exception ex)
				{
					LOGGER.warn("Exception deleting extension temp file: " , ex);
				}
			}
		}
		
		return extensionAsset;
	}
	
	/**
	 * Create an extension point, given an IAsset instance.
	 * 
	 * @param user
	 * @param asset
	 * @param kind
	 * @return
	 * @throws CollisionDetectedException
	 */
	protected ExtensionPoint createExtensionPoint(
			IUser user, 
			IAsset asset, 
			ExtensionPointKind kind) 
			throws CollisionDetectedException
	{
		// A null asset returns null without an entitlement check and without creating anything.
		if (asset != null) {

			ResourceGroup resourceGroup = com.ibm.ram.repository.security.SecurityManager.getManager().getRepositoryResourceGroup();
			user.assertEntitled(resourceGroup, Entitlement.ADMIN_LITERAL);

			ExtensionPoint ep = SDOFactory.eINSTANCE.createExtensionPoint();
			ep.setName(asset.getName());
			ep.setType(kind);
			// Links the new point to the asset so getClassloader extracts the asset's jars.
			ep.setExtAssetID(((IInternalAsset) asset).getDbId());
			ManifestAccessor accessor = asset.getManifestAccessor();
			// Custom attributes must be initialised before the class-name attribute can be looked
			// up by its URI.
			accessor.initializeCustomAttributes(true, Collections.EMPTY_LIST);
			// The configuration becomes the class name that createExtensionAsset stored in the
			// manifest.
			ep.setConfiguration(((ManifestAccessor.CustomAttribute) accessor.getCustomAttributes().get(CUSTOM_EXTENSION_ATTRIBUTTE_CLASSNAME)).getUnrestrictedAttributeValue());

			IRepositoryAccess repos = FACTORY.getInstance();
			RAMDataRoot root = repos.createEmptyDataRoot();
			root.getExtensionPoints().add(ep);
			repos.applyExtensionPointChanges(root);

			return ep;
		}
		else
			return null;
	}

    /**
     * Update an extension point.
     * 
     * @param user the User class of the user performing the operation.
     * @param locale
     * @param extensionID
     * @param fileName
     * @param extensionFile
     * @return
     * @throws CollisionDetectedException
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws ClassNotFoundException
     * @throws ClassCastException
     * @throws UnsupportedClassVersionError
     * @throws ExtensionPointNotFoundException 
     * @throws DeadlockException 
     * @throws AssetNotFoundException 
     */
	public ExtensionPoint updateExtensionPoint(
			IUser user, 
			Locale locale,  
			int extensionID, 
			String fileName, 
			InputStream extensionFile) throws CollisionDetectedException, 
			InstantiationException, 
			IllegalAccessException, 
			ClassNotFoundException,
			ClassCastException, 
			UnsupportedClassVersionError,
			ExtensionPointNotFoundException,
			DeadlockException,
			AssetNotFoundException {

		ResourceGroup resourceGroup = com.ibm.ram.repository.security.SecurityManager.getManager().getRepositoryResourceGroup();
		// Checked before the extension point is read or changed.
		user.assertEntitled(resourceGroup, Entitlement.ADMIN_LITERAL);

		IRepositoryAccess repos = FACTORY.getInstance();
		RAMDataRoot root = repos.getExtensionPoint(extensionID);
		ExtensionPoint ep = root.getExtensionPoints().get(0);
		
		// Three cases: a new file with an existing asset updates that asset; a new file with no
		// asset creates one and links it; no file unlinks the asset from the point. Each case then
		// clears the extracted folder and the cached loader.
		if ((fileName != null) && (extensionFile != null)) {
			IAsset extensionAsset = null;

			if (ep.getExtAssetID() != null) {
				extensionAsset = AssetManager.getInstance().getAsset(user, ep.getExtAssetID().intValue());
				ManifestBuilder bldr = extensionAsset.getManifestBuilder(false);
				File tempFolder = new File(RepositorySessionHandler.getRepositorySessionHandler().getSessionTempFolder(), "tempExtension" + System.currentTimeMillis());
				tempFolder.mkdir();

				DeltaAssetFileBuilder deltaBuilder = new DeltaAssetFileBuilder(tempFolder, true);
				File artifactFile = null;
				URLClassLoader extensionClassloader = null;

				try {
					bldr.clearSolution();

					// Add the artifact to the manifestBuilder
					artifactFile = copyExtensionToArtifactFile(deltaBuilder, fileName, extensionFile);
					deltaBuilder.addFileToDelta(artifactFile);
					Artifact artPath = null;
					String artDescription = null;
					bldr.addArtifact(artPath, artifactFile, artDescription);
					URL[] jarURLs = getFileURLs(artifactFile.getParentFile());

					// Create an instance of the prototype extension point
					// from the artifactFile (uploaded in previous step)
					extensionClassloader = new URLClassLoader(jarURLs, getClass().getClassLoader());
					// The class name comes from the stored configuration, so the new upload must
					// contain that same class.
					Object epClass = extensionClassloader.loadClass(ep.getConfiguration()).newInstance();

					// Load details from the governor/review process into the manifest
					StringBuffer extensionDescription = new StringBuffer();
					// Type id 1 is handled as a policy governor and 0 as a custom review process.
					// Unlike creation, the name and short description always come from the class,
					// not from the caller.
					if (ep.getTypeId() == 1) {
						PolicyGovernor governor = (PolicyGovernor) epClass;
						bldr.setName(governor.getName(locale));
						bldr.setShortDescription(governor.getDescription(locale));
						extensionDescription.append(governor.getName(locale));
						extensionDescription.append(": ");
						extensionDescription.append(governor.getDescription(locale));
						extensionDescription.append("<br><br>");
						AssetPolicy[] policies = governor.getAssetPolicies();
						for (int i = 0; i < policies.length; i++) {
							extensionDescription.append(policies[i].getName(locale));
							extensionDescription.append(": ");
							extensionDescription.append(policies[i].getDescription(locale));
							extensionDescription.append("<br>");
						}
					} else if (ep.getTypeId() == 0) {
						CustomReviewProcess reviewProcess = (CustomReviewProcess) epClass;
						bldr.setName(reviewProcess.getName());
						bldr.setShortDescription(reviewProcess.getDescription());
						extensionDescription.append(reviewProcess.getName());
						extensionDescription.append(": ");
						extensionDescription.append(reviewProcess.getDescription());
					}
					bldr.setDescription(extensionDescription.toString());

					// Update failures are logged and rethrown as IllegalStateException.
					FileInputStream deltaInputStream = null;
					try {
						deltaInputStream = new FileInputStream(deltaBuilder.createDeltaFile());
						// Failures are wrapped in IllegalStateException by the catch below; the
						// stream is closed in the finally block.
						AssetManager.getInstance().updateAsset(user,
								extensionAsset, 
								bldr,
								true,
								deltaInputStream, 
								274, 
								null, 
								null);
					} catch (Exception e) {
						LOGGER.warn("Exception creating extension asset: ", e);
						throw new IllegalStateException("Exception updating extension asset", e);
					} finally {
						if (deltaInputStream != null) {
							try {
								deltaInputStream.close();
							} catch (IOException e1) {
								LOGGER.warn("Exception closing RAS input stream: ", e1);
							}
						}
					}
				}
				finally {
					// Closes the loader before the artifact is deleted, then disposes of the
					// builder and the copied file whether or not the update succeeded.
					if (extensionClassloader != null) {
						try {
							extensionClassloader.close();
						} catch (IOException e1) {
							LOGGER.warn("Exception closing extension classloader: ", e1);
						}
					}
					if (deltaBuilder != null)
					{
						deltaBuilder.close();
					}
					if (artifactFile != null && artifactFile.exists())
					{
						try {
							artifactFile.delete();
						}
						catch (Exception ex)
						{
							LOGGER.warn("Exception deleting extension temp file: " , ex);
						}
					}
				}
			} else {
				// With no asset linked yet, one is created from the point's existing name, class
				// and type, then linked and persisted.
				extensionAsset = createExtensionAsset(user, locale, ep.getName(), ep.getConfiguration(), ep.getType_(), fileName, extensionFile);
				ep.setExtAssetID(((IInternalAsset) extensionAsset).getDbId());
				repos.applyExtensionPointChanges(root);
			}
		} else {
			// Removing extension file from extension point
			Object epClass = getClass().getClassLoader().loadClass(ep.getConfiguration()).newInstance();
			if (ep.getTypeId() == 1) {
				PolicyGovernor governor = (PolicyGovernor) epClass;
			} else if (ep.getTypeId() == 0) {
				CustomReviewProcess process = (CustomReviewProcess) epClass;
			}

			// Only the link is cleared and persisted; the extension asset itself is not deleted
			// here.
			ep.setExtAssetID(null);
			repos.applyExtensionPointChanges(root);
		}
		// Delete the extracted extension directory so the next classloader extracts the latest version
		File extensionDirectory = new File(StorageAccess.getRAMExtensionFolder().getAbsolutePath(), "dbid-" + extensionID);
		// Removing the folder makes the next getClassloader extract the new contents instead of
		// reusing old jars.
		if (extensionDirectory.exists()) {
			StorageAccess.deldir(extensionDirectory, true);
		}
		// Remove extension classloader cache if it exists to make sure we use the latest version
		@SuppressWarnings("unchecked")
		Cache.ICacheEntry<ClassLoader> extensionClassloaderCache = extensionClassloaderMap.getCacheEntry(CLASSLOADER_CACHE_KEY + extensionID);
		if (extensionClassloaderCache != null) {
			// The entry is invalidated rather than removed, so the next getClassloader call
			// reaches its CacheEntryInvalidated handler and builds a fresh loader.
			extensionClassloaderCache.invalidateValue();
		}
		
		return ep;
	}

    /**
     * Delete an extension point.
     * 
     * @param user the User class of the user performing the operation.
     * @param extensionID
     * 
     * @throws ExtensionPointNotFoundException
     * @throws CollisionDetectedException
     */
	public void deleteExtensionPoint(
			IUser user,
			int extensionID) throws ExtensionPointNotFoundException, CollisionDetectedException {
		// Admin entitlement on the repository resource group is required before anything is
		// deleted.
		user.assertEntitled(com.ibm.ram.repository.security.SecurityManager.getManager().getRepositoryResourceGroup(), Entitlement.ADMIN_LITERAL);
		IRepositoryAccess repos = FACTORY.getInstance();
		RAMDataRoot root = repos.getExtensionPoint(extensionID);
		ExtensionPoint ep = root.getExtensionPoints().get(0);
		// Read before the point is deleted, since the linked asset is removed afterwards.
		Integer extensionAssetId = ep.getExtAssetID();
		((DataObject) ep).delete();
		// The deletion is persisted before the cache, review processes, asset and folder are
		// cleaned up.
		repos.applyExtensionPointChanges(root);
		// Remove extension classloader cache if it exists
		@SuppressWarnings("unchecked")
		Cache.ICacheEntry<ClassLoader> extensionClassloaderCache = extensionClassloaderMap.getCacheEntry(CLASSLOADER_CACHE_KEY + extensionID);
		if (extensionClassloaderCache != null) {
			// Here the value is removed instead of invalidated, since the point no longer exists
			// to rebuild from.
			extensionClassloaderCache.removeValue();
		}
		// Remove any custom review processes containing this as their extension point id.
		ReviewManager.getInstance().deleteCustomReviewProcessesByExtension(new int[]{extensionID}, user);
		// Only a linked asset is deleted; an asset that is already gone is logged rather than
		// failing the deletion.
		if (extensionAssetId != null) {
			try {
				// Remove the extension asset of this extension point.
				IAsset asset = AssetManager.getInstance().getAsset(user, extensionAssetId.intValue());
				AssetManager.getInstance().deleteAsset(user, asset);
			} catch (AssetNotFoundException e1) {
				LOGGER.warn("Extension asset not found: ", e1);
			}
		}
		// Delete extension directory.
		File extensionDirectory = new File(StorageAccess.getRAMExtensionFolder().getAbsolutePath(), "dbid-" + extensionID);
		// The extracted jars are removed last; a point with no asset never had a folder to delete.
		if (extensionDirectory.exists()) {
			StorageAccess.deldir(extensionDirectory, true);
		}
	}

	/**
	 * Extract the asset content (zip) to the target folder.
	 * 
	 * @param file
	 * @param targetFolder
	 * @throws ZipException
	 * @throws IOException
	 */
	private void extract(
			File file, 
			File targetFolder) throws ZipException, IOException {
		
		// Writes every entry of the zip under the target folder, creating directories as needed.
		ZipFile zipFile = new ZipFile(file);
		Enumeration entries = zipFile.entries();
		try {
			String targetPath = targetFolder.getCanonicalPath();
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				File extractedFile = new File(targetFolder, entry.getName());
				// Reject entries that resolve outside the target folder
				String extractedPath = extractedFile.getCanonicalPath();
				// Appending the separator stops a sibling folder from passing the prefix test:
				// with target /ext/dbid-12, entry "lib/a.jar" gives /ext/dbid-12/lib/a.jar and
				// passes, while "../dbid-123/a.jar" gives /ext/dbid-123/a.jar, which starts with
				// "/ext/dbid-12" but not "/ext/dbid-12/", and is rejected.
				if (!extractedPath.equals(targetPath) && !extractedPath.startsWith(targetPath + File.separator)) {
					throw new IllegalStateException("Unable to extract " + entry.getName() + " from zip " + file.getAbsolutePath() + " to folder:"
							+ targetFolder.getAbsolutePath());
				}
				if (entry.isDirectory()) { 
					// A directory that already exists is accepted; one that cannot be created
					// stops the extraction.
					if (!extractedFile.exists() && !extractedFile.mkdirs()) {
						throw new IllegalStateException("Unable to extract " + entry.getName() + " from zip " + file.getAbsolutePath() + " to folder:"
								+ targetFolder.getAbsolutePath());
					}
				} else {
					// Creates missing parent folders for files whose directory entries are absent
					// or come later in the zip.
					if (!extractedFile.exists() && !extractedFile.getParentFile().exists()) {
						if (!extractedFile.getParentFile().mkdirs()) {
							throw new IllegalStateException("Unable to extract " + entry.getName() + " from zip " + file.getAbsolutePath()
									+ " to folder:" + targetFolder.getAbsolutePath());
						}
					}

					// An existing file at the same path is overwritten.
					FileOutputStream fos = new FileOutputStream(extractedFile);
					InputStream entryStream = zipFile.getInputStream(entry);
					Utilities.copyStreams(entryStream, fos, null, true, true);
				}
			}
		} finally {
			// The zip is closed even when an entry is rejected or a write fails.
			zipFile.close();
		}
	}

	/**
	 * Get URLs for the jar files in the given folder.
	 * 
	 * @param targetFolder
	 * @return
	 */
	private URL[] getFileURLs(File targetFolder) {
		// A path that is not a directory gives an empty array.
		List fileURLs = new ArrayList();
		if (targetFolder.isDirectory()) {
			File[] children = targetFolder.listFiles();
			for (int i = 0; i < children.length; i++) {
				// The suffix test is case-sensitive and looks only at direct children, so "A.JAR"
				// and jars in subfolders are skipped.
				if (children[i].getAbsolutePath().endsWith(".jar")) {
					try {
						fileURLs.add(children[i].toURL());
					} catch (MalformedURLException e1) {
						// A file whose URL cannot be formed is logged and left off the classpath.
						LOGGER.warn("Error creating extension file URL: ", e1);
					}
				}
			}
		}
		return (URL[]) fileURLs.toArray(new URL[fileURLs.size()]);
	}

	/**
	 * Copy an extension file into the artifact folder.
	 * 
	 * @param fileBuilder
	 * @param fileName
	 * @param extensionFile
	 * @return
	 */
	private File copyExtensionToArtifactFile(
			DeltaAssetFileBuilder fileBuilder, 
			String fileName, 
			InputStream extensionFile) {
		
		// When the copy fails, the error is logged and rethrown as IllegalStateException.
		File file = fileBuilder.createArtifactFile("", fileName);
		try {
			// A copy failure is logged and rethrown as IllegalStateException, so callers see no
			// checked exception.
			Utilities.copyStreams(extensionFile, new FileOutputStream(file), null, true, true);
		} catch (IOException e) {
			LOGGER.error("Error copying temp file", e);
			throw new IllegalStateException("Error copying temp file", e);
		}
		return file;
	}

}
