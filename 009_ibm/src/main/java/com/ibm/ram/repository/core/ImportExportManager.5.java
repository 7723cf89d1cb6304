package com.ibm.ram.repository.core;
import com.ibm.ram.common.emf.AssetTypeConfiguration;
import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.common.emf.AttributeRestricted;
import com.ibm.ram.common.emf.EMFFactory;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.Descriptor;
import com.ibm.ram.defaultprofile.FreeFormDescriptor;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.io.zip.ZipEntry;
import com.ibm.ram.io.zip.ZipFile;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship;
import com.ibm.ram.repository.sdo.Configuration;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.storage.BaseFileSystemPersistenceAdapter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;

public class ImportExportManager 
{
	/**
	 * Models with a data version below this are in the pre-7.1.1 layout and go through the
	 * migration in migrateModelXMI.
	 */
	private static final int[] VERSION_711 = new int[]{7,1,1};
	/**
	 * Upper bound for imports. A data version that compareVersion ranks above this is rejected
	 * with the versionToLarge message.
	 */
	private static final int[] MAX_ACCEPTABLE_IMPORT_VERSION = new int[]{7,1,1,1};
	
	private ImportModelException fImportModelException;

	public static class NewVersionImportInput extends ImportInput
	{
		private IAsset existingLoadedVersion;
		private int existingDBID;

		protected NewVersionImportInput(IAsset library, IAsset existingLoadedVersion) throws FileNotFoundException, IOException
		{
			super(library);
			this.existingLoadedVersion = existingLoadedVersion;
			// The id is read once here, so conflict filtering uses the version that existed when
			// this input was created.
			existingDBID = ((IInternalAsset)existingLoadedVersion).getDbId();
		}

		protected IAsset getExistingVersion() {
			return existingLoadedVersion;
		}

		// entries of the version being replaced are not reported as conflicts
		@Override
		protected boolean addTheConflect(IRepositoryAccess.LibraryAsset libraryAsset) {
			if (libraryAsset.getLibAssetId()!=existingDBID){
				return super.addTheConflect(libraryAsset);
			}
			return false;
		}
	}
	protected static Logger LOGGER = Logger.getLogger(ImportExportManager.class);
	

	private List<ResourceGroup> communities = new ArrayList<ResourceGroup>();

