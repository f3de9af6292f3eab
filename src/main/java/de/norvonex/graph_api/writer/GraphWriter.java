/*
 * Base for output writers: holds the target File built from the given path and declares the
 * add-then-write methods that subclasses implement.
 */
package de.norvonex.graph_api.writer;

import de.norvonex.graph_api.graph.Edge;
import de.norvonex.graph_api.graph.Node;

import java.io.File;

public abstract class GraphWriter {
	
	protected File file;

	public GraphWriter(String file) {
		this.file = new File(file);
	}

	public abstract Object addNode(Node n);
	
	public abstract Object addEdge(Edge e);

	public abstract void writeToFile();
}
