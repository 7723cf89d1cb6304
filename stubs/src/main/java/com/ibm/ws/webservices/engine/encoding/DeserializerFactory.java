// Stand-in for WebSphere's web-services engine (not served by any registry): a deserializer factory, Axis 1.4's.
package com.ibm.ws.webservices.engine.encoding;

public interface DeserializerFactory extends org.apache.axis.encoding.DeserializerFactory {
}
