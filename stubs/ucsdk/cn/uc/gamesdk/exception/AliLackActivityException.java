// Stand-in for the UC game SDK (not the real one): written from its callers in this project.
package cn.uc.gamesdk.exception;

/** Thrown when a call is given no activity. */
public class AliLackActivityException extends Exception {
	private static final long serialVersionUID = 1L;

	public AliLackActivityException() {
		super("activity is null");
	}
}
