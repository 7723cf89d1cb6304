package com.ibm.ram.client;

import com.ibm.ram.common.emf.AttributeConstraint;
import com.ibm.ram.common.emf.EMFFactory;

/**
 * An attribute that an asset type asks its assets for, and whether a value is required: the
 * client API's view of an attribute constraint of the asset type's configuration.
 */
public class RAMAttributeConstraint {

	private final RAMAssetType fAssetType;

	private final AttributeConstraint fConstraint;

	/** A constraint of the asset type's configuration. */
	RAMAttributeConstraint(RAMAssetType assetType, AttributeConstraint constraint) {
		fAssetType = assetType;
		fConstraint = constraint;
	}

	/** A new constraint on the attribute, named by the attribute's URI. */
	RAMAttributeConstraint(RAMAssetType assetType, RAMAssetAttribute attribute, boolean required) {
		fAssetType = assetType;
		fConstraint = EMFFactory.eINSTANCE.createAttributeConstraint();
		fConstraint.setAttributeName(attribute.getURI());
		fConstraint.setRequired(required);
	}

	AttributeConstraint getInternalAttributeConstraint() {
		return fConstraint;
	}

	/** The attribute of the session that the constraint names, or null when the session has none. */
	public RAMAssetAttribute getAssetAttribute() {
		return fAssetType.getSession().getAssetAttributeByURI(fConstraint.getAttributeName());
	}

	public boolean isRequired() {
		return fConstraint.isRequired();
	}
}
