/*
 * Named hex colour strings used as node defaults and as JGraphX style values.
 */
package de.norvonex.graph_api.graph;

public class Color {
	public static final String WHITE = "#ffffff";
	public static final String BLACK = "#000000";
	public static final String CRIMSON = "#f8b9c6";
	public static final String LEMON_CHIFFON = "#fffacd";
	public static final String LIGHT_STEEL_BLUE = "#dbe4f0";
}
