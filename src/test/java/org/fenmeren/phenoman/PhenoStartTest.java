/*
 * Runs the phenotype programs' main methods in the working folder and checks what they leave
 * behind. It checks the example ontology saved by PhenoManStart, and the category tree and
 * reasoner report that PhenoReasStart prints. It also checks the GraphML and PNG decision trees it
 * writes, and that HermiT and Pellet derive the same phenotypes for one patient. buildExample runs
 * once before all tests, and every test reads the ontology file it writes.
 */
package org.fenmeren.phenoman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.norvonex.graph_api.writer.GraphMLReadBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.fenmeren.phenoman.man.PhenotypeOntologyManager;
import org.fenmeren.phenoman.man.PhenotypeReasoner;
import org.fenmeren.phenoman.model.category_tree.PhenotypeCategoryTreeNode;
import org.fenmeren.phenoman.model.instance.ComplexPhenotypeInstance;
import org.fenmeren.phenoman.model.instance.SinglePhenotypeInstance;
import org.fenmeren.phenoman.model.phenotype.top_level.Category;
import org.fenmeren.phenoman.model.reasoner_result.ReasonerReport;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The programs' jobs, run in the tests' working folder (target/).
 */
class PhenoStartTest {

	@BeforeAll
	static void buildExample() {
		// The old file is deleted first, so the file read afterwards can only come from this run.
		new File("ONTO/cop.owl").delete();
		PhenoManStart.main(new String[0]);
	}

	@Test
	void manStartSavesTheWholeExample() {
		// The saved ontology is opened with false, as when a written file is reopened in the
		// manager test.
		PhenotypeOntologyManager man = new PhenotypeOntologyManager("ONTO/cop.owl", false);
		PhenotypeCategoryTreeNode root = man.getPhenotypeCategoryTree(true);
		PhenotypeCategoryTreeNode medicine = child(root, "Medicine");
		// names returns a set, so the order of children does not matter.
		assertEquals(Set.of("Disease", "Anthropometry", "Lab"), names(medicine));
		assertEquals(Set.of("Creatinine", "Creatinine_Score"), names(child(medicine, "Lab")));
		assertEquals(Set.of("Creatinine_ge_1_2_le_1_9", "Creatinine_ge_2_0_le_3_4", "Creatinine_ge_3_5_le_4_9",
				"Creatinine_ge_5_0"), names(child(child(medicine, "Lab"), "Creatinine")));

		// Definitions and related concepts are spliced in from the loaded object. Only their
		// count, two each, is fixed below, not their text or order.
		assertEquals("<AbsSinPhe: name=Creatinine, labels=[<TexLan: text=Creatinine, lang=en>], definitions="
				+ man.getPhenotype("Creatinine").getDefinitions() + ", relatedConcepts="
				+ man.getPhenotype("Creatinine").getRelatedConcepts()
				+ ", phenotypeCategories=[Lab], datatype=XSD_DOUBLE, unit=mg/dL>",
				man.getPhenotype("Creatinine").toString());
		assertEquals(2, man.getPhenotype("Creatinine").getDefinitions().size());
		assertEquals(2, man.getPhenotype("Creatinine").getRelatedConcepts().size());
		assertEquals("<ResBooPhe: name=Creatinine_Score_2, abstractPhenotypeName=Creatinine_Score, "
				+ "manchesterSyntaxExpression=has_part some Creatinine_ge_2_0_le_3_4, score=2.0>",
				man.getPhenotype("Creatinine_Score_2").toString());
		// Height has no unit, so hasUnit is false and no unit part is printed.
		assertEquals("<AbsSinPhe: name=Height, phenotypeCategories=[Anthropometry], datatype=XSD_DOUBLE>",
				man.getPhenotype("Height").toString());
		// BMI was not calculated here, so no result part appears.
		assertEquals("<AbsCalPhe: name=BMI, phenotypeCategories=[Anthropometry], formula=Weight/Height^2>",
				man.getPhenotype("BMI").toString());
		// Only the tail is checked: the nested integer range of young with maxInclusive 30.
		assertTrue(man.getPhenotype("young").toString().endsWith("integerRange={maxInclusive=30}>>"));
	}

