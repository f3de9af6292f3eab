/*
 * Round-trips phenotypes through an ontology file. The first test builds every kind of phenotype
 * and range in a fresh file, writes it, reopens it, and requires each phenotype's toString and
 * equality to survive. The other two tests check how getManchesterSyntaxExpression treats a
 * misspelt name and names that contain or and and. The @TempDir field is filled anew for each
 * test, so their files never meet.
 */
package org.fenmeren.phenoman.man;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.fenmeren.phenoman.model.category_tree.PhenotypeCategoryTreeNode;
import org.fenmeren.phenoman.model.phenotype.AbstractBooleanPhenotype;
import org.fenmeren.phenoman.model.phenotype.AbstractCalculationPhenotype;
import org.fenmeren.phenoman.model.phenotype.AbstractSinglePhenotype;
import org.fenmeren.phenoman.model.phenotype.RestrictedBooleanPhenotype;
import org.fenmeren.phenoman.model.phenotype.RestrictedCalculationPhenotype;
import org.fenmeren.phenoman.model.phenotype.RestrictedSinglePhenotype;
import org.fenmeren.phenoman.model.phenotype.top_level.Category;
import org.fenmeren.phenoman.model.phenotype.top_level.PhenotypeRange;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.semanticweb.owlapi.vocab.OWL2Datatype;
import org.semanticweb.owlapi.vocab.OWLFacet;

class PhenotypeOntologyManagerTest {

	@TempDir
	Path dir;

	@Test
	void everyKindOfPhenotypeAndRangeComesBackFromTheSavedFile() {
		// The sub folder does not exist in the fresh temp dir, so the later write must also create
		// it.
		String file = dir.resolve("sub/test.owl").toString();
		PhenotypeOntologyManager man = new PhenotypeOntologyManager(file, true);
		List<Category> added = new ArrayList<>();

		Category cat = new Category("Cat");
		cat.addLabel("Category", "en");
		man.addPhenotypeCategory(cat);

		AbstractSinglePhenotype str = new AbstractSinglePhenotype("Str", OWL2Datatype.XSD_STRING, "Cat");
		str.addLabel("String");
		str.addDefinition("a text", "en");
		str.addRelatedConcept("http://other.example/onto#str");
		str.setUnit("chars");
		man.addAbstractSinglePhenotype(str);
		added.add(str);
		AbstractSinglePhenotype boo = new AbstractSinglePhenotype("Boo", OWL2Datatype.XSD_BOOLEAN, "Cat");
		AbstractSinglePhenotype num = new AbstractSinglePhenotype("Num", OWL2Datatype.XSD_INTEGER, "Cat");
		// Dou and Dat are filed under no category, so the tree checked at the end holds only Cat.
		AbstractSinglePhenotype dou = new AbstractSinglePhenotype("Dou", OWL2Datatype.XSD_DOUBLE);
		AbstractSinglePhenotype dat = new AbstractSinglePhenotype("Dat", OWL2Datatype.XSD_DATE_TIME);
		for (AbstractSinglePhenotype asp : List.of(boo, num, dou, dat)) {
			man.addAbstractSinglePhenotype(asp);
			added.add(asp);
		}

		for (RestrictedSinglePhenotype rsp : List.of(
				new RestrictedSinglePhenotype("boo_y", "Boo", new PhenotypeRange(true)),
				new RestrictedSinglePhenotype("Str", new PhenotypeRange("x")),
				new RestrictedSinglePhenotype("Str", new PhenotypeRange("y", "z")),
				new RestrictedSinglePhenotype("Num", new PhenotypeRange(new Integer[] { 7 })),
				new RestrictedSinglePhenotype("Num", new PhenotypeRange(1, 2, 3)),
				new RestrictedSinglePhenotype("Num", new PhenotypeRange(new OWLFacet[] { OWLFacet.MIN_INCLUSIVE, OWLFacet.MAX_EXCLUSIVE }, new Integer[] { 10, 20 })),
				new RestrictedSinglePhenotype("Dou", new PhenotypeRange(new Double[] { 2.5 })),
				new RestrictedSinglePhenotype("Dou", new PhenotypeRange(new OWLFacet[] { OWLFacet.MAX_INCLUSIVE }, new Double[] { 9.5 })),
				new RestrictedSinglePhenotype("dat1", "Dat", new PhenotypeRange(new Date[] { new Date(1000L) })),
				new RestrictedSinglePhenotype("dat2", "Dat", new PhenotypeRange(new Date(2000L), new Date(3000L))),
				new RestrictedSinglePhenotype("dat3", "Dat", new PhenotypeRange(new OWLFacet[] { OWLFacet.MIN_EXCLUSIVE, OWLFacet.MAX_INCLUSIVE }, new Date[] { new Date(4000L), new Date(5000L) })))) {
			man.addRestrictedSinglePhenotype(rsp);
			added.add(rsp);
		}

		AbstractBooleanPhenotype abp = new AbstractBooleanPhenotype("Both", "Cat");
		man.addAbstractBooleanPhenotype(abp);
		RestrictedBooleanPhenotype rbp = new RestrictedBooleanPhenotype("both_yes", "Both",
				man.getManchesterSyntaxExpression("boo_y and (Str_e_x or Num_in_1_2_3)"));
		rbp.setScore(3.0);
		man.addRestrictedBooleanPhenotype(rbp);
		AbstractCalculationPhenotype acp = new AbstractCalculationPhenotype("Calc", man.getFormula("Num * Dou + Both"), "Cat");
		acp.setUnit("u");
		man.addAbstractCalculationPhenotype(acp);
		RestrictedCalculationPhenotype rcp = new RestrictedCalculationPhenotype("Calc_high", "Calc",
				new PhenotypeRange(new OWLFacet[] { OWLFacet.MIN_EXCLUSIVE }, new Double[] { 25.0 }));
		rcp.setScore(1.5);
		man.addRestrictedCalculationPhenotype(rcp);
		added.addAll(List.of(abp, rbp, acp, rcp));
		man.write();

		// The file is reopened from disk with false, so every comparison below reads what write
		// stored.
		PhenotypeOntologyManager reopened = new PhenotypeOntologyManager(file, false);
		for (Category phe : added) {
			// String.valueOf turns a phenotype missing after reload into the text null instead of
			// throwing, so the failure shows both strings.
			assertEquals(phe.toString(), String.valueOf(reopened.getPhenotype(phe.getName())));
			assertEquals(phe, reopened.getPhenotype(phe.getName()));
		}
		// The variables are the three names in Num * Dou + Both, without the operators.
		assertEquals(Set.of("Num", "Dou", "Both"), Set.copyOf(acp.getVariables()));
		assertEquals(cat, reopened.getCategory("Cat"));

		PhenotypeCategoryTreeNode root = reopened.getPhenotypeCategoryTree(false);
		assertEquals(Set.of("Cat"), root.getChildren().stream().map(PhenotypeCategoryTreeNode::getName).collect(Collectors.toSet()));
		// Cat's node has no children here, although several phenotypes are filed under Cat. With
		// true, as in the start test, phenotypes such as Creatinine do appear under their
		// category.
		assertTrue(root.getChildren().iterator().next().getChildren().isEmpty());
	}

