package com.ibm.ram.internal.common.data;

import com.ibm.ram.common.data.Category;
import com.ibm.ram.common.data.SubCategory;

/**
 * A top-level category of a category schema, as the server builds it from the schema.
 */
public class CategorySO extends Category {

	private static final long serialVersionUID = 1L;

	public void addSubCategory(SubCategory subCategory) {
		setSubCategories(append(getSubCategories(), subCategory));
	}

	static SubCategory[] append(SubCategory[] subCategories, SubCategory subCategory) {
		int length = subCategories == null ? 0 : subCategories.length;
		SubCategory[] result = new SubCategory[length + 1];
		if (length > 0)
			System.arraycopy(subCategories, 0, result, 0, length);
		result[length] = subCategory;
		return result;
	}
}
