/*
 * Adds an installer panel that shows a fixed message and a clickable link to post-install help. It
 * collects no input, so validation and widget updates do nothing.
 */
package com.ibm.ram.install.setup.server.info;

import com.ibm.cic.agent.core.custompanel.api.TemplateConstants;
import com.ibm.cic.agent.core.custompanel.api.TemplateCustomPanel;
import com.ibm.cic.agent.core.custompanel.api.TemplateWidgetContainer;
import com.ibm.ram.install.setup.server.info.internal.Messages;

import org.eclipse.core.runtime.IProgressMonitor;

public class PostInstallInfo extends TemplateCustomPanel {

	private String WebURL = "http://www-01.ibm.com/support/knowledgecenter/SSUS84_7.5.2/com.ibm.ram.installguide.doc/topics/post_install.html"; //$NON-NLS-1$
	
	public PostInstallInfo() {
        super(Messages.PanelName);
    }

	public void validate(IProgressMonitor monitor) {
	}

	public void updateWidgets(UserData data) {
	}

	public void createWidgets(TemplateWidgetContainer container) {
        container.createLabel(Messages.SetupServerInfo);
		// The address serves as both the anchor target and its visible text, and the LINK style
		// makes the label render it as a hyperlink.
		container.createLabel("<a href=\"" + WebURL + "\">" + WebURL + "</a>").style(TemplateConstants.LabelStyle.LINK); //$NON-NLS-1$
	}
}
