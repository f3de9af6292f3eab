/*
 * Declares a read-write numeric score and whether one has been set.
 */
package org.fenmeren.phenoman.model.phenotype.top_level;

public interface HasScore {

	public double getScore();
	public void setScore(double score);
	public boolean hasScore();

}
