/*
 * Holds an asset type's configuration as three contained lists: constraint groupings, attributes
 * and XML indexing rules, all read through EMF's reflective storage. EMFPackageImpl declares the
 * constraint and indexing rule lists unsettable. Those two therefore record whether they were ever
 * set, apart from whether they are empty.
 */
package com.ibm.ram.common.emf.impl;

import com.ibm.ram.common.emf.AssetTypeConfiguration;
import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.common.emf.ConstraintGrouping;
import com.ibm.ram.common.emf.EMFPackage;
import com.ibm.ram.common.emf.XMLArtifactIndexingRule;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The model object AssetTypeConfiguration. Its features are kept by EMF's reflective storage
 * (the features described in EMFPackageImpl).
 */
public class AssetTypeConfigurationImpl extends EObjectImpl implements AssetTypeConfiguration {

	protected AssetTypeConfigurationImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return EMFPackage.Literals.ASSET_TYPE_CONFIGURATION;
	}

	protected int eStaticFeatureCount() {
		return 0;
	}

	public EList getConstraints() {
		return (EList)eGet(EMFPackage.Literals.ASSET_TYPE_CONFIGURATION__CONSTRAINTS, true);
	}

	/**
	 * Clears the list and puts it back in the unset state, after which isSetConstraints returns
	 * false.
	 */
	public void unsetConstraints() {
		eUnset(EMFPackage.Literals.ASSET_TYPE_CONFIGURATION__CONSTRAINTS);
	}

	public boolean isSetConstraints() {
		return eIsSet(EMFPackage.Literals.ASSET_TYPE_CONFIGURATION__CONSTRAINTS);
	}

	public EList getAttributes() {
		return (EList)eGet(EMFPackage.Literals.ASSET_TYPE_CONFIGURATION__ATTRIBUTES, true);
	}

	public EList getIndexingRules() {
		return (EList)eGet(EMFPackage.Literals.ASSET_TYPE_CONFIGURATION__INDEXING_RULES, true);
	}

	public void unsetIndexingRules() {
		eUnset(EMFPackage.Literals.ASSET_TYPE_CONFIGURATION__INDEXING_RULES);
	}

	public boolean isSetIndexingRules() {
		return eIsSet(EMFPackage.Literals.ASSET_TYPE_CONFIGURATION__INDEXING_RULES);
	}

	/**
	 * Looks only at emptiness: a configuration whose constraints were explicitly set to an empty
	 * list still counts as clean.
	 */
	public boolean isClean() {
		return getConstraints().isEmpty() && getAttributes().isEmpty() && getIndexingRules().isEmpty();
	}
}
