/*
 * Handles the add-user form of file-based security. Unless the cancel button was submitted,
 * perform builds a bean from the form fields and gives it the session and servlet context. It adds
 * the user only when the bean's validation status reports no error. Success and cancel both
 * forward to the edit-custom-file servlet, while a validation error sends the same request back to
 * the add-user page.
 */
package com.ibm.ram.repository.setup.web.wizard.servlets.filesecurity;

import com.ibm.ram.repository.setup.web.access.AddCustomFileUserBean;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Processes the add-user form requests of the file-based security setup.
 */
public class NewAddCustomFileUserServlet extends HttpServlet implements Servlet {

	static final long serialVersionUID = 1L;

	/**
	 * GET and POST both go through perform, so the form gives the same result whichever method it
	 * submits with.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		perform(request, response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		perform(request, response);
	}

	private void perform(HttpServletRequest request, HttpServletResponse response) {
		try {
			// Cancel is detected only by the button's parameter name being present, whatever its
			// value; any other submission is treated as an add.
			if (!request.getParameterMap().containsKey("NewAddCustomFileUserCancelButton")) {
				AddCustomFileUserBean addCustomFileUserBean = new AddCustomFileUserBean(
						request.getParameter("userSecurityName"), request
								.getParameter("userPassword"), request
								.getParameter("confirmUserPassword"), request
								.getParameter("groupSecurityName"), request
								.getParameter("userSecurityName"));
				// The bean gets the session and context here, before its validation status is read
				// or addUser is called.
				addCustomFileUserBean.setSession(request.getSession());
				addCustomFileUserBean.setServletContext(getServletContext());
				// The next forward reuses this request, so the edit servlet sees none of its own
				// buttons and goes to its setup page, or to the LDAP servlet if LDAP is the chosen
				// type.
				if (!addCustomFileUserBean.getValidationStatus().isError()) {
					addCustomFileUserBean.addUser();
					getServletContext().getRequestDispatcher(
							"/wizard/filesecurity/NewEditCustomFileServlet").forward(
							request, response);
				} else {
					// On a validation error no user is added, and the same request returns to the
					// add-user page.
					getServletContext().getRequestDispatcher(
							"/wizard/filesecurity/NewAddCustomFileUser").forward(
							request, response);
				}
			} else
				getServletContext().getRequestDispatcher(
						"/wizard/filesecurity/NewEditCustomFileServlet").forward(
						request, response);
		} catch (ServletException e) {
			// A failed forward is printed and rethrown unchecked, so the client is told.
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

}
