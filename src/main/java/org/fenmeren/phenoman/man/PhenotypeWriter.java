/*
 * Writes phenotype and category model objects into an ontology through the Cop helper, turning
 * each object into an OWL class with subclass, equivalence and annotation axioms. Each public add
 * method gets a class by the object's name and places it in the hierarchy. Abstract phenotypes go
 * under a fixed kind class; restricted phenotypes go under the abstract phenotype they name. The
 * kind class is then annotated with the new class, and labels, definitions and related concepts
 * are copied through addCategory. Restricted single and calculation phenotypes also get an
 * equivalent-class definition built from their value range. The finder is consulted only when
 * calculation variables are linked.
 */
package org.fenmeren.phenoman.man;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.fenmeren.phenoman.model.phenotype.AbstractBooleanPhenotype;
import org.fenmeren.phenoman.model.phenotype.AbstractCalculationPhenotype;
import org.fenmeren.phenoman.model.phenotype.AbstractSinglePhenotype;
import org.fenmeren.phenoman.model.phenotype.RestrictedBooleanPhenotype;
import org.fenmeren.phenoman.model.phenotype.RestrictedCalculationPhenotype;
import org.fenmeren.phenoman.model.phenotype.RestrictedSinglePhenotype;
import org.fenmeren.phenoman.model.phenotype.top_level.AbstractPhenotype;
import org.fenmeren.phenoman.model.phenotype.top_level.Category;
import org.fenmeren.phenoman.model.phenotype.top_level.HasDatatype;
import org.fenmeren.phenoman.model.phenotype.top_level.HasScore;
import org.fenmeren.phenoman.model.phenotype.top_level.HasUnit;
import org.fenmeren.phenoman.model.phenotype.top_level.NumericRestrictedPhenotype;
import org.fenmeren.phenoman.model.phenotype.top_level.PhenotypeRange;
import org.fenmeren.phenoman.model.phenotype.top_level.TextLang;
import org.fenmeren.phenoman.onto.Cop;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLClassExpression;
import org.semanticweb.owlapi.model.OWLDataSomeValuesFrom;
import org.semanticweb.owlapi.model.OWLFacetRestriction;
import org.semanticweb.owlapi.vocab.OWLFacet;

public class PhenotypeWriter {
	
	/**
	 * Ontology helper that every method writes through; it is the writer's only shared state
	 * besides the finder.
	 */
	private Cop cop;
	/**
	 * Used only by setCalculationVariables, to tell whether a variable name is an abstract single
	 * phenotype.
	 */
	private PhenotypeFinder finder;
	
	public PhenotypeWriter(Cop cop, PhenotypeFinder finder){
		this.cop = cop;
		this.finder = finder;
	}
	
	/**
	 * With no super names, the method calls itself once with the root category name, so that call
	 * takes the loop branch. With several names, addCategory runs once per name, so labels,
	 * definitions and related concepts are passed to cop once for each super category.
	 */
	public void addPhenotypeCategory(Category cat, String... superCatNames){
		if (superCatNames.length == 0) {
			addPhenotypeCategory(cat, cop.CLSn_PHENOTYPE_CATEGORY);
		} else {
			for (String superCatName : superCatNames) {
				OWLClass cls = cop.getClass(cat.getName());
				cop.addSubClass(cls, cop.getClass(superCatName));
				addCategory(cls, cat);
			}
		}
	}
	
	/**
	 * Adds an AbstractSinglePhenotype to the ontology. The phenotype
	 * will be connected to one or multiple PhenotypeCategories.
	 * @param asp AbstractSinglePhenotype to be added
	 */
	public void addAbstractSinglePhenotype(AbstractSinglePhenotype asp){
		// The same class is returned for the same name, so a restricted phenotype can later reach
		// this class through its abstract phenotype name.
		OWLClass aspCls = cop.getClass(asp.getName());
		cop.addSubClass(aspCls, cop.CLS_SINGLE_PHENOTYPE);
		// The annotation sits on the kind class and points at the new class, linking each kind to
		// its members.
		cop.addAnnotation(cop.CLS_ABSTRACT_SINGLE_PHENOTYPE, cop.APR_PHENOTYPE, aspCls);
		
		addCategory(aspCls, asp);
				
		// Falls back to the root phenotype category when the phenotype lists none.
		addPhenotypeCategories(aspCls, asp);
		
		// Set the datatype and unit
		setDatatype(aspCls, asp);
		setUnit(aspCls, asp);
	}
	
