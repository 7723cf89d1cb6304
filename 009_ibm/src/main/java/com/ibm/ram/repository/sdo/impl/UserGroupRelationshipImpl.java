/*
 * Holds one link between an asset and a user group as an EMF data object: plain int ids for the
 * asset, the group and the relationship kind, two object references that are kept two-way with
 * their opposite ends, and a long bitmap of restricted entitlements. Each setter stores the new
 * value and then, if listeners are attached, emits a SET notice tagged with a feature number from
 * 0 to 5. The reflective eGet, eSet, eUnset and eIsSet switch on those same numbers. Reference
 * setters detach from the old target and attach to the new one, collect every notice in one chain,
 * and dispatch it once.
 */
package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.common.util.EMFEnumSet;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.sdo.UserGroupRelationship;

import java.util.Set;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

public class UserGroupRelationshipImpl extends EDataObjectImpl implements UserGroupRelationship {

	
	private static final long serialVersionUID = 1L;
	protected static final int ASSET_ID_EDEFAULT = 0;
	/**
	 * The assetId and userGroupId ints are separate from the asset and usergroup references;
	 * setting a reference here never updates these ids, and setting an id never updates a
	 * reference.
	 */
	protected int assetId = ASSET_ID_EDEFAULT;
	protected static final int KIND_EDEFAULT = 0;
	protected int kind = KIND_EDEFAULT;
	protected static final int USER_GROUP_ID_EDEFAULT = 0;
	protected int userGroupId = USER_GROUP_ID_EDEFAULT;
	protected UserGroup usergroup = null;
	protected Asset_sdo asset = null;

	protected static final long RESTRICT_EDEFAULT = 0L;

	/**
	 * A bitmap in which set bits mark restricted Entitlement values; 0 means nothing is
	 * restricted, and eIsSet reports 0 as unset.
	 */
	protected long restrict = RESTRICT_EDEFAULT;
	
