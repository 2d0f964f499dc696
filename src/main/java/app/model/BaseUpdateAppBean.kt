/*
 * Bundles an app reference with an integer version and a mode string, all mutable.
 */
package app.model

data class BaseUpdateAppBean(
    var app: LabelProvider,
    var version: Int,
    var appMode: String
)
