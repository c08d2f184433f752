import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.MIDIControl;

/**
 * Clase de interfaz del usuario
 * 
 */
public class Cuerdas extends Canvas implements Runnable {
	private static final int MAX_PUNTOS = 10 ; // Número máximo de puntos simultáneos en la pantalla tactil
	private int ciclos ; // Ciclos de animación de grabación
	private boolean mostrar_rec ; // Esrado de la animación de grabación (REC - mostrado)
	
	private int numTrastes ; // Cuántos trastes se ven a la vez.
	private int traste ; // Traste superior visible
	private int acorde ; // Acorde seleccionado
	private Punto[] puntos ; // Puntos sobre la pantalla
	private Cuerda[] cuerdas ; // Cuerdas del instrumento
	private String desc_trastes[] ; // Descripción de los trastes
	private Guitarra guitarra ; // Guitarra padre	
	private Player p ; // Jugador midi
	private MIDIControl mc ; // Control del jugador
	private int lB ; // Altura de la barra superior
	private int lA ; // Altura del trastero de acordes
	private int lT ; // Altura de cada traste (cuerda)
	private int lP ; // Altura del traste (plástico)
	private int margenX ; // Margen en X
	private int iO ; // Inicio del OffSet
	private int lO ; // Longitud del OffSet
	private boolean activo ; // El juego está en funcionamiento
	private boolean acordeModificado ; // Indica si el acorde ha sido modificado.
	private boolean repintarBarra ; // Que debe repintar la barra superior.
	private boolean repintarAcordes ; // Que debe repintar el trastero.
		

	
	/**
	 * Constructor de la interfaz del usuario.<br>
	 * 
	 * @param padre Guitarra padre de todos sus componentes.
	 * @exception Exception Si el dispositivo no soporta pantallas táctiles.
	 */  
	public Cuerdas(Guitarra padre) throws Exception {
		guitarra = padre ;
		setFullScreenMode(true) ;
		
		// Verificar la compatibilidad con pantallas táctiles.
		if(!hasPointerEvents()) {
			// Every control is touch-only, so the canvas refuses to work without pointer events.
			throw new Exception(Idioma.texto_error_tactil[padre.getIdioma()]) ;
		}
		
		// Crear jugador midi
		p = Manager.createPlayer("device://midi") ;
		p.realize() ;
		
		// Crear puntos
		puntos = new Punto[MAX_PUNTOS] ;
		for(int i=0; i<puntos.length; i++) {
			puntos[i] = new Punto() ;
		}
		
		// Crear cuerdas
		cuerdas = new Cuerda[] {
				new Cuerda(52),
				new Cuerda(57),
				new Cuerda(62),
				new Cuerda(67),
				new Cuerda(71),
				new Cuerda(76)
		} ;
		
		// Crear trastes
		desc_trastes = new String[] {
				"I", "II","III","IV","V","VI","VII","VIII",
				"IX","X","XI","XII","XIII","XIV","XV","XVI","XVII","XVIII","XIX"
		} ;
		numTrastes = 5 ;
		traste = 1 ;
		// -1 means no chord is selected. setAcorde and setTrastes check for it.
		acorde = -1 ;
		
		// Tamaños predeterminados propios del dispositivo.
		// Normalmente el ancho es 360 y la altura 640.
		lB = 60 ;
		lA = 46 ;

		// Aplicar zoom
		ajustarZoom(padre.getZoom()) ;
		// Runs after ajustarZoom because it uses lP.
		ajustarBarras(padre.numBarras()) ;
		
		// Iniciar la animación de grabación.
		ciclos = 0 ;
		mostrar_rec = false ;
	}
	
	/**
	 * Devuelve el ancho estándar del dispositivo.
	 *  
	 */
	public int getWidth() {
		// All layout is computed for a fixed 360x640 surface, whatever the real screen size.
		return 360 ;
	}
	
	/**
	 * Devuelve el alto estándar del dispositivo.
	 *  
	 */	
	public int getHeight() {
		return 640 ;
	}
	
	/**
	 * Establece el traste superior visible si está dentro del rango permitido.
	 * 
	 * @param traste_ Nuevo traste.
	 */		
	protected void setTraste(int traste_) {
		// Valid tops run from 1 to 19-5+1 = 15, so the lowest window shows XV to XIX. Out-of-range
		// values are ignored and not recorded, which lets the up, down and offset handlers pass
		// unchecked values.
		if(traste_ > 0 && traste_ <= (desc_trastes.length-numTrastes+1)) {
			// Grabar el evento.
			if(guitarra.getRecord().grabando()) { guitarra.getRecord().grabarEvento(Record.EVENTO_DESPLAZAR_TRASTE, traste_) ; }
			traste = traste_ ;
		}
	}
	
