// Stand-in for the Mobile Ads SDK's registry holding the client factory.
package adclient;

public class ClientRegistry {

    public static final ClientRegistry instance = new ClientRegistry();

    public final ClientFactory factory = new ClientFactory();
}
