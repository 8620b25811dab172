/*
 * Told by AdLoadingService each time its list of network debug events changes.
 */
package app.consent;

public interface NetworkListener {
    void onNetworkModelsUpdated(NetworkModelList networkModels);
}
