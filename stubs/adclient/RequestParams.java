// Stand-in for the Mobile Ads SDK's request parameters; packageName is filled when converted for a load.
package adclient;

public class RequestParams {

    public String packageName;
}
