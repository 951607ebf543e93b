/*
 * Binder stub implementing IObjectWrapper, passing that interface's descriptor name to the
 * BinderStub constructor.
 */
package app.loader;

import com.google.vr.dynamite.client.IObjectWrapper;

import ipc.BinderStub;

public class ObjectWrapperStub extends BinderStub implements IObjectWrapper {
    public ObjectWrapperStub() {
        super("com.google.vr.dynamite.client.IObjectWrapper");
    }
}
