package com.ibm.ram.internal.client.ant.types;

import com.ibm.ram.client.RAMSession;

import org.apache.tools.ant.types.DataType;

/**
 * A repository server, declared once with an id and named by the tasks' server attribute:
 * &lt;server id="ram" url="http://localhost:8080/ram" user="..." password="..."/&gt;.
 */
public class Server extends DataType {

	private String url;

	private String user;

	private String password;

	private RAMSession session;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** The session with the server, opened on first use. */
	public RAMSession getSession() {
		if (session == null) {
			session = new RAMSession(url, user, password);
		}
		return session;
	}
}
