package com.ibm.ram.common.data;

/**
 * A category schema: its name and its top categories.
 */
public class CategorySchema {

	private String name;
	private Category[] categories;
	private String uRI;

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

	public String getURI() {
		return uRI;
	}

	public void setURI(String uRI) {
		this.uRI = uRI;
	}

	/** The top category of this name, or null when the schema has none. */
	public Category getCategory(String name) {
		if (categories != null) {
			for (Category category : categories) {
				if (category.getName().equals(name)) {
					return category;
				}
			}
		}
		return null;
	}
}
