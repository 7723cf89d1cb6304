package com.ibm.ram.repository.core;
import com.ibm.ram.common.emf.ClassificationSchemaShare;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.io.zip.ZipFile;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.ClassificationSchemaCommunity;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.security.IUser;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xml.type.AnyType;

public class ImportExportManager {
	private IUser fUser;

	public static class NewVersionImportInput extends ImportInput {
		private IAsset existingLoadedVersion;
		private int existingDBID;

		protected NewVersionImportInput(IAsset library, IAsset existingLoadedVersion) throws FileNotFoundException,
		IOException {
			super(library);
			this.existingLoadedVersion = existingLoadedVersion;
			this.existingDBID = ((IInternalAsset) existingLoadedVersion).getDbId();
		}

		protected IAsset getExistingVersion() {
			return existingLoadedVersion;
		}

		@Override
		protected boolean addTheConflect(IRepositoryAccess.LibraryAsset libraryAsset) {
			// The asset being replaced by this new version is not reported as a conflict. Every
			// other library asset is checked as usual.
			if (libraryAsset.getLibAssetId() != existingDBID) {
				return super.addTheConflect(libraryAsset);
			}
			return false;
		}

	}

	private ImportModelException fImportModelException;

	private Map<String, String> fClassifSchemaURIMap = new HashMap<String, String>();

	private Map<Integer, Integer> fResouceGroupIdMap = new HashMap<Integer, Integer>();

	private Map<String, String> fRelationshipTypeMap = new HashMap<String, String>();

	protected static Logger LOGGER = Logger.getLogger(ImportExportManager.class);

	private static final Map LOAD_MAP;

	static {
		// With these options, unknown attributes and elements are recorded in the resource's
		// extension map instead of failing the load. loadModel reads them back from there.
		Map specialMap = new HashMap();
		specialMap.put(XMLResource.OPTION_EXTENDED_META_DATA, Boolean.TRUE);
		specialMap.put(XMLResource.OPTION_RECORD_UNKNOWN_FEATURE, Boolean.TRUE);
		specialMap.put(XMLResource.OPTION_LAX_FEATURE_PROCESSING, Boolean.TRUE);
		LOAD_MAP = specialMap;
	}

	private List<ClassificationSchema_sdo> schemas = new ArrayList<ClassificationSchema_sdo>();

