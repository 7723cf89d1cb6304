<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_UserRoles.onPageLoadBegin}">
<html><head><title>Roles of a user</title></head><body>
<h1>Roles of a user</h1>
<h:messages/>
<h:form id="form"><%@ include file="/includes/context.jspf" %>
<h2><h:outputText id="name" value="#{pc_UserRoles.displayName}"/></h2>
<h:dataTable id="roles" value="#{pc_UserRoles.allRoles}" var="entry">
	<h:column><h:selectBooleanCheckbox id="selected" value="#{entry.selected}" disabled="#{entry.inherited or entry.assetRelationshipRole}"/></h:column>
	<h:column><h:outputText value="#{entry.role.name}"/></h:column>
</h:dataTable>
<h:commandButton id="b0" value="Update" action="#{pc_UserRoles.updateRoles}"/>
</h:form>
</body></html>
</f:view>
