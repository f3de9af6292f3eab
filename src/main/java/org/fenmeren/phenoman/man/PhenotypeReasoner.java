/*
 * Runs ontology reasoning over one complex phenotype instance and collects the results in a
 * ReasonerReport. derivePhenotypes first asserts the complex individual and a part individual for
 * each single value, each typed by its abstract phenotype class and carrying its value. It then
 * selects the reasoner and reads back the inferred types. Per single instance it keeps restricted
 * single phenotypes. For the complex individual it keeps restricted boolean and abstract
 * calculation phenotypes. The report is filled through the shared reader and finder and is
 * calculated last, once every entry has been added.
 */
package org.fenmeren.phenoman.man;

import de.norvonex.onto_api.OntoMan;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.fenmeren.phenoman.model.instance.ComplexPhenotypeInstance;
import org.fenmeren.phenoman.model.instance.SinglePhenotypeInstance;
import org.fenmeren.phenoman.model.phenotype.top_level.Category;
import org.fenmeren.phenoman.model.reasoner_result.ReasonerReport;
import org.fenmeren.phenoman.onto.Cop;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLNamedIndividual;

public class PhenotypeReasoner {
    
    private Cop cop;
    private OntoMan om;
    private PhenotypeFinder finder;
    private PhenotypeReader reader;
    
    /**
     * Reasoner selectors for derivePhenotypes. Any value other than HERMIT selects Pellet.
     */
    public static final int HERMIT = 0;
    public static final int PELLET = 1;
    
    public PhenotypeReasoner(Cop cop, OntoMan om, PhenotypeFinder finder,
            PhenotypeReader reader) {
        this.cop = cop;
        this.om = om;
        this.finder = finder;
        this.reader = reader;
    }
    
    /**
     * The order is required: all individuals and assertions are added first, then the reasoner is
     * chosen, then the types are derived. Finally the report is calculated over everything that
     * was added.
     */
    public ReasonerReport derivePhenotypes(ComplexPhenotypeInstance cpi, int reasonerType) {
        ReasonerReport rr = new ReasonerReport();
        // create complex phenotype
        OWLNamedIndividual cpiInd = cop.getIndividual(cpi.getName());
        cop.addIndividual(cpiInd, cop.CLS_COMPLEX_PHENOTYPE);
        // create all single phenotypes and have them belong to complex phenotype
        for (SinglePhenotypeInstance spi : cpi.values()) addSinglePhenotypeInstance(cpiInd, spi);
        // reason about equivalent classes
        setReasoner(reasonerType);
        // For each single instance the report gets the instance itself, its abstract phenotype
        // (null if the finder does not recognise the name) and the set of inferred restricted
        // single phenotypes.
        for (SinglePhenotypeInstance spi : cpi.values()) {
            rr.addSinglePhenotype(spi, reader.getPhenotype(spi.getAbstractPhenotypeName()),
                    getPhenotypes(om.deriveTypes(
                            cop.getIndividual(spi.getName()))));
        }
        // reason about phenotypes of complex phenotype
        om.deriveTypes(cpiInd)
                .filter(c -> finder.isRestrictedBooleanPhenotypeClass(c)
                || finder.isAbstractCalculationPhenotypeClass(c))
                .forEach(c -> {
                    // A restricted boolean class is reported together with its abstract parent.
                    // Any other class that passes the filter is an abstract calculation class and
                    // is reported on its own.
                    String cName = c.getIRI().getShortForm();
                    if (finder.isRestrictedBooleanPhenotypeClass(c)) {
                        String abpName = finder.getAbstractPhenotypeName(cName);
                        rr.addBooleanPhenotype(reader.getPhenotype(abpName),
                                reader.getPhenotype(cName));
                    } else {
                        rr.addAbstractCalculationPhenotype(reader.getPhenotype(cName));
                    }
                });
        
        rr.calculate();
        return rr;
    }
    
    private void setReasoner(int reasonerType) {
        if (reasonerType == HERMIT) om.setHermitReasoner();
        else om.setPelletReasoner();
    }
    
    /**
     * Only the first value kind present is asserted, checked in the order boolean, string,
     * integer, double, date. An instance with no value gets just its type and the has-part link
     * from the complex individual.
     */
    private void addSinglePhenotypeInstance(OWLNamedIndividual cpiInd, SinglePhenotypeInstance spi) {
        OWLNamedIndividual spiInd = cop.getIndividual(spi.getName());
        OWLClass aspCls = cop.getClass(spi.getAbstractPhenotypeName());
        cop.addIndividual(spiInd, aspCls);
        cop.addObjectPropertyAssertion(cpiInd, cop.OPR_HAS_PART, spiInd);
        if (spi.hasBooleanValue())
            cop.addDataPropertyAssertion(spiInd, cop.DPR_HAS_VALUE, spi.getBooleanValue());
        else if (spi.hasStringValue())
            cop.addDataPropertyAssertion(spiInd, cop.DPR_HAS_VALUE, spi.getStringValue());
        else if (spi.hasIntegerValue())
            cop.addDataPropertyAssertion(spiInd, cop.DPR_HAS_VALUE, spi.getIntegerValue());
        else if (spi.hasDoubleValue())
            cop.addDataPropertyAssertion(spiInd, cop.DPR_HAS_VALUE, spi.getDoubleValue());
        else if (spi.hasDateValue())
            cop.addDataPropertyAssertion(spiInd, cop.DPR_HAS_VALUE, spi.getDateValue());
    }
    
    /**
     * Only inferred restricted single phenotype classes are kept, and each is turned into a model
     * object by short name. Collecting into a Set merges duplicate classes into one entry.
     */
    private Set<Category> getPhenotypes(Stream<OWLClass> classes) {
        return classes.filter(c -> finder.isRestrictedSinglePhenotypeClass(c))
                .map(c -> reader.getPhenotype(c.getIRI().getShortForm()))
                .collect(Collectors.toSet());
    }
    
}
