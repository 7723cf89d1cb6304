/*
 * Records a to-do audit entry whose description comes from the stored long string:
 * AbstractMessages.formatStoredMessage splits it into parts, and each part is followed by one
 * space. Null data gives an empty description, and to-dos never have a title.
 */
package com.ibm.ram.repository.audit;

import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;

import java.util.Locale;

public class ToDoActivity extends AbstractActivity{
	
	private String stringData = null;
	
	public ToDoActivity(IRepositoryAccess.MetricsQueryResult result) {
		super(result);
		stringData = result.getLongStringData();
	}

	@Override
	public String getDescription(Locale locale) {
		if (description == null || currentLocale != locale) {
			StringBuffer sb = new StringBuffer();
			if (stringData != null){
				// Each returned part is appended with a trailing space, so two parts "a" and "b"
				// give "a b ".
				String [] s = AbstractMessages.formatStoredMessage(stringData);
				for (int i = 0; i < s.length; i++){
					sb.append(s[i]);
					sb.append(" ");
				}
			}
			description = sb.toString();
		}
		return description;
	}

	@Override
	public String getTitle(Locale locale) {
		//todos have no title
		return null;
	}
}
