package mody.stepcounter.application.detection;

import mody.stepcounter.application.engine.StepTracker;

public class GatedStepDetector implements StepDetector {

    private StepTracker detector;

    public GatedStepDetector(StepTracker detector) {
        this.detector = detector;
    }

    @Override
    public boolean detect() {
        // Until the tracker has enough history, nothing is committed or flushed.
        if (!detector.hasEnoughHistory()) {
            return false;
        }

        boolean detected = detector.commitBatch();

        if (detected) {
            detector.setStrategy(detector.getSecondaryStrategy());
        }

        // Flushed on every committed call, whether or not it was a hit.
        detector.flushHistory();

        return detected;
    }


}
