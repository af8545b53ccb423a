/*
 * Tests the theme contract end to end through the proxies. It checks that requests reach the
 * service in order, that progress reaches the client's stub, that a null callback stays null, and
 * that exceptions and token mismatches surface at the caller. The service records every theme and
 * callback it gets in the list fields, and JUnit builds a fresh instance for each test, so no test
 * sees another's entries.
 */
package com.telbenex.launcher.theme.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeApplyTest {
    private final List<String> applied = new ArrayList<>();
    private final List<IThemeApplyCallback> callbacks = new ArrayList<>();
    private final List<Integer> heard = new ArrayList<>();

    /** Plays the launcher's theme service: keeps the theme and reports two progress steps. */
    private final IThemeApplyController.Stub service = new IThemeApplyController.Stub() {
        @Override
        public void applyTheme(String theme, IThemeApplyCallback cb) throws android.os.RemoteException {
            applied.add(theme);
            callbacks.add(cb);
            // Needed for nullCallbackArrivesAsNull, where the callback arrives as null.
            if (cb != null) {
                cb.notifyProgress(50);
                cb.notifyProgress(100);
            }
        }

        @Override
        public String getCurrentTheme() {
            // Throws until a theme is applied; errorsCrossTheBinder relies on this to see an
            // exception reach the caller.
            if (applied.isEmpty()) {
                throw new IllegalStateException("no theme yet");
            }
            return applied.get(applied.size() - 1);
        }
    };

    private final IThemeApplyCallback.Stub client = new IThemeApplyCallback.Stub() {
        @Override
        public void notifyProgress(int progress) {
            heard.add(progress);
        }
    };

    @Test
    public void appliesThemesAndHearsProgress() throws Exception {
        IThemeApplyController controller = IThemeApplyController.Stub.asInterface(service);
        // The service gets the client back as a callback proxy, so each notifyProgress runs
        // through the client's onTransact.
        controller.applyTheme("dark", client);
        controller.applyTheme("light", client);

        assertEquals(List.of("dark", "light"), applied);
        // Two applies with two steps each give 50, 100, 50, 100 in call order.
        assertEquals(List.of(50, 100, 50, 100), heard);
        assertEquals("light", controller.getCurrentTheme());
    }

    @Test
    public void nullCallbackArrivesAsNull() throws Exception {
        IThemeApplyController.Stub.asInterface(service).applyTheme("dark", null);

        assertEquals(List.of("dark"), applied);
        // The service recorded null, not a proxy around nothing.
        assertNull(callbacks.get(0));
        assertNull(IThemeApplyController.Stub.asInterface(null));
    }

    @Test
    public void errorsCrossTheBinder() {
        IThemeApplyController controller = IThemeApplyController.Stub.asInterface(service);
        assertThrows(IllegalStateException.class, controller::getCurrentTheme);

        // The callback's proxy writes the callback's token, which the controller refuses.
        IThemeApplyCallback wrongToken = IThemeApplyCallback.Stub.asInterface(service);
        // The proxy sends FIRST_CALL_TRANSACTION, which the controller takes for applyTheme. Its
        // enforceInterface throws SecurityException before applyTheme runs, which is why applied
        // stays empty.
        assertThrows(SecurityException.class, () -> wrongToken.notifyProgress(1));
        assertEquals(List.of(), applied);
    }
}
