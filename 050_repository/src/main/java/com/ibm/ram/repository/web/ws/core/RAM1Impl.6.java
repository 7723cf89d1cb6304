package com.ibm.ram.repository.web.ws.core;
import com.ibm.ram.common.data.RelationshipType;
import com.ibm.ram.common.data.exception.EntitlementException;
import com.ibm.ram.common.data.exception.RAMException;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.common.emf.AttributeConstraint;
import com.ibm.ram.common.emf.AttributeRestricted;
import com.ibm.ram.common.emf.AttributeSetting;
import com.ibm.ram.common.emf.AttributeUnrestricted;
import com.ibm.ram.common.emf.EMFFactory;
import com.ibm.ram.common.emf.RelationshipConstraint;
import com.ibm.ram.common.emf.RelationshipGrouping;
import com.ibm.ram.common.util.AttributeConstants;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.data.AssetAttributeSO;
import com.ibm.ram.internal.common.data.CommunitySO;
import com.ibm.ram.repository.assets.CommunityAssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.AssetRelationshipManager;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.ClassificationSchemaManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.util.DataUtilities;
import com.ibm.ram.repository.web.ws.core.internal.util.URIUtil;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Implementation for Service Interface of the RAM Repository, RAM1
 * 
 */
public class RAM1Impl extends RAM1 {
	
	/**
	 * Logger for info/warn/debug messages
	 */
	private static Logger logger;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String[] deleteCategorySchemas(String[] uris, int[] uriCommunityIDs, boolean force) throws RAMException {
		// Collects the input URIs that could not be deleted. The method returns an empty array,
		// never null, even when uris is null.
		List cannotDeleteURIList = new ArrayList();
		if(uris!=null){	
			IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY.getInstance();
			ClassificationSchemaManager schemaManager = ClassificationSchemaManager.getInstance(repositoryAccess);
			for(int i=0;i<uris.length;i++){
				// The URI is resolved against the resource set and converted to the database id
				// form again, so the schema lookup always uses that form.
				String dbURI = URIUtil.toDatabaseId(uris[i]);
				String localURI = Utilities.getClassificationSchemaURIString(dbURI, repositoryAccess.getResourceSet());
				localURI = URIUtil.toDatabaseId(localURI);
				try{			
					ClassificationSchema_sdo sdo = schemaManager.getSchemaSDO(localURI);
					//try to see if the classification schema is for a community.
					if(uriCommunityIDs==null || uriCommunityIDs.length==0){
						try {
							schemaManager.deleteClassificationSchema(getCurrentUser(), sdo);
						} catch (FileNotFoundException e) {
							logger.warn(e.getMessage(),e);
						}
					}else{
						ResourceGroup group = null;
						for(int j=0;j<uriCommunityIDs.length;j++){
							if(uriCommunityIDs[i] > -1){
								group = getCommunity(repositoryAccess, uriCommunityIDs[i]);
								schemaManager.deleteCommunityClassificationSchema(getCurrentUser(), sdo, group);
							}
						}
					}
				}catch (FileNotFoundException e) {
					logger.warn(e.getMessage(),e);
					cannotDeleteURIList.add(uris[i]);
				} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
					logger.warn(e.getMessage(),e);
					cannotDeleteURIList.add(uris[i]);
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					logger.warn(e.getMessage(),e);
					cannotDeleteURIList.add(uris[i]);
				} 
			}

		}
		String[] cannotDeleteURIs = (String[])cannotDeleteURIList.toArray(new String[cannotDeleteURIList.size()]);
		return cannotDeleteURIs;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RelationshipType createAssetRelationType(String preferredName,
		String preferredDisplayName, String reverseName,
		String reverseDisplayName) throws RAMException, EntitlementException {
		checkLicense();
		RelationshipType typeImpl = null;
		AssetRelationshipManager manager = AssetRelationshipManager.getInstance();
		try {
			manager.assertUpdate(getCurrentUser());
			AssetRelationshipManager.AssetRelationTypesLookup lookup = manager.getLookupTables();
			AssetRelationType preferredType = null;
			AssetRelationType reverseType = null;
			// Existing types with these names are reused, so for them only the display names
			// change. New types are created only for unknown names.
			preferredType = lookup.getFromName(preferredName);
			reverseType = lookup.getFromName(reverseName);
			if(preferredType==null){
				preferredType = SDOFactory.eINSTANCE.createAssetRelationType();
				preferredType.setName(preferredName);	
			}
			if(reverseType==null){
				reverseType = SDOFactory.eINSTANCE.createAssetRelationType();
				reverseType.setName(reverseName);	
			}
			preferredType.setDisplayName(preferredDisplayName);
			reverseType.setDisplayName(reverseDisplayName);
			manager.addRelationType(preferredType, reverseType, getCurrentUser());
			// The lookup is fetched again after the add, because the earlier table does not
			// include the new pair. A copy is returned, not the stored type.
			lookup = manager.getLookupTables();
			typeImpl = DataUtilities.copy(lookup.getFromName(preferredName)); 
		} catch (RAMEntitlementException e) {
			logger.warn(e.getMessage(),e);
			// Entitlement failures are rethrown as EntitlementException with -1 as the second
			// argument.
			throw new EntitlementException(e.getUid(),-1,e.getMessage());
		}
		return typeImpl;
	}
	
