package com.ibm.ram.repository.core;

import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.io.zip.ZipEntry;
import com.ibm.ram.io.zip.ZipFile;
import com.ibm.ram.io.zip.ZipOutputStream;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.sdo.RAMSchemaAccess;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.storage.BaseFileSystemPersistenceAdapter;
import com.ibm.ram.repository.storage.StorageAccess;
import com.ibm.ram.repository.util.DataUtilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMIResource;

public class ImportExportManager {

	/**
	 * Allowed values for a library import store option.
	 * <ul>
	 * <li><code>optionStoreDefault:</code> try to import the asset and if an asset with the same ID and version exists then throw {@link IRepositoryAccess.AssetAlreadyExistsException}</li>
	 * <li><code>optionStoreUseExisting:</code> try to import the asset and if an asset with the same ID and version exists then return that existing asset</li>
	 * </ul>
	 */
	public static enum StoreOption {
		optionStoreDefault,
		optionStoreUseExisting
	}
	
	//versions that are acceptable during migration
	private final static int[] VERSION_711 = new int[] { 7, 1, 1 };
	private final static int[] MAX_ACCEPTABLE_IMPORT_VERSION = new int[] { 7, 1, 1 , 1 };
	
	//cache of classification schemas
	private List<ClassificationSchema_sdo> schemas = new ArrayList<ClassificationSchema_sdo>();

	
	/***
	 * Helper method to generate an XMI model, it requires the streams but can create the assets or asset types elsewhere
	 * @param input abstract class to provide the sets of attributes to export
	 * @param out the output stream for the exported ram model
	 * @param includeAssets a flag indicating if assets should be included in the output
	 * @param libEntries optionally provide an empty list to collect the library entries for the model
	 */
	protected RAMDataRoot exportRAMModel(BaseExportInput input, OutputStream out, boolean includeAssets, List<IRepositoryAccess.LibraryEntry> libEntries) throws ExportModelException{

		IRepositoryAccess ra = getRAMAccess();
		ResourceSet resSet = ra.getResourceSet();
		((RAMSchemaAccess)ra).adaptSDOResourceSetForLazyLoad(resSet);
		
		XMIResource resource = (XMIResource) resSet.createResource(URI.createURI("rammodel.xmi"));
		Attribute[] attribs = input.getAttributes();

		//add the attributes for the requested elements
		if (libEntries != null){
			for (int i = 0; i < attribs.length; i++){
				Attribute attr = attribs[i];
				//while attributes are identified by URI, the new offset is the key
				libEntries.add(new IRepositoryAccess.LibraryStringEntry(-1, 5, attr.getUriString(), i, null));
			}
		}
		
		resource.getContents().addAll((Collection) Arrays.asList(attribs));

		RAMDataRoot root = ra.createEmptyDataRoot();
		// The root is added after the attributes, so the attributes keep the leading slots of the
		// resource contents.
		resource.getContents().add(root);
		//schemas and asset types must align with schemas
		//add all the classification schemas if any exist
		root.getClassificationSchemas().addAll(input.exportRoot.getClassificationSchemas());

		//add all the classification schemas if any exist
		List<ClassificationSchema_sdo> schemas = root.getClassificationSchemas();
		if (!schemas.isEmpty()){

			//generate the remote schema objects, building new id's for them
			int ctr = 0;
			for (int i = 0, n = schemas.size(); i < n; i++){
				ClassificationSchema_sdo schemaSDO = schemas.get(i);
				
				//add the library entry
				if (libEntries != null){
					//while classifications are identified by URI, the new offset is the key
					libEntries.add(new IRepositoryAccess.LibraryStringEntry(-1, 3, schemaSDO.getURI(), i, null));
				}
				
				//now create a ClassificationSchema object to export
				ClassificationSchema schema;
				try {
					schema = ra.getClassificationSchemaFromSchemaXMI(schemaSDO, false);
				} catch (FileNotFoundException e) {
					//this shouldn't be possible
					throw new ExportModelException(MessageFormat.format(CoreMessages.getString("ImportExportManager.missingClassification"),  //$NON-NLS-1$
																	schemaSDO.getURI()),
												e);
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					//this definitely shouldn't be possible
					throw new ExportModelException("Collision on classification detected", e);
				}
				
				// The schema must be in the resource before IDs are probed, so the collision check
				// sees everything added so far.
				resource.getContents().add(schema);

				//keep counting until neither generated id collides
				String clsID, sdoID;
				// ctr is shared across all schemas, so each schema continues from the previous
				// counter. The loop repeats until neither clsID nor "sdo_" + clsID is already an
				// ID in the resource, which keeps the two derived IDs paired.
				do {
					ctr++;
					clsID = AssetTypeManager.calculateId(String.valueOf(ctr), resource);
					sdoID = "sdo_" + clsID; //$NON-NLS-1$
				} while (resource.getEObject(sdoID)!= null || //test sdo id does not collide
						resource.getEObject(clsID)!= null); //test the IdURI does not collide
				
				// The SDO schema and its exported ClassificationSchema receive matching IDs that
				// differ only by the "sdo_" prefix.
				resource.setID(schemaSDO, sdoID);
				resource.setID(schema, clsID);
			}
		}
		
		//add the schema community objects
		root.getSchemaCommunities().addAll(input.exportRoot.getSchemaCommunities());
		
		//add all the relation types if any exist
		List<AssetRelationType>assetRelationTypes = input.exportRoot.getAssetRelationTypes();
		if (!assetRelationTypes.isEmpty()){
			
			//add the library entries
			if (libEntries != null){
				for (int i = 0, n = assetRelationTypes.size(); i < n; i++){
					AssetRelationType art = assetRelationTypes.get(i);
					
					//only need to track the preferred relations
					if (art.isPreferredEnd()){
						//while relations are identified by name, the new offset is the key
						libEntries.add(new IRepositoryAccess.LibraryStringEntry(-1, 4, art.getName(), i, null));
					}
				}
			}
			
			root.getAssetRelationTypes().addAll(assetRelationTypes);
		}

		//add the ResourceGroups
		root.getResourceGroups().addAll(input.exportRoot.getResourceGroups());

		//add the roles
		root.getRepositoryRoles().addAll(input.exportRoot.getRepositoryRoles());

		//add the reposrole entitlements
		root.getReposRoleEntitlements().addAll(input.exportRoot.getReposRoleEntitlements());

		//don't export the userids, add the GroupUserRoles
		root.getGroupUserRoles().addAll(input.exportRoot.getGroupUserRoles());

		//add all the asset types if any exist
		if (!input.exportRoot.getAssetTypes().isEmpty()){
			List<AssetType>assetTypes = input.exportRoot.getAssetTypes();

			//add the library entries
			if (libEntries != null){
				for (int i = 0, n = assetTypes.size(); i < n; i++){
					AssetType asset = assetTypes.get(i);
					//while assettypes are identified by URI, the new offset is the key
					libEntries.add(new IRepositoryAccess.LibraryStringEntry(-1, 2, asset.getURI(), i, null));
				}
			}
			
			root.getAssetTypes().addAll(assetTypes);
		}

		//add the AssetTypeCommunityRelationships
		root.getAssettypeCommunityRelationships().addAll(input.exportRoot.getAssettypeCommunityRelationships());

		//and finally the reviewProcesses
		root.getReviewProcesses().addAll(input.exportRoot.getReviewProcesses());

		//if the assets are inside the model then add those too
		if (includeAssets){
			List<Asset_sdo> assets = input.exportRoot.getAssets();
			if (!assets.isEmpty()){
				
				//add the library entries
				if (libEntries != null){
					for (int i = 0, n = assets.size(); i < n; i++){
						Asset_sdo asset = assets.get(i);
						//while assets are identified by id, the new offset is the key
						libEntries.add(new IRepositoryAccess.LibraryIntegerEntry(-1, 1, asset.getId(), i, null));
					}
				}
				
				root.getAssets().addAll(assets);
			}
		}

		try {
			// The whole model is written in one save. An IOException becomes an
			// ExportModelException.
			resource.save(out, Collections.EMPTY_MAP);
		} catch (IOException e) {
			throw new ExportModelException(CoreMessages.getString("ImportExportManager.saveToXMI"),  //$NON-NLS-1$
												e);
		}
		
		return root;
	}
	

