/*
 * Holds a document's root node and a table of namespaces keyed by prefix. The table is created
 * only when the first namespace with a non-empty URI is added, so getNamespaces returns an empty
 * list until then.
 */
package torlavo.resources.xml;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AXmlDocument {	
	private AXmlNode rootNode;
	Map<String, AXmlNamespace> namespaces = null;
		
	public AXmlNode getRootNode() {
		return rootNode;
	}

	public void setRootNode(AXmlNode rootNode) {
		this.rootNode = rootNode;
	}			
			
	public void addNamespace(AXmlNamespace ns){		
		// Namespaces with a null or empty URI are dropped, and a later namespace with the same
		// prefix replaces the earlier one.
		if (ns.getUri() == null || ns.getUri().isEmpty())
			return;
		if (namespaces == null)
			namespaces = new HashMap<>();
		namespaces.put(ns.getPrefix(), ns);
	}
	
	public Collection<AXmlNamespace> getNamespaces(){
		return namespaces == null ? Collections.<AXmlNamespace>emptyList() : namespaces.values();
	}
}
