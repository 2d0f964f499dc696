/*
 * Subclasses BaseViewMode and declares no members of its own.
 */
package app.game.model

import com.prinorio.lb_common.base.BaseViewMode

class ResultViewMode : BaseViewMode()
