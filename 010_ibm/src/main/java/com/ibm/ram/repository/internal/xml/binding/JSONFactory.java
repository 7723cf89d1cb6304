package com.ibm.ram.repository.internal.xml.binding;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.ram.internal.json.JsonUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class provides util methods that can be used to instantiate JSON objects from XML Bindings.
 * If a binding object has a property that is an array of other bindings, convert it to a JSON array.
 * If a binding object has a string, convert it to a property value.
 * 
 */
public class JSONFactory {

	private static Logger logger = Logger.getLogger(JSONFactory.class);

	/**
	 * Turns each no-argument getter returning String or List into a property named by
	 * getPropertyName; other getters are left out. A null binding gives null.
	 */
	public static JsonObject createJSONObject(XmlBinding binding) {
		if (binding != null) {
			Class boundInterface = getBindingInterface(binding);
			Method[] methods = boundInterface.getMethods();
			if (methods != null) {
				JsonObject obj = new JsonObject();
				for (Method method : methods) {
					String methodName = method.getName();
					// Be sure method is a get method that does not accept any arguments
					if (methodName.startsWith("get") && method.getParameterTypes().length <= 0) {
						String propertyName = getPropertyName(methodName);
						if (method.getReturnType().isAssignableFrom(String.class)) {
							String stringValue = (String) invokeMethod(method, binding);
							// A null value, including a failed invocation, leaves the property out
							// instead of writing a JSON null.
							if (stringValue != null) {
								obj.addProperty(propertyName, stringValue);
							}
						} else if (method.getReturnType().isAssignableFrom(List.class)) {
							List array = (List) invokeMethod(method, binding);
							if (array != null) {
								JsonArray jsonArray = createJSONArray(array);
								obj.add(propertyName, jsonArray);
							}
						}
					}
				}
				return obj;
			}
		}
		return null;
	}

	/**
	 * Only the first implemented interface is read; with none, the class itself is used, and
	 * getClass is then dropped by the type checks.
	 */
	private static Class getBindingInterface(XmlBinding binding) {
		// Retrieve the interface class of the binding
		Class[] implementedInterfaces = binding.getClass().getInterfaces();
		if (implementedInterfaces.length > 0) {
			return implementedInterfaces[0];
		}
		return binding.getClass();

	}

	/**
	 * Reflection failures are logged and returned as null, so one bad getter drops a property
	 * instead of the whole object.
	 */
	private static Object invokeMethod(Method method, XmlBinding binding) {
		try {
			return method.invoke(binding);
		} catch (IllegalArgumentException e) {
			logger.error("Error creating JSON object", e);
		} catch (IllegalAccessException e) {
			logger.error("Error creating JSON object", e);
		} catch (InvocationTargetException e) {
			logger.error("Error creating JSON object", e);
		}
		return null;
	}

	/**
	 * Strips the lowercase prefix and lowercases the next letter unless the one after it is
	 * uppercase: getName gives name, getURL stays URL, getX gives x.
	 */
	private static String getPropertyName(String methodName) {
		StringBuffer propertyName = new StringBuffer(methodName);
		int length = 0;
		for (length = 0; Character.isLowerCase(propertyName.charAt(length)); length++)
			;
		if (propertyName.length() >= length + 2 && Character.isUpperCase(propertyName.charAt(length + 1)))
			return propertyName.substring(length);
		propertyName.setCharAt(length, Character.toLowerCase(propertyName.charAt(length)));
		return propertyName.substring(length);
	}

	@SuppressWarnings("unchecked")
	public static JsonArray createJSONArray(List array) {
		// A null list gives an empty array, never null; nested lists become nested arrays.
		JsonArray jarray = new JsonArray();
		if (array != null) {
			for (Object element : array) {
				jarray.add(createJSON(element));
			}
			return jarray;
		}
		return jarray;
	}

	public static JsonElement createJSON(Object object) {
		if (object instanceof List) {
			return createJSONArray((List) object);
		} else if (object instanceof XmlBinding) {
			return createJSONObject((XmlBinding) object);
		} else {
			return JsonUtil.getGson().toJsonTree(object);
		}
	}
}
