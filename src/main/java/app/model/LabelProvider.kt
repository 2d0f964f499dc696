package app.model

/** The app part of the version reply: label "True" offers the update. */
data class LabelProvider(var label: String = "")
