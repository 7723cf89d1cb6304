/*
 * Stores asset content, attachments and per-user files under a configured root folder, writing new
 * content to a working copy first and then renaming it into place. persistAsset writes a pending
 * RAS zip or manifest into the asset's dbid folder. commitAsset passes it to persistControlFile,
 * which renames it to its normal name and rewrites asset.ras.control, while backoutAsset removes
 * it. The read methods find the current content through that control file, and downloadAsset may
 * rebuild the zip on a background thread through MergingInputStream. Every change runs through a
 * CheckoutController: check out each folder or file before touching it, then checkin or
 * releaseCheckout, then dispose.
 */
package com.ibm.ram.repository.storage;

import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.util.ByteBufferPipe;
import com.ibm.ram.io.zip.ZipEntry;
import com.ibm.ram.io.zip.ZipFile;
import com.ibm.ram.io.zip.ZipInputStream;
import com.ibm.ram.io.zip.ZipOutputStream;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.sdo.MergeRASController;
import com.ibm.ram.repository.core.sdo.PersistAssetController;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipException;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * This persistence adapter stores assets in the file system.
 * 
 * The root folder property is "com.ibm.ram.persist.folder"
 * 
 * An asset's files are stored in a dbid-n folder, where n is the db id of the asset. That folder resides in a parent
 * folder in one of these naming schemes.
 * <ol>
 *   <li>Buckets - bucket-n. It limits the amount of content within each directory. The property bucketSize is in the file
 *                 persist.properties and controls the size of the folder. When buckets are full nested "bucket" folders
 *                 are created within them.
 *   </li>      
 *   <li>Previous release - These folders are prefixed with RAM-Asset-ID-.</li>  
 * </ol>
 * 
 * When the content of an asset resides at a location for a different server it must be merged into the local RAS before 
 * returned.
 */
public abstract class BaseFileSystemPersistenceAdapter extends PersistenceAdapter {
	
	/**
	 * Groups file changes into one unit of work. Callers check out a folder before creating or
	 * removing something in it, and a file before replacing or deleting it. They end with checkin
	 * on success or releaseCheckout on failure, and call dispose in a finally block. The
	 * two-argument checkout is used where the folder may not exist yet, as for a new dbid folder
	 * or a freshly chosen bucket.
	 */
	public static abstract class CheckoutController {
		
		public abstract void checkin() throws IOException;
		
		public abstract void checkout(File forWrite) throws IOException;
		
		public abstract void checkout(File forWrite, boolean create) throws IOException;
		
		public abstract void releaseCheckout() throws IOException;
		
		/**
		 * Called to release any locks held on the file system. This can be from a checking or any other work
		 * performed by the file system to protect collaboration
		 * @throws IOException
		 */
		public abstract void dispose() throws IOException;
	}
	
	private static final Logger LOGGER = Logger.getLogger(BaseFileSystemPersistenceAdapter.class);
	
	/**
	 * This is the prefix used for the folders of pre RAM 7.0.1 release assets.
	 * @internal
	 */
	public static final String ASSET_ID_FOLDER_PREFIX = "RAM-Asset-ID-";
	
	/**
	 * This is the folder name used by older attachment locations for the {@link #ATTACHMENT_ID_FILE_PREFIX} files.
	 */
	public static final String ASSET_ATTACHMENT_FOLDER = "attachments";
	
	/**
	 * This is the prefix of an attachment file. The suffix will be the numeric attachId
	 */
	public static final String ATTACHMENT_ID_FILE_PREFIX = "attachid-";
	
	/**
	 * This is the leaf node for nested buckets
	 */
	public static final String NESTED_BUCKET_FOLDER = "bucket";
	
	/**
	 * This is the prefix of a top level bucket folder. The suffix will be the numeric bucketId
	 * @internal
	 */
	public static final String BUCKET_FOLDER_PREFIX = "bucket-";
	
	/**
	 * This is the prefix for the asset folder that has that has content. The suffix will be the numeric DBId
	 */
	public static final String ASSET_DB_ID_FOLDER_PREFIX = "dbid-";
	
	/**
	 * The extension used for files that are being transfered in
	 * @internal
	 */
	public static final String PENDING_EXTENSION = ".pending";
	
	/**
	 * The extension used for the merged asset file that is written while the asset is being downloaded.
	 * @internal
	 */
	public static final String DOWNLOAD_PENDING_EXTENSION = ".downloadpending";
	
	/**
	 * The file name for the asset file
	 * @internal
	 */
	public static final String ASSET_FILENAME = "asset.ras";
	
	/**
	 * The file name for the manifest
	 * @internal
	 */
	public static final String MANIFEST_FILENAME = "manifest.rmd";
	
	/**
	 * The file holding the server path the asset has been persisted from and the location of the asset file and the manifest file
	 */
	public static final String ASSET_CONTROL_FILENAME = "asset.ras.control";
	
	
	/**
	 * Folder name last resolved, shared by every instance of every subclass; it starts as a
	 * placeholder rather than null, and getRAMPersistenceFolder re-initializes whenever the
	 * configured name differs from it.
	 */
	private volatile static String ramPersistFolder = "---not set---";
	private static File ramPersistFolderFile;
	
	/**
	 * The default persist folder, used when "com.ibm.ram.persist.folder" is not set.
	 * @internal 
	 */
	public static final String RAM_PERSIST_FOLDER_DEFAULT = StorageAccess.RAM_LOCAL_FOLDER_DEFAULT;
	
	public static final String RAM_PERSIST_SUB_FOLDER = "com.ibm.ram.persist";
	
	/**
	 * Reads com.ibm.ram.persist.folder on every call, using the default when it is empty. Only a
	 * changed setting calls the subclass's initializeRAMPersistenceFolder, and the class lock
	 * keeps two threads from initializing at once. The name is stored only after initialization
	 * succeeds, so if it throws, the old name and folder stay and the next call tries again.
	 */
	public File getRAMPersistenceFolder() throws IOException {
		String newRamPersistFolder = ConfigurationManager.getInstance().getProperty("com.ibm.ram.persist.folder");
		if (Utilities.isEmptyString(newRamPersistFolder)) newRamPersistFolder = RAM_PERSIST_FOLDER_DEFAULT;
		synchronized (BaseFileSystemPersistenceAdapter.class) {
			if (Utilities.objectsEqual(ramPersistFolder, newRamPersistFolder)) return ramPersistFolderFile;
			ramPersistFolderFile = initializeRAMPersistenceFolder(newRamPersistFolder);
			ramPersistFolder = newRamPersistFolder;
			return ramPersistFolderFile;
		}
	}
	
	/**
	 * Per-instance copy filled on first use by getCachedRamPersistenceFolder; after that this
	 * instance keeps the folder even if the configuration changes.
	 */
	private File ramPersistenceFolder;
	
	protected File getCachedRamPersistenceFolder() throws IOException {
		if (ramPersistenceFolder == null) {
			ramPersistenceFolder = getRAMPersistenceFolder();
		}
		return ramPersistenceFolder;
	}
	
	
	protected abstract File initializeRAMPersistenceFolder(String newRamPersistFolder) throws IOException;
	
	/**
	 * The manifest and content file names relative to the control file.
	 *
	 */
	public static class AssetControlFile {
		
		/**
		 * Server that wrote the asset's current content; readers compare it with ram.serverPath to
		 * decide whether the stored zip can be served as it is.
		 */
		private String serverPath;
		private String manifestLocation;
		private String contentLocation;

		public String getServerPath() {
			return serverPath;
		}

		public void setServerPath(String serverPath) {
			this.serverPath = serverPath;
		}

		public String getManifestLocation() {
			return manifestLocation;
		}

		public void setManifestLocation(String manifestLocation) {
			if (Utilities.isEmptyString(manifestLocation)) manifestLocation = null;
			this.manifestLocation = manifestLocation;
		}

		public String getContentLocation() {
			return contentLocation;
		}

		public void setContentLocation(String contentLocation) {
			this.contentLocation = contentLocation;
		}

		/**
		 * Reads lines in the fixed order content location, server path, manifest location.
		 * readLine returns null past the end, so "asset.ras\nsrv1\n" gives content asset.ras,
		 * server srv1 and no manifest, and a one-line file also leaves the server path null. The
		 * stream is closed even when reading fails.
		 */
		public static AssetControlFile readControlFile(InputStream controlFileContents) throws IOException {
			BufferedReader rdr = null;
			try {
				rdr = new BufferedReader(new InputStreamReader(controlFileContents, "UTF-8"));
				AssetControlFile result = new AssetControlFile();
				result.setContentLocation(rdr.readLine());
				result.setServerPath(rdr.readLine());
				// The manifest line is optional
				result.setManifestLocation(rdr.readLine());
				return result;
			} finally {
				if (rdr != null) {
					try {
						rdr.close();
					} catch (IOException e) {
						LOGGER.warn("Error closing control file input stream", e);
					}
				}
			}
		}
		
