/*
 * Rule whose fixed value files an asset under a category path: a schema, a category within it,
 * then a chain of subcategories given as one slash-separated string. Each level is looked up by
 * name and created only when missing, so repeated application reuses the same nodes. The deepest
 * subcategory is marked as set. All three settings are required, and they round-trip through the
 * config map.
 */
package com.ibm.ram.internal.batch.filesystem;

import com.ibm.ram.common.data.Asset;
import com.ibm.ram.common.data.Category;
import com.ibm.ram.common.data.CategorySchema;
import com.ibm.ram.common.data.SubCategory;

import java.util.Map;

public class CategoryRule extends AbstractRule {

	static final String SCHEMA_NAME = "schemaName"; //$NON-NLS-1$
	static final String CATEGORY_NAME = "categoryName"; //$NON-NLS-1$
	static final String SUBCATEGORIES = "subcategories"; //$NON-NLS-1$
	public static final String ID = CategoryRule.class.getName();
	private String schemaName;
	private String categoryName;
	private String subCategories;
	
	public void initialize(Map config) {
		super.initialize(config);
		
		setSchemaName((String)config.get(SCHEMA_NAME));
		setCategoryName((String)config.get(CATEGORY_NAME));
		setSubCategories((String)config.get(SUBCATEGORIES));
	}

	public void save(Map config) {
		super.save(config);

		config.put(SCHEMA_NAME, schemaName);
		config.put(CATEGORY_NAME, categoryName);
		config.put(SUBCATEGORIES, subCategories);
	}

	public boolean applyValue(Asset asset) {
		// isValid demands a non-empty schema, category and subcategory path; if any is missing,
		// the delegate handles the file instead.
		if (isValid()) {
			addSubCategory(asset);
			return true;
		}
		return false;
	}
	
	private boolean isValid() {
		if (schemaName != null && schemaName.length() > 0
				&& categoryName != null && categoryName.length() > 0
				&& subCategories != null && subCategories.length() > 0) {
			return true;
		}
		return false;
	}

	private SubCategory addSubCategory(Asset asset) {
		// Trailing slashes add no segments because split drops trailing empty strings. A path of
		// just "/" yields no segments, so only the schema and category are ensured and nothing is
		// marked as set.
		String[] subCategories = this.subCategories.split("/"); //$NON-NLS-1$
		// Schema & category

		Category category = addCategory(asset, schemaName, categoryName);
		SubCategory subCategory = null;
		// fullPath grows by one segment per level: schema "S", category "C" and path "a/b" give
		// "S/C/a" then "S/C/a/b". It is stored only on newly created subcategories.
		StringBuffer fullPath = new StringBuffer(schemaName + "/"
				+ categoryName);
		
		for (int i = 0; i < subCategories.length; i++) {
			fullPath.append("/" + subCategories[i]);
			
			SubCategory[] oldSubCategories = null;
			// The first segment is looked up under the category, and each later one under the
			// subcategory found or made in the previous step.
			SubCategory parent = subCategory;
			if (parent != null) {
				subCategory = parent.getSubCategory(subCategories[i]);
				oldSubCategories = parent.getSubCategories();
			} else {
				subCategory = category.getSubCategory(subCategories[i]);
				oldSubCategories = category.getSubCategories();
			}
			if (subCategory == null) {
				if (oldSubCategories == null) {
					oldSubCategories = new SubCategory[0];
				}
				// A missing node is appended to a copy one longer than its siblings, on the parent
				// subcategory or, at the first level, on the category.
				SubCategory[] newSubCategories = new SubCategory[oldSubCategories.length + 1];
				System.arraycopy(oldSubCategories, 0, newSubCategories, 0,
						oldSubCategories.length);
				subCategory = new SubCategory();
				subCategory.setName(subCategories[i]);
				subCategory.setFullPath(fullPath.toString());
				newSubCategories[newSubCategories.length - 1] = subCategory;
				if (parent != null) {
					parent.setSubCategories(newSubCategories);
				} else {
					category.setSubCategories(newSubCategories);
				}
			}
		}

		if (subCategory != null) {
			// Only the last segment is flagged here; intermediate subcategories are not.
			subCategory.setSet(true);
		}
		return subCategory;
	}

	private Category addCategory(Asset asset, String schemaName,
			String categoryName) {
		CategorySchema schema = addCategorySchema(asset, schemaName);
		Category category = schema.getCategory(categoryName);
		if (category == null) {
			Category[] oldCategories = schema.getCategories();
			if (oldCategories == null) {
				oldCategories = new Category[0];
			}
			Category[] newCategories = new Category[oldCategories.length + 1];
			System.arraycopy(oldCategories, 0, newCategories, 0,
					oldCategories.length);
			category = new Category();
			category.setName(categoryName);
			newCategories[newCategories.length - 1] = category;
			schema.setCategories(newCategories);
		}
		return category;
	}

	private CategorySchema addCategorySchema(Asset asset, String schemaName) {
		CategorySchema schema = asset.getCategorySchema(schemaName);
		if (schema == null) {
			CategorySchema[] oldSchemas = asset.getCategorySchemas();
			if (oldSchemas == null) {
				oldSchemas = new CategorySchema[0];
			}
			CategorySchema[] newSchemas = new CategorySchema[oldSchemas.length + 1];
			System.arraycopy(oldSchemas, 0, newSchemas, 0, oldSchemas.length);
			schema = new CategorySchema();
			schema.setName(schemaName);
			newSchemas[newSchemas.length - 1] = schema;
			asset.setCategorySchemas(newSchemas);
		}
		return schema;
	}

	public String getId() {
		return ID;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}
	
	public void setSubCategories(String subCategories) {
		this.subCategories = subCategories;
	}
}
