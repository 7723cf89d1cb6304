/*
 * Models a link between one forum and one asset as an EMF data object: two integer ids kept as
 * plain attributes and two object references kept in step with their opposite ends. Setting a
 * reference detaches this object from the old target and attaches it to the new one through
 * eInverseRemove and eInverseAdd. The change events are collected in a chain and dispatched once
 * at the end. Reading a reference resolves a proxy on demand and caches the result. The reflective
 * eGet, eSet, eUnset and eIsSet methods map feature numbers 0 to 3 to the typed accessors and hand
 * any other number to the superclass.
 */
package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Forum;
import com.ibm.ram.repository.sdo.ForumAsset;
import com.ibm.ram.repository.sdo.SDOPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Forum Asset</b></em>'. <!--
 * end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ibm.ram.repository.sdo.impl.ForumAssetImpl#getForumId <em>Forum Id</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.impl.ForumAssetImpl#getAssetId <em>Asset Id</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.impl.ForumAssetImpl#getAsset <em>Asset</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.impl.ForumAssetImpl#getForum <em>Forum</em>}</li>
 * </ul>
 * </p>
 * 
 */
public class ForumAssetImpl extends EDataObjectImpl implements ForumAsset {
	private static final long serialVersionUID = 1L;

	/**
	 * The default value of the '{@link #getForumId() <em>Forum Id</em>}' attribute.
	 * 
	 * @see #getForumId()
	 */
	protected static final int FORUM_ID_EDEFAULT = -1;

