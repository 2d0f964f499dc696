/*
 * Gives a view rounded corners and an optional stroke by drawing its content into an offscreen
 * layer and erasing everything outside a rounded-rectangle path. The owning view calls init with
 * its attributes, onSizeChanged on each resize, beginDraw before drawing its content, and draw
 * afterwards. Draw's restore pops the layer and scale that beginDraw pushed, so the two must be
 * paired. updateRadii copies the four corner fields into a clip array and a stroke array. Setters
 * take dp, refresh the arrays unless circle mode is on, and invalidate the view.
 */
package app.view.corner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fensalia.corners.R;

public class RoundCornerHelper {

    public View view;
    public Context context;
    public Paint paint;
    public Xfermode xfermode;
    public RectF bounds;
    public RectF strokeBounds;
    public Path clipPath;
    public Path differencePath;

    public int strokeColor;
    public float strokeWidth;
    /**
     * Eight values, an x and a y radius per corner in the order top-left, top-right, bottom-right,
     * bottom-left, as Path.addRoundRect reads them.
     */
    public float[] radii;
    public float[] strokeRadii;

    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;
    public boolean circle;
    public int width;
    public int height;

    public void init(Context context, AttributeSet attrs, View view) {
        // A ViewGroup with no background skips drawing itself by default; a transparent background
        // makes it draw without changing its look.
        if (view instanceof ViewGroup) {
            if (view.getBackground() == null) {
                view.setBackgroundColor(Color.parseColor("#00000000"));
            }
        }
        this.context = context;
        this.view = view;
        radii = new float[8];
        strokeRadii = new float[8];
        paint = new Paint();
        bounds = new RectF();
        strokeBounds = new RectF();
        clipPath = new Path();
        differencePath = new Path();

        // Paired with the two branches of draw: DST_OUT clears the layer where the corner path is
        // painted, while DST_IN keeps it only where the rounded path is painted.
        PorterDuff.Mode porterMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PorterDuff.Mode.DST_OUT : PorterDuff.Mode.DST_IN;
        xfermode = new PorterDuffXfermode(porterMode);

        strokeColor = 0xffffffff;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundCorner);
        // Without attributes the corner fields stay 0, the radius arrays stay all zero, and the
        // stroke stays white with width 0.
        if (array == null) {
            return;
        }

        // Each corner falls back from its own attribute to its top or bottom radius if that is
        // positive, then to its left or right, then to rRadius. For example, rRadius 8 with
        // rTopRadius 12 gives top corners of 12 and bottom corners of 8.
        float radius = array.getDimension(R.styleable.RoundCorner_rRadius, 0);
        float leftRadius = array.getDimension(R.styleable.RoundCorner_rLeftRadius, radius);
        float rightRadius = array.getDimension(R.styleable.RoundCorner_rRightRadius, radius);
        float topRadius = array.getDimension(R.styleable.RoundCorner_rTopRadius, radius);
        float bottomRadius = array.getDimension(R.styleable.RoundCorner_rBottomRadius, radius);
        topLeftRadius = array.getDimension(R.styleable.RoundCorner_rTopLeftRadius, 0 < topRadius ? topRadius : leftRadius);
        topRightRadius = array.getDimension(R.styleable.RoundCorner_rTopRightRadius, 0 < topRadius ? topRadius : rightRadius);
        bottomLeftRadius = array.getDimension(R.styleable.RoundCorner_rBottomLeftRadius, 0 < bottomRadius ? bottomRadius : leftRadius);
        bottomRightRadius = array.getDimension(R.styleable.RoundCorner_rBottomRightRadius, 0 < bottomRadius ? bottomRadius : rightRadius);

        strokeWidth = array.getDimension(R.styleable.RoundButton_rStrokeWidth, 0);
        strokeColor = array.getColor(R.styleable.RoundButton_rStrokeColor, strokeColor);

        array.recycle();

