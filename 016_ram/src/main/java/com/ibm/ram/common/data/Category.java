package com.ibm.ram.common.data;

/**
 * The root of a category schema's tree, with its sub-categories.
 */
public class Category implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private SubCategory[] subCategories;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public SubCategory[] getSubCategories() {
		return subCategories;
	}

	public void setSubCategories(SubCategory[] subCategories) {
		this.subCategories = subCategories;
	}

	/**
	 * Finds a sub-category by its path below this node, segments separated by "/".
	 * @return the sub-category, or null
	 */
	public SubCategory getSubCategory(String path) {
		int index = path.indexOf('/');
		String name = index == -1 ? path : path.substring(0, index);
		SubCategory[] children = getSubCategories();
		for (int i = 0; children != null && i < children.length; i++) {
			if (name.equals(children[i].getName())) {
				return index == -1 ? children[i] : children[i].getSubCategory(path.substring(index + 1));
			}
		}
		return null;
	}

}