	/**
	 * Collects, per asset type, the relationship constraints that refer to the given
	 * relationship type or its reverse.
	 * @param relationshipType the relationship type to look for
	 * @return map of asset type to a single constraint or a list of constraints, or null if no type is given
	 */
	private static Map getTypeDependencies(AssetRelationType relationshipType) {
		if (relationshipType == null)
			return null;

		// Both the type's own configuration and each of its community relationship configurations
		// are scanned. Matches from all of them go under the same asset type key.
		Iterator types = AssetTypeManager.getInstance().getAssetTypes().iterator();
		Map typeDeps = new HashMap();

		while (types.hasNext()) {
			AssetType type = (AssetType)types.next();

			if (type.getAssetTypeConfiguration().isSetConstraints())
				processTypeDependencies(relationshipType, typeDeps, type, type.getAssetTypeConfiguration().getConstraints().iterator());

			if (!type.getCommunityRelationships().isEmpty()) {
				Iterator itr = type.getCommunityRelationships().iterator();

				while (itr.hasNext()) {
					AssetTypeCommunityRelationship rel = (AssetTypeCommunityRelationship)itr.next();
					
					if (rel.getAssetTypeConfiguration().isSetConstraints())
						processTypeDependencies(relationshipType, typeDeps, type, rel.getAssetTypeConfiguration().getConstraints().iterator());
				}
			}
		}

		return typeDeps;
	}

