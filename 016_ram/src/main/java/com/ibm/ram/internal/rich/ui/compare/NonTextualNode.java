package com.ibm.ram.internal.rich.ui.compare;

import com.ibm.ram.internal.rich.core.exceptions.RichClientException;

import java.io.InputStream;

import org.eclipse.compare.IEditableContent;
import org.eclipse.compare.IStreamContentAccessor;
import org.eclipse.compare.ITypedElement;
import org.eclipse.core.runtime.CoreException;

/**
 * Base for manifest nodes that have no text form. Content is compared through
 * getCompareContentName and isContentEquals, not through byte streams.
 */
public abstract class NonTextualNode extends AbstractAssetNode
									implements IAssetEditableContent, IEditableContent, IStreamContentAccessor {
	
	public static final String ASSET_NONTEXT_TYPE	= "com.ibm.ram.compare.asset.nonText"; //$NON-NLS-1$
	
	public NonTextualNode() {
		/*
		 * noop
		 */
	}

	/**
	 * Generic replacement is disabled. Edits go through copyFrom and remove instead.
	 */
	public final ITypedElement replace(ITypedElement dest, ITypedElement src) {
		return null;
	}
	
	public final void setContent(byte[] newContent) {
		/*
		 * noop
		 */
	}
	public String getType() {
		 return ASSET_NONTEXT_TYPE;
	}

	
	/**
	 * Has no stream content, so it always throws.
	 */
	public InputStream getContents() throws CoreException {
		throw new RichClientException(""); //$NON-NLS-1$
	}
	
	@Override 
	public int hashCode() {
		// Depends only on the class name, so all nodes of one class hash alike, and equals decides
		// by identifier.
		return this.getClass().getName().hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof NonTextualNode){
			NonTextualNode otn = (NonTextualNode)obj;
			return getEqualityIdentifier().equals(otn.getEqualityIdentifier());
		}
		return super.equals(obj);
	}
	
	/**
	 * Returns the string that will be used to index equality comparison
	 * for the node
	 * 
	 * @return an identifier used for equality evaluation
	 */
	protected abstract String getEqualityIdentifier();
	
	
	/**
	 * Returns a flag indicating whether the content being compared is equal
	 * 
	 * @param node the node to compare against
	 * @return true if content is equivalent
	 */
	public abstract boolean isContentEquals(NonTextualNode node);
	
	/**
	 * Returns the name of the content identifier used for compare
	 * 
	 * @return the string for compare
	 */
	public abstract String getCompareContentName();
	
}
