/*
 * Pairs an array of float values with a single long timestamp.
 */
package mody.stepcounter.application.model;

public class SensorWindow {
	public float[] values;
	public long timestamp;
}
