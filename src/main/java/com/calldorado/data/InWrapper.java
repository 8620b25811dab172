package com.calldorado.data;

import com.calldorado.blocking.CalldoradoBlocking;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

/**
 * The SDK's blocked numbers as the caller-id window's block button reads them: keyed by the number
 * in E.164 ("+", country code, national number; AppIconLoader.getNumberKey), with the contact name
 * (or "") as value. Filled from CalldoradoBlocking's blacklist, which answers on a background
 * thread, so each read also asks for the list again and a number blocked just now shows on a later
 * read.
 */
public final class InWrapper {

	private final Map<String, String> blockedNumbers = new ConcurrentHashMap<>();

	public Map<String, String> getBlockedNumbers() {
		CalldoradoBlocking.getBlacklistEntries((ArrayList<String> entries) -> {
			blockedNumbers.clear();
			for (String entry : entries) {
				// Each entry is "prefix;number;name" (BlockingBlacklistModel.toString).
				String[] parts = entry.split(";", -1);
				if (parts.length >= 2) {
					blockedNumbers.put("+" + parts[0] + parts[1], parts.length > 2 && !"null".equals(parts[2]) ? parts[2] : "");
				}
			}
			return Unit.INSTANCE;
		});
		return blockedNumbers;
	}
}
