/*
 * Builds a phenotype ontology in one pass. A manager is opened on ONTO/cop.owl and categories are
 * added. Next come abstract phenotypes, each a datatype plus a category, and each followed by
 * restricted phenotypes that bind a value range to that parent. Then boolean phenotypes restricted
 * by Manchester-syntax expressions over the earlier restriction names, then calculation phenotypes
 * whose formulas name earlier phenotypes, and finally the result is written out. Parents are
 * always named by string, so each one is added before anything that names it, and each phenotype
 * goes to the manager once its labels, definitions or score are set.
 */
package org.fenmeren.phenoman;

import java.util.Date;

import org.fenmeren.phenoman.man.PhenotypeOntologyManager;
import org.fenmeren.phenoman.model.phenotype.AbstractBooleanPhenotype;
import org.fenmeren.phenoman.model.phenotype.AbstractCalculationPhenotype;
import org.fenmeren.phenoman.model.phenotype.AbstractSinglePhenotype;
import org.fenmeren.phenoman.model.phenotype.RestrictedBooleanPhenotype;
import org.fenmeren.phenoman.model.phenotype.RestrictedSinglePhenotype;
import org.fenmeren.phenoman.model.phenotype.top_level.Category;
import org.fenmeren.phenoman.model.phenotype.top_level.PhenotypeRange;
import org.semanticweb.owlapi.vocab.OWL2Datatype;
import org.semanticweb.owlapi.vocab.OWLFacet;

public class PhenoManStart {

