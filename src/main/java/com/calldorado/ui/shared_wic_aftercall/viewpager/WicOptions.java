package com.calldorado.ui.shared_wic_aftercall.viewpager;

import java.io.Serializable;

/**
 * The caller-id window's options as a server reply may carry them (ServerReplyReceiver keeps them
 * in SessionConfig). No reply key yields them yet (ServerCommandParser has none), so nothing makes
 * one; it holds no members because no caller reads any.
 */
public final class WicOptions implements Serializable {
}
