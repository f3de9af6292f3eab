/*
 * Models a connection from a source node to a target node, with an optional label and line and
 * arrow styling. Each instance takes a sequential id from a static counter. Style fields that were
 * never set stay null, and their getters return defaults: a plain line, no source arrow and a
 * standard target arrow. Setters return the edge, so calls can be chained.
 */
package de.norvonex.graph_api.graph;

public class Edge {
	/**
	 * Incremented once per constructed edge and never reset here, so the first edge is "e1", the
	 * second "e2", and so on.
	 */
	public static int idCount = 0;

	private String id;
	private Node sourceNode;
	private Node targetNode;

	private String label;

	private String lineType;
	private String sourceArrowType;
	private String targetArrowType;

	public Edge(Node source, Node target, String label) {
		this.label = label;
		init(source, target);
	}

	public Edge(Node source, Node target) {
		init(source, target);
	}

	private void init(Node source, Node target) {
		sourceNode = source;
		targetNode = target;
		// The pre-increment means the id sequence starts at "e1", not "e0".
		id = "e" + (++idCount);
	}

	public String getId() {
		return id;
	}

	public Node getSourceNode() {
		return sourceNode;
	}

	public Node getTargetNode() {
		return targetNode;
	}

	public String getSourceNodeId() {
		return sourceNode.getId();
	}

	public String getTargetNodeId() {
		return targetNode.getId();
	}

	public boolean hasLabel() {
		return label != null && !label.isEmpty();
	}

	public String getLabel() {
		return label;
	}

	public String getLineType() {
		if (lineType == null) {
			return EDGE_LINE_TYPE_LINE;
		} else {
			return lineType;
		}
	}

	public Edge setLineType(String lineType) {
		this.lineType = lineType;
		return this;
	}

	public String getSourceArrowType() {
		if (sourceArrowType == null) {
			return EDGE_ARROW_TYPE_NONE;
		} else {
			return sourceArrowType;
		}
	}

	public Edge setSourceArrowType(String sourceArrowType) {
		this.sourceArrowType = sourceArrowType;
		return this;
	}

	public String getTargetArrowType() {
		if (targetArrowType == null) {
			return EDGE_ARROW_TYPE_STANDARD;
		} else {
			return targetArrowType;
		}
	}

	public Edge setTargetArrowType(String targetArrowType) {
		this.targetArrowType = targetArrowType;
		return this;
	}

	public final static String EDGE_ARROW_TYPE_STANDARD = "standard";
	public final static String EDGE_ARROW_TYPE_NONE = "none";

	public final static String EDGE_LINE_TYPE_LINE = "line";
	public final static String EDGE_LINE_TYPE_DASHED = "dashed";
	public final static String EDGE_LINE_TYPE_DOTTED = "dotted";

	/**
	 * Hashes the raw fields, not the defaulted getter values, so an edge whose lineType is unset
	 * and one set explicitly to "line" get different names even though they look alike. Label
	 * presence is part of the key. JGraphXWriter uses the result as a stylesheet key.
	 */
	public String getStyleName() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((lineType == null) ? 0 : lineType.hashCode());
		result = prime * result + ((sourceArrowType == null) ? 0 : sourceArrowType.hashCode());
		result = prime * result + ((targetArrowType == null) ? 0 : targetArrowType.hashCode());
		result = prime * result + Boolean.hashCode(hasLabel());
		return result + "";
	}

}
