package com.ibm.ram.repository.setup.web.security;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

/**
 * Abstract base class for running commands.  Runs the command in a separate process
 * and waits on it to finish with a timeout interval.<br><br>
 * 
 */
public abstract class AbstractCommand {

	protected static final String WAS_BIN = "bin";   //$NON-NLS-1$
	

	protected int timesExecuted = 0;
	private String outputStreamContent = null;  // stored from previous run
	private String errorStreamContent = null;	// stored from previous run

	
	/**
	 * Waits on the process in its own thread so that handleProcess can bound the wait with
	 * join(timeout). properFinish becomes true only when waitFor returns normally. An interrupt is
	 * kept for the caller to rethrow.
	 */
	public static final class ProcessRunnerThread extends Thread{
		
		Process process = null;
		private InterruptedException interrupted = null;
		private boolean properFinish = false;
		
		public ProcessRunnerThread(Process p){
			super();
			this.process = p;
		}
		
		public void run(){
			try{
				process.waitFor();
				properFinish = true;
			}catch (InterruptedException ex){
				interrupted = ex ;
			}
		}
		
		public InterruptedException getInterruptedException(){
			return interrupted;
		}

		public boolean isProperFinish(){
			return properFinish;
		}
	}


	/**
	 * Collects one stream of the child process into memory until EOF. If an IOException ends the
	 * read, its stack trace is appended to the content, so getContent returns the output read so
	 * far followed by the trace.
	 */
	public static final class InputStreamReader extends Thread {
		
		private InputStream is = null;
		private StringWriter content = null;
		
		// Use this class to read the input stream until EOF
		// the reason for creating this class is because we have streams to read from
		// and they need to be read in a *parallel* manner in order to prevent from
		// immobilizing the output streams which causes the subprocess to wait forever.
		public InputStreamReader(InputStream is){
			super();
			this.is = is;
			content = new StringWriter();
		}

		public void run() {

			// Read from the stream into the content byte array buffer until EOF is encountered.
			try {

				java.io.Reader reader = new java.io.InputStreamReader(is);
				char chunk[] = new char[8192];
				for (	int numberOfBytes = reader.read(chunk); 
						numberOfBytes > -1; 
						numberOfBytes = reader.read(chunk)) {
					// The stream is decoded as a whole using the platform default charset.
					content.write(chunk,0,numberOfBytes);
				} // end for
			}
			catch (IOException e) {
				e.printStackTrace(new PrintWriter(content));
			}
		}
		
