package org.fenmeren.phenoman.model.instance;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * A patient: the single phenotype instances that are its parts.
 */
public class ComplexPhenotypeInstance {

	/**
	 * Unique, so that every instance becomes an individual of its own in the ontology.
	 */
	private String name = "ComplexPhenotypeInstance_" + UUID.randomUUID();
	private List<SinglePhenotypeInstance> singlePhenotypeInstances = new ArrayList<>();

	public String getName() {
		return name;
	}

	public void addSinglePhenotypeInstance(SinglePhenotypeInstance spi) {
		singlePhenotypeInstances.add(spi);
	}

	public Collection<SinglePhenotypeInstance> values() {
		return singlePhenotypeInstances;
	}

}
