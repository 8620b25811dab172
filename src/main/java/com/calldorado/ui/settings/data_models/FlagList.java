package com.calldorado.ui.settings.data_models;

import java.util.ArrayList;

/**
 * The flags of one setting. -1 ("no flag") stands alone: it fills an emptied list and gives way
 * when a real flag is added.
 */
public class FlagList extends ArrayList<SettingFlag> {

	/** Removes every flag with this value. */
	public boolean remove(Integer value) {
		boolean removed = false;
		for (int i = size() - 1; i >= 0; i--) {
			if (get(i).getValue() == value) {
				super.remove(i);
				removed = true;
			}
		}
		return removed;
	}

	public boolean contains(int value) {
		for (SettingFlag flag : this) {
			if (flag.getValue() == value) {
				return true;
			}
		}
		return false;
	}
}
