package org.fenmeren.decision_tree;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.fenmeren.decision_tree.Path.Condition;

public class DecisionTreeNode {

	private Paths paths;

	/** Names of the paths that have no condition left here. */
	private SortedSet<String> results = new TreeSet<String>();
	/** Label of the abstract phenotype asked here, null if nothing is asked. */
	private String question;
	/** One child per answer, keyed by the value. */
	private SortedMap<String, DecisionTreeNode> children = new TreeMap<String, DecisionTreeNode>();

	public DecisionTreeNode(Paths paths) {
		this.paths = paths;
	}

	public void generateTree() {
		// Counts per short name; a path testing one phenotype twice counts once.
		Map<String, Integer> counts = new TreeMap<String, Integer>();
		for (Path p : paths) {
			if (p.getConditions().isEmpty()) {
				results.add(p.getName());
				continue;
			}
			SortedSet<String> aspNames = new TreeSet<String>();
			for (Condition c : p.getConditions()) {
				aspNames.add(c.aspName());
			}
			for (String aspName : aspNames) {
				counts.merge(aspName, 1, Integer::sum);
			}
		}
		if (counts.isEmpty()) {
			return;
		}

		// The TreeMap runs in name order, so on a tie the first name is kept.
		String asked = null;
		for (Map.Entry<String, Integer> count : counts.entrySet()) {
			if (asked == null || count.getValue() > counts.get(asked)) {
				asked = count.getKey();
			}
		}

		SortedMap<String, Paths> childPaths = new TreeMap<String, Paths>();
		List<Path> untested = new ArrayList<Path>();
		for (Path p : paths) {
			if (p.getConditions().isEmpty()) {
				continue;
			}
			Condition c = p.getCondition(asked);
			if (c == null) {
				untested.add(p);
			} else {
				question = c.aspLab();
				childPaths.computeIfAbsent(c.rspLab(), v -> new Paths()).add(p.without(c));
			}
		}

		for (Map.Entry<String, Paths> child : childPaths.entrySet()) {
			// A path that does not test the asked phenotype holds whatever the answer is.
			for (Path p : untested) {
				child.getValue().add(p);
			}
			DecisionTreeNode node = new DecisionTreeNode(child.getValue());
			node.generateTree();
			children.put(child.getKey(), node);
		}
	}

	SortedSet<String> getResults() {
		return results;
	}

	String getQuestion() {
		return question;
	}

	SortedMap<String, DecisionTreeNode> getChildren() {
		return children;
	}

}
