package com.calldorado.configs;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import common.NoShowList;

/**
 * The blocked state of the call in progress, and the numbers for which no caller-id screen shows.
 * A call marked blocked (Calldorado.blockCurrentCall, or an emergency number) shows no caller-id
 * window and no after-call screen; the mark is dropped when that call ends.
 */
public class BlockedNumbers extends BaseConfig {

	BlockedNumbers(Context context) {
		super(context, "blocked_numbers");
	}

	public boolean isNumberBlocked() {
		return prefs.getBoolean("numberBlocked", false);
	}

	public void setNumberBlocked(boolean blocked) {
		// Written at once: the call-state receiver reads it in the same call's next broadcast.
		prefs.edit().putBoolean("numberBlocked", blocked).commit();
	}

	/** Null while no list is stored. */
	public NoShowList getNoShowList() {
		String numbers = prefs.getString("noShowList", null);
		if (numbers == null) {
			return null;
		}
		ArrayList<String> list = new ArrayList<>();
		if (!numbers.isEmpty()) {
			list.addAll(Arrays.asList(numbers.split(",")));
		}
		return new NoShowList(list);
	}

	public void setNoShowList(NoShowList noShowList) {
		put("noShowList", noShowList == null ? null : String.join(",", noShowList.getNumbers()));
	}
}
