/*
 * Reports Do Not Disturb as active when it is switched on outright, or when location mode is on
 * and the user is inside a saved place.
 */
package weldavex.phoneblocker.viewmodels

import androidx.lifecycle.ViewModel
import weldavex.phoneblocker.utils.SharedPreference

class HomeViewModel : ViewModel() {

     fun isDndEnabled(sharedPreference: SharedPreference): Boolean {
        return sharedPreference.notDisturb || (sharedPreference.dndLocation && sharedPreference.isUserInLocationPlaces)
    }

}
