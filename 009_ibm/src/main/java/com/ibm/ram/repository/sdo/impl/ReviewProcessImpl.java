/*
 * Holds one review process record as an EMF data object. It has four plain attributes (id, group
 * ID, order and review info XML) and a reference to a resource group that stays in step with an
 * opposite feature on that group. Typed setters write fields and, when listeners are attached,
 * emit change notifications tagged with feature IDs 0 to 4. The reflective eGet, eSet, eUnset and
 * eIsSet map those same IDs back onto the typed accessors, so both routes share one set of fields.
 * Reference changes pass through the inverse add/remove pair so that both ends are updated before
 * notifications are dispatched together.
 */
package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.ReviewProcess;
import com.ibm.ram.repository.sdo.SDOPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

/**
 * An implementation of the model object '<em><b>Review
 * Process</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ibm.ram.repository.sdo.impl.ReviewProcessImpl#getId <em>Id</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.impl.ReviewProcessImpl#getGroupId <em>Group Id</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.impl.ReviewProcessImpl#getOrder <em>Order</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.impl.ReviewProcessImpl#getReviewInfoXML <em>Review Info XML</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.impl.ReviewProcessImpl#getResourceGroup <em>Resource Group</em>}</li>
 * </ul>
 * </p>
 * 
 */
public class ReviewProcessImpl extends EDataObjectImpl implements ReviewProcess {
	/**
	 * The default value of the '{@link #getId() <em>Id</em>}' attribute.
	 * 
	 * @see #getId()
	 */
	protected static final int ID_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getId() <em>Id</em>}' attribute.
	 * 
	 * @see #getId()
	 */
	protected int id = ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getGroupId() <em>Group Id</em>}' attribute.
	 * @see #getGroupId()
	 */
	protected static final int GROUP_ID_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getGroupId() <em>Group Id</em>}' attribute.
	 * @see #getGroupId()
	 */
	protected int groupId = GROUP_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getOrder() <em>Order</em>}' attribute.
	 * @see #getOrder()
	 */
	protected static final double ORDER_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getOrder() <em>Order</em>}' attribute.
	 * @see #getOrder()
	 */
	protected double order = ORDER_EDEFAULT;

	/**
	 * The default value of the '{@link #getReviewInfoXML() <em>Review Info XML</em>}' attribute.
	 * @see #getReviewInfoXML()
	 */
	protected static final String REVIEW_INFO_XML_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getReviewInfoXML() <em>Review Info XML</em>}' attribute.
	 * @see #getReviewInfoXML()
	 */
	protected String reviewInfoXML = REVIEW_INFO_XML_EDEFAULT;

	/**
	 * The cached value of the '{@link #getResourceGroup() <em>Resource Group</em>}' reference.
	 * @see #getResourceGroup()
	 */
	protected ResourceGroup resourceGroup = null;

	/**
	 * The serial version UID for this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Fields start at their defaults: zero ids and order, null XML and no resource group.
	 */
	protected ReviewProcessImpl() {
		super();
	}

	/**
	 * Binds this object to the review process class in the package, against which the reflective
	 * feature IDs below are resolved.
	 */
	protected EClass eStaticClass() {
		return SDOPackage.eINSTANCE.getReviewProcess();
	}

	public int getId() {
		return id;
	}

	public void setId(int newId) {
		int oldId = id;
		id = newId;
		if (eNotificationRequired()) {
			// Passes 1 in the event-type position and 0 as the feature ID; old and new values are
			// sent even when they are equal.
			eNotify(new ENotificationImpl(this, 1, 0, oldId, id));
		}
	}

	
	
	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int newGroupId) {
		int oldGroupId = groupId;
		groupId = newGroupId;
		// Notifications are built only when something is listening, so unobserved objects skip the
		// allocation.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1,
					oldGroupId, groupId));
	}

	public double getOrder() {
		return order;	}

	public void setOrder(double newOrder) {
		double oldOrder = order;
		order = newOrder;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2,
					oldOrder, order));
	}

	public String getReviewInfoXML() {
		return reviewInfoXML;
	}

	public void setReviewInfoXML(String newReviewInfoXML) {
		String oldReviewInfoXML = reviewInfoXML;
		reviewInfoXML = newReviewInfoXML;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3,
					oldReviewInfoXML, reviewInfoXML));
	}

	public ResourceGroup getResourceGroup() {
		// A proxy stands for a group that is not yet loaded; resolving it replaces the cached
		// field, so later calls return the resolved group directly.
		if (resourceGroup != null && ((EObject)resourceGroup).eIsProxy()) {
			ResourceGroup oldResourceGroup = resourceGroup;
			resourceGroup = (ResourceGroup)eResolveProxy((InternalEObject)resourceGroup);
			// RESOLVE is sent only when resolution yields a different object; a proxy that does
			// not resolve stays cached as it is.
			if (resourceGroup != oldResourceGroup) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 4,
							oldResourceGroup, resourceGroup));
			}
		}
		return resourceGroup;
	}

	/**
	 * Returns the cached reference without resolving, so it may be a proxy; eGet uses this when
	 * resolve is false.
	 */
	public ResourceGroup basicGetResourceGroup() {
		return resourceGroup;
	}

	/**
	 * Sets only this end of the link, leaving the opposite end to the caller. The notification is
	 * appended to the given chain, or becomes the chain when none was passed, so the caller can
	 * dispatch everything at once.
	 */
	public NotificationChain basicSetResourceGroup(ResourceGroup newResourceGroup, NotificationChain msgs) {
		ResourceGroup oldResourceGroup = resourceGroup;
		resourceGroup = newResourceGroup;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 4, oldResourceGroup, newResourceGroup);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setResourceGroup(ResourceGroup newResourceGroup) {
		// On a real change this object is detached from the old group's opposite feature and
		// attached to the new one, each step adding to one chain. Moving from group A to B gives
		// removal on A, addition on B, then the SET here. Setting the same group again sends a SET
		// whose old and new values match.
		if (newResourceGroup != resourceGroup) {
			NotificationChain msgs = null;
			// 6 is the opposite review process feature on the resource group
			if (resourceGroup != null)
				msgs = ((InternalEObject)resourceGroup).eInverseRemove(this, 6, ResourceGroup.class, msgs);
			if (newResourceGroup != null)
				msgs = ((InternalEObject)newResourceGroup).eInverseAdd(this, 6, ResourceGroup.class, msgs);
			msgs = basicSetResourceGroup(newResourceGroup, msgs);
			// Dispatch happens only after both ends are consistent.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, newResourceGroup, newResourceGroup));
	}

	
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		// Case 4 runs when a resource group adds this object from its side, so any link to a
		// previous group is broken before the new one is stored.
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 4:
					if (resourceGroup != null)
						msgs = ((InternalEObject)resourceGroup).eInverseRemove(this, 6, ResourceGroup.class, msgs);
					return basicSetResourceGroup((ResourceGroup)otherEnd, msgs);
				default:
					return eDynamicInverseAdd(otherEnd, featureID, baseClass, msgs);
			}
		}
		// A negative ID marks a container link: the current container is left first, then otherEnd
		// becomes the container under that ID.
		if (eContainer != null)
			msgs = eBasicRemoveFromContainer(msgs);
		return eBasicSetContainer(otherEnd, featureID, msgs);
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 4:
					// Clears only this end, because the group calling in is already removing its
					// own side.
					return basicSetResourceGroup(null, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		// A negative ID again means the container link, which is cleared.
		return eBasicSetContainer(null, featureID, msgs);
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		// Case numbers match the feature IDs in the setters' notifications; any other feature goes
		// to the dynamic feature store.
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// Primitive attributes are boxed so every feature comes back as an object.
				return new Integer(getId());
			case 1:
				return new Integer(getGroupId());
			case 2:
				return new Double(getOrder());
			case 3:
				return getReviewInfoXML();
			case 4:
				if (resolve) return getResourceGroup();
				return basicGetResourceGroup();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// A null value for a primitive attribute throws NullPointerException when unboxed.
				setId(((Integer)newValue).intValue());
				return;
			case 1:
				setGroupId(((Integer)newValue).intValue());
				return;
			case 2:
				setOrder(((Double)newValue).doubleValue());
				return;
			case 3:
				setReviewInfoXML((String)newValue);
				return;
			case 4:
				// Uses the full setter so the opposite end on the group is updated as well.
				setResourceGroup((ResourceGroup)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// Unsetting writes the default back through the setter, so listeners see an
				// ordinary SET.
				setId(ID_EDEFAULT);
				return;
			case 1:
				setGroupId(GROUP_ID_EDEFAULT);
				return;
			case 2:
				setOrder(ORDER_EDEFAULT);
				return;
			case 3:
				setReviewInfoXML(REVIEW_INFO_XML_EDEFAULT);
				return;
			case 4:
				// Clearing the reference also detaches this object from the old group's opposite
				// feature.
				setResourceGroup((ResourceGroup)null);
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// A feature counts as set only when it differs from its default, so an id
				// explicitly set to 0 reports unset.
				return id != ID_EDEFAULT;
			case 1:
				return groupId != GROUP_ID_EDEFAULT;
			case 2:
				// NaN never equals the default, so an order of NaN always reports set.
				return order != ORDER_EDEFAULT;
			case 3:
				// With a null default, any non-null string counts as set, an empty one included.
				return REVIEW_INFO_XML_EDEFAULT == null ? reviewInfoXML != null : !REVIEW_INFO_XML_EDEFAULT.equals(reviewInfoXML);
			case 4:
				return resourceGroup != null;
		}
		return eDynamicIsSet(eFeature);
	}

	public String toString() {
		// A proxy prints only the base description; otherwise the four attribute values are
		// appended, but not the resource group.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(", groupId: ");
		result.append(groupId);
		result.append(", order: ");
		result.append(order);
		result.append(", reviewInfoXML: ");
		result.append(reviewInfoXML);
		result.append(')');
		return result.toString();
	}

} //ReviewProcessImpl
