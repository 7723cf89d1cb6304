<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_Users.onPageLoadBegin}">
<html><head><title>Roles</title></head><body>
<h1>Roles</h1>
<h:messages/>
<h:dataTable id="roles" value="#{pc_Users.roles}" var="role">
	<h:column><h:outputText value="#{role.label}"/></h:column>
</h:dataTable>
</body></html>
</f:view>
