/*
 * Loads one MIDI resource into a shared static Player and offers static play and stop calls for
 * it. The constructor runs loadSound, which opens the resource stream, picks a MIME type from the
 * file extension, realizes the player at volume 50 and sets it to loop. Later, play starts that
 * same player at volume 66.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager
{
	public static Player musicPlayer;
	public static Player fallbackPlayer;
	public static InputStream soundStream;

	public SoundManager(MatchCanvas canvas) {
        	loadSound(0);
        	loadSound(1);
    	}

	/**
	 * Only id 0 loads a file, but for every id the current musicPlayer, if any, is set to loop.
	 */
	public final void loadSound(int id) {
		try {
			switch (id) {
			case 0:
				loadMedia("/menu.mid", (byte) 0);
				break;
			
			}
			loopForever();
			System.out.println("Sound Loaded....... " + id);
		} catch (Exception e) {
			System.out.println("Exception1111111:" + e);
		}
	}
		private void loadMedia(String path, byte type) {
		try {
			soundStream = this.getClass().getResourceAsStream(path);
			String mimeType = getMimeType(path);
			switch (type) {
			case 0:
				musicPlayer = Manager.createPlayer(soundStream, mimeType);
				musicPlayer.realize();
				VolumeControl vc = (VolumeControl) musicPlayer.getControl("VolumeControl");
				vc.setLevel(50);
				break;
			}
		} catch (Exception e) {
			System.out.println("Exception in sound " + e.toString());
		}
	}
	/**
	 * Matches only the end of the path, so "/menu.mid" gives "audio/midi"; an unknown extension
	 * returns null.
	 */
	private static String getMimeType(String path) {
		String mimeType = null;
		if (path.endsWith("wav"))
			mimeType = "audio/x-wav";
		else if (path.endsWith("jts"))
			mimeType = "audio/x-tone-seq";
		else if (path.endsWith("mid"))
			mimeType = "audio/midi";
		else if (path.endsWith("amr"))
			mimeType = "audio/amr";

		return mimeType;
	}

	private static void loopForever() {
		try {
			if (musicPlayer != null) {
				// A loop count of -1 makes the player repeat without end.
				musicPlayer.setLoopCount(-1);
			}

		} catch (Exception e) {
		}
	}

		public static void play(int id) {
			try {
				switch (id) {
				case 0:

					musicPlayer.start();
					VolumeControl vc = (VolumeControl) musicPlayer.getControl("VolumeControl");
					vc.setLevel(66);
					break;
					

				}
			} catch (Exception exception) {
			}
		}

		public static void stop() {
			try {

				musicPlayer.stop();

			} catch (Exception exception) {
			}
		}

}
