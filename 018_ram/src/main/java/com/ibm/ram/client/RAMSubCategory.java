package com.ibm.ram.client;

import com.ibm.ram.common.data.Category;
import com.ibm.ram.common.data.SubCategory;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Descriptor;
import com.ibm.ram.defaultprofile.FreeFormValue;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.internal.client.bundles.ClientMessages;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * This is the sub-category item for RAM assets. A sub-category is the
 * classification of an object and some metadata
 * 
 * Clients should NOT subclass this class
 * 
 */
public class RAMSubCategory extends SubCategory {
	private NodeDescriptor fNodeDescriptor;
	private FreeFormValue fFreeFormValue;
	private RAMSubCategory[] fSubCategories;
	private Map fSubCategoriesByName;
	private RAMCategory fCategory;
	private String fCategorization;
	private boolean fDirty = false;
	private boolean fReadOnly = false;
	
	/**
	 * The constructor
	 * @param category - the category this sub-category is part of
	 * @param categorization - the categorization of this sub-category
	 * @param internalDescriptor - the RAM default profile classification
	 */
	RAMSubCategory(RAMCategory category, String categorization, NodeDescriptor internalDescriptor){
		fCategory = category;
		fNodeDescriptor = internalDescriptor;
		fCategorization = categorization;
	}
	
	/**
	 * A simple sub-category created from a free-form value
	 * @param category
	 * @param freeFormValue
	 */
	RAMSubCategory(RAMCategory category, FreeFormValue freeFormValue){
		fCategory = category;
		fFreeFormValue = freeFormValue;
		// Free-form names are escaped so a slash in the value cannot split the path when it is
		// looked up later. The sub-category is read-only because it has no node descriptor to hold
		// children.
		fCategorization = encodeSubCategoryName(freeFormValue.getValue());
		fReadOnly = true;
		// The public setSet is overridden to throw, so the flag can only be set through the
		// superclass.
		super.setSet(true);
	}

	/**
	 * Create a RAMSubCategory from a NodeDescriptor
	 * @param internalDescriptor
	 * @param set
	 */
	RAMSubCategory(NodeDescriptor internalDescriptor, boolean set){
		fNodeDescriptor = internalDescriptor;
		// Categorization stays null here, so toString reports this sub-category as not
		// categorized.
		super.setSet(set);
		fReadOnly = true;
	}

	/**
	 * A new sub-category
	 * @param category
	 * @param name
	 */
	RAMSubCategory(RAMCategory category, String name){
		NodeDescriptor nodeDescriptor = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
		nodeDescriptor.setClassificationSchema(((RAMCategorySchema)category.getSchema()).getInternalClassificationSchema());
		nodeDescriptor.setName(name);
		// The new descriptor joins the category's specific list so it is kept with the category's
		// classification.
		category.getInternalNodeDescriptor().getSpecific().add(nodeDescriptor);
		fNodeDescriptor = nodeDescriptor;
		// This must follow the assignment of fNodeDescriptor, because setParent derives the
		// categorization from getEncodedName, which reads the descriptor's name.
		setParent(category);
	}

	/**
	 * A new sub-sub-category
	 * @param subCategory
	 * @param name
	 */
	RAMSubCategory(RAMSubCategory subCategory, String name){
		// This is set first because the schema lookup below reads fCategory.
		fCategory = (RAMCategory)subCategory.getCategory();
		NodeDescriptor nodeDescriptor = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
		nodeDescriptor.setClassificationSchema(((RAMCategorySchema)fCategory.getSchema()).getInternalClassificationSchema());
		nodeDescriptor.setName(name);
		subCategory.getInternalNodeDescriptor().getSpecific().add(nodeDescriptor);
		fNodeDescriptor = nodeDescriptor;
		// The categorization is the parent's path plus this encoded name. For example, parent "A"
		// and name "b/c" give "A/b\/c".
		setParent(subCategory);

	}
	
	/**
	 * Return the sub-categories of this sub-category
	 * 
	 * @return - the sub-categories of this sub-category.
	 */	
	public SubCategory[] getSubCategories() {
		if(fSubCategories == null){
			initCategoryCache();			
		}
		return fSubCategories;
	}

	/**
	 * Get a sub-category of this sub-category by name
	 * 
	 * @param name - the sub-category to get, possibly a path separated by unescaped slashes
	 * 
	 * @return - the sub-category, or null if it does not exist.
	 */
	public SubCategory getSubCategory(String name) {
		if(fSubCategoriesByName == null){
			initCategoryCache();			
		}
		// The path is walked one segment at a time. For "a\/b/c", index is 4, so the child "a/b"
		// is looked up and asked for "c".
		int index = hasSubCategory(name);
		if(index != -1){
			String subCatName = decodeSubCategoryName(name.substring(0, index));
			String remainingPath = name.substring(index + 1);
			RAMSubCategory subCat = (RAMSubCategory) fSubCategoriesByName.get(subCatName);
			if(subCat == null){
				return null;
			} else {
				return subCat.getSubCategory(remainingPath);
			}
		} else {
			RAMSubCategory subCat = (RAMSubCategory) fSubCategoriesByName.get(decodeSubCategoryName(name));
			if(subCat == null){
				return null;
			} else {
				return subCat;
			}
		}		
	}

