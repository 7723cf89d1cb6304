package com.ibm.fsearch.index;

import com.ibm.fsearch.Doc;
import com.ibm.fsearch.config.RuntimeIndexField;
import com.ibm.ram.repository.fsearch.util.FullWidthFilterReader;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexDoc implements Doc {
	private Map/*<String, String>*/ fields = new HashMap();
	private Map/*<String, Reader>*/	readers = new HashMap();
	private List/*<String>*/ fieldNames;
	private List/*<String>*/ readerNames;
	private int score;
	private Map/*<String, RuntimeIndexField>*/ runtimeIndexFields = new HashMap();
	
	/**
	 * Returns a list of field names. This list is built on demand
	 * and cached until a field is added.
	 */
	public List getFields() {
		if( fieldNames == null ) {
			fieldNames = new ArrayList(fields.keySet());
		}
		return fieldNames;
	}
	
	public List getReaders() {
		if( readerNames == null ) {
			readerNames = new ArrayList(readers.keySet());
		}
		return readerNames;
	}
	
	public String getField(String fieldName) {
		return (String)fields.get(fieldName);
	}
	
	public Reader getReader(String fieldName) {
		return (Reader)readers.get(fieldName);
	}
	
	/**
	 * Replaces existing field, if it exists
	 * @param fieldName
	 * @param fieldValue
	 */
	public void addField(String fieldName, String fieldValue) {
		fields.put(fieldName, fieldValue);
		if (fieldNames != null) {
			// The old list is emptied before it is dropped. A caller still holding an earlier
			// result of getFields sees an empty list and must call again.
			fieldNames.clear();
			fieldNames = null;
		}
	}
	
	/**
	 * Append a field - delimiter " " used
	 * @param fieldName
	 * @param fieldValue
	 */
	public void appendToField(String fieldName, String fieldValue) {
		appendToField(fieldName, fieldValue, " ");
	}
	
	/**
	 * Append a field using given delim
	 * @param fieldName
	 * @param fieldValue
	 * @param delim
	 */
	public void appendToField(String fieldName, String fieldValue, String delim) {
		final String existingFieldValue = (String) fields.get(fieldName);

		if (existingFieldValue == null || existingFieldValue.length() == 0) {
			// An empty or absent value is replaced rather than appended to, so no leading
			// delimiter appears.
			addField(fieldName, fieldValue);
		} else {
			StringBuffer sb = new StringBuffer(existingFieldValue);
			sb.append(delim);
			sb.append(fieldValue);
			sb.append(delim);
			// The key already exists here, so the cached name list needs no reset. The result also
			// ends with the delimiter: "a" plus "b" gives "a b ".
			fields.put(fieldName, sb.toString());
		}

	}
	/**
	 * Replaces existing reader, if it exists
	 * @param fieldName
	 * @param fieldReader
	 */
	public void addReader(String fieldName, Reader fieldReader) {
		// Every reader is stored wrapped, so getReader never returns the same reader that was
		// passed in.
		readers.put(fieldName, new FullWidthFilterReader(fieldReader));
		if( readerNames != null ) {
			readerNames.clear();
			readerNames = null;
		}
	}
	
	public int getScore() {
		return score;
	}
	
	public void setScore(int score) {
		this.score = score;
	}
	
	public Map getRuntimeIndexFields()
	{
		return this.runtimeIndexFields;
	}
	
	public RuntimeIndexField getRuntimeIndexField(String fieldName)
	{
		return (RuntimeIndexField)runtimeIndexFields.get(fieldName);
	}

	/**
	 * Adds info to indexdoc that is needed by addDoc within IndexUtils so it can create the
	 * runtime fields used during search
	 * 
	 * @param runtimeIndexField
	 */
	public void addRuntimeIndexField(RuntimeIndexField runtimeIndexField) {
		// Fields are keyed by name, so a second field with the same name replaces the first.
		runtimeIndexFields.put(runtimeIndexField.getName(), runtimeIndexField);
	}
	
}
