package com.ibm.ram.repository.internal.lc.client.commands;

import com.ibm.ram.internal.lc.activities.jaxb.Entry;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.internal.lc.client.LCClient;
import com.ibm.ram.repository.security.IUser;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * A request of the repository to a Lotus Connections server about an asset and a user: run sends
 * the request body to the command path, and the server's answer is kept as the response.
 */
public abstract class BaseCommand implements Runnable {

	private final IAsset asset;

	private final IUser user;

	private final LCClient lcClient;

	private String requestBody;

	private final String commandPath;

	private String response;

	protected BaseCommand(IAsset asset, IUser user, LCClient lcClient, String requestBody, String commandPath) {
		this.asset = asset;
		this.user = user;
		this.lcClient = lcClient;
		this.requestBody = requestBody;
		this.commandPath = commandPath;
	}

	public IAsset getAsset() {
		return asset;
	}

	public IUser getUser() {
		return user;
	}

	public LCClient getLcClient() {
		return lcClient;
	}

	public String getRequestBody() {
		return requestBody;
	}

	protected void setRequestBody(String requestBody) {
		this.requestBody = requestBody;
	}

	public String getCommandPath() {
		return commandPath;
	}

	/**
	 * @return the server's answer, or null when the command has not run or its request failed
	 */
	public String getResponse() {
		return response;
	}

	protected void setResponse(String response) {
		this.response = response;
	}

	/**
	 * @return the entry that the server answered, or null when there is no answer
	 */
	public Entry getResponseEntry() throws UnsupportedEncodingException, JAXBException {
		if (response == null) {
			return null;
		}
		JAXBContext jc = JAXBContext.newInstance("com.ibm.ram.internal.lc.activities.jaxb", BaseCommand.class.getClassLoader()); //$NON-NLS-1$
		return (Entry) jc.createUnmarshaller().unmarshal(new ByteArrayInputStream(response.getBytes("UTF-8"))); //$NON-NLS-1$
	}
}