	/**
	 * Return -1 if the first argument is earlier than the second;
	 * 0 if they are equal;
	 * or 1 if the the first is later than the second.
	 * @param incoming
	 * @param against
	 * @return
	 */
	private int compareVersion(int[] incoming, int[] against){
		// Only the components of against drive the loop, so extra trailing components of incoming
		// are ignored. A missing incoming component counts as 0. For example, {7,1,1} against
		// {7,1,1,1} gives -1 because against[3] is 1, while {7,1,1,1,5} against {7,1,1,1} gives 0.
		for (int i = 0; i < against.length; i++){
			if (i < incoming.length){
				if (incoming[i] != against[i]){
					if (incoming[i] < against[i]){
						return -1;
					} else {
						//greater
						return 1;
					}
				}
			} else if (against[i] != 0){
				return -1;
			}
		}
		
		return 0;
	}
	
	/**
	 * Stores a library archive, or a bare model file, as a library asset.
	 * @param importFile the archive or model file to import
	 * @param option what to do when an asset with the same ID and version exists
	 */
	public IAsset storeLibraryAsset(File importFile, StoreOption option)
	throws ImportModelException, IRepositoryAccess.AssetAlreadyExistsException
	{
		ZipFile zipFile = BaseFileSystemPersistenceAdapter.getZipFile(importFile);
		ResourceSet rset = getRAMAccess().getResourceSet();
		ManifestBuilder bldr = null;
		File assetZip = importFile;
		try {
			// A null zip means the file is taken as a bare model. It is wrapped into a new
			// temporary zip with a generated library manifest and migrated as 7.0 data.
			if (zipFile == null){
				//not an archive: wrap the model into a new zip file

				InputStream is = null;
				assetZip= StorageAccess.createTempFile("importRAS", ".zip", true);
		    	ZipOutputStream assetZipOS = new ZipOutputStream(new FileOutputStream(assetZip));
				try {
				    is = new FileInputStream(importFile);

					//copy the model into the zip
			    	ZipEntry modelZE = new ZipEntry("rammodel.xmi");
			    	assetZipOS.putNextEntry(modelZE);
			    	
			    	//create the manifest xml file
					com.ibm.ram.defaultprofile.Asset manifest = ManifestBuilder.createEmptyManifest();
					//create a resource container for the manifest
					Resource mres = rset.createResource(URI.createURI("ram:/manifest.rmd"));
					//adding the manifest to the resource.  
					mres.getContents().add(manifest);
			
					
					//create manifest builder on that manifest object
					bldr = new ManifestBuilder(manifest, null, null);	
					//set default details
					bldr.setName(getDefaultName());
					// Every library asset built from migrated data gets version "1.0", default
					// name and description, and the library asset type.
					bldr.setVersion("1.0"); //$NON-NLS-1$
					bldr.setShortDescription(getDefaultShortDescription());
					bldr.setDate(new Date());
					bldr.initializeCustomAttributes(true, getLibraryInitAttributes(), false);
					//set asset type as identified by the built-in classification scheme
					bldr.setAssetTypeLocalized("classif/assetTypesSchema.xmi#comibmramlibrary");
					//set data version to current
					bldr.addCustomAttribute(getDataVersionCustomAttribute(), "7.1.1.1");
					//take the data version into account in the manifest details
					bldr.manageDetails();
			
					//now migrate the assets
					int version[] = new int[] { 7, 0 };
					// Input that has no manifest is always migrated as version 7.0.
					migrateModelXMI(is, assetZipOS, version, bldr);

					//close off the zip entry for the migrated model
					assetZipOS.closeEntry();
					bldr.addArtifact(modelZE);
					
			    } catch (FileNotFoundException e) {
					throw new ImportModelException(e.getLocalizedMessage(), e);
				} finally {
					if (is != null){
						try {
							is.close();
						} catch (IOException e) {
						}
					}
					
					if (assetZipOS != null){
						assetZipOS.close();
					}
					
				}
			} else {
				//the file already is an archive, import the manifest
				
				//get the manifest
				String sig;
				// Without manifest.rmd, the version comes from the first line of the "signature"
				// entry. A missing, empty or unreadable signature is treated as 7.0.
				ZipEntry manifestZipEntry = zipFile.getEntry("manifest.rmd");
				String oldPrefix = null;
				if (manifestZipEntry == null) {
					//check the signature entry
					ZipEntry signature = zipFile.getEntry("signature");
					if (signature == null){
						//cannot distinguish the version in this case except to assume old version.
						sig = "7.0";
					} else {
						//read the signature
						InputStream sigin = null;
						try {
							sigin = zipFile.getInputStream(signature);
							BufferedReader sigrdr = new BufferedReader(new InputStreamReader(sigin));
							sig = sigrdr.readLine();
							if (sig == null){
								//empty signature, assume old version
								sig = "7.0"; //$NON-NLS-1$
							}
						} catch (IOException e) {
							sig = "7.0"; //$NON-NLS-1$
							new ImportModelException(MessageFormat.format(
									CoreMessages.getString("ImportExportManager.ioexception"),  //$NON-NLS-1$
									e.getLocalizedMessage()),
									e);
						} finally {
							if (sigin != null){
								try {
									sigin.close();
								} catch (IOException e) {
								}
							}
						}
					}
				} else {
					InputStream is = null;
					try {
						is = zipFile.getInputStream(manifestZipEntry);
						XMIResource manRes = (XMIResource) rset.createResource(URI.createURI("ram:/asset.rmd"));
						manRes.load(is, Collections.EMPTY_MAP);

			
						com.ibm.ram.defaultprofile.Asset manifest = (com.ibm.ram.defaultprofile.Asset) EcoreUtil.getObjectByType(
								manRes.getContents(),
								DefaultprofilePackage.eINSTANCE.getAsset());
						if (manifest == null) {
							throw new ImportModelException(
									CoreMessages.getString("ImportExportManager.badzip")); //$NON-NLS-1$
						}
			
						//Make sure manifest is in localized format.
						oldPrefix = ManifestAccessor.localizeManifest(manifest);
			
						bldr = new ManifestBuilder(manifest, null, null);
						
						// The use-existing lookup runs before classifications and attributes are
						// initialized. An exact ID and version match returns at once and nothing
						// is submitted.
						if (option == StoreOption.optionStoreUseExisting){
							//look for the existing version of the asset
							try {
								IAsset existing = AssetManager.getInstance().getAsset(getUser(), bldr.getId(), bldr.getVersion(), false);
								// Only an exact version match short-circuits. Otherwise the import
								// continues normally.
								if (existing.getVersion().equals(bldr.getVersion())){
									//STOP!, this existing asset is "THE" asset.
									return existing;
								}
							} catch (IRepositoryAccess.AssetNotFoundException e) {
								//no action, just fall through
							}
						}
						
						bldr.initializeClassifications(true, Collections.EMPTY_LIST, false);
						bldr.initializeCustomAttributes(true, getLibraryInitAttributes(), false);
			
						//the data version must be set, it is the signature of the archive
						ManifestAccessor.CustomAttribute dataVersion = (ManifestAccessor.CustomAttribute) bldr.getCustomAttributes().get(getDataVersionCustomAttribute());
						// The data version attribute is the archive's signature. A manifest
						// without it is rejected as a bad zip instead of being guessed.
						if (!dataVersion.isAttributeSet()){
							throw new ImportModelException(
									CoreMessages.getString("ImportExportManager.badzip")); //$NON-NLS-1$
						}
			
						sig = dataVersion.getUnrestrictedAttributeValue();
						
						bldr.manageDetails();
					} finally {
						if (is != null){
							try {
								is.close();
							} catch (IOException e) {
							}
						}
					}
				}
		
				//parse the version signature
				StringTokenizer sigtok = new StringTokenizer(sig, ".");
				// An empty or all-dot signature yields zero tokens and falls back to 7.0. A
				// non-numeric component resets both sig and vers to 7.0, so the version-too-large
				// message reports "7.0" rather than the raw text.
				int vers[] = new int[sigtok.countTokens()];
				if (vers.length > 0){
					int i = 0;
					while (sigtok.hasMoreTokens()){
						try {
							vers[i] = Integer.parseInt(sigtok.nextToken());
							i++;
						} catch (NumberFormatException e){
							//assume 7.0
							sig = "7.0";
							vers = new int[] { 7, 0 };
							break;
						}
					}
				} else {
						//assume 7.0
						sig = "7.0";
						vers = new int[] { 7, 0 };
				}

				//check for too large of a version
				if (compareVersion(vers, MAX_ACCEPTABLE_IMPORT_VERSION) > 0){
					throw new ImportModelException(
							MessageFormat.format(
									CoreMessages.getString("ImportExportManager.versionToLarge"), //$NON-NLS-1$
									sig, "7.1.1.1")); //$NON-NLS-1$
				}
				
				//if it's not an old one, then just migrate the artifacts
				if (compareVersion(vers, VERSION_711) >= 0) {
					//assume that the manifest is already in its server-version of localization
					if (manifestZipEntry == null){
						throw new ImportModelException(
								CoreMessages.getString("ImportExportManager.badzip")); //$NON-NLS-1$
					}	
					try {
						String type = bldr.getAssetTypeLocalized();
						//check to make sure it is the model asset type... in the same way that the server would
						if ("classif/assetTypesSchema.xmi#comibmramlibrary".equals(type)){
							//If there's no server path, make one
							ManifestBuilder.CustomAttributeUpdate sp = (ManifestBuilder.CustomAttributeUpdate) bldr.getCustomAttributes().get(getServerPathCustomAttribute());
							if (!sp.isAttributeSet()){
								if (!Utilities.isEmptyString(oldPrefix)){
									// Drops the last "classif/".length() (8) characters, so a
									// prefix of "base/classif/" becomes "base/". This happens only
									// when the manifest had no server path and localizing returned
									// a non-empty prefix.
									sp.setUnrestrictedAttributeValue(oldPrefix.substring(0, oldPrefix.length() - 
																			"classif/".length()));//set to just before the classif header
								}
							}
								
								
							Enumeration entries = zipFile.entries();
							while (entries.hasMoreElements()){
								//copy the same artifact details over
								ZipEntry ze = (ZipEntry)entries.nextElement();
								// The manifest itself is never recorded as an artifact. Every
								// other entry either updates its existing manifest artifact or is
								// added as a new one.
								if ("manifest.rmd".equals(ze.getName())){
									continue;
								}
								
								Artifact art = bldr.getArtifact(ze);
								if (art != null){
									bldr.addArtifactDetail(art, ze);
								} else {
									//if it's not in the manifest then add it
									bldr.addArtifact(ze);
								}
							}
							
						} else {
							throw new ImportModelException(
									CoreMessages.getString("ImportExportManager.badzip")); //$NON-NLS-1$
						}
						
					} finally {
						//make sure we close the zip file
						zipFile.close();
					}
				} else {
			    	//open a new zip file to house the migrated model artifact
			    	//look for rammodel.xmi
			    	ZipEntry model = zipFile.getEntry("rammodel.xmi");
					//model must be there to migrate it
					if (model == null){
						throw new ImportModelException(
								CoreMessages.getString("ImportExportManager.badzip")); //$NON-NLS-1$
					}
					
					assetZip= StorageAccess.createTempFile("importRAS", ".zip", true);
			    	ZipOutputStream assetZipOS = new ZipOutputStream(new FileOutputStream(assetZip));
					InputStream is = null;
					try {
					    is = zipFile.getInputStream(model);

						//copy the model into the zip
				    	ZipEntry modelZE = ZipEntry.createZipEntry(model);
				    	assetZipOS.putNextEntry(modelZE);

						//create a resource container for the manifest
						com.ibm.ram.defaultprofile.Asset manifest = ManifestBuilder.createEmptyManifest();
						Resource mres = rset.createResource(URI.createURI("ram:/manifest.rmd"));
						//adding the manifest to the resource.  
						mres.getContents().add(manifest);
						
						bldr = new ManifestBuilder(manifest, null, null);
							
						bldr.initializeCustomAttributes(true, getLibraryInitAttributes(), false);
						bldr.setName(getDefaultName());
						bldr.setVersion("1.0"); //$NON-NLS-1$
						bldr.setShortDescription(getDefaultShortDescription());
						bldr.setDate(new Date());
						bldr.setAssetTypeLocalized("classif/assetTypesSchema.xmi#comibmramlibrary");
						//set data version to current
						bldr.addCustomAttribute(getDataVersionCustomAttribute(), "7.1.1.1");
						//take the data version into account in the manifest details
						bldr.manageDetails();
				
						//now migrate the assets
						int version[] = new int[] { 7, 0 };
						migrateModelXMI(is, assetZipOS, version, bldr);

						//close off the zip entry for the migrated model
						assetZipOS.closeEntry();
						bldr.addArtifact(modelZE);
				
						//copy all the remaining entries of this zip file over as-is
						Enumeration entries = zipFile.entries();
						// One buffer is reused for every copied entry.
						byte[] buffer = new byte[100000];
						while (entries.hasMoreElements()){
							ZipEntry ze = (ZipEntry)entries.nextElement();
							String name = ze.getName();
							if (!"rammodel.xmi".equals(name) && !"signature".equals(name)){
								ZipEntry nextZE = ZipEntry.createZipEntry(ze);
								assetZipOS.putNextEntry(nextZE);
								Utilities.copyStreams(zipFile.getInputStream(ze), assetZipOS, buffer, true, false);
								assetZipOS.closeEntry();
								bldr.addArtifact(nextZE);
							}
						}
						
				    } catch (FileNotFoundException e) {
						throw new ImportModelException(e.getLocalizedMessage(), e);
					} finally {
						if (is != null){
							try {
								is.close();
							} catch (IOException e) {
							}
						}
						if (assetZipOS != null){
							assetZipOS.close();
						}
						zipFile.close();
						// Nulling zipFile keeps the outer finally from closing it a second time.
						zipFile = null;
					}
				}
			}
			
			//#initialize the following manifest settings...
			//set community to sid of current rg
			bldr.setCommunity(DataUtilities.copy(com.ibm.ram.repository.security.SecurityManager.getManager().getRepositoryResourceGroup()));
			//state to 'Unloaded'
			bldr.setState("Unloaded"); //$NON-NLS-1$

			//store the asset
			IAsset asset = AssetManager.getInstance().submitAsset(
					getUser(),
					bldr,
					ManagementStyle.STANDARD_LITERAL,
					new FileInputStream(assetZip),
					278,
					null
					);
			return asset;
		} catch (IOException e) {
			throw new ImportModelException(e.getLocalizedMessage(), e);
		} catch (IRepositoryAccess.RepositoryException e) {
			throw new ImportModelException(e.getLocalizedMessage(), e);
		} catch (IRepositoryAccess.AssetAlreadyExistsException e){
			// With the default option, the duplicate is passed on to the caller. With
			// use-existing, the asset is looked up again. If that lookup also fails, the duplicate
			// exception is wrapped as the cause.
			if (option != StoreOption.optionStoreUseExisting){
				throw e;
			}
			try {
				//the first getAsset would probably have found this... but just in case... couldn't hurt to find again
				return AssetManager.getInstance().getAsset(getUser(), bldr.getId(), bldr.getVersion(), false);
			} catch (IRepositoryAccess.AssetNotFoundException e1) {
				//wrap the exception
				throw new ImportModelException(e.getLocalizedMessage(), e);
			}
		} catch (AssetManager.ValidationException e) {
			throw new ImportModelException(e.getLocalizedMessage(), e);
		} finally {
			if (zipFile != null){
				try {
					zipFile.close();
				} catch (IOException e1) {
				}
			}
			// Only a temporary zip created here is deleted. The caller's importFile is never
			// removed.
			if (assetZip != null && assetZip != importFile){
				assetZip.delete();
			}
		}
	}
	
