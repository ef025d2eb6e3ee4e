/*
 * Single-method interface that is polled for whether a step was detected.
 */
package mody.stepcounter.application.detection;

public interface StepDetector {
    boolean detect();
}
