/*
 * Implements an EMF SDO data object for a problem tracking repository, holding seven scalar
 * attributes and a two-way reference list of configuration objects. Each setter keeps the old
 * value, assigns the new one and, only when listeners are present, sends a SET notification tagged
 * with a feature ID from 0 to 6. The reflective methods eGet, eSet, eUnset and eIsSet switch on
 * those same IDs, with 7 for the configurations list, and pass any other ID to the superclass. The
 * list is created on first access, and eInverseAdd/eInverseRemove update it when a configuration
 * changes its own side of the link.
 */
package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.ProblemTrackingConfiguration;
import com.ibm.ram.repository.sdo.ProblemTrackingRepository;
import com.ibm.ram.repository.sdo.SDOPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * The feature IDs 0 to 7 are repeated as literals in every setter and reflective method here, so
 * they must stay consistent with each other and with the metaclass returned by eStaticClass.
 */
public class ProblemTrackingRepositoryImpl extends EDataObjectImpl implements ProblemTrackingRepository {

    /**
     * Changing this value makes previously serialized instances fail to deserialize against this
     * class.
     */
    private static final long      serialVersionUID          = 7829505010761118711l;

    /**
     * The default value of the '{@link #getId() <em>Id</em>}' attribute.
     * @see #getId()
     */
    protected static final int     ID_EDEFAULT               = 0;

    /**
     * The cached value of the '{@link #getId() <em>Id</em>}' attribute.
     * @see #getId()
     */
    protected int                  id                        = ID_EDEFAULT;

    /**
     * The default value of the '{@link #getName() <em>Name</em>}' attribute.
     * @see #getName()
     */
    protected static final String  NAME_EDEFAULT             = null;

    /**
     * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
     * @see #getName()
     */
    protected String               name                      = NAME_EDEFAULT;

    /**
     * The default value of the '{@link #getDescription() <em>Description</em>}' attribute.
     * @see #getDescription()
     */
    protected static final String  DESCRIPTION_EDEFAULT      = null;

    /**
     * The cached value of the '{@link #getDescription() <em>Description</em>}' attribute.
     * @see #getDescription()
     */
    protected String               description               = DESCRIPTION_EDEFAULT;

    /**
     * The default value of the '{@link #getConnection_type() <em>Connection type</em>}' attribute.
     * @see #getConnection_type()
     */
    protected static final int     CONNECTION_TYPE_EDEFAULT  = 0;

    /**
     * The cached value of the '{@link #getConnection_type() <em>Connection type</em>}' attribute.
     * @see #getConnection_type()
     */
    protected int                  connection_type           = CONNECTION_TYPE_EDEFAULT;

    /**
     * The default value of the '{@link #getGroupId() <em>Group Id</em>}' attribute.
     * @see #getGroupId()
     */
    protected static final int     GROUP_ID_EDEFAULT         = 0;

    /**
     * The cached value of the '{@link #getGroupId() <em>Group Id</em>}' attribute.
     * @see #getGroupId()
     */
    protected int                  groupId                   = GROUP_ID_EDEFAULT;

    /**
     * The default value of the '{@link #getOwnerId() <em>Owner Id</em>}' attribute.
     * @see #getOwnerId()
     */
    protected static final int     OWNER_ID_EDEFAULT         = 0;

    /**
     * The cached value of the '{@link #getOwnerId() <em>Owner Id</em>}' attribute.
     * @see #getOwnerId()
     */
    protected int                  ownerId                   = OWNER_ID_EDEFAULT;

    /**
     * The default value of the '{@link #getMetadata() <em>Metadata</em>}' attribute.
     * @see #getMetadata()
     */
    protected static final String  METADATA_EDEFAULT         = null;

    /**
     * The cached value of the '{@link #getMetadata() <em>Metadata</em>}' attribute.
     * @see #getMetadata()
     */
    protected String               metadata                  = METADATA_EDEFAULT;

    /**
     * The cached value of the '{@link #getConfigurations() <em>Configurations</em>}' reference list.
     * @see #getConfigurations()
     */
    protected EList                configurations;

    /**
     * Protected, so instances come from subclasses or code in this package; every attribute starts
     * at its EDEFAULT value and the configurations list starts null.
     */
    protected ProblemTrackingRepositoryImpl() {
        super();
    }

    /**
     * EMF uses this metaclass for reflective lookups, and the numeric feature IDs used throughout
     * this class index its features.
     */
    protected EClass eStaticClass() {
        return SDOPackage.Literals.PROBLEM_TRACKING_REPOSITORY;
    }

    public int getId() {
        return id;
    }

