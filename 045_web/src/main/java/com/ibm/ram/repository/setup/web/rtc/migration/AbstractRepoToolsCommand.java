/*
 * Empty abstract base that each repotools command class here extends.
 */
package com.ibm.ram.repository.setup.web.rtc.migration;

import com.ibm.ram.repository.setup.web.security.AbstractCommand;

public abstract class AbstractRepoToolsCommand extends AbstractCommand
{
	

}
