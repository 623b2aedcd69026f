/*
 * Immutable holder pairing start and end values with a title and body text.
 */
package app.storage2;

class TimedEntry {
	public final long start;
	public final long end;
	public final String title;
	public final String body;

	public TimedEntry(long start, long end, String title, String body) {
		this.start = start;
		this.end = end;
		this.title = title;
		this.body = body;
	}
}
