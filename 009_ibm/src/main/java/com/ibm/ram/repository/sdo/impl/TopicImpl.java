/*
 * Implements a forum topic as an EMF SDO data object. It holds nine plain attributes under feature
 * IDs 0 to 8, and four references under IDs 9 to 12: author, attachment, posts and forum. Every
 * setter stores the new value and fires a SET notification, but only when listeners require one.
 * The author, attachment and forum references are kept two-sided: a setter detaches this topic
 * from the old target, attaches it to the new one, then dispatches all resulting notifications as
 * one chain. The reflective eGet, eSet, eUnset and eIsSet switch on the same feature IDs and pass
 * unknown IDs to the superclass.
 */
package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.Attachment;
import com.ibm.ram.repository.sdo.Forum;
import com.ibm.ram.repository.sdo.Post;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.Topic;
import com.ibm.ram.repository.sdo.User;

import java.sql.Timestamp;
import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Topic</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.TopicImpl#getId <em>Id</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.TopicImpl#getSubject <em>Subject</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.TopicImpl#getForumId <em>Forum Id</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.TopicImpl#getAuthorId <em>Author Id</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.TopicImpl#getLastUpdated <em>Last Updated</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.TopicImpl#getBody <em>Body</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.TopicImpl#getMetadata <em>Metadata</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.TopicImpl#getAttachmentId <em>Attachment Id</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.TopicImpl#getCollision <em>Collision</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.TopicImpl#getAuthor <em>Author</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.TopicImpl#getTopic_attachment <em>Topic attachment</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.TopicImpl#getPosts <em>Posts</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.TopicImpl#getForum <em>Forum</em>}</li>
 * </ul>
 * </p>
 */
