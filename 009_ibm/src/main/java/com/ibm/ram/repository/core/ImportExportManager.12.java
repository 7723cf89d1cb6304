package com.ibm.ram.repository.core;
import com.ibm.ram.common.emf.ArtifactDetails;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.io.zip.ZipEntry;
import com.ibm.ram.io.zip.ZipOutputStream;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.AssetManager.ValidationException;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.assets.IInternalAssetInformation;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.AssetRelationshipManager.AssetRelationTypesLookup;
import com.ibm.ram.repository.core.AssetTypeManager.AttributeNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetAlreadyExistsException;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetBusyException;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetLockedException;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetTypeNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.DeadlockException;
import com.ibm.ram.repository.core.IRepositoryAccess.LibraryAsset;
import com.ibm.ram.repository.core.IRepositoryAccess.LibraryEntry;
import com.ibm.ram.repository.core.IRepositoryAccess.LibraryIntegerEntry;
import com.ibm.ram.repository.core.IRepositoryAccess.LibraryStringEntry;
import com.ibm.ram.repository.core.IRepositoryAccess.RepositoryException;
import com.ibm.ram.repository.core.IRepositoryAccess.StateNotFoundException;
import com.ibm.ram.repository.review.ramdefault.ReviewConfiguration;
import com.ibm.ram.repository.review.ramdefault.UserAndUserGroupConfiguration;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.storage.StorageAccess;
import com.ibm.ram.repository.util.DataUtilities;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * This class is the main class for ramcore that internal clients use to import and export models and all persistence based operations on them.
 * 
 */
public class ImportExportManager{

	
	
	/**
	 * Use this subclass of BaseExportInput when you want to create a new version of a library.
	 *
	 */
	public static class NewVersionExportInput extends ExportInput{
		private final IAsset fromLibrary;
		
		/**
		 * fromLibrary must be an IInternalAssetInformation, because addRequired casts it to get
		 * its database id.
		 */
		public NewVersionExportInput(IAsset fromLibrary) {
			this.fromLibrary = fromLibrary;
		}

		public IAsset getFromLibrary() {
			return fromLibrary;
		}

	    /**
	     * Add the required library to the list to include.
	     * @param reqLib
	     * @return true if added, false if not. 
	     */
		@Override
		boolean addRequired(LibraryEntry reqLib){
			//Make sure not adding something that came from this library.
			if (reqLib.getLibraryId() == ((IInternalAssetInformation)fromLibrary).getDbId()){
				return false;
			}else{
				return super.addRequired(reqLib);
			}
		}
		
	}	
	
	/**
	 * Create a new input to export a new version of the passed in library.
	 * @param fromLibrary
	 */
	public ExportInput createNewVersion(IAsset fromLibrary){
		// Only a library asset in state 9 and of type 22 can be versioned. The null type check
		// must come before getId to avoid a NullPointerException.
		if ((fromLibrary.getStateId() != 9) || fromLibrary.getType() == null || fromLibrary.getType().getId() != 22 ) throw new IllegalArgumentException("Library not in correct state or not correct type: State/Type(" +fromLibrary.getStateStr() + ',' + fromLibrary.getTypeStr() + ')');
		NewVersionExportInput export = new NewVersionExportInput(fromLibrary);
		export.setExternalId(fromLibrary.getId());
		// When the old version is not in version format, numbering starts again at "1.0" rather
		// than failing.
		if (com.ibm.ram.internal.common.util.Utilities.isVersionFormat(fromLibrary.getVersion())) {
			export.setVersion(com.ibm.ram.internal.common.util.Utilities.incrementVersionLevel(fromLibrary.getVersion(), Integer.MAX_VALUE));
		}else {
			export.setVersion("1.0");
		}
		export.setName(fromLibrary.getName());
		export.setShortDescription(fromLibrary.getShortDescription());
		export.setDescription(fromLibrary.getDescription());
		
		//Add the assets, asset types, categories, ARs and global attributes from the library.
		IRepositoryAccess.LibraryEntry[] entries = getRAMAccess().getLibraryEntries(((IInternalAsset)fromLibrary).getDbId());
		AssetManager assetMgr = AssetManager.getInstance();
		AssetTypeManager typeMgr = AssetTypeManager.getInstance();
		IRepositoryAccess repoAccess = getRAMAccess();
		ClassificationSchemaManager classMgr = ClassificationSchemaManager.getInstance(repoAccess);
		AssetRelationTypesLookup relationshipLookup  = AssetRelationshipManager.getInstance().getLookupTables();
		for (int i = 0; i < entries.length; i++){
			LibraryEntry entry = entries[i];
			switch(entry.getObjType()){
			case 1: //asset
				// Asset entries carry integer ids and all other entry types carry string ids. A
				// mismatch here would throw ClassCastException.
				LibraryIntegerEntry assetEntry = (LibraryIntegerEntry)entry;
				try {
					export.addAsset(assetMgr.getAsset(getUser(), assetEntry.getObjId()));
				} catch (AssetNotFoundException e) {
					//Asset was removed so ignore.
				}
				break;
			case 2: //asset type
				LibraryStringEntry typeEntry = (LibraryStringEntry)entry;
				try {
					export.addAssetType(typeMgr.getAssetType(typeEntry.getObjId()).getId());
				} catch (AssetTypeNotFoundException e) {
					//Asset type was removed so ignore.
				}
				break;	
			case 3: //classification
				LibraryStringEntry classEntry = (LibraryStringEntry)entry;
				try {
					export.addCategory(classMgr.getSchemaSDO(classEntry.getObjId()).getURI());
				} catch (FileNotFoundException e) {
					//Classification was removed so ignore.
				}
				break;		
			case 4: //asset relationship
				LibraryStringEntry arEntry = (LibraryStringEntry)entry;
				//Make sure AR still exists
				if (relationshipLookup.getFromName(arEntry.getObjId()) != null){
					export.addAssetRelationship(arEntry.getObjId());
				}
				break;		
			case 5: //global attribute
				LibraryStringEntry attEntry = (LibraryStringEntry)entry;
				try {
					export.addGlobalAttribute(typeMgr.getAttribute(attEntry.getObjId()).getUriString());
				} catch (AttributeNotFoundException e) {
					//Global attribute was removed so ignore.
				}
				break;		
			}
		}
		return export;
	}
	
