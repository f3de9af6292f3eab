/*
 * Turns ontology classes into phenotype model objects and builds the category tree that holds
 * them. getPhenotypeCategoryTree walks the named subclass hierarchy from the phenotype category
 * root and can hang abstract phenotypes and their restricted phenotypes under each category.
 * getPhenotype asks the finder which of six kinds a name is and calls the matching builder. Each
 * builder copies labels, comments and related concepts through setCategoryAttributes and then
 * reads the annotations its kind needs. Restricted single and calculation phenotypes also get a
 * value range taken from the class's anonymous equivalent class. The only state is the Cop and
 * finder given to the constructor.
 */
package org.fenmeren.phenoman.man;

import java.util.ArrayList;
import java.util.Date;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import org.fenmeren.phenoman.model.category_tree.PhenotypeCategoryTreeNode;
import org.fenmeren.phenoman.model.phenotype.AbstractBooleanPhenotype;
import org.fenmeren.phenoman.model.phenotype.AbstractCalculationPhenotype;
import org.fenmeren.phenoman.model.phenotype.AbstractSinglePhenotype;
import org.fenmeren.phenoman.model.phenotype.RestrictedBooleanPhenotype;
import org.fenmeren.phenoman.model.phenotype.RestrictedCalculationPhenotype;
import org.fenmeren.phenoman.model.phenotype.RestrictedSinglePhenotype;
import org.fenmeren.phenoman.model.phenotype.top_level.Category;
import org.fenmeren.phenoman.model.phenotype.top_level.HasScore;
import org.fenmeren.phenoman.model.phenotype.top_level.HasUnit;
import org.fenmeren.phenoman.model.phenotype.top_level.PhenotypeRange;
import org.fenmeren.phenoman.onto.Cop;
import org.semanticweb.owlapi.model.ClassExpressionType;
import org.semanticweb.owlapi.model.DataRangeType;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLClassExpression;
import org.semanticweb.owlapi.model.OWLDataHasValue;
import org.semanticweb.owlapi.model.OWLDataOneOf;
import org.semanticweb.owlapi.model.OWLDataProperty;
import org.semanticweb.owlapi.model.OWLDataRange;
import org.semanticweb.owlapi.model.OWLDataSomeValuesFrom;
import org.semanticweb.owlapi.model.OWLDatatypeRestriction;
import org.semanticweb.owlapi.model.OWLFacetRestriction;
import org.semanticweb.owlapi.model.OWLLiteral;
import org.semanticweb.owlapi.vocab.OWL2Datatype;
import org.semanticweb.owlapi.vocab.OWLFacet;

public class PhenotypeReader {
    
    private Cop cop;
    private PhenotypeFinder finder;
    
    public PhenotypeReader(Cop cop, PhenotypeFinder finder) {
        this.cop = cop;
        this.finder = finder;
    }
    
    /**
     * The root node takes its name and category from CLSn_PHENOTYPE_CATEGORY, while the recursion
     * starts from the CLS_PHENOTYPE_CATEGORY class. With withPhenotypes false the tree holds
     * categories only.
     */
    public PhenotypeCategoryTreeNode getPhenotypeCategoryTree(boolean withPhenotypes) {
        PhenotypeCategoryTreeNode rootNode = new PhenotypeCategoryTreeNode(cop.CLSn_PHENOTYPE_CATEGORY);
        rootNode.setCategory(getCategory(cop.CLSn_PHENOTYPE_CATEGORY));
        addPhenotypeSubCategories(rootNode, cop.CLS_PHENOTYPE_CATEGORY, withPhenotypes);
        return rootNode;
    }
    
