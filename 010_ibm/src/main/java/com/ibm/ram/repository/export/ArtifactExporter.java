/*
 * Runs the exporter executable of the Export superclass as a separate OS process, converting an
 * input file to an output path in a given format, optionally behind a low-priority launcher (nice
 * on Unix, a cmd start /low wrapper on Windows). The constructor picks the OS and that prefix, and
 * setRuntimeProperties joins the prefix with the superclass's private parameter array, read by
 * reflection. convertLowPriority copies that array, fills in the executable path and the input,
 * output and format arguments, starts the process and polls it until it exits or times out.
 * ExportShutdownHook owns the started process: it kills it if the JVM exits, and its finished
 * method ends the run and deletes the per-run temp folder.
 */
package com.ibm.ram.repository.export;

import com.ibm.ram.repository.jobs.server.JobServerManager;
import com.ibm.ram.repository.storage.StorageAccess;
import com.stellent.scd.Export;
import com.stellent.scd.ExportStatusCode;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.channels.Channels;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.ReadableByteChannel;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

import org.apache.log4j.Logger;

/**
 * This is a wrapper class that allows the setting of the the OS priority of the stellent
 * execution based on the properties settings.
 * 
 *
 */
public class ArtifactExporter extends Export {

    /**
     * Chooses the library path variable in convertLowPriority: LIBPATH for AIX, LD_LIBRARY_PATH
     * for the rest.
     */
    public enum OperatingSystem {
        WINDOWS, LINUX, AIX
    };

    /**
     * Selects the log level in StreamReader: ERROR lines are logged as errors, OUTPUT lines at
     * info.
     */
    public enum StreamType {
        OUTPUT, ERROR
    };

    private static final Logger logger = Logger.getLogger(ArtifactExporter.class); 
    /**
     * Relative path, joined in ExportShutdownHook to the directory two levels above the exporter
     * executable.
     */
    public static final String KILL_EXPORTER_COMMAND = "scripts/killExporter.sh";
    // ===============================================================================================
    // System specific commands for priorities

    public static final String[] windowsCommands = { "cmd", "/c", "start", "RAM Exporter", "/low", "/w" };
    /**
     * Prefix placed before the executable path in the command array, so the exporter runs at the
     * lowest scheduling priority.
     */
    public static final String[] unixCommands = { "nice", "-19" }; // runs with the lowest priority

    /**
     * Launcher prefix chosen in the constructor; its length is the index where the executable path
     * goes in the command array.
     */
    private String[] commands;	// The commands
    /**
     * Prefix followed by the superclass parameters; convertLowPriority copies it for each call and
     * overwrites four slots in the copy.
     */
    private String[] execParams;	// All the params for the Process call
    /**
     * Starts as true and is cleared only when os.name starts with "Windows", so any other system
     * takes the Unix path.
     */
    private boolean unix = true;	// System identification
    private OperatingSystem operatingSystem = null;

    /**
     * Directory used to build the default executable path when the runtime properties give no
     * "exepath"; it stays null if reflection fails.
     */
    private String workDir = null;	// Read from the superclass by reflection
    
    // =================================================================
    // These are the params that are used by Stellent.
    public static final String INPUTPATH_U = "inputpath_u";
    public static final String OUTPUTPATH_U = "outputpath_u";
    public static final String OUTPUTFORMAT = "outputid";
    public static final String FORMAT_HTMLWCA = "fi_htmlwca";
    public static final String FORMAT_HTMLAG = "fi_htmlag";

    public static final String COMMAND_NAME = "exporter.exe";
    public static final String COMMAND_NAME_UNIX = "exporter";

