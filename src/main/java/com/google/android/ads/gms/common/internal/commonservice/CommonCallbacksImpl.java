package com.google.android.ads.gms.common.internal.commonservice;

/**
 * Base with no behaviour of its own; StatusCallback supplies onResult.
 */
public abstract class CommonCallbacksImpl extends CommonCallbacksStub {
}
