package com.ibm.ram.repository.sdo;

import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.common.emf.SubscriptionType;

import java.sql.Timestamp;
import org.eclipse.emf.ecore.sdo.EDataObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Subscription</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.ram.repository.sdo.Subscription#getUserID <em>User ID</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.Subscription#getCreated <em>Created</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.Subscription#getSubscriptionTypeId <em>Subscription Type Id</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.Subscription#getName <em>Name</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.Subscription#getLastRun <em>Last Run</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.Subscription#getParameters <em>Parameters</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.Subscription#getFrequencyId <em>Frequency Id</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.Subscription#getFreqDefaultsFlag <em>Freq defaults flag</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.Subscription#getDbid <em>Dbid</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.Subscription#getId <em>Id</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.Subscription#getUser <em>User</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.Subscription#getSubscriptionType <em>Subscription Type</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.Subscription#getFrequency <em>Frequency</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.Subscription#getActualFrequency <em>Actual Frequency</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.Subscription#isDefaultsFrequency <em>Defaults Frequency</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.ram.repository.sdo.SDOPackage#getSubscription()
 * @model
 * @generated
 */
public interface Subscription extends EDataObject
{
	/**
	 * Returns the value of the '<em><b>User ID</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>User ID</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>User ID</em>' attribute.
	 * @see #setUserID(int)
	 * @see com.ibm.ram.repository.sdo.SDOPackage#getSubscription_UserID()
	 * @model id="true" dataType="com.ibm.ram.repository.sdo.Integer"
	 * @generated
	 */
	int getUserID();

	/**
	 * Sets the value of the '{@link com.ibm.ram.repository.sdo.Subscription#getUserID <em>User ID</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>User ID</em>' attribute.
	 * @see #getUserID()
	 * @generated
	 */
	void setUserID(int value);

	/**
	 * Returns the value of the '<em><b>Created</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Created</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Created</em>' attribute.
	 * @see #setCreated(Timestamp)
	 * @see com.ibm.ram.repository.sdo.SDOPackage#getSubscription_Created()
	 * @model dataType="com.ibm.ram.repository.sdo.Timestamp" required="true"
	 * @generated
	 */
	Timestamp getCreated();

	/**
	 * Sets the value of the '{@link com.ibm.ram.repository.sdo.Subscription#getCreated <em>Created</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Created</em>' attribute.
	 * @see #getCreated()
	 * @generated
	 */
	void setCreated(Timestamp value);

	/**
	 * Returns the value of the '<em><b>Subscription Type Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Subscription Type Id</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Subscription Type Id</em>' attribute.
	 * @see #setSubscriptionTypeId(int)
	 * @see com.ibm.ram.repository.sdo.SDOPackage#getSubscription_SubscriptionTypeId()
	 * @model dataType="com.ibm.ram.repository.sdo.Integer"
	 * @generated
	 */
	int getSubscriptionTypeId();

	/**
	 * Sets the value of the '{@link com.ibm.ram.repository.sdo.Subscription#getSubscriptionTypeId <em>Subscription Type Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Subscription Type Id</em>' attribute.
	 * @see #getSubscriptionTypeId()
	 * @generated
	 */
	void setSubscriptionTypeId(int value);

	/**
	 * Returns the value of the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Name</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Name</em>' attribute.
	 * @see #setName(String)
	 * @see com.ibm.ram.repository.sdo.SDOPackage#getSubscription_Name()
	 * @model dataType="com.ibm.ram.repository.sdo.String"
	 * @generated
	 */
	String getName();

	/**
	 * Sets the value of the '{@link com.ibm.ram.repository.sdo.Subscription#getName <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Name</em>' attribute.
	 * @see #getName()
	 * @generated
	 */
	void setName(String value);

	/**
	 * Returns the value of the '<em><b>Last Run</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Last Run</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Last Run</em>' attribute.
	 * @see #setLastRun(Timestamp)
	 * @see com.ibm.ram.repository.sdo.SDOPackage#getSubscription_LastRun()
	 * @model dataType="com.ibm.ram.repository.sdo.Timestamp" required="true"
	 * @generated
	 */
	Timestamp getLastRun();

	/**
	 * Sets the value of the '{@link com.ibm.ram.repository.sdo.Subscription#getLastRun <em>Last Run</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Last Run</em>' attribute.
	 * @see #getLastRun()
	 * @generated
	 */
	void setLastRun(Timestamp value);

	/**
	 * Returns the value of the '<em><b>Parameters</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Parameters</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Parameters</em>' attribute.
	 * @see #setParameters(String)
	 * @see com.ibm.ram.repository.sdo.SDOPackage#getSubscription_Parameters()
	 * @model dataType="com.ibm.ram.repository.sdo.String" required="true"
	 * @generated
	 */
	String getParameters();

	/**
	 * Sets the value of the '{@link com.ibm.ram.repository.sdo.Subscription#getParameters <em>Parameters</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Parameters</em>' attribute.
	 * @see #getParameters()
	 * @generated
	 */
	void setParameters(String value);

	/**
	 * Returns the value of the '<em><b>Frequency Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Frequency Id</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Frequency Id</em>' attribute.
	 * @see #setFrequencyId(int)
	 * @see com.ibm.ram.repository.sdo.SDOPackage#getSubscription_FrequencyId()
	 * @model dataType="com.ibm.ram.repository.sdo.Integer" required="true"
	 * @generated
	 */
	int getFrequencyId();

