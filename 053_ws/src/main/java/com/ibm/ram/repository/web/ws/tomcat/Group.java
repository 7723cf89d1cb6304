package com.ibm.ram.repository.web.ws.tomcat;

/**
 * A community (group) of the repository.
 * A data bean of the SOAP service RAM1 (Tomcat flavour), as Axis sends it.
 */
public class Group implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;

	public Group() {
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
