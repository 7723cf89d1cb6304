package com.ibm.ram.repository.core;

import com.ibm.ram.common.emf.AssetTypeConfiguration;
import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.common.emf.AttributeConstraint;
import com.ibm.ram.common.emf.AttributeGrouping;
import com.ibm.ram.common.emf.CategoryGrouping;
import com.ibm.ram.common.emf.ConstraintGrouping;
import com.ibm.ram.common.emf.EMFFactory;
import com.ibm.ram.common.emf.RelationshipConstraint;
import com.ibm.ram.common.emf.RelationshipGrouping;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.impl.AssetTypeCommunityRelationshipImpl;
import com.ibm.ram.repository.sdo.impl.AssetTypeImpl;
import com.ibm.ram.repository.security.IUser;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.xmi.XMLResource;

public class ImportExportManager {

	/**
	 * Imports with an older version than this carry a bare constraint list in their configuration
	 * and are wrapped on import.
	 */
	private static final int[] VERSION_711 = new int[]{7,1,1};

	private IUser fUser;

	/**
	 * These maps take URIs from the import to the URIs the repository assigned. They are filled as
	 * types, attributes and schemas are stored and read when constraints are rewritten.
	 */
	private Map<String,String> fAttributeURIMap = new HashMap<String,String>();
	private Map<String,String> fClassifSchemaURIMap = new HashMap<String,String>();
	private Map<String,String> fAssetTypeURIMap = new HashMap<String,String>();
	/**
	 * Maps a community id in the import to the id of the repository group.
	 */
	private Map<Integer,Integer> fResouceGroupIdMap = new HashMap<Integer,Integer>();
	private Map<String,String> fRelationshipTypeMap = new HashMap<String,String>();

	protected static Logger LOGGER = Logger.getLogger(ImportExportManager.class);

	private List<AssetType> types = new ArrayList<AssetType>();


