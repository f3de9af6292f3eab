/*
 * Declares a read-write unit string and whether one is set.
 */
package org.fenmeren.phenoman.model.phenotype.top_level;

public interface HasUnit {

    String getUnit();
    void setUnit(String unit);
    boolean hasUnit();

}