	/**
	 * Adds a RestrictedSinglePhenotype to the ontology.
	 * @param rsp RestrictedSinglePhenotype to be added
	 */
	public void addRestrictedSinglePhenotype(RestrictedSinglePhenotype rsp){
		OWLClass rspCls = cop.getClass(rsp.getName());
		// A restricted phenotype is tied to its abstract phenotype only through this name; no unit
		// or phenotype categories are written for it here.
		OWLClass aspCls = cop.getClass(rsp.getAbstractPhenotypeName());
		
		cop.addAnnotation(cop.CLS_RESTRICTED_SINGLE_PHENOTYPE, cop.APR_PHENOTYPE, rspCls);
		
		cop.addSubClass(rspCls, aspCls);
		
		addCategory(rspCls, rsp);
				
		setDatatype(rspCls, rsp);
		// Defines the restricted class as equivalent to the abstract class combined with a
		// restriction on the value.
		setRange(rspCls, aspCls, rsp);
	}
	
	/**
	 * Adds a AbstractBooleanPhenotype to the ontology.
	 * <br>The phenotype will be connected to one or multiple PhenotypeCategories.
	 * @param abp AbstractBooleanPhenotype to be added
	 */
	public void addAbstractBooleanPhenotype(AbstractBooleanPhenotype abp){
		OWLClass abpCls = cop.getClass(abp.getName());
		cop.addSubClass(abpCls, cop.CLS_BOOLEAN_PHENOTYPE);
		cop.addAnnotation(cop.CLS_ABSTRACT_BOOLEAN_PHENOTYPE, cop.APR_PHENOTYPE, abpCls);
		
		addCategory(abpCls, abp);
		
		addPhenotypeCategories(abpCls, abp);
	}
	
	/**
	 * Adds a RestrictedBooleanPhenotype to the ontology.
	 * <br>If a {@link org.semanticweb.owlapi.model.OWLClassExpression},
	 * given in Manchester Syntax is included in the RestrictedBooleanPhenotype,
	 * this class expression will be set as subclass of the RestrictedBooleanPhenotype.
	 * @param rbp RestrictedBooleanPhenotype to be added
	 */
	public void addRestrictedBooleanPhenotype(RestrictedBooleanPhenotype rbp){
		OWLClass rbpCls = cop.getClass(rbp.getName());
		OWLClass abpCls = cop.getClass(rbp.getAbstractPhenotypeName());
		
		cop.addAnnotation(cop.CLS_RESTRICTED_BOOLEAN_PHENOTYPE, cop.APR_PHENOTYPE, rbpCls);
		
		cop.addSubClass(rbpCls, abpCls);
						
		addCategory(rbpCls, rbp);
		
		setScore(rbpCls, rbp);
		
		// Check if an OWLClassExpression is present
		// and add it as subclass
		OWLClassExpression manSynExp = cop.parseManchesterSyntaxExpression(rbp.getManchesterSyntaxExpression());
		if(manSynExp != null){
			// The parsed expression is made the subclass, so any individual matching it is
			// classified as this restricted boolean phenotype.
			cop.addSubClass(manSynExp, rbpCls);
		}
	}
	
	/**
	 * Adds a AbstractCalculationPhenotype to the ontology.
	 * <br>The phenotype will be connected to one or multiple PhenotypeCategories.
	 * @param acp AbstractCalculationPhenotype to be added
	 */
	public void addAbstractCalculationPhenotype(AbstractCalculationPhenotype acp){
		OWLClass acpCls = cop.getClass(acp.getName());
		cop.addSubClass(acpCls, cop.CLS_CALCULATION_PHENOTYPE);
		cop.addAnnotation(cop.CLS_ABSTRACT_CALCULATION_PHENOTYPE, cop.APR_PHENOTYPE, acpCls);
		
		addCategory(acpCls, acp);
		
		addPhenotypeCategories(acpCls, acp);
		
		// Set the formula and unit
		setFormula(acpCls, acp);
		setUnit(acpCls, acp);
		
		// Set the calculation variables
		setCalculationVariables(acpCls, acp);
	}
	
	/**
	 * Adds a RestrictedCalculationPhenotype to the ontology.
	 * @param rcp RestrictedCalculationPhenotype to be added
	 */
	public void addRestrictedCalculationPhenotype(RestrictedCalculationPhenotype rcp){
		OWLClass rcpCls = cop.getClass(rcp.getName());
		OWLClass acpCls = cop.getClass(rcp.getAbstractPhenotypeName());
		
		cop.addAnnotation(cop.CLS_RESTRICTED_CALCULATION_PHENOTYPE, cop.APR_PHENOTYPE, rcpCls);
		
		cop.addSubClass(rcpCls, acpCls);
				
		addCategory(rcpCls, rcp);
				
		setDatatype(rcpCls, rcp);
		setRange(rcpCls, acpCls, rcp);
		
		setScore(rcpCls, rcp);
	}
	