	/**
	 * Establece el traste de una cuerda, sin comprobar si es posible.
	 * 
	 * @param cuerda Cuerda a modificar.
	 * @param traste_ Nuevo traste.
	 */		
	protected void setTraste(int cuerda, int traste_) {
		// El traste XIX no cabe en cuerda*20+traste+1 (sería la cuerda siguiente anulada): se graba como 120+cuerda.
		if(guitarra.getRecord().grabando()) { guitarra.getRecord().grabarEvento(Record.EVENTO_PULSAR_TRASTE, traste_ < desc_trastes.length ? (cuerda*20)+traste_+1 : 120+cuerda) ; }
		cuerdas[cuerda].setTraste(traste_) ;
	}
	
	/**
	 * Ajusta la guitarra según el acorde actual.
	 * 
	 */		
	private void setTrastes() {
		// ini_traste is the lowest fret above zero and fin_traste the highest. Open (0) and muted
		// (-1) strings never count as ini_traste.
		int ini_traste = 0, fin_traste = 0 ;
		for(int i=0; i<cuerdas.length; i++) {
			// Each string goes through setTraste(int, int), so while recording a chord change is
			// stored as six separate string events.
			setTraste(i, acorde > -1 ? guitarra.getAcordes()[acorde].getTraste(i) : 0) ;
			if((ini_traste == 0 || cuerdas[i].getTraste() < ini_traste) && cuerdas[i].getTraste() > 0) { ini_traste = cuerdas[i].getTraste() ; }
			if(cuerdas[i].getTraste() > fin_traste) { fin_traste = cuerdas[i].getTraste() ; }
		}
		// When every string is open or muted, the visible frets are left as they were.
		if(fin_traste > 0) {
			// If the frets span the whole window, the top is put at the lowest fret. Otherwise the
			// window ends at the highest one. With frets 5 and 7: 7-5 = 2 > 0, so the top is 3 and
			// III to VII show. With frets 3 and 5 the top stays at 1.
			if((fin_traste - ini_traste) >= numTrastes) {
				setTraste(ini_traste) ;
			} else {
				setTraste(fin_traste-numTrastes > 0 ? fin_traste - (numTrastes-1) : 1) ;
			}
		}
	}
	
	/**
	 * Devuelve los trastes de cada cuerda.
	 * 
	 * @return int[] Lista de trastes.
	 */		
	public int[] getTrastes() {
		int[] trastes = new int[cuerdas.length] ;
		for(int i=0; i<cuerdas.length; i++) {
			trastes[i] = cuerdas[i].getTraste() ;
		}
		return trastes ;
	}

	/**
	 * Devuelve el acorde seleccionado de la guitarra.
	 * 
	 */	
	public int getAcorde() {
		return acorde ;
	}
	
	/**
	 * Establece un nuevo acorde en la guitarra, en el acorde seleccionado de la barra; sin él, no hace nada.
	 * 
	 * @param nuevo_acorde Acorde que se establecerá.
	 */		
	public void setAcorde(Acorde nuevo_acorde) {
		// With no chord selected, the new chord is discarded.
		if(acorde < 0) { return ; }
		guitarra.getAcordes()[acorde] = nuevo_acorde ;
		setTrastes() ;
	}
	
	/**
	 * Establece el numero de barras de los acordes.
	 * 
	 * @param numBarrasAcordes nuevo número de barras de acordes.
	 */		
	public void ajustarBarras(int numBarrasAcordes) {
		// The offset bar starts below the header, the chord rows, the nut and the 22 px up arrow.
		// It is recomputed whenever the number of chord rows changes. It depends on lP, which is
		// set by ajustarZoom.
		iO = lB + lA*numBarrasAcordes + lP + 22 ;
		repintarAcordes = true ;
	}
	
	/**
	 * Genera las imagenes e información para el nivel de zoom actual.
	 * 
	 * @param zoom_level Nuevo nivel de zoom.
	 */		
	public void ajustarZoom(int zoom_level) {
		// Zoom 0 gives wider margins and shorter frets (80/34/39). Any other level gives 40/40/47.
		margenX = zoom_level == 0 ? 80 : 40 ;
		lP = zoom_level == 0 ? 34 : 40 ;
		lT = zoom_level == 0 ? 39 : 47 ;
		// This reads lB and numTrastes, so the constructor must set them before calling this
		// method.
		iO = lB + lA*guitarra.numBarras() + lP + (Imagenes.imgUp.getHeight()) ;
		// lO is the gap between the up and down arrows: the window height minus one fret, minus
		// the arrow.
		lO = ((numTrastes-1)*lT)-Imagenes.imgUp.getHeight()-1 ;
	}
		
	/**
	 * Activa una cuerda y reproduce su nota.
	 * 
	 * @param cuerda Cuerda a activar.
	 */		
	protected void activarCuerda(int cuerda) {
		if(guitarra.getRecord().grabando()) { guitarra.getRecord().grabarEvento(Record.EVENTO_PULSAR_CUERDA, cuerda) ; }
		// 144 is a note-on on channel 0. Volume 0..10 is scaled to velocity 0..127, so volume 5
		// gives 63. mc is only assigned in showNotify.
		mc.shortMidiEvent(144, guitarra.getOctava()*12+cuerdas[cuerda].getNota(), guitarra.getVolumen()*127/10) ;
		cuerdas[cuerda].activa(true) ;
	}
	
