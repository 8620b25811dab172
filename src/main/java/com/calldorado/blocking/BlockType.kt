/*
 * Names the two block actions, HANGUP and MUTE, chosen through setBlockType.
 */
package com.calldorado.blocking

enum class BlockType {
    HANGUP,

    MUTE;
}
