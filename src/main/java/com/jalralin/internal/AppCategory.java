/*
 * Store category of an installed app; Unknown until one is known.
 */
package com.jalralin.internal;

public enum AppCategory
{
	Unknown,
	Game,
	Audio,
	Video,
	Image,
	Social,
	News,
	Maps,
	Productivity,
}
