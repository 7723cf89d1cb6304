// Stand-in for WebSphere's web-services engine (not served by any registry): the base of generated client stubs.
// A call (Invoke) hands on to an Axis 1.4 call to the endpoint, with the operation's description, the prepared
// message settings and the stub's type mappings, and gives back the reply's values.
package com.ibm.ws.webservices.engine.client;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.encoding.DeserializerFactory;
import javax.xml.rpc.encoding.SerializerFactory;

import org.apache.axis.AxisEngine;
import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.utils.JavaUtils;

import com.ibm.ws.webservices.engine.MessageContext;
import com.ibm.ws.webservices.engine.WebServicesFault;
import com.ibm.ws.webservices.engine.xmlsoap.ext.ParamValue;

public abstract class Stub implements javax.xml.rpc.Stub {
	protected javax.xml.rpc.Service service;
	protected AxisEngine engine;
	protected URL cachedEndpoint;
	protected URL connection;
	protected MessageContext[] messageContexts;
	private final Map<String, Object> properties = new HashMap<String, Object>();
	private final Map<String, TypeMapping> typeMappings = new HashMap<String, TypeMapping>();
	private String portName;

	/** The type mapping of an encoding style, which the stub's calls register with Axis. */
	public javax.xml.rpc.encoding.TypeMapping getTypeMapping(String encodingStyle) {
		TypeMapping typeMapping = typeMappings.get(encodingStyle);
		if (typeMapping == null)
			typeMappings.put(encodingStyle, typeMapping = new TypeMapping());
		return typeMapping;
	}

	/** Copies the stub's properties (user, password, timeout, ...) into an operation's message settings. */
	protected void primeMessageContext(MessageContext messageContext) {
		for (Map.Entry<String, Object> property : properties.entrySet())
			messageContext.setProperty(property.getKey(), property.getValue());
		messageContext.setProperty(TypeMapping.class.getName(), typeMappings);
	}

