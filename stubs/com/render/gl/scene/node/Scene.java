// Stand-in for the com.render.gl rendering engine (outside code, not in this project).
package com.render.gl.scene.node;

import com.render.gl.Renderer;

import java.util.ArrayList;
import java.util.List;

public class Scene {
  private final List<Node> children = new ArrayList<>();

  public Scene(Renderer renderer) {
  }

  public void addChild(Node child) {
    children.add(child);
  }
}