	/**
	 * Create the library asset with state loaded and return it.
	 * @param export
	 * @throws ExportModelException
	 */
	public IAsset createLibrary(BaseExportInput export) throws ExportModelException, ImportModelException{
		File library = null;
		OutputStream fos = null;
		InputStream fis = null;
		IAsset tempAsset = null;
		try{
			//Create a temp file for the library
			library = StorageAccess.createTempFile("library", ".zip", true);
			//Write out the objects and collect the library entries they need.
			fos = new FileOutputStream(library);
			ExportData data = exportRAMModel(export, fos, true);
			// The stream is handed over here because exportRAMModel always closes it; clearing the
			// reference stops the finally block from closing it a second time.
			fos = null;
			data.builder.setCommunity(DataUtilities.copy(com.ibm.ram.repository.security.SecurityManager.getManager().getRepositoryResourceGroup()));
			data.builder.setState("Loaded");
			//Save the library as an asset.
			fis = new FileInputStream(library);
			tempAsset = AssetManager.getInstance().submitAsset(getUser(), 
					                                           data.builder, 
					                                           ManagementStyle.STANDARD_LITERAL, 
					                                           fis, 
					                                           278,
					                                           null);
			
			//Now if this was a new version disconnect the one we passed in before we save the library entries.
			if (export instanceof NewVersionExportInput){
				disconnect(((NewVersionExportInput)export).getFromLibrary());
			}
			//Now save the library entries, changing the id's in them first.
			int libAssetId = ((IInternalAsset)tempAsset).getDbId();
			// Entries were collected before the library asset existed, so each one is rebuilt with
			// the new asset's database id. The entry for the library itself, made with id -1,
			// becomes a plain entry for libAssetId.
			for (int i = 0; i < data.libEntriesNeeded.length; i++){
				LibraryEntry tmp = data.libEntriesNeeded[i];
				if (tmp instanceof LibraryStringEntry){
					LibraryStringEntry old = (LibraryStringEntry)tmp;
					data.libEntriesNeeded[i] = new LibraryStringEntry(libAssetId, 
																      old.getObjType(),
																      old.getObjId(),
																      old.getModelOffset(),
																      old.getModifiedType(),
																      old.getModifiedTime());
				}else{
					LibraryIntegerEntry old = (LibraryIntegerEntry)tmp;
					if (!old.isMainLibraryEntry()){
						data.libEntriesNeeded[i] = new LibraryIntegerEntry(libAssetId, 
																		   old.getObjType(), 
																		   old.getObjId(), 
																		   old.getModelOffset(),
																		   old.getModifiedType(),
																		   old.getModifiedTime());
					}else{
						data.libEntriesNeeded[i] = new LibraryIntegerEntry(libAssetId);
					}
				}
			}
			getRAMAccess().addLibraryEntries(data.libEntriesNeeded);
			
			IAsset libraryAsset = tempAsset;
			// Clearing tempAsset marks success. If anything fails after submitAsset, including
			// disconnect or addLibraryEntries, the finally block deletes the half-made library
			// asset.
			tempAsset = null;
			return libraryAsset;
			
		}catch (IOException e) {
			throw new ExportModelException(CoreMessages.getString("ImportExportManager.createError"), e);
		}catch (RepositoryException e) {
			throw new ExportModelException(CoreMessages.getString(CoreMessages.getString("ImportExportManager.createImportError")), e);
		}catch (AssetAlreadyExistsException e) {
			throw new ExportModelException(CoreMessages.getString(CoreMessages.getString("ImportExportManager.createError1")), e);
		}catch (ValidationException e) {
			throw new ExportModelException(CoreMessages.getString("ImportExportManager.createError"), e);
		}finally{
			if (fos != null)try{ fos.close();}catch(IOException e){}
			if (fis != null)try{ fis.close();}catch(IOException e){}
			// The temporary zip is deleted on success and on failure alike, since the asset has
			// been submitted from it by now.
			if (library != null) library.delete();
			if (tempAsset != null) {
				try {
					AssetManager.getInstance().deleteAsset(getUser(), tempAsset);
				} catch (AssetNotFoundException e) {
				} catch (AssetBusyException e) {
					LOGGER.warn("Asset busy while trying to delete. Shouldn't of occurred.", e);
				}
			}
		}
	}
	
