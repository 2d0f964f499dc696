/*
 * Empty view model that adds nothing to BaseViewMode's inherited behavior.
 */
package app.viewmodel

import com.prinorio.lb_common.base.BaseViewMode

class AppViewModel : BaseViewMode() {

}
