/*
 * Binds one vote cast on an asset's state to a JAXB bean that is read only when nested in another
 * document. href and base are attributes, and the other fields are child elements of the same
 * names. The accessors only read and write the fields.
 */
package com.ibm.ram.internal.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Java class for the Vote complex type of the repository's internal REST schema: a reviewer's vote on an asset's state, with its comment.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Vote")
public class Vote {

	/**
	 * The choice's text comes from the value held by VoteChoice, whose constants name approve and
	 * reject. The setter accepts any value without checking it.
	 */
	protected VoteChoice choice;
	protected Link<Comment> comment;
	protected Link<User> user;
	protected Link<UserGroup> userGroup;
	protected XMLGregorianCalendar voteDate;
	/**
	 * Stays null until set or read, so isWithdrawn gives false both when the value is unset and
	 * when it is false. isSetWithdrawn tells the two cases apart.
	 */
	protected Boolean withdrawn;
	@XmlAttribute
	protected String href;
	@XmlAttribute
	protected String base;

	public VoteChoice getChoice() {
		return choice;
	}

	public void setChoice(VoteChoice value) {
		this.choice = value;
	}

	public Link<Comment> getComment() {
		return comment;
	}

	public void setComment(Link<Comment> value) {
		this.comment = value;
	}

	public Link<User> getUser() {
		return user;
	}

	public void setUser(Link<User> value) {
		this.user = value;
	}

	public Link<UserGroup> getUserGroup() {
		return userGroup;
	}

	public void setUserGroup(Link<UserGroup> value) {
		this.userGroup = value;
	}

	public XMLGregorianCalendar getVoteDate() {
		return voteDate;
	}

	public void setVoteDate(XMLGregorianCalendar value) {
		this.voteDate = value;
	}

	public boolean isWithdrawn() {
		return withdrawn != null && withdrawn.booleanValue();
	}

	public void setWithdrawn(boolean value) {
		this.withdrawn = Boolean.valueOf(value);
	}

	public boolean isSetWithdrawn() {
		return withdrawn != null;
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
