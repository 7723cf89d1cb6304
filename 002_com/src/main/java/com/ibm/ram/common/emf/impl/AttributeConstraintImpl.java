package com.ibm.ram.common.emf.impl;

import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.common.emf.AttributeConfig;
import com.ibm.ram.common.emf.AttributeConstraint;
import com.ibm.ram.common.emf.EMFPackage;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.bundles.CommonMessages;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Constraint</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.ram.common.emf.impl.AttributeConstraintImpl#getAttributeName <em>Attribute Name</em>}</li>
 *   <li>{@link com.ibm.ram.common.emf.impl.AttributeConstraintImpl#isRequired <em>Required</em>}</li>
 *   <li>{@link com.ibm.ram.common.emf.impl.AttributeConstraintImpl#getAuthorizedUpdateUserIds <em>Authorized Update User Ids</em>}</li>
 * </ul>
 *
 * @generated
 */
public class AttributeConstraintImpl extends AttributeConfigImpl implements AttributeConstraint {
	/**
	 * The default value of the '{@link #getAttributeName() <em>Attribute Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAttributeName()
	 * @generated
	 * @ordered
	 */
	protected static final String ATTRIBUTE_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAttributeName() <em>Attribute Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAttributeName()
	 * @generated
	 * @ordered
	 */
	protected String attributeName = ATTRIBUTE_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #isRequired() <em>Required</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isRequired()
	 * @generated
	 * @ordered
	 */
	protected static final boolean REQUIRED_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isRequired() <em>Required</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isRequired()
	 * @generated
	 * @ordered
	 */
	protected boolean required = REQUIRED_EDEFAULT;

	/**
	 * The cached value of the '{@link #getAuthorizedUpdateUserIds() <em>Authorized Update User Ids</em>}' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAuthorizedUpdateUserIds()
	 * @generated
	 * @ordered
	 */
	protected EList authorizedUpdateUserIds;

	// attributes
	/** transient attribute, not listed as transient in the model.
	 * associated attribute info name.
	 */
    private transient String name;
	/** transient attribute, not listed as transient in the model.
	 * associate attribute info description
	 */
    private transient String description;
    
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected AttributeConstraintImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return EMFPackage.Literals.ATTRIBUTE_CONSTRAINT;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getAttributeName() {
		return attributeName;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setAttributeName(String newAttributeName) {
		String oldAttributeName = attributeName;
		attributeName = newAttributeName;
		if (newAttributeName == null ? oldAttributeName != null : !newAttributeName.equals(oldAttributeName))
			name = null;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldAttributeName, attributeName));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isRequired() {
		return required;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setRequired(boolean newRequired) {
		boolean oldRequired = required;
		required = newRequired;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldRequired, required));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList getAuthorizedUpdateUserIds() {
		if (authorizedUpdateUserIds == null) {
			authorizedUpdateUserIds = new EDataTypeUniqueEList(String.class, this, 2);
		}
		return authorizedUpdateUserIds;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getAttributeName();
			case 1:
				return isRequired() ? Boolean.TRUE : Boolean.FALSE;
			case 2:
				return getAuthorizedUpdateUserIds();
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
				setAttributeName((String)newValue);
				return;
			case 1:
				setRequired(((Boolean)newValue).booleanValue());
				return;
			case 2:
				getAuthorizedUpdateUserIds().clear();
				getAuthorizedUpdateUserIds().addAll((Collection)newValue);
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
				setAttributeName(ATTRIBUTE_NAME_EDEFAULT);
				return;
			case 1:
				setRequired(REQUIRED_EDEFAULT);
				return;
			case 2:
				getAuthorizedUpdateUserIds().clear();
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
				return ATTRIBUTE_NAME_EDEFAULT == null ? attributeName != null : !ATTRIBUTE_NAME_EDEFAULT.equals(attributeName);
			case 1:
				return required != REQUIRED_EDEFAULT;
			case 2:
				return authorizedUpdateUserIds != null && !authorizedUpdateUserIds.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (attributeName: ");
		result.append(attributeName);
		result.append(", required: ");
		result.append(required);
		result.append(", authorizedUpdateUserIds: ");
		result.append(authorizedUpdateUserIds);
		result.append(')');
		return result.toString();
	}

	public String getDescription()
	{
		return description != null ? description : CommonMessages.getString("attribute.unknown"); //$NON-NLS-1$
	}

	public String getName()
	{
		if (name != null)
			return name;
		if (getAttributeName() == null) {
			name = "?"; //$NON-NLS-1$
			return "?"; //$NON-NLS-1$
		}
		int split = getAttributeName().indexOf('#');
		return name = split >= 0 ? getAttributeName().substring(split+1) : getAttributeName();
	}
	
	public AttributeConfig.Type getType()
	{
		return Utilities.isDefinedAttributeURI(getAttributeName()) ? AttributeConfig.Type.ram_attribute : AttributeConfig.Type.constraint;
	}

	void setAttributeInfo(Attribute attr)
	{
		this.name = attr.getName();
		this.description = attr.getDescription();
	}
	
	/**
	 * This object's name should only be set with setAttributeInfo().
	 * @param name
	 */
	public void setName(String name)
    {
		this.name = name;
    }

	/**
	 * This object's description should only be set with setAttributeInfo().
	 * @param description
	 */
	public void setDescription(String description)
    {
		this.description = description;
    }

} //AttributeConstraintImpl
