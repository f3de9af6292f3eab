/*
 * Binds names to classes and properties of an ontology that the parent class loads from a file.
 * Each entity has a public String field holding its name and a field holding the resolved object.
 * loadEntities() fills the object fields through the parent's lookups by name: classes, one object
 * property, one data property and several annotation properties. The name fields are public and
 * not final, so changing one after construction leaves its entity unchanged until loadEntities()
 * runs again.
 */
package org.fenmeren.phenoman.onto;

import de.norvonex.onto_api.Onto;

import java.io.File;

import org.semanticweb.owlapi.model.OWLAnnotationProperty;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLDataProperty;
import org.semanticweb.owlapi.model.OWLObjectProperty;

public class Cop extends Onto {

    // Classes

    public String CLSn_COMPLEX_PHENOTYPE = "Complex_Phenotype";
    /**
     * The String field above each entity field is its name, and the entity field stays null until
     * loadEntities() assigns it.
     */
    public OWLClass CLS_COMPLEX_PHENOTYPE;

    public String CLSn_SINGLE_PHENOTYPE = "Single_Phenotype";
    public OWLClass CLS_SINGLE_PHENOTYPE;

    public String CLSn_PHENOTYPE_CATEGORY = "Phenotype_Category";
    public OWLClass CLS_PHENOTYPE_CATEGORY;

    public String CLSn_CALCULATION_PHENOTYPE = "Calculation_Phenotype";
    public OWLClass CLS_CALCULATION_PHENOTYPE;

    public String CLSn_BOOLEAN_PHENOTYPE = "Boolean_Phenotype";
    public OWLClass CLS_BOOLEAN_PHENOTYPE;

    public String CLSn_ABSTRACT_SINGLE_PHENOTYPE = "Abstract_Single_Phenotype";
    public OWLClass CLS_ABSTRACT_SINGLE_PHENOTYPE;

    public String CLSn_ABSTRACT_BOOLEAN_PHENOTYPE = "Abstract_Boolean_Phenotype";
    public OWLClass CLS_ABSTRACT_BOOLEAN_PHENOTYPE;
    
    public String CLSn_ABSTRACT_CALCULATION_PHENOTYPE = "Abstract_Calculation_Phenotype";
    public OWLClass CLS_ABSTRACT_CALCULATION_PHENOTYPE;

    public String CLSn_RESTRICTED_SINGLE_PHENOTYPE = "Restricted_Single_Phenotype";
    public OWLClass CLS_RESTRICTED_SINGLE_PHENOTYPE;

    public String CLSn_RESTRICTED_BOOLEAN_PHENOTYPE = "Restricted_Boolean_Phenotype";
    public OWLClass CLS_RESTRICTED_BOOLEAN_PHENOTYPE;
    
    public String CLSn_RESTRICTED_CALCULATION_PHENOTYPE = "Restricted_Calculation_Phenotype";
    public OWLClass CLS_RESTRICTED_CALCULATION_PHENOTYPE;


    // Properties

    public String OPRn_HAS_PART = "has_part";
    public OWLObjectProperty OPR_HAS_PART;
    
    public String DPRn_HAS_VALUE = "has_value";
    public OWLDataProperty DPR_HAS_VALUE;

    public String APRn_PHENOTYPE = "phenotype";
    public OWLAnnotationProperty APR_PHENOTYPE;

    public String APRn_CATEGORY = "category";
    public OWLAnnotationProperty APR_CATEGORY;

    public String APRn_RELATED_CONCEPT = "related_concept";
    public OWLAnnotationProperty APR_RELATED_CONCEPT;
    
	public String APRn_DATATYPE = "datatype";
	public OWLAnnotationProperty APR_DATATYPE;
    
	public String APRn_SCORE = "score";
	public OWLAnnotationProperty APR_SCORE;

	public String APRn_FORMULA = "formula";
	public OWLAnnotationProperty APR_FORMULA;
	
	public String APRn_VARIABLE = "variable";
	public OWLAnnotationProperty APR_VARIABLE;

	public String APRn_UNIT = "unit";
	public OWLAnnotationProperty APR_UNIT;


    /**
     * The file and a fixed namespace string are passed to the parent constructor, which is
     * expected to load the ontology from the file.
     */
    public Cop(File file) {
        super("http://www.ontology.example/cop", file);
        // Java runs the field initializers that set the name strings only after super() returns.
        // Calling loadEntities() here, rather than before, ensures it reads the names and not
        // nulls.
        loadEntities();
    }

    /**
     * Reassigns every entity field from its current name. Each lookup is independent, so their
     * order does not matter.
     */
    @Override
    public void loadEntities() 
    {
        // Classes
    	
        CLS_COMPLEX_PHENOTYPE = getClass(CLSn_COMPLEX_PHENOTYPE);
        CLS_SINGLE_PHENOTYPE = getClass(CLSn_SINGLE_PHENOTYPE);
        CLS_PHENOTYPE_CATEGORY = getClass(CLSn_PHENOTYPE_CATEGORY);
        CLS_CALCULATION_PHENOTYPE = getClass(CLSn_CALCULATION_PHENOTYPE);
        CLS_BOOLEAN_PHENOTYPE = getClass(CLSn_BOOLEAN_PHENOTYPE);
        CLS_ABSTRACT_SINGLE_PHENOTYPE = getClass(CLSn_ABSTRACT_SINGLE_PHENOTYPE);
        CLS_ABSTRACT_BOOLEAN_PHENOTYPE = getClass(CLSn_ABSTRACT_BOOLEAN_PHENOTYPE);
        CLS_ABSTRACT_CALCULATION_PHENOTYPE = getClass(CLSn_ABSTRACT_CALCULATION_PHENOTYPE);
        CLS_RESTRICTED_SINGLE_PHENOTYPE = getClass(CLSn_RESTRICTED_SINGLE_PHENOTYPE);
        CLS_RESTRICTED_BOOLEAN_PHENOTYPE = getClass(CLSn_RESTRICTED_BOOLEAN_PHENOTYPE);
        CLS_RESTRICTED_CALCULATION_PHENOTYPE = getClass(CLSn_RESTRICTED_CALCULATION_PHENOTYPE);

        // Properties

        OPR_HAS_PART = getObjectProperty(OPRn_HAS_PART);
        DPR_HAS_VALUE = getDataProperty(DPRn_HAS_VALUE);
        
        // Each annotation property is looked up the same way as the classes, by its name string.
        APR_PHENOTYPE = getAnnotationProperty(APRn_PHENOTYPE);
        APR_CATEGORY = getAnnotationProperty(APRn_CATEGORY);
        APR_RELATED_CONCEPT = getAnnotationProperty(APRn_RELATED_CONCEPT);
        APR_DATATYPE = getAnnotationProperty(APRn_DATATYPE);
        APR_SCORE = getAnnotationProperty(APRn_SCORE);
        APR_FORMULA = getAnnotationProperty(APRn_FORMULA);
        APR_VARIABLE = getAnnotationProperty(APRn_VARIABLE);
        APR_UNIT = getAnnotationProperty(APRn_UNIT);

    }
}