    /**
     * Works depth first. Under each node, all subcategory children are added before the abstract
     * phenotypes annotated on that category, so subcategories always come first among the
     * children. The recursion goes as deep as the named subclass hierarchy does.
     */
    private void addPhenotypeSubCategories(PhenotypeCategoryTreeNode node, OWLClass cls, boolean withPhenotypes) {
        for (OWLClass subCls : cop.getNamedSubClasses(cls)) {
            String subClsName = subCls.getIRI().getShortForm();
            PhenotypeCategoryTreeNode subNode = new PhenotypeCategoryTreeNode(subClsName);
            subNode.setCategory(getCategory(subClsName));
            node.addChild(subNode);
            addPhenotypeSubCategories(subNode, subCls, withPhenotypes);
        }
        if (withPhenotypes) {
            for (OWLClass apCls : cop.getAnnotationClassValues(cls, cop.APR_PHENOTYPE)) {
                addAbstractPhenotypeNode(node, apCls);
            }
        }
    }
    
    /**
     * The node's category comes from getPhenotype, so it is null when the finder recognises the
     * name as none of the six kinds. The restricted phenotypes the finder lists for the abstract
     * class become leaf children of this node.
     */
    private void addAbstractPhenotypeNode(PhenotypeCategoryTreeNode node, OWLClass apCls) {
        String apClsName = apCls.getIRI().getShortForm();
        PhenotypeCategoryTreeNode apNode = new PhenotypeCategoryTreeNode(apClsName);
        apNode.setCategory(getPhenotype(apClsName));
        node.addChild(apNode);
        addRestrictedPhenotypeNodes(apNode, finder.getRestrictedPhenotypeClasses(apCls));
    }
    
    private void addRestrictedPhenotypeNodes(PhenotypeCategoryTreeNode apNode, Set<OWLClass> rpClasses) {
        for (OWLClass rpCls : rpClasses) {
            String rpClsName = rpCls.getIRI().getShortForm();
            PhenotypeCategoryTreeNode rpNode = new PhenotypeCategoryTreeNode(rpClsName);
            rpNode.setCategory(getPhenotype(rpClsName));
            apNode.addChild(rpNode);
        }
    }
    
    /**
     * Checks run in a fixed order and the first match wins. A name that matches none returns null.
     * The tree builder and the reasoner store that null without checking it.
     */
    public Category getPhenotype(String name) {
        if (finder.isAbstractSinglePhenotypeName(name)) {
            return getAbstractSinglePhenotype(name);
        } else if (finder.isRestrictedSinglePhenotypeName(name)) {
            return getRestrictedSinglePhenotype(name);
        } else if (finder.isAbstractBooleanPhenotypeName(name)) {
            return getAbstractBooleanPhenotype(name);
        } else if (finder.isRestrictedBooleanPhenotypeName(name)) {
            return getRestrictedBooleanPhenotype(name);
        } else if (finder.isAbstractCalculationPhenotypeName(name)) {
            return getAbstractCalculationPhenotype(name);
        } else if (finder.isRestrictedCalculationPhenotypeName(name)) {
            return getRestrictedCalculationPhenotype(name);
        } else {
            return null;
        }
    }
    
    /**
     * Needs a datatype annotation, because getDatatype unwraps it unchecked. A unit annotation is
     * optional.
     */
    private AbstractSinglePhenotype getAbstractSinglePhenotype(String name) {
        OWLClass cls= cop.getClass(name);
        AbstractSinglePhenotype asp = new AbstractSinglePhenotype(name,
                getDatatype(cls), getPhenotypeCategories(cls));
        setCategoryAttributes(asp, cls);
        setUnit(asp, cls);
        return asp;
    }
    
    /**
     * The range can be null when the equivalent class has no restriction getPhenotypeRange
     * understands. The parent name comes from the finder, not from the ontology structure read
     * here.
     */
    private RestrictedSinglePhenotype getRestrictedSinglePhenotype(String name) {
        OWLClass cls = cop.getClass(name);
        RestrictedSinglePhenotype rsp = new RestrictedSinglePhenotype(name,
                finder.getAbstractPhenotypeName(name), getPhenotypeRange(cls));
        setCategoryAttributes(rsp, cls);
        return rsp;
    }
    
