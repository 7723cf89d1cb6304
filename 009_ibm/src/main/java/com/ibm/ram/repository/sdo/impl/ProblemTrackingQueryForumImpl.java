/*
 * Holds one link between a problem-tracking query and a forum as an EMF data object: three int
 * attributes (queryId, forumId, order) and two two-way references, to a Forum and to a
 * ProblemTrackingQuery. Each attribute setter keeps the old value and sends a SET notification
 * only when some adapter is listening. Each reference setter first makes the old target drop its
 * back-reference, then makes the new target add one, then updates this side, and sends all the
 * collected notifications together at the end. Reference getters resolve proxies lazily. The
 * reflective eGet, eSet, eUnset and eIsSet methods map feature ids 0 to 4 onto these accessors and
 * pass any other id to dynamic handling.
 */
package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.Forum;
import com.ibm.ram.repository.sdo.ProblemTrackingQuery;
import com.ibm.ram.repository.sdo.ProblemTrackingQueryForum;
import com.ibm.ram.repository.sdo.SDOPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

public class ProblemTrackingQueryForumImpl extends EDataObjectImpl implements ProblemTrackingQueryForum {
	private static final long serialVersionUID = 1L;
	/**
	 * Zero is both the starting value and the "unset" marker, so eIsSet reports an attribute as
	 * unset when it explicitly holds 0.
	 */
	protected static final int QUERY_ID_EDEFAULT = 0;
	protected int queryId = QUERY_ID_EDEFAULT;

	protected static final int FORUM_ID_EDEFAULT = 0;
	protected int forumId = FORUM_ID_EDEFAULT;

	protected static final int ORDER_EDEFAULT = 0;
	protected int order = ORDER_EDEFAULT;

