// Stand-in for the com.render.gl rendering engine (outside code, not in this project).
package com.render.gl.core.data;

public class Texture {
  public int textureId;

  public Texture(int textureId, boolean external) {
    this.textureId = textureId;
  }
}
