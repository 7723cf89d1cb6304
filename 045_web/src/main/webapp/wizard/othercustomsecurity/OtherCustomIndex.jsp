<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<%@ page import="com.ibm.ram.repository.setup.web.access.OtherCustomSetupBean" %>
<h1>Custom user registry</h1>
<% OtherCustomSetupBean otherCustomBean = setupBean.getSecuritySetupBean().getOtherCustomSetupBean(); %>
<%= show(otherCustomBean.getTestUserMappingStatus()) %>
<form method="post" action="<%= request.getContextPath() %>/wizard/othercustomsecurity/NewEditOtherCustomServlet">
<%= field("userID", otherCustomBean.getUserID()) %>
<%= secret("password", otherCustomBean.getPassword()) %>
<%= button("OtherCustomIndexPrevButton") %>
<%= button("OtherCustomIndexNextButton") %>
</form>
</body></html>
