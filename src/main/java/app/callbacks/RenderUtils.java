/*
 * Thin static wrappers over the Android hardware rendering API, which needs API level 29 or later.
 * They create a renderer, a node and an image reader, record a bitmap into a node, and submit
 * frames. Callers combine them; nothing here holds state.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.HardwareRenderer;
import android.graphics.PixelFormat;
import android.graphics.RecordingCanvas;
import android.graphics.RenderNode;
import android.hardware.HardwareBuffer;
import android.media.ImageReader;

public abstract class RenderUtils {

    /**
     * A null color space is passed along with the buffer.
     */
    public static Bitmap wrapHardwareBuffer(HardwareBuffer buffer) {
        return Bitmap.wrapHardwareBuffer(buffer, null);
    }

    /**
     * With wait-for-present set, the later syncAndDraw does not return until the frame is
     * presented. The same request object is returned for chaining.
     */
    public static HardwareRenderer.FrameRenderRequest setWaitForPresent(
            HardwareRenderer.FrameRenderRequest frameRenderRequest) {
        return frameRenderRequest.setWaitForPresent(true);
    }

    public static HardwareRenderer createRenderer() {
        return new HardwareRenderer();
    }

    /**
     * "BlurEffect" is only the node's debug name.
     */
    public static RenderNode createBlurNode() {
        return new RenderNode("BlurEffect");
    }

    /**
     * RGBA_8888 images usable both as a GPU render target and as a sampled texture. With a maximum
     * of one image, the acquired image must be closed before another can be acquired.
     */
    public static ImageReader createImageReader(int width, int height) {
        return ImageReader.newInstance(
                width,
                height,
                PixelFormat.RGBA_8888,
                1,
                HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE | HardwareBuffer.USAGE_GPU_COLOR_OUTPUT);
    }

    public static void drawFrame(HardwareRenderer.FrameRenderRequest frameRenderRequest) {
        frameRenderRequest.syncAndDraw();
    }

    /**
     * Draws at the origin with no Paint, so the bitmap keeps its own size.
     */
    public static void drawBitmap(RecordingCanvas recordingCanvas, Bitmap bitmap) {
        recordingCanvas.drawBitmap(bitmap, 0f, 0f, null);
    }

    /**
     * Sets the node's bounds from (0,0) to (width,height); width and height act as right and
     * bottom.
     */
    public static void setNodePosition(RenderNode renderNode, int width, int height) {
        renderNode.setPosition(0, 0, width, height);
    }
}
