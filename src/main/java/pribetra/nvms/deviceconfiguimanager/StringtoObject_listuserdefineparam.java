/*
 * Parses an XML string into a list of UserDefineParam objects. convert turns the string into a
 * stream, gets the document root through DOMForXml, converts it into a Tag tree and passes that
 * tree to parserlistUserDefineParam. Each child of the root becomes one parameter through
 * parserUserDefineParam, which reads the type attribute and looks for an item-list child.
 * parserUserDefineParamItem then maps each child of that list to a UserDefineParamItem.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import pribetra.nvms.mpldcp.DOMForXml;
import pribetra.nvms.mpldcp.Tag;

public class StringtoObject_listuserdefineparam
{
    /**
     * Of these names, only UserDefineParamItemList is compared against a tag name; the attribute
     * names are used to read values from tags.
     */
    public static final String CONST_NODE_USERDEFINEPARAM_LIST                           = "UserDefineParamList";
    public static final String CONST_NODE_USERDEFINEPARAM                                = "UserDefineParam";
    public static final String CONST_NODE_USERDEFINEPARAM_ATTR_PARAMTYPE                 = "UserDefineParamType";
    public static final String CONST_NODE_USERDEFINEPARAMITEM_LIST                       = "UserDefineParamItemList";
    public static final String CONST_NODE_USERDEFINEPARAMITEM                            = "UserDefineParamItem";
    public static final String CONST_NODE_USERDEFINEPARAMITEM_ATTR_PARAMITEMTYPE         = "UserDefineParamItemType";
    public static final String CONST_NODE_USERDEFINEPARAMITEM_ATTR_PARAMITEMVALUE        = "UserDefineParamItemValue";

    public StringtoObject_listuserdefineparam()
    {

    }

    /**
     * The root element's own name is never checked; only its children are parsed.
     */
    public ArrayList<UserDefineParam> convert(String xmlString)
    {
        DOMForXml dOMForXml = new DOMForXml();
        InputStream is = dOMForXml.getStringStream(xmlString);
        Element rootNode = dOMForXml.getRootNodeFromXmlDoc(is);/*获取文档根节点*/
        Tag root_tag = dOMForXml.createTagTree(rootNode);
        ArrayList<UserDefineParam> listUserDefineParam = parserlistUserDefineParam(root_tag);
        return listUserDefineParam;
    }

    private ArrayList<UserDefineParam> parserlistUserDefineParam(Tag root_tag)
    {
        ArrayList<UserDefineParam> listUserDefineParam = new ArrayList <UserDefineParam>();
        // There is no tag-name filter here, so every element under the root produces a
        // UserDefineParam whatever its name. A root with no children returns an empty list.
        List<Tag> listTag = root_tag.getChildList();
        for(int i = 0;i < listTag.size();i++)
        {
            Tag childTag = listTag.get(i);
            UserDefineParam objUserDefineParam = new UserDefineParam();
            objUserDefineParam = parserUserDefineParam(childTag);
            listUserDefineParam.add(objUserDefineParam);
        }

        return listUserDefineParam;
    }

    private UserDefineParam parserUserDefineParam(Tag root_tag)
    {
        UserDefineParam objUserDefineParam = new UserDefineParam();
        Tag tag = root_tag;
        objUserDefineParam.setParamType(tag.getAttribute(CONST_NODE_USERDEFINEPARAM_ATTR_PARAMTYPE));
        List<Tag> childTags = tag.getChildList();
        // Children not named UserDefineParamItemList are ignored, and if none match, the item-list
        // setter is never called. If several match, each one is parsed and set in order, so the
        // last match is passed last.
        for (int i = 0 ;i < childTags.size();i++ )
        {
            Tag childTag = childTags.get(i);
            if (childTag.getTagName().equals(CONST_NODE_USERDEFINEPARAMITEM_LIST))
            {
                objUserDefineParam.setUserDefineParamItemList(parserUserDefineParamItem(childTag));
            }
        }
        return objUserDefineParam;
    }

    private ArrayList<UserDefineParamItem> parserUserDefineParamItem(Tag childTag)
    {
        ArrayList<UserDefineParamItem> listUserDefineParamItem = new ArrayList<UserDefineParamItem>();
        // Every child counts as an item regardless of its name. The type and value are stored as
        // the raw attribute strings, with no conversion.
        List<Tag> listTag = childTag.getChildList();
        for(int i = 0;i < listTag.size();i++)
        {
            Tag childTag2 = listTag.get(i);
            UserDefineParamItem objUserDefineParamItem = new UserDefineParamItem();
            objUserDefineParamItem.setParamItemType(childTag2.getAttribute(CONST_NODE_USERDEFINEPARAMITEM_ATTR_PARAMITEMTYPE));
            objUserDefineParamItem.setParamItemValue(childTag2.getAttribute(CONST_NODE_USERDEFINEPARAMITEM_ATTR_PARAMITEMVALUE));
            listUserDefineParamItem.add(objUserDefineParamItem);
        }

        return listUserDefineParamItem;
    }

}
