package com.ibm.ram.common.data;

/**
 * A category schema: its name and its top categories.
 */
public class CategorySchema {

	private String name;
	private Category[] categories;


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Category[] getCategories() {
		return categories;
	}

	public void setCategories(Category[] categories) {
		this.categories = categories;
	}

}
