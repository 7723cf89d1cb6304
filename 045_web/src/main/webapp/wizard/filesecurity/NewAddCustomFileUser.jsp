<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<h1>NewAddCustomFileUser</h1>
<form method="post" action="<%= request.getContextPath() %>/wizard/filesecurity/NewAddCustomFileUserServlet">
  <p>confirmUserPassword <input name="confirmUserPassword"></p>
  <p>groupSecurityName <input name="groupSecurityName"></p>
  <p>userPassword <input name="userPassword"></p>
  <p>userSecurityName <input name="userSecurityName"></p>
  <input type="submit" name="NewAddCustomFileUserCancelButton" value="NewAddCustomFileUserCancelButton">
  <input type="submit" value="Submit">
</form>
</body></html>