	public ImportInput getImportInput(IAsset library) throws ImportModelException {

		ZipFile zipFile = null;
		ImportInput input = null;

		try{
			
			IAsset existingLibrary = null;
			LibEntries lis = null;
			// A library already in state 9 reuses its own stored entries to map model offsets. Any
			// other library looks for another asset with the same external id in state 9 and
			// imports as a new version of it.
			if (library.getStateId()==9){
				IRepositoryAccess.LibraryEntry[] entries = getRAMAccess().getLibraryEntries(((IInternalAsset)library).getDbId());
				// With no stored entries, lis stays null and attributes fall back to the conflict
				// lookup by URI.
				if (entries.length>0) lis = new LibEntries(entries);
			}else {			
				ClosableIterator<IRepositoryAccess.AssetQueryResult> sameIDLibs = getRAMAccess().getAssetsForExternalIdIterator(library.getId());
				try{
					while (sameIDLibs.hasNext()){
						IRepositoryAccess.AssetQueryResult qr = sameIDLibs.next();
						if (qr.stateId==9){
							existingLibrary = AssetManager.getInstance().getAsset(getUser(), qr.assetId);
							break;
						}
					}
				}catch(IRepositoryAccess.AssetNotFoundException anf){
				}finally{
					sameIDLibs.close();
				}
			}

			
			input = existingLibrary==null ? new ImportInput(library) : new NewVersionImportInput(library, existingLibrary);
			
			try{		
				zipFile = BaseFileSystemPersistenceAdapter.getZipFile(input.getImportFile(getUser()));
			}catch(IRepositoryAccess.AssetNotFoundException nf){
				throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip"), nf);			
			}
			
			if (zipFile == null){
				throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip"));
			}

			ManifestAccessor accessor =  library.getManifestAccessor();
			accessor.initializeClassifications(true, Collections.EMPTY_LIST);
			//prepare custom attributes, mainly dataversion
			accessor.initializeCustomAttributes(true, getLibraryInitAttributes());

			// The data version must be set. An unset or empty value ends in badzip, and so does
			// any non-numeric token.
			ManifestAccessor.CustomAttribute dataVersionAttr = (ManifestAccessor.CustomAttribute)accessor.getCustomAttributes().get(getDataVersionCustomAttribute());
			if (dataVersionAttr.isAttributeSet()){

				String sig = dataVersionAttr.getUnrestrictedAttributeValue();
				StringTokenizer sigtok = new StringTokenizer(sig, ".");
				int[] vers = new int[sigtok.countTokens()];
				if (vers.length>0){
					int i=0;
					while(sigtok.hasMoreTokens()){
						try{
							vers[i++] = Integer.parseInt(sigtok.nextToken());
						}catch(NumberFormatException nf){
							throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip"));
						}					
					}
					if (compareVersion(vers, MAX_ACCEPTABLE_IMPORT_VERSION)>0){
						throw new ImportModelException(MessageFormat.format(CoreMessages.getString("ImportExportManager.versionToLarge"), sig, "7.1.1.1"));
					}else if (compareVersion(vers, VERSION_711)>=0){
					
						//version ok (>=7.1.1 ): read manifest attributes
						
						String type = accessor.getAssetTypeLocalized();
						// Only archives whose manifest declares the library asset type are
						// importable.
						if (!"classif/assetTypesSchema.xmi#comibmramlibrary".equals(type)){
							throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip"));
						}
						
						ManifestAccessor.CustomAttribute serverPathAttr = (ManifestAccessor.CustomAttribute)accessor.getCustomAttributes().get(getServerPathCustomAttribute());
						if (!serverPathAttr.isAttributeSet()){
							throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip"));
						}
	
						input.setOldServerPath(serverPathAttr.getUnrestrictedAttributeValue());
						input.setImportVersion(vers);
						input.setName(accessor.getName());
						input.setDescription(accessor.getDescription());
						input.setExternalId(accessor.getId());
						input.setVersion(accessor.getVersion());
						input.setShortDescription(accessor.getShortDescription());
						if (!accessor.getRelatedAssets().isEmpty()){
							input.setRequiredLibraries(accessor.getRelatedAssets());
						}
								
						// The model is always read from this fixed entry name inside the archive.
						ZipEntry model = zipFile.getEntry("rammodel.xmi");
						if (model == null){
							throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip"));
						}
						
						InputStream is = null;
						try{
							is = zipFile.getInputStream(model);						
							buildImportInput(is, input, lis);
						}catch(IOException e){
							throw new ImportModelException(MessageFormat.format(CoreMessages.getString("ImportExportManager.ioexception"), e.getLocalizedMessage()), e);
						}finally{
							if (is!=null){
								try{
									is.close();
								}catch(IOException alreadyClosed){}
							}
						}					
					}
				}else{
					throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip"));
				}
			}else{
				throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip"));
			}
		}catch(FileNotFoundException e){
			throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip"),e);
		}catch(IOException e){
			throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip"),e);
		}finally{
			// This runs on every path, including the normal return, so the input handed back has
			// already had release() called on it.
			if (zipFile!=null){
				try{
					zipFile.close();
				}catch(IOException c){}
			}
			if (input!=null){
				input.release();
			}
		}
		return input;
	}
	
