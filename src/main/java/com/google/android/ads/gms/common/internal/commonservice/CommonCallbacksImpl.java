package com.google.android.ads.gms.common.internal.commonservice;

/**
 * Concrete base with no behaviour of its own; StatusCallback supplies onResult.
 */
public class CommonCallbacksImpl extends CommonCallbacksStub {
}
