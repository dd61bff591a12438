package com.calrelin.android.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class TextureUtil
{
    public static int makePowerOfTwo(int n)
    {
        if (n == 1 || (n & (n - 1)) == 0)
            return n;

        int pow = 1;

        while(pow < n)
            pow *= 2;

        return pow;
    }

    /**
     * Creates a byte array for the given image data
     * @param context the app context
     * @param iconData encoded image data
     * @param sizeArray Return argument for sizes of the texture info - image and power of two
     * @param padToPowerOfTwo set to pad the bitmap to power of two sizes
     * @return byte array for input image
     */
    public static byte[] createRGBABitmapFromImage(Context context, byte[] iconData, int[] sizeArray, boolean padToPowerOfTwo)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeByteArray(iconData, 0, iconData.length, options);
        byte[] ret = null;
        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();

        int bitmapWidth = imgWidth;
        int bitmapHeight = imgHeight;

        if (padToPowerOfTwo) {
            bitmapWidth = makePowerOfTwo(imgWidth);
            bitmapHeight = makePowerOfTwo(imgHeight);
        }

        ByteBuffer buf = ByteBuffer.allocate(imgWidth * imgHeight * 4);
        bitmap.copyPixelsToBuffer(buf);

        ((Buffer) buf).clear();

        sizeArray[0] = imgWidth;
        sizeArray[1] = imgHeight;
        sizeArray[2] = bitmapWidth;
        sizeArray[3] = bitmapHeight;

        if (bitmapWidth == imgWidth && bitmapHeight == imgHeight)
            ret = buf.array();
        else {
            // The padded part of the outgoing image is left as 0's.
            int bufferIndex = 0;
            ret = new byte[bitmapHeight * bitmapWidth * 4];
            // Copy each image row into the wider padded row; the
            // remaining bytes of the row stay zero.
            for (int i = 0; i < imgHeight; i++, bufferIndex += bitmapWidth * 4) {
                buf.get(ret, bufferIndex, imgWidth * 4);
            }
        }

        return ret;
    }


    public static byte[] createAlphaBitmapFromTextMultiline(Context context,
            String fontText, int dimensionX, int dimensionY, int alignment,
            float fontSize, String fontName, int[] sizeArray)
    {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.rgb(255, 255, 255));
        textPaint.setTextSize(fontSize);
        Typeface tp = Typeface.create(fontName, Typeface.NORMAL);
        textPaint.setTypeface(tp);

        Layout.Alignment alignText = Layout.Alignment.ALIGN_NORMAL;

        switch (alignment) {
            case 1 :
                alignText = Layout.Alignment.ALIGN_CENTER;
                break;
            case 2 :
                alignText = Layout.Alignment.ALIGN_OPPOSITE;
                break;
        }

        StaticLayout tmpstaticTxt = new StaticLayout(fontText, textPaint,
                dimensionX, alignText, 1.2f, 0.f, false);
        float maxTextWidth = 1.0f;
        for(int i=0; i < tmpstaticTxt.getLineCount(); i++) {
            if (tmpstaticTxt.getLineWidth(i) > maxTextWidth) {
                maxTextWidth = tmpstaticTxt.getLineWidth(i);
            }
        }

        int iActualWidth = (int)Math.ceil(maxTextWidth);

        StaticLayout staticTxt = new StaticLayout(fontText, textPaint,
                iActualWidth, alignText, 1.2f, 0.f, false);

        int iActualHeight = Math.max(1, staticTxt.getHeight());

        int bitmapWidth = makePowerOfTwo(iActualWidth);
        int bitmapHeight = makePowerOfTwo(iActualHeight);

        Bitmap bitmap = null;
        Canvas canvas = null;

        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ALPHA_8);

        canvas = new Canvas();
        canvas.setBitmap(bitmap);

        staticTxt.draw(canvas);

        byte[] rawBitmapData = null;

        ByteBuffer buf = ByteBuffer.allocate(bitmapWidth * bitmapHeight);
        bitmap.copyPixelsToBuffer(buf);

        rawBitmapData = buf.array();

        sizeArray[0] = iActualWidth;
        sizeArray[1] = iActualHeight;
        sizeArray[2] = bitmapWidth;
        sizeArray[3] = bitmapHeight;

        return rawBitmapData;
    }

    public static byte[] createAlphaBitmapFromTextSingleline(Context context,
            String fontText, int dimensionX, float fontSize, String fontName,int[] sizeArray)
    {
        /*
         * Create the paint. It is used to determine how large the final
         * image needs to be.
         */
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.rgb(255, 255, 255));
        textPaint.setTextSize(fontSize);
        Typeface tp = Typeface.create(fontName, Typeface.NORMAL);

        textPaint.setTypeface(tp);

                /*
                 * Create one long static text layout for the string using the
                 * paint created previously and measure its first line.
                 */
        StaticLayout staticTxt = new StaticLayout(fontText, textPaint, 65536,
                Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.f, false);
        int iActualWidth = 1;
        if (staticTxt.getLineCount() > 0)
            iActualWidth =(int) Math.ceil(staticTxt.getLineWidth(0));

        int iActualHeight = Math.max(1, staticTxt.getHeight());

        int iReturnWidth = Math.min(iActualWidth, dimensionX);


        /*
         * Create an image large enough to fit the text we want to display
         */
        int bitmapWidth = makePowerOfTwo(iActualWidth);
        int bitmapHeight = makePowerOfTwo(iActualHeight);

        staticTxt = new StaticLayout(fontText, 0, fontText.length(), textPaint, 65536,
                Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.f, false, TextUtils.TruncateAt.END,
                dimensionX);

                /*
                 * Create a bitmap and draw the static text on it
                 */
        Bitmap bitmap = null;
        Canvas canvas = null;

        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ALPHA_8);

        canvas = new Canvas();
        canvas.setBitmap(bitmap);

        staticTxt.draw(canvas);

        byte[] rawBitmapData = null;

        ByteBuffer buf = ByteBuffer.allocate(bitmapWidth * bitmapHeight);
        bitmap.copyPixelsToBuffer(buf);

        rawBitmapData = buf.array();


        sizeArray[0] = iReturnWidth;
        sizeArray[1] = iActualHeight;
        sizeArray[2] = bitmapWidth;
        sizeArray[3] = bitmapHeight;

        return rawBitmapData;
    }
}
