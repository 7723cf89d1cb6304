/*
 * Runs an external exporter process at low OS priority to convert one input file into an output
 * format, on top of the Export base class. The constructor picks a priority-lowering command
 * prefix for the OS and reads the base class's private work directory by reflection.
 * setRuntimeProperties rebuilds execParams as that prefix followed by the base class's own exec
 * parameters. convertLowPriority then fills the four slots after the prefix with the executable
 * and its arguments, launches the process, drains its output and waits for it, with or without a
 * timeout. A shutdown hook kills the child if the VM exits during the wait.
 */
package com.ibm.ram.repository.fsearch.artifacts;

import com.stellent.scd.Export;
import com.stellent.scd.ExportStatusCode;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.stream.Stream;

import org.apache.log4j.Logger;

public class ArtifactExporter extends Export{

	private static final Logger logger = Logger.getLogger(ArtifactExporter.class);
	/**
	 * On Windows, "start /low /w" runs the exporter at low priority and makes cmd wait until it
	 * ends.
	 */
	public static final String[] windowsCommands = {"cmd", "/c", "start","/low","/w"};
	/**
	 * On other systems, nice runs the exporter with its priority lowered by 19.
	 */
	public static final String[] unixCommands = {"nice","-19"};
	
	private String[] commands;
	private String[] execParams;
	/**
	 * Stays true unless the os.name property starts with "Windows".
	 */
	private boolean unix = true;
	private String workDir = null;
	
	public static final String INPUTPATH_U  = "inputpath_u";
	public static final String OUTPUTPATH_U = "outputpath_u";
	public static final String OUTPUTFORMAT = "outputid";
	public static final String FORMAT_HTMLWCA = "fi_htmlwca";
	public static final String FORMAT_HTMLAG = "fi_htmlag";
	
	public static final String COMMAND_NAME = "exporter.exe";
	public static final String COMMAND_NAME_UNIX = "exporter";
	
	public ArtifactExporter() {

		String osName = System.getProperty("os.name");
		
		if(osName.startsWith("Windows"))
			unix = false;			

		if(unix)
			commands = unixCommands;		
		else
			commands = windowsCommands;	
		
		// Four slots follow the prefix: the executable and three key=value arguments. For the
		// two-word Unix prefix this gives 6 slots, with the executable at index 2.
		execParams = new String[commands.length + 4];
		for(int i = 0; i< commands.length; i++) 
			execParams[i] = commands[i];
		
		try {
			// Reads the base class's private workDir; if reflection fails, the error is logged and
			// workDir stays null.
			Field workDirField = Export.class.getDeclaredField("workDir");
			workDirField.setAccessible(true);
			workDir = (String)workDirField.get(this);
		}
		catch(Exception e) {
			logger.error("Error reflecting work params", e);
		}

	}
	
	public ArtifactExporter(Properties props) {
		this();
		setRuntimeProperties(props);
	}
	
	@Override
	public void setRuntimeProperties(Properties props) {
		// The base class runs first, so the execParams read back below already reflect these
		// properties.
		super.setRuntimeProperties(props);
		
		String[] propsParams = (String[])null;
		
		try {
			Field execParamsField = Export.class.getDeclaredField("execParams");
			execParamsField.setAccessible(true);
			propsParams = (String[])execParamsField.get(this);
		}
		catch(Exception e) {
			logger.error("Error reflecting params", e);
			// An empty array leaves only the OS prefix.
			propsParams = new String[0];
		}
		
		execParams = new String[commands.length + propsParams.length];
		
		for(int i = 0; i< commands.length; i++) 
			execParams[i] = commands[i];
		
		for(int i = 0; i< propsParams.length; i++) 
			execParams[i+commands.length] = propsParams[i];
	}
	
