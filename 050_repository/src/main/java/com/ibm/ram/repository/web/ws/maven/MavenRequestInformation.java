/*
 * Plain holder for the parts of a Maven artifact request, set and read directly.
 */
package com.ibm.ram.repository.web.ws.maven;

public class MavenRequestInformation {
    public String artifactFileName;
    public String version;
    public String artifactId;
    public String groupId;
    public String community;
    public String type;
}
