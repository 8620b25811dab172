package com.calldorado.configs;

import android.content.Context;

/**
 * How the SDK's own call blocking runs: mode 0 is off, 1 blocks while blocking is activated, 2
 * always blocks.
 */
public class BlockSettings extends BaseConfig {

	BlockSettings(Context context) {
		super(context, "block");
	}

	public int getBlockMode() {
		return prefs.getInt("blockMode", 1);
	}

	public void setBlockMode(int mode) {
		put("blockMode", mode);
	}

	public boolean isBlockActivated() {
		return prefs.getBoolean("blockActivated", false);
	}

	public void setBlockActivated(boolean activated) {
		put("blockActivated", activated);
	}
}
