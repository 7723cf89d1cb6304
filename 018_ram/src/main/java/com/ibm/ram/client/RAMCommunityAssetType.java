package com.ibm.ram.client;

import com.ibm.ram.common.data.CommunityAssetType;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.emf.AssetTypeConfiguration;
import com.ibm.ram.common.emf.AttributeConstraint;
import com.ibm.ram.common.emf.AttributeGrouping;
import com.ibm.ram.common.emf.ConstraintGrouping;
import com.ibm.ram.common.emf.EMFFactory;
import com.ibm.ram.internal.client.bundles.ClientMessages;
import com.ibm.ram.internal.common.data.AssetTypeCommunityRelationshipSO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Class that represents an associated community asset type.  Every associated asset type has a configuration.
 * If a shared configuration has not been overloaded locally then the master configuration of the asset type is 
 * used.  
 * 
 * @see RAMCommunity
 * @see RAMAssetType
 */
public class RAMCommunityAssetType extends CommunityAssetType implements IRAMSessionObject{

	private static String COMMUNITY_ASSET_TYPE_HASH_KEY = "COMMUNITY_ASSET_TYPE:";//$NON-NLS-1$
    
    /**
     * Messages are logged under the RAMAssetType logger name.
     */
    private static final Logger logger = Logger.getLogger(RAMAssetType.class.getName());
        
	private AssetTypeCommunityRelationshipSO fCommunityAssetType;
    
    /** holds the session object */
    private RAMSession fSession;
    
    /** signal if this asset type has been modified locally and needs to be committed */
    private boolean fDirty = false;
    
    private boolean fConfigModified = false;
    
    /** action that will be performed during commit */
    private RAMAction fAction;
    
    /**
     * Built lazily from the constraint groupings and afterwards only swapped for a whole new
     * array, never changed in place.
     */
    private volatile RAMAttributeConstraint[] fAttributeConstraints;
    
    /** holds the constraint groupings **/
    private List fConstatintGroupings;
    
    /**
     * Creates a new RAMCommunityAssetType with the specified parent RAMSession context.
     * @param session
     * @param webServiceAssetType
     */
    RAMCommunityAssetType(RAMSession session, AssetTypeCommunityRelationshipSO webServiceAssetType){
        // Must be set first, because the master asset type lookup, setCommunity and setDirty all
        // go through getSession.
        this.fSession = session;
        this.fCommunityAssetType = webServiceAssetType;
        
        //wire the master asset type
        if (webServiceAssetType.getMasterAssetType() == null) {
            RAMAssetType[] allTypes = getSession().getAllAssetTypes();
            for (int i=0; i < allTypes.length; i++){
                // If no asset type matches, the master stays unset. If several match, the last one
                // wins.
                if (allTypes[i].getId() == webServiceAssetType.getAssetTypeID()) {
                    setMasterAssetType(allTypes[i]);
                }
            }
        }
        else
            setMasterAssetType(session.getAssetType(webServiceAssetType.getMasterAssetType().getName()));
        
        //wire the community 
        if (webServiceAssetType.getCommunity() == null) {
	        RAMCommunity community = getSession().getCommunity(webServiceAssetType.getCommunityID());
	        setCommunity(community);
        }
        else
        	setCommunity(webServiceAssetType.getCommunity());
        
        fAction = RAMAction.UPDATE;
    }
    

    /**
     * Creates a new RAMCommunityAssetType with the parent RAMSession context.
     * This constructor can be used when adding assets to a community.
     * 
     * @param assetType the RAMAssetType to be associated.
     * @param community the RAMCommunity to associate the asset type to.
     */
    RAMCommunityAssetType(RAMAssetType assetType, RAMCommunity community) {
        // Set before setCommunity and setDirty, which both use the session.
        this.fSession = assetType.getSession();
    	this.fCommunityAssetType = new AssetTypeCommunityRelationshipSO();
    	setMasterAssetType(assetType);
    	setCommunity(community);
    	fAction = RAMAction.CREATE;
    	// A new association starts dirty so the session caches it for the CREATE commit.
    	setDirty(true);
    }
    
    /**
     * Signals the asset type has been uploaded to the server, reset the action type to update
     */
    void assetTypeCommited() throws RAMRuntimeException {
        // Once uploaded, later commits update the association and the session no longer caches it
        // as dirty.
        fAction = RAMAction.UPDATE;
        setDirty(false);
    }

    
    /**
     * @return the list of EMF constraint groupings
     */
    List getConstatintGroupings(){
        if (fConstatintGroupings == null)
        	loadConstraints();
        return fConstatintGroupings;
    }
    
