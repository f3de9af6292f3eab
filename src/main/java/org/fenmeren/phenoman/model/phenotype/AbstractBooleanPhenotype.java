/*
 * Represents an abstract Boolean phenotype: the constructor hands the name and categories to
 * AbstractPhenotype, then sets the type code that Category's checkers and casters read.
 */
package org.fenmeren.phenoman.model.phenotype;

import java.util.Arrays;

import org.fenmeren.phenoman.model.phenotype.top_level.AbstractPhenotype;

public class AbstractBooleanPhenotype extends AbstractPhenotype {

	public AbstractBooleanPhenotype(String name, String... phenotypeCategories) {
		super(name, phenotypeCategories);
		// Runs after super, so this type code replaces whatever the parent constructors left.
		this.setIsAbstractBooleanPhenotype();
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("<AbsBooPhe: ");
		sb.append("name=" + this.name);
		if (this.hasLabels())
			sb.append(", labels=" + this.labels);
		if (this.hasDefinitions())
			sb.append(", definitions=" + this.definitions);
		if (this.hasRelatedConcepts())
			sb.append(", relatedConcepts=" + this.relatedConcepts);
		if (this.hasPhenotypeCategories())
			sb.append(", phenotypeCategories=" + Arrays.toString(this.phenotypeCategories));
		return sb.toString() + ">";
	}

}
