/*
 * Keeps one custom email asset per resource group and a shared cache of classloaders built from
 * those assets' jar artifacts. getClassloader returns the cached loader for a group; when the
 * entry is invalidated it finds the group's asset, unpacks its first artifact into an extension
 * folder and builds a URLClassLoader over the jars there, and a group with no asset other than
 * group 1 falls back to group 1's loader. manageCustomMailAsset creates or updates the asset, and
 * deleteCustomMailAsset removes it. Each change invalidates or removes the group's cache entry
 * and, for group 1, the whole map, so loaders are rebuilt on next use. getDefaultEmailJar packs
 * the bundled message files into a temporary jar.
 */
package com.ibm.ram.repository.mail;

import static com.ibm.ram.repository.core.IRepositoryAccess.FACTORY;

import com.ibm.ram.cache.Cache;
import com.ibm.ram.cache.Cache.CacheEntryInvalidated;
import com.ibm.ram.cache.Cache.CachedMapAlreadyExistsException;
import com.ibm.ram.cache.Cache.ICacheEntry;
import com.ibm.ram.cache.Cache.KeyAlreadyExistsException;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.DeltaAssetFileBuilder;
import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.rest.RequestStatus;
import com.ibm.ram.io.zip.ZipEntry;
import com.ibm.ram.io.zip.ZipOutputStream;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.AssetManager.ValidationException;
import com.ibm.ram.repository.assets.IArtifact;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetAlreadyExistsException;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetBusyException;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetLockedException;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetTypeNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.RepositoryException;
import com.ibm.ram.repository.core.IRepositoryAccess.ResourceGroupNotFoundException;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.storage.StorageAccess;
import com.ibm.ram.repository.util.DataUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * Singleton class for managing custom mail API assets
 * 
 */
public class CustomMailManager {

	private static final Logger LOGGER = Logger.getLogger(CustomMailManager.class);

	/**
	 * Type lookup key; getCustomMailAsset registers a type with URI "comibmramcustomemail" when
	 * this lookup fails.
	 */
	public static final String CUSTOM_MAIL_ASSET_TYPE = "classif/assetTypesSchema.xmi#comibmramcustomemail";
	/**
	 * Used both as the version of a newly registered asset type and of newly created assets.
	 */
	public static final String DEFAULT_MAPPING_ASSET_VERSION = "1.0";

	public static final String DEFAULT_EMAIL_JAR_FILENAME = "defaultEmails";
	/**
	 * Resource names are read relative to this class's package and written under
	 * com/ibm/ram/repository/mail/ in the generated jar.
	 */
	public static final String[] EMAIL_FILES = {
		"mailMessages.properties",
		"mailMessages_de.properties",
		"mailMessages_en.properties",
		"mailMessages_es.properties",
		"mailMessages_fr.properties",
		"mailMessages_it.properties",
		"mailMessages_ja.properties",
		"mailMessages_ko.properties",
		"mailMessages_pt_BR.properties",
		"mailMessages_ru.properties",
		"mailMessages_zh_CN.properties",
		"mailMessages_zh_TW.properties"
	};
	
	/**
	 * The map is registered in the session cache under this name, so initCache reuses an existing
	 * map instead of creating a second one.
	 */
	private static final String CUSTOM_MAIL_MANAGER_CACHE_MAP_NAME = "ram.mail.cache.map";
	/**
	 * The resource group id is appended to this prefix, e.g. group 5 gives
	 * "ram.mail.classloader.gid-5", so each group has its own entry.
	 */
	private static final String CLASSLOADER_CACHE_KEY = "ram.mail.classloader.gid-";

	/**
	 * Assigned by initCache at class load and assigned again whenever getClassloader finds an
	 * entry that reports itself dead.
	 */
	private static Cache.CacheMap<ClassLoader> mailClassloaderMap = null;

