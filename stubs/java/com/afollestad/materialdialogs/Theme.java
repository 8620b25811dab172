// Stand-in for material-dialogs (com.afollestad.material-dialogs:core 0.9.x): see DialogAction.
package com.afollestad.materialdialogs;

public enum Theme {
    LIGHT, DARK
}
