/*
 * Mutable touch state with a point, circle radius, rotation offset, selection flag and paint;
 * touchPoints and paint must be assigned before being read.
 */
package app.game.card.model

import android.graphics.Paint
import android.graphics.PointF

class CircleTouchState {


    lateinit var touchPoints: PointF
    var circleRadius: Float = 0f
    var rotationAngleOffset: Float = 0f
    var isSelect: Boolean = false
    lateinit var paint: Paint
}