		/**
		 * Uses the same order as readControlFile and omits the manifest line when it is null.
		 * Content location and server path must be non-null, because Writer.write(String) throws
		 * NullPointerException on null. Closing the writer also closes the given stream.
		 */
		public void writeControlFile(OutputStream controlFileOutput) throws IOException {
			Writer wr = null;
			try {
				wr = new BufferedWriter(new OutputStreamWriter(controlFileOutput, "UTF-8"));
				wr.write(getContentLocation());
				wr.write('\n');
				wr.write(getServerPath());
				wr.write('\n');
				if (getManifestLocation() != null) {
					wr.write(getManifestLocation());
					wr.write('\n');
				}
			} finally {
				if (wr != null) {
					try {
						wr.close();
					} catch (IOException e) {
						LOGGER.warn("Error closing control file output stream", e);
					}
				}
			}
			
		}
	}
	
	private String currentServerPath;
	
	protected String getCurrentServerPath() {
		if (currentServerPath == null) {
			currentServerPath = ConfigurationManager.getInstance().getProperty("ram.serverPath");
		}
		return currentServerPath;
	}
	
	protected abstract File getFileForURI(URI uri) throws IOException;
	
	/**
	 * This is the actual identifier of the property file and is relative to the RAM persist folder
	 */
	public static final String PERSIST_PROPERTIES = "persist.properties";
	
	/**
	 * This is the maximum number of entries in a bucket folder. It also limits the number of top level buckets.
	 */
	public static final String PERSIST_BUCKET_SIZE = "bucketSize";
	
	/**
	 * This is the current top level bucket that has the next available sub bucket
	 */
	public static final String PERSIST_NEXT_BUCKET_PRIMARY = "nextBucket";
	
	/**
	 * The is the nesting level in the current top level bucket for adding more assets.
	 */
	public static final String PERSIST_NEXT_BUCKET_SECONDARY = "nextBucketSecondary";
	
	/**
	 * Picks the folder for a new dbid folder or attachment and records the next position in
	 * persist.properties. Top-level folders are bucket-1 to bucket-<bucketSize>, and each holds up
	 * to bucketSize entries. A full bucket can get a nested bucket folder, then bucket/bucket and
	 * so on. The search starts at the stored nextBucket and nesting level, moves to the next
	 * primary while buckets are full, and wraps to bucket-1 after the last. It ends the
	 * controller's unit of work, so callers check out the returned folder afterwards.
	 */
	protected File findPersistParentFolder(CheckoutController coctrl) throws IOException {
		boolean failed = true;
		File ramFolder = getCachedRamPersistenceFolder();
		File persistPropsFile = new File(ramFolder, PERSIST_PROPERTIES);
		Properties persistProps = null;
		int primary = -2;
		int secondary = -2;
		int origPrimary = primary;
		int origSecondary = secondary;
		try {
			InputStream is;
			if (persistPropsFile.exists()) {
				persistProps = new Properties();
				is = new FileInputStream(persistPropsFile);
				try {
					persistProps.load(is);
				} finally {
					try {
						is.close();
					} catch (IOException e1) {
						LOGGER.warn("Error closing persist properties file", e1);
					}
				}
			} else {
				persistProps = getInitialPersistProperties();
			}
			int bucketSize = Integer.parseInt(persistProps.getProperty(PERSIST_BUCKET_SIZE, "1000"));
			primary = Integer.parseInt(persistProps.getProperty(PERSIST_NEXT_BUCKET_PRIMARY, "0"));
			secondary = Integer.parseInt(persistProps.getProperty(PERSIST_NEXT_BUCKET_SECONDARY, "0"));
			origPrimary = primary;
			origSecondary = secondary;
			if (primary == 0) {
				primary = 1;
				secondary = 0;
			}
			File bucket = null;
			File nextBucket;
			File testBucket;
			File primaryBucket;
			StringBuilder secondaries;
			// Deepest nesting level this search may fill. It grows by one only when
			// bucket-<bucketSize> is also full, so nesting deepens by one level per full round of
			// top-level buckets.
			int maxSecondary = secondary;
			for (; ;) {
				// After the last top-level bucket the search wraps to bucket-1 with secondary -1.
				// Each bucket's depth is then found on disk instead of being taken from the stored
				// value.
				if (primary > bucketSize) {
					primary = 1;
					secondary = -1;
				}
				primaryBucket = new File(ramFolder, BUCKET_FOLDER_PREFIX + primary);
				if (!primaryBucket.exists()) {
					// When something doesn't exist we must checkout the folder in which it will be created.
					if (primaryBucket.mkdirs()) {
						coctrl.checkout(ramFolder);
						coctrl.checkout(primaryBucket);
						secondary = 0;
						bucket = primaryBucket;
					}
				} else {
					switch (secondary) {
					// Walks down nested bucket folders while the next one exists. If
					// bucket-1/bucket exists but bucket-1/bucket/bucket does not, testBucket ends
					// as bucket-1/bucket with secondary 1.
					case -1: // -1 indicates that exploration of the last correct bucket needs to be performed.
						testBucket = nextBucket = primaryBucket;
						do {
							testBucket = nextBucket;
							secondary += 1;
							nextBucket = new File(testBucket, NESTED_BUCKET_FOLDER);
						} while (nextBucket.exists());
						break;

					case 0:
						testBucket = primaryBucket;
						break;

					// Builds the stored nesting path, so secondary 2 gives bucket-n/bucket/bucket.
					// It then climbs toward bucket-n and lowers secondary once per missing level,
					// so a level absent from this bucket is never used.
					default:
						secondaries = new StringBuilder();
						for (int i = 0; i < secondary; i++) {
							if (i != 0) secondaries.append('/');
							secondaries.append(NESTED_BUCKET_FOLDER);
						}
						testBucket = new File(primaryBucket, secondaries.toString());
						while (!testBucket.exists() && !testBucket.equals(primaryBucket)) {
							testBucket = testBucket.getParentFile();
							secondary -= 1;
						}
						break;
					}
					if (secondary > maxSecondary) maxSecondary = secondary; 
					// The count includes the nested bucket folder itself as well as dbid folders
					// and attachments; a null listing counts as full.
					String[] files = testBucket.list();
					if (files != null && files.length < bucketSize) bucket = testBucket;
					else {
						/*
						 * If we aren't the last nesting level. We need to append "/bucket" to this folder and use it as the bucket
						 */
						if (secondary < maxSecondary) {
							coctrl.checkout(testBucket);
							// Example with bucketSize 1000: once bucket-1000 is also full,
							// maxSecondary becomes 1. After the wrap bucket-1 is full at depth 0,
							// so bucket-1/bucket is created and returned with secondary 1.
							testBucket = new File(testBucket, NESTED_BUCKET_FOLDER);
							if (testBucket.mkdirs()) {
								bucket = testBucket;
								secondary += 1;
							}
						}
						/*
						 * If we've run through the whole nesting level it's time to add a level and update the nested level
						 */
						if (bucket == null && primary == bucketSize) {
							maxSecondary += 1;
						}
					}
				}
				if (bucket!= null) {
					failed = false;
					return bucket;
				}
				primary += 1;
			}
		} finally {
			// On success the properties are rewritten only when the chosen position differs from
			// the stored one, and the work is checked in; on an exception the checkouts are
			// released instead.
			if (!failed) {
				if (origPrimary != primary || origSecondary != secondary) {
					persistProps.put(PERSIST_NEXT_BUCKET_PRIMARY, Integer.toString(primary));
					persistProps.put(PERSIST_NEXT_BUCKET_SECONDARY, Integer.toString(secondary));
					File persistWorking = File.createTempFile(PERSIST_PROPERTIES, null, ramFolder);
					OutputStream out = new FileOutputStream(persistWorking);
					try {
						persistProps.store(out, null);
						try {
							out.close();
						} catch (IOException e1) {
							LOGGER.warn("Error closing persist properties file", e1);
						}
						coctrl.checkout(ramFolder);
						coctrl.checkout(persistPropsFile);
						// The new properties are first stored in a temporary file and replace the
						// old file only by rename. The old file is deleted first because
						// File.renameTo may fail when the target exists. If the delete or rename
						// fails, the temporary file is removed and the chosen bucket is still
						// returned.
						if ((!persistPropsFile.exists() || persistPropsFile.delete()) && persistWorking.renameTo(persistPropsFile)) {
							persistWorking = null;
						}
						if (persistWorking != null)
							persistWorking.delete();
					} finally {
						try {
							out.close();
						} catch (IOException e) {
							LOGGER.warn("Error closing persist properties file", e);
						}
					}
				}
				coctrl.checkin();
			} else {
				coctrl.releaseCheckout();
			}
		}
	}
	
	protected Properties getInitialPersistProperties() {
		Properties props = new Properties();
		props.put(PERSIST_BUCKET_SIZE, "1000");
		props.put(PERSIST_NEXT_BUCKET_PRIMARY, "0");
		props.put(PERSIST_NEXT_BUCKET_SECONDARY, "0");
		return props;
	}
	
	protected abstract URI createURI(File file) throws IOException;
	
	protected abstract CheckoutController createCheckoutController();
	
	protected abstract void deleteDirectory(File dbid, CheckoutController coctrl) throws IOException;
	
	protected abstract String[] list(File dir, FilenameFilter filter);
	
	/**
	 * Carries what persistAsset prepared until commitAsset or backoutAsset: the controller with
	 * its checkouts, the asset folder, and the pending RAS or manifest working file.
	 * persistControlFile requires exactly one of these working files to be set. create marks a
	 * dbid folder made for this asset, which backout deletes whole. A later persistAsset can use
	 * this descriptor as its merge source.
	 */
	private static class BasePersistAssetDescriptor extends PersistAssetDescriptor {
		private CheckoutController coctrl;
		private File assetWorkingFile;
		private File assetFolder;
		private File manifestWorkingFile;
		private boolean create;
		
