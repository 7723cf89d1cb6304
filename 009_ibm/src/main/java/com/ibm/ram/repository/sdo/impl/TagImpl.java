package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.Tag;

import java.sql.Timestamp;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object
 * '<em><b>Tag</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ibm.ram.repository.sdo.impl.TagImpl#getId <em>Id</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.impl.TagImpl#getAssetId
 * <em>Asset Id</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.impl.TagImpl#getUserId
 * <em>User Id</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.impl.TagImpl#getLabel
 * <em>Label</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.impl.TagImpl#getTag <em>Tag</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.impl.TagImpl#getCreated
 * <em>Created</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.impl.TagImpl#getAsset
 * <em>Asset</em>}</li>
 * </ul>
 * </p>
 * 
 * @generated
 */
public class TagImpl extends EDataObjectImpl implements Tag {
	private static final long serialVersionUID = 3930089654264821142L;

	/**
	 * The default value of the '{@link #getId() <em>Id</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getId()
	 * @generated
	 * @ordered
	 */
	protected static final int ID_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getId() <em>Id</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getId()
	 * @generated
	 * @ordered
	 */
	protected int id = ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getAssetId() <em>Asset Id</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getAssetId()
	 * @generated
	 * @ordered
	 */
	protected static final int ASSET_ID_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getAssetId() <em>Asset Id</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getAssetId()
	 * @generated
	 * @ordered
	 */
	protected int assetId = ASSET_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getUserId() <em>User Id</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getUserId()
	 * @generated
	 * @ordered
	 */
	protected static final int USER_ID_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getUserId() <em>User Id</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getUserId()
	 * @generated
	 * @ordered
	 */
	protected int userId = USER_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getLabel() <em>Label</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getLabel()
	 * @generated
	 * @ordered
	 */
	protected static final String LABEL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getLabel() <em>Label</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getLabel()
	 * @generated
	 * @ordered
	 */
	protected String label = LABEL_EDEFAULT;

	/**
	 * The default value of the '{@link #getTag() <em>Tag</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getTag()
	 * @generated
	 * @ordered
	 */
	protected static final String TAG_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTag() <em>Tag</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getTag()
	 * @generated
	 * @ordered
	 */
	protected String tag = TAG_EDEFAULT;

	/**
	 * The default value of the '{@link #getCreated() <em>Created</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getCreated()
	 * @generated
	 * @ordered
	 */
	protected static final Timestamp CREATED_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getCreated() <em>Created</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getCreated()
	 * @generated
	 * @ordered
	 */
	protected Timestamp created = CREATED_EDEFAULT;

	/**
	 * The cached value of the '{@link #getAsset() <em>Asset</em>}' reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getAsset()
	 * @generated
	 * @ordered
	 */
	protected Asset_sdo asset = null;

