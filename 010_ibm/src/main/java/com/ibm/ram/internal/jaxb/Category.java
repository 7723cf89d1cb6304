/*
 * Holds one category of a category schema as the repository's internal REST schema reads and
 * writes it. JAXB reads the fields directly: href and base become XML attributes and the rest
 * child elements. JAXBRichLinksUtil.getCategory fills it from a schema node, sets base, then
 * derives href from a link to the category itself.
 */
package com.ibm.ram.internal.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the Category complex type of the repository's internal REST schema: a category of a
 * category schema, with its path from the schema's root for display.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Category")
public class Category {

	/**
	 * Set by JAXBRichLinksUtil to the schema URI, a '#', and the node's URI fragment inside its
	 * resource.
	 */
	protected String identifier;
	protected String name;
	protected String description;
	/**
	 * Schema name followed by each level from the root down, with '/' before each level; e.g.
	 * schema "Industries", node "Banking" under "Finance" gives "Industries/Finance/Banking".
	 */
	protected String displayPath;
	protected boolean exclusive;
	protected Link<CategorySchema> categorySchema;
	protected Link<Category> parentCategory;
	protected List<Category> subCategories;
	/**
	 * getCategory sets base before computing href, because href comes from a link that is built
	 * from this category.
	 */
	@XmlAttribute
	protected String href;
	@XmlAttribute
	protected String base;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public String getDisplayPath() {
		return displayPath;
	}

	public void setDisplayPath(String value) {
		this.displayPath = value;
	}

	/** Whether an asset may hold only one of this category's subcategories. */
	public boolean isExclusive() {
		return exclusive;
	}

	public void setExclusive(boolean value) {
		this.exclusive = value;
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

	/**
	 * Created lazily, so this method never returns null and callers add subcategories to the
	 * returned list.
	 */
	public List<Category> getSubCategories() {
		if (subCategories == null)
			subCategories = new ArrayList<Category>();
		return subCategories;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String value) {
		this.href = value;
	}

	public String getBase() {
		return base;
	}

	public void setBase(String value) {
		this.base = value;
	}
}
