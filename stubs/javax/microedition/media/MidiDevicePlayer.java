/*
 * Stand-in for the phone's MIDI device (MMAPI, JSR-135): the player of "device://midi",
 * which hands every MIDI event on to the JDK's synthesizer (javax.sound.midi).
 */
package javax.microedition.media;

import javax.microedition.media.control.MIDIControl;
import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Synthesizer;

class MidiDevicePlayer implements Player, MIDIControl {
	private int state = UNREALIZED;
	private Synthesizer synth;
	private Receiver receiver;

	public void realize() {
		if (state == UNREALIZED) {
			state = REALIZED;
		}
	}

	/** The synthesizer is opened here and closed by deallocate(). */
	public void prefetch() throws MediaException {
		realize();
		if (state == REALIZED) {
			try {
				synth = MidiSystem.getSynthesizer();
				synth.open();
				receiver = synth.getReceiver();
			} catch (MidiUnavailableException e) {
				throw new MediaException(e.getMessage());
			}
			state = PREFETCHED;
		}
	}

	public void start() throws MediaException {
		prefetch();
		state = STARTED;
	}

	public void stop() {
		if (state == STARTED) {
			state = PREFETCHED;
		}
	}

	public void deallocate() {
		stop();
		if (state == PREFETCHED) {
			synth.close();
			state = REALIZED;
		}
	}

	public void close() {
		deallocate();
		state = CLOSED;
	}

	public int getState() {
		return state;
	}

	public void setProgram(int channel, int bank, int program) {
		synth.getChannels()[channel].programChange(bank, program);
	}

	public void shortMidiEvent(int type, int data1, int data2) {
		try {
			receiver.send(new ShortMessage(type, data1, data2), -1);
		} catch (InvalidMidiDataException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	public Control getControl(String type) {
		return type.endsWith("MIDIControl") ? this : null;
	}

	public Control[] getControls() {
		return new Control[] {this};
	}

	public long setMediaTime(long now) {
		return 0;
	}

	public long getMediaTime() {
		return 0;
	}

	public long getDuration() {
		return TIME_UNKNOWN;
	}

	public String getContentType() {
		return "audio/midi";
	}

	/**
	 * The count is ignored here, so looping never happens and a count of 0 is accepted, unlike
	 * MMAPI, which throws IllegalArgumentException for 0.
	 */
	public void setLoopCount(int count) {
	}

	/**
	 * The listener is dropped, so no PlayerListener events such as STARTED or STOPPED are ever
	 * delivered, unlike MMAPI.
	 */
	public void addPlayerListener(PlayerListener listener) {
	}

	public void removePlayerListener(PlayerListener listener) {
	}
}