    /**
     * Holds one started exporter process: as a JVM shutdown hook it kills the process if the
     * application exits, and convertLowPriority calls finished once the run ends normally, times
     * out or fails.
     */
    public static class ExportShutdownHook extends Thread {
        private Process process = null;
        private boolean unix;
        private String killExporterPath;
        private String base64InputPath;
        public ExportShutdownHook(Process proc, boolean unix, String exporterPath, String base64InputPath) {
            this.process = proc;
            this.unix = unix;
            // Strips the last path segment and the 8 characters before it. For
            // "/opt/x/exporter/exporter" the last slash is at index 15, substring(0, 7) gives
            // "/opt/x/", and the script path becomes "/opt/x/scripts/killExporter.sh". On Windows
            // no script is used, so the path is null.
            this.killExporterPath = unix ? exporterPath.substring(0, exporterPath.lastIndexOf("/")-8) + KILL_EXPORTER_COMMAND : null;
            this.base64InputPath = base64InputPath;
        }
        @Override
        public void run() {
            // Just destroy the process - this designed for an application
            // shutdown.
            this.process.destroy();
            // At JVM shutdown the script is only started, not awaited, with just the encoded input
            // path.
            if (this.unix) { // kill the exporter if it's still running
                ProcessBuilder pb = new ProcessBuilder();
                pb.command(this.killExporterPath, this.base64InputPath);
                try {
                    pb.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        /**
         * Ends an exporter run. It destroys the process (on Windows with the exporter that the
         * wrapper started) and, on Unix, runs killExporter.sh with the encoded input path and
         * waits for it. It then closes the streams and deletes the
         * per-run temp folder. Either reader thread may be null, and timeoutOrError only affects
         * logging.
         */
        public void finished(Thread outputReaderThread, Thread inputReaderThread, boolean timeoutOrError, File exporterTempDir) {
            if (timeoutOrError) {
                logger.info("A Stellent timeout or error occured");
            }
            if (!unix) {
                // Must run before the wrapper is destroyed, because the child processes are looked
                // up through the wrapper process.
                destroyDescendants(this.process);
            }
            this.process.destroy();
            if (unix) {
                try {
                	ProcessBuilder pb = new ProcessBuilder();
                	// An extra "1" argument is passed only when info logging is on, so the
                	// script's own behaviour follows the log level.
                	if (logger.isInfoEnabled()) {
	                	logger.info("Executing killExporter.sh to end exporter process with command:" + 
	                			this.killExporterPath + " " + this.base64InputPath + " 1 1");
	                	pb.command(this.killExporterPath, this.base64InputPath, "1", "1");
                	} else {
                        pb.command(this.killExporterPath, this.base64InputPath, "1");
                	}
                	Process killProcess = null;
                	StreamReader killProcOutputStreamReader = null;
                	StreamReader killProcErrorStreamReader = null;
                	try {
                		killProcess = pb.start();
	                	// Both pipes of the script are drained and logged so that the script
	                	// cannot block on a full output buffer.
	                	killProcOutputStreamReader = new StreamReader(killProcess.getInputStream(), StreamType.OUTPUT, "killExporter.sh");
	                	killProcErrorStreamReader = new StreamReader(killProcess.getErrorStream(), StreamType.ERROR, "killExporter.sh");
	                	killProcOutputStreamReader.start();
	                	killProcErrorStreamReader.start();
	                	boolean done = false;
	                	int waitTime = 0;
	                	int waitInterval = 1000;
	                	while (!done) {
	                		try {
	                			long time = System.currentTimeMillis();
	                			// Polls once a second. waitTime adds the measured elapsed time, so
	                			// the script is given up on after just over 45 seconds (about 46
	                			// polls).
	                			Thread.sleep(waitInterval);
	                			try {
	                                // exitValue throws IllegalThreadStateException while the
	                                // process is still running, which is how this loop tells the
	                                // process is not done yet.
	                                int exitValue = killProcess.exitValue();
	                                done = true;
	                                if (exitValue != 0) {
	                                    logger.warn("killExporter.sh exited with undexpeted exit value of " + exitValue + ".  Expected value was '0'");
	                                }
	                			} catch (IllegalThreadStateException e) {
	                				if (waitTime > 45000) {
	                					done = true;
	                					logger.warn("killExporter.sh command timed out.  Destroying process.");
		                			} else {
		                				waitTime += System.currentTimeMillis()-time;
		                			}
	                			}
	                		} catch (InterruptedException e) {
	                			done = true;
	                            logger.error("Thread interrupted while running killExporter.sh process", e);
	                		}
	                	}
                	} finally {
                		if (killProcess != null) {
                			// Runs on every path, including timeout and interruption, so a hung
                			// script is always destroyed and its streams closed.
                			killProcess.destroy();
                			cleanupProcess(killProcOutputStreamReader, killProcErrorStreamReader, killProcess);
                			killProcess = null;
                		}
                	}
                } catch (IOException ioe) {
                    logger.error("Error attempting to run killExporter.sh", ioe);
                }
            }
           	// Done last, after any kill, so that the reader threads are stopped and the exporter's
           	// pipes are closed only once the process is gone. The process reference is then
           	// dropped.
           	cleanupProcess(outputReaderThread, inputReaderThread, this.process);
           	this.process = null;
           	if (exporterTempDir != null) {
           	    // Deletes the TMP folder that convertLowPriority created for this run, along with
           	    // anything the exporter left in it.
           	    StorageAccess.deldir(exporterTempDir, true);
           	} else {
           	    logger.debug("Exporter temp folder was null");
           	}
        }
        /**
         * Interrupts the reader threads before closing the streams. StreamReader reads through an
         * interruptible channel, so an interrupt closes the channel and ends a blocked read with
         * ClosedByInterruptException.
         */
        private void cleanupProcess(Thread outputReaderThread,
				Thread inputReaderThread, Process process) {
            try {
            	InputStream in = process.getInputStream();
            	InputStream err = process.getErrorStream();
            	OutputStream out = process.getOutputStream();
            	if (outputReaderThread != null) {
            		outputReaderThread.interrupt();
            	}
            	if (inputReaderThread != null) {
            		inputReaderThread.interrupt();
            	}
    			in.close();
    			err.close();
    			out.close();
    		} catch (IOException e) {
    			logger.error("Error closing stellent process streams", e);
    		}
		}
    }
    /**
     * Drains one stream of a child process line by line into the log, so the child does not stall
     * on a full pipe. It runs until end of stream, an interrupt, or an I/O error.
     */
    public static class StreamReader extends Thread {
        private InputStream inputStream;
        private StreamType streamType;
        private String processName;
        public StreamReader(InputStream inputStream, StreamType streamType, String processName) {
            this.inputStream = inputStream;
            this.streamType = streamType;
            this.processName = processName;
        }
    	@Override
    	public void run() {
    		try {
        		// Wrapping the stream in a channel makes the blocking read respond to
        		// Thread.interrupt, which cleanupProcess relies on to stop this thread.
        		ReadableByteChannel nioChannel = Channels.newChannel(inputStream);
        		InputStreamReader isr = new InputStreamReader(Channels.newInputStream(nioChannel));
        		BufferedReader br = new BufferedReader(isr);
        		String line = null;
        		while ( (line = br.readLine()) != null) {
        		    if (StreamType.ERROR.equals(streamType)) {
        		        logger.error(processName + " - standard error: " + line);
        		    } else {
        		        // Output lines are still read when info logging is off; they are only
        		        // discarded.
        		        if (logger.isInfoEnabled()) {
        		            logger.info(processName + " - standard output: " + line);
        		        }
        		    }
        		}
        	} catch (ClosedByInterruptException e) {
    		    // Expected when cleanupProcess interrupts the reader, so it is logged only at
    		    // debug level.
    		    if (logger.isDebugEnabled()) {
    		        logger.debug(processName + " - Thread reading process output stream interupted.", e);
    		    }
        	} catch (IOException ioe) {
        			logger.error(processName + " - Exception reading stream from process", ioe);
        	}
    	}
    }

    /**
     * This call checks the OS platform to determine parameters used for all exports.
     * Stellent properties are needed from the other constructor or the 
     * setRuntimeProperties call.
     * 
     * @param alwaysSetOSPriority
     */
    private ArtifactExporter(boolean alwaysSetOSPriority) {
        // Any os.name not starting with "Windows" and not equal to "AIX" (case ignored) is treated
        // as LINUX.
        String osName = System.getProperty("os.name");
        if(logger.isDebugEnabled()) {
        	logger.debug("os.name=" + osName);
        }
        
        if(osName.startsWith("Windows"))
        {
        	this.unix = false;
        	operatingSystem = OperatingSystem.WINDOWS;
        } else if ("AIX".equalsIgnoreCase(osName)) {
            operatingSystem = OperatingSystem.AIX;
        } else {
            operatingSystem = OperatingSystem.LINUX;
        }
        // When the job server is enabled and the caller does not force priority, the prefix is
        // empty and the exporter is launched directly at normal priority.
        if (!alwaysSetOSPriority && JobServerManager.getInstance().isServerEnabled()) {
            this.commands = new String[] {};
        } else if ( this.unix ) {
            this.commands = unixCommands;
        } else
        {
            this.commands = windowsCommands;
        }

        // Create room for the stellent execution params
        //
        this.execParams = new String [ this.commands.length + 4 ];
        // Leaves four trailing slots for the executable path and the input, output and format
        // arguments. setRuntimeProperties rebuilds this array anyway.
        for (int i=0; i<this.commands.length; i++)
        {
        	this.execParams[i] = this.commands[i];
        }

        try {
            // Reads the private workDir of Export. Any failure is only logged, and workDir stays
            // null.
            Field workDirField = Export.class.getDeclaredField("workDir");
            workDirField.setAccessible(true);
            this.workDir = (String) workDirField.get(this);
        } catch (Exception e) {
            logger.error("Error reflecting work params", e);
        }
    }

    /**
     * Calls the private constructor and then applies the runtime properties.
     * 
     * @param props
     * @param alwaysSetOSPriority
     */
    public ArtifactExporter(Properties props, boolean alwaysSetOSPriority) {
        this(alwaysSetOSPriority);

        // Must run after the private constructor, because it needs the commands prefix that the
        // constructor chose.
        setRuntimeProperties(props);

    }
    
    /*
     * (non-Javadoc)
     * @see com.stellent.scd.Export#setRuntimeProperties(java.util.Properties)
     */
    public void setRuntimeProperties(Properties props)
    {
    	// The superclass is given the properties first, so the parameter array read below reflects
    	// them.
    	super.setRuntimeProperties(props);
    	
    	String propsParams[] = ( String[] ) null;
    	
        try {
            // Reads the private execParams array of Export. If that fails, only the prefix is
            // kept. convertLowPriority then writes four slots after the prefix, which would throw
            // ArrayIndexOutOfBoundsException.
            Field execParamsField = Export.class.getDeclaredField("execParams");
            execParamsField.setAccessible(true);
            propsParams = (String[]) execParamsField.get(this);
        } catch (Exception e) {
            logger.error("Error reflecting params", e);
            propsParams = new String [ 0 ];
        }

        // Set up the full command set
    	this.execParams = new String [ this.commands.length + propsParams.length ];
    	
        for (int i=0; i<this.commands.length; i++)
        {
        	this.execParams[i] = this.commands[i];
        }
        
        for (int i=0; i<propsParams.length; i++)
        {
        	this.execParams[i+this.commands.length] = propsParams[i];
        }        

    }
    
    /*
     * Runs the exporter as a separate process with the OS priority commands
     * and waits for it until it exits or the timeout is exceeded.
     */
    public ExportStatusCode convertLowPriority(String inputPath, String outputPath, String outputFormat, long timeout)
    {
        Properties props = super.getRuntimeProperties();

    	// Works on a copy so that the per-call paths and format are not stored in the shared
    	// execParams array.
    	String[] processCommands = new String [ this.execParams.length ];

    	System.arraycopy(this.execParams, 0, processCommands, 0, this.execParams.length);
    	
        if ((props != null) && (props.getProperty("exepath") != null)) 
        {
        	processCommands[this.commands.length] = props.getProperty("exepath");
        	
            if (this.unix) {
                // On Unix a configured ".exe" suffix is removed, so "C:/x/exporter.exe"-style
                // settings become "…/exporter".
                if (processCommands[this.commands.length].endsWith(".exe")) 
                {
                	processCommands[this.commands.length] = processCommands[this.commands.length].substring(0,processCommands[this.commands.length].length()-4);
                }
                
            } else {                
            	if (!processCommands[this.commands.length].endsWith(".exe")) 
                {
            		processCommands[this.commands.length] += ".exe";
                }

                // Removes every double quote from the configured path on Windows, after ".exe" has
                // been appended.
                processCommands[this.commands.length] = processCommands[this.commands.length].replaceAll("\"", "");

            }
        } 
        else if (this.unix) 
        {
            processCommands[this.commands.length] = this.workDir + ArtifactExporter.COMMAND_NAME_UNIX;
        } 
        else 
        {
        	processCommands[this.commands.length] = this.workDir + ArtifactExporter.COMMAND_NAME;
        }                

        if(logger.isInfoEnabled()) {
            logger.info("Request to convert input path = " + inputPath);
        }
                
        // The encoded input path is kept because the kill script is given it to identify this
        // run's exporter.
        String base64InputPath = base64Encode(inputPath);
        
        if ( !this.unix )
        {
        	// On Windows each whole "name=value" argument is quoted. On Unix only the encoded path
        	// values are quoted, and ProcessBuilder passes those quote characters through
        	// literally because no shell is involved.
        	processCommands[this.commands.length + 1] = "\"" + ArtifactExporter.INPUTPATH_U + "=" + base64InputPath + "\"";
        	processCommands[this.commands.length + 2] = "\"" + ArtifactExporter.OUTPUTPATH_U + "=" + base64Encode(outputPath) + "\"";
        	processCommands[this.commands.length + 3] = "\"" + ArtifactExporter.OUTPUTFORMAT + "=" + outputFormat + "\"";
        }
        else
        {
        	processCommands[this.commands.length + 1] = (ArtifactExporter.INPUTPATH_U + "=" + "\"" + base64InputPath + "\"");
        	processCommands[this.commands.length + 2] = (ArtifactExporter.OUTPUTPATH_U + "=" + "\"" + base64Encode(outputPath) + "\"");
        	processCommands[this.commands.length + 3] = (ArtifactExporter.OUTPUTFORMAT + "=" + outputFormat);
        }

        Runtime runtime = Runtime.getRuntime();
        Process process = null;
        ExportStatusCode statusCode = null;
        ExportShutdownHook shutdownHook = null;
        String exec = "";
        for (int i=0; i<processCommands.length; i++) {
        	exec += processCommands[i] + " ";
        }
        if (timeout <= 0) {
            // A timeout of zero or less becomes 3600000 ms, one hour.
            timeout = Integer.parseInt("3600000");
        }
        // Backoff between exit checks. The cumulative waits are 50, 150, 400, 650, 1150, 1650,
        // 2150, 2650, 3650 ms, then a further 1000 ms each time. The last entry repeats because
        // waitIndex stops at the end.
        long [] waitIntervals = new long[] {50,100,250,250,500,500,500,500,1000};
        int waitIndex = 0;
        long totalWait = 0;
        StreamReader streamReader = null;
        StreamReader errorStreamReader = null;
        File exporterTempFolder = null;
        try {
        	if (logger.isInfoEnabled()) {
        		logger.info("Starting Stellent with timeout: " + timeout + " with command: " + exec);
        	}
        	ProcessBuilder pb = new ProcessBuilder(Arrays.asList(processCommands));
        	Map<String, String> env = pb.environment();
        	if (this.unix) {
        		// The library path is the executable's directory including its trailing slash, e.g.
        		// "/opt/x/exporter/" for "/opt/x/exporter/exporter".
        		String exePath = processCommands[this.commands.length];
        		// Keeps everything up to and including the last slash, so the exporter finds its
        		// shared libraries beside the executable.
        		String libraryPath = exePath.substring(0, exePath.lastIndexOf("/") + 1);
        		if (logger.isDebugEnabled()) {
        		    logger.debug("Exporter library path = " + libraryPath);
        		}
                if (OperatingSystem.AIX.equals(operatingSystem)) {
                    env.put("LIBPATH", libraryPath);
                } else {
                    env.put("LD_LIBRARY_PATH", libraryPath);
                }
        	}
        	
        	exporterTempFolder = StorageAccess.createTempFolder("exporterTmp");
        	// Each run gets its own TMP folder, which finished deletes, so concurrent conversions
        	// do not share temp files.
        	env.put("TMP", exporterTempFolder.getAbsolutePath());
        	
            process = pb.start();

            // shutdown hook to clean up and not leave exporter running
        	if (JobServerManager.getInstance().isServerEnabled()) {
	        	streamReader = new StreamReader(process.getInputStream(), StreamType.OUTPUT, "Stellent exporter");
	        	errorStreamReader = new StreamReader(process.getErrorStream(), StreamType.ERROR, "Stellent exporter");
	        	streamReader.start();
	        	errorStreamReader.start();
        	}
            shutdownHook = new ExportShutdownHook(process, this.unix, processCommands[this.commands.length], base64InputPath);
        	// Registered right after the start so that a JVM exit during the wait still kills the
        	// exporter.
        	runtime.addShutdownHook(shutdownHook);
        	
            boolean done = false;
            while (!done) {
				// Sleeps before the first check, so even an instant exit costs at least 50 ms.
				Thread.sleep(waitIntervals[waitIndex]);
				totalWait += waitIntervals[waitIndex];
                try {
                    int exitValue = process.exitValue();
                    // The hook is removed before finished so that cleanup does not run a second
                    // time at JVM shutdown.
                    runtime.removeShutdownHook(shutdownHook);
                    shutdownHook.finished(streamReader, errorStreamReader, false, exporterTempFolder);
                    statusCode = new ExportStatusCode(exitValue);
                    done = true;
                } catch (IllegalThreadStateException e) {
    				// totalWait counts the planned sleeps, not measured time. With a 3000 ms
    				// timeout the check after 2650 ms passes and the one after 3650 ms times out,
    				// so a run can exceed the timeout by up to one interval.
    				if (totalWait > timeout) {
    					runtime.removeShutdownHook(shutdownHook);
    					shutdownHook.finished(streamReader, errorStreamReader, true, exporterTempFolder);
    		            statusCode = ExportStatusCode.SCCERR_JAVA_TIMEDOUT;
    		            done = true;
    	                logger.warn("Stellent timeout exceeded while converting file at " + inputPath + ".  File was skipped.");
    				} else {
    				    if (waitIndex+1 < waitIntervals.length) {
    				        waitIndex++;
    				    }
    				}
                }
            }
        } catch (IOException e) {
            logger.warn("Error while using stellent to convert file " + inputPath, e);
			// A hook exists only once the process has started. If the start itself failed, only
			// the temp folder needs deleting.
			if (shutdownHook != null) {
				runtime.removeShutdownHook(shutdownHook);
				shutdownHook.finished(streamReader, errorStreamReader, true, exporterTempFolder);
			} else if (exporterTempFolder != null) {
				StorageAccess.deldir(exporterTempFolder, true);
			}
            statusCode = ExportStatusCode.SCCERR_JAVA_IO_ERROR;
        } catch (InterruptedException ie) {
            logger.warn("Error while using stellent to convert file " + inputPath, ie);
            runtime.removeShutdownHook(shutdownHook);
        	if (shutdownHook != null) {
        		shutdownHook.finished(streamReader, errorStreamReader, true, exporterTempFolder);
        	}
            // The interruption is reported only through this status code.
            statusCode = ExportStatusCode.SCCERR_JAVA_INTERRUPTED;
        }
        return statusCode;
    }
    
    /**
     * Destroys the processes that the given one started. On Windows "start" runs the exporter as a
     * child of the cmd wrapper, and destroying the wrapper alone leaves it running. They are found
     * before the wrapper goes, and through reflection, as the build targets Java 8.
     */
    private static void destroyDescendants(Process process) {
        try {
            Method destroy = Class.forName("java.lang.ProcessHandle").getMethod("destroy");
            // Collects the descendants of the wrapper and destroys each one. Any reflective
            // failure is logged, and the caller destroys the wrapper regardless.
            Object[] descendants = ((Stream<?>) Process.class.getMethod("descendants").invoke(process)).toArray();
            for (int i = 0; i < descendants.length; i++) {
                destroy.invoke(descendants[i]);
            }
        } catch (Exception e) {
            logger.error("Error destroying the exporter", e);
        }
    }

    // The exporter's method is private
    private String base64Encode(String param)
    {
        String retVal = param;

    	try
    	{
    	    // Calls the private base64Encode of a fresh Export instance. If that fails, the
    	    // unencoded input is returned unchanged.
    	    Export exporter = new Export();
    	    
    	    Class[] paramTypes = new Class[] {String.class};
    		Method encode = exporter.getClass().getDeclaredMethod("base64Encode", paramTypes);
    		
    		Object[] params = new Object[] {param};
    		
    		encode.setAccessible(true);
    		retVal = (String) encode.invoke(exporter, params);
    	}
    	catch ( Exception e )
    	{
            logger.error("Error encoding", e);
    	}

		return(retVal);
		
    }
}
