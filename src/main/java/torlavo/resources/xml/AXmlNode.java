package torlavo.resources.xml;

/**
 * A node of a binary XML document
 */
public class AXmlNode {
}
