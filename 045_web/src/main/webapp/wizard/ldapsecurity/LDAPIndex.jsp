<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<h1>LDAPIndex</h1>
<form method="post" action="<%= request.getContextPath() %>/wizard/ldapsecurity/NewEditLDAPServlet">
  <input type="submit" name="LDAPIndexNextButton" value="LDAPIndexNextButton">
  <input type="submit" name="LDAPIndexPrevButton" value="LDAPIndexPrevButton">
  <input type="submit" name="LDAPIndexTestConnectionButton" value="LDAPIndexTestConnectionButton">
  <input type="submit" name="LDAPIndexVerifyUserButton" value="LDAPIndexVerifyUserButton">
  <input type="submit" name="LDAPStage2NextButton" value="LDAPStage2NextButton">
  <input type="submit" name="LDAPStage2PrevButton" value="LDAPStage2PrevButton">
  <input type="submit" name="LDAPStage2TestGroupMappingButton" value="LDAPStage2TestGroupMappingButton">
  <input type="submit" name="LDAPStage2TestMappingButton" value="LDAPStage2TestMappingButton">
  <input type="submit" name="LDAPStage2TestSampleGroupMappingButton" value="LDAPStage2TestSampleGroupMappingButton">
  <input type="submit" name="LDAPStage2TestSampleUserMappingButton" value="LDAPStage2TestSampleUserMappingButton">
  <input type="submit" name="NewSecuritySetupSummaryPreviousButton" value="NewSecuritySetupSummaryPreviousButton">
  <input type="submit" value="Submit">
</form>
</body></html>
