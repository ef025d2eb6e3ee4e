/*
 * Describes one candidate step wave, with its start, peak and end times, an axis vector, a tilt
 * and a count, and scores it against a period, a neighbouring event or its own fields. Each score
 * method returns an integer on its own scale and writes no field; counted, flagged and moving are
 * set from outside.
 */
package mody.stepcounter.application.model;

public class StepEvent {
	public long startTime;
	public long endTime;
	public long timeStamp;
	public int count;
	public float[] axes;
	public float tilt;

	public boolean counted = false;
	public boolean flagged = false;
	public boolean moving;    // the user is still or moving

	/**
	 * With a period of 1000, a duration under 200 scores 50, over 1100 scores 70, and anything
	 * between scores 0.
	 */
	public int durationScore(long period) {
		long duration = endTime - startTime;

		if (duration < period / 5) {
			return 50;
		}

		if (duration > period + 100) {
			return 70;
		}

		return 0;
	}

	// 時刻の微妙なズレを考慮
	public int timeMatchScore(StepEvent other) {
		if (other == null) {
			return 0;
		}

		// At least two of the three times (start, end, peak) must lie within 100 of the other
		// event's for a score of 100.
		long startDiff = Math.abs(startTime - other.startTime);
		long endDiff = Math.abs(endTime - other.endTime);
		long peakDiff = Math.abs(timeStamp - other.timeStamp);
		int count = 0;
		if (startDiff <= 100) {
			count++;
		}
		if (endDiff <= 100) {
			count++;
		}
		if (peakDiff <= 100) {
			count++;
		}

		if (count >= 2) {
			return 100;
		} else {
			return 0;
		}
	}

	public int gapScore(StepEvent prev, long period) {
		if (prev == null) {
			return 0;
		}

		// A negative gap, where this event starts before prev ends, scores 0 like a tight one;
		// with period 1000 the bands are up to 50 for 0, up to 100 for 20, up to 200 for 50, and
		// beyond for 80.
		long gap = startTime - prev.endTime;

		if (gap <= period / 20) {
			return 0;
		} else if (gap <= period / 10) {
			return 20;
		} else if (gap <= period / 5) {
			return 50;
		}

		return 80;
	}

	public int periodScore(StepEvent prev, long period, int weight) {
		if (prev == null) {
			return 20;
		}

		int score = 0;
		// period / 10 is integer division before widening to double; each += then truncates the
		// running int total, so with period 1000 and deviations of 250, 70 and 0 the score goes 2,
		// 2, 2 before the weight multiplies it.
		double diff = period / 10;
		score += Math.abs(startTime - prev.startTime - period) / diff;
		score += Math.abs(endTime - prev.endTime - period) / diff;
		score += Math.abs(timeStamp - prev.timeStamp - period) / diff;
		return score * weight;
	}

	public boolean isMoving() {
		return moving;
	}

	public int stateScore(StepEvent other) {
		if (other == null) {
			return 0;
		}

		return this.isMoving() == other.isMoving() ? 250 : 0;
	}

	public boolean isStill() {
		return !moving;
	}

	public int countScore() {
		// その時間帯に他に歩数っぽい波があると得点減(50→0)
		int peakScore = 50;
		// A count of 0 keeps 50, 1 or 2 gives 30, 3 or 4 gives 10, and 5 or more gives 0.
		if (count >= 5) {
			peakScore -= 50;
		} else if (count >= 3) {
			peakScore -= 40;
		} else if (count >= 1) {
			peakScore -= 20;
		}

		return peakScore;
	}

	public int axisScore(StepEvent other) {
		if (other == null) {
			return 35;
		}

		int score = 0;
		int differingAxes = 0;
		// Both events need at least three axis values; an axis differs when its values are more
		// than 3 apart, and 0, 1, 2 or 3 differing axes score 0, 10, 70 or 110.
		for (int i = 0; i < 3; i++) {
			if (Math.abs(axes[i] - other.axes[i]) > 3) {
				differingAxes++;
			}
		}
		if (differingAxes <= 1) {
			score += differingAxes * 10;
		} else if (differingAxes == 2) {
			score += 70;
		} else {
			score += 110;
		}

		return score;
	}

	public int flagScore() {
		return flagged ? 100 : 0;
	}

	public int tiltScore() {
		// 傾きが小さいほど高得点
		float tiltVal = Math.abs(tilt);
		// Under 0.30 scores 110, from 0.30 up to 0.6 scores 40, and 0.6 or more scores 0.
		if(tiltVal >= 0.6) {
			return 0;
		}
		else if(tiltVal >= 0.30) {
			return 40;
		}
		return 110;
	}
}