	/**
	 * Export the library as a export file to the outputStream. The output stream will be closed and
	 * the method won't add any data to library asset.
	 * @param export
	 * @param outputStream
	 */
	public void exportLibrary(BaseExportInput export, OutputStream outputStream) throws ExportModelException{
		// Passing false means no library entries are collected and no asset is created. The stream
		// is closed on return or on failure.
		exportRAMModel(export, outputStream, false);
	}
	
	/**
	 * Class to hold the various data the client needs when creating a library.
	 */
	private class  ExportData{
		public ManifestBuilder builder;
		public IRepositoryAccess.LibraryEntry[] libEntriesNeeded;
		
		public ExportData(ManifestBuilder builder, IRepositoryAccess.LibraryEntry[] libEntriesNeeded){
			this.builder = builder;
			this.libEntriesNeeded = libEntriesNeeded;
		}
	}

	/*
	 * The method will close the outputStream
	 */
	private ExportData exportRAMModel(BaseExportInput input, OutputStream outputStream, boolean needExportData) throws ExportModelException {		
		// Library entries are collected only when building a library asset; otherwise the method
		// returns null.
		List<LibraryEntry> libEntries = needExportData ? new ArrayList<LibraryEntry>() : null;
		ManifestBuilder builder;
		try {
			LOGGER.info("Enter exportRAMModel(ExportInput input, OutputStream outputStream)");
			
	        // The library's own entry is always first in the collected list.
	        if (libEntries != null){
	        	//Entry for the library itself; its id is filled in when the library asset is created.
	        	libEntries.add(new LibraryIntegerEntry(-1));
	        }
			//Create the model.
			ResourceSet manifestRSet = getRAMAccess().getResourceSet();
			// Load the default ManifestBuilder, the schema is loaded as it is needed.
			builder = new ManifestBuilder(manifestRSet, true, null);
			builder.setAssetTypeLocalized("classif/assetTypesSchema.xmi#comibmramlibrary");
			builder.setName(input.getName());
			builder.setDescription(input.getDescription());
			builder.setShortDescription(input.getShortDescription());
			builder.setDate(new Date());
			builder.setId(input.getExternalId());
			builder.setVersion(input.getVersion());
			builder.initializeCustomAttributes(false, getLibraryInitAttributes(), true);
			// The server path and data version attributes can only be added after
			// initializeCustomAttributes has declared them.
			builder.addCustomAttribute(getServerPathCustomAttribute(), ConfigurationManager.getInstance().getConfiguration("ram.serverPath").getProperty());
			builder.addCustomAttribute(getDataVersionCustomAttribute(), "7.1.1.1");
			
			Map<Integer, List<LibraryEntry>> required = input.getRequiredLibraries();
			// The map is keyed by library database id. Each required library becomes a
			// "dependency" related asset in the manifest.
			if (!required.isEmpty()){
				IRepositoryAccess repoAccess = getRAMAccess();
				Iterator<Integer> idIter = required.keySet().iterator();
				while (idIter.hasNext()){
					Integer key = idIter.next();
					LibraryAsset lib = repoAccess.getLibraryAsset(key.intValue());
					builder.addRelatedAsset(lib.getName(), lib.getExternalId(), lib.getVersion(),"dependency");
				}
			}
			
	
			ZipOutputStream zos = new ZipOutputStream(outputStream);
			ZipEntry entry;
			try {
				//Write out the RAM model
				entry = new ZipEntry("rammodel.xmi"); //$NON-NLS-1$
				zos.putNextEntry(entry);
				// The rammodel.xmi entry is written first, and this overload also fills libEntries
				// with everything the model needs.
				RAMDataRoot root = exportRAMModel(input, zos, input.isIncludeAssets(), libEntries);			
				builder.addArtifactFile(null, //$NON-NLS-1$
										"rammodel.xmi", //$NON-NLS-1$
										null 
										);
				IRepositoryAccess repoAccess = getRAMAccess();
				zos.closeEntry();
				if (input.isIncludeAssets()){
					//Now walk the library adding all of the assets
					byte[] buffer = new byte[100000]; //Store up to .1 MB in buffer.
					Iterator iter = root.getAssets().iterator();
					while (iter.hasNext()){
						Asset_sdo asset = (Asset_sdo)iter.next();
						InputStream is = null;
						//Download the actual content.
						try{
						    is = repoAccess.downloadAsset(asset).getIs();
						    // The asset id in the entry name keeps each asset's zip entry unique.
						    entry = new ZipEntry("asset_" + asset.getId() + ".ras");
							zos.putNextEntry(entry);
							Utilities.copyStreams(is, zos, buffer, true, false);
							zos.closeEntry();
							builder.addArtifactFile(null, //$NON-NLS-1$
													entry.getName(), //$NON-NLS-1$
													null 
													);
							is = null;
							
							//write out the artifact details.
	                        ArtifactDetails details = repoAccess.getArtifactDetailsFromAsset(asset);
	                        if (details != null) {
	                            entry = new ZipEntry("asset_artifacts_" + asset.getId() + ".xmi"); //$NON-NLS-1$
	                            zos.putNextEntry(entry);
	                            Resource res = details.eResource();
	                            try {
	                                //Keep the zip stream open when the resource closes its stream.
	                                res.save(new FilterOutputStream(zos) {
	                                    @Override
	                                    public void write(byte[] b, int off, int len)
	                                            throws IOException {
	                                        out.write(b, off, len);
	                                    }

	                                    @Override
	                                    public void close() throws IOException {
	                                    }
	                                }, Collections.EMPTY_MAP);
	                            } finally {
	                                zos.closeEntry();
	                                builder.addArtifactFile(null, //$NON-NLS-1$
                                                            entry.getName(), //$NON-NLS-1$
                                                            null 
                                                            );
	                            }
	                        }
						}catch (DeadlockException e) {
							//Log the error and skip this asset.
							LOGGER.error(new StringBuilder("Couldn't export asset ").append(asset.getId()).append('/').append(asset.getExternalId()).append('/').append(asset.getVersion()).toString(), e);
						} catch (AssetNotFoundException e) {
							//Asset no longer exists; log the error and skip it.
							LOGGER.error(new StringBuilder("Couldn't export asset ").append(asset.getId()).append('/').append(asset.getExternalId()).append('/').append(asset.getVersion()).toString(), e);
						}finally{
							if (is != null) try {is.close();} catch (IOException e){};
						}
					}
				}
				
				//Now write out the manifest.
				entry = new ZipEntry("manifest.rmd"); //$NON-NLS-1$
				zos.putNextEntry(entry);
				try {
					builder.getManifestResource().save(zos, Collections.EMPTY_MAP);
				} catch (IOException e) {
					throw new ExportModelException(CoreMessages.getString("ImportExportManager.saveManifest"),e);
				}
				zos.closeEntry();
				 
			}catch (IOException e){
				throw new ExportModelException(CoreMessages.getString("ImportExportManager.ziperror"),e);
			} finally {
				try {
					// The outputStream reference is cleared only after zos closes without error.
					// If that close throws, the outer finally closes the caller's stream directly.
					zos.close();
					outputStream = null;
				} catch (IOException e) {
				}
				LOGGER.info("Export RAM model ended, including assets.");
			}
		} finally {
			// This also covers failures before the zip stream exists, such as during manifest
			// setup, so the caller's stream is always closed.
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
		}
		
		LOGGER.info("Exit exportRAMModel(ExportInput input, OutputStream outputStream)");
        if (libEntries != null){
            // The array is sized exactly to the collected entries, with the library's own entry at
            // index 0.
            return new ExportData(builder, libEntries.toArray(new LibraryEntry[libEntries.size()]));
        }else{
            return null;
        }
	}	

	
	private static String REVIEWERS_KEY = null;
	private static String REVIEWBOARD_KEY = null;
	private static String NAME_KEY = null;
	private static String CONDITION_CLASSIFICATION_KEY = null;
	private static String CONDITION_ASSET_TYPE_KEY = null;
	
