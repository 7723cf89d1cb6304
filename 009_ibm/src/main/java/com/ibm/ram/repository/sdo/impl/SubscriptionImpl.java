/*
 * Stores one subscription as an EMF data object with eleven features, numbered 0 to 10: ten scalar
 * columns and a reference to its User. Each setter stores the value and then, if listeners are
 * attached, sends a SET notification that carries the feature number and the old and new values.
 * The user reference is two-way: changing it also updates feature 11 on the old and new User, and
 * collects the notifications in one chain that is sent once. Frequency is kept in two fields. A
 * null freqDefaultsFlag means the default frequency applies; otherwise frequencyId holds the
 * chosen frequency. The typed getters and setters for type and frequency convert between these
 * stored ints and the SubscriptionType and SubscriptionFrequency values.
 */
package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.common.emf.SubscriptionType;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.Subscription;
import com.ibm.ram.repository.sdo.User;

import java.sql.Timestamp;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

public class SubscriptionImpl extends EDataObjectImpl implements Subscription {
	private static final long serialVersionUID = 1L;
    protected static final int USER_ID_EDEFAULT = 0;
    protected int userID = USER_ID_EDEFAULT;
    protected static final Timestamp CREATED_EDEFAULT = null;
    protected Timestamp created = CREATED_EDEFAULT;
    protected static final int SUBSCRIPTION_TYPE_ID_EDEFAULT = 0;
    protected int subscriptionTypeId = SUBSCRIPTION_TYPE_ID_EDEFAULT;
    protected static final String NAME_EDEFAULT = null;
    protected String name = NAME_EDEFAULT;
    protected static final Timestamp LAST_RUN_EDEFAULT = null;
    protected Timestamp lastRun = LAST_RUN_EDEFAULT;
    protected static final String PARAMETERS_EDEFAULT = null;
    protected String parameters = PARAMETERS_EDEFAULT;
    protected static final int FREQUENCY_ID_EDEFAULT = 0;
    protected int frequencyId = FREQUENCY_ID_EDEFAULT;
    /**
     * A null flag marks the subscription as using the default frequency;
     * setDefaultsFrequency(false) stores "n".
     */
    protected static final String FREQ_DEFAULTS_FLAG_EDEFAULT = null;
    protected String freqDefaultsFlag = FREQ_DEFAULTS_FLAG_EDEFAULT;
    protected static final Long DBID_EDEFAULT = null;
    protected Long dbid = DBID_EDEFAULT;
    /**
     * Unlike the other ints, the id defaults to -1, so an id of 0 still counts as set in eIsSet.
     */
    protected static final int ID_EDEFAULT = -1;
    protected int id = ID_EDEFAULT;
    /**
     * The object reference behind feature 10; it may hold an unresolved proxy until getUser is
     * called.
     */
    protected User user = null;
    
