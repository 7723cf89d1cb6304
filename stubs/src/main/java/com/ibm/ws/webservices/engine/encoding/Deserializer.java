// Stand-in for WebSphere's web-services engine (not served by any registry): a deserializer, Axis 1.4's.
package com.ibm.ws.webservices.engine.encoding;

public interface Deserializer extends org.apache.axis.encoding.Deserializer {
}
