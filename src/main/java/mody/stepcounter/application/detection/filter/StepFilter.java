/*
 * Sample-driven step filter: tune, feed samples, poll timeout, reset.
 */
package mody.stepcounter.application.detection.filter;

public interface StepFilter {
    void setSensitivity(int sensitivity);

    boolean hasTimedOut();

    boolean update(float[] values, long now);

    void clear();
}
