/*
 * Answers ontology lookups about phenotypes through Cop. There are six kinds of phenotype,
 * abstract or restricted crossed with single, boolean or calculation. Each kind is read as the
 * class values, or their names, of the phenotype annotation on that kind's category class. The is*
 * checks rebuild the full set on every call and test membership. Restricted and abstract
 * phenotypes are linked through the named class hierarchy.
 */
package org.fenmeren.phenoman.man;

import java.util.HashSet;
import java.util.Set;

import org.fenmeren.phenoman.onto.Cop;
import org.semanticweb.owlapi.model.OWLClass;

public class PhenotypeFinder {

	private Cop cop;

	public PhenotypeFinder(Cop cop) {
		this.cop = cop;
	}

	/**
	 * Every *Classes getter follows this pattern: the kind's category class plus the phenotype
	 * annotation property. The getters differ only in the constant passed.
	 */
	public Set<OWLClass> getAbstractSinglePhenotypeClasses() {
		return cop.getAnnotationClassValues(cop.CLS_ABSTRACT_SINGLE_PHENOTYPE, cop.APR_PHENOTYPE);
	}

	public Set<OWLClass> getRestrictedSinglePhenotypeClasses() {
		return cop.getAnnotationClassValues(cop.CLS_RESTRICTED_SINGLE_PHENOTYPE, cop.APR_PHENOTYPE);
	}

	public Set<OWLClass> getAbstractBooleanPhenotypeClasses() {
		return cop.getAnnotationClassValues(cop.CLS_ABSTRACT_BOOLEAN_PHENOTYPE, cop.APR_PHENOTYPE);
	}

	public Set<OWLClass> getRestrictedBooleanPhenotypeClasses() {
		return cop.getAnnotationClassValues(cop.CLS_RESTRICTED_BOOLEAN_PHENOTYPE, cop.APR_PHENOTYPE);
	}

	public Set<OWLClass> getAbstractCalculationPhenotypeClasses() {
		return cop.getAnnotationClassValues(cop.CLS_ABSTRACT_CALCULATION_PHENOTYPE, cop.APR_PHENOTYPE);
	}

	public Set<OWLClass> getRestrictedCalculationPhenotypeClasses() {
		return cop.getAnnotationClassValues(cop.CLS_RESTRICTED_CALCULATION_PHENOTYPE, cop.APR_PHENOTYPE);
	}

	/**
	 * The *Names getters mirror the class getters but return names, which is what string-based
	 * callers and Formula work with.
	 */
	public Set<String> getAbstractSinglePhenotypeNames() {
		return cop.getAnnotationClassNamesValues(cop.CLS_ABSTRACT_SINGLE_PHENOTYPE, cop.APR_PHENOTYPE);
	}

	public Set<String> getRestrictedSinglePhenotypeNames() {
		return cop.getAnnotationClassNamesValues(cop.CLS_RESTRICTED_SINGLE_PHENOTYPE, cop.APR_PHENOTYPE);
	}

	public Set<String> getAbstractBooleanPhenotypeNames() {
		return cop.getAnnotationClassNamesValues(cop.CLS_ABSTRACT_BOOLEAN_PHENOTYPE, cop.APR_PHENOTYPE);
	}

	public Set<String> getRestrictedBooleanPhenotypeNames() {
		return cop.getAnnotationClassNamesValues(cop.CLS_RESTRICTED_BOOLEAN_PHENOTYPE, cop.APR_PHENOTYPE);
	}

	public Set<String> getAbstractCalculationPhenotypeNames() {
		return cop.getAnnotationClassNamesValues(cop.CLS_ABSTRACT_CALCULATION_PHENOTYPE, cop.APR_PHENOTYPE);
	}

	public Set<String> getRestrictedCalculationPhenotypeNames() {
		return cop.getAnnotationClassNamesValues(cop.CLS_RESTRICTED_CALCULATION_PHENOTYPE, cop.APR_PHENOTYPE);
	}

	/**
	 * Each check fetches the whole set again, so calling these in a loop repeats the ontology
	 * lookup every time.
	 */
	public boolean isAbstractSinglePhenotypeClass(OWLClass cls) {
		return this.getAbstractSinglePhenotypeClasses().contains(cls);
	}

	public boolean isAbstractSinglePhenotypeName(String name) {
		return this.getAbstractSinglePhenotypeNames().contains(name);
	}

	public boolean isRestrictedSinglePhenotypeClass(OWLClass cls) {
		return this.getRestrictedSinglePhenotypeClasses().contains(cls);
	}

	public boolean isRestrictedSinglePhenotypeName(String name) {
		return this.getRestrictedSinglePhenotypeNames().contains(name);
	}

	public boolean isAbstractBooleanPhenotypeClass(OWLClass cls) {
		return this.getAbstractBooleanPhenotypeClasses().contains(cls);
	}

	public boolean isAbstractBooleanPhenotypeName(String name) {
		return this.getAbstractBooleanPhenotypeNames().contains(name);
	}

	public boolean isRestrictedBooleanPhenotypeClass(OWLClass cls) {
		return this.getRestrictedBooleanPhenotypeClasses().contains(cls);
	}

	public boolean isRestrictedBooleanPhenotypeName(String name) {
		return this.getRestrictedBooleanPhenotypeNames().contains(name);
	}

	public boolean isAbstractCalculationPhenotypeClass(OWLClass cls) {
		return this.getAbstractCalculationPhenotypeClasses().contains(cls);
	}

	public boolean isAbstractCalculationPhenotypeName(String name) {
		return this.getAbstractCalculationPhenotypeNames().contains(name);
	}

	public boolean isRestrictedCalculationPhenotypeClass(OWLClass cls) {
		return this.getRestrictedCalculationPhenotypeClasses().contains(cls);
	}

	public boolean isRestrictedCalculationPhenotypeName(String name) {
		return this.getRestrictedCalculationPhenotypeNames().contains(name);
	}

	/**
	 * Assume that the RPs always have a named super class, which is an AP
	 */
	public OWLClass getAbstractPhenotypeClass(OWLClass rpCls) {
		// Optional.get throws NoSuchElementException if the class has no named super class.
		return cop.getNamedSuperClass(rpCls).get();
	}

	public String getAbstractPhenotypeName(String rpName) {
		// The name is first resolved to a class. As above, the lookup throws if no named super
		// class exists.
		return cop.getNamedSuperClassName(cop.getClass(rpName)).get();
	}

	public Set<OWLClass> getRestrictedPhenotypeClasses(OWLClass apCls) {
		// The decision tree creator uses this with an abstract boolean phenotype and treats each
		// returned subclass as a restricted boolean phenotype.
		return cop.getNamedSubClasses(apCls);
	}

	/**
	 * Returns the names of the named subclasses of the class that the given name resolves to.
	 */
	public Set<String> getRestrictedPhenotypeNames(String rpName) {
		return cop.getNamedSubClassesNames(cop.getClass(rpName));
	}

	/**
	 * Unions the names of the three abstract kinds, so a name shared by two kinds appears once.
	 * Formula matches these as whole words: with {bmi, weight}, the formula "bmi * 2" yields the
	 * variables {bmi}.
	 */
	public Set<String> getPossibleVariables() {
		Set<String> vars = new HashSet<String>();
		vars.addAll(this.getAbstractSinglePhenotypeNames());
		vars.addAll(this.getAbstractCalculationPhenotypeNames());
		vars.addAll(this.getAbstractBooleanPhenotypeNames());
		return vars;
	}

}
