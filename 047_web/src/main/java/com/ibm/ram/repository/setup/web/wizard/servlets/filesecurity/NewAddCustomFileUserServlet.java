/*
 * Handles the add-user form of the custom file security wizard. Unless cancel was pressed, it
 * builds a new add-user bean from the submitted fields and gives it the session and servlet
 * context. The user is added only when validation reports no error. Success and cancel both
 * forward to the edit-custom-file servlet, and a validation error forwards back to the add-user
 * page.
 */
package com.ibm.ram.repository.setup.web.wizard.servlets.filesecurity;

import com.ibm.ram.repository.setup.web.access.AddCustomFileUserBean;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NewAddCustomFileUserServlet extends HttpServlet implements Servlet {
	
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
        	String redirectUrl=new String();
        	if(!request.getParameterMap().containsKey("NewAddCustomFileUserCancelButton"))
        	{
	        	// A new bean is built on each request straight from the request parameters, so
	        	// nothing from an earlier submission carries over. Any field absent from the form
	        	// arrives as null.
	        	AddCustomFileUserBean addCustomFileUserBean = new AddCustomFileUserBean(
	        			request.getParameter("userSecurityName"),
	        			request.getParameter("userPassword"),
	        			request.getParameter("confirmUserPassword"),
	        			request.getParameter("groupSecurityName"),
	        			request.getParameter("userSecurityName")); 
	        	// The session and context are attached before the validation check and addUser,
	        	// both of which run on this bean.
	        	addCustomFileUserBean.setSession(request.getSession());
	        	addCustomFileUserBean.setServletContext(getServletContext());
	        	if (!addCustomFileUserBean.getValidationStatus().isError())
	        	{

		        	addCustomFileUserBean.addUser();
		        	redirectUrl="/wizard/filesecurity/NewEditCustomFileServlet";
	        	}else
	        	{
	        		// Forwarding rather than redirecting keeps the same request, so the add-user
	        		// page receives the submitted parameters again.
	        		redirectUrl="/wizard/filesecurity/NewAddCustomFileUser";        		
	        	}
        	}
        	else redirectUrl="/wizard/filesecurity/NewEditCustomFileServlet";
        	// Forward errors are printed and rethrown unchecked.
        	getServletContext().getRequestDispatcher(redirectUrl).forward(request,response);    	
        }
        catch (ServletException sx) {
            sx.printStackTrace();
            throw new RuntimeException(sx);
        } catch (IOException iox) {
            iox.printStackTrace();
            throw new RuntimeException(iox);
        }                
	}	
}