	protected UserGroupRelationshipImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return SDOPackage.eINSTANCE.getUserGroupRelationship();
	}

	public int getAssetId() {
		return assetId;
	}

	public void setAssetId(int newAssetId) {
		// The old value is captured before the assignment so the notice can carry both the old and
		// the new value.
		int oldAssetId = assetId;
		assetId = newAssetId;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldAssetId, assetId));
		}
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int newKind) {
		int oldKind = kind;
		kind = newKind;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldKind, kind));
		}
	}

	public int getUserGroupId() {
		return userGroupId;
	}

	public void setUserGroupId(int newUserGroupId) {
		int oldUserGroupId = userGroupId;
		userGroupId = newUserGroupId;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldUserGroupId, userGroupId));
		}
	}

	public Asset_sdo getAsset() {
		// If the stored asset is an unresolved proxy, it is swapped for the result of
		// eResolveProxy, and a RESOLVE notice is sent only when that result is a different object.
		if (asset != null && ((EObject)asset).eIsProxy()) {
			Asset_sdo oldAsset = asset;
			asset = (Asset_sdo)eResolveProxy((InternalEObject)asset);
			if (asset != oldAsset) {
				if (eNotificationRequired()) {
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 4, oldAsset, asset));
				}
			}
		}
		return asset;
	}

	/**
	 * Returns the raw field without proxy resolution, so the result may still be a proxy; eGet
	 * uses this when resolve is false.
	 */
	public Asset_sdo basicGetAsset() {
		return asset;
	}

	/**
	 * Assigns the field and appends a notice to the chain but never touches the opposite end, so
	 * callers must keep the inverse side consistent themselves. The returned chain may be null
	 * when nothing needs notifying.
	 */
	public NotificationChain basicSetAsset(Asset_sdo newAsset, NotificationChain msgs) {
		Asset_sdo oldAsset = asset;
		asset = newAsset;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 4, oldAsset, newAsset);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setAsset(Asset_sdo newAsset) {
		// The steps run in order: unlink this from the old asset, link it to the new one, store it
		// locally, then dispatch all gathered notices together.
		if (newAsset != asset) {
			NotificationChain msgs = null;
			// 14 is the opposite feature on Asset_sdo
			if (asset != null)
				msgs = ((InternalEObject)asset).eInverseRemove(this, 14, Asset_sdo.class, msgs);
			if (newAsset != null)
				msgs = ((InternalEObject)newAsset).eInverseAdd(this, 14, Asset_sdo.class, msgs);
			msgs = basicSetAsset(newAsset, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else {
			// Setting the same asset changes no links but still sends a SET notice whose old and
			// new values are equal.
			if (eNotificationRequired())
				eNotify(new ENotificationImpl(this, Notification.SET, 4, newAsset, newAsset));
		}
	}

	public UserGroup getUsergroup() {
		if (usergroup != null && ((EObject)usergroup).eIsProxy()) {
			UserGroup oldUsergroup = usergroup;
			usergroup = (UserGroup)eResolveProxy((InternalEObject)usergroup);
			if (usergroup != oldUsergroup) {
				if (eNotificationRequired()) {
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldUsergroup, usergroup));
				}
			}
		}
		return usergroup;
	}

	public UserGroup basicGetUsergroup() {
		return usergroup;
	}

	public NotificationChain basicSetUsergroup(UserGroup newUsergroup, NotificationChain msgs) {
		UserGroup oldUsergroup = usergroup;
		usergroup = newUsergroup;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 3, oldUsergroup, newUsergroup);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setUsergroup(UserGroup newUsergroup) {
		if (newUsergroup != usergroup) {
			// Same sequence as setAsset: inverse remove, inverse add, local store, single
			// dispatch.
			NotificationChain msgs = null;
			// 10 is the opposite feature on UserGroup
			if (usergroup != null)
				msgs = ((InternalEObject)usergroup).eInverseRemove(this, 11, UserGroup.class, msgs);
			if (newUsergroup != null)
				msgs = ((InternalEObject)newUsergroup).eInverseAdd(this, 11, UserGroup.class, msgs);
			msgs = basicSetUsergroup(newUsergroup, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else {
			if (eNotificationRequired())
				eNotify(new ENotificationImpl(this, Notification.SET, 3, newUsergroup, newUsergroup));
		}
	}

	public AssetRelationshipKind getRelationship() {
		// Maps the stored int kind to the enum through AssetRelationshipKind.get.
		return AssetRelationshipKind.get(getKind());
	}

	public void setRelationship(AssetRelationshipKind relationship) {
		// Stores the enum's int value through setKind; a null argument throws a
		// NullPointerException.
		setKind(relationship.getValue());
	}

	public long getRestrict() {
		return restrict;
	}

	public void setRestrict(long newRestrict) {
		long oldRestrict = restrict;
		restrict = newRestrict;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldRestrict, restrict));
	}

	public Set<Entitlement> getRestrictedEntitlements() {
		// Builds a new set from the current bitmap on each call; because restrict is a primitive,
		// later edits to the returned set never write back unless it is passed to
		// setRestrictedEntitlements.
		EMFEnumSet<Entitlement> restricted = EMFEnumSet.noneOf(Entitlement.class);
		restricted.setBitmap(restrict);
		return restricted;
	}

	public void setRestrictedEntitlements(Set<Entitlement> restricted) {
		// Replaces the whole mask: the given set is folded into an empty EMFEnumSet, and its
		// bitmap goes through setRestrict so a notice is sent.
		EMFEnumSet<Entitlement> bitmap = EMFEnumSet.noneOf(Entitlement.class);
		bitmap.addAll(restricted);
		setRestrict(bitmap.getBitmap());
	}

	/**
	 * Called when the opposite end links to this object. For usergroup or asset, the current
	 * target is unlinked first so it drops this object; otherEnd is then stored without calling
	 * back. A negative featureID marks a container link, so the old container is left before the
	 * new one is set.
	 */
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 3: // usergroup
					if (usergroup != null)
						msgs = ((InternalEObject)usergroup).eInverseRemove(this, 11, UserGroup.class, msgs);
					return basicSetUsergroup((UserGroup)otherEnd, msgs);
				case 4: // asset
					if (asset != null)
						msgs = ((InternalEObject)asset).eInverseRemove(this, 14, Asset_sdo.class, msgs);
					return basicSetAsset((Asset_sdo)otherEnd, msgs);
				default:
					return eDynamicInverseAdd(otherEnd, featureID, baseClass, msgs);
			}
		}
		if (eContainer != null)
			msgs = eBasicRemoveFromContainer(msgs);
		return eBasicSetContainer(otherEnd, featureID, msgs);
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 3: // usergroup
					// Only clears the field; calling back into the other end would bounce the
					// removal between the two objects.
					return basicSetUsergroup(null, msgs);
				case 4: // asset
					return basicSetAsset(null, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		// Int and long features are returned boxed; for references, the resolve flag chooses the
		// resolving getter or the raw field.
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0: // assetId
				return new Integer(getAssetId());
			case 1: // kind
				return new Integer(getKind());
			case 2: // userGroupId
				return new Integer(getUserGroupId());
			case 3: // usergroup
				if (resolve) return getUsergroup();
				return basicGetUsergroup();
			case 4: // asset
				if (resolve) return getAsset();
				return basicGetAsset();
			case 5: // restrict
				return new Long(getRestrict());
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		// newValue is cast to the feature's type, so a wrong type throws ClassCastException and
		// null for a numeric feature throws NullPointerException.
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0: // assetId
				setAssetId(((Integer)newValue).intValue());
				return;
			case 1: // kind
				setKind(((Integer)newValue).intValue());
				return;
			case 2: // userGroupId
				setUserGroupId(((Integer)newValue).intValue());
				return;
			case 3: // usergroup
				setUsergroup((UserGroup)newValue);
				return;
			case 4: // asset
				setAsset((Asset_sdo)newValue);
				return;
			case 5: // restrict
				setRestrict(((Long)newValue).longValue());
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		// Resets through the normal setters, so notices and inverse link updates happen exactly as
		// for an ordinary set.
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0: // assetId
				setAssetId(ASSET_ID_EDEFAULT);
				return;
			case 1: // kind
				setKind(KIND_EDEFAULT);
				return;
			case 2: // userGroupId
				setUserGroupId(USER_GROUP_ID_EDEFAULT);
				return;
			case 3: // usergroup
				setUsergroup((UserGroup)null);
				return;
			case 4: // asset
				setAsset((Asset_sdo)null);
				return;
			case 5: // restrict
				setRestrict(RESTRICT_EDEFAULT);
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		// Compares against the defaults, so an explicitly stored 0 or null reads as unset.
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0: // assetId
				return assetId != ASSET_ID_EDEFAULT;
			case 1: // kind
				return kind != KIND_EDEFAULT;
			case 2: // userGroupId
				return userGroupId != USER_GROUP_ID_EDEFAULT;
			case 3: // usergroup
				return usergroup != null;
			case 4: // asset
				return asset != null;
			case 5: // restrict
				return restrict != RESTRICT_EDEFAULT;
		}
		return eDynamicIsSet(eFeature);
	}

	public String toString() {
		// A proxy prints only the base form; otherwise the three int ids are appended in
		// parentheses.
		if (eIsProxy()) return super.toString();
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (assetId: ");
		result.append(assetId);
		result.append(", kind: ");
		result.append(kind);
		result.append(", userGroupId: ");
		result.append(userGroupId);
		result.append(')');
		return result.toString();
	}

}
