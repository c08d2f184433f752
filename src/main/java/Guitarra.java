import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

/**
 * Main MIDlet. It holds the settings, the chord and track lists and all screens, and writes
 * everything to the record store BD when the app exits.
 */
public class Guitarra extends MIDlet implements CommandListener, ItemStateListener {
    /** Nombre de la Base de Datos */
    private static final String BD="BDchords";
    /** Idioma actual */
    private int idioma=1;
    /** Nivel de volumen de pulsación */
    private int volumen;
    /** Índice del instrumento a reproducir */
    private int instrumento;
    /** Skin de la guitarra */
    private int skin;
    /** Ajuste de la octava */
    private int octava;
    /** Notación de nombres de acordes */
    private int notacion;
    /** Número de barras para mostrar los acordes */
    private int barraAcordes;
    /** Nivel de zoom */
    private int zoom;
    /** Omitir las cuerdas que no se tocan en el acorde */
    private boolean omitirCuerdas;
    /** La primera vez que se sale de la ayuda se vuelve a las cuerdas; las siguientes, a los ajustes */
    private boolean omitirAjustes;
    
    /** Lista de los instrumentos MIDI que se pueden reproducir */
    private Instrumento[] listaInstrumentos;
    
    /** Lista de records (melodías) de la base de datos */
    private Record[] listaRecords;
    
    /** Lista de acordes predefinidos */
    private Acorde[] listaAcordes;
    
    /** Lista de acordes posibles definidos por el usuario. */
    private Acorde[] listaAcordesPersonalizados;
    
    /** Acordes que se muestran al arrancar */
    private Acorde[] acordes;
    
    /** Número de acordes definidos por el usuario */
    private int numAcordesPersonalizados;
    
    /** Track (melodía) seleccionado para reproducir o grabar */
    private int track;
    
    /** Pantalla que se muestra al arrancar */
    private Inicio inicio;
    
    /** Pantalla de acordes */
    private Cuerdas cuerdas;
    
    /** Comandos */
    private Command aceptar, cancelar, volver, seleccionar, reproducir, grabar, renombrar, borrar, limpiar, restaurar, ayuda, custom, si, no;
    
    /** Formularios de ayuda y ajustes */
    private Form fAyuda, fAjustes;
    
    /** Listas de las melodías y acordes */
    private List lTracks, lAcordes, lAcordesPersonalizados;
    
    /** Cuadro de texto para editar nombre de acorde y melodía */
    private TextBox tTexto;
    
    /** Alerta para mostrar errores y salir del programa */
    private Alert aAlerta;
    
    /** Ítems para la ventana de ajustes */
    private ChoiceGroup cIdioma, cInstrumento, cSkin, cOctava, cNotacion, cBarraAcordes, cCuerdas;
    private Gauge gVolumen;
    
    /** Cuando en la pantalla de acordes se usa el cuadro de texto, se guarda el tipo de acción para poder
     * distinguir si podemos estar definiendo un acorde, renombrándolo o si es una melodía la que se define */
    public static final int RENOMBRANDO_ACORDE=0;
    public static final int CREANDO_ACORDE=1;
    public static final int RENOMBRANDO_TRACK=2;
    /** Acción que se realiza con el cuadro de texto cuando éste es aceptado */
    private int accion;
    
