/*
 * Gives each drawable effect a shared Renderer and a slot for its frame texture id, which the host
 * sets through setTextureId. Subclasses render one frame in draw from the size, progress, alpha
 * and matrix passed in.
 */
package com.telbenex.launcher.theme.base.effect;

import com.render.gl.Renderer;

/**
 * Base of the effects that the host draws each frame.
 */
public abstract class SceneObject {
  protected final Renderer renderer;
  // The frame texture, loaded by the host and bound by the first pass of a draw.
  private int textureId;

  public SceneObject(Renderer renderer) {
    this.renderer = renderer;
  }

  public int getTextureId() {
    return textureId;
  }

  public void setTextureId(int textureId) {
    this.textureId = textureId;
  }

  public abstract void draw(int textureId, int width, int height, float progress, float alpha, float[] matrix);
}