	/**
	 * Desactiva una cuerda.
	 * 
	 * @param cuerda Cuerda a desactivar.
	 */		
	private void desactivarCuerda(Cuerda cuerda) {
		cuerda.activa(false) ;
	}
	
	/**
	 * Desactiva todas las cuerdas.
	 * 
	 */		
	private void desactivarCuerdas() {
		for(int i=0; i<cuerdas.length; i++) {
			cuerdas[i].activa(false) ;
		}
	}
	
	/**
	 * Verifica si alguna cuerda tiene un traste distinto de cero (pisada o anulada).
	 * 
	 */		
	private boolean hayCuerdasQueLimpiar() {
		boolean ret = false ;
		for(int i=0; i<cuerdas.length; i++) {
			if(cuerdas[i].getTraste() != 0) { ret = true ; break ; }
		}
		return ret ;
	}
	
	/**
	 * Indica que debe repintar la barra superior.
	 * 
	 */		
	protected void repintarBarra() {
		repintarBarra = true ;
	}
	
	/**
	 * Limpia el acorde actual e inicia la reproducción.
	 * 
	 */		
	protected void reproducir() {
		acorde = -1 ; setTrastes() ;
		repintarBarra = true ;
		repintarAcordes = true ;
		ciclos = 0 ;
		mostrar_rec = true ;
		guitarra.getRecord().reproducir() ;
	}
	
	/**
	 * Limpia el acorde actual e inicia la grabación.
	 * 
	 */		
	protected void grabar() {
		// The strings are cleared before recording starts, so the resets come ahead of the
		// recording.
		acorde = -1 ; setTrastes() ;
		repintarBarra = true ;
		repintarAcordes = true ;
		ciclos = 0 ;
		mostrar_rec = true ;
		guitarra.getRecord().grabar() ;
	}
	
