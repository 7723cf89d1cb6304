/*
 * Holds the outcome of a REST call: a typed value plus status, caching data (etag and
 * last-modified), output format, style sheet, responding type, custom headers and redirect
 * attributes, all tied to a RestContext. Most members are plain accessors. The output format falls
 * back to the context's format, so the context must be non-null whenever no format has been set on
 * the response. The header and redirect maps are created lazily on first read and then shared with
 * callers, who fill them in place.
 */
package com.ibm.ram.internal.rest;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class Response<T>
{
	private T fValue;

	private RestContext fContext;

	public String etag = null;

	public long lastModified = 0;

	private RestContext.SerializationFormat fSerializationFormat;

	private String fXslStyleSheet;

	/**
	 * Defaults to 200 until setStatus replaces it.
	 */
	private int fStatus = 200;

	private Type fRespondingType;

	private Map<String, Object> fRedirectAttributes;

	private boolean responseSupplyingCacheHeaders;

	private Map<String, String> headers;

	public Response(RestContext context)
	{
		fContext = context;
	}

	public T getValue()
	{
		return fValue;
	}

	public void setValue(T value)
	{
		this.fValue = value;
	}

	public RestContext getContext()
	{
		return fContext;
	}

	public void setContext(RestContext context)
	{
		this.fContext = context;
	}

	public String getEtag()
	{
		return etag;
	}

	public void setEtag(String etag)
	{
		this.etag = etag;
	}

	public long getLastModified()
	{
		return lastModified;
	}

	public void setLastModified(long lastModified)
	{
		this.lastModified = lastModified;
	}

	/**
	 * Returns the serialization format of this response, falling back to the
	 * context's format when none is set.
	 */
	public RestContext.SerializationFormat getSerializationFormat()
	{
		// The unset case defers to the context on every call, so a later change to the context's
		// format shows through here. If neither is set, the result is XML, taken from the
		// context's own default.
		if (fSerializationFormat == null)
		{
			return getContext().getSerializationFormat();
		}
		return fSerializationFormat;
	}

	public void setSerializationFormat(RestContext.SerializationFormat serializationFormat)
	{
		this.fSerializationFormat = serializationFormat;
	}

	public Map<String, String> getHeaders()
	{
		// Created on first call so callers can put headers straight into the returned map.
		// isCustomHeaderSet reads the field instead and so never allocates it.
		if (headers == null)
		{
			headers = new HashMap<String, String>();
		}
		return headers;
	}

	public boolean isCustomHeaderSet()
	{
		// A map that getHeaders created but nobody filled still counts as no custom header.
		if (headers != null && !headers.isEmpty())
		{
			return true;
		}
		return false;
	}

	/**
	 * Can be used to indicate that the response supplies its own caching
	 * headers.
	 * 
	 * @return boolean flags if this response supplies caching headers.
	 */
	public boolean isResponseSupplyingCacheHeaders()
	{
		return responseSupplyingCacheHeaders;
	}

	/**
	 * @param responseSupplyingCacheHeaders {@link Response#responseSupplyingCacheHeaders}
	 */

	public void setResponseSupplyingCacheHeaders(boolean responseSupplyingCacheHeaders)
	{
		this.responseSupplyingCacheHeaders = responseSupplyingCacheHeaders;
	}

	public String getXslStyleSheet()
	{
		return fXslStyleSheet;
	}

	public void setXslStyleSheet(String xslStyleSheet)
	{
		this.fXslStyleSheet = xslStyleSheet;
	}

	public int getStatus()
	{
		return fStatus;
	}

	public void setStatus(int status)
	{
		this.fStatus = status;
	}

	public Type getRespondingType()
	{
		return fRespondingType;
	}

	public void setRespondingType(Type respondingClass)
	{
		this.fRespondingType = respondingClass;
	}

	public Map<String, Object> getRedirectAttributes()
	{
		// There is no setter, so this returned map is the only way to add redirect attributes.
		if (fRedirectAttributes == null)
		{
			fRedirectAttributes = new HashMap<String, Object>();
		}
		return fRedirectAttributes;
	}
}
