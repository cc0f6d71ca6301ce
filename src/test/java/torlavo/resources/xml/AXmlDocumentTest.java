/*
 * A new AXmlDocument with nothing declared reports an empty namespace list.
 */
package torlavo.resources.xml;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AXmlDocumentTest {

	@Test
	public void documentWithoutNamespacesHasNone() {
		assertTrue(new AXmlDocument().getNamespaces().isEmpty());
	}
}