    private AbstractBooleanPhenotype getAbstractBooleanPhenotype(String name) {
        OWLClass cls = cop.getClass(name);
        AbstractBooleanPhenotype abp = new AbstractBooleanPhenotype(name,
                getPhenotypeCategories(cls));
        setCategoryAttributes(abp, cls);
        return abp;
    }
    
    /**
     * The Manchester expression comes from the class's anonymous superclass. The unchecked get
     * throws NoSuchElementException if the class has none.
     */
    private RestrictedBooleanPhenotype getRestrictedBooleanPhenotype(String name) {
        OWLClass cls = cop.getClass(name);
        RestrictedBooleanPhenotype rbp = new RestrictedBooleanPhenotype(name,
                finder.getAbstractPhenotypeName(name), getManchesterSyntaxExpression(cls));
        setCategoryAttributes(rbp, cls);
        setScore(rbp, cls);
        return rbp;
    }
    
    private AbstractCalculationPhenotype getAbstractCalculationPhenotype(String name) {
        OWLClass cls = cop.getClass(name);
        AbstractCalculationPhenotype acp = new AbstractCalculationPhenotype(name,
                getFormula(cls), getPhenotypeCategories(cls));
        setCategoryAttributes(acp, cls);
        setUnit(acp, cls);
        return acp;
    }
    
    private RestrictedCalculationPhenotype getRestrictedCalculationPhenotype(String name) {
        OWLClass cls = cop.getClass(name);
        RestrictedCalculationPhenotype rcp = new RestrictedCalculationPhenotype(name,
                finder.getAbstractPhenotypeName(name), getPhenotypeRange(cls));
        setCategoryAttributes(rcp, cls);
        setScore(rcp, cls);
        return rcp;
    }
    
    /**
     * Literals with a language tag keep it, and untagged ones use the one-argument overloads.
     * Comment literals become definitions. Related concepts are plain annotation strings.
     */
    private void setCategoryAttributes(Category cat, OWLClass cls) {
        for (OWLLiteral labLit : cop.getLabelsAsLiterals(cls)) {
            if (labLit.hasLang()) cat.addLabel(labLit.getLiteral(), labLit.getLang());
            else cat.addLabel(labLit.getLiteral());
        }
        for (OWLLiteral comLit : cop.getCommentsAsLiterals(cls)) {
            if (comLit.hasLang()) cat.addDefinition(comLit.getLiteral(), comLit.getLang());
            else cat.addDefinition(comLit.getLiteral());
        }
        for (String relConc : cop.getAnnotationStringValues(cls, cop.APR_RELATED_CONCEPT)) {
            cat.addRelatedConcept(relConc);
        }
    }
    
    /**
     * When the unit annotation is absent, setUnit is never called and the object keeps whatever
     * unit its constructor set.
     */
    private void setUnit(HasUnit hu, OWLClass cls) {
        Optional<String> unit = cop.getAnnotationStringValue(cls, cop.APR_UNIT);
        if (unit.isPresent()) hu.setUnit(unit.get());
    }
    
    /**
     * When the score annotation is absent, the object keeps whatever score its constructor set.
     */
    private void setScore(HasScore hs, OWLClass cls) {
        Optional<Double> score = cop.getAnnotationDoubleValue(cls, cop.APR_SCORE);
        if (score.isPresent()) hs.setScore(score.get());
    }
    
    /**
     * The root category class is filtered out. A phenotype annotated only with the root therefore
     * gets an empty array. The remaining categories are given as IRI short forms.
     */
    private String[] getPhenotypeCategories(OWLClass cls) {
        return cop.getAnnotationClassValuesStream(cls, cop.APR_CATEGORY)
                .filter(c -> !c.equals(cop.CLS_PHENOTYPE_CATEGORY))
                .map(c -> c.getIRI().getShortForm())
                .toArray(String[]::new);
    }
    
