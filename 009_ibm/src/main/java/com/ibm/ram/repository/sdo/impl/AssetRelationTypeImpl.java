package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.SDOPackage;

import java.util.Iterator;

import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

/**
 * An implementation of the model object 'AssetRelationType'. Its features are kept by the reflective EMF store
 * of the class that SDOPackage defines, so containment and opposite ends are kept up to date.
 */
public class AssetRelationTypeImpl extends EDataObjectImpl implements AssetRelationType {

	private static final long serialVersionUID = 1L;

	protected AssetRelationTypeImpl() {
		super();
		eSetClass(SDOPackage.eINSTANCE.getAssetRelationType());
	}

	public String getName() {
		return (String) eGet(SDOPackage.eINSTANCE.getAssetRelationType_Name());
	}

	public void setName(String value) {
		eSet(SDOPackage.eINSTANCE.getAssetRelationType_Name(), value);
	}

	public String getDisplayName() {
		return (String) eGet(SDOPackage.eINSTANCE.getAssetRelationType_DisplayName());
	}

	public void setDisplayName(String value) {
		eSet(SDOPackage.eINSTANCE.getAssetRelationType_DisplayName(), value);
	}

	public String getReverseName() {
		return (String) eGet(SDOPackage.eINSTANCE.getAssetRelationType_ReverseName());
	}

	public void setReverseName(String value) {
		eSet(SDOPackage.eINSTANCE.getAssetRelationType_ReverseName(), value);
		reverse = null;
	}

	/**
	 * The reverse type set here, else the one that the reverse name names among the types of the
	 * same data root.
	 */
	private transient AssetRelationType reverse;

	public AssetRelationType getReverse() {
		if (reverse == null && getReverseName() != null)
			reverse = findInRoot(getReverseName(), false);
		return reverse;
	}

	/**
	 * Makes this type the preferred end of the pair: its reverse name names the reverse.
	 */
	public void setReverse(AssetRelationType reverse) {
		setReverseName(reverse == null ? null : reverse.getName());
		this.reverse = reverse;
	}

	/**
	 * A type is the preferred end unless another type names it as its reverse.
	 */
	public boolean isPreferredEnd() {
		return findInRoot(getName(), true) == null;
	}

	/**
	 * The reverse of the preferred end, or the preferred end of a reverse.
	 */
	public AssetRelationType getOtherEnd() {
		return isPreferredEnd() ? getReverse() : findInRoot(getName(), true);
	}

	/**
	 * The type of the same data root with the given name, or (byReverseName) whose reverse name it is.
	 */
	private AssetRelationType findInRoot(String name, boolean byReverseName) {
		if (name != null && eContainer() instanceof RAMDataRoot) {
			for (Iterator iter = ((RAMDataRoot) eContainer()).getAssetRelationTypes().iterator(); iter.hasNext();) {
				AssetRelationType type = (AssetRelationType) iter.next();
				if (type != this && name.equals(byReverseName ? type.getReverseName() : type.getName()))
					return type;
			}
		}
		return null;
	}
}
