package com.ibm.ram.client;

import com.ibm.ram.common.data.AssetType;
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
import com.ibm.ram.internal.common.data.AssetTypeSO;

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
 * Client side representation of an AssetType configuration
 * An asset type instance that is returned from the public client api
 * Changes to this object are stored in local memory until a commit happens 
 * Changes to child objects of this object affect this object's state
 * Changes to this or its children objects will cause the session that this object 
 * belongs to to commit 
 */
public class RAMAssetType extends AssetType implements IRAMSessionObject {
	
	/**
	 * Prefix for the key this asset type is cached under in its session.
	 */
	private static String ASSET_TYPE_HASH_KEY = "ASSET_TYPE:"; //$NON-NLS-1$
	
	/**
	 * internal logger instance
	 */
	private final static Logger logger = Logger.getLogger(RAMAssetType.class.getName());
	
	/**
	 * the internal asset type instance returned from the web 
	 * service call
	 */
	private AssetTypeSO fAssetType;
	
	/**
	 * the session associated with this object
	 */
	private RAMSession fSession;
		
	/**
	 * The current action that this object is set up to perform.
	 * Allowable actions are:
	 * DELETE - This will cause the asset type with this object's name to be deleted
	 * CREATE - This will cause a new asset type with this object's name to be created
	 * UPDATE - This will cause the asset type whose id is this object's id to be modified
	 */
	private RAMAction fAction;
	
	/**
	 * True while the session holds this object for the next commit. Change it only through
	 * setDirty so the session cache stays in step.
	 */
	private boolean fDirty = false;
	
	/**
	 * Set when constraint groupings change in memory. getConfiguration then re-serializes them
	 * into the internal asset type before returning the string.
	 */
	private boolean fConfigModified = false;
	
    /**
     * Built lazily and then replaced whole, never edited in place. A reader sees either the old
     * array or the new one.
     */
    private volatile RAMCommunityAssetType[] fCommunityAssetTypes;
    
    /**
     * Wrappers for the attribute constraints in every AttributeGrouping. setConfiguration resets
     * this to null so it is rebuilt.
     */
    private volatile RAMAttributeConstraint[] fAttributeConstraints;
    
    /**
     * Loaded from the configuration string on first use. Stays null when there is no
     * configuration.
     */
    private List fConstatintGroupings;
    
	/**
	 * @param session The RAMSession associated with this asset type
	 * @param webServiceAssetType the internal asset type instance returned from
	 * a web service call
	 */
	RAMAssetType(RAMSession session, 
			AssetTypeSO webServiceAssetType ) {
		fSession = session;
		fAssetType = webServiceAssetType;
		// Objects built from a server instance describe an existing asset type, so they start as
		// updates.
		fAction = RAMAction.UPDATE; // by default
	}
	
	/**
	 * Create a new RAMAssetType object whose action is to CREATE a new asset type
	 * in the repository
	 * @param session
	 * @param name
	 */
	RAMAssetType( RAMSession session, 
						String name) {
		fSession = session;
		
		fAssetType = new AssetTypeSO();
		// An id of -1 marks an asset type that does not exist on the server yet. getSessionKey
		// tests for it.
		fAssetType.setId(-1);
		fAssetType.setName(name);
		fAction = RAMAction.CREATE;
		// Caches this object in the session so the create is sent on the next commit.
		setDirty(true);
	}
	
	/**
	 * This method is called by the session when the asset type has been committed to the server.
	 * Thus, the asset type should be set to be an update with a valid id after the commit
	 * @throws RAMRuntimeException
	 */
	void assetTypeCommited() throws RAMRuntimeException {
		// Once the type exists on the server, later commits of it and its community asset types
		// must be updates, and it no longer needs to stay in the session cache.
		fAction = RAMAction.UPDATE;
        RAMCommunityAssetType[] communityAssetTypes = (RAMCommunityAssetType[]) getCommunityAssetTypes();
        for (int i = 0; i < communityAssetTypes.length; i++) {
            communityAssetTypes[i].setAction(RAMAction.UPDATE);
        }
		setDirty(false);
	}
	
