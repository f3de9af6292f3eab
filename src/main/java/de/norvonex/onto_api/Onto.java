/*
 * Wraps one OWL API ontology with a fixed IRI prefix for names. The constructor loads the ontology
 * from the file or creates it empty. Name getters turn short names into entity objects, add
 * methods put axioms into the in-memory ontology through the manager, and read methods query only
 * asserted annotation, subclass and equivalence axioms. Manchester syntax text is parsed against
 * the ontology as it is at that moment, and is rendered back with short names. Class expressions
 * can be brought into disjunctive normal form. Subclasses share the protected manager, data
 * factory and ontology, and are expected to call loadEntities after their own fields are set.
 */
package de.norvonex.onto_api;

import java.io.File;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.expression.ShortFormEntityChecker;
import org.semanticweb.owlapi.manchestersyntax.renderer.ManchesterOWLSyntaxObjectRenderer;
import org.semanticweb.owlapi.model.ClassExpressionType;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLAnnotationAssertionAxiom;
import org.semanticweb.owlapi.model.OWLAnnotationProperty;
import org.semanticweb.owlapi.model.OWLAnnotationValue;
import org.semanticweb.owlapi.model.OWLAxiom;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLClassExpression;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLDataHasValue;
import org.semanticweb.owlapi.model.OWLDataProperty;
import org.semanticweb.owlapi.model.OWLDataSomeValuesFrom;
import org.semanticweb.owlapi.model.OWLFacetRestriction;
import org.semanticweb.owlapi.model.OWLLiteral;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.model.OWLNaryBooleanClassExpression;
import org.semanticweb.owlapi.model.OWLObjectProperty;
import org.semanticweb.owlapi.model.OWLObjectSomeValuesFrom;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.model.OWLOntologyManager;
import org.semanticweb.owlapi.model.OWLOntologyStorageException;
import org.semanticweb.owlapi.model.OWLRuntimeException;
import org.semanticweb.owlapi.model.OWLSubClassOfAxiom;
import org.semanticweb.owlapi.util.BidirectionalShortFormProviderAdapter;
import org.semanticweb.owlapi.util.SimpleShortFormProvider;
import org.semanticweb.owlapi.util.mansyntax.ManchesterOWLSyntaxParser;
import org.semanticweb.owlapi.vocab.OWL2Datatype;
import org.semanticweb.owlapi.vocab.OWLFacet;

/**
 * One ontology kept in a file. Entities are named ontologyIri#name, so an IRI's short form is the
 * name. Changes stay in memory until save().
 */
public abstract class Onto {

	/**
	 * Prefix of every entity IRI that getIRI builds.
	 */
	protected String ontologyIri;
	protected File file;
	/**
	 * Owns the ontology; every axiom change goes through it.
	 */
	protected OWLOntologyManager manager;
	protected OWLDataFactory df;
	protected OWLOntology ontology;

	/**
	 * Opens the ontology from the file when it exists, else starts an empty one with the IRI.
	 */
	public Onto(String ontologyIri, File file) {
		this.ontologyIri = ontologyIri;
		this.file = file;
		// Each Onto gets its own manager, so two Onto objects never share one manager.
		this.manager = OWLManager.createOWLOntologyManager();
		this.df = manager.getOWLDataFactory();
		try {
			// When the file is loaded, the ontology keeps the IRI stored in the file; ontologyIri
			// still serves as the prefix for entity names.
			if (file.exists())
				ontology = manager.loadOntologyFromOntologyDocument(file);
			else
				ontology = manager.createOntology(IRI.create(ontologyIri));
		} catch (OWLOntologyCreationException e) {
			// The checked creation exception is rethrown unchecked.
			throw new OWLRuntimeException(e);
		}
	}

	/**
	 * Resolves the entity handles of a subclass; it runs after the subclass's fields are set.
	 */
	public abstract void loadEntities();

