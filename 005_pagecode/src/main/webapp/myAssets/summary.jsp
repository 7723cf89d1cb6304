<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_Summary.onPageLoadBegin}">
<html><head><title>My assets</title></head><body>
<h1>My assets</h1>
<h:messages/>
<h:form id="form">
<h:commandButton id="b0" value="Complete to-do" action="#{pc_Summary.doCompleteTodo}"/>
<h:commandButton id="b1" value="Remove to-do" action="#{pc_Summary.doRemoveTodo}"/>
</h:form>
</body></html>
</f:view>
