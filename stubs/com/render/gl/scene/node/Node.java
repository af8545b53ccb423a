// Stand-in for the com.render.gl rendering engine (outside code, not in this project).
package com.render.gl.scene.node;

import com.render.gl.core.data.Vector3;

public class Node {
  private final Vector3 scale = new Vector3();

  public Node() {
    scale.set(1, 1, 1);
  }

  public Vector3 getScale() {
    return scale;
  }
}
