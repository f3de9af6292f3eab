/*
 * Preset builders that create a Node or Edge, apply a fixed set of chained style setters and
 * return the configured object ready for a writer.
 */
package de.norvonex.graph_api.writer;

import de.norvonex.graph_api.graph.Color;
import de.norvonex.graph_api.graph.Edge;
import de.norvonex.graph_api.graph.Node;

public class Factory {

	public static Node getRedElipseNode(String label) {
		return new Node(label).setShapeType(Node.NODE_SHAPE_TYPE_ELLIPSE).setFillColor(Color.CRIMSON);
	}
	
	public static Node getYellowElipseNode(String label) {
		return new Node(label).setShapeType(Node.NODE_SHAPE_TYPE_ELLIPSE).setFillColor(Color.LEMON_CHIFFON);
	}
	
	/**
	 * Shape is left unset, so the roundrectangle default from Node.getShapeType applies.
	 */
	public static Node getBlueRoundrectNode(String label) {
		return new Node(label).setFillColor(Color.LIGHT_STEEL_BLUE);
	}
	
	public static Edge getStandardEdge(Node source, Node target, String label) {
		return new Edge(source, target, label);
	}
	
	/**
	 * Gives an unlabelled dashed edge with no arrowhead at either end, since the source arrow
	 * already defaults to none.
	 */
	public static Edge getDashedEdge(Node source, Node target) {
		return new Edge(source, target).setLineType(Edge.EDGE_LINE_TYPE_DASHED).setTargetArrowType(Edge.EDGE_ARROW_TYPE_NONE);
	}
}
