package torlavo.resources.xml;

/**
 * A namespace of a binary XML document: its prefix and URI
 */
public class AXmlNamespace {
	private String prefix;
	private String uri;

	public AXmlNamespace(String prefix, String uri) {
		this.prefix = prefix;
		this.uri = uri;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getUri() {
		return uri;
	}
}
