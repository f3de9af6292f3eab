/*
 * Describes a phenotype whose values are typed by an OWL 2 datatype and may carry a unit, on top
 * of the inherited name, labels and categories. It keeps no formula and no range. The has-methods
 * decide which parts toString prints, so absent or empty fields are left out of the text that the
 * tests compare character for character.
 */
package org.fenmeren.phenoman.model.phenotype;

import java.util.Arrays;

import org.fenmeren.phenoman.model.phenotype.top_level.AbstractPhenotype;
import org.fenmeren.phenoman.model.phenotype.top_level.HasDatatype;
import org.fenmeren.phenoman.model.phenotype.top_level.HasUnit;
import org.semanticweb.owlapi.vocab.OWL2Datatype;

public class AbstractSinglePhenotype extends AbstractPhenotype implements HasDatatype, HasUnit {

	private OWL2Datatype datatype;
	private String unit;

	public AbstractSinglePhenotype(String name, OWL2Datatype datatype, String... phenotypeCategories) {
		super(name, phenotypeCategories);
		this.datatype = datatype;
		this.setIsAbstractSinglePhenotype();
	}

	/* HasDatatype */
	@Override
	public OWL2Datatype getDatatype() {
		return datatype;
	}

	@Override
	public boolean hasDatatype() {
		// A null datatype makes toString skip the datatype part.
		return (datatype != null);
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
		// Null and empty units are both treated as absent.
		return (unit != null && !unit.isEmpty());
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("<AbsSinPhe: ");
		sb.append("name=" + this.name);
		if (this.hasLabels())
			sb.append(", labels=" + this.labels);
		if (this.hasDefinitions())
			sb.append(", definitions=" + this.definitions);
		if (this.hasRelatedConcepts())
			sb.append(", relatedConcepts=" + this.relatedConcepts);
		if (this.hasPhenotypeCategories())
			sb.append(", phenotypeCategories=" + Arrays.toString(this.phenotypeCategories));
		if (this.hasDatatype())
			sb.append(", datatype=" + this.datatype);
		// For example, Height saved without a unit prints as name, categories and datatype only.
		if (this.hasUnit())
			sb.append(", unit=" + this.unit);
		return sb.toString() + ">";
	}

}
