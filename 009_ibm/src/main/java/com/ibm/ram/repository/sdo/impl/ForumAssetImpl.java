package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Forum;
import com.ibm.ram.repository.sdo.ForumAsset;
import com.ibm.ram.repository.sdo.SDOPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Forum Asset</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ForumAssetImpl#getForumId <em>Forum Id</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ForumAssetImpl#getAssetId <em>Asset Id</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ForumAssetImpl#getAsset <em>Asset</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ForumAssetImpl#getForum <em>Forum</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class ForumAssetImpl extends EDataObjectImpl implements ForumAsset {
	/**
	 * The default value of the '{@link #getForumId() <em>Forum Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getForumId()
	 * @generated
	 * @ordered
	 */
	protected static final int FORUM_ID_EDEFAULT = -1;

	/**
	 * The cached value of the '{@link #getForumId() <em>Forum Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getForumId()
	 * @generated
	 * @ordered
	 */
	protected int forumId = FORUM_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getAssetId() <em>Asset Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAssetId()
	 * @generated
	 * @ordered
	 */
	protected static final int ASSET_ID_EDEFAULT = -1;

	/**
	 * The cached value of the '{@link #getAssetId() <em>Asset Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAssetId()
	 * @generated
	 * @ordered
	 */
	protected int assetId = ASSET_ID_EDEFAULT;

	/**
	 * The cached value of the '{@link #getAsset() <em>Asset</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAsset()
	 * @generated
	 * @ordered
	 */
	protected Asset_sdo asset = null;

	/**
	 * The cached value of the '{@link #getForum() <em>Forum</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getForum()
	 * @generated
	 * @ordered
	 */
	protected Forum forum = null;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ForumAssetImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return SDOPackage.eINSTANCE.getForumAsset();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Forum Id</em>' attribute.
	 * @see #setForumId(int)
	 * @generated
	 */
	public int getForumId() {
		return forumId;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Forum Id</em>' attribute.
	 * @see #getForumId()
	 * @generated
	 */
	public void setForumId(int newForumId) {
		int oldForumId = forumId;
		forumId = newForumId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldForumId, forumId));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Asset Id</em>' attribute.
	 * @see #setAssetId(int)
	 * @generated
	 */
	public int getAssetId() {
		return assetId;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Asset Id</em>' attribute.
	 * @see #getAssetId()
	 * @generated
	 */
	public void setAssetId(int newAssetId) {
		int oldAssetId = assetId;
		assetId = newAssetId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldAssetId, assetId));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Asset</em>' reference.
	 * @see #setAsset(Asset_sdo)
	 * @generated
	 */
	public Asset_sdo getAsset() {
		if (asset != null && ((EObject)asset).eIsProxy()) {
			Asset_sdo oldAsset = asset;
			asset = (Asset_sdo)eResolveProxy((InternalEObject)asset);
			if (asset != oldAsset) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 2, oldAsset, asset));
			}
		}
		return asset;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Asset</em>' reference.
	 * @generated
	 */
	public Asset_sdo basicGetAsset() {
			return asset;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Asset</em>' reference.
	 * @see #getAsset()
	 * @generated
	 */
	public NotificationChain basicSetAsset(Asset_sdo newAsset, NotificationChain msgs) {
		Asset_sdo oldAsset = asset;
		asset = newAsset;
			if (eNotificationRequired()) {
				ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldAsset, newAsset);
				if (msgs == null) msgs = notification; else msgs.add(notification);
			}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Asset</em>' reference.
	 * @see #getAsset()
	 * @generated
	 */
	public void setAsset(Asset_sdo newAsset) {
			if (newAsset != asset) {
				NotificationChain msgs = null;
				if (asset != null)
					msgs = ((InternalEObject)asset).eInverseRemove(this, 15, assetClass == null ? (assetClass = classForName("com.ibm.ram.repository.sdo.Asset_sdo")) : assetClass, msgs);
				if (newAsset != null)
					msgs = ((InternalEObject)newAsset).eInverseAdd(this, 15, assetClass == null ? (assetClass = classForName("com.ibm.ram.repository.sdo.Asset_sdo")) : assetClass, msgs);
				msgs = basicSetAsset(newAsset, msgs);
				if (msgs != null) msgs.dispatch();
			}
			else if (eNotificationRequired())
				eNotify(new ENotificationImpl(this, Notification.SET, 2, newAsset, newAsset));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Forum</em>' reference.
	 * @see #setForum(Forum)
	 * @generated
	 */
	public Forum getForum() {
		if (forum != null && ((EObject)forum).eIsProxy()) {
			Forum oldForum = forum;
			forum = (Forum)eResolveProxy((InternalEObject)forum);
			if (forum != oldForum) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldForum, forum));
			}
		}
		return forum;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Forum</em>' reference.
	 * @generated
	 */
	public Forum basicGetForum() {
			return forum;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Forum</em>' reference.
	 * @see #getForum()
	 * @generated
	 */
	public NotificationChain basicSetForum(Forum newForum, NotificationChain msgs) {
		Forum oldForum = forum;
		forum = newForum;
			if (eNotificationRequired()) {
				ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 3, oldForum, newForum);
				if (msgs == null) msgs = notification; else msgs.add(notification);
			}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Forum</em>' reference.
	 * @see #getForum()
	 * @generated
	 */
	public void setForum(Forum newForum) {
			if (newForum != forum) {
				NotificationChain msgs = null;
				if (forum != null)
					msgs = ((InternalEObject)forum).eInverseRemove(this, 10, forumClass == null ? (forumClass = classForName("com.ibm.ram.repository.sdo.Forum")) : forumClass, msgs);
				if (newForum != null)
					msgs = ((InternalEObject)newForum).eInverseAdd(this, 10, forumClass == null ? (forumClass = classForName("com.ibm.ram.repository.sdo.Forum")) : forumClass, msgs);
				msgs = basicSetForum(newForum, msgs);
				if (msgs != null) msgs.dispatch();
			}
			else if (eNotificationRequired())
				eNotify(new ENotificationImpl(this, Notification.SET, 3, newForum, newForum));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 2: // asset
					if (asset != null)
						msgs = ((InternalEObject)asset).eInverseRemove(this, 15, assetClass == null ? (assetClass = classForName("com.ibm.ram.repository.sdo.Asset_sdo")) : assetClass, msgs);
					return basicSetAsset((Asset_sdo)otherEnd, msgs);
				case 3: // forum
					if (forum != null)
						msgs = ((InternalEObject)forum).eInverseRemove(this, 10, forumClass == null ? (forumClass = classForName("com.ibm.ram.repository.sdo.Forum")) : forumClass, msgs);
					return basicSetForum((Forum)otherEnd, msgs);
				default:
					return eDynamicInverseAdd(otherEnd, featureID, baseClass, msgs);
			}
		}
		if (eContainer != null)
			msgs = eBasicRemoveFromContainer(msgs);
		return eBasicSetContainer(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 2:
					return basicSetAsset(null, msgs);
				case 3:
					return basicSetForum(null, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0: // forumId
				return new Integer(getForumId());
			case 1: // assetId
				return new Integer(getAssetId());
			case 2: // asset
				if (resolve) return getAsset();
				return basicGetAsset();
			case 3: // forum
				if (resolve) return getForum();
				return basicGetForum();
		}
		return eDynamicGet(eFeature, resolve);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setForumId(((Integer)newValue).intValue());
				return;
			case 1:
				setAssetId(((Integer)newValue).intValue());
				return;
			case 2:
				setAsset((Asset_sdo)newValue);
				return;
			case 3:
				setForum((Forum)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setForumId(FORUM_ID_EDEFAULT);
				return;
			case 1:
				setAssetId(ASSET_ID_EDEFAULT);
				return;
			case 2:
				setAsset((Asset_sdo)null);
				return;
			case 3:
				setForum((Forum)null);
				return;
		}
		eDynamicUnset(eFeature);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return forumId != FORUM_ID_EDEFAULT;
			case 1:
				return assetId != ASSET_ID_EDEFAULT;
			case 2:
				return asset != null;
			case 3:
				return forum != null;
		}
		return eDynamicIsSet(eFeature);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (forumId: ");
		result.append(forumId);
		result.append(", assetId: ");
		result.append(assetId);
		result.append(')');
		return result.toString();
	}

	static Class assetClass;

	/**
	 * Loads a class by name, turning a missing class into a linkage error.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static Class forumClass;

} //ForumAssetImpl
