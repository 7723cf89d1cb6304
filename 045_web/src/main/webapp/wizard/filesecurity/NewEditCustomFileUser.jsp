<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<%@ page import="com.ibm.ram.repository.setup.web.access.EditCustomFileUserBean, com.ibm.ram.repository.setup.web.security.IGroup" %>
<h1>Edit a user</h1>
<% EditCustomFileUserBean userBean = new EditCustomFileUserBean(request.getParameter("userSecurityName"), request.getParameter("userPassword"),
		request.getParameter("confirmUserPassword"), request.getParameter("groupSecurityName"), request.getParameter("userDisplayName"));
   userBean.setSession(session);
   userBean.setServletContext(application);
   if (request.getParameter("userPassword") != null) { // the change that the servlet refused, and why %>
<%= show(userBean.getValidationStatus()) %>
<% }
   IGroup[] groups = userBean.getGroups();
   String[] groupNames = new String[groups.length + 1];
   groupNames[0] = "";
   for (int i = 0; i < groups.length; i++) {
	groupNames[i + 1] = groups[i].getGroupSecurityName();
   } %>
<form method="post" action="<%= request.getContextPath() %>/wizard/filesecurity/NewEditCustomFileUserServlet">
<input type="hidden" name="userSecurityName" value="<%= text(userBean.getUserSecurityName()) %>">
<p>userSecurityName <%= text(userBean.getUserSecurityName()) %></p>
<%= field("userDisplayName", userBean.getUserDisplayName()) %>
<%= secret("userPassword", userBean.getUserPassword()) %>
<%= secret("confirmUserPassword", userBean.getConfirmUserPassword()) %>
<%= choice("groupSecurityName", groupNames, userBean.getGroupSecurityName()) %>
<%= button("NewEditCustomFileUserCancelButton") %>
<% if (userBean.isCanUserBeEdited()) { %><%= button("NewEditCustomFileUserEditButton") %><% } %>
<% if (userBean.isCanUserBeDeleted()) { %><%= button("NewEditCustomFileUserDeleteButton") %><% } %>
</form>
</body></html>
