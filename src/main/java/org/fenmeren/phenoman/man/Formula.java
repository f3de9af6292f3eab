package org.fenmeren.phenoman.man;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class Formula {
	
	private String formula;
	private Set<String> variables;
	
	/**
	 * Keeps the text as given; variables becomes the subset of possibleVariables found in it,
	 * empty when none occur.
	 */
	public Formula(String formula, Set<String> possibleVariables) {
		this.formula = formula;
		this.variables = new HashSet<>();
		// a variable counts only where it occurs as a whole word in the formula
		for(String posVar : possibleVariables){
			// One match is enough, so a repeated name is added once.
			if(Pattern.compile("\\b"+posVar+"\\b").matcher(formula).find())
				variables.add(posVar);
		}
	}

	public String getFormula() {
		return formula;
	}

	public Set<String> getVariables() {
		return variables;
	}

}
