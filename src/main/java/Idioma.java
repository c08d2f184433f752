/**
 * Holds the interface texts as public constant arrays, one array per message, each listing the
 * same message in Spanish, English, French and Catalan in that order. A single language number
 * therefore selects the matching text from any array, so every array must keep its entries at the
 * same positions. Adding a language means appending one entry to each array. An array left shorter
 * throws ArrayIndexOutOfBoundsException only when that message is read in the new language.
 */
public class Idioma {
	
	/**
	 * Screen titles begin here. An entry placed out of order would show another language's text
	 * without any error, since nothing checks the content.
	 */
	public static final String[] titulo_tracks = new String[]{"Lista de pistas", "Track list", "Liste de pistes", "Llista de pistes"};
	/**
	 * Accented characters such as these need the source compiled with its actual encoding,
	 * otherwise the constants hold garbled text.
	 */
	public static final String[] titulo_acordes = new String[]{"Diccionario Acordes Básicos", "Basic Chords Dictionary", "Dictionnaire Accords Basiques", "Diccionari Acords Bàsics"};
	public static final String[] titulo_acordes_personalizados = new String[]{"Diccionario Personalizado", "Custom Dictionary", "Dictionnaire Personnalisé", "Diccionari Personalitzat"};
	public static final String[] titulo_ayuda = new String[]{"Ayuda", "Help", "Aide", "Ajuda"};
	public static final String[] titulo_ajustes = new String[]{"Ajustes", "Settings", "Paramètres", "Configuració"};
	/**
	 * Three entries repeat the same word, yet all four stay so that every language index still
	 * finds a value.
	 */
	public static final String[] titulo_error = new String[]{"Error", "Error", "Erreur", "Error"};
	
	
	/**
	 * Short labels follow. texto_sin_titulo is the untitled placeholder, while texto_titulo reads
	 * as a prompt for a new title.
	 */
	public static final String[] texto_nombre_acorde = new String[]{"Nombre acorde", "Chord name", "Nom accord", "Nom acord"};
	public static final String[] texto_sin_titulo = new String[]{"Sin título", "Untitled", "Sans tître", "Sense títol"};
	/**
	 * These are lower case in every language, unlike the neighbouring labels.
	 */
	public static final String[] texto_notas = new String[]{"notas", "notes", "notes", "notes"};
	public static final String[] texto_vacio = new String[]{"Vacío", "Empty", "Vide", "Buit"};
	public static final String[] texto_titulo = new String[]{"Nuevo título", "New title", "Nouveau tître", "Nou títol"};
	
	/**
	 * Each entry joins two sentences with +, which Java folds into one constant at compile time.
	 * The two newlines leave a blank line between the two paragraphs.
	 */
	public static final String[] texto_ayuda = new String[]{"TM Guitar es un sencillo y entretenido aplicativo musical para pasar un buen rato tocando tu propia música en cualquier lugar y momento.\n\n" +
																"Durante un uso prolongado se recomienda enchufar el dispositivo a la corriente.",
																															
															"TM Guitar is a simple and fun application to have a good time playing your own music anywhere at anytime.\n\n" +
																"When playing for a longtime is recommended to connect the device to power.",																
																															
															"TM Guitar est une simple et drôle application pour passer de bons moments en jouant ta propre musique n'importe où et n'importe quand.\n\n" +
																"Pendant un usage prolongé il est recommandé de brancher le dispositif au courant.",																
																															
															"TM Guitar és un senzill i entretingut aplicatiu per passar una bona estona tocant la teva pròpia música a qualsevol lloc i en qualsevol moment.\n\n" +
																"Durant un ús prolongat es recomana endollar el dispositiu a la corrent."};
	
	/**
	 * The support text is split the same way: a lead-in sentence, a newline, then the contact
	 * line, joined into one string per language.
	 */
	public static final String[] texto_ayuda_soporte = new String[]{"Para cualquier problema, pregunta, comentario o sugerencia por favor escribir a:\n" +
																		"soporte@correo.example.",
																																
																	"For any problem, question, comment or suggestion write please to:\n" +
																		"soporte@correo.example.",
																																
																	"Pour tout problème, question, commentaire ou suggestion, écrivez s'il vous plaît à:\n" +
																		"soporte@correo.example.",
																																
																	"Per a qualsevol problema, questió, comentari o suggeriment escribiu si us plau a:\n" +
																		"soporte@correo.example"};
	
