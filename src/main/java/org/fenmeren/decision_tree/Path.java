package org.fenmeren.decision_tree;

import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * One conjunction of a phenotype's expression: the result name holds when every condition holds.
 */
public class Path {

	/**
	 * One condition: the abstract phenotype (short name and label) must have the value rspLab.
	 */
	record Condition(String aspName, String aspLab, String rspLab) {
	}

	// Sorted so that, for a path testing one phenotype twice, the same condition is taken first
	// on every run.
	private static final Comparator<Condition> ORDER = Comparator.comparing(Condition::aspName)
			.thenComparing(Condition::rspLab).thenComparing(Condition::aspLab);

	private String name;
	private SortedSet<Condition> conditions = new TreeSet<Condition>(ORDER);

	public Path(String name) {
		this.name = name;
	}

	public void addNode(String aspName, String aspLab, String rspLab) {
		conditions.add(new Condition(aspName, aspLab, rspLab));
	}

	String getName() {
		return name;
	}

	SortedSet<Condition> getConditions() {
		return conditions;
	}

	/**
	 * The first condition on the abstract phenotype, or null if the path does not test it.
	 */
	Condition getCondition(String aspName) {
		for (Condition c : conditions) {
			if (c.aspName().equals(aspName)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * A copy of this path without the given condition; this path is left as it is.
	 */
	Path without(Condition c) {
		Path p = new Path(name);
		p.conditions.addAll(conditions);
		p.conditions.remove(c);
		return p;
	}

}
