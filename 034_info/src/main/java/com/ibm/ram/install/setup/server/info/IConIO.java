package com.ibm.ram.install.setup.server.info;

/**
 * Console input and output of the installer's text panels: display a line, read the user's answer
 * (optionally with a default), and give the last answer as text or number.
 */
public interface IConIO
{
	void display(String msg);

	boolean getUserInput();

	boolean getUserInput(String defaultValue);

	String getString();

	int getInteger();
}
