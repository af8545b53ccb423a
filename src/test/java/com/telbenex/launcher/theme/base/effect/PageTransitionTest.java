/*
 * Tests the page-curl mesh inside PageTransition, which it reaches by reflection. It checks the
 * grid's corners and margins, both sets of texture coordinates, the order in which rows fold, and
 * that a resize keeps the fold. setUp fixes the screen metrics before the page is built, and every
 * draw uses the identity matrix.
 */
package com.telbenex.launcher.theme.base.effect;

import static org.junit.Assert.assertEquals;

import com.render.gl.Renderer;
import com.render.gl.core.data.FloatAttribute;
import com.render.gl.display.ScreenInfo;

import java.lang.reflect.Field;
import java.nio.FloatBuffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageTransitionTest {
  // 11 columns by 51 rows; with scale 1 the margin is 30 and the texture margin 30 / 182.
  static final int COLUMNS = 11;
  static final int ROWS = 51;
  /**
   * About 0.1648 in texture space.
   */
  static final float TEX_MARGIN = 30f / 182f;
  final float[] identity = new float[16];
  PageTransition page;
  CurlMesh mesh;

  @Before
  public void setUp() throws Exception {
    // These static metrics must be in place before the PageTransition is built; the expected
    // margins assume scale 1.
    ScreenInfo.scale = 1f;
    ScreenInfo.density = 1f;
    ScreenInfo.width = 1080;
    ScreenInfo.height = 1920;
    android.opengl.Matrix.setIdentityM(identity, 0);
    page = new PageTransition(new Renderer());
    page.setTextureId(7);
    mesh = (CurlMesh) field(page, "curlMesh");
  }

  static Object field(Object owner, String name) throws Exception {
    // getDeclaredField finds only fields declared on the object's own runtime class, not inherited
    // ones, and throws NoSuchFieldException otherwise.
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }

  // Row 0, column 0 is stored last.
  static int index(int row, int column) {
    // The grid has 561 vertices, so index(0, 0) = 561 − 1 = 560 and index(50, 10) = 561 − 550 − 10
    // − 1 = 0.
    return COLUMNS * ROWS - COLUMNS * row - column - 1;
  }

  float vertex(int row, int column, int axis) {
    // Three floats per vertex: axis 0 is x, 1 is y and 2 is z.
    return mesh.getVertices().getBuffer().get(index(row, column) * 3 + axis);
  }

  @Test
  public void laysOutTheGridWithItsMargins() throws Exception {
    // At progress 0 the expected positions are those of a flat 300 by 500 grid centred on the
    // origin.
    page.draw(3, 300, 500, 0f, 1f, identity);

    assertEquals(0.85f, mesh.getScale().x, 1e-6);
    assertEquals(-150f, vertex(0, 0, 0), 1e-3);
    assertEquals(250f, vertex(0, 0, 1), 1e-3);
    assertEquals(150f, vertex(ROWS - 1, COLUMNS - 1, 0), 1e-3);
    assertEquals(-250f, vertex(ROWS - 1, COLUMNS - 1, 1), 1e-3);
    // The margin rows end 30 in from each edge, as do the outer columns.
    assertEquals(220f, vertex(4, 0, 1), 1e-3);
    // Row 4 ends at 250 − 30 = 220, and row 46 mirrors it at the bottom.
    assertEquals(-220f, vertex(46, 0, 1), 1e-3);
    // Columns 1 and 9 sit 30 in from the sides: −150 + 30 and 150 − 30.
    assertEquals(-120f, vertex(0, 1, 0), 1e-3);
    assertEquals(120f, vertex(0, COLUMNS - 2, 0), 1e-3);

    FloatBuffer ninePatch = ((FloatAttribute) field(mesh, "texCoords")).getBuffer();
    // Texture coordinates take two floats per vertex, and the second is v. The nine-patch set maps
    // the margin rows to TEX_MARGIN and 1 − TEX_MARGIN.
    assertEquals(TEX_MARGIN, ninePatch.get(index(4, 0) * 2 + 1), 1e-6);
    assertEquals(1f - TEX_MARGIN, ninePatch.get(index(46, 0) * 2 + 1), 1e-6);
    // The inner columns step evenly from the margin to 1 - margin.
    float step = (1f - 2 * TEX_MARGIN) / (COLUMNS - 3);
    // step = (1 − 2 × 0.1648) / 8 ≈ 0.0838, so column 1 gets 0.1648 and column 9 gets 0.1648 + 8 ×
    // 0.0838 ≈ 0.8352.
    for (int column = 1; column < COLUMNS - 1; column++) {
      assertEquals(TEX_MARGIN + (column - 1) * step, ninePatch.get(index(0, column) * 2), 1e-6);
    }
    // The outer columns reach the texture's edge, outside the margins.
    assertEquals(1f, ninePatch.get(index(0, COLUMNS - 1) * 2), 1e-6);
    // The plain coordinates span the page.
    FloatBuffer plain = mesh.getTexCoords().getBuffer();
    // Row 0 maps to v = 1 here. Column 5 of 11 is the middle, so its u is 0.5.
    assertEquals(0f, plain.get(index(0, 0) * 2), 1e-6);
    assertEquals(1f, plain.get(index(0, 0) * 2 + 1), 1e-6);
    assertEquals(0.5f, plain.get(index(25, 5) * 2), 1e-6);
  }

  @Test
  public void rowsFoldInTurnFromTheLastRow() {
    page.draw(3, 300, 500, 0.1f, 1f, identity);

    // The last row folds first: it turns 0.1 / 0.69 of a half turn.
    double turn = Math.toRadians(0.1f / 0.69f * 180f);
    // The turn is 0.1 / 0.69 × 180 ≈ 26.09 degrees, so the last row's left end moves to x ≈ −150 ×
    // 0.898 ≈ −134.7.
    assertEquals(-150 * Math.cos(turn), vertex(ROWS - 1, 0, 0), 1e-2);
    // |z| ≈ 150 × 0.440 ≈ 66.0; abs leaves the side the row folds toward unchecked.
    assertEquals(150 * Math.sin(turn), Math.abs(vertex(ROWS - 1, 0, 2)), 1e-2);
    // Inner points stay on the line between the turned edges.
    assertEquals(0f, vertex(ROWS - 1, 5, 0), 1e-3);
    // Column 5 is the middle of the row.
    assertEquals(0f, vertex(ROWS - 1, 5, 2), 1e-3);
    // Rows that lag more than the progress are still flat.
    assertEquals(-150f, vertex(0, 0, 0), 1e-3);
    // Row 0 lags too far behind to have started turning at progress 0.1.
    assertEquals(0f, vertex(0, 0, 2), 1e-6);

    // Negative progress reverses the order: row 0 turns by the same angle, and the last row stays
    // flat.
    page.draw(3, 300, 500, -0.1f, 1f, identity);
    assertEquals(-150 * Math.cos(turn), vertex(0, 0, 0), 1e-2);
    assertEquals(0f, vertex(ROWS - 1, 0, 2), 1e-6);
  }

  @Test
  public void newSizeKeepsTheCurl() {
    page.draw(3, 300, 500, 0.1f, 1f, identity);
    page.draw(3, 400, 500, 0.1f, 1f, identity);

    double turn = Math.toRadians(0.1f / 0.69f * 180f);
    // At width 400 the same turn puts the left end at −200 × 0.898 ≈ −179.6, so the second draw
    // resizes the grid without losing the fold.
    assertEquals(-200 * Math.cos(turn), vertex(ROWS - 1, 0, 0), 1e-2);
  }
}
