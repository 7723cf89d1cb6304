package com.ibm.ram.repository.setup.web.servlets;

/**
 * interface used by commands for writing messages as the command progresses
 *
 */
public interface IReportProgress {

    /**
     * write a message, without making a new line
     * @param s the message
     */
    public void write(String s);

    /**
     * write a message, followed by a new line character
     * @param s the message
     */
    public void println(String s);

    /**
     * write an empty line
     */
    public void println();
    
    /**
     * write an error message, followed by a new line character
     * @param s the error message
     */
    public void printlnError(String s);
}
