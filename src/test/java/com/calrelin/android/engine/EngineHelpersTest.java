/*
 * Robolectric tests, run with native graphics so bitmaps and text are really rasterised, for
 * several engine helpers. They cover TextureUtil's power-of-two sizing, image decoding to RGBA and
 * text drawing to alpha textures, SDCardManager's account file, FKGLRenderer's calls into the
 * engine, and PriorityThreadFactory's thread names and priorities. The engine's side is read back
 * from log lines under the DirectorJNI tag through Engine.calls, so the renderer checks compare
 * call strings in the order they were logged.
 */
package com.calrelin.android.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Process;

import com.calrelin.android.farawaykingdom.FKGLRenderer;
import com.calrelin.android.pixeltree.Engine;
import com.google.android.gms.b.PriorityThreadFactory;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineHelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void powerOfTwoRoundsUp() {
        // makePowerOfTwo gives the smallest power of two that is not below its input. So 5 gives 8
        // and 100 gives 128, while 1 and 64 are already powers of two and stay as they are.
        assertEquals(1, TextureUtil.makePowerOfTwo(1));
        assertEquals(8, TextureUtil.makePowerOfTwo(5));
        assertEquals(64, TextureUtil.makePowerOfTwo(64));
        assertEquals(128, TextureUtil.makePowerOfTwo(100));
    }

    @Test
    public void imageBecomesRgbaTexture() {
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK, Color.rgb(1, 2, 3)};
        // Six colours laid out as a 3×2 image: 6 pixels of 4 bytes each fill exactly the 24-byte
        // buffer below.
        Bitmap image = Bitmap.createBitmap(colors, 3, 2, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so decoding gives back exactly these pixels and the texture can be
        // compared byte for byte.
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The pixels as this platform lays them out (RGBA on a device).
        ByteBuffer pixels = ByteBuffer.allocate(24);
        image.copyPixelsToBuffer(pixels);
        byte[] rgba = pixels.array();

        int[] sizes = new int[4];
        byte[] texture = TextureUtil.createRGBABitmapFromImage(context, png.toByteArray(), sizes, false);
        // sizes is filled with the image width and height, then the texture width and height.
        // Without padding both pairs are 3×2.
        assertArrayEquals(new int[] {3, 2, 3, 2}, sizes);
        assertArrayEquals(rgba, texture);

        // With padding on, width 3 grows to 4 and height 2 stays. Each row becomes 16 bytes: a
        // row's 12 bytes are copied to offsets 0 and 16, and each row's fourth pixel stays zero,
        // 32 bytes in all.
        texture = TextureUtil.createRGBABitmapFromImage(context, png.toByteArray(), sizes, true);
        assertArrayEquals(new int[] {3, 2, 4, 2}, sizes);
        byte[] padded = new byte[32];
        System.arraycopy(rgba, 0, padded, 0, 12);
        System.arraycopy(rgba, 12, padded, 16, 12);
        assertArrayEquals(padded, texture);

        // Width already a power of two, height padded: the extra rows are zeros.
        image = Bitmap.createBitmap(colors, 2, 3, Bitmap.Config.ARGB_8888);
        // reset empties the stream, so the second PNG is not appended to the first.
        png.reset();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        pixels = ByteBuffer.allocate(24);
        image.copyPixelsToBuffer(pixels);
        // A 2×3 image pads to 2×4. Its rows are already 8 bytes wide, so the texture is the 24
        // pixel bytes followed by one 8-byte row of zeros, which matches Arrays.copyOf's zero
        // fill.
        texture = TextureUtil.createRGBABitmapFromImage(context, png.toByteArray(), sizes, true);
        assertArrayEquals(new int[] {2, 3, 2, 4}, sizes);
        assertArrayEquals(Arrays.copyOf(pixels.array(), 32), texture);
    }

    /** The leftmost column from fromX on with ink in rows [top, bottom) of an alpha texture, or -1. */
    private static int firstInkColumn(byte[] alpha, int width, int fromX, int top, int bottom) {
        // Columns are the outer loop so the first hit is the leftmost column. The index y * width
        // + x reads a row-major texture of one byte per pixel, so width must be the padded texture
        // width.
        for (int x = fromX; x < width; x++) {
            for (int y = top; y < bottom; y++) {
                if (alpha[y * width + x] != 0) {
                    return x;
                }
            }
        }
        return -1;
    }

    @Test
    public void multilineTextIsDrawnAndAligned() {
        int[] left = new int[4];
        // The calls differ only in the alignment argument, 0, 1 or 2. The first two slots of left
        // receive the text size and the last two the padded texture size, each a power of two of
        // the matching text size.
        byte[] normal = TextureUtil.createAlphaBitmapFromTextMultiline(context, "Wide first line\nab", 512, 0, 0, 24f, "sans", left);
        assertEquals(TextureUtil.makePowerOfTwo(left[0]), left[2]);
        assertEquals(TextureUtil.makePowerOfTwo(left[1]), left[3]);
        // One alpha byte per pixel of the padded texture.
        assertEquals(left[2] * left[3], normal.length);
        assertTrue(left[0] < 512);

        int[] right = new int[4];
        byte[] opposite = TextureUtil.createAlphaBitmapFromTextMultiline(context, "Wide first line\nab", 512, 0, 2, 24f, "sans", right);
        int[] center = new int[4];
        byte[] centered = TextureUtil.createAlphaBitmapFromTextMultiline(context, "Wide first line\nab", 512, 0, 1, 24f, "sans", center);
        // Alignment moves the ink inside the texture but changes none of the four sizes.
        assertArrayEquals(left, right);
        // Only the lower half of the rows is scanned, where the short second line "ab" sits. The
        // wide first line would give nearly the same leftmost column for all three alignments.
        int half = left[1] / 2;
        int normalX = firstInkColumn(normal, left[2], 0, half, left[1]);
        int centerX = firstInkColumn(centered, left[2], 0, half, left[1]);
        int oppositeX = firstInkColumn(opposite, left[2], 0, half, left[1]);
        assertTrue(normalX >= 0 && normalX < centerX && centerX < oppositeX);
    }

    @Test
    public void singleLineTextIsCutAtTheWidth() {
        int[] sizes = new int[4];
        // The text is cut at a width of 60. The reported text width is capped at 60 while the
        // padded texture is wider, some ink exists, and none may appear from column 60 on.
        byte[] alpha = TextureUtil.createAlphaBitmapFromTextSingleline(context, "A line far too long for the box", 60, 24f, "sans", sizes);
        assertEquals(60, sizes[0]);
        assertTrue(sizes[2] > 60);
        assertEquals(TextureUtil.makePowerOfTwo(sizes[1]), sizes[3]);
        assertTrue(firstInkColumn(alpha, sizes[2], 0, 0, sizes[3]) >= 0);
        assertEquals(-1, firstInkColumn(alpha, sizes[2], 60, 0, sizes[3]));
    }

    @Test
    public void accountFileIsWrittenReadAndDeleted() {
        SDCardManager sdCard = new SDCardManager();
        // Reading before any write, and again after the delete, must give an empty string.
        assertEquals("", sdCard.readAccInfoFileFromSDCard());
        sdCard.writeAccInfoFileToSDCard("user-42");
        assertEquals("user-42", sdCard.readAccInfoFileFromSDCard());
        sdCard.deleteAccInfoFromSDCard();
        assertEquals("", sdCard.readAccInfoFileFromSDCard());
    }

    private static long count(String call) {
        // Counts exact matches of one call string logged under DirectorJNI, so a prefix does not
        // match.
        return Engine.calls("DirectorJNI").stream().filter(call::equals).count();
    }

    @Test
    public void rendererDrivesTheEngine() throws Exception {
        FKGLRenderer renderer = new FKGLRenderer(new PlatformContext(), context);
        // The GL objects are passed as null. After the surface change the engine must have seen
        // exactly two calls: context created, then view changed with width and height.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 720, 1280);
        assertEquals(Arrays.asList("onGLContextCreated", "onGLViewChanged 720 1280"), Engine.calls("DirectorJNI"));

        renderer.onDrawFrame(null);
        // The test requires the second frame to take at least 29 ms (29000000 ns) to return.
        long start = System.nanoTime();
        renderer.onDrawFrame(null);
        assertTrue(System.nanoTime() - start >= 29000000);
        // Loading is logged together with Thread.MIN_PRIORITY and may appear later, so the main
        // looper is pumped until that call shows up once.
        Engine.waitFor(() -> count("doLoadingAsync " + Thread.MIN_PRIORITY) == 1);
        renderer.onDrawFrame(null);
        // Each of the three frames must log one mainLoopTick, loading included.
        assertEquals(3, count("mainLoopTick"));

        // Creating the surface again must make the next frame start the loading call a second
        // time.
        renderer.onSurfaceCreated(null, null);
        renderer.onDrawFrame(null);
        Engine.waitFor(() -> count("doLoadingAsync " + Thread.MIN_PRIORITY) == 2);
    }

    @Test
    public void threadFactoryNamesThreadsAndSetsPriority() throws Exception {
        // THREAD_PRIORITY_BACKGROUND is an Android process-level priority, not a Java Thread
        // priority. That is why PriorityRunnable applies it with Process.setThreadPriority.
        PriorityThreadFactory factory = new PriorityThreadFactory("loader", Process.THREAD_PRIORITY_BACKGROUND);
        int[] priority = new int[1];
        // The task reads its own thread's priority from inside that thread, and the one-slot array
        // lets the lambda hand the value back.
        Thread first = factory.newThread(() -> priority[0] = Process.getThreadPriority(Process.myTid()));
        Thread second = factory.newThread(() -> { });
        // Names are set when threads are made, not when they start, so the second thread never
        // runs yet is still named loader[1].
        assertEquals(Arrays.asList("loader[0]", "loader[1]"), List.of(first.getName(), second.getName()));
        first.start();
        // join waits for the task's write to priority[0] and makes it visible before the
        // assertion.
        first.join();
        assertEquals(Process.THREAD_PRIORITY_BACKGROUND, priority[0]);
    }
}
