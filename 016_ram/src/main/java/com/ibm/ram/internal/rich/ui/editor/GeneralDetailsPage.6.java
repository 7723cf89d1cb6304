package com.ibm.ram.internal.rich.ui.editor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.common.data.exception.RAMException;
import com.ibm.ram.common.util.AttributeConstants;
import com.ibm.ram.common.util.ManifestAccessor.CustomAttribute;
import com.ibm.ram.common.util.ManifestBuilder.CustomAttributeUpdate;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.rich.core.access.RAM1AccessHTTPClient;
import com.ibm.ram.internal.rich.core.access.RAM1AccessUtils;
import com.ibm.ram.internal.rich.core.model.mappers.UserMapper;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetAttribute;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.ui.resource.Resource;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class GeneralDetailsPage extends AbstractAssetPage {
    /**
     * Keyed by custom attribute URI string, with one entry per created control.
     */
    private HashMap<String, Control> customAttributeControls = new HashMap<String, Control>();
    private HashMap<String, ControlDecoration> customAttributeDecorationsMap = new HashMap<String, ControlDecoration>();

    private void populateCustomAttributeValues(SelfDefinedValueComposite selfDefinedComposite, CustomAttribute customAttribute) {
        List<String> values = customAttribute.getUnrestrictedAttributeValues();
        // A null value list adds nothing to the composite.
        if (values != null) {
          for (String value : values) {
              String href = parseHREFValue(value);
              String text = parseAnchorText(value);

              selfDefinedComposite.addValue(text, href);
          }
        }
    }

    private void createNumberCustomAttribute(Composite infoComp, final CustomAttribute customAttribute, Object defaultValue, FormToolkit formToolkit) {

          final Spinner spinner = new Spinner(infoComp,SWT.NULL | SWT.BORDER);
          // Editing requires an editable page, a resolved attribute, and edit permission for the
          // connected user's UID.
          spinner.setEnabled(isEditable() && customAttribute.isResolved()
              && customAttribute.isEditable(getRepositoryConnection().getUser().getUID()));
          formToolkit.adapt(spinner,true,true);
          // Use the whole int range so that large unscaled values, such as 1000 for 100.0, are not
          // clamped by the spinner's default bounds.
          spinner.setMinimum(Integer.MIN_VALUE);
          spinner.setMaximum(Integer.MAX_VALUE);
          spinner.addModifyListener(new ModifyListener(){
              public void modifyText(ModifyEvent e) {
                  // Updates caused by refreshing the page content must not be written back to the
                  // manifest.
                  if (!isRefreshingPageContent()) {
                      //initialize big int
                      int unscaledSelection = spinner.getSelection();
                      int scale = spinner.getDigits();
                      // The spinner stores an integer selection plus a digit count, so the decimal
                      // is rebuilt from both. For example, selection 15 with 1 digit gives 1.5.
                      // toPlainString keeps exponent notation out of the manifest text.
                      BigInteger bi = new BigInteger(String.valueOf(unscaledSelection));
                      //create big decimal
                      BigDecimal bd = new BigDecimal(bi,scale);
                      //convert to string
                      String text = bd.toPlainString();
                      // The value is written only when it differs from what the manifest already
                      // holds. This keeps a repeated or programmatic selection from adding the
                      // same value again.
                      if (!isAttrSetToValue(getManifestBuilder().getCustomAttributes(),customAttribute.getURIString(),unscaledSelection)) {
                          getManifestBuilder().addCustomAttribute(customAttribute.getURIString(), text);
                      }
                  }


              }
              private boolean isAttrSetToValue(Map<String, CustomAttribute> attributesMap, String string, int unscaledSelection) {
                  if (attributesMap != null) {
                      Iterator attributes = attributesMap.values().iterator();
                      while(attributes.hasNext()) {
                          CustomAttribute cAttribute = (CustomAttribute)attributes.next();
                          if (cAttribute.getURIString().equals(string)){
                            if (cAttribute.isAttributeSet()) {
                              String val = cAttribute.getUnrestrictedAttributeValue();
                              Double doub;
                              if (!StringUtils.isBlank(val)) {
                                 doub = Double.parseDouble(val);
                              } else {
                                  // A set but blank value counts as 0, so a selection of 0 is
                                  // treated as already stored.
                                  doub = 0.0d;
                              }
                             // Matching compares only unscaled integers, built the same way as in
                             // populateCustomAttributeValues. A stored "1.5" matches selection 15,
                             // and a stored "15" matches selection 150.
                             BigDecimal bd = BigDecimal.valueOf(doub);

                             BigInteger bi = bd.unscaledValue();
                             if (bi.intValue() == unscaledSelection) {
                                 return true;
                             }

                            }
                            // Only the first entry with this URI is checked. If it is unset or
                            // differs, the search stops and the value is written.
                            break;
                          }
                      }

                  }
                  return false;
              }
          });
          // This runs after the modify listener is added, so the Modify event fired for a default
          // value reaches the listener. The default is then written to the manifest.
          populateCustomAttributeValues(spinner, customAttribute, defaultValue);

          GridData layoutData = new GridData(SWT.FILL, SWT.CENTER, true, false);
          layoutData.horizontalIndent = 8;
          layoutData.widthHint = 0;
          layoutData.horizontalSpan = 3;
          spinner.setLayoutData(layoutData);

          // The control and its decoration are keyed by the same attribute URI. A second attribute
          // with the same URI replaces both entries.
          customAttributeControls.put(customAttribute.getURIString(), spinner);
          ControlDecoration decoration = new ControlDecoration(spinner, SWT.BOTTOM|SWT.LEFT);
          decoration.setImage(ImageUtil.ASSET_ERROR_DECORATOR_IMAGE);
          decoration.setDescriptionText("");
          // The decoration starts hidden with empty text until a validation message is set on it.
          decoration.hide();
          customAttributeDecorationsMap.put(customAttribute.getURIString(), decoration);
    }

    private void populateCustomAttributeValues(Spinner spinner, CustomAttribute customAttribute, Object defaultValue) {
        AssetAttribute repositoryAttr = RepositoryUtilities.getAssetAttribute(getRepositoryConnection(), customAttribute.getURIString());

        // Values are shown only when the repository defines this URI as a NUMBER attribute.
        if (repositoryAttr != null && AttributeConstants.NUMBER.equals(repositoryAttr.getType())) {
            Double doub = null;
            boolean usingDefault = false;
            if (customAttribute.isAttributeSet()) {
                String val = customAttribute.getUnrestrictedAttributeValue();
                if (!StringUtils.isBlank(val)) {
                   doub = Double.parseDouble(val);
                }
            }
            // A default is used only when nothing non-blank is stored and the default is a Double.
            // Otherwise the spinner keeps its initial selection.
            if (doub == null && defaultValue != null && defaultValue instanceof Double) {
                doub = (Double)defaultValue;
                usingDefault = true;
            }
            if (doub != null) {
               // BigDecimal.valueOf goes through Double.toString, so the scale becomes the
               // spinner's digit count and the unscaled value becomes its integer selection. For
               // example, 1.5 gives digits 1 and selection 15, and 100.0 gives digits 1 and
               // selection 1000.
               BigDecimal bd = BigDecimal.valueOf(doub);
               spinner.setDigits(bd.scale());
               spinner.setSelection(bd.unscaledValue().intValue());
               // The event is fired only for a default. A value already stored in the manifest
               // needs no write-back.
               if (usingDefault) {
                   //fire event to indicate value changed due to default
                   spinner.notifyListeners(SWT.Modify, new Event());
               }
            }
        }
    }

    private void createUserCustomAttribute(Composite infoComp, final CustomAttribute customAttribute, FormToolkit formToolkit, AssetAttribute repositoryAttr) {

        final UserCustomAttributeComposite userComposite = new UserCustomAttributeComposite(
                infoComp, formToolkit, getRepositoryConnection(), !repositoryAttr.isSingleSetting());
        userComposite.setAddEnabled(isEditable() && customAttribute.isResolved()
                && customAttribute.isEditable(getRepositoryConnection().getUser().getUID()));
        userComposite.setRunnable(new Runnable() {
            @Override
            public void run() {
                CustomAttributeUpdate attr = (CustomAttributeUpdate) getManifestBuilder().getCustomAttributeUpdates().get(customAttribute.getURIString());
                // The stored values are rebuilt from scratch on every change, so removals in the
                // composite take effect.
                attr.getUnrestrictedAttributeValues().clear();
                List users = userComposite.getValues();
                for (Object obj : users) {
                    UserItem user = (UserItem)obj;
                    if (attr != null) {
                        // For a single setting, each user overwrites the last, so the final entry
                        // in the composite wins.
                        if (repositoryAttr.isSingleSetting()) {
                                attr.setUnrestrictedAttributeValue(user.getUID());
                            } else {
                                attr.getUnrestrictedAttributeValues().add(user.getUID());
                            }
                    }
                }
                reflowPage();
            }

        });

        populateCustomAttributeValues(userComposite, customAttribute);

        GridData layoutData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        layoutData.horizontalIndent = 8;
        layoutData.widthHint = 0;
        layoutData.horizontalSpan = 3;
        userComposite.setLayoutData(layoutData);
        customAttributeControls.put(customAttribute.getURIString(), userComposite);
        ControlDecoration decoration = new ControlDecoration(
                userComposite, SWT.BOTTOM|SWT.LEFT);
        decoration.setImage(ImageUtil.ASSET_ERROR_DECORATOR_IMAGE);
        decoration.setDescriptionText("");
        decoration.hide();
        customAttributeDecorationsMap.put(customAttribute.getURIString(), decoration);
    }

    private void populateCustomAttributeValues(UserCustomAttributeComposite userComposite, CustomAttribute customAttribute) {
        AssetAttribute repositoryAttr = RepositoryUtilities.getAssetAttribute(getRepositoryConnection(), customAttribute.getURIString());

        // Only set attributes that the repository types as USER are loaded.
        if (repositoryAttr != null && AttributeConstants.USER.equals(repositoryAttr.getType()) && customAttribute.isAttributeSet()) {
            List<String> values = customAttribute.getUnrestrictedAttributeValues();
            for (int n = 0; n < values.size(); n++) {
                String value = values.get(n);
                if (!StringUtils.isBlank(value)) {
                    UserItem user = null;
                    // One web service call is made per stored UID. If no information comes back,
                    // the user is built from the bare UID.
                    UserInformation userInfo = getUserInformation(value);
                    if (userInfo != null) {
                        user = UserMapper.map(userInfo);
                    } else {
                        user = UserMapper.map(value);
                    }
                    // The position is the index in the stored list, so skipped blank entries leave
                    // gaps instead of shifting later users.
                    userComposite.addUser(user, n);
                }
            }
        }
    }

    /**
     * This returns null when the service reports no users or any of the listed exceptions occurs.
     * Callers fall back to the UID.
     */
    private UserInformation getUserInformation(String uid) {
        RAM1AccessHTTPClient client = RAM1AccessUtils.createRAM1AccessClient(getRepositoryConnection());
        try {
            UserInformation[] users = client.getRAM1Webservice().getUsers(new String[] { uid });
            if(users != null && users.length > 0) {
                return users[0];
            }

        } catch (RemoteException e) {

        } catch (RAMServiceException e) {

        } catch (RAMException e) {

        }
        return null;
    }

    private void createLinkCustomAttribute(Composite infoComp, final CustomAttribute customAttribute, FormToolkit formToolkit, final AssetAttribute repositoryAttr) {
        // The composite accepts several links only when the repository attribute is not
        // single-setting.
        final LinkCustomAttributeComposite linkComp = new LinkCustomAttributeComposite(infoComp, formToolkit, !repositoryAttr.isSingleSetting());
        linkComp.setAddEnabled(isEditable() && customAttribute.isResolved()
                && customAttribute.isEditable(getRepositoryConnection().getUser().getUID()));
        linkComp.setRunnable(new Runnable() {
            @Override
            public void run() {
                CustomAttributeUpdate attr = (CustomAttributeUpdate) getManifestBuilder().getCustomAttributeUpdates().get(customAttribute.getURIString());
                attr.getUnrestrictedAttributeValues().clear();
                List links = linkComp.getValues();
                for (Object obj : links) {
                    String[] link = (String[])obj;
                    String url = link[0];
                    String label = link[1];
                    if (label == null || label.length() == 0) {
                        label = url;
                    }
                    // A link is stored as <a href="url">label</a>, and
                    // populateCustomAttributeValues parses that same form back. An empty label is
                    // replaced by the URL.
                    String value = new StringBuilder("<a href=\"") //$NON-NLS-1$
                    .append(url)
                    .append("\">")
                    .append(label)
                    .append("</a>").toString();//$NON-NLS-1$
                    if (attr != null) {
                        // For a single setting, each link overwrites the last, so only the final
                        // one is kept.
                        if (repositoryAttr.isSingleSetting()) {
                            attr.setUnrestrictedAttributeValue(value);
                        }
                        else {
                            attr.getUnrestrictedAttributeValues().add(value);
                        }
                    }
                }
                reflowPage();
            }

        });

        populateCustomAttributeValues(linkComp, customAttribute);

        GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
        layoutData.horizontalIndent = 8;
        layoutData.widthHint = 0;
        layoutData.horizontalSpan = 3;
        linkComp.setLayoutData(layoutData);
        customAttributeControls.put(customAttribute.getURIString(), linkComp);
        ControlDecoration decoration = new ControlDecoration(linkComp, SWT.BOTTOM | SWT.LEFT);
        decoration.setImage(ImageUtil.ASSET_ERROR_DECORATOR_IMAGE);
        decoration.setDescriptionText("");
        decoration.hide();
        customAttributeDecorationsMap.put(customAttribute.getURIString(), decoration);
    }

    private void populateCustomAttributeValues(LinkCustomAttributeComposite link, CustomAttribute customAttribute) {
        AssetAttribute repositoryAttr = RepositoryUtilities.getAssetAttribute(getRepositoryConnection(), customAttribute.getURIString());

        // Only set attributes that the repository types as LINK are loaded.
        if (repositoryAttr != null && AttributeConstants.LINK.equals(repositoryAttr.getType()) && customAttribute.isAttributeSet()) {
            List<String> values = customAttribute.getUnrestrictedAttributeValues();
            for (int n = 0; n < values.size(); n++) {
                String value = values.get(n);
                if (!StringUtils.isBlank(value)) {
                    String url = ""; //$NON-NLS-1$
                    String label = ""; //$NON-NLS-1$
                    // extract the href and the anchor text from <a href="url">label</a>
                    String urlStart = "href=\""; //$NON-NLS-1$
                    // For example, <a href="u">L</a> gives url "u" and label "L". If the
                    // href="...">...</a> shape is not found, the fields stay empty but the link is
                    // still added.
                    int hrefStart = value.indexOf(urlStart);
                    int i = hrefStart + urlStart.length();
                    // This requires href=" to be present with at least two characters after it.
                    if (hrefStart >= 0 && i > 0 && i < value.length() - 1) {
                        int hrefEnd = value.indexOf("\"", i);
                        if (hrefEnd < value.length() - 1) {
                            url = value.substring(i, hrefEnd);
                        }
                        String urlEnd = "\">"; //$NON-NLS-1$
                        int ahrefFirstPartEnd = value.indexOf(urlEnd, i);
                        i = ahrefFirstPartEnd + urlEnd.length();
                        ahrefFirstPartEnd = value.indexOf("</a>", i);
                        if (i < value.length() - 1 && ahrefFirstPartEnd < value.length() - 1) {
                            label = value.substring(i, ahrefFirstPartEnd);
                        }
                    }
                    link.addLink(label, url, n);
                }
            }
        }
    }

    private void createResourceCustomAttribute(Composite infoComp, final CustomAttribute customAttribute, FormToolkit formToolkit, final AssetAttribute repositoryAttr) {
        final ResourceCustomAttributeComposite resComp = new ResourceCustomAttributeComposite(infoComp, formToolkit, !repositoryAttr.isSingleSetting(), getAssetEditor());
        resComp.setAddEnabled(isEditable() && customAttribute.isResolved()
                && customAttribute.isEditable(getRepositoryConnection().getUser().getUID()));
        resComp.setRunnable(new Runnable() {
            @Override
            public void run() {
                List values = resComp.getValues();
                CustomAttributeUpdate attr = (CustomAttributeUpdate) getManifestBuilder().getCustomAttributeUpdates().get(customAttribute.getURIString());
                attr.getUnrestrictedAttributeValues().clear();

                // Every resource becomes one JSON document,
                // {"links":[{url,label,connectionName,userId,communityId}, ...]}. Even a
                // multi-valued attribute therefore gets exactly one list element.
                JsonObject jobj = new JsonObject();
                JsonArray links = new JsonArray();

                for (Object obj : values) {
                    String[] link = (String[])obj;
                    String url = link[0];
                    String label = link[1];
                    String connectionName = link[2];
                    String userID = link[3];
                    String communityID = link[4];

                    // An empty label falls back to the URL, as for link attributes.
                    if (label == null || label.length() == 0) {
                        label = url;
                    }

                    JsonObject linkObj = new JsonObject();
                    linkObj.addProperty("url", url);
                    linkObj.addProperty("label", label);
                    linkObj.addProperty("connectionName", connectionName);
                    linkObj.addProperty("userId", userID);
                    linkObj.addProperty("communityId", communityID);
                    links.add(linkObj);
                }

                jobj.add("links",links);
                String value = jobj.toString();

                if (attr != null) {
                    if (repositoryAttr.isSingleSetting()) {
                        attr.setUnrestrictedAttributeValue(value);
                    }
                    else {
                        attr.getUnrestrictedAttributeValues().add(value);
                    }
                }
                reflowPage();
            }
        });

        populateCustomAttributeValues(resComp, customAttribute);

        GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
        layoutData.horizontalIndent = 8;
        layoutData.widthHint = 0;
        layoutData.horizontalSpan = 3;
        resComp.setLayoutData(layoutData);
        customAttributeControls.put(customAttribute.getURIString(), resComp);
        ControlDecoration decoration = new ControlDecoration(resComp, SWT.BOTTOM | SWT.LEFT);
        decoration.setImage(ImageUtil.ASSET_ERROR_DECORATOR_IMAGE);
        decoration.setDescriptionText("");
        decoration.hide();
        customAttributeDecorationsMap.put(customAttribute.getURIString(), decoration);
    }

    private void populateCustomAttributeValues(ResourceCustomAttributeComposite resource, CustomAttribute customAttribute) {
        AssetAttribute repositoryAttr = RepositoryUtilities.getAssetAttribute(getRepositoryConnection(), customAttribute.getURIString());
        // Only set attributes that the repository types as RESOURCE are loaded.
        if (repositoryAttr != null && AttributeConstants.RESOURCE.equals(repositoryAttr.getType()) && customAttribute.isAttributeSet()) {
            List<String> values = customAttribute.getUnrestrictedAttributeValues();
            int attrNum = 0;
            for (int n = 0; n < values.size(); n++) {
                String value = values.get(n);
                if (!StringUtils.isBlank(value)) {
                    String url = ""; //$NON-NLS-1$
                    String label = ""; //$NON-NLS-1$
                    String connectionName = ""; //$NON-NLS-1$
                    String userID = ""; //$NON-NLS-1$
                    String communityID = ""; //$NON-NLS-1$

                    // Each non-blank value must be a JSON object. Only its "links" array is read,
                    // and values without one add nothing.
                    JsonElement jsonElement = new JsonParser().parse(value);
                    JsonObject  json = jsonElement.getAsJsonObject();

                    if(json.has("links")){
                        JsonArray linksObject = json.getAsJsonArray("links");
                        for(Iterator iter = linksObject.iterator(); iter.hasNext();){
                            JsonObject obj = (JsonObject)iter.next();
                            if(obj.has("url"))
                                url = obj.get("url").getAsString();
                            if(obj.has("label"))
                                label = obj.get("label").getAsString();
                            if(obj.has("connectionName"))
                                connectionName = obj.get("connectionName").getAsString();
                            if(obj.has("userId"))
                                userID = obj.get("userId").getAsString();
                            if(obj.has("communityId"))
                                communityID = obj.get("communityId").getAsString();

                            Resource r = new Resource();
                            r.setLabel(label);
                            r.setLocation(url);
                            r.setConnectionName(connectionName);
                            r.setUserID(userID);
                            r.setCommunityID(communityID);

                            // attrNum counts links across all stored values. A single value can
                            // hold several links, so positions stay consecutive even when n does
                            // not.
                            resource.addResource(r, attrNum);
                            attrNum ++;
                        }
                    }
                }
            }
        }
    }


    private void createDateCustomAttribute(Composite infoComp, final CustomAttribute customAttribute, Object defaultValue, FormToolkit toolkit) {
        final DateCustomAttributeComposite dateTime = new DateCustomAttributeComposite(infoComp, toolkit);
        dateTime.setEnabled(isEditable() && customAttribute.isResolved()
                && customAttribute.isEditable(getRepositoryConnection().getUser().getUID()));
        dateTime.setSetRunnable(new Runnable() {
            @Override
            public void run() {
                Date date = dateTime.getDate();
                if (date != null) {
                    // A date is stored as epoch milliseconds in decimal text. Clearing the date
                    // removes the attribute instead of storing an empty value.
                    getManifestBuilder().addCustomAttribute(customAttribute.getURIString(), Long.toString(date.getTime()));
                } else {
                    getManifestBuilder().removeCustomAttribute(customAttribute.getURIString());
                }
            }
        });
        populateCustomAttributeValues(dateTime, customAttribute, defaultValue);

        // The date control keeps its natural width. The other controls get widthHint 0 with fill
        // and grab, so their content does not widen the column.
        GridData layoutData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
        layoutData.horizontalIndent = 8;
        layoutData.widthHint = SWT.DEFAULT;
        layoutData.horizontalSpan = 3;
        dateTime.setLayoutData(layoutData);
        customAttributeControls.put(customAttribute.getURIString(), dateTime);
        ControlDecoration decoration = new ControlDecoration(dateTime, SWT.BOTTOM|SWT.LEFT);
        decoration.setImage(ImageUtil.ASSET_ERROR_DECORATOR_IMAGE);
        decoration.setDescriptionText("");
        decoration.hide();
        customAttributeDecorationsMap.put(customAttribute.getURIString(), decoration);
    }



}
