<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<%@ page import="com.ibm.ram.repository.setup.web.access.LocalOSSetupBean" %>
<h1>Local operating system registry</h1>
<% LocalOSSetupBean localOSBean = setupBean.getSecuritySetupBean().getLocalOSSetupBean(); %>
<%= show(localOSBean.getTestUserMappingStatus()) %>
<form method="post" action="<%= request.getContextPath() %>/wizard/localossecurity/NewEditLocalOSServlet">
<%= field("userID", localOSBean.getUserID()) %>
<%= secret("password", localOSBean.getPassword()) %>
<%= button("LocalOSIndexPrevButton") %>
<%= button("LocalOSIndexNextButton") %>
</form>
</body></html>