	/**
	 * Maps each top-level Attribute to its index in the resource contents. That index is the model
	 * offset that stored library entries are keyed by. Contents without attributes give an empty
	 * map.
	 */
	private Map<Attribute, Integer> createGlobalAttributesMap(List<EObject> contents) {
		Map<Attribute, Integer> result = new HashMap<Attribute, Integer>(contents.size());
		for (int i = 0, n = contents.size(); i<n; i++){
			EObject c = (EObject)contents.get(i);
			if (c instanceof Attribute){
				result.put((Attribute)c, i);
			}
		}
		return result;
	}
	/**
	 * Rewrites a model older than 7.1.1 into the current layout and saves it to modelOut. Newer
	 * models are saved unchanged.
	 */
	private void migrateModelXMI( InputStream is, OutputStream modelOut ,int[] version, ManifestBuilder manifest) throws ImportModelException {
		
		XMLResource resource = (XMLResource) loadModel(is, null, null , manifest.getManifestResourceSet());
		
		@SuppressWarnings("unchecked")
		List<EObject> contents = resource.getContents();
	
		if (contents.size() == 0) {
			throw new ImportModelException(CoreMessages.getString("errorMessage.import.export.invalid.data"));
		}
	
		RAMDataRoot root =  (RAMDataRoot)EcoreUtil.getObjectByType(contents, SDOPackage.eINSTANCE.getRAMDataRoot());
		if (root==null){					
			throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip"));
		}

		if (compareVersion(version, VERSION_711)<0){
			
			ClassificationSchema globalAttributes = null;
			// Old models may only hold classification schemas and the data root at top level.
			// Anything else is rejected as invalid data.
			for (Iterator it = contents.iterator(); it.hasNext();) {
				Object obj = it.next();
				if (obj instanceof ClassificationSchema){
					if ("GlobalAttributes".equals(((ClassificationSchema)obj).getName())){
						globalAttributes = (ClassificationSchema)obj;
					}
				}else if (!(obj instanceof RAMDataRoot)) {
					throw new ImportModelException(CoreMessages.getString("errorMessage.import.export.invalid.data"),new IllegalArgumentException(obj.toString()));
				}
			}
		
			// This must run before the schema is removed. Removing it detaches its descriptors
			// from the resource, and their URI fragments could no longer be computed.
			migrateGlobalAttributes( globalAttributes, contents);
			
			contents.remove(globalAttributes);
			
			ManifestBuilder.CustomAttributeUpdate serverPathUpdate = (ManifestBuilder.CustomAttributeUpdate)manifest.getCustomAttributeUpdates().get(getServerPathCustomAttribute());
			// Only the first configuration entry is checked for the server path. If it is absent,
			// the server's own ram.serverPath property is used.
			if (!root.getConfigurations().isEmpty()){
				Configuration config = (Configuration)root.getConfigurations().get(0);
				if (config.getKey().equals("ram.serverPath")) {
					serverPathUpdate.setUnrestrictedAttributeValue(config.getValue());
				}
			}
			if (!serverPathUpdate.isAttributeSet()){
				serverPathUpdate.setUnrestrictedAttributeValue(ConfigurationManager.getInstance().getProperty("ram.serverPath"));
			}
			migrateAssetTypes(root.getAssetTypes(), manifest.getManifestResourceSet());
		}
		
		try{
			resource.save(modelOut, Collections.EMPTY_MAP);
		}catch(IOException e){
			// A save failure is recorded in the shared exception rather than thrown, so later
			// steps still run.
			getImportModelException().addException(e, CoreMessages.getString("ImportExportManager.migrateError"));
		}
	}
	
