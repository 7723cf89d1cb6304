package com.ibm.ram.repository.web.jsf.components;

import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.Descriptor;
import com.ibm.ram.defaultprofile.NodeDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A category schema as the submit asset dialog reads it (as JSON): its URI, name, description,
 * whether the asset type lists it only as optional, and its tree of categories.
 */
public class WebCategorySchema {

	/**
	 * A category: its name, whether only one of its sub categories may be chosen, and those.
	 */
	public static class Category {
		private final String name;
		private final boolean exclusive;
		private final List<Category> categories;

		public Category(NodeDescriptor node) {
			name = node.getName();
			exclusive = node.isExclusive();
			categories = createCategories(node.getSpecific());
		}
	}

	private final String uri;
	private final String name;
	private final String description;
	private final boolean optional;
	private final List<Category> categories;

	public WebCategorySchema(String uri, ClassificationSchema schema, boolean optional) {
		this.uri = uri;
		this.name = schema.getName();
		this.description = schema.getDescription() != null ? schema.getDescription().getValue() : null;
		this.optional = optional;
		this.categories = createCategories(schema.getDescriptor());
	}

	private static List<Category> createCategories(List<? extends Descriptor> descriptors) {
		List<Category> list = new ArrayList<Category>();
		for (Iterator<? extends Descriptor> iter = descriptors.iterator(); iter.hasNext();) {
			Descriptor descriptor = iter.next();
			if (descriptor instanceof NodeDescriptor) {
				list.add(new Category((NodeDescriptor) descriptor));
			}
		}
		return list;
	}
}
