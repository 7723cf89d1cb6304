<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<%@ page import="java.net.URLEncoder, com.ibm.ram.repository.setup.web.access.EditCustomFileBean, com.ibm.ram.repository.setup.web.security.IUser, com.ibm.ram.repository.setup.web.security.IGroup" %>
<h1>File-based user registry</h1>
<% EditCustomFileBean fileBean = setupBean.getSecuritySetupBean().getEditCustomFileBean();
   fileBean.setServletContext(application);
   // the searches that the page asks for (all users and groups, twenty of each, at first)
   fileBean.setUserSearchField(request.getParameter("userSearchField") != null ? request.getParameter("userSearchField") : fileBean.getUserSearchField() != null ? fileBean.getUserSearchField() : "*");
   fileBean.setNumberOfUsers(request.getParameter("numberOfUsers") != null ? request.getParameter("numberOfUsers") : fileBean.getNumberOfUsers() != null ? fileBean.getNumberOfUsers() : "20");
   fileBean.setGroupSearchField(request.getParameter("groupSearchField") != null ? request.getParameter("groupSearchField") : fileBean.getGroupSearchField() != null ? fileBean.getGroupSearchField() : "*");
   fileBean.setNumberOfGroups(request.getParameter("numberOfGroups") != null ? request.getParameter("numberOfGroups") : fileBean.getNumberOfGroups() != null ? fileBean.getNumberOfGroups() : "20");
   fileBean.setUsers(null);
   fileBean.setGroups(null); %>
<p>Users file: <%= text(fileBean.getUserFileLocation()) %><br>Groups file: <%= text(fileBean.getGroupFileLocation()) %><br>
Administrator: <%= text(fileBean.getAdminUser()) %></p>
<form method="post" action="<%= request.getContextPath() %>/wizard/filesecurity/NewEditCustomFileServlet">
<%= field("userSearchField", fileBean.getUserSearchField()) %>
<%= field("numberOfUsers", fileBean.getNumberOfUsers()) %>
<%= button("NewEditCustomFileSetupUserSearchButton") %>
<ul>
<% IUser[] users = fileBean.getUsers();
   for (int i = 0; i < users.length; i++) { %>
<li><a href="<%= request.getContextPath() %>/wizard/filesecurity/NewEditCustomFileUser?userSecurityName=<%= URLEncoder.encode(users[i].getUserSecurityName(), "UTF-8") %>"><%= text(users[i].getUserSecurityName()) %></a> <%= text(users[i].getDisplayName()) %></li>
<% } %>
</ul>
<p><a href="<%= request.getContextPath() %>/wizard/filesecurity/NewAddCustomFileUser">Add a user</a></p>
<%= field("groupSearchField", fileBean.getGroupSearchField()) %>
<%= field("numberOfGroups", fileBean.getNumberOfGroups()) %>
<%= button("groupSearchButton") %>
<ul>
<% IGroup[] groups = fileBean.getGroups();
   for (int i = 0; i < groups.length; i++) { %>
<li><%= text(groups[i].getGroupSecurityName()) %>: <%= text(groups[i].getUsers()) %></li>
<% } %>
</ul>
<%= button("NewEditCustomFileSetupCancelButton") %>
<%= button("NewEditCustomFileSetupSaveButton") %>
</form>
</body></html>
