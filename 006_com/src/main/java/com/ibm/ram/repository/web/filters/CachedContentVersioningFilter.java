package com.ibm.ram.repository.web.filters;

import java.io.File;

import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;

/**
 * Where the web UI's JavaScript lies, and whether the built (release) Dojo layers are used: they
 * are when the web application holds the release folder.
 */
public class CachedContentVersioningFilter {

	private static final String JAVASCRIPT_PATH = "/javascript"; //$NON-NLS-1$

	/** The JavaScript folder below the web application's root. */
	public static String getJavascriptPath() {
		return JAVASCRIPT_PATH;
	}

	public static boolean isReleaseJS() {
		ServletContext context = (ServletContext) FacesContext.getCurrentInstance().getExternalContext().getContext();
		String release = context.getRealPath(JAVASCRIPT_PATH + "/release"); //$NON-NLS-1$
		return release != null && new File(release).isDirectory();
	}
}
