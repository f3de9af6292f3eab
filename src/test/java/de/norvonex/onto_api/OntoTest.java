/*
 * Checks that Onto turns Manchester syntax expressions into disjunctive normal form. The result is
 * compared as a set of conjunctions, each a set of classes. The anonymous subclass overrides
 * loadEntities with an empty body, and the four test classes are added by hand.
 */
package de.norvonex.onto_api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLClassExpression;

class OntoTest {

	private Onto onto = new Onto("http://test.example/onto", new File("none.owl")) {
		@Override
		public void loadEntities() {
		}
	};

	@Test
	void dnfDistributesAndOverOr() {
		OWLClass a = onto.getClass("A"), b = onto.getClass("B"), c = onto.getClass("C"), d = onto.getClass("D");
		for (OWLClass cls : Set.of(a, b, c, d))
			onto.addClass(cls);

		OWLClassExpression exp = onto.parseManchesterSyntaxExpression("(A or B) and C");
		// (A or B) and C distributes into A and C, or B and C.
		assertEquals(Set.of(Set.of(a, c), Set.of(b, c)), onto.dnfToSet(onto.getDNF(exp)));

		// nested both ways: an or inside an and inside an or
		exp = onto.parseManchesterSyntaxExpression("D or (A and (B or C))");
		// The inner or splits A and (B or C) into two conjunctions, while D stays a conjunction of
		// its own.
		assertEquals(Set.of(Set.of(d), Set.of(a, b), Set.of(a, c)), onto.dnfToSet(onto.getDNF(exp)));

		exp = onto.parseManchesterSyntaxExpression("(A or B) and (C or D)");
		// Two two-way disjunctions joined by and multiply out into 2 x 2 = 4 conjunctions.
		assertEquals(Set.of(Set.of(a, c), Set.of(a, d), Set.of(b, c), Set.of(b, d)), onto.dnfToSet(onto.getDNF(exp)));
	}

}
