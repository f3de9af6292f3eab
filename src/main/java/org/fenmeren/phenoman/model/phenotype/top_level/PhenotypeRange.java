/*
 * Holds one value constraint for a phenotype: a single value, a sorted set of values, or an
 * interval bounded by OWL facets, in boolean, string, integer, double or date form. Each
 * constructor fills one storage slot, sets that slot's has-flag, picks an OWL2Datatype and builds
 * a name suffix from the values. Dates are stored as epoch milliseconds under XSD_LONG. A varargs
 * constructor given exactly one element hands it to a private setValue overload, so it becomes a
 * plain value rather than a one-element set. Callers must check the has-flags before reading
 * getters, because unfilled slots stay null or false.
 */
package org.fenmeren.phenoman.model.phenotype.top_level;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.semanticweb.owlapi.vocab.OWL2Datatype;
import org.semanticweb.owlapi.vocab.OWLFacet;

/**
 * <p>Phenotype Range (PheRan)</p>
 */
public class PhenotypeRange {

	/*
	 * a range might have different types: boolean, string, numerical. dates
	 * will be converted to long (milliseconds since January 1, 1970 GMT 
	 * according to Java Date class)
	 */

	private boolean booleanValue;

	/**
	 * The has-flags, not null checks, tell which slot is filled; booleanValue defaults to false,
	 * so without this flag an unset boolean could not be told apart from a real false.
	 */
	private boolean hasBooleanValue = false;

	private String stringValue;

	private String[] stringValues;

	private boolean hasStringValue = false;

	private boolean hasStringValues = false;

	private Integer integerValue;

	private Integer[] integerValues;

	private HashMap<OWLFacet, Integer> integerRange;

	private boolean hasIntegerValue = false;

	private boolean hasIntegerValues = false;

	private boolean hasIntegerRange = false;

	private Double doubleValue;

	private Double[] doubleValues;

	private HashMap<OWLFacet, Double> doubleRange;

	private boolean hasDoubleValue = false;

	private boolean hasDoubleValues = false;

	private boolean hasDoubleRange = false;

	private Long dateValue;

	private Long[] dateValues;

	private HashMap<OWLFacet, Long> dateRange;

	private boolean hasDateValue = false;

	private boolean hasDateValues = false;

	private boolean hasDateRange = false;
	
	/**
	 * Dates map to XSD_LONG because every date slot holds milliseconds, not Date objects.
	 */
	private OWL2Datatype datatype;

	/**
	 * Built once by the constructor: "_e_" plus the value for a single value, "_in" forms for
	 * sets, and facet codes from formatRange for intervals.
	 */
	private String generatedNameSuffix;

	/**
	 * Create new range with boolean value.
	 * 
	 * @param value
	 *            boolean value in this range.
	 */
	public PhenotypeRange(boolean value) {
		booleanValue = value;
		hasBooleanValue = true;
		datatype = OWL2Datatype.XSD_BOOLEAN;
		// For example, true gives the suffix "_e_true".
		generatedNameSuffix = "_e_" + value;
	}

	/**
	 * Create new range and fill it with string values.
	 * 
	 * @param values
	 *            one or more string values for this range.
	 */
	public PhenotypeRange(String... values) {
		// A single string goes to setValue, so ("a") yields stringValue "a" with suffix "_e_a". An
		// empty call falls through and becomes an empty set with suffix "_in_[]".
		if (values.length == 1) {
			setValue(values[0]);
			return;
		}

		// sort alphabetically
		Arrays.sort(values);

		stringValues = values;
		hasStringValues = true;
		datatype = OWL2Datatype.XSD_STRING;
		generatedNameSuffix = "_in_" + Arrays.toString(values);
	}

	/**
	 * Create new range and fill it with integer values.
	 * 
	 * @param values
	 *            one or more integer values for this range.
	 */
	public PhenotypeRange(Integer... values) {
		// One integer becomes integerValue; otherwise the values are sorted, so (3,1,2) gives
		// "_in_[1, 2, 3]". A null element makes the sort throw NullPointerException.
		if (values.length == 1) {
			setValue(values[0]);
			return;
		}

		// sort numerically
		Arrays.sort(values);

		integerValues = values;
		hasIntegerValues = true;
		datatype = OWL2Datatype.XSD_INTEGER;
		generatedNameSuffix = "_in_" + Arrays.toString(values);
	}

