package com.ibm.ram.common.emf.impl;

import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.common.emf.EMFPackage;
import com.ibm.ram.common.util.AttributeConstants;
import com.ibm.ram.common.util.UtilitiesCommon;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public abstract class AttributeImpl extends EObjectImpl implements Attribute {
	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final String URI_STRING_EDEFAULT = null;

	protected String uriString = URI_STRING_EDEFAULT;

	protected static final String DESCRIPTION_EDEFAULT = null;

	protected String description = DESCRIPTION_EDEFAULT;

	protected static final String CONFIGURATION_EDEFAULT = null;

	protected String configuration = CONFIGURATION_EDEFAULT;

	protected boolean configurationESet;

	protected static final String ATTRIBUTE_TYPE_ID_EDEFAULT = "text";

	protected String attributeTypeId = ATTRIBUTE_TYPE_ID_EDEFAULT;

	protected AttributeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return EMFPackage.Literals.ATTRIBUTE;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldName, name));
	}

	public String getUriString() {
		return uriString;
	}

	public void setUriString(String newUriString) {
		String oldUriString = uriString;
		uriString = newUriString;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldUriString, uriString));
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String newDescription) {
		String oldDescription = description;
		description = newDescription;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldDescription, description));
	}

	public String getConfiguration() {
		return configuration;
	}

	public void setConfiguration(String value) {
		if (UtilitiesCommon.isEmptyString(value)) {
			setConfigurationGen(null);
		} else {
			setConfigurationGen(value);
		}
	}

	public void setConfigurationGen(String newConfiguration) {
		String oldConfiguration = configuration;
		configuration = newConfiguration;
		boolean oldConfigurationESet = configurationESet;
		configurationESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldConfiguration, configuration,
					!oldConfigurationESet));
	}

	public void unsetConfiguration() {
		String oldConfiguration = configuration;
		boolean oldConfigurationESet = configurationESet;
		configuration = CONFIGURATION_EDEFAULT;
		configurationESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 3, oldConfiguration, CONFIGURATION_EDEFAULT,
					oldConfigurationESet));
	}

	public boolean isSetConfiguration() {
		return configurationESet;
	}

	/**
	 * 
	 * <!-- end-user-doc --> <!-- Begin Javadoc --> Gets the type id of the
	 * attribute value. Typed values are better suited to classify complex data.
	 * 
	 * @return string constant indicating attribute type, see
	 *         AttributeConstants
	 * 
	 *         <!-- end-model-doc -->
	 * @generated
	 */
	public String getAttributeTypeId() {
		return attributeTypeId;
	}

	/**
	 * 
	 * <!-- end-user-doc --> <!-- Begin Javadoc --> Sets the typeid of the
	 * attribute value
	 * 
	 * @param newAttributeTypeId
	 *            attributeType Id indicating the attribute value type, see
	 *            AttributeConstants.
	 * 
	 *            <!-- end-model-doc -->
	 * @generated
	 */
	public void setAttributeTypeId(String newAttributeTypeId) {
		String oldAttributeTypeId = attributeTypeId;
		attributeTypeId = newAttributeTypeId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldAttributeTypeId, attributeTypeId));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getName();
		case 1:
			return getUriString();
		case 2:
			return getDescription();
		case 3:
			return getConfiguration();
		case 4:
			return getAttributeTypeId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setName((String) newValue);
			return;
		case 1:
			setUriString((String) newValue);
			return;
		case 2:
			setDescription((String) newValue);
			return;
		case 3:
			setConfiguration((String) newValue);
			return;
		case 4:
			setAttributeTypeId((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			setName(NAME_EDEFAULT);
			return;
		case 1:
			setUriString(URI_STRING_EDEFAULT);
			return;
		case 2:
			setDescription(DESCRIPTION_EDEFAULT);
			return;
		case 3:
			unsetConfiguration();
			return;
		case 4:
			setAttributeTypeId(ATTRIBUTE_TYPE_ID_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
		case 1:
			return URI_STRING_EDEFAULT == null ? uriString != null : !URI_STRING_EDEFAULT.equals(uriString);
		case 2:
			return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
		case 3:
			return isSetConfiguration();
		case 4:
			return ATTRIBUTE_TYPE_ID_EDEFAULT == null ? attributeTypeId != null : !ATTRIBUTE_TYPE_ID_EDEFAULT
					.equals(attributeTypeId);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", uriString: ");
		result.append(uriString);
		result.append(", description: ");
		result.append(description);
		result.append(", configuration: ");
		if (configurationESet)
			result.append(configuration);
		else
			result.append("<unset>");
		result.append(", attributeTypeId: ");
		result.append(attributeTypeId);
		result.append(')');
		return result.toString();
	}

	/**
	 * 
	 * <!-- end-user-doc --> <!-- Begin Javadoc --> Returns true if this
	 * Attribute is a system attribute that cannot be manually changed by the
	 * user. System attributes must be accessed through the appropriate
	 * interfaces. Note that system attributes may be new to RAM too and unknown
	 * to this api. Those attributes could be tolerated by not allowing to
	 * change them.
	 * 
	 * @return false by default
	 * 
	 *         <!-- end-model-doc -->
	 * @generated NOT
	 */
	public boolean isRestricted() {
		return false;
	}

	/**
	 * 
	 * <!-- end-user-doc --> <!-- Begin Javadoc --> Convenience method to get the
	 * typeId as model enum type
	 * 
	 * @return the attribute type or AttributeConstants.Type.text if not in enum
	 *         
	 * @see AttributeConstants.Type
	 *         <!-- end-model-doc -->
	 * @generated NOT
	 */
	public AttributeConstants.Type getAttributeType() {
		try {
			return AttributeConstants.Type.valueOf(getAttributeTypeId());
		} catch (IllegalArgumentException e) {
			return AttributeConstants.Type.text; // default
		}
	}

	/**
	 * 
	 * <!-- end-user-doc --> <!-- Begin Javadoc --> Convenience method to set the
	 * typeId as model enum type
	 * 
	 * @see AttributeConstants.Type
	 *         <!-- end-model-doc -->
	 * @generated NOT
	 */
	public void setAttributeType(AttributeConstants.Type type) {
		setAttributeTypeId(type.toString());
	}

} // AttributeImpl
