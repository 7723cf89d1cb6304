/*
 * Models a discussion post as an EMF data object whose ten plain values (ids, body, timestamps,
 * metadata, collision) live in fields, and whose five links (topic, author, reply-to post,
 * replies, attachment) are kept two-way with the objects at their other ends. Every attribute
 * setter stores the new value and, when listeners exist, emits a SET notification tagged with the
 * feature id from the class comment. Reference setters first detach from the old partner, then
 * attach to the new one, then store the field and dispatch the collected notifications together.
 * Reflective callers use eGet, eSet, eUnset and eIsSet, which route feature ids 0 to 14 to those
 * accessors and pass unknown ids to the superclass.
 */
package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.Attachment;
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
 * Feature ids of a post: 0 id, 1 body, 2 reply to id, 3 author id, 4 created,
 * 5 last updated, 6 topic id, 7 metadata, 8 attachment id, 9 collision,
 * 10 topic, 11 author, 12 reply to post, 13 replies, 14 attachment.
 */
public class PostImpl extends EDataObjectImpl implements Post {
    /**
     * Fixed stream version for Java serialization; changing it makes previously serialized posts
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1;

    /**
     * The default value of the id attribute
     */
    protected static final long ID_EDEFAULT = 0L;

    /**
     * The cached value of the id attribute
     */
    protected long id = 0;

    /**
     * The default value of the body attribute
     */
    protected static final String BODY_EDEFAULT = null;

    /**
     * The cached value of the body attribute
     */
    protected String body = BODY_EDEFAULT;

    /**
     * The default value of the reply to id attribute
     */
    protected static final long REPLY_TO_ID_EDEFAULT = -1L;

    /**
     * The cached value of the reply to id attribute
     */
    protected long replyToId = REPLY_TO_ID_EDEFAULT;

    /**
     * The default value of the author id attribute
     */
    protected static final int AUTHOR_ID_EDEFAULT = 0;

    /**
     * The cached value of the author id attribute
     */
    protected int authorId = AUTHOR_ID_EDEFAULT;

    /**
     * The default value of the created attribute
     */
    protected static final Timestamp CREATED_EDEFAULT = null;

    /**
     * The cached value of the created attribute
     */
    protected Timestamp created = CREATED_EDEFAULT;

    /**
     * The default value of the last updated attribute
     */
    protected static final Timestamp LAST_UPDATED_EDEFAULT = null;

    /**
     * The cached value of the last updated attribute
     */
    protected Timestamp lastUpdated = LAST_UPDATED_EDEFAULT;

    /**
     * The default value of the topic id attribute
     */
    protected static final int TOPIC_ID_EDEFAULT = 0;

    /**
     * The cached value of the topic id attribute
     */
    protected int topicId = TOPIC_ID_EDEFAULT;

    /**
     * The default value of the metadata attribute
     */
    protected static final String METADATA_EDEFAULT = null;

    /**
     * The cached value of the metadata attribute
     */
    protected String metadata = METADATA_EDEFAULT;

    /**
     * The default value of the attachment id attribute
     */
    protected static final long ATTACHMENT_ID_EDEFAULT = -1L;

    /**
     * The cached value of the attachment id attribute
     */
    protected long attachmentId = ATTACHMENT_ID_EDEFAULT;

    /**
     * The default value of the collision attribute
     */
    protected static final int COLLISION_EDEFAULT = 0;

    /**
     * The cached value of the collision attribute
     */
    protected int collision = COLLISION_EDEFAULT;

    /**
     * The cached value of the topic reference
     */
    protected Topic topic;

    /**
     * The cached value of the author reference
     */
    protected User author;

    /**
     * The cached value of the reply to post reference
     */
    protected Post replyToPost;

    /**
     * The cached value of the replies reference
     */
    protected EList replies;

    /**
     * The cached value of the attachment reference
     */
    protected Attachment post_attachment;

