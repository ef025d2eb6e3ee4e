/*
 * Keeps three separate in-memory tables of int values keyed by a long date, chosen by a cache id
 * of 0, 1 or 2, behind one lazily created shared instance. Callers fetch the instance, then put,
 * get, remove or clear entries. Any other id is ignored by put and remove, and get treats it as a
 * miss.
 */
package mody.stepcounter.application.gui.cache;

import java.util.HashMap;

public class StepCache {

	private static StepCache instance;
	private static HashMap<Long, Integer> firstMap;
	private static HashMap<Long, Integer> secondMap;
	private static HashMap<Long, Integer> thirdMap;

    /**
     * Assigns the static maps; getInstance builds the object only once, so later calls never
     * replace them.
     */
    private StepCache() {
    	firstMap = new HashMap<Long, Integer>();
    	secondMap = new HashMap<Long, Integer>();
    	thirdMap = new HashMap<Long, Integer>();
    }

    public static StepCache getInstance() {
        if (instance == null) {
            instance = new StepCache();
        }

        return instance;
    }

    /**
     * Returns -1 both for a date that is not stored and for an unknown cache id, so a caller
     * cannot tell a stored -1 from a miss.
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
    		return -1;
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
    
    public void remove(int cacheId, long date) {
    	if(cacheId == 0) {
    		firstMap.remove(date);
    	} else if(cacheId == 1) {
    		secondMap.remove(date);
    	} else if(cacheId == 2) {
    		thirdMap.remove(date);
    	}
    }

}
