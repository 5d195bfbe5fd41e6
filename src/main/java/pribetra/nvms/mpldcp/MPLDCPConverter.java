/*
 * Static entry point that turns protocol objects into XML text and back, choosing the concrete
 * converter from the numeric protocol type through MPLDCPConverterFactory.
 */
package pribetra.nvms.mpldcp;

import java.io.InputStream;

import org.w3c.dom.Element;

public class MPLDCPConverter {

    public static String convert(MPLDCProtocol mPLDCProtocol) {

        if (mPLDCProtocol == null) {
            throw new IllegalArgumentException("传入的mPLDCProtocol为空");
        }
        int protocelType = mPLDCProtocol.getProtocolType();
        IMPLDCPConverter parser = MPLDCPConverterFactory.create(protocelType);
        return parser.convert(mPLDCProtocol);
    }

    /**
     * Prepends an XML declaration, so the input should carry none of its own. The document is
     * parsed here only to read ProtocolType from the root, and the chosen converter then parses
     * the full text again.
     */
    public static MPLDCProtocol convert(String xmlDoc) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>" + xmlDoc;
        DOMForXml dOMForXml = new DOMForXml();
        InputStream in = dOMForXml.getStringStream(xml);
        Element root_node = dOMForXml.getRootNodeFromXmlDoc(in);
        Tag tag = dOMForXml.createTagTree(root_node);
        int protocelType = Integer.parseInt(tag.getAttribute("ProtocolType"));
        IMPLDCPConverter parser = MPLDCPConverterFactory.create(protocelType);
        return parser.convert(xml);
    }
}
