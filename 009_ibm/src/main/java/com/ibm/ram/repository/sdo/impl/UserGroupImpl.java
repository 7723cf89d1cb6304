package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.BindingType;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.UserGroup;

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
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>User Group</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.UserGroupImpl#getId <em>Id</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.UserGroupImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.UserGroupImpl#getDescription <em>Description</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.UserGroupImpl#getBindingTypeId <em>Binding Type Id</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.UserGroupImpl#getBindingId <em>Binding Id</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.UserGroupImpl#getResourceGroupId <em>Resource Group Id</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.UserGroupImpl#getUsergroupRoles <em>Usergroup Roles</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.UserGroupImpl#getUsergroupUsers <em>Usergroup Users</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.UserGroupImpl#getResourceGroup <em>Resource Group</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.UserGroupImpl#getProblemTrackingConfigs <em>Problem Tracking Configs</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.UserGroupImpl#getUserGroupRelationships <em>User Group Relationships</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class UserGroupImpl extends EDataObjectImpl implements UserGroup {
	private static final long serialVersionUID = -1386392030216940093L;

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
	 * The default value of the '{@link #getDescription() <em>Description</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDescription()
	 * @generated
	 * @ordered
	 */
	protected static final String DESCRIPTION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDescription() <em>Description</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDescription()
	 * @generated
	 * @ordered
	 */
	protected String description = DESCRIPTION_EDEFAULT;

	/**
	 * The default value of the '{@link #getBindingTypeId() <em>Binding Type Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getBindingTypeId()
	 * @generated
	 * @ordered
	 */
	protected static final int BINDING_TYPE_ID_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getBindingTypeId() <em>Binding Type Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getBindingTypeId()
	 * @generated
	 * @ordered
	 */
	protected int bindingTypeId = BINDING_TYPE_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getBindingId() <em>Binding Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getBindingId()
	 * @generated
	 * @ordered
	 */
	protected static final String BINDING_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getBindingId() <em>Binding Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getBindingId()
	 * @generated
	 * @ordered
	 */
	protected String bindingId = BINDING_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getResourceGroupId() <em>Resource Group Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getResourceGroupId()
	 * @generated
	 * @ordered
	 */
	protected static final int RESOURCE_GROUP_ID_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getResourceGroupId() <em>Resource Group Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getResourceGroupId()
	 * @generated
	 * @ordered
	 */
	protected int resourceGroupId = RESOURCE_GROUP_ID_EDEFAULT;

	/**
	 * The collision count, checked when the user group is written back.
	 */
	protected int collisionCount;

	/**
	 * The cached value of the '{@link #getUsergroupRoles() <em>Usergroup Roles</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUsergroupRoles()
	 * @generated
	 * @ordered
	 */
	protected EList usergroupRoles = null;

	/**
	 * The cached value of the '{@link #getUsergroupUsers() <em>Usergroup Users</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUsergroupUsers()
	 * @generated
	 * @ordered
	 */
	protected EList usergroupUsers = null;

	/**
	 * The cached value of the '{@link #getResourceGroup() <em>Resource Group</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getResourceGroup()
	 * @generated
	 * @ordered
	 */
	protected ResourceGroup resourceGroup = null;

	/**
	 * The cached value of the '{@link #getProblemTrackingConfigs() <em>Problem Tracking Configs</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getProblemTrackingConfigs()
	 * @generated
	 * @ordered
	 */
	protected EList problemTrackingConfigs = null;

	/**
	 * The cached value of the '{@link #getUserGroupRelationships() <em>User Group Relationships</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUserGroupRelationships()
	 * @generated
	 * @ordered
	 */
	protected EList userGroupRelationships = null;

	/**
	 * 
	 * @generated
	 */
	protected UserGroupImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return SDOPackage.eINSTANCE.getUserGroup();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int getId() {
		return id;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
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
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldName, name));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setDescription(String newDescription) {
		String oldDescription = description;
		description = newDescription;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldDescription, description));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int getBindingTypeId() {
		return bindingTypeId;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setBindingTypeId(int newBindingTypeId) {
		int oldBindingTypeId = bindingTypeId;
		bindingTypeId = newBindingTypeId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldBindingTypeId, bindingTypeId));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getBindingId() {
		return bindingId;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setBindingId(String newBindingId) {
		String oldBindingId = bindingId;
		bindingId = newBindingId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldBindingId, bindingId));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int getResourceGroupId() {
		return resourceGroupId;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int getCollisionCount() {
		return collisionCount;
	}

	public void setCollisionCount(int newCollisionCount) {
		int oldCollisionCount = collisionCount;
		collisionCount = newCollisionCount;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldCollisionCount, collisionCount));
	}

	public void setResourceGroupId(int newResourceGroupId) {
		int oldResourceGroupId = resourceGroupId;
		resourceGroupId = newResourceGroupId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldResourceGroupId, resourceGroupId));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	static Class usergroupRoleClass;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public List getUsergroupRoles() {
		if (usergroupRoles == null) {
			Class iClass_;
			if ((iClass_ = usergroupRoleClass) == null) {
				try {
					usergroupRoleClass = iClass_ = Class.forName("com.ibm.ram.repository.sdo.UserGroup_Role");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
			}
			usergroupRoles = new EObjectWithInverseResolvingEList(iClass_, this, 6, 3);
		}
		return usergroupRoles;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	static Class usergroupUserClass;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public List getUsergroupUsers() {
		if (usergroupUsers == null) {
			Class iClass_;
			if ((iClass_ = usergroupUserClass) == null) {
				try {
					usergroupUserClass = iClass_ = Class.forName("com.ibm.ram.repository.sdo.UserGroup_User");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
			}
			usergroupUsers = new EObjectWithInverseResolvingEList(iClass_, this, 7, 3);
		}
		return usergroupUsers;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	static Class resourceGroupClass;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ResourceGroup getResourceGroup() {
		if (resourceGroup != null && ((EObject) resourceGroup).eIsProxy()) {
			ResourceGroup oldResourceGroup = resourceGroup;
			resourceGroup = (ResourceGroup) eResolveProxy((InternalEObject) resourceGroup);
			if (resourceGroup != oldResourceGroup) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 8, oldResourceGroup, resourceGroup));
			}
		}
		return resourceGroup;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ResourceGroup basicGetResourceGroup() {
		return resourceGroup;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetResourceGroup(ResourceGroup newResourceGroup, NotificationChain msgs) {
		ResourceGroup oldResourceGroup = resourceGroup;
		resourceGroup = newResourceGroup;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 8, oldResourceGroup, newResourceGroup);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setResourceGroup(ResourceGroup newResourceGroup) {
		if (newResourceGroup != resourceGroup) {
			NotificationChain msgs = null;
			if (resourceGroup != null) {
				InternalEObject resourceGroup = (InternalEObject) this.resourceGroup;
				Class iClass_;
				if ((iClass_ = resourceGroupClass) == null) {
					try {
						resourceGroupClass = iClass_ = Class.forName("com.ibm.ram.repository.sdo.ResourceGroup");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				msgs = resourceGroup.eInverseRemove(this, 4, iClass_, msgs);
			}
			if (newResourceGroup != null) {
				InternalEObject newResourceGroup_ = (InternalEObject) newResourceGroup;
				Class iClass_;
				if ((iClass_ = resourceGroupClass) == null) {
					try {
						resourceGroupClass = iClass_ = Class.forName("com.ibm.ram.repository.sdo.ResourceGroup");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				msgs = newResourceGroup_.eInverseAdd(this, 4, iClass_, msgs);
			}
			msgs = basicSetResourceGroup(newResourceGroup, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else {
			if (eNotificationRequired())
				eNotify(new ENotificationImpl(this, Notification.SET, 8, newResourceGroup, newResourceGroup));
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	static Class userGroupRelationshipClass;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public List getUserGroupRelationships() {
		if (userGroupRelationships == null) {
			Class iClass_;
			if ((iClass_ = userGroupRelationshipClass) == null) {
				try {
					userGroupRelationshipClass = iClass_ = Class.forName("com.ibm.ram.repository.sdo.UserGroupRelationship");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
			}
			userGroupRelationships = new EObjectWithInverseResolvingEList(iClass_, this, 11, 3);
		}
		return userGroupRelationships;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	static Class problemTrackingConfigClass;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public List getProblemTrackingConfigs() {
		if (problemTrackingConfigs == null) {
			Class iClass_;
			if ((iClass_ = problemTrackingConfigClass) == null) {
				try {
					problemTrackingConfigClass = iClass_ = Class.forName("com.ibm.ram.repository.sdo.ProblemTrackingConfigurationUserGroup");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
			}
			problemTrackingConfigs = new EObjectWithInverseResolvingEList(iClass_, this, 9, 3);
		}
		return problemTrackingConfigs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public BindingType getBindingType() {
		return BindingType.get(this.getBindingTypeId());
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setBindingType(BindingType value) {
		setBindingTypeId(value.getValue());
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 6:
					return ((InternalEList) getUsergroupRoles()).basicAdd(otherEnd, msgs);
				case 7:
					return ((InternalEList) getUsergroupUsers()).basicAdd(otherEnd, msgs);
				case 8:
					if (resourceGroup != null) {
						InternalEObject resourceGroup = (InternalEObject) this.resourceGroup;
						Class iClass_;
						if ((iClass_ = resourceGroupClass) == null) {
							try {
								resourceGroupClass = iClass_ = Class.forName("com.ibm.ram.repository.sdo.ResourceGroup");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
						}
						msgs = resourceGroup.eInverseRemove(this, 4, iClass_, msgs);
					}
					return basicSetResourceGroup((ResourceGroup) otherEnd, msgs);
				case 9:
					return ((InternalEList) getProblemTrackingConfigs()).basicAdd(otherEnd, msgs);
				case 11:
					return ((InternalEList) getUserGroupRelationships()).basicAdd(otherEnd, msgs);
				default:
					return eDynamicInverseAdd(otherEnd, featureID, baseClass, msgs);
			}
		} else {
			if (eContainer != null) {
				msgs = eBasicRemoveFromContainer(msgs);
			}
			return eBasicSetContainer(otherEnd, featureID, msgs);
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 6:
					return ((InternalEList) getUsergroupRoles()).basicRemove(otherEnd, msgs);
				case 7:
					return ((InternalEList) getUsergroupUsers()).basicRemove(otherEnd, msgs);
				case 8:
					return basicSetResourceGroup(null, msgs);
				case 9:
					return ((InternalEList) getProblemTrackingConfigs()).basicRemove(otherEnd, msgs);
				case 11:
					return ((InternalEList) getUserGroupRelationships()).basicRemove(otherEnd, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		} else {
			return eBasicSetContainer(null, featureID, msgs);
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return new Integer(getId());
			case 1:
				return getName();
			case 2:
				return getDescription();
			case 3:
				return new Integer(getBindingTypeId());
			case 4:
				return getBindingId();
			case 5:
				return new Integer(getResourceGroupId());
			case 6:
				return getUsergroupRoles();
			case 7:
				return getUsergroupUsers();
			case 8:
				if (resolve)
					return getResourceGroup();
				return basicGetResourceGroup();
			case 9:
				return getProblemTrackingConfigs();
			case 10:
				return new Integer(getCollisionCount());
			case 11:
				return getUserGroupRelationships();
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
				setId(((Integer) newValue).intValue());
				return;
			case 1:
				setName((String) newValue);
				return;
			case 2:
				setDescription((String) newValue);
				return;
			case 3:
				setBindingTypeId(((Integer) newValue).intValue());
				return;
			case 4:
				setBindingId((String) newValue);
				return;
			case 5:
				setResourceGroupId(((Integer) newValue).intValue());
				return;
			case 6:
				getUsergroupRoles().clear();
				getUsergroupRoles().addAll((Collection) newValue);
				return;
			case 7:
				getUsergroupUsers().clear();
				getUsergroupUsers().addAll((Collection) newValue);
				return;
			case 8:
				setResourceGroup((ResourceGroup) newValue);
				return;
			case 9:
				getProblemTrackingConfigs().clear();
				getProblemTrackingConfigs().addAll((Collection) newValue);
				return;
			case 10:
				setCollisionCount(((Integer) newValue).intValue());
				return;
			case 11:
				getUserGroupRelationships().clear();
				getUserGroupRelationships().addAll((Collection) newValue);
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
				setName(NAME_EDEFAULT);
				return;
			case 2:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
			case 3:
				setBindingTypeId(BINDING_TYPE_ID_EDEFAULT);
				return;
			case 4:
				setBindingId(BINDING_ID_EDEFAULT);
				return;
			case 5:
				setResourceGroupId(RESOURCE_GROUP_ID_EDEFAULT);
				return;
			case 6:
				getUsergroupRoles().clear();
				return;
			case 7:
				getUsergroupUsers().clear();
				return;
			case 8:
				setResourceGroup((ResourceGroup) null);
				return;
			case 9:
				getProblemTrackingConfigs().clear();
				return;
			case 10:
				setCollisionCount(0);
				return;
			case 11:
				getUserGroupRelationships().clear();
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
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case 2:
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
			case 3:
				return bindingTypeId != BINDING_TYPE_ID_EDEFAULT;
			case 4:
				return BINDING_ID_EDEFAULT == null ? bindingId != null : !BINDING_ID_EDEFAULT.equals(bindingId);
			case 5:
				return resourceGroupId != RESOURCE_GROUP_ID_EDEFAULT;
			case 6:
				return usergroupRoles != null && !usergroupRoles.isEmpty();
			case 7:
				return usergroupUsers != null && !usergroupUsers.isEmpty();
			case 8:
				return resourceGroup != null;
			case 9:
				return problemTrackingConfigs != null && !problemTrackingConfigs.isEmpty();
			case 10:
				return collisionCount != 0;
			case 11:
				return userGroupRelationships != null && !userGroupRelationships.isEmpty();
		}
		return eDynamicIsSet(eFeature);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(", name: ");
		result.append(name);
		result.append(", description: ");
		result.append(description);
		result.append(", bindingTypeId: ");
		result.append(bindingTypeId);
		result.append(", bindingId: ");
		result.append(bindingId);
		result.append(", resourceGroupId: ");
		result.append(resourceGroupId);
		result.append(')');
		return result.toString();
	}

} //UserGroupImpl
