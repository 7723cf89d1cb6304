/*
 * Implements the asset object of the profile model, whose properties are all read and written by
 * handing a feature from the package singleton to EMF's reflective eGet and eSet. Name, id, date,
 * state, version, access rights and short description are plain strings. Classification, solution,
 * usage, profile and description are single references, and related assets form a list. Besides
 * the string date setter, an overload takes a java.util.Date and turns it into text before storing
 * it through the same date feature.
 */
package com.ibm.ram.defaultprofile.impl;

import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.Classification;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.Profile;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.defaultprofile.Solution;
import com.ibm.ram.defaultprofile.Usage;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The Asset of the default profile model. Its features are kept reflectively by EMF (none is
 * a static field here), so notifications, containment and XMI persistence work as for any EObject.
 */
public class AssetImpl extends EObjectImpl implements Asset {

	protected AssetImpl() {
		super();
	}

	/**
	 * Every reflective lookup on this object goes through the EClass returned here, which is
	 * fetched from the package singleton on each call.
	 */
	protected EClass eStaticClass() {
		return DefaultprofilePackage.eINSTANCE.getAsset();
	}

	/**
	 * No feature is held in a field: all of them are stored by EMF's reflective settings.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getName() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getAsset_Name(), true);
	}

	public void setName(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getAsset_Name(), value);
	}

	public String getId() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getAsset_Id(), true);
	}

	public void setId(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getAsset_Id(), value);
	}

	/**
	 * Returns the stored text exactly as it was set, including the form written by the Date
	 * overload of setDate.
	 */
	public String getDate() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getAsset_Date(), true);
	}

	public void setDate(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getAsset_Date(), value);
	}

	public String getState() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getAsset_State(), true);
	}

	public void setState(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getAsset_State(), value);
	}

	public String getVersion() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getAsset_Version(), true);
	}

	public void setVersion(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getAsset_Version(), value);
	}

	public String getAccessRights() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getAsset_AccessRights(), true);
	}

	public void setAccessRights(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getAsset_AccessRights(), value);
	}

	public String getShortDescription() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getAsset_ShortDescription(), true);
	}

	public void setShortDescription(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getAsset_ShortDescription(), value);
	}

	/**
	 * Because the flag is true, EMF resolves a proxy classification to the real object, when it
	 * can, before the cast.
	 */
	public Classification getClassification() {
		return (Classification) eGet(DefaultprofilePackage.eINSTANCE.getAsset_Classification(), true);
	}

	public void setClassification(Classification value) {
		// The change goes through eSet, so adapters on the asset are notified; a null value leaves
		// the asset with no classification.
		eSet(DefaultprofilePackage.eINSTANCE.getAsset_Classification(), value);
	}

	public Solution getSolution() {
		return (Solution) eGet(DefaultprofilePackage.eINSTANCE.getAsset_Solution(), true);
	}

	public void setSolution(Solution value) {
		eSet(DefaultprofilePackage.eINSTANCE.getAsset_Solution(), value);
	}

	public Usage getUsage() {
		return (Usage) eGet(DefaultprofilePackage.eINSTANCE.getAsset_Usage(), true);
	}

	public void setUsage(Usage value) {
		eSet(DefaultprofilePackage.eINSTANCE.getAsset_Usage(), value);
	}

	/**
	 * There is no setter: the returned list is the live EMF list, so related assets are added or
	 * removed through it and the asset keeps the changes.
	 */
	public EList getRelatedAsset() {
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getAsset_RelatedAsset(), true);
	}

	public Profile getProfile() {
		return (Profile) eGet(DefaultprofilePackage.eINSTANCE.getAsset_Profile(), true);
	}

	public void setProfile(Profile value) {
		eSet(DefaultprofilePackage.eINSTANCE.getAsset_Profile(), value);
	}

	public Description getDescription() {
		return (Description) eGet(DefaultprofilePackage.eINSTANCE.getAsset_Description(), true);
	}

	public void setDescription(Description value) {
		eSet(DefaultprofilePackage.eINSTANCE.getAsset_Description(), value);
	}

	/**
	 * A null date stores null. Otherwise the date is rendered as a zero-padded, 24-hour timestamp
	 * with a literal T between the date and time parts, in the JVM's default time zone and with no
	 * zone marker. For example, 9:05:07 in the morning appears as 09:05:07 after the T. Seconds
	 * are the finest unit, so milliseconds are dropped, and a new formatter is built on each call.
	 */
	public void setDate(java.util.Date date) {
		setDate(date == null ? null : new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date)); //$NON-NLS-1$
	}
}
