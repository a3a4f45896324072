/*
 * Holds a level's id, display name and kind as immutable fields; the data argument is not stored.
 */
package unnamed;

public final class LevelInfo {
	public final short id;
	public final String name;
	public final byte kind;

	public LevelInfo(short id, final String name, String data, byte kind){
		this.id = id;
		this.name = name;
		this.kind = kind;
	}
}
