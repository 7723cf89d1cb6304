/*
 * Presents one classification Descriptor of a RAMCategorySchema as a category whose children are
 * RAMSubCategory objects. The children are kept in both an array and a name map. Both are built
 * lazily by initCategoryCache from the node descriptor's specifics, and the add, remove and create
 * methods keep them in step. A category comes from a free-form value, which gives one fixed child,
 * from an existing descriptor, or from a new name, which adds a NodeDescriptor to the schema.
 * Creating, deleting or adding children marks this category dirty and flags its schema so the
 * session commits it.
 */
package com.ibm.ram.client;

import com.ibm.ram.common.data.Category;
import com.ibm.ram.common.data.CategorySchema;
import com.ibm.ram.common.data.SubCategory;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Descriptor;
import com.ibm.ram.defaultprofile.FreeFormDescriptor;
import com.ibm.ram.defaultprofile.FreeFormValue;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.internal.client.bundles.ClientMessages;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client side Category representation. based on the internal EMF Descriptor object. 
 * Class level metadata has the same lifecycle as its corresponding RAMCategorySchema 
 * object. Therefore it is created once, and must be explicitly updated in order for
 *  remote changes to be shown. It is ok to implement lazy caching for hierarchies. 
 */
public class RAMCategory extends Category {
	
	/**
	 * fUpdate is false only for a category built from a name. fReadOnly makes createSubCategory
	 * throw and initCategoryCache yield no children.
	 */
	private boolean fUpdate = true;
	private boolean fDirty = false;
	private boolean fDelete = false;
	private boolean fReadOnly = true;
	
	private Descriptor fDescriptor;
	
	private RAMCategorySchema fCategorySchema;
	
	/**
	 * This array and fSubCategoriesByName describe the same children and are replaced together.
	 */
	private volatile RAMSubCategory[] fSubCategories;
	
	
	private Map fSubCategoriesByName;
	
	boolean isNodeDescriptor;
	
	boolean isFreeFormDescriptor;

	/**
	 * The one child is keyed by the free-form value's text. The category is read-only, so
	 * createSubCategory throws.
	 */
	RAMCategory(RAMCategorySchema schema, FreeFormValue freeFormValue) {
		fCategorySchema = schema;
		fDescriptor = freeFormValue.getFreeFormDescriptor();
		isFreeFormDescriptor = true;
		fReadOnly = true;
		RAMSubCategory[] children = new RAMSubCategory[1];
		children[0] = new RAMSubCategory(this, freeFormValue);
		fSubCategoriesByName = new HashMap();
		fSubCategoriesByName.put(freeFormValue.getValue(), children[0]);
		fSubCategories = children;
	}
	
	RAMCategory(RAMCategorySchema schema, Descriptor internalDescriptor, boolean readOnly) {
		fCategorySchema = schema;
		fDescriptor = internalDescriptor;
		if(internalDescriptor instanceof NodeDescriptor) {
			isNodeDescriptor = true;
		} else if (internalDescriptor instanceof FreeFormDescriptor) {
			isFreeFormDescriptor = true;
		}
		fReadOnly = readOnly;
	}
	
	/**
	 * The new NodeDescriptor is appended to the schema's descriptor list at once. fDirty is set
	 * directly rather than through setDirty, so this constructor does not flag the schema.
	 */
	RAMCategory(RAMCategorySchema schema,  String name) {
        fCategorySchema = schema;
		NodeDescriptor nodeDescriptor = DefaultprofileFactory.eINSTANCE.createNodeDescriptor();
		nodeDescriptor.setClassificationSchema(schema.getInternalClassificationSchema());
		nodeDescriptor.setName(name);
		schema.getInternalClassificationSchema().getDescriptor().add(nodeDescriptor);
		fDescriptor = nodeDescriptor;
		isNodeDescriptor = true;
		
		// this is for a create.
		fReadOnly = false;
		fUpdate = false;
		fDirty = true;
	}
	
	
	public void delete() {
	    fDelete = true;
	    setDirty(true);
	}
	
	
	Descriptor getInternalDescriptor() {
		return fDescriptor;
	}
	
	NodeDescriptor getInternalNodeDescriptor() {
		return (NodeDescriptor) fDescriptor;
	}
	
	FreeFormDescriptor getInternalFreeFormDescriptor() {
		return (FreeFormDescriptor) fDescriptor;
	}

	public RAMSubCategory createSubCategory( String name) {

		if(fReadOnly) {
			throw new RAMRuntimeException(ClientMessages.getString("RAMCategory.0"), true); //$NON-NLS-1$
		}
		
		if(fSubCategoriesByName == null) {
			initCategoryCache();
		}
		
		// A name already present replaces the earlier entry. The array is then rebuilt from the
		// map's values, so its order follows HashMap iteration, not creation order.
		RAMSubCategory ret = new RAMSubCategory(this, name); 
		fSubCategoriesByName.put(name, ret);
		RAMSubCategory[] subCategories = (RAMSubCategory[]) fSubCategoriesByName.values().
			toArray(new RAMSubCategory[fSubCategoriesByName.size()]);
		fSubCategories = subCategories;
		
		// explicitly cause the schema to commit changes.
		RAMCategorySchema schema = (RAMCategorySchema) getSchema();
		schema.getSession().cache(schema);
		setDirty(true);		
		
		return ret;
	}	
	
	public SubCategory[] getSubCategories() {
		if(fSubCategories == null) {
			initCategoryCache();
		}
		return fSubCategories;
	}

