/*
 * Two flags set once in the constructor; both fields are final, so they never change afterwards.
 */
package campaigns;

/**
 * What decides whether campaigns are fetched without looking at the cache.
 */
public final class DeviceState {
    public final boolean isFreshInstall;
    public final boolean isTestDevice;

    public DeviceState(boolean isFreshInstall, boolean isTestDevice) {
        this.isFreshInstall = isFreshInstall;
        this.isTestDevice = isTestDevice;
    }
}