        // In circle mode the radii come from the size in onSizeChanged instead.
        if (!circle) {
            updateRadii();
        }
    }

    public void onSizeChanged(int w, int h) {
        this.width = w;
        this.height = h;
        if (circle) {
            // Half the shorter side less the stroke: w 200, h 100 and stroke 4 give r 46, so
            // updateRadii yields a clip radius of 42 and a stroke radius of 46.
            float r = w > h ? h * 1f / 2 : w * 1f / 2;
            r -= strokeWidth;
            this.topLeftRadius = this.topRightRadius = this.bottomLeftRadius = this.bottomRightRadius = r;

            updateRadii();
        }

        // bounds and strokeBounds are null until init has run.
        if (null != bounds) {
            bounds.set(0, 0, w, h);
        }
        if (null != strokeBounds) {
            // Inset by half the stroke because a stroke is centered on its path: w 100 with stroke
            // 4 spans 2 to 98.
            strokeBounds.set(strokeWidth / 2, strokeWidth / 2, w - strokeWidth / 2, h - strokeWidth / 2);
        }
    }

    public void beginDraw(Canvas canvas) {
        // The offscreen layer confines the xfermode erase in draw to this view's own content.
        canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
        // 有描边时缩小内容,给描边留出位置
        if (strokeWidth > 0) {
            // Shrinks content about the center to leave strokeWidth on each side: width 100 with
            // stroke 4 scales by 0.92.
            float widthScale = (width - strokeWidth * 2) / width;
            float heightScale = (height - strokeWidth * 2) / height;
            canvas.scale(widthScale, heightScale, width / 2f, height / 2f);
        }
    }

    public void draw(Canvas canvas) {
        // Reset on each call because the stroke pass leaves the paint in stroke style with a color
        // set.
        paint.reset();
        clipPath.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(xfermode);

        // The canvas is still scaled from beginDraw, so this path shrinks along with the content.
        clipPath.addRoundRect(bounds, radii, Path.Direction.CCW);

        // 擦除圆角以外的区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            differencePath.reset();
            differencePath.addRect(bounds, Path.Direction.CCW);
            // Leaves only the four corner areas outside the rounded rectangle, which DST_OUT then
            // clears.
            differencePath.op(clipPath, Path.Op.DIFFERENCE);
            canvas.drawPath(differencePath, paint);
        } else {
            canvas.drawPath(clipPath, paint);
        }
        paint.setXfermode(null);
        // Composites the layer and undoes the scale, so the stroke below is drawn at full size
        // over the clipped content.
        canvas.restore();

        // 描边
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            clipPath.reset();
            clipPath.addRoundRect(strokeBounds, strokeRadii, Path.Direction.CCW);
            canvas.drawPath(clipPath, paint);
        }
    }

    public final void updateRadii() {
        // Clip radii shrink by the stroke width while stroke radii keep the full value: top-left
        // 12 with stroke 4 gives 8 and 12.
        radii[1] = radii[0] = this.topLeftRadius - strokeWidth;
        radii[3] = radii[2] = this.topRightRadius - strokeWidth;
        radii[5] = radii[4] = this.bottomRightRadius - strokeWidth;
        radii[7] = radii[6] = this.bottomLeftRadius - strokeWidth;

        strokeRadii[1] = strokeRadii[0] = this.topLeftRadius;
        strokeRadii[3] = strokeRadii[2] = this.topRightRadius;
        strokeRadii[5] = strokeRadii[4] = this.bottomRightRadius;
        strokeRadii[7] = strokeRadii[6] = this.bottomLeftRadius;
    }

    /**
     * Only sets the flag; the radii follow the size at the next onSizeChanged, and no redraw is
     * requested here.
     */
    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    public void setRadius(float radius) {
        // context is set by init, so a call before init is ignored.
        if (null == context) {
            return;
        }
        // The argument is in dp; for example, 10 at density 3.0 stores 30px on all four corners.
        this.topLeftRadius = this.topRightRadius = this.bottomLeftRadius = this.bottomRightRadius = DensityUtils.dpToPx(context, radius);
        if (!circle) {
            updateRadii();
        }
        if (null != view) {
            view.invalidate();
        }
    }

    public void setBottomRadius(float radius) {
        if (null == context) {
            return;
        }
        this.bottomLeftRadius = this.bottomRightRadius = DensityUtils.dpToPx(context, radius);
        if (!circle) {
            updateRadii();
        }
        if (null != view) {
            view.invalidate();
        }
    }

    public void setBottomLeftRadius(float radius) {
        if (null == context) {
            return;
        }
        this.bottomLeftRadius = DensityUtils.dpToPx(context, radius);
        if (!circle) {
            updateRadii();
        }
        if (null != view) {
            view.invalidate();
        }
    }

    public void setBottomRightRadius(float radius) {
        if (null == context) {
            return;
        }
        this.bottomRightRadius = DensityUtils.dpToPx(context, radius);
        if (!circle) {
            updateRadii();
        }
        if (null != view) {
            view.invalidate();
        }
    }

    public void setLeftRadius(float radius) {
        if (null == context) {
            return;
        }
        this.topLeftRadius = this.bottomLeftRadius = DensityUtils.dpToPx(context, radius);
        if (!circle) {
            updateRadii();
        }
        if (null != view) {
            view.invalidate();
        }
    }

    public void setRightRadius(float radius) {
        if (null == context) {
            return;
        }
        this.topRightRadius = this.bottomRightRadius = DensityUtils.dpToPx(context, radius);
        if (!circle) {
            updateRadii();
        }
        if (null != view) {
            view.invalidate();
        }
    }

    public void setTopLeftRadius(float radius) {
        if (null == context) {
            return;
        }
        this.topLeftRadius = DensityUtils.dpToPx(context, radius);
        if (!circle) {
            updateRadii();
        }
        if (null != view) {
            view.invalidate();
        }
    }

    public void setTopRadius(float radius) {
        if (null == context) {
            return;
        }
        this.topLeftRadius = this.topRightRadius = DensityUtils.dpToPx(context, radius);
        if (!circle) {
            updateRadii();
        }
        if (null != view) {
            view.invalidate();
        }
    }

    public void setTopRightRadius(float radius) {
        if (null == context) {
            return;
        }
        this.topRightRadius = DensityUtils.dpToPx(context, radius);
        if (!circle) {
            updateRadii();
        }
        if (null != view) {
            view.invalidate();
        }
    }

    /**
     * Takes the color int as it is, with no dp conversion and no init check.
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        if (null != view) {
            view.invalidate();
        }
    }

    public void setStrokeWidth(float strokeWidth) {
        if (null == context) {
            return;
        }
        // Converted from dp; the arrays and strokeBounds are refreshed only after init, because
        // view is null before it.
        this.strokeWidth = DensityUtils.dpToPx(context, strokeWidth);
        if (null != view) {
            updateRadii();
            // Re-running with the stored size recomputes strokeBounds and, in circle mode, the
            // radii for the new stroke width.
            onSizeChanged(this.width, this.height);
            view.invalidate();
        }
    }
}
