// The rich-text editor's own script (RAMRichText puts it in the editor's page): hookRAMListeners
// tells the editor, through the window's status text, the link ("RAMHREF:name:href") or the image
// ("$$$80 src") that the user clicks, or that text was selected ("$$$6").
function hookRAMListeners() {
	document.onclick = function (e) {
		var t = e.target;
		if (t.tagName == 'A') {
			window.status = 'RAMHREF:' + t.textContent + ':' + t.getAttribute('href');
		} else if (t.tagName == 'IMG') {
			window.status = '$$$80 ' + t.getAttribute('src');
		} else {
			window.status = '$$$6';
		}
	};
}
