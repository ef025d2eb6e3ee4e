package mody.stepcounter.application.model;

/**
 * Pairs one value with its timestamp.
 */
public class TimedReading {
	public TimedReading(float pos, long t, int c) {
		value = pos;
		timestamp = t;
	}

	public float value;
	public long timestamp;
}
