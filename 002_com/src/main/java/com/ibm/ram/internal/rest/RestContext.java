/*
 * Carries per-request settings: the base URI, serialization format, locale, user and a web-WAR
 * flag. Only the format has a default value.
 */
package com.ibm.ram.internal.rest;

import com.ibm.ram.internal.jaxb.User;

import java.net.URI;
import java.util.Locale;

public class RestContext
{
	public enum SerializationFormat
	{
		XML, JSON, HTML, ATOM, FILE, WML, XHTML, ZIP, RAS, 
		InputStreamInformation,// For internal use marshalling input stream objects..
		COMPACT_RENDERING, PERMISSIONS, REDIRECT, RDF, TEXT;
	}

	private URI fBaseURI;

	private SerializationFormat fSerializationFormat;

	private Locale fLocale;

	private User fUser;

	/**
	 * A boxed Boolean, so isWebWAR returns null until it is set, and unboxing that null throws
	 * NullPointerException.
	 */
	private Boolean fIsWebWAR;

	public RestContext()
	{
	}

	public URI getBaseURI()
	{
		return fBaseURI;
	}

	public void setBaseURI(URI baseURI)
	{
		this.fBaseURI = baseURI;
	}

	/**
	 * Returns the serialization format, defaulting to XML when none is set.
	 */
	public SerializationFormat getSerializationFormat()
	{
		// XML is stored into the field on first read. Setting the format to null makes the next
		// read apply XML again.
		if (fSerializationFormat == null)
		{
			fSerializationFormat = SerializationFormat.XML;
		}
		return fSerializationFormat;
	}

	public void setSerializationFormat(SerializationFormat format)
	{
		this.fSerializationFormat = format;
	}

	public Locale getLocale()
	{
		return fLocale;
	}

	public void setLocale(Locale locale)
	{
		this.fLocale = locale;
	}

	public User getUser()
	{
		return fUser;
	}

	public void setUser(User user)
	{
		this.fUser = user;
	}

	public void setIsWebWAR(Boolean isWebWAR)
	{
		this.fIsWebWAR = isWebWAR;
	}

	public Boolean isWebWAR()
	{
		return fIsWebWAR;
	}
}
