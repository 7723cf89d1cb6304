package com.ibm.ram.repository.core;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.io.zip.ZipEntry;
import com.ibm.ram.io.zip.ZipFile;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.ClassificationSchemaCommunity;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.ReviewProcess;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.storage.BaseFileSystemPersistenceAdapter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class ImportExportManager {

	private static String NAME_KEY;

	/**
	 * Standard relationships and "dependented" are skipped by all three loops in
	 * buildImportRelationTypes. Keep them using this one test, or the preferred-end count will
	 * drift from the library entries.
	 */
	private static boolean ignoreRelationType(String relname)
	{
		if (AssetRelationshipManager.STANDARD_RELATIONSHIPS.contains(relname)||"dependented".equals(relname))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Returns one import per preferred-end relation type. When lis is given, the model must line
	 * up one-to-one with the library entries, or ImportModelException is thrown.
	 */
	private ImportInput.AssetRelationshipImport[] buildImportRelationTypes(RAMDataRoot root, ImportInput input, LibEntries lis) throws ImportModelException {
		if (root == null || root.getAssetRelationTypes().isEmpty()) {
			if (lis != null && !lis.relationsLIs.isEmpty())
				throwLibStructureNotMatch();
			return new ImportInput.AssetRelationshipImport[0];
		}

		List<AssetRelationType> rList = root.getAssetRelationTypes();
		Map<String, AssetRelationType> relMap = new HashMap<String, AssetRelationType>(rList.size());

		for (AssetRelationType rt : rList)
		{
			if (ignoreRelationType(rt.getName()))
				continue;

			// Pairs a type with its reverse in either order. A type with a reverse name is filed
			// under that name. A type without one is looked up under its own name. Either way, the
			// end that carries the reverse name is the one that gets setReverse.
			if (rt.getReverseName() != null && rt.getReverseName().length() > 0 ) {
				AssetRelationType rev = relMap.get(rt.getReverseName());
				if (rev != null) {
					rt.setReverse(rev);
				} else {
					relMap.put(rt.getReverseName(), rt);
				}
			}
			else
			{
				AssetRelationType rev = relMap.get(rt.getName());
				if (rev != null)
					rev.setReverse(rt);

				relMap.put(rt.getName(), rt);
			}
		}

		if (lis != null) {
			// we are in library import, check for having same number of relations
			int preferredCnt = 0;
			for (AssetRelationType rt : rList) {
				if (ignoreRelationType(rt.getName()))
					continue;
				if (rt.isPreferredEnd())
					++preferredCnt;
			}
			// Library entries exist only for preferred-end relation types outside the ignored set,
			// so the count must match that same filter or the structure is rejected.
			if (lis.relationsLIs.size() != preferredCnt)
				throwLibStructureNotMatch();
		}

		AssetRelationshipManager.AssetRelationTypesLookup actualRelations = AssetRelationshipManager.getInstance().getLookupTables();
		List<ImportInput.AssetRelationshipImport> relations = new ArrayList<ImportInput.AssetRelationshipImport>(rList.size());

		ImportInput.AssetRelationshipImport relImport;
		// modelOffset is kept in each import so it can refer back to its position in the model
		// list.
		for (int modelOffset = 0; modelOffset < rList.size(); ++modelOffset)
		{
			AssetRelationType rt = rList.get(modelOffset);
			if (!rt.isPreferredEnd() || ignoreRelationType(rt.getName()))
				continue;

			Integer iMO = modelOffset;
			IRepositoryAccess.LibraryStringEntry li = null;
			IRepositoryAccess.LibraryAsset conflict = null;
			AssetRelationType actualRt = null;

			if (lis != null) {
				// Library entries are keyed by the type's index in the model list. A preferred-end
				// type with no entry means the structures differ.
				if (lis.relationsLIs.containsKey(iMO)) {
					li = lis.relationsLIs.get(iMO);
					actualRt = actualRelations.getFromName(li.getObjId());
				}
				else
					throwLibStructureNotMatch();
			}
			else {
				conflict = getRAMAccess().getLibraryAsset(4,rt.getName());
				actualRt = actualRelations.getFromName(rt.getName());
			}

			AssetRelationType revRT = rt.getReverse();
			if (actualRt != null)
			{
				relations.add(relImport = input.new AssetRelationshipImport(rt.getName(),rt.getDisplayName(),(revRT!=null?revRT.getName():null),(revRT!=null?revRT.getDisplayName():null),true, modelOffset));
			}
			else
			{
				relations.add(relImport = input.new AssetRelationshipImport(rt.getName(),rt.getDisplayName(),(revRT!=null?revRT.getName():null),(revRT!=null?revRT.getDisplayName():null),false, modelOffset));
			}

			// Conflicts are only looked up outside library mode and entries only inside it, so at
			// most one of these is set.
			if (conflict != null)
				relImport.setConflictingLibrary(conflict);
			else if (li != null)
				relImport.setLibraryEntry(li);
		}

		return relations.toArray(new ImportInput.AssetRelationshipImport[relations.size()]);
	}

	private ImportInput.ClassificationSchemaImport[] buildImportClassificationSchemas(RAMDataRoot root, ImportInput input, LibEntries lis) throws ImportModelException {

		if (root == null || root.getClassificationSchemas().isEmpty()) {
			if (lis != null && !lis.classificationLIs.isEmpty())
				throwLibStructureNotMatch();
			return new ImportInput.ClassificationSchemaImport[0];
		}

		List<ClassificationSchema_sdo> cfList = root.getClassificationSchemas();

		if (lis != null && lis.classificationLIs.size() != cfList.size())
			throwLibStructureNotMatch();

		ImportInput.ClassificationSchemaImport[] imports = new ImportInput.ClassificationSchemaImport[cfList.size()];
		for (int modelOffset = 0; modelOffset < imports.length; ++modelOffset)
		{
			ClassificationSchema_sdo nextCfs = cfList.get(modelOffset);
			// Remove proxies from the community list.
			if (!nextCfs.getCommunities().isEmpty())
			{
				Iterator<ClassificationSchemaCommunity> rels = nextCfs.getCommunities().iterator();
				while (rels.hasNext())
				{
					ClassificationSchemaCommunity rel = rels.next();
					if (rel.eIsProxy())
						rels.remove();
				}
			}

			Integer iMO = modelOffset;
			IRepositoryAccess.LibraryStringEntry li = null;
			IRepositoryAccess.LibraryAsset conflict = null;
			ClassificationSchema_sdo repCfs = null;

			if (lis != null) {
				if (lis.classificationLIs.containsKey(iMO)) {
					li = lis.classificationLIs.get(iMO);
					repCfs = getSchemaByURI(li.getObjId());
				}
				else
					throwLibStructureNotMatch();
			}
			else {
				conflict = getRAMAccess().getLibraryAsset(3, nextCfs.getURI());
				repCfs = getSchemaByURI(nextCfs.getURI());
			}

			if (repCfs != null)
				imports[modelOffset] = input.new ClassificationSchemaImport(nextCfs.getURI(), nextCfs.getName(), true, repCfs.getURI(), modelOffset);
			else
				imports[modelOffset] = input.new ClassificationSchemaImport(nextCfs.getURI(), nextCfs.getName(), false, null, modelOffset);

			if (conflict != null)
				imports[modelOffset].setConflictingLibrary(conflict);
			else if (li != null)
				imports[modelOffset].setLibraryEntry(li);
		}

		return imports;
	}

	private ImportInput.AssetTypeImport[] buildImportAssetTypes(RAMDataRoot root, ImportInput input, LibEntries lis) throws ImportModelException {
		if (root == null || root.getAssetTypes().isEmpty()) {
			if (lis != null && !lis.assettypeLIs.isEmpty())
				throwLibStructureNotMatch();
			return new ImportInput.AssetTypeImport[0];
		}

		List typeList = root.getAssetTypes();
		if (lis != null && lis.assettypeLIs.size() != typeList.size())
			throwLibStructureNotMatch();

		ImportInput.AssetTypeImport[] imports = new ImportInput.AssetTypeImport[typeList.size()];
		for (int modelOffset = 0; modelOffset < imports.length; ++modelOffset)
		{
			AssetType nextType = (AssetType)typeList.get(modelOffset);

			Integer iMO = modelOffset;
			IRepositoryAccess.LibraryStringEntry li = null;
			IRepositoryAccess.LibraryAsset conflict = null;
			AssetType repType = null;
			if (lis != null) {
				if (lis.assettypeLIs.containsKey(iMO)) {
					li = lis.assettypeLIs.get(iMO);
					repType = getAssetTypeByURI(li.getObjId());
				}
				else
					throwLibStructureNotMatch();
			}
			else {
				conflict = getRAMAccess().getLibraryAsset(2, nextType.getURI());
				repType = getAssetTypeByURI(nextType.getURI());
			}
			if (repType != null)
				imports[modelOffset] = input.new AssetTypeImport(repType.getId(),nextType.getName(), nextType.getURI(), true, modelOffset);
			else
				imports[modelOffset] = input.new AssetTypeImport(-1,nextType.getName(), nextType.getURI(), false, modelOffset);

			if (conflict != null)
				imports[modelOffset].setConflictingLibrary(conflict);
			else if (li != null)
				imports[modelOffset].setLibraryEntry(li);
		}

		return imports;
	}

	private ImportInput.ReviewImport[] buildImportReviewProcesses(RAMDataRoot droot, ImportInput input) {
		if (droot == null || droot.getReviewProcesses().isEmpty())
			return new ImportInput.ReviewImport[0];

		List<ImportInput.ReviewImport> imports = new ArrayList<ImportInput.ReviewImport>(droot.getReviewProcesses().size());

		ImportInput.CommunityImport[] communites = input.getCommunities();
		for (int j = 0; j < communites.length; j++) {
			ImportInput.CommunityImport ci = communites[j];
			// Each community's review processes come from the resource group at that community's
			// model offset.
			List<ReviewProcess> rpList = ((ResourceGroup) droot.getResourceGroups().get(ci.getRAMModelXMIOffset())).getReviewProcesses();
			for (int i = 0; i < rpList.size(); i++) {
				ReviewProcess nextrp = rpList.get(i);

				ResourceGroup group = null;
				if(ci.isExists())
					group = getResourceGroupById(ci.getExistingId(),false);
				else
					group = null;

				String infoxml = nextrp.getReviewInfoXML();
				HashMap infomap = com.ibm.ram.repository.review.Utilities.decodeXML(infoxml);
				String newReviewName = (String)infomap.get(NAME_KEY);

				ReviewProcess currentRev = null;
				// if the community already exists, look for a review process with the same name:
				// prefer the one with the same order, else take the first match
				if (group != null) {
					RAMDataRoot ramroot = getRAMAccess().getReviewProcesses(group);
					HashMap currentRevInfoMap = null;
					// A review with an empty name never matches, so it always imports as new.
					if (!Utilities.isEmptyString(newReviewName)) {
						Iterator iter = ramroot.getReviewProcesses().iterator();
						while (iter.hasNext()) {
							ReviewProcess rev = (ReviewProcess) iter.next();
							currentRevInfoMap = com.ibm.ram.repository.review.Utilities.decodeXML(rev.getReviewInfoXML());

							// Names match ignoring case. A match with the same order wins at once;
							// otherwise the first name match is kept.
							if (newReviewName.equalsIgnoreCase((String)currentRevInfoMap.get(NAME_KEY))) {
								if (rev.getOrder() == nextrp.getOrder()) {

									currentRev = rev;
									break;
								} else if (currentRev == null)// just grab first
								{
									currentRev = rev;
								}
							}
						}
					}
				}

				if (currentRev != null) {
					// The offset is the process's index in the root-level review list, not in its
					// resource group's list.
					imports.add(input.new ReviewImport(currentRev.getId(), newReviewName, ci, true, droot.getReviewProcesses().indexOf(nextrp)));
				} 
				else {
					imports.add(input.new ReviewImport(-1, newReviewName, ci, false, droot.getReviewProcesses().indexOf(nextrp)));
				}
			}
		}

		return imports.toArray(new ImportInput.ReviewImport[imports.size()]);
	}


	/**
	 * Builds asset imports. In library mode every library entry must be consumed by a model asset.
	 */
	private ImportInput.AssetImport[] buildImportAssets(RAMDataRoot root, ImportInput input, LibEntries lis) throws ImportModelException {

		if (root == null || root.getAssets().isEmpty()) {
			if (lis != null && !lis.assetLIs.isEmpty())
				throwLibStructureNotMatch();
			return new ImportInput.AssetImport[0];
		}

		List<Asset_sdo> assets = root.getAssets();

		List<ImportInput.AssetImport> imports = new ArrayList<ImportInput.AssetImport>(assets.size());
		int assetsSize = assets.size();
		assetLoop:
		for (int modelOffset = 0; modelOffset < assetsSize; ++modelOffset)
		{
			Asset_sdo asset = assets.get(modelOffset);
			AssetManager assetMgr = AssetManager.getInstance();

			Integer iMO = modelOffset;
			IRepositoryAccess.LibraryIntegerEntry li = null;
			IRepositoryAccess.LibraryAsset conflict = null;
			IAsset repAsset = null;

			if (lis != null) {
				if (lis.assetLIs.containsKey(iMO)) {
					// Entries are removed as they are matched, so any left after the loop belong
					// to offsets the model lacks, and the check after the loop rejects them.
					li = lis.assetLIs.remove(iMO);
					try {
						repAsset = assetMgr.getAsset(getUser(), li.getObjId());
					}
					catch (IRepositoryAccess.AssetNotFoundException e) {
						repAsset = null;
					}
				}
				else {
					// Only community-managed assets may lack a library entry. They are skipped,
					// not imported, so the result can be shorter than the model list.
					if (asset.getManagementStyle() != ManagementStyle.COMMUNITY_LITERAL)
						throwLibStructureNotMatch();
					else
						continue;
				}
			}
			else if (asset.getManagementStyle() == ManagementStyle.COMMUNITY_LITERAL)
			{
				// if an existing community is found for the asset, we ignore the asset
				for (int i = 0; i < input.communities.length; i++)
				{
					ImportInput.CommunityImport ci = input.communities[i];
					// An asset whose community already exists is dropped. If the community is new,
					// the loop stops and the asset is imported as new.
					if (ci.getImportId() == asset.getResourceGroupId())
					{
						if (ci.isExists())
							continue assetLoop;
						break;
					}
				}
			}
			else {
				try {
					// If the first lookup finds nothing, a second one is made with the last flag
					// set to true before the asset is treated as absent.
					repAsset = assetMgr.getAsset(getUser(), asset.getExternalId(), asset.getVersion(), false);
				}
				catch (IRepositoryAccess.AssetNotFoundException anfe) {
					try {
						repAsset = assetMgr.getAsset(getUser(), asset.getExternalId(), asset.getVersion(), true);
					}
					catch (IRepositoryAccess.AssetNotFoundException e) {
						repAsset = null;
					}
				}

				if (repAsset != null) {
					conflict = getRAMAccess().getLibraryAsset(1, ((IInternalAsset)repAsset).getDbId());
				}
			}

			ImportInput.AssetImport importasset = null;
			if(repAsset != null)
				importasset = input.new AssetImport(asset, true, asset.getManagementStyle() == ManagementStyle.COMMUNITY_LITERAL, modelOffset);
			else
				importasset = input.new AssetImport(asset, false, asset.getManagementStyle() == ManagementStyle.COMMUNITY_LITERAL, modelOffset);

			if (conflict != null)
				importasset.setConflictingLibrary(conflict);
			else if (li != null)
				importasset.setLibraryEntry(li);

			imports.add(importasset);
		}

		if (lis != null && !lis.assetLIs.isEmpty())
			throwLibStructureNotMatch();

		return imports.toArray(new ImportInput.AssetImport[imports.size()]);
	}

	public void loadLibrary(ImportInput importInput) throws ImportModelException {

		// A conflicting model can only be loaded as a disconnected import.
		if (importInput.isConflicting() && !importInput.isImportDisconnected())
			throw new ImportModelException(CoreMessages.getString("ImportExportManager.modelNotLoadable")); //$NON-NLS-1$

		File importFile = null;
		try {
			importFile = importInput.getImportFile(getUser());
		}  catch (FileNotFoundException e1) {
			throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip"), e1); //$NON-NLS-1$
		} catch (IOException e1) {
			throw new ImportModelException(MessageFormat.format(CoreMessages.getString("ImportExportManager.ioexception"), //$NON-NLS-1$
					e1.getLocalizedMessage()), e1); 
		} catch (IRepositoryAccess.AssetNotFoundException e1) {
			throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip"), e1); //$NON-NLS-1$
		} 
		
		// A null zip means the file could not be read as a zip archive.
		ZipFile zipFile = BaseFileSystemPersistenceAdapter.getZipFile(importFile);
		try
		{
			if (zipFile == null)
				throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip")); //$NON-NLS-1$

			// The model must be stored under exactly this entry name; without it the import fails
			// as a bad zip.
			ZipEntry model  = zipFile.getEntry("rammodel.xmi"); //$NON-NLS-1$

			InputStream is = null;
			if (model != null) {

				try {
					is = zipFile.getInputStream(model);
					primImportRAMModel(is, importInput, zipFile);

					// The stream and zip are closed and nulled on success so the finally blocks do
					// not close them a second time.
					is.close();
					is = null;

					zipFile.close();
					zipFile = null;

					if (!importInput.isImportDisconnected())
					{
						// Connected imports force the library asset into the first state of that
						// state set after the model is in.
						AssetManager.getInstance().forceStateChange(getUser(), importInput.getLibrary(getUser()), (State) getRAMAccess().getAssetState(9).getStates().get(0));
					}
					// Returning here skips the bad-zip throw below, which is reached only when the
					// model entry is missing.
					return;

				} catch (IOException e) {
					throw new ImportModelException(MessageFormat.format(CoreMessages.getString("ImportExportManager.ioexception"), //$NON-NLS-1$
							e.getLocalizedMessage()), e);
				} catch (IRepositoryAccess.AssetNotFoundException e) {
					throw new ImportModelException(MessageFormat.format(CoreMessages.getString("ImportExportManager.ioexception"), //$NON-NLS-1$
							e.getLocalizedMessage()), e);
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					throw new ImportModelException(MessageFormat.format(CoreMessages.getString("ImportExportManager.ioexception"), //$NON-NLS-1$
							e.getLocalizedMessage()), e);
				} catch (IRepositoryAccess.StateNotFoundException e) {
					throw new ImportModelException(MessageFormat.format(CoreMessages.getString("ImportExportManager.ioexception"), //$NON-NLS-1$
							e.getLocalizedMessage()), e);
				} catch (IRepositoryAccess.AssetLockedException e) {
					throw new ImportModelException(MessageFormat.format(CoreMessages.getString("ImportExportManager.ioexception"), //$NON-NLS-1$
							e.getLocalizedMessage()), e);
				} finally {
					if (is != null)
						try
						{
							is.close();
						}
						catch (IOException ioe)
						{
							// ignore
						}
				}
			}

			throw new ImportModelException(CoreMessages.getString("ImportExportManager.badzip")); //$NON-NLS-1$
		} finally {
			if (zipFile != null)
				try {
					zipFile.close();
				} catch (IOException ignore) {}
			// Runs on every path, success or failure, so the import input is always released.
			importInput.release();
		}
	}

}
