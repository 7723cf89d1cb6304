/*
 * Adapts generic manifest validation to the repository: asset types, attributes, category schemas
 * and relationship names are looked up through the repository managers, and artifact content is
 * read from a delta or a stored asset. When the validator sets a community or an asset type, this
 * class picks the constraint groupings that apply, taking a community's override over the type's
 * defaults and rejecting restricted types the community does not share. Asset types are cached per
 * URI, with a shared sentinel for URIs that did not resolve, and the category URI list is cached
 * until the community changes.
 */
package com.ibm.ram.repository.core;

import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.common.emf.ConstraintGrouping;
import com.ibm.ram.common.util.ArtifactAccessor;
import com.ibm.ram.common.util.DeltaAssetFileBuilder;
import com.ibm.ram.common.util.FieldValidationError;
import com.ibm.ram.common.util.ValidationManager;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.security.IUser;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * Overrides the validation manager to handle interpretting the lower layer
 * data for the manifest.
 */
public class RepositoryValidationManager extends ValidationManager {
	
	private static Logger LOGGER = Logger.getLogger(RepositoryValidationManager.class);

	/**
	 * Sources for artifact reads; any of them may be null, and the no-argument constructor leaves
	 * all three null.
	 */
	private final IUser user;
	private final IAsset asset;
	private final DeltaAssetFileBuilder deltaBuilder;

	public RepositoryValidationManager(){
		this(null, null, null);
	}
	
	@Override
	protected FieldValidationError setCommunity(CommunityInformation community) {
		if(allCategoryURIs!=null){
			allCategoryURIs=null; //wipe it out so it can be recalculated
		}
		unsetAssetType(); //unset asset type so its groupings are recomputed for the new community
		return null;
	}

	public RepositoryValidationManager(IUser user, IAsset asset, DeltaAssetFileBuilder deltaBuilder){
		this.user = user;
		this.asset = asset;
		this.deltaBuilder = deltaBuilder;
	}
	
	private Map<String, AssetType> repTypes = new HashMap<String, AssetType>(); //keys are asset type URIs
	/**
	 * Groupings for the asset type set last; null until setAssetType first runs, and empty when
	 * none apply.
	 */
	private List<ConstraintGrouping> currentTypeGroupings;
	
	@Override
	protected FieldValidationError setAssetType(String assetTypeURI) {
		currentTypeGroupings = Collections.emptyList(); //if return error, leave with zero groupings.  If updating grouping cache fails, error to indicate this.
		if(assetTypeURI!=null) {
			AssetType type = getAssetType(assetTypeURI);
			// An unresolved type, or validation without a community, keeps zero groupings and no
			// error.
			if(type!=NOT_FOUND_ASSET_TYPE && getCommunity()!=null) {
				int communityId = getCommunity().getId();
				//if community has been selected, then we require community/assettype relationship
				for(AssetTypeCommunityRelationship rel : type.getCommunityRelationships()){
					// The first relationship for the selected community decides; with an override
					// its own constraints are used, otherwise the type's default configuration.
					if(rel.getCommunityId()==communityId){
						//if the asset type is in the community, check and see if they are overriding the asset type config or using the default
						if( rel.isOverrideConstraints()){
							currentTypeGroupings=rel.getAssetTypeConfiguration().getConstraints();
						} else {
							currentTypeGroupings=type.getAssetTypeConfiguration().getConstraints();
						}						
						return null;
					}
				}
				//the asset type has no relationship with the community
				if(type.isRestricted()){ 
					return new FieldValidationError(1,
							MessageFormat.format(CoreMessages.getString("manifestvalidationerror.assettype.notvisible"), type.getName()), false); //$NON-NLS-1$
				}
				// An unrestricted type outside the community uses its default constraints only
				// when they are set, and otherwise keeps zero groupings.
				if(type.getAssetTypeConfiguration().isSetConstraints() ){
					//use default constraints
					currentTypeGroupings = type.getAssetTypeConfiguration().getConstraints();					
				}
			}
		} 
		return null;
	}

	@Override
	protected List<Attribute> getAttributes(String[] uris)
	{
		AssetTypeManager manager = AssetTypeManager.getInstance();
		List<Attribute> ret = new ArrayList<Attribute>();
		for(int i=0; i<uris.length; i++)
		{
			try
			{
				// Unknown attributes are logged and skipped and null results dropped, so the list
				// can be shorter than uris.
				Attribute attribute = manager.getAttribute(uris[i]);
				if(attribute!=null)
				{
					ret.add(attribute);
				}
			}
			catch (AssetTypeManager.AttributeNotFoundException e)
			{
				LOGGER.error(e.getLocalizedMessage(), e);
			}
		}
		return ret;
	}
	