	/**
	 * Pinta la barra superior, el trastero de acordes y cada una de las cuerdas del plastico.
	 * 
	 */	
	public void paint(Graphics g) {
		int cejilla, color ;
		boolean pintarAros ;
		
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		if(repintarBarra) {
			// Imágenes de la barra superior.
			repintarBarra = false ;
			g.setColor(0, 0, 0) ;
			g.fillRect(0, 0, getWidth(), lB) ;
			if(guitarra.getRecord().enPausa()) {
				g.drawImage(Imagenes.imgVolumen, 0, 0, Graphics.LEFT|Graphics.TOP);
			} else {
				g.drawImage((guitarra.getRecord().reproduciendo()) ? Imagenes.imgPlay : Imagenes.imgRec, 0, 0, Graphics.LEFT|Graphics.TOP);				
				g.drawImage(Imagenes.imgTracks[guitarra.getTrack()], lB/2, lB, Graphics.HCENTER|Graphics.BOTTOM) ;
			}
			g.drawImage(Imagenes.imgSalir, getWidth(), 0, Graphics.RIGHT|Graphics.TOP);
			g.drawImage(Imagenes.imgAjustes, getWidth()-lB, 0, Graphics.RIGHT|Graphics.TOP);
			g.drawImage(Imagenes.imgZoom, getWidth()-(lB*2), 0, Graphics.RIGHT|Graphics.TOP);
			g.drawImage(Imagenes.imgBorrar, getWidth()-(lB*3), 0, Graphics.RIGHT|Graphics.TOP);
			
			// Shaded under the same condition that makes getControl ignore "borrar".
			if(!hayCuerdasQueLimpiar()) { // Sombra
				g.drawImage(Imagenes.imgSombra, getWidth()-(lB*3), 0, Graphics.RIGHT|Graphics.TOP) ;
			}
				
			g.drawImage(Imagenes.imgGuardar, getWidth()-(lB*4), 0, Graphics.RIGHT|Graphics.TOP);
			// Shaded when a save is not possible, matching the checks in getControl and in the
			// press handler.
			if(!(guitarra.puedeGrabarAcorde() && guitarra.getRecord().enPausa() && hayCuerdasQueLimpiar())) { // Sombra
				g.drawImage(Imagenes.imgSombra, getWidth()-(lB*4), 0, Graphics.RIGHT|Graphics.TOP) ;
			}
			
			if(guitarra.getRecord().enPausa()) {
				// The black fill hides the top of the volume image: (10-volume)*5 px, so 0 px at
				// volume 10 and 50 px at volume 0.
				g.fillRect(20, 10, 20, (10-guitarra.getVolumen())*5) ;
			}
		}

		// Cambiar el estado de la grabación.
		if(!guitarra.getRecord().enPausa()) {
			// Animación REC
			if(mostrar_rec) {
				g.drawImage((guitarra.getRecord().reproduciendo()) ? Imagenes.imgPlay : Imagenes.imgRec, 0, 0, Graphics.LEFT|Graphics.TOP);				
			} else {
				g.setColor(0, 0, 0) ;
				// While blinking, only the top half of the left button is blanked.
				g.fillRect(0, 0, lB, lB/2) ;
			}
		}
		
		if(repintarAcordes) { // Trastero de acordes.
			repintarAcordes = false ;
			g.setColor(0, 0, 0) ;
			g.fillRect(0, lB, getWidth(), lA*guitarra.numBarras()) ;
			g.setColor(255, 255, 255) ;
			for(int j=0; j<guitarra.numBarras(); j++) {
				for(int i=0; i<6; i++) {
					g.setClip(i*lB, lB+(j*lA), lB, lA) ;
					// Chord index is row*6+column. The clip keeps each label inside its 60x46
					// cell, and it is reset after the loop.
					g.drawImage(acorde == j*6+i ? (acordeModificado ? Imagenes.imgAcorde_h : Imagenes.imgAcorde_s) : Imagenes.imgAcorde, i*lB, lB+(j*lA), Graphics.LEFT|Graphics.TOP);
					g.drawString(guitarra.getAcordes()[j*6+i].getNombre(guitarra.getNotacion()), i*lB+lB/2, lB+(j*lA)+(lA*3/4), Graphics.HCENTER|Graphics.BASELINE);
				}
			}
			g.setClip(0, 0, getWidth(), getHeight()) ;
		}
		
		// Pintar el plástico, cuerdas y los trastes.
		g.drawImage(Imagenes.imgGuitarra[guitarra.getZoom()][(guitarra.getInstrumento()*2)+guitarra.getSkin()], 0, lB+lA*guitarra.numBarras(), Graphics.LEFT|Graphics.TOP);
		g.setColor(255, 255, 255) ;		
		for(int i=0; i<numTrastes; i++) {
			// traste counts from 1. With traste at most 15 and i at most 4, the index reaches 18
			// at most, the last label.
			g.drawString(desc_trastes[i+traste-1],
					(margenX-12)+(guitarra.getZoom()*10),
					lB+lA*guitarra.numBarras()+lP+(i*lT),
					Graphics.RIGHT|Graphics.TOP) ;
		}
			
		// Pintar el borde / traste superior.
		g.setColor(180, 180, 180) ;
		g.fillRect(0, lB+lA*guitarra.numBarras(), 49, lP);
		g.setColor(0, 0, 0) ;
		g.fillRect(0, lB+lA*guitarra.numBarras(), 48, lP-1);
		if(guitarra.getRecord().enPausa()) {
			g.drawImage(Imagenes.imgGrabar, 24, lB+lA*guitarra.numBarras()+lP/2, Graphics.HCENTER|Graphics.VCENTER);
		} else {
			g.drawImage(Imagenes.imgParar, 24, lB+lA*guitarra.numBarras()+lP/2, Graphics.HCENTER|Graphics.VCENTER);
		}
		
		// Pintar OffSet, Up y Down
		g.drawImage(Imagenes.imgUp, getWidth()-margenX+10-(guitarra.getZoom()*6), lB+lA*guitarra.numBarras()+lP, Graphics.LEFT|Graphics.TOP);
		g.drawImage(Imagenes.imgDown, getWidth()-margenX+10-(guitarra.getZoom()*6), lB+lA*guitarra.numBarras()+lP+(lT*(numTrastes-1))-1, Graphics.LEFT|Graphics.TOP);
		// The offset thumb slides over lO-48 px in 19-5 = 14 steps. Fret 1 puts it at iO+4, fret
		// 15 at iO+4+lO-48.
		g.drawImage(Imagenes.imgOffset, getWidth()-margenX+11-(guitarra.getZoom()*6), iO+4+(((traste-1)*(lO-48))/(desc_trastes.length-numTrastes)), Graphics.LEFT|Graphics.TOP);
		
		
		
		// Pintar cada una de las cuerdas.
		pintarAros = false ;
		// cejilla starts above any real fret and takes the lowest fretted value. One open or muted
		// string sets it to -1 for good, so a barre is drawn only when all six strings are
		// fretted.
		cejilla = desc_trastes.length ;
		for(int i=0; i<cuerdas.length; i++) {
			if(cuerdas[i].getTraste() > 0) {
				pintarAros = true ;
				if(cejilla > -1 && cuerdas[i].getTraste() < cejilla ) { cejilla = cuerdas[i].getTraste() ; }
			} else {
				cejilla = -1 ;
			}
		}
		for(int i=0; i<cuerdas.length; i++) {
			if(i >= 3 && guitarra.getInstrumento() <= 0) {
				g.setColor(160, 160, 160) ;
			} else {
				g.setColor(240, 240, 240) ;
			}
			// String i sits at the centre of its sixth of the usable width. At zoom 0 the width is
			// 200, so string 0 is at 80+200/12 = 96 and string 5 at 80+2200/12 = 263.
			g.drawLine(margenX+((getWidth()-(2*margenX))*((i*2)+1))/12, lB+lA*guitarra.numBarras(),
					margenX+((getWidth()-(2*margenX))*((i*2)+1))/12, getHeight()) ;
			
			// Vibración de la cuerda.
			if(cuerdas[i].getEstado() > 0) {
						if(i >= 3 && guitarra.getInstrumento() <= 0) {
							color = 160-(cuerdas[i].getEstado()*8) ;
							g.setColor(color, color, color) ;
						} else {
							color = 240-(cuerdas[i].getEstado()*12) ;
							g.setColor(color, color, color) ;
						}
						if(cuerdas[i].getTraste() < traste) {
							g.drawLine(-1+margenX+((getWidth()-(2*margenX))*((i*2)+1))/12, lB+lA*guitarra.numBarras()+lP,
									-1+margenX+((getWidth()-(2*margenX))*((i*2)+1))/12, getHeight()) ;
							g.drawLine(1+margenX+((getWidth()-(2*margenX))*((i*2)+1))/12, lB+lA*guitarra.numBarras()+lP,
									1+margenX+((getWidth()-(2*margenX))*((i*2)+1))/12, getHeight()) ;
						} else if(cuerdas[i].getTraste() < traste+numTrastes) {
							g.drawLine(-1+margenX+((getWidth()-(2*margenX))*((i*2)+1))/12, lB+lA*guitarra.numBarras()+lP+((cuerdas[i].getTraste()-traste)*lT)+lT/2,
										-1+margenX+((getWidth()-(2*margenX))*((i*2)+1))/12, getHeight()) ;
							g.drawLine(1+margenX+((getWidth()-(2*margenX))*((i*2)+1))/12, lB+lA*guitarra.numBarras()+lP+((cuerdas[i].getTraste()-traste)*lT)+lT/2,
										1+margenX+((getWidth()-(2*margenX))*((i*2)+1))/12, getHeight()) ;
						} else {
							g.drawLine(-1+margenX+((getWidth()-(2*margenX))*((i*2)+1))/12, lB+lA*guitarra.numBarras()+lP+(numTrastes*lT),
										-1+margenX+((getWidth()-(2*margenX))*((i*2)+1))/12, getHeight()) ;
							g.drawLine(1+margenX+((getWidth()-(2*margenX))*((i*2)+1))/12, lB+lA*guitarra.numBarras()+lP+(numTrastes*lT),
									1+margenX+((getWidth()-(2*margenX))*((i*2)+1))/12, getHeight()) ;
						}
			}
			
			switch(cuerdas[i].getTraste()) {
				case -1: g.drawImage(Imagenes.imgCruz,
						margenX+((getWidth()-(2*margenX))*((i*2)+1))/12,
						lB+lA*guitarra.numBarras()+lP/2,
						Graphics.HCENTER|Graphics.VCENTER);
				break ;
				case 0: if(pintarAros) {
					g.drawImage(Imagenes.imgAro,
							margenX+((getWidth()-(2*margenX))*((i*2)+1))/12,
							lB+lA*guitarra.numBarras()+lP/2,
							Graphics.HCENTER|Graphics.VCENTER);
				} break ;
				default: if(cuerdas[i].getTraste() >= traste && cuerdas[i].getTraste() < traste+numTrastes) {
					g.drawImage(Imagenes.imgPunto,
							margenX+((getWidth()-(2*margenX))*((i*2)+1))/12,
							lB+lA*guitarra.numBarras()+lP+((cuerdas[i].getTraste()-traste)*lT)+lT/2-1,
							Graphics.HCENTER|Graphics.VCENTER);
				} break ;
			}
		}
		
		// Pintar cejilla.
		if(cejilla >= traste && cejilla < traste+numTrastes) {
			g.drawImage(Imagenes.imgCejilla[guitarra.getZoom()],
					margenX+((getWidth()-(2*margenX))/2),
					lB+lA*guitarra.numBarras()+lP+((cejilla-traste)*lT)+lT/2-1,
					Graphics.HCENTER|Graphics.VCENTER);
		}
	}
	
