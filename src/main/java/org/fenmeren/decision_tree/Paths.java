/*
 * Holds paths in a list in the order they were added, duplicates included, and iterates them in
 * that order.
 */
package org.fenmeren.decision_tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Paths implements Iterable<Path> {

	private List<Path> paths = new ArrayList<Path>();

	public void add(Path path) {
		paths.add(path);
	}

	@Override
	public Iterator<Path> iterator() {
		return paths.iterator();
	}

}
