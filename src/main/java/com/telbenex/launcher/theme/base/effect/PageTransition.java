/*
 * Wraps one CurlMesh in its own scene and draws a page through it each frame, feeding it size,
 * progress, alpha and a shrinking scale.
 */
package com.telbenex.launcher.theme.base.effect;

import com.render.gl.Renderer;
import com.render.gl.display.ScreenInfo;
import com.render.gl.scene.node.Scene;

public class PageTransition extends SceneObject {
  private CurlMesh curlMesh;
  private Scene scene;
  /**
   * CurlMesh reads both values: the margin fixes the grid's border rows and columns, and margin
   * divided by width gives the texture margin.
   */
  float itemWidth = 182.0f * ScreenInfo.scale;
  float itemMargin = 30.0f * ScreenInfo.scale;

  public PageTransition(Renderer renderer) {
    super(renderer);
    if (curlMesh == null) {
      scene = new Scene(renderer);
      int screenWidth = ScreenInfo.width;
      int screenHeight = ScreenInfo.height;
      float density = ScreenInfo.density;
      // keep the shorter side in screenWidth
      if (screenWidth >= screenHeight) {
        int swap = screenWidth;
        screenWidth = screenHeight;
        screenHeight = swap;
      }
      int width = (int) (screenWidth / (50.0f * density));
      int height = (int) (screenHeight / (8.0f * density));
      // 10 by 50 segments, giving 11 columns and 51 rows of vertices.
      curlMesh = new CurlMesh(this, 10, 50);
      scene.addChild(curlMesh);
    }
  }

  @Override
  public void draw(int textureId, int width, int height, float progress, float alpha, float[] matrix) {
    // alpha 1 shrinks the page to 0.85 and draws the frame pass at 255, while alpha 0 leaves scale
    // 1.
    float scale = 1.0f - (alpha * 0.15f);
    curlMesh.setAlpha(255.0f * alpha);
    curlMesh.getScale().set(scale, scale, 1.0f);
    curlMesh.setSize(width, height);
    curlMesh.drawPage(textureId, progress, matrix);
  }
}