	/* Hack para suavizar los borrados */
	public void update(Graphics g) {
	}
	
	/**
	 * Devuelve el estado del control donde se ubica un punto.<br>
	 * <ul><li>"volumen" Barra del Volumen.
	 * <li>"borrar" Botón de borrar el acorde actual.
	 * <li>"guardar" Botón de guardar el acorde actual.	
	 * <li>"tracks" Botón de selección de tracks.
	 * <li>"parar" Botón de parar la edición.
	 * <li>"salir" Botón de salir de la aplicación.
	 * <li>"ajustes" Botón de acceder al menú de ajustes.
	 * <li>"zoom" Botón para realizar zoom de la pantalla.
	 * <li>"plastico" Toda la barra de "plastico".
	 * <li>"trastes" Toda la barra que representa los trastes.
	 * <li>"up" Botón de traste parriba (UP).
	 * <li>"down" Botón de traste pabajo (DOWN).
	 * <li>"offset" Barra de OFFSET.
	 * <li>"cuerdas" Toda la barra de cuerdas.
	 * <li>"acordes" Toda el área donde se muestran los acordes.</ul>
	 *
	 * @return Object Control que se ubica en la tabla, o null si no hay ninguno.
	 */	
	private Object getControl(int x, int y) {
		if(y < lB) {
			if(x > getWidth() - lB) { return "salir" ; }
			if(x > getWidth() - 2*lB) { return "ajustes" ; }
			if(x > getWidth() - 3*lB) { return "zoom" ; }
			if(x > getWidth() - 4*lB) {
				if(hayCuerdasQueLimpiar()) { return "borrar" ; }
			} else if(x > getWidth() - 5*lB) {
				if(guitarra.getRecord().enPausa() && hayCuerdasQueLimpiar()) { return "guardar" ; }
			} else if(x < lB) {
				return (guitarra.getRecord().enPausa()) ? "volumen" : "parar" ;
			}
		} else if( y < (lB + lA * guitarra.numBarras())) {
			if(x < getWidth()) {
				return "acordes" ;
			}
		} else if( y < (lB + lA * guitarra.numBarras() + lP)) {
			if(x < margenX) {
				return (guitarra.getRecord().enPausa()) ? "tracks" : "parar" ;
			} else if(x < getWidth()-margenX) {
				return "plastico" ;
			}
		} else {
			// lT*5 is the height of the five visible frets. Below them is the strumming area.
			if(y >= (lB + lA * guitarra.numBarras() + lP + (lT*5))) {
				return "cuerdas" ;
			} else if(x > margenX && x < getWidth()-margenX) {
				return "trastes" ;
			} else if(x > (getWidth()-margenX+10)-(guitarra.getZoom()*6) & x < (getWidth()-margenX+10)-(guitarra.getZoom()*6)+22) {
				if(y < iO) {
					return "up" ;
				} else if(y < iO+lO) {
					return "offset" ;
				} else if(y < iO+lO+22) {
					return "down" ;
				}
			}
		}
		return null ;
	}
	
