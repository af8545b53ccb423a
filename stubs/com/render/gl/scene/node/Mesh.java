// Stand-in for the com.render.gl rendering engine (outside code, not in this project).
package com.render.gl.scene.node;

import android.opengl.GLES20;

import com.render.gl.Renderer;
import com.render.gl.core.data.FloatAttribute;
import com.render.gl.core.data.Texture;
import com.render.gl.shader.util.program.ShaderHandles;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

/** A plane grid of (segmentsW + 1) x (segmentsH + 1) vertices, row by row, drawn as triangles. */
public class Mesh extends Node {
  // The engine's shaders take positions at this location.
  private static final int POSITION_HANDLE = 0;
  protected boolean dirty;
  private final FloatAttribute vertices;
  private final FloatAttribute uvs;
  private final ShortBuffer indices;
  private final Geometry geometry = new Geometry();
  private final Material material = new Material();
  private boolean depthTest = true;
  private boolean transparent;
  private float opacity = 255f;

  public Mesh(Renderer renderer, float width, float height, int segmentsW, int segmentsH) {
    int columns = segmentsW + 1;
    int count = columns * (segmentsH + 1);
    vertices = new FloatAttribute(count, 3);
    uvs = new FloatAttribute(count, 2);
    for (int i = 0; i < count; i++) {
      float u = (float) (i % columns) / segmentsW;
      float v = (float) (i / columns) / segmentsH;
      vertices.setX(i, (u - 0.5f) * width);
      vertices.setY(i, (0.5f - v) * height);
      uvs.setX(i, u);
      uvs.setY(i, v);
    }
    indices = ByteBuffer.allocateDirect(segmentsW * segmentsH * 12).order(ByteOrder.nativeOrder()).asShortBuffer();
    for (int i = 0; i < count - columns; i++) {
      if (i % columns != segmentsW) {
        short a = (short) i;
        short b = (short) (i + columns);
        indices.put(new short[] {a, b, (short) (a + 1), (short) (a + 1), b, (short) (b + 1)});
      }
    }
    indices.position(0);
  }

  public FloatAttribute getVertices() {
    return vertices;
  }

  public Geometry getGeometry() {
    return geometry;
  }

  /** The same attribute as getGeometry().getUvs(). */
  public FloatAttribute getTexCoords() {
    return uvs;
  }

  public Material getMaterial() {
    return material;
  }

  public void setDepthTest(Boolean depthTest) {
    this.depthTest = depthTest;
  }

  public void setTransparent(boolean transparent) {
    this.transparent = transparent;
  }

  /** From 0 (invisible) to 255 (opaque). */
  public void setOpacity(float opacity) {
    this.opacity = opacity;
  }

  public void markDirty() {
    dirty = true;
  }

  public void beginDraw() {
    if (depthTest) {
      GLES20.glEnable(GLES20.GL_DEPTH_TEST);
    } else {
      GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    }
    if (transparent || opacity < 255f) {
      GLES20.glEnable(GLES20.GL_BLEND);
      GLES20.glBlendColor(0, 0, 0, opacity / 255f);
      GLES20.glBlendFunc(GLES20.GL_CONSTANT_ALPHA, GLES20.GL_ONE_MINUS_CONSTANT_ALPHA);
    } else {
      GLES20.glDisable(GLES20.GL_BLEND);
    }
    vertices.getBuffer().position(0);
    GLES20.glVertexAttribPointer(POSITION_HANDLE, 3, GLES20.GL_FLOAT, false, 0, vertices.getBuffer());
    GLES20.glEnableVertexAttribArray(POSITION_HANDLE);
    bindVertexData();
  }

  /** Binds the material's first texture and the UVs. */
  public void bindVertexData() {
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, material.textures.get(0).textureId);
    uvs.getBuffer().position(0);
    GLES20.glVertexAttribPointer(ShaderHandles.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, uvs.getBuffer());
    GLES20.glEnableVertexAttribArray(ShaderHandles.texCoordHandle);
  }

  public void endDraw() {
    GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.capacity(), GLES20.GL_UNSIGNED_SHORT, indices);
  }

  public class Geometry {
    public FloatAttribute getUvs() {
      return uvs;
    }
  }

  public static class Material {
    private final List<Texture> textures = new ArrayList<>();

    public void addTexture(Texture texture) {
      textures.add(texture);
    }
  }
}
