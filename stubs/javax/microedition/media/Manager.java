/*
 * Stand-in for the phone's MIDI device (MMAPI, JSR-135): MicroEmulator's Manager gives
 * no player for "device://midi". This one takes its place on the class path.
 */
package javax.microedition.media;

import java.io.IOException;

public final class Manager {

	public static Player createPlayer(String locator) throws IOException, MediaException {
		if ("device://midi".equals(locator)) {
			return new MidiDevicePlayer();
		}
		throw new MediaException("No player for " + locator);
	}
}