    /**
     * The old value is captured before assignment so the notification carries both values; a
     * notification is sent even when the new id equals the old one, and none is built when nobody
     * listens.
     */
    public void setId( int newId ) {
        int oldId = id;
        id = newId;
        if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 0, oldId, id));
    }

    public String getName() {
        return name;
    }

    /**
     * Null is accepted and stored as is; it equals the default, so eIsSet reports the name as
     * unset afterwards.
     */
    public void setName( String newName ) {
        String oldName = name;
        name = newName;
        if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 1, oldName, name));
    }

    public String getDescription() {
        return description;
    }

    public void setDescription( String newDescription ) {
        String oldDescription = description;
        description = newDescription;
        if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 2, oldDescription, description));
    }

    public int getConnection_type() {
        return connection_type;
    }

    /**
     * Any int is stored without a range check; notifications use feature ID 3, matching eGet and
     * eSet.
     */
    public void setConnection_type( int newConnection_type ) {
        int oldConnection_type = connection_type;
        connection_type = newConnection_type;
        if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 3, oldConnection_type, connection_type));
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId( int newGroupId ) {
        int oldGroupId = groupId;
        groupId = newGroupId;
        if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 4, oldGroupId, groupId));
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId( int newOwnerId ) {
        int oldOwnerId = ownerId;
        ownerId = newOwnerId;
        if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 5, oldOwnerId, ownerId));
    }

    public String getMetadata() {
        return metadata;
    }

    /**
     * Same pattern as the other setters; feature ID 6 identifies metadata in the notification.
     */
    public void setMetadata( String newMetadata ) {
        String oldMetadata = metadata;
        metadata = newMetadata;
        if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 6, oldMetadata, metadata));
    }

    /**
     * Repeated calls return the same live list, and changes made through it are reflected by
     * eIsSet and eGet. Adding a configuration through this list also updates that configuration's
     * own side of the link, and proxies are resolved when elements are read.
     */
    public EList getConfigurations() {
        if (configurations == null) {
            // feature 7 here, inverse feature 5 on the configuration side
            configurations = new EObjectWithInverseResolvingEList(ProblemTrackingConfiguration.class, this, 7, 5);
        }
        return configurations;
    }

    @Override
    public NotificationChain eInverseAdd( InternalEObject otherEnd, int featureID, NotificationChain msgs ) {
        switch (featureID) {
            case 7:
                return ((InternalEList) getConfigurations()).basicAdd(otherEnd, msgs);
            default:
                return super.eInverseAdd(otherEnd, featureID, msgs);
        }
    }

    @Override
    public NotificationChain eInverseRemove( InternalEObject otherEnd, int featureID, NotificationChain msgs ) {
        switch (featureID) {
            case 7:
                return ((InternalEList) getConfigurations()).basicRemove(otherEnd, msgs);
            default:
                return super.eInverseRemove(otherEnd, featureID, msgs);
        }
    }

    @Override
    public Object eGet( int featureID, boolean resolve, boolean coreType ) {
        switch (featureID) {
            case 0:
                return new Integer(getId());
            case 1:
                return getName();
            case 2:
                return getDescription();
            case 3:
                return new Integer(getConnection_type());
            case 4:
                return new Integer(getGroupId());
            case 5:
                return new Integer(getOwnerId());
            case 6:
                return getMetadata();
            case 7:
                return getConfigurations();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet( int featureID, Object newValue ) {
        switch (featureID) {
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
                setConnection_type(((Integer) newValue).intValue());
                return;
            case 4:
                setGroupId(((Integer) newValue).intValue());
                return;
            case 5:
                setOwnerId(((Integer) newValue).intValue());
                return;
            case 6:
                setMetadata((String) newValue);
                return;
            case 7:
                getConfigurations().clear();
                getConfigurations().addAll((Collection) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset( int featureID ) {
        switch (featureID) {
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
                setConnection_type(CONNECTION_TYPE_EDEFAULT);
                return;
            case 4:
                setGroupId(GROUP_ID_EDEFAULT);
                return;
            case 5:
                setOwnerId(OWNER_ID_EDEFAULT);
                return;
            case 6:
                setMetadata(METADATA_EDEFAULT);
                return;
            case 7:
                getConfigurations().clear();
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet( int featureID ) {
        switch (featureID) {
            case 0:
                return id != ID_EDEFAULT;
            case 1:
                return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
            case 2:
                return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
            case 3:
                return connection_type != CONNECTION_TYPE_EDEFAULT;
            case 4:
                return groupId != GROUP_ID_EDEFAULT;
            case 5:
                return ownerId != OWNER_ID_EDEFAULT;
            case 6:
                return METADATA_EDEFAULT == null ? metadata != null : !METADATA_EDEFAULT.equals(metadata);
            case 7:
                return configurations != null && !configurations.isEmpty();
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (id: ");
        result.append(id);
        result.append(", name: ");
        result.append(name);
        result.append(", description: ");
        result.append(description);
        result.append(", connection_type: ");
        result.append(connection_type);
        result.append(", groupId: ");
        result.append(groupId);
        result.append(", ownerId: ");
        result.append(ownerId);
        result.append(", metadata: ");
        result.append(metadata);
        result.append(')');
        return result.toString();
    }

} //ProblemTrackingRepositoryImpl
