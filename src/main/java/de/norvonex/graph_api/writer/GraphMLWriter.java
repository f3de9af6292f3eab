/*
 * Collects nodes and edges in memory and, on writeToFile, builds a DOM document and serialises it
 * to the file. addNode and addEdge only append to lists. writeToFile creates the document,
 * declares one key for node graphics and one for edge graphics, then writes every node and then
 * every edge. Each node and edge wraps its y: graphics element in a data element that names its
 * key. The private builders all use the doc field, so they work only inside writeToFile, after the
 * document has been created.
 */
package de.norvonex.graph_api.writer;

import de.norvonex.graph_api.graph.Edge;
import de.norvonex.graph_api.graph.Node;

import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes GraphML with yEd's extension for the look of nodes and edges. No layout is written; yEd
 * places the nodes when asked to lay out the graph.
 */
public class GraphMLWriter extends GraphWriter {

	/**
	 * Namespace of the plain GraphML elements: graphml, key, graph, node, edge and data.
	 */
	private static final String GRAPHML_NS = "http://graphml.graphdrawing.org/xmlns";
	/**
	 * Namespace of the graphics elements, all created with the y: prefix by addY or directly.
	 */
	private static final String Y_NS = "http://www.yworks.com/xml/graphml";

	/**
	 * Ids that tie each data element to its key declaration; createKey and createData must use the
	 * same strings.
	 */
	private static final String NODE_KEY = "d0";
	private static final String EDGE_KEY = "d1";

	/**
	 * Kept in the order they were added, which is the order they are written; writeToFile does not
	 * clear them, so a second call writes them again.
	 */
	private List<Node> nodes = new ArrayList<Node>();
	private List<Edge> edges = new ArrayList<Edge>();

	/**
	 * Replaced by a new document on every writeToFile call; the builder methods below all create
	 * their elements in it.
	 */
	private Document doc;

	public GraphMLWriter(String file) {
		super(file);
	}

	/**
	 * Unlike JGraphXWriter, the endpoints are not added here; they must be added as nodes.
	 */
	@Override
	public Object addEdge(Edge e) {
		// The endpoints are not checked here; the edge only refers to their ids when written.
		edges.add(e);
		return e;
	}

	@Override
	public Object addNode(Node n) {
		nodes.add(n);
		return n;
	}

	@Override
	public void writeToFile() {
		try {
			// A fresh document per call, so elements from an earlier write are never mixed in.
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

			Element graphml = doc.createElementNS(GRAPHML_NS, "graphml");
			// Declares the y prefix once on the root element.
			graphml.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:y", Y_NS);
			doc.appendChild(graphml);

			graphml.appendChild(createKey("node", NODE_KEY, "nodegraphics"));
			graphml.appendChild(createKey("edge", EDGE_KEY, "edgegraphics"));

			Element graph = doc.createElementNS(GRAPHML_NS, "graph");
			// With directed as the default, every edge runs from source to target unless it says
			// otherwise.
			graph.setAttribute("id", "G");
			graph.setAttribute("edgedefault", "directed");
			graphml.appendChild(graph);

			// Nodes go out before edges, so each edge follows the nodes it refers to.
			for (Node n : nodes) {
				graph.appendChild(createNode(n));
			}
			for (Edge e : edges) {
				graph.appendChild(createEdge(e));
			}

			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// The indent width is set through an output property in the Apache XSLT namespace;
			// together with INDENT it gives two spaces per level.
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			// The whole document is serialised at once here; until this call nothing reaches the
			// file.
			transformer.transform(new DOMSource(doc), new StreamResult(this.file));
		} catch (ParserConfigurationException | TransformerException ex) {
			// Both checked exceptions are rethrown unchecked, so callers see no checked exception.
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * One key declaration; yfiles.type tells yEd which kind of graphics the data under this key
	 * holds.
	 */
	private Element createKey(String kind, String id, String yfilesType) {
		Element key = doc.createElementNS(GRAPHML_NS, "key");
		key.setAttribute("for", kind);
		key.setAttribute("id", id);
		key.setAttribute("yfiles.type", yfilesType);
		return key;
	}

	private Element createNode(Node n) {
		Element shapeNode = doc.createElementNS(Y_NS, "y:ShapeNode");

		Element geometry = addY(shapeNode, "Geometry");
		geometry.setAttribute("width", String.valueOf(n.getWidth()));
		geometry.setAttribute("height", String.valueOf(n.getHeight()));

		addY(shapeNode, "Fill").setAttribute("color", n.getFillColor());

		Element border = addY(shapeNode, "BorderStyle");
		border.setAttribute("color", n.getBorderColor());
		border.setAttribute("type", n.getBorderType());

		Element label = addY(shapeNode, "NodeLabel");
		// An outside label sits on the east side of the node; any other position, null included,
		// centres it inside.
		if (Node.NODE_LABEL_POSITION_OUTSIDE.equals(n.getLabelPosition())) {
			label.setAttribute("modelName", "sides");
			label.setAttribute("modelPosition", "e");
		} else {
			label.setAttribute("modelName", "internal");
			label.setAttribute("modelPosition", "c");
		}
		// Label text goes in as text content, so the DOM escapes characters such as < and & on
		// output.
		label.setTextContent(n.getLabel());

		addY(shapeNode, "Shape").setAttribute("type", n.getShapeType());

		Element node = doc.createElementNS(GRAPHML_NS, "node");
		node.setAttribute("id", n.getId());
		node.appendChild(createData(NODE_KEY, shapeNode));
		return node;
	}

	private Element createEdge(Edge e) {
		Element polyLineEdge = doc.createElementNS(Y_NS, "y:PolyLineEdge");

		addY(polyLineEdge, "LineStyle").setAttribute("type", e.getLineType());

		Element arrows = addY(polyLineEdge, "Arrows");
		arrows.setAttribute("source", e.getSourceArrowType());
		arrows.setAttribute("target", e.getTargetArrowType());

		// The EdgeLabel element is written only when the edge has a label.
		if (e.hasLabel()) {
			addY(polyLineEdge, "EdgeLabel").setTextContent(e.getLabel());
		}

		Element edge = doc.createElementNS(GRAPHML_NS, "edge");
		edge.setAttribute("id", e.getId());
		edge.setAttribute("source", e.getSourceNodeId());
		edge.setAttribute("target", e.getTargetNodeId());
		edge.appendChild(createData(EDGE_KEY, polyLineEdge));
		return edge;
	}

	/**
	 * Wraps one graphics element in a data element under the given key.
	 */
	private Element createData(String key, Element content) {
		Element data = doc.createElementNS(GRAPHML_NS, "data");
		data.setAttribute("key", key);
		data.appendChild(content);
		return data;
	}

	/**
	 * Creates a y: element, appends it to the parent and returns it, so the caller can set its
	 * attributes in one step.
	 */
	private Element addY(Element parent, String name) {
		Element child = doc.createElementNS(Y_NS, "y:" + name);
		parent.appendChild(child);
		return child;
	}

}
