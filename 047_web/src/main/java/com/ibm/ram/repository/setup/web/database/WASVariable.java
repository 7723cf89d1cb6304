/*
 * Holds one WebSphere variable's name and value, read from and written to a scope object through
 * Utility on a given server. The nullable flag is plain state; neither the read nor the write uses
 * it.
 */
package com.ibm.ram.repository.setup.web.database;

import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.WASServer;

import javax.management.ObjectName;

public class WASVariable
{

	private boolean nullable;
	private String variableName;
	private String variableValue;

	public WASVariable()
	{
	}

	/**
	 * Creates a fresh instance on each call, holding the name as given and whatever value Utility
	 * returns for it at the scope.
	 */
	public static WASVariable readWASVariableFromWASConfig(WASServer wasServer,
			ObjectName scopeObject, String variableName)
	{
		WASVariable wasVariable = null;

		System.out.println("readWASVariableFromWASConfig : scopeObject = " + scopeObject);
		wasVariable = new WASVariable();
		wasVariable.variableName = variableName;
		wasVariable.variableValue = Utility.getVariableValue(wasServer, scopeObject, variableName);
		System.out.println(wasVariable.variableValue);

		return wasVariable;
	}

	/**
	 * Writes the stored name and value, passing save through so the caller decides whether the
	 * change is saved; the result is Utility's boolean.
	 */
	public static boolean writeWASVariableToWASConfig(WASServer wasServer,
			ObjectName scopeObject, WASVariable wasVariable, boolean save)
	{
		return Utility.setVariableValue(wasServer, scopeObject, wasVariable.variableName, wasVariable.variableValue, save);
		
	}

	public String getVariableName()
	{
		return variableName;
	}

	public void setVariableName(String variableName)
	{
		this.variableName = variableName;
	}

	public String getVariableValue()
	{
		return variableValue;
	}

	public void setVariableValue(String variableValue)
	{
		this.variableValue = variableValue;
	}

	public boolean isNullable()
	{
		return nullable;
	}

	public void setNullable(boolean nullable)
	{
		this.nullable = nullable;
	}
}
