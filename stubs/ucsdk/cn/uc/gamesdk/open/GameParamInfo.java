// Stand-in for the UC game SDK (not the real one): written from its callers in this project.
package cn.uc.gamesdk.open;

/** Game settings passed to initSdk under the "gameParams" key. */
public class GameParamInfo {
	private int gameId;
	private UCOrientation orientation;

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getGameId() {
		return gameId;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	public UCOrientation getOrientation() {
		return orientation;
	}

	@Override
	public String toString() {
		return "GameParamInfo{gameId=" + gameId + ", orientation=" + orientation + "}";
	}
}
