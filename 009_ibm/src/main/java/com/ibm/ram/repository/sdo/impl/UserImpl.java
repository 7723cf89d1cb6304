/*
 * Implements a user as an EMF data object. It stores scalar attributes (id, login, name, contact
 * details, format, frequency and status codes) in fields, and keeps to-many links to roles,
 * relationships, groups, forums, topics, posts, subscriptions and to-dos in inverse-maintained
 * lists. Each attribute setter notifies listening adapters with a numeric feature ID. The
 * reflective methods eGet, eSet, eUnset and eIsSet use the same IDs to route to the typed
 * accessors. eInverseAdd and eInverseRemove let the opposite objects update this user's lists when
 * they change their own end of a link.
 */
package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.common.emf.UserStatus;
import com.ibm.ram.repository.sdo.EmailFormat;
import com.ibm.ram.repository.sdo.Forum;
import com.ibm.ram.repository.sdo.GroupUserRole;
import com.ibm.ram.repository.sdo.Post;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.Subscription;
import com.ibm.ram.repository.sdo.ToDo;
import com.ibm.ram.repository.sdo.Topic;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroup_User;
import com.ibm.ram.repository.sdo.UserRelationship;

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
 * Each feature is identified by an integer from 0 to 17. The setter notifications, the inverse
 * list constructors and every reflective switch must use the same number for the same feature. Any
 * ID not handled here falls through to the superclass.
 */
public class UserImpl extends EDataObjectImpl implements User {

	private static final long serialVersionUID = 1L;

	protected UserImpl() {
		super();
	}

	protected EClass eStaticClass() {
		// Supplies the metaclass that the EMF runtime uses to look up this object's features by
		// ID.
		return SDOPackage.Literals.USER;
	}

	/**
	 * The default value of the '{@link #getId() <em>Id</em>}' attribute.
	 * @see #getId()
	 */
	protected static final int ID_EDEFAULT = -1;

	/**
	 * The cached value of the Id attribute.
	 */
	protected int id = ID_EDEFAULT;

	public int getId() {
		return this.id;
	}

