// Stand-in for WebSphere's web-services engine (not served by any registry): marks a generated service locator.
package com.ibm.ws.webservices.multiprotocol;

public interface GeneratedService {
}
