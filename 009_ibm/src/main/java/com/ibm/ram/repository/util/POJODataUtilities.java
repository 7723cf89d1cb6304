/*
 * Converts classification data into a CategorySchema of plain objects. Each node descriptor is
 * followed up its chain of general nodes to the root, and the chain is reversed. The root becomes
 * a top-level category merged by name, and each deeper node becomes a nested subcategory merged by
 * name at its level. The recursive copy consumes the chain one node per level.
 */
package com.ibm.ram.repository.util;

import com.ibm.ram.common.data.Category;
import com.ibm.ram.common.data.CategorySchema;
import com.ibm.ram.common.data.SubCategory;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.defaultprofile.util.Utilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class POJODataUtilities {
	
	/**
	 * Translate the actual ClassificationInfo object to POJO 
	 * @param ci - ClassificationInfo to copy
	 * @return POJO compatibility CategorySchema
	 */
	public static CategorySchema copy(ManifestAccessor.ClassificationInfo ci) {
		CategorySchema schema = new CategorySchema();
		schema.setName(ci.getSchema().getName());
		schema.setURI(Utilities.getClassificationSchemaURIString(ci.getURI(), ci.getSchema()));
		schema.setCategories(copy(ci.getNodeDescriptors()));
		return schema;
	}
	

	/**
	 * Categories merge by root name through a map, so the returned order follows HashMap
	 * iteration, not input order.
	 */
	private static Category[] copy(Set<NodeDescriptor> nodeDescriptors) {
		Map<String, Category> categoriesMap = new HashMap<String, Category>();
 
		for(NodeDescriptor descriptor : nodeDescriptors) {
			List<NodeDescriptor> nodelist = new ArrayList<NodeDescriptor>();
			NodeDescriptor nextup_nd = descriptor.getGeneral();
			
			nodelist.add(descriptor);
			// Collects the chain leaf-first and then reverses it root-first. For example, leaf C
			// under B under root A gives [C,B,A], then [A,B,C]; A is the category, B its
			// subcategory and C under B.
			while(nextup_nd != null){
				nodelist.add(nextup_nd);
				nextup_nd = nextup_nd.getGeneral();
			}
			Collections.reverse(nodelist);
			String newCategoryName = nodelist.remove(0).getName();

			Category category;
			if ((category = categoriesMap.get(newCategoryName)) == null) {
				category = new Category();
				category.setName(newCategoryName);
				categoriesMap.put(newCategoryName, category);
			}
			
			// A descriptor that is itself a root only ensures the category exists.
			if (!nodelist.isEmpty()) {
				category.setSubCategories(copy(category.getSubCategories(), nodelist));
			}
		}

		Collection<Category> categories = categoriesMap.values();
		return categories.toArray(new Category[categories.size()]);
	}

	/**
	 * Copies the existing array into a list, finds or creates the subcategory for the first node
	 * by name, recurses with the rest of the list, and returns a new array that replaces the
	 * parent's. Existing entries keep their order and new ones are appended.
	 */
	private static SubCategory[] copy(SubCategory[] existingSubs, List<NodeDescriptor> nodelist) {

		List<SubCategory> subCategories = new ArrayList<SubCategory>();

		if (existingSubs != null) {
			for (int i = 0; i < existingSubs.length; i++) {
				subCategories.add(existingSubs[i]);
			}
		}

		// Removing the head shortens the shared list by one per level, which ends the recursion
		// when it is empty.
		NodeDescriptor d = nodelist.remove(0);
		String subName = d.getName();
		SubCategory subCategory = null;
		for (SubCategory existingSub : subCategories) {
			if (existingSub.getName().equals(subName)) {
				subCategory = existingSub;
				break;
			}
		}
		if (subCategory == null) {
			subCategory = new SubCategory();
			subCategory.setName(subName);
			// Only newly created subcategories get an id, taken from the descriptor's URI fragment
			// within its resource.
			subCategory.setId(d.eResource().getURIFragment(d));
			subCategories.add(subCategory);
		}
		if (!nodelist.isEmpty()) {
			subCategory.setSubCategories(copy(subCategory.getSubCategories(), nodelist));
		}

		return subCategories.toArray(new SubCategory[subCategories.size()]);
	}
}
