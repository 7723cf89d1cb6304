package com.ibm.ram.internal.client.util;

import com.ibm.ram.client.RAMAsset;
import com.ibm.ram.client.RAMSession;
import com.ibm.ram.common.data.Asset;
import com.ibm.ram.common.data.AssetAttribute;
import com.ibm.ram.common.data.AssetTag;
import com.ibm.ram.common.data.Category;
import com.ibm.ram.common.data.CategorySchema;
import com.ibm.ram.common.data.Relationship;
import com.ibm.ram.common.data.SubCategory;
import com.ibm.ram.internal.client.RAMMappings;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Helpers of the client API for copying an asset's information between assets (and sessions),
 * and for arrays.
 */
public class AssetUtil {

	/**
	 * Copies source into target without its element i; target is one element shorter.
	 */
	public static void removeIth(Object[] source, Object[] target, int i) {
		System.arraycopy(source, 0, target, 0, i);
		System.arraycopy(source, i + 1, target, i, source.length - i - 1);
	}

	/**
	 * A version for a new version of the asset, from the versions of its GUID on the server that
	 * match the pattern, as RAMAsset.createVersionSuggestion makes it.
	 */
	public static String createVersionSuggestion(RAMAsset asset, String versionPattern) {
		return asset.createVersionSuggestion(versionPattern);
	}

	/**
	 * Copies the information of source into target, which may be in another session: the
	 * descriptions, the asset type, community, attribute values, categorizations and tags, each
	 * by its name in the target's session. Names that the mappings mark invalid for the target
	 * are left out. With portRelationships, the relationships are copied too, to the assets of the
	 * same GUID and version in the target's session.
	 */
	public static void portAssetInfo(RAMAsset target, Asset source, RAMMappings mappings,
			boolean portRelationships, IProgressMonitor monitor) {
		RAMSession session = target.getSession();
		target.setShortDescription(source.getShortDescription());
		target.setDescription(source.getDescription());
		if (source.getAssetType() != null && !mappings.isAssetTypeInvalid(source.getAssetType().getName())) {
			target.setAssetType(session.getAssetType(source.getAssetType().getName()));
		}
		if (source.getCommunity() != null && !mappings.isCommunityInvalid(source.getCommunity().getName())) {
			target.setCommunity(session.getCommunity(source.getCommunity().getName()));
		}
		portAssetAttributes(source, mappings, target, false);
		portAssetCategories(source, mappings, target, false);
		AssetTag[] tags = source.getTags();
		for (int i = 0; tags != null && i < tags.length; i++) {
			target.addTags(tags[i].getTag());
		}
		if (portRelationships) {
			portAssetRelationships(target, source, mappings, monitor, false);
		}
		monitor.done();
	}

	/**
	 * Sets the values of source's attributes on the target's attributes of the same names; with
	 * force, also the names that the mappings mark invalid for the target.
	 */
	public static void portAssetAttributes(Asset source, RAMMappings mappings, RAMAsset target, boolean force) {
		AssetAttribute[] attributes = source.getAssetAttributes();
		for (int i = 0; attributes != null && i < attributes.length; i++) {
			String name = attributes[i].getName();
			AssetAttribute targetAttribute = target.getAssetAttribute(name);
			if ((force || !mappings.isAssetAttributeInvalid(name)) && targetAttribute != null) {
				targetAttribute.setValues(attributes[i].getValues());
			}
		}
	}

	/**
	 * Categorizes target as source is, by the schemas and categories of the same names in the
	 * target's session; with force, also under the paths that the mappings mark invalid.
	 */
	public static void portAssetCategories(Asset source, RAMMappings mappings, RAMAsset target, boolean force) {
		RAMSession session = target.getSession();
		CategorySchema[] schemas = source.getCategorySchemas();
		for (int i = 0; schemas != null && i < schemas.length; i++) {
			CategorySchema targetSchema = session.getCategorySchema(schemas[i].getName());
			Category[] categories = schemas[i].getCategories();
			for (int j = 0; targetSchema != null && categories != null && j < categories.length; j++) {
				Category targetCategory = targetSchema.getCategory(categories[j].getName());
				portCategorizations(target, mappings, force, targetCategory, schemas[i].getName() + '/' + categories[j].getName(),
						"", categories[j].getSubCategories()); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Relates target to the assets of the same GUID and version in its session as source is related
	 * to its assets; with force, also by the relationship types that the mappings mark invalid.
	 */
	public static void portAssetRelationships(RAMAsset target, Asset source, RAMMappings mappings,
			IProgressMonitor monitor, boolean force) {
		RAMSession session = target.getSession();
		Relationship[] relationships = source.getRelationships();
		for (int i = 0; relationships != null && i < relationships.length; i++) {
			String type = relationships[i].getRelationshipTypeName();
			if (type == null || (!force && mappings.isRelationshipTypeInvalid(type))) {
				continue;
			}
			Asset targetChild = session.getAsset(relationships[i].getChildAssetGUID(), relationships[i].getChildAssetVersion());
			target.addRelatedAsset(targetChild, session.getRelationshipType(type));
		}
		monitor.done();
	}

	/**
	 * The subcategory at this full path (schema/category/subcategory/...) in the session, or null.
	 */
	public static SubCategory fetchSubCategory(RAMSession session, String fullPath) {
		String[] names = fullPath.split("/", 3); //$NON-NLS-1$
		CategorySchema schema = names.length == 3 ? session.getCategorySchema(names[0]) : null;
		Category category = schema != null ? schema.getCategory(names[1]) : null;
		return category != null ? category.getSubCategory(names[2]) : null;
	}

	/**
	 * Categorizes target under each leaf (a subcategory that the source asset is set on) below
	 * subCategories, at the same path in targetCategory.
	 */
	private static void portCategorizations(RAMAsset target, RAMMappings mappings, boolean force, Category targetCategory,
			String categoryPath, String path, SubCategory[] subCategories) {
		for (int i = 0; targetCategory != null && subCategories != null && i < subCategories.length; i++) {
			String subPath = path.length() == 0 ? subCategories[i].getName() : path + '/' + subCategories[i].getName();
			SubCategory[] children = subCategories[i].getSubCategories();
			if (children == null || children.length == 0) {
				if (force || !mappings.isCategorizationInvalid(categoryPath + '/' + subPath)) {
					target.categorize(targetCategory, subPath);
				}
			} else {
				portCategorizations(target, mappings, force, targetCategory, categoryPath, subPath, children);
			}
		}
	}
}