	@Test
	void reasStartPrintsTreeAndReportAndWritesDecisionTrees() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured with autoflush. The original stream is restored in finally, so a
		// failing main still leaves System.out intact for later tests.
		System.setOut(new PrintStream(printed, true));
		try {
			PhenoReasStart.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String text = printed.toString();

		// The text before the Reasoner Report heading is the category tree. Each line is matched
		// after a line separator, so its indentation of four spaces per level must be exact.
		String tree = text.substring(0, text.indexOf("Reasoner Report"));
		for (String line : List.of("PhenotypeCategoryTreeNode: name=Phenotype_Category,",
				"    PhenotypeCategoryTreeNode: name=Medicine,", "        PhenotypeCategoryTreeNode: name=Disease,",
				"            PhenotypeCategoryTreeNode: name=Appendicitis,", "    PhenotypeCategoryTreeNode: name=intP,",
				"    PhenotypeCategoryTreeNode: name=dateP,", "        PhenotypeCategoryTreeNode: name=dateP3,"))
			assertTrue(tree.contains(System.lineSeparator() + line), line);

		// Each part is only required to appear somewhere in the report, in any order.
		String report = text.substring(text.indexOf("Reasoner Report"));
		for (String part : List.of("    <ResSinPhe: name=female,", "    <ResSinPhe: name=young,",
				"    <ResSinPhe: name=light,", "    <ResSinPhe: name=Creatinine_ge_2_0_le_3_4,",
				"    <ResSinPhe: name=dia_n,", "    <ResSinPhe: name=rep_hi_n,",
				"    <ResBooPhe: name=female_young_light,", "    <ResBooPhe: name=Appendicitis_Exclude,",
				"    <ResBooPhe: name=Creatinine_Score_2,", "formula=Creatinine_Score + Age, result=22.0>",
				"formula=Weight/Height^2, result=17.578125>", "Creatinine_Score=2.0"))
			assertTrue(report.contains(part), part);

		// Paths are sorted because the walk follows edge order in the file. Each path alternates
		// node labels and edge labels from the root down to the leaf's label.
		assertEquals(List.of("Sex_Age_Weight / Age / middle / Sex / male / Weight / light / male_middle_light",
				"Sex_Age_Weight / Age / old / Sex / male / Weight / medium / male_old_medium",
				"Sex_Age_Weight / Age / young / Sex / female / Weight / light / female_young_light",
				"Sex_Age_Weight / Age / young / Sex / female / Weight / medium / female_young_medium"),
				new GraphMLReadBack(new File("saw_tree.graphml")).labelPaths().stream().sorted().toList());
		List<String> app = new GraphMLReadBack(new File("app_tree.graphml")).labelPaths();
		// Eight paths share only four distinct final labels, so some results sit at more than one
		// leaf.
		assertEquals(8, app.size());
		assertTrue(app.stream().allMatch(p -> p.startsWith("Appendicitis / Diagnoses of appendicitis / ")));
		assertEquals(Set.of("Case1", "Case2", "Case3", "Exclude"),
				app.stream().map(p -> p.substring(p.lastIndexOf(" / ") + 3)).collect(Collectors.toSet()));
		assertTrue(app.contains("Appendicitis / Diagnoses of appendicitis / no / Reported History of Appendicitis / no / Exclude"));
		assertNotNull(ImageIO.read(new File("saw_tree.png")));
		assertNotNull(ImageIO.read(new File("app_tree.png")));
	}

	@Test
	void pelletDerivesWhatHermitDerives() {
		// Both reasoners run against the same opened ontology, one after the other.
		PhenotypeOntologyManager man = new PhenotypeOntologyManager("ONTO/cop.owl", false);
		// Both runs go into the same ontology; each patient is an individual of its own.
		for (int reasoner : List.of(PhenotypeReasoner.HERMIT, PhenotypeReasoner.PELLET)) {
			ReasonerReport rr = man.derivePhenotypes(patient(), reasoner);
			// Sex F, Age 20, Weight 45.0 and Creatinine 2.5 give female, young (20 is at most 30),
			// light and the 2.0 to 3.4 creatinine band. The two false appendicitis answers give
			// dia_n and rep_hi_n.
			assertEquals(Set.of("female", "young", "light", "Creatinine_ge_2_0_le_3_4", "dia_n", "rep_hi_n"),
					names(rr.getRestrictedSinglePhenotypes()));
			assertEquals(Set.of("female_young_light", "Appendicitis_Exclude", "Creatinine_Score_2"),
					names(rr.getRestrictedBooleanPhenotypes()));
			// SOFA is Creatinine_Score 2.0 plus Age 20, which gives 22.0. BMI is 45.0 / 1.6^2 =
			// 45.0 / 2.56 = 17.578125 after the 15-digit rounding.
			assertEquals(Set.of("SOFA, result=22.0", "BMI, result=17.578125"), rr.getAbstractCalculationPhenotypes()
					.stream().map(c -> c.getName() + c.toString().replaceAll(".*(, result=[^>]*)>", "$1"))
					.collect(Collectors.toSet()));
			assertEquals(2.0, rr.getVariables().get("Creatinine_Score"));
		}
	}

	private static ComplexPhenotypeInstance patient() {
		ComplexPhenotypeInstance cpi = new ComplexPhenotypeInstance();
		cpi.addSinglePhenotypeInstance(new SinglePhenotypeInstance("Sex", "F"));
		cpi.addSinglePhenotypeInstance(new SinglePhenotypeInstance("Age", Integer.valueOf(20)));
		cpi.addSinglePhenotypeInstance(new SinglePhenotypeInstance("Weight", Double.valueOf(45.0)));
		cpi.addSinglePhenotypeInstance(new SinglePhenotypeInstance("Height", Double.valueOf(1.6)));
		cpi.addSinglePhenotypeInstance(new SinglePhenotypeInstance("Creatinine", Double.valueOf(2.5)));
		cpi.addSinglePhenotypeInstance(new SinglePhenotypeInstance("Diagnoses_of_appendicitis", false));
		cpi.addSinglePhenotypeInstance(new SinglePhenotypeInstance("Reported_History_of_Appendicitis", false));
		return cpi;
	}

	private static PhenotypeCategoryTreeNode child(PhenotypeCategoryTreeNode node, String name) {
		// get throws NoSuchElementException when no child has the name, which fails the test at
		// that point.
		return node.getChildren().stream().filter(c -> c.getName().equals(name)).findFirst().get();
	}

	private static Set<String> names(PhenotypeCategoryTreeNode node) {
		return node.getChildren().stream().map(PhenotypeCategoryTreeNode::getName).collect(Collectors.toSet());
	}

	private static Set<String> names(java.util.Collection<? extends Category> phenotypes) {
		// A TreeSet gives sorted names in failure messages, while equality with Set.of ignores
		// order.
		return phenotypes.stream().map(Category::getName).collect(Collectors.toCollection(TreeSet::new));
	}

}
