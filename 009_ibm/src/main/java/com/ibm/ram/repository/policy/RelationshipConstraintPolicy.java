/*
 * Asset policy that checks whether other assets hold version-range relationships to the current
 * asset version that its neighbouring versions would not satisfy. test first finds the adjacent
 * lower and higher versions of the asset among its versions in state 5. Then, for each
 * reverse-range relationship in the manifest, it loads the asset at the other end through a
 * per-call cache and inspects that asset's matching relationship back to this version. A range
 * that covers no remaining neighbour adds a severity-2 detail, and the final return code is 0 or
 * 2.
 */
package com.ibm.ram.repository.policy;

import com.ibm.ram.common.data.RelationshipRange;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.internal.common.util.RelationshipRangeUtility;
import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.Result;
import com.ibm.ram.policy.ResultDetail;
import com.ibm.ram.repository.assets.AbstractSearchAsset;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.RAMAsset;
import com.ibm.ram.repository.core.AssetRelationshipManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.security.IUser;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RelationshipConstraintPolicy extends AssetPolicy {

	/**
	 * Returned by getID; RAMPolicyGovernor stores this policy under this key.
	 */
	private static final String RAM_RELATIONSHIP_CONSTRAINT_POLICY = "RAM_RELATIONSHIP_CONSTRAINT_POLICY"; //$NON-NLS-1$
	
	private PolicyGovernor governor;
	
	public RelationshipConstraintPolicy(PolicyGovernor policyGovernor) {
		this.governor = policyGovernor;
	}

	
	@Override
	public ConfigurationDetails[] getConfigurationDetails(Locale locale) {
		// none so far
		return new ConfigurationDetails[0];
	}

	@Override
	public String getDescription(Locale locale) {
		return CoreMessages.getString("desc_RelationshipConstraintPolicy", locale); //$NON-NLS-1$
	}

	@Override
	public String getID() {
		return RAM_RELATIONSHIP_CONSTRAINT_POLICY;
	}

	@Override
	public String getName(Locale locale) {
		return CoreMessages.getString("name_RelationshipConstraintPolicy", locale); //$NON-NLS-1$
	}

	@Override
	public PolicyGovernor getPolicyGovernor() {
		return governor;
	}

	@Override
	public Result test() {
		Result retVal = new Result(this);
		ManifestAccessor manifestAccessor = getManifestAccessor();
		String guid = manifestAccessor.getId();
		String version = manifestAccessor.getVersion();
		IRepositoryAccess repos = IRepositoryAccess.FACTORY.getInstance();
		
		// get all versions of the asset
		IUser user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess"); //$NON-NLS-1$
		// Fetched as the repository process user, not the requesting user; if null, no neighbours
		// are found.
		AbstractSearchAsset[] assetVersions = AssetManager.getInstance().getAssetVersions(guid, user);
		
		// find the version before and after the asset being edited
		AbstractSearchAsset lower = null;
		AbstractSearchAsset higher = null;
		boolean error = false;
		
		if (assetVersions != null) {
			for (int x=0; x<assetVersions.length; x++) {
				// Only versions in state 5 are candidates; the loop stops at the first such
				// version that compares equal to the manifest version.
				if (assetVersions[x].getStateId() == 5) {
					int comparison = Utilities.compareVersions(version, assetVersions[x].getVersion());
					if (comparison == 0) {
						// The array is read with a lower index meaning a higher version: x-1 is
						// taken as the next higher version and x+1 as the next lower. At index 0
						// only a lower neighbour is set, at the last index only a higher one, and
						// in a one-element array neither.
						if ((x > 0) && (x < (assetVersions.length-1))) {
							lower = assetVersions[x+1];
							higher = assetVersions[x-1];
						} else if (x > 0) {
							higher = assetVersions[x-1];
						} else if (x < (assetVersions.length-1)) {
							lower = assetVersions[x+1];
						}
						break;
					}
				}
			}
		}
		AssetRelationshipManager.AssetRelationTypesLookup assetRelationships = 
			AssetRelationshipManager.getInstance().getLookupTables();
		
		// Caches other-end assets by guid and version for the length of this test call, so several
		// relationships to one asset fetch it once.
		Map assetMap = new HashMap();
		
		// loop through the relationships
		List list = manifestAccessor.getRelatedAssets();
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			RelatedAsset relatedAsset = (RelatedAsset) iterator.next();
			// Only reverse-range relationships are followed, because the range itself lives on the
			// other asset's relationship back to this one.
			if (RelationshipRangeUtility.isReverseRangeRelationship(relatedAsset)) {
				// we need to find the other end of the relationship
				IAsset otherEnd = getAssetFromMap(relatedAsset, assetMap, repos);
				if (otherEnd != null) {
					// need to walk over the relationships of the other end to find a range relationship
					AssetRelationType relationshipType = getOtherEnd(relatedAsset, assetRelationships);
					if (relationshipType != null) {
						// Looks up the other end's relationship of that type that points at
						// exactly this guid and version.
						RelatedAsset otherRelation = otherEnd.getManifestBuilder(false).getRelatedAsset(guid, 
								version, relationshipType.getName());
						// does the other end have a range relationship
						if ((otherRelation != null) && RelationshipRangeUtility.isRangeRelationship(otherRelation)) {
							RelationshipRange range = RelationshipRangeUtility.getRange(otherRelation);
							// if highest version OK, at least we still have lower version
							if (range.isHighestVersionRangeRelationship()) {
								// if range points to the lower version, all is ok
								if ((lower == null) || !RelationshipRangeUtility.isVersionInRange(range, lower.getVersion())) {
									error = true;
									String message = "{0} [{1}] has a range relationship to this asset. Please remove the range relationship before deleting the asset.";
									message = MessageFormat.format(message, otherEnd.getName(), otherEnd.getVersion());
									retVal.addDetail(new ResultDetail(2, message));
								}
							} else if (range.isAllVersionsRangeRelationship()) {
								// all versions range relationship
								// does it point to lower or higher version?
								boolean loInRange = false;
								boolean hiInRange = false;
								if (lower != null) 
									loInRange = RelationshipRangeUtility.isVersionInRange(range, lower.getVersion());
								if (higher != null) 
									hiInRange = RelationshipRangeUtility.isVersionInRange(range, higher.getVersion());
								if (!loInRange && !hiInRange) {
									error = true;
									String message = "{0} [{1}] has a range relationship to this asset. Please remove the range relationship before deleting the asset.";
									message = MessageFormat.format(message, otherEnd.getName(), otherEnd.getVersion());
									retVal.addDetail(new ResultDetail(2, message));
								}
							}
						}
					}
				}
			}
		}
		
		// Each failing relationship has already added its own detail; the overall code and message
		// only reflect whether any failed.
		if (!error) {
			retVal.setReturnCode(0);
			String message = "Asset complies with the Relationship Constraint policy";
			message = MessageFormat.format(message, guid, version);
			retVal.setMessage(message);
		} else {
			retVal.setReturnCode(2);
			String message = "Asset fails to comply with the Relationship Constraint policy";
			retVal.setMessage(message);
		}
		
		return retVal;
	}
	
	private IAsset getAssetFromMap(RelatedAsset relAsset, Map assetMap, IRepositoryAccess repos) {
		return getAssetFromMap(relAsset.getAssetId(), relAsset.getAssetVersion(), assetMap, repos);
	}
	
	private IAsset getAsset(String id, String version, IRepositoryAccess repositoryAccess)
			throws IRepositoryAccess.AssetNotFoundException {
			// Uses the first asset in the returned root as the asset for this id and version.
			RAMDataRoot root = repositoryAccess.getAssetForExternalId(id, version);		
			Asset_sdo assetSDO = root.getAssets().get(0);
			return new RAMAsset(assetSDO);

		}
	
	private IAsset getAssetFromMap(String id, String version, Map assetMap, IRepositoryAccess repos) { 
		AssetKey key = new AssetKey(id, version);
		IAsset asset = (IAsset) assetMap.get(key);
		// A missing asset is not cached, so each later lookup for the same key queries the
		// repository again.
		if (asset == null) {
			try {
				asset = getAsset(key.guid, key.version, repos);
				assetMap.put(key, asset);
			} catch (IRepositoryAccess.AssetNotFoundException e) {
				// just return null
			}
		}
		return asset;
	}
	
	/**
	 * Hash-map key for assetMap; equality and hash both use guid and version, so two keys for the
	 * same version of an asset hit the same entry. Neither field may be null, since hashCode and
	 * equals dereference both.
	 */
	private static class AssetKey {
		private final String guid;
		private final String version;
		
		public AssetKey(IAsset asset) {
			guid = asset.getId();
			version = asset.getVersion();
		}
		
		public AssetKey(String guid, String version) {
			this.guid = guid;
			this.version = version;
		}
		
		@Override
		public int hashCode() {
			return guid.hashCode() * 31 + version.hashCode();
		}
		
		@Override
		public boolean equals(Object obj) {
			// Object.equals is identity, so the same key instance matches at once; otherwise the
			// fields are compared.
			if (super.equals(obj)) {
				return true;
			} else {
				AssetKey ak = (AssetKey) obj;
				if (guid.equals(ak.guid)
							&& version.equals(ak.version)) {
						return true;
				} else {
					return false;
				}
			}
		}
		
	}
	
	private AssetRelationType getOtherEnd(RelatedAsset relation, AssetRelationshipManager.AssetRelationTypesLookup lookup)
	{
		// Returns null when the relationship type name is not in the lookup tables, which makes
		// test skip that relationship.
		AssetRelationType fromType = lookup.getFromName(relation.getRelationshipType());
		return (fromType != null ? fromType.getOtherEnd() : null);
	}
}
