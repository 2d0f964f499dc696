package com.prinorio.lb_common.utils

import id.zelory.compressor.Compressor
import com.prinorio.lb_common.LbCommon
import java.io.File

object CompressUtil {
    // By default only files larger than 1 MB are compressed
    fun compress(f:File, need:Boolean = f.length()>1024*1024):File{
        var file  = f
        if (need){
            file = Compressor(LbCommon.context)
                .setQuality(50)
                .compressToFile(file)
        }
        // When no compression runs, the input file itself is returned.
        return file
    }
}
