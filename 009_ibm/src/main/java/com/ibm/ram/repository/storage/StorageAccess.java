package com.ibm.ram.repository.storage;

import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IStorageAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.storage.scm.cc.ClearCasePersistenceAdapter;
import com.ibm.ram.was.ServerAccess;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class StorageAccess implements IStorageAccess {
		
	private static Logger logger = Logger.getLogger(StorageAccess.class); 
	
	/**
	 * Both defaults are the user home. RAM_LOCAL_SUB_FOLDER and RAM_INDEX_FOLDER keep storage and
	 * index apart beneath it.
	 */
	public static final String RAM_LOCAL_FOLDER_DEFAULT = ConfigurationManager.normalizeDirectoryPath(System.getProperty("user.home")); //$NON-NLS-1$  
	public static final String RAM_INDEX_FOLDER_DEFAULT = ConfigurationManager.normalizeDirectoryPath(System.getProperty("user.home")); //$NON-NLS-1$ 

	/**
	 * This maps each persist-type key to the adapter class instantiated for it.
	 */
	private static Map<String, Class <? extends PersistenceAdapter> > persistenceAdapterClasses = new HashMap <String, Class <? extends PersistenceAdapter> >();
	
	public static final String RAM_PERSIST_FILESYSTEM_TYPE = "FILESYSTEM"; //$NON-NLS-1$
	public static final String RAM_PERSIST_CVS_TYPE = "CVS"; //$NON-NLS-1$  
	
	public static final String RAM_PERSIST_CLEARCASE_TYPE = "CLEARCASE"; //$NON-NLS-1$
	
	
	public static String getTranslatedPersistType(String persistType){
		if (StorageAccess.RAM_PERSIST_FILESYSTEM_TYPE.equals(persistType)){
			return CoreMessages.getString("admin.repository.config.disk.fileSystem"); //$NON-NLS-1$
		} else if (StorageAccess.RAM_PERSIST_CLEARCASE_TYPE.equals(persistType)){
			return CoreMessages.getString("admin.repository.config.disk.clearcase"); //$NON-NLS-1$
		} else {
			// Types without a translation, including "CVS", are returned unchanged, and null stays
			// null.
			return persistType;
		}
	}
	
	/**
	 * These begin with "/" because they are appended directly to a folder string, not passed as a
	 * File child.
	 */
	public static final String RAM_LOCAL_SUB_FOLDER = "/com.ibm.ram.storage"; //$NON-NLS-1$
	public static final String RAM_INDEX_FOLDER = "/com.ibm.ram.index"; //$NON-NLS-1$

	public static final String RAM_TEMP_FOLDER = "/RAMTempFolder"; //$NON-NLS-1$
	public static final String RAM_EXTENSION_FOLDER = "/RAMExtensionFolder"; //$NON-NLS-1$
	
	public final static String ASSET_FILE_EXTENSION = "ras"; //$NON-NLS-1$
	
	static {
		registerPersistenceAdapter(FileSystemPersistenceAdapter.class, StorageAccess.RAM_PERSIST_FILESYSTEM_TYPE);
		registerPersistenceAdapter(CVSPersistenceAdapter.class, StorageAccess.RAM_PERSIST_CVS_TYPE);
		registerPersistenceAdapter(ClearCasePersistenceAdapter.class, StorageAccess.RAM_PERSIST_CLEARCASE_TYPE);
	}
	
	private static List<ICleanupListener> cleanupListeners = null;
	private PersistenceAdapter persistenceAdapter;
	private String persistType;
	
	public static void registerPersistenceAdapter(Class<? extends PersistenceAdapter> persistenceAdpaterClass, String persistTypeKey){
		// The first registration for a key wins. The static block registers the built-in adapters
		// when the class loads, so replacing one needs unregisterPersistenceAdapter first.
		if (!persistenceAdapterClasses.containsKey(persistTypeKey)){
			persistenceAdapterClasses.put(persistTypeKey, persistenceAdpaterClass);
		}
	}
	
	public static void unregisterPersistenceAdapter(String persistTypeKey){
		persistenceAdapterClasses.remove(persistTypeKey);
	}

	public URI persistUserFile(URI assetURI, InputStream inputStream, String fileName, IAccessContext context) throws IOException{
		PersistenceAdapter persistenceAdapter = getPersistenceAdapter(assetURI);
		return persistenceAdapter.persistUserFile(assetURI, inputStream, fileName, context);
	}
	
	/**
	 * The storage that a URI names is not the one that this server is configured for.
	 */
	public static class StorageAccessNotConfiguredException extends IOException {
		private static final long serialVersionUID = 1L;

		public StorageAccessNotConfiguredException(String message) {
			super(message);
		}
	}

	/**
	 * Deletes the persist area (the stored files of an asset or a draft) that the URI names.
	 */
	public void deletePersistArea(URI area) throws IOException {
		getPersistenceAdapter(area).deleteAsset(area);
	}

	public void deleteUserFile(URI uri, IAccessContext context) throws IOException{		
		PersistenceAdapter persistenceAdapter = getPersistenceAdapter(uri);
		persistenceAdapter.deleteUserFile(uri);
	}
	
	/*
	 * Provides the persistence adapter for storage
	 */
	protected PersistenceAdapter getPersistenceAdapter(URI uri) throws IOException{
		// Get the persistence adapter that was configured.
		String configuredPersistType = ConfigurationManager.getInstance().getProperty("com.ibm.ram.persist.type"); //$NON-NLS-1$
		// The adapter is cached per instance and rebuilt only when the configured
		// "com.ibm.ram.persist.type" differs from the type it was built for. A configuration
		// change is therefore picked up on the next call. The configured type must be a key
		// registered in persistenceAdapterClasses.
		if (persistenceAdapter == null || !Utilities.objectsEqual(persistType, configuredPersistType)){
			try {
				// newInstance needs an accessible no-argument constructor on the adapter class.
				// Its instantiation and access failures are rethrown as IOException.
				Class<? extends PersistenceAdapter> adapterClass = persistenceAdapterClasses.get(configuredPersistType);
				if (adapterClass == null) {
					logger.error("Invalid persistence adapter configured."); //$NON-NLS-1$
					throw new IOException("Invalid persistence adapter configured."); //$NON-NLS-1$
				}
				persistenceAdapter = adapterClass.newInstance();
				persistType = configuredPersistType;
			} catch (InstantiationException e) {
				logger.error("Invalid persistence adapter configured.", e); //$NON-NLS-1$
				throw new IOException("Invalid persistence adapter configured."); //$NON-NLS-1$
			} catch (IllegalAccessException e) {
				logger.error("Invalid persistence adapter configured.", e); //$NON-NLS-1$
				throw new IOException("Invalid persistence adapter configured."); //$NON-NLS-1$
			}
		}
		// A null URI skips the canInstanceHandle check, so callers that only need the current
		// adapter can pass null.
		if (uri != null && !persistenceAdapter.canInstanceHandle(uri)){
			throw new StorageAccessNotConfiguredException("Invalid URI for current configured persistence adapter. URI=\"" + uri + "\"");  //$NON-NLS-1$
		}
		
		return persistenceAdapter;
	}
	
	public InputStreamInformation download(URI uri, IAccessContext context) throws IOException {
		if (uri != null) {
			PersistenceAdapter pa = getPersistenceAdapter(uri);
			if (pa != null) {
				return pa.download(uri);
			}
		}
		return null;
	}
	
	public InputStreamInformation downloadArtifact(URI assetURI, String artifactPath, String artifactName, IAccessContext context) throws IOException {
		if(assetURI != null) {
			PersistenceAdapter pa = getPersistenceAdapter(assetURI);
			if (pa != null){
				return pa.downloadArtifact(assetURI, artifactPath, artifactName);
			}
		}
		
		return null;
	}
	
	/**
	 * Register a global listener
	 * @param listener
	 */
	public static void addCleanupListener(ICleanupListener listener) {
		// The list is created lazily, so the null checks in cleanup and removeCleanupListener are
		// required.
		if (cleanupListeners == null) {
			cleanupListeners = new ArrayList<ICleanupListener>();
		}
		
		cleanupListeners.add(listener);
	}
	
	
	/**
	 * listener to be notified of on-demand clean of storage
	 */
	public interface ICleanupListener {
		/**
		 * cleanup temporary files
		 */
		public void cleanup();
	}
	
	/**
	 * cleanup temporary files
	 */
	public static void cleanup() {
		deldir(getRAMTempFolder(), false);
		
		if (cleanupListeners != null) {
			for (ICleanupListener listener : cleanupListeners) { 
				listener.cleanup();
			}
		}
	}
	
	/**
	 * cleanup persistant storage area
	 * @throws IOException 
	 */
	public static void cleanupPersistantStorage() 
	throws IOException {
		// A fresh instance builds its adapter from the current configuration rather than from any
		// cached one.
		StorageAccess sa = new StorageAccess();
		PersistenceAdapter pa = sa.getPersistenceAdapter(null);
		
		// Only file-system storage is emptied here. Listeners are notified whatever the storage
		// type.
		if (pa instanceof FileSystemPersistenceAdapter) {
			deldir(((FileSystemPersistenceAdapter)pa).getRAMPersistenceFolder(), false);
		} // all other storage types will require manual removal of files
		
		if (cleanupListeners != null) {
			for (ICleanupListener listener : cleanupListeners) { 
				listener.cleanup();
			}
		}
	}

	public static File getRAMPersistenceFolder() 
	throws IOException {
		StorageAccess sa = new StorageAccess();
		PersistenceAdapter pa = sa.getPersistenceAdapter(null);

		if (pa instanceof FileSystemPersistenceAdapter) {
			return ((FileSystemPersistenceAdapter)pa).getRAMPersistenceFolder();
		}

		return null;
	}
	
	/**
	 * Delete all files within a folder
	 * 
	 * @param dir
	 * @param includeDir - also delete the folder itself
	 */
	public static void deldir(File dir, boolean includeDir) {
		// listFiles returns null when dir is not a directory or cannot be read, and then nothing
		// is deleted.
		File[] list = dir == null ? null : dir.listFiles();
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.length; i++) {
			File s = list[i];
			if (s.isDirectory()) {
				// Subfolders are always removed in full. includeDir only decides whether the top
				// folder itself goes, and failed deletes are ignored.
				deldir(s, true);
			} else {
				s.delete();
			}
		}
		if (includeDir) {
			dir.delete();
		}
	}
	
	/**
	 * This starts as a sentinel rather than null, so the first call never matches a configured
	 * path and always builds the folder.
	 */
	private static String ramFolder = "---not set---";  //$NON-NLS-1$
	private static String indexFolder = null;
	private static File ramFolderFile;
    private static File indexFolderFile;
	
	
	private static File ramTempFolderFile; 
	private static File ramExtensionFolderFile; 
	
	/**
	 * @return get the RAM folder
	 */
	public static File getRAMFolder() {
		String newRamFolder = ConfigurationManager.getInstance().getProperty("com.ibm.ram.local.folder"); //$NON-NLS-1$
	
		if (Utilities.isEmptyString(newRamFolder)) 
			newRamFolder = RAM_LOCAL_FOLDER_DEFAULT;
		
		synchronized (StorageAccess.class) {
			if (Utilities.objectsEqual(ramFolder, newRamFolder)) {
				return ramFolderFile;
			}
			
			ramFolder = newRamFolder;
			ramFolderFile = new File(ramFolder + RAM_LOCAL_SUB_FOLDER);
			ramFolderFile.mkdirs();
		
			// If the configured folder cannot be created, this falls back to the user-home
			// default. ramFolder then holds the default, so a later call with the same configured
			// value compares unequal and tries it again.
			if (!(ramFolderFile.exists())) {
				ramFolder = RAM_LOCAL_FOLDER_DEFAULT;
				ramFolderFile = new File(ramFolder + RAM_LOCAL_SUB_FOLDER);
				ramFolderFile.mkdirs();				
			}
			
			// These are derived from the root folder and must be rebuilt under the new one.
			ramTempFolderFile = null;
			ramExtensionFolderFile = null;
						
		  	return ramFolderFile;
		}
	}
	
	/**
	 * @return get RAM index folder
	 */
	public static File getIndexFolder() {
		String newRamFolder = ConfigurationManager.getInstance().getProperty("com.ibm.ram.index.folder"); //$NON-NLS-1$
		if (Utilities.isEmptyString(newRamFolder)) 
			newRamFolder = RAM_INDEX_FOLDER_DEFAULT;
		
		synchronized (StorageAccess.class) {
			// indexFolder starts null and newRamFolder has a default, so the first call always
			// builds the folder. Unlike getRAMFolder, no other cache depends on this one.
			if (Utilities.objectsEqual(indexFolder, newRamFolder)) {
				return indexFolderFile;
			}
			
			indexFolder = newRamFolder;
			indexFolderFile = new File(indexFolder + RAM_INDEX_FOLDER);
			indexFolderFile.mkdirs();
		
			if (!(indexFolderFile.exists())) {
				indexFolder = RAM_INDEX_FOLDER_DEFAULT;
				indexFolderFile = new File(indexFolder + RAM_INDEX_FOLDER);
				indexFolderFile.mkdirs();				
			}
			
			return indexFolderFile;
		}
	}	
			
	
	/**
	 * @return RAM temp folder for storage area
	 */
	public static File getRAMTempFolder() {
		synchronized (StorageAccess.class) {
			// Calling getRAMFolder first, under the same class lock, clears this cache when the
			// root folder changes. The check below then rebuilds it under the new root.
			File ramFolder = getRAMFolder();
			
			if (ramTempFolderFile != null)
				return ramTempFolderFile;
			
			// In a network environment each server gets its own subfolder. For example, server
			// "s1" gives <ram folder>/s1/RAMTempFolder, because File collapses the doubled
			// separator.
			ramTempFolderFile = new File(ramFolder, ServerAccess.INSTANCE.isNetworkEnvironment() ? 
				ServerAccess.INSTANCE.getServerName() + "/" + RAM_TEMP_FOLDER : RAM_TEMP_FOLDER);   //$NON-NLS-1$
			
			ramTempFolderFile.mkdirs();
		
			if (!(ramTempFolderFile.exists())) {
				logger.warn("Unable to create RAM Temporary folder folder: " + ramTempFolderFile.getPath()); //$NON-NLS-1$
				// On failure the cache stays null, so the next call retries creation, and callers
				// must handle a null result.
				ramTempFolderFile = null;
			}
			
			return ramTempFolderFile;
		}
	}
	
	/**
	 * @return RAM extension folder for storage area
	 */
	public static File getRAMExtensionFolder() {
		synchronized (StorageAccess.class) {
			File ramFolder = getRAMFolder();
			
			if (ramExtensionFolderFile != null)
				return ramExtensionFolderFile;
			
			ramExtensionFolderFile = new File(ramFolder, ServerAccess.INSTANCE.isNetworkEnvironment() ? 
					ServerAccess.INSTANCE.getServerName() + "/" + RAM_EXTENSION_FOLDER : RAM_EXTENSION_FOLDER); //$NON-NLS-1$

			ramExtensionFolderFile.mkdirs();
		
			if (!(ramExtensionFolderFile.exists())) {
				logger.warn("Unable to create RAM Extension folder: " + ramExtensionFolderFile.getPath()); //$NON-NLS-1$
				ramExtensionFolderFile = null;
			}

			return ramExtensionFolderFile;
		}
	}

	/**
	 * Empties the RAM extension folder (what was unpacked there by an earlier run).
	 */
	public static void cleanupRAMExtensionFolder() {
		File folder = getRAMExtensionFolder();
		if (folder != null) {
			deldir(folder, false);
		}
	}

	/**
	 * @param prefix
	 * @param suffix
	 * @param deleteOnExit
	 * @return temporary file
	 * @throws IOException
	 */
	public static File createTempFile(String prefix, String suffix, boolean deleteOnExit) 
	throws IOException {
		return createTempFile(prefix, suffix, null, deleteOnExit);
	}
	
	/**
	 * @return RAM temporary folder for the WAR
	 */
	public static File getWarTempFolder() {
		String warid = RepositorySessionHandler.getRepositorySessionHandler().getWarId();
		
		// With no WAR id the shared temp folder is used. Otherwise a subfolder named by the id is
		// returned but not created here; createTempFile creates it on demand.
		if (Utilities.isEmptyString(warid))
			return getRAMTempFolder();
		else		
			return new File(getRAMTempFolder(), warid); 
	}
	
	/**
	 * Create a new empty temporary file to allow data streams to be written to file for
	 * future use.
	 * 
	 * @param prefix - prefix for filename
	 * @param suffix - file type
	 * @param inDirectoryPath - (optional) subfolder path (relative to temp directory)
	 * @param deleteOnExit - delete file when the JVM exits
	 * @return new temporary file
	 * @throws IOException
	 */
	public static File createTempFile(String prefix, String suffix, String inDirectoryPath, boolean deleteOnExit) 
	throws IOException {
		
		File inDirectory;
		
		if (!Utilities.isEmptyString(inDirectoryPath)) {
			inDirectory = new File(
				RepositorySessionHandler.getRepositorySessionHandler().getSessionTempFolder(), 
				inDirectoryPath
			);
		} else {
			inDirectory = RepositorySessionHandler.getRepositorySessionHandler().getSessionTempFolder();
		}
		
		return createTempFile(prefix, suffix, deleteOnExit, inDirectory);
	}

	/**
	 * Create a folder within the user temp folder.
	 * 
	 * @param folderPath
	 * @return new temp folder
	 */
	public static File createTempFolder(String folderPath) {
		if (!Utilities.isEmptyString(folderPath)) {
			File tempFolder = new File(RepositorySessionHandler.getRepositorySessionHandler().getSessionTempFolder(), folderPath); 

			// This returns null for an empty path, for a path naming an existing regular file, and
			// when the folder cannot be created.
			if (tempFolder.isFile())
				return null;
			
			if (!tempFolder.exists() && !tempFolder.mkdirs()) {
				logger.warn("Could not create temp directory: \"" + tempFolder.getAbsolutePath() + "\"");  //$NON-NLS-1$ //$NON-NLS-2$ 
				return null;
			} 
			
			return tempFolder;
		}
		
		return null;
	}	
		
	/**
	 * Create a new empty temporary file to allow data streams to be written to file for
	 * future use.
	 * 
	 * @param prefix - prefix for filename
	 * @param suffix - file type
	 * @param inDirectoryPath - (optional) subfolder path (relative to temp directory)
	 * @param deleteOnExit - delete file when the JVM exits
	 * @return new temporary file
	 * @throws IOException
	 */
	public static File createWARTempFile(String prefix, String suffix, String inDirectoryPath, boolean deleteOnExit) 
	throws IOException {
		
		File inDirectory;
		
		if (!Utilities.isEmptyString(inDirectoryPath)) {
			inDirectory = new File(
				getWarTempFolder(), 
				inDirectoryPath 
			);
		} else {
			inDirectory = getWarTempFolder();
		}
		
		return createTempFile(prefix, suffix, deleteOnExit, inDirectory);
	}

	private static File createTempFile(String prefix, String suffix, boolean deleteOnExit, File inDirectory) throws IOException {
		// If the requested folder cannot be created, the file goes to the WAR temp folder instead.
		// File.createTempFile requires a prefix of at least three characters and uses ".tmp" for a
		// null suffix.
		if (!inDirectory.exists() && !inDirectory.mkdirs()) {
			logger.warn("Could not create temp directory: \"" + inDirectory.getAbsolutePath() + "\"");  //$NON-NLS-1$//$NON-NLS-2$
			inDirectory = getWarTempFolder();
		}
		
		File tf = File.createTempFile(prefix, suffix, inDirectory);

		if (deleteOnExit)
			tf.deleteOnExit();
		
		return tf;
	}
	
	/**
	 * Delete all files within a WAR temporary directory.
	 * 
	 * @param path
	 * @param includeDir - also delete the directory itself
	 */
	public static void deleteTempDirectory(String path, boolean includeDir) {
		deldir(Utilities.isEmptyString(path) ? getWarTempFolder() : new File(getWarTempFolder(), path), includeDir);
	}

	/**
	 * @param file
	 * @return true if provided file exists in temp folders
	 */
	public static boolean isTempFile (File file) {
		if (file == null) return false;
	
		File tempFolder = getRAMTempFolder();
		if (tempFolder == null) return false;
		
		// walk up the parents until the temp folder is reached or the root is passed
		while (file != null && !tempFolder.equals(file.getParentFile())) {
			file = file.getParentFile();
		}
    
		if (file != null)
			return true;
		return false;
	}
	
	/**
	 * @param path relative to server temporary folder
	 * @return true if folder exists
	 */
	public static boolean doesTempDirectoryExist(String path) {
		return new File(getWarTempFolder(), path).exists();
	}
    /**
     * Unregister a global listener
     * @param listener
     */
	public static void removeCleanupListener(ICleanupListener listener) {
		if (cleanupListeners != null) {
			cleanupListeners.remove(listener);
		}
	}
	
	/**
	 * @param fileURI
	 * @return File object for provided URI
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public File getFile(URI fileURI, IAccessContext context) throws IOException, FileNotFoundException {
		PersistenceAdapter pa = getPersistenceAdapter(fileURI);
		return pa.getFile(fileURI);
	}
	
	/**
	 * @param uri
	 * @return file name associated with URI
	 * @throws IOException
	 */
	public String getFileName(URI uri, IAccessContext context) throws IOException {
		PersistenceAdapter pa = getPersistenceAdapter(uri);
		return pa.getFileName(uri);
	}
	
	public File getAssetContents(URI assetURI, IAccessContext context) throws IOException, FileNotFoundException {
		PersistenceAdapter pa = getPersistenceAdapter(assetURI);
		return pa.getAssetContents(assetURI);
	}

	/**
	 * The file in the persist folder that holds the persist store's stamp.
	 */
	private static final String STAMP_FILE = "com.ibm.ram.stamp.properties"; //$NON-NLS-1$

	/**
	 * The persist store's stamp, or null when it has none (or is not kept in a folder).
	 */
	public StampControlData getStamp() throws IOException {
		File file = getStampFile();
		if (file == null || !file.exists()) {
			return null;
		}
		Properties props = new Properties();
		InputStream in = new FileInputStream(file);
		try {
			props.load(in);
		}
		finally {
			in.close();
		}
		try {
			return new StampControlData(props.getProperty("name"), props.getProperty("id"), new Timestamp(Long.parseLong(props //$NON-NLS-1$ //$NON-NLS-2$
				.getProperty("stamp")))); //$NON-NLS-1$
		}
		catch (NumberFormatException e) {
			throw new IOException("Invalid stamp in " + file); //$NON-NLS-1$
		}
	}

	/**
	 * Writes the persist store's stamp.
	 */
	public void setStamp(StampControlData stamp) throws IOException {
		File file = getStampFile();
		if (file == null) {
			return;
		}
		Properties props = new Properties();
		props.setProperty("name", stamp.getRepoName() == null ? "" : stamp.getRepoName()); //$NON-NLS-1$ //$NON-NLS-2$
		props.setProperty("id", stamp.getRepoID() == null ? "" : stamp.getRepoID()); //$NON-NLS-1$ //$NON-NLS-2$
		props.setProperty("stamp", String.valueOf(stamp.getStamp().getTime())); //$NON-NLS-1$
		OutputStream out = new FileOutputStream(file);
		try {
			props.store(out, null);
		}
		finally {
			out.close();
		}
	}

	private File getStampFile() throws IOException {
		File folder = getRAMPersistenceFolder();
		return folder == null ? null : new File(folder, STAMP_FILE);
	}

	/**
	 * Checks the persist, local and index storage areas: each must be a folder that can be
	 * written. Null when all three are valid.
	 */
	public static StorageSettingErrors verifyStorageSettings() {
		StorageSettingErrors errors = new StorageSettingErrors();
		try {
			errors.persist = checkFolder(getRAMPersistenceFolder());
		}
		catch (FolderNotAccessibleException e) {
			errors.persist = new StorageAccessException(e.getMessage(), e.getStoredMessage());
		}
		catch (IOException e) {
			errors.persist = new StorageAccessException(e.getMessage());
		}
		errors.local = checkFolder(getRAMFolder());
		errors.index = checkFolder(getIndexFolder());
		return errors.persist == null && errors.local == null && errors.index == null ? null : errors;
	}

	private static StorageAccessException checkFolder(File folder) {
		if (folder != null && !(folder.isDirectory() && folder.canWrite())) {
			return new StorageAccessException("The folder " + folder + " cannot be written"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return null;
	}

	/**
	 * The storage areas that verifyStorageSettings found invalid.
	 */
	public static class StorageSettingErrors {

		private StorageAccessException persist;

		private StorageAccessException local;

		private StorageAccessException index;

		public void throwPersist() throws StorageAccessException {
			if (persist != null) {
				throw persist;
			}
		}

		public void throwLocal() throws StorageAccessException {
			if (local != null) {
				throw local;
			}
		}

		public void throwIndex() throws StorageAccessException {
			if (index != null) {
				throw index;
			}
		}
	}

	/**
	 * A storage area is not usable.
	 */
	public static class StorageAccessException extends Exception {

		private static final long serialVersionUID = 1L;

		private final StoredMessage storedMessage;

		public StorageAccessException(String message) {
			this(message, null);
		}

		public StorageAccessException(String message, StoredMessage storedMessage) {
			super(message);
			this.storedMessage = storedMessage;
		}

		/**
		 * The messages that tell what is wrong: those of the failure found, or the exception's own
		 * text.
		 */
		public StoredMessage getStoredMessage() {
			if (storedMessage != null) {
				return storedMessage;
			}
			StoredMessage sm = new StoredMessage();
			sm.addMessageString(getMessage());
			return sm;
		}
	}

	/**
	 * A storage folder cannot be created or reached; its messages say which setting names it.
	 */
	public static class FolderNotAccessibleException extends IOException {

		private static final long serialVersionUID = 1L;

		private final StoredMessage storedMessage;

		public FolderNotAccessibleException(StoredMessage storedMessage) {
			super("A storage folder cannot be reached"); //$NON-NLS-1$
			this.storedMessage = storedMessage;
		}

		public StoredMessage getStoredMessage() {
			return storedMessage;
		}
	}

	/**
	 * The messages of a storage folder that cannot be reached: one that names the setting to
	 * correct (configurationMessage, of the setting's key), one that names the folder
	 * (folderMessage, of its path).
	 */
	public static StoredMessage createCompoundStorageMessage(String settingKey, String configurationMessage, String folderMessage,
			File folder) {
		StoredMessage sm = new StoredMessage(CoreMessages.class);
		sm.addMessage(configurationMessage, settingKey);
		sm.addMessage(folderMessage, folder.getPath());
		return sm;
	}
}
