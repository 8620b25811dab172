// Stand-in for material-dialogs (com.afollestad.material-dialogs:core 0.9.x): the served 0.9.6.0 is built against the
// old support library (android.support.v7 RecyclerView), which no registry here serves and which this androidx
// program cannot load. Only the members the code calls, on the framework's AlertDialog.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
