/*
 * Reports repository server details over REST: doGet builds a Repository object through
 * getRepositoryInfo and returns it with its etag, wrapped in a JAXBElement for XML or as the bare
 * object otherwise. The static helpers read their values from one shared ConfigurationManager
 * instance, and the two path helpers join the configured server path with a fixed resource name.
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.jaxb.ObjectFactory;
import com.ibm.ram.internal.jaxb.Repository;
import com.ibm.ram.internal.rest.AbstractRestService;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.configuration.ConfigurationManager;

import javax.xml.bind.JAXBElement;

/**
 * RAM Server service.  Provides information about the repository server.
 * <p>
 * Supported HTTP methods:
 * GET: Get the repository info
 * </p>
 */
public class RestRepositoryService extends AbstractRestService {
    
    public static int version[] = {15, 0, 0, 1};
    
    public static String versionString = version[0] + "." + version[1] + "." + version[2] + "." + version[3];
    
    private static ConfigurationManager configManager = ConfigurationManager.getInstance();
    
    public RestRepositoryService(RestContext context, Request request) {
        super(context, request);
    }

    public Response doGet() throws RAMRestException {

        Repository repository = getRepositoryInfo();
        
        Response response = new Response(getContext());
        
        if (response.getSerializationFormat() == RestContext.SerializationFormat.XML) {
            JAXBElement<Repository> repoElement = new ObjectFactory().createRepository(repository);
            response.setValue(repoElement);
        } else {
            response.setValue(repository);
        }
        
        response.setEtag(repository.getEtag());
        return response;
    }

    public static Repository getRepositoryInfo() {
        Repository repository = new Repository();
        repository.setBuild(configManager.getBuildVersion());
        repository.setClientAPIJarPath(getClientAPIPath());
        repository.setDocumentationPath(configManager.getProperty("docPath"));
        repository.setEclipseUpdateSitePath(getUpdateSitePath());
        repository.setIdentifier(configManager.getProperty("ram.repositoryId"));
        repository.setVersion(configManager.getVersion());
        repository.setServicesVersion(RestRepositoryService.versionString);
        repository.setWebServerPath(configManager.getProperty("ram.serverPath"));
        repository.setWebServicesPath(configManager.getProperty("com.ibm.ram.ws.path"));
        // The etag joins the server version and build with " - ", so it changes whenever either
        // changes; a null version or build appears as the text "null".
        repository.setEtag("" + repository.getVersion() + " - " + repository.getBuild());
        return repository;     
    }

    public static String getUpdateSitePath() {
        String serverPath = configManager.getProperty("ram.serverPath");
        StringBuffer buffer = new StringBuffer();
        if(serverPath != null){
        	buffer.append(serverPath);
        	// A separator is added only when the configured path lacks a trailing slash or
        	// backslash, so "srv/ram" and "srv/ram/" both yield "srv/ram/RCPUpdateSite/"; with no
        	// ram.serverPath the result is just "RCPUpdateSite/".
        	if(!serverPath.endsWith("/") && !serverPath.endsWith("\\")){
        		buffer.append("/");
        	}
        }
        buffer.append("RCPUpdateSite/");
        return buffer.toString();
    }

    public static String getClientAPIPath() {
        String serverPath = configManager.getProperty("ram.serverPath");
        StringBuffer buffer = new StringBuffer();
        if(serverPath != null){
        	buffer.append(serverPath);
        	if(!serverPath.endsWith("/") && !serverPath.endsWith("\\")){
        		buffer.append("/");
        	}
        }
        // Same joining rule as getUpdateSitePath, so a null server path gives the bare
        // "ramclient.zip".
        buffer.append("ramclient.zip");
        return buffer.toString();
    }
}
