<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<h1>NewEditCustomFileSetup</h1>
<form method="post" action="<%= request.getContextPath() %>/wizard/filesecurity/NewEditCustomFileServlet">
  <input type="submit" name="NewEditCustomFileSetupCancelButton" value="NewEditCustomFileSetupCancelButton">
  <input type="submit" name="NewEditCustomFileSetupDisplayUsersButton" value="NewEditCustomFileSetupDisplayUsersButton">
  <input type="submit" name="NewEditCustomFileSetupSaveButton" value="NewEditCustomFileSetupSaveButton">
  <input type="submit" name="NewEditCustomFileSetupUserSearchButton" value="NewEditCustomFileSetupUserSearchButton">
  <input type="submit" name="displayGroupsButton" value="displayGroupsButton">
  <input type="submit" name="groupSearchButton" value="groupSearchButton">
  <input type="submit" value="Submit">
</form>
</body></html>
