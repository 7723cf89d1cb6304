<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_Search.onPageLoadBegin}">
<html><head><title>Search</title></head><body>
<h1>Search</h1>
<h:messages/>
<h:form id="form">
<p>Search: <h:inputText id="in0" value="#{pc_Search.txtSearch}"/></p>
<h:commandButton id="b0" value="Search" action="#{pc_Search.basicSearch}"/>
<h:commandButton id="b1" value="Subscribe to this search" action="#{pc_Search.doSubscribeAction}"/>
</h:form>
</body></html>
</f:view>
