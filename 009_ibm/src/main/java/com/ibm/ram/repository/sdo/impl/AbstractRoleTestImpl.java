/*
 * Keeps the boolean 'not' flag, feature ID 0 of every role test, in a plain field. The reflective
 * methods eGet, eSet, eUnset and eIsSet serve ID 0 from that field and pass every other feature to
 * the dynamic EMF store.
 */
package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.AbstractRoleTest;
import com.ibm.ram.repository.sdo.SDOPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

/**
 * An implementation of the model object 'AbstractRoleTest': it holds the 'not' flag, feature 0 of
 * every role test. Features that a subclass adds and does not hold itself are kept by the
 * reflective EMF store of its class.
 */
public abstract class AbstractRoleTestImpl extends EDataObjectImpl implements AbstractRoleTest {

	private static final long serialVersionUID = 1L;

	protected static final boolean NOT_EDEFAULT = false;

	protected boolean not = NOT_EDEFAULT;

	protected AbstractRoleTestImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return SDOPackage.eINSTANCE.getAbstractRoleTest();
	}

	public boolean isNot() {
		return not;
	}

	/**
	 * Builds and sends a SET notification with the old and new value only when some adapter is
	 * listening. It sends one even when the value is unchanged.
	 */
	public void setNot(boolean newNot) {
		boolean oldNot = not;
		not = newNot;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldNot, not));
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		if (eDerivedStructuralFeatureID(eFeature) == 0)
			return isNot() ? Boolean.TRUE : Boolean.FALSE;
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		// For feature 0, newValue must be a non-null Boolean; any other value fails the cast or
		// the unboxing with an exception.
		if (eDerivedStructuralFeatureID(eFeature) == 0)
			setNot(((Boolean) newValue).booleanValue());
		else
			eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		if (eDerivedStructuralFeatureID(eFeature) == 0)
			setNot(NOT_EDEFAULT);
		else
			eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		// The flag counts as set only while it is true, since false is the default: after
		// setNot(false) or eUnset, eIsSet returns false.
		if (eDerivedStructuralFeatureID(eFeature) == 0)
			return not != NOT_EDEFAULT;
		return eDynamicIsSet(eFeature);
	}

	public String toString() {
		if (eIsProxy()) return super.toString();
		return super.toString() + " (not: " + not + ')';
	}

}