	/**
	 * Defaults are set first, then stored values override them, and only then are commands, images
	 * and screens built from the final settings.
	 */
	public Guitarra() {
        /** Obtener idioma */
        String locale=System.getProperty("microedition.locale");
        // The length check protects substring(0, 2). A null locale, a shorter one or another
        // language keeps idioma at 1.
        if (locale!=null && locale.length()>1) {
            String pais=locale.substring(0, 2);
            if (pais.equals("es")) idioma=0;
            else if (pais.equals("fr")) idioma=2;
            else if (pais.equals("ca")) idioma=3;
        }
        
        /** El nivel de volumen por defecto es 4 */
        volumen=4;
        
        /** El instrumento por defecto es la guitarra clásica */
        instrumento=0;
        
        /** Skin por defecto */
        skin=0;
        
        /** Ajuste de octava por defecto */
        octava=0;
        
        /** En inglés se usa por defecto la notación inglesa; en otro caso, la latina */
        notacion=(idioma==1)?1:0;
        
        /** La barra de acordes simple es la opción por defecto */
        barraAcordes=0;
        
        /** Por defecto no se omite ninguna cuerda */
        omitirCuerdas=false;
        
        /** Zoom por defecto 0 */
        zoom=0;
        
        /** La primera vez que el usuario se encuentra con la ayuda, ésta omitirá los ajustes */
        omitirAjustes=true;
        
        /** Track seleccionado al arrancar */
        track=0;
        
        /** Lista de instrumentos General MIDI */
        listaInstrumentos=new Instrumento[] {
        	new Instrumento(Idioma.nombre_guitarra, 24), // Acoustic Nylon String Guitar
        	new Instrumento(Idioma.nombre_guitarra_electrica, 27), // Clean Electric Guitar
        };
        
        /** Lista de tracks/records (melodías) de la base de datos */
        listaRecords=new Record[] {
        	new Record(7000, this),
        	new Record(7000, this),
        	new Record(7000, this),
        	new Record(7000, this),
        	new Record(7000, this),
        	new Record(7000, this),
        	new Record(7000, this)
        };
        
        /** Acordes que se cargarán al arrancar la aplicación */
        acordes=new Acorde[12];
        
        /** Lista de acordes disponibles */
        listaAcordes=new Acorde[13*12];
        // The table holds 12 roots times 13 chord types in a fixed order: major, m, dim, aug, sus,
        // 6, m6, 7, M7, m7, 9, M9, m9. The index of a chord is root*13+type. For example, 91 =
        // 7*13+0 is Sol/G and 118 = 9*13+1 is Lam/Am; the start-up list below uses these indices.
        // Each chord has six fret values.
        int i=0;
        // The name array is indexed by notacion: slot 0 is the latin name and slot 1 the English
        // one, matching the order of the notation choice in the settings form.
        listaAcordes[i++]=new Acorde(new String[] {"Do", "C"}, new int[] {-1,3,2,0,1,0});
        listaAcordes[i++]=new Acorde(new String[] {"Dom", "Cm"}, new int[] {-1,3,5,5,4,3});
        listaAcordes[i++]=new Acorde(new String[] {"Dodim", "Cdim"}, new int[] {-1,3,4,5,4,-1});
        listaAcordes[i++]=new Acorde(new String[] {"Doaug", "Caug"}, new int[] {-1,3,2,1,1,0});
        listaAcordes[i++]=new Acorde(new String[] {"Dosus", "Csus"}, new int[] {-1,3,3,0,1,1});
        listaAcordes[i++]=new Acorde(new String[] {"Do6", "C6"}, new int[] {-1,3,2,2,1,0});
        listaAcordes[i++]=new Acorde(new String[] {"Dom6", "Cm6"}, new int[] {8,10,10,8,10,8});
        listaAcordes[i++]=new Acorde(new String[] {"Do7", "C7"}, new int[] {-1,3,2,3,1,0});
        listaAcordes[i++]=new Acorde(new String[] {"DoM7", "CM7"}, new int[] {-1,3,2,0,0,0});
        listaAcordes[i++]=new Acorde(new String[] {"Dom7", "Cm7"}, new int[] {-1,3,5,3,4,3});
        listaAcordes[i++]=new Acorde(new String[] {"Do9", "C9"}, new int[] {-1,3,2,3,3,0});
        listaAcordes[i++]=new Acorde(new String[] {"DoM9", "CM9"}, new int[] {8,7,9,7,8,-1});
        listaAcordes[i++]=new Acorde(new String[] {"Dom9", "Cm9"}, new int[] {-1,3,1,3,3,-1});
        
        listaAcordes[i++]=new Acorde(new String[] {"Do#", "C#"}, new int[] {-1,4,6,6,6,4});
        listaAcordes[i++]=new Acorde(new String[] {"Do#m", "C#m"}, new int[] {-1,4,6,6,5,4});
        listaAcordes[i++]=new Acorde(new String[] {"Do#dim", "C#dim"}, new int[] {-1,4,5,6,5,-1});
        listaAcordes[i++]=new Acorde(new String[] {"Do#aug", "C#aug"}, new int[] {-1,4,3,2,2,-1});
        listaAcordes[i++]=new Acorde(new String[] {"Do#sus", "C#sus"}, new int[] {-1,4,6,6,7,4});
        listaAcordes[i++]=new Acorde(new String[] {"Do#6", "C#6"}, new int[] {-1,4,6,6,6,6});
        listaAcordes[i++]=new Acorde(new String[] {"Do#m6", "C#m6"}, new int[] {9,11,11,9,11,9});
        listaAcordes[i++]=new Acorde(new String[] {"Do#7", "C#7"}, new int[] {-1,4,6,4,6,4});
        listaAcordes[i++]=new Acorde(new String[] {"Do#M7", "C#M7"}, new int[] {-1,4,6,5,6,4});
        listaAcordes[i++]=new Acorde(new String[] {"Do#m7", "C#m7"}, new int[] {-1,4,6,4,5,4});
        listaAcordes[i++]=new Acorde(new String[] {"Do#9", "C#9"}, new int[] {-1,4,3,4,4,-1});
        listaAcordes[i++]=new Acorde(new String[] {"Do#M9", "C#M9"}, new int[] {9,8,10,8,9,-1});
        listaAcordes[i++]=new Acorde(new String[] {"Do#m9", "C#m9"}, new int[] {-1,4,2,4,4,-1});
        
        listaAcordes[i++]=new Acorde(new String[] {"Re", "D"}, new int[] {-1,-1,0,2,3,2});
        listaAcordes[i++]=new Acorde(new String[] {"Rem", "Dm"}, new int[] {-1,-1,0,2,3,1});
        listaAcordes[i++]=new Acorde(new String[] {"Redim", "Ddim"}, new int[] {-1,-1,0,1,3,1});
        listaAcordes[i++]=new Acorde(new String[] {"Reaug", "Daug"}, new int[] {-1,-1,0,3,3,2});
        listaAcordes[i++]=new Acorde(new String[] {"Resus", "Dsus"}, new int[] {-1,-1,0,2,3,3});
        listaAcordes[i++]=new Acorde(new String[] {"Re6", "D6"}, new int[] {-1,-1,0,2,0,2});
        listaAcordes[i++]=new Acorde(new String[] {"Rem6", "Dm6"}, new int[] {-1,-1,0,2,0,1});
        listaAcordes[i++]=new Acorde(new String[] {"Re7", "D7"}, new int[] {-1,-1,0,2,1,2});
        listaAcordes[i++]=new Acorde(new String[] {"ReM7", "DM7"}, new int[] {-1,-1,0,2,2,2});
        listaAcordes[i++]=new Acorde(new String[] {"Rem7", "Dm7"}, new int[] {-1,-1,0,2,1,1});
        listaAcordes[i++]=new Acorde(new String[] {"Re9", "D9"}, new int[] {-1,-1,0,2,1,0});
        listaAcordes[i++]=new Acorde(new String[] {"ReM9", "DM9"}, new int[] {10,9,11,9,10,-1});
        listaAcordes[i++]=new Acorde(new String[] {"Rem9", "Dm9"}, new int[] {-1,5,3,5,5,-1});
        
        listaAcordes[i++]=new Acorde(new String[] {"Re#", "D#"}, new int[] {-1,6,8,8,8,6});
        listaAcordes[i++]=new Acorde(new String[] {"Re#m", "D#m"}, new int[] {-1,6,8,8,7,6});
        listaAcordes[i++]=new Acorde(new String[] {"Re#dim", "D#dim"}, new int[] {-1,6,7,8,7,-1});
        listaAcordes[i++]=new Acorde(new String[] {"Re#aug", "D#aug"}, new int[] {-1,6,5,4,4,-1});
        listaAcordes[i++]=new Acorde(new String[] {"Re#sus", "D#sus"}, new int[] {-1,6,8,8,9,6});
        listaAcordes[i++]=new Acorde(new String[] {"Re#6", "D#6"}, new int[] {-1,-1,1,3,1,3});
        listaAcordes[i++]=new Acorde(new String[] {"Re#m6", "D#m6"}, new int[] {-1,-1,1,3,1,2});
        listaAcordes[i++]=new Acorde(new String[] {"Re#7", "D#7"}, new int[] {-1,-1,1,3,2,3});
        listaAcordes[i++]=new Acorde(new String[] {"Re#M7", "D#M7"}, new int[] {-1,-1,1,3,3,3});
        listaAcordes[i++]=new Acorde(new String[] {"Re#m7", "D#m7"}, new int[] {-1,-1,1,3,2,2});
        listaAcordes[i++]=new Acorde(new String[] {"Re#9", "D#9"}, new int[] {-1,6,5,6,6,-1});
        listaAcordes[i++]=new Acorde(new String[] {"Re#M9", "D#M9"}, new int[] {-1,-1,1,0,3,1});
        listaAcordes[i++]=new Acorde(new String[] {"Re#m9", "D#m9"}, new int[] {-1,6,4,6,6,-1});
        
        listaAcordes[i++]=new Acorde(new String[] {"Mi", "E"}, new int[] {0,2,2,1,0,0});
        listaAcordes[i++]=new Acorde(new String[] {"Mim", "Em"}, new int[] {0,2,2,0,0,0});
        listaAcordes[i++]=new Acorde(new String[] {"Midim", "Edim"}, new int[] {-1,7,8,9,8,-1});
        listaAcordes[i++]=new Acorde(new String[] {"Miaug", "Eaug"}, new int[] {0,3,2,1,1,0});
        listaAcordes[i++]=new Acorde(new String[] {"Misus", "Esus"}, new int[] {0,2,2,2,0,0});
        listaAcordes[i++]=new Acorde(new String[] {"Mi6", "E6"}, new int[] {0,2,2,1,2,0});
        listaAcordes[i++]=new Acorde(new String[] {"Mim6", "Em6"}, new int[] {0,2,2,0,2,0});
        listaAcordes[i++]=new Acorde(new String[] {"Mi7", "E7"}, new int[] {0,2,0,1,0,0});
        listaAcordes[i++]=new Acorde(new String[] {"MiM7", "EM7"}, new int[] {0,2,2,4,4,4});
        listaAcordes[i++]=new Acorde(new String[] {"Mim7", "Em7"}, new int[] {0,2,2,0,3,0});
        listaAcordes[i++]=new Acorde(new String[] {"Mi9", "E9"}, new int[] {-1,7,6,7,7,-1});
        listaAcordes[i++]=new Acorde(new String[] {"MiM9", "EM9"}, new int[] {0,2,1,1,0,2});
        listaAcordes[i++]=new Acorde(new String[] {"Mim9", "Em9"}, new int[] {-1,7,5,7,7,-1});
        
        listaAcordes[i++]=new Acorde(new String[] {"Fa", "F"}, new int[] {1,3,3,2,1,1});
        listaAcordes[i++]=new Acorde(new String[] {"Fam", "Fm"}, new int[] {1,3,3,1,1,1});
        listaAcordes[i++]=new Acorde(new String[] {"Fadim", "Fdim"}, new int[] {-1,8,9,10,9,-1});
        listaAcordes[i++]=new Acorde(new String[] {"Faaug", "Faug"}, new int[] {-1,8,7,6,6,-1});
        listaAcordes[i++]=new Acorde(new String[] {"Fasus", "Fsus"}, new int[] {1,3,3,3,1,1});
        listaAcordes[i++]=new Acorde(new String[] {"Fa6", "F6"}, new int[] {-1,-1,3,2,3,1});
        listaAcordes[i++]=new Acorde(new String[] {"Fam6", "Fm6"}, new int[] {1,3,3,1,3,1});
        listaAcordes[i++]=new Acorde(new String[] {"Fa7", "F7"}, new int[] {1,3,1,2,1,1});
        listaAcordes[i++]=new Acorde(new String[] {"FaM7", "FM7"}, new int[] {-1,-1,3,2,1,0});
        listaAcordes[i++]=new Acorde(new String[] {"Fam7", "Fm7"}, new int[] {1,3,3,1,4,1});
        listaAcordes[i++]=new Acorde(new String[] {"Fa9", "F9"}, new int[] {-1,8,7,8,8,-1});
        listaAcordes[i++]=new Acorde(new String[] {"FaM9", "FM9"}, new int[] {1,0,3,0,1,0});
        listaAcordes[i++]=new Acorde(new String[] {"Fam9", "Fm9"}, new int[] {-1,8,6,8,8,-1});
        
        listaAcordes[i++]=new Acorde(new String[] {"Fa#", "F#"}, new int[] {2,4,4,3,2,2});
        listaAcordes[i++]=new Acorde(new String[] {"Fa#m", "F#m"}, new int[] {2,4,4,2,2,2});
        listaAcordes[i++]=new Acorde(new String[] {"Fa#dim", "F#dim"}, new int[] {-1,9,10,11,10,-1});
        listaAcordes[i++]=new Acorde(new String[] {"Fa#aug", "F#aug"}, new int[] {-1,9,8,7,7,-1});
        listaAcordes[i++]=new Acorde(new String[] {"Fa#sus", "F#sus"}, new int[] {2,4,4,4,2,2});
        listaAcordes[i++]=new Acorde(new String[] {"Fa#6", "F#6"}, new int[] {-1,-1,4,3,4,2});
        listaAcordes[i++]=new Acorde(new String[] {"Fa#m6", "F#m6"}, new int[] {2,4,4,2,4,2});
        listaAcordes[i++]=new Acorde(new String[] {"Fa#7", "F#7"}, new int[] {2,4,2,3,2,2});
        listaAcordes[i++]=new Acorde(new String[] {"Fa#M7", "F#M7"}, new int[] {-1,-1,4,3,2,1});
        listaAcordes[i++]=new Acorde(new String[] {"Fa#m7", "F#m7"}, new int[] {2,4,4,2,5,2});
        listaAcordes[i++]=new Acorde(new String[] {"Fa#9", "F#9"}, new int[] {-1,9,8,9,9,-1});
        listaAcordes[i++]=new Acorde(new String[] {"Fa#M9", "F#M9"}, new int[] {2,1,3,1,2,-1});
        listaAcordes[i++]=new Acorde(new String[] {"Fa#m9", "F#m9"}, new int[] {-1,9,7,9,9,-1});
        
        listaAcordes[i++]=new Acorde(new String[] {"Sol", "G"}, new int[] {3,2,0,0,0,3});
        listaAcordes[i++]=new Acorde(new String[] {"Solm", "Gm"}, new int[] {3,5,5,3,3,3});
        listaAcordes[i++]=new Acorde(new String[] {"Soldim", "Gdim"}, new int[] {-1,10,11,12,11,-1});
        listaAcordes[i++]=new Acorde(new String[] {"Solaug", "Gaug"}, new int[] {3,2,1,0,0,3});
        listaAcordes[i++]=new Acorde(new String[] {"Solsus", "Gsus"}, new int[] {3,3,0,0,1,3});
        listaAcordes[i++]=new Acorde(new String[] {"Sol6", "G6"}, new int[] {3,2,0,0,0,0});
        listaAcordes[i++]=new Acorde(new String[] {"Solm6", "Gm6"}, new int[] {3,5,5,3,5,3});
        listaAcordes[i++]=new Acorde(new String[] {"Sol7", "G7"}, new int[] {3,2,0,0,0,1});
        listaAcordes[i++]=new Acorde(new String[] {"SolM7", "GM7"}, new int[] {3,2,0,0,0,2});
        listaAcordes[i++]=new Acorde(new String[] {"Solm7", "Gm7"}, new int[] {3,5,5,3,6,3});
        listaAcordes[i++]=new Acorde(new String[] {"Sol9", "G9"}, new int[] {-1,10,9,10,10,-1});
        listaAcordes[i++]=new Acorde(new String[] {"SolM9", "GM9"}, new int[] {3,2,4,2,3,-1});
        listaAcordes[i++]=new Acorde(new String[] {"Solm9", "Gm9"}, new int[] {-1,10,8,10,10,-1});
        
        listaAcordes[i++]=new Acorde(new String[] {"Sol#", "G#"}, new int[] {4,6,6,5,4,4});
        listaAcordes[i++]=new Acorde(new String[] {"Sol#m", "G#m"}, new int[] {4,6,6,4,4,4});
        listaAcordes[i++]=new Acorde(new String[] {"Sol#dim", "G#dim"}, new int[] {4,5,6,4,-1,-1});
        listaAcordes[i++]=new Acorde(new String[] {"Sol#aug", "G#aug"}, new int[] {-1,11,10,9,9,-1});
        listaAcordes[i++]=new Acorde(new String[] {"Sol#sus", "G#sus"}, new int[] {4,6,6,6,4,4});
        listaAcordes[i++]=new Acorde(new String[] {"Sol#6", "G#6"}, new int[] {-1,-1,6,5,6,4});
        listaAcordes[i++]=new Acorde(new String[] {"Sol#m6", "G#m6"}, new int[] {4,6,6,4,6,4});
        listaAcordes[i++]=new Acorde(new String[] {"Sol#7", "G#7"}, new int[] {4,6,4,5,4,4});
        listaAcordes[i++]=new Acorde(new String[] {"Sol#M7", "G#M7"}, new int[] {-1,-1,6,5,4,3});
        listaAcordes[i++]=new Acorde(new String[] {"Sol#m7", "G#m7"}, new int[] {4,6,6,4,7,4});
        listaAcordes[i++]=new Acorde(new String[] {"Sol#9", "G#9"}, new int[] {-1,11,10,11,11,-1});
        listaAcordes[i++]=new Acorde(new String[] {"Sol#M9", "G#M9"}, new int[] {4,3,5,3,4,-1});
        listaAcordes[i++]=new Acorde(new String[] {"Sol#m9", "G#m9"}, new int[] {-1,11,9,11,11,-1});
        
        listaAcordes[i++]=new Acorde(new String[] {"La", "A"}, new int[] {-1,0,2,2,2,0});
        listaAcordes[i++]=new Acorde(new String[] {"Lam", "Am"}, new int[] {-1,0,2,2,1,0});
        listaAcordes[i++]=new Acorde(new String[] {"Ladim", "Adim"}, new int[] {5,6,7,5,-1,-1});
        listaAcordes[i++]=new Acorde(new String[] {"Laaug", "Aaug"}, new int[] {-1,0,3,2,2,1});
        listaAcordes[i++]=new Acorde(new String[] {"Lasus", "Asus"}, new int[] {-1,0,2,2,3,0});
        listaAcordes[i++]=new Acorde(new String[] {"La6", "A6"}, new int[] {-1,0,2,2,2,2});
        listaAcordes[i++]=new Acorde(new String[] {"Lam6", "Am6"}, new int[] {-1,0,2,2,1,2});
        listaAcordes[i++]=new Acorde(new String[] {"La7", "A7"}, new int[] {-1,0,2,0,2,0});
        listaAcordes[i++]=new Acorde(new String[] {"LaM7", "AM7"}, new int[] {-1,0,2,1,2,0});
        listaAcordes[i++]=new Acorde(new String[] {"Lam7", "Am7"}, new int[] {-1,0,2,0,1,0});
        listaAcordes[i++]=new Acorde(new String[] {"La9", "A9"}, new int[] {-1,0,2,4,2,3});
        listaAcordes[i++]=new Acorde(new String[] {"LaM9", "AM9"}, new int[] {5,4,6,4,5,-1});
        listaAcordes[i++]=new Acorde(new String[] {"Lam9", "Am9"}, new int[] {-1,12,10,12,12,-1});
        
        listaAcordes[i++]=new Acorde(new String[] {"La#", "A#"}, new int[] {-1,1,3,3,3,1});
        listaAcordes[i++]=new Acorde(new String[] {"La#m", "A#m"}, new int[] {-1,1,3,3,2,1});
        listaAcordes[i++]=new Acorde(new String[] {"La#dim", "A#dim"}, new int[] {6,7,8,6,-1,-1});
        listaAcordes[i++]=new Acorde(new String[] {"La#aug", "A#aug"}, new int[] {6,5,4,7,-1,-1});
        listaAcordes[i++]=new Acorde(new String[] {"La#sus", "A#sus"}, new int[] {-1,1,3,3,4,1});
        listaAcordes[i++]=new Acorde(new String[] {"La#6", "A#6"}, new int[] {-1,-1,8,7,8,6});
        listaAcordes[i++]=new Acorde(new String[] {"La#m6", "A#m6"}, new int[] {6,8,8,6,8,6});
        listaAcordes[i++]=new Acorde(new String[] {"La#7", "A#7"}, new int[] {-1,1,3,1,3,1});
        listaAcordes[i++]=new Acorde(new String[] {"La#M7", "A#M7"}, new int[] {-1,1,3,2,3,1});
        listaAcordes[i++]=new Acorde(new String[] {"La#m7", "A#m7"}, new int[] {-1,1,3,1,2,1});
        listaAcordes[i++]=new Acorde(new String[] {"La#9", "A#9"}, new int[] {-1,1,0,1,1,-1});
        listaAcordes[i++]=new Acorde(new String[] {"La#M9", "A#M9"}, new int[] {-1,1,0,2,1,1});
        listaAcordes[i++]=new Acorde(new String[] {"La#m9", "A#m9"}, new int[] {6,8,6,6,6,8});
        
        listaAcordes[i++]=new Acorde(new String[] {"Si", "B"}, new int[] {-1,2,4,4,4,2});
        listaAcordes[i++]=new Acorde(new String[] {"Sim", "Bm"}, new int[] {-1,2,4,4,3,2});
        listaAcordes[i++]=new Acorde(new String[] {"Sidim", "Bdim"}, new int[] {7,8,9,7,-1,-1});
        listaAcordes[i++]=new Acorde(new String[] {"Siaug", "Baug"}, new int[] {7,6,5,0,0,-1});
        listaAcordes[i++]=new Acorde(new String[] {"Sisus", "Bsus"}, new int[] {-1,2,4,4,5,2});
        listaAcordes[i++]=new Acorde(new String[] {"Si6", "B6"}, new int[] {-1,2,1,1,0,2});
        listaAcordes[i++]=new Acorde(new String[] {"Sim6", "Bm6"}, new int[] {7,9,9,7,9,7});
        listaAcordes[i++]=new Acorde(new String[] {"Si7", "B7"}, new int[] {-1,2,1,2,0,2});
        listaAcordes[i++]=new Acorde(new String[] {"SiM7", "BM7"}, new int[] {-1,2,4,3,4,2});
        listaAcordes[i++]=new Acorde(new String[] {"Sim7", "Bm7"}, new int[] {-1,2,4,2,3,2});
        listaAcordes[i++]=new Acorde(new String[] {"Si9", "B9"}, new int[] {-1,2,1,2,2,-1});
        listaAcordes[i++]=new Acorde(new String[] {"SiM9", "BM9"}, new int[] {7,6,8,6,7,-1});
        listaAcordes[i++]=new Acorde(new String[] {"Sim9", "Bm9"}, new int[] {-1,2,0,2,2,-1});
        
        /** Acordes al arrancar la aplicación */
        this.acordes=new Acorde[] {
        		this.listaAcordes[91],
        		this.listaAcordes[53],
        		this.listaAcordes[0],
        		this.listaAcordes[26],
        		this.listaAcordes[118],
        		this.listaAcordes[65],
        		this.listaAcordes[26],
        		this.listaAcordes[117],
        		this.listaAcordes[144],
        		this.listaAcordes[79],
        		this.listaAcordes[91],
        		this.listaAcordes[53],
        };
        
        /** Lista de acordes definidos por el usuario */
        listaAcordesPersonalizados=new Acorde[1000];
        numAcordesPersonalizados=0;
        
        /** Leer base de datos */
        try {
			RecordStore rs=RecordStore.openRecordStore(BD, true);
			// Records are read by ID r+1, since record IDs start at 1. The layout is fixed: ID 1
			// holds the settings, IDs 2 to 8 the seven tracks, IDs 9 to 20 the twelve start-up
			// chords, and every later ID a user chord. This only holds because guardarDatos
			// deletes the store and re-adds everything in that order, so the IDs are contiguous.
			for (int r=0; r<rs.getNumRecords(); r++) {
		    	/** Leer cadena de la base de datos */
				byte[] rec=rs.getRecord(r+1);
				// getRecord gives null for a record with no data. Such a record is skipped, but it
				// still uses up its position r, so the layout does not shift.
				if (rec!=null) {
					/** r==0: Primera cadena, con todos los ajustes */
					if (r==0) {
						// The reading here and the getBytes() calls in guardarDatos both use the
						// platform default encoding, so they agree on one device.
						String settings=new String(rec);
						
				        /** Leer cada uno de los ajustes, y establecerlos */
						int indice=0;
						// The field splitter takes only text that is followed by a "|", so the
						// last setting must also end with one, as guardarDatos writes it. With
						// fewer fields, the later settings keep their defaults, and fields past
						// index 8 are ignored. A field that is not a number throws, and the outer
						// catch then ends the whole read, so the records after it are not loaded
						// either.
						for (int ri=0, rf=0; (rf=settings.indexOf("|", ri))>-1; ri=rf+1) {
							/** Convertir cada ajuste a número */
							int dato=Integer.parseInt(settings.substring(ri, rf));
					        // The case numbers must follow the exact order in which guardarDatos
					        // appends the settings. That order is not the order of the items on
					        // the settings form, for example octava is stored last.
					        switch (indice) {
								case 0:idioma=dato;          break;
								case 1:volumen=dato;         break;
								case 2:instrumento=dato;     break;
								case 3:skin=dato;            break;
								case 4:notacion=dato;        break;
								case 5:barraAcordes=dato;    break;
								case 6:omitirCuerdas=(dato!=0); break;
								case 7:zoom=dato;            break;
								case 8:octava=dato;          break;
							}
							indice++;
						}
					}
					
					/** r==1 a r==7: Records de las melodías */
					else if (r<8) {
						String data=new String(rec);
						/** Si contiene el separador "|", la cadena contiene la melodía;
						 * en caso contrario, sólo el título */
						if (data.indexOf("|")!=-1) {
							listaRecords[r-1].init(data);
						} else {
							/** Recuperar nombre de la melodía */
							listaRecords[r-1].setTitulo(data);
						}
					}
					
					/** r==8 a r==19: Acordes de la primera fila*/
					else if (r<20) {
						/** Copiar el acorde grabado a la lista de acordes iniciales */
						acordes[r-8]=new Acorde(new String(rec));
					}
					
					/** Acordes definidos por el usuario */
					else {
						// guardarDatos never writes more than the 1000 slots of this array, so the
						// index stays in bounds for data the app saved itself.
						listaAcordesPersonalizados[numAcordesPersonalizados]=new Acorde(new String(rec));
						numAcordesPersonalizados++;
					}
				}
			}
			/** Si la base de datos estaba vacía, restaurar las melodías por defecto */
			if (rs.getNumRecords()==0) {
				// The flag is cleared after the restore call, so whatever that call left in it is
				// overwritten.
				listaRecords[0].restaurar(0);
				Record.ALGUN_RECORD_ACTUALIZADO=false;
			}
			rs.closeRecordStore();
		}
        
        /** Los errores de lectura se ignoran */
		catch (Exception e) {
		}
		
		/** Crear comandos */
		crearComandos();
        
        /** Cargar imágenes */
        boolean error=false;
        // Commands already exist here, so the error alert can attach aceptar. The images must load
        // before the help and settings screens, which append them.
        try {Imagenes.cargar();} catch (Exception e) {error=true; mostrarError(new Exception(Idioma.texto_error_imagenes[idioma]));}
		if (!error) {
	        
	        /** Crear pantallas */
	        crearAyuda();
	        crearAjustes();
	        crearListaTracks();
	        crearListaAcordes();
	        crearListaAcordesPersonalizados();
	        crearTextBox();
			
	        /** Inicializar pantalla inicio */
			inicio=new Inicio(this);
	
	        /** Crear pantalla de los acordes */
			try {
		        // If Cuerdas fails, the error alert stays on screen instead of the start screen,
		        // and cuerdas remains null.
		        cuerdas=new Cuerdas(this);
			} catch (Exception e) {
				error=true;
				mostrarError(e);
			}
			
	        /** Mostrar pantalla de inicio */
			if (!error) {
				// The start screen is shown only when images and Cuerdas were both created;
				// otherwise the error alert stays current.
				Display.getDisplay(this).setCurrent(inicio);
			}
		}
	}

