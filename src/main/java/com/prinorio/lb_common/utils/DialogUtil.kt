package com.prinorio.lb_common.utils

import android.app.Dialog
import android.os.Handler
import android.util.Log

object DialogUtil {

    private val activityDialogs = arrayListOf<Dialog>()

    /**
     * Stays true while a queued dialog is on screen, so only one queued dialog shows at a time.
     */
    private var isShowing = false

    /**
     * Handler() binds to the looper of the thread that first touches this property.
     */
    private val handler by lazy { Handler() }

    private fun showLog(hint:String){
        Log.e("custom_dialog",hint)
    }

    fun addActivityDialog(dialog: Dialog) {

        // When a dialog is dismissed, show the next queued one
        dialog.setOnDismissListener {
            isShowing = false
            showDialog(true)
        }

        activityDialogs += dialog

        showDialog()
    }

    /**
     * This drops pending dialogs only. A dialog already showing stays up, and isShowing is
     * unchanged.
     */
    fun resetActivityDialog(){
        activityDialogs.clear()
    }

    fun showDialog(delay:Boolean = false){

        if (activityDialogs.size > 0 && !isShowing){

            // The head stays in the queue until it is actually shown, including during the 300 ms
            // delay.
            val tempDialog = activityDialogs[0]

            if (delay){
                handler.postDelayed({
                    // The queue may change during the delay (a dialog added is shown at once, a reset
                    // drops it): show this one only if it is still queued.
                    if (activityDialogs.remove(tempDialog)) {
                        tempDialog.show()
                        isShowing = true
                    }
                },300)
            }else{
                tempDialog.show()
                isShowing = true
                activityDialogs.removeAt(0)
            }

        }

    }


}