	private Resource loadModel(InputStream inputStream, Map<Asset_sdo, String> artifactDetailsMap,
			Map<ClassificationSchema_sdo, String> classifSchemasMap, ResourceSet rset)
					throws ImportModelException {
		XMLResource resource;
		try {
			resource = (XMLResource) rset.createResource(URI.createURI("ram:/import.xmi")); //$NON-NLS-1$
			resource.load(inputStream, LOAD_MAP);
			// Each entry maps a loaded object to an AnyType holding the features the model does
			// not define.
			Map unknownSettingsMap = resource.getEObjectToExtensionMap();
			for (Iterator itr = unknownSettingsMap.entrySet().iterator(); itr.hasNext();) {
				Map.Entry entry = (Map.Entry) itr.next();

				AnyType featureType = (AnyType) entry.getValue();
				FeatureMap unknown = featureType.getAnyAttribute();
				for (Iterator unknownItr = unknown.iterator(); unknownItr.hasNext();) {
					FeatureMap.Entry fmEntry = (FeatureMap.Entry) unknownItr.next();
					String featureName = fmEntry.getEStructuralFeature().getName();
					// A roleTypeId that is not a number is logged, and the role keeps its current
					// role type.
					if ("roleTypeId".equals(featureName)) { //$NON-NLS-1$
						if (entry.getKey() instanceof RepositoryRole) {
							try {
								((RepositoryRole) entry.getKey()).setRoleType(Integer.valueOf((String) fmEntry.getValue()));
							} catch (NumberFormatException e) {
								LOGGER.warn("Invalid roletypeid entry in import model xmi for role id=" //$NON-NLS-1$
										+ ((RepositoryRole) entry.getKey()).getId(), e);
							}
						}
					} else if (artifactDetailsMap != null && "artifactDetails".equals(featureName)) { //$NON-NLS-1$
						if (entry.getKey() instanceof Asset_sdo) {
							artifactDetailsMap.put((Asset_sdo) entry.getKey(), (String) fmEntry.getValue());
						}
					} else if (classifSchemasMap != null && "schemaXMI".equals(featureName) //$NON-NLS-1$
							&& entry.getKey() instanceof ClassificationSchema_sdo) {
						classifSchemasMap.put((ClassificationSchema_sdo) entry.getKey(), (String) fmEntry.getValue());
					}
				}
				// The element form is read only when a caller wants artifact details or schema
				// XMI. It is put after the attribute form, so it wins for the same object. Empty
				// text is ignored.
				if (artifactDetailsMap != null || classifSchemasMap != null) {
					unknown = featureType.getAny();
					for (Iterator unknownItr = unknown.iterator(); unknownItr.hasNext();) {
						FeatureMap.Entry fmEntry = (FeatureMap.Entry) unknownItr.next();
						if ("artifactDetails".equals(fmEntry.getEStructuralFeature().getName())) { //$NON-NLS-1$ // artifact details 
							if (entry.getKey() instanceof Asset_sdo) {
								AnyType anyType = (AnyType) fmEntry.getValue();
								// The element's text is the value of its first mixed-content
								// entry.
								Object value = ((FeatureMap.Entry) anyType.getMixed().get(0)).getValue();
								if (value instanceof String && !Utilities.isEmptyString((String)value)) {
									artifactDetailsMap.put((Asset_sdo) entry.getKey(), (String)value);
								}
							}
						} else if ("schemaXMI".equals(fmEntry.getEStructuralFeature().getName()) //$NON-NLS-1$ // schema xmi
							&& entry.getKey() instanceof ClassificationSchema_sdo) {
							AnyType anyType = (AnyType) fmEntry.getValue();
							Object value = ((FeatureMap.Entry) anyType.getMixed().get(0)).getValue();
							if (value instanceof String && !Utilities.isEmptyString((String) value)) {
								classifSchemasMap.put((ClassificationSchema_sdo) entry.getKey(),
										(String) value);
							}
						}
					}
				}
			}
		} catch (IOException e) {
			throw new ImportModelException(CoreMessages.getString("ImportExportManager.readModel"), e); //$NON-NLS-1$
		}
		finally {
			try {
				inputStream.close();
			}
			catch (Exception e)
			{
				ImportExportManager.LOGGER.error("exception", e); //$NON-NLS-1$
			}
		}
		return resource;
	}

