/*
 * Loads feedback history: loadFeedbackList requests the records from FbNetHelper and posts the
 * returned list to feedbackList.
 */
package app.feedback.viewmodel

import app.common.data.MutableData
import com.pribelio.xingyuanriji.features.feedback.api.FbNetHelper
import com.prinorio.lb_common.base.BaseViewMode
import feedback.bean.FeedbackRecordBean

class FeedbackListViewModel: BaseViewMode() {
    val feedbackList = MutableData<List<FeedbackRecordBean>>()

    fun loadFeedbackList(){
        FbNetHelper.getRecord{
            feedbackList.post(it)
        }
    }
}