    private OWL2Datatype getDatatype(OWLClass cls) {
        // The unwrap is unchecked: a missing annotation throws NoSuchElementException.
        return cop.getAnnotationDatatypeValue(cls, cop.APR_DATATYPE).get();
    }
    
    /**
     * The formula annotation is required, since the get is unchecked. The variables may come back
     * as an empty set.
     */
    private Formula getFormula(OWLClass cls) {
        String formula = cop.getAnnotationStringValue(cls, cop.APR_FORMULA).get();
        Set<String> vars = cop.getAnnotationStringValues(cls, cop.APR_VARIABLE);
        return new Formula(formula, vars);
    }
    
    private String getManchesterSyntaxExpression(OWLClass cls) {
        Optional<OWLClassExpression> clsExpOpt = cop.getAnonymousSubClass(cls);
        return cop.getManchesterSyntaxExpression(clsExpOpt.get());
    }
    
    /**
     * The datatype is read before the presence check, so a class without a datatype annotation
     * throws even when it has no equivalent class. The first conjunct that is a has-value data
     * restriction decides the result. For example, "hasValue some xsd:integer[>= 18]" reaches the
     * facet overload, and "hasValue value 5" reaches the single-literal overload. If no conjunct
     * matches, or its filler is neither an enumeration nor a datatype restriction, the method
     * returns null.
     */
    private PhenotypeRange getPhenotypeRange(OWLClass cls) {        
        Optional<OWLClassExpression> anClsOpt = cop.getAnonymousEquivalentClass(cls);
        OWL2Datatype datatype = getDatatype(cls);
        if(!anClsOpt.isPresent()) return null;
        // asConjunctSet returns the operands of an intersection, or a set holding just the
        // expression when it is not an intersection.
        for (OWLClassExpression clsExp : anClsOpt.get().asConjunctSet()) {
            if (clsExp.getClassExpressionType().equals(ClassExpressionType.DATA_SOME_VALUES_FROM)) {
                OWLDataSomeValuesFrom restr = (OWLDataSomeValuesFrom) clsExp;
                // The cast assumes the restriction's property is a named data property, not an
                // inverse or other expression.
                OWLDataProperty prop = (OWLDataProperty) restr.getProperty();
                if (prop.equals(cop.DPR_HAS_VALUE)) {
                    OWLDataRange dr = restr.getFiller();
                    if (dr.getDataRangeType().equals(DataRangeType.DATA_ONE_OF)) {
                        return getPhenotypeRange((OWLDataOneOf) dr, datatype);
                    } else if (dr.getDataRangeType().equals(DataRangeType.DATATYPE_RESTRICTION)) {
                        return getPhenotypeRange((OWLDatatypeRestriction) dr, datatype);
                    }
                }
            } else if (clsExp.getClassExpressionType().equals(ClassExpressionType.DATA_HAS_VALUE)) {
                OWLDataHasValue restr = (OWLDataHasValue) clsExp;
                OWLDataProperty prop = (OWLDataProperty) restr.getProperty();
                if (prop.equals(cop.DPR_HAS_VALUE)) {
                    return getPhenotypeRange(restr, datatype);
                }
            }
        }
        return null;
    }
    
    /**
     * A has-value restriction holds one literal, so it becomes a one-element array. Boolean uses
     * its own constructor. For XSD_LONG the literal is read as epoch milliseconds: "1000" becomes
     * a Date one second after the epoch. Any other datatype yields null.
     */
    private PhenotypeRange getPhenotypeRange(OWLDataHasValue restr, OWL2Datatype datatype) {
        OWLLiteral lit = restr.getFiller();
        if(datatype.equals(OWL2Datatype.XSD_STRING))
            return new PhenotypeRange(new String[] {lit.getLiteral()});
        else if(datatype.equals(OWL2Datatype.XSD_DOUBLE))
            return new PhenotypeRange(new Double[] {lit.parseDouble()});
        else if(datatype.equals(OWL2Datatype.XSD_INTEGER))
            return new PhenotypeRange(new Integer[] {lit.parseInteger()});
        else if(datatype.equals(OWL2Datatype.XSD_BOOLEAN))
            return new PhenotypeRange(lit.parseBoolean());
        else if(datatype.equals(OWL2Datatype.XSD_LONG))
            return new PhenotypeRange(new Date[] {new Date(Long.parseLong(lit.getLiteral()))});
        else return null;
    }
    
