/*
 * Offers the same three-table, date-keyed int store as the step cache, with one lazily created
 * shared instance. It has no removal and a different fallback on reads. Ids other than 0, 1 and 2
 * are ignored on put.
 */
package mody.stepcounter.application.gui.cache;

import java.util.HashMap;

import mody.stepcounter.application.steps.chart.StepChart;

public class StepValueCache {

	private static StepValueCache instance;
	private static HashMap<Long, Integer> firstMap;
	private static HashMap<Long, Integer> secondMap;
	private static HashMap<Long, Integer> thirdMap;

    /**
     * Assigns the static maps; getInstance builds the object only once, so they are not replaced
     * later.
     */
    private StepValueCache() {
    	firstMap = new HashMap<Long, Integer>();
    	secondMap = new HashMap<Long, Integer>();
    	thirdMap = new HashMap<Long, Integer>();
    }

    public static StepValueCache getInstance() {
        if (instance == null) {
            instance = new StepValueCache();
        }

        return instance;
    }

    /**
     * A miss or an unknown id yields StepChart.TYPE_TOTAL rather than -1, so an absent entry reads
     * as that chart type.
     */
    public int get(int cacheId, long date) {
    	Integer value = null;
    	if(cacheId == 0) {
    		value = firstMap.get(date);
    	} else if(cacheId == 1) {
    		value = secondMap.get(date);
    	} else if(cacheId == 2) {
    		value = thirdMap.get(date);
    	}

    	if(value == null) {
    		return StepChart.TYPE_TOTAL;
    	}
    	
        return value.intValue();
    }
    
    public void clear() {
    	firstMap.clear();
    	secondMap.clear();
    	thirdMap.clear();
    }
    
    public void put(int cacheId, long date, int value) {
    	if(cacheId == 0) {
    		firstMap.put(date, value);
    	} else if(cacheId == 1) {
    		secondMap.put(date, value);
    	} else if(cacheId == 2) {
    		thirdMap.put(date, value);
    	}
    }

}
