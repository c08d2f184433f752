/*
 * Drives the Guitarra MIDlet through Emulador, one test per user job, and checks the screen shown,
 * the fret array from trastes() and the MIDI values the synthesizer played. Most tests start from
 * Emulador.enCuerdas(), which taps the start screen and accepts the help so that the strings
 * canvas is current. Sound checks call oir(n, field), which waits up to three seconds for n new
 * voices and returns that field of each, sorted ascending. It then forgets them, so each check
 * sees only the notes played since the previous one.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.junit.After;
import org.junit.Test;

/**
 * Una prueba por cada trabajo de TM Guitar (shared/JOBS.md), con el MIDlet arrancado en el emulador.
 * Coordenadas de Cuerdas con zoom 0 y barra simple: cuerdas en x 96, 130, 163, 196, 230, 263;
 * trastes en y 159, 198, 237, 276, 315; cejuela en y 123; zona de rasgueo desde y 335.
 */
public class GuitarraTest {
	/**
	 * Kept in a field so the After method can reach the emulator a test started; a test that
	 * restarts reassigns it, and only the last one is closed.
	 */
	private Emulador e;

	@After
	public void cerrar() throws Exception {
		// cerrar leaves the strings for help while the MIDlet still runs, so the next test does
		// not find their synthesizer and animation still going; a terminated MIDlet is left alone.
		if (e != null) e.cerrar();
	}

	@Test
	public void arranqueLeeLaBaseDeDatosYMuestraElInicio() throws Exception {
		e = new Emulador();
		assertTrue(e.pantalla() instanceof Inicio);
		assertTrue(e.guitarra.getRecord().getNotas() > 0);
		// KEY_NUM5 on the start screen reaches the same help that a tap at (180, 320) opens in the
		// next test.
		e.tecla(Canvas.KEY_NUM5);
		assertEquals("Help", e.pantalla().getTitle());
	}

	@Test
	public void ayudaVaALasCuerdasLaPrimeraVezYDespuesALosAjustes() throws Exception {
		e = new Emulador();
		e.tocar(180, 320);
		assertEquals("Help", e.pantalla().getTitle());
		assertTrue(((Form) e.pantalla()).size() > 16);
		e.comando("OK");
		assertTrue(e.pantalla() instanceof Cuerdas);
		// The tap at (270, 30) opens the settings, and help opened from there returns to settings
		// on OK instead of to the strings.
		e.tocar(270, 30);
		e.comando("Help");
		e.comando("OK");
		assertEquals("Settings", e.pantalla().getTitle());
	}

	@Test
	public void ajustesCambianIdiomaEInstrumento() throws Exception {
		e = Emulador.enCuerdas();
		e.tocar(270, 30);
		// Index 0 of Language switches the interface to Spanish at once, so the labels that
		// follow, including the instrument item and the OK command, are looked up by their Spanish
		// names.
		e.ajustar("Language", 0);
		assertEquals("Ajustes", e.pantalla().getTitle());
		e.ajustar("Instrumento", 1);
		e.comando("Ayuda");
		assertEquals("Ayuda", e.pantalla().getTitle());
		e.comando("Aceptar");
		// The first Aceptar leaves help for settings and the second leaves settings for the
		// strings.
		e.comando("Aceptar");
		assertTrue(e.pantalla() instanceof Cuerdas);
		e.tocar(96, 500);
		// Field 2 is the voice's MIDI program, so it shows the instrument chosen at index 1.
		assertEquals("27", e.oir(1, 2));
	}

	@Test
	public void acordeDeLaBarraPonSusTrastesYMuestraSuPosicion() throws Exception {
		e = Emulador.enCuerdas();
		e.tocar(300, 305);
		e.tocar(300, 305);
		e.tocar(330, 83);
		assertEquals("[1, 3, 3, 2, 1, 1]", e.trastes());
		e.tocar(196, 159);
		// Pressing the first fret row on the fourth string changes only that entry, from 2 to 1.
		assertEquals("[1, 3, 3, 1, 1, 1]", e.trastes());
	}