    /**
     * load constraints
     */
    private void loadConstraints() {
    	String config = this.getConfiguration();
        // With no configuration the groupings stay null, so each later call to
        // getConstatintGroupings tries to load again.
        if (config != null) {
            ResourceSet rset = getSession().getResourceSet();
            URI configURI = URI.createURI("config:/config/"+ getMasterAssetType().getId());//$NON-NLS-1$
            // A resource already loaded under this URI (by the master asset type or another
            // community's) is replaced by a fresh load of this configuration.
            Resource res = rset.getResource(configURI, false);
            if (res != null) {
                rset.getResources().remove(res);
            }
            res = rset.createResource(configURI);
            try {
                res.load(new ByteArrayInputStream(config.getBytes("UTF-8")), null); //$NON-NLS-1$
            }
            catch (Exception e){
            	logger.error(e.getLocalizedMessage(), e);
            }
            fConstatintGroupings = RAMAssetType.getConstraintGroupings(res);
        }
    }
    
    
    /**
     * @return the String of the serialized config
     */
    private String serializeConstraints() {
    	String ret = null;
        // A null or empty groupings list serializes to null, which getConfiguration then stores as
        // the configuration.
        if (fConstatintGroupings != null && fConstatintGroupings.size() > 0) {
            List cg = fConstatintGroupings;
            ResourceSet rset = getSession().getResourceSet();
            URI configURI = URI.createURI("config:/config/"+ getMasterAssetType().getId());//$NON-NLS-1$
            // Copies of the groupings, in the AssetTypeConfiguration that the server stores.
            Resource res = rset.createResource(configURI);
            AssetTypeConfiguration configuration = EMFFactory.eINSTANCE.createAssetTypeConfiguration();
            res.getContents().add(configuration);
            configuration.getConstraints().addAll(EcoreUtil.copyAll(cg));
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
                res.save(bos, Collections.EMPTY_MAP);
                // UTF-8 matches the encoding loadConstraints reads with.
                ret = bos.toString("UTF-8"); //$NON-NLS-1$
                return ret;
            }
            catch (IOException e){
                throw new RAMRuntimeException(ClientMessages.getString("RAMAssetType.1"), e); //$NON-NLS-1$
            }
        }
        return ret; 
    }
    
    
    /**
     * Adds an Attribute Constraint to this community asset type
     * @param attribute the attribute to add
     * @param required mark the attribute as required
     * @return the attribute constraint that was added
     */
    public RAMAttributeConstraint createAttributeConstraint(RAMAssetAttribute attribute, boolean required) {
        RAMAttributeConstraint ret = new RAMAttributeConstraint((RAMAssetType) getMasterAssetType(), attribute, required);
        
        // Read the cache before the new constraint goes into a grouping. If this ran after, a
        // first-time build would already include the new constraint and it would be appended a
        // second time.
        RAMAttributeConstraint[] attributes = getAttributeConstraints();
        RAMAttributeConstraint[] newAttributes = new RAMAttributeConstraint[attributes.length+1];
        System.arraycopy(attributes, 0, newAttributes,0, attributes.length);
        newAttributes[attributes.length]=ret;
        
        //add to the first attribute grouping, or create one if none exists
        List groupings = getConstatintGroupings();
        boolean found = false;
        
        if (groupings != null) {
            for (int i = 0; i < groupings.size(); i++) {
                ConstraintGrouping grouping = (ConstraintGrouping) groupings.get(i);

                if (grouping instanceof AttributeGrouping) {
                    List attributeConstraints = ((AttributeGrouping)grouping).getConstraints();
                    attributeConstraints.add(ret.getInternalAttributeConstraint());
                    found=true;
                    break;
                }
            }
        }
               
        if (!found) {
            
            // A null list means no configuration was found. A non-null list without an
            // AttributeGrouping gets the new grouping added to it.
            if (groupings == null){
                fConstatintGroupings = new ArrayList();
            }
            AttributeGrouping attGrouping = EMFFactory.eINSTANCE.createAttributeGrouping();
            attGrouping.getConstraints().add(ret.getInternalAttributeConstraint());
            fConstatintGroupings.add(attGrouping);
        }       
 
        fAttributeConstraints = newAttributes;
        // Makes the next getConfiguration reserialize the groupings.
        fConfigModified =true;
        setDirty(true);
        return ret;
    }

    
    /**
     * @return the attribute constraints for this asset type
     */
    public RAMAttributeConstraint[] getAttributeConstraints(){  

        if (fAttributeConstraints == null) {
            List groupings = getConstatintGroupings();
            List ramAttributeConstraints = new ArrayList();

            if (groupings != null) {
                for (int i = 0; i < groupings.size(); i++) {
                    ConstraintGrouping grouping = (ConstraintGrouping) groupings.get(i);

                    if (grouping instanceof AttributeGrouping) {
                        List attributeConstraints = ((AttributeGrouping)grouping).getConstraints();

                        for (int j = 0; j < attributeConstraints.size(); j++) {
                            AttributeConstraint constraint = (AttributeConstraint) attributeConstraints.get(j);
                            RAMAttributeConstraint ramConstraint = new RAMAttributeConstraint((RAMAssetType) getMasterAssetType(), constraint);
                            ramAttributeConstraints.add(ramConstraint);
                        }
                    }
                }
            }

            RAMAttributeConstraint[] tmpArray =
            (RAMAttributeConstraint[])ramAttributeConstraints.toArray(new RAMAttributeConstraint[ramAttributeConstraints.size()]);

            fAttributeConstraints = tmpArray;
        }
  
        return fAttributeConstraints;
    }
    
    
	public String getDescription() throws RAMRuntimeException {
		// A local asset type returns its own description even when it is null or empty. Otherwise
		// an empty one falls back to the master's.
		if (this.isLocal() || (fCommunityAssetType.getDescription() != null && !"".equals(fCommunityAssetType.getDescription())))
			return fCommunityAssetType.getDescription();
		else
			return getMasterAssetType().getDescription();//the description is not local so return the asset type description.
	}
	
	public void setDescription(String description){
		fCommunityAssetType.setDescription(description);
        setDirty(true);
	}

	/**
	 * @return the name of the asset type.
	 * 
	 * @throws RAMRuntimeException if an error occurs.
	 */
	public String getName() throws RAMRuntimeException {
		return getMasterAssetType().getName();
	}
	
	/**
	 * Returns the URI that references the asset type.
	 * 
	 * @return gets the handle.
	 * 
	 * @throws RAMRuntimeException if an error occurs.
	 */
	public String getURI() throws RAMRuntimeException {
		return getMasterAssetType().getURI();
	}
	
    AssetTypeCommunityRelationshipSO getInternalCommunityAssetType(){
        // The ids are copied from the wired community and master asset type each time, so the
        // returned object matches them. An entry whose community the session does not hold (the
        // repository's own) keeps the community id that the server sent.
        if (getCommunity() != null)
            fCommunityAssetType.setCommunityID(getCommunity().getId());
        fCommunityAssetType.setAssetTypeID(getMasterAssetType().getId());
        return fCommunityAssetType;
    }
	
    RAMSession getSession(){
        return this.fSession;
    }
    
    void setDirty(boolean dirtyFlag) {
    	this.fDirty = dirtyFlag;
    	
    	// Dirty objects are kept in the session cache until cleared.
    	if (dirtyFlag) {
    		getSession().cache(this);
    	} else {
    		getSession().uncache(this);
    	}
    }
    
    public boolean isDirty() {
    	return this.fDirty;
    }
    
    /**
     * The session key is "COMMUNITY_ASSET_TYPE:" + the master asset type's session key + " : " + the community's session key
     */
    String getSessionKey() {
        String ret = COMMUNITY_ASSET_TYPE_HASH_KEY+((RAMAssetType) getMasterAssetType()).getSessionKey()+" : "+((RAMCommunity) getCommunity()).getSessionKey(); //$NON-NLS-1$
        return ret;
    }
    
    /**
     * @return the string representation of the community asset type
     * which is the asset type name followed by the community name in parentheses.
     */
    public String toString(){
        return getMasterAssetType().getName()+"("+this.getCommunity().getName()+")" ;//$NON-NLS-2$//$NON-NLS-1$
    }


	public void setConfiguration(String configuration) {
		fCommunityAssetType.setConfiguration(configuration);
        setDirty(true);
	}


	public void setCommunity(CommunityInformation community) {
		// A community that is not a RAMCommunity of this session is replaced by the community of
		// the same name from this session.
		if (community != null && !((community instanceof RAMCommunity) && ((RAMCommunity)community).getSession() == this.getSession())){
			community = this.getSession().getCommunity(community.getName());
		}
		super.setCommunity(community);
	}


	public String getConfiguration() {
		// A pending constraint edit forces the local branch even for a shared configuration, so
		// the edit is returned instead of the master's.
		if (this.isLocal() || fConfigModified || (fCommunityAssetType.getConfiguration() != null && !"".equals(fCommunityAssetType.getConfiguration())))
		{
			if (fConfigModified){
				// Serialized once per edit. The flag is cleared so later calls return the stored
				// string.
				String config = serializeConstraints();
				fCommunityAssetType.setConfiguration(config);
				fConfigModified = false;
			}
			return fCommunityAssetType.getConfiguration();
		}
		else
			return ((RAMAssetType) getMasterAssetType()).getConfiguration();//the config is not local so return the asset type config.
	}
	
     /**
     * @return gets the {@link RAMAction} to be performed to the CommunityAssetType
     */
    public RAMAction getAction() {
        return fAction;
    }
    
    /**
     * @param action a {@link RAMAction}
     * @throws RAMRuntimeException if the specified action is NO_CHANGE
     */
    public void setAction(RAMAction action) {
        // Anything else, such as NO_CHANGE, is rejected. A null action also takes the else branch
        // and fails in action.getName().
        if (action == RAMAction.CREATE || action == RAMAction.UPDATE || action == RAMAction.DELETE) {
            fAction = action;
            // Only DELETE marks the object dirty. CREATE and UPDATE leave the flag unchanged.
            if (action == RAMAction.DELETE) {
                setDirty(true);
            }
            return;
        }      
        else {
            String message = MessageFormat.format(ClientMessages.getString("ACTION_NOT_ACCEPTABLE"),  (action == null) ? null : action.getName(), this.getClass().getName() ); //$NON-NLS-1$
            throw new RAMRuntimeException(message, true);
        }
    }

}
