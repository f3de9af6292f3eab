/*
 * Collects the phenotypes a reasoning run produces and evaluates its calculation phenotypes. The
 * add methods sort each phenotype into a map by kind, keyed by its name, and also into the
 * combined maps. Each abstract single or boolean phenotype is linked to the restricted phenotypes
 * recorded under it. Numeric instance values and single boolean scores become entries in a shared
 * variables map. calculate() must run after all add calls, because it reads the links to derive
 * score variables and then hands the variables map to every calculation phenotype.
 */
package org.fenmeren.phenoman.model.reasoner_result;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.fenmeren.phenoman.model.instance.SinglePhenotypeInstance;
import org.fenmeren.phenoman.model.phenotype.AbstractBooleanPhenotype;
import org.fenmeren.phenoman.model.phenotype.AbstractCalculationPhenotype;
import org.fenmeren.phenoman.model.phenotype.AbstractSinglePhenotype;
import org.fenmeren.phenoman.model.phenotype.RestrictedBooleanPhenotype;
import org.fenmeren.phenoman.model.phenotype.RestrictedSinglePhenotype;
import org.fenmeren.phenoman.model.phenotype.top_level.Category;

public class ReasonerReport {

	/**
	 * Each map is keyed by Category.getName(), so adding a second phenotype with the same name
	 * replaces the first.
	 */
	private Map<String, AbstractSinglePhenotype> abstractSinglePhenotypes = new HashMap<String, AbstractSinglePhenotype>();
	private Map<String, AbstractBooleanPhenotype> abstractBooleanPhenotypes = new HashMap<String, AbstractBooleanPhenotype>();
	private Map<String, AbstractCalculationPhenotype> abstractCalculationPhenotypes = new HashMap<String, AbstractCalculationPhenotype>();
	private Map<String, RestrictedSinglePhenotype> restrictedSinglePhenotypes = new HashMap<String, RestrictedSinglePhenotype>();
	private Map<String, RestrictedBooleanPhenotype> restrictedBooleanPhenotypes = new HashMap<String, RestrictedBooleanPhenotype>();
	/**
	 * Holds both abstract and restricted categories in one map, so an abstract and a restricted
	 * phenotype that share a name overwrite each other here.
	 */
	private Map<String, Category> phenotypes = new HashMap<String, Category>();
	private Map<String, Category> abstractPhenotypes = new HashMap<String, Category>();
	/**
	 * The set for an abstract single or boolean phenotype is created on its first add and grows on
	 * later adds. Calculation phenotypes never get an entry.
	 */
	private Map<String, Set<Category>> abstractAndRestrictedPhenotypes = new HashMap<String, Set<Category>>();

	/**
	 * Maps a variable name to its value. It is filled from numeric instance values and boolean
	 * scores, then read by calculate().
	 */
	private Map<String, Double> variables = new HashMap<String, Double>();

	public ReasonerReport() {
		super();
	}

	/**
	 * An empty rps still gives the abstract phenotype an empty restricted set.
	 */
	public void addSinglePhenotype(SinglePhenotypeInstance spi, Category ap,
			Set<Category> rps) {
		abstractSinglePhenotypes.put(ap.getName(), ap.asAbstractSinglePhenotype());
		abstractPhenotypes.put(ap.getName(), ap);
		phenotypes.put(ap.getName(), ap);
		// The set is created only once, so repeated calls for the same abstract phenotype
		// accumulate restricted phenotypes instead of dropping the earlier ones.
		if (!abstractAndRestrictedPhenotypes.containsKey(ap.getName()))
			abstractAndRestrictedPhenotypes.put(ap.getName(),
					new HashSet<Category>());
		for (Category rp : rps) {
			restrictedSinglePhenotypes.put(rp.getName(), rp.asRestrictedSinglePhenotype());
			phenotypes.put(rp.getName(), rp);
			abstractAndRestrictedPhenotypes.get(ap.getName()).add(rp);
		}
		// The variable is keyed by the instance's abstract phenotype name, not ap.getName(). A
		// later instance with a value for the same name overwrites it.
		if (spi.hasNumericValue())
			variables.put(spi.getAbstractPhenotypeName(), 
					spi.getNumericValue());
	}

	/**
	 * Records one restricted phenotype per call. Calling again with the same ap adds a second
	 * restricted phenotype to its set.
	 */
	public void addBooleanPhenotype(Category ap, Category rp) {
		abstractBooleanPhenotypes.put(ap.getName(), ap.asAbstractBooleanPhenotype());
		abstractPhenotypes.put(ap.getName(), ap);
		phenotypes.put(ap.getName(), ap);
		if (!abstractAndRestrictedPhenotypes.containsKey(ap.getName()))
			abstractAndRestrictedPhenotypes.put(ap.getName(),
					new HashSet<Category>());
		restrictedBooleanPhenotypes.put(rp.getName(), rp.asRestrictedBooleanPhenotype());
		phenotypes.put(rp.getName(), rp);
		abstractAndRestrictedPhenotypes.get(ap.getName()).add(rp);
	}
	
