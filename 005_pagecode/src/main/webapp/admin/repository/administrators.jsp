<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_Administrators.onPageLoadBegin}">
<html><head><title>Repository administrators</title></head><body>
<h1>Repository administrators</h1>
<h:messages/>
<h:form id="form">
<h:dataTable id="admins" binding="#{pc_Administrators.table}" value="#{pc_Administrators.administrators}" var="admin">
	<h:column><h:outputText value="#{admin.uid}"/></h:column>
	<h:column><h:outputText value="#{admin.definedName}"/></h:column>
	<h:column><h:commandButton id="remove" value="Remove" action="#{pc_Administrators.doRemoveAdministrator}"/></h:column>
</h:dataTable>
<p>User: <h:inputText id="in0" value="#{pc_Administrators.userSearchTerm}"/>
<h:commandButton id="b2" value="Search"><f:setPropertyActionListener target="#{pc_Administrators.ajaxAction}" value="searchUsr"/></h:commandButton></p>
<h:dataTable id="users" value="#{pc_Administrators.userSearchResult}" var="user">
	<h:column><h:selectBooleanCheckbox id="selected" value="#{user.selected}"/></h:column>
	<h:column><h:outputText value="#{user.info.uid}"/></h:column>
	<h:column><h:outputText value="#{user.info.definedName}"/></h:column>
</h:dataTable>
<h:commandButton id="b0" value="Add" action="#{pc_Administrators.doAddUser}"/>
</h:form>
</body></html>
</f:view>
