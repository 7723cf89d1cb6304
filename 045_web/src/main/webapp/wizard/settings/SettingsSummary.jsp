<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<h1>SettingsSummary</h1>
<form method="post" action="<%= request.getContextPath() %>/wizard/settings/NewInitialRAMSettingsServlet">
  <input type="submit" name="InitialRAMSettingsCancelButton" value="InitialRAMSettingsCancelButton">
  <input type="submit" name="InitialRAMSettingsPrevButton" value="InitialRAMSettingsPrevButton">
  <input type="submit" name="InitialRAMSettingsSubmitButton" value="InitialRAMSettingsSubmitButton">
  <input type="submit" value="Submit">
</form>
</body></html>
