/*
 * Stand-in for the Jazz Foundation client library (com.ibm.team.*), which no registry serves.
 */
package com.ibm.team.http.client;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;

/**
 * Sends HTTP requests to other servers.
 */
public interface IHttpClientService {

	public HttpResponse send(HttpHost host, HttpRequest request) throws IOException, HttpException;
}