	protected Object convert(Object value, Class type) {
		return JavaUtils.convert(value, type);
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	public String getPortName() {
		return portName;
	}

	public void setUsername(String user) {
		_setProperty(USERNAME_PROPERTY, user);
	}

	public void setPassword(String password) {
		_setProperty(PASSWORD_PROPERTY, password);
	}

	public void setTimeout(int timeout) {
		_setProperty(Call.CONNECTION_TIMEOUT_PROPERTY, Integer.valueOf(timeout));
	}

	public void _setProperty(String name, Object value) {
		if (ENDPOINT_ADDRESS_PROPERTY.equals(name)) {
			try {
				cachedEndpoint = value == null ? null : new URL((String) value);
				connection = cachedEndpoint;
			} catch (MalformedURLException e) {
				throw new JAXRPCException(e);
			}
		} else {
			properties.put(name, value);
		}
		// A prepared message takes the new settings at its next preparation.
		if (messageContexts != null)
			Arrays.fill(messageContexts, null);
	}

	public Object _getProperty(String name) {
		if (ENDPOINT_ADDRESS_PROPERTY.equals(name))
			return cachedEndpoint == null ? null : cachedEndpoint.toString();
		return properties.get(name);
	}

	public Iterator _getPropertyNames() {
		List<String> names = new ArrayList<String>(properties.keySet());
		names.add(ENDPOINT_ADDRESS_PROPERTY);
		return names.iterator();
	}

	/** One call of an operation, to the endpoint of the stub that prepared it. */
	public static class Invoke {
		private final URL connection;
		private final MessageContext messageContext;
		private final Object[] parameters;

		public Invoke(Stub stub, URL connection, MessageContext messageContext, Object[] parameters) {
			this(connection, messageContext, parameters);
		}

		public Invoke(URL connection, MessageContext messageContext, Object[] parameters) {
			this.connection = connection;
			this.messageContext = messageContext;
			this.parameters = parameters;
		}

		/** Sends the request and gives back the reply's values: the return value first, then the output parameters. */
		@SuppressWarnings("unchecked")
		public Vector invoke() throws WebServicesFault {
			try {
				Call call = (Call) new org.apache.axis.client.Service().createCall();
				call.setTargetEndpointAddress(connection);
				call.setOperation(messageContext.getOperation());
				call.setOperationName(messageContext.getOperation().getElementQName());
				call.setUseSOAPAction(messageContext.useSOAPAction());
				call.setSOAPActionURI(messageContext.getSOAPActionURI());
				call.setEncodingStyle(messageContext.getEncodingStyle());
				for (Map.Entry<String, Object> property : messageContext.getProperties().entrySet()) {
					if (USERNAME_PROPERTY.equals(property.getKey()))
						call.setUsername((String) property.getValue());
					else if (PASSWORD_PROPERTY.equals(property.getKey()))
						call.setPassword((String) property.getValue());
					else if (Call.CONNECTION_TIMEOUT_PROPERTY.equals(property.getKey()))
						call.setTimeout((Integer) property.getValue());
					else if (TypeMapping.class.getName().equals(property.getKey()))
						registerTypeMappings(call, (Map<String, TypeMapping>) property.getValue());
					else if ("send_type_attr".equals(property.getKey()))
						call.setProperty(Call.SEND_TYPE_ATTR, property.getValue());
					else
						call.setProperty(property.getKey(), property.getValue());
				}
				Object returned = call.invoke(parameters);
				Vector values = new Vector();
				if (messageContext.getOperation().getReturnQName() != null)
					values.add(new ParamValue(messageContext.getOperation().getReturnQName(), returned));
				for (Map.Entry<QName, Object> output : ((Map<QName, Object>) call.getOutputParams()).entrySet())
					values.add(new ParamValue(output.getKey(), output.getValue()));
				return values;
			} catch (AxisFault e) {
				throw WebServicesFault.makeFault(e);
			} catch (RemoteException e) {
				throw WebServicesFault.makeFault(e);
			} catch (javax.xml.rpc.ServiceException e) {
				throw WebServicesFault.makeFault(e);
			}
		}

		private static void registerTypeMappings(Call call, Map<String, TypeMapping> typeMappings) {
			for (TypeMapping typeMapping : typeMappings.values())
				for (Object[] registration : typeMapping.registrations)
					call.registerTypeMapping((Class) registration[0], (QName) registration[1],
							(org.apache.axis.encoding.SerializerFactory) registration[2],
							(org.apache.axis.encoding.DeserializerFactory) registration[3]);
		}
	}

	/** The (de)serializer factories that a stub registers for its types. */
	static class TypeMapping implements javax.xml.rpc.encoding.TypeMapping {
		private final List<Object[]> registrations = new ArrayList<Object[]>();

		/**
		 * Always an empty array in this stub, and the setter below ignores its argument, whereas
		 * JAX-RPC's TypeMapping reports the encoding style URIs it supports.
		 */
		public String[] getSupportedEncodings() {
			return new String[0];
		}

		public void setSupportedEncodings(String[] encodingStyleURIs) {
		}

		public boolean isRegistered(Class javaType, QName xmlType) {
			return find(javaType, xmlType) != null;
		}

		public void register(Class javaType, QName xmlType, SerializerFactory sf, DeserializerFactory dsf) {
			removeSerializer(javaType, xmlType);
			registrations.add(new Object[] { javaType, xmlType, sf, dsf });
		}

		public SerializerFactory getSerializer(Class javaType, QName xmlType) {
			Object[] registration = find(javaType, xmlType);
			return registration == null ? null : (SerializerFactory) registration[2];
		}

		public DeserializerFactory getDeserializer(Class javaType, QName xmlType) {
			Object[] registration = find(javaType, xmlType);
			return registration == null ? null : (DeserializerFactory) registration[3];
		}

		public void removeSerializer(Class javaType, QName xmlType) {
			registrations.remove(find(javaType, xmlType));
		}

		/**
		 * In this stub this drops the whole registration, serializer factory included, whereas
		 * JAX-RPC's removeDeserializer removes only the deserializer factory of the pair.
		 */
		public void removeDeserializer(Class javaType, QName xmlType) {
			removeSerializer(javaType, xmlType);
		}

		private Object[] find(Class javaType, QName xmlType) {
			for (Object[] registration : registrations)
				if (registration[0] == javaType && registration[1].equals(xmlType))
					return registration;
			return null;
		}
	}
}
