/*
 * Initializer for CommonNet's lazy resourceString; it reads a string resource through the shared
 * application context.
 */
package com.ralrivik.zyzhuanpan.net

import com.prinorio.lb_common.LbCommon
import com.ralrivik.zyzhuanpan.R

object ResourceStringLambda : () -> String {
    override fun invoke(): String {
        return LbCommon.getContext().getString(R.string.text_ad_slot_id_open_screen)
    }
}
