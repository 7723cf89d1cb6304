/*
 * Handles three kinds of request from the logging page, chosen by which parameter is present.
 * setSashHeight stores the given value in the session under SASH_HEIGHT, getSashHeight reads it
 * back, and any other request returns log output. Both sash replies are UTF-8 plain text with
 * nosniff set. For the log case, getLogAccessBean binds the session's LogAccessBean to the current
 * request, context and session. The bean then reads its settings from the request, and the log
 * goes to the response writer only when isShowLog is true.
 */
package com.ibm.ram.repository.setup.web.servlets.logging;

import com.ibm.ram.repository.setup.web.RAMSessionAccessor;
import com.ibm.ram.repository.setup.web.access.LogAccessBean;
import com.ibm.ram.repository.setup.web.access.RAMConfigurationBean;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves the log output and stores the sash height in the session.
 * 
 * 
 */
public class LoggingServlet extends HttpServlet implements Servlet {

	static final long serialVersionUID = 1L;

	/**
	 * @see HttpServlet#HttpServlet()
	 */
	public LoggingServlet() {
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
		// setSashHeight is checked first, so a request that carries both parameters sets the
		// height and never reads it. Only the presence of the key counts, even with an empty
		// value. For example, ?setSashHeight=300 stores "300" and replies "Sash height set to
		// 300".
		if (request.getParameterMap().containsKey("setSashHeight")) {
			try {
				String height = request.getParameter("setSashHeight");
				request.getSession().setAttribute("SASH_HEIGHT", height);
				String ret = "Sash height set to " + height;
				response.setContentType("text/plain; charset=UTF-8");
				response.setHeader("X-Content-Type-Options", "nosniff");
				response.getOutputStream().write(ret.getBytes("UTF-8"));
			} catch (Exception e) {
				// Failures in either sash branch are printed and swallowed, and no error status is
				// set here.
				e.printStackTrace();
			}
		} else if (request.getParameterMap().containsKey("getSashHeight")) {
			try {
				Object height = request.getSession().getAttribute("SASH_HEIGHT");
				// Until a height has been stored in this session, the reply is "not set".
				String ret = height != null ? height.toString() : "not set";
				response.setContentType("text/plain; charset=UTF-8");
				response.setHeader("X-Content-Type-Options", "nosniff");
				response.getOutputStream().write(ret.getBytes("UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Unlike the sash branches, this path needs ramConfigurationBean in the session,
			// because getLogAccessBean casts and uses that attribute directly.
			LogAccessBean logAccessBean = getLogAccessBean(request);

			logAccessBean.initializePropertiesFromRequest();

			// When isShowLog is false, nothing is written and the response body stays empty.
			if (logAccessBean.isShowLog())
				try {
					logAccessBean.getLogOutput(response.getWriter());
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

}
