// Stand-in for the com.render.gl rendering engine (outside code, not in this project).
package com.render.gl.display;

/** The display's metrics; the host sets them. */
public class ScreenInfo {
  public static float scale;
  public static float density;
  public static int width;
  public static int height;
}