	/**
	 * imports the ram model xml file into this library
	 * 
	 * @param inputStream
	 * @param input
	 * @param zipFile
	 * @throws ImportModelException
	 *             thrown if there is a problem reading the model data
	 */
	protected synchronized void primImportRAMModel(InputStream inputStream, ImportInput input, ZipFile zipFile) throws ImportModelException {
		ImportExportManager.LOGGER.info("Enter importRAMModel(InputStream inputStream)"); //$NON-NLS-1$

		Map<Asset_sdo, String> artifactDetailsMap = new HashMap<Asset_sdo, String>();
		Map<ClassificationSchema_sdo, String> schemasMap = new HashMap<ClassificationSchema_sdo, String>();

		Resource resource = loadModel(inputStream, artifactDetailsMap, schemasMap, getRAMAccess().getResourceSet());
		List<EObject> contents = resource.getContents();
		// An empty model is rejected before any library entries are cleared.
		if (contents.size() == 0) {
			throw new ImportModelException(CoreMessages.getString("errorMessage.import.export.invalid.data")); //$NON-NLS-1$
		}

		// pick out the objects
		getRAMAccess().clearLibraryEntries(input.getLibraryId());
		RAMDataRoot root = (RAMDataRoot) EcoreUtil.getObjectByType(contents, SDOPackage.eINSTANCE.getRAMDataRoot());
		if (input.getAttributes().length > 0) {
			importGlobalAttributes(contents, input);
		}
		// Without a root, only global attributes and assets are imported, and importAsset gets a
		// null root. Classification schemas run after resource groups, because they map community
		// ids through fResouceGroupIdMap.
		if (root != null) {
			importResourceGroups(root, input);
			importRelationTypes(root, input);
			importClassificationSchemas(root, schemasMap, input);
			importAssetTypes(root, input);
			importReviewProcesses(root, input);
		}

		// Model-level errors stop the import before any asset is read from the zip.
		if (fImportModelException != null) {
			throw fImportModelException;
		}

		// Assets are imported only when a zip file is given.
		if (zipFile != null && input.getAssets().length != 0) {
			ImportInput.AssetImport[] assets = input.getAssets();
			for (int i = 0; i < assets.length; i++) {
				ImportInput.AssetImport assetImport = assets[i];
				importAsset(assetImport, zipFile, root, artifactDetailsMap);
			}
		}
		if (fImportModelException != null) {
			throw fImportModelException;
		}

		// The previous version is disconnected only after its replacement imported without errors.
		if(input instanceof NewVersionImportInput) {
			disconnect(((NewVersionImportInput) input).getExistingVersion());
		}

		// if we aren't import disconnected, then the items get added to this
		// library.
		if (!input.isImportDisconnected()) {
			// Entries are added in the order attributes, types, classifications, relations, then
			// assets. Assets without an entry are skipped, and the main library entry goes last.
			List<IRepositoryAccess.LibraryEntry> lis = new ArrayList<IRepositoryAccess.LibraryEntry>();
			ImportInput.BaseImport[] baseimp = input.getAttributes();
			for (int i = 0; i < baseimp.length; i++) {
				lis.add(baseimp[i].getLibraryEntry());
			}
			baseimp = input.getTypes();
			for (int i = 0; i < baseimp.length; i++) {
				lis.add(baseimp[i].getLibraryEntry());
			}
			baseimp = input.getClassifications();
			for (int i = 0; i < baseimp.length; i++) {
				lis.add(baseimp[i].getLibraryEntry());
			}
			baseimp = input.getRelations();
			for (int i = 0; i < baseimp.length; i++) {
				lis.add(baseimp[i].getLibraryEntry());
			}
			baseimp = input.getAssets();
			for (int i = 0; i < baseimp.length; i++) {
				if (baseimp[i].getLibraryEntry() != null) {
					lis.add(baseimp[i].getLibraryEntry());
				}
			}
			input.setMainLibraryEntry(new IRepositoryAccess.LibraryIntegerEntry(input.getLibraryId()));
			lis.add(input.getMainLibraryEntry());

			getRAMAccess().addLibraryEntries(lis.toArray(new IRepositoryAccess.LibraryEntry[lis.size()]));
		}


		ImportExportManager.LOGGER.info("Exit importRAMModel(InputStream inputStream)"); //$NON-NLS-1$

	}

