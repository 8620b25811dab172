/*
 * A single callback that receives the User to block or unblock.
 */
package weldavex.new_design.interfaces;

import weldavex.new_design.models.User;

public interface OnBlockClickListener {
    void onBlockClick(User userToBlockOrUnblock);
}