		public String getContent(){
			return content.getBuffer().toString();
		}

	} // end class InputStreamReader

	
	/**
	 * This method runs the process pointed to by the <code>Process</code> object passed
	 * to it.  It does not exit until the process is finished or it has timed out.
	 * 
	 * @param p - the <code>Process</code> object that points to the process
	 * @return - the parsed command output
	 * @throws IOException - thrown by the <code>Process</code> object
	 * @throws InterruptedException - thrown if the process takes too long to run
	 */
	protected ICommandOutput handleProcess(Process p) throws IOException, InterruptedException {
		
		InputStreamReader outStreamReader = createOutputStreamReader(p);
		InputStreamReader errStreamReader = createErrorStreamReader(p);

		// The child gets EOF on its stdin, since nothing more is written to it.
		p.getOutputStream().close();

		// Both readers start before the wait begins so the child's pipes keep draining while it
		// runs.
		outStreamReader.start();
		errStreamReader.start();
		
		ProcessRunnerThread thred = new ProcessRunnerThread(p);
		thred.start();

		// set time out in milliseconds...20 mins
		long commandTimeout = (long) 1000*60*20;

		// These joins run one after another and share one overall limit.
		long deadline = System.currentTimeMillis() + commandTimeout;
		thred.join(commandTimeout);
		outStreamReader.join(Math.max(1, deadline - System.currentTimeMillis()));
		errStreamReader.join(Math.max(1, deadline - System.currentTimeMillis()));

		ICommandOutput cmdOutput = null;
		
		// Stays -1 if exitValue() throws.
		int exitValue = -1;
		if (thred.isProperFinish()){
			setOutputStreamContent(outStreamReader.getContent());
			setErrorStreamContent(errStreamReader.getContent());
			try {
				exitValue = p.exitValue();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			if (getErrorStreamContent() != null && getErrorStreamContent().length() > 0) {
				StringBuffer buffer = new StringBuffer();
				buffer.append(this.getClass().getName()).append(": "); //$NON-NLS-1$
			}
						
			cmdOutput = parseOutput(getOutputStreamContent(), getErrorStreamContent(), exitValue);
		}		
		else{
			// An interrupt during waitFor is rethrown unchanged. The timeout message below is used
			// only when the runner was not interrupted.
			if (thred.getInterruptedException() != null){
				throw thred.getInterruptedException();
			}
			// Ends the child so it does not keep running after the timed-out call.
			p.destroy();
			throw new InterruptedException("Interrupted for exceeding timeout limit of " + commandTimeout + " milliseconds");
		} // end if

		return cmdOutput;
	}

	/**
	 * Overridable so subclasses can supply another reader for the child's stderr.
	 */
	protected InputStreamReader createErrorStreamReader(Process p) {
		
		InputStreamReader errStreamReader = new InputStreamReader(p.getErrorStream());
		return errStreamReader;
	}

	/**
	 * getInputStream is the child's stdout.
	 */
	protected InputStreamReader createOutputStreamReader(Process p) {
		
		InputStreamReader outStreamReader = new InputStreamReader(p.getInputStream());
		return outStreamReader;
	}

	
	/**
	 * Runs the command given by <code>getArguments()</code> in a new process.
	 * @return the parsed command output, or <code>null</code> if the command was not run
	 * @throws IOException - from the <code>Process</code> object
	 * @throws InterruptedException - thrown if the process takes too long to run
	 */
	public ICommandOutput run()
		throws IOException, InterruptedException {

		String arguments[] = getArguments();
        File workingDir = getFolderToRunIn();
		
		ICommandOutput cmdOutput = null;

		// Runs only when arguments are non-null and the folder is either null or exists. Otherwise
		// it returns null and timesExecuted is unchanged.
		if (arguments != null && (workingDir == null || workingDir != null && workingDir.exists())) {
			// A null environment makes the child inherit this process's environment. A null folder
			// makes it use the current working directory.
			Process p = Runtime.getRuntime().exec(arguments, null, workingDir);
			try {
				cmdOutput = handleProcess(p);
				// Counted only when handleProcess returns normally. A timeout or IOException leaves
				// the count unchanged.
				timesExecuted++;
			} finally {
				closeStreams(p);
			}
		}
		return cmdOutput;
	}

	private static void closeStreams(Process p) {
		try { p.getOutputStream().close(); } catch (IOException e) { }
		try { p.getInputStream().close(); } catch (IOException e) { }
		try { p.getErrorStream().close(); } catch (IOException e) { }
	}
	
	/**
	 * To get the command arguments
	 * @return the command to execute
	 */
	protected abstract String[] getArguments();

	/**
	 * Parses the output of this command and create the specific command output object.
	 * @param outputStreamContent the command output in string.
	 * @param errorStreamContent the error output in string.
	 * @param exitValue the return code of running this command.
	 * @return the specific command output object.
	 */
	protected abstract ICommandOutput parseOutput(String outputStreamContent, String errorStreamContent, int exitValue);

	public String getErrorStreamContent() {
		return errorStreamContent;
	}
	/**
	 * @return Returns the timesExecuted.
	 */
	public int getTimesExecuted() {
		return timesExecuted;
	}

	public void setErrorStreamContent(String errorStreamContent) {
		this.errorStreamContent = errorStreamContent;
	}

	public String getOutputStreamContent() {
		return outputStreamContent;
	}

	public void setOutputStreamContent(String outputStreamContent) {
		this.outputStreamContent = outputStreamContent;
	}

	public void addArgument(String value, List cmdArgsList, List formattedArgumentsList) {
		addArgument(value, cmdArgsList, formattedArgumentsList, false);
	}

	/**
	 * The real value always goes into cmdArgsList. Only the second list gets the mask when
	 * hideValue is true.
	 */
	public void addArgument(String value, List cmdArgsList, List formattedArgumentsList, boolean hideValue) {
		cmdArgsList.add(value);
		if (hideValue) {
			formattedArgumentsList.add("*****");		 //$NON-NLS-1$
		} else {
			formattedArgumentsList.add(value);		
		}
	}

	/**
	 * The default null runs the command in the current working directory.
	 */
	protected File getFolderToRunIn() {
		return null;
	}

	public static interface ICommandOutput {
		
	}
}
