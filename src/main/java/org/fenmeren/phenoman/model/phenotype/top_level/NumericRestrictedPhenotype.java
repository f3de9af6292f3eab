/*
 * Adds a PhenotypeRange and its OWL 2 datatype to a restricted phenotype, exposing them through
 * HasDatatype and HasPhenotypeRange. Both constructors copy the datatype out of the range, so the
 * two agree at creation; equals and hashCode extend the parent versions with these two fields.
 */
package org.fenmeren.phenoman.model.phenotype.top_level;

import org.semanticweb.owlapi.vocab.OWL2Datatype;

public class NumericRestrictedPhenotype extends RestrictedPhenotype implements HasDatatype, HasPhenotypeRange {

    protected OWL2Datatype datatype;
    protected PhenotypeRange phenotypeRange;

    protected NumericRestrictedPhenotype(String name, String abstractPhenotypeName, PhenotypeRange phenotypeRange) {
        super(name, abstractPhenotypeName);
        // Dereferences the range, so a null range throws a NullPointerException here.
        this.datatype       = phenotypeRange.getDatatype();
        this.phenotypeRange = phenotypeRange;
    }

    protected NumericRestrictedPhenotype(String abstractPhenotypeName, PhenotypeRange phenotypeRange) {
        // Derives this phenotype's own name by appending the range's generated suffix to the
        // abstract phenotype name, and passes the abstract name on unchanged.
        super(abstractPhenotypeName + phenotypeRange.getGeneratedNameSuffix(), abstractPhenotypeName);
        this.datatype       = phenotypeRange.getDatatype();
        this.phenotypeRange = phenotypeRange;
    }

    /* HasDatatype */
    @Override
    public OWL2Datatype getDatatype() {
        return this.datatype;
    }

    @Override
    public boolean hasDatatype() {
        return (this.datatype != null);
    }

    /* HasPhenotypeRange */
    @Override
    public PhenotypeRange getPhenotypeRange() {
    	return this.phenotypeRange;
    }

    @Override
    public boolean hasPhenotypeRange() {
    	return (this.phenotypeRange != null);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((datatype == null) ? 0 : datatype.hashCode());
        result = prime * result + ((phenotypeRange == null) ? 0 : phenotypeRange.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if(!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        NumericRestrictedPhenotype other = (NumericRestrictedPhenotype) obj;
        // OWL2Datatype is an enum, so comparing references gives the same result as equals and
        // also handles null on either side.
        if (datatype != other.datatype)
            return false;
        if (phenotypeRange == null) {
            if (other.phenotypeRange != null)
                return false;
        } else if (!phenotypeRange.equals(other.phenotypeRange))
            return false;
        return true;
    }

}