	protected TagImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return SDOPackage.eINSTANCE.getTag();
	}

	public int getId() {
		return id;
	}

	public void setId(int newId) {
		int oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					0, oldId, id));
	}

	public int getAssetId() {
		return assetId;
	}

	public void setAssetId(int newAssetId) {
		int oldAssetId = assetId;
		assetId = newAssetId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					1, oldAssetId, assetId));
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int newUserId) {
		int oldUserId = userId;
		userId = newUserId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					2, oldUserId, userId));
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String newLabel) {
		String oldLabel = label;
		label = newLabel;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					3, oldLabel, label));
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String newTag) {
		String oldTag = tag;
		tag = newTag;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					4, oldTag, tag));
	}

	public Timestamp getCreated() {
		return created;
	}

	public void setCreated(Timestamp newCreated) {
		Timestamp oldCreated = created;
		created = newCreated;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					5, oldCreated, created));
	}

	public Asset_sdo getAsset() {
		if (asset != null && ((EObject) asset).eIsProxy()) {
			Asset_sdo oldAsset = asset;
			asset = (Asset_sdo) eResolveProxy((InternalEObject) asset);
			if (asset != oldAsset) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE,
							6, oldAsset, asset));
			}
		}
		return asset;
	}

	public Asset_sdo basicGetAsset() {
		return asset;
	}

	public NotificationChain basicSetAsset(Asset_sdo newAsset,
			NotificationChain msgs) {
		Asset_sdo oldAsset = asset;
		asset = newAsset;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET, 6, oldAsset,
					newAsset);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Sets the asset and keeps the opposite reference (feature 12 of
	 * Asset_sdo) in sync on the old and the new asset.
	 */
	public void setAsset(Asset_sdo newAsset) {
		if (newAsset != asset) {
			NotificationChain msgs = null;
			if (asset != null)
				msgs = ((InternalEObject) asset)
						.eInverseRemove(
								this,
								12,
								asset_sdoClass == null ? (asset_sdoClass = classForName("com.ibm.ram.repository.sdo.Asset_sdo")) : asset_sdoClass, msgs); //$NON-NLS-1$
			if (newAsset != null)
				msgs = ((InternalEObject) newAsset)
						.eInverseAdd(
								this,
								12,
								asset_sdoClass == null ? (asset_sdoClass = classForName("com.ibm.ram.repository.sdo.Asset_sdo")) : asset_sdoClass, msgs); //$NON-NLS-1$
			msgs = basicSetAsset(newAsset, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					6, newAsset, newAsset));
	}

	public NotificationChain eInverseAdd(InternalEObject otherEnd,
			int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
			case 6:
				if (asset != null)
					msgs = ((InternalEObject) asset)
							.eInverseRemove(
									this,
									12,
									asset_sdoClass == null ? (asset_sdoClass = classForName("com.ibm.ram.repository.sdo.Asset_sdo")) : asset_sdoClass, msgs); //$NON-NLS-1$
				return basicSetAsset((Asset_sdo) otherEnd, msgs);
			default:
				return eDynamicInverseAdd(otherEnd, featureID, baseClass, msgs);
			}
		}
		if (eContainer != null)
			msgs = eBasicRemoveFromContainer(msgs);
		return eBasicSetContainer(otherEnd, featureID, msgs);
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
			case 6:
				return basicSetAsset(null, msgs);
			default:
				return eDynamicInverseRemove(otherEnd, featureID, baseClass,
						msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			return new Integer(getId());
		case 1:
			return new Integer(getAssetId());
		case 2:
			return new Integer(getUserId());
		case 3:
			return getLabel();
		case 4:
			return getTag();
		case 5:
			return getCreated();
		case 6:
			if (resolve)
				return getAsset();
			return basicGetAsset();
		default:
			return eDynamicGet(eFeature, resolve);
		}
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			setId(((Integer) newValue).intValue());
			return;
		case 1:
			setAssetId(((Integer) newValue).intValue());
			return;
		case 2:
			setUserId(((Integer) newValue).intValue());
			return;
		case 3:
			setLabel((String) newValue);
			return;
		case 4:
			setTag((String) newValue);
			return;
		case 5:
			setCreated((Timestamp) newValue);
			return;
		case 6:
			setAsset((Asset_sdo) newValue);
			return;
		default:
			eDynamicSet(eFeature, newValue);
			return;
		}
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			setId(ID_EDEFAULT);
			return;
		case 1:
			setAssetId(ASSET_ID_EDEFAULT);
			return;
		case 2:
			setUserId(USER_ID_EDEFAULT);
			return;
		case 3:
			setLabel(LABEL_EDEFAULT);
			return;
		case 4:
			setTag(TAG_EDEFAULT);
			return;
		case 5:
			setCreated(CREATED_EDEFAULT);
			return;
		case 6:
			setAsset((Asset_sdo) null);
			return;
		default:
			eDynamicUnset(eFeature);
			return;
		}
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			return id != ID_EDEFAULT;
		case 1:
			return assetId != ASSET_ID_EDEFAULT;
		case 2:
			return userId != USER_ID_EDEFAULT;
		case 3:
			return LABEL_EDEFAULT == null ? label != null : !LABEL_EDEFAULT
					.equals(label);
		case 4:
			return TAG_EDEFAULT == null ? tag != null : !TAG_EDEFAULT
					.equals(tag);
		case 5:
			return CREATED_EDEFAULT == null ? created != null : !CREATED_EDEFAULT
					.equals(created);
		case 6:
			return asset != null;
		default:
			return eDynamicIsSet(eFeature);
		}
	}

	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(", assetId: ");
		result.append(assetId);
		result.append(", userId: ");
		result.append(userId);
		result.append(", label: ");
		result.append(label);
		result.append(", tag: ");
		result.append(tag);
		result.append(", created: ");
		result.append(created);
		result.append(')');
		return result.toString();
	}

	// Lazily loaded class of the opposite end, cached after first lookup
	private static Class asset_sdoClass;

	static Class classForName(String fullyQualifiedName) {
		Class result = null;
		try {
			result = Class.forName(fullyQualifiedName);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		return result;
	}

}
