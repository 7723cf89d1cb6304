<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_RoleEntitlements.onPageLoadBegin}">
<html><head><title>Role</title></head><body>
<h1>Role</h1>
<h:messages/>
<h:form id="form"><%@ include file="/includes/context.jspf" %>
<h:commandButton id="b0" value="Update" action="#{pc_RoleEntitlements.updateRole}"/>
<h:commandButton id="b1" value="Cancel" action="#{pc_RoleEntitlements.cancelUpdate}"/>
</h:form>
</body></html>
</f:view>
