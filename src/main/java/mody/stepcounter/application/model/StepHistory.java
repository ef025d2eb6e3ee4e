/*
 * Keeps a queue of StepEvent samples appended at the tail and removed from either end, three mark
 * slots A, B and C, and two chains of recent steps. setLastStep moves the old last step into
 * prevStep, while setCurrentStep moves the old current step into prevPrevStep; neither touches the
 * other chain. clearMarks, clearPending, clearSamples and clearCounted each reset one part, and
 * the constructor runs the first two.
 */
package mody.stepcounter.application.model;

import java.util.Iterator;
import java.util.LinkedList;

public class StepHistory {
	private StepEvent stepA = null;
	private StepEvent stepB = null;
	private StepEvent stepC = null;
	private LinkedList<StepEvent> samples;

	private StepEvent lastStep = null;
	private StepEvent currentStep = null;
	private StepEvent prevStep = null;
	private StepEvent prevPrevStep = null;

	public StepHistory() {
		samples = new LinkedList<StepEvent>();
		clearMarks();
		clearPending();
	}

	public void clearMarks() {
		stepA = null;
		stepB = null;
		stepC = null;
	}

	public void addSample(StepEvent sample) {
		samples.addLast(sample);
	}

	public void setMarks(StepEvent stepB, StepEvent stepA) {
		this.stepB = stepB;
		this.stepA = stepA;
	}

	public void clearPending() {
		lastStep = null;
		currentStep = null;
		prevStep = null;
		prevPrevStep = null;
	}

	public void setCurrentStep(StepEvent step) {
		// After setCurrentStep(x) then setCurrentStep(y), prevPrevStep is x and currentStep is y.
		prevPrevStep = currentStep;
		currentStep = step;
	}

	public void clearSamples() {
		samples.clear();
	}

	public StepEvent getPrevStep() {
		return prevStep;
	}

	public void setLastStep(StepEvent step) {
		prevStep = lastStep;
		lastStep = step;
	}

	public StepEvent getCurrentStep() {
		return currentStep;
	}

	public long getStillTime() {
		long time = 0;
		// Starts at index 1, so the oldest sample is never examined; the result is the start time
		// of the first counted sample that is still, or 0 when none matches.
		for (int i = 1; i < samples.size(); i++) {
			if (samples.get(i).counted) {
				// 前にstillだったか
				if (samples.get(i).isStill()) {
					time = samples.get(i).startTime;
					break;
				}
			}
		}
		return time;
	}

	public void setStepC(StepEvent step) {
		this.stepC = step;
	}

	public StepEvent getStepA() {
		return stepA;
	}

	public StepEvent getLastStep() {
		return lastStep;
	}

	public StepEvent getStepB() {
		return stepB;
	}

	public void setStepB(StepEvent step) {
		this.stepB = step;
	}

	public boolean hasMarks() {
		return (stepA != null || stepB != null || stepC != null) ? true : false;
	}

	public Iterator<StepEvent> iterateSamples() {
		return samples.iterator();
	}

	public void removeFirstSample() {
		samples.removeFirst();
	}

	public StepEvent getLastSample() {
		// getLast, like removeFirst and removeLast, throws NoSuchElementException on an empty
		// queue.
		return samples.getLast();
	}

	public StepEvent getEighteenthSample() {
		// Throws IndexOutOfBoundsException unless at least 19 samples are held.
		return samples.get(18);
	}

	public int sampleCount() {
		return samples.size();
	}

	public StepEvent getStepC() {
		return stepC;
	}

	public StepEvent getPrevPrevStep() {
		return prevPrevStep;
	}

	public void clearCounted() {
		for (int i = 0; i < samples.size(); i++) {
			samples.get(i).counted = false;
		}
	}

	public void removeLastSample() {
		samples.removeLast();
	}
}
