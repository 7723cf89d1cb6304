package com.ibm.ram.problems;

import java.util.List;

/**
 * The resource links of an asset's custom attribute, as the attribute keeps them in JSON.
 */
public class ResourceLinkList {

	private List<ResourceLink> links;

	public List<ResourceLink> getLinks() {
		return links;
	}
}
