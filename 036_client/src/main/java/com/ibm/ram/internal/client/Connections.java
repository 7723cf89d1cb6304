package com.ibm.ram.internal.client;

import com.ibm.ram.internal.access.ws.RAM1;
import com.ibm.ram.internal.jaxb.Repository;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;

/**
 * What the RAMClients of one {@link ConnectionInfo} share: the HTTP client, the web service stub,
 * the repository's information and its logged-out state. The two create lists hold the clients
 * that use the HTTP client and the web service; they count the references, so the last client
 * to disconnect also ends the sessions on the server.
 */
public class Connections {

	private HttpClient httpClient;
	private RAM1 webService;
	private Repository repositoryInformation;
	private boolean loggedOut;
	private final List<RAMClient> httpClientCreates = new ArrayList<RAMClient>();
	private final List<RAMClient> webServicesClientCreates = new ArrayList<RAMClient>();

	public HttpClient getHttpClient() {
		return httpClient;
	}

	public void setHttpClient(HttpClient httpClient) {
		this.httpClient = httpClient;
	}

	public RAM1 getWebService() {
		return webService;
	}

	public void setWebService(RAM1 webService) {
		this.webService = webService;
	}

	public Repository getRepositoryInformation() {
		return repositoryInformation;
	}

	public void setRepositoryInformation(Repository repositoryInformation) {
		this.repositoryInformation = repositoryInformation;
	}

	public boolean isLoggedOut() {
		return loggedOut;
	}

	public void setLoggedOut(boolean loggedOut) {
		this.loggedOut = loggedOut;
	}

	public void addHttpClientCreate(RAMClient client) {
		httpClientCreates.add(client);
	}

	public boolean isClientInHttpClientCreateList(RAMClient client) {
		return httpClientCreates.contains(client);
	}

	public int getHttpClientCreateListSize() {
		return httpClientCreates.size();
	}

	public void removeHttpClientCreate(RAMClient client) {
		httpClientCreates.remove(client);
	}

	public void clearHttpClientCreates() {
		httpClientCreates.clear();
	}

	public void addWebServicesClientCreate(RAMClient client) {
		webServicesClientCreates.add(client);
	}

	public boolean isClientInWebServicesClientCreateList(RAMClient client) {
		return webServicesClientCreates.contains(client);
	}

	public int getWebServicesClientCreateListSize() {
		return webServicesClientCreates.size();
	}

	public void removeWebServicesClientCreate(RAMClient client) {
		webServicesClientCreates.remove(client);
	}

	public void clearWebServiceClientCreates() {
		webServicesClientCreates.clear();
	}
}
