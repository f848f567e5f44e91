/*
 * Draws a half-circle tilt gauge that turns with the current angle and changes colour by how steep
 * the tilt is. The caller sets width, height and angle, then draw rotates the canvas by the angle
 * around the centre. It fills the lower half-disc with a gradient whose colour comes from the
 * absolute angle measured against two thresholds read from default shared preferences, then
 * outlines it, adds tick marks at both ends and places a scaled car bitmap. After restoring the
 * rotation it prints the angle upright below the centre. The bitmap is decoded once and kept until
 * the radius changes, and the shared paints are recoloured on every draw.
 */
package ru.brilatro.inclinometer.graphics;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.io.InputStream;

import ru.brilatro.inclinometer.utils.PrefConsts;

/**
 * Фигура индикатора для отображения градусов наклона
 */
public final class TiltmeterShape extends ShapeDrawable
{
    /*
     * Цвета
     */
    private static final int NORMAL = Color.argb(0xf0, 0x54, 0xff, 0x64);
    private static final int WARNING = Color.argb(0xf0, 0xff, 0xfa, 0x32);
    private static final int DANGER = Color.argb(0xf0, 0xff, 0x32, 0x40);

    /**
     * Kept so draw can reopen the raw image resource whenever the cached bitmap has to be rebuilt
     * for a new radius.
     */
    private Context context;
    private int imageId;
    /**
     * Изображение автомобиля
     */
    private Bitmap bitmap;
    /**
     * Радиус, под который масштабировано изображение
     */
    private int bitmapRadius;
    /**
     * Ширина индикатора
     */
    private int width;
    /**
     * Высота индикатора
     */
    private int height;
    /**
     * Текущий угол наклона
     */
    private int angle;
    /**
     * Кисть для отображения значения
     */
    private Paint valuePaint;
    /**
     * Read on every draw rather than cached, so a changed warning or danger level takes effect on
     * the next redraw.
     */
    SharedPreferences prefs;
    /**
     * Its colour is overwritten on each draw according to the tilt level, so the green set in the
     * constructor is only a starting value.
     */
    private Paint dashPaint;
    /**
     * Drawn under the tick line with a wider, blurred stroke, which gives the tick a coloured
     * glow.
     */
    private Paint dashEdgingPaint;

    /**
     * @param context Контекст приложения
     * @param imageId R.drawable ресурс с изображением автомобиля
     */
    public TiltmeterShape(Context context, int imageId)
    {
        this.context = context;
        this.imageId = imageId;
        valuePaint = new Paint();
        valuePaint.setColor(android.graphics.Color.WHITE);
        valuePaint.setAntiAlias(true);
        valuePaint.setDither(true);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        // Only an initial size; draw replaces it with a radius-based size before printing the
        // value.
        valuePaint.setTextSize(28);

        dashPaint = new Paint();
        // TODO Change hardcoded colors to configurable
        dashPaint.setColor(android.graphics.Color.GREEN);
        dashPaint.setAntiAlias(true);
        dashPaint.setDither(true);
        dashPaint.setStrokeWidth(2);
        dashPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dashPaint.setStrokeJoin(Paint.Join.ROUND);
        dashPaint.setStrokeCap(Paint.Cap.ROUND);

        dashEdgingPaint = new Paint();
        // Copies dashPaint's attributes as they are at this moment only, so later colour changes
        // must be applied to both paints, as draw does.
        dashEdgingPaint.set(dashPaint);
        dashEdgingPaint.setStrokeWidth(10);
        dashEdgingPaint.setMaskFilter(new BlurMaskFilter(6, BlurMaskFilter.Blur.NORMAL));

        prefs = PreferenceManager.getDefaultSharedPreferences(context);

    }

    /**
     * Отрисовка отметки на градуснике
     *
     * @param cX         координата центра индикатора (в пикселах)
     * @param cY         координата центра индикатора (в пикселах)
     * @param radius     радиус индикатора (в пикселах)
     * @param angle      градус угла (в градусах)
     */
    private void drawDash(Canvas canvas, int cX, int cY, int radius, int angle)
    {
        // Degrees become radians; 0 points right and 180 points left, and y grows downward on the
        // canvas. For radius 100 and angle 180 the tick runs from cX-97 to cX-105 at y = cY,
        // because sin(pi) is about 0.
        final double angle1 = Math.PI * angle / 180.0;
        final float angleFromX = (float) ((radius - 3) * Math.cos(angle1)) + cX;
        final float angleFromY = (float) ((radius - 3) * Math.sin(angle1)) + cY;
        final float angleToX = (float) ((radius + 5) * Math.cos(angle1)) + cX;
        final float angleToY = (float) ((radius + 5) * Math.sin(angle1)) + cY;
        // The blurred edging goes first so the sharp line is painted on top of it.
        canvas.drawLine(angleFromX, angleFromY, angleToX, angleToY, dashEdgingPaint);
        canvas.drawLine(angleFromX, angleFromY, angleToX, angleToY, dashPaint);
    }

    /**
     * Установить высоту индикатора
     *
     * @param height высота
     */
    public final void setHeight(int height)
    {
        // draw derives the centre and radius from width and height, so both must be set before the
        // first draw.
        this.height = height;
    }

    /**
     * Установить ширину индикатора
     *
     * @param width ширина
     */
    public final void setWidth(int width)
    {
        this.width = width;
    }

    /**
     * Установить значение угла
     *
     * @param angle значение
     */
    public final void setAngle(int angle)
    {
        // Value in degrees: its sign sets which way the gauge rotates and its magnitude picks the
        // colour band.
        this.angle = angle;
    }

