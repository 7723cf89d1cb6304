<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<h1>SecuritySetupSummary</h1>
<form method="post" action="<%= request.getContextPath() %>/wizard/security/NewSecuritySetupServlet">
  <input type="submit" value="Submit">
</form>
</body></html>
