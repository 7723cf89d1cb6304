<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<h1>NewEditCustomFileUser</h1>
<form method="post" action="<%= request.getContextPath() %>/wizard/filesecurity/NewEditCustomFileUserServlet">
  <p>confirmUserPassword <input name="confirmUserPassword"></p>
  <p>groupSecurityName <input name="groupSecurityName"></p>
  <p>userDisplayName <input name="userDisplayName"></p>
  <p>userPassword <input name="userPassword"></p>
  <p>userSecurityName <input name="userSecurityName"></p>
  <input type="submit" name="NewEditCustomFileUserCancelButton" value="NewEditCustomFileUserCancelButton">
  <input type="submit" name="NewEditCustomFileUserDeleteButton" value="NewEditCustomFileUserDeleteButton">
  <input type="submit" name="NewEditCustomFileUserEditButton" value="NewEditCustomFileUserEditButton">
  <input type="submit" value="Submit">
</form>
</body></html>