	/**
	 * Holder class: the JVM initializes it, and so creates the single instance, on the first
	 * getInstance call only.
	 */
	private static class CustomMailManagerInstance {
		private static final CustomMailManager _instance = new CustomMailManager();
	}

	/**
	 * Gets the singleton instance
	 * 
	 * @return the instance
	 */
	public static CustomMailManager getInstance() {
		return CustomMailManagerInstance._instance;
	}

	// set up the classloader cache when the class is loaded
	static {
		// Runs once when the class is initialized, so mailClassloaderMap is bound before any
		// instance method can use it.
		initCache();
	}

	private CustomMailManager() {
	}


	//initialize the cache of classloaders.
	private synchronized static void initCache () {
		// Runs before the map is looked up, both at class load and when getClassloader
		// re-initializes after a dead entry.
		StorageAccess.cleanupRAMExtensionFolder();
		Cache cache = RepositorySessionHandler.getRepositorySessionHandler().getCache();
		mailClassloaderMap = cache.getCachedMap(CUSTOM_MAIL_MANAGER_CACHE_MAP_NAME);
		// No map is registered yet under this name, so a new one is created and registered.
		if (mailClassloaderMap == null) {
			mailClassloaderMap = cache.createMap();
			try {
				cache.setCachedMap(CUSTOM_MAIL_MANAGER_CACHE_MAP_NAME, mailClassloaderMap, true);
			} catch (CachedMapAlreadyExistsException e) {
				// Only logged; this method leaves mailClassloaderMap pointing at the newly created
				// map.
				LOGGER.warn("Shouldn't occur.", e);
			}
		}
	}

