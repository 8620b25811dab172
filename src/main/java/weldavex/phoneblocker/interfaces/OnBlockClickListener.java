/*
 * Single callback that hands over the User whose block action was clicked.
 */
package weldavex.phoneblocker.interfaces;

import weldavex.phoneblocker.models.User;

public interface OnBlockClickListener {
    void onBlockClick(User user);
}