public class TopicImpl extends EDataObjectImpl implements Topic {
	private static final long serialVersionUID = 1L;
	/**
	 * The default value of the '{@link #getId() <em>Id</em>}' attribute.
	 * @see #getId()
	 */
	protected static final int ID_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getId() <em>Id</em>}' attribute.
	 * @see #getId()
	 */
	protected int id = ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getSubject() <em>Subject</em>}' attribute.
	 * @see #getSubject()
	 */
	protected static final String SUBJECT_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSubject() <em>Subject</em>}' attribute.
	 * @see #getSubject()
	 */
	protected String subject = SUBJECT_EDEFAULT;

	/**
	 * The default value of the '{@link #getForumId() <em>Forum Id</em>}' attribute.
	 * @see #getForumId()
	 */
	protected static final int FORUM_ID_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getForumId() <em>Forum Id</em>}' attribute.
	 * @see #getForumId()
	 */
	protected int forumId = FORUM_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getAuthorId() <em>Author Id</em>}' attribute.
	 * @see #getAuthorId()
	 */
	protected static final int AUTHOR_ID_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getAuthorId() <em>Author Id</em>}' attribute.
	 * @see #getAuthorId()
	 */
	protected int authorId = AUTHOR_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getLastUpdated() <em>Last Updated</em>}' attribute.
	 * @see #getLastUpdated()
	 */
	protected static final Timestamp LAST_UPDATED_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getLastUpdated() <em>Last Updated</em>}' attribute.
	 * @see #getLastUpdated()
	 */
	protected Timestamp lastUpdated = LAST_UPDATED_EDEFAULT;

	/**
	 * The default value of the '{@link #getBody() <em>Body</em>}' attribute.
	 * @see #getBody()
	 */
	protected static final String BODY_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getBody() <em>Body</em>}' attribute.
	 * @see #getBody()
	 */
	protected String body = BODY_EDEFAULT;

	/**
	 * The default value of the '{@link #getMetadata() <em>Metadata</em>}' attribute.
	 * @see #getMetadata()
	 */
	protected static final String METADATA_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getMetadata() <em>Metadata</em>}' attribute.
	 * @see #getMetadata()
	 */
	protected String metadata = METADATA_EDEFAULT;

	/**
	 * The default value of the '{@link #getAttachmentId() <em>Attachment Id</em>}' attribute.
	 * @see #getAttachmentId()
	 */
	protected static final long ATTACHMENT_ID_EDEFAULT = -1L;

	/**
	 * The cached value of the '{@link #getAttachmentId() <em>Attachment Id</em>}' attribute.
	 * @see #getAttachmentId()
	 */
	protected long attachmentId = ATTACHMENT_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getCollision() <em>Collision</em>}' attribute.
	 * @see #getCollision()
	 */
	protected static final int COLLISION_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getCollision() <em>Collision</em>}' attribute.
	 * @see #getCollision()
	 */
	protected int collision = COLLISION_EDEFAULT;

	/**
	 * The cached value of the '{@link #getAuthor() <em>Author</em>}' reference.
	 * @see #getAuthor()
	 */
	protected User author;

	/**
	 * The cached value of the '{@link #getTopic_attachment() <em>Topic attachment</em>}' reference.
	 * @see #getTopic_attachment()
	 */
	protected Attachment topic_attachment;

	/**
	 * The cached value of the '{@link #getPosts() <em>Posts</em>}' reference list.
	 * @see #getPosts()
	 */
	protected EList posts;

	/**
	 * The cached value of the '{@link #getForum() <em>Forum</em>}' reference.
	 * @see #getForum()
	 */
	protected Forum forum;

	/**
	 * Protected, so code outside this package or its subclasses cannot create a topic with new.
	 */
	protected TopicImpl() {
		super();
	}

	/**
	 * Supplies the metaclass that this object reports; the numeric feature IDs used in the
	 * notifications and switches below must stay in step with it.
	 */
	protected EClass eStaticClass() {
		return SDOPackage.Literals.TOPIC;
	}

	public int getId() {
		return id;
	}

	/**
	 * The old value is captured before the assignment so the notification carries both values. The
	 * notification is only built when eNotificationRequired is true, and it fires even when
	 * nothing changes: setId(5) on a topic whose id is 5 still sends SET with 5 and 5.
	 */
	public void setId(int newId) {
		int oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldId, id));
	}

	public String getSubject() {
		return subject;
	}

	/**
	 * Null is both allowed and the default, so after setSubject(null) eIsSet(1) reports false.
	 */
	public void setSubject(String newSubject) {
		String oldSubject = subject;
		subject = newSubject;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldSubject, subject));
	}

	public int getForumId() {
		return forumId;
	}

	/**
	 * Same pattern as setId, reported under feature ID 2.
	 */
	public void setForumId(int newForumId) {
		int oldForumId = forumId;
		forumId = newForumId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldForumId, forumId));
	}

	public int getAuthorId() {
		return authorId;
	}

	/**
	 * Same pattern as setId, reported under feature ID 3.
	 */
	public void setAuthorId(int newAuthorId) {
		int oldAuthorId = authorId;
		authorId = newAuthorId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldAuthorId, authorId));
	}

	public Timestamp getLastUpdated() {
		return lastUpdated;
	}

	/**
	 * The Timestamp reference is stored as given, and the notification carries the old and new
	 * references.
	 */
	public void setLastUpdated(Timestamp newLastUpdated) {
		Timestamp oldLastUpdated = lastUpdated;
		lastUpdated = newLastUpdated;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldLastUpdated, lastUpdated));
	}

	public String getBody() {
		return body;
	}

	/**
	 * Same pattern as setSubject, reported under feature ID 5; null returns the body to its
	 * default.
	 */
	public void setBody(String newBody) {
		String oldBody = body;
		body = newBody;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldBody, body));
	}

	public String getMetadata() {
		return metadata;
	}

	/**
	 * Same pattern as setSubject, reported under feature ID 6.
	 */
	public void setMetadata(String newMetadata) {
		String oldMetadata = metadata;
		metadata = newMetadata;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldMetadata, metadata));
	}

	public long getAttachmentId() {
		return attachmentId;
	}

	/**
	 * The default here is -1, not 0, so setAttachmentId(0) makes eIsSet(7) true, and eUnset(7)
	 * restores -1.
	 */
	public void setAttachmentId(long newAttachmentId) {
		long oldAttachmentId = attachmentId;
		attachmentId = newAttachmentId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldAttachmentId, attachmentId));
	}

	public int getCollision() {
		return collision;
	}

	/**
	 * Same pattern as setId, reported under feature ID 8.
	 */
	public void setCollision(int newCollision) {
		int oldCollision = collision;
		collision = newCollision;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldCollision, collision));
	}

	/**
	 * When the stored author is a proxy, eResolveProxy is asked for the real object and the field
	 * is overwritten, so later calls skip resolution. A RESOLVE notification goes out only if a
	 * different object came back.
	 */
	public User getAuthor() {
		if (author != null && ((EObject)author).eIsProxy()) {
			InternalEObject oldAuthor = (InternalEObject)author;
			author = (User)eResolveProxy(oldAuthor);
			if (author != oldAuthor) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 9, oldAuthor, author));
			}
		}
		return author;
	}

	/**
	 * Returns the field without proxy resolution; eGet uses it when its resolve flag is false.
	 */
	public User basicGetAuthor() {
		return author;
	}

	/**
	 * Changes only this side of the link and never touches the User. Its SET notification either
	 * starts the chain or is appended to it, and the caller must dispatch the chain. setAuthor and
	 * the inverse handlers both build on it.
	 */
	public NotificationChain basicSetAuthor(User newAuthor, NotificationChain msgs) {
		User oldAuthor = author;
		author = newAuthor;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 9, oldAuthor, newAuthor);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Order matters: first remove this topic from the old author's opposite feature, then add it
	 * to the new author's, and only then store the field. All notifications are gathered into msgs
	 * and dispatched once. Passing the same author skips the inverse work and sends only a SET
	 * notification.
	 */
	public void setAuthor(User newAuthor) {
		if (newAuthor != author) {
			NotificationChain msgs = null;
			if (author != null)
				msgs = ((InternalEObject)author).eInverseRemove(this, 9, User.class, msgs);
			if (newAuthor != null)
				msgs = ((InternalEObject)newAuthor).eInverseAdd(this, 9, User.class, msgs);
			msgs = basicSetAuthor(newAuthor, msgs);
			// msgs stays null when no object along the chain needed a notification, so there is
			// nothing to dispatch.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, newAuthor, newAuthor));
	}

	/**
	 * Same lazy proxy resolution as getAuthor, with RESOLVE reported under feature ID 10.
	 */
	public Attachment getTopic_attachment() {
		if (topic_attachment != null && ((EObject)topic_attachment).eIsProxy()) {
			InternalEObject oldTopic_attachment = (InternalEObject)topic_attachment;
			topic_attachment = (Attachment)eResolveProxy(oldTopic_attachment);
			if (topic_attachment != oldTopic_attachment) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 10, oldTopic_attachment, topic_attachment));
			}
		}
		return topic_attachment;
	}

	public Attachment basicGetTopic_attachment() {
		return topic_attachment;
	}

	/**
	 * One-sided store for the attachment, like basicSetAuthor; the caller dispatches the returned
	 * chain.
	 */
	public NotificationChain basicSetTopic_attachment(Attachment newTopic_attachment, NotificationChain msgs) {
		Attachment oldTopic_attachment = topic_attachment;
		topic_attachment = newTopic_attachment;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 10, oldTopic_attachment, newTopic_attachment);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Same two-sided update as setAuthor, but the Attachment's opposite feature ID is 5.
	 */
	public void setTopic_attachment(Attachment newTopic_attachment) {
		if (newTopic_attachment != topic_attachment) {
			NotificationChain msgs = null;
			if (topic_attachment != null)
				msgs = ((InternalEObject)topic_attachment).eInverseRemove(this, 5, Attachment.class, msgs);
			if (newTopic_attachment != null)
				msgs = ((InternalEObject)newTopic_attachment).eInverseAdd(this, 5, Attachment.class, msgs);
			msgs = basicSetTopic_attachment(newTopic_attachment, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, newTopic_attachment, newTopic_attachment));
	}

	/**
	 * The list is created on first access. It holds Post elements, is owned by this topic under
	 * feature 11, and keeps each post's feature 10 in step. Adding or removing through the list
	 * therefore also updates the post's end, and proxies are resolved as elements are read.
	 */
	public EList getPosts() {
		if (posts == null) {
			posts = new EObjectWithInverseResolvingEList(Post.class, this, 11, 10);
		}
		return posts;
	}

	/**
	 * Same lazy proxy resolution as getAuthor, with RESOLVE reported under feature ID 12.
	 */
	public Forum getForum() {
		if (forum != null && ((EObject)forum).eIsProxy()) {
			InternalEObject oldForum = (InternalEObject)forum;
			forum = (Forum)eResolveProxy(oldForum);
			if (forum != oldForum) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 12, oldForum, forum));
			}
		}
		return forum;
	}

	public Forum basicGetForum() {
		return forum;
	}

	/**
	 * One-sided store for the forum; no inverse call is made here.
	 */
	public NotificationChain basicSetForum(Forum newForum, NotificationChain msgs) {
		Forum oldForum = forum;
		forum = newForum;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 12, oldForum, newForum);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Same two-sided update as setAuthor, using the Forum's opposite feature ID 9.
	 */
	public void setForum(Forum newForum) {
		if (newForum != forum) {
			NotificationChain msgs = null;
			if (forum != null)
				msgs = ((InternalEObject)forum).eInverseRemove(this, 9, Forum.class, msgs);
			if (newForum != null)
				msgs = ((InternalEObject)newForum).eInverseAdd(this, 9, Forum.class, msgs);
			msgs = basicSetForum(newForum, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, newForum, newForum));
	}

	/**
	 * Called by the other object when it sets its end to this topic. For single references, the
	 * current target is first detached so it no longer points here. The field is then stored with
	 * a basic setter, which does not call back into otherEnd, because that side has already
	 * updated itself. Posts are added with basicAdd for the same reason.
	 */
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 9:
				if (author != null)
					msgs = ((InternalEObject)author).eInverseRemove(this, 9, User.class, msgs);
				return basicSetAuthor((User)otherEnd, msgs);
			case 10:
				if (topic_attachment != null)
					msgs = ((InternalEObject)topic_attachment).eInverseRemove(this, 5, Attachment.class, msgs);
				return basicSetTopic_attachment((Attachment)otherEnd, msgs);
			case 11:
				return ((InternalEList)getPosts()).basicAdd(otherEnd, msgs);
			case 12:
				if (forum != null)
					msgs = ((InternalEObject)forum).eInverseRemove(this, 9, Forum.class, msgs);
				return basicSetForum((Forum)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * The single references are cleared to null whatever otherEnd is. For posts, only otherEnd is
	 * removed, and again no callback is made into the post.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 9:
				return basicSetAuthor(null, msgs);
			case 10:
				return basicSetTopic_attachment(null, msgs);
			case 11:
				return ((InternalEList)getPosts()).basicRemove(otherEnd, msgs);
			case 12:
				return basicSetForum(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * Primitive attributes are boxed on each call, so a fresh topic returns a Long of -1 for
	 * feature 7. For the three single references, the resolve flag picks the resolving getter or
	 * the basic one. coreType is not used here and only reaches the superclass.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return new Integer(getId());
			case 1:
				return getSubject();
			case 2:
				return new Integer(getForumId());
			case 3:
				return new Integer(getAuthorId());
			case 4:
				return getLastUpdated();
			case 5:
				return getBody();
			case 6:
				return getMetadata();
			case 7:
				return new Long(getAttachmentId());
			case 8:
				return new Integer(getCollision());
			case 9:
				if (resolve) return getAuthor();
				return basicGetAuthor();
			case 10:
				if (resolve) return getTopic_attachment();
				return basicGetTopic_attachment();
			case 11:
				return getPosts();
			case 12:
				if (resolve) return getForum();
				return basicGetForum();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * newValue is cast to the feature's type. A null passed for an int or long feature fails on
	 * unboxing with a NullPointerException, and a value of the wrong type throws
	 * ClassCastException. Single references go through their two-sided setters.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setId(((Integer)newValue).intValue());
				return;
			case 1:
				setSubject((String)newValue);
				return;
			case 2:
				setForumId(((Integer)newValue).intValue());
				return;
			case 3:
				setAuthorId(((Integer)newValue).intValue());
				return;
			case 4:
				setLastUpdated((Timestamp)newValue);
				return;
			case 5:
				setBody((String)newValue);
				return;
			case 6:
				setMetadata((String)newValue);
				return;
			case 7:
				setAttachmentId(((Long)newValue).longValue());
				return;
			case 8:
				setCollision(((Integer)newValue).intValue());
				return;
			case 9:
				setAuthor((User)newValue);
				return;
			case 10:
				setTopic_attachment((Attachment)newValue);
				return;
			// The post list is replaced by clearing it, then adding all given elements. Each
			// removal and addition goes through the list's inverse handling, so the posts' own
			// ends follow.
			case 11:
				getPosts().clear();
				getPosts().addAll((Collection)newValue);
				return;
			case 12:
				setForum((Forum)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Defaults are restored through the normal setters, so listeners are notified and linked
	 * objects are detached just as with an explicit set.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setId(ID_EDEFAULT);
				return;
			case 1:
				setSubject(SUBJECT_EDEFAULT);
				return;
			case 2:
				setForumId(FORUM_ID_EDEFAULT);
				return;
			case 3:
				setAuthorId(AUTHOR_ID_EDEFAULT);
				return;
			case 4:
				setLastUpdated(LAST_UPDATED_EDEFAULT);
				return;
			case 5:
				setBody(BODY_EDEFAULT);
				return;
			case 6:
				setMetadata(METADATA_EDEFAULT);
				return;
			case 7:
				setAttachmentId(ATTACHMENT_ID_EDEFAULT);
				return;
			case 8:
				setCollision(COLLISION_EDEFAULT);
				return;
			case 9:
				setAuthor((User)null);
				return;
			case 10:
				setTopic_attachment((Attachment)null);
				return;
			// Clearing the posts removes this topic from every post's opposite end.
			case 11:
				getPosts().clear();
				return;
			case 12:
				setForum((Forum)null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * A feature counts as set when it differs from its default. For the null defaults the ternary
	 * reduces to a non-null test; for example, a body of "" counts as set.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return id != ID_EDEFAULT;
			case 1:
				return SUBJECT_EDEFAULT == null ? subject != null : !SUBJECT_EDEFAULT.equals(subject);
			case 2:
				return forumId != FORUM_ID_EDEFAULT;
			case 3:
				return authorId != AUTHOR_ID_EDEFAULT;
			case 4:
				return LAST_UPDATED_EDEFAULT == null ? lastUpdated != null : !LAST_UPDATED_EDEFAULT.equals(lastUpdated);
			case 5:
				return BODY_EDEFAULT == null ? body != null : !BODY_EDEFAULT.equals(body);
			case 6:
				return METADATA_EDEFAULT == null ? metadata != null : !METADATA_EDEFAULT.equals(metadata);
			case 7:
				return attachmentId != ATTACHMENT_ID_EDEFAULT;
			case 8:
				return collision != COLLISION_EDEFAULT;
			case 9:
				return author != null;
			case 10:
				return topic_attachment != null;
			case 11:
				// Reads the field rather than calling getPosts, so asking whether posts are set
				// never creates the list; a created but empty list counts as unset.
				return posts != null && !posts.isEmpty();
			case 12:
				return forum != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * A proxy prints only the base description. Otherwise the nine attribute values are appended
	 * in feature order, for example " (id: 3, subject: null, ...)". References are left out, so
	 * printing never resolves proxies or walks into linked objects.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(", subject: ");
		result.append(subject);
		result.append(", forumId: ");
		result.append(forumId);
		result.append(", authorId: ");
		result.append(authorId);
		result.append(", lastUpdated: ");
		result.append(lastUpdated);
		result.append(", body: ");
		result.append(body);
		result.append(", metadata: ");
		result.append(metadata);
		result.append(", attachmentId: ");
		result.append(attachmentId);
		result.append(", collision: ");
		result.append(collision);
		result.append(')');
		return result.toString();
	}

} //TopicImpl
