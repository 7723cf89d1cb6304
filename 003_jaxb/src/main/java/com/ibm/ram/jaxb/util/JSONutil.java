/*
 * Builds a json-lib JsonConfig for turning JSON back into JAXB beans. The instance strategy
 * supplies an XMLGregorianCalendar instead of relying on the default strategy for that type, and
 * the property filter fills getter-only List properties and BigInteger properties itself. When the
 * filter returns true, json-lib skips the property because it has already been set; false leaves
 * it to json-lib's normal handling.
 */
package com.ibm.ram.jaxb.util;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.math.BigInteger;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;
import net.sf.json.util.JSONUtils;
import net.sf.json.util.NewBeanInstanceStrategy;
import net.sf.json.util.PropertyFilter;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

public class JSONutil {

	private static Logger logger = Logger.getLogger(JSONUtils.class);

	public static JsonConfig getConfig(){
		final JsonConfig cfg = new JsonConfig();
		// Starts empty; callers may map a property name to an element class through getClassMap,
		// which takes priority over the getter's generic type.
		Map classmap = new HashMap();
		cfg.setClassMap(classmap);
		cfg.setNewBeanInstanceStrategy(new NewBeanInstanceStrategy() {
			@Override
			public Object newInstance(Class target, JSONObject source) throws InstantiationException,
					IllegalAccessException, SecurityException, NoSuchMethodException, InvocationTargetException {
				if (target == XMLGregorianCalendar.class) {
					try {
						return DatatypeFactory.newInstance().newXMLGregorianCalendar();
					} catch (DatatypeConfigurationException e) {
						e.printStackTrace();
					}
				}
				return DEFAULT.newInstance(target, source);
			}
		});
		cfg.setJavaPropertyFilter(new PropertyFilter(){
	         public boolean apply( Object source, String name, Object value )
	         {
	        	 try {
					return addListProperty(source, name, value, cfg);
				} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException
						| NumberFormatException e) {
					// A failure, including a non-numeric BigInteger value, makes the filter return
					// false so json-lib handles the property normally.
					return false;
				}
	         }
		});
		
		return cfg;	
	}
	
	/**
	 * Returns true only when the property was set here. For a List with no setter, the element
	 * class comes from the class map or the getter's generic argument, for example LinkwithID for
	 * List<LinkwithID>. The JSON array is then converted with a copied config whose root class is
	 * that element type, and added to the live list returned by the getter.
	 */
	private static boolean addListProperty(Object o, String property, Object value, final JsonConfig cfg)
			throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {

		PropertyDescriptor pd = PropertyUtils.getPropertyDescriptor(o, property);
		if (pd != null) {
			if (pd.getWriteMethod() == null && List.class.isAssignableFrom(pd.getPropertyType())) {
				if (value instanceof JSONArray) {
					Class clazz = (Class) cfg.getClassMap().get(property);
					if (clazz == null) {
						Method read = pd.getReadMethod();
						ParameterizedType type = (ParameterizedType) read.getGenericReturnType();
						if (type.getActualTypeArguments().length > 0
								&& type.getActualTypeArguments()[0] instanceof Class) {
							clazz = (Class) type.getActualTypeArguments()[0];
						}

					}
					if (clazz != null) {
						JsonConfig c = cfg.copy();
						c.setRootClass(clazz);
						Collection toAdd = JSONArray.toCollection((JSONArray) value, c);
						Method read = pd.getReadMethod();
						List target = (List) read.invoke(o);
						target.addAll(toAdd);
						return true;
					} else {
						logger.warn("No ClassMap Defined for: " + o.getClass().getName() + "." + property);
					}
				}
			} else if (pd.getWriteMethod() != null && pd.getPropertyType() == BigInteger.class) {
				// The value is parsed from its string form, so JSON 42 becomes BigInteger 42.
				BigInteger bi = new BigInteger(value.toString());
				pd.getWriteMethod().invoke(o, bi);
				return true;
			}
		}
		return false;
	}
}
