/*
 * Starts an application server's start script for a given profile and server name, and copies the
 * script's output to a writer. run checks the arguments, builds a batch or shell command under the
 * profile's bin directory, adds credentials when security is on, and passes it to executeCommand.
 * run closes the writer on every path.
 */
package com.ibm.ram.ewas.startserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class StartServer {

	/**
	 * Utility to start the WebSphere Application Server through command line
	 */
	public static void main(String[] args) {
		StartServer stopServer = new StartServer();
		stopServer.run(args, new PrintWriter(System.out));
	}

	public void run(String[] args, PrintWriter out) {
		// Three to six arguments are accepted; any other count prints usage and stops.
		if (args.length < 3 || args.length > 6) {
			out.println("StartServer:: <OS> <WASProfilePath> <Server Name> <Is Security Security Enabled true or false> [Optional: <user id> and <password>]");
			out.flush();
			out.close();
			return;
		}
		String user = null;
		String pass = null;
		String isSecurityEnabled = null;
		String os = args[0];
		String WASProfileLocation = args[1];
		String serverName = args[2];
		// A missing fourth argument means security is off.
		if(args.length>3)
		{
			isSecurityEnabled = args[3];
		}
		else
		{
			isSecurityEnabled = "false";
		}
		// Credentials are read only when all six arguments are given; with five, user and pass
		// stay null.
		if (args.length > 5) {
			user = args[4];
			pass = args[5];
		}

		if (isSecurityEnabled.equalsIgnoreCase("true")) {
			// With security on, both credentials are required.
			if (user == null || pass == null) {
				out.println("StartServer:: <OS> <WASProfilePath> <Server Name> <Is Security Security Enabled true or false> [Optional: <user id> and <password>]");
				out.flush();
				out.close();
				return;
			}

			// Adds a separator only if none ends the path, e.g. /opt/prof gives /opt/prof/bin/ on
			// Unix.
			if (!(WASProfileLocation.endsWith("/") || (WASProfileLocation
					.endsWith("\\")))) {
				WASProfileLocation += System.getProperty("file.separator");
			}
			String wsadminPath = WASProfileLocation + "bin"
					+ File.separator;

			// Any OS value other than win32 runs the .sh script through sh.
			if (os.equalsIgnoreCase("win32")) {
				String[] cmd = { "cmd", "/c", wsadminPath + "startServer.bat",
						serverName, "-user", user, "-password", pass };
				executeCommand(cmd, out);

			} else {
				String[] cmd = { "sh", wsadminPath + "startServer.sh",
						serverName, "-user", user, "-password", pass };
				executeCommand(cmd, out);
			}

		} 
		else 
		{
			if (!(WASProfileLocation.endsWith("/") || (WASProfileLocation.endsWith("\\")))) 
			{
				WASProfileLocation += System.getProperty("file.separator");
			}
			String wsadminPath = WASProfileLocation + "bin" + File.separator;

			if (os.equalsIgnoreCase("win32")) 
			{
				String[] cmd = { "cmd", "/c", wsadminPath + "startServer.bat",
						serverName };
				executeCommand(cmd, out);

			} 
			else 
			{
				String[] cmd = { "sh", wsadminPath + "startServer.sh",
						serverName };
				executeCommand(cmd, out);
			}
		}
		out.flush();
		out.close();
	}

	private void executeCommand(String[] cmd, PrintWriter out) {
		try 
		{
			// Merging stderr into stdout lets one loop read all of the output.
			Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			BufferedReader input = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			try {
				String line = null;
				while ((line = input.readLine()) != null) {
					out.println(line);
					out.flush();
				}
				process.waitFor();
			} catch (InterruptedException e) {
				// Restores the interrupt flag rather than propagating the exception.
				Thread.currentThread().interrupt();
			} finally {
				input.close();
				process.getOutputStream().close();
				process.getErrorStream().close();
			}
		} 
		catch (IOException e) 
		{
			// Start or read failures go to standard error, and run still closes the writer.
			e.printStackTrace();
		}
		

	}
}