	/**
	 * Returns the loader cached for the group, building and storing it when the cached value is
	 * invalidated; returns null when building fails, and may return null when no asset exists for
	 * group 1.
	 */
	public ClassLoader getClassloader(int resourceGroupId) {

		ICacheEntry<ClassLoader> mailClassloaderCache = null;
		try {
			mailClassloaderCache = mailClassloaderMap.getCacheEntry(CLASSLOADER_CACHE_KEY + resourceGroupId);
			if (mailClassloaderCache == null){
				try{
					// Adds an entry with no loader yet, so there is an entry in which the rebuild
					// below can store one.
					mailClassloaderCache = mailClassloaderMap.add(CLASSLOADER_CACHE_KEY + resourceGroupId, null);
				}
				catch (KeyAlreadyExistsException e){
					LOGGER.warn("Shouldn't occur.", e);
					// Another caller added the key between the lookup and the add, so its entry is
					// used instead.
					mailClassloaderCache = mailClassloaderMap.getCacheEntry(CLASSLOADER_CACHE_KEY+resourceGroupId);
				}
			}
			// An invalidated value throws CacheEntryInvalidated here, which leads into the rebuild
			// in the catch block.
			return mailClassloaderCache.getValue();
		}catch (CacheEntryInvalidated e) {
			if (e.isDead()){
				// A dead entry means the map itself is gone, so it is looked up or created again
				// in the session cache.
				initCache();
			}
			//anyone who sees it invalidated should do the work to bring it back into the cache
			//make the classloader asset business logic here		
			ClassLoader mailClassloader = null;
			File extensionDirectory = null;

			try {
				IAsset mailAsset = getCustomMailAsset(resourceGroupId);
				if (mailAsset != null) {

					// The folder name joins the asset's database id and revision count, e.g. id 42
					// at revision 3 gives "mailAssetDBID-42_3", so a new revision unpacks into a
					// fresh folder while an existing folder is reused without downloading.
					extensionDirectory = new File(StorageAccess.getRAMExtensionFolder().getAbsolutePath(), "mailAssetDBID-"+ ((IInternalAsset)mailAsset).getDbId()+"_"+mailAsset.getRevisionCount());
					//if the extensions directory doesn't exist make it
					if (!extensionDirectory.exists()){
						// Only the first artifact is downloaded, and the download runs as the
						// repository process user rather than the caller.
						extensionDirectory.mkdir();
						File extensionFile = null;
					
						IArtifact[] artifacts = mailAsset.getArtifacts();
						IArtifact artifact = null; 
						if (artifacts != null && artifacts.length > 0){
							artifact = artifacts[0];
							if (artifact != null){
								IUser processAdmin = SecurityManager.getManager().getUser("ram.repositoryprocess");
								InputStreamInformation ios = 
									AssetManager.getInstance().downloadArtifact(processAdmin, mailAsset, artifact.getPath(), artifact.getName(), 
											RequestStatus.ALWAYS_RETURN_STATUS, false);
								if (ios != null){
									//create all the extensions
									extensionFile = new File(extensionDirectory, artifact.getName());
									extensionFile.createNewFile();
									FileOutputStream fos = new FileOutputStream(extensionFile);
									UtilitiesCommon.copyStreams(ios.getIs(), fos, null, true, true);
								}
							}
						}
					}
					// Only files ending in .jar go on the class path, so an artifact with any
					// other name yields a loader with no URLs.
					URL[] mailPropertiesURLs = getFileURLs(extensionDirectory);
					// The single-argument URLClassLoader constructor uses the system class loader
					// as parent.
					mailClassloader = new URLClassLoader(mailPropertiesURLs);
				}
				else if (resourceGroupId != 1){
					// Recursive fallback: a group without its own asset uses, and caches, group
					// 1's loader; this is why changes to group 1 invalidate the whole map.
					mailClassloader = getClassloader(1);
				}

			} catch (AssetNotFoundException ex) {
				// mailClassloader stays null here, and that null is then stored in the entry
				// below.
				LOGGER.warn("Custom mail asset not found: ", ex);
			} catch (Exception ex1) {
				// Failures are logged and nothing is stored, so the next call builds the
				// classloader again from a fresh folder.
				LOGGER.warn("Error while creating custom classloader: ", ex1);
				// Deleting the half-built folder keeps the exists check above from reusing it on
				// the next attempt.
				if (extensionDirectory != null && extensionDirectory.exists()) {
					StorageAccess.deldir(extensionDirectory, true);
				}
				return null;
			}
			//set the classloader value and test to see if it was successful
			//set value and test will only allow one successful entry so if it fails
			//then it was already added.
			while (!mailClassloaderCache.setValueAndTest(mailClassloader, null, true)){
				// setValueAndTest with an expected value of null stores only into an empty entry;
				// when it fails, another caller stored first and that loader is returned.
				try {
					//value is already set
					return mailClassloaderCache.getValue();
				} catch (CacheEntryInvalidated e1) {
					//value was removed while trying to get it, try again.
					try {
						// The stored value vanished between the failed store and the read, so the
						// loop waits one second and tries the store again.
						Thread.sleep(1000);
					} catch (InterruptedException e2) {
						// intentional retry on cache entry invalidation
					}
				}
			}
			// This call's store succeeded, so the loader it built is the one now cached.
			return mailClassloader;
		}
	}


	/**
	 * Gets the URLs of any jar files in a particular folder
	 * @param targetFolder  The folder to look in
	 * @return              Array of URLs of the files in the folder that end in .jar
	 */
	private URL[] getFileURLs(File targetFolder) {
		List fileURLs = new ArrayList();
		// A missing folder or a plain file yields an empty array rather than an error.
		if (targetFolder.isDirectory()) {
			File[] children = targetFolder.listFiles();
			for (int i = 0; i <children.length; i++) {
				// The suffix test is case-sensitive, so a file ending in ".JAR" is skipped.
				if (children[i].getAbsolutePath().endsWith(".jar")) {		// $NON-NLS-1$
					try {
						fileURLs.add(children[i].toURL());
					} catch(MalformedURLException me) {
						// A file whose URL cannot be formed is left out and the rest are still
						// returned.
						LOGGER.warn("Error creating extension file URL: ", me);
					}
				}
			}
		}
		return (URL[])fileURLs.toArray(new URL[fileURLs.size()]);
	}


