/*
 * Looks up an element's named descendant with DOM and returns its trimmed text. getChildValue
 * builds a boolean on top of getChildText.
 */
package xml;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Reads the text of an element's first child element with a given name. */
public final class XmlHelper {
    /** The child's text, or "" when there is no such child. */
    public static String getChildText(Element element, String name) {
        // getElementsByTagName searches every descendant in document order, not only direct
        // children, so item(0) can be a nested element.
        NodeList children = element.getElementsByTagName(name);
        return children.getLength() == 0 ? "" : children.item(0).getTextContent().trim();
    }

    /** Whether the child's text is true (or 1). */
    public static boolean getChildValue(Element element, String name) {
        String text = getChildText(element, name);
        return text.equalsIgnoreCase("true") || text.equals("1");
    }
}
