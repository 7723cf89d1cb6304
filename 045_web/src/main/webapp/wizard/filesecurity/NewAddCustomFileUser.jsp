<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<%@ page import="com.ibm.ram.repository.setup.web.access.AddCustomFileUserBean, com.ibm.ram.repository.setup.web.access.EditCustomFileBean, com.ibm.ram.repository.setup.web.security.IGroup" %>
<h1>Add a user</h1>
<% if (request.getParameter("userSecurityName") != null) {
	// the user that the servlet refused, and why
	AddCustomFileUserBean addBean = new AddCustomFileUserBean(request.getParameter("userSecurityName"), request.getParameter("userPassword"),
			request.getParameter("confirmUserPassword"), request.getParameter("groupSecurityName"), request.getParameter("userSecurityName"));
	addBean.setSession(session);
	addBean.setServletContext(application); %>
<%= show(addBean.getValidationStatus()) %>
<% }
   IGroup[] groups = setupBean.getSecuritySetupBean().getEditCustomFileBean().getGroups();
   String[] groupNames = new String[groups.length + 1];
   groupNames[0] = "";
   for (int i = 0; i < groups.length; i++) {
	groupNames[i + 1] = groups[i].getGroupSecurityName();
   } %>
<form method="post" action="<%= request.getContextPath() %>/wizard/filesecurity/NewAddCustomFileUserServlet">
<%= field("userSecurityName", request.getParameter("userSecurityName")) %>
<%= secret("userPassword", null) %>
<%= secret("confirmUserPassword", null) %>
<%= choice("groupSecurityName", groupNames, request.getParameter("groupSecurityName")) %>
<%= button("NewAddCustomFileUserCancelButton") %>
<input type="submit" value="Add">
</form>
</body></html>
