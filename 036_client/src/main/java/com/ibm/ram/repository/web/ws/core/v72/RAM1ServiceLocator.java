package com.ibm.ram.repository.web.ws.core.v72;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.TypeMappingDelegate;
import org.apache.axis.encoding.DeserializationContext;
import org.apache.axis.encoding.DeserializerImpl;
import org.apache.axis.encoding.ser.BaseDeserializerFactory;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.message.SOAPHandler;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.utils.JavaUtils;
import org.apache.axis.wsdl.fromJava.Namespaces;
import org.apache.axis.wsdl.fromJava.Types;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.ibm.ram.internal.access.ws.Constants;

/**
 * Axis service factory of the v7.2 RAM1 service: it gives a SOAP (rpc/encoded) stub of the port
 * for an endpoint address. Each operation is an Axis call of the method's name, its result
 * converted to the method's return type; a fault that carries an exception that the method declares
 * throws that exception. The data classes are mapped as beans, each in the
 * namespace of its package, as the server maps them.
 */
public class RAM1ServiceLocator extends Service {

	public RAM1ServiceLocator() {
		TypeMappingDelegate mapping = (TypeMappingDelegate) getTypeMappingRegistry().getDefaultTypeMapping();
		mapping.setDoAutoTypes(true);
		// the service's constants are of a type of the service's own namespace, not of a data package
		QName constants = new QName("http://core.ws.web.repository.ram.ibm.com", "Constants"); //$NON-NLS-1$ //$NON-NLS-2$
		mapping.register(Constants.class, constants, new BeanSerializerFactory(Constants.class, constants),
				new BaseDeserializerFactory(ConstantsDeserializer.class, constants, Constants.class) {
					private static final long serialVersionUID = 1L;
				});
	}

	/**
	 * Reads the constants that the client keeps from the server's, and passes over the others.
	 */
	public static class ConstantsDeserializer extends BeanDeserializer {

		private static final long serialVersionUID = 1L;

		public ConstantsDeserializer(Class<?> javaType, QName xmlType) {
			super(javaType, xmlType);
		}

		@Override
		public SOAPHandler onStartChild(String namespace, String localName, String prefix, Attributes attributes,
				DeserializationContext context) throws SAXException {
			try {
				return super.onStartChild(namespace, localName, prefix, attributes, context);
			} catch (SAXException e) {
				return new DeserializerImpl();
			}
		}
	}

	public RAM1 getRAM1(URL portAddress) throws ServiceException {
		final Call call = (Call) createCall();
		call.setTargetEndpointAddress(portAddress);
		return (RAM1) Proxy.newProxyInstance(RAM1.class.getClassLoader(), new Class[] { RAM1.class, Stub.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						String name = method.getName();
						if (method.getDeclaringClass() == Object.class) {
							return method.invoke(this, args);
						} else if (name.equals("_setProperty")) { //$NON-NLS-1$
							call.setProperty((String) args[0], args[1]);
							return null;
						} else if (name.equals("_getProperty")) { //$NON-NLS-1$
							return call.getProperty((String) args[0]);
						} else if (name.equals("_getPropertyNames")) { //$NON-NLS-1$
							return call.getPropertyNames();
						}
						Object result;
						synchronized (call) {
						Class<?>[] types = method.getParameterTypes();
						for (int i = 0; args != null && i < args.length; i++) {
							// a client object (such as a RAMCommunityAssetType) goes as the data type that the operation takes
							if (args[i] != null && args[i].getClass() != types[i] && types[i].getName().startsWith("com.ibm.ram.")) { //$NON-NLS-1$
								QName type = new QName(Namespaces.makeNamespace(types[i].getName()), Types.getLocalNameFromFullName(types[i].getName()));
								call.registerTypeMapping(args[i].getClass(), type, new BeanSerializerFactory(types[i], type), new BeanDeserializerFactory(types[i], type));
							}
						}
						try {
							result = call.invoke(name, args == null ? new Object[0] : args);
						} catch (AxisFault fault) {
							// a fault of an exception that the operation declares is that exception
							for (Class<?> declared : method.getExceptionTypes()) {
								if (declared.isInstance(fault.detail) && !(fault.detail instanceof AxisFault)) {
									throw fault.detail;
								}
							}
							throw fault;
						}
						}
						return method.getReturnType() == void.class ? null : JavaUtils.convert(result, method.getReturnType());
					}
				});
	}
}
