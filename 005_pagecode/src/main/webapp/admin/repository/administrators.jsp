<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_Administrators.onPageLoadBegin}">
<html><head><title>Repository administrators</title></head><body>
<h1>Repository administrators</h1>
<h:messages/>
<h:form id="form">
<p>User: <h:inputText id="in0" value="#{pc_Administrators.userSearchTerm}"/></p>
<h:commandButton id="b0" value="Add" action="#{pc_Administrators.doAddUser}"/>
<h:commandButton id="b1" value="Remove" action="#{pc_Administrators.doRemoveAdministrator}"/>
</h:form>
</body></html>
</f:view>
