// Stand-in for the UC game SDK (not the real one): written from its callers in this project.
package cn.uc.gamesdk.even;

/**
 * Base class for event receivers. Subclasses mark methods with {@link Subscribe}; UCGameSdk calls
 * them by reflection when the matching event is raised.
 */
public abstract class SDKEventReceiver {
	public SDKEventReceiver() {
	}
}