	/**
	 * Manejador del evento pointerPressed. Se activa cuando el usuario presiona en una coordenada de la pantalla tactil.<br> 
	 * Nota: La función hasPointerEvents determina si estos métodos funcionarán.
	 * 
	 * @param x Coordenada X del evento
 	 * @param y Coordenada Y del evento.
	 */
	protected void pointerPressed(final int x, final int y) {		
		// The pointer index comes from a system property. Without it, every touch is treated as
		// pointer 0.
		int numPunto = System.getProperty("com.nokia.pointer.number") != null ? Integer.parseInt(System.getProperty("com.nokia.pointer.number")) : 0 ;
		puntos[numPunto].setPos(x,  y) ;
		puntos[numPunto].setDireccion(0) ;
		// Pointer slots exist only for indices below MAX_PUNTOS.
		if(numPunto < MAX_PUNTOS) {
			Object control = getControl(x, y) ;
			if(control != null) {
				if(control.equals("volumen")) {
					// This maps y to 10-(y-10)/5, capped at 10. Since y < lB, y=10 gives 10, y=35
					// gives 5 and y=59 gives 1.
					guitarra.setVolumen(10-((y-10)/5) > 10 ? 10 : 10-((y-10)/5)) ;
					repintarBarra = true ;
				} else if(control.equals("salir")) {
					guitarra.confirmarSalida() ;
					return ;
				} else if(control.equals("ajustes")) {
					guitarra.ajustes() ;
				} else if(control.equals("zoom")) {
					guitarra.setZoom(guitarra.getZoom() == 0 ? 1 : 0) ;
				} else if(control.equals("borrar")) {
					acorde = -1 ; setTrastes();
					repintarBarra = true ;
					repintarAcordes = true ;
				} else if(control.equals("guardar")) {
					 if(guitarra.puedeGrabarAcorde()) {guitarra.editarNombre(Guitarra.CREANDO_ACORDE) ;	}
				} else if(control.equals("tracks")) {
					guitarra.selTrack() ;
				} else if(control.equals("parar")) {
					guitarra.getRecord().parar() ;
					repintarBarra = true ;
				} else if(control.equals("plastico")) {
					// Gives the string column from 0 to 5. At zoom 0, x=180 gives (100*6)/200 = 3.
					int cuerda = ((x-margenX)*6)/(getWidth()-(2*margenX)) ;
					// A muted string becomes open. An open or fretted string becomes muted.
					switch(cuerdas[cuerda].getTraste()) {
						case -1:
							setTraste(cuerda, 0) ; break ;
						default:
							setTraste(cuerda, -1) ;
					}
					acordeModificado = true ;
					repintarBarra = true ;
					repintarAcordes = true ;					
				} else if(control.equals("trastes")) {
					int cuerda = ((x-margenX)*6)/(getWidth()-(2*margenX)) ;
					// The fret is the top visible fret plus the whole fret rows below the nut.
					// Tapping the fret already held releases the string to open.
					int traste_ = traste+((y-(lB+lA * guitarra.numBarras()+lP))/lT) ;
					if(cuerdas[cuerda].getTraste() != traste_) { setTraste(cuerda, traste_) ; }
					else setTraste(cuerda, 0) ;
					acordeModificado = true ;
					repintarBarra = true ;
					repintarAcordes = true ;
				} else if(control.equals("acordes")) {
					// Six chord cells per row, each 60 px wide. Tapping the selected chord again
					// reapplies it only if it was edited.
					int acorde_ = ((y-lB)/lA)*6+((x*6)/getWidth()) ;
					if(acorde != acorde_ || acordeModificado) {
						acorde = acorde_ ;
						setTrastes() ;
						acordeModificado = false ;
						repintarBarra = true ;
						repintarAcordes = true ;
					}
				} else if(control.equals("up")) {
					setTraste(traste-1) ;
				} else if(control.equals("down")) {
					setTraste(traste+1) ;
				} else if(control.equals("offset")) {
					// Maps y across the bar to 1 + 15*(y-iO)/lO. Values outside 1..15 are dropped
					// by setTraste.
					setTraste(1+((desc_trastes.length-numTrastes+1)*(y-iO))/lO) ;
				} else if(control.equals("cuerdas")) {
					// A new press starts a new strum, so the "already struck" flags are cleared.
					// These flags are separate from activa, which drives the sound animation.
					for(int i=0; i<cuerdas.length; i++) {
						cuerdas[i].activada(false) ;
					}
					if(x > margenX && x < getWidth()-margenX) {
						int cuerda = ((x-margenX)*6)/(getWidth()-(2*margenX)) ;
						// Muted strings stay silent when omitirCuerdas() is set.
						if(cuerdas[cuerda].getTraste() <= -1 && guitarra.omitirCuerdas()) { return ; }
						activarCuerda(cuerda) ;
					}
					return ;
				}
			}
		}
	}
	
