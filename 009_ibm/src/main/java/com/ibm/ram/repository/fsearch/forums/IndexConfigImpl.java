/*
 * Defines the forum index schema: field-name constants, the names to load from each hit, and the
 * field definitions that load adds to the inherited results collection when the object is built.
 */
package com.ibm.ram.repository.fsearch.forums;

import com.ibm.fsearch.config.AbstractIndexConfig;
import com.ibm.fsearch.config.IndexField;

public class IndexConfigImpl extends AbstractIndexConfig {
	
	public static final String POST_TYPE = "p";
	public static final String TOPIC_TYPE = "t";
	public static final String FORUM_TYPE = "f";

	public static final String ID = "id";
	public static final String TYPE = "type";
	public static final String FORUM_ID = "fid";
	public static final String TOPIC_ID = "tid";
	public static final String POST_ID = "pid";
	public static final String MESSAGE = "postText";
	public static final String AUTHOR = "author";
	public static final String TITLE = "title";
	public static final String STORED_TITLE = "storedTitle";
	public static final String FORUM = "forum";
	public static final String POST_DATE = "postDate";
	
	/**
	 * Lists the searchable fields plus STORED_TITLE and FORUM, which load registers only as stored
	 * fields.
	 */
	public static final String[] FIELDS_TO_LOAD = {	ID, 
		                                            TYPE, 
													FORUM_ID, 
													TOPIC_ID, 
													POST_ID,
													MESSAGE,
													AUTHOR,
													TITLE,
													FORUM,
													POST_DATE,
													STORED_TITLE};

	
	/**
	 * Empty, so no field is set for lazy loading.
	 */
	public static final String[] FIELDS_TO_LAZY_LOAD = new String[]{};
	
	public IndexConfigImpl() {	
		this.load();
	}

	/**
	 * Adds one primary key, eight searchable text fields and two stored fields, in that order.
	 */
	public void load() {

		//primary keys
		results.add(IndexField.createPrimaryKey(ID, false));

		//searchables
		results.add(IndexField.createSearchableText(TYPE, true, false));
		results.add(IndexField.createSearchableText(FORUM_ID, true, false));
		// TOPIC_ID is the only searchable field that passes true as the third argument.
		results.add(IndexField.createSearchableText(TOPIC_ID, true, true));
		results.add(IndexField.createSearchableText(POST_ID, true, false));
		results.add(IndexField.createSearchableText(MESSAGE, true, false));
		results.add(IndexField.createSearchableText(AUTHOR, true, false));
		results.add(IndexField.createSearchableText(TITLE, true, false));
		results.add(IndexField.createSearchableText(POST_DATE, true, false));
		
		// UI fields
		results.add(IndexField.createStoredField(STORED_TITLE, false));
		// FORUM is stored for display and, unlike TITLE, is not registered as searchable.
		results.add(IndexField.createStoredField(FORUM, false));

		
	}

}
