/*
 * Describes a user account: identifier, name, a profile reference, contact fields, an image URL,
 * anonymous and registered flags, and links to the user's groups, with etag, href and base as XML
 * attributes. The two flags are Boolean elements that read as false while absent, and the group
 * list is created on demand.
 */
package com.ibm.ram.internal.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the User complex type of the repository's internal REST schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "User")
public class User {

	protected String identifier;
	protected String name;
	protected org.melmezo.asset.internal.ResourceRef LCProfile;
	protected String email;
	protected String phone;
	protected String imageURL;
	/**
	 * Both flags are written only when set. isAnonymous and isRegistered read null as false, and
	 * their setters take a primitive, so they cannot reset a flag to null.
	 */
	protected Boolean anonymous;
	protected Boolean registered;
	protected List<Link<UserGroup>> userGroups;
	@XmlAttribute
	protected String etag;
	@XmlAttribute
	protected String href;
	@XmlAttribute
	protected String base;

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String value) {
		this.identifier = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public org.melmezo.asset.internal.ResourceRef getLCProfile() {
		return LCProfile;
	}

	public void setLCProfile(org.melmezo.asset.internal.ResourceRef value) {
		this.LCProfile = value;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String value) {
		this.email = value;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String value) {
		this.phone = value;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String value) {
		this.imageURL = value;
	}

	public boolean isAnonymous() {
		return anonymous != null && anonymous.booleanValue();
	}

	public void setAnonymous(boolean value) {
		this.anonymous = value;
	}

	public boolean isRegistered() {
		return registered != null && registered.booleanValue();
	}

	public void setRegistered(boolean value) {
		this.registered = value;
	}

	/**
	 * Created on first call, so it never returns null. Group membership is changed by editing this
	 * live list of links; UserGroup keeps no member list of its own.
	 */
	public List<Link<UserGroup>> getUserGroups() {
		if (userGroups == null)
			userGroups = new ArrayList<Link<UserGroup>>();
		return userGroups;
	}

	public String getEtag() {
		return etag;
	}

	public void setEtag(String value) {
		this.etag = value;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String value) {
		this.href = value;
	}

	public String getBase() {
		return base;
	}

	public void setBase(String value) {
		this.base = value;
	}
}