	@Test
	public void pulsacionLargaSustituyeElAcordeDesdeElDiccionario() throws Exception {
		e = Emulador.enCuerdas();
		e.mantener(150, 83);
		assertEquals(156, ((List) e.pantalla()).size());
		e.comando("Custom");
		assertEquals("Custom Dictionary", e.pantalla().getTitle());
		// Vacía, la lista no tiene acorde que renombrar, eliminar ni elegir.
		e.comando("Rename");
		e.comando("Remove");
		e.comando("Select");
		assertEquals(0, ((List) e.pantalla()).size());
		e.comando("Back");
		// Back returns to the full dictionary; selecting index 6 puts the chord in the third bar
		// slot and its frets on the strings.
		e.elegir(6, "Select");
		assertEquals("Cm6", e.guitarra.getAcordes()[2].getNombre(1));
		assertEquals("[8, 10, 10, 8, 10, 8]", e.trastes());
		// The same first fret row that gave 1 in the bar test gives 6 on the second string here,
		// so fret taps follow the position of the shown chord.
		e.tocar(130, 159);
		assertEquals("[8, 6, 10, 8, 10, 8]", e.trastes());
	}

	@Test
	public void trasteroPisaAnulaLimpiaYDesplaza() throws Exception {
		e = Emulador.enCuerdas();
		e.tocar(163, 198);
		e.tocar(230, 237);
		e.tocar(230, 237);
		// The first tap on the nut mutes string 1 (-1) and the second opens it again (0); the
		// double tap at (230, 237) likewise takes off the fret it set.
		e.tocar(96, 123);
		assertEquals("[-1, 0, 2, 0, 0, 0]", e.trastes());
		e.tocar(96, 123);
		assertEquals("[0, 0, 2, 0, 0, 0]", e.trastes());
		// (150, 30) sets every string back to open.
		e.tocar(150, 30);
		assertEquals("[0, 0, 0, 0, 0, 0]", e.trastes());
		e.tocar(300, 305);
		e.tocar(300, 305);
		e.tocar(300, 150);
		e.tocar(130, 159);
		// After the taps at x 300 the rows no longer start at fret 1: the top row at y 159 gives 2
		// and, after (300, 294), the bottom row at y 315 gives 19.
		e.tocar(300, 294);
		e.tocar(196, 315);
		assertEquals("[0, 2, 0, 19, 0, 0]", e.trastes());
	}

	@Test
	public void rasgueoTocaCadaCuerdaCruzada() throws Exception {
		e = Emulador.enCuerdas();
		e.tocar(150, 83);
		// With 70 px steps, drag events land at 155, 225 and 275, fewer than the strings crossed,
		// yet all six sound, so strings skipped between events are played too.
		e.arrastrar(85, 275, 500);
		assertEquals("40 48 52 55 60 64", e.oir(6, 0));
		// Backwards, with events at 205 and 150, only the four strings whose x lies between 150
		// and 275 sound; oir still lists them ascending.
		e.arrastrar(275, 150, 500);
		assertEquals("52 55 60 64", e.oir(4, 0));
	}

	@Test
	public void barraDeVolumenFijaLaVelocidad() throws Exception {
		e = Emulador.enCuerdas();
		// Field 1 is the velocity; the volume bar at (30, 59) gives a low one and at (30, 5) the
		// MIDI maximum.
		e.tocar(30, 59);
		e.tocar(96, 500);
		assertEquals("12", e.oir(1, 1));
		e.tocar(30, 5);
		e.tocar(96, 500);
		assertEquals("127", e.oir(1, 1));
	}

	@Test
	public void zoomCambiaElTamanoDelTrastero() throws Exception {
		e = Emulador.enCuerdas();
		e.tocar(210, 30);
		// After the first zoom tap, x 63 is on the first string, which sits at x 96 without zoom;
		// after the second, the same x plays nothing, and oir(0, 0) returns the empty string after
		// its 200 ms wait.
		e.tocar(63, 500);
		assertEquals("40", e.oir(1, 0));
		e.tocar(63, 230);
		assertEquals("[2, 0, 0, 0, 0, 0]", e.trastes());
		e.tocar(210, 30);
		e.tocar(63, 500);
		assertEquals("", e.oir(0, 0));
	}

