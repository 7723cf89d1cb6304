package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.GroupUserRole;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.User;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Group User Role</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.GroupUserRoleImpl#getUserId <em>User Id</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.GroupUserRoleImpl#getRepositoryRole <em>Repository Role</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.GroupUserRoleImpl#getUser_GroupUserRole <em>User Group User Role</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.GroupUserRoleImpl#getRepositoryRoleId <em>Repository Role Id</em>}</li>
 * </ul>
 * </p>
 * Feature ids: 0 userId, 1 repositoryRoleId, 2 repositoryRole, 3 user_GroupUserRole.
 *
 * @generated
 */
public class GroupUserRoleImpl extends EDataObjectImpl implements GroupUserRole {
	/** 
	 * This static serial version id prevents incompatible class changes
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The default value of the '{@link #getUserId() <em>User Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUserId()
	 * @generated
	 * @ordered
	 */
	protected static final int USER_ID_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getUserId() <em>User Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUserId()
	 * @generated
	 * @ordered
	 */
	protected int userId = USER_ID_EDEFAULT;

	/**
	 * The cached value of the '{@link #getRepositoryRole() <em>Repository Role</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRepositoryRole()
	 * @generated
	 * @ordered
	 */
	protected RepositoryRole repositoryRole;

	/**
	 * The cached value of the '{@link #getUser_GroupUserRole() <em>User Group User Role</em>}' container reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUser_GroupUserRole()
	 * @generated
	 * @ordered
	 */
	protected User user_GroupUserRole;

	/**
	 * The default value of the '{@link #getRepositoryRoleId() <em>Repository Role Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRepositoryRoleId()
	 * @generated
	 * @ordered
	 */
	protected static final int REPOSITORY_ROLE_ID_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getRepositoryRoleId() <em>Repository Role Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRepositoryRoleId()
	 * @generated
	 * @ordered
	 */
	protected int repositoryRoleId = REPOSITORY_ROLE_ID_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected GroupUserRoleImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return SDOPackage.Literals.GROUP_USER_ROLE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public RepositoryRole getRepositoryRole() {
		if (repositoryRole != null && ((EObject)repositoryRole).eIsProxy()) {
			InternalEObject oldRepositoryRole = (InternalEObject)repositoryRole;
			repositoryRole = (RepositoryRole)eResolveProxy(oldRepositoryRole);
			if (repositoryRole != oldRepositoryRole) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 2, oldRepositoryRole, repositoryRole));
			}
		}
		return repositoryRole;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public RepositoryRole basicGetRepositoryRole() {
		return repositoryRole;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetRepositoryRole(RepositoryRole newRepositoryRole, NotificationChain msgs) {
		RepositoryRole oldRepositoryRole = repositoryRole;
		repositoryRole = newRepositoryRole;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldRepositoryRole, newRepositoryRole);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setRepositoryRole(RepositoryRole newRepositoryRole) {
		if (newRepositoryRole != repositoryRole) {
			NotificationChain msgs = null;
			// 9 is the opposite feature id on RepositoryRole
			if (repositoryRole != null)
				msgs = ((InternalEObject)repositoryRole).eInverseRemove(this, 9, RepositoryRole.class, msgs);
			if (newRepositoryRole != null)
				msgs = ((InternalEObject)newRepositoryRole).eInverseAdd(this, 9, RepositoryRole.class, msgs);
			msgs = basicSetRepositoryRole(newRepositoryRole, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newRepositoryRole, newRepositoryRole));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public User getUser_GroupUserRole() {
		if (user_GroupUserRole != null && ((EObject)user_GroupUserRole).eIsProxy()) {
			InternalEObject oldUser_GroupUserRole = (InternalEObject)user_GroupUserRole;
			user_GroupUserRole = (User)eResolveProxy(oldUser_GroupUserRole);
			if (user_GroupUserRole != oldUser_GroupUserRole) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldUser_GroupUserRole, user_GroupUserRole));
			}
		}
		return user_GroupUserRole;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public User basicGetUser_GroupUserRole() {
		return user_GroupUserRole;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetUser_GroupUserRole(User newUser_GroupUserRole, NotificationChain msgs) {
		User oldUser_GroupUserRole = user_GroupUserRole;
		user_GroupUserRole = newUser_GroupUserRole;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 3, oldUser_GroupUserRole, newUser_GroupUserRole);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setUser_GroupUserRole(User newUser_GroupUserRole) {
		if (newUser_GroupUserRole != user_GroupUserRole) {
			NotificationChain msgs = null;
			// 5 is the opposite feature id on User
			if (user_GroupUserRole != null)
				msgs = ((InternalEObject)user_GroupUserRole).eInverseRemove(this, 5, User.class, msgs);
			if (newUser_GroupUserRole != null)
				msgs = ((InternalEObject)newUser_GroupUserRole).eInverseAdd(this, 5, User.class, msgs);
			msgs = basicSetUser_GroupUserRole(newUser_GroupUserRole, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, newUser_GroupUserRole, newUser_GroupUserRole));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 2:
				if (repositoryRole != null)
					msgs = ((InternalEObject)repositoryRole).eInverseRemove(this, 9, RepositoryRole.class, msgs);
				return basicSetRepositoryRole((RepositoryRole)otherEnd, msgs);
			case 3:
				if (user_GroupUserRole != null)
					msgs = ((InternalEObject)user_GroupUserRole).eInverseRemove(this, 5, User.class, msgs);
				return basicSetUser_GroupUserRole((User)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 2:
				return basicSetRepositoryRole(null, msgs);
			case 3:
				return basicSetUser_GroupUserRole(null, msgs);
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
			case 0:
				return new Integer(getUserId());
			case 1:
				return new Integer(getRepositoryRoleId());
			case 2:
				if (resolve) return getRepositoryRole();
				return basicGetRepositoryRole();
			case 3:
				if (resolve) return getUser_GroupUserRole();
				return basicGetUser_GroupUserRole();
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
			case 0:
				setUserId(((Integer)newValue).intValue());
				return;
			case 1:
				setRepositoryRoleId(((Integer)newValue).intValue());
				return;
			case 2:
				setRepositoryRole((RepositoryRole)newValue);
				return;
			case 3:
				setUser_GroupUserRole((User)newValue);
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
			case 0:
				setUserId(USER_ID_EDEFAULT);
				return;
			case 1:
				setRepositoryRoleId(REPOSITORY_ROLE_ID_EDEFAULT);
				return;
			case 2:
				setRepositoryRole((RepositoryRole)null);
				return;
			case 3:
				setUser_GroupUserRole((User)null);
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
			case 0:
				return userId != USER_ID_EDEFAULT;
			case 1:
				return repositoryRoleId != REPOSITORY_ROLE_ID_EDEFAULT;
			case 2:
				return repositoryRole != null;
			case 3:
				return user_GroupUserRole != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int getUserId() {
		return userId;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setUserId(int newUserId) {
		int oldUserId = userId;
		userId = newUserId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldUserId, userId));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int getRepositoryRoleId() {
		return repositoryRoleId;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setRepositoryRoleId(int newRepositoryRoleId) {
		int oldRepositoryRoleId = repositoryRoleId;
		repositoryRoleId = newRepositoryRoleId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldRepositoryRoleId, repositoryRoleId));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (userId: ");
		result.append(userId);
		result.append(", repositoryRoleId: ");
		result.append(repositoryRoleId);
		result.append(')');
		return result.toString();
	}

} //GroupUserRoleImpl
