// Stand-in for the app's servers (not the product's server): the unit that adds paths to it.
package standin;

/**
 * A group of paths of the stand-in server. Each class is named, one a line, in stubs/server/apis.txt and has a
 * public no-argument constructor; register adds its paths with s.path(...), s.prefix(...) or s.ws(...).
 */
public interface Api {
	void register(StandIn s);
}
