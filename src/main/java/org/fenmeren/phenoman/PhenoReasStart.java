/*
 * Reopens the ontology at ONTO/cop.owl and prints its category tree. It then builds one instance
 * from raw values, derives phenotypes for it with the HERMIT reasoner option and prints the
 * report. Last, it writes decision trees for Sex_Age_Weight and Appendicitis as GraphML and PNG
 * files, using names stored by PhenoManStart.
 */
package org.fenmeren.phenoman;

import org.fenmeren.phenoman.man.PhenotypeOntologyManager;
import org.fenmeren.phenoman.man.PhenotypeReasoner;
import org.fenmeren.phenoman.model.category_tree.PhenotypeCategoryTreeNode;
import org.fenmeren.phenoman.model.instance.ComplexPhenotypeInstance;
import org.fenmeren.phenoman.model.instance.SinglePhenotypeInstance;
import org.fenmeren.phenoman.model.reasoner_result.ReasonerReport;

public class PhenoReasStart {

	public static void main(String[] args) {

		PhenotypeOntologyManager man = new PhenotypeOntologyManager("ONTO/cop.owl", false);

		System.out.println();
		PhenotypeCategoryTreeNode catTree=man.getPhenotypeCategoryTree(true);
		System.out.println(catTree);

		// By the expressions PhenoManStart stores, F, 20 and 45.0 fit female_young_light, and 2.5
		// fits Creatinine_Score_2. dia_n with rep_hi_n fits Appendicitis_Exclude.
		ComplexPhenotypeInstance cpi=new ComplexPhenotypeInstance(); {
			cpi.addSinglePhenotypeInstance(new SinglePhenotypeInstance("Sex", "F"));
			cpi.addSinglePhenotypeInstance(new SinglePhenotypeInstance("Age", Integer.valueOf(20)));
			cpi.addSinglePhenotypeInstance(new SinglePhenotypeInstance("Weight", Double.valueOf(45.0)));
			cpi.addSinglePhenotypeInstance(new SinglePhenotypeInstance("Height", Double.valueOf(1.6)));
			cpi.addSinglePhenotypeInstance(new SinglePhenotypeInstance("Creatinine", Double.valueOf(2.5)));

			cpi.addSinglePhenotypeInstance(new SinglePhenotypeInstance("Diagnoses_of_appendicitis", false));
			cpi.addSinglePhenotypeInstance(new SinglePhenotypeInstance("Reported_History_of_Appendicitis", false));
		}		

		ReasonerReport rr=man.derivePhenotypes(cpi, PhenotypeReasoner.HERMIT);
		System.out.println(rr);

		man.createPhenotypeDecisionTreeAsGraphML("Sex_Age_Weight", "saw_tree.graphml");
		man.createPhenotypeDecisionTreeAsPNG("Sex_Age_Weight", "saw_tree.png");
		man.createPhenotypeDecisionTreeAsGraphML("Appendicitis", "app_tree.graphml");
		man.createPhenotypeDecisionTreeAsPNG("Appendicitis", "app_tree.png");
	}

}
