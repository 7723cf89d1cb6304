package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.ExtensionPoint;
import com.ibm.ram.repository.sdo.ExtensionPointKind;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.util.LazyLoadFeatureResourceSetAdapter;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Extension Point</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ExtensionPointImpl#getId <em>Id</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ExtensionPointImpl#getTypeId <em>Type Id</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ExtensionPointImpl#getType_ <em>Type</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ExtensionPointImpl#getConfiguration <em>Configuration</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ExtensionPointImpl#getCollision <em>Collision</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ExtensionPointImpl#getName <em>Name</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class ExtensionPointImpl extends EDataObjectImpl implements ExtensionPoint {
	/**
	 * The default value of the '{@link #getId() <em>Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getId()
	 * @generated
	 * @ordered
	 */
	protected static final int ID_EDEFAULT = -1;

	/**
	 * The cached value of the '{@link #getId() <em>Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getId()
	 * @generated
	 * @ordered
	 */
	protected int id = ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getTypeId() <em>Type Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTypeId()
	 * @generated
	 * @ordered
	 */
	protected static final int TYPE_ID_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getTypeId() <em>Type Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTypeId()
	 * @generated
	 * @ordered
	 */
	protected int typeId = TYPE_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getType_() <em>Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getType_()
	 * @generated
	 * @ordered
	 */
	protected static final ExtensionPointKind TYPE_EDEFAULT = ExtensionPointKind.CUSTOM_REVIEW_LITERAL;

	/**
	 * The default value of the '{@link #getConfigurationGen() <em>Configuration</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConfigurationGen()
	 * @generated NOT
	 * @ordered
	 */
	protected static final String CONFIGURATION_EDEFAULT = null;
	
	/**
	 * The cached value of the '{@link #getConfigurationGen() <em>Configuration</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConfigurationGen()
	 * @generated
	 * @ordered
	 */
	protected String configuration = CONFIGURATION_EDEFAULT;

	/**
	 * The default value of the '{@link #getCollision() <em>Collision</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCollision()
	 * @generated
	 * @ordered
	 */
	protected static final int COLLISION_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getCollision() <em>Collision</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCollision()
	 * @generated
	 * @ordered
	 */
	protected int collision = COLLISION_EDEFAULT;

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getName()
	 * @generated
	 * @ordered
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getName()
	 * @generated
	 * @ordered
	 */
	protected String name = NAME_EDEFAULT;

	/**
	 * The database id of the asset that holds the extension, or null.
	 */
	protected Integer extAssetID;

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated NOT
	 */
	 private boolean lazyLoaded;
	 
	protected ExtensionPointImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return SDOPackage.eINSTANCE.getExtensionPoint();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Id</em>' attribute.
	 * @see #setId(int)
	 * @generated
	 */
	public int getId() {
		return id;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Id</em>' attribute.
	 * @see #getId()
	 * @generated
	 */
	public void setId(int newId) {
		int oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldId, id));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Type Id</em>' attribute.
	 * @see #setTypeId(int)
	 * @generated
	 */
	public int getTypeId() {
			return typeId;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Type Id</em>' attribute.
	 * @see #getTypeId()
	 * @generated
	 */
	public void setTypeId(int newTypeId) {
			int oldTypeId = typeId;
			typeId = newTypeId;
			if (eNotificationRequired())
				eNotify(new ENotificationImpl(this, Notification.SET, 1, oldTypeId, typeId));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Type</em>' attribute.
	 * @see #setType(ExtensionPointKind)
	 * @generated
	 */
	public ExtensionPointKind getType_() {
		return ExtensionPointKind.get(getTypeId());
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Type</em>' attribute.
	 * @see #getType_()
	 * @generated
	 */
	public void setType(ExtensionPointKind newType) {
		setTypeId(newType.getValue());
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated NOT
	 */
	public String getConfiguration() {
		lazyLoadConfiguration();
		return getConfigurationGen();
	}
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated NOT
	 */
	private void lazyLoadConfiguration() {
		if (!lazyLoaded) {
			LazyLoadFeatureResourceSetAdapter adapter = LazyLoadFeatureResourceSetAdapter.getLazyAdapter(this);
			if (adapter != null) {
				boolean isDeliver = eDeliver();
				eSetDeliver(false);
				String configuration = adapter.getExtensionPoint_Configuration(this);
				if (configuration != null) {
					setConfigurationGen(configuration);
				}
				eSetDeliver(isDeliver);
			}
			lazyLoaded = true;
		}
	}	
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Configuration</em>' attribute.
	 * @see #setConfiguration(String)
	 * @generated
	 */
	public String getConfigurationGen() {
		return configuration;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Configuration</em>' attribute.
	 * @see #getConfigurationGen()
	 * @generated
	 */
	public void setConfiguration(String newConfiguration) {
		lazyLoaded = true;
		setConfigurationGen(newConfiguration);
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Configuration</em>' attribute.
	 * @see #getConfigurationGen()
	 * @generated NOT
	 */
	public void setConfigurationGen(String newConfiguration) {
		String oldConfiguration = configuration;
		configuration = newConfiguration;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldConfiguration, configuration));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Collision</em>' attribute.
	 * @see #setCollision(int)
	 * @generated
	 */
	public int getCollision() {
		return collision;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Collision</em>' attribute.
	 * @see #getCollision()
	 * @generated
	 */
	public void setCollision(int newCollision) {
		int oldCollision = collision;
		collision = newCollision;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldCollision, collision));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Name</em>' attribute.
	 * @see #setName(String)
	 * @generated
	 */
	public String getName() {
		return name;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Name</em>' attribute.
	 * @see #getName()
	 * @generated
	 */
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldName, name));
	}

	public Integer getExtAssetID() {
		return extAssetID;
	}

	public void setExtAssetID(Integer newExtAssetID) {
		Integer oldExtAssetID = extAssetID;
		extAssetID = newExtAssetID;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldExtAssetID, extAssetID));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0: // id
				return new Integer(getId());
			case 1: // typeId
				return new Integer(getTypeId());
			case 2: // type
				return getType_();
			case 3: // configuration
				return getConfiguration();
			case 4: // collision
				return new Integer(getCollision());
			case 5: // name
				return getName();
			case 6: // extAssetID
				return getExtAssetID();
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
				setId(((Integer)newValue).intValue());
				return;
			case 1:
				setTypeId(((Integer)newValue).intValue());
				return;
			case 2:
				setType((ExtensionPointKind)newValue);
				return;
			case 3:
				setConfiguration((String)newValue);
				return;
			case 4:
				setCollision(((Integer)newValue).intValue());
				return;
			case 5:
				setName((String)newValue);
				return;
			case 6:
				setExtAssetID((Integer)newValue);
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
				setId(ID_EDEFAULT);
				return;
			case 1:
				setTypeId(TYPE_ID_EDEFAULT);
				return;
			case 2:
				setType(TYPE_EDEFAULT);
				return;
			case 3:
				setConfiguration(CONFIGURATION_EDEFAULT);
				return;
			case 4:
				setCollision(COLLISION_EDEFAULT);
				return;
			case 5:
				setName(NAME_EDEFAULT);
				return;
			case 6:
				setExtAssetID(null);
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
				return id != ID_EDEFAULT;
			case 1:
				return typeId != TYPE_ID_EDEFAULT;
			case 2:
				return getType_() != TYPE_EDEFAULT;
			case 3:
				return CONFIGURATION_EDEFAULT == null ? configuration != null : !CONFIGURATION_EDEFAULT.equals(configuration);
			case 4:
				return collision != COLLISION_EDEFAULT;
			case 5:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case 6:
				return extAssetID != null;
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
		result.append(" (id: ");
		result.append(id);
		result.append(", typeId: ");
		result.append(typeId);
		result.append(", configuration: ");
		result.append(configuration);
		result.append(", collision: ");
		result.append(collision);
		result.append(", name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}

} //ExtensionPointImpl
