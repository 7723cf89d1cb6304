/*
 * Model interface of one column entry that constrains an attribute: its attribute name, required
 * flag, list of authorized update user ids, name, description and AttributeConfig.Type.
 */
package com.ibm.ram.common.emf;

import org.eclipse.emf.common.util.EList;

/**
 * The model object AttributeConstraint of the emf package.
 * @model
 */
public interface AttributeConstraint extends AttributeConfig {

	String getAttributeName();

	void setAttributeName(String value);

	boolean isRequired();

	void setRequired(boolean value);

	EList getAuthorizedUpdateUserIds();

	String getName();

	void setName(String name);

	String getDescription();

	void setDescription(String description);

	AttributeConfig.Type getType();
}