	/**
	 * Not linked in abstractAndRestrictedPhenotypes, so getRestrictedOfAbstractPhenotype returns
	 * null for these names.
	 */
	public void addAbstractCalculationPhenotype(Category ap) {
		abstractCalculationPhenotypes.put(ap.getName(), ap.asAbstractCalculationPhenotype());
		abstractPhenotypes.put(ap.getName(), ap);
		phenotypes.put(ap.getName(), ap);
	}
	
	/**
	 * A score is taken only when exactly one restricted phenotype was recorded. For example, two
	 * restricted phenotypes under one abstract boolean give size 2, so that abstract boolean gets
	 * no variable. The set is never null here, because addBooleanPhenotype always creates it.
	 */
	private void addScoreVariables() {
		for (String abpName : abstractBooleanPhenotypes.keySet()) {
			Set<Category> rbps = abstractAndRestrictedPhenotypes.get(abpName);
			if (rbps.size() == 1) {
				RestrictedBooleanPhenotype rbp = rbps.iterator().next().asRestrictedBooleanPhenotype();
				if (rbp.hasScore())
					variables.put(abpName, rbp.getScore());
			}
		}
	}
	
	/**
	 * Scores are added first so the calculations can see them alongside the numeric values. The
	 * calculation phenotypes run in HashMap iteration order.
	 */
	public void calculate() {		
		addScoreVariables();
		for (AbstractCalculationPhenotype acp : abstractCalculationPhenotypes.values()) {
			acp.calculate(variables);
		}
	}

	/**
	 * Returns the map itself, not a copy, so changes made by the caller are seen by a later
	 * calculate().
	 */
	public Map<String, Double> getVariables() {
		return variables;
	}

	/**
	 * Like the other getters, this returns a live view of the map's values.
	 */
	public Collection<AbstractSinglePhenotype> getAbstractSinglePhenotypes() {
		return abstractSinglePhenotypes.values();
	}
	
	public Collection<AbstractBooleanPhenotype> getAbstractBooleanPhenotypes() {
		return abstractBooleanPhenotypes.values();
	}
	
	public Collection<AbstractCalculationPhenotype> getAbstractCalculationPhenotypes() {
		return abstractCalculationPhenotypes.values();
	}
	
	public Collection<RestrictedSinglePhenotype> getRestrictedSinglePhenotypes() {
		return restrictedSinglePhenotypes.values();
	}
	
	public Collection<RestrictedBooleanPhenotype> getRestrictedBooleanPhenotypes() {
		return restrictedBooleanPhenotypes.values();
	}
	
	public Collection<Category> getPhenotypes() {
		return phenotypes.values();
	}

	/**
	 * Returns null for a name that is unknown or belongs to a calculation phenotype.
	 */
	public Set<Category> getRestrictedOfAbstractPhenotype(String apName) {
		return abstractAndRestrictedPhenotypes.get(apName);
	}
	
	public Collection<Category> getAbstractPhenotypes() {
		return abstractPhenotypes.values();
	}
	
	@Override
	public String toString() {
		// Lists each abstract single phenotype and then each abstract boolean phenotype, with its
		// restricted phenotypes indented four spaces below it. The calculation phenotypes follow,
		// then the variables map.
		StringBuffer sb = new StringBuffer(System.lineSeparator()
				+ "Reasoner Report" + System.lineSeparator());
		sb.append("---------------" + System.lineSeparator());
		sb.append(System.lineSeparator());
		for (AbstractSinglePhenotype asp : abstractSinglePhenotypes.values()) {
			sb.append(asp + System.lineSeparator());
			for (Category rp : getRestrictedOfAbstractPhenotype(asp.getName()))
				sb.append("    " + rp + System.lineSeparator());
		}
		sb.append(System.lineSeparator());
		for (AbstractBooleanPhenotype abp : abstractBooleanPhenotypes.values()) {
			sb.append(abp + System.lineSeparator());
			for (Category rp : getRestrictedOfAbstractPhenotype(abp.getName()))
				sb.append("    " + rp + System.lineSeparator());
		}
		sb.append(System.lineSeparator());
		for (AbstractCalculationPhenotype acp : abstractCalculationPhenotypes.values()) {
			sb.append(acp + System.lineSeparator());
		}
		sb.append(System.lineSeparator());
		sb.append("variables:" + variables + System.lineSeparator());
		return sb.toString();
	}

}
