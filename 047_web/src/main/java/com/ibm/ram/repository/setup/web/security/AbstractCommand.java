package com.ibm.ram.repository.setup.web.security;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Base for running an external command: subclasses supply the arguments and parse what the process
 * wrote to its output and error streams.
 */
public abstract class AbstractCommand {

	/**
	 * A thread which read an input stream and write the information as a String
	 *
	 */
	public static final class InputStreamReader extends Thread {

		private InputStream is = null;
		private StringWriter content = null;
		
		public InputStreamReader(InputStream is) {
			this.is = is;
			content = new StringWriter();
		}
		
		/**
		 * Reads until end of stream in 8192-character chunks, decoding the stream with the
		 * platform default charset.
		 */
		@Override
		public void run() {
			char[] bytes;
			try {
				java.io.Reader reader = new java.io.InputStreamReader(is);
				bytes = new char[8192];
				int read = reader.read(bytes);
				while (read > -1) {
					content.write(bytes, 0, read);
					read = reader.read(bytes);
				}
			} catch (IOException e) {
				// A read failure ends the loop and appends the stack trace to the captured text,
				// so callers get partial output plus the trace instead of an exception.
				e.printStackTrace(new PrintWriter(content));
			} finally {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		
		public String getContent() {
			// While the thread is still running, this returns only what has been read so far.
			return content.getBuffer().toString();
		}
	}
	
	/**
	 * A thread which waits for a process to finish
	 *
	 */
	public static final class ProcessRunnerThread extends Thread {

		
		Process process = null;
		private InterruptedException interrupted = null;
		private boolean properFinish = false;
		

		public ProcessRunnerThread(Process process) {
			this.process = process;
		}
		
		@Override
		public void run() {
			try {
				process.waitFor();
				// Set only when waitFor returns normally, so false means either interrupted or
				// still running.
				properFinish = true;
			} catch (InterruptedException e) {
				interrupted = e;
			}
			
		}

		
		public InterruptedException getInterruptedException() {
			return interrupted;
		}
		

		public boolean isProperFinish() {
			return properFinish;
		}
		
	}
	

	/**
	 * Marker interface for output from a command execution
	 */
	public static interface ICommandOutput {
		
	}

	/**
	 * Incremented only after a run completes; a timeout or exception leaves it unchanged.
	 */
	protected int timesExecuted = 0;

	private String outputStreamContent = null;
	
	private String errorStreamContent = null;

	protected static final String WAS_BIN = "bin"; //$NON-NLS-1$
	
	public AbstractCommand() {
		super();
	}


	/**
	 * Returns the folder in which the command should be run, or null
	 * if it must be run in the default folder.
	 * 
	 * Should be overriden by subclasses that need to run within a specific folder
	 * 
	 * @return the folder in which to run the command, or null
	 */
	protected File getFolderToRunIn() {
		return null;
	}


	protected ICommandOutput handleProcess(Process process) throws IOException, InterruptedException {
		// Both streams are drained on their own threads so the child cannot block on a full pipe
		// while this thread waits for it to exit.
		InputStreamReader outStreamReader = new InputStreamReader(
				process.getInputStream());
		
		InputStreamReader errStreamReader = new InputStreamReader(
				process.getErrorStream());
		
		// Nothing is written to the child's input, so it gets end of file at once.
		process.getOutputStream().close();
		outStreamReader.start();
		errStreamReader.start();
		
		ProcessRunnerThread processThread = new ProcessRunnerThread(process);
		
		processThread.start();
		// 1000 * 60 * 5 = 300000 ms, five minutes.
		long commandTimeout = 1000 * 60 * 5;
		// The three joins share one timeout.
		long deadline = System.currentTimeMillis() + commandTimeout;
		processThread.join(commandTimeout);
		outStreamReader.join(Math.max(1, deadline - System.currentTimeMillis()));
		errStreamReader.join(Math.max(1, deadline - System.currentTimeMillis()));
		
		if (processThread.isProperFinish())
		{
			setOutputStreamContent(outStreamReader.getContent());
			setErrorStreamContent(errStreamReader.getContent());
			if (getErrorStreamContent() != null && getErrorStreamContent().length() > 0) {
				StringBuffer cmd = new StringBuffer();
				cmd.append(getClass().getName() + ": "); //$NON-NLS-1$
				String [] command = getArguments();
				if (command != null) {
					for (int ac = 0; ac < command.length; ac++) {
						cmd.append(command[ac] + ", "); //$NON-NLS-1$
					}
				}	
			}
			// Error content is an empty string, not null, when nothing was written to it.
			return parseOutput(getOutputStreamContent(), getErrorStreamContent());
		} else {
			if (processThread.getInterruptedException() != null) {
				throw processThread.getInterruptedException();
			} else {
				// Still running after the wait: the process is killed and reported as a timeout,
				// e.g. "...limit of 300000 milliseconds".
				process.destroy();
				throw new InterruptedException("Interrupted for exceeding timeout limit of " + commandTimeout + " milliseconds"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}


	/**
	 * Creates a process executing the command returned by
	 * <code>getArguments()</code>. In the end calls
	 * <code>parseOutput()</code> to parse the output and return the result
	 * of the execution. It is expected that each subclass will implement
	 * <code>getArguments()</code> and <code>parseOutput()</code>.
	 * 
	 * @return the parsed information from <code>parseOutput()<code>, or null
	 * if the command cannot be executed.
	 * 
	 * @throws IOException if it is not possible to execute the command because 
	 * of a problem with manipulating resources (files, database connections, etc.)
	 * needed to run the command, or because of a problem when reading the result
	 * of the execution
	 * 
	 * @throws InterruptedException if the running command is interrupted
	 */
	@SuppressWarnings("deprecation")
	public ICommandOutput run() throws IOException, InterruptedException {
		
		String [] args = getArguments();
		File inFolder = getFolderToRunIn();
		
		// Returns null without starting a process when there are no arguments or the requested
		// folder does not exist; a null folder runs in the current working directory.
		if (args == null || (inFolder != null && !inFolder.exists())) {
			return null;
		}

		
		// A null environment makes the child inherit this process's environment.
		Process process = Runtime.getRuntime().exec(args,
				null, inFolder);
		
		ICommandOutput output = handleProcess(process);
		
		timesExecuted++;
		return output;
	}

	/**
	 * Returns the arguments of the command to be executed, or null if
	 * the command cannot be run.
	 * 
	 * @return the arguments of the command to be executed, or null if
	 * the command cannot be run.
	 */
	protected abstract String[] getArguments();


	/**
	 * Parses the information returned from the execution of the command,
	 * and returns the result of the parsed command execution, or null
	 * if that information is invalid. 
	 * 
	 * @return result from parsing the command execution, or null
	 * if the output is invalid.
	 */
	protected abstract ICommandOutput parseOutput(String outputMessage, String errorMessage);

	/**
	 * Gets what was written at the error stream during the execution 
	 * of the command
	 * @return the error stream content
	 */
	public String getErrorStreamContent() {
		return errorStreamContent;
	}

	
	/**
	 * Returns the times this command was executed
	 * @return the times this command was executed
	 */
	public int getTimesExecuted() {
		return timesExecuted;
	}


	/**
	 * Changes the error stream content
	 * @param errorStreamContent  The error stream content to set.
	 */
	public void setErrorStreamContent(String errorStreamContent) {
		this.errorStreamContent = errorStreamContent;
	}


	/**
	 * Returns the output stream content from the executed command
	 * @return the output stream content from the executed command
	 */
	public String getOutputStreamContent() {
		return outputStreamContent;
	}


	/**
	 * Changes the output stream content
	 * @param outputStreamContent  The output stream content to set.
	 */
	public void setOutputStreamContent(String outputStreamContent) {
		this.outputStreamContent = outputStreamContent;
	}
}
