/*
 * Holds a cumulative step total and elapsed milliseconds for one chart point; StepChart copies
 * these and adjusts them in place.
 */
package mody.stepcounter.application.model;

public class CumulativePoint {
	public long elapsedMillis;
	public long steps;
}
