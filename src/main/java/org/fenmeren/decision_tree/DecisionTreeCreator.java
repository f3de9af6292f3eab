package org.fenmeren.decision_tree;

import de.norvonex.graph_api.graph.Edge;
import de.norvonex.graph_api.graph.Node;
import de.norvonex.graph_api.writer.Factory;
import de.norvonex.graph_api.writer.GraphWriter;

import java.util.Map;

public class DecisionTreeCreator {

	private DecisionTreeNode tree;
	private String title;

	public DecisionTreeCreator(DecisionTreeNode tree, String title) {
		this.tree = tree;
		this.title = title;
	}

	public void write(GraphWriter writer) {
		Node titleNode = Factory.getRedElipseNode(title);
		writer.addNode(titleNode);
		write(tree, titleNode, null, writer);
		writer.writeToFile();
	}

	/**
	 * Draws the tree node's results and question, each reached from the given node by the answer;
	 * a null answer means the title's dashed edge. Nodes are added before their edges, since not
	 * every writer adds an edge's endpoints.
	 */
	private void write(DecisionTreeNode treeNode, Node from, String answer, GraphWriter writer) {
		for (String result : treeNode.getResults()) {
			Node resultNode = Factory.getYellowElipseNode(result);
			writer.addNode(resultNode);
			writer.addEdge(createEdge(from, resultNode, answer));
		}

		if (treeNode.getQuestion() == null) {
			return;
		}
		Node questionNode = Factory.getBlueRoundrectNode(treeNode.getQuestion());
		writer.addNode(questionNode);
		writer.addEdge(createEdge(from, questionNode, answer));

		for (Map.Entry<String, DecisionTreeNode> child : treeNode.getChildren().entrySet()) {
			write(child.getValue(), questionNode, child.getKey(), writer);
		}
	}

	private Edge createEdge(Node from, Node to, String answer) {
		if (answer == null) {
			return Factory.getDashedEdge(from, to);
		}
		return Factory.getStandardEdge(from, to, answer);
	}

}
