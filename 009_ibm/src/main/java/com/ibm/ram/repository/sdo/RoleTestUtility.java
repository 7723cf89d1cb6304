package com.ibm.ram.repository.sdo;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;

import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.repository.core.IRepositoryAccess;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Static helpers that evaluate a role's test tree against an asset, artifact, user, group or
 * roles; not instantiable.
 */
public class RoleTestUtility {
	private RoleTestUtility() {
	}

	/**
	 * The role passed to isApplicableForAsset when the community itself grants the entitlement.
	 */
	public static final RepositoryRole NULL_ROLE = null;

	/**
	 * The user whose relationships to an asset restrict entitlements on it for everyone else.
	 */
	private static final String OVERRIDE_USER_ID = "ram.overrideuser"; //$NON-NLS-1$

	/**
	 * The entitlements that the asset's override relationships restrict, each with the kinds of
	 * those relationships.
	 */
	public static Map<Entitlement, Set<AssetRelationshipKind>> getOverrideRestrictions(Asset_sdo assetSDO) {
		Map<Entitlement, Set<AssetRelationshipKind>> overrides = new HashMap<Entitlement, Set<AssetRelationshipKind>>();
		for (Iterator iter = assetSDO.getUserRelationships().iterator(); iter.hasNext();) {
			UserRelationship relationship = (UserRelationship) iter.next();
			if (relationship.getUser() != null && OVERRIDE_USER_ID.equals(relationship.getUser().getUserid())) {
				for (Entitlement entitlement : relationship.getRestrictedEntitlements()) {
					Set<AssetRelationshipKind> kinds = overrides.get(entitlement);
					if (kinds == null) {
						overrides.put(entitlement, kinds = new HashSet<AssetRelationshipKind>());
					}
					kinds.add(relationship.getRelationship());
				}
			}
		}
		return overrides;
	}

	/**
	 * Whether the role gives the user the entitlement on the asset: the community's own grant
	 * (NULL_ROLE) and a role of the standard kind hold unless the asset's overrides restrict the
	 * entitlement for the standard kind; a role of asset relationships holds through a relationship
	 * of one of its kinds. An overridden entitlement is held only through a relationship of the
	 * user, or of one of the user groups, of another kind than the override's, which does not
	 * restrict it itself.
	 */
	public static boolean isApplicableForAsset(Asset_sdo assetSDO, ManifestRetriever retriever, RepositoryRole role,
			Map<Entitlement, Set<AssetRelationshipKind>> overrides, Entitlement entitlement, User user, int[] userGroupIds) {
		if (role != NULL_ROLE && isAssetTest(role.getRoleTest()) && !isApplicableForAsset(role.getRoleTest(), retriever, assetSDO)) {
			return false;
		}
		Set<AssetRelationshipKind> overridden = overrides.get(entitlement);
		if ((role == NULL_ROLE || role.getKinds().contains(AssetRelationshipKind.STANDARD_LITERAL))
				&& (overridden == null || !overridden.contains(AssetRelationshipKind.STANDARD_LITERAL))) {
			return true;
		}
		for (Iterator iter = assetSDO.getUserRelationships().iterator(); iter.hasNext();) {
			UserRelationship relationship = (UserRelationship) iter.next();
			if (user != null && relationship.getUserId() == user.getId()
					&& holds(role, overridden, entitlement, relationship.getRelationship(), relationship.getRestrictedEntitlements())) {
				return true;
			}
		}
		for (Iterator iter = assetSDO.getUserGroupRelationships().iterator(); iter.hasNext();) {
			UserGroupRelationship relationship = (UserGroupRelationship) iter.next();
			if (contains(userGroupIds, relationship.getUserGroupId())
					&& holds(role, overridden, entitlement, relationship.getRelationship(), relationship.getRestrictedEntitlements())) {
				return true;
			}
		}
		return false;
	}

	private static boolean holds(RepositoryRole role, Set<AssetRelationshipKind> overridden, Entitlement entitlement,
			AssetRelationshipKind kind, Set<Entitlement> restricted) {
		return (role == NULL_ROLE || role.getKinds().contains(kind)) && !restricted.contains(entitlement)
				&& (overridden == null || !overridden.contains(kind));
	}