	/**
	 * Returns null when the asset type has no configuration.
	 */
	public List getConstatintGroupings() {
		if(fConstatintGroupings == null) {
			loadConstraints();
		}
		return fConstatintGroupings;
	}
	
	/**
	 * Parses the configuration into an EMF resource whose URI is built from the id. Id 42 gives
	 * "config:/config/42". A resource already in the session's resource set under that URI is
	 * replaced by a fresh load. A load failure is only logged, and the groupings become whatever
	 * contents the resource holds.
	 */
	private void loadConstraints() {
		// check for configuration
		String config = getConfiguration();
		if(config != null) {
			ResourceSet rset = getSession().getResourceSet();
			URI configURI = URI.createURI("config:/config/"+fAssetType.getId()); //$NON-NLS-1$
			Resource res = rset.getResource(configURI, false);
			if(res != null) {
				rset.getResources().remove(res);
			}
			res = rset.createResource(configURI);
			try {
				res.load(new ByteArrayInputStream(config.getBytes("UTF-8")), null);	 //$NON-NLS-1$
			} catch (Exception e) {
				logger.error(e.getLocalizedMessage(), e);
			}
			fConstatintGroupings = getConstraintGroupings(res);
		}
	}

	/**
	 * The constraint groupings of a type's configuration resource, the resource's own list, not a
	 * copy: those of its AssetTypeConfiguration, the root that the server stores, else its root objects.
	 */
	public static List getConstraintGroupings(Resource configuration) {
		List contents = configuration.getContents();
		return !contents.isEmpty() && contents.get(0) instanceof AssetTypeConfiguration
				? ((AssetTypeConfiguration) contents.get(0)).getConstraints() : contents;
	}
	
