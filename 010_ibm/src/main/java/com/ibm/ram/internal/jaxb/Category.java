package com.ibm.ram.internal.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the Category complex type of the repository's internal REST schema: a category of a
 * category schema, with its path from the schema's root for display.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Category")
public class Category {

	protected String identifier;
	protected String name;
	protected String displayPath;
	protected Link<CategorySchema> categorySchema;
	protected Link<Category> parentCategory;

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String value) {
		this.identifier = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getDisplayPath() {
		return displayPath;
	}

	public void setDisplayPath(String value) {
		this.displayPath = value;
	}

	public Link<CategorySchema> getCategorySchema() {
		return categorySchema;
	}

	public void setCategorySchema(Link<CategorySchema> value) {
		this.categorySchema = value;
	}

	public Link<Category> getParentCategory() {
		return parentCategory;
	}

	public void setParentCategory(Link<Category> value) {
		this.parentCategory = value;
	}
}