	private static boolean contains(int[] ids, int id) {
		if (ids != null) {
			for (int i = 0; i < ids.length; i++) {
				if (ids[i] == id) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Whether the entitlement can be held on the asset at all in the asset's state: nothing in a
	 * state with id 8, no download in one with id 6.
	 */
	public static boolean isEntitlementActive(Asset_sdo assetSDO, Entitlement entitlement) {
		State state = assetSDO.getState();
		if (state == null) {
			return true;
		}
		switch (state.getId()) {
		case 6:
			return entitlement != Entitlement.DOWNLOAD_ASSET_LITERAL;
		case 8:
			return false;
		default:
			return true;
		}
	}

	/**
	 * Whether the entitlement is asked of a community rather than of an asset.
	 */
	public static boolean isCommunityEntitlement(Entitlement entitlement) {
		return !isAssetEntitlement(entitlement);
	}

	/**
	 * The override user, added to the root.
	 */
	public static User addOverrideUserToRoot(RAMDataRoot root, IRepositoryAccess reposAccess) {
		try {
			return reposAccess.addUserToRoot(root, reposAccess.getUser(OVERRIDE_USER_ID));
		} catch (IRepositoryAccess.UserNotFoundException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		}
	}

	/**
	 * Dispatches on test kind, and aggregations recurse with the same arguments. An entitlement
	 * test (a role's default, without conditions) holds for every asset; any other kind, or null,
	 * gives false.
	 */
	public static boolean isApplicableForAssetAndUser(AbstractRoleTest test, final ManifestRetriever retriever, final Asset_sdo assetSDO, final User user) {
		if(test instanceof AssetRelationshipTest) {
			return ((AssetRelationshipTest)test).isApplicable(assetSDO,user);
		} else if(test instanceof AssetAttributeTest) {
			return ((AssetAttributeTest)test).isApplicable(retriever,assetSDO);
		} else if(test instanceof AggregationTest) {
			AggregationTest ctest = (AggregationTest)test;
			return aggregationTester(ctest, new RoleTestUtility.AggregationTestRun() {
				protected boolean isApplicable(AbstractRoleTest test) {
					return RoleTestUtility.isApplicableForAssetAndUser(test,retriever,assetSDO,user);
				}
			});
		}
		return isEntitlementTest(test);	
	}
	/**
	 * Same dispatch as isApplicableForAssetAndUser, with the role passed to relationship tests.
	 */
	public static boolean isApplicableForAssetAndRole(AbstractRoleTest test, final ManifestRetriever retriever, final Asset_sdo assetSDO, final RepositoryRole role) {
		if(test instanceof AssetRelationshipTest) {
			return ((AssetRelationshipTest)test).isApplicable(assetSDO,role);
		} else if(test instanceof AssetAttributeTest) {
			return ((AssetAttributeTest)test).isApplicable(retriever,assetSDO);
		} else if(test instanceof AggregationTest) {
			AggregationTest ctest = (AggregationTest)test;
			return aggregationTester(ctest, new RoleTestUtility.AggregationTestRun() {
				protected boolean isApplicable(AbstractRoleTest test) {
					return RoleTestUtility.isApplicableForAssetAndRole(test,retriever,assetSDO,role);
				}
			});
		}
		return isEntitlementTest(test);	
	}
	
	public static boolean isApplicableForAssetAndRoles(AbstractRoleTest test,final ManifestRetriever retriever, final Asset_sdo assetSDO, final RepositoryRole[] roles) {
		if(test instanceof AssetRelationshipTest) {
			return ((AssetRelationshipTest)test).isApplicable(assetSDO,roles);
		} else if(test instanceof AssetAttributeTest) {
			return ((AssetAttributeTest)test).isApplicable(retriever,assetSDO);
		} else if(test instanceof AggregationTest) {
			AggregationTest ctest = (AggregationTest)test;
			return aggregationTester(ctest, new RoleTestUtility.AggregationTestRun() {
				protected boolean isApplicable(AbstractRoleTest test) {
					return RoleTestUtility.isApplicableForAssetAndRoles(test,retriever,assetSDO,roles);
				}
			});
		}
		return false;	
	}
	
	public static boolean isApplicableForAssetAndUserGroup(AbstractRoleTest test, final ManifestRetriever retriever, final Asset_sdo assetSDO, final UserGroup userGroup) {
		if(test instanceof AssetRelationshipTest) {
			return ((AssetRelationshipTest)test).isApplicable(assetSDO,userGroup);
		} else if(test instanceof AssetAttributeTest) {
			return ((AssetAttributeTest)test).isApplicable(retriever,assetSDO);
		} else if(test instanceof AggregationTest) {
			AggregationTest ctest = (AggregationTest)test;
			return aggregationTester(ctest, new RoleTestUtility.AggregationTestRun() {
				protected boolean isApplicable(AbstractRoleTest test) {
					return RoleTestUtility.isApplicableForAssetAndUserGroup(test,retriever,assetSDO,userGroup);
				}
			});
		}
		return isEntitlementTest(test);	
	}
	
	public static boolean isApplicableForAssetAndUserGroups(final AbstractRoleTest test,final ManifestRetriever retriever, final Asset_sdo assetSDO, final UserGroup [] usergroups) {
		if(test instanceof AssetRelationshipTest) {
			return ((AssetRelationshipTest)test).isApplicable(assetSDO,usergroups);
		} else if(test instanceof AssetAttributeTest) {
			return ((AssetAttributeTest)test).isApplicable(retriever,assetSDO);
		} else if(test instanceof AggregationTest) {
			AggregationTest ctest = (AggregationTest)test;
			return aggregationTester(ctest,  new RoleTestUtility.AggregationTestRun() {
				protected boolean isApplicable(AbstractRoleTest test) {
					return RoleTestUtility.isApplicableForAssetAndUserGroups(test,retriever,assetSDO,usergroups);
				}
			});
		}
		return false;	
	}
	
	
	/**
	 * Interface to request the asset of a manifest version of an asset.
	 */
	public interface ManifestRetriever
	{
		Asset getManifest();
	}
	protected static abstract class AggregationTestRun {
		protected abstract boolean isApplicable(AbstractRoleTest test);
	}
	/**
	 * An AND starts true and an OR starts false, so an empty AND passes and an empty OR fails
	 * before any NOT inversion. Both stop early: OR[false, true, x] never evaluates x.
	 */
	protected static boolean aggregationTester(AggregationTest aggregationTest, AggregationTestRun testRunner) {
		boolean andTest = aggregationTest.isAnd();
		boolean result = andTest; // An AND test passes and an OR test fails unless a member test decides otherwise
				
		Iterator iter = aggregationTest.getTests().iterator();					
		while (iter.hasNext()) {
			boolean testResult = testRunner.isApplicable((AbstractRoleTest) iter.next());
			if (andTest) {
				if (!testResult) {
				   result = false;
				   break; // Stop on first failure
				}
			} else {
				// If this is an OR, we must succeed on one test to succeed
				if(testResult) {
					result = true;
					break;
				}
			}
		} 
				
		// if this was a 'not' test, invert the result
		return (aggregationTest.isNot() ? !result : result);
	}

	

	
	/**
	 * The ADMIN bit wins before the state is read; for example, role type 0x03 is active in any
	 * state.
	 */
	public static boolean isRoleTypeActiveForAsset(int roleType, Entitlement entitlement,Asset_sdo assetSDO){
    	if(!((roleType&RepositoryRole.ADMIN)==0))
    		return true;
    	
    	
    	//Get us the state for this asset
    	State state=assetSDO.getState();
    	
    	if(state!=null){
    		// States are matched by raw id, and ids not listed fall through to the role-type check
    		// below.
    		switch(state.getId()){
    			case 5:
    			case 7:
    			case 9:
    			case 10:
    				return true;
    				
    			// State 6 refuses only download; every other entitlement passes.
    			case 6:
    				if(entitlement==Entitlement.DOWNLOAD_ASSET_LITERAL){
    					return false;
    				}
    				return true;
    				
    			case 8:
    				return false;    				
    				
    		}
    		
    		// For unlisted states only roles with ASSET_RELATIONSHIP pass, and never for
    		// subscribe. For example, 0x02 with SearchAsset gives true.
    		if((!((roleType & (RepositoryRole.ASSET_RELATIONSHIP))==0))){
    			//This entitlement does not allow for a subscription to an asset
    			if(entitlement == Entitlement.SUBSCRIBE_TO_ASSET_LITERAL){
    				return false;
    			}
    			return true;
    		}
    		return false;
    	}
    	
    	// An asset with no state is active for any role type.
    	return true;
	}
	
	/**
	 * Relationship and artifact tests give false here, since no user, role or artifact is
	 * supplied.
	 */
	public static boolean isApplicableForAsset(AbstractRoleTest test, final ManifestRetriever retriever, final Asset_sdo assetSDO) {
		if(test instanceof AssetAttributeTest) {
			return ((AssetAttributeTest)test).isApplicable(retriever,assetSDO);
		} else if(test instanceof AggregationTest) {
			AggregationTest ctest = (AggregationTest)test;
			return aggregationTester(ctest, new RoleTestUtility.AggregationTestRun() {
				protected boolean isApplicable(AbstractRoleTest test) {
					return RoleTestUtility.isApplicableForAsset(test,retriever,assetSDO);
				}
			});
		} 
		return false;
	}
	
	/**
	 * Relationship tests are evaluated against the user; artifact attribute tests only ever see
	 * the artifact.
	 */
	public static boolean isApplicableForArtifact(AbstractRoleTest test,final Artifact artifact,final ManifestRetriever retriever, final Asset_sdo assetSDO, final User user) {
		if(test instanceof AssetAttributeTest) {
			return ((AssetAttributeTest)test).isApplicable(retriever,assetSDO);
		} else if(test instanceof AssetRelationshipTest) {
			return ((AssetRelationshipTest)test).isApplicable(assetSDO,user);
		} else if(test instanceof ArtifactAttributeTest) {
			return ((ArtifactAttributeTest)test).isApplicable(artifact);
		} else if(test instanceof AggregationTest) {
			AggregationTest ctest = (AggregationTest)test;
			return aggregationTester(ctest, new RoleTestUtility.AggregationTestRun() {
				protected boolean isApplicable(AbstractRoleTest test) {
					return RoleTestUtility.isApplicableForArtifact(test,artifact,retriever,assetSDO,user);
				}
			});
		} 
		return false;
	}
	
	public static boolean isEntitlementTest(AbstractRoleTest test) {
		return (test instanceof EntitlementTest);
	}

	/**
	 * An empty aggregation counts as an asset test, because the loop finds nothing to reject.
	 */
	public static boolean isAssetTest(AbstractRoleTest test) {
		// Asset tests are asset attribute tests, or aggregations made only of them
		if (test instanceof AssetAttributeTest) {
			return true;
		}
		if (test instanceof AggregationTest) {
			AggregationTest ctest = (AggregationTest) test;
			Iterator iter = ctest.getTests().iterator();
			while (iter.hasNext()) {				
				if (!isAssetTest((AbstractRoleTest) iter.next()))
					return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Attribute tests also qualify, and an empty aggregation passes.
	 */
	public static boolean isAssetRelationshipTest(AbstractRoleTest test) {
		if ((test instanceof AssetAttributeTest) || (test instanceof AssetRelationshipTest)) {
			return true;
		}
		if (test instanceof AggregationTest) {
			AggregationTest ctest = (AggregationTest) test;
			Iterator iter = ctest.getTests().iterator();
			while (iter.hasNext()) {				
				if (!isAssetRelationshipTest((AbstractRoleTest) iter.next()))
					return false;
			}
			return true;
		}
		return false;
	}

	public static boolean isArtifactTest(AbstractRoleTest test) {
		// Artifact tests are asset attribute, asset relationship or artifact attribute tests,
		// or aggregations made only of them
		if ((test instanceof AssetAttributeTest) || (test instanceof AssetRelationshipTest) || (test instanceof ArtifactAttributeTest)) {
			return true;
		}
		if (test instanceof AggregationTest) {
			AggregationTest ctest = (AggregationTest) test;
			Iterator iter = ctest.getTests().iterator();
			while (iter.hasNext()) {				
				if (!isArtifactTest((AbstractRoleTest) iter.next()))
					return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * CreateAsset, the admin entitlements and the _NO_USE values are not asset entitlements. Null
	 * throws NullPointerException.
	 */
	public static boolean isAssetEntitlement(Entitlement entitlement) {
		switch (entitlement.getValue()) {
		case Entitlement.READ_ASSET_DETAIL:
		case Entitlement.REVIEW_BOARD:
		case Entitlement.SEARCH_ASSET:
		case Entitlement.UPDATE_ASSET:
		case Entitlement.DELETE_ASSET:
		case Entitlement.DOWNLOAD_ASSET:
		case Entitlement.REVIEW_ASSET:
		case Entitlement.SUBSCRIBE_TO_ASSET:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Reference comparison holds because each Entitlement exists once. An empty entitlement list
	 * gives false.
	 */
	public static boolean isEntitlementInRole(Entitlement entitlement, RepositoryRole role) {
		Iterator iter = role.getReposRoleEntitlement().iterator();
				
		while(iter.hasNext()) {
			ReposRoleEntitlement repoentitle = (ReposRoleEntitlement) iter.next();
			if(repoentitle.getEntitlement() == entitlement) {
				// Success, this role contains this entitlement
				return true;
			}
		}
		return false; // Default negative
	}
	
	/**
	 * A null role test fails at isAssetTest, since instanceof is false for null.
	 */
	public static boolean isCreateAssetForRole(RepositoryRole role) {		
		// Does the role contain CreateAsset?
		if (!isEntitlementInRole(Entitlement.CREATE_ASSET_LITERAL, role)) return false;		
		// Does the role contain at least an asset test?
		if (!isAssetTest(role.getRoleTest())) return false;		
		// Does the role contain an asset type test? .. or nested type test
		// something that will otherwise specify the type...
		if (!isTypeTest(role.getRoleTest())) return false; // abort if we don't have an type test in this role
				
		// All tests must have been shown to be asset tests to be here (and role has a type test)...
		return true;		
	}
	
	/**
	 * OR(type A, type B) passes. AND(type A, type B), NOT type A and an empty OR fail, as does a
	 * group holding any non-type test.
	 */
	public static boolean isTypeTest(AbstractRoleTest test) {
		if (test instanceof AssetTypeTest) {
			// Properly enclosing asset type test, don't invert it...
			return (!test.isNot());
		}
		
		if (!(test instanceof AggregationTest)) {
			return false; // All paths must be composed of aggregations with type test leaves
		}
		
		// Don't allow inverted ("NOT" tests)
		if (test.isNot()) return false;
		
		AggregationTest ag = (AggregationTest)test;		
		
		// Only non-empty OR groups of tests can pass the test...
		if (!ag.isAnd() && !ag.getTests().isEmpty()) {
			Iterator iter = ag.getTests().iterator();
			while (iter.hasNext()) {
				AbstractRoleTest rtest = (AbstractRoleTest)iter.next();
				// All of these tests must be Type tests, otherwise they could be expanded into non-type tests...
				if (!isTypeTest(rtest)) 
					return false;				
			}
			return true;
		}
		
		return false;
	}
	
	/**
	 * Adds the URI of every AssetTypeTest in the tree to types, ignoring NOT flags; duplicates
	 * collapse in the set. Any node that is neither kind throws ClassCastException, so run
	 * isTypeTest first.
	 */
	public static void getAssetTypeAllowed(AbstractRoleTest test, Set types) {
		
		if(!(test instanceof AssetTypeTest)) {
			for(Iterator iter = ((AggregationTest)test).getTests().iterator(); iter.hasNext();) {
				AbstractRoleTest atest = (AbstractRoleTest)iter.next();
				getAssetTypeAllowed(atest,types);
			}
		} else {
			AssetTypeTest assetTypeTest = (AssetTypeTest)test;
			types.add(assetTypeTest.getTypeURI());
		}
		
	}

}
