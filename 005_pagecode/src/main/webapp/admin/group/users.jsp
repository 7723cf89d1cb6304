<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_Users.onPageLoadBegin}">
<html><head><title>Community members</title></head><body>
<h1>Community members</h1>
<h:messages/>
<h:form id="form"><%@ include file="/includes/context.jspf" %>
<h:dataTable id="users" value="#{pc_Users.tableEntries}" var="user">
	<h:column><h:outputLink value="userRoles.faces"><f:param name="gid" value="#{param.gid}"/><f:param name="uid" value="#{user.uid}"/><h:outputText value="#{user.uid}"/></h:outputLink></h:column>
	<h:column><h:outputText value="#{user.userName}"/></h:column>
	<h:column><h:dataTable value="#{user.roles}" var="entry"><h:column><h:outputText value="#{entry.role.name}"/></h:column></h:dataTable></h:column>
	<h:column><h:commandLink id="remove" value="Remove" action="#{pc_Users.removeUser}" rendered="#{user.canSelect}"><f:param name="userId" value="#{user.uid}"/></h:commandLink></h:column>
</h:dataTable>
<h2>Add members</h2>
<p><h:commandButton id="b2" value="New search"><f:setPropertyActionListener target="#{pc_Users.clearWizard}" value="true"/></h:commandButton>
User: <h:inputText id="searchText" value="#{pc_Users.searchText}"/>
<h:selectBooleanCheckbox id="searchLDAP" value="#{pc_Users.searchLDAP}" rendered="#{pc_Users.showSearchScopeOption}"/>
<h:commandButton id="b3" value="Search"/></p>
<h:dataTable id="results" value="#{pc_Users.searchResults}" var="result">
	<h:column><h:selectBooleanCheckbox id="selected" value="#{result.selected}"/></h:column>
	<h:column><h:outputText value="#{result.uid}"/></h:column>
	<h:column><h:outputText value="#{result.userName}"/></h:column>
</h:dataTable>
<p><h:outputText id="selectedUsers" value="#{pc_Users.selectedUsersString}"/></p>
<h:dataTable id="roles" value="#{pc_Users.allRoles}" var="entry" rendered="#{!pc_Users.showFindUsersPanel}">
	<h:column><h:selectBooleanCheckbox id="selected" value="#{entry.selected}" disabled="#{entry.inherited}"/></h:column>
	<h:column><h:outputText value="#{entry.role.name}"/></h:column>
</h:dataTable>
<h:commandButton id="b0" value="Update roles" action="#{pc_Users.updateRoles}"/>
</h:form>
</body></html>
</f:view>
