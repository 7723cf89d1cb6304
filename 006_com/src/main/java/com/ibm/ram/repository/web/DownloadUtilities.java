package com.ibm.ram.repository.web;

import com.ibm.ram.repository.configuration.ConfigurationManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Links for downloading whole assets from the web services' asset access servlet.
 */
public class DownloadUtilities {

	/**
	 * @return the URL that downloads the asset (its pending submission copy when submissionAsset) as an archive
	 */
	public static String getAssetURL(String id, String version, boolean submissionAsset) {
		try {
			return new StringBuffer(ConfigurationManager.getInstance().getProperty("com.ibm.ram.ws.path")) //$NON-NLS-1$
					.append("/RAMAssetAccess.jsp?assetid=").append(URLEncoder.encode(id, "UTF-8")) //$NON-NLS-1$ //$NON-NLS-2$
					.append("&version=").append(URLEncoder.encode(version, "UTF-8")) //$NON-NLS-1$ //$NON-NLS-2$
					.append("&pending=").append(submissionAsset).toString(); //$NON-NLS-1$
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
