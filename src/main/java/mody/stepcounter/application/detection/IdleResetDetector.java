/*
 * Commits one step per call and flushes history afterward. After four consecutive misses it
 * flushes sixteen extra times and puts the tracker back on its primary strategy.
 */
package mody.stepcounter.application.detection;

import mody.stepcounter.application.engine.StepTracker;

public class IdleResetDetector implements StepDetector {

    private StepTracker tracker;
    /**
     * Counts consecutive calls without a step; any detected step resets it to zero.
     */
    private int idleCount = 0;

    public IdleResetDetector(StepTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public boolean detect() {
        boolean detected = tracker.commitStep();
        if (!detected) {
            idleCount++;
            if (idleCount >= 4) {
                for (int i = 0; i < 16; i++) {
                    tracker.flushHistory();
                }
                tracker.setStrategy(tracker.getPrimaryStrategy());
                idleCount = 0;
            }
        } else {
            idleCount = 0;
        }
        tracker.flushHistory();

        return detected;
    }

}
