/*
 * Wraps a RelatedAsset record so that it reads as a relationship of its parent RAMAsset. The child
 * asset and the relationship type are looked up lazily through the parent's session, then cached
 * in fields. Until then, the GUID, version and type-name getters fall back to the raw RelatedAsset
 * values, so no lookup is forced. The four setters for child GUID, child version, parent and type
 * name always throw, so these values can be set only by the constructor.
 */
package com.ibm.ram.client;

import com.ibm.ram.common.data.Asset;
import com.ibm.ram.common.data.Relationship;
import com.ibm.ram.common.data.RelationshipType;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.internal.client.bundles.ClientMessages;

/**
 *	Synchronization Issues:
 *	No synchronization is done in this class.
 */
public class RAMRelationship extends Relationship {

	private RAMAsset fParentAsset;
	private RAMAsset fChildAsset;
	/**
	 * Holds the child's asset id and version and the relationship type name, which are used until
	 * the lookups fill fChildAsset and fRelationshipType.
	 */
	private RelatedAsset fRelatedAsset;
	private volatile RAMRelationshipType fRelationshipType;

		
	/**
	 * Create a RAMRelationship
	 * @param parentAsset
	 * @param childAsset the child asset, or null to look it up lazily
	 * @param relatedAsset
	 * @throws RAMRuntimeException
	 */
	RAMRelationship(RAMAsset parentAsset, RAMAsset childAsset, RelatedAsset relatedAsset) throws RAMRuntimeException {
		fParentAsset = parentAsset;
		fChildAsset = childAsset;
		fRelatedAsset = relatedAsset;
	}
	
	public Asset getParentAsset() {
		return fParentAsset;
	}
		
	public Asset getChildAsset() throws RAMRuntimeException {
		if (fChildAsset == null) {
			// Looks the child up by id and version and caches the result, so later calls skip the
			// session; if the session returns null, the next call looks it up again.
			fChildAsset = ((RAMAsset)getParentAsset()).getSession().getAsset(fRelatedAsset.getAssetId(), fRelatedAsset.getAssetVersion());
		}
		return fChildAsset;
	}

	public RelationshipType getRelationshipType() throws RAMRuntimeException {
		if (fRelationshipType == null) {
			// Resolves the type from its name in the RelatedAsset and caches it, as getChildAsset
			// does for the child.
			fRelationshipType = ((RAMAsset)getParentAsset()).getSession().getRelationshipType(fRelatedAsset.getRelationshipType());
		}
		return fRelationshipType;
	}
	
	public void setRelationshipType(RelationshipType type) {
		fRelationshipType = (RAMRelationshipType)type;
	}

	public String getChildAssetGUID() {
		String ret = null;
		if (fChildAsset != null) {
			ret = fChildAsset.getGUID();
		} else {
			ret = fRelatedAsset.getAssetId();
		}
		return ret;
	}
	
	public String getChildAssetVersion() {
		String ret = null;
		if (fChildAsset != null) {
			ret = fChildAsset.getVersion();
		} else {
			ret = fRelatedAsset.getAssetVersion();
		}
		return ret;
	}
	
	RelatedAsset getInternalRelatedAsset() {
		return fRelatedAsset;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		if (fRelatedAsset != null && fParentAsset != null) {
			String parent = fParentAsset.toString();
			String child = null;
			String relName = null;
			if (fChildAsset != null) {
				child = fChildAsset.toString();
			} else {
				// Writes an unresolved child as id[version], so asset id A1 at version 1.0 shows
				// as A1[1.0].
				child = fRelatedAsset.getAssetId() + "[" + fRelatedAsset.getAssetVersion() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
			}
			
			if (fRelationshipType != null) {
				relName = fRelationshipType.toString();
			} else {
				relName = fRelatedAsset.getName();
			}
			
			// Gives, for example, uses:(parentText)->(A1[1.0]).
			return relName + ":(" + parent + ")->(" + child + ")";	//$NON-NLS-1$ //$NON-NLS-2$
		} else {
			return super.toString();
		}
		
	}

	public String getRelationshipTypeName() {
		String name;
		if (fRelationshipType != null) {
			name = fRelationshipType.getName();
		} else {
			// Reads the stored name rather than calling getRelationshipType, so no session lookup
			// happens here.
			name = fRelatedAsset.getRelationshipType();
		}
		return name;
	}

	public void setChildAssetGUID(String childAssetGUID) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMAsset.NOT_IMPLEMENTED"), true); //$NON-NLS-1$
	}

	public void setChildAssetVersion(String childAssetVersion) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMAsset.NOT_IMPLEMENTED"), true); //$NON-NLS-1$
	}

	public void setParentAsset(Asset parentAsset) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMAsset.NOT_IMPLEMENTED"), true); //$NON-NLS-1$
	}

	public void setRelationshipTypeName(String relationshipTypeName) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMAsset.NOT_IMPLEMENTED"), true);		 //$NON-NLS-1$
	}
}