	/**
	 * Returns null when there are no groupings or the list is empty. An I/O failure is rethrown as
	 * RAMRuntimeException.
	 */
	private String serializeConstraints() {
		String ret = null;
		if(fConstatintGroupings != null && fConstatintGroupings.size() > 0) {
			List cg = fConstatintGroupings;
			ResourceSet rset = getSession().getResourceSet();
			URI configURI = URI.createURI("config:/config/"+fAssetType.getId()); //$NON-NLS-1$
			Resource res = rset.createResource(configURI);
			AssetTypeConfiguration configuration = EMFFactory.eINSTANCE.createAssetTypeConfiguration();
			res.getContents().add(configuration);
			configuration.getConstraints().addAll(EcoreUtil.copyAll(cg));
			try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
			res.save(bos, Collections.EMPTY_MAP);
			ret = bos.toString("UTF-8"); //$NON-NLS-1$
			} catch (IOException e) {
				throw new RAMRuntimeException(ClientMessages.getString("RAMAssetType.1"), e); //$NON-NLS-1$
			}
			
		}
		return ret;
	}
	
	/**
	 * Adds the new constraint to the first AttributeGrouping, or to a new grouping when there is
	 * none. It marks the configuration as modified so the next getConfiguration re-serializes it.
	 */
	public RAMAttributeConstraint createAttributeConstraint(RAMAssetAttribute attribute, boolean required) {
		RAMAttributeConstraint ret = new RAMAttributeConstraint(this, attribute, required);
		
		// The cached wrappers must be read before the groupings change. Otherwise a lazy build
		// would already include the new constraint, and appending it would add it twice.
		RAMAttributeConstraint[] attributes = getAttributeConstraints();
		RAMAttributeConstraint[] newAttributes = new RAMAttributeConstraint[attributes.length + 1];
		System.arraycopy(attributes, 0, newAttributes,0,attributes.length);
		newAttributes[attributes.length] = ret;
		List groupings = getConstatintGroupings();
		boolean found = false;
		if (groupings != null) {
			for(int i=0; i < groupings.size(); i++) {
				ConstraintGrouping grouping = (ConstraintGrouping) groupings.get(i);
				if(grouping instanceof AttributeGrouping) {
					List attributeConstraints = ((AttributeGrouping)grouping).getConstraints();
					attributeConstraints.add(ret.getInternalAttributeConstraint());
					found = true;
					break;
				}
			}
		}
		if(!found) {
			// No configuration was loaded, so the groupings list starts empty here.
			if(groupings == null) {
                fConstatintGroupings = new ArrayList();
			}
			AttributeGrouping attGrouping = EMFFactory.eINSTANCE.createAttributeGrouping();
			attGrouping.getConstraints().add(ret.getInternalAttributeConstraint());
			((List<AttributeGrouping>) fConstatintGroupings).add(attGrouping);
		}
		
		fAttributeConstraints = newAttributes;
		fConfigModified = true;
		setDirty(true);
		return ret;
	}
    
    /**
     * Returns an empty array when there are no groupings. The result stays cached until
     * setConfiguration clears it.
     */
    public RAMAttributeConstraint[] getAttributeConstraints() {
        if(fAttributeConstraints == null) {
            List groupings = getConstatintGroupings();
            List ramAttributeConstraints = new ArrayList();
            if (groupings != null) {
                for(int i=0; i < groupings.size(); i++) {
                    ConstraintGrouping grouping = (ConstraintGrouping) groupings.get(i);
                    if(grouping instanceof AttributeGrouping) {
                        List attributeConstraints = ((AttributeGrouping)grouping).getConstraints();
                        for(int j=0; j < attributeConstraints.size(); j++) {
                            AttributeConstraint constraint = (AttributeConstraint) attributeConstraints.get(j);
                            RAMAttributeConstraint ramConstraint = new RAMAttributeConstraint(this, constraint);
                            ramAttributeConstraints.add(ramConstraint);
                        }
                    }
                }
            }
            RAMAttributeConstraint[] tmpArray = (RAMAttributeConstraint[]) ramAttributeConstraints.toArray(
                    new RAMAttributeConstraint[ramAttributeConstraints.size()]);
            fAttributeConstraints = tmpArray;
        }
        return fAttributeConstraints;
    }
    
	/* (non-Javadoc)
	 * @see com.ibm.ram.common.data.AssetType#getDescription()
	 */
	public String getDescription() throws RAMRuntimeException {
		return fAssetType.getDescription();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.common.data.AssetType#setDescription(java.lang.String)
	 */
	public void setDescription(String description) {
		fAssetType.setDescription(description);
		setDirty(true);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.common.data.AssetType#getId()
	 */
	public int getId() throws RAMRuntimeException {
		return fAssetType.getId();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.common.data.AssetType#setId(int)
	 */
	public void setId(int id) {
		fAssetType.setId(id);
		setDirty(true);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.common.data.AssetType#getName()
	 */
	public String getName() throws RAMRuntimeException {
		return fAssetType.getName();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.common.data.AssetType#setName(java.lang.String)
	 */
	public void setName(String name) {
		fAssetType.setName(name);
		setDirty(true);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.common.data.AssetType#getURI()
	 */
	public String getURI() throws RAMRuntimeException {
		if (fAssetType == null) {
			return null;
		}
		return fAssetType.getURI();
	}
	
	/**
	 * For internal use only.
	 * @return this object's internal AssetTypeSO
	 * @throws RAMRuntimeException
	 */
	AssetTypeSO getInternalAssetType() throws RAMRuntimeException {
		return fAssetType;
	}
	
	RAMSession getSession() {
		return fSession;
	}
	
	void setDirty(boolean dirtyFlag) {
		fDirty = dirtyFlag;
		if(dirtyFlag) {
			// Dirty objects are held by the session for commit. Clean ones are released.
			getSession().cache(this);
		} else {
			getSession().uncache(this);
		}
	}
	
	public boolean isDirty() {
		return fDirty;
	}
	
	/**
	 * An uncommitted type (id -1) gives "ASSET_TYPE:-1". A committed type named Widget gives
	 * "ASSET_TYPE:Widget".
	 */
	String getSessionKey() {
		String ret;
		if(getId() == -1) {
			ret = ASSET_TYPE_HASH_KEY+getId();
		} else {
			ret = ASSET_TYPE_HASH_KEY+getName();
		}
		return ret;
	}

	public String toString() {
		if(fAssetType != null) {
			return fAssetType.getName();
		} else {
		  return super.toString();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.common.data.AssetType#isPrivate()
	 */
	public boolean isPrivate() {
		return fAssetType.isPrivate();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.common.data.AssetType#isRestricted()
	 */
	public boolean isRestricted() {
		return fAssetType.isRestricted();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.common.data.AssetType#setPrivate(boolean)
	 */
	public void setPrivate(boolean isPrivate) {
		fAssetType.setPrivate(isPrivate);
		setDirty(true);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.common.data.AssetType#setRestricted(boolean)
	 */
	public void setRestricted(boolean restricted) {
		fAssetType.setRestricted(restricted);
		setDirty(true);
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.common.data.AssetType#setURI(java.lang.String)
	 */
	public void setURI(String uri) {
		fAssetType.setURI(uri);
		setDirty(true);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.common.data.AssetType#setConfiguration(java.lang.String)
	 */
	public void setConfiguration(String configuration) {
		fAssetType.setConfiguration(configuration);
		// Drops the parsed groupings and wrappers so they are rebuilt from the new string.
		fConstatintGroupings = null;
        fAttributeConstraints = null;
		fConfigModified = false;
		setDirty(true);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.common.data.AssetType#getConfiguration()
	 */
	public String getConfiguration() {
		// Pending constraint edits must be written into the internal asset type before it is read.
		if(fConfigModified) {
			String config = serializeConstraints();
			fAssetType.setConfiguration(config);
			fConfigModified = false;
		}
		return fAssetType.getConfiguration();
	}
	
	/*
     * (non-Javadoc)
     * @see com.ibm.ram.common.data.AssetType#getCommunityAssetTypes()
     */
    public CommunityAssetType[] getCommunityAssetTypes() {
        // Returns an empty array when the internal asset type has no community relationships.
        if(fCommunityAssetTypes == null) {
            AssetTypeCommunityRelationshipSO[] rawCommunityAssetTypes = getInternalAssetType().getCommunityRelationships();
            RAMCommunityAssetType[] tmpAssetTypes = (rawCommunityAssetTypes != null) ?
                    new RAMCommunityAssetType[rawCommunityAssetTypes.length] : new RAMCommunityAssetType[0];
            for(int i=0; i < tmpAssetTypes.length; i++) {
                tmpAssetTypes[i] = new RAMCommunityAssetType(getSession(), rawCommunityAssetTypes[i]);
            }
            fCommunityAssetTypes = tmpAssetTypes;
        }
        return fCommunityAssetTypes;
    }
    
    /**
     * Builds new relationship objects from the current wrappers each call. Each one points back to
     * this asset type and its id.
     */
    AssetTypeCommunityRelationshipSO[] getCommunityAssetTypeSOs() {
        CommunityAssetType[] assetTypes = getCommunityAssetTypes();
        AssetTypeCommunityRelationshipSO[] relationships = new AssetTypeCommunityRelationshipSO[assetTypes.length];
        for (int i=0; i < assetTypes.length; i++) {
            relationships[i] = new AssetTypeCommunityRelationshipSO();
            relationships[i].setCommunity(assetTypes[i].getCommunity());
            relationships[i].setConfiguration(assetTypes[i].getConfiguration());
            relationships[i].setDescription(assetTypes[i].getDescription());
            relationships[i].setLocal(assetTypes[i].isLocal());
            relationships[i].setMasterAssetType(this);
            relationships[i].setCommunityID(((RAMCommunityAssetType) assetTypes[i]).getInternalCommunityAssetType().getCommunityID());
            relationships[i].setAssetTypeID(getId());
        }
        return relationships;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.ram.common.data.AssetType#getCommunityAssetType(com.ibm.ram.common.data.CommunityInformation)
     */
    public CommunityAssetType getCommunityAssetType(CommunityInformation community) {
        RAMCommunity ramCommunity = null;
        RAMCommunityAssetType communityAssetType = null;
        // A community from another session, or one that is not a RAMCommunity, is looked up by
        // name in this session. Matching below is by community id.
        if (community instanceof RAMCommunity && ((RAMCommunity) community).getSession() == getSession()) {
            ramCommunity = (RAMCommunity) community;
        } else {
            ramCommunity = getSession().getCommunity(community.getName());
        }
        if (ramCommunity == null) {
            String message = MessageFormat.format(ClientMessages.getString("RAMAssetType.COMMUNITY_NOT_FOUND"), //$NON-NLS-1$
                    community);
            throw new RAMRuntimeException(message, true);
        }
        RAMCommunityAssetType[] communityAssetTypes = (RAMCommunityAssetType[]) getCommunityAssetTypes();
        for (int i = 0; i < communityAssetTypes.length; i++) {
            // An entry whose community this session does not hold (the repository's own, where the
            // built-in types are enabled) has none and is not the one asked for.
            if(communityAssetTypes[i].getCommunity() != null && ramCommunity.getId() == communityAssetTypes[i].getCommunity().getId()) {
                communityAssetType = communityAssetTypes[i];
                break;
            }
        }
        // Null when this asset type is not enabled in that community.
        return communityAssetType;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.ram.common.data.AssetType#createCommunityAssetType(com.ibm.ram.common.data.CommunityInformation)
     */
    public CommunityAssetType createCommunityAssetType(CommunityInformation community) {
        RAMCommunity ramCommunity = null;
        RAMCommunityAssetType communityAssetType = null;
        if (community instanceof RAMCommunity && ((RAMCommunity) community).getSession() == getSession()) {
            ramCommunity = (RAMCommunity) community;
        } else {
            ramCommunity = getSession().getCommunity(community.getName());
        }
        if (ramCommunity == null) {
            String message = MessageFormat.format(ClientMessages.getString("RAMAssetType.COMMUNITY_NOT_FOUND"), //$NON-NLS-1$
                    community);
            throw new RAMRuntimeException(message, true);
        }
        // Ensure that we're not creating a community asset type for a community
        // in which this asset type is already enabled
        synchronized (this) {
            RAMCommunityAssetType[] communityAssetTypes = (RAMCommunityAssetType[]) getCommunityAssetTypes();
            for (int i = 0; i < communityAssetTypes.length; i++) {
                if(communityAssetTypes[i].getCommunity() != null && ramCommunity.getId() == communityAssetTypes[i].getCommunity().getId()) {
                    communityAssetType = communityAssetTypes[i];
                    break;
                }
            }
            // An existing entry for the community is returned as is, so each community gets at
            // most one community asset type.
            if(communityAssetType == null) {
                communityAssetType = new RAMCommunityAssetType(this, ramCommunity);
                RAMCommunityAssetType[] tmpAssetTypes = new RAMCommunityAssetType[communityAssetTypes.length+1];
                for (int i = 0; i < communityAssetTypes.length; i++) {
                    tmpAssetTypes[i] = communityAssetTypes[i];
                }
                tmpAssetTypes[communityAssetTypes.length] = communityAssetType;
                fCommunityAssetTypes = tmpAssetTypes;
                return communityAssetType;
            }
            return communityAssetType;
        }
    }

	/**
	 * @return the CREATE, UPDATE, or DELETE action that will be performed 
	 * when this object is potentially committed to the repository
	 */
	public RAMAction getAction() {
		return fAction;
	}
	
	/**
	 * Allowable actions are:
	 * DELETE - This will cause the asset type with this object's name to be deleted
	 * CREATE - This will cause a new asset type with this object's name to be created
	 * UPDATE - This will cause the asset type whose id is this object's id to be modified
	 * @param action
	 */
	public void setAction(RAMAction action) {
		// Only CREATE, UPDATE and DELETE are accepted. Any other action throws.
		if(action == RAMAction.CREATE || action == RAMAction.UPDATE || action == RAMAction.DELETE) {
			fAction = action;
			// if this is deleted, set dirty to true so that a commit will be caused
			if(action == RAMAction.DELETE) {
				setDirty(true);
			}
		} else {
			String message = MessageFormat.format(ClientMessages.getString("ACTION_NOT_ACCEPTABLE"), //$NON-NLS-1$
					(action == null) ? null : action.getName(), this.getClass().getName());
			throw new RAMRuntimeException(message, true);
		}
	}
}
