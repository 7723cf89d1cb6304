// Stand-in for WebSphere's web-services engine (not served by any registry): a serializer factory, Axis 1.4's.
package com.ibm.ws.webservices.engine.encoding;

public interface SerializerFactory extends org.apache.axis.encoding.SerializerFactory {
}