	/**
	 * Wraps asset type and community configuration strings in an AssetTypeConfiguration whenever
	 * their first top-level object is not one. An empty configuration becomes an empty
	 * AssetTypeConfiguration. A type that fails to load or save is logged and keeps its old
	 * string.
	 */
	private void migrateAssetTypes( List<AssetType> assetTypes, ResourceSet resSet) {
		for ( int i =0, n= assetTypes.size(); i < n; i++){
			AssetType at = (AssetType)assetTypes.get(i);
			if (at.isSetConfiguration()){
				String configuration = at.getConfiguration();
				XMLResource atRes = null;
				try{
					atRes = (XMLResource)resSet.createResource(URI.createURI("RAM:/at.xmi"));
					atRes.load(Utilities.createEMFInputSource(atRes, new StringReader(configuration)), Collections.EMPTY_MAP);
					if ((atRes.getContents().isEmpty()) || !(atRes.getContents().get(0) instanceof AssetTypeConfiguration)){
						AssetTypeConfiguration atconf =  EMFFactory.eINSTANCE.createAssetTypeConfiguration();
						if (atRes.getContents().isEmpty()){
							atconf.getConstraints().clear();
						}else{
							atconf.getConstraints().addAll(atRes.getContents());
						}
						atRes.getContents().add(atconf);
						StringWriter clobOut = new StringWriter(1000*10);
						atRes.save(clobOut, Collections.EMPTY_MAP);
						clobOut.close();
						at.setConfiguration(clobOut.toString());
						clobOut = null;
					}
				}catch(IOException e){
					LOGGER.warn("Migration of asset type id="+at.getName()+" failed. Was skipped.",e);					
				}finally{
					if (atRes != null){
						// The temporary resource is removed from the set so the next type can
						// create the same URI again.
						resSet.getResources().remove(atRes);
						atRes=null;
					}
				}
			}
			
			for (AssetTypeCommunityRelationship comrel : at.getCommunityRelationships() ){
				if (comrel.isSetConfiguration()){
					String configuration = comrel.getConfiguration();
					XMLResource atComRes = null;
					try{
						atComRes = (XMLResource)resSet.createResource(URI.createURI("RAM:/atcom.xmi"));
						atComRes.load(Utilities.createEMFInputSource(atComRes, new StringReader(configuration)), Collections.EMPTY_MAP);
						if ((atComRes.getContents().isEmpty()) || !(atComRes.getContents().get(0) instanceof AssetTypeConfiguration)){
							AssetTypeConfiguration atconf =  EMFFactory.eINSTANCE.createAssetTypeConfiguration();
							if (atComRes.getContents().isEmpty()){
								atconf.getConstraints().clear();
							}else{
								atconf.getConstraints().addAll(atComRes.getContents());
							}
							atComRes.getContents().add(atconf);
							StringWriter clobOut = new StringWriter(1000*10);
							atComRes.save(clobOut, Collections.EMPTY_MAP);
							clobOut.close();
							comrel.setConfiguration(clobOut.toString());
							clobOut = null;
						}
					}catch(IOException e){
						LOGGER.warn("Migration of asset type id="+at.getName()+" failed. Was skipped.",e);					
					}finally{
						if (atComRes != null){
							resSet.getResources().remove(atComRes);
							atComRes=null;
						}
					}
				}	

			}
		}	
	}

	/**
	 * When stored entries exist, the model must have exactly as many global attributes as there
	 * are stored attribute entries. Otherwise the structure is reported as mismatched.
	 */
	private void buildImportInput(InputStream is, ImportInput input, LibEntries lis) throws ImportModelException{		
		Resource resource = loadModel(is, null, null, getRAMAccess().getResourceSet());
		
		@SuppressWarnings("unchecked")
		List<EObject> contents = resource.getContents();
	
		if (contents.size() == 0) {
			throw new ImportModelException(CoreMessages.getString("errorMessage.import.export.invalid.data"));
		}
	
		RAMDataRoot root =  (RAMDataRoot)EcoreUtil.getObjectByType(contents, SDOPackage.eINSTANCE.getRAMDataRoot());
		if (root==null){					
			throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip"));
		}

		
		Map<Attribute, Integer> globalAttributes = createGlobalAttributesMap(contents);

		if (lis!=null && lis.attributeLIs.size()!=globalAttributes.size()){
			throwLibStructureNotMatch();
		}
		
		if (!globalAttributes.isEmpty()){
			input.attributes = buildImportGlobalAttributes(globalAttributes, input, lis );
		}else{
			input.attributes = new ImportInput.AttributeImport[0];
		}
		input.communities = buildImportResourceGroups(root, input);
		input.relations = buildImportRelationTypes(root,input, lis);
		input.classifications = buildImportClassificationSchemas(root,input, lis);
		input.types = buildImportAssetTypes(root,input, lis);
		input.reviews = buildImportReviewProcesses(root,input);
		input.assets = buildImportAssets(root,input, lis);
		
		// Build steps record problems in fImportModelException instead of stopping, so every
		// problem is gathered before one throw.
		if (fImportModelException!=null){
			throw fImportModelException;
		}		
	}

