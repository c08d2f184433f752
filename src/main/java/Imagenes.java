/*
 * Loads every image the program draws from resources at the root of the classpath into public
 * static fields, which stay null until cargar runs. Other code then reads the fields directly, so
 * cargar must finish before any of them is used. Indexed groups (guitar views, capo states, track
 * numbers) are kept in arrays whose indices follow the digits in the file names.
 */
import javax.microedition.lcdui.Image;

public class Imagenes {
	
	
	public static Image imgInicio;
	public static Image imgEs, imgEn, imgFr, imgCa;
	public static Image imgError;
	public static Image imgAviso;
	
	/**
	 * Two rows of four images: the row index matches the last digit of the file name (_0 or _1),
	 * and the columns run a_1, a_2, e_1, e_2.
	 */
	public static Image [][] imgGuitarra;
	public static Image imgAcorde;
	public static Image imgAcorde_h;
	public static Image imgAcorde_s;
	public static Image imgPunto;
	public static Image imgCruz;
	public static Image imgAro;
	/**
	 * Index equals the file suffix: 0 for cejilla_0.png, 1 for cejilla_1.png.
	 */
	public static Image [] imgCejilla;
	public static Image imgVolumen;
	public static Image imgGuardar;
	public static Image imgBorrar;
	public static Image imgZoom;
	public static Image imgAjustes;
	public static Image imgBarra;
	public static Image imgSalir;
	public static Image imgRecord;
	public static Image imgRec;
	public static Image imgPlay;
	public static Image imgGrabar;
	public static Image imgParar;
	/**
	 * Seven entries; index i holds the image for track i+1.
	 */
	public static Image [] imgTracks;
	
	public static Image imgSombra, imgUp, imgDown, imgOffset;
    

    
    /**
     * Loads in the order written; a failing load stops the rest.
     */
    public static void cargar() throws Exception{
    	try{
    		imgInicio = Image.createImage("/inicio.png");
    		imgAviso = Image.createImage("/aviso.png");
    		imgError = Image.createImage("/error.png");
    		imgEs = Image.createImage("/es.png");
    		imgEn = Image.createImage("/en.png");
    		imgFr = Image.createImage("/fr.png");
    		imgCa = Image.createImage("/ca.png");
    		imgGuitarra = new Image[][]{{Image.createImage("/guitarra_a_1_0.png"),Image.createImage("/guitarra_a_2_0.png"),
    									Image.createImage("/guitarra_e_1_0.png"),Image.createImage("/guitarra_e_2_0.png")},
    									{Image.createImage("/guitarra_a_1_1.png"),Image.createImage("/guitarra_a_2_1.png"),
    									Image.createImage("/guitarra_e_1_1.png"),Image.createImage("/guitarra_e_2_1.png")}};
    		
    		imgAcorde = Image.createImage("/acorde.png");
    		imgAcorde_h = Image.createImage("/acorde_h.png");
    		imgAcorde_s = Image.createImage("/acorde_s.png");
    		imgPunto = Image.createImage("/punto.png");
    		imgCruz = Image.createImage("/cruz.png");	
    		imgAro = Image.createImage("/aro.png");
    		imgCejilla = new Image[]{Image.createImage("/cejilla_0.png"),Image.createImage("/cejilla_1.png")};
    		imgVolumen = Image.createImage("/volumen.png");
    		imgGuardar = Image.createImage("/guardar.png");
    		imgBorrar = Image.createImage("/borrar.png");
    		imgZoom = Image.createImage("/zoom.png");
    		imgAjustes = Image.createImage("/ajustes.png");
    		imgBarra = Image.createImage("/barra.png");
    		imgSalir = Image.createImage("/salir.png");
    		imgUp = Image.createImage("/up.png");
    		imgDown = Image.createImage("/down.png");
    		imgOffset = Image.createImage("/offset.png");
    		imgRecord = Image.createImage("/record.png");
    		imgRec = Image.createImage("/rec.png");
    		imgPlay = Image.createImage("/play.png");
    		imgGrabar = Image.createImage("/grabar.png");
    		imgParar = Image.createImage("/parar.png");
    		imgSombra = Image.createImage("/sombra.png");
    		// The length of 7 fixes how many track images are expected in the resources.
    		imgTracks = new Image[7];
    		for(int i = 0; i<imgTracks.length; i++){
    			// Builds the path from i+1, so i=0 loads "/#1.png" and i=6 loads "/#7.png".
    			imgTracks[i] = Image.createImage( new StringBuffer("/#").append(i+1).append(".png").toString() );
    		}

		}catch(Exception e ) {
			// The same exception reaches the caller, and fields assigned before the failing load
			// keep their new images.
			throw e;
		}
    }
    
}
