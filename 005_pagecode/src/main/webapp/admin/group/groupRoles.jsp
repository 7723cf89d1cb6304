<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_Users.onPageLoadBegin}">
<html><head><title>Roles</title></head><body>
<h1>Roles</h1>
<h:messages/>
<h:dataTable id="roles" value="#{pc_Users.roles}" var="role">
	<h:column><h:outputLink value="roleEntitlements.faces" rendered="#{role.value.id >= 0}"><f:param name="gid" value="#{param.gid}"/><f:param name="rid" value="#{role.value.id}"/><h:outputText value="#{role.label}"/></h:outputLink></h:column>
</h:dataTable>
<h:outputLink id="newRole" value="roleEntitlements.faces"><f:param name="gid" value="#{param.gid}"/><h:outputText value="New role"/></h:outputLink>
</body></html>
</f:view>
