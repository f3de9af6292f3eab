/*
 * Draws nodes and edges into a JGraphX mxGraph and saves the result as a PNG. Adding an edge also
 * adds both of its endpoints, and a map keyed by node id keeps each node to a single vertex. For
 * every added object, a style map built from its getters is registered in the graph stylesheet
 * under that object's style name. writeToFile lays the graph out and then renders it, so it has to
 * be called after all adds.
 */
package de.norvonex.graph_api.writer;

import com.mxgraph.layout.hierarchical.mxHierarchicalLayout;
import com.mxgraph.util.mxCellRenderer;
import com.mxgraph.util.mxConstants;
import com.mxgraph.view.mxGraph;

import de.norvonex.graph_api.graph.Edge;
import de.norvonex.graph_api.graph.Node;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class JGraphXWriter extends GraphWriter {
	
	private mxGraph graph;
	private Object parent;
	/**
	 * Maps node id to the inserted vertex cell, so repeated adds and edge endpoints resolve to the
	 * same cell.
	 */
	private Map<String, Object> nodes = new HashMap<String, Object>();

	public JGraphXWriter(String file) {
		super(file);
		
		graph = new mxGraph();
		parent = graph.getDefaultParent();
	}

	@Override
	public Object addEdge(Edge e) {
		Node n1 = e.getSourceNode();
		Node n2 = e.getTargetNode();

		// Creates the endpoint vertices if addNode was never called for them; nodes that were
		// already added return their cached cell.
		Object v1 = addNode(n1);
		Object v2 = addNode(n2);

		// Edges with the same style name share one stylesheet entry, and each put replaces the map
		// stored under that key.
		graph.getStylesheet().putCellStyle(e.getStyleName(), getStyle(e));
		// Unlike nodes, edges are not tracked in a map, so every call inserts a new edge cell.
		return graph.insertEdge(parent, e.getId(), e.getLabel(), v1, v2, e.getStyleName());
	}

	@Override
	public Object addNode(Node n) {
		// For an id already present, the style is not registered again and no second vertex is
		// inserted.
		if (nodes.containsKey(n.getId())) {
			return nodes.get(n.getId());
		}

		graph.getStylesheet().putCellStyle(n.getStyleName(), getStyle(n));
		// Every vertex starts at (0, 0) and gets its real position from the layout in writeToFile;
		// the size is the node's explicit or label-derived width and height.
		Object v = graph.insertVertex(parent, n.getId(), n.getLabel(), 0, 0, n.getWidth(), n.getHeight(),
				n.getStyleName());
		nodes.put(n.getId(), v);

		return v;
	}

	/**
	 * Only ellipse and roundrectangle set a shape entry, the latter as a rounded rectangle; any
	 * other shape type adds no shape key.
	 */
	private Map<String, Object> getStyle(Node n) {
		Map<String, Object> nodeStyle = new HashMap<String, Object>();

		if (Node.NODE_SHAPE_TYPE_ELLIPSE.equals(n.getShapeType())) {
			nodeStyle.put(mxConstants.STYLE_SHAPE, Node.NODE_SHAPE_TYPE_ELLIPSE);
		} else if (Node.NODE_SHAPE_TYPE_ROUNDRECTANGLE.equals(n.getShapeType())) {
			nodeStyle.put(mxConstants.STYLE_SHAPE, Node.NODE_SHAPE_TYPE_RECTANGLE);
			nodeStyle.put(mxConstants.STYLE_ROUNDED, true);
		}

		// Only the outside position adds an entry, placing the label to the right of the shape;
		// inside leaves JGraphX's default placement.
		if (Node.NODE_LABEL_POSITION_OUTSIDE.equals(n.getLabelPosition())) {
			nodeStyle.put(mxConstants.STYLE_LABEL_POSITION, mxConstants.ALIGN_RIGHT);
		}

		nodeStyle.put(mxConstants.STYLE_FILLCOLOR, n.getFillColor());
		nodeStyle.put(mxConstants.STYLE_STROKECOLOR, n.getBorderColor());
		
		// Font family, weight and colour are fixed for all nodes and are not taken from Node.
		nodeStyle.put(mxConstants.STYLE_FONTFAMILY, "Courier");
		nodeStyle.put(mxConstants.STYLE_FONTSTYLE, mxConstants.FONT_BOLD);
		nodeStyle.put(mxConstants.STYLE_FONTCOLOR, de.norvonex.graph_api.graph.Color.BLACK);

		return nodeStyle;
	}

	/**
	 * Only "none" and "standard" are mapped for either arrow end, and only dashed is mapped for
	 * the line, so any other line type, dotted included, adds no dash entry.
	 */
	private Map<String, Object> getStyle(Edge e) {
		Map<String, Object> edgeStyle = new HashMap<String, Object>();

		if (Edge.EDGE_ARROW_TYPE_NONE.equals(e.getSourceArrowType())) {
			edgeStyle.put(mxConstants.STYLE_STARTARROW, mxConstants.NONE);
		} else if (Edge.EDGE_ARROW_TYPE_STANDARD.equals(e.getSourceArrowType())) {
			edgeStyle.put(mxConstants.STYLE_STARTARROW, mxConstants.ARROW_CLASSIC);
		}

		if (Edge.EDGE_ARROW_TYPE_NONE.equals(e.getTargetArrowType())) {
			edgeStyle.put(mxConstants.STYLE_ENDARROW, mxConstants.NONE);
		} else if (Edge.EDGE_ARROW_TYPE_STANDARD.equals(e.getTargetArrowType())) {
			edgeStyle.put(mxConstants.STYLE_ENDARROW, mxConstants.ARROW_CLASSIC);
		}

		if (Edge.EDGE_LINE_TYPE_DASHED.equals(e.getLineType())) {
			edgeStyle.put(mxConstants.STYLE_DASHED, true);
		}

		edgeStyle.put(mxConstants.STYLE_STROKECOLOR, de.norvonex.graph_api.graph.Color.BLACK);
		edgeStyle.put(mxConstants.STYLE_FONTCOLOR, de.norvonex.graph_api.graph.Color.BLACK);
		edgeStyle.put(mxConstants.STYLE_LABEL_BACKGROUNDCOLOR, de.norvonex.graph_api.graph.Color.WHITE);

		return edgeStyle;
	}

	@Override
	public void writeToFile() {
		// Arranges every cell under the default parent, replacing the (0, 0) positions given at
		// insertion.
		mxHierarchicalLayout layout = new mxHierarchicalLayout(graph);
		layout.execute(graph.getDefaultParent());

		// Passing null for the cells renders the whole graph, here at three times scale on a white
		// background with antialiasing and no clip.
		BufferedImage image = mxCellRenderer.createBufferedImage(graph, null, 3, Color.WHITE, true, null);
		try {
			// An IOException is rethrown as UncheckedIOException because writeToFile declares no
			// checked exceptions.
			ImageIO.write(image, "PNG", this.file);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

}
