// Part of the back-end stand-in: Robolectric calls it before it creates the Application, so the
// app's proxy setting points at the stand-in from the start in every test, and each test begins
// with the stand-in's data as the files hold it.
package stubs.backend;

import java.io.IOException;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public final class StartBackEnd implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            BackendStub.start().reset();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
