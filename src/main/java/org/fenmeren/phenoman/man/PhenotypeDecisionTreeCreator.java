/*
 * Builds a decision tree for one abstract boolean phenotype class and writes it through a graph
 * writer. The finder supplies the named subclasses of that class. Each subclass's anonymous
 * subclass expression is turned into disjunctive normal form, and every conjunction in it becomes
 * one Path labelled with the subclass. Each conjunct adds a node built from its filler class and
 * that filler's named super class. All paths are collected first, then the tree is generated and
 * handed to the writer.
 */
package org.fenmeren.phenoman.man;

import de.norvonex.graph_api.writer.GraphWriter;

import java.util.Optional;
import java.util.Set;

import org.fenmeren.decision_tree.DecisionTreeCreator;
import org.fenmeren.decision_tree.DecisionTreeNode;
import org.fenmeren.decision_tree.Path;
import org.fenmeren.decision_tree.Paths;
import org.fenmeren.phenoman.onto.Cop;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLClassExpression;
import org.semanticweb.owlapi.model.OWLObjectSomeValuesFrom;

public class PhenotypeDecisionTreeCreator {

	private Cop cop;
	private PhenotypeFinder finder;

	public PhenotypeDecisionTreeCreator(Cop cop, PhenotypeFinder finder) {
		this.cop = cop;
		this.finder = finder;
	}

	public void createTree(OWLClass abpCls, GraphWriter writer) {

		Set<OWLClass> rbpClasses = finder.getRestrictedPhenotypeClasses(abpCls);
		Paths paths = new Paths();
		for (OWLClass rbpCls : rbpClasses) {
			addPaths(rbpCls, paths);
		}

		DecisionTreeNode tree = new DecisionTreeNode(paths);
		// Runs only after every subclass has added its paths, so the tree is built from the
		// complete set.
		tree.generateTree();

		DecisionTreeCreator creator = new DecisionTreeCreator(tree, cop.getLabelOrShortName(abpCls));

		creator.write(writer);
	}

	private void addPaths(OWLClass rbpCls, Paths paths) {
		// A subclass without an anonymous subclass expression adds no path.
		Optional<OWLClassExpression> rbpClsExpOpt = cop.getAnonymousSubClass(rbpCls);
		if (!rbpClsExpOpt.isPresent())
			return;
		OWLClassExpression rbpClsExp = rbpClsExpOpt.get();
		// Each inner set is one conjunction, e.g. "(A and B) or C" yields two sets, {A, B} and
		// {C}, and therefore two paths.
		Set<Set<OWLClassExpression>> dnf = cop.dnfToSet(cop.getDNF(rbpClsExp));
		for (Set<OWLClassExpression> intersection : dnf) {
			addPath(rbpCls, intersection, paths);
		}
	}

	private void addPath(OWLClass rbpCls, Set<OWLClassExpression> intersection, Paths paths) {

		Path path = new Path(cop.getLabelOrShortName(rbpCls));
		for (OWLClassExpression clsExp : intersection) {
			// Every conjunct is cast to an existential restriction, as produced by the "has_part
			// some X" form. Any other expression fails here with a ClassCastException.
			OWLObjectSomeValuesFrom restr = (OWLObjectSomeValuesFrom) clsExp;
			OWLClass rspCls = restr.getFiller().asOWLClass();

			String rspLab = cop.getLabelOrShortName(rspCls);

			// The node is keyed by the super class's short IRI form, not by its label.
			OWLClass aspCls = finder.getAbstractPhenotypeClass(rspCls);
			String aspName = aspCls.getIRI().getShortForm();
			String aspLab = cop.getLabelOrShortName(aspCls);

			path.addNode(aspName, aspLab, rspLab);
		}
		paths.add(path);
	}

}
