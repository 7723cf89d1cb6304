// Stand-in for WebSphere's web-services engine (not served by any registry): a serializer, Axis 1.4's.
package com.ibm.ws.webservices.engine.encoding;

public interface Serializer extends org.apache.axis.encoding.Serializer {
}