	/**
	 * Adds each constraint whose relationship name equals the given type's name or its reverse's
	 * name to typeDeps under the asset type. Objects that are not RelationshipGrouping are
	 * skipped.
	 */
	private static void processTypeDependencies(AssetRelationType relationshipType, Map typeDeps, AssetType type, Iterator groupings) {
		while (groupings.hasNext()) {
			Object obj = groupings.next();

			if (obj instanceof RelationshipGrouping) {
				RelationshipGrouping grouping = (RelationshipGrouping)obj;
				Iterator constraints = grouping.getConstraints().iterator();

				while (constraints.hasNext()) {
					RelationshipConstraint constraint = (RelationshipConstraint)constraints.next();
					// Every constraint needs a relationship name, since equals is called on it.
					String rel = constraint.getRelationship();

					if (rel.equals(relationshipType.getName()) ||
						(relationshipType.getReverse() != null && rel.equals(relationshipType.getReverse().getName()))) {
						Object dep = typeDeps.get(type);

						if (dep == null)
							typeDeps.put(type, constraint);
						else {
							if (dep instanceof AttributeConstraint) {
								List deps = new ArrayList(2);

								deps.add(dep);
								deps.add(constraint);
								typeDeps.put(type, deps);
							} else {
								List deps = (List)dep;

								deps.add(constraint);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Removes the constraint from its grouping, and the grouping itself once it is empty.
	 * @param constraint the constraint to remove
	 */
	private void removeConstraint(RelationshipConstraint constraint) {
		// The constraint's container must be a RelationshipGrouping, otherwise the cast throws.
		RelationshipGrouping container = (RelationshipGrouping)constraint.eContainer();
		List constraints = container.getConstraints();
		constraints.remove(constraint);
		
		// A grouping left with no constraints is removed, so no empty groupings stay in the
		// configuration.
		if (constraints.isEmpty())
			EcoreUtil.remove(container);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteAssetRelationType(String assetRelationTypeName)
	throws RAMException, EntitlementException {
		checkLicense();
		AssetRelationshipManager manager = AssetRelationshipManager.getInstance();
		try {
			manager.assertUpdate(getCurrentUser());
			AssetRelationshipManager.AssetRelationTypesLookup lookup = manager.getLookupTables();
			AssetRelationType type = lookup.getFromName(assetRelationTypeName);
			
			// An unknown name is rejected before anything is changed.
			if (type == null)
				throw new RAMException("Could not delete relationship type " + assetRelationTypeName + " : type not found", true); //$NON-NLS-1$ //$NON-NLS-2$
			
			manager.deleteRelationship(getCurrentUser(), type);

			// retry until the asset types are updated without a collision
			while (true) {
				// Dependencies are recomputed on every pass, so each attempt starts from the asset
				// types AssetTypeManager returns at that moment.
				Map typeDependencies = getTypeDependencies(type);
				
				Iterator constraints = typeDependencies.values().iterator();
				
				while (constraints.hasNext()) {
					Object dep = constraints.next();
					
					if (!(dep instanceof RelationshipConstraint)) {
						Iterator itr = ((List)dep).iterator();
						
						while (itr.hasNext())
							removeConstraint((RelationshipConstraint)itr.next());
					} else {
						removeConstraint((RelationshipConstraint)dep);
					}
				}
				
				try {
					// All affected asset types are written in one call. This also runs with an
					// empty array when nothing refers to the type.
					AssetTypeManager.getInstance().updateAssetTypes(
						(AssetType[])typeDependencies.keySet().toArray(new AssetType[typeDependencies.size()]), getCurrentUser());
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					logger.warn(e.getMessage(),e);
					// A collision repeats the whole pass. The number of retries has no limit.
					continue;
				}
				
				break;
			}

			AssetRelationshipManager.getInstance().deleteRelationship(getCurrentUser(), type);
		} catch (RAMException e) {
			logger.warn(e.getMessage(),e);
			throw e;
		}catch(RAMRuntimeException e){
			logger.warn(e.getMessage(),e);
			throw e;
		}catch(RAMEntitlementException  e){
			logger.warn(e.getMessage(),e);
			throw new EntitlementException(e.getUid(),-1,e.getMessage());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public AssetAttributeSO createAttribute(String id, String attributeName, String description,
		String attributeType, String configuration, boolean isRestrictedAttribute,
		boolean isSingleSetting, String[] settingNames,
		String[] settingDescriptions) throws RAMException {
		checkLicense();
		AssetAttributeSO createdAttributeImpl = null;
		IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY.getInstance();
		AssetTypeManager typeManager = AssetTypeManager.getInstance();
		Attribute createdAttribute = null;
		// A restricted attribute gets one setting per name, with its description taken from
		// settingDescriptions at the same index.
		if(isRestrictedAttribute){
			AttributeRestricted attrRest = null;
			attrRest = EMFFactory.eINSTANCE.createAttributeRestricted(attributeName, description, isSingleSetting);
			createdAttribute = attrRest;
			if(settingNames!=null)
			{
				for (int i=0;i<settingNames.length;i++)
				{
					AttributeSetting setting = EMFFactory.eINSTANCE.createAttributeSetting(settingNames[i], settingDescriptions[i]);
					attrRest.getSettings().add(setting);
				}
			}
		}else{
			AttributeUnrestricted attrUn = null;
			attrUn = EMFFactory.eINSTANCE.createAttributeUnrestricted(attributeName, description);
			createdAttribute = attrUn;
		}
		// With a null attributeType the factory's type is kept. Otherwise the string must match a
		// Type constant name exactly, or valueOf throws IllegalArgumentException.
		if(attributeType!=null)
		{
			createdAttribute.setAttributeType(AttributeConstants.Type.valueOf(attributeType));
		}
		createdAttribute.setConfiguration(configuration);
		// The attribute is stored first. The returned copy is made against the repository resource
		// set.
		typeManager.addAttributes(new Attribute[]{createdAttribute}, getCurrentUser());
		createdAttributeImpl = DataUtilities.copy(createdAttribute,repositoryAccess.getResourceSet());		
		return createdAttributeImpl;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public AssetAttributeSO updateAttribute(String attributeURI, String name,
		String description, String attributeType, String configuration, 
		boolean isSingleSetting,
		String[] removeNames, String[] addSettingNames, String[] addSettingDescriptions)
		throws RAMException, EntitlementException {
		checkLicense();
		AssetAttributeSO updatedAttributeImpl = null;
		IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY.getInstance();
		AssetTypeManager typeManager = AssetTypeManager.getInstance();
		try {
			Attribute attribute = null;
			attribute = typeManager.getAttribute(Utilities.getClassificationSchemaURIString(attributeURI, repositoryAccess.getResourceSet()));
			// Name and description are always overwritten, including with null.
			attribute.setName(name);
			attribute.setDescription(description);
			if(attribute.isRestricted()){
				AttributeRestricted attrRest = (AttributeRestricted) attribute;
				attrRest.setSingleSetting(isSingleSetting);
				// Removals run before additions, so a setting named in both lists ends up as the
				// newly added one. Setting arrays are ignored for unrestricted attributes.
				if(removeNames!=null && removeNames.length>0)
				{
					// Names go into a set so each setting is checked once. Iterator.remove is
					// needed to delete while iterating.
					Set rnames = new HashSet(Arrays.asList(removeNames));
					Iterator itr = attrRest.getSettings().iterator();
					while(itr.hasNext()){
						if(rnames.contains(((AttributeSetting)itr.next()).getName())){
							itr.remove();
						}
					}					
				}
				// Additions happen only when both arrays are non-null, non-empty and of equal
				// length. Otherwise they are skipped without error.
				if(addSettingNames!= null && addSettingDescriptions != null && 
					addSettingNames.length == addSettingDescriptions.length && 
					addSettingNames.length > 0){
					for (int i=0;i<addSettingNames.length;i++)
					{
							AttributeSetting setting = EMFFactory.eINSTANCE.createAttributeSetting(addSettingNames[i], addSettingDescriptions[i]);
							attrRest.getSettings().add(setting);
					}
				}
			}
			if(attributeType!=null)
			{
				attribute.setAttributeType(AttributeConstants.Type.valueOf(attributeType));
			}
			attribute.setConfiguration(configuration);
			typeManager.updateAttribute(attribute, getCurrentUser());
			updatedAttributeImpl = DataUtilities.copy(attribute, repositoryAccess.getResourceSet());		
		} catch (AssetTypeManager.AttributeNotFoundException e) {
			// An unknown attribute URI gives a null result instead of an exception.
			logger.warn(e.getMessage(),e);
			updatedAttributeImpl = null;
		} catch (RAMEntitlementException e) {
			logger.warn(e.getMessage(),e);
			throw new EntitlementException(e.getUid(), -1, e.getMessage());
		}	
		return updatedAttributeImpl;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String[] deleteAttributes(String[] attributeURI) throws RAMException, EntitlementException {
		checkLicense();
		String[] undeletedURIs = null;
		List undeletedList = new ArrayList();
		IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY.getInstance();
		AssetTypeManager typeManager = AssetTypeManager.getInstance();
		// All attributes are resolved first, then deleted together in one call. URIs that are not
		// found are reported and do not stop the others.
		List toDeleteAttributesList = new ArrayList();
		if(attributeURI!=null)
		{
			for(int i=0;i<attributeURI.length;i++){
				try {
					Attribute attribute = typeManager.getAttribute(Utilities.getClassificationSchemaURIString(attributeURI[i], repositoryAccess.getResourceSet()));
					toDeleteAttributesList.add(attribute);
				} catch (AssetTypeManager.AttributeNotFoundException e) {
					logger.warn(e.getMessage(),e);
					undeletedList.add(attributeURI[i]);
				} 
			}
		}
		// The delete call is skipped when no attribute was found.
		if(toDeleteAttributesList.size()>0){
			try {
				Attribute[] toDeleteAttributes = (Attribute[])toDeleteAttributesList.toArray(new Attribute[toDeleteAttributesList.size()]);
				typeManager.deleteAttributes(toDeleteAttributes, getCurrentUser());
			} catch (RAMEntitlementException e) {
				logger.warn(e.getMessage(),e);
				throw new EntitlementException(e.getUid(), -1, e.getMessage());
			}			
		}
		// Returns null when every URI was found, not an empty array.
		if(undeletedList.size()>0)
		{
			undeletedURIs = (String[])undeletedList.toArray(new String[undeletedList.size()]);
		}
		return undeletedURIs;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CommunitySO createCommunity(String name, String description,
		String[] adminUIDs) throws RAMException, EntitlementException {
		checkLicense();
		CommunitySO communityImpl = null;
		com.ibm.ram.repository.security.SecurityManager securityManager = com.ibm.ram.repository.security.SecurityManager.getManager();
		try {
			ResourceGroup created = securityManager.createGroup(getCurrentUser(), name, description, adminUIDs);	
			CommunityAssetManager communityAssetManager = CommunityAssetManager.getInstance();
			IAsset asset = null;
			// A community without a community asset is still returned, copied with a null asset.
			try {
				asset = communityAssetManager.getCommunityAsset(getCurrentUser(), created);
			} catch (IRepositoryAccess.AssetNotFoundException e) {
				logger.warn(e.getMessage(),e);
			}
			communityImpl = DataUtilities.copy(created, asset);
		} catch (RAMEntitlementException e) {
			logger.warn(e.getMessage(),e);
			throw new EntitlementException(e.getUid(),-1,e.getMessage());
		}catch(com.ibm.ram.repository.security.SecurityManager.InvalidCommunityParameters e){
			logger.warn(e.getMessage(),e);
			// Invalid parameters are rethrown as RAMException with the same message.
			throw new RAMException(e.getMessage(), true);
		}
		return communityImpl;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CommunitySO updateCommunity(int communityID, String name,
		String description, String[] adminUIDs) throws RAMException,
		EntitlementException {
		checkLicense();
		CommunitySO communityImpl = null;
		try {
			com.ibm.ram.repository.security.SecurityManager securityManager = com.ibm.ram.repository.security.SecurityManager.getManager();
			CommunityAssetManager communityAssetManager = CommunityAssetManager.getInstance();	
			// The group is loaded through CommunityAssetManager for the current user. The changes
			// are made on that group and then saved with modifyGroup.
			ResourceGroup group = communityAssetManager.getCommunity(getCurrentUser(), communityID);
			group.setName(name);
			group.setDescription(description);		
			securityManager.modifyGroup(getCurrentUser(), group);
			IAsset asset = null;
			try {
				asset = communityAssetManager.getCommunityAsset(getCurrentUser(), group);
			} catch (IRepositoryAccess.AssetNotFoundException e) {
				logger.warn(e.getMessage(),e);
			}
			communityImpl = DataUtilities.copy(group, asset);
		} catch (RAMEntitlementException e) {
			logger.warn(e.getMessage(),e);
			throw new EntitlementException(e.getUid(),-1,e.getMessage());
		}catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
			logger.warn(e.getMessage(),e);
			throw new RAMException(e.getMessage(), true);
		}catch(com.ibm.ram.repository.security.SecurityManager.InvalidCommunityParameters e){
			logger.warn(e.getMessage(),e);
			throw new RAMException(e.getMessage(), true);
		}
		return communityImpl;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CommunitySO[] getCommunities(int[] communityIDs,
										boolean includeUserInformation, 
										boolean includeRoleInformation) throws RAMException {
		checkLicense();
		CommunitySO[] communities = null;
		if(communityIDs!=null)
		{
			// The result array lines up with communityIDs. An entry stays null when that community
			// is not found or access is denied, and the loop continues.
			communities = new CommunitySO[communityIDs.length];
			IRepositoryAccess repository = IRepositoryAccess.FACTORY.getInstance();
			ResourceGroup group = null;
			CommunityAssetManager communityAssetManager = CommunityAssetManager.getInstance();	
			for(int i=0;i<communityIDs.length;i++)
				try {
					if(!includeUserInformation&& !includeRoleInformation){
						group = communityAssetManager.getCommunity(getCurrentUser(),communityIDs[i]);
					}else{
						// This call's result is not used. The call still runs its lookup for the
						// current user, and a RAMEntitlementException or
						// ResourceGroupNotFoundException from it skips this entry.
						communityAssetManager.getCommunity(getCurrentUser(),communityIDs[i]);
						// includeRoleInformation only chooses this path. Only
						// includeUserInformation is passed on to the repository.
						RAMDataRoot groupRoot = repository.getResourceGroup(communityIDs[i],includeUserInformation);
						// The requested group is taken as the first group under the returned root.
						group = (ResourceGroup)groupRoot.getResourceGroups().get(0);
					}
					IAsset asset = null;
					try {
						asset = communityAssetManager.getCommunityAsset(getCurrentUser(), group);
					} catch (IRepositoryAccess.AssetNotFoundException e) {
						logger.warn(e.getMessage(),e);
					}
					communities[i] = DataUtilities.copy(group, asset);
				} catch (RAMEntitlementException e) {
					logger.warn(e.getMessage(),e);
				}catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
					logger.warn(e.getMessage(),e);
				}
		}
		
		return communities;
	}

}
