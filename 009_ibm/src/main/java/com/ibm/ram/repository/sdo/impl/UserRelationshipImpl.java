/*
 * Holds one user-to-asset relationship record as an EMF data object: two integer ids, an integer
 * kind code, a long bitmap of restricted entitlements, and references to a User and an Asset_sdo.
 * Each attribute setter assigns the field and then, only when listeners need it, sends a SET
 * notification carrying the old and new values. The user and asset references are two-way. Their
 * setters detach this object from the old target's opposite feature (6 on User, 11 on Asset_sdo),
 * attach it to the new target, and then set the local field, gathering every notification into one
 * chain that is dispatched at the end. The reflective eGet, eSet, eUnset and eIsSet methods send
 * feature ids 0 to 5 to the typed accessors and pass any other id to the dynamic fallbacks.
 */
package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.common.util.EMFEnumSet;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserRelationship;

import java.util.Set;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

/**
 * Feature IDs: 0 userId, 1 assetId, 2 user, 3 kind, 4 asset_UserRelationship, 5 restrict.
 */
public class UserRelationshipImpl extends EDataObjectImpl implements UserRelationship {
	
    private static final long serialVersionUID = 1L;

    /**
     * The default value of the '{@link #getUserId() <em>User Id</em>}' attribute.
     * @see #getUserId()
     */
	protected static final int USER_ID_EDEFAULT = 0;

    /**
     * The cached value of the '{@link #getUserId() <em>User Id</em>}' attribute.
     * @see #getUserId()
     */
	protected int userId = USER_ID_EDEFAULT;

    /**
     * The default value of the '{@link #getAssetId() <em>Asset Id</em>}' attribute.
     * @see #getAssetId()
     */
	protected static final int ASSET_ID_EDEFAULT = 0;


    /**
     * The cached value of the '{@link #getAssetId() <em>Asset Id</em>}' attribute.
     * @see #getAssetId()
     */
	protected int assetId = ASSET_ID_EDEFAULT;


    /**
     * The cached value of the '{@link #getUser() <em>User</em>}' reference.
     * @see #getUser()
     */
	protected User user = null;

    /**
     * The default value of the '{@link #getKind() <em>Kind</em>}' attribute.
     * @see #getKind()
     */
	protected static final int KIND_EDEFAULT = 0;

    /**
     * The cached value of the '{@link #getKind() <em>Kind</em>}' attribute.
     * @see #getKind()
     */
	protected int kind = KIND_EDEFAULT;


    /**
     * The cached value of the '{@link #getAsset_UserRelationship() <em>Asset user Relationship</em>}' reference.
     * @see #getAsset_UserRelationship()
     */
	protected Asset_sdo asset_UserRelationship = null;

	/**
	 * eIsSet treats restrict as set only when it differs from this zero default.
	 */
	protected static final long RESTRICT_EDEFAULT = 0L;

	/**
	 * Holds the restricted entitlements as a bitmap; getRestrictedEntitlements and
	 * setRestrictedEntitlements convert between this long and a Set through EMFEnumSet.
	 */
	protected long restrict = RESTRICT_EDEFAULT;

	protected UserRelationshipImpl() {
        super();
    }

	/**
	 * The model class returned here is what eDerivedStructuralFeatureID relies on to map features
	 * to the ids 0 to 5 used in the reflective switches below.
	 */
	protected EClass eStaticClass() {
        return SDOPackage.eINSTANCE.getUserRelationship();
    }

	public int getUserId() {
        return userId;
    }

