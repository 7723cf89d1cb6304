/*
 * Sends the repository logs to the browser as a zip download for both GET and POST.
 * getLogAccessBean takes the session's ramConfigurationBean and binds it and its LogAccessBean to
 * the current request, servlet context and session. perform then asks that bean to build the zip
 * file and streams it to the response in 2048-byte chunks. Its headers make the browser save the
 * file under the file's own name. The session must already hold ramConfigurationBean, because the
 * attribute is cast and used without a null check.
 */
package com.ibm.ram.repository.setup.web.servlets.logging;

import com.ibm.ram.repository.setup.web.RAMSessionAccessor;
import com.ibm.ram.repository.setup.web.access.LogAccessBean;
import com.ibm.ram.repository.setup.web.access.RAMConfigurationBean;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A servlet used to zip the logs and permit saving the log file.
 */
public class DownloadLogsServlet extends HttpServlet implements Servlet {

	static final long serialVersionUID = 1L;

	/**
	 * @see HttpServlet#HttpServlet()
	 */
	public DownloadLogsServlet() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		perform(request, response);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		perform(request, response);
	}

	/**
	 * The request, context and session are set again on every call because both beans come from
	 * the session and outlive any single request. A null LogAccessBean is returned unchanged.
	 */
	private LogAccessBean getLogAccessBean(HttpServletRequest request) {
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor
				.getAttribute((request.getSession()), "ramConfigurationBean");
		ramConfigurationBean.setRequest(request);
		ramConfigurationBean.setServletContext(getServletContext());
		LogAccessBean logAccessBean = ramConfigurationBean.getLogAccessBean();
		if (logAccessBean != null) {
			logAccessBean.setRequest(request);
			logAccessBean.setServletContext(getServletContext());
			logAccessBean.setSession(request.getSession());
		}
		return logAccessBean;
	}

	private void perform(HttpServletRequest request, HttpServletResponse response) {

		File fileToBeServed = null;
		try
		{
			// The zip is created first, so its length and name are known before any header is
			// written.
			fileToBeServed = getLogAccessBean(request).createLogsZipFile();
			ServletOutputStream op = response.getOutputStream();
			// set the response object's content type, here it's 'zip format'
			// type.
			response.setContentType("application/zip");

			// the zip file name is sent as an HTTP header so the client
			// saves it as a download.
			response.setContentLength((int)fileToBeServed.length());
			// The attachment disposition makes the browser save the response instead of showing
			// it, and the quoted file name becomes the suggested save name.
			response.setHeader("Content-Disposition",
					"attachment; filename=\"" + fileToBeServed.getName() + "\"");

			byte[] buf = new byte[2048];
			DataInputStream in = new DataInputStream(new FileInputStream(fileToBeServed));
			try {
				int length = 0;
				
				// Copies until read returns -1 at end of file. Each write sends only the bytes
				// actually read, so a final partial chunk is not padded.
				while ((in != null) && ((length = in.read(buf)) != -1)) {
					op.write(buf, 0, length);
				}
			} finally {
				// The finally closes the file stream even when a write to the client fails.
				in.close();
			}
			op.flush();
			op.close();
		}
		catch (FileNotFoundException e)
		{
			// Errors are only printed to standard error. No error status is set here, so the
			// client keeps whatever was already sent.
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

	}

}