	public static void main(String[] args) {

		// The manager is the only state shared by every step below; PhenoReasStart reopens the
		// same path with false instead of true.
		PhenotypeOntologyManager man = new PhenotypeOntologyManager("ONTO/cop.owl", true);

		// Medicine is added first and without a parent, since the next three categories name it as
		// their parent.
		man.addPhenotypeCategory(new Category("Medicine"));
		man.addPhenotypeCategory(new Category("Disease"), "Medicine");
		man.addPhenotypeCategory(new Category("Anthropometry"), "Medicine");
		man.addPhenotypeCategory(new Category("Lab"), "Medicine");

		// Creatinine takes doubles in the Lab category; labels and definitions exist in a
		// language-tagged and an untagged form, and both forms are used here.
		AbstractSinglePhenotype creatinine=new AbstractSinglePhenotype("Creatinine", OWL2Datatype.XSD_DOUBLE, "Lab");
		creatinine.addLabel("Creatinine","en");
		creatinine.addDefinition("Crea def 1","en");
		creatinine.addDefinition("Crea def 2");
		creatinine.addRelatedConcept("http://www.aaa.org/onto1#crea1");
		creatinine.addRelatedConcept("http://www.bbb.org/onto2#crea2");
		creatinine.setUnit("mg/dL");
		man.addAbstractSinglePhenotype(creatinine);
		// These restrictions pass only the parent name, no name of their own. The facet and value
		// arrays pair by position, so this one is MIN_INCLUSIVE 1.2 with MAX_INCLUSIVE 1.9, i.e.
		// 1.2 <= x <= 1.9. The four ranges are [1.2, 1.9], [2.0, 3.4], [3.5, 4.9] and x >= 5.0, so
		// a value of 2.5 lands in the second only.
		RestrictedSinglePhenotype creatinineR1=new RestrictedSinglePhenotype("Creatinine", new PhenotypeRange(new OWLFacet[]{OWLFacet.MIN_INCLUSIVE, OWLFacet.MAX_INCLUSIVE}, new Double[]{1.2, 1.9}));
		man.addRestrictedSinglePhenotype(creatinineR1);
		RestrictedSinglePhenotype creatinineR2=new RestrictedSinglePhenotype("Creatinine", new PhenotypeRange(new OWLFacet[]{OWLFacet.MIN_INCLUSIVE, OWLFacet.MAX_INCLUSIVE}, new Double[]{2.0, 3.4}));
		man.addRestrictedSinglePhenotype(creatinineR2);
		RestrictedSinglePhenotype creatinineR3=new RestrictedSinglePhenotype("Creatinine", new PhenotypeRange(new OWLFacet[]{OWLFacet.MIN_INCLUSIVE, OWLFacet.MAX_INCLUSIVE}, new Double[]{3.5, 4.9}));
		man.addRestrictedSinglePhenotype(creatinineR3);
		// A single facet leaves the range open on one side: any value of 5.0 or more matches, with
		// no upper bound.
		RestrictedSinglePhenotype creatinineR4=new RestrictedSinglePhenotype("Creatinine", new PhenotypeRange(new OWLFacet[]{OWLFacet.MIN_INCLUSIVE}, new Double[]{5.0}));
		man.addRestrictedSinglePhenotype(creatinineR4);

		AbstractSinglePhenotype sex=new AbstractSinglePhenotype("Sex", OWL2Datatype.XSD_STRING, "Anthropometry");
		man.addAbstractSinglePhenotype(sex);
		// A string array without facets lists the allowed values, so male matches exactly "M" and
		// female exactly "F"; the boolean expressions below use the names male and female.
		RestrictedSinglePhenotype sexR1=new RestrictedSinglePhenotype("male", "Sex", new PhenotypeRange(new String[]{"M"}));
		man.addRestrictedSinglePhenotype(sexR1);
		RestrictedSinglePhenotype sexR2=new RestrictedSinglePhenotype("female", "Sex", new PhenotypeRange(new String[]{"F"}));
		man.addRestrictedSinglePhenotype(sexR2);

		AbstractSinglePhenotype height=new AbstractSinglePhenotype("Height", OWL2Datatype.XSD_DOUBLE, "Anthropometry");
		man.addAbstractSinglePhenotype(height);
		AbstractSinglePhenotype age=new AbstractSinglePhenotype("Age", OWL2Datatype.XSD_INTEGER, "Anthropometry");
		man.addAbstractSinglePhenotype(age);
		// The Age bands split the integers without overlap: young is age <= 30, middle is 30 < age
		// <= 60 (MIN_EXCLUSIVE keeps 30 out), old is age > 60. So 30 is young, 31 and 60 are
		// middle, 61 is old.
		RestrictedSinglePhenotype ageR1=new RestrictedSinglePhenotype("young", "Age", new PhenotypeRange(new OWLFacet[]{OWLFacet.MAX_INCLUSIVE}, new Integer[]{30}));
		man.addRestrictedSinglePhenotype(ageR1);
		RestrictedSinglePhenotype ageR2=new RestrictedSinglePhenotype("middle", "Age", new PhenotypeRange(new OWLFacet[]{OWLFacet.MIN_EXCLUSIVE, OWLFacet.MAX_INCLUSIVE}, new Integer[]{30, 60}));
		man.addRestrictedSinglePhenotype(ageR2);
		RestrictedSinglePhenotype ageR3=new RestrictedSinglePhenotype("old", "Age", new PhenotypeRange(new OWLFacet[]{OWLFacet.MIN_EXCLUSIVE}, new Integer[]{60}));
		man.addRestrictedSinglePhenotype(ageR3);
		AbstractSinglePhenotype weight=new AbstractSinglePhenotype("Weight", OWL2Datatype.XSD_DOUBLE, "Anthropometry");
		man.addAbstractSinglePhenotype(weight);
		// Weight follows the same pattern with doubles: light <= 50.0, medium in (50.0, 100.0],
		// heavy > 100.0, so 50.0 is light and 50.1 is medium.
		RestrictedSinglePhenotype weightR1=new RestrictedSinglePhenotype("light", "Weight", new PhenotypeRange(new OWLFacet[]{OWLFacet.MAX_INCLUSIVE}, new Double[]{50.0}));
		man.addRestrictedSinglePhenotype(weightR1);
		RestrictedSinglePhenotype weightR2=new RestrictedSinglePhenotype("medium", "Weight", new PhenotypeRange(new OWLFacet[]{OWLFacet.MIN_EXCLUSIVE, OWLFacet.MAX_INCLUSIVE}, new Double[]{50.0, 100.0}));
		man.addRestrictedSinglePhenotype(weightR2);
		RestrictedSinglePhenotype weightR3=new RestrictedSinglePhenotype("heavy", "Weight", new PhenotypeRange(new OWLFacet[]{OWLFacet.MIN_EXCLUSIVE}, new Double[]{100.0}));
		man.addRestrictedSinglePhenotype(weightR3);

		// Sex_Age_Weight takes no datatype; its restricted members are defined only by expressions
		// over the restriction names above.
		AbstractBooleanPhenotype sexAgeWeight=new AbstractBooleanPhenotype("Sex_Age_Weight", "Anthropometry");
		man.addAbstractBooleanPhenotype(sexAgeWeight);
		// Each expression is parsed by the manager, and every name in it belongs to a restricted
		// phenotype added earlier in this method. An instance with Sex F, Age 20 and Weight 45.0
		// satisfies this first expression and none of the other three.
		RestrictedBooleanPhenotype sexAgeWeightR1=new RestrictedBooleanPhenotype("female_young_light", "Sex_Age_Weight", man.getManchesterSyntaxExpression("female and young and light"));
		man.addRestrictedBooleanPhenotype(sexAgeWeightR1);
		RestrictedBooleanPhenotype sexAgeWeightR2=new RestrictedBooleanPhenotype("female_young_medium", "Sex_Age_Weight", man.getManchesterSyntaxExpression("female and young and medium"));
		man.addRestrictedBooleanPhenotype(sexAgeWeightR2);
		RestrictedBooleanPhenotype sexAgeWeightR3=new RestrictedBooleanPhenotype("male_middle_light", "Sex_Age_Weight", man.getManchesterSyntaxExpression("male and middle and light"));
		man.addRestrictedBooleanPhenotype(sexAgeWeightR3);
		RestrictedBooleanPhenotype sexAgeWeightR4=new RestrictedBooleanPhenotype("male_old_medium", "Sex_Age_Weight", man.getManchesterSyntaxExpression("male and old and medium"));
		man.addRestrictedBooleanPhenotype(sexAgeWeightR4);

		// All eight Disease phenotypes below share one shape: a boolean abstract phenotype with a
		// readable label, plus two restrictions ending in _y and _n that hold true and false and
		// are labelled yes and no.
		AbstractSinglePhenotype dia=new AbstractSinglePhenotype("Diagnoses_of_appendicitis", OWL2Datatype.XSD_BOOLEAN, "Disease");
		dia.addLabel("Diagnoses of appendicitis");
		man.addAbstractSinglePhenotype(dia);
		// PhenotypeRange(true) restricts the value to true; the Appendicitis expressions refer to
		// names such as dia_y, not to the yes/no labels.
		RestrictedSinglePhenotype diaR1 = new RestrictedSinglePhenotype("dia_y", "Diagnoses_of_appendicitis", new PhenotypeRange(true));
		diaR1.addLabel("yes");		
		man.addRestrictedSinglePhenotype(diaR1);
		RestrictedSinglePhenotype diaR2 = new RestrictedSinglePhenotype("dia_n", "Diagnoses_of_appendicitis", new PhenotypeRange(false));
		diaR2.addLabel("no");
		man.addRestrictedSinglePhenotype(diaR2);

		AbstractSinglePhenotype incAp=new AbstractSinglePhenotype("Incidental_Appendectomy", OWL2Datatype.XSD_BOOLEAN, "Disease");
		incAp.addLabel("Incidental Appendectomy");
		man.addAbstractSinglePhenotype(incAp);
		RestrictedSinglePhenotype incApR1 = new RestrictedSinglePhenotype("inc_ap_y", "Incidental_Appendectomy", new PhenotypeRange(true));
		incApR1.addLabel("yes");		
		man.addRestrictedSinglePhenotype(incApR1);
		RestrictedSinglePhenotype incApR2 = new RestrictedSinglePhenotype("inc_ap_n", "Incidental_Appendectomy", new PhenotypeRange(false));
		incApR2.addLabel("no");
		man.addRestrictedSinglePhenotype(incApR2);

		AbstractSinglePhenotype intRa=new AbstractSinglePhenotype("Interventional_Radiology", OWL2Datatype.XSD_BOOLEAN, "Disease");
		intRa.addLabel("Interventional Radiology");
		man.addAbstractSinglePhenotype(intRa);
		RestrictedSinglePhenotype intRaR1 = new RestrictedSinglePhenotype("int_ra_y", "Interventional_Radiology", new PhenotypeRange(true));
		intRaR1.addLabel("yes");		
		man.addRestrictedSinglePhenotype(intRaR1);
		RestrictedSinglePhenotype intRaR2 = new RestrictedSinglePhenotype("int_ra_n", "Interventional_Radiology", new PhenotypeRange(false));
		intRaR2.addLabel("no");
		man.addRestrictedSinglePhenotype(intRaR2);

		AbstractSinglePhenotype posBi=new AbstractSinglePhenotype("Positive_result_of_post_surgical_biopsy_report", OWL2Datatype.XSD_BOOLEAN, "Disease");
		posBi.addLabel("Positive result of post surgical biopsy report");
		man.addAbstractSinglePhenotype(posBi);
		RestrictedSinglePhenotype posBiR1 = new RestrictedSinglePhenotype("pos_bi_y", "Positive_result_of_post_surgical_biopsy_report", new PhenotypeRange(true));
		posBiR1.addLabel("yes");		
		man.addRestrictedSinglePhenotype(posBiR1);
		RestrictedSinglePhenotype posBiR2 = new RestrictedSinglePhenotype("pos_bi_n", "Positive_result_of_post_surgical_biopsy_report", new PhenotypeRange(false));
		posBiR2.addLabel("no");
		man.addRestrictedSinglePhenotype(posBiR2);

		AbstractSinglePhenotype preCo=new AbstractSinglePhenotype("Presence_of_a_Comorbidity_in_same_encounter", OWL2Datatype.XSD_BOOLEAN, "Disease");
		preCo.addLabel("Presence of a Comorbidity in same encounter");
		man.addAbstractSinglePhenotype(preCo);
		RestrictedSinglePhenotype preCoR1 = new RestrictedSinglePhenotype("pre_co_y", "Presence_of_a_Comorbidity_in_same_encounter", new PhenotypeRange(true));
		preCoR1.addLabel("yes");		
		man.addRestrictedSinglePhenotype(preCoR1);
		RestrictedSinglePhenotype preCoR2 = new RestrictedSinglePhenotype("pre_co_n", "Presence_of_a_Comorbidity_in_same_encounter", new PhenotypeRange(false));
		preCoR2.addLabel("no");
		man.addRestrictedSinglePhenotype(preCoR2);

		AbstractSinglePhenotype prePa=new AbstractSinglePhenotype("Presence_of_a_Pathology_Report", OWL2Datatype.XSD_BOOLEAN, "Disease");
		prePa.addLabel("Presence of a Pathology Report");
		man.addAbstractSinglePhenotype(prePa);
		RestrictedSinglePhenotype prePaR1 = new RestrictedSinglePhenotype("pre_pa_y", "Presence_of_a_Pathology_Report", new PhenotypeRange(true));
		prePaR1.addLabel("yes");		
		man.addRestrictedSinglePhenotype(prePaR1);
		RestrictedSinglePhenotype prePaR2 = new RestrictedSinglePhenotype("pre_pa_n", "Presence_of_a_Pathology_Report", new PhenotypeRange(false));
		prePaR2.addLabel("no");
		man.addRestrictedSinglePhenotype(prePaR2);

		AbstractSinglePhenotype repHi=new AbstractSinglePhenotype("Reported_History_of_Appendicitis", OWL2Datatype.XSD_BOOLEAN, "Disease");
		repHi.addLabel("Reported History of Appendicitis");
		man.addAbstractSinglePhenotype(repHi);
		RestrictedSinglePhenotype repHiR1 = new RestrictedSinglePhenotype("rep_hi_y", "Reported_History_of_Appendicitis", new PhenotypeRange(true));
		repHiR1.addLabel("yes");		
		man.addRestrictedSinglePhenotype(repHiR1);
		RestrictedSinglePhenotype repHiR2 = new RestrictedSinglePhenotype("rep_hi_n", "Reported_History_of_Appendicitis", new PhenotypeRange(false));
		repHiR2.addLabel("no");
		man.addRestrictedSinglePhenotype(repHiR2);

		AbstractSinglePhenotype sysAB=new AbstractSinglePhenotype("Systemic_Antibiotics", OWL2Datatype.XSD_BOOLEAN, "Disease");
		sysAB.addLabel("Systemic Antibiotics");
		man.addAbstractSinglePhenotype(sysAB);
		RestrictedSinglePhenotype sysABR1 = new RestrictedSinglePhenotype("sys_ab_y", "Systemic_Antibiotics", new PhenotypeRange(true));
		sysABR1.addLabel("yes");		
		man.addRestrictedSinglePhenotype(sysABR1);
		RestrictedSinglePhenotype sysABR2 = new RestrictedSinglePhenotype("sys_ab_n", "Systemic_Antibiotics", new PhenotypeRange(false));
		sysABR2.addLabel("no");
		man.addRestrictedSinglePhenotype(sysABR2);

		AbstractBooleanPhenotype appendicitis=new AbstractBooleanPhenotype("Appendicitis", "Disease");
		man.addAbstractBooleanPhenotype(appendicitis);
		// Case1 needs a positive diagnosis, a positive biopsy and a pathology report all together.
		RestrictedBooleanPhenotype appCase1=new RestrictedBooleanPhenotype("Appendicitis_Case1", "Appendicitis", man.getManchesterSyntaxExpression("dia_y and pos_bi_y and pre_pa_y"));
		appCase1.addLabel("Case1");
		man.addRestrictedBooleanPhenotype(appCase1);
		// Because of the parentheses, (int_ra_y and sys_ab_n) or sys_ab_y must hold as a whole,
		// and dia_y, pre_co_n and pre_pa_n must hold as well.
		RestrictedBooleanPhenotype appCase2=new RestrictedBooleanPhenotype("Appendicitis_Case2", "Appendicitis", man.getManchesterSyntaxExpression("((int_ra_y and sys_ab_n) or sys_ab_y) and dia_y and pre_co_n and pre_pa_n"));
		appCase2.addLabel("Case2");
		man.addRestrictedBooleanPhenotype(appCase2);
		RestrictedBooleanPhenotype appCase3=new RestrictedBooleanPhenotype("Appendicitis_Case3", "Appendicitis", man.getManchesterSyntaxExpression("dia_n and inc_ap_n and rep_hi_y"));
		appCase3.addLabel("Case3");
		man.addRestrictedBooleanPhenotype(appCase3);
		// Nothing groups the outer or branches, and in Manchester syntax and binds tighter than
		// or. This reads as three alternatives: ((inc_ap_y and rep_hi_y) or rep_hi_n) and dia_n;
		// or dia_y and int_ra_n and pre_co_n and pre_pa_n and sys_ab_n; or dia_y and pos_bi_n and
		// pre_pa_y. With dia_n and rep_hi_n, the first alternative already holds.
		RestrictedBooleanPhenotype appExc=new RestrictedBooleanPhenotype("Appendicitis_Exclude", "Appendicitis", man.getManchesterSyntaxExpression("((inc_ap_y and rep_hi_y) or rep_hi_n) and dia_n or dia_y and int_ra_n and pre_co_n and pre_pa_n and sys_ab_n or dia_y and pos_bi_n and pre_pa_y"));
		appExc.addLabel("Exclude");
		man.addRestrictedBooleanPhenotype(appExc);

		AbstractBooleanPhenotype creaScore=new AbstractBooleanPhenotype("Creatinine_Score", "Lab");
		man.addAbstractBooleanPhenotype(creaScore);
		// Names such as Creatinine_ge_1_2_le_1_9 are never passed explicitly in this method. Their
		// ge/le parts and digits match the facets and bounds of the four unnamed Creatinine ranges
		// above, so a bound changed there must be changed in these names too. Each member carries
		// a score from 1.0 to 4.0; creatinine 2.5 falls in [2.0, 3.4] and so matches
		// Creatinine_Score_2 with score 2.0.
		RestrictedBooleanPhenotype creaS1=new RestrictedBooleanPhenotype("Creatinine_Score_1", "Creatinine_Score",man.getManchesterSyntaxExpression("Creatinine_ge_1_2_le_1_9")); creaS1.setScore(1.0); man.addRestrictedBooleanPhenotype(creaS1); 
		RestrictedBooleanPhenotype creaS2=new RestrictedBooleanPhenotype("Creatinine_Score_2", "Creatinine_Score",man.getManchesterSyntaxExpression("Creatinine_ge_2_0_le_3_4")); creaS2.setScore(2.0); man.addRestrictedBooleanPhenotype(creaS2); 
		RestrictedBooleanPhenotype creaS3=new RestrictedBooleanPhenotype("Creatinine_Score_3", "Creatinine_Score",man.getManchesterSyntaxExpression("Creatinine_ge_3_5_le_4_9")); creaS3.setScore(3.0); man.addRestrictedBooleanPhenotype(creaS3); 
		RestrictedBooleanPhenotype creaS4=new RestrictedBooleanPhenotype("Creatinine_Score_4", "Creatinine_Score",man.getManchesterSyntaxExpression("Creatinine_ge_5_0")); creaS4.setScore(4.0); man.addRestrictedBooleanPhenotype(creaS4); 

		// The formula is parsed by the manager and names Creatinine_Score and Age, which are both
		// added above; SOFA is placed in the Disease category.
		AbstractCalculationPhenotype sofa=new AbstractCalculationPhenotype("SOFA",man.getFormula("Creatinine_Score + Age"), "Disease");
		man.addAbstractCalculationPhenotype(sofa);

		// Read with the usual precedence, ^ applies before /, so this is Weight over the square of
		// Height: 45.0 and 1.6 give 45.0 / 2.56 = 17.578125.
		AbstractCalculationPhenotype bmi=new AbstractCalculationPhenotype("BMI",man.getFormula("Weight/Height^2"), "Anthropometry");
		man.addAbstractCalculationPhenotype(bmi);

		// intP, douP and dateP are created without a category argument, unlike every phenotype
		// above. Together they try each range form: a one-value list, several values, and a facet
		// pair.
		AbstractSinglePhenotype intP=new AbstractSinglePhenotype("intP", OWL2Datatype.XSD_INTEGER);
		man.addAbstractSinglePhenotype(intP);
		// The intP restrictions are unnamed: the single value 111, then 111, 222 and 333 passed as
		// varargs, then 50 < x <= 100.
		RestrictedSinglePhenotype intPRV=new RestrictedSinglePhenotype("intP", new PhenotypeRange(new Integer[]{111}));
		man.addRestrictedSinglePhenotype(intPRV);
		RestrictedSinglePhenotype intPRVs=new RestrictedSinglePhenotype("intP", new PhenotypeRange(111,222,333));
		man.addRestrictedSinglePhenotype(intPRVs);
		RestrictedSinglePhenotype intPRR=new RestrictedSinglePhenotype("intP", new PhenotypeRange(new OWLFacet[]{OWLFacet.MIN_EXCLUSIVE, OWLFacet.MAX_INCLUSIVE}, new Integer[]{50, 100}));
		man.addRestrictedSinglePhenotype(intPRR);

		AbstractSinglePhenotype douP=new AbstractSinglePhenotype("douP", OWL2Datatype.XSD_DOUBLE);
		man.addAbstractSinglePhenotype(douP);
		RestrictedSinglePhenotype douPR=new RestrictedSinglePhenotype("douP", new PhenotypeRange(new Double[]{222.222}));
		man.addRestrictedSinglePhenotype(douPR);

		AbstractSinglePhenotype dateP=new AbstractSinglePhenotype("dateP", OWL2Datatype.XSD_DATE_TIME);
		man.addAbstractSinglePhenotype(dateP);
		// new Date() takes the current time when this runs, so dateP1, the last value of dateP2
		// and the upper bound of dateP3 differ from run to run. Date(111111L) and Date(222222L)
		// count milliseconds from the epoch.
		RestrictedSinglePhenotype datePRV=new RestrictedSinglePhenotype("dateP1", "dateP", new PhenotypeRange(new Date[]{new Date()}));
		man.addRestrictedSinglePhenotype(datePRV);
		RestrictedSinglePhenotype datePRVs=new RestrictedSinglePhenotype("dateP2", "dateP", new PhenotypeRange(new Date(111111L), new Date(222222L), new Date()));
		man.addRestrictedSinglePhenotype(datePRVs);
		RestrictedSinglePhenotype datePRR=new RestrictedSinglePhenotype("dateP3", "dateP", new PhenotypeRange(new OWLFacet[]{OWLFacet.MIN_EXCLUSIVE, OWLFacet.MAX_INCLUSIVE}, new Date[]{new Date(222222L), new Date()}));
		man.addRestrictedSinglePhenotype(datePRR);

		// Called once, after every category and phenotype has been passed to the manager.
		man.write();
	}

}
