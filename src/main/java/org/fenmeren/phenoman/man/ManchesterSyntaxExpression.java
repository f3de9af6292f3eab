package org.fenmeren.phenoman.man;

import java.util.Arrays;
import java.util.HashSet;

import org.fenmeren.phenoman.onto.Cop;
import org.semanticweb.owlapi.model.OWLClassExpression;

public class ManchesterSyntaxExpression {

	private String manchesterSyntaxExpression;

	protected ManchesterSyntaxExpression(Cop cop, String booleanExpression) {
		// Strips parentheses and the words AND/OR in any case so only phenotype names remain, e.g.
		// "(A and B) or C" gives "A B C".
		String phenotypesStr = booleanExpression.replaceAll("(?i)\\(|\\)|\\bAND\\b|\\bOR\\b", " ").replaceAll("\\s+", " ").trim();
		HashSet<String> referencedPhenotypes = new HashSet<>(Arrays.asList(phenotypesStr.split("\\s+")));
		// The set holds each name once; replacing it twice would nest has_part.
		for (String phe : referencedPhenotypes)
			booleanExpression = booleanExpression.replaceAll("\\b" + phe + "\\b", "has_part some " + phe);
		OWLClassExpression clsExp = cop.parseManchesterSyntaxExpression(booleanExpression);
		this.manchesterSyntaxExpression = cop.getManchesterSyntaxExpression(clsExp);
	}

	public String get() {
		return manchesterSyntaxExpression;
	}

}
