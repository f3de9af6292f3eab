/*
 * Declares access to an OWL 2 datatype and whether one is set.
 */
package org.fenmeren.phenoman.model.phenotype.top_level;

import org.semanticweb.owlapi.vocab.OWL2Datatype;

public interface HasDatatype {

    OWL2Datatype getDatatype();
    boolean hasDatatype();

}
