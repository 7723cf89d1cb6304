<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_EditCQRepo.onPageLoadBegin}">
<html><head><title>ClearQuest connection</title></head><body>
<h1>ClearQuest connection</h1>
<h:messages/>
<h:form id="form"><%@ include file="/includes/context.jspf" %>
<h:commandButton id="b0" value="Create" action="#{pc_EditCQRepo.doCreateConnectionAction}"/>
<h:commandButton id="b1" value="Cancel" action="#{pc_EditCQRepo.doCancelConnection}"/>
</h:form>
</body></html>
</f:view>
