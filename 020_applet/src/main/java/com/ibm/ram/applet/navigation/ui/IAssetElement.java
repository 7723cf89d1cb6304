/*
 * Exposes the search record behind an asset element.
 */
package com.ibm.ram.applet.navigation.ui;

import com.ibm.ram.internal.common.data.SearchAssetInformationSO;

public interface IAssetElement {

    public SearchAssetInformationSO getSearchAssetInformation();

}
