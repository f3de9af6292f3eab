package org.fenmeren.phenoman.model.instance;

import java.util.Date;
import java.util.UUID;

/**
 * One value of a patient for one abstract single phenotype. Only one kind of value is set; dates
 * are kept as epoch milliseconds, as PhenotypeRange keeps them.
 */
public class SinglePhenotypeInstance {

	/**
	 * Unique, so that every instance becomes an individual of its own in the ontology.
	 */
	private String name = "SinglePhenotypeInstance_" + UUID.randomUUID();
	private String abstractPhenotypeName;

	private Boolean booleanValue;
	private String stringValue;
	private Integer integerValue;
	private Double doubleValue;
	private Long dateValue;

	public SinglePhenotypeInstance(String abstractPhenotypeName, boolean value) {
		this.abstractPhenotypeName = abstractPhenotypeName;
		this.booleanValue = value;
	}

	public SinglePhenotypeInstance(String abstractPhenotypeName, String value) {
		this.abstractPhenotypeName = abstractPhenotypeName;
		this.stringValue = value;
	}

	public SinglePhenotypeInstance(String abstractPhenotypeName, Integer value) {
		this.abstractPhenotypeName = abstractPhenotypeName;
		this.integerValue = value;
	}

	public SinglePhenotypeInstance(String abstractPhenotypeName, Double value) {
		this.abstractPhenotypeName = abstractPhenotypeName;
		this.doubleValue = value;
	}

	public SinglePhenotypeInstance(String abstractPhenotypeName, Date value) {
		this.abstractPhenotypeName = abstractPhenotypeName;
		this.dateValue = value.getTime();
	}

	public String getName() {
		return name;
	}

	public String getAbstractPhenotypeName() {
		return abstractPhenotypeName;
	}

	public boolean hasBooleanValue() {
		return (booleanValue != null);
	}

	public boolean getBooleanValue() {
		return booleanValue;
	}

	public boolean hasStringValue() {
		return (stringValue != null);
	}

	public String getStringValue() {
		return stringValue;
	}

	public boolean hasIntegerValue() {
		return (integerValue != null);
	}

	public Integer getIntegerValue() {
		return integerValue;
	}

	public boolean hasDoubleValue() {
		return (doubleValue != null);
	}

	public Double getDoubleValue() {
		return doubleValue;
	}

	public boolean hasDateValue() {
		return (dateValue != null);
	}

	public Long getDateValue() {
		return dateValue;
	}

	/**
	 * Integer and double values count as numbers, so they can be formula variables.
	 */
	public boolean hasNumericValue() {
		return hasIntegerValue() || hasDoubleValue();
	}

	public Double getNumericValue() {
		if (hasIntegerValue())
			return integerValue.doubleValue();
		return doubleValue;
	}

}
