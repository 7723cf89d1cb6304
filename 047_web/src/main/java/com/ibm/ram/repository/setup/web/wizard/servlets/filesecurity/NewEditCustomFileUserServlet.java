/*
 * Handles the edit-user form of the custom file security wizard. Unless cancel was pressed, it
 * builds a new edit-user bean from the submitted fields, including the display name, and gives it
 * the session and servlet context. When validation reports no error, the delete or edit button
 * present decides which operation runs. Valid submissions and cancel both forward to the
 * edit-custom-file servlet, and a validation error returns to the edit-user page.
 */
package com.ibm.ram.repository.setup.web.wizard.servlets.filesecurity;

import com.ibm.ram.repository.setup.web.access.EditCustomFileUserBean;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NewEditCustomFileUserServlet extends HttpServlet implements Servlet {
	
	static final long serialVersionUID = 1L;
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		perform(request, response);
	}
	
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		perform(request, response);
	}       
	
	private void perform(HttpServletRequest request, HttpServletResponse response)
	{
        try
        {
        	String redirectURL= new String();
        	if(!request.getParameterMap().containsKey("NewEditCustomFileUserCancelButton"))
        	{
	        	// A new bean is built on each request from the request parameters, and any field
	        	// absent from the form arrives as null.
	        	EditCustomFileUserBean editCustomFileUserBean = new EditCustomFileUserBean(
	        			request.getParameter("userSecurityName"),
	        			request.getParameter("userPassword"),
	        			request.getParameter("confirmUserPassword"),
	        			request.getParameter("groupSecurityName"),
	        			request.getParameter("userDisplayName"));	 
	        	editCustomFileUserBean.setSession(request.getSession());
	        	editCustomFileUserBean.setServletContext(getServletContext());
	        	if (!editCustomFileUserBean.getValidationStatus().isError())
	        	{       	
		        	// Delete is tested before edit, so a request carrying both parameters deletes.
		        	// With neither present, no change is made but the request still forwards to
		        	// the edit-custom-file servlet.
		        	if(request.getParameterMap().containsKey("NewEditCustomFileUserDeleteButton"))
		        		editCustomFileUserBean.deleteUser();
		        	else if(request.getParameterMap().containsKey("NewEditCustomFileUserEditButton"))
		        		editCustomFileUserBean.editUser();
		        	redirectURL="/wizard/filesecurity/NewEditCustomFileServlet";	
	        	}
	        	else
	        	{
	        		redirectURL="/wizard/filesecurity/NewEditCustomFileUser";
	        	}
        	}
        	else redirectURL="/wizard/filesecurity/NewEditCustomFileServlet";
        	
        	// ServletException and IOException from this forward are only printed, so the client
        	// gets no error status.
        	getServletContext().getRequestDispatcher(redirectURL).forward(request,response);    		
        }
        catch (ServletException sx) {
            sx.printStackTrace();
        } catch (IOException iox) {
            iox.printStackTrace();
        }                
	}	
}
