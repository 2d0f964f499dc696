/*
 * Holds one feedback record; its picture field is a comma-separated list of image paths.
 */
package feedback.bean

data class FeedbackRecordBean(
    val createTime: String,
    val content: String,
    val picture: String,
    val result: String
)
