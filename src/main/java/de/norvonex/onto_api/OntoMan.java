package de.norvonex.onto_api;

import java.util.stream.Stream;

import openllet.owlapi.OpenlletReasonerFactory;

import org.semanticweb.HermiT.ReasonerFactory;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.reasoner.OWLReasoner;
import org.semanticweb.owlapi.reasoner.OWLReasonerFactory;

/**
 * Reasons over an Onto. Each set...Reasoner call builds a reasoner over the ontology as it is then.
 */
public class OntoMan {

	private Onto onto;
	private OWLReasoner reasoner;

	public OntoMan(Onto onto) {
		this.onto = onto;
	}

	public void setHermitReasoner() {
		setReasoner(new ReasonerFactory());
	}

	public void setPelletReasoner() {
		setReasoner(OpenlletReasonerFactory.getInstance());
	}

	private void setReasoner(OWLReasonerFactory factory) {
		if (reasoner != null)
			reasoner.dispose();
		reasoner = factory.createReasoner(onto.ontology);
	}

	/**
	 * All inferred types of the individual, direct or not.
	 */
	public Stream<OWLClass> deriveTypes(OWLNamedIndividual ind) {
		return reasoner.getTypes(ind, false).entities();
	}

}