		/**
		 * Constructor.
		 * 
		 * @param adapter
		 *                the {@link PersistenceAdapter}
		 */
		public BasePersistAssetDescriptor(BaseFileSystemPersistenceAdapter adapter) {
			super(adapter);
		}
		protected final BaseFileSystemPersistenceAdapter getBFAdapter() {
			return (BaseFileSystemPersistenceAdapter) getAdapter();
		}
		
		protected void setCheckoutController(CheckoutController coctrl) {
			this.coctrl = coctrl;
		}
		
		protected void setAssetWorking(File newRAS) {
			assetWorkingFile = newRAS;
		}
		
		protected void setAssetFolder(File assetFolder) {
			this.assetFolder = assetFolder;
		}
		
		protected void setManifestWorking(File newManifest) {
			manifestWorkingFile = newManifest;
		}
		
		/**
		 * persistControlFile swaps the working file into place and rewrites the control file, and
		 * the URI names that control file. The asset folder is then checked out so the checkin
		 * records the change. If persistControlFile throws, it has already undone its renames, and
		 * dispose still runs.
		 */
		protected URI commit() throws IOException {
			try {
				URI uri = getBFAdapter().createURI(getBFAdapter().persistControlFile(assetFolder, assetWorkingFile, manifestWorkingFile, coctrl));
				coctrl.checkout(assetFolder); // checkout the folder to record the checkin
				coctrl.checkin();
				return uri;
			} finally {
				coctrl.dispose();
			}
		}
		
		void cleanFromMerge() {
			if (assetWorkingFile != null) {
				try {coctrl.checkout(assetWorkingFile);
					assetWorkingFile.delete();
					assetWorkingFile = null;
				} catch (IOException e) {LOGGER.debug("checkout error", e);}
			}
			if (manifestWorkingFile != null) {
				try {
					coctrl.checkout(manifestWorkingFile);
					manifestWorkingFile.delete();
					manifestWorkingFile = null;
				} catch (IOException e) {LOGGER.debug("checkout error", e);}
			}
		}
		
		/**
		 * Deletes the working files, removes the dbid folder when this descriptor created it, then
		 * checks in and always disposes. Every error is only logged at debug level, so backout
		 * never throws IOException.
		 */
		protected void backout() {
			try {
				cleanFromMerge();
				if (isCreate()) {
					try {
						getBFAdapter().deleteDirectory(assetFolder, coctrl);
					} catch (IOException e) {LOGGER.debug("checkout delete asset folder error", e);}
				}
				try {
					coctrl.checkin();
				} catch (IOException e) {LOGGER.debug("checkin error", e);}
			} finally {
				try {
					coctrl.dispose();
				} catch (IOException e) {LOGGER.debug("checkin/out dispose error", e);}
			}
		}
		protected boolean isCreate() {
			return create;
		}
		protected void setCreate(boolean create) {
			this.create = create;
		}
		
		/*
                 * (non-Javadoc)
                 * 
                 * @see com.ibm.ram.repository.storage.PersistenceAdapter.PersistAssetDescriptor#testPreCleanup()
                 */
		@Override
                protected JUnitPersistAssetTester testPreCleanup() {
			return new JUnitBaseFileSystemTester(this);
		}
		
	}
	
	private static class JUnitBaseFileSystemTester implements PersistAssetDescriptor.JUnitPersistAssetTester {
		private File assetWorking;
		private File manifestWorking;
		private boolean create;
		private File assetFolder;
		
		public JUnitBaseFileSystemTester(BasePersistAssetDescriptor bpad) {
			assetWorking = bpad.assetWorkingFile;
			manifestWorking = bpad.manifestWorkingFile;
			create = bpad.create;
			assetFolder = bpad.assetFolder;
		}
		
		
                /**
                 * For a created asset only the dbid folder is checked, since backout removes it
                 * whole; otherwise each working file that was set must be gone.
                 */
                public void testPostCleanup() {
			if (create) {
				if (assetFolder.exists()) throw new RuntimeException("Asset folder shouldn't exist. \"" + assetFolder + "\"");
			} else {
				if (assetWorking != null && assetWorking.exists()) throw new RuntimeException("Asset working shouldn't exist. \"" + assetWorking + "\"");
				if (manifestWorking != null && manifestWorking.exists()) throw new RuntimeException("Manifest working shouldn't exist. \"" + manifestWorking + "\"");
			}
		}
		
	};
	
	/**
	 * Prepares a new asset version without changing its visible files. With no oldAssetURI and no
	 * merge source it creates dbid-<assetDBId> in a bucket, for example bucket-3/dbid-42. With a
	 * null content stream and an existing asset, only the manifest is written, to a
	 * manifest.rmd*.pending file. Otherwise updateRAS writes a full asset.ras*.pending zip, merged
	 * with the old RAS when delta is set. The descriptor must then go to commitAsset or
	 * backoutAsset.
	 */
	@Override
	public PersistAssetDescriptor persistAsset(int assetDBId, Asset manifest, URI oldAssetURI, PersistAssetController pa,
			InputStream contentStream, boolean delta,
			IAccessContext context) throws IOException {
		// A merge source is an earlier descriptor from this adapter. Its controller is reused so
		// every step shares one unit of work, and its working RAS replaces the stored asset as the
		// base.
		BasePersistAssetDescriptor mergeInto = pa != null ? (BasePersistAssetDescriptor) pa.getMergeInto() : null;
		CheckoutController coctrl = (mergeInto == null) ? createCheckoutController() : mergeInto.coctrl;
		BasePersistAssetDescriptor ad = new BasePersistAssetDescriptor(this);
		ad.setCheckoutController(coctrl);
		File assetWorking = null;
		File manifestWorking = null;
		boolean commit = false;
		File assetFolder = null;
		File fileForURI = null;
		ad.setCreate(false);
		// A new asset has nothing to merge with, so delta is cleared. When a merge source has a
		// working RAS, that file stands in for the old asset and its create flag is inherited, so
		// a later backout still removes the folder.
		if (oldAssetURI == null) {
			ad.setCreate(true);
			if (mergeInto != null && mergeInto.assetWorkingFile != null) {
				oldAssetURI = createURI(mergeInto.assetWorkingFile);
				ad.setCreate(mergeInto.create);
			} else {
				delta = false; // we aren't updating anything
			}
		}
		try {
			if (oldAssetURI != null) {
				fileForURI = getFileForURI(oldAssetURI);
				assetFolder = fileForURI.getParentFile();
				coctrl.checkout(assetFolder);
			} else {
				// findPersistParentFolder checks in the controller's earlier work, so the new dbid
				// folder is checked out afterwards with create set.
				File persistParentFolder = findPersistParentFolder(coctrl);
				assetFolder = new File(persistParentFolder, ASSET_DB_ID_FOLDER_PREFIX + assetDBId);
				coctrl.checkout(assetFolder, true);
			}
			ad.setAssetFolder(assetFolder);
			File ctrlFile = null;
			
			if (contentStream == null && oldAssetURI != null) {
				if (mergeInto != null) {
					ad.setAssetWorking(mergeInto.assetWorkingFile);
				}
				manifestWorking = File.createTempFile(MANIFEST_FILENAME, PENDING_EXTENSION, assetFolder);
				FileOutputStream manifestOut = new FileOutputStream(manifestWorking);
				boolean saveWorked = false;
				try {
					if (pa != null) pa.tempURI(createURI(manifestWorking));
					saveManifest(manifest, manifestOut, true);
					ad.setManifestWorking(manifestWorking);
					saveWorked = true;
				} finally {
					try {
						manifestOut.close();
					} catch (IOException e) {
						LOGGER.warn("Error closing pending manifest file", e);
					}
					if (!saveWorked) manifestWorking.delete();
				}
			} else {
				if (!assetFolder.exists())
					throw new IOException("Asset folder not found: " + assetFolder.getAbsolutePath());
				assetWorking = File.createTempFile(ASSET_FILENAME, PENDING_EXTENSION,
						assetFolder);
				
				ZipFile oldRASZip = null;
				if (delta && oldAssetURI != null) {
					
					if (fileForURI != null && ASSET_CONTROL_FILENAME.equals(fileForURI.getName())) {
						
						ctrlFile = fileForURI;
					} else {
						ctrlFile = new File(assetFolder, ASSET_CONTROL_FILENAME);
					}
					File oldRAS;
					// The URI may name the control file or another file in the folder. The old
					// content is taken, in this order, from the merge source's working RAS, from
					// the file the control file names, or from asset.ras when there is no control
					// file. If that file is missing, the new zip is built without a merge base.
					if (mergeInto != null && mergeInto.assetWorkingFile != null) {
						oldRAS = mergeInto.assetWorkingFile;
					} else  if (ctrlFile.exists()) {
						AssetControlFile ctrlF = AssetControlFile.readControlFile(new FileInputStream(ctrlFile));
						oldRAS = new File(assetFolder, ctrlF.getContentLocation());
						
					} else {
						oldRAS = new File(assetFolder, ASSET_FILENAME);
					}
					if (oldRAS.exists()) {
						oldRASZip = new ZipFile(oldRAS);
					}
				}
				if (pa != null) pa.tempURI(createURI(assetWorking));
				updateRAS(manifest, contentStream, oldRASZip,  assetWorking);
				ad.setAssetWorking(assetWorking);
			}
			commit = true;
			return ad;
		} finally {
			if (contentStream != null) {
				try {
					contentStream.close();
				} catch (IOException e) {
					LOGGER.warn("Close stream error", e);
				}
			}
			// On failure the working files are removed and the controller is disposed, unless it
			// belongs to the merge source, whose own commit or backout still needs it.
			if (!commit) {
				if (assetWorking != null) {
					assetWorking.delete();
				}
				if (manifestWorking != null) {
					manifestWorking.delete();
				}
				try {
					if (mergeInto == null) coctrl.dispose();
				} catch (IOException e) {
					LOGGER.warn("Couldn't release files from checkout.", e);
				}
			} else {
				if (mergeInto != null) mergeInto.cleanFromMerge();
			}

		}

	}


