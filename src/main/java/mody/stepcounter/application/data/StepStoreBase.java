/*
 * Holds the table helper that subclasses assign.
 */
package mody.stepcounter.application.data;

import mody.stepcounter.application.storage.WalkTableHelper;

public class StepStoreBase {

    protected WalkTableHelper helper;
}