	/**
	 * @param user 
	 * @return
	 * @throws RepositoryException 
	 * @throws FileNotFoundException 
	 * @throws IOException 
	 * @throws AssetAlreadyExistsException 
	 * @throws AssetNotFoundException
	 * @throws CollisionDetectedException
	 * @throws ValidationException
	 * @throws AssetLockedException 
	 * @throws AssetTypeNotFoundException 
	 * @throws ResourceGroupNotFoundException 
	 */
	public IAsset manageCustomMailAsset(IUser user, String name, String fileName, InputStream file, int resourceGroupId) throws RepositoryException, FileNotFoundException, IOException,
	AssetNotFoundException, AssetAlreadyExistsException, CollisionDetectedException, ValidationException, AssetLockedException,
	AssetTypeNotFoundException, ResourceGroupNotFoundException {
		/*
		 * Flow:
		 * 1) check to see if the asset exists
		 * 2) if so, update it; if not, create it
		 */
		IAsset asset = getCustomMailAsset(resourceGroupId);
		// An existing asset for the group is updated in place; otherwise a new one is created,
		// both as the given user.
		if (asset != null) {
			return updateCustomMailAsset(user, name, fileName, file, resourceGroupId, asset);
		} else {
			return createCustomMailAsset(user, name, fileName, file, resourceGroupId);
		}
	}

	/**
	 * @param resourceGroupId 
	 * @return
	 * @throws AssetTypeNotFoundException
	 * @throws AssetNotFoundException 
	 * @throws ResourceGroupNotFoundException 
	 */
	public IAsset getCustomMailAsset(int resourceGroupId) throws AssetTypeNotFoundException, AssetNotFoundException, ResourceGroupNotFoundException {
		/*
		 * Flow:		
		 * 1) get the custom mail api asset type
		 * 2) assuming only one per repository, search for the asset
		 */		
		final IUser repositoryProcessUser = SecurityManager.getManager().getUser("ram.repositoryprocess");
		List<Asset_sdo> configAssets = null;
		try {
			// Looks up the type first; an AssetTypeNotFoundException here triggers registering the
			// type below.
			configAssets = FACTORY.getInstance().getAssets(getResourceGroup(resourceGroupId),
					AssetTypeManager.getInstance().getAssetType(CUSTOM_MAIL_ASSET_TYPE));
		} catch (AssetTypeNotFoundException ex) {
			// asset type not found. Create it.
			final AssetType at = SDOFactory.eINSTANCE.createAssetType();
			at.setURI("comibmramcustomemail");
			at.setName("Custom Email");
			at.setVersion(DEFAULT_MAPPING_ASSET_VERSION);
			at.setDescription("A built in asset type to manage custom emails.");
			try {
				// A failure here is only logged; the lookup that follows then throws
				// AssetTypeNotFoundException to the caller if the type is still missing.
				AssetTypeManager.getInstance().addAssetType(at, repositoryProcessUser);
			}
			catch (Exception ex1) {
				LOGGER.error("Error creating custom email type", ex1);
			}

			// Second try once the type has been registered.
			configAssets = FACTORY.getInstance().getAssets(getResourceGroup(resourceGroupId),
					AssetTypeManager.getInstance().getAssetType(CUSTOM_MAIL_ASSET_TYPE));
		}
		// Only the first matching asset is used, and it is re-read through AssetManager as the
		// repository process user to return a full IAsset.
		if (configAssets != null && configAssets.size() > 0) {
			return AssetManager.getInstance().getAsset(repositoryProcessUser, configAssets.get(0).getId());
		} else {
			// No asset in the group; getClassloader treats this as the case for falling back to
			// group 1.
			return null;
		}
	}


