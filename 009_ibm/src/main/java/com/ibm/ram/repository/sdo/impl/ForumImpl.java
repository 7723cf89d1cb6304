package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.Forum;
import com.ibm.ram.repository.sdo.ForumAsset;
import com.ibm.ram.repository.sdo.ProblemTrackingConfiguration;
import com.ibm.ram.repository.sdo.ProblemTrackingQueryForum;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.Topic;
import com.ibm.ram.repository.sdo.User;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Forum</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ForumImpl#getId <em>Id</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ForumImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ForumImpl#getOwnerId <em>Owner Id</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ForumImpl#getLastUpdated <em>Last Updated</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ForumImpl#getProblemConfigId <em>Problem Config Id</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ForumImpl#getDescription <em>Description</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ForumImpl#getMetadata <em>Metadata</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ForumImpl#getProblemConfig <em>Problem Config</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ForumImpl#getOwner <em>Owner</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ForumImpl#getTopics <em>Topics</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ForumImpl#getForumAssets <em>Forum Assets</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ForumImpl#getCollision <em>Collision</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ForumImpl#getPrivateFlag <em>Private Flag</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ForumImpl#isPrivate <em>Private</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.ForumImpl#getProblemTrackingQueries <em>Problem Tracking Queries</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class ForumImpl extends EDataObjectImpl implements Forum {
	private static final long serialVersionUID = 1L;

	/**
	 * The default value of the '{@link #getId() <em>Id</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see #getId()
	 * @generated
	 * @ordered
	 */
	protected static final int ID_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getId() <em>Id</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * 
	 * @see #getId()
	 * @generated
	 * @ordered
	 */
	protected int id = ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see #getName()
	 * @generated
	 * @ordered
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see #getName()
	 * @generated
	 * @ordered
	 */
	protected String name = NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getOwnerId() <em>Owner Id</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see #getOwnerId()
	 * @generated
	 * @ordered
	 */
	protected static final int OWNER_ID_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getOwnerId() <em>Owner Id</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see #getOwnerId()
	 * @generated
	 * @ordered
	 */
	protected int ownerId = OWNER_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getLastUpdated() <em>Last Updated</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getLastUpdated()
	 * @generated
	 * @ordered
	 */
	protected static final Timestamp LAST_UPDATED_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getLastUpdated() <em>Last Updated</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getLastUpdated()
	 * @generated
	 * @ordered
	 */
	protected Timestamp lastUpdated = LAST_UPDATED_EDEFAULT;

	/**
	 * The default value of the '{@link #getProblemConfigId() <em>Problem Config Id</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getProblemConfigId()
	 * @generated
	 * @ordered
	 */
	protected static final int PROBLEM_CONFIG_ID_EDEFAULT = -1;

	/**
	 * The cached value of the '{@link #getProblemConfigId() <em>Problem Config Id</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getProblemConfigId()
	 * @generated
	 * @ordered
	 */
	protected int problemConfigId = PROBLEM_CONFIG_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getDescription() <em>Description</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getDescription()
	 * @generated
	 * @ordered
	 */
	protected static final String DESCRIPTION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDescription() <em>Description</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getDescription()
	 * @generated
	 * @ordered
	 */
	protected String description = DESCRIPTION_EDEFAULT;

	/**
	 * The default value of the '{@link #getMetadata() <em>Metadata</em>}' attribute. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * 
	 * @see #getMetadata()
	 * @generated
	 * @ordered
	 */
	protected static final String METADATA_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getMetadata() <em>Metadata</em>}' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @see #getMetadata()
	 * @generated
	 * @ordered
	 */
	protected String metadata = METADATA_EDEFAULT;

	/**
	 * The cached value of the '{@link #getProblemConfig() <em>Problem Config</em>}' reference. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getProblemConfig()
	 * @generated
	 * @ordered
	 */
	protected ProblemTrackingConfiguration problemConfig = null;

	/**
	 * The cached value of the '{@link #getOwner() <em>Owner</em>}' reference. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see #getOwner()
	 * @generated
	 * @ordered
	 */
	protected User owner = null;

	/**
	 * The cached value of the '{@link #getTopics() <em>Topics</em>}' reference list. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getTopics()
	 * @generated
	 * @ordered
	 */
	protected EList topics = null;

	/**
	 * The cached value of the '{@link #getForumAssets() <em>Forum Assets</em>}' reference
	 * list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getForumAssets()
	 * @generated
	 * @ordered
	 */
	protected EList forumAssets = null;

	/**
	 * The default value of the '{@link #getCollision() <em>Collision</em>}' attribute. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * 
	 * @see #getCollision()
	 * @generated
	 * @ordered
	 */
	protected static final int COLLISION_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getCollision() <em>Collision</em>}' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @see #getCollision()
	 * @generated
	 * @ordered
	 */
	protected int collision = COLLISION_EDEFAULT;

	/**
	 * The default value of the '{@link #getPrivateFlag() <em>Private Flag</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getPrivateFlag()
	 * @generated
	 * @ordered
	 */
	protected static final String PRIVATE_FLAG_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPrivateFlag() <em>Private Flag</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getPrivateFlag()
	 * @generated
	 * @ordered
	 */
	protected String privateFlag = PRIVATE_FLAG_EDEFAULT;

	/**
	 * The default value of the '{@link #isPrivate() <em>Private</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see #isPrivate()
	 * @generated
	 * @ordered
	 */
	protected static final boolean PRIVATE_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #getProblemTrackingQueries() <em>Problem Tracking Queries</em>}'
	 * reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getProblemTrackingQueries()
	 * @generated
	 * @ordered
	 */
	protected EList problemTrackingQueries = null;

	protected ForumImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return SDOPackage.eINSTANCE.getForum();
	}

	public int getId() {
		return id;
	}

	public void setId(int newId) {
		int oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldId, id));
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldName, name));
	}

	public int getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(int newOwnerId) {
		int oldOwnerId = ownerId;
		ownerId = newOwnerId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldOwnerId, ownerId));
	}

	public Timestamp getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(Timestamp newLastUpdated) {
		Timestamp oldLastUpdated = lastUpdated;
		lastUpdated = newLastUpdated;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3,
					oldLastUpdated, lastUpdated));
	}

	public int getProblemConfigId() {
		return problemConfigId;
	}

	public void setProblemConfigId(int newProblemConfigId) {
		int oldProblemConfigId = problemConfigId;
		problemConfigId = newProblemConfigId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4,
					oldProblemConfigId, problemConfigId));
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String newDescription) {
		String oldDescription = description;
		description = newDescription;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5,
					oldDescription, description));
	}

	public String getMetadata() {
		return metadata;
	}

	public void setMetadata(String newMetadata) {
		String oldMetadata = metadata;
		metadata = newMetadata;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldMetadata,
					metadata));
	}

	public User getOwner() {
		if (owner != null && ((EObject) owner).eIsProxy()) {
			User oldOwner = owner;
			owner = (User) eResolveProxy((InternalEObject) owner);
			if (owner != oldOwner) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 8,
							oldOwner, owner));
			}
		}
		return owner;
	}

	public User basicGetOwner() {
		return owner;
	}

	public NotificationChain basicSetOwner(User newOwner, NotificationChain msgs) {
		User oldOwner = owner;
		owner = newOwner;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 8,
					oldOwner, newOwner);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setOwner(User newOwner) {
		if (newOwner != owner) {
			NotificationChain msgs = null;
			if (owner != null)
				msgs = ((InternalEObject) owner).eInverseRemove(this, 8, User.class, msgs);
			if (newOwner != null)
				msgs = ((InternalEObject) newOwner).eInverseAdd(this, 8, User.class, msgs);
			msgs = basicSetOwner(newOwner, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else {
			if (eNotificationRequired())
				eNotify(new ENotificationImpl(this, Notification.SET, 8, newOwner, newOwner));
		}
	}

	public List getTopics() {
		if (topics == null) {
			topics = new EObjectWithInverseResolvingEList(Topic.class, this, 9, 12);
		}
		return topics;
	}

	public List getForumAssets() {
		if (forumAssets == null) {
			forumAssets = new EObjectWithInverseResolvingEList(ForumAsset.class, this, 10, 3);
		}
		return forumAssets;
	}

	public int getCollision() {
		return collision;
	}

	public void setCollision(int newCollision) {
		int oldCollision = collision;
		collision = newCollision;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldCollision,
					collision));
	}

	public String getPrivateFlag() {
		return privateFlag;
	}

	public void setPrivateFlag(String newPrivateFlag) {
		String oldPrivateFlag = privateFlag;
		privateFlag = newPrivateFlag;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldPrivateFlag,
					privateFlag));
	}

	// A forum without a private flag is public.
	public boolean isPrivate() {
		return this.getPrivateFlag() != null;
	}

	// Private forums carry the flag "G"; public ones clear it.
	public void setPrivate(boolean newPrivate) {
		this.setPrivateFlag(newPrivate ? "G" : null);
	}

	public List getProblemTrackingQueries() {
		if (problemTrackingQueries == null) {
			problemTrackingQueries = new EObjectWithInverseResolvingEList(ProblemTrackingQueryForum.class, this, 14, 3);
		}
		return problemTrackingQueries;
	}

	public ProblemTrackingConfiguration getProblemConfig() {
		if (problemConfig != null && ((EObject) problemConfig).eIsProxy()) {
			ProblemTrackingConfiguration oldProblemConfig = problemConfig;
			problemConfig = (ProblemTrackingConfiguration) eResolveProxy((InternalEObject) problemConfig);
			if (problemConfig != oldProblemConfig) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 7,
							oldProblemConfig, problemConfig));
			}
		}
		return problemConfig;
	}

	public ProblemTrackingConfiguration basicGetProblemConfig() {
		return problemConfig;
	}

	public NotificationChain basicSetProblemConfig(ProblemTrackingConfiguration newProblemConfig,
			NotificationChain msgs) {
		ProblemTrackingConfiguration oldProblemConfig = problemConfig;
		problemConfig = newProblemConfig;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					7, oldProblemConfig, newProblemConfig);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setProblemConfig(ProblemTrackingConfiguration newProblemConfig) {
		if (newProblemConfig != problemConfig) {
			NotificationChain msgs = null;
			if (problemConfig != null)
				msgs = ((InternalEObject) problemConfig).eInverseRemove(this,
						8, ProblemTrackingConfiguration.class, msgs);
			if (newProblemConfig != null)
				msgs = ((InternalEObject) newProblemConfig).eInverseAdd(this,
						8, ProblemTrackingConfiguration.class, msgs);
			msgs = basicSetProblemConfig(newProblemConfig, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else {
			if (eNotificationRequired())
				eNotify(new ENotificationImpl(this, Notification.SET, 7,
						newProblemConfig, newProblemConfig));
		}
	}

	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, Class baseClass,
			NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
			case 7:
				if (problemConfig != null)
					msgs = ((InternalEObject) problemConfig).eInverseRemove(this, 8, ProblemTrackingConfiguration.class, msgs);
				return basicSetProblemConfig((ProblemTrackingConfiguration) otherEnd, msgs);
			case 8:
				if (owner != null)
					msgs = ((InternalEObject) owner).eInverseRemove(this, 8, User.class, msgs);
				return basicSetOwner((User) otherEnd, msgs);
			case 9:
				return ((InternalEList) getTopics()).basicAdd(otherEnd, msgs);
			case 10:
				return ((InternalEList) getForumAssets()).basicAdd(otherEnd, msgs);
			case 14:
				return ((InternalEList) getProblemTrackingQueries()).basicAdd(otherEnd, msgs);
			default:
				return eDynamicInverseAdd(otherEnd, featureID, baseClass, msgs);
			}
		}
		if (eContainer != null)
			msgs = eBasicRemoveFromContainer(msgs);
		return eBasicSetContainer(otherEnd, featureID, msgs);
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass,
			NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
			case 7:
				return basicSetProblemConfig(null, msgs);
			case 8:
				return basicSetOwner(null, msgs);
			case 9:
				return ((InternalEList) getTopics()).basicRemove(otherEnd, msgs);
			case 10:
				return ((InternalEList) getForumAssets()).basicRemove(otherEnd, msgs);
			case 14:
				return ((InternalEList) getProblemTrackingQueries()).basicRemove(otherEnd, msgs);
			default:
				return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			return new Integer(getId());
		case 1:
			return getName();
		case 2:
			return new Integer(getOwnerId());
		case 3:
			return getLastUpdated();
		case 4:
			return new Integer(getProblemConfigId());
		case 5:
			return getDescription();
		case 6:
			return getMetadata();
		case 7:
			if (resolve)
				return getProblemConfig();
			return basicGetProblemConfig();
		case 8:
			if (resolve)
				return getOwner();
			return basicGetOwner();
		case 9:
			return getTopics();
		case 10:
			return getForumAssets();
		case 11:
			return new Integer(getCollision());
		case 12:
			return getPrivateFlag();
		case 13:
			return isPrivate() ? Boolean.TRUE : Boolean.FALSE;
		case 14:
			return getProblemTrackingQueries();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			setId(((Integer) newValue).intValue());
			return;
		case 1:
			setName((String) newValue);
			return;
		case 2:
			setOwnerId(((Integer) newValue).intValue());
			return;
		case 3:
			setLastUpdated((Timestamp) newValue);
			return;
		case 4:
			setProblemConfigId(((Integer) newValue).intValue());
			return;
		case 5:
			setDescription((String) newValue);
			return;
		case 6:
			setMetadata((String) newValue);
			return;
		case 7:
			setProblemConfig((ProblemTrackingConfiguration) newValue);
			return;
		case 8:
			setOwner((User) newValue);
			return;
		case 9:
			getTopics().clear();
			getTopics().addAll((Collection) newValue);
			return;
		case 10:
			getForumAssets().clear();
			getForumAssets().addAll((Collection) newValue);
			return;
		case 11:
			setCollision(((Integer) newValue).intValue());
			return;
		case 12:
			setPrivateFlag((String) newValue);
			return;
		case 13:
			setPrivate(((Boolean) newValue).booleanValue());
			return;
		case 14:
			getProblemTrackingQueries().clear();
			getProblemTrackingQueries().addAll((Collection) newValue);
			return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			setId(ID_EDEFAULT);
			return;
		case 1:
			setName(NAME_EDEFAULT);
			return;
		case 2:
			setOwnerId(OWNER_ID_EDEFAULT);
			return;
		case 3:
			setLastUpdated(LAST_UPDATED_EDEFAULT);
			return;
		case 4:
			setProblemConfigId(PROBLEM_CONFIG_ID_EDEFAULT);
			return;
		case 5:
			setDescription(DESCRIPTION_EDEFAULT);
			return;
		case 6:
			setMetadata(METADATA_EDEFAULT);
			return;
		case 7:
			setProblemConfig((ProblemTrackingConfiguration) null);
			return;
		case 8:
			setOwner((User) null);
			return;
		case 9:
			getTopics().clear();
			return;
		case 10:
			getForumAssets().clear();
			return;
		case 11:
			setCollision(COLLISION_EDEFAULT);
			return;
		case 12:
			setPrivateFlag(PRIVATE_FLAG_EDEFAULT);
			return;
		case 13:
			setPrivate(PRIVATE_EDEFAULT);
			return;
		case 14:
			getProblemTrackingQueries().clear();
			return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			return id != ID_EDEFAULT;
		case 1:
			return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
		case 2:
			return ownerId != OWNER_ID_EDEFAULT;
		case 3:
			return LAST_UPDATED_EDEFAULT == null ? lastUpdated != null : !LAST_UPDATED_EDEFAULT
					.equals(lastUpdated);
		case 4:
			return problemConfigId != PROBLEM_CONFIG_ID_EDEFAULT;
		case 5:
			return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT
					.equals(description);
		case 6:
			return METADATA_EDEFAULT == null ? metadata != null : !METADATA_EDEFAULT.equals(metadata);
		case 7:
			return problemConfig != null;
		case 8:
			return owner != null;
		case 9:
			return topics != null && !topics.isEmpty();
		case 10:
			return forumAssets != null && !forumAssets.isEmpty();
		case 11:
			return collision != COLLISION_EDEFAULT;
		case 12:
			return PRIVATE_FLAG_EDEFAULT == null ? privateFlag != null : !PRIVATE_FLAG_EDEFAULT
					.equals(privateFlag);
		case 13:
			return isPrivate() != PRIVATE_EDEFAULT;
		case 14:
			return problemTrackingQueries != null && !problemTrackingQueries.isEmpty();
		}
		return eDynamicIsSet(eFeature);
	}

	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(", name: ");
		result.append(name);
		result.append(", ownerId: ");
		result.append(ownerId);
		result.append(", lastUpdated: ");
		result.append(lastUpdated);
		result.append(", problemConfigId: ");
		result.append(problemConfigId);
		result.append(", description: ");
		result.append(description);
		result.append(", metadata: ");
		result.append(metadata);
		result.append(", collision: ");
		result.append(collision);
		result.append(", privateFlag: ");
		result.append(privateFlag);
		result.append(')');
		return result.toString();
	}
} // ForumImpl
