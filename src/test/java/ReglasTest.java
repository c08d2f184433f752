/*
 * Checks the rules the user jobs rest on by starting Guitarra in Emulador and comparing screens,
 * frets, played MIDI values and saved records. datos() builds a whole BDchords store as text. The
 * first test loads that store, reads it on several screens, exits and compares every record with
 * the data it was loaded from. The other tests start from enCuerdas and cover the note rules, the
 * drawing after a settings change, track encoding and playback, the track list commands and the
 * error on a device without pointer events.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;
import org.microemu.util.MemoryRecordStoreManager;

/** Las reglas en que se apoyan los trabajos: datos guardados, notas, pistas y errores. */
public class ReglasTest {
	private Emulador e;

	@After
	public void cerrar() throws Exception {
		if (e != null) e.cerrar();
	}

	/** Ajustes, 7 pistas, 12 acordes de la barra y los personalizados, tal como los guarda BDchords. */
	private static String[] datos() {
		// 21 records: index 0 the settings, 1 to 7 the tracks, 8 to 19 the twelve bar chords and
		// 20 the custom one; record i + 1 is later compared with datos[i], so order matters.
		String[] datos = new String[21];
		datos[0] = "0|7|1|0|0|1|1|0|2|";
		datos[1] = "Mi pista|250|1|23|100|0|1|";
		datos[2] = "Solo titulo";
		// Empty strings stand for the five unused tracks.
		for (int i = 3; i < 8; i++) datos[i] = "";
		for (int i = 0; i < 12; i++) datos[8 + i] = "N" + i + "|E" + i + "|-1|" + i + "|2|2|1|0|";
		datos[20] = "Mio|Mio|3|2|0|0|0|3|";
		return datos;
	}

	@Test
	public void datosGuardadosSeLeenEnCadaPantallaYSeEscribenIgual() throws Exception {
		MemoryRecordStoreManager almacen = new MemoryRecordStoreManager();
		RecordStore rs = almacen.openRecordStore("BDchords", true);
		// Filled before the emulator starts, so the MIDlet reads these records at launch; a new
		// store numbers them 1 to 21 in this order.
		for (String dato : datos()) rs.addRecord(dato.getBytes(), 0, dato.getBytes().length);
		e = new Emulador(almacen);
		e.tocar(180, 320);
		assertEquals("Ayuda", e.pantalla().getTitle());
		e.comando("Aceptar");
		// Barra doble: el acorde 7 en la segunda fila; octava +2, se omiten las cuerdas 'x'.
		e.tocar(90, 129);
		// Chord 7's record N7|E7|-1|7|2|2|1|0| supplies these frets: its third to eighth fields
		// are the six string values.
		assertEquals("[-1, 7, 2, 2, 1, 0]", e.trastes());
		e.arrastrar(85, 275, 500);
		assertEquals("76 76 81 84 88", e.oir(5, 0));
		e.tocar(130, 500);
		// Velocity here and program on the next tap come from the saved settings, not from the
		// defaults.
		assertEquals("88", e.oir(1, 1));
		e.tocar(130, 500);
		assertEquals("27", e.oir(1, 2));
		e.tocar(30, 169);
		assertEquals("#1 - Mi pista (1 notas)", ((List) e.pantalla()).getString(0));
		assertEquals("#2 - Solo titulo (Vacío)", ((List) e.pantalla()).getString(1));
		e.comando("Volver");
		// The long press opens the dictionary in the saved notation, and Propios lists the single
		// saved custom chord.
		e.mantener(30, 83);
		assertEquals("Do", ((List) e.pantalla()).getString(0));
		e.comando("Propios");
		assertEquals("Mio", ((List) e.pantalla()).getString(0));
		e.comando("Volver");
		e.comando("Volver");
		// Sí ends the MIDlet, which writes the store; the record count and each record's text must
		// then match datos().
		e.tocar(330, 30);
		e.comando("Sí");
		assertTrue(e.terminado());
		rs = almacen.openRecordStore("BDchords", false);
		String[] datos = datos();
		assertEquals(datos.length, rs.getNumRecords());
		for (int i = 0; i < datos.length; i++) {
			byte[] guardado = rs.getRecord(i + 1);
			// A record saved with no data compares as the empty string whether getRecord returns
			// null or an empty array.
			assertEquals(datos[i], guardado == null ? "" : new String(guardado));
		}
	}

	@Test
	public void notasSiguenTrasteCuerdaAnuladaYOctava() throws Exception {
		e = Emulador.enCuerdas();
		e.tocar(270, 30);
		// Octave index 2 and Ignore 'x' index 1 change the notes below; with ignore on, muted
		// strings stay silent.
		e.ajustar("Octave", 2);
		e.ajustar("Ignore 'x' strings", 1);
		e.comando("OK");
		// Strings 1 and 3 are muted at the nut and string 2 gets fret 2; the drag from 85 to 155
		// sends one drag event, at 155.
		e.tocar(96, 123);
		e.tocar(163, 123);
		e.tocar(130, 198);
		// Se omiten la cuerda anulada que se toca y la que queda bajo el dedo al final del arrastre.
		e.tocar(96, 500);
		e.arrastrar(85, 155, 500);
		assertEquals("71", e.oir(1, 0));
		e.arrastrar(85, 275, 500);
		assertEquals("71 79 83 88", e.oir(4, 0));
		e.tocar(270, 30);
		e.ajustar("Ignore 'x' strings", 0);
		e.comando("OK");
		// With ignore off, tapping the muted first string sounds it.
		e.tocar(96, 500);
		assertEquals("64", e.oir(1, 0));
		e.arrastrar(85, 155, 500);
		assertEquals("64 71 74", e.oir(3, 0));
	}

