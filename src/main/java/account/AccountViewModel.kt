package account

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/** The account screen's view model, built with the application by AppViewModelFactory. */
class AccountViewModel(application: Application) : AndroidViewModel(application)