	/**
	 * These option names match items listed in texto_ayuda_ajustes, such as language, volume and
	 * notation.
	 */
	public static final String[] texto_idioma = new String[]{"Idioma", "Language", "Langue", "Idioma"};
	public static final String[] texto_volumen = new String[]{"Volumen", "Volume", "Volume", "Volum"};
	public static final String[] texto_instrumento = new String[]{"Instrumento", "Instrument", "Instrument", "Instrument"};
	public static final String[] texto_octava = new String[]{"Octava", "Octave", "Octave", "Octava"};
	public static final String[] texto_notacion = new String[]{"Notación acordes", "Chords Notation", "Notation accords", "Notació acords"};
	/**
	 * These are the two values for texto_notacion: English and Latin naming of chords.
	 */
	public static final String[] texto_notacion_inglesa = new String[]{"Inglesa", "English", "Anglaise", "Anglesa"};
	public static final String[] texto_notacion_latina = new String[]{"Latina", "Latin", "Latine", "LLatina"};
	public static final String[] texto_barra_acordes = new String[]{"Barra acordes", "Chords bar", "Barre accords", "Barra acords"};
	/**
	 * Simple is the same word in all four languages, but it is still stored four times so that
	 * lookups stay uniform.
	 */
	public static final String[] texto_barra_acordes_simple = new String[]{"Simple", "Simple", "Simple", "Simple"};
	public static final String[] texto_barra_acordes_doble = new String[]{"Doble", "Double", "Double", "Doble"};
	/**
	 * The quoted x is kept literally in each translation; only the surrounding words change.
	 */
	public static final String[] texto_ignorar_cuerdas = new String[]{"Ignorar cuerdas 'x'", "Ignore 'x' strings", "Ignorer cordes 'x'", "Ignorar cordes 'x'"};
	/**
	 * These hold the same words as command_si and command_no but are separate arrays, so editing
	 * this pair leaves those labels as they are.
	 */
	public static final String[] texto_si = new String[]{"Sí", "Yes", "Oui", "Si"};
	public static final String[] texto_no = new String[]{"No", "No", "Non", "No"};
	
	
	/**
	 * Help entries for the controls start here. texto_ayuda_controles is the heading, and each
	 * following array explains one control or button.
	 */
	public static final String[] texto_ayuda_controles = new String[]{"Controles:", "Controls:", "Contrôles:", "Controls:"};
	public static final String[] texto_ayuda_volumen = new String[]{"Ajustar el volumen de sonido.", "Set sound level.", "Régler le volume du son.", "Ajustar el nivell de so."};
	public static final String[] texto_ayuda_grabar = new String[]{"Guardar el acorde actual como personalizado.", "Save current chord as custom chord.", "Garder l'accord actuel comme personnalisé.", "Guardar l'acord actual com a personalitzat."};
	public static final String[] texto_ayuda_borrar = new String[]{"Limpiar acorde.", "Clear chord.", "Effacer accord.", "Esborrar acord."};
	public static final String[] texto_ayuda_zoom = new String[]{"Zoom.", "Zoom.", "Zoom.", "Zoom."};
	public static final String[] texto_ayuda_ajustes = new String[]{"Ajustes / Ayuda: idioma, volumen, tipo guitarra, notación, barra acordes ...", "Settings / Help: language, volume, guitar type, notation, chords bar ...", "Paramètres / Aide: langue, volume, sorte de guitarre, notation, barre d'accords ...", "Configuració / Ajuda: idioma, volum, mena de guitarra, notació, barra d'acords ..."};
	public static final String[] texto_ayuda_barra = new String[]{"Seleccionar acorde. Mantenterlo pulsado para sustituirlo por otros acordes del Diccionario.", "Select chord. Keep it pressed to replace it by other chords from Dictionary.", "Choisir accord. Le mantenir pressé pour le remplacer par d'autres accords du Dictionnaire.", "Seleccionar acord. Mantenir-lo pressionat per remplaçar-lo per d'altres acords del Diccionari."};
	/**
	 * Four actions share one help entry, separated by slashes in each language.
	 */
	public static final String[] texto_ayuda_records = new String[]{"Seleccionar pista / grabar / reproducir / parar.", "Track selection / record / play / stop.", "Sélectionner piste / enregistrer / reproduire / stopper.", "Seleccionar pista / enregistrar / reproduir / aturar."};
	public static final String[] texto_ayuda_salir = new String[]{"Salir del aplicativo.", "Exit the application.", "Quitter l'application.", "Sortir de l'aplicatiu."};
	
	
	/**
	 * Error and alert messages start here. texto_error_cerrar carries only the closing notice,
	 * separate from the texts naming a cause such as images or sound.
	 */
	public static final String[] texto_error_tactil = new String[]{"El dispositivo no es táctil", "The device is not touchable.", "Le dispositif n'est pas tactile.", "El dispositiu no és tàctil."};
	public static final String[] texto_error_imagenes = new String[]{"Se ha producido un error al cargar las imágenes.", "An error has occured loading images.", "Une erreur s'est produite lors du chargement des images.", "S'ha produït un error en carregar les imatges."};
	public static final String[] texto_error_midi = new String[]{"Se ha producido un error al crear el controlador de sonido.", "An error has occured creating sound manager.", "Une erreur s'est produite au moment de créer le contrôleur de son.", "S'ha produït un error en crear el controlador de so."};
	public static final String[] texto_error_cerrar = new String[]{"El aplicativo se cerrará.", "The application will be closed.", "L'application va être fermée.", "L'aplicatiu es tancarà."};
	/**
	 * This is the only question among these messages, phrased to be answered yes or no.
	 */
	public static final String[] texto_alerta_salir = new String[]{"¿Está seguro de querer salir de la aplicación?", "Do you really want to leave the application?", "Êtes vous sûr de vouloir quitter l'application?", "Esteu segur de voler sortir de l'aplicació?"};
	
	
	/**
	 * Command labels start here, one array per action.
	 */
	public static final String[] command_aceptar = new String[]{"Aceptar", "OK", "Accepter", "Accepteu"};
	public static final String[] command_cancelar = new String[]{"Cancelar", "Cancel", "Annuler", "Cancel.leu"};
	public static final String[] command_volver = new String[]{"Volver", "Back", "Retourner", "Enrere"};
	public static final String[] command_seleccionar = new String[]{"Seleccionar", "Select", "Sélectionner", "Seleccionar"};
	/**
	 * These are the play and record labels; texto_ayuda_records describes the same actions in a
	 * single line.
	 */
	public static final String[] command_reproducir = new String[]{"Reproducir", "Play", "Reproduire", "Reproduir"};
	public static final String[] command_grabar = new String[]{"Grabar", "Record", "Enregistrer", "Gravar"};
	public static final String[] command_renombrar = new String[]{"Renombrar", "Rename", "Renommer", "Canviar nom"};
	public static final String[] command_restaurar = new String[]{"Restaurar pista por defecto", "Restore default track", "Restaurer piste par défaut", "Restaurar pista per defecte"};
	/**
	 * Despite the names, command_limpiar holds the Clear text while command_borrar holds Remove,
	 * so pick by wording, not by array name.
	 */
	public static final String[] command_limpiar = new String[]{"Borrar", "Clear", "Effacer", "Esborrar"};
	public static final String[] command_borrar = new String[]{"Eliminar", "Remove", "Eliminer", "Eliminar"};
	/**
	 * These hold the same words as texto_si and texto_no but are kept as separate arrays.
	 */
	public static final String[] command_si = new String[]{"Sí", "Yes", "Oui", "Si"};
	public static final String[] command_no = new String[]{"No", "No", "Non", "No"};
	public static final String[] command_ayuda = new String[]{"Ayuda", "Help", "Aide", "Ajuda"};
	/**
	 * This is the short form of custom; titulo_acordes_personalizados holds the full custom
	 * dictionary title.
	 */
	public static final String[] command_custom = new String[]{"Propios", "Custom", "Propres", "Propis"};
	
	
	/**
	 * Instrument names for the two guitar types; they follow the same language order as every
	 * array above.
	 */
	public static final String[] nombre_guitarra = new String[]{"Guitarra acústica","Acoustic guitar","Guitare acoustique","Guitarra acústica"};
	public static final String[] nombre_guitarra_electrica = new String[]{"Guitarra eléctrica","Electric guitar","Guitare électrique","Guitarra elèctrica"};
}