	/**
	 * Gets the resource group with the given id
	 * @return
	 * @throws ResourceGroupNotFoundException 
	 */
	private ResourceGroup getResourceGroup(int resourceGroupId) throws ResourceGroupNotFoundException {
		IRepositoryAccess ra = FACTORY.getInstance();
		RAMDataRoot dr = ra.getResourceGroup(resourceGroupId, false);
		// Takes the first resource group in the returned data root.
		return dr.getResourceGroups().get(0);
	}

	/**
	 * @param user
	 * @param resourceGroupId 
	 * @return
	 * @throws RepositoryException 
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 * @throws AssetAlreadyExistsException 
	 * @throws ValidationException 
	 * @throws ResourceGroupNotFoundException 
	 */
	private IAsset createCustomMailAsset(final IUser user, String name, String fileName, InputStream file, int resourceGroupId) throws FileNotFoundException, IOException,
	RepositoryException, AssetAlreadyExistsException, ValidationException, ResourceGroupNotFoundException{
		// Entitlement is checked before any temporary files are written or the asset is submitted.
		final ResourceGroup rg = getResourceGroup(resourceGroupId);
		//check to see that the user has admin entitlement on the resource group.
		user.assertEntitled(rg, Entitlement.ADMIN_LITERAL);

		IAsset asset = null;

		IRepositoryAccess repos = FACTORY.getInstance();

		ResourceSet rst = repos.getResourceSet();
		ManifestBuilder builder= new ManifestBuilder(rst, true, DataUtilities.copy(rg));
		builder.setName(name);
		builder.setVersion(DEFAULT_MAPPING_ASSET_VERSION);
		builder.setShortDescription(name);
		builder.setAssetTypeLocalized(CUSTOM_MAIL_ASSET_TYPE);

		// The timestamp suffix gives each call its own folder under the session temp folder.
		File tempFolder = new File(RepositorySessionHandler.getRepositorySessionHandler().getSessionTempFolder(), "tempConfiguration"+System.currentTimeMillis());
		tempFolder.mkdir();

		DeltaAssetFileBuilder fileBuilder = new DeltaAssetFileBuilder(tempFolder, false);

		File artifactFile = null;
		try {
			// copyConfigurationToArtifactFile returns null when the copy fails, and that null is
			// turned into an IOException here.
			artifactFile = copyConfigurationToArtifactFile(fileBuilder, fileName, file);
			if (artifactFile == null) {
				throw new IOException("Error copying temp file");
			}
			fileBuilder.addFileToDelta(artifactFile);
			builder.addArtifact(null, artifactFile, null);

			try {
				// Submitted as the repository process user, with the calling user passed in the
				// user information array.
				asset = AssetManager.getInstance().submitAsset(
						SecurityManager.getManager().getUser("ram.repositoryprocess"), builder,
						ManagementStyle.COMMUNITY_RESOURCE_LITERAL, new FileInputStream(fileBuilder.createDeltaFile()), -2, new IUserInformation[] { user });

			} finally {
				if (fileBuilder!=null) {
					// Closed whether the submit succeeds or throws, before the outer block deletes
					// the temporary artifact file.
					fileBuilder.close();
				}
			}

		} finally {
			if (artifactFile != null && artifactFile.exists()) {
				try {
					artifactFile.delete();
				} catch (Exception e) {
					LOGGER.warn("Exception deleting custom mail temp file: ", e);
				}
			}
		}
		// Invalidating the group's entry makes the next getClassloader call build a loader from
		// the new asset instead of the fallback.
		ICacheEntry<ClassLoader> mailClassloaderCache = mailClassloaderMap.getCacheEntry(CLASSLOADER_CACHE_KEY + resourceGroupId);
		if (mailClassloaderCache != null){
			mailClassloaderCache.invalidateValue();
		}
		if (resourceGroupId == 1) {
			// the other groups without a mail asset hold group 1's classloader as their fallback
			mailClassloaderMap.invalidateMap();
		}

		return asset;
	}

