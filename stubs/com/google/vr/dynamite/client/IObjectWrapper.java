package com.google.vr.dynamite.client;

import android.os.IInterface;

/**
 * Stand-in for the dynamite loader's IObjectWrapper (an ARCore dependency, not served): a binder
 * interface with no calls of its own that wraps an object for another class loader.
 */
public interface IObjectWrapper extends IInterface {
}
