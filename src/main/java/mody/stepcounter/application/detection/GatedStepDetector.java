/*
 * Gates a tracker's batch commit on having enough history. A detected batch switches the tracker
 * to its secondary strategy, and history is flushed after every attempted commit.
 */
package mody.stepcounter.application.detection;

import mody.stepcounter.application.engine.StepTracker;

public class GatedStepDetector implements StepDetector {

    private StepTracker tracker;

    public GatedStepDetector(StepTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public boolean detect() {
        if (!tracker.hasEnoughHistory()) {
            return false;
        }

        boolean detected = tracker.commitBatch();

        if (detected) {
            tracker.setStrategy(tracker.getSecondaryStrategy());
        }

        tracker.flushHistory();

        return detected;
    }


}
