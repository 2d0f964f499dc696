package com.prinorio.lb_common.utils

import OooO0o0.OooOO0O.OooO00o.OooO0O0_2
import com.prinorio.lb_common.LbCommon
import java.io.File

object CompressUtil {
    // By default only files larger than 1 MB are compressed
    fun compress(f:File, need:Boolean = f.length()>1024*1024):File{
        var file  = f
        if (need){
            val builder = OooO0O0_2.OooO0O0_3(LbCommon.context)
            builder.OooO0O0(50)
            file = builder
                .OooO00o()
                .OooO0O0(file)
        }
        // When no compression runs, the input file itself is returned.
        return file
    }
}
