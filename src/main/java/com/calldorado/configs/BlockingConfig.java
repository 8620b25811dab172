package com.calldorado.configs;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;

/**
 * The SDK settings screen's blocking row: whether the server allows it (0 off, 1 on), whether the
 * user turned blocking on, and the host app's own blocking screen, if it has one (class name). The
 * last two are the ones Calldorado.activateCallBlocking stores in the ClientConfig.
 */
public class BlockingConfig extends BaseConfig {

	BlockingConfig(Context context) {
		super(context, "blocking");
	}

	public int getBlockingServerSetting() {
		return prefs.getInt("serverSetting", 1);
	}

	public boolean isBlockingActivated() {
		return CalldoradoApplication.getInstance(context).getConfig().isBlockingActivated();
	}

	public String getHostAppBlockActivity() {
		return CalldoradoApplication.getInstance(context).getConfig().getHostAppBlockActivity();
	}
}
