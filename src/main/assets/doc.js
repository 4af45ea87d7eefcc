// Fills the document's placeholders; PrivacyActivity calls these after the page loads.
function fill(cls, value) {
  var list = document.getElementsByClassName(cls);
  for (var i = 0; i < list.length; i++) list[i].textContent = value;
}
function setCompany(name) { fill('company', name); }
function textModify(appName) { fill('app', appName); }
function setQQ(contact) { fill('contact', contact); }
