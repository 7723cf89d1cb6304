package com.ibm.ram.internal.jaxb.util;

import java.util.EnumSet;

/**
 * Which properties of an artifact a REST answer loads, or a partial update changes.
 */
public class ArtifactPropOptions {

	/**
	 * The properties, named as a request's "properties" parameter names them.
	 */
	public enum Property {
		name, path, label, description, size, modified, type
	}

	public static final ArtifactPropOptions FULL = new ArtifactPropOptions(EnumSet.allOf(Property.class));

	private final EnumSet<Property> fProperties;

	private ArtifactPropOptions(EnumSet<Property> properties) {
		fProperties = properties;
	}

	/**
	 * The properties that a request names, separated by commas; a name may carry a namespace
	 * prefix. Names of no artifact property are ignored.
	 */
	public ArtifactPropOptions(String selectiveProperties) {
		fProperties = EnumSet.noneOf(Property.class);
		for (String name : selectiveProperties.split(",")) {
			name = name.substring(name.indexOf(':') + 1).trim();
			for (Property property : Property.values()) {
				if (property.name().equalsIgnoreCase(name))
					fProperties.add(property);
			}
		}
	}

	public boolean shouldLoad(Property property) {
		return fProperties.contains(property);
	}
}
