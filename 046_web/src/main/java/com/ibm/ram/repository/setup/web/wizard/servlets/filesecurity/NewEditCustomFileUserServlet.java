/*
 * Handles the edit-user form of file-based security. Unless cancel was submitted, perform builds a
 * bean from the form fields, including the display name, and gives it the session and servlet
 * context. When validation reports no error, it deletes or edits the user depending on which
 * button is present. Success and cancel forward to the edit-custom-file servlet, a validation
 * error returns to the edit-user page, and forward failures are only printed.
 */
package com.ibm.ram.repository.setup.web.wizard.servlets.filesecurity;

import com.ibm.ram.repository.setup.web.access.EditCustomFileUserBean;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Processes the edit-user form requests of the file-based security setup.
 */
public class NewEditCustomFileUserServlet extends HttpServlet implements Servlet {

	static final long serialVersionUID = 1L;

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
			// Cancel is detected only by the button's parameter name being present; it skips
			// validation and changes nothing.
			if (!request.getParameterMap().containsKey("NewEditCustomFileUserCancelButton")) {
				EditCustomFileUserBean editCustomFileUserBean = new EditCustomFileUserBean(
						request.getParameter("userSecurityName"), request
								.getParameter("userPassword"), request
								.getParameter("confirmUserPassword"), request
								.getParameter("groupSecurityName"), request
								.getParameter("userDisplayName"));
				// The bean receives the session and context before its validation status is read
				// or any change is made.
				editCustomFileUserBean.setSession(request.getSession());
				editCustomFileUserBean.setServletContext(getServletContext());
				if (!editCustomFileUserBean.getValidationStatus().isError()) {
					// Delete is checked before edit, so a request carrying both buttons deletes.
					// With neither button, nothing changes but the forward still happens.
					if (request.getParameterMap().containsKey("NewEditCustomFileUserDeleteButton"))
						editCustomFileUserBean.deleteUser();
					else if (request.getParameterMap().containsKey("NewEditCustomFileUserEditButton"))
						editCustomFileUserBean.editUser();
					getServletContext().getRequestDispatcher(
							"/wizard/filesecurity/NewEditCustomFileServlet").forward(
							request, response);
				} else {
					// A validation error skips both delete and edit and redisplays the edit-user
					// page with the same request.
					getServletContext().getRequestDispatcher(
							"/wizard/filesecurity/NewEditCustomFileUser").forward(
							request, response);
				}
			} else
				getServletContext().getRequestDispatcher(
						"/wizard/filesecurity/NewEditCustomFileServlet").forward(
						request, response);
		} catch (ServletException e) {
			// Exceptions are only printed, and perform returns without rethrowing.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
