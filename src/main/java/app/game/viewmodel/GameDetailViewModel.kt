/*
 * Empty view model with no state, bound by GameDetailFragment.
 */
package app.game.viewmodel

import com.prinorio.lb_common.base.BaseViewMode

class GameDetailViewModel : BaseViewMode()
