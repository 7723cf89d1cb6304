/*
 * Lets a compare node take another node's value or remove its own entry.
 */
package com.ibm.ram.internal.rich.ui.compare;

public interface IAssetEditableContent {
	
	public void copyFrom(AbstractAssetNode content);
	public void remove();

}