	private void importAssetTypes(RAMDataRoot root, ImportInput input){
		if (input.getTypes().length == 0)
			return;
		ImportInput.AssetTypeImport[] typeImports = input.getTypes();
		Map<Object,Attribute[]> typeOrRelToAttributes = new HashMap<Object,Attribute[]>(typeImports.length);
		List<AssetType> typeList = root.getAssetTypes();
		AssetType[] typeArray = typeList.toArray(new AssetType[typeList.size()]);
		List<AssetType> prostProcessAssetContraints = new ArrayList<AssetType>();
		AssetTypeManager typemanager = AssetTypeManager.getInstance();
		for (int i=0; i<typeImports.length; i++){
			// Holds attributes set aside for this one type and its relationships. They are added
			// after the type is stored.
			typeOrRelToAttributes.clear();
			ImportInput.AssetTypeImport ti = typeImports[i];

			// Entries that already have a library entry with modified type 0 are skipped entirely.
			if (ti.getLibraryEntry() != null && ti.getLibraryEntry().getModifiedType() == 0)
				continue;

			// The offset indexes the asset types of the imported model root, in document order.
			AssetType nextType = typeArray[ti.getRAMModelXMIOffset()];

			//Imports older than 7.1.1 hold a bare constraint list; wrap it in an AssetTypeConfiguration
			if (compareVersion(input.getImportVersion(), VERSION_711) < 0){
				String config = ((AssetTypeImpl)nextType).getConfigurationGen();
				if (!Utilities.isEmptyString(config)){
					ResourceSet rset = ManifestAccessor.createResourceSet(null);
					XMLResource configResource = (XMLResource)rset.createResource(URI.createURI("testdata.xmi"));
					try {
						// A load failure is ignored. Whatever contents were read, possibly none,
						// are wrapped and saved.
						configResource.load(Utilities.createEMFInputSource(configResource, new StringReader(config)), Collections.EMPTY_MAP);
					} catch (IOException ioe) {
					}
					AssetTypeConfiguration atconfig = EMFFactory.eINSTANCE.createAssetTypeConfiguration();
					if (configResource.getContents().isEmpty() == true){
						atconfig.getConstraints().clear();
					}
					else
						atconfig.getConstraints().addAll(configResource.getContents());
					configResource.getContents().clear();
					configResource.getContents().add(atconfig);
					StringWriter sw = new StringWriter();
					try {
						configResource.save(sw, Collections.EMPTY_MAP);
						sw.close();
						// If saving fails, the type keeps its original configuration string.
						nextType.setConfiguration( sw.toString());
					} catch (IOException ioe) {
					}
				}
			}

			String uri = nextType.getURI();
			boolean constraintGroupingNeedsPostProcessing = false;
			List<ConstraintGrouping> groupings = nextType.getAssetTypeConfiguration().isSetConstraints()?nextType.getAssetTypeConfiguration().getConstraints():Collections.EMPTY_LIST;
			// Known attribute, schema, relationship and type URIs are rewritten in place now. The
			// flag turns on when a reference has no mapping yet, typically a type imported later
			// in this loop, so the stored type is revisited after the loop.
			constraintGroupingNeedsPostProcessing = processAssetTypeGrouping(constraintGroupingNeedsPostProcessing, groupings);
			if (!nextType.getCommunityRelationships().isEmpty()) {
				Iterator<AssetTypeCommunityRelationship> itr = nextType.getCommunityRelationships().iterator();
				while (itr.hasNext()) {
					AssetTypeCommunityRelationship rel = itr.next();

					if (compareVersion(input.getImportVersion(), VERSION_711) < 0){
						String config = ((AssetTypeCommunityRelationshipImpl)rel).getConfigurationGen();
						if (!Utilities.isEmptyString(config)){
							ResourceSet rset = ManifestAccessor.createResourceSet(null);
							XMLResource configResource = (XMLResource)rset.createResource(URI.createURI("testdata.xmi"));
							try {
								configResource.load(Utilities.createEMFInputSource(configResource, new StringReader(config)), Collections.EMPTY_MAP);
							} catch (IOException ioe) {
							}
							AssetTypeConfiguration atconfig = EMFFactory.eINSTANCE.createAssetTypeConfiguration();
							if (configResource.getContents().isEmpty() == true){
								atconfig.getConstraints().clear();
							}
							else
								atconfig.getConstraints().addAll(configResource.getContents());
							configResource.getContents().clear();
							configResource.getContents().add(atconfig);
							StringWriter sw = new StringWriter();
							try {
								configResource.save(sw, Collections.EMPTY_MAP);
								sw.close();
								rel.setConfiguration( sw.toString());
							} catch (IOException ioe) {
							}
						}
					}

					// Community ids from the import must be translated through fResouceGroupIdMap.
					// A relationship whose community has no mapping is removed from the incoming
					// type.
					Integer tempgid = fResouceGroupIdMap.get(new Integer(rel.getCommunityId()));
					if (tempgid != null){
						ResourceGroup relGroup = SDOFactory.eINSTANCE.createResourceGroup();
						relGroup.setId(tempgid.intValue());
						rel.setCommunity(relGroup);
						if (!rel.getAssetTypeConfiguration().getAttributes().isEmpty())
							typeOrRelToAttributes.put(rel, (Attribute[])rel.getAssetTypeConfiguration().getAttributes().toArray(new Attribute[rel.getAssetTypeConfiguration().getAttributes().size()]));
					}else{
						LOGGER.warn(new StringBuilder("Couldn't find community ").append(tempgid).append(" to allow addition of Asset Type community relationship for asset type ").append(nextType.getName()).toString());
						itr.remove();
					}
					if (rel.getAssetTypeConfiguration().isSetConstraints()){
						constraintGroupingNeedsPostProcessing = processAssetTypeGrouping(constraintGroupingNeedsPostProcessing, rel.getAssetTypeConfiguration().getConstraints());
					}
				}
			}

			String typeNewURI = null;
			boolean addit = true;

			// The existing type is updated in place only when it exists and the replace flag is 0.
			// Otherwise the incoming type is added as a new type under a unique name.
			AssetType repType = (ti.isExists() && ti.getReplaceFlag()==0) ? getAssetTypeById(ti.getExistingId()) : null;
			if (repType != null){
				addit = false;
				typeNewURI = repType.getURI();
				fAssetTypeURIMap.put(uri, typeNewURI);
				repType.setName(nextType.getName());
				repType.setDescription(nextType.getDescription());
				if (nextType.isSetConfiguration())
					repType.setConfiguration(nextType.getConfiguration());
				else
					repType.unsetConfiguration();
				repType.setRestrictedCol(nextType.getRestrictedCol());

				//Temporarily store attributes from the incoming assettype, do the update, and then add the attributes via the AssetTypeManager.addAttributes API when we have the new asset list back
				if (!nextType.getAssetTypeConfiguration().getAttributes().isEmpty()){
					typeOrRelToAttributes.put(repType, (Attribute[])nextType.getAssetTypeConfiguration().getAttributes().toArray(new Attribute[nextType.getAssetTypeConfiguration().getAttributes().size()]));
				}
				// Community relationships are replaced wholesale by the incoming ones, minus any
				// already dropped for an unmapped community.
				repType.getCommunityRelationships().clear();
				repType.getCommunityRelationships().addAll( nextType.getCommunityRelationships());
				try {
					AssetType[] updates = typemanager.updateAssetTypes(new AssetType[]{repType}, fUser);
					ti.setLibraryEntry(new IRepositoryAccess.LibraryStringEntry(input.getLibraryId(), 2, updates[0].getURI(), ti.getRAMModelXMIOffset(), null));
					// Replaces the cached entry with the stored copy so later lookups and
					// post-processing use it.
					types.set(types.indexOf(repType), updates[0]);
					if (constraintGroupingNeedsPostProcessing)
						prostProcessAssetContraints.add(updates[0]);
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					// A collision is recorded and the import goes on with the next type. No URI
					// mapping is added, so references to this type stay unresolved.
					getImportModelException().addException(e, MessageFormat.format(CoreMessages.getString("ImportExportManager.updateAssetType"),repType.getName()));; //$NON-NLS-1$
				}
				if (LOGGER.isInfoEnabled())
					LOGGER.info(new StringBuilder("Asset type ").append(nextType.getName()).append(" exist in repository, replaced.").toString());
			}
			if (addit){
				// Appends a counter until the name is free, always starting from the incoming
				// name. For example, if "Build" and "Build (1)" exist, the type becomes "Build
				// (2)".
				int cnt = 1;
				String newName = nextType.getName();
				while (getAssetTypeByName(newName) != null)
					newName = new StringBuilder(String.valueOf(nextType.getName())).append(" (").append(cnt++).append(")").toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				nextType.setName(newName);
				if (!nextType.getAssetTypeConfiguration().getAttributes().isEmpty()){
					typeOrRelToAttributes.put(nextType, (Attribute[])nextType.getAssetTypeConfiguration().getAttributes().toArray(new Attribute[nextType.getAssetTypeConfiguration().getAttributes().size()]));
				}
				try {
					nextType = typemanager.addAssetType(nextType, fUser);
					ti.setLibraryEntry(new IRepositoryAccess.LibraryStringEntry(input.getLibraryId(), 2, nextType.getURI(), ti.getRAMModelXMIOffset(), null));
					addTypeToListByName(nextType);
					if (constraintGroupingNeedsPostProcessing)
						prostProcessAssetContraints.add(nextType);
					typeNewURI = nextType.getURI();
					// The old URI is mapped only after a successful add.
					fAssetTypeURIMap.put(uri, typeNewURI);
					if (LOGGER.isInfoEnabled())
						LOGGER.info(new StringBuilder("Imported asset type ").append(nextType.getName()).append(" into repository.").toString());
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					getImportModelException().addException(e, MessageFormat.format(CoreMessages.getString("ImportExportManager.addAssetType"),nextType.getName()));; //$NON-NLS-1$
				}
			}

			// Attributes are attached only after the type has been updated or added, so they go
			// onto the stored type's id. A key that failed to store is simply not found and its
			// attributes are skipped.
			if (!typeOrRelToAttributes.isEmpty()){
				for (Map.Entry<Object, Attribute[]> entry : typeOrRelToAttributes.entrySet()) {

					if (entry.getKey() instanceof AssetType){
						AssetType type = (AssetType)entry.getKey();

						try {
							AssetType tmaster = typemanager.getAssetType(type.getId());
							// Every attribute already on the stored type is deleted before the
							// incoming ones are added, so the import replaces the attribute set
							// rather than merging into it.
							typemanager.deleteAttributes((Attribute[])tmaster.getAssetTypeConfiguration().getAttributes().toArray(new Attribute[tmaster.getAssetTypeConfiguration().getAttributes().size()]), getUser());

							Attribute[] attrs = entry.getValue();
							// Old URIs are captured first because addAttributes gives the
							// attributes their repository URIs; each old URI is then mapped to its
							// new one so constraints naming it can be rewritten.
							String[] oldURIs = new String[attrs.length];
							for (int j=0; j<attrs.length; j++){
								oldURIs[j] = attrs[j].getUriString();
							}

							typemanager.addAttributes(attrs, type, getUser());
							for (int j=0; j<attrs.length; j++){
								fAttributeURIMap.put(oldURIs[j], attrs[j].getUriString());
							}
						} catch (IRepositoryAccess.AssetTypeNotFoundException e) {
							//We just updated/imported this so this shouldn't happen, just ignore and don't import these particular attributes if this flow happens
						}
					}else{
						AssetTypeCommunityRelationship typeRel = (AssetTypeCommunityRelationship)entry.getKey();
						try {
							// Relationship attributes go onto the stored type's relationship with
							// the same community id. If there is none, they are dropped.
							AssetType tmaster = typemanager.getAssetType(typeRel.getAssetTypeId());
							AssetTypeCommunityRelationship relMaster = null;
							for (int j=0, n=tmaster.getCommunityRelationships().size(); j<n; j++){
								if (((AssetTypeCommunityRelationship)tmaster.getCommunityRelationships().get(j)).getCommunityId() == typeRel.getCommunityId()){
									relMaster = (AssetTypeCommunityRelationship)tmaster.getCommunityRelationships().get(j);
									break;
								}
							}

							if(relMaster != null){
								typemanager.deleteAttributes((Attribute[])relMaster.getAssetTypeConfiguration().getAttributes().toArray(new Attribute[relMaster.getAssetTypeConfiguration().getAttributes().size()]), getUser());

								Attribute[] attrs = entry.getValue();
								String[] oldURIs = new String[attrs.length];
								for (int j=0; j<attrs.length; j++){
									oldURIs[j] = attrs[j].getUriString();
								}
								typemanager.addAttributes(attrs, relMaster, getUser());
								for (int j=0; j<attrs.length; j++){
									fAttributeURIMap.put(oldURIs[j], attrs[j].getUriString());
								}
							}
						} catch (IRepositoryAccess.AssetTypeNotFoundException e) {
							//We just updated/imported this so this shouldn't happen, just ignore and don't import these particular attributes if this flow happens
						} catch (AssetTypeManager.CommunityRelationshipNotFoundException e) {
							//We just updated/imported this so this shouldn't happen, just ignore and don't import these particular attributes if this flow happens
						}
					}
				}
			}
		}
		//Post processing unresolved AssetType URIs
		for (AssetType type : prostProcessAssetContraints) {
			List<ConstraintGrouping> groupings = type.getAssetTypeConfiguration().isSetConstraints()?type.getAssetTypeConfiguration().getConstraints():Collections.EMPTY_LIST;
			boolean updated = false;
			updated = processPostAssetTypeGroupings(groupings,
					updated);
			Iterator<AssetTypeCommunityRelationship> itr = type.getCommunityRelationships().iterator();
			while (itr.hasNext()) {
				AssetTypeCommunityRelationship rel = itr.next();
				if (rel.getAssetTypeConfiguration().isSetConstraints()){
					updated = processPostAssetTypeGroupings(rel.getAssetTypeConfiguration().getConstraints(),
							updated);
				}
			}
			if (updated){
				try {
					AssetType[] updates = typemanager.updateAssetTypes(new AssetType[]{type}, fUser);
					types.set(types.indexOf(type), updates[0]);
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					getImportModelException().addException(e, MessageFormat.format(CoreMessages.getString("ImportExportManager.updateAssetTypeA"),type.getName()));; //$NON-NLS-1$
				}
			}
		}
	}