	@Override
	public URI commitAsset(PersistAssetDescriptor descr) throws IOException {
		return ((BasePersistAssetDescriptor)descr).commit();
	}

	@Override
	public void backoutAsset(PersistAssetDescriptor descr) {
		((BasePersistAssetDescriptor)descr).backout();
	}

	
	
	/**
	 * With busyType "C" the code climbs from the temporary file to its nearest dbid ancestor and
	 * deletes that asset folder. For example, bucket-3/dbid-42/asset.ras123.pending removes
	 * dbid-42, and with no dbid ancestor nothing is deleted. Any other busyType deletes only the
	 * temporary file, under its own controller. Errors are logged and not thrown.
	 */
	@Override
	public void cleanup(URI tempURI, String busyType) {
		if ("C".equals(busyType)) {
			try {
				File file = getFileForURI(tempURI);
				File parentFolder = file;
				while ((parentFolder = parentFolder.getParentFile()) != null && !parentFolder.getName().startsWith(ASSET_DB_ID_FOLDER_PREFIX)) {
					file = parentFolder;
				}
				if (parentFolder != null) deleteAsset(createURI(file));
			} catch (IOException e) {
				LOGGER.debug("cleanup error", e);
			}
		} else {
			CheckoutController coctrl = createCheckoutController();
			try {
				File tempFile = getFileForURI(tempURI);
				coctrl.checkout(tempFile);
				tempFile.delete();
				coctrl.checkin();
			} catch (IOException e) {
				LOGGER.debug("cleanup error", e);
			} finally {
				try {
					coctrl.dispose();
				} catch (IOException e) {
					LOGGER.debug("cleanup dispose error", e);
				}
			}
		}
		
	}
	
	/**
	 * Records one move so persistControlFile can undo a group of moves. A delete is done as a
	 * rename to an unused temporary name in the folder, which keeps the file restorable until
	 * commit removes it. A rename simply remembers both names; only successful renames are
	 * recorded.
	 */
	private static class Backout {
		private final File oldFile;
		private final File newFile;
		private final boolean deleteOnCompletion;
		
		public static boolean doDelete(File oldFile, File folder, Collection<Backout> backouts) throws IOException {
			return doBackout(oldFile, null, folder, backouts); 
		}
		
		public static boolean doRename(File oldFile, File newFile, Collection<Backout> backouts) throws IOException {
			return doBackout(oldFile, newFile, null, backouts);
		}
		
		private static boolean doBackout(File oldFile, File newFile, File folder, Collection<Backout> backouts) throws IOException {
			File backout;
			if (newFile != null) {
				backout = newFile;
			} else {
				backout = File.createTempFile(oldFile.getName(), null, folder);
				backout.delete();
			}
			if (oldFile.renameTo(backout)) {
				backouts.add(new Backout(oldFile, backout, newFile == null));
				return true;
			}
			return false;
		}
		
		private Backout(File oldFile, File newFile, boolean deleteOnCompletion) {
			this.oldFile = oldFile;
			this.newFile = newFile;
			this.deleteOnCompletion = deleteOnCompletion;
		}
		
		public File getOldFile() {
			return oldFile;
		}
		
		public File getNewFile() {
			return newFile;
		}
		
		public boolean isDeleteOnCompletion() {
			return deleteOnCompletion;
		}
		
		protected void backout() {
			oldFile.delete();
			newFile.renameTo(oldFile);
		}
		
		/**
		 * Makes the deletions permanent by removing the backup copies. 
		 */
		protected void commit() {
			if (deleteOnCompletion) newFile.delete();
		}
		
		/**
		 * Entries are undone newest first because later moves reuse names freed by earlier ones.
		 * If asset.ras was moved aside and the working file then renamed to asset.ras, the working
		 * file must move back before asset.ras is restored.
		 */
		public static void backout(List<Backout> backoutList) {
			for (ListIterator<Backout> itr = backoutList.listIterator(backoutList.size()); itr.hasPrevious(); ) {
				Backout b = itr.previous();
				b.backout();
			}
		}
		
		public static void commit(List<Backout> backoutList) {
			for (Backout b :backoutList) {
				b.commit();
			}
		}
		
	}
	
	/**
	 * Makes the pending working file current and rewrites asset.ras.control. Every replaced file
	 * is kept aside until the end, so a failure restores the old state. A RAS is renamed to
	 * asset.ras and a manifest to manifest.rmd. If that rename fails, the control file records the
	 * working name instead and the working file is kept. The server path is always set to this
	 * server, and the rewritten control file is returned.
	 */
	protected File persistControlFile(File assetFolder, File assetWorking, File manifestWorking, CheckoutController coctrl) throws IOException {
		List<Backout> backoutList = new ArrayList<Backout>();
		boolean commit = false;
		boolean deleteAssetWorking = assetWorking != null;
		boolean deleteManifestWorking = manifestWorking != null;
		try {
			if (assetWorking == null && manifestWorking == null || assetWorking != null && manifestWorking != null)
				throw new IllegalArgumentException("Asset and manifest cannot both be null or both be not null.");
			
			File ctrlFile = new File(assetFolder, ASSET_CONTROL_FILENAME);
			File normalRASFile = new File(assetFolder, ASSET_FILENAME);
			
			AssetControlFile ctrl;
			
			// An existing control file may point at interim files left by an earlier commit whose
			// rename failed; they are cleared before the new file goes in.
			if (ctrlFile.exists()) {
				ctrl = AssetControlFile.readControlFile(new FileInputStream(ctrlFile));
				File itermRAS = new File(assetFolder, ctrl.getContentLocation());
				if (!normalRASFile.equals(itermRAS)) {
					if (itermRAS.exists()) {
						coctrl.checkout(itermRAS);
						// A new RAS replaces the interim one outright. In a manifest-only commit
						// the interim RAS is still the current content, so it is moved to
						// asset.ras where possible.
						if (assetWorking != null) {
							Backout.doDelete(itermRAS, assetFolder, backoutList);
						} else {
							if (normalRASFile.exists()) {
								coctrl.checkout(normalRASFile);
								Backout.doDelete(normalRASFile, assetFolder, backoutList);
							}
							if (!normalRASFile.exists()) {
								if (Backout.doRename(itermRAS, normalRASFile, backoutList)) {
									ctrl.setContentLocation(ASSET_FILENAME);
									coctrl.checkout(normalRASFile);
								}
							}
						}
					}
				}
				String itermManName = ctrl.getManifestLocation();
				if (itermManName != null) {
					File itermMan = new File(assetFolder, itermManName);
					if (itermMan.exists()) {
						coctrl.checkout(itermMan);
						Backout.doDelete(itermMan, assetFolder, backoutList);
					}
				}
				// Any separate manifest is dropped here; a RAS commit carries its manifest inside
				// the zip, and a manifest commit sets the new location below.
				ctrl.setManifestLocation(null);
			} else {
				ctrl = new AssetControlFile();
				ctrl.setContentLocation(ASSET_FILENAME);
			}
			if (assetWorking != null) {
				if (normalRASFile.exists()) {
					coctrl.checkout(normalRASFile);
					Backout.doDelete(normalRASFile, assetFolder, backoutList);
				}
				// Example: an existing asset.ras is moved to a temporary name,
				// asset.ras123.pending is renamed to asset.ras, and the content location becomes
				// asset.ras.
				if (Backout.doRename(assetWorking, normalRASFile, backoutList)) {
					ctrl.setContentLocation(ASSET_FILENAME);
					coctrl.checkout(normalRASFile);
				} else {
					ctrl.setContentLocation(assetWorking.getName());
					coctrl.checkout(assetWorking);
					deleteAssetWorking = false;
				}
			} else {
				File normalManifestFile = new File(assetFolder, MANIFEST_FILENAME);
				if (normalManifestFile.exists()) {
					coctrl.checkout(normalManifestFile);
					Backout.doDelete(normalManifestFile, assetFolder, backoutList);
				}
				if (Backout.doRename(manifestWorking, normalManifestFile, backoutList)) {
					ctrl.setManifestLocation(MANIFEST_FILENAME);
					coctrl.checkout(normalManifestFile);
				} else {
					ctrl.setManifestLocation(manifestWorking.getName());
					coctrl.checkout(manifestWorking);
					deleteManifestWorking = false;
				}
				
			}
			ctrl.setServerPath(getCurrentServerPath());
			if (ctrlFile.exists()) {
				coctrl.checkout(ctrlFile);
				Backout.doDelete(ctrlFile, assetFolder, backoutList);
			}
			ctrl.writeControlFile(new FileOutputStream(ctrlFile));
			coctrl.checkout(ctrlFile);
			commit = true;
			return ctrlFile;
		} finally {
			// On success the saved copies of replaced files are deleted. On failure the moves are
			// undone newest first, and the working files are deleted in either case.
			if (commit) {
				Backout.commit(backoutList);
				if (deleteAssetWorking) assetWorking.delete();
				if (deleteManifestWorking) manifestWorking.delete();
			} else {
				Backout.backout(backoutList);
				if (assetWorking != null) assetWorking.delete();
				if (manifestWorking != null) manifestWorking.delete();
			}
		}
	}

