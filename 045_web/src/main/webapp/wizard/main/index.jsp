<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<h1>index</h1>
<% if (setupBean != null && setupBean.getSettingsSelectionStatus().isError()) { %>
<p><%= setupBean.getSettingsSelectionStatus().getMessage() %></p>
<% } %>
<form method="post" action="<%= request.getContextPath() %>/wizard/main/MainServlet">
  <p>Database type <input name="databaseType" value="DB2"> Security type <input name="securityType" value="customFile">
  Install the team server <input type="checkbox" name="installRTC" value="true">
  Application files <input name="ramFilesInstallLocation"></p>
<% String[] targetFields = { "ramMainSelectedServersPathList", "rtcSelectedServersPathList" };
   for (int i = 0; i < targetFields.length; i++) { %>
  <p><%= targetFields[i] %> <select name="<%= targetFields[i] %>"><% if (setupBean != null) { for (Object target : ((com.ibm.ram.repository.setup.web.IWASServer) setupBean.getServer()).getServers()) { %>
    <option><%= ((com.ibm.ram.repository.setup.web.ITarget) target).getPath() %></option><% } } %>
  </select></p>
<% } %>
  <input type="submit" name="MainIndexNextButton" value="MainIndexNextButton">
  <input type="submit" value="Submit">
</form>
</body></html>
