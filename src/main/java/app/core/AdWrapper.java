/*
 * Concrete final subclass of zk1 that hands its five constructor dependencies, including an
 * AdComponent, unchanged to the superclass.
 */
package app.core;

public final class AdWrapper
extends ads_mobile_sdk.zk1 {
    public AdWrapper(ads_mobile_sdk.kz2 firstDependency, ads_mobile_sdk.mi3 secondDependency, ads_mobile_sdk.rw0 thirdDependency, AdComponent component, ads_mobile_sdk.jr0 fifthDependency) {
        super(firstDependency, secondDependency, thirdDependency, component, fifthDependency);
    }
}
