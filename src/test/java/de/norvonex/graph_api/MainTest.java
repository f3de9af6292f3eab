/*
 * Runs the graph program's main end to end and checks both files it writes to the working folder.
 * The GraphML is read back with GraphMLReadBack and must hold three nodes and two edges with given
 * ids, labels, shapes, fills, line styles and arrows. The PNG must be taller than it is wide and
 * contain each node's fill colour.
 */
package de.norvonex.graph_api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.norvonex.graph_api.graph.Edge;
import de.norvonex.graph_api.graph.Node;
import de.norvonex.graph_api.writer.GraphMLReadBack;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class MainTest {

	@Test
	void mainWritesTheGraphAsGraphMLAndPNG() throws Exception {
		// The id counters are static, so they are reset first. Otherwise graphs built earlier in
		// the same JVM would shift the ids away from n1 to n3 and e1, e2.
		Node.idCount = 0;
		Edge.idCount = 0;
		Main.main(new String[0]);

		Map<String, Map<String, String>> items = new GraphMLReadBack(new File("gml.graphml")).items;
		// items is filled with nodes first and then edges, each in document order, so this also
		// fixes the order of ids.
		assertEquals(List.of("n1", "n2", "n3", "e1", "e2"), List.copyOf(items.keySet()));
		assertEquals(Map.of("label", "n1", "shape", "ellipse", "fill", "#f8b9c6"), pick(items.get("n1"), "label", "shape", "fill"));
		assertEquals(Map.of("label", "n2", "shape", "roundrectangle", "fill", "#dbe4f0"), pick(items.get("n2"), "label", "shape", "fill"));
		assertEquals(Map.of("label", "n3", "shape", "ellipse", "fill", "#fffacd"), pick(items.get("n3"), "label", "shape", "fill"));
		assertEquals(Map.of("source", "n1", "target", "n2", "line", "dashed", "sourceArrow", "none", "targetArrow", "none"),
				pick(items.get("e1"), "source", "target", "line", "sourceArrow", "targetArrow"));
		// The first edge has no y:EdgeLabel element, which the reader reports as null.
		assertEquals(null, items.get("e1").get("label"));
		assertEquals(Map.of("source", "n2", "target", "n3", "line", "line", "targetArrow", "standard", "label", "e2"),
				pick(items.get("e2"), "source", "target", "line", "targetArrow", "label"));

		// the three nodes laid out one below the other, each filled with its colour
		BufferedImage png = ImageIO.read(new File("jgx.png"));
		assertTrue(png.getHeight() > png.getWidth());
		Set<Integer> colours = new HashSet<>();
		for (int x = 0; x < png.getWidth(); x++)
			for (int y = 0; y < png.getHeight(); y++)
				colours.add(png.getRGB(x, y) & 0xffffff);
		assertTrue(colours.containsAll(Set.of(0xf8b9c6, 0xdbe4f0, 0xfffacd)));
	}

	/**
	 * Copies only the named keys, with null for absent ones, so the comparison ignores every other
	 * property.
	 */
	private static Map<String, String> pick(Map<String, String> item, String... keys) {
		Map<String, String> picked = new HashMap<>();
		for (String key : keys)
			picked.put(key, item.get(key));
		return picked;
	}

}