	/**
	 * This is null if creating Cuerdas failed in the constructor.
	 */
	public Cuerdas getCuerdas() {
		return cuerdas;
	}

	/** Obtener IDIOMA */
	public int getIdioma() {
		return idioma;
	}

	/** Obtener VOLUMEN */
	public int getVolumen() {
		return volumen;
	}

	public void setVolumen(int volumen) {
		this.volumen=volumen;
	}

	/** Obtener INSTRUMENTO */
	public int getProgram() {
		// instrumento indexes listaInstrumentos, so it must stay at 0 or 1. This returns its
		// General MIDI program number, 24 or 27.
		return listaInstrumentos[instrumento].getPrograma();
	}

	/** Obtener instrumento */
	public int getInstrumento() {
		return instrumento;
	}

	/** Obtener SKIN */
	public int getSkin() {
		return skin;
	}

	/** Obtener OCTAVA */
	public int getOctava() {
		// octava is stored as 0 to 2 (the choices "0", "+1", "+2"), and this returns -1 to 1. For
		// example, a stored 2 returns 1.
		return octava-1;
	}

	/** Obtener Notación */
	public int getNotacion() {
		return notacion;
	}

	/** Obtener número de niveles en la barra de acordes */
	public int numBarras() {
		// barraAcordes is 0 or 1, giving 1 or 2 bars.
		return barraAcordes+1;
	}

