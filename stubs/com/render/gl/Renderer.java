// Stand-in for the com.render.gl rendering engine (outside code, not in this project).
package com.render.gl;

public class Renderer {
}
