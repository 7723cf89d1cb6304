// Stand-in for WebSphere's web-services engine (not served by any registry): the base of serializer factories,
// Axis 1.4's. A bean class's generated "_Helper" class, where there is one, gives its serializer and its type
// description; otherwise Axis's own serializers do the work.
package com.ibm.ws.webservices.engine.encoding.ser;

import java.lang.reflect.Method;

import javax.xml.namespace.QName;

import com.ibm.ws.webservices.engine.encoding.SerializerFactory;

public class BaseSerializerFactory extends org.apache.axis.encoding.ser.BaseSerializerFactory implements SerializerFactory {
	public BaseSerializerFactory(Class serClass, QName xmlType, Class javaType) {
		super(serClass, xmlType, javaType);
	}

	public static SerializerFactory createFactory(Class factory, Class javaType, QName xmlType) {
		return (SerializerFactory) org.apache.axis.encoding.ser.BaseSerializerFactory.createFactory(factory, javaType, xmlType);
	}

	/** An array's factory: its items are elements named compQName of the type compTypeQName. */
	public static SerializerFactory createFactory(Class factory, Class javaType, QName xmlType, QName compQName,
			QName compTypeQName) {
		SerializerFactory created = createFactory(factory, javaType, xmlType);
		if (created instanceof ArraySerializerFactory) {
			((ArraySerializerFactory) created).setComponentType(compTypeQName);
			((ArraySerializerFactory) created).setComponentQName(compQName);
		}
		return created;
	}

	protected org.apache.axis.encoding.Serializer getSpecialized(String mechanismType) {
		Object serializer = callHelper(javaType, "getSerializer", mechanismType, javaType, xmlType);
		return serializer != null ? (org.apache.axis.encoding.Serializer) serializer : super.getSpecialized(mechanismType);
	}

	/**
	 * Calls the static method of a bean class's "_Helper" class (getSerializer, getDeserializer, createProxy), after making its
	 * type description the one Axis uses for the class; null when the class has no helper.
	 */
	static Object callHelper(Class javaType, String method, Object... arguments) {
		if (javaType == null || javaType.isArray() || javaType.isPrimitive())
			return null;
		try {
			Class helper = Class.forName(javaType.getName() + "_Helper", true, javaType.getClassLoader());
			Method getTypeDesc = helper.getMethod("getTypeDesc");
			org.apache.axis.description.TypeDesc.registerTypeDescForClass(javaType,
					(org.apache.axis.description.TypeDesc) getTypeDesc.invoke(null));
			Class[] types = arguments.length == 0 ? new Class[0] : new Class[] { String.class, Class.class, QName.class };
			return helper.getMethod(method, types).invoke(null, arguments);
		} catch (ClassNotFoundException e) {
			return null;
		} catch (NoSuchMethodException e) {
			return null;
		} catch (Exception e) {
			throw new javax.xml.rpc.JAXRPCException(e);
		}
	}
}
