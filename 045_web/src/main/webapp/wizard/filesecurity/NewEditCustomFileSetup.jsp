<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<h1>NewEditCustomFileSetup</h1>
<form method="post" action="<%= request.getContextPath() %>/wizard/filesecurity/NewEditCustomFileServlet">
  <p>confirmUserPassword <input name="confirmUserPassword"></p>
  <p>groupSecurityName <input name="groupSecurityName"></p>
  <p>userDisplayName <input name="userDisplayName"></p>
  <p>userPassword <input name="userPassword"></p>
  <p>userSecurityName <input name="userSecurityName"></p>
  <input type="submit" name="NewAddCustomFileUserCancelButton" value="NewAddCustomFileUserCancelButton">
  <input type="submit" name="NewEditCustomFileSetupCancelButton" value="NewEditCustomFileSetupCancelButton">
  <input type="submit" name="NewEditCustomFileSetupDisplayUsersButton" value="NewEditCustomFileSetupDisplayUsersButton">
  <input type="submit" name="NewEditCustomFileSetupSaveButton" value="NewEditCustomFileSetupSaveButton">
  <input type="submit" name="NewEditCustomFileSetupUserSearchButton" value="NewEditCustomFileSetupUserSearchButton">
  <input type="submit" name="NewEditCustomFileUserCancelButton" value="NewEditCustomFileUserCancelButton">
  <input type="submit" name="NewEditCustomFileUserDeleteButton" value="NewEditCustomFileUserDeleteButton">
  <input type="submit" name="NewEditCustomFileUserEditButton" value="NewEditCustomFileUserEditButton">
  <input type="submit" name="displayGroupsButton" value="displayGroupsButton">
  <input type="submit" name="groupSearchButton" value="groupSearchButton">
</form>
</body></html>
