/*
 * Represents a restricted phenotype defined by a class expression in Manchester syntax, kept as
 * plain text, plus an optional score. The first constructor takes the text out of a
 * ManchesterSyntaxExpression through get and delegates to the second, which stores it. A score set
 * in the example reads back as score=2.0 in toString.
 */
package org.fenmeren.phenoman.model.phenotype;

import org.fenmeren.phenoman.man.ManchesterSyntaxExpression;
import org.fenmeren.phenoman.model.phenotype.top_level.HasScore;
import org.fenmeren.phenoman.model.phenotype.top_level.RestrictedPhenotype;

public class RestrictedBooleanPhenotype extends RestrictedPhenotype implements HasScore {

	/**
	 * The class expression as Manchester syntax text, with short names.
	 */
	private String manchesterSyntaxExpression;
	/**
	 * Boxed so that null can mean that no score has been set; hasScore reads exactly that.
	 */
	private Double score;

	public RestrictedBooleanPhenotype(String name, String abstractPhenotypeName, ManchesterSyntaxExpression expression) {
		this(name, abstractPhenotypeName, expression.get());
	}

	public RestrictedBooleanPhenotype(String name, String abstractPhenotypeName, String expression) {
		super(name, abstractPhenotypeName);
		this.manchesterSyntaxExpression = expression;
		this.setIsRestrictedBooleanPhenotype();
	}

	public String getManchesterSyntaxExpression() {
		return manchesterSyntaxExpression;
	}

	/* HasScore */
	@Override
	public double getScore() {
		// Unboxing a null score throws NullPointerException, so callers check hasScore first.
		return score;
	}

	@Override
	public void setScore(double score) {
		this.score = score;
	}

	@Override
	public boolean hasScore() {
		return (score != null);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("<ResBooPhe: ");
		sb.append("name=" + this.name);
		if (this.hasLabels())
			sb.append(", labels=" + this.labels);
		if (this.hasDefinitions())
			sb.append(", definitions=" + this.definitions);
		if (this.hasRelatedConcepts())
			sb.append(", relatedConcepts=" + this.relatedConcepts);
		if (this.hasAbstractPhenotypeName())
			sb.append(", abstractPhenotypeName=" + this.abstractPhenotypeName);
		// The expression is printed whenever it is non-null, even when empty, unlike the
		// length-checking has-methods used for the other parts.
		if (this.manchesterSyntaxExpression != null)
			sb.append(", manchesterSyntaxExpression=" + this.manchesterSyntaxExpression);
		if (this.hasScore())
			sb.append(", score=" + this.score);
		return sb.toString() + ">";
	}

}