	/**
	 * Always throws. Callers continue after it only because the compiler requires a path.
	 */
	private void throwLibStructureNotMatch() throws ImportModelException {
		throw new ImportModelException(CoreMessages.getString("ImportExportManager.loadMismatch"));
		
	}

	private void migrateGlobalAttributes( ClassificationSchema schema, List<EObject> modelContents) {
		if (schema==null||schema.getDescriptor().isEmpty()) return;
		
		List<Descriptor> attribSchema = schema.getDescriptor();
		for (int i = 0, n= attribSchema.size(); i < n; i++){
			Descriptor descriptor = (Descriptor)attribSchema.get(i); 
			// EMF returns an ID fragment when the object has an id, and a positional path starting
			// with '/' otherwise. Only IDs are kept as attribute URIs, and paths become null.
			String fragment = descriptor.eResource().getURIFragment(descriptor);
			String auri;
			if (fragment.charAt(0)=='/'){
				auri=null;
			}else {
				auri = fragment;
			}
			// Free-form descriptors become unrestricted attributes. Node descriptors become
			// restricted attributes, with one setting per specific child.
			if (!(descriptor instanceof FreeFormDescriptor)){
				NodeDescriptor node = (NodeDescriptor) descriptor;
				AttributeRestricted attr = EMFFactory.eINSTANCE.createAttributeRestricted( auri, node.getName(), node.getDescription()!=null ? node.getDescription().getValue() : null, node.isExclusive() );
				for (int j = 0, m = node.getSpecific().size(); j < m; j++){
					NodeDescriptor setting = (NodeDescriptor)node.getSpecific().get(j);
					fragment = descriptor.eResource().getURIFragment(setting);
					if (fragment.charAt(0)=='/'){
						auri=null;
					}else {
						auri = fragment;
					}
					attr.getSettings().add(EMFFactory.eINSTANCE.createAttributeSetting(auri, setting.getName(),setting.getDescription()!=null ? setting.getDescription().getValue() : null));
				}
				modelContents.add(attr);
			}else{
				FreeFormDescriptor ff = (FreeFormDescriptor)descriptor;
				modelContents.add( EMFFactory.eINSTANCE.createAttributeUnrestricted(auri, ff.getName(), ff.getDescription()!=null ? ff.getDescription().getValue() : null));
			}
		}
	}
	/**
	 * The result array follows HashMap iteration order, not model order. Each entry carries its
	 * own model offset.
	 */
	private ImportInput.AttributeImport[] buildImportGlobalAttributes(Map<Attribute, Integer> globalAttr, ImportInput input, LibEntries lis ) throws ImportModelException {
		
		ImportInput.AttributeImport[] attrInputs = new ImportInput.AttributeImport[globalAttr.size()];
		List<Attribute> attribs = getCurrentAttribs();
		int nxtAttrInput = 0;
		
		for (Map.Entry<Attribute, Integer> attrEntry : globalAttr.entrySet()){
			Attribute importAttrib = attrEntry.getKey();
			int modelOffset = attrEntry.getValue();
			Integer iMO = modelOffset;
			IRepositoryAccess.LibraryStringEntry li = null;
			IRepositoryAccess.LibraryAsset conflict = null;
			Attribute attrib = null;
			
			// With stored entries, the existing attribute is found through the entry stored at
			// this model offset, and a missing offset is a mismatch. Without stored entries, both
			// the conflicting library asset of kind 5 and the existing attribute are looked up by
			// the imported URI.
			if (lis!=null){
				if (lis.attributeLIs.containsKey(iMO)){
					 li= lis.attributeLIs.get(iMO);
					 attrib = getAttributeByURI(li.getObjId(), attribs);
				}else{
					throwLibStructureNotMatch();
				}
			}else {
				conflict = getRAMAccess().getLibraryAsset(5, importAttrib.getUriString());
				attrib = getAttributeByURI(importAttrib.getUriString(), attribs);
			}
						
			ImportInput.AttributeImport attrImport;
			// When the imported and existing attributes differ in restricted versus unrestricted,
			// the fifth flag is true and no existing URI is passed. When they match, the existing
			// URI is passed.
			if (!importAttrib.isRestricted()){
				if (attrib!=null){
					if (attrib.isRestricted()){
						attrInputs[nxtAttrInput++] =
							attrImport = input.new AttributeImport(importAttrib.getName(),importAttrib.getUriString(), true, modelOffset, true, null, attrib.getName());
					}else{
						attrInputs[nxtAttrInput++] =
							attrImport = input.new AttributeImport(importAttrib.getName(), importAttrib.getUriString(), true, modelOffset, false, attrib.getUriString(), attrib.getName());
					}
				}else {
					attrInputs[nxtAttrInput++] =
						attrImport = input.new AttributeImport( importAttrib.getName(), importAttrib.getUriString(), false, modelOffset, false, null, null);
				}				
			}else{
				if (attrib!=null){
					if (!attrib.isRestricted()){
						attrInputs[nxtAttrInput++] =
							attrImport = input.new AttributeImport(importAttrib.getName(),importAttrib.getUriString(), true, modelOffset, true, null, attrib.getName());
					}else{
						attrInputs[nxtAttrInput++] =
							attrImport = input.new AttributeImport(importAttrib.getName(),importAttrib.getUriString(), true, modelOffset, false, attrib.getUriString(), attrib.getName());
					}
				}else {
					attrInputs[nxtAttrInput++] =
						attrImport = input.new AttributeImport( importAttrib.getName(), importAttrib.getUriString(), false, modelOffset, false, null, null);
				}
			}
			// A conflict is only found when lis is null, and a library entry only when it is not,
			// so at most one of the two is set.
			if (conflict!=null) attrImport.setConflictingLibrary(conflict);
			else if (li!=null){
				attrImport.setLibraryEntry(li);
			}
		}
		return attrInputs;
	}
	/**
	 * Communities are matched by name after Lucene characters are stripped. A group with id 0
	 * always maps to repository group 0. Unmatched groups get id -1 and the false flag, and each
	 * keeps its model index.
	 */
	private ImportInput.CommunityImport[] buildImportResourceGroups( RAMDataRoot root, ImportInput input) {
		
		if (root==null || root.getResourceGroups().isEmpty()) return new ImportInput.CommunityImport[0];
		
		List<ResourceGroup> rgList = root.getResourceGroups();	
		ImportInput.CommunityImport[] communities = new ImportInput.CommunityImport[rgList.size()];
		
		for (int i = 0; i<rgList.size(); i++) {
			ResourceGroup nextRg = (ResourceGroup) rgList.get(i);
			nextRg.setName(removeLuceneChars(nextRg.getName()));

			ResourceGroup repRg = nextRg.getId()!=0 ? getResourceGroupByName(nextRg.getName(), false) : getResourceGroupById(0, false);
			
			if (repRg != null) {
				communities[i] = input.new CommunityImport (repRg.getId(), nextRg.getId(), nextRg.getName(), true, i);
			} else {
				 communities[i] = input.new CommunityImport (-1, nextRg.getId(), nextRg.getName(), false, i );
			}
		}
		return communities;

	}
}
