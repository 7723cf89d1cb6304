package com.ibm.ram.internal.batch.filesystem;

/**
 * A named batch source whose content is the container being scanned. Include and exclude patterns
 * narrow what filter returns.
 */
public interface IRuleSource {

	/**
	 * Gets all the files under the source file/directory that match this source.
	 * A wildcard filter indicates that this source will be used to determine which
	 * files to filter the targetContainer based on.  For example, if a source has
	 * value **.zip and the target container is c:\work, the filter method 
	 * will result in a set of source containers that correspond to application
	 * archives found in c:\work
	 * @param targetContainer
	 * @return
	 */
	public IRuleSource[] filter(IRuleSource targetContainer);

	/**
	 * Gets the name of the source.
	 * @return
	 */
	public String getName();

	/**
	 * Gets the source container .
	 * @return
	 */
	public Object getContent();

	/**
	 * Pattern of entries to leave out of filter's result.
	 */
	public void setExcludes(String excludes);

	public void setIncludes(String includes);

}