	/**
	 * Every phenotype kind is passed here as a Category, so all share the same label, definition
	 * and related concept handling.
	 */
	private void addCategory(OWLClass cls, Category cat){
		addLabels(cls, cat);
		addDefinitions(cls, cat);
		addRelatedConcepts(cls, cat);
	}
	
	/**
	 * A label with a language gets a language-tagged literal; otherwise an untagged one is added.
	 */
	private void addLabels(OWLClass cls, Category cat){
		for (TextLang lab : cat.getLabels()) {
			if (lab.hasLang()) {
				cop.addLabel(cls, lab.getText(), lab.getLang());
			} else {
				cop.addLabel(cls, lab.getText());
			}
		}
	}
	
	/**
	 * Definitions are stored as comment annotations, with the same language handling as labels.
	 */
	private void addDefinitions(OWLClass cls, Category cat){
		for (TextLang def : cat.getDefinitions()) {
			if (def.hasLang()) {
				cop.addComment(cls, def.getText(), def.getLang());
			} else {
				cop.addComment(cls, def.getText());
			}
		}
	}
	
	private void addRelatedConcepts(OWLClass cls, Category cat){
		for (String relConc : cat.getRelatedConcepts()) {
			cop.addAnnotation(cls, cop.APR_RELATED_CONCEPT, relConc);
		}
	}
	
	/**
	 * Links are written in both directions: category to phenotype via the phenotype property and
	 * phenotype to category via the category property.
	 */
	private void addPhenotypeCategories(OWLClass cls, AbstractPhenotype phe){
		if(!phe.hasPhenotypeCategories()){
			cop.addAnnotation(cop.CLS_PHENOTYPE_CATEGORY, cop.APR_PHENOTYPE, cls);
			cop.addAnnotation(cls, cop.APR_CATEGORY, cop.CLS_PHENOTYPE_CATEGORY);
			return;
		}
		for (String catName : phe.getPhenotypeCategories()) {
			cop.addAnnotation(cop.getClass(catName), cop.APR_PHENOTYPE, cls);
			cop.addAnnotation(cls, cop.APR_CATEGORY, cop.getClass(catName));
		}
	}
	
	/**
	 * A null datatype writes nothing; otherwise the datatype is recorded as an annotation through
	 * the OWL 2 datatype overload.
	 */
	private void setDatatype(OWLClass cls, HasDatatype phe){
		if (phe.getDatatype() != null) {
			cop.addAnnotationByOWL2Datatype(cls, cop.APR_DATATYPE, phe.getDatatype());
		}
	}
	
	private void setScore(OWLClass cls, HasScore phe){
		if (phe.hasScore()) {
			cop.addAnnotation(cls, cop.APR_SCORE, phe.getScore());
		}
	}
	
	/**
	 * Written unconditionally, unlike unit and score.
	 */
	private void setFormula(OWLClass cls, AbstractCalculationPhenotype phe){
		cop.addAnnotation(cls, cop.APR_FORMULA, phe.getFormula());
	}
	
	private void setUnit(OWLClass cls, HasUnit phe){
		if (phe.hasUnit()) {
			cop.addAnnotation(cls, cop.APR_UNIT, phe.getUnit());
		}
	}
	
	/**
	 * The checks run in a fixed order and only the first match is written; if none matches, no
	 * definition is added. Single values use a has-value restriction and value lists a
	 * some-values-from restriction. For example, integer value 5 gives: restricted class
	 * equivalent to abstract class and has value 5.
	 */
	private void setRange(OWLClass rpCls, OWLClass apCls, NumericRestrictedPhenotype rp){
		PhenotypeRange pr = rp.getPhenotypeRange();
		if (pr.hasBooleanValue()) {
			cop.addEquivalentClass(rpCls, cop.getIntersection(apCls, cop.getDataHasValue(cop.DPR_HAS_VALUE, pr.getBooleanValue())));
		} else if (pr.hasStringValue()) {
			cop.addEquivalentClass(rpCls, cop.getIntersection(apCls, cop.getDataHasValue(cop.DPR_HAS_VALUE, pr.getStringValue())));
		} else if (pr.hasStringValues()) {
			cop.addEquivalentClass(rpCls, cop.getIntersection(apCls, cop.getDataSomeValuesFrom(cop.DPR_HAS_VALUE, pr.getStringValues())));
		} else if (pr.hasIntegerValue()) {
			cop.addEquivalentClass(rpCls, cop.getIntersection(apCls, cop.getDataHasValue(cop.DPR_HAS_VALUE, pr.getIntegerValue().intValue())));
		} else if (pr.hasIntegerValues()) {
			cop.addEquivalentClass(rpCls, cop.getIntersection(apCls, cop.getDataSomeValuesFrom(cop.DPR_HAS_VALUE, pr.getIntegerValues())));
		} else if (pr.hasIntegerRange()) {
			// Range branches build facet restrictions and delegate to addRange, which takes the
			// classes again from the names held in rp rather than from rpCls and apCls.
			addRange(rp, getIntegerFacetRestrictions(pr));
		} else if (pr.hasDoubleValue()) {
			cop.addEquivalentClass(rpCls, cop.getIntersection(apCls, cop.getDataHasValue(cop.DPR_HAS_VALUE, pr.getDoubleValue().doubleValue())));
		} else if (pr.hasDoubleValues()) {
			cop.addEquivalentClass(rpCls, cop.getIntersection(apCls, cop.getDataSomeValuesFrom(cop.DPR_HAS_VALUE, pr.getDoubleValues())));
		} else if (pr.hasDoubleRange()) {
			addRange(rp, getDoubleFacetRestrictions(pr));
		} else if (pr.hasDateValue()) {
			cop.addEquivalentClass(rpCls, cop.getIntersection(apCls, cop.getDataHasValue(cop.DPR_HAS_VALUE, pr.getDateValue())));
		} else if (pr.hasDateValues()) {
			cop.addEquivalentClass(rpCls, cop.getIntersection(apCls, cop.getDataSomeValuesFrom(cop.DPR_HAS_VALUE, pr.getDateValues())));
		} else if (pr.hasDateRange()) {
			addRange(rp, getDateFacetRestrictions(pr));
		}
	}
	