    protected SubscriptionImpl() {
        super();
    }

    
    protected EClass eStaticClass() {
        return SDOPackage.eINSTANCE.getSubscription();
    }

    
    public int getUserID() {
        return userID;
    }

    
    /**
     * Same pattern as every scalar setter below: the notification is sent even when the new value
     * equals the old one.
     */
    public void setUserID(int newUserID) {
        int oldUserID = userID;
        userID = newUserID;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 0, oldUserID, userID));
    }

	public Timestamp getCreated() {
        return created;
    }

	public void setCreated(Timestamp newCreated) {
        Timestamp oldCreated = created;
        created = newCreated;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 1, oldCreated, created));
    }

    
    public int getSubscriptionTypeId() {
        return subscriptionTypeId;
    }

    
    public void setSubscriptionTypeId(int newSubscriptionTypeId) {
        int oldSubscriptionTypeId = subscriptionTypeId;
        subscriptionTypeId = newSubscriptionTypeId;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2, oldSubscriptionTypeId, subscriptionTypeId));
    }

    
    public String getName() {
        return name;
    }

    
    public void setName(String newName) {
        String oldName = name;
        name = newName;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, oldName, name));
    }

    
    public Timestamp getLastRun() {
        return lastRun;
    }

    
    public void setLastRun(Timestamp newLastRun) {
        Timestamp oldLastRun = lastRun;
        lastRun = newLastRun;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 4, oldLastRun, lastRun));
    }

    
    public String getParameters() {
        return parameters;
    }

    
    public void setParameters(String newParameters) {
        String oldParameters = parameters;
        parameters = newParameters;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 5, oldParameters, parameters));
    }

    
    public int getFrequencyId() {
        return frequencyId;
    }

    
    public void setFrequencyId(int newFrequencyId) {
        int oldFrequencyId = frequencyId;
        frequencyId = newFrequencyId;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 6, oldFrequencyId, frequencyId));
    }

    
    public String getFreqDefaultsFlag() {
        return freqDefaultsFlag;
    }
    
    public void setFreqDefaultsFlag(String newFreqDefaultsFlag) {
        String oldFreqDefaultsFlag = freqDefaultsFlag;
        freqDefaultsFlag = newFreqDefaultsFlag;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 7, oldFreqDefaultsFlag, freqDefaultsFlag));
    }

    
    public Long getDbid() {
        return dbid;
    }

    
    public void setDbid(Long newDbid) {
        Long oldDbid = dbid;
        dbid = newDbid;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 8, oldDbid, dbid));
    }

    
    public int getId() {
        return id;
    }

    
    public void setId(int newId) {
        int oldId = id;
        id = newId;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 9, oldId, id));
    }

	/**
	 * Resolves a proxy on first access and replaces the field with the result; a RESOLVE
	 * notification goes out only if resolution produced a different object.
	 */
	public User getUser() {
        if (user != null && ((EObject)user).eIsProxy()) {
            User oldUser = user;
            user = (User)eResolveProxy((InternalEObject)user);
            if (user != oldUser) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 10, oldUser, user));
            }
        }
        return user;
    }

	/**
	 * Returns the raw field without resolving proxies; eGet uses it when resolve is false.
	 */
	public User basicGetUser() {
        return user;
    }

	/**
	 * Sets only this side of the link and appends the SET notification to msgs, or starts a chain
	 * if msgs is null; the caller must dispatch.
	 */
	public NotificationChain basicSetUser(User newUser, NotificationChain msgs) {
        User oldUser = user;
        user = newUser;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 10, oldUser, newUser);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

	/**
	 * The order of steps keeps both ends consistent. First the old user drops this subscription
	 * from its feature 11, then the new user adds it, then the field changes. All resulting
	 * notifications go out in one dispatch. Passing the current user again changes nothing but
	 * still sends a SET notification when listeners exist.
	 */
	public void setUser(User newUser) {
        if (newUser != user) {
            NotificationChain msgs = null;
            if (user != null)
                msgs = ((InternalEObject)user).eInverseRemove(this, 11, User.class, msgs);
            if (newUser != null)
                msgs = ((InternalEObject)newUser).eInverseAdd(this, 11, User.class, msgs);
            msgs = basicSetUser(newUser, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 10, newUser, newUser));
    }
    
    public SubscriptionType getSubscriptionType() {
        // Converts the stored int through the enum's get, so the result depends only on
        // subscriptionTypeId.
        return SubscriptionType.get(getSubscriptionTypeId());
    }

    public void setSubscriptionType(SubscriptionType subscriptionType) {
    	setSubscriptionTypeId(subscriptionType.getValue());
    }

    public SubscriptionFrequency getFrequency() {
    	// The flag takes priority. With a null flag this returns DEFAULT_LITERAL whatever
    	// frequencyId holds, and with flag "n" and frequencyId 2 it returns the literal for 2.
    	return isDefaultsFrequency() ? SubscriptionFrequency.DEFAULT_LITERAL : SubscriptionFrequency.get(getFrequencyId());
    }

    /**
     * Ignores the defaults flag, so it returns the last explicit frequency even while the default
     * is in effect.
     */
    public SubscriptionFrequency getActualFrequency() {
        return SubscriptionFrequency.get(getFrequencyId());
    }

    /**
     * Choosing DEFAULT_LITERAL only clears the flag. frequencyId keeps its earlier value, which
     * getActualFrequency still reports.
     */
    public void setFrequency(SubscriptionFrequency frequency) {
        if (frequency == SubscriptionFrequency.DEFAULT_LITERAL)
        	setDefaultsFrequency(true);
        else {
        	setDefaultsFrequency(false);
        	setFrequencyId(frequency.getValue());
        }
    }

	/**
	 * Any non-null flag value counts as an explicit frequency, not only "n".
	 */
	public boolean isDefaultsFrequency() { return getFreqDefaultsFlag() == null; }
    public void setDefaultsFrequency(boolean defaultsFrequency) { setFreqDefaultsFlag(defaultsFrequency ? null : "n"); }

    /**
     * Called from the User side when it links to this subscription. The old user is detached first
     * so a subscription never stays in two users' lists. A negative featureID refers to a
     * container link instead.
     */
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
        if (featureID >= 0) {
            switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
                case 10:
                    if (user != null)
                        msgs = ((InternalEObject)user).eInverseRemove(this, 11, User.class, msgs);
                    return basicSetUser((User)otherEnd, msgs);
                default:
                    return eDynamicInverseAdd(otherEnd, featureID, baseClass, msgs);
            }
        }
        // A new container replaces the old one, so the object is removed from its current
        // container before being attached.
        if (eContainer != null)
            msgs = eBasicRemoveFromContainer(msgs);
        return eBasicSetContainer(otherEnd, featureID, msgs);
    }

    
    /**
     * Called from the User side when it drops this subscription; only this end is cleared, because
     * the other end is already being changed.
     */
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
        if (featureID >= 0) {
            switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
                case 10:
                    return basicSetUser(null, msgs);
                default:
                    return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
            }
        }
        return eBasicSetContainer(null, featureID, msgs);
    }

    
    /**
     * Int features are returned boxed as Integer. The user is resolved only when resolve is true.
     */
    public Object eGet(EStructuralFeature eFeature, boolean resolve) {
        switch (eDerivedStructuralFeatureID(eFeature)) {
            case 0:
                return new Integer(getUserID());
            case 1:
            	return getCreated();
            case 2:
                return new Integer(getSubscriptionTypeId());
            case 3:
                return getName();
            case 4:
                return getLastRun();
            case 5:
                return getParameters();
            case 6:
                return new Integer(getFrequencyId());
            case 7:
                return getFreqDefaultsFlag();
            case 8:
                return getDbid();
            case 9:
                return new Integer(getId());
            case 10:
                if (resolve) return getUser();
                return basicGetUser();
        }
        return eDynamicGet(eFeature, resolve);
    }

    
    /**
     * newValue must match the feature's type. Ints arrive as Integer, and the user is set through
     * setUser so the inverse link is kept.
     */
    public void eSet(EStructuralFeature eFeature, Object newValue) {
        switch (eDerivedStructuralFeatureID(eFeature)) {
            case 0:
                setUserID(((Integer)newValue).intValue());
                return;
            case 1:
                setCreated((Timestamp)newValue);
                return;
            case 2:
                setSubscriptionTypeId(((Integer)newValue).intValue());
                return;
            case 3:
                setName((String)newValue);
                return;
            case 4:
                setLastRun((Timestamp)newValue);
                return;
            case 5:
                setParameters((String)newValue);
                return;
            case 6:
                setFrequencyId(((Integer)newValue).intValue());
                return;
            case 7:
                setFreqDefaultsFlag((String)newValue);
                return;
            case 8:
                setDbid((Long)newValue);
                return;
            case 9:
                setId(((Integer)newValue).intValue());
                return;
            case 10:
                setUser((User)newValue);
                return;
        }
        eDynamicSet(eFeature, newValue);
    }

    
    /**
     * Each feature is reset to its default. Setting the user to null also removes this
     * subscription from that user's list.
     */
    public void eUnset(EStructuralFeature eFeature) {
        switch (eDerivedStructuralFeatureID(eFeature)) {
            case 0:
                setUserID(USER_ID_EDEFAULT);
                return;
            case 1:
            	setCreated(CREATED_EDEFAULT);
                return;
            case 2:
                setSubscriptionTypeId(SUBSCRIPTION_TYPE_ID_EDEFAULT);
                return;
            case 3:
                setName(NAME_EDEFAULT);
                return;
            case 4:
                setLastRun(LAST_RUN_EDEFAULT);
                return;
            case 5:
                setParameters(PARAMETERS_EDEFAULT);
                return;
            case 6:
                setFrequencyId(FREQUENCY_ID_EDEFAULT);
                return;
            case 7:
            	setFreqDefaultsFlag(FREQ_DEFAULTS_FLAG_EDEFAULT);
                return;
            case 8:
                setDbid(DBID_EDEFAULT);
                return;
            case 9:
                setId(ID_EDEFAULT);
                return;
            case 10:
                setUser((User)null);
                return;
        }
        eDynamicUnset(eFeature);
    }

    
    /**
     * A feature counts as set when it differs from its default. Feature 7 is therefore set exactly
     * when an explicit frequency is in force.
     */
    public boolean eIsSet(EStructuralFeature eFeature) {
        switch (eDerivedStructuralFeatureID(eFeature)) {
            case 0:
                return userID != USER_ID_EDEFAULT;
            case 1:
            	return CREATED_EDEFAULT == null ? created != null : !CREATED_EDEFAULT.equals(created);
            case 2:
                return subscriptionTypeId != SUBSCRIPTION_TYPE_ID_EDEFAULT;
            case 3:
                return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
            case 4:
                return LAST_RUN_EDEFAULT == null ? lastRun != null : !LAST_RUN_EDEFAULT.equals(lastRun);
            case 5:
                return PARAMETERS_EDEFAULT == null ? parameters != null : !PARAMETERS_EDEFAULT.equals(parameters);
            case 6:
                return frequencyId != FREQUENCY_ID_EDEFAULT;
            case 7:
            	return FREQ_DEFAULTS_FLAG_EDEFAULT == null ? freqDefaultsFlag != null : !FREQ_DEFAULTS_FLAG_EDEFAULT.equals(freqDefaultsFlag);
            case 8:
                return DBID_EDEFAULT == null ? dbid != null : !DBID_EDEFAULT.equals(dbid);
            case 9:
                return id != ID_EDEFAULT;
            case 10:
                // Tests the field directly, so a proxy that has not been resolved still counts as
                // set.
                return user != null;
        }
        return eDynamicIsSet(eFeature);
    }

    
    /**
     * The user reference is left out of the text; proxies print only the superclass form.
     */
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (userID: ");
        result.append(userID);
        result.append(", created: ");
        result.append(created);
        result.append(", subscriptionTypeId: ");
        result.append(subscriptionTypeId);
        result.append(", name: ");
        result.append(name);
        result.append(", lastRun: ");
        result.append(lastRun);
        result.append(", parameters: ");
        result.append(parameters);
        result.append(", frequencyId: ");
        result.append(frequencyId);
        result.append(", freqDefaultsFlag: ");
        result.append(freqDefaultsFlag);
        result.append(", dbid: ");
        result.append(dbid);
        result.append(", id: ");
        result.append(id);
        result.append(')');
        return result.toString();
    }

} //SubscriptionImpl