	public void setId(int newId) {
		// The old value is captured before assignment so the notification can carry both values.
		// There is no equality check, so setting the same id again still fires a SET notification.
		int _id = id;
		id = newId;
		// A notification object is only built when some adapter is listening. With no adapters
		// attached, the setter is just an assignment.
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					0, _id, id));
		}
	}

	/**
	 * The default value of the '{@link #getUserid() <em>UserId</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUserid()
	 */
	protected static final String USERID_EDEFAULT = null;

	/**
	 * The cached value of the UserId attribute.
	 */
	protected String userid = USERID_EDEFAULT;

	public String getUserid() {
		return this.userid;
	}

	public void setUserid(String newUserid) {
		String _userid = userid;
		userid = newUserid;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					1, _userid, userid));
		}
	}

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getName()
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The cached value of the Name attribute.
	 */
	protected String name = NAME_EDEFAULT;

	public String getName() {
		return this.name;
	}

	public void setName(String newName) {
		String _name = name;
		name = newName;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					2, _name, name));
		}
	}

	/**
	 * The default value of the '{@link #getEmail() <em>Email</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getEmail()
	 */
	protected static final String EMAIL_EDEFAULT = null;

	/**
	 * The cached value of the Email attribute.
	 */
	protected String email = EMAIL_EDEFAULT;

	public String getEmail() {
		return this.email;
	}

	/**
	 * Stores an empty e-mail address as null.
	 */
	public void setEmail(String newEMail) {
		// An empty string becomes null. For example, setEmail("") stores null and eIsSet(3) then
		// reports false. A single space has length 1 and is kept as is.
		if (newEMail != null && newEMail.length() <= 0) {
			newEMail = null;
		}

		setEmailGen(newEMail);
	}

	/**
	 * Stores the value exactly as given and skips the empty-to-null step. If "" is passed here it
	 * stays "", and eIsSet(3) reports true.
	 */
	public void setEmailGen(String newEmail) {

		String _email = email;
		email = newEmail;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					3, _email, email));
		}
	}

	/**
	 * The default value of the '{@link #getPhone() <em>Phone</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPhone()
	 */
	protected static final String PHONE_EDEFAULT = null;

	/**
	 * The cached value of the Phone attribute.
	 */
	protected String phone = PHONE_EDEFAULT;

	/**
	 * Feature 17 has no default constant. It starts as null, and eUnset and eIsSet treat null as
	 * its unset state.
	 */
	protected String loginid;

	public String getLoginid() {
		return loginid;
	}

	public void setLoginid(String newLoginid) {
		String oldLoginid = loginid;
		loginid = newLoginid;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 17, oldLoginid, loginid));
	}

	public String getPhone() {
		return this.phone;
	}

	/**
	 * Stores an empty phone number as null.
	 */
	public void setPhone(String newPhone) {
		// Applies the same empty-to-null rule as setEmail, so eSet(4, "") also leaves the phone
		// null.
		if (newPhone != null && newPhone.length() <= 0) {
			newPhone = null;
		}

		setPhoneGen(newPhone);
	}

	public void setPhoneGen(String newPhone) {

		String _phone = phone;
		phone = newPhone;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					4, _phone, phone));
		}
	}

	/**
	 * Created lazily on first access. The field stays null until getGroupUserRoles is called, and
	 * eIsSet relies on that.
	 */
	protected EList groupUserRoles;

	public EList getGroupUserRoles() {
		if (groupUserRoles == null) {
			// The arguments are the element type, the owning user, this list's feature ID (5) and
			// the opposite feature ID on GroupUserRole (3). Adding or removing an element here
			// updates that feature on the element, and proxies are resolved when elements are
			// read.
			groupUserRoles = new EObjectWithInverseResolvingEList(GroupUserRole.class, this, 5, 3);
		}
		return groupUserRoles;
	}

	protected EList userRelationships_User;

	public EList getUserRelationships_User() {
		if (userRelationships_User == null) {
			// Feature 6 here is paired with feature 2 on UserRelationship.
			userRelationships_User = new EObjectWithInverseResolvingEList(UserRelationship.class, this, 6, 2);
		}
		return userRelationships_User;
	}

	protected EList subscription;

	public EList getSubscription() {
		if (subscription == null) {
			// Feature 11 here is paired with feature 10 on Subscription.
			subscription = new EObjectWithInverseResolvingEList(Subscription.class, this, 11, 10);
		}
		return subscription;
	}

	/**
	 * The default value of the '{@link #getEmailFormatId() <em>Email Format Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getEmailFormatId()
	 */
	protected static final int EMAIL_FORMAT_ID_EDEFAULT = 1;

	/**
	 * The cached value of the Email Format Id attribute.
	 */
	protected int emailFormatId = EMAIL_FORMAT_ID_EDEFAULT;

	public int getEmailFormatId() {
		return this.emailFormatId;
	}

	public void setEmailFormatId(int newEmailFormatId) {
		// The default for this field is 1, not 0. A new user reports eIsSet(12) as false, and
		// setting 1 again keeps it reported as unset.
		int _emailFormatId = emailFormatId;
		emailFormatId = newEmailFormatId;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					12, _emailFormatId, emailFormatId));
		}
	}

	/**
	 * The default value of the '{@link #getSubscriptionFrequencyId() <em>Subscription Frequency Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSubscriptionFrequencyId()
	 */
	protected static final int SUBSCRIPTION_FREQUENCY_ID_EDEFAULT = 0;

	/**
	 * The cached value of the Subscription Frequency Id attribute.
	 */
	protected int subscriptionFrequencyId = SUBSCRIPTION_FREQUENCY_ID_EDEFAULT;

	public int getSubscriptionFrequencyId() {
		return this.subscriptionFrequencyId;
	}

	public void setSubscriptionFrequencyId(int newSubscriptionFrequencyId) {
		int _subscriptionFrequencyId = subscriptionFrequencyId;
		subscriptionFrequencyId = newSubscriptionFrequencyId;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					13, _subscriptionFrequencyId, subscriptionFrequencyId));
		}
	}

	protected EList todo_User;

	public EList getTodo_User() {
		if (todo_User == null) {
			todo_User = new EObjectWithInverseResolvingEList(ToDo.class, this, 14, 9);
		}
		return todo_User;
	}

	/**
	 * The default value of the '{@link #getUserStatusId() <em>User Status Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUserStatusId()
	 */
	protected static final short USER_STATUS_ID_EDEFAULT = 0;

	/**
	 * The cached value of the User Status Id attribute.
	 */
	protected short userStatusId = USER_STATUS_ID_EDEFAULT;

	public short getUserStatusId() {
		return this.userStatusId;
	}

	public void setUserStatusId(short newUserStatusId) {
		short _userStatusId = userStatusId;
		userStatusId = newUserStatusId;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					15, _userStatusId, userStatusId));
		}
	}

	/**
	 * The default value of the '{@link #getUserStatus() <em>User Status</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUserStatus()
	 */
	protected static final UserStatus USER_STATUS_EDEFAULT = null;

	public UserStatus getUserStatus() {
		// The status has no field of its own and is derived from the stored short code each time.
		// Changes therefore notify under feature 15, not 16.
		return UserStatus.get(getUserStatusId());
	}

	/**
	 * The cast keeps only the low 16 bits of the enum value.
	 */
	public void setUserStatus(UserStatus newUserStatus) {
		// a null status resets the id to its default
		setUserStatusId(newUserStatus == null ? USER_STATUS_ID_EDEFAULT : (short)newUserStatus.getValue());
	}

	protected EList usergroupUsers;

	public EList getUsergroupUsers() {
		if (usergroupUsers == null) {
			// Feature 7 here is paired with feature 2 on UserGroup_User. The number 2 also appears
			// for UserRelationship, but it refers to a feature of a different class.
			usergroupUsers = new EObjectWithInverseResolvingEList(UserGroup_User.class, this, 7, 2);
		}
		return usergroupUsers;
	}

	protected EList forums;

	public EList getForums() {
		if (forums == null) {
			// Feature 8 here is paired with feature 8 on Forum.
			forums = new EObjectWithInverseResolvingEList(Forum.class, this, 8, 8);
		}
		return forums;
	}

	protected EList topics;

	public EList getTopics() {
		if (topics == null) {
			// Feature 9 here is paired with feature 9 on Topic.
			topics = new EObjectWithInverseResolvingEList(Topic.class, this, 9, 9);
		}
		return topics;
	}

	protected EList posts;

	public EList getPosts() {
		if (posts == null) {
			// Feature 10 here is paired with feature 11 on Post.
			posts = new EObjectWithInverseResolvingEList(Post.class, this, 10, 11);
		}
		return posts;
	}

	public EmailFormat getEmailFormat() {
		// Converts the stored integer code into the EmailFormat literal via EmailFormat.get.
		return EmailFormat.get(getEmailFormatId());
	}

	public void setEmailFormat(EmailFormat emailFormat) {
		// The argument is dereferenced to read its value, so it must be non-null. Unlike
		// setUserStatus, there is no null-to-default mapping.
		setEmailFormatId(emailFormat.getValue());
	}
	
	public SubscriptionFrequency getSubscriptionFrequency() {
		return SubscriptionFrequency.get(getSubscriptionFrequencyId());
	}

	public void setSubscriptionFrequency(SubscriptionFrequency subscriptionFrequency) {
		// The argument must be non-null for the same reason as setEmailFormat. The literal's value
		// becomes the stored frequency code.
		setSubscriptionFrequencyId(subscriptionFrequency.getValue());
	}

	/**
	 * Called when an opposite object sets its reference to this user. basicAdd adds the element
	 * without notifying the opposite end again, which prevents the two sides from updating each
	 * other endlessly. Only the eight list features are handled here.
	 */
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 5:
				return ((InternalEList)getGroupUserRoles()).basicAdd(otherEnd, msgs);
			case 6:
				return ((InternalEList)getUserRelationships_User()).basicAdd(otherEnd, msgs);
			case 7:
				return ((InternalEList)getUsergroupUsers()).basicAdd(otherEnd, msgs);
			case 8:
				return ((InternalEList)getForums()).basicAdd(otherEnd, msgs);
			case 9:
				return ((InternalEList)getTopics()).basicAdd(otherEnd, msgs);
			case 10:
				return ((InternalEList)getPosts()).basicAdd(otherEnd, msgs);
			case 11:
				return ((InternalEList)getSubscription()).basicAdd(otherEnd, msgs);
			case 14:
				return ((InternalEList)getTodo_User()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * Mirrors eInverseAdd for removal. basicRemove drops the element without calling back into the
	 * object that started the change.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 5:
				return ((InternalEList)getGroupUserRoles()).basicRemove(otherEnd, msgs);
			case 6:
				return ((InternalEList)getUserRelationships_User()).basicRemove(otherEnd, msgs);
			case 7:
				return ((InternalEList)getUsergroupUsers()).basicRemove(otherEnd, msgs);
			case 8:
				return ((InternalEList)getForums()).basicRemove(otherEnd, msgs);
			case 9:
				return ((InternalEList)getTopics()).basicRemove(otherEnd, msgs);
			case 10:
				return ((InternalEList)getPosts()).basicRemove(otherEnd, msgs);
			case 11:
				return ((InternalEList)getSubscription()).basicRemove(otherEnd, msgs);
			case 14:
				return ((InternalEList)getTodo_User()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * Primitive attributes are returned boxed (Integer, or Short for feature 15). The resolve and
	 * coreType flags are passed on only for features this class does not handle. The cases are not
	 * in numeric order, but each ID appears once.
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return new Integer(getId());
			case 1:
				return getUserid();
			case 2:
				return getName();
			case 3:
				return getEmail();
			case 4:
				return getPhone();
			case 5:
				return getGroupUserRoles();
			case 6:
				return getUserRelationships_User();
			case 11:
				return getSubscription();
			case 12:
				return new Integer(getEmailFormatId());
			case 13:
				return new Integer(getSubscriptionFrequencyId());
			case 14:
				return getTodo_User();
			case 15:
				return new Short(getUserStatusId());
			case 16:
				return getUserStatus();
			case 17:
				return getLoginid();
			case 7:
				return getUsergroupUsers();
			case 8:
				return getForums();
			case 9:
				return getTopics();
			case 10:
				return getPosts();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Values are cast to the type each feature expects. Feature 15 needs a Short and features 0,
	 * 12 and 13 need an Integer; any other wrapper type throws ClassCastException.
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setId(((Integer)newValue).intValue());
				return;
			case 1:
				setUserid((String)newValue);
				return;
			case 2:
				setName((String)newValue);
				return;
			case 3:
				setEmail((String)newValue);
				return;
			case 4:
				setPhone((String)newValue);
				return;
			case 5:
				// Clearing first triggers an inverse removal on each old element, so those
				// elements drop their link to this user. addAll then links the new ones. An
				// element present both before and after is unlinked and then linked again.
				getGroupUserRoles().clear();
				getGroupUserRoles().addAll((Collection)newValue);
				return;
			case 6:
				getUserRelationships_User().clear();
				getUserRelationships_User().addAll((Collection)newValue);
				return;
			case 11:
				getSubscription().clear();
				getSubscription().addAll((Collection)newValue);
				return;
			case 12:
				setEmailFormatId(((Integer)newValue).intValue());
				return;
			case 13:
				setSubscriptionFrequencyId(((Integer)newValue).intValue());
				return;
			case 14:
				getTodo_User().clear();
				getTodo_User().addAll((Collection)newValue);
				return;
			case 15:
				setUserStatusId(((Short)newValue).shortValue());
				return;
			case 16:
				setUserStatus((UserStatus)newValue);
				return;
			case 17:
				setLoginid((String)newValue);
				return;
			case 7:
				getUsergroupUsers().clear();
				getUsergroupUsers().addAll((Collection)newValue);
				return;
			case 8:
				getForums().clear();
				getForums().addAll((Collection)newValue);
				return;
			case 9:
				getTopics().clear();
				getTopics().addAll((Collection)newValue);
				return;
			case 10:
				getPosts().clear();
				getPosts().addAll((Collection)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Resets each attribute through its setter, so listeners receive a SET notification back to
	 * the default value. Lists are emptied, but they stay allocated.
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setId(ID_EDEFAULT);
				return;
			case 1:
				setUserid(USERID_EDEFAULT);
				return;
			case 2:
				setName(NAME_EDEFAULT);
				return;
			case 3:
				// A null value passes through setEmail unchanged, leaving the email null.
				setEmail(EMAIL_EDEFAULT);
				return;
			case 4:
				setPhone(PHONE_EDEFAULT);
				return;
			case 5:
				getGroupUserRoles().clear();
				return;
			case 6:
				getUserRelationships_User().clear();
				return;
			case 11:
				getSubscription().clear();
				return;
			case 12:
				setEmailFormatId(EMAIL_FORMAT_ID_EDEFAULT);
				return;
			case 13:
				setSubscriptionFrequencyId(SUBSCRIPTION_FREQUENCY_ID_EDEFAULT);
				return;
			case 14:
				getTodo_User().clear();
				return;
			case 15:
				setUserStatusId(USER_STATUS_ID_EDEFAULT);
				return;
			case 16:
				// Equivalent to case 15: setUserStatus(null) stores status code 0.
				setUserStatus(USER_STATUS_EDEFAULT);
				return;
			case 17:
				setLoginid(null);
				return;
			case 7:
				getUsergroupUsers().clear();
				return;
			case 8:
				getForums().clear();
				return;
			case 9:
				getTopics().clear();
				return;
			case 10:
				getPosts().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Compares each attribute against its default value. List features check for null first, so
	 * the query does not create the list.
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return id != ID_EDEFAULT;
			case 1:
				// The default is null, so this reduces to userid != null.
				return USERID_EDEFAULT == null ? userid != null : !USERID_EDEFAULT.equals(userid);
			case 2:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case 3:
				return EMAIL_EDEFAULT == null ? email != null : !EMAIL_EDEFAULT.equals(email);
			case 4:
				return PHONE_EDEFAULT == null ? phone != null : !PHONE_EDEFAULT.equals(phone);
			case 5:
				return groupUserRoles != null && !groupUserRoles.isEmpty();
			case 6:
				return userRelationships_User != null && !userRelationships_User.isEmpty();
			case 11:
				return subscription != null && !subscription.isEmpty();
			case 12:
				return emailFormatId != EMAIL_FORMAT_ID_EDEFAULT;
			case 13:
				return subscriptionFrequencyId != SUBSCRIPTION_FREQUENCY_ID_EDEFAULT;
			case 14:
				return todo_User != null && !todo_User.isEmpty();
			case 15:
				return userStatusId != USER_STATUS_ID_EDEFAULT;
			case 16:
				// The result depends on whether UserStatus.get of the current code returns a
				// literal, not on whether the code differs from 0.
				return USER_STATUS_EDEFAULT == null ? getUserStatus() != null : !USER_STATUS_EDEFAULT.equals(getUserStatus());
			case 17:
				return loginid != null;
			case 7:
				return usergroupUsers != null && !usergroupUsers.isEmpty();
			case 8:
				return forums != null && !forums.isEmpty();
			case 9:
				return topics != null && !topics.isEmpty();
			case 10:
				return posts != null && !posts.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Appends the scalar attributes in field form after the superclass text. loginid and all lists
	 * are left out.
	 */
	public String toString() {
		// A proxy shows only the superclass text, so none of its attributes are printed.
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(", userid: ");
		result.append(userid);
		result.append(", name: ");
		result.append(name);
		result.append(", email: ");
		result.append(email);
		result.append(", phone: ");
		result.append(phone);
		result.append(", emailFormatId: ");
		result.append(emailFormatId);
		result.append(", subscriptionFrequencyId: ");
		result.append(subscriptionFrequencyId);
		result.append(", userStatusId: ");
		result.append(userStatusId);
		result.append(')');
		return result.toString();
	}

}