	/**
	 * Manejador del evento pointerDragged. Se activa cuando el usuario arrastra en una coordenada de la pantalla tactil.<br> 
	 * Nota: La función hasPointerEvents determina si estos métodos funcionarán.
	 * 
	 * @param x Coordenada X del evento
 	 * @param y Coordenada Y del evento.
	 */
	protected void pointerDragged(int x, int y) {
		int numPunto = System.getProperty("com.nokia.pointer.number") != null ? Integer.parseInt(System.getProperty("com.nokia.pointer.number")) : 0 ;
		if(numPunto < MAX_PUNTOS) {
			Object control = getControl(x, y) ;
			if(control != null) {
				if(control.equals("volumen")) {
					guitarra.setVolumen(10-((y-10)/5) > 10 ? 10 : 10-((y-10)/5)) ;
					repintarBarra = true ;
				} else if(control.equals("offset")) {
					setTraste(1+((desc_trastes.length-numTrastes+1)*(y-iO))/lO) ;
				} else if(control.equals("cuerdas") && x-puntos[numPunto].getX() != 0) {
					// Gives +1 when moving right and -1 when moving left.
					int direccion = (x-puntos[numPunto].getX())/Math.abs(x-puntos[numPunto].getX()) ;
					// On a change of direction, strings ahead of the finger are freed so they can
					// be struck again, and the strum start is moved here.
					if(puntos[numPunto].getDireccion() != 0 && puntos[numPunto].getDireccion() != direccion) {
						for(int i=0; i<cuerdas.length; i++) {
							int pos = margenX+((getWidth()-(2*margenX))*((i*2)+1))/12 ;
							if(direccion > 0) {
								if( pos > x ) { cuerdas[i].activada(false) ; }
							} else if(direccion < 0) {
								if( pos < x ) { cuerdas[i].activada(false) ; }
							}
						}	
						puntos[numPunto].setPos0(x, y) ;
					}
					puntos[numPunto].setDireccion(direccion) ;
					if(x > margenX && x < getWidth()-margenX) {
						int cuerda = ((x-margenX)*6)/(getWidth()-(2*margenX)) ;
						if(!cuerdas[cuerda].activada() && (cuerdas[cuerda].getTraste() > -1 || !guitarra.omitirCuerdas())) { activarCuerda(cuerda) ; }
					}
					// Strikes every string crossed between the strum start and x. Strings skipped
					// by a fast drag still sound.
					for(int i=0; i<cuerdas.length; i++) {
						int pos = margenX+((getWidth()-(2*margenX))*((i*2)+1))/12 ;
						if(direccion > 0) {
							if( pos > puntos[numPunto].getX0() && pos < x && !cuerdas[i].activada() && (cuerdas[i].getTraste() > -1 || !guitarra.omitirCuerdas())) { activarCuerda(i) ; }
						} else if(direccion < 0) {
							if( pos > x && pos < puntos[numPunto].getX0() && !cuerdas[i].activada() && (cuerdas[i].getTraste() > -1 || !guitarra.omitirCuerdas())) { activarCuerda(i) ; }
						}
					}
				}
			}
			// Kept so the next drag measures its direction from this point.
			puntos[numPunto].setPos(x, y) ;
		}
	}
	