	/**
	 * The keys are read in the order below. If a field is missing or cannot be read, that key and
	 * every key after it stay null.
	 */
	static
	{
		try {
			Field keyRv = UserAndUserGroupConfiguration.class.getDeclaredField("KEY_REVIEWUSERS");
			keyRv.setAccessible(true);
			REVIEWERS_KEY = (String)keyRv.get(null);
			
			Field keyRvb = ReviewConfiguration.class.getDeclaredField("KEY_REVIEWBOARDUSERS");
			keyRvb.setAccessible(true);
			REVIEWBOARD_KEY = (String)keyRvb.get(null);
			
			Field keyName = ReviewConfiguration.class.getDeclaredField("KEY_NAME");
			keyName.setAccessible(true);
			NAME_KEY = (String)keyName.get(null);
			
			Field keyC = ReviewConfiguration.class.getDeclaredField("KEY_CONDITION_CLASSIFICATION");
			keyC.setAccessible(true);
			CONDITION_CLASSIFICATION_KEY = (String)keyC.get(null);
			
			keyC = ReviewConfiguration.class.getDeclaredField("KEY_CONDITION_ASSETTYPE");
			keyC.setAccessible(true);
			CONDITION_ASSET_TYPE_KEY = (String)keyC.get(null);
		} catch (SecurityException e) {
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	
	private static final Map LOAD_MAP = Collections.singletonMap("RECORD_UNKNOWN_FEATURE", Boolean.TRUE);

	protected static Logger LOGGER = Logger.getLogger(ImportExportManager.class);
		

	private String dataVersionCustomAttribute = null;
	private String serverPathCustomAttribute = null;
	private Collection<String> libraryInitAttributes;

	/**
	 * This is lazily built on first use and sets both attribute URIs together. The getters below
	 * rely on this to fill their fields.
	 */
	private Collection<String> getLibraryInitAttributes() {
		if (libraryInitAttributes == null){
			ResourceSet resourceSet = getRAMAccess().getResourceSet();
				
			dataVersionCustomAttribute = Utilities.createClassificationSchemaURIString("classif/assetTypesSchema/comibmramlibrary/container.xmi#comibmramformatversion", resourceSet); //$NON-NLS-1$
			serverPathCustomAttribute = Utilities.createClassificationSchemaURIString("classif/assetTypesSchema/comibmramlibrary/container.xmi#comibmramserverprefix", resourceSet); //$NON-NLS-1$
			
			// The list is fixed in order: data version first, then server path.
			libraryInitAttributes = Arrays.asList(new String[]{dataVersionCustomAttribute, 
					                                           serverPathCustomAttribute});
		}
		return libraryInitAttributes;
	}
	
	private String getDataVersionCustomAttribute(){
		if (libraryInitAttributes == null) getLibraryInitAttributes();
		return dataVersionCustomAttribute;
	}
	
	private String getServerPathCustomAttribute(){
		if (libraryInitAttributes == null) getLibraryInitAttributes();
		return serverPathCustomAttribute;
	}
	
	/**
	 * Disconnect the library. The asset passed in must be the asset associated with the library to disconnect.
	 * @param library
	 */
	public void disconnect(IAsset library) throws ImportModelException{
		// Only a library in state 9 can be disconnected. It is forced into the first state listed
		// for state 10.
		if (library.getStateId() != 9) throw new IllegalArgumentException("The library is not loaded: " + library.getName());
		try {
			AssetManager.getInstance().forceStateChange(getUser(),
					                                    library, 
					                                    (State)getRAMAccess().getAssetState(10).getStates().get(0));
		} catch (AssetNotFoundException e) {
			// Every repository failure is wrapped with an empty message, so the cause carries the
			// detail.
			throw new ImportModelException("", e);
		} catch (CollisionDetectedException e) {
			throw new ImportModelException("", e);
		} catch (StateNotFoundException e) {
			throw new ImportModelException("", e);
		} catch (AssetLockedException e) {
			throw new ImportModelException("", e);
		}
	}
}