	/**
	 * The cached value of the '{@link #getForumId() <em>Forum Id</em>}' attribute.
	 * 
	 * @see #getForumId()
	 */
	protected int forumId = FORUM_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getAssetId() <em>Asset Id</em>}' attribute.
	 * 
	 * @see #getAssetId()
	 */
	protected static final int ASSET_ID_EDEFAULT = -1;

	/**
	 * The cached value of the '{@link #getAssetId() <em>Asset Id</em>}' attribute.
	 * 
	 * @see #getAssetId()
	 */
	protected int assetId = ASSET_ID_EDEFAULT;

	/**
	 * The cached value of the '{@link #getAsset() <em>Asset</em>}' reference.
	 * 
	 * @see #getAsset()
	 */
	protected Asset_sdo asset;

	/**
	 * The cached value of the '{@link #getForum() <em>Forum</em>}' reference.
	 * 
	 * @see #getForum()
	 */
	protected Forum forum;

	protected ForumAssetImpl() {
		super();
	}

	/**
	 * The feature numbers 0 to 3 used below must match the feature order of this metaclass.
	 */
	@Override
	protected EClass eStaticClass() {
		return SDOPackage.Literals.FORUM_ASSET;
	}

	public int getForumId() {
		return forumId;
	}

	/**
	 * An event carrying feature 0 and the old and new id is built only when adapters are
	 * listening, and it fires even if the value did not change.
	 */
	public void setForumId(int newForumId) {
		int oldForumId = forumId;
		forumId = newForumId;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldForumId, forumId));
		}
	}

	public int getAssetId() {
		return assetId;
	}

	public void setAssetId(int newAssetId) {
		int oldAssetId = assetId;
		assetId = newAssetId;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldAssetId, assetId));
		}
	}

	/**
	 * Resolves a proxy asset lazily and stores the resolved object in the field, so later calls
	 * skip resolution. A RESOLVE event fires only when resolution yields a different object; if it
	 * cannot resolve, the proxy itself is returned.
	 */
	public Asset_sdo getAsset() {
		if (asset != null && ((EObject) asset).eIsProxy()) {
			InternalEObject oldAsset = (InternalEObject) asset;
			asset = (Asset_sdo) eResolveProxy(oldAsset);
			if (asset != oldAsset) {
				if (eNotificationRequired()) {
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 2, oldAsset, asset));
				}
			}
		}
		return asset;
	}

	/**
	 * Returns the cached reference without resolving it, so the result may still be a proxy.
	 */
	public Asset_sdo basicGetAsset() {
		return asset;
	}

	/**
	 * Changes only this side of the link, so the caller must update the opposite end. When
	 * listening is on, the SET event is appended to msgs, or becomes the chain if msgs is null,
	 * and it is returned undispatched for the caller to fire.
	 */
	public NotificationChain basicSetAsset(Asset_sdo newAsset, NotificationChain msgs) {
		Asset_sdo oldAsset = asset;
		asset = newAsset;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldAsset, newAsset);
			if (msgs == null) {
				msgs = notification;
			} else {
				msgs.add(notification);
			}
		}
		return msgs;
	}

	/**
	 * Keeps both ends consistent. The current asset first drops this object through its feature
	 * 15, then the new asset records it. Only after that is the field replaced and every queued
	 * event dispatched together. Passing the same asset does no relinking and only fires a SET
	 * event whose old and new values are equal.
	 */
	public void setAsset(Asset_sdo newAsset) {
		if (newAsset != asset) {
			NotificationChain msgs = null;
			if (asset != null)
				msgs = ((InternalEObject) asset).eInverseRemove(this, 15, Asset_sdo.class, msgs);
			if (newAsset != null)
				msgs = ((InternalEObject) newAsset).eInverseAdd(this, 15, Asset_sdo.class, msgs);
			msgs = basicSetAsset(newAsset, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newAsset, newAsset));
		}
	}

	/**
	 * Uses the same lazy proxy resolution as getAsset, for the forum reference under feature 3.
	 */
	public Forum getForum() {
		if (forum != null && ((EObject) forum).eIsProxy()) {
			InternalEObject oldForum = (InternalEObject) forum;
			forum = (Forum) eResolveProxy(oldForum);
			if (forum != oldForum) {
				if (eNotificationRequired()) {
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldForum, forum));
				}
			}
		}
		return forum;
	}

	public Forum basicGetForum() {
		return forum;
	}

	public NotificationChain basicSetForum(Forum newForum, NotificationChain msgs) {
		Forum oldForum = forum;
		forum = newForum;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 3, oldForum, newForum);
			if (msgs == null) {
				msgs = notification;
			} else {
				msgs.add(notification);
			}
		}
		return msgs;
	}

	/**
	 * Follows the same relinking order as setAsset, using feature 10 on the forum side.
	 */
	public void setForum(Forum newForum) {
		if (newForum != forum) {
			NotificationChain msgs = null;
			if (forum != null)
				msgs = ((InternalEObject) forum).eInverseRemove(this, 10, Forum.class, msgs);
			if (newForum != null)
				msgs = ((InternalEObject) newForum).eInverseAdd(this, 10, Forum.class, msgs);
			msgs = basicSetForum(newForum, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 3, newForum, newForum));
		}
	}

	/**
	 * Called by an asset or forum that has just added this object on its own side. The previous
	 * target is detached first so it no longer points here. The field is then set without calling
	 * back, which avoids an endless add loop. Example: when forum B adds this object while it is
	 * linked to forum A, A removes it through feature 10, and then forum becomes B.
	 */
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 2:
			if (asset != null)
				msgs = ((InternalEObject) asset).eInverseRemove(this, 15, Asset_sdo.class, msgs);
			return basicSetAsset((Asset_sdo) otherEnd, msgs);
		case 3:
			if (forum != null)
				msgs = ((InternalEObject) forum).eInverseRemove(this, 10, Forum.class, msgs);
			return basicSetForum((Forum) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * Clears the field only; the caller is already removing this object on its side, so nothing
	 * calls back to it.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 2:
			return basicSetAsset(null, msgs);
		case 3:
			return basicSetForum(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * Ids come back boxed. When resolve is false, references are returned as cached and may be
	 * proxies.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return new Integer(getForumId());
		case 1:
			return new Integer(getAssetId());
		case 2:
			if (resolve)
				return getAsset();
			return basicGetAsset();
		case 3:
			if (resolve)
				return getForum();
			return basicGetForum();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Values are cast to the feature's type. A null for feature 0 or 1 throws NullPointerException
	 * on unboxing, and a value of the wrong type throws ClassCastException.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setForumId(((Integer) newValue).intValue());
			return;
		case 1:
			setAssetId(((Integer) newValue).intValue());
			return;
		case 2:
			setAsset((Asset_sdo) newValue);
			return;
		case 3:
			setForum((Forum) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Ids return to -1. References go through the setters with null, so the opposite end is
	 * detached as well.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			setForumId(FORUM_ID_EDEFAULT);
			return;
		case 1:
			setAssetId(ASSET_ID_EDEFAULT);
			return;
		case 2:
			setAsset((Asset_sdo) null);
			return;
		case 3:
			setForum((Forum) null);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * An id counts as set whenever it differs from -1, so an explicit -1 reads as unset.
	 * References are checked on the cached field, so an unresolved proxy still counts as set.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return forumId != FORUM_ID_EDEFAULT;
		case 1:
			return assetId != ASSET_ID_EDEFAULT;
		case 2:
			return asset != null;
		case 3:
			return forum != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * A proxy prints only the superclass form. Otherwise the two ids are appended and the
	 * references are left out.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) {
			return super.toString();
		}

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (forumId: ");
		result.append(forumId);
		result.append(", assetId: ");
		result.append(assetId);
		result.append(')');
		return result.toString();
	}

}
