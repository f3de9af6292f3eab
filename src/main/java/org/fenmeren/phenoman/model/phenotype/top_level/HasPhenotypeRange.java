/*
 * Declares access to a PhenotypeRange and whether one is present.
 */
package org.fenmeren.phenoman.model.phenotype.top_level;

public interface HasPhenotypeRange {

	PhenotypeRange getPhenotypeRange();
    boolean hasPhenotypeRange();

}
