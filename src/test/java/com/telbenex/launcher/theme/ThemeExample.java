/*
 * Runs an in-process theme service through its Binder proxy and prints the four progress steps and
 * the resulting theme. It then drives a PageTransition and a CarouselMesh through five frames,
 * printing the ends of the carousel's first row after each one. Nothing is asserted; the output
 * goes only to standard out.
 */
package com.telbenex.launcher.theme;

import android.opengl.Matrix;
import android.os.RemoteException;

import com.render.gl.Renderer;
import com.render.gl.display.ScreenInfo;
import com.telbenex.launcher.theme.aidl.IThemeApplyCallback;
import com.telbenex.launcher.theme.aidl.IThemeApplyController;
import com.telbenex.launcher.theme.base.effect.CarouselMesh;
import com.telbenex.launcher.theme.base.effect.PageTransition;

import java.nio.FloatBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the hosts of this module: the launcher's theme service and its client, then the GL view's
 * frames. Run it with {@code mvn test -Dtest=ThemeExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeExample {

    @Test
    public void run() throws RemoteException {
        IThemeApplyController.Stub service = new IThemeApplyController.Stub() {
            private String current = "default";

            @Override
            public void applyTheme(String theme, IThemeApplyCallback cb) throws RemoteException {
                // Reports 25, 50, 75 and 100, four calls, each crossing back through the
                // callback's own transaction.
                for (int progress = 25; progress <= 100; progress += 25) {
                    cb.notifyProgress(progress);
                }
                // The theme is stored only after every progress call, so a getCurrentTheme made
                // during them would still give the old theme.
                current = theme;
            }

            @Override
            public String getCurrentTheme() {
                return current;
            }
        };
        IThemeApplyController controller = IThemeApplyController.Stub.asInterface(service);
        controller.applyTheme("night", new IThemeApplyCallback.Stub() {
            @Override
            public void notifyProgress(int progress) {
                System.out.println("applying: " + progress + "%");
            }
        });
        // Prints night, the theme stored by the call above.
        System.out.println("current theme: " + controller.getCurrentTheme());

        // The static display metrics are set before the effects are built, as PageTransitionTest
        // also does.
        ScreenInfo.scale = 1f;
        ScreenInfo.density = 2f;
        ScreenInfo.width = 1080;
        ScreenInfo.height = 1920;
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        Renderer renderer = new Renderer();
        PageTransition page = new PageTransition(renderer);
        page.setTextureId(1);
        CarouselMesh carousel = new CarouselMesh(renderer);
        carousel.setSize(1080, 400);
        FloatBuffer points = carousel.getVertices().getBuffer();
        // Steps of 0.25 are exact in float, so progress reaches exactly 1 and five frames run: 0,
        // 0.25, 0.5, 0.75 and 1. Along the way the page's alpha falls from 1 to 0.
        for (float progress = 0f; progress <= 1f; progress += 0.25f) {
            page.draw(2, 1080, 1920, progress, 1f - progress, matrix);
            carousel.drawFlipped(3, progress / 2, progress, matrix);
            // Floats 0 to 2 are vertex 0 and floats 42 to 44 are vertex 14 (42 / 3), which
            // CarouselMeshTest treats as the two ends of the first row.
            System.out.printf("frame %.2f: carousel ends (%.1f, %.1f, %.1f) and (%.1f, %.1f, %.1f)%n", progress,
                    points.get(0), points.get(1), points.get(2), points.get(42), points.get(43), points.get(44));
        }
    }
}
