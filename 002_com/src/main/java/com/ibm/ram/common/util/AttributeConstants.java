package com.ibm.ram.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * <!-- end-user-doc --> <!-- Begin Javadoc --> The easiest way to use the model
 * API is to use only the interface definitions in the emf package. If this
 * is too cumbersome, you can use this class to create
 * appropriate attributes.
 * 
 * 
 * 
 * <!-- end-model-doc -->
 * @generated
 */
public class AttributeConstants {

	/**
	 * @generated
	 */
	public enum Type {
		text, bool, date, link, number, user, xml, resource, defectFactory, selfDefined, gadget
	};

	/**
	 * 
	 * <!-- end-user-doc --> <!-- Begin Javadoc --> boolean will not be used as
	 * type name, since it is a reserved java word
	 * 
	 * <!-- end-model-doc -->
	 * @generated
	 */
	public static final String BOOLEAN = Type.bool.toString();
	
	/**
	 * Constant for attribute - date pairs. 
	 * String should represent date in {@link SimpleDateFormat} AttributeConstants.DATE_FORMAT.
	 * For compatibility with UD, it can also be a string that represents a long value
	 */
	public static final String DATE = Type.date.toString();

	/**
	 * 
	 * <!-- end-user-doc --> <!-- Begin Javadoc --> Represents an
	 * <code>Attribute</code> of type link.
	 * 
	 * <!-- end-model-doc -->
	 * @generated
	 */
	public static final String LINK = Type.link.toString();

	/**
	 * 
	 * <!-- end-user-doc --> <!-- Begin Javadoc --> Represents an
	 * <code>Attribute</code> of type number.
	 * 
	 * 
	 * <!-- end-model-doc -->
	 * @generated
	 */
	public static final String NUMBER = Type.number.toString();

	/**
	 * 
	 * <!-- end-user-doc --> <!-- Begin Javadoc --> Represents an
	 * <code>Attribute</code> of type text.
	 * 
	 * 
	 * <!-- end-model-doc -->
	 * @generated
	 */
	public static final String TEXT = Type.text.toString();

	/**
	 * 
	 * <!-- end-user-doc --> <!-- Begin Javadoc --> Represents an
	 * <code>Attribute</code> of type user.
	 * 
	 * 
	 * <!-- end-model-doc -->
	 * @generated
	 */
	public static final String USER = Type.user.toString();

	/**
	 * 
	 * <!-- end-user-doc --> <!-- Begin Javadoc --> Represents an XML document.
	 * 
	 * 
	 * <!-- end-model-doc -->
	 * @generated
	 */
	public static final String XML = Type.xml.toString();

	/**
	 * Represents an asset that is part of the resource
	 */
	public static final String RESOURCE = Type.resource.toString();

	/**
	 * Represents a defect, as returned by the defect factory of a RunAsset
	 */
	public static final String DEFECT_FACTORY = Type.defectFactory.toString();

	/**
	 * Represents a self-defined class, e.g. a defect with custom structure
	 */
	public static final String SELF_DEFINED = Type.selfDefined.toString();
	
	public static final String GADGET = Type.gadget.toString();


	// attribute parameter constants

	/**
	 * 
	 * <!-- end-user-doc --> <!-- Begin Javadoc --> Constant string for default
	 * value parameter, of any type
	 * 
	 * 
	 * <!-- end-model-doc -->
	 * @generated
	 */
	public static final String DEFAULT_VALUE = "default value"; //$NON-NLS-1$

	/**
	 * 
	 * <!-- end-user-doc --> <!-- Begin Javadoc --> Constant string for pattern
	 * parameter, it can be used in conjunction with any type.
	 * 
	 * 
	 * <!-- end-model-doc -->
	 * @generated
	 */
	public static final String PATTERN = "pattern"; //$NON-NLS-1$

	/**
	 * 
	 * <!-- end-user-doc --> <!-- Begin Javadoc --> Constant string for pattern
	 * error message parameter, it can be used in conjunction with any type.
	 * 
	 * <!-- end-model-doc -->
	 * @generated NOT
	 */
	public static final String PATTERN_ERROR_MESSAGE = "pattern error message"; //$NON-NLS-1$

	/**
	 * 
	 * <!-- end-user-doc --> <!-- Begin Javadoc --> Constant string for link
	 * label parameter, to be used only in conjunction with type link.
	 * 
	 * 
	 * <!-- end-model-doc -->
	 * @generated NOT
	 */
	public static final String LINK_LABEL = "link label"; //$NON-NLS-1$

	/**
	 * 
	 * <!-- end-user-doc --> <!-- Begin Javadoc --> Constant string for minimum
	 * date parameter, i.e. earliest selectable date in calendar to be used in
	 * conjunction with date. The date is represented in the format
	 * AttributeConstants.DATE_FORMAT
	 * 
	 * 
	 * <!-- end-model-doc -->
	 * @generated
	 */
	public static final String MINIMUM_DATE = "minimum date"; //$NON-NLS-1$

	/**
	 * 
	 * <!-- end-user-doc --> <!-- Begin Javadoc --> Constant string for maximum
	 * date parameter, i.e. latest selectable date in calendar to be used in
	 * conjunction with date. The date is represented in the format
	 * AttributeConstants.DATE_FORMAT
	 * 
	 * 
	 * <!-- end-model-doc -->
	 * @generated
	 */
	public static final String MAXIMUM_DATE = "maximum date"; //$NON-NLS-1$

	/**
	 * 
	 * <!-- end-user-doc --> <!-- Begin Javadoc --> Constant string for minimum
	 * number parameter, to be used in conjunction with type number.
	 * 
	 * 
	 * <!-- end-model-doc -->
	 * @generated
	 */
	public static final String MINIMUM_NUMBER = "minimum number"; //$NON-NLS-1$

	/**
	 * 
	 * <!-- end-user-doc --> <!-- Begin Javadoc --> Constant string for maximum
	 * number parameter, to be used in conjunction with type number.
	 * 
	 * 
	 * <!-- end-model-doc -->
	 * @generated
	 */
	public static final String MAXIMUM_NUMBER = "maximum number"; //$NON-NLS-1$

	/**
	 * 
	 * <!-- end-user-doc --> <!-- Begin Javadoc --> Constant string for user
	 * multi select parameter, to be used in conjunction with type user.
	 * 
	 * 
	 * <!-- end-model-doc -->
	 * @generated
	 */
	public static final String MULTI_SELECT = "multi"; //$NON-NLS-1$

	/**
	 * 
	 * <!-- end-user-doc --> <!-- Begin Javadoc --> Constant string for user
	 * single select parameter, to be used in conjunction with type user.
	 * 
	 * 
	 * <!-- end-model-doc -->
	 * @generated
	 */
	public static final String SINGLE_SELECT = "single"; //$NON-NLS-1$
	
	/**
	 * Standard date format to be used when placing a date as attribute value
	 */
	public final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd"); //$NON-NLS-1$;
	
	
	public static Date getDate(Object attributeValue) {
		if (attributeValue instanceof String) {
			String value = (String) attributeValue;
			try {
				synchronized (DATE_FORMAT) {
					return DATE_FORMAT.parse(value);
				}
			} catch (ParseException e) {
				try {
					return new Date(Long.parseLong(value)); // for UD compatibility				
				} catch (NumberFormatException ex) {
					return null;
				}
			}
		} else if (attributeValue instanceof Long) {
			return new Date((Long)attributeValue);
		}
		return null;		
	}

	
}
