/*
 * A base class for compare nodes whose content is a single string. It converts between the string
 * that subclasses read and write and the UTF-8 byte streams that the compare framework exchanges.
 * Copying from another textual node and removing content both go through setContent, so the
 * subclass setter always receives either a decoded string or null. Nodes are identified by name,
 * and text leaves have no children to replace.
 */
package com.ibm.ram.internal.rich.ui.compare;

import com.ibm.ram.internal.rich.core.util.WorkspaceUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.eclipse.compare.IEditableContent;
import org.eclipse.compare.IEncodedStreamContentAccessor;
import org.eclipse.compare.ITypedElement;
import org.eclipse.core.runtime.CoreException;

public abstract class TextualNode extends
		AbstractAssetNode implements IEditableContent, IEncodedStreamContentAccessor, IAssetEditableContent
{
	public String getType()
	{
		return "txt"; //$NON-NLS-1$
	}

	public int hashCode()
	{
		return this.getClass().getName().hashCode();
	}

	public boolean equals(final Object obj)
	{
		if (obj instanceof TextualNode)
		{
			TextualNode otn = (TextualNode) obj;
			return this.getName().equals(otn.getName());
		}

		return super.equals(obj);
	}

	/**
	 * A null string yields a null stream, not an empty one. If UTF-8 were unavailable, the bytes
	 * fall back to the platform default encoding, and that case is logged.
	 */
	public InputStream getContents() throws CoreException
	{
		InputStream rc = null;

		String value = this.getStringContents();
		if (value != null)
		{
			try
			{
				rc = new ByteArrayInputStream(value.getBytes("UTF-8")); //$NON-NLS-1$
			}
			catch (UnsupportedEncodingException e)
			{
				logger.warn("Unable to serialize value using UTF-8", e); //$NON-NLS-1$
				rc = new ByteArrayInputStream(value.getBytes());
			}
		}

		return rc;
	}
	
	
	/**
	 * Text leaves hold no child elements, so no structural replacement is done and null is
	 * returned.
	 */
	public ITypedElement replace(ITypedElement dest, ITypedElement src)
	{
		return null;
	}

	protected abstract String getStringContents();
	
	/**
	 * Null bytes pass a null string to the subclass, which is how removal reaches it; decoding
	 * uses the same UTF-8 rule as getContents.
	 */
	public void setContent(byte[] newContent)
	{
		String value = null;

		if (newContent != null)
		{
			try
			{
				value = new String(newContent, "UTF-8"); //$NON-NLS-1$
			}
			catch (UnsupportedEncodingException e)
			{
				value = new String(newContent);
			}
		}

		setStringContent(value);
	}
	
	protected abstract void setStringContent(String value);

	/**
	 * The source's text is round-tripped through its UTF-8 stream into bytes and back through
	 * setContent. Sources that are not textual are ignored, and read failures are only logged,
	 * which leaves the current content as it was.
	 */
	public void copyFrom(final AbstractAssetNode node)
	{
		if (node instanceof TextualNode)
		{
			TextualNode textNode = (TextualNode) node;
			
			try
			{
				setContent(WorkspaceUtil.getStreamBytes(textNode.getContents()));
			}
			catch (IOException e)
			{
				logger.warn("Unable to merge name of asset", e); //$NON-NLS-1$
			}
			catch (CoreException e)
			{
				logger.warn("Unable to merge name of asset", e); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Removal clears the value by passing null through setContent.
	 */
	public void remove()
	{
		setContent(null);
	}

	/**
	 * Matches the encoding used by getContents and setContent, so the framework decodes the bytes
	 * the same way they were written.
	 */
	public String getCharset() throws CoreException
	{
		return "UTF-8"; //$NON-NLS-1$
	}
}