	@Test
	public void acordesPersonalizadosSeGuardanRenombranEliminanYEligen() throws Exception {
		e = Emulador.enCuerdas();
		e.tocar(263, 198);
		e.tocar(90, 30);
		// A name of only spaces leaves the text box open, and '|', the field separator of the
		// saved records, comes back as '/'.
		e.escribir("  ");
		assertTrue(e.pantalla() instanceof TextBox);
		e.escribir("Mi|o");
		assertEquals("Mi/o", ((List) e.pantalla()).getString(0));
		// Sin acorde elegido en la barra, elegirlo deja las cuerdas como están.
		e.elegir(0, "Select");
		assertEquals("[0, 0, 0, 0, 0, 2]", e.trastes());
		// (150, 83) picks the bar slot that getAcordes()[2] reads, so the later Select renames
		// that slot.
		e.tocar(150, 83);
		e.tocar(263, 198);
		e.tocar(90, 30);
		e.escribir("Otro");
		e.elegir(1, "Remove");
		e.elegir(0, "Rename");
		e.escribir("Tuyo");
		assertEquals(1, ((List) e.pantalla()).size());
		e.elegir(0, "Select");
		assertEquals("Tuyo", e.guitarra.getAcordes()[2].getNombre(1));
		// The frets stay those saved with the custom chord: fret 2 on the sixth string only.
		assertEquals("[0, 0, 0, 0, 0, 2]", e.trastes());
	}

	@Test
	public void pistaGrabaYReproduceLoTocado() throws Exception {
		e = Emulador.enCuerdas();
		e.tocar(30, 123);
		assertEquals(7, ((List) e.pantalla()).size());
		e.elegir(1, "Record");
		// El usuario tarda en tocar: al reproducir, el sintetizador ya se ha abierto otra vez.
		Thread.sleep(800);
		e.tocar(130, 198);
		e.tocar(130, 500);
		assertEquals("47", e.oir(1, 0));
		e.tocar(30, 30);
		e.tocar(30, 123);
		assertEquals("#2 - Untitled (1 notes)", ((List) e.pantalla()).getString(1));
		e.elegir(1, "Play");
		// Play first resets the strings to open; the recorded fret returns only when its note
		// plays, which oir waits for.
		assertEquals("[0, 0, 0, 0, 0, 0]", e.trastes());
		assertEquals("47", e.oir(1, 0));
		assertEquals("[0, 2, 0, 0, 0, 0]", e.trastes());
	}

	@Test
	public void salirGuardaYElSiguienteArranqueLoLee() throws Exception {
		e = Emulador.enCuerdas();
		// (30, 5) sets the volume that the restarted MIDlet must read back from the store.
		e.tocar(30, 5);
		e.tocar(330, 30);
		assertTrue(e.pantalla() instanceof Alert);
		e.comando("No");
		assertTrue(e.pantalla() instanceof Cuerdas);
		e.tocar(330, 30);
		e.comando("Yes");
		assertTrue(e.terminado());
		// e.almacen is read before e is reassigned, so the new emulator starts on the same
		// in-memory store the first one wrote on exit.
		e = new Emulador(e.almacen);
		assertEquals(10, e.guitarra.getVolumen());
	}

	@Test
	public void faltaDeImagenesMuestraErrorYTermina() throws Exception {
		// The locale is set only around the start so that the error alert is in French, and
		// cleared in finally so other tests keep the default language.
		System.setProperty("microedition.locale", "fr-FR");
		try {
			// sinImagen renames the image file aside while the MIDlet starts and puts it back
			// afterwards.
			e = Emulador.sinImagen("/inicio.png");
		} finally {
			System.clearProperty("microedition.locale");
		}
		Alert alerta = (Alert) e.pantalla();
		assertEquals("Erreur", alerta.getTitle());
		assertTrue(alerta.getString().startsWith("Une erreur s'est produite"));
		e.comando("Accepter");
		assertTrue(e.terminado());
	}
}