 	/**
	 * Manejador del evento pointerReleased. Se activa cuando el usuario deja de arrastrar o presionar en una coordenada de la pantalla tactil.<br> 
	 * Nota: La función hasPointerEvents determina si estos métodos funcionarán.
	 * 
	 * @param x Coordenada X del evento
 	 * @param y Coordenada Y del evento.
	 */
	protected void pointerReleased(int x, int y) {
		int numPunto = System.getProperty("com.nokia.pointer.number") != null ? Integer.parseInt(System.getProperty("com.nokia.pointer.number")) : 0 ;
		if(numPunto < MAX_PUNTOS) {
			puntos[numPunto].desactivar() ;
		}
	}

	/**
	 * Método invocado cuando el tamaño de la pantalla cambia.
	 * 
	 * @param w Anchura de la pantalla.
	 * @param h Altura de la pantalla.
	 */	
    protected void sizeChanged(int w, int h) {
    	repintarBarra = true ;
		repintarAcordes = true ;
    }
	
	/**
	 * Método invocado para avisar que el dispositivo va a usar la aplicación, el estado de la interfaz gráfica puede cambiar.
	 * 
	 */	
	protected void showNotify() {
		activo = true ;
		try {
			// The player is prefetched and started before its MIDIControl is requested. If this
			// fails an error is shown, but the loop still starts.
			p.prefetch() ;
			p.start() ;
			mc = (MIDIControl)p.getControl("javax.microedition.media.control.MIDIControl");
			mc.setProgram(0, 0x3c80, guitarra.getProgram()) ;
		} catch (Exception ex) {
			guitarra.mostrarError(new Exception(Idioma.texto_error_midi[guitarra.getIdioma()])) ;
		}
		// A new loop thread starts on every show and ends when hideNotify clears activo.
		new Thread(this).start() ;
	}
	
	/**
	 * Método invocado para avisar que el dispositivo ya no va a usar la aplicación, el estado de la interfaz gráfica se debe salvar.
	 * 
	 */	
    protected void hideNotify() {
    	// Finalizar grabación.
    	if(!guitarra.getRecord().enPausa()) { guitarra.getRecord().parar(); }
    	
    	// Apagar todos los sonidos.
    	activo = false ;
    	desactivarCuerdas() ;
    	for(int i=0; i<MAX_PUNTOS; i++) {
    		if(puntos[i].activo()) { puntos[i].desactivar() ; }
    	}
    	// stop() is called only on a started player. deallocate() releases it, and showNotify
    	// prefetches it again.
    	if(p.getState() == Player.STARTED) {
    		try{
	    		p.stop() ;
	    	} catch(Exception ex) {
	    	}
    	}
    	p.deallocate() ;
    }
    
    public void run() {
    	int i ;
		// paint redraws the bar and chord rows only when these flags are set, so the first frame
		// forces both.
		repintarBarra = true ;
		repintarAcordes = true ;
    	while(activo) {
    		// Seleccionar el acorde según tiempo "presionado" en coordenada
    		for(i=0; i<MAX_PUNTOS; i++) {
    			if(puntos[i].activo() && "acordes".equals(getControl(puntos[i].getX(), puntos[i].getY()))) {
    				// A press held on the chord area for more than 1 s selects that cell. The
    				// check repeats every tick while the press is held.
    				if(puntos[i].getTiempo() > 1000) {
    					acorde = ((puntos[i].getY()-lB)/lA)*6+((puntos[i].getX()*6)/getWidth()) ;
    					guitarra.selAcorde() ;
    				}
    			}
    		}
    		
    		// Procesar la vibración de las cuerdas según su estado.
    		for(i=0; i<cuerdas.length; i++) {
    			if(cuerdas[i].activa()) {
    				// A string sounds and vibrates for 15 ticks, about 750 ms, before it is
    				// switched off.
    				if(cuerdas[i].getEstado() >= 15) { desactivarCuerda(cuerdas[i]) ; }
    				else { cuerdas[i].setEstado(cuerdas[i].getEstado()+1) ; }
    			}
    		}
    		repaint() ;
    		
    		// Sincronizar la animación de grabación
    		ciclos++ ;
    		// The REC indicator flips every 5 ticks, about 250 ms.
    		if(ciclos > 4) {
    			ciclos = 0 ;
    			mostrar_rec = !mostrar_rec ;
    		}
    		// A tick is 50 ms, about 20 frames per second.
    		try{ Thread.sleep(50) ; } catch(Exception ex) {}
    	}
    }
}
