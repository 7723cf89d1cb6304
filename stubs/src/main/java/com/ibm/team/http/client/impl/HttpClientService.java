/*
 * Stand-in for the Jazz Foundation client library (com.ibm.team.*), which no registry serves.
 */
package com.ibm.team.http.client.impl;

import com.ibm.team.http.client.IHttpClientService;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Sends each request with Apache HttpClient, honouring the request's own parameters such as its
 * socket timeout.
 */
@SuppressWarnings("deprecation")
public class HttpClientService implements IHttpClientService {

	public HttpResponse send(HttpHost host, HttpRequest request) throws IOException, HttpException {
		return new DefaultHttpClient().execute(host, request);
	}
}
