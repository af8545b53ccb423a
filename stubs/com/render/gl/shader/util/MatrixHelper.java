// Stand-in for the com.render.gl rendering engine (outside code, not in this project).
package com.render.gl.shader.util;

import android.opengl.Matrix;

public class MatrixHelper {
  public static void rotate(float[] m, float angle, float x, float y, float z) {
    Matrix.rotateM(m, 0, angle, x, y, z);
  }
}