	@Test
	public void ajustesDeVolumenAspectoNotacionYBarraSeVenEnLasCuerdas() throws Exception {
		e = Emulador.enCuerdas();
		// Samples are taken before the settings change so that the new skin and notation show as
		// different colours; pintado waits 200 ms so frames get drawn.
		int[] primerAcorde = e.pintado(0, 60, 60, 46);
		int cuerpo = e.pintado(5, 190, 1, 1)[0];
		e.tocar(270, 30);
		e.ajustar("Volume", 3);
		e.ajustar("Skin", 1);
		e.ajustar("Chords Notation", 0);
		e.ajustar("Chords bar", 1);
		e.comando("OK");
		e.tocar(96, 500);
		assertEquals("38", e.oir(1, 1));
		assertNotEquals(cuerpo, e.pintado(5, 190, 1, 1)[0]);
		assertFalse(Arrays.equals(primerAcorde, e.pintado(0, 60, 60, 46)));
		// Barra doble: el acorde 7 (La) en la segunda fila; la flecha de bajar, bajo ella.
		e.tocar(90, 129);
		assertEquals("[-1, 0, 2, 2, 2, 0]", e.trastes());
		e.tocar(300, 350);
		// After the arrow at (300, 350), the row at y 205 gives the first string fret 2.
		e.tocar(96, 205);
		assertEquals("[2, 0, 2, 2, 2, 0]", e.trastes());
		e.mantener(30, 83);
		assertEquals("Do", ((List) e.pantalla()).getString(0));
	}

	@Test
	public void pistaCodificaTrastesCuerdasAnuladasYDesplazamientos() throws Exception {
		e = Emulador.enCuerdas();
		e.tocar(30, 123);
		e.elegir(2, "Record");
		// The pause lets the synthesizer open again before the recorded taps, as in the recording
		// test for the track job.
		Thread.sleep(800);
		e.tocar(263, 123);
		e.tocar(230, 237);
		// El traste XIX, el último, en la cuerda 3.
		e.tocar(300, 294);
		e.tocar(196, 315);
		e.tocar(30, 123);
		// The recorded text has four groups for the four taps made while recording; the \d+ fields
		// are left open and the rest are fixed.
		assertTrue(e.guitarra.getRecord().toString().matches("\\|\\d+\\|1\\|100\\|\\d+\\|1\\|84\\|\\d+\\|2\\|15\\|\\d+\\|1\\|123\\|"));
		e.tocar(300, 150);
		e.tocar(30, 123);
		e.elegir(2, "Play");
		// Playback runs on its own; the loop waits about three seconds at most for enPausa before
		// the frets are read.
		for (int i = 0; i < 300 && !e.guitarra.getRecord().enPausa(); i++) {
			Thread.sleep(10);
		}
		// Playback replays the mute of string 6, fret 3 on string 5 and fret 19 on string 4.
		assertEquals("[0, 0, 0, 19, 3, -1]", e.trastes());
		e.tocar(96, 159);
		// The top fret row now gives 15 on the first string instead of 1.
		assertEquals("[15, 0, 0, 19, 3, -1]", e.trastes());
	}

	@Test
	public void listaDePistasRenombraLimpiaYRestaura() throws Exception {
		e = Emulador.enCuerdas();
		e.tocar(30, 123);
		String inicial = ((List) e.pantalla()).getString(0);
		e.elegir(0, "Rename");
		e.escribir("Blues|1");
		// The part after " (" is kept from the original entry, so a rename must leave the note
		// count as it was.
		assertEquals("#1 - Blues/1 (" + inicial.split(" \\(")[1], ((List) e.pantalla()).getString(0));
		e.elegir(0, "Clear");
		assertEquals("#1 - Untitled (Empty)", ((List) e.pantalla()).getString(0));
		// Restoring the default track brings back the original entry exactly, title and note
		// count.
		e.elegir(0, "Restore default track");
		assertEquals(inicial, ((List) e.pantalla()).getString(0));
		e.elegir(0, "Back");
		assertTrue(e.pantalla() instanceof Cuerdas);
	}

	@Test
	public void pantallaSinEventosDePunteroMuestraErrorYTermina() throws Exception {
		// sin_tactil.xml describes a device without pointer events; the MIDlet shows an alert and
		// ends once it is dismissed.
		e = new Emulador(new MemoryRecordStoreManager(), "org/microemu/device/default/sin_tactil.xml");
		assertEquals("The device is not touchable.\nThe application will be closed.", ((Alert) e.pantalla()).getString());
		e.comando("OK");
		assertTrue(e.terminado());
	}
}
