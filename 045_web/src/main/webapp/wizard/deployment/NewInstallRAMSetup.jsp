<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<h1>NewInstallRAMSetup</h1>
<form method="post" action="<%= request.getContextPath() %>/wizard/deployment/NewDeployRAMServlet">
  <p>NewUpdateRAMSetup <input name="NewUpdateRAMSetup"></p>
  <p>deploymentStatus <input name="deploymentStatus"></p>
  <input type="submit" name="NewInstallRAMSetupInstallButton" value="NewInstallRAMSetupInstallButton">
  <input type="submit" name="NewInstallRAMSetupNextButton" value="NewInstallRAMSetupNextButton">
  <input type="submit" name="NewInstallRAMSetupPrevButton" value="NewInstallRAMSetupPrevButton">
  <input type="submit" name="NewInstallRAMSetupStartButton" value="NewInstallRAMSetupStartButton">
  <input type="submit" name="NewInstallRAMSetupUninstallButton" value="NewInstallRAMSetupUninstallButton">
  <input type="submit" name="NewInstallRAMSetupWithProgressNextButton" value="NewInstallRAMSetupWithProgressNextButton">
  <input type="submit" name="NewInstallRAMTestInstallLocationButton" value="NewInstallRAMTestInstallLocationButton">
  <input type="submit" name="NewUpdateRAMSetupButton" value="NewUpdateRAMSetupButton">
  <input type="submit" value="Submit">
</form>
</body></html>