	/**
	 * Write the new RAS associated with the asset.
	 * @param manifest
	 * @param deltaStream
	 * @param oldRASZipFile
	 * @param newRAS
	 * @throws IOException
	 */
	public static void updateRAS(Asset manifest,
			InputStream deltaStream, ZipFile oldRASZipFile, File newRAS) throws IOException {
		// Writes the manifest as manifest.rmd first, then each file entry of the delta stream,
		// then the old RAS entries that were not replaced or deleted. Example: old entries a.txt
		// and b.txt, plus a delta with b.txt and a META-INF/ibm-partialapp-delete.props listing
		// /a.txt, give manifest.rmd and the delta's b.txt. Both inputs are closed, and newRAS is
		// deleted on failure.
		OutputStream fos = new FileOutputStream(newRAS);
		ZipOutputStream newRASZipFile = new ZipOutputStream(fos);
		ZipEntry rmdEntry;
		boolean failed = true;
		try {
			rmdEntry = new ZipEntry(MANIFEST_FILENAME);
			newRASZipFile.putNextEntry(rmdEntry);
			saveManifest(manifest, newRASZipFile, false);
			newRASZipFile.closeEntry();
			byte[] bytes = new byte[100000];
			
			
			// Holds the names to skip, compared without a leading slash. Without an old RAS it
			// stays this immutable singleton and is only read. When merging, it becomes a mutable
			// set that collects every delta name and every listed deletion.
			Set<String> donotCopy = Collections.singleton(MANIFEST_FILENAME);
			boolean isMerge = oldRASZipFile != null;
			if (deltaStream != null) {
				if (isMerge) {
					donotCopy = new HashSet<String>(100);
					donotCopy.add(MANIFEST_FILENAME);
				}
				ZipInputStream deltaZip = new ZipInputStream(
						new BufferedInputStream(deltaStream, 100000));
				try {
					ZipEntry deltaEntry = null;
					while ((deltaEntry = deltaZip.getNextEntry()) != null) {
						if (!deltaEntry.isDirectory()) {
							String name = deltaEntry.getName();
							if (name.charAt(0) == '/') name = name.substring(1);
							if ("META-INF/ibm-partialapp-delete.props".equalsIgnoreCase(name)) {
								if (isMerge) {
									BufferedReader deleteRdr = new BufferedReader(new InputStreamReader(deltaZip, "UTF-8"));
									try {
										String line;
										while ((line = deleteRdr.readLine()) != null) {
											line = line.trim();
											if (line.length() > 0) {
												if (line.charAt(0) == '/') line = line.substring(1);
												donotCopy.add(line);
											}
										}
									} finally {
										// The reader is not closed, because closing it would close
										// deltaZip before the remaining entries are read.
										deleteRdr = null;
									}
								}
							} else if (!donotCopy.contains(name)) {
								if (isMerge) donotCopy.add(name);
								try {
									ZipEntry tmpEntry = (ZipEntry.createZipEntry(deltaEntry));
									newRASZipFile.putNextEntry(tmpEntry);
									Utilities.copyStreams(deltaZip, newRASZipFile, bytes, false, false);
								} finally {
									newRASZipFile.closeEntry();
								}
							}
						}
					}
				} finally {
					try {
						deltaZip.close();
						deltaStream = null;
					} catch (IOException e) {
						LOGGER.warn("Delta zip close failed.", e);
					}
				}
			}
			if (isMerge) {
				Enumeration zipEntries = oldRASZipFile
						.entries();
				while (zipEntries.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) zipEntries.nextElement();
					if (!entry.isDirectory()) {
						String name = entry.getName(); 
						if (name.charAt(0) == '/') name = name.substring(1);
						if (!donotCopy.contains(name)) {
							ZipEntry tmpEntry = (ZipEntry
									.createZipEntry(entry));
							newRASZipFile.putNextEntry(tmpEntry);
							Utilities
							.copyStreams(oldRASZipFile
									.getInputStream(entry),
									newRASZipFile, bytes, true, false);
						}
						newRASZipFile.closeEntry();
					}
				}
			}
			failed = false;
		} finally {
			if (deltaStream != null) {
				try {
					deltaStream.close();
				} catch (IOException e) {
					LOGGER.warn("Error closing delta stream.", e);
				}
			}
			if (oldRASZipFile != null) {
				try {
					oldRASZipFile.close();
				} catch (IOException e) {
					// don't care
				}
			}
			try {
				newRASZipFile.close();		
			} finally {
				if (failed) {
					if (LOGGER.isDebugEnabled())
						LOGGER.debug("updateRASManifest(): Removing RAS file as update failed : "
								+ newRAS.getAbsolutePath());
					newRAS.delete();
				}
			}
		}
	}
	
	/**
	 * With relative false, the resource URI is set to the placeholder "dummyManifest" for the
	 * save, so nothing the save derives from the resource location points at the stored file. The
	 * original URI is restored even if the save throws. With relative true, the resource keeps its
	 * current URI.
	 */
	public static void saveManifest(Asset manifest, OutputStream output, boolean relative) throws IOException {
		Resource manifestRes = manifest
				.eResource();
		org.eclipse.emf.common.util.URI oldURI = manifestRes.getURI();
		try {
			if (!relative) manifestRes
					.setURI(org.eclipse.emf.common.util.URI
							.createURI("dummyManifest"));
			manifestRes.save(output, Collections.EMPTY_MAP);
		} finally {
			if (!relative) {
				manifestRes.setURI(oldURI);
			}
		}
	}

	
	/**
	 * When the URI names a file other than the control file, the asset must already be migrated.
	 * Its control file, or asset.ras with the pre-7.0.1 server path, must report this server,
	 * otherwise IllegalStateException. Content written here without a separate manifest is
	 * streamed directly. Anything else goes to the merge controller, and if it returns a manifest,
	 * a merged zip is produced while being read and stored as the content on close.
	 */
	@Override
	public InputStreamInformation downloadAsset(URI uri, MergeRASController mergeController) throws IOException {
		File ctrlFile = getFileForURI(uri);
		AssetControlFile ctrl = null;
		
		File assetFolder = ctrlFile.getParentFile();
		if (ASSET_CONTROL_FILENAME.equals(ctrlFile.getName())) {
			ctrl = AssetControlFile.readControlFile(new FileInputStream(ctrlFile));
		} else {
			ctrlFile = new File(assetFolder, ASSET_CONTROL_FILENAME);
			if (ctrlFile.exists()) {
				ctrl = AssetControlFile.readControlFile(new FileInputStream(ctrlFile));
			} else {
				ctrl = new AssetControlFile();
				ctrl.setContentLocation(ASSET_FILENAME);
			}
			if (ctrl.getServerPath() == null) ctrl.setServerPath(ConfigurationManager.getInstance().getProperty("ram.serverPathPre7.0.1"));
			if (!getCurrentServerPath().equals(ctrl.getServerPath())) throw new IllegalStateException("This method cannot be called if the persisted asset has not been migrated to the 7.0.1 version format. URI=\"" + uri + '"');
			
		}
		boolean differentServers = !Utilities.objectsEqual(getCurrentServerPath(), ctrl.getServerPath()); 
		boolean normalRAS = ASSET_FILENAME.equals(ctrl.getContentLocation());
		File rasFile = new File(assetFolder, ctrl.getContentLocation());
		if (!differentServers && ctrl.getManifestLocation() == null) {
			if (normalRAS) {
				return new InputStreamInformation(new FileInputStream(rasFile), rasFile.length(), true);
			}
			// The content sits under a working name, so it is moved to asset.ras and the control
			// file is rewritten before streaming. If writing the control file fails, the rename is
			// reversed so the control file still matches.
			File normalRASFile = new File(assetFolder, ASSET_FILENAME);
			CheckoutController coctrl = createCheckoutController();
			try {
				if (normalRASFile.exists()) {
					coctrl.checkout(normalRASFile);
					normalRASFile.delete();
				}
				coctrl.checkout(assetFolder);
				coctrl.checkout(rasFile);
				if (rasFile.renameTo(normalRASFile)) {
					coctrl.checkout(normalRASFile);
					ctrl.setContentLocation(ASSET_FILENAME);
					try {
						coctrl.checkout(ctrlFile);
						ctrl.writeControlFile(new FileOutputStream(ctrlFile));
						rasFile = normalRASFile;
					} catch (IOException e) {
						normalRASFile.renameTo(rasFile);
					}
				}
				return new InputStreamInformation(new FileInputStream(rasFile), rasFile.length(), true);
			} finally {
				try {
					coctrl.checkin();
				} finally {
					coctrl.dispose();
				}
			}
		} else {
			// A null manifest means the stored RAS is streamed unchanged. For a merged stream the
			// length given is the old RAS size, not the size of the merged zip.
			Asset manifest = mergeController.mergeRequired();
			if (manifest != null) {
				MergingInputStream is = new MergingInputStream(manifest, mergeController, createCheckoutController(), rasFile);
				is.start();
				return new InputStreamInformation(is, rasFile.length(), false);
			}
			return new InputStreamInformation(new FileInputStream(rasFile), rasFile.length(), true);
		}
	}
	
	/**
	 * Pipe status values: -1 while running, 0 when done, -23 on error.
	 */
	private class MergingInputStream extends InputStream {

		/**
		 * Hands buffers from the merge thread to the reader. The writer takes buffers with getFree
		 * and passes them on with putFull, and the reader takes them with getFull and returns them
		 * with putFree. The merge thread reports its end through the put status, the reader
		 * through the get status.
		 */
		private ByteBufferPipe pipe;
		private Thread mergeThread;
		private Asset manifest;
		private MergeRASController mergeController;
		private File oldRAS;
		private File newRAS;
		private FileOutputStream rasFOS;
		private ZipFile oldRASZip;
		private File assetFolder;
		private final CheckoutController coctrl;
		private ByteBuffer readBuffer;
		private boolean eofRead;

		public MergingInputStream(Asset manifest,
				MergeRASController mergeController, CheckoutController coctrl, File oldRAS) {
			this.manifest = manifest;
			this.mergeController = mergeController;
			this.coctrl = coctrl;
			this.oldRAS = oldRAS;
		}
		
		/**
		 * The working file is created beside the old RAS so persistControlFile can later rename it
		 * within the asset folder. Each buffer the merge thread fills is written to that file and,
		 * while the reader is open, also handed to the reader. The file therefore receives the
		 * whole zip even when the reader stops early.
		 */
		public void start() throws IOException {
			pipe  = new ByteBufferPipe(100000, 2);
			assetFolder = oldRAS.getParentFile();
			newRAS = File.createTempFile(ASSET_FILENAME, DOWNLOAD_PENDING_EXTENSION, assetFolder);
			rasFOS = new FileOutputStream(newRAS);
			final FileChannel rasChannel = rasFOS.getChannel();
			
			mergeThread = new Thread("Merge Asset") {

				@Override
				public void run() {
					
					ZipOutputStream zos = new ZipOutputStream(new OutputStream() {
						
						private ByteBuffer writeBuffer;
						
						private void getBuffer() throws IOException {
							if (writeBuffer != null) return;
							writeBuffer = pipe.getFree(-1);
							if (writeBuffer == null) throw new IOException("Read side of asset merge prematurely closed with status "+pipe.getGetStatus());
						}

						// The first flip exposes the filled bytes, and the loop writes them all
						// because a channel write may be partial. The second flip resets the
						// position to 0 with the same limit, so the reader sees the same bytes.
						// Example: 5000 bytes give position 0 and limit 5000, then position 5000
						// after the write, then position 0 and limit 5000 again. When the reader
						// is gone, the buffer goes straight back to the free list.
						private void putBuffer()
								throws IOException {
							if (writeBuffer == null || writeBuffer.position() == 0) return;
							writeBuffer.flip();
							for (;;) {
								rasChannel.write(writeBuffer);
								if (!writeBuffer.hasRemaining()) break;
							}
							if (pipe.getGetStatus() == -1) {
								writeBuffer.flip();
								pipe.putFull(writeBuffer);
							} else {
								pipe.putFree(writeBuffer);
							}
							writeBuffer = null;
						}
						
						@Override
						public void write(int b) throws IOException {
							getBuffer();
							writeBuffer.put((byte) b);
							if (!writeBuffer.hasRemaining()) putBuffer();
						}
						
						// Splits writes across buffers. With 3000 bytes of room and len 5000, 3000
						// bytes fill the buffer, which is passed on, and the other 2000 start the
						// next buffer.
						@Override
						public void write(byte[] b, int off, int len)
								throws IOException {
							while (len > 0) {
								getBuffer();
								int copyAmount = Math.min(writeBuffer.remaining(), len);
								writeBuffer.put(b, off, copyAmount);
								off += copyAmount;
								len -= copyAmount;
								if (!writeBuffer.hasRemaining()) putBuffer();
							}
						}

						@Override
						public void flush() throws IOException {
							putBuffer();
							rasChannel.force(true);
							super.flush();
						}

						@Override
						public void close() throws IOException {
							try {
								putBuffer();
							} finally {
								rasFOS.close();
								rasFOS = null;
							}
							super.close();
						}
						
					});
					// Rebuilds the RAS with the controller's manifest first, then every file entry
					// of the old RAS except its manifest. zos becomes null only after a complete
					// close, which the finally block turns into put status 0. Any failure closes
					// what was written and sets -23, which the reader reports as an error.
					try {
						try {
							ZipEntry rmdEntry = new ZipEntry(MANIFEST_FILENAME);
							zos.putNextEntry(rmdEntry);
							saveManifest(manifest, zos, false);
							zos.closeEntry();
							byte[] bytes = new byte[1000000];
							oldRASZip = new ZipFile(oldRAS);
							Enumeration zipEntries = oldRASZip
									.entries();
							while (zipEntries.hasMoreElements()) {
								ZipEntry entry = (ZipEntry) zipEntries.nextElement();
								if (!entry.isDirectory()) {
									String name = entry.getName();
									if (name.charAt(0) == '/')
										name = name.substring(1);

									if (!MANIFEST_FILENAME.equals(name)) {
										ZipEntry tmpEntry = (ZipEntry
												.createZipEntry(entry));
										zos.putNextEntry(tmpEntry);
										Utilities
												.copyStreams(
														oldRASZip
																.getInputStream(entry),
														zos, bytes, true, false);
										zos.closeEntry();
									}
								}
							}
							zos.close();
							zos = null;
						} catch (IOException e) {
							LOGGER.error("Error creating new merged RAS", e);
						}
					} finally {
						if (oldRASZip != null) {
							try {
								oldRASZip.close();
								oldRASZip = null;
							} catch (IOException e1) {
								LOGGER.warn("Error closing old RAS file.", e1);
							}
						}
						if (zos != null) {
							try {
								zos.close();
							} catch (IOException e1) {
								LOGGER.warn("Error closing merge output stream.", e1);
							}
							pipe.setPutStatus(-23);
						} else {
							pipe.setPutStatus(0);
						}
					}
				}
				
			};
			mergeThread.start();
		}
		
		/**
		 * Returns true at end of data, and false once readBuffer holds unread bytes. A drained
		 * buffer goes back to the pipe before the next one is fetched. While the writer runs, it
		 * waits for a full buffer and checks the status again if none is returned. Status 0 means
		 * end of data, and any other status throws.
		 */
		private boolean getBuffer() throws IOException {
			if (eofRead) return true;
			if (readBuffer != null && readBuffer.hasRemaining()) return false;
			if (readBuffer != null)  {
				pipe.putFree(readBuffer);
				readBuffer = null;
			}
			for (;;) {
				int pipeStatus = pipe.getPutStatus();
				switch (pipeStatus) {
				case -1:
					readBuffer = pipe.getFull(-1);
					if (readBuffer != null) return false;
					break;
					
				case 0:
					eofRead = true;
					return true;
					
				default:
					throw new IOException("Merge terminated early with status "+pipeStatus);
				}
			}
		}

		/**
		 * The mask turns the signed byte into 0 to 255, keeping -1 for end of stream. An
		 * IOException sets the get status to -23, so the merge thread stops passing buffers to the
		 * reader.
		 */
		@Override
		public int read() throws IOException {
			try {
				if (getBuffer()) return -1;
				try {
					return readBuffer.get() & 0xFF;
				} finally {
					returnEmptyBuffer();
				}
			} catch (IOException e) {
				pipe.setGetStatus(-23);
				throw e;
			}
		}
		
		private void returnEmptyBuffer() {
			// We only need to check this in one place because the rest of the places
			// either call this method or throw an exception.
			if (readBuffer != null && !readBuffer.hasRemaining()) {
				pipe.putFree(readBuffer);
				readBuffer = null;
			}
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			try {
				if (getBuffer()) return -1;
				int read = 0;
				while (len > 0 && !getBuffer()) {
					int copyAmount = Math.min(len, readBuffer.remaining());
					readBuffer.get(b, off, copyAmount);
					off += copyAmount;
					len -= copyAmount;
					read += copyAmount;
				}
				returnEmptyBuffer();
				return read;
			} catch (IOException e) {
				pipe.setGetStatus(-23);
				throw e;
			}
		}

		/**
		 * Only the first close does the work, while the get status is still -1. The download
		 * succeeds only if the reader reached the end and the merge thread reported 0; otherwise
		 * -23 is set. After waiting for the merge thread, a successful merge is installed through
		 * persistControlFile as this server's content. The merge controller then gets the control
		 * file URI or is told to back out.
		 */
		@Override
		public void close() throws IOException {
			if (pipe.getGetStatus() != -1) return;
			if (!eofRead) {
				pipe.setGetStatus(-23);
			} else {
				if (pipe.getPutStatus() != 0) {
					pipe.setGetStatus(-23);
				} else {
					pipe.setGetStatus(0);
				}
			}
			for (;;) try {
				mergeThread.join(60000);
				break;
			} catch (InterruptedException e) {
				// Retry the join.
			}
			if (mergeThread.isAlive()) LOGGER.warn("Merge thread wouldn't finish in one minute time");
			
			if (rasFOS != null) {
				try {
					rasFOS.close();
				} catch (IOException e1) {
					LOGGER.warn("Error closing merge output ras.", e1);
				}
			}
			if (oldRASZip != null) {
				try {
					oldRASZip.close();
				} catch (IOException e) {
					LOGGER.warn("Error closing merge output ras.", e);
				}
			}
			try {
				if (pipe.getGetStatus() != 0) {
					throw new IOException("Download unsuccessful.");
				}
				if (mergeController.aboutToCommit()) {
					File ctrlFile = null;
					try {
						coctrl.checkout(assetFolder);
						// Clearing newRAS keeps the finally block from deleting the file that is
						// now the asset content.
						ctrlFile = persistControlFile(assetFolder, newRAS, null, coctrl);
						newRAS = null;
					} finally {
						try {
							coctrl.checkin();
						} finally {
							if (ctrlFile == null) mergeController.backout();
							else mergeController.committed(createURI(ctrlFile));
						}
					}
				} else {
					LOGGER.warn("Couldn't commit the merge.");
				}
			} finally {
				if (newRAS != null) {
					newRAS.delete();
				}
				coctrl.dispose();
			}
			
		}
		
	}

	/**
	 * The user file is informational only and may be updated at anytime. The URI returned from this operation will not be validated
	 * for the type of file referenced. An asset may have more than 1 file with the same name for a user and that will all point to the
	 * same URI if they each reference the same userFile. The last one save will win and the other references can be considered lost.
	 */
	@Override
	public URI persistUserFile(URI assetURI, InputStream userFileStream, String fileName, IAccessContext context)  throws IOException {
		// The file goes into a subfolder of the asset folder named after the user id. fileName
		// must resolve inside that subfolder, so "../asset.ras" fails isWithinFolder with
		// IOException. The content is written to a temporary file, the old file is deleted and the
		// temporary file renamed. The input stream is closed and the controller disposed on every
		// path.
		CheckoutController coctrl = createCheckoutController();
		try {
			File fileForURI = getFileForURI(assetURI);
			File assetFolder = fileForURI.getParentFile();
			if (!assetFolder.exists()) throw new FileNotFoundException(assetFolder.toString());
			coctrl.checkout(assetFolder);
			File userFolder = new File(assetFolder,  context.getUser().getUid());
			if (!userFolder.exists()) {
				userFolder.mkdir();
			}
			coctrl.checkout(userFolder);
			File userFile = new File(userFolder, fileName);
			if (!isWithinFolder(userFolder, userFile)) {
				throw new IOException("Invalid user file name: " + fileName);
			}
			File userFileWorking = File.createTempFile(fileName, null, userFolder);
			boolean failed = true;
			try {
				FileOutputStream userOut = new FileOutputStream(userFileWorking);
				Utilities.copyStreams(userFileStream, userOut, null, true, true);
				if (userFile.exists()) {
					coctrl.checkout(userFile);
					if (!userFile.delete()) {
						throw new IOException("Could not delete previous user file:" + userFile.getAbsolutePath());
					}
				}
				if (!userFileWorking.renameTo(userFile))
					throw new IOException("Could not write user file:" + userFile.getAbsolutePath());
				coctrl.checkout(userFile);
				coctrl.checkin();
				failed = false;
				return createURI(userFile);
			} finally {
				if (failed) userFileWorking.delete();
			}
		} finally {
			try {
				userFileStream.close();
			} catch (IOException e) {
				LOGGER.warn("Error closing user input file.", e);
			}
			try {
				coctrl.dispose();
			} catch (IOException e) {
				LOGGER.warn("Couldn't release files from checkout.", e);
			}
		}
	}

	/**
	 * Reuses the folder of the existing attachment file. With none, it picks a bucket and names
	 * the file attachid-<attachmentID>, for example bucket-2/attachid-7. The content is written to
	 * a temporary file in that folder and renamed over the old one.
	 */
	@Override
	public URI persistAttachmentFile(long attachmentID, URI oldAttachmentURI, InputStream attachmentStream) throws IOException {
		CheckoutController coctrl = createCheckoutController();
		try {
			File attachmentFile = null;
			File attachmentFolder = null;
			
			if (oldAttachmentURI != null) {
				attachmentFile = getFileForURI(oldAttachmentURI);
			}
			
			if (oldAttachmentURI != null && attachmentFile.exists()) {
				attachmentFolder = attachmentFile.getParentFile();
				coctrl.checkout(attachmentFolder);
			} else {
				attachmentFolder = findPersistParentFolder(coctrl);
				coctrl.checkout(attachmentFolder, true);
				attachmentFile = new File(attachmentFolder,
						ATTACHMENT_ID_FILE_PREFIX + attachmentID);
			}
			
			File attachmentFileWorking = File.createTempFile(attachmentFile.getName(), null, attachmentFolder);
			boolean failed = true;
			try {
				FileOutputStream attachmentOut = new FileOutputStream(attachmentFileWorking);
				Utilities.copyStreams(attachmentStream, attachmentOut, null, true, true);
				if (attachmentFile.exists()) {
					coctrl.checkout(attachmentFile);
					if (!attachmentFile.delete()) {
						throw new IOException("Could not delete previous attachment file:" + attachmentFile.getAbsolutePath());
					}
				}
				if (!attachmentFileWorking.renameTo(attachmentFile))
					throw new IOException("Could not write attachemnt file:" + attachmentFile.getAbsolutePath());
				coctrl.checkout(attachmentFile);
				coctrl.checkin();
				failed = false;
				return createURI(attachmentFile);
			} finally {
				if (failed) attachmentFileWorking.delete();
			}
		} finally {
			try {
				attachmentStream.close();
			} catch (IOException e) {
				LOGGER.warn("Error closing user input file.", e);
			}
			try {
				coctrl.dispose();
			} catch (IOException e) {
				LOGGER.warn("Couldn't release files from checkout.", e);
			}
		}
	}

	/**
	 * Refuses files lying directly in a dbid folder or in any folder whose name starts with
	 * bucket, so asset content and attachments cannot be removed here. A missing file is ignored,
	 * and a user folder left empty is removed.
	 */
	@Override
	public void deleteUserFile(URI uri) throws IOException {
		CheckoutController coctrl = createCheckoutController();
		try {
			File userFile = getFileForURI(uri);
			if (userFile.exists()) {
				File userFolder = userFile.getParentFile();
				String userFolderName = userFolder.getName();
				if (userFolderName.startsWith(ASSET_DB_ID_FOLDER_PREFIX) || userFolderName.startsWith(NESTED_BUCKET_FOLDER)) {
					throw new IOException("Invalid URI used for user file URI for delete. name=\""+userFile+"\"");
				}
				coctrl.checkout(userFolder);
				coctrl.checkout(userFile);
				userFile.delete();
				if (userFolder.list().length == 0) {
					deleteDirectory(userFolder, coctrl);
				}
				coctrl.checkin();
			}
		} finally {
			try {
			coctrl.dispose();
			} catch (IOException e) {
				LOGGER.warn("Couldn't release files from checkout.", e);
			}
		}
	}

	/**
	 * Accepts only files lying directly in a top-level or nested bucket folder; a missing file is
	 * ignored.
	 */
	@Override
	public void deleteAttachmentFile(URI uri) throws IOException {
		CheckoutController coctrl = createCheckoutController();
		try {
			File attachmentFile = getFileForURI(uri);
			if (attachmentFile.exists()) {
				File attachmentFolder = attachmentFile.getParentFile();
				if (!attachmentFolder.getName().startsWith(NESTED_BUCKET_FOLDER)) {
					throw new IOException("Invalid URI used for attachment file URI for delete.");
				}
				coctrl.checkout(attachmentFolder);
				coctrl.checkout(attachmentFile);
				attachmentFile.delete();
				coctrl.checkin();
			}
		} finally {
			try {
			coctrl.dispose();
			} catch (IOException e) {
				LOGGER.warn("Couldn't release files from checkout.", e);
			}
		}
	}

	/**
	 * Deletes the asset folder referenced by the URI.
	 */
	@Override
	public void deleteAsset(URI uri) throws IOException {
		// The URI names a file inside the dbid folder, and that whole folder is deleted. When the
		// folder sits alone in a pre-7.0.1 RAM-Asset-ID- folder, that parent is deleted instead. A
		// missing folder is ignored.
		CheckoutController coctrl = createCheckoutController();
		try {
			File file = getFileForURI(uri);
			File assetDBIDFolder = file.getParentFile();
			if (assetDBIDFolder.exists()) {
				if (!assetDBIDFolder.getName().startsWith(ASSET_DB_ID_FOLDER_PREFIX)) throw new IOException("Invalid URI used for asset URI for delete.");
				File pre701GUIDFolder = assetDBIDFolder.getParentFile();
				if (pre701GUIDFolder.getName().startsWith(ASSET_ID_FOLDER_PREFIX) && pre701GUIDFolder.list().length == 1) {
					deleteDirectory(pre701GUIDFolder, coctrl);
				} else {
					deleteDirectory(assetDBIDFolder, coctrl);
				}
				
				coctrl.checkin();
			}
		} finally {
			try {
			coctrl.dispose();
			} catch (IOException e) {
				LOGGER.warn("Couldn't release files from checkout.", e);
			}
		}
	}


	/**
	 * Serves user files and attachments as stored, and refuses files lying directly in a dbid
	 * folder.
	 */
	@Override
	public InputStreamInformation download(URI uri) throws IOException {
		File file = getFileForURI(uri);
		if (file.exists()) {
			String parentFolderName = file.getParentFile().getName();
			if (parentFolderName.startsWith(ASSET_DB_ID_FOLDER_PREFIX)) {
				throw new IOException("Invalid URI used for file URI for download.");
			}

			return new InputStreamInformation(new FileInputStream(file), file.length(), true);
		}
		throw new FileNotFoundException(file.getAbsolutePath());
	}

	
	@Override
	public InputStreamInformation downloadArtifact(URI assetUri,
			String artifactPath, String artifactName) throws IOException {
		
		File ctrlFile = getFileForURI(assetUri);
		AssetControlFile ctrl = null;
		
		File assetFolder = ctrlFile.getParentFile();
		if (ASSET_CONTROL_FILENAME.equals(ctrlFile.getName())) {
			ctrl = AssetControlFile.readControlFile(new FileInputStream(ctrlFile));
		} else {
			ctrlFile = new File(assetFolder, ASSET_CONTROL_FILENAME);
			if (ctrlFile.exists()) {
				ctrl = AssetControlFile.readControlFile(new FileInputStream(ctrlFile));
			} else {
				ctrl = new AssetControlFile();
				ctrl.setContentLocation(ASSET_FILENAME);
			}
		}
		File assetFile = new File(assetFolder, ctrl.getContentLocation());
		return downloadArtifact(assetFile, artifactPath, artifactName);
	}

	/**
	 * The trailing separator stops a sibling with a longer name from passing: for folder /a/u1,
	 * /a/u10/x does not start with /a/u1/. Canonical paths also resolve ".." before the
	 * comparison.
	 */
	private static boolean isWithinFolder(File folder, File file) throws IOException {
		String base = folder.getCanonicalPath();
		if (!base.endsWith(File.separator)) base = base + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	public static ZipFile getZipFile(File f) {
		if (f.isFile()) {
			try {
				return new ZipFile(f);
			} catch (ZipException e) {
				// do nothing.
			} catch (IOException e) {
				// do nothing
			}
		}
		return null;
	}

	/**
	 * Builds the entry path: filePath "/docs" or "docs/" with "a.txt" gives docs/a.txt, and "/" or
	 * "" gives a.txt. For a zip base, the returned stream also closes the zip when it is closed.
	 * For a folder base, a file is served only if it lies inside the folder. Anything else,
	 * including a base file that is not a zip, ends in FileNotFoundException.
	 */
	public static InputStreamInformation downloadArtifact(File baseFile,
			String filePath, String fileName) throws IOException,
			FileNotFoundException {
		StringBuilder sb = new StringBuilder(filePath);
		if (!"/".equals(filePath)) {
			if (filePath.startsWith("/"))
				sb.deleteCharAt(0);
			if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '/')
				sb.append("/");

		} else {
			sb.setLength(0);
		}
		sb.append(fileName);
		String artifactLoc = sb.toString();
		if (baseFile.exists()) {
			if (baseFile.isFile()) {
				ZipFile zipFile = getZipFile(baseFile);
				if (zipFile != null) {

					try {
						ZipEntry entry = zipFile.getEntry(artifactLoc);
						if (entry != null) {
							final ZipFile fZipFile = zipFile;
							InputStream result = new FilterInputStream(zipFile
									.getInputStream(entry)) {
								@Override
								public void close() throws IOException {
									try {
										super.close();
									} finally {
										fZipFile.close();
									}
								}
							};
							zipFile = null;
							return new InputStreamInformation(result, entry.getSize(), true);
						}
					} finally {
						if (zipFile != null)
							zipFile.close();
					}
				}
			} else {
				File artifact = new File(baseFile, artifactLoc);
				if (artifact.exists() && artifact.isFile() && isWithinFolder(baseFile, artifact)) {
					return new InputStreamInformation(new FileInputStream(artifact), artifact.length(), true);
				}
			}
		}
		throw new FileNotFoundException(baseFile.getAbsolutePath() + '/' + artifactLoc);
	}

	
	/**
	 * Resolves a file in a dbid folder to the content file named by the control file. It returns
	 * null when another server wrote the content or a separate manifest is recorded. Files
	 * elsewhere are returned as they are, and a missing file throws FileNotFoundException.
	 */
	@Override 
	public File getFile(URI fileURI) throws IOException, FileNotFoundException {
		File file = getFileForURI(fileURI);
		File parentFolder = file.getParentFile();
		if (parentFolder.getName().startsWith(ASSET_DB_ID_FOLDER_PREFIX)) {
			AssetControlFile ctrl = null;
			File ctrlFile = file;
			if (ASSET_CONTROL_FILENAME.equals(ctrlFile.getName())) {
				ctrl = AssetControlFile.readControlFile(new FileInputStream(ctrlFile));
			} else {
				ctrlFile = new File(parentFolder, ASSET_CONTROL_FILENAME);
				if (ctrlFile.exists()) {
					ctrl = AssetControlFile.readControlFile(new FileInputStream(ctrlFile));
				} else {
					ctrl = new AssetControlFile();
					ctrl.setContentLocation(ASSET_FILENAME);
				}
				if (ctrl.getServerPath() == null) ctrl.setServerPath(ConfigurationManager.getInstance().getProperty("ram.serverPathPre7.0.1"));
			}
			if (!getCurrentServerPath().equals(ctrl.getServerPath()) ||
				ctrl.getManifestLocation() != null) {
				return null;
			}
			file = new File(parentFolder, ctrl.getContentLocation());
		}
		if (file.exists()) return file;
		throw new FileNotFoundException(fileURI.toString());
	}


	
	/**
	 * Resolves the content like getFile but skips the server and manifest checks; files outside a
	 * dbid folder throw FileNotFoundException.
	 */
	@Override
	public File getAssetContents(URI assetURI) throws IOException,
			FileNotFoundException {
		File file = getFileForURI(assetURI);
		File parentFolder = file.getParentFile();
		String parentFolderName = parentFolder.getName();
		if (parentFolderName.startsWith(ASSET_DB_ID_FOLDER_PREFIX)) {
			AssetControlFile ctrl = null;
			File ctrlFile = file;
			if (ASSET_CONTROL_FILENAME.equals(ctrlFile.getName())) {
				ctrl = AssetControlFile.readControlFile(new FileInputStream(
						ctrlFile));
			} else {
				ctrlFile = new File(parentFolder, ASSET_CONTROL_FILENAME);
				if (ctrlFile.exists()) {
					ctrl = AssetControlFile.readControlFile(new FileInputStream(ctrlFile));
				} else {
					ctrl = new AssetControlFile();
					ctrl.setContentLocation(ASSET_FILENAME);
				}
			}
			file = new File(parentFolder, ctrl.getContentLocation());
		} else {
			file = null;
		}
		if (file != null && file.exists())
			return file;
		throw new FileNotFoundException(assetURI.toString());
	}

	/**
	 * Moves an attachment still kept in an attachments folder into a bucket as attachid-<id> and
	 * returns the new URI. An attachment stored anywhere else keeps its old URI. After the first
	 * checkin the same controller checks out again, so removing the emptied attachments folder is
	 * recorded as a second unit of work.
	 */
	@Override
	public URI migrateAttachmentFile7100v20080226(long id, URI oldAttachmentFile) throws IOException {
		File attachmentFile = getFile(oldAttachmentFile);
		if (attachmentFile.exists()) {
			CheckoutController coctrl = createCheckoutController();
			try {
				File parentFile = attachmentFile.getParentFile();
				if (parentFile.getName().equals(ASSET_ATTACHMENT_FOLDER)) {
					coctrl.checkout(parentFile);
					coctrl.checkout(attachmentFile);
					File newAttachmentFolder = findPersistParentFolder(coctrl);
					coctrl.checkout(newAttachmentFolder, true);
					File newAttachmentFile = new File(newAttachmentFolder, ATTACHMENT_ID_FILE_PREFIX + id);
					if (newAttachmentFile.exists()) {
						coctrl.checkout(newAttachmentFile);
						if (!newAttachmentFile.delete()) throw new IOException("Could not delete previous attachment file:" + newAttachmentFile.getAbsolutePath());
					}
					if (!attachmentFile.renameTo(newAttachmentFile)) {
						throw new IOException("Couldn't rename old attachment file to new file: " + newAttachmentFile.getAbsolutePath());
					}
					coctrl.checkout(newAttachmentFile);
					coctrl.checkin();
					if (parentFile.list().length == 0) {
						deleteDirectory(parentFile, coctrl);
						coctrl.checkin();
					}
					return createURI(newAttachmentFile);
				}
			} finally {
				coctrl.dispose();
			}
		}
		return oldAttachmentFile;
		
	}
	
}
