// Stand-in for the com.render.gl rendering engine (outside code, not in this project).
package com.render.gl.core.data;

public class Vector3 {
  public float x;
  public float y;
  public float z;

  public void set(float x, float y, float z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public void copyFrom(Vector3 other) {
    set(other.x, other.y, other.z);
  }

  /** Turns the point about the Y axis. */
  public void rotate(float degrees) {
    double a = Math.toRadians(degrees);
    float cos = (float) Math.cos(a);
    float sin = (float) Math.sin(a);
    set(x * cos + z * sin, y, z * cos - x * sin);
  }
}
