/*
 * Stand-in for the phone's MIDI device (MMAPI, JSR-135): the MIDIControl that
 * MicroEmulator 2.0.4 lacks, with the members TM Guitar calls.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface MIDIControl extends Control {

	void setProgram(int channel, int bank, int program);

	void shortMidiEvent(int type, int data1, int data2);
}