	/**
	 * Wrapper class to hold library entries for faster lookup of details
	 *
	 */
	private static class LibEntries {
		/**
		 * Each map starts as the shared empty map and is replaced by a HashMap on the first entry
		 * of its type. Types that never appear stay empty and allocate nothing.
		 */
		public Map<Integer, IRepositoryAccess.LibraryIntegerEntry> assetLIs = Collections.emptyMap();
		public Map<Integer, IRepositoryAccess.LibraryStringEntry> assettypeLIs = Collections.emptyMap();
		public Map<Integer, IRepositoryAccess.LibraryStringEntry> attributeLIs = Collections.emptyMap();
		public Map<Integer, IRepositoryAccess.LibraryStringEntry> classificationLIs = Collections.emptyMap();
		public Map<Integer, IRepositoryAccess.LibraryStringEntry> relationsLIs = Collections.emptyMap();
		
		public LibEntries(IRepositoryAccess.LibraryEntry[] lis){
			//index the entries by model offset, per object type
			for (int i = 0; i < lis.length; i++){
				IRepositoryAccess.LibraryEntry li = lis[i];
				// The type codes match the ones written during export: 1 asset, 2 asset type, 3
				// classification schema, 4 relation type, 5 attribute. Other codes are skipped. A
				// repeated offset within a type keeps the last entry.
				switch (li.getObjType()){
				case 2: 
					if (assettypeLIs.isEmpty()){
						assettypeLIs = new HashMap<Integer, IRepositoryAccess.LibraryStringEntry>();
					}
					// An entry whose code does not match its entry class fails here with a
					// ClassCastException.
					assettypeLIs.put(li.getModelOffset(), (IRepositoryAccess.LibraryStringEntry)li); 
					break;
				case 5: 
					if (attributeLIs.isEmpty()){
						attributeLIs = new HashMap<Integer, IRepositoryAccess.LibraryStringEntry>();
					}
					attributeLIs.put(li.getModelOffset(), (IRepositoryAccess.LibraryStringEntry)li);
					break;
				case 1: 
					if (assetLIs.isEmpty()){
						assetLIs = new HashMap<Integer, IRepositoryAccess.LibraryIntegerEntry>();
					}
					assetLIs.put(li.getModelOffset(), (IRepositoryAccess.LibraryIntegerEntry)li);
					break;
				case 4: 
					if (relationsLIs.isEmpty()){
						relationsLIs = new HashMap<Integer, IRepositoryAccess.LibraryStringEntry>();
					}
					relationsLIs.put(li.getModelOffset(), (IRepositoryAccess.LibraryStringEntry)li);
					break;
				case 3: 
					if (classificationLIs.isEmpty()){
						classificationLIs = new HashMap<Integer, IRepositoryAccess.LibraryStringEntry>();
					}
					classificationLIs.put(li.getModelOffset(), (IRepositoryAccess.LibraryStringEntry)li);
					break;
				}
			}
		}
	}
}
