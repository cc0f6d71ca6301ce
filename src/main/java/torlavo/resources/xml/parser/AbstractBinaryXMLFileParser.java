/*
 * Base for binary XML parsers: subclasses fill the shared document and index nodes by tag through
 * addPointer, and lookups return copies of those per-tag lists.
 */
package torlavo.resources.xml.parser;

import torlavo.resources.xml.AXmlDocument;
import torlavo.resources.xml.AXmlNode;
import torlavo.resources.xml.IBinaryXMLFileParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractBinaryXMLFileParser implements IBinaryXMLFileParser{
	
	protected HashMap<String, ArrayList<AXmlNode>> nodesWithTag = new HashMap<>();	
	protected AXmlDocument document = new AXmlDocument();
	
	/**
	 * Creates each tag's list on first use; nodes keep their insertion order, and adding a node
	 * twice stores it twice.
	 */
	protected void addPointer(String tag, AXmlNode node) {
		if (!nodesWithTag.containsKey(tag))
			nodesWithTag.put(tag, new ArrayList<>());
		nodesWithTag.get(tag).add(node);
	}	

	@Override
	public AXmlDocument getDocument() {
		return document;
	}
	

	@Override
	public List<AXmlNode> getNodesWithTag(String tag){
		if(nodesWithTag.containsKey(tag))
			return new ArrayList<>(nodesWithTag.get(tag));
		// An unknown tag yields an immutable empty list rather than null.
		return Collections.<AXmlNode>emptyList();
	}
}