    @Override
    public final void draw(Canvas canvas)
    {
        // Saved so that restoreToCount below undoes the rotation before the digits are drawn.
        int sc = canvas.save();
        int centerX = width / 2;
        int centerY = height / 2;
        // Non-negative values
        final int eqAngle = (angle > 0 ? angle : -1 * angle);
        int color = NORMAL;
        // Everything drawn between here and the restore (disc, ring, ticks and car) turns with the
        // tilt around the gauge centre.
        canvas.rotate(angle, centerX, centerY);

        // The paints outlive each call, so they are reset to green first; otherwise a red or
        // yellow from an earlier, steeper angle would remain.
        dashPaint.setColor(android.graphics.Color.GREEN);
        dashEdgingPaint.setColor(android.graphics.Color.GREEN);
        // The comparisons are strict and danger is tested first. With the defaults 30 and 20, an
        // angle of -25 gives 25 and yellow, 30 still gives yellow, and 31 gives red.
        if (eqAngle > prefs.getInt(PrefConsts.DANGER_LEVEL, 30)) {
            color = DANGER;
            dashPaint.setColor(android.graphics.Color.RED);
            dashEdgingPaint.setColor(android.graphics.Color.RED);
        } else if (eqAngle > prefs.getInt(PrefConsts.WARNING_LEVEL, 20)) {
            color = WARNING;
            dashPaint.setColor(android.graphics.Color.YELLOW);
            dashEdgingPaint.setColor(android.graphics.Color.YELLOW);
        }

        // Leaves a 9 px margin for the ring and for ticks that reach radius+5 plus blur. For
        // example, width 200 and height 120 give a centre of (100, 60) and a radius of 51.
        int radius = Math.min(centerX, centerY) - 9;
        // The gradient runs from the level colour at the centre to opaque black at 1.5 radius;
        // valuePaint is reused and its shader is cleared again before the text.
        valuePaint.setShader(new RadialGradient(centerX, centerY, 1.5f * radius, color,
                0xff000000, Shader.TileMode.CLAMP));

        // draw half circle with shader gradient colors
        final RectF rect = new RectF(centerX - radius, centerY - radius,
                centerX + radius, centerY + radius);
        // The sweep runs clockwise from the 3 o'clock position, so 0 to 180 covers the lower half;
        // useCenter closes it into a filled sector.
        canvas.drawArc(rect, 0, 180, true, valuePaint);

        // draw the outer ring with solid color
        Paint ringPaint = new Paint();
        ringPaint.setColor(color);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3);
        ringPaint.setMaskFilter(new BlurMaskFilter(6, BlurMaskFilter.Blur.SOLID));
        // One pixel larger than the filled disc, so the stroke sits just outside its edge.
        final RectF ringRect = new RectF(centerX - radius - 1, centerY - radius - 1,
                centerX + radius + 1, centerY + radius + 1);
        // With useCenter false only the curved edge is stroked, not the diameter.
        canvas.drawArc(ringRect, 0, 180, false, ringPaint);

        // Draw dash
        drawDash(canvas, centerX, centerY, radius, 0);
        // The two ticks mark both ends of the half-circle's diameter.
        drawDash(canvas, centerX, centerY, radius, 180);

        // draw car icon
        if (bitmap == null || bitmapRadius != radius) {
            InputStream image = context.getResources().openRawResource(imageId);
            Bitmap srcBitmap = BitmapFactory.decodeStream(image);
            // A failure to close the stream is ignored, because the bitmap has already been
            // decoded into memory.
            try {
                image.close();
            } catch (IOException e) {
            }
            bitmapRadius = radius;
            int width = srcBitmap.getWidth();
            int height = srcBitmap.getHeight();
            // calculate the ratios for bitmap scale: width up to 1.5 radius,
            // height up to one radius
            float scaleWidth = 1.5f * radius / width;
            // The bitmap is scaled by the smaller factor so it fits both limits. A 400x200 source
            // at radius 100 gives 0.375 and 0.5, so 0.375 is used and the result is 150x75.
            float scaleHeight = radius / (float) height;
            Matrix matrix = new Matrix();
            // resize the bitmap by minimum of two calculated ratios
            matrix.postScale(Math.min(scaleWidth, scaleHeight),
                    Math.min(scaleWidth, scaleHeight));
            bitmap = Bitmap.createBitmap(srcBitmap, 0, 0, width, height, matrix, true);
        }
        float left = centerX - bitmap.getWidth() / 2;
        // The car is centred horizontally and raised above the centre. At radius 51 its top is at
        // centerY-35 and its height is at most 51, so it straddles the diameter.
        float top = centerY - radius / 2 - 10;
        canvas.drawBitmap(bitmap, left, top, null);
        // Undoing the rotation here keeps the numeric value upright whatever the tilt.
        canvas.restoreToCount(sc);

        // draw digits

        float digTop = centerY + 0.75f * radius;
        String text = angle + "°";
        // Recomputed on every draw from the current radius, so the text grows and shrinks with the
        // gauge.
        float textSize = GraphicsHelper.getOptimalTextSize(radius, 0.4f, valuePaint);
        valuePaint.setTextSize(textSize);
        valuePaint.setColor(android.graphics.Color.WHITE);
        // The gradient shader set earlier would otherwise tint the text; the next draw installs a
        // fresh gradient.
        valuePaint.setShader(null);
        canvas.drawText(text, centerX, digTop, valuePaint);
    }
}
