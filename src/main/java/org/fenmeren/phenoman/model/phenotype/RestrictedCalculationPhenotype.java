/*
 * Represents a range placed on a calculated phenotype, with an optional score. The range and
 * datatype come from NumericRestrictedPhenotype, and this class adds only the score and its own
 * toString. The test's Calc_high, with a MIN_EXCLUSIVE facet of 25.0 and score 1.5, is one such
 * value.
 */
package org.fenmeren.phenoman.model.phenotype;

import org.fenmeren.phenoman.model.phenotype.top_level.HasScore;
import org.fenmeren.phenoman.model.phenotype.top_level.NumericRestrictedPhenotype;
import org.fenmeren.phenoman.model.phenotype.top_level.PhenotypeRange;

public class RestrictedCalculationPhenotype extends NumericRestrictedPhenotype implements HasScore {

	/**
	 * Boxed so that null means no score; hasScore tests for it.
	 */
	private Double score;

	public RestrictedCalculationPhenotype(String name, String abstractPhenotypeName, PhenotypeRange phenotypeRange) {
		super(name, abstractPhenotypeName, phenotypeRange);
		this.setIsRestrictedCalculationPhenotype();
	}

	/* HasScore */
	@Override
	public double getScore() {
		// A score that was never set unboxes as null and throws NullPointerException, so check
		// hasScore first.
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
		StringBuffer sb = new StringBuffer("<ResCalPhe: ");
		sb.append("name=" + this.name);
		if (this.hasLabels())
			sb.append(", labels=" + this.labels);
		if (this.hasDefinitions())
			sb.append(", definitions=" + this.definitions);
		if (this.hasRelatedConcepts())
			sb.append(", relatedConcepts=" + this.relatedConcepts);
		if (this.hasAbstractPhenotypeName())
			sb.append(", abstractPhenotypeName=" + this.abstractPhenotypeName);
		// The datatype is read through getDatatype, while the range is read from the inherited
		// field.
		if (this.hasDatatype())
			sb.append(", datatype=" + this.getDatatype());
		if (this.hasPhenotypeRange())
			sb.append(", phenotypeRange=" + this.phenotypeRange);
		if (this.hasScore())
			sb.append(", score=" + this.score);
		return sb.toString() + ">";
	}

}