	/**
	 * Returns the index of the first slash not escaped by a backslash, or -1 if there is none.
	 */
	static int hasSubCategory(String name) {
		// The returned index is a position in the original string. For "x\/y/z", the first slash
		// (at 2) is escaped, so index becomes 3 and rest becomes "y/z". The next slash is at 1, so
		// the result is 4. A slash at position 0 counts as unescaped.
		int curIndex = name.indexOf("/");
		int index = 0;
		boolean matchIsValid = false;
		String rest = name;
		while(!matchIsValid && curIndex != -1){
			matchIsValid = curIndex == 0 || rest.charAt(curIndex - 1) != '\\';
			if(!matchIsValid){
				index += curIndex + 1;
				rest = rest.substring(curIndex + 1);				
				curIndex = rest.indexOf("/");				
			} else {
				index += curIndex;
			}
		}
		if(!matchIsValid) {
			index = -1;
		}
		return index;
	}

	/**
	 * This matches a backslash and the character after it, keeping only that character. For
	 * example, "a\/b" becomes "a/b".
	 */
	private static Pattern REMOVE_BACK_SLASH_REGEX = Pattern.compile("\\\\(.)");
	
	/**
	 * Removes the backslash escapes from a sub-category name.
	 */
	static String decodeSubCategoryName(String encodedName){
		if(encodedName == null){
			return null;
		}
		return REMOVE_BACK_SLASH_REGEX.matcher(encodedName).replaceAll("$1");
	}
	
	/**
	 * Escapes the slashes in a sub-category name with a backslash.
	 */
	static String encodeSubCategoryName(String name){
		if(name == null){
			return null;
		}
		// Only slashes are escaped, so "a/b" becomes "a\/b". In the replacement string, the
		// doubled backslash yields one literal backslash.
		return name.replaceAll("/", "\\\\/");
	}

