/*
 * Prompts on standard output, reads a trimmed line from standard input and keeps it as the last
 * input for getString and getInteger. It also prints messages to standard output.
 */
package com.ibm.ram.install.setup.server.info;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ConIOSimple implements IConIO
{
	private String inputLine = null;

	/**
	 * Static, so all instances share one buffered reader, and input it has read ahead stays
	 * available to later instances.
	 */
	private static final BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));

	public String getString()
	{
		return inputLine;
	}

	protected void setInputLine(String line)
	{
		inputLine = line;
	}

	public int getInteger()
	{
		return Integer.parseInt(getString());
	}

	public boolean getUserInput()
	{
		while (true)
		{
			System.out.print("-----> ");
			BufferedReader br = stdin;
			try
			{
				if ((inputLine = br.readLine()) == null) { return false; }
				inputLine = inputLine.trim();
				// Blank lines prompt again, so this overload returns true only with non-empty
				// text. End of stream or a read error returns false.
				if (inputLine.length() == 0) continue;

			}
			catch (IOException e)
			{
				return false;
			}
			break;
		}
		return true;
	}

	public boolean getUserInput(String defaultValue)
	{
		System.out.print("-----> [" + defaultValue + "] ");
		BufferedReader br = stdin;
		try
		{
			if ((inputLine = br.readLine()) == null) { return false; }
			inputLine = inputLine.trim();
			// Empty input takes the default that was shown in brackets, so this overload never
			// loops.
			if (inputLine.length() == 0)
			{
				inputLine = defaultValue;
			}
		}
		catch (IOException e)
		{
			return false;
		}
		return true;
	}

	public void display(String msg)
	{
		System.out.println(msg);
	}
}
