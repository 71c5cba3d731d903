// Stand-in for the Mobile Ads SDK's mediation adapter creator handed to the settings client
// (there are no mediation adapters here).
package o3;

public class AdapterCreator {
}
