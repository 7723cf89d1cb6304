package com.ibm.ram.repository.wsrr;

/**
 * A service-registry object that was loaded into the registry (a document, a module, a generic object), its predecessors and template.
 */
public class OriginalObject extends BaseObject {

	private String[] predecessors;

	private String template;

	public String[] getPredecessors() {
		return predecessors;
	}

	public void setPredecessors(String[] predecessors) {
		this.predecessors = predecessors;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}
}
