// Stand-in for the UC game SDK (not the real one): written from its callers in this project.
package cn.uc.gamesdk.exception;

/** Thrown when a call comes before initSdk. */
public class AliNotInitException extends Exception {
	private static final long serialVersionUID = 1L;

	public AliNotInitException() {
		super("sdk not initialized");
	}
}
