package com.ibm.ram.repository.core;

import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.State;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ImportExportManager {

	protected static Logger LOGGER = Logger.getLogger(ImportExportManager.class);

	/**
	 * Unloads a library
	 */
	public void unload(IAsset library) throws ImportModelException {
		// state 9: loaded library
		if (library.getStateId() != 9) {
			throw new IllegalArgumentException("The library is not loaded: " + library.getName());
		}

		try {
			// Entries are read before the state change, so a library that does not exist fails
			// here, before any change is made.
			IRepositoryAccess.LibraryEntry[] lEnts = getRAMAccess().getLibraryEntries(((IInternalAsset)library).getDbId());

			// Force change to unpublished state (state 10)
			AssetManager.getInstance().forceStateChange(getUser(), library, (State) getRAMAccess().getAssetState(10).getStates().get(0));
			
			// Asset types and attributes are only collected in the loop, then deleted in one batch
			// each after everything else; asset types go before attributes.
			List<AssetType> delAssetTypes = new ArrayList<AssetType>();
			List<Attribute> delAttributes = new ArrayList<Attribute>();
			
			ClassificationSchemaManager csm = ClassificationSchemaManager.getInstance(getRAMAccess());
			for(int i=0; i<lEnts.length; i++) {
				IRepositoryAccess.LibraryEntry le = lEnts[i];
				// The main entry is the library itself; it is skipped so the library asset is
				// kept, only moved to state 10.
				if(le.isMainLibraryEntry()) continue;
				// A RAMRuntimeException on one entry is ignored so the remaining entries are still
				// unloaded.
				try {
					// Object types other than 1 to 5 are skipped silently.
					switch(le.getObjType()) {

					case 1: // asset
						// Type 1 entries hold an integer id; types 2 to 5 hold string ids.
						IRepositoryAccess.LibraryIntegerEntry lei = (IRepositoryAccess.LibraryIntegerEntry) le;
						
						try {
							IAsset da = AssetManager.getInstance().getAsset(getUser(), lei.getObjId());
							AssetManager.getInstance().deleteAsset(getUser(), da);
						} catch(IRepositoryAccess.AssetNotFoundException anf) {/* Already deleted */}
						
						lei = null;
						break;
						
					case 2: // asset type
						IRepositoryAccess.LibraryStringEntry les = (IRepositoryAccess.LibraryStringEntry) le;
						try {
							// delay the deletion of the Asset Types to the end
							delAssetTypes.add(AssetTypeManager.getInstance().getAssetType(les.getObjId()));
						} catch(IRepositoryAccess.AssetTypeNotFoundException atnf) {/* Already deleted */}
						les = null;
						break;
						
					case 3: // classification schema
						les = (IRepositoryAccess.LibraryStringEntry) le;
						try {
							// delete the Classification Schema
							csm.deleteClassificationSchema(getUser(), csm.getSchemaSDO(les.getObjId()));
						} catch(FileNotFoundException fnf) {/* Already deleted */}
						les = null;
						break;
						
					case 4: // relation type
						les = (IRepositoryAccess.LibraryStringEntry) le;
						// A name with no relation type returns null and is skipped.
						AssetRelationType drel = AssetRelationshipManager.getInstance().getLookupTables().getFromName(les.getObjId());
						if(drel != null) {
							AssetRelationshipManager.getInstance().deleteRelationship(getUser(), drel);
						}
						les = null;
						break;
						
					case 5: // attribute
						les = (IRepositoryAccess.LibraryStringEntry) le;
						try {
							//  delay the deletion of the Attribute to the end
							delAttributes.add(AssetTypeManager.getInstance().getAttribute(les.getObjId()));
						} catch(AssetTypeManager.AttributeNotFoundException anf) {/* Already deleted */}
						les = null;
						break;
					}
				} catch(RAMRuntimeException r) {/* Ignore */}
			}

			// Asset types and attributes are deleted last
			if(!delAssetTypes.isEmpty()) {
				// A failed batch delete is only logged and does not stop the attribute deletion or
				// the unload.
				try {
					// convert the list to an AssetType[]
					AssetTypeManager.getInstance().deleteAssetTypes(delAssetTypes.toArray(new AssetType[delAssetTypes.size()]), getUser());
				} catch(RuntimeException rte) {
					// Could not delete: no problem
					LOGGER.warn("", rte);
				}
			}

			if(!delAttributes.isEmpty()) {
				try {
					// convert the list to an Attribute[]
					AssetTypeManager.getInstance().deleteAttributes(delAttributes.toArray(new Attribute[delAttributes.size()]), getUser());
				} catch(RuntimeException rte) {
					// Could not delete: no problem
					LOGGER.warn("", rte);
				}
			}

		} catch (IRepositoryAccess.AssetNotFoundException e) {
			// Only these repository exceptions are wrapped; other runtime exceptions propagate
			// unchanged.
			throw new ImportModelException("", e);
		} catch(IRepositoryAccess.AssetLockedException e) {
			throw new ImportModelException("", e);
		} catch (IRepositoryAccess.CollisionDetectedException e) {
			throw new ImportModelException("", e);
		} catch (IRepositoryAccess.StateNotFoundException e) {
			throw new ImportModelException("", e);
		} 
	}
}
