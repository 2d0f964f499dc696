/*
 * Checks that the four round-cornered views load the same corner and stroke attributes into their
 * RoundCornerHelper. It also checks that RoundButton, inflated from a real layout under the app
 * theme, still takes the theme's button style. The first test passes one attribute set to each
 * constructor and compares the helper's fields with dp values converted using the activity's
 * display metrics. The second inflates a layout and reads the button's gravity, minimum height and
 * background.
 */
package com.fensalia.corners

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import app.view.corner.RoundCornerHelper
import com.ralrivik.zyzhuanpan.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The round views take their corner radii and stroke from XML attributes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoundViewsTest {

    @Test
    fun cornerAttributesAndStrokeComeFromXml() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The attributes overlap on purpose: rRadius sets all four corners to 8dp, rTopRadius
        // overrides both top corners with 4dp, and rBottomRightRadius overrides one corner with
        // 6dp. The expected corners are therefore top-left 4, top-right 4, bottom-left 8 and
        // bottom-right 6.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.rRadius, "8dp")
            .addAttribute(R.attr.rTopRadius, "4dp")
            .addAttribute(R.attr.rBottomRightRadius, "6dp")
            .addAttribute(R.attr.rStrokeWidth, "2dp")
            .addAttribute(R.attr.rStrokeColor, "#FF0000")
            .build()
        // Converts dp to pixels with the same metrics the views use, so the expected values follow
        // the test device's density.
        fun dp(v: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, activity.resources.displayMetrics)
        // Each maker returns the view together with its helper, so one loop checks all four
        // classes. The view's class name labels any failure.
        val makers: List<(Context, AttributeSet) -> Pair<View, RoundCornerHelper>> = listOf(
            { c, a -> RoundTextView(c, a).let { it to it.roundHelper } },
            { c, a -> RoundView(c, a).let { it to it.roundHelper } },
            { c, a -> RoundConstraintLayout(c, a).let { it to it.roundHelper } },
            { c, a -> RoundLinearLayout(c, a).let { it to it.roundHelper } },
        )
        for (make in makers) {
            val (view, helper) = make(activity, attrs)
            val name = view.javaClass.simpleName
            assertEquals(name, dp(4f), helper.topLeftRadius, 0.01f)
            assertEquals(name, dp(4f), helper.topRightRadius, 0.01f)
            assertEquals(name, dp(8f), helper.bottomLeftRadius, 0.01f)
            assertEquals(name, dp(6f), helper.bottomRightRadius, 0.01f)
            assertEquals(name, dp(2f), helper.strokeWidth, 0.01f)
            assertEquals(name, Color.RED, helper.strokeColor)
            // the clip path's inner radii leave room for the stroke
            assertEquals(name, dp(4f) - dp(2f), helper.radii[0], 0.01f)
        }
    }

    @Test
    fun roundButtonKeepsTheThemesButtonStyle() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Inflating through the themed wrapper lets RoundButton pick up the app's button style
        // from the theme.
        val themed = ContextThemeWrapper(activity, R.style.Theme_ZyZhuanPan)
        val root = LayoutInflater.from(themed).inflate(R.layout.activity_account_cancellation, null)
        val button = root.findViewById<RoundButton>(R.id.mBtnLogOff)
        // centred text and the minimum height come from the button style; the layout's red stays
        assertEquals(Gravity.CENTER, button.gravity)
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, activity.resources.displayMetrics).toInt(),
            button.minHeight)
        // The background set in the layout survives as a ColorDrawable of this red; the style's
        // background does not replace it.
        assertEquals(Color.parseColor("#EC3B3B"), (button.background as ColorDrawable).color)
    }
}
