<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_PermissionsSummary.onPageLoadBegin}">
<html><head><title>Permissions</title></head><body>
<h1>Permissions</h1>
<h:messages/>
<h:form id="form">
<%-- the filter's user (uid) or user group (ugid), read from the request; it stands before the context's fields --%>
<p>User: <input type="text" name="uid"/> User group: <input type="text" name="ugid"/>
<h:commandButton id="b0" value="Filter" action="#{pc_PermissionsSummary.doApplyPermissionFilter}"/></p><%@ include file="/includes/context.jspf" %>
<h:dataTable id="sections" value="#{pc_PermissionsSummary.permissions.sections}" var="section">
	<h:column><h:outputText value="#{section.name}"/> <h:outputText value="#{section.message}"/>
	<h:dataTable id="permissions" value="#{section.permissions}" var="entry">
		<h:column><h:outputText value="#{entry.name}"/></h:column>
		<h:column><h:dataTable id="sources" value="#{entry.capabilitySources}" var="source">
			<h:column><h:outputText value="#{source.name}"/></h:column>
			<h:column><h:dataTable id="capabilities" value="#{source.capabilities}" var="capability">
				<h:column><h:outputText value="#{capability.name}"/></h:column>
				<h:column><h:outputText value="#{capability.entitlementString}"/></h:column>
			</h:dataTable></h:column>
		</h:dataTable></h:column>
	</h:dataTable></h:column>
</h:dataTable>
</h:form>
</body></html>
</f:view>