	/**
	 * Rewrites only required asset types and attribute names, the references that may still be
	 * unresolved after the first pass. The result is true if anything changed here or if updated
	 * was already true.
	 */
	private boolean processPostAssetTypeGroupings(
			List<ConstraintGrouping> groupings, boolean updated) {
		for (ConstraintGrouping grouping : groupings) {
			if (grouping instanceof RelationshipGrouping){
				List<RelationshipConstraint> relConstraints = ((RelationshipGrouping)grouping).getConstraints();
				for (RelationshipConstraint constraint : relConstraints) {
					if (constraint.getRequiredAssetType() != null){
						String newURI = fAssetTypeURIMap.get(constraint.getRequiredAssetType());
						if (newURI != null && !constraint.getRequiredAssetType().equals(newURI)){
							constraint.setRequiredAssetType(newURI);
							updated = true;
						}
					}
				}
			}
			else if (grouping instanceof AttributeGrouping){
				List<AttributeConstraint> attrConstraints = ((AttributeGrouping)grouping).getConstraints();
				for (AttributeConstraint attrConstraint : attrConstraints) {
					String newAttrURI = fAttributeURIMap.get(attrConstraint.getAttributeName());
					if (newAttrURI != null && !attrConstraint.getAttributeName().equals(newAttrURI)){
						attrConstraint.setAttributeName(newAttrURI);
						updated = true;
					}
				}
			}
		}
		return updated;
	}

