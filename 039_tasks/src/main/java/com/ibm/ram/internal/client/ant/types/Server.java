package com.ibm.ram.internal.client.ant.types;

import com.ibm.ram.client.RAMSession;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.BuildListener;
import org.apache.tools.ant.types.DataType;

/**
 * A repository server, declared once with an id and named by the tasks' server attribute:
 * &lt;server id="ram" url="http://localhost:8080/ram" user="..." password="..."/&gt;.
 */
public class Server extends DataType implements BuildListener {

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

	/** The session with the server, opened on first use and released when the build ends. */
	public RAMSession getSession() {
		if (session == null) {
			session = new RAMSession(url, user, password);
			getProject().addBuildListener(this);
		}
		return session;
	}

	public void buildFinished(BuildEvent event) {
		getProject().removeBuildListener(this);
		session.release();
		session = null;
	}

	public void buildStarted(BuildEvent event) {
	}

	public void targetStarted(BuildEvent event) {
	}

	public void targetFinished(BuildEvent event) {
	}

	public void taskStarted(BuildEvent event) {
	}

	public void taskFinished(BuildEvent event) {
	}

	public void messageLogged(BuildEvent event) {
	}
}
