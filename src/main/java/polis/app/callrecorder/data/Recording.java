package polis.app.callrecorder.data;

public class Recording {

	private final long id;
	private final String name;
	private final String number;
	private final String note;
	private String path;
	private int locked;

	public Recording(long id, String name, String number, String note, String path, int locked) {
		this.id = id;
		this.name = name;
		this.number = number;
		this.note = note;
		this.path = path;
		this.locked = locked;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getNote() {
		return note;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getLocked() {
		return locked;
	}

	public void setLocked(int locked) {
		this.locked = locked;
	}
}
