<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/wizard/status.jspf" %>
<%@ page import="com.ibm.ram.repository.setup.web.access.LDAPSetupBean" %>
<h1>LDAP user and group mapping</h1>
<% LDAPSetupBean ldapBean = setupBean.getSecuritySetupBean().getLdapSetupBean(); %>
<% if (request.getParameter("LDAPStage2TestMappingButton") != null || request.getParameter("LDAPStage2TestGroupMappingButton") != null
		|| request.getParameter("LDAPStage2NextButton") != null) { %>
<%= show(ldapBean.getValidateUserMappingFieldsStatus()) %>
<%= show(ldapBean.getTestUserMappingStatus()) %>
<%= show(ldapBean.getValidateGroupMappingFieldsStatus()) %>
<% } %>
<form method="post" action="<%= request.getContextPath() %>/wizard/ldapsecurity/NewEditLDAPServlet">
<%= field("userIDMap", ldapBean.getUserIDMap()) %>
<%= field("loginProperty", ldapBean.getLoginProperty()) %>
<%= field("uniqueProperty", ldapBean.getUniqueProperty()) %>
<%= field("emailProperty", ldapBean.getEmailProperty()) %>
<%= field("phoneProperty", ldapBean.getPhoneProperty()) %>
<%= field("localeProperty", ldapBean.getLocaleProperty()) %>
<%= field("imageURLProperty", ldapBean.getImageURLProperty()) %>
<%= field("testUserLdapUserID", ldapBean.getTestUserLdapUserID()) %>
<%= button("LDAPStage2TestMappingButton") %>
<%= field("groupSearchBase", ldapBean.getGroupSearchBase()) %>
<%= field("groupSearchFilter", ldapBean.getGroupSearchFilter()) %>
<%= field("groupIDMap", ldapBean.getGroupIDMap()) %>
<%= field("groupMemberIDMap", ldapBean.getGroupMemberIDMap()) %>
<%= field("testGroupID", ldapBean.getTestGroupID()) %>
<%= button("LDAPStage2TestGroupMappingButton") %>
<%= button("LDAPStage2PrevButton") %>
<%= button("LDAPStage2NextButton") %>
</form>
</body></html>
