// Stand-in for the Mobile Ads SDK's mediation adapter factory (there are no adapters here).
package adclient;

public class MediationAdapterFactory {
}
