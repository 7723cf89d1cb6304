/*
 * Extends Properties with a parallel LinkedHashMap that mirrors every put, remove, clear and
 * putAll. Entries added through these methods can therefore be read back in insertion order
 * through keys(), readOnlyKeySet() and readOnlyEntrySet(). keySet() and entrySet() still return
 * the Hashtable views, whose order is unspecified.
 */
package com.ibm.ram.repository.setup.web.rtc;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class LinkedProperties extends Properties {
	/**
	 * Kept in step with the Hashtable by the overridden mutators; changes made through
	 * readOnlyKeySet or readOnlyEntrySet reach only this map, not the Hashtable.
	 */
	LinkedHashMap map = new LinkedHashMap();

	LinkedHashMap getLinkedHashMap() {
		return map;
	}

	public synchronized Object put(Object key, Object value) {
		map.put(key, value);
		return super.put(key, value);
	}

	public synchronized Object remove(Object key) {
		map.remove(key);
		return super.remove(key);
	}

	public synchronized void clear() {
		map.clear();
		super.clear();
	}

	public Set<Map.Entry<Object, Object>> readOnlyEntrySet() {
		return map.entrySet();
	}

	public Set<Object> readOnlyKeySet() {
		return map.keySet();
	}
	
	public Set<Object> keySet() {
		return super.keySet();
	}

	public synchronized Enumeration<Object> keys() {
		return new Enumeration<Object>() {
			// Enumerates keys in insertion order
			Iterator iterator = map.keySet().iterator();

			public boolean hasMoreElements() {
				return iterator.hasNext();
			}

			public Object nextElement() {
				return iterator.next();
			}
		};
	}

	/**
	 * For another LinkedProperties the source's linked map is copied, so its insertion order
	 * carries over; for other maps the order is the source's iteration order.
	 */
	public synchronized void putAll(Map<? extends Object, ? extends Object> t) {
		if (t instanceof LinkedProperties) {
			map.putAll(((LinkedProperties) t).getLinkedHashMap());
		} else {
			map.putAll(t);
		}
		super.putAll(t);
	}

	public Set<Map.Entry<Object, Object>> entrySet() {
		return super.entrySet();
	}

}
