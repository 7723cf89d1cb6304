package com.ibm.ram.internal.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A tag that a user puts on an asset: the label as typed, and the tag itself, the label in lower case
 * with its blanks made single, under which equal tags are counted as one.
 */
public class Tag {

	private final String label;

	private final String tag;

	private Tag(String label) {
		this.label = label;
		this.tag = label.toLowerCase(Locale.ENGLISH).replaceAll("\\s+", " "); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @param label tags separated by commas
	 * @return a tag for each part that is not blank
	 */
	public static Tag[] createTagsFromLabel(String label) {
		List<Tag> tags = new ArrayList<Tag>();
		if (label != null) {
			for (String part : label.split(",")) { //$NON-NLS-1$
				if (part.trim().length() > 0) {
					tags.add(new Tag(part.trim()));
				}
			}
		}
		return tags.toArray(new Tag[tags.size()]);
	}

	public String getLabel() {
		return label;
	}

	public String getTag() {
		return tag;
	}

}