	public ExportStatusCode convertLowPriority(String inputPath, String outputPath, String outputFormat, long timeout) {
		
		Properties props = super.getRuntimeProperties();

		// An "exepath" property takes precedence, and its suffix is adjusted to the OS. For
		// example, "/opt/x/exporter.exe" becomes "/opt/x/exporter" on Unix, and "C:\x\exporter"
		// becomes "C:\x\exporter.exe" on Windows.
		if(props != null && props.getProperty("exepath") != null) {
			execParams[commands.length] = props.getProperty("exepath");
			if(unix) {
				if(execParams[commands.length].endsWith(".exe"))
					execParams[commands.length] = execParams[commands.length].substring(0,execParams[commands.length].length() - 4);
			}
			else {
				if(!execParams[commands.length].endsWith(".exe"))
					execParams[commands.length] += ".exe";
			}
		}
		else if(unix)
			execParams[commands.length] = workDir + COMMAND_NAME_UNIX;
		else
			execParams[commands.length] = workDir + COMMAND_NAME;
		
		if(!unix) {
			// On Windows each whole key=value argument is quoted. Input and output paths are
			// passed through the base class's base64 encoding.
			execParams[commands.length+1] = "\"" + INPUTPATH_U + "=" + base64Encode(inputPath) + "\"";
			execParams[commands.length+2] = "\"" + OUTPUTPATH_U + "=" + base64Encode(outputPath) + "\"";
			execParams[commands.length+3] = "\"" + OUTPUTFORMAT + "=" + outputFormat + "\"";
		}
		else {
			// On Unix only the encoded value is wrapped in quotes, and the format id is passed
			// bare.
			execParams[commands.length+1] = INPUTPATH_U + "=\"" + base64Encode(inputPath) + "\"";
			execParams[commands.length+2] = OUTPUTPATH_U + "=\"" + base64Encode(outputPath) + "\"";
			execParams[commands.length+3] = OUTPUTFORMAT + "=" + outputFormat;
		}
		
		//Execute Stellent
		Runtime runtime = Runtime.getRuntime();
		Process process = null;
		ExportStatusCode statusCode = null;

		ExportShutdownHook shutdownHook = null;
		
		// Joined into one command line for logging. Each parameter is passed as its own argument.
		String exec = "";
		for(int i =0; i< execParams.length; i++) 
			exec+= execParams[i] + " ";
		
		// A zero or negative timeout waits for the process without a limit.
		if(timeout <= 0) {
			try 
			{
				if(logger.isDebugEnabled())
					logger.debug("Starting Stellent with no timeout with command: " + exec);
				
				process = runtime.exec(execParams);
				// Both output streams are read on background threads so that the child cannot
				// stall on a full pipe. Its stdin is closed because it is never written.
				drain(process.getInputStream());
				drain(process.getErrorStream());
				process.getOutputStream().close();

				// Create a shutdown thread to destroy the spawned process
				shutdownHook = new ExportShutdownHook(process);
				// The hook is removed and marked finished on every exit path, so it only acts if
				// the VM shuts down during the wait.
				runtime.addShutdownHook(shutdownHook);
				
				//Wait for the spawned process to end
				process.waitFor();
				runtime.removeShutdownHook(shutdownHook);
				shutdownHook.finished();
				
				statusCode = new ExportStatusCode(process.exitValue());

			}
			catch( IOException e )
			{
				if(shutdownHook != null) {
					runtime.removeShutdownHook(shutdownHook);
					shutdownHook.finished();
				}
				statusCode = ExportStatusCode.SCCERR_JAVA_IO_ERROR;
			}
			catch ( InterruptedException e ) 
			{
				runtime.removeShutdownHook(shutdownHook);
				shutdownHook.finished();
				process.destroy();
				statusCode = ExportStatusCode.SCCERR_JAVA_INTERRUPTED;
			}
		}
		else {

			// Polls with a growing sleep and then stays at 1000 ms. The first nine sleeps add up
			// to 3650 ms. With a timeout of 5000 the next checks come at 4650 and then 5650, and
			// only the check at 5650 reports a timeout.
			long[] waitIntervals = {50, 100, 250, 250, 500, 500, 500, 500, 1000};
			int waitIndex = 0;
			long totalWait = 0;
			
			try 
			{
				if(logger.isDebugEnabled())
					logger.debug("Starting Stellent with timeout: " + timeout + " with command: " + exec);
				
				process = runtime.exec(execParams);
				drain(process.getInputStream());
				drain(process.getErrorStream());
				process.getOutputStream().close();

				// Create a shutdown thread to destroy the spawned process if VM killed
				shutdownHook = new ExportShutdownHook(process);
				runtime.addShutdownHook(shutdownHook);
				
				//Wait for the spawned process to end
				boolean done = false;
				while(!done) {
					
					Thread.sleep(waitIntervals[waitIndex]);
					totalWait += waitIntervals[waitIndex];
					
					try {
						// exitValue throws IllegalThreadStateException while the process is still
						// running, which sends control to the timeout check.
						int exitValue = process.exitValue();
						runtime.removeShutdownHook(shutdownHook);
						shutdownHook.finished();
						statusCode = new ExportStatusCode(exitValue);
						done = true;
					}
					catch(IllegalThreadStateException ise) {
						
						// The exit status is checked before the elapsed time, so a process that
						// ends during the last sleep still counts as done.
						if(totalWait > timeout) {
							runtime.removeShutdownHook(shutdownHook);
							// On Windows the exporter's descendants are destroyed while the cmd
							// wrapper still exists, so they can still be found.
							if(!unix)
								destroyDescendants(process);
							shutdownHook.finished();
							process.destroy();
							statusCode = ExportStatusCode.SCCERR_JAVA_TIMEDOUT;
							done = true;
						}
						else if(waitIndex + 1 < waitIntervals.length)
							waitIndex++;
					}
				}
			}
			catch( IOException e )
			{
				if(shutdownHook != null) {
					runtime.removeShutdownHook(shutdownHook);
					shutdownHook.finished();
				}
				statusCode = ExportStatusCode.SCCERR_JAVA_IO_ERROR;
			}
			catch ( InterruptedException e ) 
			{
				runtime.removeShutdownHook(shutdownHook);
				if(shutdownHook != null)
					shutdownHook.finished();
				if(process != null)
					process.destroy();
				statusCode = ExportStatusCode.SCCERR_JAVA_INTERRUPTED;
			}
		}
		
		return statusCode; 
	}
	
