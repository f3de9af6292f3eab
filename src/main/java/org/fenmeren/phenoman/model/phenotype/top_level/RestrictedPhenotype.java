/*
 * Base for phenotypes that restrict an abstract phenotype, adding to Category the name of that
 * abstract phenotype. hasAbstractPhenotypeName treats null and empty names alike.
 */
package org.fenmeren.phenoman.model.phenotype.top_level;

public class RestrictedPhenotype extends Category {

    protected String abstractPhenotypeName;

    public RestrictedPhenotype(String name, String abstractPhenotypeName) {
        super(name);
        this.abstractPhenotypeName = abstractPhenotypeName;
    }

    public String getAbstractPhenotypeName() {
        return abstractPhenotypeName;
    }

    public boolean hasAbstractPhenotypeName() {
        return (abstractPhenotypeName != null && !abstractPhenotypeName.isEmpty());
    }

}
