// Stand-in for the com.render.gl rendering engine (outside code, not in this project).
package com.render.gl.core.data;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** A vertex attribute: count vertices of size floats each, in a direct buffer. */
public class FloatAttribute {
  private final int count;
  private final int size;
  private final FloatBuffer buffer;

  public FloatAttribute(int count, int size) {
    this.count = count;
    this.size = size;
    buffer = ByteBuffer.allocateDirect(count * size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
  }

  public int getCount() {
    return count;
  }

  public FloatBuffer getBuffer() {
    return buffer;
  }

  public void setX(int index, float value) {
    buffer.put(index * size, value);
  }

  public void setY(int index, float value) {
    buffer.put(index * size + 1, value);
  }

  public FloatAttribute copy() {
    FloatAttribute copy = new FloatAttribute(count, size);
    for (int i = 0; i < count * size; i++) {
      copy.buffer.put(i, buffer.get(i));
    }
    return copy;
  }
}