	public void save() {
		// The absolute path makes sure a bare relative name still has a parent directory, which is
		// created if needed; the parent is null only for a root path.
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null)
			parent.mkdirs();
		try {
			// Writes to the file's own IRI, in the format the manager records for this ontology.
			manager.saveOntology(ontology, IRI.create(file.getAbsoluteFile()));
		} catch (OWLOntologyStorageException e) {
			throw new OWLRuntimeException(e);
		}
	}

	/**
	 * Removes every axiom; the entity handles stay valid.
	 */
	public void clean() {
		// The axioms are first collected into a set, so the stream over the ontology is finished
		// before the ontology changes; declarations are removed too, so a saved file would hold no
		// entities.
		manager.removeAxioms(ontology, ontology.axioms().collect(Collectors.toSet()));
	}

	/* -- names to entities -- */

	private IRI getIRI(String name) {
		return IRI.create(ontologyIri + "#" + name);
	}

	public OWLClass getClass(String name) {
		// Only builds the entity object; nothing enters the ontology until a matching add method
		// is called.
		return df.getOWLClass(getIRI(name));
	}

	public OWLObjectProperty getObjectProperty(String name) {
		return df.getOWLObjectProperty(getIRI(name));
	}

	public OWLDataProperty getDataProperty(String name) {
		return df.getOWLDataProperty(getIRI(name));
	}

	public OWLAnnotationProperty getAnnotationProperty(String name) {
		return df.getOWLAnnotationProperty(getIRI(name));
	}

	public OWLNamedIndividual getIndividual(String name) {
		return df.getOWLNamedIndividual(getIRI(name));
	}

	/* -- axioms -- */

	private void addAxiom(OWLAxiom axiom) {
		// An ontology holds a set of axioms, so adding an axiom that is already there changes
		// nothing.
		manager.addAxiom(ontology, axiom);
	}

	public void addClass(OWLClass cls) {
		addAxiom(df.getOWLDeclarationAxiom(cls));
	}

	public void addObjectProperty(OWLObjectProperty prop) {
		addAxiom(df.getOWLDeclarationAxiom(prop));
	}

	public void addDataProperty(OWLDataProperty prop) {
		addAxiom(df.getOWLDeclarationAxiom(prop));
	}

	public void addSubClass(OWLClassExpression sub, OWLClassExpression sup) {
		addAxiom(df.getOWLSubClassOfAxiom(sub, sup));
	}

	public void addEquivalentClass(OWLClass cls, OWLClassExpression clsExp) {
		addAxiom(df.getOWLEquivalentClassesAxiom(cls, clsExp));
	}

	/**
	 * The declaration and the class assertion go in together, so the individual is both declared
	 * and typed.
	 */
	public void addIndividual(OWLNamedIndividual ind, OWLClass cls) {
		addAxiom(df.getOWLDeclarationAxiom(ind));
		addAxiom(df.getOWLClassAssertionAxiom(cls, ind));
	}

	public void addObjectPropertyAssertion(OWLNamedIndividual subject, OWLObjectProperty prop,
			OWLNamedIndividual object) {
		addAxiom(df.getOWLObjectPropertyAssertionAxiom(prop, subject, object));
	}

	public void addDataPropertyAssertion(OWLNamedIndividual ind, OWLDataProperty prop, boolean value) {
		// The literal's datatype follows the overload: boolean gives xsd:boolean, int gives
		// xsd:integer, double gives xsd:double and String a plain string.
		addAxiom(df.getOWLDataPropertyAssertionAxiom(prop, ind, df.getOWLLiteral(value)));
	}

	public void addDataPropertyAssertion(OWLNamedIndividual ind, OWLDataProperty prop, String value) {
		addAxiom(df.getOWLDataPropertyAssertionAxiom(prop, ind, df.getOWLLiteral(value)));
	}

	public void addDataPropertyAssertion(OWLNamedIndividual ind, OWLDataProperty prop, int value) {
		addAxiom(df.getOWLDataPropertyAssertionAxiom(prop, ind, df.getOWLLiteral(value)));
	}

	public void addDataPropertyAssertion(OWLNamedIndividual ind, OWLDataProperty prop, double value) {
		addAxiom(df.getOWLDataPropertyAssertionAxiom(prop, ind, df.getOWLLiteral(value)));
	}

	/**
	 * A date as epoch milliseconds.
	 */
	public void addDataPropertyAssertion(OWLNamedIndividual ind, OWLDataProperty prop, long value) {
		// getLongLiteral is used to give the value an explicit xsd:long type.
		addAxiom(df.getOWLDataPropertyAssertionAxiom(prop, ind, getLongLiteral(value)));
	}

	/* -- annotations written -- */

	private void addAnnotation(OWLClass cls, OWLAnnotationProperty prop, OWLAnnotationValue value) {
		// The class's IRI is the annotation subject, which is how getAnnotationValues finds it
		// again.
		addAxiom(df.getOWLAnnotationAssertionAxiom(prop, cls.getIRI(), value));
	}

	/**
	 * The value class is kept as its IRI.
	 */
	public void addAnnotation(OWLClass cls, OWLAnnotationProperty prop, OWLClass value) {
		// Stored as an IRI value, so getAnnotationClassValues and getAnnotationClassNamesValues
		// read it back and the literal readers skip it.
		addAnnotation(cls, prop, value.getIRI());
	}

	public void addAnnotation(OWLClass cls, OWLAnnotationProperty prop, String value) {
		addAnnotation(cls, prop, df.getOWLLiteral(value));
	}

	public void addAnnotation(OWLClass cls, OWLAnnotationProperty prop, double value) {
		addAnnotation(cls, prop, df.getOWLLiteral(value));
	}

	public void addAnnotationByOWL2Datatype(OWLClass cls, OWLAnnotationProperty prop, OWL2Datatype datatype) {
		// The datatype's IRI is stored; getAnnotationDatatypeValue reads it back only if it is a
		// built-in OWL 2 datatype.
		addAnnotation(cls, prop, datatype.getIRI());
	}

	public void addLabel(OWLClass cls, String text) {
		addAnnotation(cls, df.getRDFSLabel(), df.getOWLLiteral(text));
	}

	public void addLabel(OWLClass cls, String text, String lang) {
		// The literal carries the language tag as well as the text.
		addAnnotation(cls, df.getRDFSLabel(), df.getOWLLiteral(text, lang));
	}

	public void addComment(OWLClass cls, String text) {
		addAnnotation(cls, df.getRDFSComment(), df.getOWLLiteral(text));
	}

	public void addComment(OWLClass cls, String text, String lang) {
		addAnnotation(cls, df.getRDFSComment(), df.getOWLLiteral(text, lang));
	}

	/* -- annotations read -- */

	private Stream<OWLAnnotationValue> getAnnotationValues(OWLClass cls, OWLAnnotationProperty prop) {
		// Scans the annotation assertions whose subject is the class IRI and keeps those with the
		// given property, whatever kind of value they hold.
		return ontology.annotationAssertionAxioms(cls.getIRI()).filter(ax -> ax.getProperty().equals(prop))
				.map(OWLAnnotationAssertionAxiom::getValue);
	}

	private Stream<OWLLiteral> getAnnotationLiterals(OWLClass cls, OWLAnnotationProperty prop) {
		// asLiteral is empty for IRI values, so IRI-valued annotations are dropped here;
		// getAnnotationIRIs drops literals the same way.
		return getAnnotationValues(cls, prop).map(OWLAnnotationValue::asLiteral).filter(Optional::isPresent)
				.map(Optional::get);
	}

	private Stream<IRI> getAnnotationIRIs(OWLClass cls, OWLAnnotationProperty prop) {
		return getAnnotationValues(cls, prop).map(OWLAnnotationValue::asIRI).filter(Optional::isPresent)
				.map(Optional::get);
	}

	public Stream<OWLClass> getAnnotationClassValuesStream(OWLClass cls, OWLAnnotationProperty prop) {
		// Each IRI becomes a class object whether or not the ontology declares it.
		return getAnnotationIRIs(cls, prop).map(df::getOWLClass);
	}

	public Set<OWLClass> getAnnotationClassValues(OWLClass cls, OWLAnnotationProperty prop) {
		return getAnnotationClassValuesStream(cls, prop).collect(Collectors.toSet());
	}

	public Set<String> getAnnotationClassNamesValues(OWLClass cls, OWLAnnotationProperty prop) {
		// The short form is the part after '#', so an IRI ending in #Weight gives "Weight".
		return getAnnotationIRIs(cls, prop).map(IRI::getShortForm).collect(Collectors.toSet());
	}

	public Set<String> getAnnotationStringValues(OWLClass cls, OWLAnnotationProperty prop) {
		return getAnnotationLiterals(cls, prop).map(OWLLiteral::getLiteral).collect(Collectors.toSet());
	}

	public Optional<String> getAnnotationStringValue(OWLClass cls, OWLAnnotationProperty prop) {
		// The stream comes from a set of axioms, so when there are several values, which one comes
		// first is not fixed.
		return getAnnotationLiterals(cls, prop).map(OWLLiteral::getLiteral).findFirst();
	}

	public Optional<Double> getAnnotationDoubleValue(OWLClass cls, OWLAnnotationProperty prop) {
		// parseDouble throws NumberFormatException when the first literal is not numeric text.
		return getAnnotationLiterals(cls, prop).map(OWLLiteral::parseDouble).findFirst();
	}

	public Optional<OWL2Datatype> getAnnotationDatatypeValue(OWLClass cls, OWLAnnotationProperty prop) {
		// IRIs that are not built-in OWL 2 datatypes are skipped before the first match is taken.
		return getAnnotationIRIs(cls, prop).filter(OWL2Datatype::isBuiltIn).map(OWL2Datatype::getDatatype)
				.findFirst();
	}

	public Set<OWLLiteral> getLabelsAsLiterals(OWLClass cls) {
		return getAnnotationLiterals(cls, df.getRDFSLabel()).collect(Collectors.toSet());
	}

	public Set<OWLLiteral> getCommentsAsLiterals(OWLClass cls) {
		return getAnnotationLiterals(cls, df.getRDFSComment()).collect(Collectors.toSet());
	}

	public String getLabelOrShortName(OWLClass cls) {
		// Falls back to the short form when the class has no rdfs:label.
		return getAnnotationStringValue(cls, df.getRDFSLabel()).orElse(cls.getIRI().getShortForm());
	}

	/* -- class expressions -- */

	public OWLClassExpression getIntersection(OWLClassExpression... clsExps) {
		// The set removes duplicates first, so getIntersection(A, A) has one operand and returns A
		// itself.
		return getIntersection(new HashSet<>(Arrays.asList(clsExps)));
	}

	/**
	 * A single expression is returned as it is.
	 */
	public OWLClassExpression getIntersection(Set<OWLClassExpression> clsExps) {
		// A single operand is returned as it is, not wrapped in a one-member intersection.
		if (clsExps.size() == 1)
			return clsExps.iterator().next();
		return df.getOWLObjectIntersectionOf(clsExps);
	}

	/**
	 * Same rule as getIntersection: one disjunct is returned as it is; getDNF relies on this when
	 * there is only one disjunct.
	 */
	private OWLClassExpression getUnion(Set<OWLClassExpression> clsExps) {
		if (clsExps.size() == 1)
			return clsExps.iterator().next();
		return df.getOWLObjectUnionOf(clsExps);
	}

	public OWLObjectSomeValuesFrom getObjectSomeValuesFrom(OWLObjectProperty prop, OWLClassExpression cls) {
		return df.getOWLObjectSomeValuesFrom(prop, cls);
	}

	public OWLDataHasValue getDataHasValue(OWLDataProperty prop, boolean value) {
		return df.getOWLDataHasValue(prop, df.getOWLLiteral(value));
	}

	public OWLDataHasValue getDataHasValue(OWLDataProperty prop, String value) {
		return df.getOWLDataHasValue(prop, df.getOWLLiteral(value));
	}

	public OWLDataHasValue getDataHasValue(OWLDataProperty prop, int value) {
		return df.getOWLDataHasValue(prop, df.getOWLLiteral(value));
	}

	public OWLDataHasValue getDataHasValue(OWLDataProperty prop, double value) {
		return df.getOWLDataHasValue(prop, df.getOWLLiteral(value));
	}

	public OWLDataHasValue getDataHasValue(OWLDataProperty prop, long value) {
		return df.getOWLDataHasValue(prop, getLongLiteral(value));
	}

	/**
	 * Some value out of the one-of of the given literals.
	 */
	private OWLDataSomeValuesFrom getDataSomeValuesFrom(OWLDataProperty prop, Stream<OWLLiteral> values) {
		// The data range is an enumeration of the literals, so the restriction holds when the
		// property has one of them; for example "a" and "b" give some value in {"a", "b"}.
		return df.getOWLDataSomeValuesFrom(prop, df.getOWLDataOneOf(values));
	}

	public OWLDataSomeValuesFrom getDataSomeValuesFrom(OWLDataProperty prop, String[] values) {
		return getDataSomeValuesFrom(prop, Arrays.stream(values).map(v -> df.getOWLLiteral(v)));
	}

	public OWLDataSomeValuesFrom getDataSomeValuesFrom(OWLDataProperty prop, Integer[] values) {
		// Every element is unboxed, so the array must not contain null.
		return getDataSomeValuesFrom(prop, Arrays.stream(values).map(v -> df.getOWLLiteral(v.intValue())));
	}

	public OWLDataSomeValuesFrom getDataSomeValuesFrom(OWLDataProperty prop, Double[] values) {
		return getDataSomeValuesFrom(prop, Arrays.stream(values).map(v -> df.getOWLLiteral(v.doubleValue())));
	}

	public OWLDataSomeValuesFrom getDataSomeValuesFrom(OWLDataProperty prop, Long[] values) {
		// Each element gets the explicit xsd:long literal that getLongLiteral builds.
		return getDataSomeValuesFrom(prop, Arrays.stream(values).map(v -> getLongLiteral(v)));
	}

	/**
	 * Some value of the datatype that meets all the facet restrictions.
	 */
	public OWLDataSomeValuesFrom getDataSomeValuesFrom(OWLDataProperty prop, OWL2Datatype datatype,
			OWLFacetRestriction... restrictions) {
		// The enum is first turned into the factory's datatype; the facets then narrow it, so
		// XSD_INTEGER with minInclusive 18 and maxExclusive 65 allows 18 to 64.
		return df.getOWLDataSomeValuesFrom(prop,
				df.getOWLDatatypeRestriction(datatype.getDatatype(df), restrictions));
	}

	public OWLFacetRestriction getFacetRestriction(OWLFacet facet, int value) {
		return df.getOWLFacetRestriction(facet, value);
	}

	public OWLFacetRestriction getFacetRestriction(OWLFacet facet, double value) {
		return df.getOWLFacetRestriction(facet, value);
	}

	public OWLFacetRestriction getFacetRestriction(OWLFacet facet, long value) {
		// The long facet uses the same xsd:long literal as the long data assertions, so they
		// compare on the same datatype.
		return df.getOWLFacetRestriction(facet, getLongLiteral(value));
	}

	private OWLLiteral getLongLiteral(long value) {
		// The lexical form is Long.toString, so -5 gives "-5" typed xsd:long.
		return df.getOWLLiteral(Long.toString(value), OWL2Datatype.XSD_LONG);
	}

	/* -- structure, from asserted axioms -- */

	private Stream<OWLClassExpression> getSuperClasses(OWLClass cls) {
		// Only asserted subclass axioms with cls on the left side; no reasoning is done.
		return ontology.subClassAxiomsForSubClass(cls).map(OWLSubClassOfAxiom::getSuperClass);
	}

	private Stream<OWLClassExpression> getSubClasses(OWLClass cls) {
		return ontology.subClassAxiomsForSuperClass(cls).map(OWLSubClassOfAxiom::getSubClass);
	}

	public Optional<OWLClass> getNamedSuperClass(OWLClass cls) {
		// Anonymous superclasses such as restrictions are skipped; with several named ones, no
		// order among them is set.
		return getSuperClasses(cls).filter(c -> !c.isAnonymous()).map(OWLClassExpression::asOWLClass).findFirst();
	}

	public Optional<String> getNamedSuperClassName(OWLClass cls) {
		return getNamedSuperClass(cls).map(c -> c.getIRI().getShortForm());
	}

	public Set<OWLClass> getNamedSubClasses(OWLClass cls) {
		return getSubClasses(cls).filter(c -> !c.isAnonymous()).map(OWLClassExpression::asOWLClass)
				.collect(Collectors.toSet());
	}

	public Set<String> getNamedSubClassesNames(OWLClass cls) {
		return getNamedSubClasses(cls).stream().map(c -> c.getIRI().getShortForm()).collect(Collectors.toSet());
	}

	/**
	 * The anonymous expression asserted as a subclass of the class.
	 */
	public Optional<OWLClassExpression> getAnonymousSubClass(OWLClass cls) {
		// Finds axioms where an anonymous expression is on the left and cls is on the right.
		return getSubClasses(cls).filter(OWLClassExpression::isAnonymous).findFirst();
	}

	public Optional<OWLClassExpression> getAnonymousEquivalentClass(OWLClass cls) {
		// The class itself is one of each equivalence axiom's expressions; the anonymous filter
		// drops it and any other named class.
		return ontology.equivalentClassesAxioms(cls).flatMap(ax -> ax.classExpressions())
				.filter(OWLClassExpression::isAnonymous).findFirst();
	}

	/* -- Manchester syntax -- */

	/**
	 * Names are resolved by short name against the ontology as it is now. Null or empty text gives
	 * null; a name the ontology does not know throws the parser's exception.
	 */
	public OWLClassExpression parseManchesterSyntaxExpression(String expression) {
		// Whitespace-only text also gives null, not a parser error.
		if (expression == null || expression.trim().isEmpty())
			return null;
		ManchesterOWLSyntaxParser parser = OWLManager.createManchesterParser();
		// Short names are collected from the ontology when the checker is built here, so an entity
		// added later needs a new call to be found.
		parser.setDefaultOntology(ontology);
		// SimpleShortFormProvider gives the IRI fragment, the same short form that
		// getManchesterSyntaxExpression writes.
		parser.setOWLEntityChecker(new ShortFormEntityChecker(new BidirectionalShortFormProviderAdapter(
				Collections.singleton(ontology), new SimpleShortFormProvider())));
		parser.setStringToParse(expression);
		return parser.parseClassExpression();
	}

	/**
	 * Manchester syntax with short names, which parseManchesterSyntaxExpression reads back.
	 */
	public String getManchesterSyntaxExpression(OWLClassExpression clsExp) {
		StringWriter writer = new StringWriter();
		// An anonymous subclass whose instance initialiser turns off wrapping before the
		// expression is rendered into the writer.
		clsExp.accept(new ManchesterOWLSyntaxObjectRenderer(writer, new SimpleShortFormProvider()) {
			{
				// one line, without the wrapping meant for files
				setUseWrapping(false);
			}
		});
		// The text rendered from the expression, on one line.
		return writer.toString();
	}

	/* -- disjunctive normal form -- */

	/**
	 * The expression with and distributed over or: a union of intersections.
	 */
	public OWLClassExpression getDNF(OWLClassExpression clsExp) {
		// getDisjuncts returns one set of conjuncts per disjunct; each set becomes an intersection
		// and the sets become a union. For example, A and (B or C) gives {{A, B}, {A, C}}, that is
		// (A and B) or (A and C).
		return getUnion(getDisjuncts(clsExp).stream().map(this::getIntersection).collect(Collectors.toSet()));
	}

	/**
	 * One inner set of conjuncts per disjunct of an expression in DNF.
	 */
	public Set<Set<OWLClassExpression>> dnfToSet(OWLClassExpression dnf) {
		// asDisjunctSet splits only the top-level union and asConjunctSet splits each part's
		// intersection; an input not in DNF keeps any nested union as a single conjunct.
		return dnf.asDisjunctSet().stream().map(OWLClassExpression::asConjunctSet).collect(Collectors.toSet());
	}

	/**
	 * Only union and intersection nodes are opened; every other expression, such as a complement
	 * or a restriction with a union inside, counts as an atom.
	 */
	private Set<Set<OWLClassExpression>> getDisjuncts(OWLClassExpression clsExp) {
		Set<Set<OWLClassExpression>> disjuncts = new HashSet<>();
		// The disjuncts of a union are the disjuncts of all its operands together.
		if (clsExp.getClassExpressionType() == ClassExpressionType.OBJECT_UNION_OF) {
			((OWLNaryBooleanClassExpression) clsExp).operands().forEach(op -> disjuncts.addAll(getDisjuncts(op)));
		} else if (clsExp.getClassExpressionType() == ClassExpressionType.OBJECT_INTERSECTION_OF) {
			// Starts from one empty conjunct set, so the first operand's disjuncts are taken over
			// unchanged when crossed with it.
			disjuncts.add(new HashSet<>());
			// Each conjunct's disjuncts are crossed with those collected so far.
			((OWLNaryBooleanClassExpression) clsExp).operands().forEach(op -> {
				// Every set so far is joined with every disjunct of this operand; 2 sets crossed
				// with 3 disjuncts give up to 6, fewer when joined sets come out equal.
				Set<Set<OWLClassExpression>> crossed = new HashSet<>();
				for (Set<OWLClassExpression> left : disjuncts) {
					for (Set<OWLClassExpression> right : getDisjuncts(op)) {
						Set<OWLClassExpression> conjuncts = new HashSet<>(left);
						conjuncts.addAll(right);
						crossed.add(conjuncts);
					}
				}
				// The set is emptied and refilled rather than reassigned, because a lambda cannot
				// assign a local variable.
				disjuncts.clear();
				disjuncts.addAll(crossed);
			});
		} else {
			// An atom forms one disjunct holding only itself.
			disjuncts.add(Collections.singleton(clsExp));
		}
		return disjuncts;
	}

}
