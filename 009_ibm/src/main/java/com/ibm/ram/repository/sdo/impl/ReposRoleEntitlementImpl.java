/*
 * Implements an EMF SDO data object that pairs a repository role ID with an entitlement ID and
 * holds a single two-way reference to a RepositoryRole, whose matching feature on the role side
 * has ID 3. setRole_entitlement unlinks this object from the old role, links it to the new one and
 * records its own change, gathering all notifications in one chain that is dispatched once.
 * eInverseAdd and eInverseRemove are how a role changes this side when the link is edited from the
 * role end. getEntitlement and setEntitlement convert between entitleId and Entitlement values.
 */
package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.ReposRoleEntitlement;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.SDOPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

public class ReposRoleEntitlementImpl extends EDataObjectImpl implements ReposRoleEntitlement {

    /**
     * Changing this value makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1l;

	/**
     * The default value of the '{@link #getReposRoleId() <em>Repos Role Id</em>}' attribute.
     * @see #getReposRoleId()
     */
	protected static final int REPOS_ROLE_ID_EDEFAULT = 0;

	/**
     * The cached value of the '{@link #getReposRoleId() <em>Repos Role Id</em>}' attribute.
     * @see #getReposRoleId()
     */
	protected int reposRoleId = REPOS_ROLE_ID_EDEFAULT;

	/**
     * The default value of the '{@link #getEntitleId() <em>Entitle Id</em>}' attribute.
     * @see #getEntitleId()
     */
	protected static final int ENTITLE_ID_EDEFAULT = 0;

	/**
     * The cached value of the '{@link #getEntitleId() <em>Entitle Id</em>}' attribute.
     * @see #getEntitleId()
     */
	protected int entitleId = ENTITLE_ID_EDEFAULT;

	/**
     * The cached value of the '{@link #getRole_entitlement() <em>Role entitlement</em>}' reference.
     * @see #getRole_entitlement()
     */
	protected RepositoryRole role_entitlement;

	protected ReposRoleEntitlementImpl() {
        super();
    }

	protected EClass eStaticClass() {
        return SDOPackage.Literals.REPOS_ROLE_ENTITLEMENT;
    }

	public int getEntitleId() {
        return entitleId;
    }

