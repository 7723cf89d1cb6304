package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.common.util.EMFEnumSet;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.sdo.AbstractRoleTest;
import com.ibm.ram.repository.sdo.AssetRelationshipTest;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.EntitlementTest;
import com.ibm.ram.repository.sdo.GroupUserRole;
import com.ibm.ram.repository.sdo.ReposRoleEntitlement;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.UserGroup_Role;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

public class RepositoryRoleImpl extends EDataObjectImpl implements
		RepositoryRole {

	/**
	 * Serialization identifier
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The default value of the '{@link #getId() <em>Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getId()
	 */
	protected static final int ID_EDEFAULT = -1;

	/**
	 * The cached value of the '{@link #getId() <em>Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getId()
	 */
	protected int id = ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getResourceGroupId() <em>Resource Group Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getResourceGroupId()
	 */
	protected static final int RESOURCE_GROUP_ID_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getResourceGroupId() <em>Resource Group Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getResourceGroupId()
	 */
	protected int resourceGroupId = RESOURCE_GROUP_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getName()
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getName()
	 */
	protected String name = NAME_EDEFAULT;

	/**
	 * The cached value of the '{@link #getReposRoleEntitlement() <em>Repos Role Entitlement</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getReposRoleEntitlement()
	 */
	protected EList reposRoleEntitlement;

	/**
	 * The cached value of the '{@link #getResourceGroup() <em>Resource Group</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getResourceGroup()
	 */
	protected ResourceGroup resourceGroup;

	private AbstractRoleTest roleTest;

	/**
	 * The cached value of the '{@link #getUserGroupRoles() <em>User Group Roles</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUserGroupRoles()
	 */
	protected EList userGroupRoles;

	/**
	 * The asset relationship kinds of the role, a bitmap of their values (column RR_RELATE_KIND);
	 * by default the standard kind (8), as the schema's default.
	 */
	protected static final long RELATIONSHIP_KINDS_EDEFAULT = 8;

	protected long relationshipKinds = RELATIONSHIP_KINDS_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected RepositoryRoleImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return SDOPackage.Literals.REPOSITORY_ROLE;
	}

	/**
	 * Returns the value of the '<em><b>Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Id</em>' attribute.
	 * @see #setId(int)
	 */
	public int getId() {
		return id;
	}

	/**
	 * Sets the value of the '{@link com.ibm.ram.repository.sdo.RepositoryRole#getId <em>Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param newId the new value of the '<em>Id</em>' attribute.
	 * @see #getId()
	 */
	public void setId(int newId) {
		int oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					SDOPackage.REPOSITORY_ROLE__ID, oldId, id));
	}

	/**
	 * Returns the value of the '<em><b>Resource Group Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Resource Group Id</em>' attribute.
	 * @see #setResourceGroupId(int)
	 */
	public int getResourceGroupId() {
		return resourceGroupId;
	}

	/**
	 * Sets the value of the '{@link com.ibm.ram.repository.sdo.RepositoryRole#getResourceGroupId <em>Resource Group Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param newResourceGroupId the new value of the '<em>Resource Group Id</em>' attribute.
	 * @see #getResourceGroupId()
	 */
	public void setResourceGroupId(int newResourceGroupId) {
		int oldResourceGroupId = resourceGroupId;
		resourceGroupId = newResourceGroupId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					SDOPackage.REPOSITORY_ROLE__RESOURCE_GROUP_ID,
					oldResourceGroupId, resourceGroupId));
	}

	/**
	 * Returns the value of the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Name</em>' attribute.
	 * @see #setName(String)
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the '{@link com.ibm.ram.repository.sdo.RepositoryRole#getName <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param newName the new value of the '<em>Name</em>' attribute.
	 * @see #getName()
	 */
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					SDOPackage.REPOSITORY_ROLE__NAME, oldName, name));
	}

	/**
	 * Returns the value of the '<em><b>Repos Role Entitlement</b></em>' reference list.
	 * The list contents are of type {@link com.ibm.ram.repository.sdo.ReposRoleEntitlement}.
	 * It is bidirectional.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Repos Role Entitlement</em>' reference list.
	 */
	public EList getReposRoleEntitlement() {
		if (reposRoleEntitlement == null) {
			reposRoleEntitlement = new EObjectWithInverseResolvingEList(
					ReposRoleEntitlement.class, this,
					SDOPackage.REPOSITORY_ROLE__REPOS_ROLE_ENTITLEMENT,
					2);
		}
		return reposRoleEntitlement;
	}

	/**
	 * Returns the value of the '<em><b>Resource Group</b></em>' reference.
	 * It is bidirectional.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Resource Group</em>' reference.
	 * @see #setResourceGroup(ResourceGroup)
	 */
	public ResourceGroup getResourceGroup() {
		if (resourceGroup != null && ((EObject) resourceGroup).eIsProxy()) {
			InternalEObject oldResourceGroup = (InternalEObject) resourceGroup;
			resourceGroup = (ResourceGroup) eResolveProxy(oldResourceGroup);
			if (resourceGroup != oldResourceGroup) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE,
							SDOPackage.REPOSITORY_ROLE__RESOURCE_GROUP,
							oldResourceGroup, resourceGroup));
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
	public NotificationChain basicSetResourceGroup(
			ResourceGroup newResourceGroup, NotificationChain msgs) {
		ResourceGroup oldResourceGroup = resourceGroup;
		resourceGroup = newResourceGroup;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET,
					SDOPackage.REPOSITORY_ROLE__RESOURCE_GROUP,
					oldResourceGroup, newResourceGroup);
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
			if (resourceGroup != null)
				msgs = ((InternalEObject) resourceGroup).eInverseRemove(this,
						9,
						ResourceGroup.class, msgs);
			if (newResourceGroup != null)
				msgs = ((InternalEObject) newResourceGroup).eInverseAdd(this,
						9,
						ResourceGroup.class, msgs);
			msgs = basicSetResourceGroup(newResourceGroup, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					SDOPackage.REPOSITORY_ROLE__RESOURCE_GROUP,
					newResourceGroup, newResourceGroup));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList getGroupUserRoles() {
		if (groupUserRoles == null) {
			groupUserRoles = new EObjectWithInverseResolvingEList(GroupUserRole.class, this, SDOPackage.REPOSITORY_ROLE__GROUP_USER_ROLES, 2);
		}
		return groupUserRoles;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.sdo.RepositoryRole#getTestData()
	 */
	public String getTestData() {
		return testData;
	}

	/**
	 * Sets the test data and drops the cached role test, so that it is
	 * rebuilt from the new test data on the next access.
	 */
	public void setTestData(String newTestData) {
		setRoleTestGen(null);
		setTestDataGen(newTestData);
	}
	public void setTestDataGen(String newTestData) {
		String oldTestData = testData;
		testData = newTestData;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, SDOPackage.REPOSITORY_ROLE__TEST_DATA, oldTestData, testData));
	}

	/**
	 * Sets the role type after checking that the admin flag is used alone
	 * and that the hidden flag comes with the asset relationship flag.
	 */
	public void setRoleType(int newRoleType) {
		if ((newRoleType & 1) != 0 && newRoleType != 1)
			throw new IllegalArgumentException("Cannot have any other role type settings when setting Admin roletype. New roletype=\"0x" + Integer.toHexString(newRoleType) + "\"");
		
		if((newRoleType & 6) == 4)
			throw new IllegalArgumentException("Cannot assign hidden role type without also assigning asset relationship role type");
		
		if(newRoleType == 1)
			setRoleTest(null);
		setRoleTypeGen(newRoleType);
	}
	
	public void setRoleTypeGen(int newRoleType) {
		int oldRoleType = roleType;
		roleType = newRoleType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, SDOPackage.REPOSITORY_ROLE__ROLE_TYPE, oldRoleType, roleType));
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
			eNotify(new ENotificationImpl(this, Notification.SET, SDOPackage.REPOSITORY_ROLE__DESCRIPTION, oldDescription, description));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int getRoleType() {
		return roleType;
	}

	/**
	 * The default value of the '{@link #getTestData() <em>Test Data</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTestData()
	 */
	protected static final String TEST_DATA_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getTestData() <em>Test Data</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTestData()
	 */
	protected String testData = TEST_DATA_EDEFAULT;

	/**
	 * The default value of the '{@link #getDescription() <em>Description</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDescription()
	 */
	protected static final String DESCRIPTION_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getDescription() <em>Description</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDescription()
	 */
	protected String description = DESCRIPTION_EDEFAULT;

	/**
	 * The default value of the '{@link #getRoleType() <em>Role Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRoleType()
	 */
	protected static final int ROLE_TYPE_EDEFAULT = 0;
	/**
	 * The cached value of the '{@link #getRoleType() <em>Role Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRoleType()
	 */
	protected int roleType = ROLE_TYPE_EDEFAULT;

	/**
	 * The cached value of the '{@link #getGroupUserRoles() <em>Group User Roles</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getGroupUserRoles()
	 */
	protected EList groupUserRoles;

	static final URI TESTDATA_URI = URI.createURI("testdata.xmi");

	static ResourceSet createResourceSet() {
		return ManifestAccessor.createResourceSet(null);
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.sdo.RepositoryRole#getRoleTest()
	 */
	public AbstractRoleTest getRoleTest() {
		if (getRoleTestGen() == null) {
			String roleTestData = getTestData();
			if (Utilities.isEmptyString(roleTestData)) {
				setRoleTestGen(SDOFactory.eINSTANCE.createEntitlementTest());
			} else {
				ResourceSet rset = createResourceSet();
				Resource res = rset.createResource(TESTDATA_URI);
				try {
					InputStream is = null;
					try {
						is = new ByteArrayInputStream(roleTestData
								.getBytes("UTF-8"));
					} catch (UnsupportedEncodingException ue) {
						is = new ByteArrayInputStream(roleTestData.getBytes());
					}
					res.load(is, Collections.EMPTY_MAP);
				} catch (IOException ioe) {
					// should never happen since testData was created by saving a valid role test
					// so we should always be able to correctly load 
				}

				AbstractRoleTest roleTest = (AbstractRoleTest)EcoreUtil.getObjectByType(res.getContents(),SDOPackage.eINSTANCE.getAbstractRoleTest());
				setRoleTestGen(roleTest);
			}
		}
		return getRoleTestGen();
	}
	
	public AbstractRoleTest getRoleTestGen() {
		return roleTest;
	}
	
	public void setRoleTest(AbstractRoleTest newRoleTest) {
		if (newRoleTest == null || newRoleTest instanceof EntitlementTest
				|| isAdmin()) {
			// setting to null or "entitlement" for a role is it's default
			// value, no need to store it's value in testData
			setTestData(null);
		} else {
			// create/use a temporary resource set for this resource
			ResourceSet rset = createResourceSet();
			Resource res = rset.createResource(TESTDATA_URI);

			// copy the new role test and store it in the resource
			res.getContents().add(EcoreUtil.copy(newRoleTest));

			// save the role test to a byte stream
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			try {
				res.save(os, Collections.EMPTY_MAP);
				// save the role test data to the role
				this.setTestData(os.toString("UTF-8"));
			} catch (IOException ioe) {
				// should never happen, we're saving into a ByteArrayOutputStream
			}
			
			if (newRoleTest instanceof AssetRelationshipTest) {
				// If the role test is a relationship test, then be sure to set 
				// the asset relationship flag and make sure it is not the
				// admin flag
				setRoleType((getRoleType() & ~1) | 2);
			}
		}
		
		this.setRoleTestGen(newRoleTest);
	}
	
	public void setRoleTestGen(AbstractRoleTest test) {
		roleTest = test;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseAdd(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case SDOPackage.REPOSITORY_ROLE__REPOS_ROLE_ENTITLEMENT:
			return ((InternalEList) getReposRoleEntitlement()).basicAdd(
					otherEnd, msgs);
		case SDOPackage.REPOSITORY_ROLE__RESOURCE_GROUP:
			if (resourceGroup != null)
				msgs = ((InternalEObject) resourceGroup).eInverseRemove(this,
						9,
						ResourceGroup.class, msgs);
			return basicSetResourceGroup((ResourceGroup) otherEnd, msgs);
		case SDOPackage.REPOSITORY_ROLE__GROUP_USER_ROLES:
			return ((InternalEList)getGroupUserRoles()).basicAdd(otherEnd, msgs);
		case SDOPackage.REPOSITORY_ROLE__USER_GROUP_ROLES:
			return ((InternalEList)getUserGroupRoles()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case SDOPackage.REPOSITORY_ROLE__REPOS_ROLE_ENTITLEMENT:
			return ((InternalEList) getReposRoleEntitlement()).basicRemove(
					otherEnd, msgs);
		case SDOPackage.REPOSITORY_ROLE__RESOURCE_GROUP:
			return basicSetResourceGroup(null, msgs);
		case SDOPackage.REPOSITORY_ROLE__GROUP_USER_ROLES:
			return ((InternalEList)getGroupUserRoles()).basicRemove(otherEnd, msgs);
		case SDOPackage.REPOSITORY_ROLE__USER_GROUP_ROLES:
			return ((InternalEList)getUserGroupRoles()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case SDOPackage.REPOSITORY_ROLE__ID:
			return new Integer(getId());
		case SDOPackage.REPOSITORY_ROLE__RESOURCE_GROUP_ID:
			return new Integer(getResourceGroupId());
		case SDOPackage.REPOSITORY_ROLE__NAME:
			return getName();
		case SDOPackage.REPOSITORY_ROLE__REPOS_ROLE_ENTITLEMENT:
			return getReposRoleEntitlement();
		case SDOPackage.REPOSITORY_ROLE__RESOURCE_GROUP:
			if (resolve)
				return getResourceGroup();
			return basicGetResourceGroup();
		case SDOPackage.REPOSITORY_ROLE__USER_GROUP_ROLES:
			return getUserGroupRoles();
		case SDOPackage.REPOSITORY_ROLE__TEST_DATA:
			return getTestData();
		case SDOPackage.REPOSITORY_ROLE__DESCRIPTION:
			return getDescription();
		case SDOPackage.REPOSITORY_ROLE__ROLE_TYPE:
			return new Integer(getRoleType());
		case SDOPackage.REPOSITORY_ROLE__GROUP_USER_ROLES:
			return getGroupUserRoles();
		case SDOPackage.REPOSITORY_ROLE__RELATIONSHIP_KINDS:
			return new Long(getRelationshipKinds());
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case SDOPackage.REPOSITORY_ROLE__ID:
			setId(((Integer) newValue).intValue());
			return;
		case SDOPackage.REPOSITORY_ROLE__RESOURCE_GROUP_ID:
			setResourceGroupId(((Integer) newValue).intValue());
			return;
		case SDOPackage.REPOSITORY_ROLE__NAME:
			setName((String) newValue);
			return;
		case SDOPackage.REPOSITORY_ROLE__REPOS_ROLE_ENTITLEMENT:
			getReposRoleEntitlement().clear();
			getReposRoleEntitlement().addAll((Collection) newValue);
			return;
		case SDOPackage.REPOSITORY_ROLE__RESOURCE_GROUP:
			setResourceGroup((ResourceGroup) newValue);
			return;
		case SDOPackage.REPOSITORY_ROLE__USER_GROUP_ROLES:
			getUserGroupRoles().clear();
			getUserGroupRoles().addAll((Collection) newValue);
			return;
		case SDOPackage.REPOSITORY_ROLE__TEST_DATA:
			setTestData((String) newValue);
			return;
		case SDOPackage.REPOSITORY_ROLE__DESCRIPTION:
			setDescription((String) newValue);
			return;
		case SDOPackage.REPOSITORY_ROLE__ROLE_TYPE:
			setRoleType(((Integer)newValue).intValue());
			return;
		case SDOPackage.REPOSITORY_ROLE__GROUP_USER_ROLES:
			getGroupUserRoles().clear();
			getGroupUserRoles().addAll((Collection) newValue);
			return;
		case SDOPackage.REPOSITORY_ROLE__RELATIONSHIP_KINDS:
			setRelationshipKinds(((Long) newValue).longValue());
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
		case SDOPackage.REPOSITORY_ROLE__ID:
			setId(ID_EDEFAULT);
			return;
		case SDOPackage.REPOSITORY_ROLE__RESOURCE_GROUP_ID:
			setResourceGroupId(RESOURCE_GROUP_ID_EDEFAULT);
			return;
		case SDOPackage.REPOSITORY_ROLE__NAME:
			setName(NAME_EDEFAULT);
			return;
		case SDOPackage.REPOSITORY_ROLE__REPOS_ROLE_ENTITLEMENT:
			getReposRoleEntitlement().clear();
			return;
		case SDOPackage.REPOSITORY_ROLE__RESOURCE_GROUP:
			setResourceGroup((ResourceGroup) null);
			return;
		case SDOPackage.REPOSITORY_ROLE__USER_GROUP_ROLES:
			getUserGroupRoles().clear();
			return;
		case SDOPackage.REPOSITORY_ROLE__TEST_DATA:
			setTestData(TEST_DATA_EDEFAULT);
			return;
		case SDOPackage.REPOSITORY_ROLE__DESCRIPTION:
			setDescription(DESCRIPTION_EDEFAULT);
			return;
		case SDOPackage.REPOSITORY_ROLE__ROLE_TYPE:
			setRoleType(ROLE_TYPE_EDEFAULT);
			return;
		case SDOPackage.REPOSITORY_ROLE__GROUP_USER_ROLES:
			getGroupUserRoles().clear();
			return;
		case SDOPackage.REPOSITORY_ROLE__RELATIONSHIP_KINDS:
			setRelationshipKinds(RELATIONSHIP_KINDS_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case SDOPackage.REPOSITORY_ROLE__ID:
			return id != ID_EDEFAULT;
		case SDOPackage.REPOSITORY_ROLE__RESOURCE_GROUP_ID:
			return resourceGroupId != RESOURCE_GROUP_ID_EDEFAULT;
		case SDOPackage.REPOSITORY_ROLE__NAME:
			return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT
					.equals(name);
		case SDOPackage.REPOSITORY_ROLE__REPOS_ROLE_ENTITLEMENT:
			return reposRoleEntitlement != null && !reposRoleEntitlement.isEmpty();
		case SDOPackage.REPOSITORY_ROLE__RESOURCE_GROUP:
			return resourceGroup != null;
		case SDOPackage.REPOSITORY_ROLE__USER_GROUP_ROLES:
			return userGroupRoles != null && !userGroupRoles.isEmpty();
		case SDOPackage.REPOSITORY_ROLE__TEST_DATA:
			return TEST_DATA_EDEFAULT == null ? testData != null
					: !TEST_DATA_EDEFAULT.equals(testData);
		case SDOPackage.REPOSITORY_ROLE__DESCRIPTION:
			return DESCRIPTION_EDEFAULT == null ? description != null
					: !DESCRIPTION_EDEFAULT.equals(description);
		case SDOPackage.REPOSITORY_ROLE__ROLE_TYPE:
			return roleType != ROLE_TYPE_EDEFAULT;
		case SDOPackage.REPOSITORY_ROLE__GROUP_USER_ROLES:
			return groupUserRoles != null && !groupUserRoles.isEmpty();
		case SDOPackage.REPOSITORY_ROLE__RELATIONSHIP_KINDS:
			return relationshipKinds != RELATIONSHIP_KINDS_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList getUserGroupRoles() {
		if (userGroupRoles == null) {
			userGroupRoles = new EObjectWithInverseResolvingEList(UserGroup_Role.class, this, SDOPackage.REPOSITORY_ROLE__USER_GROUP_ROLES, 2);
		}
		return userGroupRoles;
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
		result.append(", resourceGroupId: ");
		result.append(resourceGroupId);
		result.append(", name: ");
		result.append(name);
		result.append(", testData: ");
		result.append(testData);
		result.append(", description: ");
		result.append(description);
		result.append(", roleType: ");
		result.append(roleType);
		result.append(')');
		return result.toString();
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.sdo.RepositoryRole#isRegular()
	 */
	public boolean isRegular(){
	    if( (getRoleType() & 3) == 0)
	    	return true;
	    return false;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.sdo.RepositoryRole#isAdmin()
	 */
	public boolean isAdmin(){
		if( (getRoleType() & 1) != 0)
			return true;
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.sdo.RepositoryRole#isAssetRelationship()
	 */
	public boolean isAssetRelationship(){
		if( (getRoleType() & 2)  != 0)
			return true;
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.sdo.RepositoryRole#isFixed()
	 */
	public boolean isFixed() {
		if( (getRoleType() & 8)  != 0)
			return true;
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.sdo.RepositoryRole#isHidden()
	 */
	public boolean isHidden() {
		if( (getRoleType() & 4)  != 0)
			return true;
		return false;
	}

	public long getRelationshipKinds() {
		return relationshipKinds;
	}

	public void setRelationshipKinds(long value) {
		long oldRelationshipKinds = relationshipKinds;
		relationshipKinds = value;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, SDOPackage.REPOSITORY_ROLE__RELATIONSHIP_KINDS, oldRelationshipKinds, relationshipKinds));
	}

	public Set<AssetRelationshipKind> getKinds() {
		EMFEnumSet<AssetRelationshipKind> kinds = EMFEnumSet.noneOf(AssetRelationshipKind.class);
		kinds.setBitmap(relationshipKinds);
		return Collections.unmodifiableSet(kinds);
	}

	public void setKinds(Set<AssetRelationshipKind> kinds) {
		setRelationshipKinds(kinds.isEmpty() ? 0 : EMFEnumSet.copyOf(kinds).getBitmap());
	}

	/**
	 * The entitlements of the role's ReposRoleEntitlement records, a bitmap of their values.
	 */
	public long getRoleEntitlements() {
		EMFEnumSet<Entitlement> entitlements = EMFEnumSet.noneOf(Entitlement.class);
		for (Iterator iter = getReposRoleEntitlement().iterator(); iter.hasNext();)
			entitlements.add(((ReposRoleEntitlement) iter.next()).getEntitlement());
		return entitlements.getBitmap();
	}

	public void setRoleEntitlements(long value) {
		EMFEnumSet<Entitlement> entitlements = EMFEnumSet.noneOf(Entitlement.class);
		entitlements.setBitmap(value);
		setEntitlements(entitlements);
	}

	public Set<Entitlement> getEntitlements() {
		return Collections.unmodifiableSet(getEntitlementsForUpdate());
	}

	/**
	 * A copy of the role's entitlements, for the caller to change and hand to setEntitlements.
	 */
	public Set<Entitlement> getEntitlementsForUpdate() {
		EMFEnumSet<Entitlement> entitlements = EMFEnumSet.noneOf(Entitlement.class);
		entitlements.setBitmap(getRoleEntitlements());
		return entitlements;
	}

	/**
	 * Keeps the ReposRoleEntitlement records of the given entitlements, drops the others and adds
	 * a record for each new one.
	 */
	public void setEntitlements(Set<Entitlement> newEntitlements) {
		EMFEnumSet<Entitlement> toAdd = EMFEnumSet.noneOf(Entitlement.class);
		toAdd.addAll(newEntitlements);
		for (Iterator iter = getReposRoleEntitlement().iterator(); iter.hasNext();) {
			ReposRoleEntitlement rre = (ReposRoleEntitlement) iter.next();
			if (!toAdd.remove(rre.getEntitlement()))
				iter.remove();
		}
		for (Entitlement entitlement : toAdd) {
			ReposRoleEntitlement rre = SDOFactory.eINSTANCE.createReposRoleEntitlement();
			rre.setEntitlement(entitlement);
			rre.setReposRoleId(getId());
			getReposRoleEntitlement().add(rre);
		}
	}
}