	private void addRange(NumericRestrictedPhenotype rp, List<OWLFacetRestriction> restrictions){
		// The phenotype's own datatype is the base the facets narrow. For example, facets
		// minInclusive 18 and maxExclusive 65 give: restricted class equivalent to the abstract
		// class and has value some datatype with value at least 18 and below 65.
		OWLDataSomeValuesFrom restrExp = cop.getDataSomeValuesFrom(cop.DPR_HAS_VALUE, rp.getDatatype(), restrictions.toArray(new OWLFacetRestriction[restrictions.size()]));
		cop.addEquivalentClass(cop.getClass(rp.getName()), cop.getIntersection(cop.getClass(rp.getAbstractPhenotypeName()), restrExp));
	}
	
	/**
	 * One facet restriction is built per map entry; HashMap iteration leaves their order
	 * unspecified.
	 */
	private List<OWLFacetRestriction> getIntegerFacetRestrictions(PhenotypeRange pr){
		HashMap<OWLFacet, Integer> r = pr.getIntegerRange();
		List<OWLFacetRestriction> rList = new ArrayList<>();
		for (OWLFacet fac : r.keySet()) {
			rList.add(cop.getFacetRestriction(fac, r.get(fac).intValue()));
		}
		return rList;
	}
	
	/**
	 * Same as the integer version, with double facet values.
	 */
	private List<OWLFacetRestriction> getDoubleFacetRestrictions(PhenotypeRange pr){
		HashMap<OWLFacet, Double> r = pr.getDoubleRange();
		List<OWLFacetRestriction> rList = new ArrayList<>();
		for (OWLFacet fac : r.keySet()) {
			rList.add(cop.getFacetRestriction(fac, r.get(fac).doubleValue()));
		}
		return rList;
	}
	
	private List<OWLFacetRestriction> getDateFacetRestrictions(PhenotypeRange pr){
		HashMap<OWLFacet, Long> r = pr.getDateRange();
		List<OWLFacetRestriction> rList = new ArrayList<>();
		for (OWLFacet fac : r.keySet()) {
			// The Long is passed as it is; integer and double values are unboxed first.
			rList.add(cop.getFacetRestriction(fac, r.get(fac)));
		}
		return rList;
	}
	
	/**
	 * Variables naming an abstract single phenotype are wrapped as has part some of that class,
	 * and the rest are used as classes directly. The HashSet drops repeated expressions.
	 */
	private void setCalculationVariables(OWLClass acpCls, AbstractCalculationPhenotype acp){
		Set<OWLClassExpression> vars = new HashSet<>();
		for (String var : acp.getVariables()) {
			cop.addAnnotation(acpCls, cop.APR_VARIABLE, var);
			if(finder.isAbstractSinglePhenotypeName(var)){
				vars.add(cop.getObjectSomeValuesFrom(cop.OPR_HAS_PART, cop.getClass(var)));
			}else{
				vars.add(cop.getClass(var));
			}
		}
		// The intersection is made a subclass of the calculation class. For variables weight (a
		// single phenotype) and bmiClass, anything with some weight part that is also a bmiClass
		// is classified as this calculation phenotype.
		cop.addSubClass(cop.getIntersection(vars), acpCls);
	}
}
