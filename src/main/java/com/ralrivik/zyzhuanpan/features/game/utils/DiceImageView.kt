/*
 * Draws a set of diamond images at random, mostly separate positions inside the view. bitmaps
 * holds the decoded images and rects holds their target squares, paired by index. onDraw lays the
 * squares out on the first draw after rects has been emptied, then draws each bitmap scaled into
 * its square. All six images are shown at first in a jittered two-row layout. loadRandomImages
 * swaps in a random pick of any size, which uses random placement with overlap checks.
 */
package com.ralrivik.zyzhuanpan.features.game.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.ralrivik.zyzhuanpan.R
import kotlin.random.Random

class DiceImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Decoded images, one per die. The image at index i is drawn into rects[i].
     */
    private val bitmaps =
        mutableListOf<Bitmap>()
    /**
     * Target squares filled by layoutDice. An empty list means layout is due on the next draw.
     */
    private val rects =
        mutableListOf<Rect>()
    val imageRes = arrayOf(
        R.drawable.icon_diamond_0,
        R.drawable.icon_diamond_1,
        R.drawable.icon_diamond_2,
        R.drawable.icon_diamond_3,
        R.drawable.icon_diamond_4,
        R.drawable.icon_diamond_5,
    )

    val shuffledArray = imageRes.toList().shuffled()

    init {
        imageRes.forEach {
            // All six resources are decoded here, so until loadRandomImages runs, layoutDice takes
            // the six-die branch.
            BitmapFactory.decodeResource(resources, it).also { bitmap ->
                bitmaps.add(bitmap)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)


        // Layout waits for the first draw because width and height are zero until the view has
        // been measured.
        if (rects.isEmpty()) {
            layoutDice()
        }

        rects.forEachIndexed { index, rect ->
            canvas.drawBitmap(
                bitmaps[index],
                null,
                rect,
                null
            )
        }

    }

    /**
     * Checks a candidate only against squares already placed in the current attempt.
     * Rect.intersects treats squares that only share an edge as separate.
     */
    private fun intersectsAny(rect: Rect): Boolean {
        rects.forEach {
            if (Rect.intersects(it, rect)) {
                return true
            }
        }
        return false
    }


    private fun layoutDice() {
        // Both sizes exclude padding. Each die is a square a quarter of the available width wide,
        // so a 400 px wide view with no padding gives diceStep 100.
        val availableWidth = width - paddingLeft - paddingRight
        val availableHeight = height - paddingTop - paddingBottom
        // 骰子步长
        val diceStep = availableWidth / 4


        // 重复放置，直到所有骰子都有位置
        var attempts = 0
        do {
            // Each attempt starts from an empty list. The six-square branch never breaks, so it
            // finishes in one pass. Otherwise an overlap starts the whole set again, until the
            // attempts show the dice cannot all lie apart in this view.
            rects.clear()
            attempts++
            // 放置骰子
            for (index in 0 until bitmaps.size) {
                // Six dice use fixed slots with random jitter and no overlap check. The top row
                // has three dice, each placed diceStep plus 0 to 9 px to the right of the one
                // before, and the lower row starts diceStep down. With diceStep 100 and die 0 at
                // left 20, die 1's left falls between 120 and 129.
                if (bitmaps.size == 6) {
                    // 如果骰子数量是6个
                    when (index) {
                        0 -> {
                            // 放置第一个骰子
                            val left = 0 + Random.nextInt(0, 50)
                            val top = Random.nextInt(0, 50)
                            val right = left + diceStep
                            val bottom = top + diceStep
                            rects.add(Rect(left, top, right, bottom))
                        }

                        1 -> {
                            // 放置第二个骰子
                            val left = rects[0].left + Random.nextInt(0, 10) + diceStep
                            val top = Random.nextInt(0, 50)
                            val right = left + diceStep
                            val bottom = top + diceStep

                            rects.add(Rect(left, top, right, bottom))
                        }

                        2 -> {
                            // 放置第三个骰子
                            val left = rects[1].left + Random.nextInt(0, 10) + diceStep
                            val top = Random.nextInt(0, 50)
                            val right = left + diceStep
                            val bottom = top + diceStep

                            rects.add(Rect(left, top, right, bottom))

                        }

                        3 -> {
                            // 放置第四个骰子
                            val left = Random.nextInt(0, 50)
                            val top = Random.nextInt(0, 50) + diceStep
                            val right = left + diceStep
                            val bottom = top + diceStep

                            rects.add(Rect(left, top, right, bottom))
                        }

                        4 -> {
                            // 放置第五个骰子
                            val left = diceStep + Random.nextInt(0, 60)
                            val top = diceStep + Random.nextInt(0, 60)
                            val right = left + diceStep
                            val bottom = top + diceStep

                            rects.add(Rect(left, top, right, bottom))
                        }

                        5 -> {
                            // 放置第六个骰子
                            val left = rects[4].left + diceStep + Random.nextInt(0, 60)
                            val top = diceStep + Random.nextInt(0, 60)
                            val right = left + diceStep
                            val bottom = top + diceStep

                            rects.add(Rect(left, top, right, bottom))
                        }
                    }

                } else {
                    // For any count other than six, the first die takes the top-left corner with
                    // jitter. Every later die takes a random spot that is checked against the dice
                    // placed so far.
                    if (index == 0) {
                        // 放置第一个骰子
                        val left = 0 + Random.nextInt(0, 50)
                        val top = Random.nextInt(0, 50)
                        val right = left + diceStep
                        val bottom = top + diceStep
                        rects.add(Rect(left, top, right, bottom))
                    } else {
                        // 确保矩形不会超出边界; a view lower than a die keeps one top position
                        val left = Random.nextInt(paddingLeft, availableWidth - diceStep)
                        val top = Random.nextInt(paddingTop, maxOf(paddingTop + 1, availableHeight - diceStep))

                        val rect = Rect(
                            left, top, left + diceStep, top + diceStep
                        )

                        // After that many failed sets the dice may overlap.
                        if (!intersectsAny(rect) || attempts > 10000) {
                            rects.add(rect)
                        } else {
                            // Breaking leaves rects short, which fails the loop condition and
                            // starts a fresh attempt.
                            break
                        }
                    }
                }
            }
        } while (rects.size != bitmaps.size)


    }

    /**
     * Draws randomCount items independently, so the same item can appear more than once and the
     * order is random.
     */
    fun <T> pickRandom(
        list: List<T>,
        randomCount: Int,
    ): List<T> {
        return List(randomCount) {
            return@List list[Random.nextInt(0, list.size)]
        }
    }

    // 随机加载后续的图案
    fun loadRandomImages(diamondCount: Int) {
        // The old bitmaps are recycled before the list is cleared, because nothing draws them
        // after this point.
        bitmaps.forEach {
            it.recycle()
        }
        bitmaps.clear()

        // 随机获取图片
        val images = pickRandom(imageRes.toList(), diamondCount)
        // 加载图片
        images.forEach {
            BitmapFactory.decodeResource(resources, it).also { bitmap ->
                bitmaps.add(bitmap)
            }
        }

        // Clearing rects makes the next layout, whether here or in onDraw, size the squares for
        // the new bitmap count.
        rects.clear()
        // Lays out right away once the view has its size; before that, onDraw lays out.
        if (width > 0) layoutDice()
        invalidate()

    }


}