	@Test
	void aMisspeltNameInAnExpressionStopsWithTheParserError() {
		PhenotypeOntologyManager man = new PhenotypeOntologyManager(dir.resolve("test.owl").toString(), true);
		man.addAbstractSinglePhenotype(new AbstractSinglePhenotype("Sex", OWL2Datatype.XSD_STRING));
		man.addRestrictedSinglePhenotype(new RestrictedSinglePhenotype("female", "Sex", new PhenotypeRange("F")));
		// The misspelt name femal matches no phenotype, and the thrown error must carry that name
		// in its message.
		RuntimeException e = assertThrows(RuntimeException.class, () -> man.getManchesterSyntaxExpression("femal and female"));
		assertTrue(e.getMessage().contains("femal"), e.getMessage());
	}

	@Test
	void namesHoldingOrAndAndAreKeptWholeInAnExpression() {
		PhenotypeOntologyManager man = new PhenotypeOntologyManager(dir.resolve("test.owl").toString(), true);
		man.addAbstractSinglePhenotype(new AbstractSinglePhenotype("Band", OWL2Datatype.XSD_STRING));
		man.addRestrictedSinglePhenotype(new RestrictedSinglePhenotype("normal", "Band", new PhenotypeRange("N")));
		man.addRestrictedSinglePhenotype(new RestrictedSinglePhenotype("high_band", "Band", new PhenotypeRange("H")));
		// OR is accepted in upper case and written back in lower case, with each name wrapped as
		// has_part some. The or inside normal and the and inside high_band are not taken as
		// operators.
		assertEquals("(has_part some high_band) or (has_part some normal)",
				man.getManchesterSyntaxExpression("normal OR high_band").get());
	}

}