	/**
	 * @param user
	 * @param resourceGroupId 
	 * @param customMailAsset 
	 * @return
	 * @throws RepositoryException 
	 * @throws FileNotFoundException 
	 * @throws IOException 
	 * @throws AssetNotFoundException 
	 * @throws AssetAlreadyExistsException 
	 * @throws ValidationException 
	 * @throws AssetLockedException 
	 * @throws CollisionDetectedException 
	 * @throws ResourceGroupNotFoundException 
	 */
	private IAsset updateCustomMailAsset(final IUser user, String name, String fileName, InputStream extensionFile, int resourceGroupId, IAsset customMailAsset) throws RepositoryException,
	FileNotFoundException, IOException, AssetNotFoundException, AssetAlreadyExistsException, CollisionDetectedException, ValidationException,
	AssetLockedException, ResourceGroupNotFoundException {
		final ResourceGroup rg = getResourceGroup(resourceGroupId);
		//check to see that the user has admin entitlement on the resource group.
		user.assertEntitled(rg, Entitlement.ADMIN_LITERAL);

		// When either the file name or the stream is null, nothing changes, not even the name, and
		// the asset is returned as it was passed in.
		if (fileName != null && extensionFile != null){
			//rebuild the asset
			customMailAsset = AssetManager.getInstance().getAsset(user, customMailAsset.getId(), customMailAsset.getVersion(),false);

			// Read before updating, so the folder unpacked from the old revision can be found and
			// deleted afterwards.
			int assetCollisionCount = customMailAsset.getRevisionCount();

			ManifestBuilder builder = customMailAsset.getManifestBuilder(0);
			builder.setName(name);
			File tempFolder = new File(RepositorySessionHandler.getRepositorySessionHandler().getSessionTempFolder(), "tempConfiguration"+System.currentTimeMillis());
			tempFolder.mkdir();
			DeltaAssetFileBuilder deltaBuilder = new DeltaAssetFileBuilder(tempFolder, true);


			File artifactFile = null;
			try {
				// Runs before the new artifact is added, so the new file is added to a cleared
				// builder.
				builder.clearSolution();
				artifactFile = copyConfigurationToArtifactFile(deltaBuilder, fileName, extensionFile);
				if (artifactFile == null) {
					throw new IOException("Error copying temp file");
				}

				deltaBuilder.addFileToDelta(artifactFile);

				builder.addArtifact(null, artifactFile, null);
				customMailAsset = AssetManager.getInstance().updateAsset(user,
						customMailAsset, builder, true,
						new FileInputStream(deltaBuilder.createDeltaFile()), 274, null, null);

				// Invalidation follows the update so the next getClassloader call unpacks the new
				// revision into a new folder.
				ICacheEntry<ClassLoader> mailClassloaderCache = mailClassloaderMap.getCacheEntry(CLASSLOADER_CACHE_KEY + resourceGroupId);
				if (mailClassloaderCache != null){
					mailClassloaderCache.invalidateValue();
				}
				if (resourceGroupId == 1) {
					mailClassloaderMap.invalidateMap();
				}
				// Uses the revision count from before the update, e.g. "mailAssetDBID-42_3" after
				// moving to a later revision.
				File extensionDirectory = new File(StorageAccess.getRAMExtensionFolder().getAbsolutePath(), "mailAssetDBID-"+ ((IInternalAsset)customMailAsset).getDbId()+"_"+assetCollisionCount);
				if (extensionDirectory.exists()) {
					StorageAccess.deldir(extensionDirectory, true);
				}
			
			} finally {
				if (deltaBuilder != null) {
					deltaBuilder.close();
				}
				if (artifactFile != null && artifactFile.exists()) {
					try {
						artifactFile.delete();
					} catch (Exception e) {
						LOGGER.warn("Exception deleting config temp file: ", e);
					}
				}
			}
		}

		return customMailAsset;
	}

