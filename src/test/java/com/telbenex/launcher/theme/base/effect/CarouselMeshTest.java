/*
 * Tests the carousel's vertex layout: setSize lays two rows of 15 vertices flat, and drawFlipped
 * bends them into an arc. Positions are read straight from the mesh's vertex buffer after each
 * call.
 */
package com.telbenex.launcher.theme.base.effect;

import static org.junit.Assert.assertEquals;

import com.render.gl.Renderer;

import java.nio.FloatBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarouselMeshTest {
    private final CarouselMesh carousel = new CarouselMesh(new Renderer());
    private final float[] matrix = new float[16];

    /**
     * Each vertex holds three floats, so vertex 14's x is float 42 and vertex 29's z is float 89.
     */
    private float at(int vertex, int axis) {
        FloatBuffer buffer = carousel.getVertices().getBuffer();
        return buffer.get(vertex * 3 + axis);
    }

    @Test
    public void morphsFromFlatRowToArc() {
        android.opengl.Matrix.setIdentityM(matrix, 0);
        carousel.setSize(1000, 200);
        // Flat: index 0 at +x, both rows sizeH apart.
        assertEquals(500f, at(0, 0), 1e-3);
        // With 15 vertices per row, vertex 14 ends the top row at -500 and vertex 15 starts the
        // bottom row at y -100.
        assertEquals(-500f, at(14, 0), 1e-3);
        assertEquals(100f, at(0, 1), 1e-3);
        assertEquals(-100f, at(15, 1), 1e-3);
        assertEquals(0f, at(0, 2), 1e-6);

        carousel.drawFlipped(5, 0.5f, 1f, matrix);
        // Arc of radius 1000 / 5 * 3 = 600 from 40 to 140 degrees, apex at z 0.
        double r = 600;
        // For vertex 0 at 40 degrees: x = 600 × 0.766 ≈ 459.6 and z = 600 × 0.643 − 600 ≈ −214.3.
        assertEquals(r * Math.cos(Math.toRadians(40)), at(0, 0), 1e-2);
        assertEquals(r * Math.sin(Math.toRadians(40)) - r, at(0, 2), 1e-2);
        // Vertex 7, the middle of the row, sits at 90 degrees, the apex, so its x and z are both
        // 0.
        assertEquals(0f, at(7, 0), 1e-2);
        assertEquals(0f, at(7, 2), 1e-2);
        assertEquals(-r * Math.cos(Math.toRadians(40)), at(29, 0), 1e-2);
        assertEquals(-100f, at(29, 1), 1e-3);

        // With 0.5 as the third argument, the test expects vertex 0 halfway between flat and arc:
        // (500 + 459.6) / 2 ≈ 479.8.
        carousel.drawFlipped(5, 0f, 0.5f, matrix);
        assertEquals((500 + r * Math.cos(Math.toRadians(40))) / 2, at(0, 0), 1e-2);
    }

    @Test
    public void newSizeAtRestLaysOutTheRowAgain() {
        carousel.setSize(1000, 200);
        // A second setSize before any drawFlipped moves vertex 0 to half the new width, 250.
        carousel.setSize(500, 200);

        assertEquals(250f, at(0, 0), 1e-3);
    }
}
