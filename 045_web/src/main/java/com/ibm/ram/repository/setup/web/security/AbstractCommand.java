package com.ibm.ram.repository.setup.web.security;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.util.List;

/**
 * Runs an external process built from getArguments, collects its standard output and error on
 * separate threads, and hands both to parseOutput. Subclasses may override the working folder and
 * the timeout.
 */
public abstract class AbstractCommand {

    protected int timesExecuted = 0;


    private String outputStreamContent = null;
    private String errorStreamContent = null;

    protected static final String WAS_BIN = "bin"; //$NON-NLS-1$

    /**
     * Returns the particular directory in which this command should be executed in. If null, it is
     * assumed that the command is run in the current working directory.
     * 
     * @return Directory in which this command should run in.
     */
    protected File getFolderToRunIn() {
        return null;
    }

    /**
     * #handleProcess(Process) receives as a parameter a java.lang.Process and uses one thread to
     * read STDOUT and another to read STDERR while a third thread waits for the process to end.
     * After joining the process thread to the defined timeout (currently 20 minutes), the parsed
     * command's output is returned as a ICommandOutput object. If the process did not finish in
     * time, it is destroyed and an InterruptedException is thrown.
     * 
     * @param process
     *        Current java.lang.Process that is running
     * @return The parsed command's output of this command
     * @throws InterruptedException
     * @see java.lang.Process
     */
    protected ICommandOutput handleProcess(final Process process) throws IOException,
            InterruptedException {
        InputStreamReader outStreamReader = createOutputStreamReader(process);
        InputStreamReader errStreamReader = createErrorStreamReader(process);
        // Nothing is written to the child's input, so it gets end of file at once.
        process.getOutputStream().close();

        // Both streams are drained while the process runs. A child that fills an unread pipe
        // buffer blocks and never exits, which would always end in the timeout.
        outStreamReader.start();
        errStreamReader.start();

        final ProcessRunnerThread processThread = new ProcessRunnerThread(process);
        processThread.start();

        final long commandTimeout = getCommandTimeout();
        final long deadline = System.currentTimeMillis() + commandTimeout;
        processThread.join(commandTimeout);

        // The three joins share one timeout.
        outStreamReader.join(Math.max(1, deadline - System.currentTimeMillis()));
        errStreamReader.join(Math.max(1, deadline - System.currentTimeMillis()));

        // Stays -1 if exitValue throws.
        int exitValue = -1;

        if (processThread.isProperFinish()) {
            this.setOutputStreamContent(outStreamReader.getContent());
            this.setErrorStreamContent(errStreamReader.getContent());
            try {
                exitValue = process.exitValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.getErrorStreamContent() != null && this.getErrorStreamContent().length() > 0) {
                StringBuffer cmd = new StringBuffer();
                cmd.append(this.getClass().getName() + ": ");
            }

            return this.parseOutput(this.getOutputStreamContent(), this.getErrorStreamContent(),
                    exitValue);
        } else {
            // An interrupted waitFor is rethrown unchanged. Otherwise the process is still running
            // after the timeout and is killed before throwing.
            if (processThread.getInterruptedException() != null) {
                throw processThread.getInterruptedException();
            } else {
                process.destroy();
                throw new InterruptedException("Interrupted for exceeding timeout limit of " + commandTimeout + " milliseconds"); //$NON-NLS-1$
            }
        }
    }

    /**
     * This method returns the timeout used in handleProcess.
     * 
     * @return Timeout in which the command should timeout in milliseconds.
     */
    protected long getCommandTimeout() {
        // 1 * 1000 * 60 * 20 = 1,200,000 ms, which is 20 minutes.
        return 1 * 1000 * 60 * 20;
    }

    protected InputStreamReader createErrorStreamReader(final Process process) {
        return new InputStreamReader(process.getErrorStream());
    }

    protected InputStreamReader createOutputStreamReader(final Process process) {
        return new InputStreamReader(process.getInputStream());
    }

    public static final class InputStreamReader extends Thread {
        private InputStream is = null;
        private StringWriter content = null;

        public InputStreamReader(final InputStream is) {
            this.is = is;
            this.content = new StringWriter();
        }

        public void run() {
            try {
                final Reader reader = new java.io.InputStreamReader(is);
                final char[] chars;
                int length;
                // The stream is decoded with the platform default charset and read in
                // 8192-character chunks.
                chars = new char[8192];
                length = reader.read(chars);
                while (length > -1) {
                    content.write(chars, 0, length);
                    length = reader.read(chars);                    
                }
            } catch (IOException e) {
                // A read failure is written into the captured content as a stack trace, so it
                // reaches parseOutput as part of the text.
                e.printStackTrace(new PrintWriter(content));
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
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

        public ProcessRunnerThread(final Process process) {
            this.process = process;
        }

        public void run() {
            try {
                process.waitFor();
                this.properFinish = true;
            } catch (InterruptedException e) {
                this.interrupted = e;
            }
        }

        public InterruptedException getInterruptedException() {
            return this.interrupted;
        }

        public boolean isProperFinish() {
            return this.properFinish;
        }
    }

  
    public ICommandOutput run() throws IOException, InterruptedException {
        String[] args = getArguments();
        File inFolder = getFolderToRunIn();
        // Starts a process only when there are arguments and the folder, if one is given, exists.
        // Otherwise it returns null without counting a run.
        if (args != null && (inFolder == null || (inFolder != null && inFolder.exists()))) {
            // A null environment makes the child inherit this process's environment. A null folder
            // means the current working directory.
            Process process = Runtime.getRuntime().exec(args, null, inFolder);
            final ICommandOutput output = handleProcess(process);
            // Counts only runs where handleProcess returned normally.
            timesExecuted++;
            return output;
        }
        return null;
    }

    protected abstract String[] getArguments();

    /**
     * Output of a command compatible with #parseOutput
     * 
     */
    public static interface ICommandOutput {

    }

    protected abstract ICommandOutput parseOutput(String output, String errStream, int processValue);

    /**
     * @return the content of the standard error stream or else null if nothing was read.
     */
    public String getErrorStreamContent() {
        return this.errorStreamContent;
    }

    public int getTimesExecuted() {
        return timesExecuted;
    }

    /**
     * Sets the content of the error stream
     * 
     * @param errorStreamContent
     */
    public void setErrorStreamContent(String errorStreamContent) {
        this.errorStreamContent = errorStreamContent;
    }

    /**
     * 
     * @return content of the output stream.
     */
    public String getOutputStreamContent() {
        return outputStreamContent;
    }

    /**
     * 
     * @param outputStreamContent
     */
    public void setOutputStreamContent(String outputStreamContent) {
        this.outputStreamContent = outputStreamContent;
    }

    public void addArgument(final String value, List cmdArgsList, List formattedArgumentsList) {
        addArgument(value, cmdArgsList, formattedArgumentsList, false);
    }

    /**
     * The real value always goes into the command arguments. With hideValue set, only a mask is
     * added to the formatted list, so that list can be logged.
     */
    public void addArgument(final String value, List cmdArgsList, List formattedArgumentsList,
            final boolean hideValue) {
        cmdArgsList.add(value);
        if (hideValue) {
            formattedArgumentsList.add("*****"); //$NON-NLS-1$
        } else {
            formattedArgumentsList.add(value);
        }
    }
}