	/**
	 * Creates the artifact file through the builder and copies the upload into it; returns null on
	 * an IOException, and callers turn that into an IOException.
	 */
	private File copyConfigurationToArtifactFile(DeltaAssetFileBuilder fileBuilder, String fileName, InputStream extensionFile) {
		File file = fileBuilder.createArtifactFile("", fileName);
		try {
			UtilitiesCommon.copyStreams(extensionFile, new FileOutputStream(file), null, true,
					true);
			return file;
		} catch (IOException e) {
			LOGGER.error("Error copying temp file", e);
			return null;
		}
	}

	/**
	 * @param user
	 * @throws AssetTypeNotFoundException 
	 * @throws AssetNotFoundException 
	 * @throws ResourceGroupNotFoundException 
	 * @throws AssetBusyException 
	 */
	public void deleteCustomMailAsset(IUser user, int resourceGroupId) throws AssetTypeNotFoundException, AssetNotFoundException, ResourceGroupNotFoundException, AssetBusyException {


		// The value is removed before the asset is deleted so the old loader is not handed out
		// while deletion runs.
		ICacheEntry<ClassLoader> mailClassloaderCache = mailClassloaderMap.getCacheEntry(CLASSLOADER_CACHE_KEY + resourceGroupId);
		if (mailClassloaderCache != null){
			mailClassloaderCache.removeValue();
		}
		IAsset customMailAsset = getCustomMailAsset(resourceGroupId);
		if (customMailAsset != null) {
			int assetCollisionCount = -1;
			// Read before deletion because the folder name needs the revision count.
			assetCollisionCount = customMailAsset.getRevisionCount();
			if (customMailAsset != null) {
				AssetManager.getInstance().deleteAsset(user, customMailAsset);
			}

			File extensionDirectory = new File(StorageAccess.getRAMExtensionFolder().getAbsolutePath(), "mailAssetDBID-"+ ((IInternalAsset)customMailAsset).getDbId()+"_"+assetCollisionCount);
			if (extensionDirectory.exists()) {
				StorageAccess.deldir(extensionDirectory, true);
			}
			// Removed again after deletion because a getClassloader call in between could have
			// rebuilt a loader from the asset being deleted.
			mailClassloaderCache = mailClassloaderMap.getCacheEntry(CLASSLOADER_CACHE_KEY + resourceGroupId);
			if (mailClassloaderCache != null){
				mailClassloaderCache.removeValue();
			}
			if (resourceGroupId == 1) {
				// Other groups may hold group 1's loader as their fallback, so the whole map is
				// invalidated.
				mailClassloaderMap.invalidateMap();
			}
		}
	}
	
	
	/**
	 * Each bundled message file is copied in 1024-byte chunks into its own entry of a new
	 * temporary jar, whose File is returned to the caller.
	 */
	public File getDefaultEmailJar() throws IOException {
		File tempJar = StorageAccess.createTempFile(DEFAULT_EMAIL_JAR_FILENAME, ".jar", true);
		byte[] buf = new byte[1024];
		ZipOutputStream out;
		try {
			out = new ZipOutputStream(new FileOutputStream(tempJar));
			
			for (int i = 0; i < EMAIL_FILES.length; i++) {
				String filename = EMAIL_FILES[i];
				InputStream in = getClass().getResourceAsStream(filename);
				// The entry path places each file under the mail package inside the jar.
				out.putNextEntry(new ZipEntry("com/ibm/ram/repository/mail/"+filename));
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				out.closeEntry();
				in.close();
			}
			out.close();
		} catch (IOException e) {
			// Errors are logged and passed on to the caller.
			LOGGER.error("Error creating default email jar.");
			LOGGER.debug("Exception creating default email jar: ", e);
			// Logged at error level without the stack trace, which goes to the debug level, then
			// thrown on to the caller.
			throw e;
		}
		return tempJar;
	}
}
