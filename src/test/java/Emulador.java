import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextBox;
import javax.sound.midi.VoiceStatus;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.ui.CommandUI;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Arranca el MIDlet Guitarra como lo hace org.microemu.app.Headless (almacén en memoria) y lo maneja
 * como un usuario: toques y arrastres en la pantalla, comandos de cada pantalla. Oye las notas en las
 * voces del sintetizador del JDK al que el dispositivo MIDI las pasa.
 */
public class Emulador {
	public final RecordStoreManager almacen;
	public final Guitarra guitarra;
	private final DisplayAccess acceso;
	private final List<int[]> oidas = new ArrayList<int[]>();
	private Object sintetizador;
	private long ultimaVoz;

	public Emulador() throws Exception {
		this(new MemoryRecordStoreManager());
	}

	/** Arranca el MIDlet sobre un almacén dado (el siguiente arranque ve lo que guardó el anterior). */
	public Emulador(RecordStoreManager almacen) throws Exception {
		this(almacen, "org/microemu/device/default/device.xml");
	}

	/** Arranca el MIDlet en el dispositivo que describe ese recurso. */
	public Emulador(RecordStoreManager almacen, String dispositivo) throws Exception {
		this.almacen = almacen;
		// Headless keeps its Common in a private field "emulator", so that field is read by
		// reflection instead of running Headless itself.
		Field f = Headless.class.getDeclaredField("emulator");
		f.setAccessible(true);
		Common common = (Common) f.get(new Headless());
		// The system class loader loads Guitarra from the test class path, so the cast to Guitarra
		// below refers to the same class the tests use.
		common.initParams(new ArrayList<String>(Arrays.asList("--usesystemclassloader", "--device", dispositivo, "Guitarra")),
				new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
		common.setRecordStoreManager(almacen);
		// Clears any MIDlet context that a previous start left on the test thread before the new
		// MIDlet is created.
		MIDletBridge.setThreadMIDletContext(null);
		common.initMIDlet(true);
		guitarra = (Guitarra) MIDletBridge.getCurrentMIDlet();
		acceso = MIDletBridge.getMIDletAccess(guitarra).getDisplayAccess();
		// Cleared again so the test thread holds no MIDlet context once the start is done.
		MIDletBridge.setThreadMIDletContext(null);
		sincronizar();
	}

	/** Arranca con una imagen que falta en el class path. */
	public static Emulador sinImagen(String nombre) throws Exception {
		// The resource must be a plain file, not an entry inside a jar, for toURI and renameTo to
		// work on it.
		File imagen = new File(Guitarra.class.getResource(nombre).toURI());
		File oculta = new File(imagen.getPath() + ".oculta");
		imagen.renameTo(oculta);
		try {
			return new Emulador();
		} finally {
			// Restored even when the start throws, so later tests find the image again.
			oculta.renameTo(imagen);
		}
	}

	/** Arranca y pasa del inicio y la ayuda a las cuerdas, como el usuario la primera vez. */
	public static Emulador enCuerdas() throws Exception {
		Emulador e = new Emulador();
		// Tapping the start screen opens the help, and its OK then leads to the strings.
		e.tocar(180, 320);
		e.comando("OK");
		return e;
	}

	/** Deja las cuerdas (que cierran el sintetizador y su animación) para el siguiente arranque. */
	public void cerrar() throws Exception {
		// Once the MIDlet has ended, there is nothing left to close.
		if (!terminado()) {
			guitarra.ayuda();
			sincronizar();
		}
	}

	/** Espera a que el MIDlet procese los eventos pendientes y los que éstos generan, o a que termine. */
	public void sincronizar() throws InterruptedException {
		// Three rounds are needed because events handled in one round may queue more, and the next
		// round's marker waits behind those.
		for (int i = 0; i < 3; i++) {
			final CountDownLatch hecho = new CountDownLatch(1);
			// callSerially runs the marker only after the events already queued.
			acceso.getDisplay().callSerially(new Runnable() {
				public void run() {
					hecho.countDown();
				}
			});
			// Polls every 10 ms. An ended MIDlet never runs the marker. After about 1000 polls,
			// roughly 10 s, the test fails.
			for (int espera = 0; !hecho.await(10, TimeUnit.MILLISECONDS); espera++) {
				if (terminado()) return;
				if (espera > 1000) throw new AssertionError("El MIDlet no responde");
			}
		}
		escuchar();
	}

	public Displayable pantalla() {
		return acceso.getCurrent();
	}

	public boolean terminado() {
		return MIDletBridge.getMIDletContext(guitarra) == null;
	}

	public String trastes() {
		return Arrays.toString(guitarra.getCuerdas().getTrastes());
	}

	public void tocar(int x, int y) throws InterruptedException {
		acceso.pointerPressed(x, y);
		acceso.pointerReleased(x, y);
		sincronizar();
	}

	/** Arrastra el dedo de (x0, y) a (x1, y), 70 px cada evento: un rasgueo rápido salta cuerdas. */
	public void arrastrar(int x0, int x1, int y) throws InterruptedException {
		acceso.pointerPressed(x0, y);
		sincronizar();
		for (int x = x0; x != x1;) {
			// Steps 70 px and clamps to x1, so the loop stops exactly there. From 85 to 275 it
			// drags to 155, 225 and 275. Equal ends send no drag at all.
			x = x1 > x0 ? Math.min(x + 70, x1) : Math.max(x - 70, x1);
			acceso.pointerDragged(x, y);
			sincronizar();
		}
		acceso.pointerReleased(x1, y);
		sincronizar();
	}

	/** Mantiene pulsado (x, y) hasta que cambia la pantalla. */
	public void mantener(int x, int y) throws InterruptedException {
		Displayable antes = pantalla();
		acceso.pointerPressed(x, y);
		// Waits at most 150 times 20 ms, about 3 s.
		for (int i = 0; i < 150 && pantalla() == antes; i++) {
			Thread.sleep(20);
		}
		acceso.pointerReleased(x, y);
		sincronizar();
	}

	public void tecla(int codigo) throws InterruptedException {
		acceso.keyPressed(codigo);
		acceso.keyReleased(codigo);
		sincronizar();
	}

	/** Ejecuta, en el hilo de eventos del MIDlet, el comando con esa etiqueta de la pantalla actual. */
	public void comando(String etiqueta) throws InterruptedException {
		for (Object o : acceso.getCurrentUI().getCommandsUI()) {
			final Command c = ((CommandUI) o).getCommand();
			if (c.getLabel().equals(etiqueta)) {
				// Taken before posting, so the command goes to the screen that showed it.
				final Displayable d = pantalla();
				final CountDownLatch hecho = new CountDownLatch(1);
				acceso.getDisplay().callSerially(new Runnable() {
					public void run() {
						try {
							acceso.commandAction(c, d);
						} finally {
							// Counted down in finally, so a command that throws does not hold the
							// wait until its timeout.
							hecho.countDown();
						}
					}
				});
				// Si el comando termina el MIDlet, el emulador acaba de cerrarlo antes de seguir.
				hecho.await(10, TimeUnit.SECONDS);
				sincronizar();
				return;
			}
		}
		throw new AssertionError("Sin comando " + etiqueta + " en " + pantalla());
	}

	/** Elige la opción de la lista actual y ejecuta el comando. */
	public void elegir(int indice, String comando) throws InterruptedException {
		((javax.microedition.lcdui.List) pantalla()).setSelectedIndex(indice, true);
		comando(comando);
	}

	/** Cambia el ítem del formulario actual con esa etiqueta, como lo cambia el usuario. */
	public void ajustar(String etiqueta, int valor) throws InterruptedException {
		Form f = (Form) pantalla();
		for (int i = 0; i < f.size(); i++) {
			Item item = f.get(i);
			if (etiqueta.equals(item.getLabel())) {
				if (item instanceof Gauge) {
					((Gauge) item).setValue(valor);
				} else {
					((ChoiceGroup) item).setSelectedIndex(valor, true);
				}
				// Setting the value from code does not notify the form's listener in MIDP. This
				// call does, as a user change would.
				item.notifyStateChanged();
				sincronizar();
				return;
			}
		}
		throw new AssertionError("Sin " + etiqueta);
	}

	/** Escribe el texto en el cuadro de texto actual y lo acepta. */
	public void escribir(String texto) throws InterruptedException {
		((TextBox) pantalla()).setString(texto);
		comando("OK");
	}

	/**
	 * Los colores que el emulador ha pintado en ese rectángulo (en coordenadas de la pantalla actual)
	 * tras unos fotogramas de la animación. Su pantalla, de 176x220, sólo muestra la parte de arriba.
	 */
	public int[] pintado(int x, int y, int ancho, int alto) throws InterruptedException {
		// Lets the animation paint a few frames first.
		Thread.sleep(200);
		J2SEDeviceDisplay pantalla = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
		int[] colores = new int[ancho * alto];
		// Offsets by the position of the display area within the device image.
		pantalla.getDisplayImage().getRGB(colores, 0, ancho, x + pantalla.getDisplayPaintable().x, y + pantalla.getDisplayPaintable().y, ancho, alto);
		return colores;
	}

	/** Anota las notas que han empezado a sonar en el sintetizador desde la última vez. */
	private void escuchar() {
		try {
			Object s = campo(campo(guitarra.getCuerdas(), "p"), "synth");
			if (s == null) return;
			// A new synthesizer numbers its voices from scratch, so the last seen id starts over.
			if (s != sintetizador) {
				sintetizador = s;
				ultimaVoz = -1;
			}
			java.lang.reflect.Method voces = s.getClass().getDeclaredMethod("getVoices");
			voces.setAccessible(true);
			TreeMap<Long, int[]> nuevas = new TreeMap<Long, int[]>();
			for (Object voz : (Object[]) voces.invoke(s)) {
				long id = ((Number) campo(voz, "voiceID")).longValue();
				VoiceStatus estado = (VoiceStatus) voz;
				// Keeps only voices that are sounding now and newer than the last recorded one.
				// The map sorts them by id, so lastKey is the newest.
				if (estado.active && id > ultimaVoz) {
					nuevas.put(id, new int[] {estado.note, (Integer) campo(voz, "noteOn_velocity"), estado.program});
				}
			}
			if (!nuevas.isEmpty()) {
				ultimaVoz = nuevas.lastKey();
				synchronized (oidas) {
					oidas.addAll(nuevas.values());
				}
			}
		} catch (Exception e) {
			// Sin cuerdas o sin sintetizador abierto: nada suena.
		}
	}

	/**
	 * Espera a oír n notas (y un poco más, por si suena alguna de sobra) y devuelve, de menor a mayor y
	 * separado por espacios, el campo de cada una: 0 nota, 1 velocidad, 2 programa. Las olvida después.
	 */
	public String oir(int n, int campo) throws InterruptedException {
		long fin = System.currentTimeMillis() + 3000;
		// Waits up to 3 s for n notes, polling every 10 ms.
		while (oidas.size() < n && System.currentTimeMillis() < fin) {
			Thread.sleep(10);
			escuchar();
		}
		Thread.sleep(200);
		escuchar();
		TreeMap<String, int[]> orden = new TreeMap<String, int[]>();
		synchronized (oidas) {
			for (int[] nota : oidas) {
				// The key is the field padded to three digits plus the arrival index. Equal values
				// therefore stay apart and sort numerically: note 52 arriving third gives
				// "052002". This holds for values and counts below 1000.
				orden.put(String.format("%03d%03d", nota[campo], orden.size()), nota);
			}
			oidas.clear();
		}
		StringBuilder sb = new StringBuilder();
		for (int[] nota : orden.values()) {
			sb.append(sb.length() > 0 ? " " : "").append(nota[campo]);
		}
		return sb.toString();
	}

	static Object campo(Object o, String nombre) throws Exception {
		// getDeclaredField only sees one class, so the superclasses are searched in turn. The
		// first match, going from the subclass up, wins.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(nombre);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(nombre);
	}
}
