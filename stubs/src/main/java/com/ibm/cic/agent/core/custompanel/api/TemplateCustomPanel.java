/*
 * Stand-in for the software installer's agent API (outside code that no registry serves): the members that
 * the project's installer plug-ins call, so that they run in the small host installhost.InstallerHost.
 */
package com.ibm.cic.agent.core.custompanel.api;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/** A panel of the agent's wizard, described by the widgets it creates in a container. */
public abstract class TemplateCustomPanel {

	/** The values that the panel's widgets show and edit, by key. */
	public static class UserData {
		private final Map<String, String> values = new HashMap<String, String>();

		public String get(String key) {
			return values.get(key);
		}

		public void put(String key, String value) {
			values.put(key, value);
		}
	}

	private final String title;

	protected TemplateCustomPanel(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public abstract void createWidgets(TemplateWidgetContainer container);

	public abstract void updateWidgets(UserData data);

	public abstract void validate(IProgressMonitor monitor);
}
