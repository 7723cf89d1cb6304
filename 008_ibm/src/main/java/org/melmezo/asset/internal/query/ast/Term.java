package org.melmezo.asset.internal.query.ast;

import java.util.List;

/**
 * A comparison of a property, such as "dc:title" or "artifact.size", with one value or, for "in",
 * several; each value as the query writes it, quoted or not.
 */
public class Term implements Node {

	private final String propertyName;

	private final OperatorKind operatorKind;

	private final List<String> values;

	public Term(String propertyName, OperatorKind operatorKind, List<String> values) {
		this.propertyName = propertyName;
		this.operatorKind = operatorKind;
		this.values = values;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public OperatorKind getOperatorKind() {
		return operatorKind;
	}

	public List<String> getValues() {
		return values;
	}
}
