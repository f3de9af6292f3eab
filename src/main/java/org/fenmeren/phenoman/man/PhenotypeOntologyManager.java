/*
 * Gives one entry point over a single ontology file. The constructor opens the file in a Cop and
 * builds an OntoMan, finder, writer, reader, reasoner and decision tree creator, all sharing that
 * same Cop. Add, read, reasoning and tree calls delegate to these helpers. The base classes and
 * properties are declared on every construction, after an optional clean. Changes stay in memory
 * until write saves them.
 */
package org.fenmeren.phenoman.man;

import de.norvonex.graph_api.writer.GraphMLWriter;
import de.norvonex.graph_api.writer.JGraphXWriter;
import de.norvonex.onto_api.OntoMan;

import java.io.File;

import org.fenmeren.phenoman.model.category_tree.PhenotypeCategoryTreeNode;
import org.fenmeren.phenoman.model.instance.ComplexPhenotypeInstance;
import org.fenmeren.phenoman.model.phenotype.AbstractBooleanPhenotype;
import org.fenmeren.phenoman.model.phenotype.AbstractCalculationPhenotype;
import org.fenmeren.phenoman.model.phenotype.AbstractSinglePhenotype;
import org.fenmeren.phenoman.model.phenotype.RestrictedBooleanPhenotype;
import org.fenmeren.phenoman.model.phenotype.RestrictedCalculationPhenotype;
import org.fenmeren.phenoman.model.phenotype.RestrictedSinglePhenotype;
import org.fenmeren.phenoman.model.phenotype.top_level.Category;
import org.fenmeren.phenoman.model.reasoner_result.ReasonerReport;
import org.fenmeren.phenoman.onto.Cop;

public class PhenotypeOntologyManager {

	private Cop cop;
	private OntoMan om;

	private PhenotypeFinder finder;
	private PhenotypeWriter gen;
	private PhenotypeReasoner reas;
	private PhenotypeReader reader;
	private PhenotypeDecisionTreeCreator decTreeCre;

	public PhenotypeOntologyManager(String fileName, boolean overwrite) {
		this.cop = new Cop(new File(fileName));
		this.om = new OntoMan(cop);
		this.finder = new PhenotypeFinder(cop);
		this.gen = new PhenotypeWriter(cop, finder);
		this.reader = new PhenotypeReader(cop, finder);
		// The reasoner is built after the reader because it takes the reader as an argument.
		this.reas = new PhenotypeReasoner(cop, om, finder, reader);
		this.decTreeCre = new PhenotypeDecisionTreeCreator(cop, finder);
		// Cleaning happens before init, so the base classes and properties are declared again on
		// an emptied ontology.
		if (overwrite)
			cop.clean();
		// Runs even when overwrite is false and the file already has content.
		init();
	}

	private void init() {

		cop.addClass(cop.CLS_SINGLE_PHENOTYPE);
		cop.addClass(cop.CLS_COMPLEX_PHENOTYPE);
		cop.addClass(cop.CLS_PHENOTYPE_CATEGORY);

		cop.addClass(cop.CLS_ABSTRACT_SINGLE_PHENOTYPE);
		cop.addClass(cop.CLS_ABSTRACT_BOOLEAN_PHENOTYPE);
		cop.addClass(cop.CLS_ABSTRACT_CALCULATION_PHENOTYPE);

		cop.addClass(cop.CLS_RESTRICTED_SINGLE_PHENOTYPE);
		cop.addClass(cop.CLS_RESTRICTED_BOOLEAN_PHENOTYPE);
		cop.addClass(cop.CLS_RESTRICTED_CALCULATION_PHENOTYPE);

		// Boolean and calculation phenotype classes are declared only through their subclass
		// axioms under the complex phenotype class.
		cop.addSubClass(cop.CLS_BOOLEAN_PHENOTYPE, cop.CLS_COMPLEX_PHENOTYPE);
		cop.addSubClass(cop.CLS_CALCULATION_PHENOTYPE, cop.CLS_COMPLEX_PHENOTYPE);

		// has_part is the property that ManchesterSyntaxExpression wraps around each phenotype
		// name in a boolean expression.
		cop.addObjectProperty(cop.OPR_HAS_PART);
		cop.addDataProperty(cop.DPR_HAS_VALUE);
	}

	/**
	 * For example, "A and B" becomes "has_part some A and has_part some B" before it is parsed and
	 * rendered.
	 */
	public ManchesterSyntaxExpression getManchesterSyntaxExpression(String booleanExpression) {
		return new ManchesterSyntaxExpression(cop, booleanExpression);
	}

	public Formula getFormula(String formula) {
		// The possible variables are re-read from the ontology on each call, so phenotypes added
		// earlier are included.
		return new Formula(formula, finder.getPossibleVariables());
	}

	public void addPhenotypeCategory(Category cat, String... superCatNames) {
		gen.addPhenotypeCategory(cat, superCatNames);
	}

	public void addAbstractSinglePhenotype(AbstractSinglePhenotype asp) {
		gen.addAbstractSinglePhenotype(asp);
	}

	public void addRestrictedSinglePhenotype(RestrictedSinglePhenotype rsp) {
		gen.addRestrictedSinglePhenotype(rsp);
	}

	public void addAbstractBooleanPhenotype(AbstractBooleanPhenotype abp) {
		gen.addAbstractBooleanPhenotype(abp);
	}

	public void addRestrictedBooleanPhenotype(RestrictedBooleanPhenotype rbp) {
		gen.addRestrictedBooleanPhenotype(rbp);
	}

	public void addAbstractCalculationPhenotype(AbstractCalculationPhenotype acp) {
		gen.addAbstractCalculationPhenotype(acp);
	}

	public void addRestrictedCalculationPhenotype(RestrictedCalculationPhenotype rcp) {
		gen.addRestrictedCalculationPhenotype(rcp);
	}

	public ReasonerReport derivePhenotypes(ComplexPhenotypeInstance cpi, int reasonerType) {
		return reas.derivePhenotypes(cpi, reasonerType);
	}

	public void createPhenotypeDecisionTreeAsGraphML(String abpName, String filePath) {
		// The name is resolved to a class here. The two public methods differ only in the writer,
		// which fixes the output format.
		decTreeCre.createTree(cop.getClass(abpName), new GraphMLWriter(filePath));
	}

	public void createPhenotypeDecisionTreeAsPNG(String abpName, String filePath) {
		decTreeCre.createTree(cop.getClass(abpName), new JGraphXWriter(filePath));
	}

	public PhenotypeCategoryTreeNode getPhenotypeCategoryTree(boolean withPhenotypes) {
		return reader.getPhenotypeCategoryTree(withPhenotypes);
	}

	public Category getPhenotype(String name) {
		return reader.getPhenotype(name);
	}

	public Category getCategory(String name) {
		return reader.getCategory(name);
	}

	public void write() {
		// Nothing is persisted to the file until this is called.
		cop.save();
	}

}
