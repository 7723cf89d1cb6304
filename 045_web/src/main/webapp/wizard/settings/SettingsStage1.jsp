<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<h1>SettingsStage1</h1>
<form method="post" action="<%= request.getContextPath() %>/wizard/settings/NewInitialRAMSettingsServlet">
  <p>setupDefaultPerformanceSettings <input name="setupDefaultPerformanceSettings"></p>
  <input type="submit" name="InitialRAMSettingsCancelButton" value="InitialRAMSettingsCancelButton">
  <input type="submit" name="InitialRAMSettingsPrevButton" value="InitialRAMSettingsPrevButton">
  <input type="submit" name="InitialRAMSettingsSubmitButton" value="InitialRAMSettingsSubmitButton">
  <input type="submit" name="JMSOverSIBSettingsCancelButton" value="JMSOverSIBSettingsCancelButton">
  <input type="submit" name="JMSOverSIBSettingsSubmitButton" value="JMSOverSIBSettingsSubmitButton">
  <input type="submit" name="JVMHeapSettingsNextButton" value="JVMHeapSettingsNextButton">
  <input type="submit" name="JVMHeapSettingsPrevButton" value="JVMHeapSettingsPrevButton">
  <input type="submit" name="NodeURLSettingsCancelButton" value="NodeURLSettingsCancelButton">
  <input type="submit" name="NodeURLSettingsSubmitButton" value="NodeURLSettingsSubmitButton">
  <input type="submit" name="PerformanceTuningRAMSettingsCancelButton" value="PerformanceTuningRAMSettingsCancelButton">
  <input type="submit" name="PerformanceTuningRAMSettingsSubmitButton" value="PerformanceTuningRAMSettingsSubmitButton">
</form>
</body></html>
