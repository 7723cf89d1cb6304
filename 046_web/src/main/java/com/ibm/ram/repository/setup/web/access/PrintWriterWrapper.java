/*
 * Adapts a servlet response to IReportProgress so that setup progress text reaches the browser as
 * it is produced. Every print, write or println flushes both the response buffer and its writer.
 * An IOException is printed and logged through the LogAccessBean instead of being thrown.
 */
package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;

import java.io.IOException;

import javax.servlet.ServletResponse;

public class PrintWriterWrapper implements IReportProgress {

	private ServletResponse response;
	private LogAccessBean logAccessBean;

	public PrintWriterWrapper(ServletResponse response, LogAccessBean logAccessBean){
		this.response  = response;
		this.logAccessBean = logAccessBean;
		// The servlet API accepts setBufferSize only before content is written, so it is set here
		// in the constructor.
		response.setBufferSize(0);
	}

	public ServletResponse getResponse(){
		return(this.response);
	}


	public void println(java.lang.String str) {
		if (getResponse() != null) {

			try {
				getResponse().getWriter().println(str);
				// Flushing after each call lets output show up line by line instead of when the
				// response completes.
				getResponse().flushBuffer();
				getResponse().getWriter().flush();
			} catch (IOException e) {
				e.printStackTrace();
				getLogAccessBean().error(LogMessages.getString("error_Exception_RAM"), e);
			}

		}
	}


	/**
	 * Write a string
	 * @param str String to write
	 */
	public void write(String str){

		if (getResponse() != null) {

			try {
				// PrintWriter.write throws NullPointerException for a null string, which this
				// catch does not handle, whereas print writes "null".
				getResponse().getWriter().write(str);
				getResponse().flushBuffer();
				getResponse().getWriter().flush();
			} catch (IOException e) {
				e.printStackTrace();
				getLogAccessBean().error(LogMessages.getString("error_Exception_RAM"), e);
			}

		}
	}


	public void print(java.lang.String str) {
		if (getResponse() != null) {

			try {
				getResponse().getWriter().print(str);
				getResponse().flushBuffer();
				getResponse().getWriter().flush();
			} catch (IOException e) {
				e.printStackTrace();
				getLogAccessBean().error(LogMessages.getString("error_Exception_RAM"), e);
			}

		}
	}

	public void println() {
		if (getResponse() != null) {
			try {
				getResponse().getWriter().println();
				getResponse().flushBuffer();
				getResponse().getWriter().flush();
			} catch (IOException e) {
				e.printStackTrace();
				getLogAccessBean().error(LogMessages.getString("error_Exception_RAM"), e);
			}
		}
	}

	public LogAccessBean getLogAccessBean() {
		return logAccessBean;
	}

}
