/*
 * Holds one image path and a title; toString prints both as Img(image=…, title=…).
 */
package feedback.bean

data class FeedbackImgBean(
    var image: String,
    var title: String
) {
    override fun toString(): String = "Img(image=$image, title=$title)"
}
