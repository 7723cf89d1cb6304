<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_RoleEntitlements.onPageLoadBegin}">
<html><head><title>Role</title></head><body>
<h1>Role</h1>
<h:messages/>
<h:form id="form"><%@ include file="/includes/context.jspf" %>
<p>Name: <h:inputText id="inputName" value="#{pc_RoleEntitlements.role.name}"/></p>
<p>Description: <h:inputText id="descriptionID" value="#{pc_RoleEntitlements.role.description}"/></p>
<h:dataTable id="entitlements" value="#{pc_RoleEntitlements.allEntitlements}" var="entry">
	<h:column><h:selectBooleanCheckbox id="selected" value="#{entry.selected}" disabled="#{entry.disabled}"/></h:column>
	<h:column><h:outputText value="#{entry.label}"/></h:column>
	<h:column><h:outputText value="#{entry.description}"/></h:column>
</h:dataTable>
<h:dataTable id="tests" value="#{pc_RoleEntitlements.testEntries}" var="test">
	<h:column><h:selectBooleanCheckbox id="selected" value="#{test.selected}"/></h:column>
	<h:column><h:outputText value="#{test.notString} #{test.testTypeDisplayName}"/></h:column>
</h:dataTable>
<h:commandButton id="b2" value="Remove the chosen tests" action="#{pc_RoleEntitlements.deleteRoleTests}" rendered="#{pc_RoleEntitlements.testEntriesCt > 0}"/>
<h:commandButton id="b0" value="Update" action="#{pc_RoleEntitlements.updateRole}"/>
<h:commandButton id="b1" value="Cancel" action="#{pc_RoleEntitlements.cancelUpdate}"/>
</h:form>
</body></html>
</f:view>