	/**
	 * Pairs each relation type with its reverse, then adds or reuses the preferred ends. A type
	 * with a reverse name is a forward end. A type without one is a reverse end, matched by its
	 * own name. Because the map holds both kinds of key, pairing works in either order: A with
	 * reverse name "B" and B with none end up linked whether A or B comes first.
	 */
	private void importRelationTypes(RAMDataRoot root, ImportInput input) {
		if (input.getRelations().length == 0) {
			return;
		}

		AssetRelationshipManager rmanager = AssetRelationshipManager.getInstance();
		List rList = root.getAssetRelationTypes();
		AssetRelationType[] rArray = (AssetRelationType[]) rList.toArray(new AssetRelationType[rList.size()]);
		Map revNameToType = new HashMap(rArray.length);
		for (int i = 0; i < rArray.length; i++) {
			AssetRelationType rt = rArray[i];
			if (!Utilities.isEmptyString(rt.getReverseName())) {
				AssetRelationType rev = (AssetRelationType) revNameToType.get(rt.getReverseName());
				if (rev != null) {
					rt.setReverse(rev);
				}
				else {
					revNameToType.put(rt.getReverseName(), rt);
				}
			} else {
				AssetRelationType rev = (AssetRelationType) revNameToType.get(rt.getName());
				if (rev != null) {
					rev.setReverse(rt);
				}
				revNameToType.put(rt.getName(), rt);
			}
		}

		ImportInput.AssetRelationshipImport[] relationsIn = input.getRelations();
		AssetRelationshipManager.AssetRelationTypesLookup actualRelations = null;
		// now set the relations in the main 1 from the import. The library
		// entries are checked if they have been replaced.
		for (int i = 0; i < relationsIn.length; i++) {
			ImportInput.AssetRelationshipImport ri = relationsIn[i];
			// continue to next item
			if (ri.getLibraryEntry() != null && ri.getLibraryEntry().getModifiedType() == 0) {
				continue;
			}
			// The offset indexes the model root's relation types in document order, the same order
			// as rArray.
			AssetRelationType rt = (AssetRelationType) rArray[ri.getRAMModelXMIOffset()];
			// Only preferred ends are handled. The reverse end is renamed and added together with
			// its forward end.
			if (rt.isPreferredEnd()) {
				String importName = rt.getName();
				String importRevName = rt.getReverse() != null ? rt.getReverse().getName() : null;

				AssetRelationType actualRt = null;
				if (ri.isExists() && ri.getReplaceFlag() == 0) {
					if (actualRelations == null) {
						actualRelations = rmanager.getLookupTables();
					}
					actualRt = actualRelations.getFromName(rt.getName());
				}

				boolean addit = true;
				// An existing type is reused only when it is a preferred end and its reverse has
				// exactly the imported reverse name. Otherwise it is deleted and the lookup tables
				// are dropped, so stale names are not used for the conflict check.
				if (actualRt != null) {
					// we found the relation type but we need to check the names
					// closer, the names in combination must be exact else this
					// is a new relation type
					if (actualRt.isPreferredEnd() && actualRt.getReverse() != null
							&& actualRt.getReverse().getName().equals(importRevName)) {
						// keep the existing one
						addit = false;

						ri.setLibraryEntry(new IRepositoryAccess.LibraryStringEntry(input.getLibraryId(), 4,
								actualRt.getName(), ri.getRAMModelXMIOffset(), null));
					}
					else {
						// delete the old one
						rmanager.deleteRelationship(getUser(), actualRt);

						// the old relation type was deleted, reload the lookup tables
						actualRelations = null;
					}
				}

				if (addit) {
					// here we need to find a name for this relation type that
					// does not conflict.
					if (actualRelations == null) {
						actualRelations = rmanager.getLookupTables();
					}

					// Appends a counter until the name is free. If "uses" and "uses (1)" exist,
					// the result is "uses (2)".
					String newName = importName;
					int cnt = 1;
					while (actualRelations.getNamesSet().contains(newName)) {
						newName = importName + " (" + cnt++ + ")"; //$NON-NLS-1$ //$NON-NLS-2$
					}
					rt.setName(newName);

					String importDisplayName = rt.getDisplayName();
					String newDisplayName = importDisplayName;
					cnt = 1;
					while (actualRelations.getDisplayNamesSet().contains(newDisplayName)) {
						// here we need to find a name for this relation type
						newDisplayName = importDisplayName + " (" + cnt++ + ")"; //$NON-NLS-1$ //$NON-NLS-2$
					}
					rt.setDisplayName(newDisplayName);

					if (importRevName != null) {
						cnt = 1;
						newName = importRevName;
						// The reverse name must also differ from the forward name just chosen, so
						// a pair never shares one name.
						while (actualRelations.getNamesSet().contains(newName)
								|| rt.getName().equals(newName)) {
							newName = importRevName + " (" + cnt++ + ")"; //$NON-NLS-1$ //$NON-NLS-2$
						}
						rt.setReverseName(newName);
						rt.getReverse().setName(newName);

						importDisplayName = rt.getReverse().getDisplayName();
						newDisplayName = importDisplayName;
						cnt = 1;
						while (actualRelations.getDisplayNamesSet().contains(newDisplayName)) {
							// here we need to find a name for this relation type
							newDisplayName = importDisplayName + " (" + cnt++ + ")"; //$NON-NLS-1$ //$NON-NLS-2$
						}
						rt.getReverse().setDisplayName(newDisplayName);
					}

					rmanager.addRelationType(rt, rt.getReverse(), getUser());
					ri.setLibraryEntry(new IRepositoryAccess.LibraryStringEntry(input.getLibraryId(), 4,
							rt.getName(), ri.getRAMModelXMIOffset(), null));
					// Forces a reload so the next item sees the names just added.
					actualRelations = null;
				}
				// Maps imported names to final names for both ends, whether the type was reused or
				// renamed.
				fRelationshipTypeMap.put(importName, rt.getName());
				if (importRevName != null) {
					fRelationshipTypeMap.put(importRevName, rt.getReverse().getName());
				}
			}
		}
	}

