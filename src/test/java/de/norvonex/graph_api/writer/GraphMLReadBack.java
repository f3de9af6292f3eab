/*
 * Parses a GraphML file with the JDK DOM parser. It flattens each node and edge element into a map
 * of source, target, label, shape, fill, line style and arrows, keyed by its id attribute.
 * labelPaths then walks those maps from every node that no item targets down to every node without
 * outgoing edges. It joins the labels met on the way.
 */
package de.norvonex.graph_api.writer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Test helper: reads a written GraphML file back, each node and edge by id as a map of what it
 * shows.
 */
public class GraphMLReadBack {

	/**
	 * Insertion order is all node elements in document order, then all edge elements.
	 */
	public final Map<String, Map<String, String>> items = new LinkedHashMap<>();

	public GraphMLReadBack(File file) throws Exception {
		// The factory is not namespace aware, so the lookups below match the literal prefixed
		// names such as y:Fill.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		for (String tag : List.of("node", "edge")) {
			NodeList list = doc.getElementsByTagName(tag);
			for (int i = 0; i < list.getLength(); i++) {
				Element e = (Element) list.item(i);
				Map<String, String> item = new HashMap<>();
				// Nodes have no source or target attribute; getAttribute then yields an empty
				// string, not null.
				item.put("source", e.getAttribute("source"));
				item.put("target", e.getAttribute("target"));
				item.put("label", text(e, tag.equals("node") ? "y:NodeLabel" : "y:EdgeLabel"));
				item.put("shape", attribute(e, "y:Shape", "type"));
				item.put("fill", attribute(e, "y:Fill", "color"));
				item.put("line", attribute(e, "y:LineStyle", "type"));
				item.put("sourceArrow", attribute(e, "y:Arrows", "source"));
				item.put("targetArrow", attribute(e, "y:Arrows", "target"));
				items.put(e.getAttribute("id"), item);
			}
		}
	}

	private static String text(Element e, String tag) {
		NodeList list = e.getElementsByTagName(tag);
		// Only the first matching descendant is read, at any depth below the element.
		return list.getLength() == 0 ? null : list.item(0).getTextContent();
	}

	private static String attribute(Element e, String tag, String name) {
		NodeList list = e.getElementsByTagName(tag);
		return list.getLength() == 0 ? null : ((Element) list.item(0)).getAttribute(name);
	}

	/**
	 * Every way from the node without incoming edges to a node without outgoing ones, as the node
	 * and edge labels along it joined by " / ".
	 */
	public List<String> labelPaths() {
		List<String> paths = new ArrayList<>();
		// A root is a node id, starting with n, that no item names as its target. Each root starts
		// a depth-first walk with its own label.
		items.keySet().stream().filter(id -> id.startsWith("n"))
				.filter(id -> items.values().stream().noneMatch(i -> id.equals(i.get("target"))))
				.forEach(id -> addLabelPaths(id, items.get(id).get("label"), paths));
		return paths;
	}

	private void addLabelPaths(String nodeId, String soFar, List<String> paths) {
		// A node with no outgoing edge ends a path, and the text collected so far is added.
		boolean leaf = true;
		for (Map<String, String> edge : items.values()) {
			if (nodeId.equals(edge.get("source"))) {
				leaf = false;
				// Node labels A and B joined by an edge labelled yes give A / yes / B; without an
				// edge label they give A / B.
				String answer = edge.get("label") == null ? "" : edge.get("label") + " / ";
				String target = edge.get("target");
				addLabelPaths(target, soFar + " / " + answer + items.get(target).get("label"), paths);
			}
		}
		if (leaf)
			paths.add(soFar);
	}

}
