/*
 * Declares an adaptable EMF object that pairs the AssetInformation of a download with a long
 * timestamp.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface RecentDownload extends EObject, IAdaptable {

	long getTimeStamp();

	void setTimeStamp(long value);

	AssetInformation getAssetInformation();

	void setAssetInformation(AssetInformation value);
}