	private boolean processAssetTypeGrouping(
			boolean constraintGroupingNeedsPostProcessing,
			List<ConstraintGrouping> groupings) {
		for (ConstraintGrouping grouping : groupings) {
			if (grouping instanceof AttributeGrouping){
				List<AttributeConstraint> attrConstraints = ((AttributeGrouping)grouping).getConstraints();
				for (AttributeConstraint constraint : attrConstraints) {
					String newURI = fAttributeURIMap.get(constraint.getAttributeName());
					if (newURI == null){
						// An unmapped attribute name is left as is and only flags post-processing.
						// Category URIs without a mapping are left unchanged and never flag it.
						constraintGroupingNeedsPostProcessing |= true;
						continue;
					}
					if (!constraint.getAttributeName().equals(newURI))
						constraint.setAttributeName(newURI);
				}
			}else if (grouping instanceof CategoryGrouping){
				List<String> catConstraints = ((CategoryGrouping)grouping).getClassificationSchemaURIs();
				ListIterator<String> iterator = catConstraints.listIterator();
				while (iterator.hasNext()) {
					String catURI = iterator.next();
					String newURI = fClassifSchemaURIMap.get(catURI);
					if (newURI != null && !catURI.equals(newURI)){
						iterator.set(newURI);
					}
				}
			}else if (grouping instanceof RelationshipGrouping){
				List<RelationshipConstraint> relConstraints = ((RelationshipGrouping)grouping).getConstraints();
				for (RelationshipConstraint constraint : relConstraints) {
					String newRelationship = fRelationshipTypeMap.get(constraint.getRelationship());
					if (newRelationship != null && !constraint.getRelationship().equals(newRelationship))
						constraint.setRelationship(newRelationship);
					if (constraint.getRequiredAssetType() != null){
						String newURI = fAssetTypeURIMap.get(constraint.getRequiredAssetType());
						if (newURI == null){
							constraintGroupingNeedsPostProcessing |= true;
							continue;
						}
						// A required type that maps to the URI it already has still flags
						// post-processing.
						if (!newURI.equals(constraint.getRequiredAssetType()))
							constraint.setRequiredAssetType(newURI);
						else
							constraintGroupingNeedsPostProcessing |= true;
					}
				}
			}
		}
		return constraintGroupingNeedsPostProcessing;
	}

