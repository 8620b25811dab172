/*
 * State of the ad loading that BaseAdLoadingService keeps. It declares no members of its own.
 */
package app.consent;

public class LoadState {
}
