/*
 * Checks that AbstractCalculationPhenotype evaluates its formula from a map of variable values,
 * reading the outcome only from the text of toString.
 */
package org.fenmeren.phenoman.model.phenotype;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Set;

import org.fenmeren.phenoman.man.Formula;
import org.junit.jupiter.api.Test;

class AbstractCalculationPhenotypeTest {

	private static AbstractCalculationPhenotype calculate(String formula, Map<String, Double> variables) {
		AbstractCalculationPhenotype acp = new AbstractCalculationPhenotype("C",
				new Formula(formula, Set.of("Weight", "Height", "Creatinine_Score", "Age")));
		acp.calculate(variables);
		return acp;
	}

	@Test
	void calculateEvaluatesTheFormulaWithTheVariables() {
		// 45 / 1.6^2 = 45 / 2.56 = 17.578125, so the power binds tighter than the division.
		assertTrue(calculate("Weight/Height^2", Map.of("Weight", 45.0, "Height", 1.6)).toString()
				.endsWith(", result=17.578125>"));
		// values that the formula does not use are left aside
		assertTrue(calculate("Creatinine_Score + Age", Map.of("Creatinine_Score", 2.0, "Age", 20.0, "Weight", 3.0))
				.toString().endsWith(", result=22.0>"));
		// (20 - 4) * 2 / 8 = 4.0, so brackets are obeyed.
		assertTrue(calculate("(Age - 4) * 2 / Weight", Map.of("Age", 20.0, "Weight", 8.0)).toString()
				.endsWith(", result=4.0>"));
	}

	@Test
	void aMissingVariableLeavesNoResult() {
		// With Creatinine_Score absent, toString holds no result part at all.
		assertFalse(calculate("Creatinine_Score + Age", Map.of("Age", 20.0)).toString().contains("result="));
	}

}
