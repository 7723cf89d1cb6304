package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.common.emf.ClassificationSchemaCommunityAccess;
import com.ibm.ram.repository.sdo.ClassificationSchemaCommunity;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.sdo.ResourceGroup;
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
 * <!-- begin-user-doc --> An implementation of the model object ' <em><b>Classification Schema Community</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ClassificationSchemaCommunityImpl#getURI <em>URI</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ClassificationSchemaCommunityImpl#getCommunityId <em>Community Id</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ClassificationSchemaCommunityImpl#getAccessKindId <em>Access Kind Id</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ClassificationSchemaCommunityImpl#getAccess <em>Access</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ClassificationSchemaCommunityImpl#getSchemaSDO <em>Schema SDO</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ClassificationSchemaCommunityImpl#getCollisionCount <em>Collision Count</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ClassificationSchemaCommunityImpl#getCommunity <em>Community</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class ClassificationSchemaCommunityImpl extends EDataObjectImpl implements ClassificationSchemaCommunity {
	/**
	 * The default value of the '{@link #getURI() <em>URI</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getURI()
	 * @generated
	 * @ordered
	 */
	protected static final String URI_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getURI() <em>URI</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getURI()
	 * @generated
	 * @ordered
	 */
	protected String uri = URI_EDEFAULT;

	/**
	 * The default value of the '{@link #getCommunityId() <em>Community Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCommunityId()
	 * @generated
	 * @ordered
	 */
	protected static final int COMMUNITY_ID_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getCommunityId() <em>Community Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCommunityId()
	 * @generated
	 * @ordered
	 */
	protected int communityId = COMMUNITY_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getAccessKindId() <em>Access Kind Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAccessKindId()
	 * @generated
	 * @ordered
	 */
	protected static final int ACCESS_KIND_ID_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getAccessKindId() <em>Access Kind Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAccessKindId()
	 * @generated
	 * @ordered
	 */
	protected int accessKindId = ACCESS_KIND_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getAccess() <em>Access</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAccess()
	 * @generated
	 * @ordered
	 */
	protected static final ClassificationSchemaCommunityAccess ACCESS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSchemaSDO() <em>Schema SDO</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSchemaSDO()
	 * @generated
	 * @ordered
	 */
	protected ClassificationSchema_sdo schemaSDO = null;

	/**
	 * The default value of the '{@link #getCollisionCount() <em>Collision Count</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCollisionCount()
	 * @generated
	 * @ordered
	 */
	protected static final int COLLISION_COUNT_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getCollisionCount() <em>Collision Count</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCollisionCount()
	 * @generated
	 * @ordered
	 */
	protected int collisionCount = COLLISION_COUNT_EDEFAULT;

	/**
	 * The cached value of the '{@link #getCommunity() <em>Community</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCommunity()
	 * @generated
	 * @ordered
	 */
	protected ResourceGroup community = null;

	protected ClassificationSchemaCommunityImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return SDOPackage.eINSTANCE.getClassificationSchemaCommunity();
	}

	public String getURI() {
		return uri;
	}

	public void setURI(String newURI) {
		String oldURI = uri;
		uri = newURI;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldURI, uri));
	}

	public int getCommunityId() {
		return communityId;
	}

	public void setCommunityId(int newCommunityId) {
		int oldCommunityId = communityId;
		communityId = newCommunityId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldCommunityId, communityId));
	}

	public int getAccessKindId() {
		return accessKindId;
	}

	public void setAccessKindId(int newAccessKindId) {
		int oldAccessKindId = accessKindId;
		accessKindId = newAccessKindId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldAccessKindId, accessKindId));
	}

	public ClassificationSchemaCommunityAccess getAccess() {
		return ClassificationSchemaCommunityAccess.get(getAccessKindId());
	}

	public void setAccess(ClassificationSchemaCommunityAccess newAccess) {
		setAccessKindId(newAccess.getValue());
	}

	public ClassificationSchema_sdo getSchemaSDO() {
		if (schemaSDO != null && ((EObject)schemaSDO).eIsProxy()) {
			ClassificationSchema_sdo oldSchemaSDO = schemaSDO;
			schemaSDO = (ClassificationSchema_sdo)eResolveProxy((InternalEObject)schemaSDO);
			if (schemaSDO != oldSchemaSDO) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 4, oldSchemaSDO, schemaSDO));
			}
		}
		return schemaSDO;
	}

	public ClassificationSchema_sdo basicGetSchemaSDO() {
		return schemaSDO;
	}

	public NotificationChain basicSetSchemaSDO(ClassificationSchema_sdo newSchemaSDO, NotificationChain msgs) {
		ClassificationSchema_sdo oldSchemaSDO = schemaSDO;
		schemaSDO = newSchemaSDO;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 4, oldSchemaSDO, newSchemaSDO);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setSchemaSDO(ClassificationSchema_sdo newSchemaSDO) {
		if (newSchemaSDO != schemaSDO) {
			NotificationChain msgs = null;
			// 8 is the opposite feature ID on the schema side
			if (schemaSDO != null)
				msgs = ((InternalEObject)schemaSDO).eInverseRemove(this, 7, ClassificationSchema_sdo.class, msgs);
			if (newSchemaSDO != null)
				msgs = ((InternalEObject)newSchemaSDO).eInverseAdd(this, 7, ClassificationSchema_sdo.class, msgs);
			msgs = basicSetSchemaSDO(newSchemaSDO, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, newSchemaSDO, newSchemaSDO));
	}

	public int getCollisionCount() {
		return collisionCount;
	}

	public void setCollisionCount(int newCollisionCount) {
		int oldCollisionCount = collisionCount;
		collisionCount = newCollisionCount;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldCollisionCount, collisionCount));
	}

	public ResourceGroup getCommunity() {
		if (community != null && ((EObject)community).eIsProxy()) {
			ResourceGroup oldCommunity = community;
			community = (ResourceGroup)eResolveProxy((InternalEObject)community);
			if (community != oldCommunity) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 6, oldCommunity, community));
			}
		}
		return community;
	}

	public ResourceGroup basicGetCommunity() {
		return community;
	}

	public NotificationChain basicSetCommunity(ResourceGroup newCommunity, NotificationChain msgs) {
		ResourceGroup oldCommunity = community;
		community = newCommunity;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 6, oldCommunity, newCommunity);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setCommunity(ResourceGroup newCommunity) {
		if (newCommunity != community) {
			NotificationChain msgs = null;
			// 8 is the opposite feature ID on the resource group side
			if (community != null)
				msgs = ((InternalEObject)community).eInverseRemove(this, 8, ResourceGroup.class, msgs);
			if (newCommunity != null)
				msgs = ((InternalEObject)newCommunity).eInverseAdd(this, 8, ResourceGroup.class, msgs);
			msgs = basicSetCommunity(newCommunity, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, newCommunity, newCommunity));
	}

	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 4:
					if (schemaSDO != null)
						msgs = ((InternalEObject)schemaSDO).eInverseRemove(this, 7, ClassificationSchema_sdo.class, msgs);
					return basicSetSchemaSDO((ClassificationSchema_sdo)otherEnd, msgs);
				case 6:
					if (community != null)
						msgs = ((InternalEObject)community).eInverseRemove(this, 8, ResourceGroup.class, msgs);
					return basicSetCommunity((ResourceGroup)otherEnd, msgs);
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
				case 4:
					return basicSetSchemaSDO(null, msgs);
				case 6:
					return basicSetCommunity(null, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return getURI();
			case 1:
				return new Integer(getCommunityId());
			case 2:
				return new Integer(getAccessKindId());
			case 3:
				return getAccess();
			case 4:
				if (resolve) return getSchemaSDO();
				return basicGetSchemaSDO();
			case 5:
				return new Integer(getCollisionCount());
			case 6:
				if (resolve) return getCommunity();
				return basicGetCommunity();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setURI((String)newValue);
				return;
			case 1:
				setCommunityId(((Integer)newValue).intValue());
				return;
			case 2:
				setAccessKindId(((Integer)newValue).intValue());
				return;
			case 3:
				setAccess((ClassificationSchemaCommunityAccess)newValue);
				return;
			case 4:
				setSchemaSDO((ClassificationSchema_sdo)newValue);
				return;
			case 5:
				setCollisionCount(((Integer)newValue).intValue());
				return;
			case 6:
				setCommunity((ResourceGroup)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setURI(URI_EDEFAULT);
				return;
			case 1:
				setCommunityId(COMMUNITY_ID_EDEFAULT);
				return;
			case 2:
				setAccessKindId(ACCESS_KIND_ID_EDEFAULT);
				return;
			case 3:
				setAccessKindId(ACCESS_KIND_ID_EDEFAULT);
				return;
			case 4:
				setSchemaSDO((ClassificationSchema_sdo)null);
				return;
			case 5:
				setCollisionCount(COLLISION_COUNT_EDEFAULT);
				return;
			case 6:
				setCommunity((ResourceGroup)null);
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return URI_EDEFAULT == null ? uri != null : !URI_EDEFAULT.equals(uri);
			case 1:
				return communityId != COMMUNITY_ID_EDEFAULT;
			case 2:
				return accessKindId != ACCESS_KIND_ID_EDEFAULT;
			case 3:
				return ACCESS_EDEFAULT == null ? getAccess() != null : !ACCESS_EDEFAULT.equals(getAccess());
			case 4:
				return schemaSDO != null;
			case 5:
				return collisionCount != COLLISION_COUNT_EDEFAULT;
			case 6:
				return community != null;
		}
		return eDynamicIsSet(eFeature);
	}

	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (URI: ");
		result.append(uri);
		result.append(", communityId: ");
		result.append(communityId);
		result.append(", accessKindId: ");
		result.append(accessKindId);
		result.append(", collisionCount: ");
		result.append(collisionCount);
		result.append(')');
		return result.toString();
	}

} //ClassificationSchemaCommunityImpl