	/** Obtener la opción de omitir cuerdas que no se toquen al hacer un acorde */
	public boolean omitirCuerdas() {
		return omitirCuerdas;
	}

	/** Obtener ZOOM */
	public int getZoom() {
		return zoom;
	}

	/**
	 * The zoom is also passed to cuerdas, which must already exist.
	 */
	public void setZoom(int zoom) {
		this.zoom=zoom;
		cuerdas.ajustarZoom(zoom);
	}

	/** Obtener RECORD */
	public Record getRecord() {
		// track is a slot from 0 to 6 of listaRecords.
		return listaRecords[track];
	}

	/** Obtener TRACK */
	public int getTrack() {
		return track;
	}

	/** Obtener ACORDE */
	public Acorde getAcorde(int codigo) {
		// codigo follows the layout of listaAcordes: root*13+type, from 0 to 155.
		return listaAcordes[codigo];
	}

	/** Obtener ACORDES */
	public Acorde[] getAcordes() {
		return acordes;
	}

	/** Se puede grabar el acorde si hay huecos libres */
	public boolean puedeGrabarAcorde() {
		// The limit is the 1000 slots of listaAcordesPersonalizados.
		if (numAcordesPersonalizados<listaAcordesPersonalizados.length) {
			return true;
		}
		return false;
	}

