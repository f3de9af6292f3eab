package org.fenmeren.phenoman.model.phenotype.top_level;

public class AbstractPhenotype extends Category {

    /**
     * Names of the categories the phenotype is filed under; empty means the generic category.
     */
    protected String[] phenotypeCategories;

    public AbstractPhenotype(String name, String... phenotypeCategories) {
        super(name);
        this.phenotypeCategories = phenotypeCategories;
    }

    public String[] getPhenotypeCategories() {
        return phenotypeCategories;
    }

    public boolean hasPhenotypeCategories() {
        return (phenotypeCategories != null && phenotypeCategories.length > 0);
    }

}
