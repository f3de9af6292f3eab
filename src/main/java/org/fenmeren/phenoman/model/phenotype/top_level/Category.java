/*
 * Holds a named concept with multilingual labels and definitions, a set of related concept IRIs,
 * and an integer type code that marks which phenotype kind a subclass instance is. Subclass
 * constructors call a protected setter after super, and callers test the code with an is-method
 * before narrowing with the matching as-method cast. equals and hashCode cover all five fields,
 * including the type code. Names are normalised once, in the constructor, by cleanName.
 */
package org.fenmeren.phenoman.model.phenotype.top_level;

import java.util.HashSet;
import java.util.Set;

import org.fenmeren.phenoman.model.phenotype.AbstractBooleanPhenotype;
import org.fenmeren.phenoman.model.phenotype.AbstractCalculationPhenotype;
import org.fenmeren.phenoman.model.phenotype.AbstractSinglePhenotype;
import org.fenmeren.phenoman.model.phenotype.RestrictedBooleanPhenotype;
import org.fenmeren.phenoman.model.phenotype.RestrictedCalculationPhenotype;
import org.fenmeren.phenoman.model.phenotype.RestrictedSinglePhenotype;

public class Category {

    protected String             name;
    protected Set<TextLang>      labels            = new HashSet<>();
    protected Set<TextLang>      definitions       = new HashSet<>();
    protected Set<String>        relatedConcepts   = new HashSet<>();

    /* -- type -- */
    protected int type = 0;

    /**
     * Codes are compared only by equality, so they need only be distinct and positive, since
     * isPhenotype treats any value above zero as a phenotype.
     */
    protected static final int TYPE_ABS_SIN   = 1;
    protected static final int TYPE_RES_SIN   = 2;
    protected static final int TYPE_ABS_BOO   = 3;
    protected static final int TYPE_RES_BOO   = 4;
    protected static final int TYPE_ABS_CAL   = 5;
    protected static final int TYPE_RES_CAL   = 6;

    public Category(String name) {
        // The name is stored already cleaned; a null argument makes cleanName throw a
        // NullPointerException.
        this.name = this.cleanName(name);
    }

    /* -- name -- */
    public String getName() {
        return name;
    }

    public boolean hasName() {
        // An input of only symbols, such as "(%)", becomes "_" and then the empty string, so this
        // returns false.
        return (name != null && !name.isEmpty());
    }

    /* -- labels -- */
    public Set<TextLang> getLabels() {
        return labels;
    }

    public boolean hasLabels() {
        return (labels.size() > 0);
    }

    public void addLabel(String label, String language) {
        labels.add(new TextLang(label, language));
    }

    public void addLabel(String label) {
        labels.add(new TextLang(label));
    }

    /* -- definitions -- */
    public Set<TextLang> getDefinitions() {
        return definitions;
    }

    public boolean hasDefinitions() {
        return (definitions.size() > 0);
    }

    public void addDefinition(String definition, String language) {
        definitions.add(new TextLang(definition, language));
    }
    
    public void addDefinition(String definition) {
        definitions.add(new TextLang(definition));
    }

    /* -- related concepts -- */
    public Set<String> getRelatedConcepts() {
        return relatedConcepts;
    }

    public boolean hasRelatedConcepts() {
        return (relatedConcepts.size() > 0);
    }

    public void addRelatedConcept(String relatedConceptIri) {
        this.relatedConcepts.add(relatedConceptIri);
    }

    /* -- helper -- */
    protected String cleanName(String value) {
        // Turns each run of characters other than letters, digits and underscore into one
        // underscore; for example "Body mass (kg)" becomes "Body_mass_kg_".
        value = value.replaceAll("[^A-Za-z0-9_]+", "_");
        // Merges underscores from the input with inserted ones, so "a_ b" (underscore then space)
        // becomes "a__b" and then "a_b".
        value = value.replaceAll("_+", "_");
        // Only a trailing underscore is removed; after the merge there is at most one, so
        // "Body_mass_kg_" ends as "Body_mass_kg", while a leading underscore stays.
        if(value.endsWith("_"))
            value = value.substring(0, value.length() - 1);
        return value;
    }

    /* -- type: checkers -- */
    public boolean isPhenotype() {
        // True for any of the six phenotype codes and false for a plain category, whose code stays
        // zero.
        return (this.type > 0);
    }

