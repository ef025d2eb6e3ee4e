/*
 * Pairs one float value with a long timestamp, both set by the constructor.
 */
package mody.stepcounter.application.model;

public class TimedReading {
	public TimedReading(float value, long timestamp, int count) {
		this.value = value;
		this.timestamp = timestamp;
	}

	public float value;
	public long timestamp;
}
