<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_Subscribers.onPageLoadBegin}">
<html><head><title>Subscribers</title></head><body>
<h1>Subscribers</h1>
<h:messages/>
<h:dataTable id="subscribers" value="#{pc_Subscribers.subscribersTable}" var="subscriber">
	<h:column><h:outputText value="#{subscriber.name}"/></h:column>
	<h:column><h:outputText value="#{subscriber.email}"/></h:column>
</h:dataTable>
</body></html>
</f:view>