	/**
	 * The notification uses feature ID 1, which is also the ID eGet, eSet and eIsSet use for
	 * entitleId.
	 */
	public void setEntitleId(int newEntitleId) {
        int oldEntitleId = entitleId;
        entitleId = newEntitleId;
        if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldEntitleId, entitleId));
    }

	/**
	 * If the stored role is a proxy it is resolved and the field is overwritten with the result. A
	 * RESOLVE notification is sent only when resolution returns a different object, so later calls
	 * skip this work once the proxy is resolved.
	 */
	public RepositoryRole getRole_entitlement() {
        if (role_entitlement != null && ((EObject) role_entitlement).eIsProxy()) {
            InternalEObject oldRole_entitlement = (InternalEObject) role_entitlement;
            role_entitlement = (RepositoryRole) eResolveProxy(oldRole_entitlement);
            if (role_entitlement != oldRole_entitlement) {
                if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 2,
                            oldRole_entitlement, role_entitlement));
            }
        }
        return role_entitlement;
    }

	/**
	 * Returns the field without resolving, so the result may be an unresolved proxy; eGet uses it
	 * when resolve is false.
	 */
	public RepositoryRole basicGetRole_entitlement() {
        return role_entitlement;
    }

	/**
	 * Changes only this side of the link and never touches the role's opposite end. The
	 * notification starts the chain if msgs is null or is appended to it otherwise, and the caller
	 * must dispatch the returned chain.
	 */
	public NotificationChain basicSetRole_entitlement(RepositoryRole newRole_entitlement, NotificationChain msgs) {
        RepositoryRole oldRole_entitlement = role_entitlement;
        role_entitlement = newRole_entitlement;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2,
                    oldRole_entitlement, newRole_entitlement);
            if (msgs == null)
				msgs = notification;
            else
				msgs.add(notification);
        }
        return msgs;
    }

	/**
	 * Uses identity comparison. Moving from role R1 to R2 first removes this object from R1's
	 * side, then adds it to R2's side, then updates the field, and dispatches all collected
	 * notifications together. Passing the current role again sends a touch notification whose old
	 * and new values are equal.
	 */
	public void setRole_entitlement(RepositoryRole newRole_entitlement) {
        if (newRole_entitlement != role_entitlement) {
            NotificationChain msgs = null;
            // 3 is the opposite feature on the repository role
            if (role_entitlement != null)
				msgs = ((InternalEObject) role_entitlement).eInverseRemove(this, 3, RepositoryRole.class, msgs);
            if (newRole_entitlement != null)
				msgs = ((InternalEObject) newRole_entitlement).eInverseAdd(this, 3, RepositoryRole.class, msgs);
            msgs = basicSetRole_entitlement(newRole_entitlement, msgs);
            if (msgs != null)
				msgs.dispatch();
        } else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2, newRole_entitlement,
                    newRole_entitlement));
    }

	/**
	 * The entitlement is derived from entitleId on every call and has no field of its own.
	 */
	public Entitlement getEntitlement() {
		return Entitlement.get(getEntitleId());
	}

	/**
	 * Stores only the numeric value; a null argument throws a NullPointerException.
	 */
	public void setEntitlement( Entitlement newEntitlement ) {
		setEntitleId( newEntitlement.getValue() );
	}

	/**
	 * Called when a role adds this object on its side. Any current role is unlinked first so this
	 * object belongs to at most one role, then the field is set without calling back into
	 * otherEnd.
	 */
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 2:
                if (role_entitlement != null)
					msgs = ((InternalEObject) role_entitlement).eInverseRemove(this, 3, RepositoryRole.class, msgs);
                return basicSetRole_entitlement((RepositoryRole) otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

	/**
	 * Clears the reference to null whatever otherEnd is, since this side can hold only one role.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 2:
                return basicSetRole_entitlement(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

	/**
	 * For the role reference, resolve decides whether a proxy is resolved first; int attributes
	 * are boxed into new Integer objects.
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 0:
                return new Integer(getReposRoleId());
            case 1:
                return new Integer(getEntitleId());
            case 2:
                if (resolve)
					return getRole_entitlement();
                return basicGetRole_entitlement();
        }
        return super.eGet(featureID, resolve, coreType);
    }

	/**
	 * The Integer casts throw on null or on other types. Setting feature 2 goes through
	 * setRole_entitlement, so the role side is updated too.
	 */
	public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 0:
                setReposRoleId(((Integer) newValue).intValue());
                return;
            case 1:
                setEntitleId(((Integer) newValue).intValue());
                return;
            case 2:
                setRole_entitlement((RepositoryRole) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

	/**
	 * The null is cast to select the RepositoryRole overload; unsetting the role also removes this
	 * object from that role's side.
	 */
	public void eUnset(int featureID) {
        switch (featureID) {
            case 0:
                setReposRoleId(REPOS_ROLE_ID_EDEFAULT);
                return;
            case 1:
                setEntitleId(ENTITLE_ID_EDEFAULT);
                return;
            case 2:
                setRole_entitlement((RepositoryRole) null);
                return;
        }
        super.eUnset(featureID);
    }

	/**
	 * IDs explicitly set to 0 report unset, and the reference counts as set whenever it is
	 * non-null, even while it is an unresolved proxy.
	 */
	public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 0:
                return reposRoleId != REPOS_ROLE_ID_EDEFAULT;
            case 1:
                return entitleId != ENTITLE_ID_EDEFAULT;
            case 2:
                return role_entitlement != null;
        }
        return super.eIsSet(featureID);
    }

	public int getReposRoleId() {
        return reposRoleId;
    }

	public void setReposRoleId(int newReposRoleId) {
        int oldReposRoleId = reposRoleId;
        reposRoleId = newReposRoleId;
        if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldReposRoleId, reposRoleId));
    }

	/**
	 * The role reference is omitted, so printing never triggers proxy resolution.
	 */
	public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (reposRoleId: ");
        result.append(reposRoleId);
        result.append(", entitleId: ");
        result.append(entitleId);
        result.append(')');
        return result.toString();
    }

} //ReposRoleEntitlementImpl
