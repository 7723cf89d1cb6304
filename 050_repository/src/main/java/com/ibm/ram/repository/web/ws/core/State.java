package com.ibm.ram.repository.web.ws.core;

/**
 * A state of the asset lifecycle.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class State implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;

	public State() {
	}

	public State(com.ibm.ram.repository.sdo.State state) {
		id = state.getId();
		name = state.getName();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
