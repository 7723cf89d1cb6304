package com.ibm.ram.internal.scm.clearcase;

/**
 * A file that is a version of a ClearCase element, as the view selects it.
 */
public class VersionFileInfo extends FileInfo {

	private final String version;

	/**
	 * @param version the version's identifier, e.g. "/main/3", or "/main/CHECKEDOUT" where the
	 *        view has the element checked out
	 */
	public VersionFileInfo(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	public boolean isCheckedOut() {
		return version.endsWith("CHECKEDOUT"); //$NON-NLS-1$
	}
}
