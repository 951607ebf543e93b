package app.loader;

import com.google.ar.core.dependencies.d_2;
import com.google.vr.dynamite.client.IObjectWrapper;

public class ObjectWrapperStub extends d_2 implements IObjectWrapper {
    public ObjectWrapperStub() {
        // The string passed up is the implemented interface's fully qualified name.
        super("com.google.vr.dynamite.client.IObjectWrapper");
    }
}
