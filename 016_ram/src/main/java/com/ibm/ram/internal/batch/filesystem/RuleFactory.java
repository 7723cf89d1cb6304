package com.ibm.ram.internal.batch.filesystem;

/**
 * Factory to create and return the correct IRule object as defined
 * by the given typeId.
 * 
 */
public class RuleFactory {
	
	/**
	 * Creates and returns an <code>IRule</code> using the given
	 * type id.
	 * 
	 * @param typeId The rule type
	 * @return A new <code>IRule</code> of type <code>typeId</code>
	 */
	public static IRule createRule(String typeId) {
		
		if (typeId.equals(AssetRule.ID)) {
			return new AssetRule();
		}
		else if (typeId.equals(CommunityRule.ID)) {
			return new CommunityRule();
		}
		else if (typeId.equals(ArtifactRule.ID)) {
			return new ArtifactRule();
		}
		else if (typeId.equals(AssetTypeRule.ID)) {
			return new AssetTypeRule();
		}
		else if (typeId.equals(AttributeRule.ID)) {
			return new AttributeRule();
		}
		else if (typeId.equals(CategoryRule.ID)) {
			return new CategoryRule();
		}
		else if (typeId.equals(DescriptionRule.ID)) {
			return new DescriptionRule();
		}
		else if (typeId.equals(NameRule.ID)) {
			return new NameRule();
		}
		else if (typeId.equals(OwnerRule.ID)) {
			return new OwnerRule();
		}
		else if (typeId.equals(RelatedAssetRule.ID)) {
			return new RelatedAssetRule();
		}
		else if (typeId.equals(ShortDescriptionRule.ID)) {
			return new ShortDescriptionRule();
		}
		else if (typeId.equals(VersionRule.ID)) {
			return new VersionRule();
		}
		// Unknown ids return null rather than throwing, so callers must check the result.
		return null;
	}
}
