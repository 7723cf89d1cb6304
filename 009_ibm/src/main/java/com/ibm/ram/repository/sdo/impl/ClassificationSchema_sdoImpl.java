package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.common.emf.ClassificationSchemaShare;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.repository.core.sdo.WriterOutputStream;
import com.ibm.ram.repository.sdo.ClassificationSchema_sdo;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.util.LazyLoadFeatureResourceSetAdapter;

import java.io.IOException;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class ClassificationSchema_sdoImpl extends EDataObjectImpl implements ClassificationSchema_sdo {

	private static final long serialVersionUID = 1L;
	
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
	 * The default value of the '{@link #getFragment() <em>Fragment</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getFragment()
	 * @generated
	 * @ordered
	 */
	protected static final String FRAGMENT_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getFragment() <em>Fragment</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getFragment()
	 * @generated
	 * @ordered
	 */
	protected String fragment = FRAGMENT_EDEFAULT;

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
	 * The default value of the '{@link #getLastModified() <em>Last Modified</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLastModified()
	 * @generated
	 * @ordered
	 */
	protected static final Timestamp LAST_MODIFIED_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getLastModified() <em>Last Modified</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLastModified()
	 * @generated
	 * @ordered
	 */
	protected Timestamp lastModified = LAST_MODIFIED_EDEFAULT;

	/**
	 * The default value of the '{@link #getSchemaXMI() <em>Schema XMI</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSchemaXMI()
	 * @generated
	 * @ordered
	 */
	protected static final String SCHEMA_XMI_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSchemaXMI() <em>Schema XMI</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSchemaXMI()
	 * @generated
	 * @ordered
	 */
	protected String schemaXMI = SCHEMA_XMI_EDEFAULT;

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
	 * The default value of the '{@link #getSharedId() <em>Shared Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSharedId()
	 * @generated
	 * @ordered
	 */
	protected static final int SHARED_ID_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getSharedId() <em>Shared Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSharedId()
	 * @generated
	 * @ordered
	 */
	protected int sharedId = SHARED_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getSharing() <em>Sharing</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSharing()
	 * @generated
	 * @ordered
	 */
	protected static final ClassificationSchemaShare SHARING_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getCommunities() <em>Communities</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCommunities()
	 * @generated
	 * @ordered
	 */
	protected EList communities = null;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ClassificationSchema_sdoImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return SDOPackage.eINSTANCE.getClassificationSchema_sdo();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */

	public String getURI() {
		return uri;
	}
	
	private String schemaURI = null;
	
	public String getSchemaURI() {
		if (schemaURI==null)
			schemaURI = getURI() + "#" + getFragment();		
		return schemaURI;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public void setURI(String newURI) {
		schemaURI = null;
		setURIGen(newURI);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setURIGen(String newURI) {
		String oldURI = uri;
		uri = newURI;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldURI, uri));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getFragment() {
		return fragment;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public void setFragment(String newFragment) {
		schemaURI = null;
		setFragmentGen(newFragment);
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setFragmentGen( String newFragment ) {
		String oldFragment = fragment;
		fragment = newFragment;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldFragment, fragment));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getName() {
		return name;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldName, name));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Timestamp getLastModified() {
		return lastModified;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setLastModified(Timestamp newLastModified) {
		Timestamp oldLastModified = lastModified;
		lastModified = newLastModified;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldLastModified, lastModified));
	}
	
	private boolean lazyLoaded = false;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public String getSchemaXMI() {
		if (lazyLoaded == false){
			LazyLoadFeatureResourceSetAdapter lazyAdapter = LazyLoadFeatureResourceSetAdapter.getLazyAdapter(this);
			if (lazyAdapter != null){
				boolean wasDeliver = eDeliver();
				eSetDeliver(false);
				String schemaXMI = lazyAdapter.getClassificationSchemaString(this);
				if (schemaXMI != null)
					setSchemaXMIGen(schemaXMI);
				eSetDeliver(wasDeliver);
			}
			
			lazyLoaded = true;
		}
		
		return getSchemaXMIGen();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getSchemaXMIGen() {
		return schemaXMI;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public void setSchemaXMI( String newSchemaXMI ) {
		lazyLoaded = true;
		setSchemaXMIGen(newSchemaXMI);
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setSchemaXMIGen(String newSchemaXMI) {
		String oldSchemaXMI = schemaXMI;
		schemaXMI = newSchemaXMI;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, Notification.NO_FEATURE_ID, oldSchemaXMI, schemaXMI));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	/**
	 * Takes the schema model as this schema's XMI: the model's resource, saved.
	 */
	public void setSchema(ClassificationSchema schema) {
		StringWriter sw = new StringWriter();
		try {
			schema.eResource().save(new WriterOutputStream(sw, "UTF-8"), Collections.EMPTY_MAP); //$NON-NLS-1$
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		setSchemaXMI(sw.toString());
	}

	public int getCollisionCount() {
		return collisionCount;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setCollisionCount(int newCollisionCount) {
		int oldCollisionCount = collisionCount;
		collisionCount = newCollisionCount;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldCollisionCount, collisionCount));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int getSharedId() {
		return sharedId;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setSharedId(int newSharedId) {
		int oldSharedId = sharedId;
		sharedId = newSharedId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldSharedId, sharedId));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ClassificationSchemaShare getSharing() {
		return ClassificationSchemaShare.get(getSharedId());
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setSharing(ClassificationSchemaShare newSharing) {
		setSharedId(newSharing.getValue());
	}

	static Class communityClass;
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public List getCommunities() {
		if (communities==null) {
			Class type = communityClass;
			if (type==null) {
				try {
					type = Class.forName("com.ibm.ram.repository.sdo.ClassificationSchemaCommunity");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				communityClass = type;
			}
			communities = new EObjectWithInverseResolvingEList(type, this, 7, 4);
		}
		return communities;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 7:
					return ((InternalEList)getCommunities()).basicAdd(otherEnd, msgs);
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
				case 7:
					return ((InternalEList)getCommunities()).basicRemove(otherEnd, msgs);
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
			case 0:
				return getURI();
			case 1:
				return getFragment();
			case 2:
				return getName();
			case 3:
				return getLastModified();
			case 4:
				return new Integer(getCollisionCount());
			case 5:
				return new Integer(getSharedId());
			case 6:
				return getSharing();
			case 7:
				return getCommunities();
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
				setURI((String)newValue);
				return;
			case 1:
				setFragment((String)newValue);
				return;
			case 2:
				setName((String)newValue);
				return;
			case 3:
				setLastModified((Timestamp)newValue);
				return;
			case 4:
				setCollisionCount(((Integer)newValue).intValue());
				return;
			case 5:
				setSharedId(((Integer)newValue).intValue());
				return;
			case 6:
				setSharing((ClassificationSchemaShare)newValue);
				return;
			case 7:
				getCommunities().clear();
				getCommunities().addAll((Collection)newValue);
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
				setURI(URI_EDEFAULT);
				return;
			case 1:
				setFragment(FRAGMENT_EDEFAULT);
				return;
			case 2:
				setName(NAME_EDEFAULT);
				return;
			case 3:
				setLastModified(LAST_MODIFIED_EDEFAULT);
				return;
			case 4:
				setCollisionCount(COLLISION_COUNT_EDEFAULT);
				return;
			case 5:
				setSharedId(SHARED_ID_EDEFAULT);
				return;
			case 6:
				setSharedId(SHARED_ID_EDEFAULT);
				return;
			case 7:
				getCommunities().clear();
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
				return URI_EDEFAULT == null ? uri != null : !URI_EDEFAULT.equals(uri);
			case 1:
				return FRAGMENT_EDEFAULT == null ? fragment != null : !FRAGMENT_EDEFAULT.equals(fragment);
			case 2:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case 3:
				return LAST_MODIFIED_EDEFAULT == null ? lastModified != null : !LAST_MODIFIED_EDEFAULT.equals(lastModified);
			case 4:
				return collisionCount != COLLISION_COUNT_EDEFAULT;
			case 5:
				return sharedId != SHARED_ID_EDEFAULT;
			case 6:
				return SHARING_EDEFAULT == null ? getSharing() != null : !SHARING_EDEFAULT.equals(getSharing());
			case 7:
				return communities != null && !communities.isEmpty();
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
		result.append(" (URI: ");
		result.append(uri);
		result.append(", fragment: ");
		result.append(fragment);
		result.append(", name: ");
		result.append(name);
		result.append(", lastModified: ");
		result.append(lastModified);
		result.append(", schemaXMI: ");
		result.append(schemaXMI);
		result.append(", collisionCount: ");
		result.append(collisionCount);
		result.append(", sharedId: ");
		result.append(sharedId);
		result.append(')');
		return result.toString();
	}

} // ClassificationSchema_sdoImpl