    public boolean isAbstractPhenotype() {
        return this.isAbstractSinglePhenotype() || this.isAbstractBooleanPhenotype() || this.isAbstractCalculationPhenotype();
    }

    public boolean isRestrictedPhenotype() {
        return this.isRestrictedSinglePhenotype() || this.isRestrictedBooleanPhenotype() || this.isRestrictedCalculationPhenotype();
    }

    public boolean isAbstractSinglePhenotype() {
        return (this.type == TYPE_ABS_SIN);
    }

    public boolean isAbstractBooleanPhenotype() {
        return (this.type == TYPE_ABS_BOO);
    }

    public boolean isAbstractCalculationPhenotype() {
        return (this.type == TYPE_ABS_CAL);
    }

    public boolean isRestrictedSinglePhenotype() {
        return (this.type == TYPE_RES_SIN);
    }

    public boolean isRestrictedBooleanPhenotype() {
        return (this.type == TYPE_RES_BOO);
    }

    public boolean isRestrictedCalculationPhenotype() {
        return (this.type == TYPE_RES_CAL);
    }

    /* -- type: casters -- */
    public AbstractSinglePhenotype asAbstractSinglePhenotype() {
        // Unchecked casts: call them only after the matching is-method, otherwise a
        // ClassCastException is thrown for the wrong runtime class.
        return (AbstractSinglePhenotype) this;
    }

    public AbstractBooleanPhenotype asAbstractBooleanPhenotype() {
        return (AbstractBooleanPhenotype) this;
    }

    public AbstractCalculationPhenotype asAbstractCalculationPhenotype() {
    	return (AbstractCalculationPhenotype) this;
    }

    public RestrictedSinglePhenotype asRestrictedSinglePhenotype() {
        return (RestrictedSinglePhenotype) this;
    }

    public RestrictedBooleanPhenotype asRestrictedBooleanPhenotype() {
        return (RestrictedBooleanPhenotype) this;
    }

    public RestrictedCalculationPhenotype asRestrictedCalculationPhenotype() {
    	return (RestrictedCalculationPhenotype) this;
    }

    /* -- type: setters -- */
    protected void setIsAbstractSinglePhenotype() {
        this.type = TYPE_ABS_SIN;
    }

    protected void setIsAbstractBooleanPhenotype() {
        this.type = TYPE_ABS_BOO;
    }

    protected void setIsAbstractCalculationPhenotype() {
    	this.type = TYPE_ABS_CAL;
    }

    protected void setIsRestrictedSinglePhenotype() {
        this.type = TYPE_RES_SIN;
    }

    protected void setIsRestrictedBooleanPhenotype() {
        this.type = TYPE_RES_BOO;
    }

    protected void setIsRestrictedCalculationPhenotype() {
    	this.type = TYPE_RES_CAL;
    }

    @Override
    public int hashCode() {
        // Combines the fields in the same set as equals, multiplying by 31 at each step, so equal
        // objects share a hash; the sets hash by content, so adding to them after the object is
        // placed in a hash collection changes its hash.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((definitions == null) ? 0 : definitions.hashCode());
        result = prime * result + ((labels == null) ? 0 : labels.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((relatedConcepts == null) ? 0 : relatedConcepts.hashCode());
        result = prime * result + type;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison means a Category never equals a phenotype subclass instance, even
        // with identical fields.
        if (getClass() != obj.getClass())
            return false;
        Category other = (Category) obj;
        if (definitions == null) {
            if (other.definitions != null)
                return false;
        } else if (!definitions.equals(other.definitions))
            return false;
        if (labels == null) {
            if (other.labels != null)
                return false;
        } else if (!labels.equals(other.labels))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (relatedConcepts == null) {
            if (other.relatedConcepts != null)
                return false;
        } else if (!relatedConcepts.equals(other.relatedConcepts))
            return false;
        if (type != other.type)
            return false;
        return true;
    }

    @Override
    public String toString() {
        // Prints only the fields that have content, and leaves out the type code.
        StringBuffer sb = new StringBuffer("<Cat: ");
        sb.append("name=" + this.name);
        if (this.hasLabels())
            sb.append(", labels=" + this.labels);
        if (this.hasDefinitions())
            sb.append(", definitions=" + this.definitions);
        if (this.hasRelatedConcepts())
            sb.append(", relatedConcepts=" + this.relatedConcepts);
        return sb.toString() + ">";
    }

}
