/*
 * Stand-in for the software installer's agent API (outside code that no registry serves): the members that
 * the project's installer plug-ins call, so that they run in the small host installhost.InstallerHost.
 */
package com.ibm.cic.agent.core.custompanel.api;

import java.util.ArrayList;
import java.util.List;

/** Holds the widgets that a template panel creates; this host keeps labels, each with its style. */
public class TemplateWidgetContainer {

	public static class Label {
		private final String text;
		private TemplateConstants.LabelStyle style = TemplateConstants.LabelStyle.PLAIN;

		Label(String text) {
			this.text = text;
		}

		public Label style(TemplateConstants.LabelStyle style) {
			this.style = style;
			return this;
		}

		public String getText() {
			return text;
		}

		public TemplateConstants.LabelStyle getStyle() {
			return style;
		}
	}

	private final List<Label> labels = new ArrayList<Label>();

	public Label createLabel(String text) {
		Label label = new Label(text);
		labels.add(label);
		return label;
	}

	public List<Label> getLabels() {
		return labels;
	}
}