	/**
	 * The notification for feature 0 is sent even when the new value equals the old one, because
	 * the value is never compared before notifying.
	 */
	public void setUserId(int newUserId) {
        int oldUserId = userId;
        userId = newUserId;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 0, oldUserId, userId));
    }

	public int getAssetId() {
        return assetId;
    }

	public void setAssetId(int newAssetId) {
        int oldAssetId = assetId;
        assetId = newAssetId;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 1, oldAssetId, assetId));
    }

	/**
	 * The stored asset may be an unresolved proxy. In that case eResolveProxy replaces it, the
	 * result is cached in the field so later calls skip resolution, and a RESOLVE notification for
	 * feature 4 fires only when resolution produced a different object.
	 */
	public Asset_sdo getAsset_UserRelationship() {
        if (asset_UserRelationship != null && ((EObject)asset_UserRelationship).eIsProxy()) {
            Asset_sdo oldAsset_UserRelationship = asset_UserRelationship;
            asset_UserRelationship = (Asset_sdo)eResolveProxy((InternalEObject)asset_UserRelationship);
            if (asset_UserRelationship != oldAsset_UserRelationship) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 4, oldAsset_UserRelationship, asset_UserRelationship));
            }
        }
        return asset_UserRelationship;
    }

	/**
	 * Returns the field as stored, even if it is still a proxy; eGet uses this when its resolve
	 * flag is false.
	 */
	public Asset_sdo basicGetAsset_UserRelationship() {
        return asset_UserRelationship;
    }

	/**
	 * Sets only this end, without touching the asset's opposite feature. The SET notification
	 * becomes the head of the chain when msgs is null and is appended otherwise, and the caller
	 * must dispatch the returned chain.
	 */
	public NotificationChain basicSetAsset_UserRelationship(Asset_sdo newAsset_UserRelationship, NotificationChain msgs) {
        Asset_sdo oldAsset_UserRelationship = asset_UserRelationship;
        asset_UserRelationship = newAsset_UserRelationship;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 4, oldAsset_UserRelationship, newAsset_UserRelationship);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

	/**
	 * Filled lazily through classForName on first use and passed as baseClass, so the target reads
	 * feature id 11 relative to the Asset_sdo interface.
	 */
	static Class assetSdoClass; 
	public void setAsset_UserRelationship(Asset_sdo newAsset_UserRelationship) {
        // Steps run in order: remove from the old asset, add to the new asset, then set locally.
        // This keeps both ends consistent, and all notifications go out together in one dispatch.
        if (newAsset_UserRelationship != asset_UserRelationship) {
            NotificationChain msgs = null;
            if (asset_UserRelationship != null)
                msgs = ((InternalEObject)asset_UserRelationship).eInverseRemove(this, 11, (assetSdoClass != null ? assetSdoClass : (assetSdoClass = classForName("com.ibm.ram.repository.sdo.Asset_sdo"))), msgs);
            if (newAsset_UserRelationship != null)
                msgs = ((InternalEObject)newAsset_UserRelationship).eInverseAdd(this, 11, (assetSdoClass != null ? assetSdoClass : (assetSdoClass = classForName("com.ibm.ram.repository.sdo.Asset_sdo"))), msgs);
            // The new asset's eInverseAdd normally calls back into this object only through
            // eInverseAdd, so basicSet is still needed here to set this end.
            msgs = basicSetAsset_UserRelationship(newAsset_UserRelationship, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 4, newAsset_UserRelationship, newAsset_UserRelationship));
    }

	/**
	 * Resolves a user proxy lazily in the same way as getAsset_UserRelationship, using feature id
	 * 2 in the RESOLVE notification.
	 */
	public User getUser() {
        if (user != null && ((EObject)user).eIsProxy()) {
            User oldUser = user;
            user = (User)eResolveProxy((InternalEObject)user);
            if (user != oldUser) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 2, oldUser, user));
            }
        }
        return user;
    }

	public User basicGetUser() {
        return user;
    }

	/**
	 * Sets only this end of the user link; the returned notification chain must be dispatched by
	 * the caller.
	 */
	public NotificationChain basicSetUser(User newUser, NotificationChain msgs) {
        User oldUser = user;
        user = newUser;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldUser, newUser);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

	static Class userClass; 
	/**
	 * Follows the same remove-add-set order as setAsset_UserRelationship, using feature id 6 on
	 * the User side.
	 */
	public void setUser(User newUser) {
        if (newUser != user) {
            NotificationChain msgs = null;
            if (user != null)
                msgs = ((InternalEObject)user).eInverseRemove(this, 6, (userClass != null ? userClass : (userClass = classForName("com.ibm.ram.repository.sdo.User"))), msgs);
            if (newUser != null)
                msgs = ((InternalEObject)newUser).eInverseAdd(this, 6, (userClass != null ? userClass : (userClass = classForName("com.ibm.ram.repository.sdo.User"))), msgs);
            msgs = basicSetUser(newUser, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2, newUser, newUser));
    }

	public int getKind() {
        return kind;
    }

	/**
	 * Stores a raw integer code; getRelationship and setRelationship give a typed view over this
	 * same field and notify through this method.
	 */
	public void setKind(int newKind) {
        int oldKind = kind;
        kind = newKind;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, oldKind, kind));
    }

    /**
     * Maps the stored code through AssetRelationshipKind.get, so changes made through setKind and
     * setRelationship are seen by both views.
     */
    public AssetRelationshipKind getRelationship() {
    	return AssetRelationshipKind.get(getKind());
    }

    /**
     * A null value throws NullPointerException before anything is stored.
     */
    public void setRelationship(AssetRelationshipKind value) {
    	setKind(value.getValue());
    }

	public long getRestrict() {
		return restrict;
	}

	/**
	 * Sends a SET notification for feature 5 with the old and new bitmap values.
	 */
	public void setRestrict(long newRestrict) {
		long oldRestrict = restrict;
		restrict = newRestrict;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldRestrict, restrict));
	}

	/**
	 * Builds a new set from the current bitmap on each call. Editing the returned set does not
	 * change restrict, so changes must be passed back through setRestrictedEntitlements.
	 */
	public Set<Entitlement> getRestrictedEntitlements() {
		EMFEnumSet<Entitlement> restricted = EMFEnumSet.noneOf(Entitlement.class);
		restricted.setBitmap(restrict);
		return restricted;
	}

	/**
	 * Turns the whole set into one bitmap before storing it, so replacing the set sends a single
	 * SET notification.
	 */
	public void setRestrictedEntitlements(Set<Entitlement> restricted) {
		EMFEnumSet<Entitlement> bitmap = EMFEnumSet.noneOf(Entitlement.class);
		bitmap.addAll(restricted);
		setRestrict(bitmap.getBitmap());
	}

	/**
	 * Called by the opposite end when it adds this object. For user (2) and asset (4), the
	 * previous target is detached first, and then only this end is set, with no call back to the
	 * other end that would loop.
	 */
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
        if (featureID >= 0) {
            switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
                case 2:
                    if (user != null)
                        msgs = ((InternalEObject)user).eInverseRemove(this, 6, (userClass != null ? userClass : (userClass = classForName("com.ibm.ram.repository.sdo.User"))), msgs);
                    return basicSetUser((User)otherEnd, msgs);
                case 4:
                    if (asset_UserRelationship != null)
                        msgs = ((InternalEObject)asset_UserRelationship).eInverseRemove(this, 11, (assetSdoClass != null ? assetSdoClass : (assetSdoClass = classForName("com.ibm.ram.repository.sdo.Asset_sdo"))), msgs);
                    return basicSetAsset_UserRelationship((Asset_sdo)otherEnd, msgs);
                default:
                    return eDynamicInverseAdd(otherEnd, featureID, baseClass, msgs);
            }
        }
        // A negative feature id stands for a container link, so any existing container is left
        // before the new one is set.
        if (eContainer != null)
            msgs = eBasicRemoveFromContainer(msgs);
        return eBasicSetContainer(otherEnd, featureID, msgs);
    }

	/**
	 * Called by the opposite end when it removes this object; it only clears the local field, with
	 * no call back.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
        if (featureID >= 0) {
            switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
                case 2:
                    return basicSetUser(null, msgs);
                case 4:
                    return basicSetAsset_UserRelationship(null, msgs);
                default:
                    return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
            }
        }
        return eBasicSetContainer(null, featureID, msgs);
    }

	/**
	 * Primitive attributes are returned boxed. For references, the resolve flag chooses between
	 * the proxy-resolving getter and the raw field.
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
        switch (eDerivedStructuralFeatureID(eFeature)) {
            case 0:
                return new Integer(getUserId());
            case 1:
                return new Integer(getAssetId());
            case 2:
                if (resolve) return getUser();
                return basicGetUser();
            case 3:
                return new Integer(getKind());
            case 4:
                if (resolve) return getAsset_UserRelationship();
                return basicGetAsset_UserRelationship();
            case 5:
                return new Long(getRestrict());
        }
        return eDynamicGet(eFeature, resolve);
    }

	/**
	 * newValue must match the feature's type. A wrong type throws ClassCastException, and null for
	 * an int or long feature throws NullPointerException on unboxing.
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue) {
        switch (eDerivedStructuralFeatureID(eFeature)) {
            case 0:
                setUserId(((Integer)newValue).intValue());
                return;
            case 1:
                setAssetId(((Integer)newValue).intValue());
                return;
            case 2:
                setUser((User)newValue);
                return;
            case 3:
                setKind(((Integer)newValue).intValue());
                return;
            case 4:
                setAsset_UserRelationship((Asset_sdo)newValue);
                return;
            case 5:
                setRestrict(((Long)newValue).longValue());
                return;
        }
        eDynamicSet(eFeature, newValue);
    }

	/**
	 * Unsetting goes through the normal setters, so defaults are restored with notifications and
	 * with reference inverses kept up to date.
	 */
	public void eUnset(EStructuralFeature eFeature) {
        switch (eDerivedStructuralFeatureID(eFeature)) {
            case 0:
                setUserId(USER_ID_EDEFAULT);
                return;
            case 1:
                setAssetId(ASSET_ID_EDEFAULT);
                return;
            case 2:
                setUser((User)null);
                return;
            case 3:
                setKind(KIND_EDEFAULT);
                return;
            case 4:
                setAsset_UserRelationship((Asset_sdo)null);
                return;
            case 5:
                setRestrict(RESTRICT_EDEFAULT);
                return;
        }
        eDynamicUnset(eFeature);
    }

	/**
	 * An attribute explicitly set to 0 reports as not set, because only a difference from the
	 * default is checked.
	 */
	public boolean eIsSet(EStructuralFeature eFeature) {
        switch (eDerivedStructuralFeatureID(eFeature)) {
            case 0:
                return userId != USER_ID_EDEFAULT;
            case 1:
                return assetId != ASSET_ID_EDEFAULT;
            case 2:
                return user != null;
            case 3:
                return kind != KIND_EDEFAULT;
            case 4:
                return asset_UserRelationship != null;
            case 5:
                return restrict != RESTRICT_EDEFAULT;
        }
        return eDynamicIsSet(eFeature);
    }

	/**
	 * Proxies print only the base form, and the detail shown leaves out the user, the asset and
	 * restrict.
	 */
	public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (userId: ");
        result.append(userId);
        result.append(", assetId: ");
        result.append(assetId);
        result.append(", kind: ");
        result.append(kind);
        result.append(')');
        return result.toString();
    }

	// Loads a class by name, reporting a missing class as NoClassDefFoundError.
	static Class classForName(String className) {
		try {
			// Turning the checked exception into an Error lets the cached-class expressions call
			// this method inline without a try block.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
