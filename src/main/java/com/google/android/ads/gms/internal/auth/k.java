/*
 * Abstract Binder that also declares IInterface but adds no members; n extends it.
 */
package com.google.android.ads.gms.internal.auth;

import android.os.Binder;
import android.os.IInterface;

public abstract class k extends Binder implements IInterface {

}