	public SubCategory getSubCategory(String name) {
		if(fSubCategoriesByName==null) {
			initCategoryCache();
		}
		
		// hasSubCategory gives the index of the first path separator, or -1 for a single segment.
		// With two segments, the first is decoded and looked up here, and the second is resolved
		// by that sub category.
		int index = RAMSubCategory.hasSubCategory(name);
		if(index != -1) {
			String subCatName = RAMSubCategory.decodeSubCategoryName(name.substring(0,index));
			String remainingPath = name.substring(index+1);
			RAMSubCategory subCat = (RAMSubCategory) fSubCategoriesByName.get(subCatName);
			if (subCat == null){
			    return null;
			}
			return subCat.getSubCategory(remainingPath);
		} else {
			return (RAMSubCategory) fSubCategoriesByName.get(RAMSubCategory.decodeSubCategoryName(name));
		}
	}	
	
    /**
     * No duplicate check is made. An existing name is replaced in the map, while the array keeps
     * both entries.
     */
    void addSubCategory(RAMSubCategory subCategory) {
        if(fSubCategoriesByName == null) {
            initCategoryCache();
        }
        RAMSubCategory[] curCats = (RAMSubCategory[]) getSubCategories();
        RAMSubCategory[] newCats = new RAMSubCategory[curCats.length+1];
        System.arraycopy(curCats, 0, newCats, 0, curCats.length);
        newCats[curCats.length] = subCategory;
        fSubCategoriesByName.put(subCategory.getName(),subCategory);
        fSubCategories = newCats;
    }
	
	/**
	 * The child is matched by name and removed from the array by identity with the instance held
	 * in the map. For example, three children become an array of two. The count bound keeps the
	 * copy inside the shorter array.
	 */
	void removeSubCategory(RAMSubCategory subCategory) {
		if(fSubCategoriesByName == null) {
			initCategoryCache();
		}
		if(fSubCategoriesByName.containsKey(subCategory.getName())) {
			RAMSubCategory[] curCats = (RAMSubCategory[]) getSubCategories();
			RAMSubCategory[] newCats = new RAMSubCategory[curCats.length-1];
			// copy every sub category except the cached one being removed
			Object existing = fSubCategoriesByName.get(subCategory.getName());
			int count = 0;
			for(int i=0; i < curCats.length && count < newCats.length; i++) {
				if(curCats[i] != existing) {
					newCats[count++] = curCats[i];
				}
			}
			fSubCategoriesByName.remove(subCategory.getName());
			fSubCategories = newCats;
		}
	}
	
	private void initCategoryCache() throws RAMRuntimeException{
		fSubCategoriesByName = new HashMap();
		// Read-only and free-form categories get empty children. Node children are named by their
		// encoded descriptor name.
		if(fReadOnly) { // i.e. there can be no children created
			fSubCategories = new RAMSubCategory[0];
			return;
		}
		if(isFreeFormDescriptor ) {
			fSubCategories = new RAMSubCategory[0];
		} else {
			List internalDescriptors = getInternalNodeDescriptor().getSpecific(); // should really copy list
			// get specifics from the safely cast NodeDescriptor
			if (internalDescriptors !=null){
			fSubCategories = new RAMSubCategory[internalDescriptors.size()];
				for(int i=0; i < internalDescriptors.size(); i++) {
					NodeDescriptor descriptor = (NodeDescriptor) internalDescriptors.get(i);
					fSubCategories[i] = new RAMSubCategory(this, getChildPath(descriptor), descriptor);
					fSubCategoriesByName.put(fSubCategories[i].getName(), fSubCategories[i]);
				}
			} else {
			    fSubCategories = new RAMSubCategory[0];	
			}
		}
	}
	
	/**
	 * Node descriptors report their own flag, and any other descriptor counts as exclusive.
	 */
	public boolean isExclusive() {
		boolean ret = false;
		if(fDescriptor instanceof NodeDescriptor) {
			ret =((NodeDescriptor) fDescriptor).isExclusive();
		} else {
			ret = true;
		}
		return ret;
	}
	
	protected String getChildPath(Descriptor descriptor) {
		return RAMSubCategory.encodeSubCategoryName(descriptor.getName());
	}
	
	public CategorySchema getSchema() {
		return fCategorySchema;
	}
	
	public String getName() {
		return fDescriptor.getName();
	}
	
	/**
	 * Joins the schema URI and this name with "#".
	 */
	String getSessionKey() {
		return getSchema().getURI()+"#"+getName(); //$NON-NLS-1$
	}
	
	public String toString() {
		return getName();
	}
	
	/**
	 * Only setting the flag propagates to the schema; clearing it leaves the schema's state
	 * unchanged.
	 */
	void setDirty(boolean dirtyFlag) {
		fDirty = dirtyFlag;
		if(dirtyFlag) {
			((RAMCategorySchema)getSchema()).setDirty(true);
		} 
	}
	
	public boolean isDirty() {
		return fDirty;
	}
	
	boolean isUpdate() {
	    return fUpdate;
	}
	
	boolean isDelete() {
	    return fDelete;
	}
	
	/**
	 * Both setters always throw, so a category's name and children can change only through the
	 * create, add and remove methods.
	 */
	public void setName(String name) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMCategory.METHOD_NOT_IMPLEMENTED"), true); //$NON-NLS-1$
	}
	
	public void setSubCategories(SubCategory[] categories) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMCategory.METHOD_NOT_IMPLEMENTED"), true); //$NON-NLS-1$
	}
}