    /**
     * Constructor
     * 
     */
    protected PostImpl() {
        // Protected, so only the package and subclasses can construct it; a new post starts with
        // replyToId and attachmentId at -1, other numbers at 0, strings, timestamps and references
        // null, and no replies list allocated yet.
        super();
    }

    /**
     * Names the metaclass that describes this object; the numeric feature ids used throughout this
     * class are positions in that metaclass, so they must stay in the order listed in the class
     * comment.
     */
    protected EClass eStaticClass() {
        return SDOPackage.Literals.POST;
    }

    /**
     * 
     * @return The id of the post
     */
    public long getId() {
        return id;
    }

    /**
     * Set the id
     * @param newId
     */
    public void setId(long newId) {
        // The old value is saved before the overwrite so the notification can carry both; the
        // notification is built only when eNotificationRequired reports listeners, and it is sent
        // even when the new id equals the old one.
        long oldId = id;
        id = newId;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 0, oldId, id));
    }

    /**
     * 
     * @return The body of the post
     */
    public String getBody() {
        return body;
    }

    /**
     * Set the body
     * @param newBody
     */
    public void setBody(String newBody) {
        // A null body is accepted and stored; eIsSet then reports the body as unset because its
        // default is null.
        String oldBody = body;
        body = newBody;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 1, oldBody, body));
    }

    /**
     * 
     * @return The reply to id of the post
     */
    public long getReplyToId() {
        return replyToId;
    }

    /**
     * Set the reply to id
     * @param newReplyToId
     */
    public void setReplyToId(long newReplyToId) {
        // Only the number changes here; the replyToPost reference is not looked up or updated, so
        // the two can disagree unless the caller keeps them in step.
        long oldReplyToId = replyToId;
        replyToId = newReplyToId;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2, oldReplyToId, replyToId));
    }

    /**
     * 
     * @return The author id of the post
     */
    public int getAuthorId() {
        return authorId;
    }

    /**
     * Set the author id
     * @param newAuthorId
     */
    public void setAuthorId(int newAuthorId) {
        // Independent of the author reference; setting the number does not change which User
        // object is linked.
        int oldAuthorId = authorId;
        authorId = newAuthorId;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, oldAuthorId, authorId));
    }

    /**
     * 
     * @return The created timestamp of the post
     */
    public Timestamp getCreated() {
        return created;
    }

    /**
     * Set the created timestamp
     * @param newCreated
     */
    public void setCreated(Timestamp newCreated) {
        // The Timestamp object is stored as given, so a caller who later mutates that same object
        // changes the post's value without any notification.
        Timestamp oldCreated = created;
        created = newCreated;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 4, oldCreated, created));
    }

    /**
     * 
     * @return The last updated timestamp of the post
     */
    public Timestamp getLastUpdated() {
        return lastUpdated;
    }

    /**
     * Set the last updated timestamp
     * @param newLastUpdated
     */
    public void setLastUpdated(Timestamp newLastUpdated) {
        // Same pattern as the other attribute setters, under feature id 5.
        Timestamp oldLastUpdated = lastUpdated;
        lastUpdated = newLastUpdated;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 5, oldLastUpdated, lastUpdated));
    }

    /**
     * 
     * @return The topic id of the post
     */
    public int getTopicId() {
        return topicId;
    }

    /**
     * Set the topic id
     * @param newTopicId
     */
    public void setTopicId(int newTopicId) {
        // Independent of the topic reference; the topic link is not touched here.
        int oldTopicId = topicId;
        topicId = newTopicId;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 6, oldTopicId, topicId));
    }

    /**
     * 
     * @return The metadata of the post
     */
    public String getMetadata() {
        return metadata;
    }

    /**
     * Set the metadata
     * @param newMetadata
     */
    public void setMetadata(String newMetadata) {
        // Stores the metadata string as given; null returns it to its default, unset state.
        String oldMetadata = metadata;
        metadata = newMetadata;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 7, oldMetadata, metadata));
    }

    /**
     * 
     * @return The attachment id of the post
     */
    public long getAttachmentId() {
        return attachmentId;
    }

    /**
     * Set the attachment id
     * @param newAttachmentId
     */
    public void setAttachmentId(long newAttachmentId) {
        // Use -1, the default, for no attachment number; eIsSet treats any other value, including
        // 0, as set.
        long oldAttachmentId = attachmentId;
        attachmentId = newAttachmentId;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 8, oldAttachmentId, attachmentId));
    }

    /**
     * 
     * @return The collision of the post
     */
    public int getCollision() {
        return collision;
    }

    /**
     * Set the collision
     * @param newCollision
     */
    public void setCollision(int newCollision) {
        // Plain integer store with notification under feature id 9; no range check is made.
        int oldCollision = collision;
        collision = newCollision;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 9, oldCollision, collision));
    }

    public Topic getTopic() {
        // If the stored topic is an unresolved proxy, eResolveProxy tries to load the real object;
        // when it returns a different object, the field is replaced so later calls skip
        // resolution, and a RESOLVE notification is sent instead of SET.
        if (topic != null && ((EObject) topic).eIsProxy()) {
            InternalEObject oldTopic = (InternalEObject) topic;
            topic = (Topic) eResolveProxy(oldTopic);
            if (topic != oldTopic) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 10, oldTopic, topic));
            }
        }
        return topic;
    }

    /**
     * Returns the stored topic without resolving, so the result may still be a proxy; eGet uses
     * this when its resolve flag is false.
     */
    public Topic basicGetTopic() {
        return topic;
    }

    /**
     * Sets only this side of the link and does not touch the topic's opposite feature; the
     * notification is started as a new chain or appended to the given one, and the caller must
     * dispatch the returned chain.
     */
    public NotificationChain basicSetTopic(Topic newTopic, NotificationChain msgs) {
        Topic oldTopic = topic;
        topic = newTopic;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 10, oldTopic, newTopic);
            if (msgs == null)
                msgs = notification;
            else
                msgs.add(notification);
        }
        return msgs;
    }

    public void setTopic(Topic newTopic) {
        // Compares by identity; for a new topic the post is removed from the old topic's opposite
        // feature (id 11 on Topic) before being added to the new one, so it is never listed under
        // two topics, and all resulting notifications go out together at the end.
        if (newTopic != topic) {
            NotificationChain msgs = null;
            if (topic != null)
                msgs = ((InternalEObject) topic).eInverseRemove(this, 11, Topic.class, msgs);
            if (newTopic != null)
                msgs = ((InternalEObject) newTopic).eInverseAdd(this, 11, Topic.class, msgs);
            msgs = basicSetTopic(newTopic, msgs);
            if (msgs != null)
                msgs.dispatch();
        } else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 10, newTopic, newTopic));
    }

    public User getAuthor() {
        // Same proxy-resolution rule as getTopic, applied to the author under feature id 11.
        if (author != null && ((EObject) author).eIsProxy()) {
            InternalEObject oldAuthor = (InternalEObject) author;
            author = (User) eResolveProxy(oldAuthor);
            if (author != oldAuthor) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 11, oldAuthor, author));
            }
        }
        return author;
    }

    /**
     * May return an unresolved proxy; used by eGet when resolution is not wanted.
     */
    public User basicGetAuthor() {
        return author;
    }

    /**
     * One-sided store of the author with a chained notification; the User's back link is handled
     * by the caller.
     */
    public NotificationChain basicSetAuthor(User newAuthor, NotificationChain msgs) {
        User oldAuthor = author;
        author = newAuthor;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 11, oldAuthor, newAuthor);
            if (msgs == null)
                msgs = notification;
            else
                msgs.add(notification);
        }
        return msgs;
    }

    public void setAuthor(User newAuthor) {
        // Back link on the User side is feature id 10; for example, moving a post from author A to
        // B first removes it from A's side, then adds it to B's, then updates this field.
        if (newAuthor != author) {
            NotificationChain msgs = null;
            if (author != null)
                msgs = ((InternalEObject) author).eInverseRemove(this, 10, User.class, msgs);
            if (newAuthor != null)
                msgs = ((InternalEObject) newAuthor).eInverseAdd(this, 10, User.class, msgs);
            msgs = basicSetAuthor(newAuthor, msgs);
            if (msgs != null)
                msgs.dispatch();
        } else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 11, newAuthor, newAuthor));
    }

    public Post getReplyToPost() {
        // Resolves a proxied parent post on first access and caches the resolved object in the
        // field.
        if (replyToPost != null && ((EObject) replyToPost).eIsProxy()) {
            InternalEObject oldReplyToPost = (InternalEObject) replyToPost;
            replyToPost = (Post) eResolveProxy(oldReplyToPost);
            if (replyToPost != oldReplyToPost) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 12, oldReplyToPost, replyToPost));
            }
        }
        return replyToPost;
    }

    /**
     * Raw parent reference, possibly a proxy.
     */
    public Post basicGetReplyToPost() {
        return replyToPost;
    }

    /**
     * Stores the parent without updating that parent's replies list; setReplyToPost and the
     * inverse handlers supply that half.
     */
    public NotificationChain basicSetReplyToPost(Post newReplyToPost, NotificationChain msgs) {
        Post oldReplyToPost = replyToPost;
        replyToPost = newReplyToPost;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 12, oldReplyToPost, newReplyToPost);
            if (msgs == null)
                msgs = notification;
            else
                msgs.add(notification);
        }
        return msgs;
    }

    public void setReplyToPost(Post newReplyToPost) {
        // The opposite end is the parent's replies list (feature 13); for example, setting B's
        // parent to A adds B to A.getReplies(), and later setting it to C removes B from A's list
        // and adds it to C's.
        if (newReplyToPost != replyToPost) {
            NotificationChain msgs = null;
            if (replyToPost != null)
                msgs = ((InternalEObject) replyToPost).eInverseRemove(this, 13, Post.class, msgs);
            if (newReplyToPost != null)
                msgs = ((InternalEObject) newReplyToPost).eInverseAdd(this, 13, Post.class, msgs);
            msgs = basicSetReplyToPost(newReplyToPost, msgs);
            if (msgs != null)
                msgs.dispatch();
        } else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 12, newReplyToPost, newReplyToPost));
    }

    public EList getReplies() {
        // Created on first request, so the field stays null until then; the list resolves proxies
        // on access and keeps each element's replyToPost (feature 12) pointing back to this post
        // when posts are added or removed.
        if (replies == null) {
            replies = new EObjectWithInverseResolvingEList(Post.class, this, 13, 12);
        }
        return replies;
    }

    public Attachment getPost_attachment() {
        // Resolves a proxied attachment on first access, caching the result and sending a RESOLVE
        // notification when it changed.
        if (post_attachment != null && ((EObject) post_attachment).eIsProxy()) {
            InternalEObject oldPost_attachment = (InternalEObject) post_attachment;
            post_attachment = (Attachment) eResolveProxy(oldPost_attachment);
            if (post_attachment != oldPost_attachment) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 14, oldPost_attachment, post_attachment));
            }
        }
        return post_attachment;
    }

    /**
     * Raw attachment reference without proxy resolution.
     */
    public Attachment basicGetPost_attachment() {
        return post_attachment;
    }

    /**
     * One-sided store of the attachment; the attachment's back link (feature 3 on Attachment) is
     * left to the caller.
     */
    public NotificationChain basicSetPost_attachment(Attachment newPost_attachment, NotificationChain msgs) {
        Attachment oldPost_attachment = post_attachment;
        post_attachment = newPost_attachment;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 14, oldPost_attachment, newPost_attachment);
            if (msgs == null)
                msgs = notification;
            else
                msgs.add(notification);
        }
        return msgs;
    }

    public void setPost_attachment(Attachment newPost_attachment) {
        // Detaches from the old attachment's feature 3 and attaches to the new one before storing,
        // so an attachment is linked to at most this post through this path.
        if (newPost_attachment != post_attachment) {
            NotificationChain msgs = null;
            if (post_attachment != null)
                msgs = ((InternalEObject) post_attachment).eInverseRemove(this, 3, Attachment.class, msgs);
            if (newPost_attachment != null)
                msgs = ((InternalEObject) newPost_attachment).eInverseAdd(this, 3, Attachment.class, msgs);
            msgs = basicSetPost_attachment(newPost_attachment, msgs);
            if (msgs != null)
                msgs.dispatch();
        } else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 14, newPost_attachment, newPost_attachment));
    }

    /**
     * Called by the other end when it links to this post; for single-valued links the current
     * partner is told to drop this post first so it does not keep a stale back link, then the
     * field is set without calling back to the initiator. For replies, basicAdd inserts the other
     * post without re-triggering its inverse update.
     */
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 10:
                if (topic != null)
                    msgs = ((InternalEObject) topic).eInverseRemove(this, 11, Topic.class, msgs);
                return basicSetTopic((Topic) otherEnd, msgs);
            case 11:
                if (author != null)
                    msgs = ((InternalEObject) author).eInverseRemove(this, 10, User.class, msgs);
                return basicSetAuthor((User) otherEnd, msgs);
            case 12:
                if (replyToPost != null)
                    msgs = ((InternalEObject) replyToPost).eInverseRemove(this, 13, Post.class, msgs);
                return basicSetReplyToPost((Post) otherEnd, msgs);
            case 13:
                return ((InternalEList) getReplies()).basicAdd(otherEnd, msgs);
            case 14:
                if (post_attachment != null)
                    msgs = ((InternalEObject) post_attachment).eInverseRemove(this, 3, Attachment.class, msgs);
                return basicSetPost_attachment((Attachment) otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    /**
     * Called by the other end when it unlinks; this side only clears its field or removes from the
     * replies list, because the initiator has already updated itself.
     */
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 10:
                return basicSetTopic(null, msgs);
            case 11:
                return basicSetAuthor(null, msgs);
            case 12:
                return basicSetReplyToPost(null, msgs);
            case 13:
                return ((InternalEList) getReplies()).basicRemove(otherEnd, msgs);
            case 14:
                return basicSetPost_attachment(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    /**
     * Primitive attributes are boxed into new Long or Integer objects; for references the resolve
     * flag picks between the resolving getter and the raw one, and the replies list is always
     * returned (allocated if needed).
     */
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 0:
                return new Long(getId());
            case 1:
                return getBody();
            case 2:
                return new Long(getReplyToId());
            case 3:
                return new Integer(getAuthorId());
            case 4:
                return getCreated();
            case 5:
                return getLastUpdated();
            case 6:
                return new Integer(getTopicId());
            case 7:
                return getMetadata();
            case 8:
                return new Long(getAttachmentId());
            case 9:
                return new Integer(getCollision());
            case 10:
                if (resolve)
                    return getTopic();
                return basicGetTopic();
            case 11:
                if (resolve)
                    return getAuthor();
                return basicGetAuthor();
            case 12:
                if (resolve)
                    return getReplyToPost();
                return basicGetReplyToPost();
            case 13:
                return getReplies();
            case 14:
                if (resolve)
                    return getPost_attachment();
                return basicGetPost_attachment();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * The value must match the feature's boxed type, so a wrong type throws ClassCastException and
     * null for a numeric feature throws NullPointerException during unboxing. Replies are replaced
     * by clearing then adding each element, so every removed and added post has its replyToPost
     * updated.
     */
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 0:
                setId(((Long) newValue).longValue());
                return;
            case 1:
                setBody((String) newValue);
                return;
            case 2:
                setReplyToId(((Long) newValue).longValue());
                return;
            case 3:
                setAuthorId(((Integer) newValue).intValue());
                return;
            case 4:
                setCreated((Timestamp) newValue);
                return;
            case 5:
                setLastUpdated((Timestamp) newValue);
                return;
            case 6:
                setTopicId(((Integer) newValue).intValue());
                return;
            case 7:
                setMetadata((String) newValue);
                return;
            case 8:
                setAttachmentId(((Long) newValue).longValue());
                return;
            case 9:
                setCollision(((Integer) newValue).intValue());
                return;
            case 10:
                setTopic((Topic) newValue);
                return;
            case 11:
                setAuthor((User) newValue);
                return;
            case 12:
                setReplyToPost((Post) newValue);
                return;
            case 13:
                getReplies().clear();
                getReplies().addAll((Collection) newValue);
                return;
            case 14:
                setPost_attachment((Attachment) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * Defaults are restored through the setters, so listeners are notified and reference partners
     * are unlinked as with an ordinary set.
     */
    public void eUnset(int featureID) {
        switch (featureID) {
            case 0:
                setId(ID_EDEFAULT);
                return;
            case 1:
                setBody(BODY_EDEFAULT);
                return;
            case 2:
                setReplyToId(REPLY_TO_ID_EDEFAULT);
                return;
            case 3:
                setAuthorId(AUTHOR_ID_EDEFAULT);
                return;
            case 4:
                setCreated(CREATED_EDEFAULT);
                return;
            case 5:
                setLastUpdated(LAST_UPDATED_EDEFAULT);
                return;
            case 6:
                setTopicId(TOPIC_ID_EDEFAULT);
                return;
            case 7:
                setMetadata(METADATA_EDEFAULT);
                return;
            case 8:
                setAttachmentId(ATTACHMENT_ID_EDEFAULT);
                return;
            case 9:
                setCollision(COLLISION_EDEFAULT);
                return;
            case 10:
                setTopic((Topic) null);
                return;
            case 11:
                setAuthor((User) null);
                return;
            case 12:
                setReplyToPost((Post) null);
                return;
            case 13:
                getReplies().clear();
                return;
            case 14:
                setPost_attachment((Attachment) null);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * A feature counts as set when it differs from its default; for example replyToId 0 is set
     * because its default is -1, while id 0 is unset. Replies count as set only when the list
     * exists and is non-empty.
     */
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 0:
                return id != ID_EDEFAULT;
            case 1:
                return BODY_EDEFAULT == null ? body != null : !BODY_EDEFAULT.equals(body);
            case 2:
                return replyToId != REPLY_TO_ID_EDEFAULT;
            case 3:
                return authorId != AUTHOR_ID_EDEFAULT;
            case 4:
                return CREATED_EDEFAULT == null ? created != null : !CREATED_EDEFAULT.equals(created);
            case 5:
                return LAST_UPDATED_EDEFAULT == null ? lastUpdated != null : !LAST_UPDATED_EDEFAULT.equals(lastUpdated);
            case 6:
                return topicId != TOPIC_ID_EDEFAULT;
            case 7:
                return METADATA_EDEFAULT == null ? metadata != null : !METADATA_EDEFAULT.equals(metadata);
            case 8:
                return attachmentId != ATTACHMENT_ID_EDEFAULT;
            case 9:
                return collision != COLLISION_EDEFAULT;
            case 10:
                return topic != null;
            case 11:
                return author != null;
            case 12:
                return replyToPost != null;
            case 13:
                return replies != null && !replies.isEmpty();
            case 14:
                return post_attachment != null;
        }
        return super.eIsSet(featureID);
    }

    /**
     * A proxy prints only the superclass text. Otherwise the attributes are appended as stored;
     * references are left out, so printing never triggers proxy resolution.
     */
    public String toString() {
        if (eIsProxy())
            return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (id: ");
        result.append(id);
        result.append(", body: ");
        result.append(body);
        result.append(", replyToId: ");
        result.append(replyToId);
        result.append(", authorId: ");
        result.append(authorId);
        result.append(", created: ");
        result.append(created);
        result.append(", lastUpdated: ");
        result.append(lastUpdated);
        result.append(", topicId: ");
        result.append(topicId);
        result.append(", metadata: ");
        result.append(metadata);
        result.append(", attachmentId: ");
        result.append(attachmentId);
        result.append(", collision: ");
        result.append(collision);
        result.append(')');
        return result.toString();
    }
}
