/*
 * Models a named section of attribute configuration that contains a list of attribute constraints,
 * both read through EMF's reflective storage. As a subclass of AttributeConfig it can be placed in
 * the columns of an Attribute751Grouping.
 */
package com.ibm.ram.common.emf.impl;

import com.ibm.ram.common.emf.AttributeConstraint;
import com.ibm.ram.common.emf.AttributeSection;
import com.ibm.ram.common.emf.EMFPackage;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * The model object AttributeSection. Its features are kept by EMF's reflective storage
 * (the features described in EMFPackageImpl).
 */
public class AttributeSectionImpl extends AttributeConfigImpl implements AttributeSection {

	protected AttributeSectionImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return EMFPackage.Literals.ATTRIBUTE_SECTION;
	}

	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getName() {
		return (String)eGet(EMFPackage.Literals.ATTRIBUTE_SECTION__NAME, true);
	}

	public void setName(String value) {
		eSet(EMFPackage.Literals.ATTRIBUTE_SECTION__NAME, value);
	}

	public EList getConstraints() {
		return (EList)eGet(EMFPackage.Literals.ATTRIBUTE_SECTION__CONSTRAINTS, true);
	}
}
