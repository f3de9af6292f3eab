/*
 * Builds a tree of named nodes, each optionally bound to a Category, with children added through
 * addChild. toString renders the whole subtree recursively, one line per node, indenting each
 * deeper level by four more spaces.
 */
package org.fenmeren.phenoman.model.category_tree;

import java.util.HashSet;
import java.util.Set;

import org.fenmeren.phenoman.model.phenotype.top_level.Category;

public class PhenotypeCategoryTreeNode {

    private String name;
    /**
     * A HashSet of nodes that do not override equals, so adding the same node object twice keeps
     * one entry, and children print in the set's unspecified iteration order.
     */
    private Set<PhenotypeCategoryTreeNode> children = new HashSet<>();
    private Category category;

    public PhenotypeCategoryTreeNode(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void addChild(PhenotypeCategoryTreeNode node) {
        this.children.add(node);
    }

    public Set<PhenotypeCategoryTreeNode> getChildren() {
        return this.children;
    }

    public Category getCategory() {
        return this.category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    @Override
    public String toString() {
        return this.toString("");
    }
    private String toString(String gap) {
        StringBuffer sb = new StringBuffer(gap + "PhenotypeCategoryTreeNode: "
                + "name=" + name
                + ", " + this.category
                + System.lineSeparator());
        for(PhenotypeCategoryTreeNode child : this.children) {
            sb.append(child.toString(gap + "    "));
        }
        return sb.toString();
    }
}
