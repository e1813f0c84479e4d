package app.callback

/** The colour picker's callback as a function of the picked colour and its string. */
typealias ColorPickerCallbackFunction = (Int, String) -> Unit
