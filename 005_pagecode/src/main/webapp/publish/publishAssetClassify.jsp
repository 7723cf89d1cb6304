<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view>
<html><head><title>Publish an asset: categorize</title></head><body>
<h1>Publish an asset: categorize</h1>
<h:messages/>
<h2><h:outputText id="name" value="#{publishAssetHandler.asset.name}"/> <h:outputText id="version" value="#{publishAssetHandler.asset.version}"/></h2>
<p><h:outputText id="help" value="#{publishAssetHandler.publishAssetClassify.helpText}"/></p>
<%@ include file="/publish/categories.jspf" %>
<h:form id="form">
<h:commandButton id="b0" value="Back" action="#{publishAssetHandler.publishAssetClassify.doBackAction}"/>
<h:commandButton id="b1" value="Next" action="#{publishAssetHandler.publishAssetClassify.doNextAction}"/>
</h:form>
</body></html>
</f:view>