	/**
	 * Both references start null and may hold an unresolved proxy until they are first read
	 * through getForum or getQuery.
	 */
	protected Forum forum = null;
	protected ProblemTrackingQuery query = null;

	
	protected ProblemTrackingQueryForumImpl() {
		super();
	}

	
	protected EClass eStaticClass() {
		return SDOPackage.eINSTANCE.getProblemTrackingQueryForum();
	}

	
	public int getQueryId() {
		return queryId;
	}

	
	/**
	 * A SET notification for feature 0 goes out even when the new value equals the old one. The
	 * check only skips building it when nobody listens.
	 */
	public void setQueryId(int newQueryId) {
		int oldQueryId = queryId;
		queryId = newQueryId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldQueryId, queryId));
	}

	
	public int getForumId() {
		return forumId;
	}

	
	public void setForumId(int newForumId) {
		int oldForumId = forumId;
		forumId = newForumId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldForumId, forumId));
	}

	
	public int getOrder() {
		return order;
	}

	
	public void setOrder(int newOrder) {
		int oldOrder = order;
		order = newOrder;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldOrder, order));
	}

	
	public ProblemTrackingQuery getQuery() {
		// When the field holds a proxy, the resolved object replaces it, so later reads skip
		// resolution. A RESOLVE notification is sent only if resolution returned a different
		// object.
		if (query != null && ((EObject)query).eIsProxy()) {
			ProblemTrackingQuery oldQuery = query;
			query = (ProblemTrackingQuery)eResolveProxy((InternalEObject)query);
			if (query != oldQuery) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 4, oldQuery, query));
			}
		}
		return query;
	}

	
	/**
	 * Returns the raw field without resolving a proxy. eGet uses this when resolve is false.
	 */
	public ProblemTrackingQuery basicGetQuery() {
		return query;
	}

	
	/**
	 * Changes only this side of the link and leaves the query's back-reference alone. The
	 * notification is queued on msgs, or becomes the chain when msgs is null, instead of being
	 * sent, so a caller can dispatch several changes in one batch.
	 */
	public NotificationChain basicSetQuery(ProblemTrackingQuery newQuery, NotificationChain msgs) {
		ProblemTrackingQuery oldQuery = query;
		query = newQuery;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 4, oldQuery, newQuery);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	
	public void setQuery(ProblemTrackingQuery newQuery) {
		// The old query drops its back-reference (feature 5 on its side) before the new query adds
		// one, and only then is this field updated, so both ends stay consistent. Assigning the
		// same object again just sends a SET notification whose old and new values are the same.
		if (newQuery != query) {
			NotificationChain msgs = null;
			if (query != null)
				msgs = ((InternalEObject)query).eInverseRemove(this, 5, ProblemTrackingQuery.class, msgs);
			if (newQuery != null)
				msgs = ((InternalEObject)newQuery).eInverseAdd(this, 5, ProblemTrackingQuery.class, msgs);
			msgs = basicSetQuery(newQuery, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, newQuery, newQuery));
	}

	
	public Forum getForum() {
		if (forum != null && ((EObject)forum).eIsProxy()) {
			Forum oldForum = forum;
			forum = (Forum)eResolveProxy((InternalEObject)forum);
			if (forum != oldForum) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldForum, forum));
			}
		}
		return forum;
	}

	
	public Forum basicGetForum() {
		return forum;
	}

	
	/**
	 * Same one-sided update as basicSetQuery, for feature 3.
	 */
	public NotificationChain basicSetForum(Forum newForum, NotificationChain msgs) {
		Forum oldForum = forum;
		forum = newForum;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 3, oldForum, newForum);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	
	/**
	 * Same two-sided update as setQuery, using feature 14 as the opposite feature on the Forum
	 * side.
	 */
	public void setForum(Forum newForum) {
		if (newForum != forum) {
			NotificationChain msgs = null;
			if (forum != null)
				msgs = ((InternalEObject)forum).eInverseRemove(this, 14, Forum.class, msgs);
			if (newForum != null)
				msgs = ((InternalEObject)newForum).eInverseAdd(this, 14, Forum.class, msgs);
			msgs = basicSetForum(newForum, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, newForum, newForum));
	}

	
	/**
	 * Called by the other end when it starts pointing at this object. For forum or query, the
	 * current target is told to drop its back-reference first, so this object links to at most one
	 * forum and one query. A negative id denotes a container feature: the object leaves its
	 * current container before it is attached to otherEnd.
	 */
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 3:
					if (forum != null)
						msgs = ((InternalEObject)forum).eInverseRemove(this, 14, Forum.class, msgs);
					return basicSetForum((Forum)otherEnd, msgs);
				case 4:
					if (query != null)
						msgs = ((InternalEObject)query).eInverseRemove(this, 5, ProblemTrackingQuery.class, msgs);
					return basicSetQuery((ProblemTrackingQuery)otherEnd, msgs);
				default:
					return eDynamicInverseAdd(otherEnd, featureID, baseClass, msgs);
			}
		}
		if (eContainer != null)
			msgs = eBasicRemoveFromContainer(msgs);
		return eBasicSetContainer(otherEnd, featureID, msgs);
	}

	
	/**
	 * Clears only this side, because the other end starts this call and keeps its own reference in
	 * order itself.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 3:
					return basicSetForum(null, msgs);
				case 4:
					return basicSetQuery(null, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	
	/**
	 * The int attributes are boxed as Integer. With resolve false, a reference may come back as an
	 * unresolved proxy.
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return new Integer(getQueryId());
			case 1:
				return new Integer(getForumId());
			case 2:
				return new Integer(getOrder());
			case 3:
				if (resolve) return getForum();
				return basicGetForum();
			case 4:
				if (resolve) return getQuery();
				return basicGetQuery();
		}
		return eDynamicGet(eFeature, resolve);
	}

	
	/**
	 * Features 0 to 2 expect an Integer. A null there fails on unboxing with a
	 * NullPointerException.
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setQueryId(((Integer)newValue).intValue());
				return;
			case 1:
				setForumId(((Integer)newValue).intValue());
				return;
			case 2:
				setOrder(((Integer)newValue).intValue());
				return;
			case 3:
				setForum((Forum)newValue);
				return;
			case 4:
				setQuery((ProblemTrackingQuery)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	
	/**
	 * Goes through the public setters, so unsetting a reference also removes the back-reference on
	 * the other end.
	 */
	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setQueryId(QUERY_ID_EDEFAULT);
				return;
			case 1:
				setForumId(FORUM_ID_EDEFAULT);
				return;
			case 2:
				setOrder(ORDER_EDEFAULT);
				return;
			case 3:
				setForum((Forum)null);
				return;
			case 4:
				setQuery((ProblemTrackingQuery)null);
				return;
		}
		eDynamicUnset(eFeature);
	}

	
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return queryId != QUERY_ID_EDEFAULT;
			case 1:
				return forumId != FORUM_ID_EDEFAULT;
			case 2:
				return order != ORDER_EDEFAULT;
			case 3:
				return forum != null;
			case 4:
				return query != null;
		}
		return eDynamicIsSet(eFeature);
	}

	
	/**
	 * A proxy prints only its base form. The forum and query references are never included in the
	 * text.
	 */
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (queryId: ");
		result.append(queryId);
		result.append(", forumId: ");
		result.append(forumId);
		result.append(", order: ");
		result.append(order);
		result.append(')');
		return result.toString();
	}
}