	/**
	 * The cache is checked first. A schema fetched from the manager is cached, and a missing
	 * schema returns null without being cached.
	 */
	private ClassificationSchema_sdo getSchemaByURI(String uri){
		for (int i=0; i<schemas.size(); i++){
			ClassificationSchema_sdo schema = (ClassificationSchema_sdo)schemas.get(i);
			if (Utilities.objectsEqual(uri, schema.getURI()))
				return schema;
		}
		try {
			ClassificationSchema_sdo schema = getClassificationSchemaManager().getSchemaSDO(uri);
			schemas.add(schema);
			return schema;
		} catch (FileNotFoundException e) {
		}
		return null;
	}

	private List<ClassificationSchema_sdo> schemas = new ArrayList<ClassificationSchema_sdo>();

	/**
	 * The name match ignores case. An entry without a schema URI is a placeholder for a schema
	 * known not to exist, so null is returned without asking the manager again.
	 */
	private ClassificationSchema_sdo getSchemaByName(String name){
		boolean founddummy = false;
		for (int i=0; i<schemas.size(); i++){
			ClassificationSchema_sdo schema = schemas.get(i);
			if (schema.getName().equalsIgnoreCase(name)){
				if (schema.getSchemaURI() != null)
					return schema;
				founddummy = true;
			}
		}
		if (!founddummy){
			try {
				List<ClassificationSchema_sdo> namedSchemas = getClassificationSchemaManager().getSchemaSDOsByName(name);
				schemas.addAll(namedSchemas);
				return namedSchemas.get(0);
			} catch (FileNotFoundException e) {
			}
			//When there is no such schema.  We create a dummy schema for future reusing to facilitate the right addition of category
			ClassificationSchema_sdo dummy = SDOFactory.eINSTANCE.createClassificationSchema_sdo();
			dummy.setName(name);
			schemas.add(dummy);
			return null;
		}
		return null;
	}

	/**
	 * A placeholder with the same name (case-sensitive here) and a null URI is replaced in its
	 * slot. Otherwise the schema is appended.
	 */
	private void addSchemaToListByName(ClassificationSchema_sdo newSchema){
		//if schema is a dummy representing one that did not exist, replace it
		for (int i=0; i<schemas.size(); i++){
			ClassificationSchema_sdo schema = schemas.get(i);
			if (Utilities.objectsEqual(schema.getName(), newSchema.getName())){
				if (schema.getURI() == null){
					schemas.set(i, newSchema);
					return;
				}
			}
		}
		schemas.add(newSchema);
	}
}