	/**
	 * Create new range and fill it with double values.
	 * 
	 * @param values
	 *            one or more double values for this range.
	 */
	public PhenotypeRange(Double... values) {
		// One double becomes doubleValue; otherwise (2.5, 1.0) is sorted and gives "_in_[1.0,
		// 2.5]".
		if (values.length == 1) {
			setValue(values[0]);
			return;
		}

		// sort numerically
		Arrays.sort(values);

		doubleValues = values;
		hasDoubleValues = true;
		datatype = OWL2Datatype.XSD_DOUBLE;
		generatedNameSuffix = "_in_" + Arrays.toString(values);
	}

	/**
	 * Create new range and fill it with date values.
	 * 
	 * @param values
	 *            one or more Date values for this range.
	 */
	public PhenotypeRange(Date... values) {
		// Dates are sorted before conversion so that dateValues and the suffix both follow time
		// order.
		if (values.length == 1) {
			setValue(values[0]);
			return;
		}

		// sort chronologically
		Arrays.sort(values);

		// Each Date is reduced to its millisecond time, the form that equals, hashCode and
		// getDateValues use.
		dateValues = new Long[values.length];
		for (int i = 0; i < values.length; i++) {
			dateValues[i] = values[i].getTime();
		}
		hasDateValues = true;
		datatype = OWL2Datatype.XSD_LONG;
		// The suffix is "_in" followed by "_" and a ddMMyyHHmm string per date, so two dates give
		// "_in_" + first + "_" + second.
		generatedNameSuffix = "_in";
		for (Date val : values){
			generatedNameSuffix += "_" + formatDate(val);
		}
	}

