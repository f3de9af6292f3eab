/*
 * Holds a phenotype whose value is computed from other phenotypes by a formula, with an optional
 * unit and the last computed result. calculate builds an exp4j expression from the formula text
 * and its variable set. It binds each variable from the given map and stores the evaluated value
 * rounded to 15 significant digits. toString prints the result only after such a complete call has
 * set it.
 */
package org.fenmeren.phenoman.model.phenotype;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

import org.fenmeren.phenoman.man.Formula;
import org.fenmeren.phenoman.model.phenotype.top_level.AbstractPhenotype;
import org.fenmeren.phenoman.model.phenotype.top_level.HasUnit;

public class AbstractCalculationPhenotype extends AbstractPhenotype implements HasUnit {

	private Formula formula;
	private String unit;
	/**
	 * Stays null until calculate has had a value for every variable.
	 */
	private Double result;

	public AbstractCalculationPhenotype(String name, Formula formula, String... phenotypeCategories) {
		super(name, phenotypeCategories);
		this.formula = formula;
		this.setIsAbstractCalculationPhenotype();
	}

	public String getFormula() {
		return formula.getFormula();
	}

	public Set<String> getVariables() {
		return formula.getVariables();
	}

	/**
	 * Evaluates the formula with the given values and keeps the result. A variable missing from
	 * the map leaves the result unset.
	 */
	public void calculate(Map<String, Double> variables) {
		// Extra keys in the map are ignored. When one variable is missing, the method returns
		// before touching result, so a value from an earlier complete call stays in place.
		if (!variables.keySet().containsAll(getVariables()))
			return;
		// The expression is rebuilt on every call and declares the formula's variable names, so
		// exp4j accepts them when they are set below.
		Expression exp = new ExpressionBuilder(getFormula()).variables(getVariables()).build();
		for (String var : getVariables())
			exp.setVariable(var, variables.get(var));
		// 15 significant digits drop the binary noise, so 45.0/1.6^2 gives 17.578125, not
		// 17.578124999999996.
		result = new BigDecimal(exp.evaluate()).round(new MathContext(15)).doubleValue();
	}

	/* HasUnit */
	@Override
	public String getUnit() {
		return unit;
	}

	@Override
	public void setUnit(String unit) {
		this.unit = unit;
	}

	@Override
	public boolean hasUnit() {
		// A unit set to the empty string counts as no unit, so toString leaves it out.
		return (unit != null && !unit.isEmpty());
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("<AbsCalPhe: ");
		sb.append("name=" + this.name);
		if (this.hasLabels())
			sb.append(", labels=" + this.labels);
		if (this.hasDefinitions())
			sb.append(", definitions=" + this.definitions);
		if (this.hasRelatedConcepts())
			sb.append(", relatedConcepts=" + this.relatedConcepts);
		if (this.hasPhenotypeCategories())
			sb.append(", phenotypeCategories=" + Arrays.toString(this.phenotypeCategories));
		sb.append(", formula=" + this.getFormula());
		if (this.hasUnit())
			sb.append(", unit=" + this.unit);
		// An uncalculated phenotype prints no result part, as the BMI string in the start test
		// expects.
		if (this.result != null)
			sb.append(", result=" + this.result);
		return sb.toString() + ">";
	}

}
