// Part of the back-end stand-in: Robolectric calls it before it creates the Application, so the
// app's proxy setting points at the stand-in from the start in every test.
package stubs.backend;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public final class StartBackEnd implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        BackendStub.start();
    }
}
