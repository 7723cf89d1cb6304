package com.ibm.ram.repository.setup.web.applet;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class AbstractCommand {

    public static final class InputStreamReader extends Thread {

        private InputStream is = null;
        
        private StringWriter content = null;

        public InputStreamReader(InputStream is) {
            
            this.is = is;
            content = new StringWriter();
        }

        public void run() {

            try {
                
                char[] chars = new char[8192];
                java.io.Reader reader = new java.io.InputStreamReader(is);
                int read = reader.read(chars);
                while (read > -1) {

                    content.write(chars, 0, read);
                    read = reader.read(chars);
                }

            } catch (IOException ioe) {

            	PrintWriter pw = new PrintWriter(content);
                ioe.printStackTrace(pw);
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        
        public String getContent() {
            
            return content.getBuffer().toString();
        }
    }

    public static final class ProcessRunnerThread extends Thread {

        Process process = null;
        
        private InterruptedException interrupted = null;
        
        private boolean properFinish = false;

        public ProcessRunnerThread(Process process) {

            this.process = process;
        }

        public void run() {

            try {
                
                process.waitFor();
                properFinish = true;
            } catch (InterruptedException ie) {
                
                interrupted = ie;
            }
                
        }
        
        public InterruptedException getInterruptedException() {
            
            return interrupted;
        }
        
        public boolean isProperFinish() {
            
            return properFinish;
        }
    }
    
    public interface ICommandOutput {
        
    }

    /**
     * The timesExecuted tells how many times this Command object has been
     * executed after calling run
     */
    protected int timesExecuted = 0;
    
    private String outputStreamContent = null;

    private String errorStreamContent = null;
    
    protected String DEFAULT_DB2_PATH;
    
    protected static final String DEFAULT_DB2_WIN = "C:\\Program Files\\IBM\\SQLLIB";
    
    protected static final String DEFAULT_DB2_LIN = "/opt/IBM/DB2/";
    
    protected static final String DB2_BIN = "bin";
 
    
    /**
     * Default constructor
     *
     */
    public AbstractCommand() {

    	String osName = System.getProperty("os.name").toLowerCase();
    	// if it is initial load, then try to set the default value here based on the OS
		if (osName.indexOf("windows") != -1) {
			DEFAULT_DB2_PATH = DEFAULT_DB2_WIN;
			
		} else if (osName.indexOf("linux") != -1) {
			DEFAULT_DB2_PATH = DEFAULT_DB2_LIN;
			
		}

    }
    
    /**
     * Get the folder to run in
     * This class doesn't do anything, but it can be overridden in order to run commands from in a specified folder
     * 
     * @return null if it should run in current directory 
     * or a folder that exists
     * 
     */
    protected File getFolderToRunIn() {

        return null;
    }

    /**
     * Called by run() with the Process object that was created, this code will take care of processing the 
     * returning error and output streams
     *   
     * @param Process returned by Runtime.exec
     */
    protected ICommandOutput handleProcess(Process process) throws IOException, InterruptedException {

        // Start getting the Error and Output streams
        InputStreamReader outStreamReader = new InputStreamReader(process.getInputStream());
        InputStreamReader errStreamReader = new InputStreamReader(process.getErrorStream());
        // Nothing is written to the child's input, so it gets end of file at once
        process.getOutputStream().close();
        outStreamReader.start();
        errStreamReader.start();
        
        ProcessRunnerThread processThread = new ProcessRunnerThread(process);
        processThread.start();

        // Make the thread wait for timeout
        long commandTimeout = 5 * 60 * 1000;
        long deadline = System.currentTimeMillis() + commandTimeout;
        processThread.join(commandTimeout);
        outStreamReader.join(Math.max(1, deadline - System.currentTimeMillis()));
        errStreamReader.join(Math.max(1, deadline - System.currentTimeMillis()));
        
        // Process is done at this point
        if (processThread.isProperFinish()) {

        	setOutputStreamContent(outStreamReader.getContent());
            setErrorStreamContent(errStreamReader.getContent());
            if (getErrorStreamContent() != null && getErrorStreamContent().length() > 0) {

            	StringBuffer cmd = new StringBuffer();
            	cmd.append( getClass().getName() + ": ");
            	String[] command = getArguments();
            	if (command != null) {
            		
	            	for (int ac = 0; ac < command.length; ac++) {
	 
	                    cmd.append(command[ac] + ", ");
	                }
            	}
            	
            }
            
            return parseOutput(getOutputStreamContent(), getErrorStreamContent());
        } else {

            // It's possible that the InterruptedException will
            // happen here before we call process.destroy()
            // We don't want to deal with that issue
            // so the following should suffice.
            if (processThread.getInterruptedException() == null) {

                process.destroy();
                throw new InterruptedException("Interrupted for exceeding timeout limit of " + commandTimeout + " milliseconds" );
            } else {

                throw processThread.getInterruptedException();
            }
        }
            
    }


    /**
     * Retrieves the arguments for the command and executes them with the
     * Runtime.exec call
     * 
     * @return ICommandOutput object or null if error
     * @throws IOException if creating Process object fails
     * @throws InterruptedException if we are interrupted while waiting or exceeded the time limit
     */
    public ICommandOutput run() throws IOException, InterruptedException {

        String[] args = getArguments();
        File inFolder = getFolderToRunIn();

        // If there are no arguments stored to run
        // or the folder to run in doesn't exist
        // don't try to run it
        if (args == null ||
                (inFolder != null &&
                        !inFolder.exists())) {

            return null;
        }

        // Runs command
        Process process = Runtime.getRuntime().exec(args, null, inFolder);
        
        // Hands process to handler
        ICommandOutput output = handleProcess(process);
        
        timesExecuted++;
        return output;
    }

    /**
     * Returns the arguments necessary to run the command, to be overridden by
     * subclasses
     * 
     * @return String[] with arguments necessary
     */
    protected abstract String[] getArguments();

    /**
     * Parse the output coming from the Command
     * 
     * @param outputStream String of Output
     * @param errorStream String of Error
     * @return
     */
    protected abstract ICommandOutput parseOutput(String outputStream, String errorStream);

    
    /**
     * @return Returns the errorStreamContent.
     */
    public String getErrorStreamContent() {
        return errorStreamContent;
    }

    
    /**
     * @return Returns the timesExecuted.
     */
    public int getTimesExecuted() {
        return timesExecuted;
    }

    
    /**
     * @param errorStreamContent The errorStreamContent to set.
     */
    public void setErrorStreamContent(String errorStreamContent) {
        this.errorStreamContent = errorStreamContent;
    }

	
	/**
	 * @return the outputStreamContent
	 */
	public String getOutputStreamContent() {
	
		return outputStreamContent;
	}

	
	/**
	 * @param outputStreamContent the outputStreamContent to set
	 */
	public void setOutputStreamContent(String outputStreamContent) {
	
		this.outputStreamContent = outputStreamContent;
	}

    
}
