// Stands in for play-services-appset's client of the app set id service (Play services host: plain).
package app.core;

public abstract class AppSetServiceClient implements ServiceClient {
}
