package com.ibm.ram.problems.admin;

/**
 * A field of the problem tracker's records as a configuration maps it: its header name, whether it
 * is required or read-only, its choices and its maximum length.
 */
public interface ProblemsConfigFieldDef {

	public String getHeaderName();

	public String[] getChoiceList();

	public void setChoiceList(String[] list);

	public long getMaxLength();

	public void setMaxLength(long maxLength);

	public boolean isRequired();

	public void setRequired(boolean value);

	public boolean isReadonly();

	public void setReadonly(boolean value);
}
