/*
 * Models a graph vertex with a label, an optional explicit size, and shape, fill, border and
 * label-position styling. The constructors record the label's line count and longest line, and
 * getHeight and getWidth derive a default size from these when none was set. Unset style fields
 * stay null and their getters return defaults. Setters return the node for chaining, and
 * getStyleName turns the raw style fields into a stylesheet key.
 */
package de.norvonex.graph_api.graph;

public class Node {
	public static int idCount = 0;

	private String id;
	private String label;

	private Double height;
	private Double width;

	private String shapeType;
	private String fillColor;
	private String borderType;
	private String borderColor;
	private String labelPosition;
	
	/**
	 * Assumed width of one label character, used by getWidth to estimate the box width from the
	 * longest line.
	 */
	private double charWidth = 6.6;
	
	private int lineNum;
	private int maxLineLength;

	/**
	 * Splits on LF or CRLF only to count lines and find the longest one; the original string is
	 * kept unchanged as the label.
	 */
	public Node(String label) {
		this.label = label;
		initLabel(label.split("\\r?\\n"));
	}

	/**
	 * Each argument is one line. The stored label joins the trimmed lines, but line measuring uses
	 * the untrimmed arguments, so surrounding spaces still widen the default width.
	 */
	public Node(String... label) {
		this.label = getLabelFromLines(label);
		initLabel(label);
	}

	/**
	 * Also assigns the next id ("n1", "n2", ...) from the static counter shared by all nodes; an
	 * empty array gives lineNum 0.
	 */
	private void initLabel(String[] label) {
		id = "n" + (++idCount);
		
		lineNum = label.length;
		maxLineLength = 0;
		for(String line : label) {
			if(line.length() > maxLineLength) {
				maxLineLength = line.length();
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public double getHeight() {
		if (this.height != null) {
			return this.height;
		} else {
			// 13.5 per line plus 11.5 padding; for example, a two-line label gives 2 * 13.5 + 11.5
			// = 38.5.
			return lineNum * 13.5 + 11.5;
		}
	}

	public Node setHeight(Double height) {
		this.height = height;
		return this;
	}

	public double getWidth() {
		if (this.width != null) {
			return this.width;
		} else {
			// Longest line times charWidth plus 10; for example, the label "n1" gives 2 * 6.6 + 10
			// = 23.2.
			return maxLineLength * charWidth + 10;
		}
	}

	public Node setWidth(Double width) {
		this.width = width;
		return this;
	}

	public String getShapeType() {
		if (this.shapeType == null) {
			return NODE_SHAPE_TYPE_ROUNDRECTANGLE;
		} else {
			return this.shapeType;
		}
	}

	public Node setShapeType(String shapeType) {
		this.shapeType = shapeType;
		return this;
	}

	public String getFillColor() {
		if (this.fillColor == null) {
			return Color.WHITE;
		} else {
			return this.fillColor;
		}
	}

	public Node setFillColor(String fillColor) {
		this.fillColor = fillColor;
		return this;
	}

	public String getBorderColor() {
		if (this.borderColor == null) {
			return Color.BLACK;
		} else {
			return this.borderColor;
		}
	}

	public Node setBorderColor(String borderColor) {
		this.borderColor = borderColor;
		return this;
	}

	public String getBorderType() {
		if (this.borderType == null) {
			return NODE_BORDER_TYPE_LINE;
		} else {
			return this.borderType;
		}
	}

	public Node setBorderType(String borderType) {
		this.borderType = borderType;
		return this;
	}

	public String getLabelPosition() {
		if (this.labelPosition == null) {
			return NODE_LABEL_POSITION_INSIDE;
		} else {
			return this.labelPosition;
		}
	}

	public Node setLabelPosition(String labelPosition) {
		this.labelPosition = labelPosition;
		return this;
	}

	public final static String NODE_SHAPE_TYPE_ELLIPSE = "ellipse";
	public final static String NODE_SHAPE_TYPE_ROUNDRECTANGLE = "roundrectangle";
	public final static String NODE_SHAPE_TYPE_RECTANGLE = "rectangle";
	public final static String NODE_SHAPE_TYPE_PARALLELOGRAM = "parallelogram";

	public final static String NODE_BORDER_TYPE_LINE = "line";
	public final static String NODE_BORDER_TYPE_DASHED = "dashed";
	public final static String NODE_BORDER_TYPE_DOTTED = "dotted";

	public final static String NODE_LABEL_POSITION_INSIDE = "inside";
	public final static String NODE_LABEL_POSITION_OUTSIDE = "outside";

	/**
	 * No separator goes before the first line, and the separator is System.lineSeparator(), so the
	 * joined label's line endings depend on the platform.
	 */
	private String getLabelFromLines(String[] lines) {
		String lab = "";
		for (int i = 0; i < lines.length; i++) {
			if (i != 0) {
				lab += System.lineSeparator();
			}

			lab += lines[i].trim();
		}
		return lab;
	}

	/**
	 * Like Edge.getStyleName, this hashes the raw fields rather than the defaulted getters, so an
	 * unset border colour and an explicit Color.BLACK give different keys. Size and label are not
	 * included, so nodes that differ only in those share a key.
	 */
	public String getStyleName() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((borderColor == null) ? 0 : borderColor.hashCode());
		result = prime * result + ((borderType == null) ? 0 : borderType.hashCode());
		result = prime * result + ((fillColor == null) ? 0 : fillColor.hashCode());
		result = prime * result + ((labelPosition == null) ? 0 : labelPosition.hashCode());
		result = prime * result + ((shapeType == null) ? 0 : shapeType.hashCode());
		return result + "";
	}
}