	/**
	 * Create new range and fill it with integer values.
	 * 
	 * @param facets
	 *            list of range facets
	 * @param values
	 *            integer values for each facet
	 */
	public PhenotypeRange(OWLFacet[] facets, Integer[] values) {
		// facets and values are parallel arrays; values must be at least as long as facets or the
		// loop throws ArrayIndexOutOfBoundsException, and a repeated facet keeps only its last
		// value in the map.
		integerRange = new HashMap<OWLFacet, Integer>();
		for (int i = 0; i < facets.length; i++) {
			integerRange.put(facets[i], values[i]);
		}
		hasIntegerRange = true;
		datatype = OWL2Datatype.XSD_INTEGER;
		// The values are turned into strings and passed, with the facets, to formatRange. For
		// example, {MIN_INCLUSIVE, MAX_EXCLUSIVE} with {18, 65} gives "_ge_18_l_65".
		String[] formatedValues = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			formatedValues[i] = values[i].toString();
		}
		generatedNameSuffix = formatRange(facets, formatedValues);
	}

	/**
	 * Create new range and fill it with double values.
	 * 
	 * @param facets
	 *            list of range facets
	 * @param values
	 *            double values for each facet
	 */
	public PhenotypeRange(OWLFacet[] facets, Double[] values) {
		// With {MAX_INCLUSIVE, MIN_EXCLUSIVE} and {5.5, 1.0}, formatRange puts the lower bound
		// first and gives "_g_1.0_le_5.5", while the map holds both pairs unordered.
		doubleRange = new HashMap<OWLFacet, Double>();
		for (int i = 0; i < facets.length; i++) {
			doubleRange.put(facets[i], values[i]);
		}
		hasDoubleRange = true;
		datatype = OWL2Datatype.XSD_DOUBLE;
		String[] formatedValues = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			formatedValues[i] = values[i].toString();
		}
		generatedNameSuffix = formatRange(facets, formatedValues);
	}

	/**
	 * Create new range and fill it with date values.
	 * 
	 * @param facets
	 *            list of range facets
	 * @param values
	 *            date values for each facet
	 */
	public PhenotypeRange(OWLFacet[] facets, Date[] values) {
		// The map stores milliseconds, but the suffix uses ddMMyyHHmm strings, so the name reads
		// as dates while comparisons use exact times.
		dateRange = new HashMap<OWLFacet, Long>();
		for (int i = 0; i < facets.length; i++) {
			dateRange.put(facets[i], values[i].getTime());
		}
		hasDateRange = true;
		datatype = OWL2Datatype.XSD_LONG;
		String[] formatedValues = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			formatedValues[i] = formatDate(values[i]);
		}
		generatedNameSuffix = formatRange(facets, formatedValues);
	}

	public OWL2Datatype getDatatype() {
		return datatype;
	}

	public String getGeneratedNameSuffix(){
		return generatedNameSuffix;
	}

	/**
	 * True when the suffix is non-null and non-empty; each constructor here assigns a non-empty
	 * suffix.
	 */
	public boolean hasGeneratedNameSuffix(){
		return generatedNameSuffix != null && !generatedNameSuffix.isEmpty();
	}

	/**
	 * The setValue overloads run only from the varargs constructors with a single element, and
	 * each sets the value, its flag, the datatype and an "_e_" suffix.
	 */
	private void setValue(String value) {
		stringValue = value;
		hasStringValue = true;
		datatype = OWL2Datatype.XSD_STRING;
		generatedNameSuffix = "_e_" + stringValue;
	}

	private void setValue(Integer value) {
		integerValue = value;
		hasIntegerValue = true;
		datatype = OWL2Datatype.XSD_INTEGER;
		generatedNameSuffix = "_e_" + value;
	}

	private void setValue(Double value) {
		doubleValue = value;
		hasDoubleValue = true;
		datatype = OWL2Datatype.XSD_DOUBLE;
		generatedNameSuffix = "_e_" + value;
	}

	/**
	 * The suffix is formatted in the JVM's default time zone, so the same instant can yield
	 * different suffixes on machines set to different zones.
	 */
	private void setValue(Date value) {
		dateValue = value.getTime();
		hasDateValue = true;
		datatype = OWL2Datatype.XSD_LONG;
		generatedNameSuffix = "_e_" + formatDate(value);
	}

	/**
	 * The getters return the fields as stored; a value means something only when its matching
	 * has-flag is true.
	 */
	public boolean getBooleanValue() {
		return booleanValue;
	}

	public boolean hasBooleanValue() {
		return hasBooleanValue;
	}

	public String getStringValue() {
		return stringValue;
	}

	public String[] getStringValues() {
		return stringValues;
	}

	public boolean hasStringValue() {
		return hasStringValue;
	}

	public boolean hasStringValues() {
		return hasStringValues;
	}

	/**
	 * Null unless the range was built from exactly one Integer.
	 */
	public Integer getIntegerValue() {
		return integerValue;
	}

	public Integer[] getIntegerValues() {
		return integerValues;
	}

	public HashMap<OWLFacet, Integer> getIntegerRange() {
		return integerRange;
	}

	public boolean hasIntegerValue() {
		return hasIntegerValue;
	}

	public boolean hasIntegerValues() {
		return hasIntegerValues;
	}

	public boolean hasIntegerRange() {
		return hasIntegerRange;
	}

	public Double getDoubleValue() {
		return doubleValue;
	}

	public Double[] getDoubleValues() {
		return doubleValues;
	}

	public HashMap<OWLFacet, Double> getDoubleRange() {
		return doubleRange;
	}

	public boolean hasDoubleValue() {
		return hasDoubleValue;
	}

	public boolean hasDoubleValues() {
		return hasDoubleValues;
	}

	public boolean hasDoubleRange() {
		return hasDoubleRange;
	}

	/**
	 * Date getters return milliseconds; wrap them with new Date(long) to get a Date back.
	 */
	public Long getDateValue() {
		return dateValue;
	}

	public Long[] getDateValues() {
		return dateValues;
	}

	public HashMap<OWLFacet, Long> getDateRange() {
		return dateRange;
	}

	public boolean hasDateValue() {
		return hasDateValue;
	}

	public boolean hasDateValues() {
		return hasDateValues;
	}

	public boolean hasDateRange() {
		return hasDateRange;
	}

	/**
	 * With exactly two facets the lower bound is written first; any other length writes only the
	 * first facet and value, and an empty facets array throws ArrayIndexOutOfBoundsException.
	 */
	private String formatRange(OWLFacet[] facets, String[] formatedValues) {
		if (facets.length == 2) {
			OWLFacet facet1 = null;
			OWLFacet facet2 = null;
			String value1 = null;
			String value2 = null;
			// If the first facet is not a MIN facet the pair is swapped, so {MAX_EXCLUSIVE,
			// MIN_INCLUSIVE} with {"10","0"} gives "_ge_0_l_10".
			if (facets[0].equals(OWLFacet.MIN_EXCLUSIVE)
					|| facets[0].equals(OWLFacet.MIN_INCLUSIVE)) {
				facet1 = facets[0];
				facet2 = facets[1];
				value1 = formatedValues[0];
				value2 = formatedValues[1];
			} else {
				facet1 = facets[1];
				facet2 = facets[0];
				value1 = formatedValues[1];
				value2 = formatedValues[0];
			}
			return "_" + getShortFacetName(facet1) + "_" + value1 + "_"
					+ getShortFacetName(facet2) + "_" + value2;
		} else {
			// A single facet, such as {MIN_EXCLUSIVE} with {"3"}, gives "_g_3".
			return "_" + getShortFacetName(facets[0]) + "_" + formatedValues[0];
		}
	}

	/**
	 * A new SimpleDateFormat per call keeps the non-thread-safe formatter unshared. The pattern
	 * drops seconds, so two dates in the same minute give the same suffix text while their stored
	 * milliseconds differ.
	 */
	private String formatDate(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyHHmm");
		return sdf.format(date);
	}

	/**
	 * Maps the four min/max facets to g, ge, l and le; any other facet returns null, which string
	 * concatenation writes as "null".
	 */
	private String getShortFacetName(OWLFacet facet) {
		if (facet.equals(OWLFacet.MIN_EXCLUSIVE)) {
			return "g";
		} else if (facet.equals(OWLFacet.MIN_INCLUSIVE)) {
			return "ge";
		} else if (facet.equals(OWLFacet.MAX_EXCLUSIVE)) {
			return "l";
		} else if (facet.equals(OWLFacet.MAX_INCLUSIVE)) {
			return "le";
		} else {
			return null;
		}
	}

	/**
	 * Combines every field with the multiplier 31, using 1231/1237 for booleans and content hashes
	 * for arrays. It covers the same fields as equals, so equal ranges hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (booleanValue ? 1231 : 1237);
		result = prime * result + ((datatype == null) ? 0 : datatype.hashCode());
		result = prime * result
				+ ((dateRange == null) ? 0 : dateRange.hashCode());
		result = prime * result
				+ ((dateValue == null) ? 0 : dateValue.hashCode());
		result = prime * result + Arrays.hashCode(dateValues);
		result = prime * result
				+ ((doubleRange == null) ? 0 : doubleRange.hashCode());
		result = prime * result
				+ ((doubleValue == null) ? 0 : doubleValue.hashCode());
		result = prime * result + Arrays.hashCode(doubleValues);
		result = prime
				* result
				+ ((generatedNameSuffix == null) ? 0 : generatedNameSuffix
						.hashCode());
		result = prime * result + (hasBooleanValue ? 1231 : 1237);
		result = prime * result + (hasDateRange ? 1231 : 1237);
		result = prime * result + (hasDateValue ? 1231 : 1237);
		result = prime * result + (hasDateValues ? 1231 : 1237);
		result = prime * result + (hasDoubleRange ? 1231 : 1237);
		result = prime * result + (hasDoubleValue ? 1231 : 1237);
		result = prime * result + (hasDoubleValues ? 1231 : 1237);
		result = prime * result + (hasIntegerRange ? 1231 : 1237);
		result = prime * result + (hasIntegerValue ? 1231 : 1237);
		result = prime * result + (hasIntegerValues ? 1231 : 1237);
		result = prime * result + (hasStringValue ? 1231 : 1237);
		result = prime * result + (hasStringValues ? 1231 : 1237);
		result = prime * result
				+ ((integerRange == null) ? 0 : integerRange.hashCode());
		result = prime * result
				+ ((integerValue == null) ? 0 : integerValue.hashCode());
		result = prime * result + Arrays.hashCode(integerValues);
		result = prime * result
				+ ((stringValue == null) ? 0 : stringValue.hashCode());
		result = prime * result + Arrays.hashCode(stringValues);
		return result;
	}

	/**
	 * Requires the exact same class and compares every field. datatype is an enum and is compared
	 * by reference; arrays and maps by content; Double.equals treats NaN as equal to NaN and 0.0
	 * as different from -0.0.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		PhenotypeRange other = (PhenotypeRange) obj;
		if (booleanValue != other.booleanValue) {
			return false;
		}
		if (datatype != other.datatype) {
			return false;
		}
		if (dateRange == null) {
			if (other.dateRange != null) {
				return false;
			}
		} else if (!dateRange.equals(other.dateRange)) {
			return false;
		}
		if (dateValue == null) {
			if (other.dateValue != null) {
				return false;
			}
		} else if (!dateValue.equals(other.dateValue)) {
			return false;
		}
		if (!Arrays.equals(dateValues, other.dateValues)) {
			return false;
		}
		if (doubleRange == null) {
			if (other.doubleRange != null) {
				return false;
			}
		} else if (!doubleRange.equals(other.doubleRange)) {
			return false;
		}
		if (doubleValue == null) {
			if (other.doubleValue != null) {
				return false;
			}
		} else if (!doubleValue.equals(other.doubleValue)) {
			return false;
		}
		if (!Arrays.equals(doubleValues, other.doubleValues)) {
			return false;
		}
		if (generatedNameSuffix == null) {
			if (other.generatedNameSuffix != null) {
				return false;
			}
		} else if (!generatedNameSuffix.equals(other.generatedNameSuffix)) {
			return false;
		}
		if (hasBooleanValue != other.hasBooleanValue) {
			return false;
		}
		if (hasDateRange != other.hasDateRange) {
			return false;
		}
		if (hasDateValue != other.hasDateValue) {
			return false;
		}
		if (hasDateValues != other.hasDateValues) {
			return false;
		}
		if (hasDoubleRange != other.hasDoubleRange) {
			return false;
		}
		if (hasDoubleValue != other.hasDoubleValue) {
			return false;
		}
		if (hasDoubleValues != other.hasDoubleValues) {
			return false;
		}
		if (hasIntegerRange != other.hasIntegerRange) {
			return false;
		}
		if (hasIntegerValue != other.hasIntegerValue) {
			return false;
		}
		if (hasIntegerValues != other.hasIntegerValues) {
			return false;
		}
		if (hasStringValue != other.hasStringValue) {
			return false;
		}
		if (hasStringValues != other.hasStringValues) {
			return false;
		}
		if (integerRange == null) {
			if (other.integerRange != null) {
				return false;
			}
		} else if (!integerRange.equals(other.integerRange)) {
			return false;
		}
		if (integerValue == null) {
			if (other.integerValue != null) {
				return false;
			}
		} else if (!integerValue.equals(other.integerValue)) {
			return false;
		}
		if (!Arrays.equals(integerValues, other.integerValues)) {
			return false;
		}
		if (stringValue == null) {
			if (other.stringValue != null) {
				return false;
			}
		} else if (!stringValue.equals(other.stringValue)) {
			return false;
		}
		if (!Arrays.equals(stringValues, other.stringValues)) {
			return false;
		}
		return true;
	}

	/**
	 * Prints the datatype and suffix, then only the slots whose has-flag is set, with dates shown
	 * as dd.MM.yy-HH:mm instead of raw milliseconds.
	 */
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer("<PheRan: ");
		sb.append("datatype="+datatype);
		sb.append(", generatedNameSuffix="+generatedNameSuffix);
		if (hasBooleanValue){
			sb.append(", booleanValue="+booleanValue);
		}
		if (hasStringValue){
			sb.append(", stringValue="+stringValue);
		}
		if (hasIntegerValue){
			sb.append(", integerValue="+integerValue);
		}
		if (hasDoubleValue){
			sb.append(", doubleValue="+doubleValue);
		}
		if (hasDateValue){
			sb.append(", dateValue="+new SimpleDateFormat("dd.MM.yy-HH:mm").format(new Date(dateValue)));
		}
		if (hasStringValues){
			sb.append(", stringValues="+Arrays.toString(stringValues));
		}
		if (hasIntegerValues){
			sb.append(", integerValues="+Arrays.toString(integerValues));
		}
		if (hasDoubleValues){
			sb.append(", doubleValues="+Arrays.toString(doubleValues));
		}
		if (hasDateValues){
			String datesStr = "[";
			for (Long val : dateValues){
				datesStr += " " + new SimpleDateFormat("dd.MM.yy-HH:mm").format(new Date(val));
			}
			datesStr += " ]";
			sb.append(", dateValues="+datesStr);
		}
		if (hasIntegerRange){
			sb.append(", integerRange="+integerRange);
		}
		if (hasDoubleRange){
			sb.append(", doubleRange="+doubleRange);
		}
		if (hasDateRange){
			String datesStr = "[";
			// HashMap iteration order is unspecified, so facet order in the printed dateRange may
			// vary.
			for (OWLFacet fac : dateRange.keySet()){
				datesStr += " " + fac + "::" + new SimpleDateFormat("dd.MM.yy-HH:mm").format(new Date(dateRange.get(fac)));
			}
			datesStr += " ]";
			sb.append(", dateRange="+datesStr);
		}
		
		return sb.toString()+">";		
	}
}