	/**
	 * Indicates whether this sub-category is exclusive.
	 * Sub-categories created from a free-form value are always exclusive.
	 * 
	 * @return true if this sub-category is exclusive
	 */
	public boolean isExclusive() {
		boolean ret = false;
		if(fNodeDescriptor != null){
			ret =  fNodeDescriptor.isExclusive();
		} else if(fFreeFormValue != null){
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Indicates whether the sub-category is dirty and needs
	 * to be saved.
	 * 
	 * @return - whether the sub-category is dirty.
	 */
	public boolean isDirty() {
		return fDirty;
	}

	/**
	 * Return the category this sub-category is part of
	 * 
	 * @return - the category for this sub-category.
	 */
	public Category getCategory() {
		return fCategory;
	}

	void setParent(Category category){
		fCategory = (RAMCategory)category;
		// A direct child of a category has just its own encoded name as its categorization.
		fCategorization = getEncodedName();
	}

	void setParent(SubCategory subCatgeory){
		fCategory = (RAMCategory)((RAMSubCategory)subCatgeory).getCategory();
		String cat = ((RAMSubCategory) subCatgeory).getCategorization() + "/" + getEncodedName();
		fCategorization = cat;
	}
	
	/**
	 * Return the name of this sub-category. If this is
	 * a composite category, then the string can contain
	 * multiple categories in RAM path notation.
	 * 
	 * <p> 
	 * Ex: Sub Category 2<br>  
	 * Ex: Sub Category 2/Sub Sub Category 1 <br> 
	 * 
	 * @return - the name of the sub-category.
	 */
	public String getCategorization(){
		return fCategorization;	
	}

	/**
	 * Return the full path of this category in RAM notation.
	 * 
	 * <p> 
	 * Ex: Categories/Operation System/Sub Category 2<br>  
	 * Ex: Categories/Operation System/Sub Category 2/Sub Sub Category 1 <br> 
	 * 
	 * @return - the full path of the sub-category.
	 */
	public String getFullPath() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(((RAMCategory)getCategory()).getSchema().getName());
		buffer.append("/");
		buffer.append(getCategory().getName());
		buffer.append("/");
		buffer.append(getCategorization());
		return buffer.toString();
	}
	
	NodeDescriptor getInternalNodeDescriptor(){
		return fNodeDescriptor;
	}
	
	FreeFormValue getInternalFreeFormValue(){
		return fFreeFormValue;
	}
	
	protected String getChildPath(Descriptor descriptor){
		return getCategorization() + "/" + encodeSubCategoryName(descriptor.getName());
	}
	

	void addSubCategory(RAMSubCategory subCategory){
		// Calling getSubCategories first ensures the name map exists before it is written below.
		RAMSubCategory[] curCats = (RAMSubCategory[])getSubCategories();		
		RAMSubCategory[] newCats = new RAMSubCategory[curCats.length + 1];
		System.arraycopy(curCats, 0, newCats, 0, curCats.length);
		newCats[curCats.length] = subCategory;
		// Keys are unencoded names, matching getSubCategory, which decodes before the lookup.
		fSubCategoriesByName.put(subCategory.getName(), subCategory);
		fSubCategories = newCats;
	}
	
	/**
	 * Returns a new sub-category with the given name and appends it to 
	 * this sub-category's sub-categories.
	 * 
	 * @param name- the new category's name
	 * 
	 * @return a new sub-category with the given name
	 */
	public RAMSubCategory createSubCategory(String name) {
		if(fReadOnly){
			throw new RAMRuntimeException(ClientMessages.getString("RAMSubCategory.0"), true); //$NON-NLS-1$
		}
		if(fSubCategoriesByName == null){
			initCategoryCache();					
		}
		RAMSubCategory ret = new RAMSubCategory(this, name);
		// The array is rebuilt from the map values, so its order follows HashMap iteration, not
		// creation order.
		fSubCategoriesByName.put(name, ret);
		RAMSubCategory[] subCategories = (RAMSubCategory[]) fSubCategoriesByName.values().toArray(new RAMSubCategory[fSubCategoriesByName.size()]);
		fSubCategories = subCategories;
		RAMCategorySchema schema = (RAMCategorySchema)((RAMCategory)getCategory()).getSchema();
		// The schema is cached in the session again after the change. setDirty then marks the
		// owning category.
		schema.getSession().cache(schema);
		setDirty(true);
		return ret;
	}
	
	void setDirty(boolean dirtyFlag){
		fDirty = dirtyFlag;
		// Only setting the flag propagates. Clearing it leaves the category's flag untouched.
		if(dirtyFlag){
			((RAMCategory)getCategory()).setDirty(true);
		}
	}

	void removeSubCategory(RAMSubCategory subCategory){
		// Names that are not known are ignored. The entry is matched by identity with the map's
		// entry. The bound on j keeps writes inside the shorter array.
		if(fSubCategoriesByName.containsKey(subCategory.getName())){
			RAMSubCategory[] curCats = (RAMSubCategory[])getSubCategories();		
			RAMSubCategory[] newCats = new RAMSubCategory[curCats.length - 1];
			RAMSubCategory existing = (RAMSubCategory) fSubCategoriesByName.get(subCategory.getName());
			int j = 0;
			for(int i = 0; i < curCats.length; i++){
				if(curCats[i] != existing && j < newCats.length){
					newCats[j++] = curCats[i];
				}
			}
			fSubCategoriesByName.remove(subCategory.getName());
			fSubCategories = newCats;
		}
	}

	private void initCategoryCache() throws RAMRuntimeException {
		fSubCategoriesByName = new HashMap();
		// Read-only sub-categories never have children, and free-form ones have no node descriptor
		// to read them from.
		if(fReadOnly){
			fSubCategories = new RAMSubCategory[0];
		} else {
			List internalDescriptors = getInternalNodeDescriptor().getSpecific();
			if(internalDescriptors != null){
				fSubCategories = new RAMSubCategory[internalDescriptors.size()];
				for(int i = 0; i < internalDescriptors.size(); i++){
					NodeDescriptor descriptor = (NodeDescriptor)internalDescriptors.get(i);
					// Each child's categorization is this path plus "/" plus the child's encoded
					// name.
					fSubCategories[i] = new RAMSubCategory((RAMCategory) getCategory(), getChildPath(descriptor), descriptor);
					fSubCategoriesByName.put(fSubCategories[i].getName(), fSubCategories[i]);
				}
			} else {
				fSubCategories = new RAMSubCategory[0];
			}
		}
	
	}	
	
	public String getName(){
		String ret = null;
		// The node descriptor's name wins over the free-form value. The result is null when
		// neither is set.
		if(fNodeDescriptor != null){
			ret = fNodeDescriptor.getName();
		} else if(fFreeFormValue != null){
			ret = fFreeFormValue.getValue();
		}
		return ret;
	}

	public String getEncodedName(){
		return encodeSubCategoryName(getName());
	}
	
	/**
	 * @return the path
	 */
	public String toString() {
		// Categorization is null for sub-categories built from a bare NodeDescriptor.
		if(fCategorization == null){
			return MessageFormat.format(ClientMessages.getString("RAMSubCategory.NOT_CATEGORIZED"), getName());
		} else {
			return getCategorization();
		}
	}	
	
	/**
	 * Methods which are not implemented
	 */
	public void setFullPath(String fullPath) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMSubCategory.NOT_IMPLEMENTED"), true);
	}	
	public void setName(String name) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMSubCategory.NOT_IMPLEMENTED"), true);
	}	
	public void setSubCategories(SubCategory[] categories) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMSubCategory.NOT_IMPLEMENTED"), true);
	}	
	public void setSet(boolean set) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMSubCategory.NOT_IMPLEMENTED"), true);
	}
	/**
	 * This is the package-level way to change the set flag, since the public setSet always throws.
	 */
	void internalMarkSet(boolean set){
		super.setSet(set);
	}
}
