/*
 * A console panel that is never skipped. It prints a blank line, then the SetupServerInfo and
 * WEBURL messages on separate lines.
 */
package com.ibm.ram.install.setup.server.info;

import com.ibm.cic.agent.core.api.TextCustomPanel;

public class TextPostInstallInfo extends TextCustomPanel
{
	public TextPostInstallInfo()
	{
		super(Messages.Title);
	}

	@Override
	public boolean shouldSkip()
	{
		return false;
	}

	@Override
	public void perform()
	{
		IConIO io = new ConIOSimple();

		io.display("");
		io.display(Messages.SetupServerInfo + "\n" + Messages.WEBURL);
	}

}