	private void importClassificationSchemas(RAMDataRoot root, Map<ClassificationSchema_sdo, String> sdoToSchemas, ImportInput input) {
		if (input.getClassifications().length == 0) {
			return;
		}
		XMLResource res = (XMLResource) ((EObject) root).eResource();
		ImportInput.ClassificationSchemaImport[] classInputs = input.getClassifications();
		Map<Integer, ClassificationSchemaCommunity> comToRel;
		List<ClassificationSchema_sdo> cfList = root.getClassificationSchemas();
		ClassificationSchema_sdo[] csArray = (ClassificationSchema_sdo[]) cfList.toArray(new ClassificationSchema_sdo[cfList.size()]);
		for (int i = 0; i < classInputs.length; i++) {
			ImportInput.ClassificationSchemaImport ci = classInputs[i];
			// continue to next item
			if (ci.getLibraryEntry() != null && ci.getLibraryEntry().getModifiedType() == 0) {
				continue;
			}
			ClassificationSchema_sdo nextCfs = csArray[ci.getRAMModelXMIOffset()];
			Resource csRes = null;
			try {
				comToRel = null;
				// Proxies and communities with no entry in fResouceGroupIdMap are removed from the
				// imported schema. The rest point at a new group holding the mapped id. comToRel
				// stays keyed by the imported community id.
				if (!nextCfs.getCommunities().isEmpty()) {
					comToRel = new HashMap<Integer, ClassificationSchemaCommunity>(nextCfs.getCommunities().size());
					for (Iterator<ClassificationSchemaCommunity> comitr = nextCfs.getCommunities().iterator(); comitr.hasNext();) {
						ClassificationSchemaCommunity comrel = comitr.next();
						if (comrel.eIsProxy()) {
							// unresolved proxy, drop it
							comitr.remove();
						}
						else {
							Integer comKey = new Integer(comrel.getCommunityId());
							Integer tempgid = (Integer) fResouceGroupIdMap.get(comKey);
							if (tempgid != null) {
								ResourceGroup relGroup = SDOFactory.eINSTANCE.createResourceGroup();
								relGroup.setId(tempgid.intValue());
								comrel.setCommunity(relGroup);
								comToRel.put(comKey, comrel);
							}
							else {
								LOGGER.warn("Couldn't find community " //$NON-NLS-1$				
										+ comKey +
										" to allow addition of Category community relationship for category " + nextCfs.getName()); //$NON-NLS-1$
								comitr.remove();
							}
						}

					}
				}
				String uri = nextCfs.getURI();
				// deserialize
				ClassificationSchema cs = null;
				// Without a schemaXMI extension, the schema must sit in the same resource under
				// its SDO id minus the "sdo_" prefix ("sdo_X" looks up "X"). It is moved into a
				// temporary resource, which the finally block removes.
				if (!sdoToSchemas.containsKey(nextCfs)) {
					String sdoID = res.getID(nextCfs);
					if (!Utilities.isEmptyString(sdoID) && sdoID.startsWith("sdo_")) { //$NON-NLS-1$
						cs = (ClassificationSchema) res.getEObject(sdoID.substring("sdo_" //$NON-NLS-1$
								.length()));
						if (cs == null) {
							throw new FileNotFoundException(nextCfs.getURI());
						}
						ResourceSet rset = res.getResourceSet();
						csRes = rset.createResource(URI.createURI("ram:/deserialize.xmi")); //$NON-NLS-1$
						csRes.getContents().add(cs);
					} else {
						throw new FileNotFoundException(nextCfs.getURI());
					}
				} else {
					cs = (ClassificationSchema) deserializeXMI((String) sdoToSchemas.get(nextCfs));
				}

				boolean addit = true;
				// lookup a pre-existing schema
				ClassificationSchema_sdo repCfs = null;
				if (ci.isExists() && ci.getReplaceFlag() == 0) {
					// lookup the existing schema
					repCfs = getSchemaByURI(ci.getExistingURI());
				}

				if (repCfs != null) {
					fClassifSchemaURIMap.put(uri, repCfs.getURI());
					repCfs.setFragment(nextCfs.getFragment());
					repCfs.setName(nextCfs.getName());
					repCfs.setSharing(nextCfs.getSharing());
					// Merges communities: existing ones still in the import get its access level,
					// others are removed. Imported ones left in comToRel after the removals are
					// appended.
					if (!nextCfs.getCommunities().isEmpty()) {
						for (Iterator<ClassificationSchemaCommunity> relItr = repCfs.getCommunities().iterator(); relItr
								.hasNext();) {
							ClassificationSchemaCommunity comrel = relItr.next();
							ClassificationSchemaCommunity nextRel = (ClassificationSchemaCommunity) comToRel.remove(new Integer(
									comrel.getCommunityId()));
							if (nextRel != null) {
								comrel.setAccess(nextRel.getAccess());
							} else {
								relItr.remove();
							}
						}
						if (!comToRel.isEmpty()) {
							repCfs.getCommunities().addAll(comToRel.values());
						}
					} else {
						repCfs.getCommunities().clear();
					}

					// A private schema with no communities is made restricted. The same rule
					// applies to new schemas.
					if (repCfs.getSharing() == ClassificationSchemaShare.PRIVATE_LITERAL
							&& repCfs.getCommunities().isEmpty()) {
						// set it to restricted
						repCfs.setSharing(ClassificationSchemaShare.RESTRICTED_LITERAL);
					}

					ClassificationSchema_sdo updatedSchema = getClassificationSchemaManager().updateSchema(fUser, repCfs, cs);
					ci.setLibraryEntry(new IRepositoryAccess.LibraryStringEntry(input.getLibraryId(), 3,
							updatedSchema.getURI(), ci.getRAMModelXMIOffset(), null));
					// Keeps the cached schema list at the same position, now holding the updated
					// object.
					schemas.set(schemas.indexOf(repCfs), updatedSchema);

					if (ImportExportManager.LOGGER.isInfoEnabled()) {
						ImportExportManager.LOGGER.info("Classification schema name " //$NON-NLS-1$
								+ nextCfs.getName() + " exist in repsitory, replaced."); //$NON-NLS-1$
					}
					addit = false;
				}

				if (addit) {
					// here we need to find a name for this classification schema
					// managers that doesn't conflict.
					int cnt = 1;
					String newName = nextCfs.getName();
					while (getSchemaByName(newName) != null) {
						newName = nextCfs.getName() + " (" + cnt++ + ")"; //$NON-NLS-1$ //$NON-NLS-2$
					}
					nextCfs.setName(newName);
					// Clearing the URI lets createSchema assign one. The old URI is then mapped to
					// it in fClassifSchemaURIMap.
					nextCfs.setURI(null);

					if (nextCfs.getSharing() == ClassificationSchemaShare.PRIVATE_LITERAL
							&& nextCfs.getCommunities().isEmpty()) {
						// set it to restricted
						nextCfs.setSharing(ClassificationSchemaShare.RESTRICTED_LITERAL);
					}

					ClassificationSchema_sdo newSchema = getClassificationSchemaManager().createSchema(fUser, nextCfs,
							cs, null);
					ci.setLibraryEntry(new IRepositoryAccess.LibraryStringEntry(input.getLibraryId(), 3,
							newSchema.getURI(), ci.getRAMModelXMIOffset(), null));
					addSchemaToListByName(newSchema);
					fClassifSchemaURIMap.put(uri, newSchema.getURI());
					if (ImportExportManager.LOGGER.isInfoEnabled()) {
						ImportExportManager.LOGGER.info("Imported Classification schema " //$NON-NLS-1$
								+ nextCfs.getName() + " into repository."); //$NON-NLS-1$
					}
				}
			} catch (ClassificationSchemaManager.ClassificationSchemaAlreadyExists e) {
				getImportModelException().addException(
						e,
						MessageFormat.format(CoreMessages.getString("ImportExportManager.importClassification"), //$NON-NLS-1$
								nextCfs.getName()));
			} catch (IOException e) {
				getImportModelException().addException(
						e,
						MessageFormat.format(CoreMessages.getString("ImportExportManager.importClassification"), //$NON-NLS-1$
								nextCfs.getName()));
			} catch (IRepositoryAccess.CollisionDetectedException e) {
				getImportModelException().addException(
						e,
						MessageFormat.format(CoreMessages.getString("ImportExportManager.importClassification"), //$NON-NLS-1$
								nextCfs.getName()));
			} finally {
				// The temporary resource is always removed from the shared resource set, even when
				// the import fails.
				if (csRes != null) {
					csRes.getResourceSet().getResources().remove(csRes);
					csRes = null;
				}
			}
		}
	}

}
