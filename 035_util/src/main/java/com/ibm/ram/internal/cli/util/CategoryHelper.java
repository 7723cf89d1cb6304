/*
 * Splits a slash-separated path into schema, category and subcategory parts and uses them to
 * categorize an asset through a session. The constructor splits on separators not preceded by a
 * backslash, turns empty parts into null and unescapes the first two parts; setCategory acts only
 * when all three parts are present and reports the outcome as an IStatus.
 */
package com.ibm.ram.internal.cli.util;

import com.ibm.ram.client.RAMAsset;
import com.ibm.ram.client.RAMCategorySchema;
import com.ibm.ram.client.RAMSession;
import com.ibm.ram.common.data.Category;
import com.ibm.ram.internal.cli.bundles.Messages;

import java.text.MessageFormat;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class CategoryHelper {

	private String schema = null;
	private String category = null;
	private String subCategory = null;

	/**
	 * Example: "s/c\/d/x" finds the first separator at 1, skips the escaped one at 3 and stops at
	 * 5, giving schema "s", category "c/d" and subCategory "x".
	 */
	public CategoryHelper(String ramPath) {
		if (ramPath != null) {
			int index = indexOfSeparator(SEPARATOR, 0, ramPath);
			if (index > -1) {
				schema = ramPath.substring(0, index);
				index++;
				if (index < ramPath.length()) {
					int nextIndex = indexOfSeparator(SEPARATOR, index, ramPath);
					if (nextIndex > -1) {
						category = ramPath.substring(index, nextIndex);
						nextIndex++;
						if (nextIndex < ramPath.length()) {
							subCategory = ramPath.substring(nextIndex);
						}
					} else {
						category = ramPath.substring(index);
					}
				}
			} else {
				// With no separator the whole path is the schema, so isValid stays false.
				schema = ramPath;
			}
			// Empty parts, as from a leading, doubled or trailing slash, become null so isValid
			// rejects them.
			if (schema != null && schema.isEmpty()) {
				schema = null;
			}
			if (category != null && category.isEmpty()) {
				category = null;
			}
			if (subCategory != null && subCategory.isEmpty()) {
				subCategory = null;
			}
			// Unescape separators that were escaped with a backslash
			if (schema != null) {
				schema = schema.replaceAll("\\\\/", "/");
			}
			if (category != null) {
				category = category.replaceAll("\\\\/", "/");
			}
		}
	}

	/**
	 * Returns the first position of token at or after index that is not preceded by a backslash,
	 * or -1. Example: "a\/b/c" from 0 finds 2, skips it because of the backslash, then returns 4.
	 */
	public static int indexOfSeparator(String token, int index, String path) {
		if (index < 0) {
			return -1;
		} else {
			int foundIndex = -1;
			while (foundIndex == -1 && index < path.length()) {
				int temp = path.indexOf(token, index);
				if (temp > -1) {
					// Position 0 has no preceding character, so it is accepted at once.
					if (temp == 0) {
						foundIndex = 0;
					} else {
						// Skip separators escaped with a backslash
						if (path.charAt(temp - 1) == '\\') {
							index = temp + 1;
						} else {
							foundIndex = temp;
						}
					}
				} else {
					// No further match ends the loop with -1.
					index = path.length();
				}
			}
			return foundIndex;
		}
	}
	
	public boolean isValid() {
		if (schema != null && category != null && subCategory != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Looks up the schema, then the category in it, then categorizes the asset; the first failing
	 * step sets the message.
	 */
	public IStatus setCategory(RAMSession session, RAMAsset asset) {
		IStatus status = null;
		String errorMsg = null;
		String excMsg = null;
		if (isValid()) {
			RAMCategorySchema categorySchema = session.getCategorySchema(schema);
			if (categorySchema != null) {
				Category cat = categorySchema.getCategory(category);
				if (cat != null) {
					try {
						asset.categorize(cat, subCategory);
					} catch (Exception e) {
						errorMsg = MessageFormat.format(Messages.getString("CategoryHelper.4"), subCategory); //$NON-NLS-1$
						excMsg = e.getLocalizedMessage();
					}
				} else {
					errorMsg = MessageFormat.format(Messages.getString("CategoryHelper.1"), category); //$NON-NLS-1$
				}
			} else {
				errorMsg = MessageFormat.format(Messages.getString("CategoryHelper.2"), schema); //$NON-NLS-1$
			}
		} else {
			errorMsg = Messages.getString("CategoryHelper.3"); //$NON-NLS-1$
		}
		if (errorMsg == null) {
			status = new Status(IStatus.OK, this.getClass().getName(), null);
		} else {
			if (excMsg != null) {
				// An exception's own text is put before the message, on its own line.
				errorMsg = new StringBuilder(excMsg).append("\n").append(errorMsg).toString(); //$NON-NLS-1$
			}
			status = new Status(IStatus.ERROR, this.getClass().getName(), errorMsg);
		}
		return status;
	}
	
	public static final String SEPARATOR = "/"; //$NON-NLS-1$
}
