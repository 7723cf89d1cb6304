<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<html><head><title>Visual browse</title></head><body>
<h1>Visual browse</h1>
<applet code="com.ibm.ram.applet.visualbrowse.VisualBrowseApplet" codebase="../applets/" width="960" height="650">
<param name="locale" value="${pageContext.request.locale.language}"/>
<c:forEach items="favorite,guid,version,pending" var="name"><c:if test="${!empty param[name]}">
<param name="${name}" value="${fn:escapeXml(param[name])}"/></c:if></c:forEach>
</applet>
</body></html>
