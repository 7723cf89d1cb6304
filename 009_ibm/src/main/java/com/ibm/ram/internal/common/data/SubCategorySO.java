package com.ibm.ram.internal.common.data;

import com.ibm.ram.common.data.SubCategory;

/**
 * A category of a category schema below its top level, as the server builds it from the schema.
 */
public class SubCategorySO extends SubCategory {

	private static final long serialVersionUID = 1L;

	public void addSubCategory(SubCategory subCategory) {
		setSubCategories(CategorySO.append(getSubCategories(), subCategory));
	}
}
