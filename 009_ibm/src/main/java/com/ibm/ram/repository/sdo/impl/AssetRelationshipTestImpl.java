/*
 * Decides whether an asset's user or user-group relationships satisfy a test, with the outcome
 * inverted when isNot() is true. Subclasses supply isKindApplicable to choose which relationship
 * kinds count, and may override isApplicableForAsset to rule out assets first. Each relationship
 * check scans the asset's relationship list and returns on the first entry that matches by id and
 * kind.
 */
package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.repository.sdo.AssetRelationshipTest;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.sdo.UserGroupRelationship;
import com.ibm.ram.repository.sdo.UserRelationship;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '
 * <em><b>Asset Relationship Test</b></em>'.
 */
public abstract class AssetRelationshipTestImpl extends AbstractRoleTestImpl implements AssetRelationshipTest
{
    private static final long serialVersionUID = 1L;

    protected AssetRelationshipTestImpl()
    {
        super();
    }

    @Override
    protected EClass eStaticClass()
    {
        return SDOPackage.Literals.ASSET_RELATIONSHIP_TEST;
    }

    /**
     * Role-based checks ignore the asset and the roles, so the result is just isNot().
     */
    public boolean isApplicable(Asset_sdo the_Asset, RepositoryRole the_Role)
    {
        return isNot();
    }

    public boolean isApplicable(Asset_sdo the_Asset, RepositoryRole[] the_Roles)
    {
        return isNot();
    }

	/**
	 * The default accepts every asset; an override that returns false short-circuits the user and
	 * group checks below.
	 */
	protected boolean isApplicableForAsset(Asset_sdo the_Asset)
	{
		return true;
	}

	protected abstract boolean isKindApplicable(
			AssetRelationshipKind aRelationshipKind);

	/**
	 * For example, a relationship with the same user id and an applicable kind gives true when
	 * isNot() is false and false when it is true; no such relationship gives the reverse.
	 */
	public boolean isApplicable(Asset_sdo the_Asset, User the_User)
	{
		if (isApplicableForAsset(the_Asset))
	{
		List<UserRelationship> userRels = the_Asset.getUserRelationships();
	    if (!userRels.isEmpty())
	    {
	        // Matching is by numeric id, so the user passed in need not be the same object as the
	        // one held by the relationship.
	        int userid = the_User.getId();
	        Iterator iterator = userRels.iterator();
	        while (iterator.hasNext())
	        {
		        UserRelationship rel = (UserRelationship) iterator.next();
		        AssetRelationshipKind rek =  rel.getRelationship();
		        if (rel.getUserId() == userid
		                && isKindApplicable(rek))
		        {
		            return !isNot();
		        }
	        }
	    }
	}
        return isNot();
    }

    public boolean isApplicable(Asset_sdo the_Asset, UserGroup the_UserGroup)
    {
    	// Unlike the single-user check, which falls through to isNot(), a ruled-out asset gives
    	// false here whatever isNot() returns.
    	if (!isApplicableForAsset(the_Asset))
    	{
    		return false;
    	}
	    List<UserGroupRelationship> usergroupRels = the_Asset.getUserGroupRelationships();
	    if (!usergroupRels.isEmpty())
	    {
	        int usergroupId = the_UserGroup.getId();
	        for (UserGroupRelationship rel : usergroupRels)
	        {
	            if (rel.getUserGroupId() == usergroupId &&
	            		isKindApplicable(rel.getRelationship()))
	            {
		            return !isNot();
	            }
	        }
	    }
	    return isNot();
    }

	public boolean isApplicable(Asset_sdo the_Asset, UserGroup[] the_UserGroups)
	{
    	if (!isApplicableForAsset(the_Asset))
    	{
    		return false;
    	}
    	
	    List<UserGroupRelationship> usergroupRels = the_Asset.getUserGroupRelationships();
	    
	    if (!usergroupRels.isEmpty())
	    {
	        for (UserGroupRelationship rel : usergroupRels)
	        {
				// The kind is checked once per relationship before its group id is compared with
				// every passed group; an empty array yields isNot().
				if (isKindApplicable(rel.getRelationship()))
				{
		            for (int i = 0; i < the_UserGroups.length; i++)
		            {
		                if (the_UserGroups[i].getId() == rel.getUserGroupId())
		                {
		                    return !isNot();
		                }
		            }					
				}
	        }
	    }
	    return isNot();
	}

} // AssetRelationshipTestImpl
