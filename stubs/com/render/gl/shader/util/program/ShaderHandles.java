// Stand-in for the com.render.gl rendering engine (outside code, not in this project).
package com.render.gl.shader.util.program;

/** Locations in the engine's shader program. */
public class ShaderHandles {
  public static int matrixHandle;
  public static int texCoordHandle;
}
