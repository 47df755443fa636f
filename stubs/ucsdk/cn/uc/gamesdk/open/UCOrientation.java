// Stand-in for the UC game SDK (not the real one): written from its callers in this project.
package cn.uc.gamesdk.open;

public enum UCOrientation {
	LANDSCAPE,
	PORTRAIT
}