	/** Crear comandos */
	private void crearComandos() {
		// These objects are recreated when the language changes. Any screen still holding the
		// previous instances would no longer match the identity checks in commandAction.
		aceptar=new Command(Idioma.command_aceptar[idioma], Command.OK, 1);
		cancelar=new Command(Idioma.command_cancelar[idioma], Command.CANCEL, 1);
		volver=new Command(Idioma.command_volver[idioma], Command.CANCEL, 1);
		seleccionar=new Command(Idioma.command_seleccionar[idioma], Command.ITEM, 1);
		reproducir=new Command(Idioma.command_reproducir[idioma], Command.ITEM, 1);
		grabar=new Command(Idioma.command_grabar[idioma], Command.ITEM, 2);
		renombrar=new Command(Idioma.command_renombrar[idioma], Command.ITEM, 3);
		restaurar=new Command(Idioma.command_restaurar[idioma], Command.ITEM, 4);
		limpiar=new Command(Idioma.command_limpiar[idioma], Command.ITEM, 5);
		borrar=new Command(Idioma.command_borrar[idioma], Command.ITEM, 4);
		si=new Command(Idioma.command_si[idioma], Command.OK, 1);
		no=new Command(Idioma.command_no[idioma], Command.CANCEL, 1);
		ayuda=new Command(Idioma.command_ayuda[idioma], Command.CANCEL, 1);
		custom=new Command(Idioma.command_custom[idioma], Command.CANCEL, 1);
	}

	/** Crear lista de tracks */
	protected void crearListaTracks() {
		String[] lista=new String[listaRecords.length];
		for (int i=0; i<listaRecords.length; i++) {
			lista[i]=new StringBuffer("#").append(i+1).append(" - ").append(listaRecords[i].getDescripcion()).toString();
		}
		lTracks=new List(Idioma.titulo_tracks[idioma], List.IMPLICIT, lista, null);
		// The current track stays highlighted after the list is rebuilt.
		lTracks.setSelectedIndex(track, true);
		lTracks.addCommand(reproducir);
		lTracks.addCommand(grabar);
		lTracks.addCommand(renombrar);
		lTracks.addCommand(restaurar);
		lTracks.addCommand(limpiar);
		lTracks.addCommand(volver);
		lTracks.setCommandListener(this);
	}

	/** Crear lista de acordes */
	private void crearListaAcordes() {
		String[] lista=new String[listaAcordes.length];
		for (int i=0; i<listaAcordes.length; i++) {
			lista[i]=listaAcordes[i].getNombre(notacion);
		}
		lAcordes=new List(Idioma.titulo_acordes[idioma], List.IMPLICIT, lista, null);
		lAcordes.addCommand(seleccionar);
		lAcordes.addCommand(volver);
		lAcordes.addCommand(custom);
		lAcordes.setCommandListener(this);
	}

