/*
 * Builds three styled nodes and two edges through Factory. It then gives the same objects to two
 * writers, each of which writes its own output file.
 */
package de.norvonex.graph_api;

import de.norvonex.graph_api.graph.Edge;
import de.norvonex.graph_api.graph.Node;
import de.norvonex.graph_api.writer.Factory;
import de.norvonex.graph_api.writer.GraphMLWriter;
import de.norvonex.graph_api.writer.JGraphXWriter;

public class Main {

	public static void main(String[] args) {
		Node n1 = Factory.getRedElipseNode("n1");
		Node n2 = Factory.getBlueRoundrectNode("n2");
		Node n3 = Factory.getYellowElipseNode("n3");

		Edge e1 = Factory.getDashedEdge(n1, n2);
		Edge e2 = Factory.getStandardEdge(n2, n3, "e2");

		GraphMLWriter g = new GraphMLWriter("gml.graphml");
		g.addNode(n1);
		g.addNode(n2);
		g.addNode(n3);
		g.addEdge(e1);
		g.addEdge(e2);
		g.writeToFile();

		// The JGraphX writer keys vertices by node id, so n1, n2 and n3 here each become exactly
		// one vertex even though the edges refer to them again.
		JGraphXWriter j = new JGraphXWriter("jgx.png");
		j.addNode(n1);
		j.addNode(n2);
		j.addNode(n3);
		j.addEdge(e1);
		j.addEdge(e2);
		j.writeToFile();
	}

}
