package com.ibm.ram.common.emf;

import org.eclipse.emf.ecore.EObject;

/**
 * An entry of an attribute grouping's column: a constraint or a section of constraints.
 * @model abstract="true"
 */
public interface AttributeConfig extends EObject {

	/** Whether a constraint stands for a defined repository attribute or a custom one. */
	enum Type {
		ram_attribute, constraint
	}
}
