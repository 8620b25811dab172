/*
 * An AudioVideoResource built with empty strings for both constructor arguments, adding no state
 * or behaviour.
 */
package com.raltatia.datacollection.measurements.videotest;

import com.raltatia.sdk.current.common.measurements.videotest.AudioVideoResource;

public class EmptyAudioVideoResource extends AudioVideoResource {

	public EmptyAudioVideoResource() {
		super("", "");
	}
}
