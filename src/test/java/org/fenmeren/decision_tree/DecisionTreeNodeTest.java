/*
 * Builds small decision trees from Paths and checks three things. It checks which phenotype each
 * node asks about, how the answers split into children, and at which node each path's name ends up
 * as a result.
 */
package org.fenmeren.decision_tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class DecisionTreeNodeTest {

	/**
	 * Builds a path from (short name, value) pairs; the label of a phenotype is its short name in
	 * upper case.
	 */
	private static Path path(String name, String... aspNamesAndValues) {
		Path p = new Path(name);
		// Arguments come in pairs of short name and then value.
		for (int i = 0; i < aspNamesAndValues.length; i += 2) {
			String aspName = aspNamesAndValues[i];
			p.addNode(aspName, aspName.toUpperCase(), aspNamesAndValues[i + 1]);
		}
		return p;
	}

	private static DecisionTreeNode tree(Path... paths) {
		Paths ps = new Paths();
		for (Path p : paths) {
			ps.add(p);
		}
		DecisionTreeNode tree = new DecisionTreeNode(ps);
		// generateTree must run before the questions, results and children are read.
		tree.generateTree();
		return tree;
	}

	@Test
	void pathNotTestingTheAskedPhenotypeGoesIntoEveryChild() {
		// Path y tests only age, so it is copied under both female and male instead of staying at
		// the root.
		DecisionTreeNode root = tree(path("f", "sex", "female"), path("m", "sex", "male"),
				path("y", "age", "young"));

		// sex is tested by more paths, so it is asked although age comes first by name.
		assertEquals("SEX", root.getQuestion());
		assertTrue(root.getResults().isEmpty());
		// The list comparison also fixes the order of the answers, female before male.
		assertEquals(List.of("female", "male"), List.copyOf(root.getChildren().keySet()));

		for (String sex : List.of("female", "male")) {
			DecisionTreeNode child = root.getChildren().get(sex);
			// Each child keeps the name of the path that ended with its answer, f or m, and then
			// asks AGE for path y.
			assertEquals(Set.of(sex.substring(0, 1)), child.getResults());
			assertEquals("AGE", child.getQuestion());
			assertEquals(Set.of("y"), child.getChildren().get("young").getResults());
		}
	}

	@Test
	void nodeKeepsResultsOfEndedPathsBesideItsQuestion() {
		// Paths c and d test nothing, so they end at the root. Path a ends under female, and path
		// b ends under female and then young.
		DecisionTreeNode root = tree(path("b", "sex", "female", "age", "young"), path("c"),
				path("a", "sex", "female"), path("d"));

		assertEquals(Set.of("c", "d"), root.getResults());
		assertEquals("SEX", root.getQuestion());

		DecisionTreeNode female = root.getChildren().get("female");
		assertEquals(Set.of("a"), female.getResults());
		assertEquals("AGE", female.getQuestion());

		DecisionTreeNode young = female.getChildren().get("young");
		assertEquals(Set.of("b"), young.getResults());
		// A node with no paths left to split asks nothing and has no children.
		assertNull(young.getQuestion());
		assertTrue(young.getChildren().isEmpty());
	}

}
