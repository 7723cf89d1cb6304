package com.ibm.ram.internal.client.ant.types;

import org.apache.tools.ant.types.DataType;

/**
 * A comment for the asset's current state: &lt;comment value="..."/&gt;.
 */
public class Comment extends DataType {

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