	/** Crear lista de acordes personalizados */
	private void crearListaAcordesPersonalizados() {
		// With no custom chords the list is empty. Custom chords are always listed by name slot 0,
		// whatever the notation.
		String[] lista=new String[numAcordesPersonalizados];
		for (int i=0; i<numAcordesPersonalizados; i++) {
			lista[i]=listaAcordesPersonalizados[i].getNombre(0);
		}
		lAcordesPersonalizados=new List(Idioma.titulo_acordes_personalizados[idioma], List.IMPLICIT, lista, null);
		lAcordesPersonalizados.addCommand(seleccionar);
		lAcordesPersonalizados.addCommand(renombrar);
		lAcordesPersonalizados.addCommand(borrar);
		lAcordesPersonalizados.addCommand(volver);
		lAcordesPersonalizados.setCommandListener(this);
	}

	/** Crear caja de texto */
	private void crearTextBox() {
		tTexto=new TextBox(Idioma.texto_titulo[idioma], "", 8, TextField.ANY);
		tTexto.addCommand(aceptar);
		tTexto.addCommand(cancelar);
		tTexto.setCommandListener(this);
	}

	/** Crear ayuda */
	private void crearAyuda() {
		fAyuda=new Form(Idioma.titulo_ayuda[idioma]);
		fAyuda.append(new StringItem(Idioma.texto_ayuda[idioma], ""));
		fAyuda.append("\n");

		fAyuda.append(new StringItem(Idioma.texto_ayuda_controles[idioma], ""));
		fAyuda.append("\n");
		fAyuda.append(Imagenes.imgVolumen);
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_volumen[idioma], ""));
		fAyuda.append("\n");
		fAyuda.append(Imagenes.imgGuardar);
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_grabar[idioma], ""));
		fAyuda.append("\n");
		fAyuda.append(Imagenes.imgBorrar);
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_borrar[idioma], ""));
		fAyuda.append("\n");
		fAyuda.append(Imagenes.imgZoom);
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_zoom[idioma], ""));
		fAyuda.append("\n");
		fAyuda.append(Imagenes.imgAjustes);
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_ajustes[idioma], ""));
		fAyuda.append("\n");
		fAyuda.append(Imagenes.imgBarra);
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_barra[idioma], ""));
		fAyuda.append("\n");
		fAyuda.append(Imagenes.imgRecord);
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_records[idioma], ""));
		fAyuda.append("\n");
		fAyuda.append(Imagenes.imgSalir);
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_salir[idioma], ""));
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_soporte[idioma], ""));
		fAyuda.append("\n");
		fAyuda.append(new StringItem("TM Guitar v. 1.2\n© Pau Serra. Barcelona 2012.", ""));
		fAyuda.addCommand(aceptar);
		fAyuda.setCommandListener(this);
	}

	/** Crear ajustes */
	private void crearAjustes() {
		fAjustes=new Form(Idioma.titulo_ajustes[idioma]);
		// The order must match the idioma values set in the constructor: 0 es, 1 en, 2 fr, 3 ca.
		String[] idiomas=new String[] {"Español", "English", "Français", "Català"};
		Image[] img=new Image[] {Imagenes.imgEs, Imagenes.imgEn, Imagenes.imgFr, Imagenes.imgCa};
		cIdioma=new ChoiceGroup(Idioma.texto_idioma[idioma], ChoiceGroup.POPUP, idiomas, img);
		cIdioma.setSelectedIndex(idioma, true);
		fAjustes.append(cIdioma);
		fAjustes.append("\n");
		// The gauge is interactive with a range of 0 to 10, so volumen moves in that range.
		gVolumen=new Gauge(Idioma.texto_volumen[idioma], true, 10, volumen);
		fAjustes.append(gVolumen);
		fAjustes.append("\n");
		String[] lista=new String[listaInstrumentos.length];
		for (int i=0; i<listaInstrumentos.length; i++) {
			lista[i]=listaInstrumentos[i].getNombre(idioma);
		}
		cInstrumento=new ChoiceGroup(Idioma.texto_instrumento[idioma], ChoiceGroup.POPUP, lista, null);
		cInstrumento.setSelectedIndex(instrumento, true);
		fAjustes.append(cInstrumento);
		fAjustes.append("\n");
		cSkin=new ChoiceGroup("Skin", ChoiceGroup.POPUP, new String[] {"Skin 1", "Skin 2"}, null);
		cSkin.setSelectedIndex(skin, true);
		fAjustes.append(cSkin);
		fAjustes.append("\n");
		// The three choices give octava the values 0 to 2.
		cOctava=new ChoiceGroup(Idioma.texto_octava[idioma], ChoiceGroup.POPUP, new String[] {"0", "+1", "+2"}, null);
		cOctava.setSelectedIndex(octava, true);
		fAjustes.append(cOctava);
		fAjustes.append("\n");
		cNotacion=new ChoiceGroup(Idioma.texto_notacion[idioma], ChoiceGroup.POPUP, new String[] {Idioma.texto_notacion_latina[idioma], Idioma.texto_notacion_inglesa[idioma]}, null);
		cNotacion.setSelectedIndex(notacion, true);
		fAjustes.append(cNotacion);
		fAjustes.append("\n");
		cBarraAcordes=new ChoiceGroup(Idioma.texto_barra_acordes[idioma], ChoiceGroup.POPUP, new String[] {Idioma.texto_barra_acordes_simple[idioma], Idioma.texto_barra_acordes_doble[idioma]}, null);
		cBarraAcordes.setSelectedIndex(barraAcordes, true);
		fAjustes.append(cBarraAcordes);
		fAjustes.append("\n");
		cCuerdas=new ChoiceGroup(Idioma.texto_ignorar_cuerdas[idioma], ChoiceGroup.POPUP, new String[] {Idioma.texto_no[idioma], Idioma.texto_si[idioma]}, null);
		cCuerdas.setSelectedIndex(omitirCuerdas?1:0, true);
		fAjustes.append(cCuerdas);
		fAjustes.append("\n");
		fAjustes.addCommand(aceptar);
		fAjustes.addCommand(ayuda);
		// Settings apply as soon as an item changes; they are only written to the store on exit.
		fAjustes.setItemStateListener(this);
		fAjustes.setCommandListener(this);
	}

	/** Procedimientos para mostrar las distintas pantallas */
	public void selTrack() {
		// The labels come from getDescripcion(). The list is rebuilt only while the current record
		// reports grabando(); otherwise the existing list is reused.
		if (listaRecords[track].grabando()) crearListaTracks();
		Display.getDisplay(this).setCurrent(lTracks);
	}

	public void selAcorde() {
		Display.getDisplay(this).setCurrent(lAcordes);
	}

	/**
	 * accion is kept so that commandAction knows what an accepted or cancelled text applies to.
	 */
	public void editarNombre(int accion) {
		/** Guardar la acción en curso */
		this.accion=accion;
		switch (accion) {
			case RENOMBRANDO_ACORDE: {
				tTexto.setTitle(Idioma.texto_nombre_acorde[idioma]);
				tTexto.setMaxSize(8);
				// setMaxSize must come before setString, because TextBox.setString throws if the
				// text is longer than the current maximum. Callers only use this case when the
				// custom list has a selection.
				tTexto.setString(listaAcordesPersonalizados[lAcordesPersonalizados.getSelectedIndex()].getNombre(0));
				Display.getDisplay(this).setCurrent(tTexto);
				break;
			}
			case CREANDO_ACORDE: {
				// When the custom list is full, nothing is shown and the current screen stays.
				if (numAcordesPersonalizados<listaAcordesPersonalizados.length) {
					tTexto.setTitle(Idioma.texto_nombre_acorde[idioma]);
					tTexto.setMaxSize(8);
					tTexto.setString("");
					Display.getDisplay(this).setCurrent(tTexto);
				}
				break;
			}
			case RENOMBRANDO_TRACK: {
				tTexto.setTitle(Idioma.texto_titulo[idioma]);
				// Track titles may be up to 50 characters, and chord names only 8. The maximum is
				// reset on every call because the same box is shared.
				tTexto.setMaxSize(50);
				// The title is taken from the entry highlighted in lTracks, which need not be the
				// current track.
				tTexto.setString(listaRecords[lTracks.getSelectedIndex()].getTitulo());
				Display.getDisplay(this).setCurrent(tTexto);
				break;
			}
		}
	}

	public void ayuda() {
		Display.getDisplay(this).setCurrent(fAyuda);
	}

	public void ajustes() {
		// volumen can also change through setVolumen, so the gauge is synced each time settings
		// open.
		gVolumen.setValue(volumen);
		Display.getDisplay(this).setCurrent(fAjustes);
	}

	/** Mostrar pantalla de error */
	protected void mostrarError(Exception e) {
		// When the exception has no message, its toString() is shown; the close notice is appended
		// in both cases. The alert stays until a command is chosen, and its aceptar leads to
		// salir().
		aAlerta=new Alert(Idioma.titulo_error[idioma], e.getMessage()==null?e.toString()+"\n"+Idioma.texto_error_cerrar[idioma]:e.getMessage()+"\n"+Idioma.texto_error_cerrar[idioma], Imagenes.imgError, AlertType.ERROR);
		aAlerta.setTimeout(Alert.FOREVER);
		aAlerta.addCommand(aceptar);
		aAlerta.setCommandListener(this);
		Display.getDisplay(this).setCurrent(aAlerta);
	}

	/** Guardar datos modificados en la aplicación */
	private void guardarDatos() {
		
		/** Borrar BD vieja */
		try {
			// Deleting and re-creating the store restarts record IDs at 1, so they match the ID
			// layout the constructor expects. The exception from deleting a store that does not
			// exist yet, as on the first save, is ignored.
			RecordStore.deleteRecordStore(BD);
		} catch (Exception ex) {
		}
        
		/** Abrir RecordStore de la base de datos */
		try {
			RecordStore rs=RecordStore.openRecordStore(BD, true);
			
			/** Guardar primer record con todos los ajustes */
			String settings=new StringBuffer().append(idioma).append("|")
					.append(volumen).append("|")
					.append(instrumento).append("|")
					.append(skin).append("|")
					.append(notacion).append("|")
					.append(barraAcordes).append("|")
					.append(omitirCuerdas?1:0).append("|")
					.append(zoom).append("|")
					.append(octava).append("|").toString();
			// This is the counterpart of the parser in the constructor: nine fields in switch
			// order, each ending in "|". With the defaults on an English device the record is
			// "1|4|0|0|1|0|0|0|0|".
			rs.addRecord(settings.getBytes(), 0, settings.getBytes().length);
			
			/** Tracks o records de la base de datos */
			for (int i=0; i<listaRecords.length; i++) {
				// Seven track records are always written, so the chord records start at ID 9.
				rs.addRecord(listaRecords[i].toString().getBytes(), 0, listaRecords[i].toString().getBytes().length);
			}
			
			/** Acordes iniciales */
			for (int i=0; i<acordes.length; i++) {
				// Exactly twelve start-up chords are written, so the user chords start at ID 21.
				rs.addRecord(acordes[i].toString().getBytes(), 0, acordes[i].toString().getBytes().length);
			}
			
			/** Acordes personalizados */
			for (int i=0; i<numAcordesPersonalizados; i++) {
				rs.addRecord(listaAcordesPersonalizados[i].toString().getBytes(), 0, listaAcordesPersonalizados[i].toString().getBytes().length);
			}
			rs.closeRecordStore();
		}
		
		/** Los errores de escritura se ignoran */
		catch (Exception e) {
		}
	}

	/** Confirmar salida de la aplicación */
	protected void confirmarSalida() {
		aAlerta=new Alert("TM Guitar", Idioma.texto_alerta_salir[idioma], Imagenes.imgAviso, AlertType.ERROR);
		aAlerta.setTimeout(Alert.FOREVER);
		aAlerta.addCommand(si);
		aAlerta.addCommand(no);
		aAlerta.setCommandListener(this);
		Display.getDisplay(this).setCurrent(aAlerta);
	}

	protected void destroyApp(boolean incondicional) throws MIDletStateChangeException {
	}

	protected void pauseApp() {
	}

	/**
	 * The first screen is set in the constructor, so nothing is done here. Resuming after a pause
	 * keeps the current screen.
	 */
	protected void startApp() throws MIDletStateChangeException {
	}

	/** Salir de la aplicación */
	private void salir() {
		try {
			// Saving happens before notifyDestroyed. Any exception is swallowed so that
			// notifyDestroyed is always reached.
			guardarDatos();
			destroyApp(false);
		} catch (Exception e) {
		}
		notifyDestroyed();
	}

	public void commandAction(Command c, Displayable d) {
		
		/** Responder a la alerta */
		if (d==aAlerta) {
			// The confirm-exit alert and the error alert share aAlerta. Only "no" returns to the
			// strings; aceptar on an error and "si" both save and exit.
			if (c==no) {
				Display.getDisplay(this).setCurrent(cuerdas);
			} else {
				salir();
			}
		}
		
		/** Leer comandos del cuadro de texto */
		else if (d==tTexto) {
			/** Cancelar cualquier acción sobre el track/record o acorde nuevo/renombrado */
			if (c==cancelar) {
				// Cancel returns to the screen that opened the box, chosen by accion; creating a
				// chord was started from the strings.
				if (accion==RENOMBRANDO_ACORDE) {
					Display.getDisplay(this).setCurrent(lAcordesPersonalizados);
				} else if (accion==RENOMBRANDO_TRACK) {
					Display.getDisplay(this).setCurrent(lTracks);
				} else {
					Display.getDisplay(this).setCurrent(cuerdas);
				}
			}
			
			/** Aceptar nombre para el track/record o acorde */
			else if (tTexto.getString().trim().length()>0) {
				// Reached only for a name with non-space characters. Accepting a blank name does
				// nothing and leaves the box open.
				if (accion==RENOMBRANDO_ACORDE) {
					// Both notation slots get the same name, and the text is stored without '|',
					// which the stored formats use as a separator.
					listaAcordesPersonalizados[lAcordesPersonalizados.getSelectedIndex()].setNombre(new String[] {tTexto.getString().replace('|', '/'), tTexto.getString().replace('|', '/')});
					crearListaAcordesPersonalizados();
					Display.getDisplay(this).setCurrent(lAcordesPersonalizados);
				} else if (accion==CREANDO_ACORDE) {
					// Capacity is checked again. When the list is full, the typed name is dropped
					// but the custom list is still shown.
					if (numAcordesPersonalizados<listaAcordesPersonalizados.length) {
						// The new chord takes the fret positions currently set on the strings
						// screen.
						listaAcordesPersonalizados[numAcordesPersonalizados]=new Acorde(new String[] {tTexto.getString().replace('|', '/'), tTexto.getString().replace('|', '/')}, cuerdas.getTrastes());
						numAcordesPersonalizados++;
						crearListaAcordesPersonalizados();
					}
					Display.getDisplay(this).setCurrent(lAcordesPersonalizados);
				} else {
					// '|' is replaced because the loader treats any track record that contains '|'
					// as full melody data rather than as a title.
					listaRecords[lTracks.getSelectedIndex()].setTitulo(tTexto.getString().replace('|', '/'));
					crearListaTracks();
					Display.getDisplay(this).setCurrent(lTracks);
				}
			}
		}
		
		/** Leer comandos de la lista de melodías o tracks */
		else if (d==lTracks) {
			
				/** Seleccionar el track para reproducir la melodía */
				if (c==reproducir) {
					// track is updated first, so getRecord() already returns the chosen record
					// when cuerdas.reproducir() runs.
					track=lTracks.getSelectedIndex();
					cuerdas.reproducir();
					Display.getDisplay(this).setCurrent(cuerdas);
				}
				
				/** Seleccionar el track para grabar melodía */
				else if (c==grabar) {
					// track is updated before cuerdas.grabar() for the same reason.
					track=lTracks.getSelectedIndex();
					cuerdas.grabar();
					Display.getDisplay(this).setCurrent(cuerdas);
				}
				
				/** Introducir nombre para la melodía seleccionada */
				else if (c==renombrar) {
					editarNombre(RENOMBRANDO_TRACK);
				}
				
				/** Restaurar melodía por defecto */
				else if (c==restaurar) {
					// Each slot is restored with its own index, so every slot gets its own default
					// melody.
					listaRecords[lTracks.getSelectedIndex()].restaurar(lTracks.getSelectedIndex());
					crearListaTracks();
					Display.getDisplay(this).setCurrent(lTracks);
				}
				
				/** Vaciar melodía seleccionada */
				else if (c==limpiar) {
					listaRecords[lTracks.getSelectedIndex()].borrar();
					crearListaTracks();
					Display.getDisplay(this).setCurrent(lTracks);
				}
				
				/** Volver a la pantalla de acordes */
				else if (c==volver) {
					Display.getDisplay(this).setCurrent(cuerdas);
				}
			
		}
		
		/** Leer comandos de la lista de acordes */
		else if (d==lAcordes) {
			
				/** Mostrar acordes personalizados */
				if (c==custom) {
					Display.getDisplay(this).setCurrent(lAcordesPersonalizados);
				}
				
				/** Volver a la pantalla de cuerdas */
				else if (c==volver) {
					Display.getDisplay(this).setCurrent(cuerdas);
				}
				
				/** El acorde seleccionado */
				else {
					// Any other command, including the implicit selection of the list, picks the
					// chord. This list is never empty, since it holds 156 entries.
					cuerdas.setAcorde(listaAcordes[lAcordes.getSelectedIndex()]);
					Display.getDisplay(this).setCurrent(cuerdas);
				}
		}
		
		/** Leer comandos de la lista de acordes personalizados */
		else if (d==lAcordesPersonalizados) {
			/** Con la lista vacía no hay acorde seleccionado: sólo se puede volver */
			
			/** Renombrar acorde seleccionado */
			if (c==renombrar && lAcordesPersonalizados.getSelectedIndex()>-1) {
				editarNombre(RENOMBRANDO_ACORDE);
			}
			
			/** Borrar acorde seleccionado */
			else if (c==borrar && lAcordesPersonalizados.getSelectedIndex()>-1) {
				// Deleting shifts the later chords one slot to the left and nulls the last one.
				// This relies on slots 0 to numAcordesPersonalizados-1 being filled and the rest
				// being null. For example, with three chords, deleting index 0 moves slots 1 and 2
				// to 0 and 1, nulls slot 2 and leaves a count of 2.
				int i=lAcordesPersonalizados.getSelectedIndex();
				while (i+1<listaAcordesPersonalizados.length && listaAcordesPersonalizados[i+1]!=null) {
					listaAcordesPersonalizados[i]=listaAcordesPersonalizados[i+1];
					i++;
				}
				listaAcordesPersonalizados[i]=null;
				numAcordesPersonalizados--;
				crearListaAcordesPersonalizados();
				Display.getDisplay(this).setCurrent(lAcordesPersonalizados);
			}
			
			/** Volver a la lista de acordes */
			else if (c==volver) {
				Display.getDisplay(this).setCurrent(lAcordes);
			}
			
			/** Seleccionar el acorde personalizado */
			else if (lAcordesPersonalizados.getSelectedIndex()>-1) {
				// On an empty list getSelectedIndex() is -1, so selection, rename and delete are
				// only done when it is at least 0.
				cuerdas.setAcorde(listaAcordesPersonalizados[lAcordesPersonalizados.getSelectedIndex()]);
				Display.getDisplay(this).setCurrent(cuerdas);
			}
		}
		
		/** Leer comandos de ayuda */
		else if (d==fAyuda) {
			
			/** La primera vez se vuelve a las cuerdas; después, a los ajustes */
			if (omitirAjustes) {
				// Later visits to help come from the settings form, so they return there.
				omitirAjustes=false;
				Display.getDisplay(this).setCurrent(cuerdas);
			} else {
				Display.getDisplay(this).setCurrent(fAjustes);
			}
		}
		
		/** Leer comandos de ajustes */
		else if (d==fAjustes) {
		
			// Any command other than ayuda returns to the strings. The changes are already applied
			// by itemStateChanged.
			if (c==ayuda) {
				Display.getDisplay(this).setCurrent(fAyuda);
			} else {
				Display.getDisplay(this).setCurrent(cuerdas);
			}
		}
	}

	public void itemStateChanged(Item item) {
		if (item==cIdioma) {
			/** Si se ha cambiado el idioma, volver a crear la lista con el nuevo idioma */
			if (cIdioma.getSelectedIndex()!=idioma) {
				// The commands are rebuilt first, because every screen created after them attaches
				// the new Command objects. commandAction compares commands by identity, so each
				// screen that holds the old ones is recreated as well.
				idioma=cIdioma.getSelectedIndex();
				/** Crear comandos en el nuevo idioma */
				crearComandos();
		        
				/** Crear la ayuda en el nuevo idioma */
				crearAyuda();
		        
				/** Crear la pantalla de ajustes en el nuevo idioma */
				crearAjustes();
		        
				/** Crear lista de tracks en el nuevo idioma */
				crearListaTracks();
				
				/** Crear lista de acordes en el nuevo idioma */
				crearListaAcordes();
				
				/** Crear lista de acordes personalizados en el nuevo idioma */
				crearListaAcordesPersonalizados();
				
				/** Crear Cuadro de Texto en el nuevo idioma */
				crearTextBox();
				
				/** Mostrar pantalla de ajustes con nuevo idioma */
				Display.getDisplay(this).setCurrent(fAjustes);
			}
		} else if (item==gVolumen) {
			volumen=gVolumen.getValue();
		} else if (item==cInstrumento) {
			instrumento=cInstrumento.getSelectedIndex();
		} else if (item==cOctava) {
			octava=cOctava.getSelectedIndex();
		} else if (item==cSkin) {
			skin=cSkin.getSelectedIndex();
		} else if (item==cNotacion) {
			// The chord list is rebuilt only when the notation actually changes, since its labels
			// depend on it.
			if (notacion!=cNotacion.getSelectedIndex()) {
				notacion=cNotacion.getSelectedIndex();
				crearListaAcordes();
			}
		} else if (item==cBarraAcordes) {
			barraAcordes=cBarraAcordes.getSelectedIndex();
			// The new bar count is passed to the strings screen right away.
			cuerdas.ajustarBarras(numBarras());
		} else if (item==cCuerdas) {
			// Index 1 is the "si" choice.
			omitirCuerdas=cCuerdas.getSelectedIndex()==1;
		}
	}
}
