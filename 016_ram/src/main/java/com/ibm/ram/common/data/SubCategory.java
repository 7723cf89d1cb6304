package com.ibm.ram.common.data;

/**
 * A node of a category tree; set tells whether the asset is categorized under it.
 */
public class SubCategory implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String fullPath;
	private boolean set;
	private SubCategory[] subCategories;
	private String id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFullPath() {
		return fullPath;
	}

	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}

	public boolean isSet() {
		return set;
	}

	public void setSet(boolean set) {
		this.set = set;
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

	/**
	 * @return the path of this sub-category below its category, e.g. "Sub Category 2/Sub Sub Category 1"
	 */
	public String getCategorization() {
		return getFullPath();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
