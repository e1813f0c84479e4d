package viewmodel

import androidx.lifecycle.ViewModel

/** The main screen's view model. */
class AppConfig : ViewModel()
