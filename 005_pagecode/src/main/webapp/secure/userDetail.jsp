<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_UserDetail.onPageLoadBegin}">
<html><head><title>User</title></head><body>
<h1>User</h1>
<h:messages/>
<h2><h:outputText id="name" value="#{pc_UserDetail.displayName}"/></h2>
<p>User ID: <h:outputText id="uid" value="#{pc_UserDetail.userId}"/></p>
<p>Title: <h:outputText id="title" value="#{pc_UserDetail.title}"/></p>
<p>Location: <h:outputText id="location" value="#{pc_UserDetail.location}"/></p>
<p>Time zone: <h:outputText id="zone" value="#{pc_UserDetail.localTimeZoneOffset}"/></p>
<p>Status: <h:outputText id="status" value="#{pc_UserDetail.onlineStatus}"/></p>
<h:dataTable id="contact" value="#{pc_UserDetail.contactInfo}" var="info">
	<h:column><h:outputText value="#{info.name}"/></h:column>
	<h:column><h:outputText value="#{info.value}"/></h:column>
</h:dataTable>
</body></html>
</f:view>