	/**
	 * Shared empty type standing for a URI that did not resolve; callers compare against it by
	 * identity.
	 */
	protected static final AssetType NOT_FOUND_ASSET_TYPE = SDOFactory.eINSTANCE.createAssetType();
	/**
	 * Relationship lookup tables, loaded on the first display-name request and kept afterwards.
	 */
	private AssetRelationshipManager.AssetRelationTypesLookup lookup;

	protected AssetType getAssetType(String assetTypeURI)
	{
		AssetType type = repTypes.get(assetTypeURI);
		if(type==null){
			ResourceSet rset = getBuilder().getManifestResourceSet(); 
			try
			{
				// The manifest URI is mapped to the repository's schema URI for the lookup, and
				// both hits and misses are cached under the manifest URI, so a missing type is
				// looked up only once.
				repTypes.put(assetTypeURI, type=AssetTypeManager.getInstance().getAssetType(Utilities.getClassificationSchemaURIString(assetTypeURI, rset) ));
			}
			catch (IRepositoryAccess.AssetTypeNotFoundException e)
			{			
				repTypes.put(assetTypeURI, type=NOT_FOUND_ASSET_TYPE);
			}
		}
		
		return type;
	}
	
	protected List<ConstraintGrouping> getAssetTypeGroupings() {
		return currentTypeGroupings;
	}

	@Override
	protected String getAssetTypeURIString(String assetId, String assetVersion)
	{
		try
		{
			AssetType raType = AssetManager.getInstance().getAssetType(assetId, assetVersion, false);
			if(raType==null)
			{
				return null;
			}
			String uriString = Utilities.createClassificationSchemaURIString(raType.getURI(), getBuilder().getManifestResourceSet());
			// A type already cached under this URI is kept rather than replaced by the one just
			// read.
			if (!repTypes.containsKey(uriString))
			{
				repTypes.put(uriString, raType);
			}
			return uriString;
		}
		catch (IRepositoryAccess.AssetNotFoundException e)
		{
			LOGGER.info(new StringBuilder().append("Unable to find asset with guid="). //$NON-NLS-1$
							append(assetId).append(", version=").append(assetVersion).toString(), e); //$NON-NLS-1$
			return null;
		}
	}

	@Override
	protected String getRelationshipDisplayName(String name) {
		if (lookup==null) {
			lookup = AssetRelationshipManager.getInstance().getLookupTables();
		}
		String dn = lookup.getDisplayNameFromName(name);
		// Names without a display name fall back to the name itself.
		return dn!=null ? dn : name;
	}
	
	
	@Override
	protected String getAssetTypeName(String assetTypeURI)
	{
		AssetType type = getAssetType(assetTypeURI);
		// Unresolved types give an empty name rather than null.
		return type!=NOT_FOUND_ASSET_TYPE ? type.getName() : ""; //$NON-NLS-1$
	}
	
	protected List<URI> allCategoryURIs;
	@Override
	protected Collection<URI> getAllCategoryURIs(){
		// Built once per community and cleared by setCommunity; with a community, each of its
		// schemas becomes a category URI in the manifest's resource set, and without one the list
		// is empty.
		if(allCategoryURIs==null){
			if(getCommunity()!=null){
				ResourceSet rset = getBuilder().getManifestResourceSet();
				ClassificationSchemaManager schemaManager = ClassificationSchemaManager.getInstance(IRepositoryAccess.FACTORY.getInstance(rset));
				List<ClassificationSchema_sdo> schemas = schemaManager.getSchemaSDOs(getCommunity());
				allCategoryURIs = new ArrayList<URI>(schemas.size());
				
				for(ClassificationSchema_sdo schemaSDO : schemas) {
					allCategoryURIs.add(Utilities.createClassificationSchemaURI(schemaSDO.getSchemaURI(), rset));
				}				
			} else {
				allCategoryURIs = Collections.emptyList();
			}
		}
		return allCategoryURIs;
	}

	@Override
	protected ArtifactAccessor getArtifactAccessor() {
		// With neither a stored asset nor a delta, an accessor that returns null for every
		// artifact is used.
		if(asset==null && deltaBuilder==null)
		{
			//nothing to read artifacts from
			return new ArtifactAccessor() {
				@Override
				public InputStream getArtifactContent(Artifact artifact)
				{
					return null;
				}
			};
		}
		// The builder serves as the manifest accessor for the reads.
		return new RepositoryArtifactAccessor(getBuilder(), user, asset, deltaBuilder);
	}

}
