package com.ibm.ram.repository.web.ws.core.v72;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.TypeMappingDelegate;
import org.apache.axis.utils.JavaUtils;

/**
 * Axis service factory of the v7.2 RAM1 service: it gives a SOAP (rpc/encoded) stub of the port
 * for an endpoint address. Each operation is an Axis call of the method's name, its result
 * converted to the method's return type. The data classes are mapped as beans, each in the
 * namespace of its package, as the server maps them.
 */
public class RAM1ServiceLocator extends Service {

	public RAM1ServiceLocator() {
		((TypeMappingDelegate) getTypeMappingRegistry().getDefaultTypeMapping()).setDoAutoTypes(true);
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
							result = call.invoke(name, args == null ? new Object[0] : args);
						}
						return method.getReturnType() == void.class ? null : JavaUtils.convert(result, method.getReturnType());
					}
				});
	}
}
