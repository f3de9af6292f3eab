/*
 * Represents a restricted single phenotype whose range and datatype are held by
 * NumericRestrictedPhenotype. Both constructors set the type code after super, so
 * isRestrictedSinglePhenotype reports true. The two-argument form lets the parent derive the name
 * from the abstract phenotype name plus the range's generated suffix.
 */
package org.fenmeren.phenoman.model.phenotype;

import org.fenmeren.phenoman.model.phenotype.top_level.NumericRestrictedPhenotype;
import org.fenmeren.phenoman.model.phenotype.top_level.PhenotypeRange;

public class RestrictedSinglePhenotype extends NumericRestrictedPhenotype {
	
	public RestrictedSinglePhenotype(String name, String abstractPhenotypeName, PhenotypeRange phenotypeRange) {
		super(name, abstractPhenotypeName, phenotypeRange);
		this.setIsRestrictedSinglePhenotype();
	}

	public RestrictedSinglePhenotype(String abstractPhenotypeName, PhenotypeRange phenotypeRange) {
		super(abstractPhenotypeName, phenotypeRange);
		this.setIsRestrictedSinglePhenotype();
	}

	@Override
	public String toString() {
		// Fields without values are left out, so an instance with only a name prints just its name
		// inside the angle brackets.
		StringBuffer sb = new StringBuffer("<ResSinPhe: ");
		sb.append("name=" + this.name);
		if (this.hasLabels())
			sb.append(", labels=" + this.labels);
		if (this.hasDefinitions())
			sb.append(", definitions=" + this.definitions);
		if (this.hasRelatedConcepts())
			sb.append(", relatedConcepts=" + this.relatedConcepts);
		if (this.hasAbstractPhenotypeName())
			sb.append(", abstractPhenotypeName=" + this.abstractPhenotypeName);
		if (this.hasDatatype())
			sb.append(", datatype=" + this.getDatatype());
		if (this.hasPhenotypeRange())
			sb.append(", phenotypeRange=" + this.phenotypeRange);
		return sb.toString() + ">";
	}

}
