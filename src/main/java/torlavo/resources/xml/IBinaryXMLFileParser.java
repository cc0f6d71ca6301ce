/*
 * Gives access to a parsed binary XML document and to its nodes selected by tag name.
 */
package torlavo.resources.xml;

import java.util.List;

public interface IBinaryXMLFileParser {

	AXmlDocument getDocument();

	List<AXmlNode> getNodesWithTag(String tag);
}
