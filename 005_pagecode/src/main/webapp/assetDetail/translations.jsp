<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_Translations.onPageLoadBegin}">
<html><head><title>Translations</title></head><body>
<h1>Translations</h1>
<h:messages/>
<h:form id="form" enctype="multipart/form-data">
<h:commandButton id="b0" value="Finish" action="#{pc_Translations.doFinishAction}"/>
</h:form>
</body></html>
</f:view>