	/**
	 * Reads and discards a process stream on a daemon thread, closing it at end of stream.
	 */
	private static void drain(final InputStream in) {
		Thread t = new Thread() {
			public void run() {
				byte[] buf = new byte[4096];
				try {
					while(in.read(buf) != -1)
						;
				}
				catch(IOException e) {
				}
				finally {
					try { in.close(); } catch(IOException e) { }
				}
			}
		};
		// As a daemon, this thread does not keep the VM alive if the process never closes its
		// stream.
		t.setDaemon(true);
		t.start();
	}
	
	/**
	 * Destroys the processes that the given one started. On Windows "start" runs the exporter as
	 * a child of the cmd wrapper, and destroying the wrapper alone leaves it running. They are
	 * found before the wrapper goes, and through reflection, as the build targets Java 8.
	 */
	private static void destroyDescendants(Process process) {
		try {
			Method destroy = Class.forName("java.lang.ProcessHandle").getMethod("destroy");
			// toArray collects every descendant before any of them is destroyed.
			Object[] descendants = ((Stream<?>)Process.class.getMethod("descendants").invoke(process)).toArray();
			for(int i = 0; i < descendants.length; i++)
				destroy.invoke(descendants[i]);
		}
		catch(Exception e) {
			logger.error("Error destroying the exporter", e);
		}
	}
	
	/**
	 * Calls the base class's private base64Encode on a new Export instance by reflection. If that
	 * fails, the error is logged and the parameter is returned unchanged.
	 */
	private String base64Encode(String param) {

		String retVal = param;
		
		try {
			Export exporter = new Export();
			
			Class[] paramTypes = { String.class };
			Method encode = exporter.getClass().getDeclaredMethod("base64Encode", paramTypes);
			Object[] params = {param};
			encode.setAccessible(true);
			retVal = (String)encode.invoke(exporter, params);
		}
		catch(Exception e) {
			logger.error("Error encoding", e);
		}
		
		return retVal;

	}
}
