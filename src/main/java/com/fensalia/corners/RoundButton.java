/*
 * A button whose corners and border are managed by a RoundCornerHelper. The constructors chain
 * down to the three-argument one, which builds the helper and hands it the attributes. The draw
 * method wraps the button's own drawing between the helper's beginDraw and draw, onSizeChanged
 * reports each new size, and the remaining methods forward radius and stroke values.
 */
package com.fensalia.corners;

import app.view.corner.RoundCornerHelper;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.R;
import androidx.appcompat.widget.AppCompatButton;

public class RoundButton extends AppCompatButton {
    /**
     * Public, and created in the constructor that every other constructor reaches, so it is set
     * once construction ends; callers may also use it directly.
     */
    public RoundCornerHelper roundHelper;

    public RoundButton(Context context) {
        this(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        // The theme's button style, as AppCompatButton's own two-argument constructor uses.
        this(context, attrs, R.attr.buttonStyle);
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        roundHelper = new RoundCornerHelper();
        // The helper gets the context, the attributes and the view but not defStyle, so the style
        // attribute only shapes the button itself.
        roundHelper.init(context, attrs, this);
    }

    @Override
    public void draw(Canvas canvas) {
        roundHelper.beginDraw(canvas);
        super.draw(canvas);
        roundHelper.draw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the new width and height reach the helper; the old size is dropped.
        roundHelper.onSizeChanged(w, h);
    }

    public void setRadius(float radius) {
        roundHelper.setRadius(radius);
    }

    public void setRadiusTop(float radius) {
        roundHelper.setTopRadius(radius);
    }

    public void setRadiusLeft(float radius) {
        roundHelper.setLeftRadius(radius);
    }

    public void setRadiusRight(float radius) {
        roundHelper.setRightRadius(radius);
    }

    public void setRadiusBottom(float radius) {
        roundHelper.setBottomRadius(radius);
    }

    public void setRadiusTopLeft(float radius) {
        roundHelper.setTopLeftRadius(radius);
    }

    public void setRadiusTopRight(float radius) {
        roundHelper.setTopRightRadius(radius);
    }

    public void setRadiusBottomLeft(float radius) {
        roundHelper.setBottomLeftRadius(radius);
    }

    public void setRadiusBottomRight(float radius) {
        roundHelper.setBottomRightRadius(radius);
    }

    public void setStrokeColor(int color) {
        roundHelper.setStrokeColor(color);
    }

    public void setStrokeWidth(float width) {
        roundHelper.setStrokeWidth(width);
    }
}