	/**
	 * Sets the value of the '{@link com.ibm.ram.repository.sdo.Subscription#getFrequencyId <em>Frequency Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Frequency Id</em>' attribute.
	 * @see #getFrequencyId()
	 * @generated
	 */
	void setFrequencyId(int value);

	/**
	 * Returns the value of the '<em><b>Freq defaults flag</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Freq defaults flag</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Freq defaults flag</em>' attribute.
	 * @see #setFreqDefaultsFlag(String)
	 * @see com.ibm.ram.repository.sdo.SDOPackage#getSubscription_FreqDefaultsFlag()
	 * @model dataType="com.ibm.ram.repository.sdo.String" required="true"
	 * @generated
	 */
	String getFreqDefaultsFlag();

	/**
	 * Sets the value of the '{@link com.ibm.ram.repository.sdo.Subscription#getFreqDefaultsFlag <em>Freq defaults flag</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Freq defaults flag</em>' attribute.
	 * @see #getFreqDefaultsFlag()
	 * @generated
	 */
	void setFreqDefaultsFlag(String value);

	/**
	 * Returns the value of the '<em><b>Dbid</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Dbid</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Dbid</em>' attribute.
	 * @see #setDbid(Long)
	 * @see com.ibm.ram.repository.sdo.SDOPackage#getSubscription_Dbid()
	 * @model dataType="com.ibm.ram.repository.sdo.Long"
	 * @generated
	 */
	Long getDbid();

	/**
	 * Sets the value of the '{@link com.ibm.ram.repository.sdo.Subscription#getDbid <em>Dbid</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Dbid</em>' attribute.
	 * @see #getDbid()
	 * @generated
	 */
	void setDbid(Long value);

	/**
	 * Returns the value of the '<em><b>Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Id</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Id</em>' attribute.
	 * @see #setId(int)
	 * @see com.ibm.ram.repository.sdo.SDOPackage#getSubscription_Id()
	 * @model id="true" dataType="com.ibm.ram.repository.sdo.Integer"
	 * @generated
	 */
	int getId();

	/**
	 * Sets the value of the '{@link com.ibm.ram.repository.sdo.Subscription#getId <em>Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Id</em>' attribute.
	 * @see #getId()
	 * @generated
	 */
	void setId(int value);

	/**
	 * Returns the value of the '<em><b>User</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>User</em>' reference isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>User</em>' reference.
	 * @see #setUser(User)
	 * @see com.ibm.ram.repository.sdo.SDOPackage#getSubscription_User()
	 * @model resolveProxies="false" required="true" transient="true"
	 * @generated
	 */
	User getUser();

	/**
	 * Sets the value of the '{@link com.ibm.ram.repository.sdo.Subscription#getUser <em>User</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>User</em>' reference.
	 * @see #getUser()
	 * @generated
	 */
	void setUser(User value);

	/**
	 * Returns the value of the '<em><b>Subscription Type</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Subscription Type</em>' reference isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Subscription Type</em>' reference.
	 * @see #setSubscriptionType(SubscriptionType)
	 * @see com.ibm.ram.repository.sdo.SDOPackage#getSubscription_SubscriptionType()
	 * @model required="true" transient="true"
	 * @generated
	 */
	SubscriptionType getSubscriptionType();

	/**
	 * Sets the value of the '{@link com.ibm.ram.repository.sdo.Subscription#getSubscriptionType <em>Subscription Type</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Subscription Type</em>' reference.
	 * @see #getSubscriptionType()
	 * @generated
	 */
	void setSubscriptionType(SubscriptionType value);

	/**
	 * Returns the value of the '<em><b>Frequency</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Frequency</em>' reference isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Frequency</em>' reference.
	 * @see #setFrequency(SubscriptionFrequency)
	 * @see com.ibm.ram.repository.sdo.SDOPackage#getSubscription_Frequency()
	 * @model required="true" transient="true"
	 * @generated
	 */
	SubscriptionFrequency getFrequency();

	/**
	 * Returns the value of the object referred to by the {@link com.ibm.ram.repository.sdo.Subscription#getFrequency <em>Frequency</em>} cross reference if it's set and if it isn't, it gets set and then returned.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return if the object refered to by reference {@link com.ibm.ram.repository.sdo.Subscription#getFrequency <em>Frequency</em>} isn't set, it gets set and then returned
	 * @see #getFrequency()
	 * @generated
	 */
	SubscriptionFrequency getActualFrequency();

	/**
	 * Sets the value of the '{@link com.ibm.ram.repository.sdo.Subscription#getFrequency <em>Frequency</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Frequency</em>' reference.
	 * @see #getFrequency()
	 * @generated
	 */
	void setFrequency(SubscriptionFrequency value);

	/**
	 * Returns the value of the '<em><b>Defaults Frequency</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Defaults Frequency</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Defaults Frequency</em>' attribute.
	 * @see #setDefaultsFrequency(boolean)
	 * @see com.ibm.ram.repository.sdo.SDOPackage#getSubscription_DefaultsFrequency()
	 * @model dataType="com.ibm.ram.repository.sdo.boolean"
	 * @generated
	 */
	boolean isDefaultsFrequency();

	/**
	 * Sets the value of the '{@link com.ibm.ram.repository.sdo.Subscription#isDefaultsFrequency <em>Defaults Frequency</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Defaults Frequency</em>' attribute.
	 * @see #isDefaultsFrequency()
	 * @generated
	 */
	void setDefaultsFrequency(boolean value);

} // Subscription
