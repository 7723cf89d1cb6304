<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_Users.onPageLoadBegin}">
<html><head><title>Community members</title></head><body>
<h1>Community members</h1>
<h:messages/>
<h:form id="form"><%@ include file="/includes/context.jspf" %>
<h:dataTable id="users" value="#{pc_Users.tableEntries}" var="user">
	<h:column><h:selectBooleanCheckbox id="selected" value="#{user.selected}"/></h:column>
	<h:column><h:outputText value="#{user.uid}"/></h:column>
	<h:column><h:outputText value="#{user.userName}"/></h:column>
	<h:column><h:dataTable value="#{user.roles}" var="entry"><h:column><h:outputText value="#{entry.role.name}"/></h:column></h:dataTable></h:column>
</h:dataTable>
<h:commandButton id="b0" value="Update roles" action="#{pc_Users.updateRoles}"/>
<h:commandButton id="b1" value="Remove" action="#{pc_Users.removeUser}"/>
</h:form>
</body></html>
</f:view>
