package com.ibm.ram.internal.common.data;

import com.ibm.ram.internal.jaxb.Category;
import com.ibm.ram.internal.jaxb.CategorySchema;

/**
 * One row of the category report: a category schema, or a category with the schema or category
 * that it stands under (its parent's identifier). The report writes it out as JSON.
 */
public class ReportCategorySO {

	private String id;

	private String name;

	private String path;

	private String parentId;

	public ReportCategorySO(CategorySchema categorySchema) {
		id = categorySchema.getIdentifier();
		name = categorySchema.getName();
		path = categorySchema.getName();
	}

	public ReportCategorySO(Category category, CategorySchema parent) {
		this(category);
		parentId = parent.getIdentifier();
	}

	public ReportCategorySO(Category category, Category parent) {
		this(category);
		parentId = parent.getIdentifier();
	}

	private ReportCategorySO(Category category) {
		id = category.getIdentifier();
		name = category.getName();
		path = category.getDisplayPath();
	}
}
