/*
 * Runs a download on its own thread and reports changes to Observers: addProgress and setState
 * update the shared counters and then notify. Subclasses supply run(), and the inner
 * DownloadSegment runs a byte range on a thread of its own.
 */
package util;

import java.net.URL;
import java.util.ArrayList;
import java.util.Observable;

public abstract class DownloadTask extends Observable implements Runnable {
	URL url;
	String folder, fileName;
	int totalSize, state;
	int index;
	int retryCount = 0;
	private int downloadedBytes;
	ArrayList<DownloadSegment> segments;
	private String key;

	DownloadTask(URL u, String path, int i, String k) {
		url = u;
		folder = path;
		index = i;
		key = k;

		String fullname = u.getFile();

		// Get filename from URL
		fileName = fullname.substring(fullname.lastIndexOf('/') + 1);
		System.out.println("File name: " + fileName);

		totalSize = -1;
		state = 0;

		downloadedBytes = 0;

		segments = new ArrayList<DownloadSegment>();
	}

	public void start() {
		new Thread(this).start();
	}

	void addProgress(int len) {
		downloadedBytes += len;
		notifyChanged();
	}

	public int getRetryCount() {
		return retryCount;
	}

	public String getKey() {
		return key;
	}

	public float getPercent() {
		// E.g. 512 of 2048 bytes gives 25.0; totalSize starts at -1, so the result is negative
		// until it is set.
		return ((float) downloadedBytes / totalSize) * 100;
	}

	public int getState() {
		return state;
	}

	/**
	 * State codes: cancel() sets 2, pause() 1, resume() 0 and then starts a new thread.
	 */
	public void cancel() {
		setState(2);
	}

	public void pause() {
		setState(1);
	}

	public void resume() {
		setState(0);
		start();
	}

	protected void setState(int state) {
		this.state = state;
		notifyChanged();
	}

	protected void notifyChanged() {
		// Observable ignores notifyObservers unless setChanged is called first.
		setChanged();
		notifyObservers();
	}

	protected abstract class DownloadSegment implements Runnable {
		Thread thread;
		int index;
		URL segmentUrl;
		String segmentFile;

		int startByte, endByte;
		boolean finished;

		DownloadSegment(int i, URL u, String name, int start, int end) {
			index = i;
			segmentUrl = u;
			segmentFile = name;

			startByte = start;
			endByte = end;

			finished = false;
			// The segment's thread starts during construction; await() joins it.
			start();
		}

		public void start() {
			thread = new Thread(this);
			thread.start();
		}

		boolean isFinished() {
			return finished;
		}

		void await() throws InterruptedException {
			thread.join();
		}
	}
}