    /**
     * Enumerated values keep the stream's order. Unlike the has-value case there is no boolean
     * branch, so a boolean datatype yields null here.
     */
    private PhenotypeRange getPhenotypeRange(OWLDataOneOf doo, OWL2Datatype datatype) {
        Stream<OWLLiteral> vals = doo.values();
        if(datatype.equals(OWL2Datatype.XSD_STRING))
            return new PhenotypeRange(vals.map(l -> l.getLiteral()).toArray(String[]::new));
        else if(datatype.equals(OWL2Datatype.XSD_DOUBLE))
            return new PhenotypeRange(vals.map(l -> l.parseDouble()).toArray(Double[]::new));
        else if(datatype.equals(OWL2Datatype.XSD_INTEGER))
            return new PhenotypeRange(vals.map(l -> l.parseInteger()).toArray(Integer[]::new));
        else if(datatype.equals(OWL2Datatype.XSD_LONG))
            return new PhenotypeRange(vals.map(l -> new Date(Long.parseLong(l.getLiteral()))).toArray(Date[]::new));
        else return null;
    }
    
    /**
     * Facets and values are appended in the same lambda, so index i of both arrays belongs to the
     * same facet restriction. For example, an integer range [>= 18, < 65] gives facets
     * {MIN_INCLUSIVE, MAX_EXCLUSIVE} and values {18, 65}. The stream is consumed only in the
     * branch that is taken.
     */
    private PhenotypeRange getPhenotypeRange(OWLDatatypeRestriction dtr, OWL2Datatype datatype) {
        Stream<OWLFacetRestriction> facetRestrs = dtr.facetRestrictions();
        ArrayList<OWLFacet> facets = new ArrayList<>();
        if(datatype.equals(OWL2Datatype.XSD_DOUBLE)) {
            ArrayList<Double> vals = new ArrayList<>();
            facetRestrs.forEach(fr -> {
                facets.add(fr.getFacet());
                vals.add(fr.getFacetValue().parseDouble());
            });
            return new PhenotypeRange(facets.toArray(new OWLFacet[0]), vals.toArray(new Double[0]));
        } else if(datatype.equals(OWL2Datatype.XSD_INTEGER)) {
            ArrayList<Integer> vals = new ArrayList<>();
            facetRestrs.forEach(fr -> {
                facets.add(fr.getFacet());
                vals.add(fr.getFacetValue().parseInteger());
            });
            return new PhenotypeRange(facets.toArray(new OWLFacet[0]), vals.toArray(new Integer[0]));
        } else if(datatype.equals(OWL2Datatype.XSD_LONG)) {
            ArrayList<Date> vals = new ArrayList<>();
            facetRestrs.forEach(fr -> {
                facets.add(fr.getFacet());
                vals.add(new Date(Long.parseLong(fr.getFacetValue().getLiteral())));
            });
            return new PhenotypeRange(facets.toArray(new OWLFacet[0]), vals.toArray(new Date[0]));
        } else {    /* no data ranges of datatype xsd:string */ 
            return null;
        }
    }
    
    /**
     * Builds a plain Category that holds only labels, definitions and related concepts. The tree
     * uses it for category nodes.
     */
    public Category getCategory(String name) {
        OWLClass cls = cop.getClass(name);
        Category cat = new Category(name);
        setCategoryAttributes(cat, cls);
        return cat;
    }
    
}
