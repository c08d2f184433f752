/**
 * Records and replays timed guitar input as three parallel arrays of fixed capacity dim, where
 * each entry holds the delay since the previous entry, an event kind and its data. grabar starts a
 * take, grabarEvento appends timestamped entries and parar ends it; reproducir then starts a
 * thread whose run method waits out each delay and drives the guitar's strings. init and toString
 * share a pipe-separated text form, so a recording can be saved and loaded again. The static flag
 * ALGUN_RECORD_ACTUALIZADO is shared by all instances and is set when a title is set, a recording
 * is erased or a non-empty take ends.
 */
public class Record implements Runnable {

  // CONSTANTES DE EVENTOS
  static final int EVENTO_PULSAR_CUERDA = 0;
  static final int EVENTO_PULSAR_TRASTE = 1;
  static final int EVENTO_DESPLAZAR_TRASTE = 2;

  // VARIABLES DE ESTADO
  static boolean ALGUN_RECORD_ACTUALIZADO = false;
  private boolean grabando;
  private boolean reproduciendo;
  private String titulo;
  private int longitud;
  private int longitudAnterior;
  /**
   * Capacity of the three arrays; grabarEvento ends a take once it is reached.
   */
  private int dim;
  private int indice;
  private int espaciado[];
  private int evento[];
  private int dato[];
  /**
   * Timestamp in milliseconds of the last recorded or replayed entry, the base for the next delay.
   */
  private long tiempo;
  private Guitarra guitarra;

  public Record(int dim, Guitarra guitarra) {
    this.guitarra = guitarra;
    this.dim = dim;
    titulo = "";
    longitud = 0;
    espaciado = new int[dim];
    evento = new int[dim];
    dato = new int[dim];
    grabando = false;
    reproduciendo = false;
  }

  /**
   * Reads the title up to the first '|', then fills triplets of delay, event and data; only a
   * complete triplet is counted, so "t|10|0|3|20|1|45|" yields title "t", two entries and longitud
   * 2, and text after the last '|' is ignored. A string with no '|' leaves title and arrays
   * untouched and sets longitud to 0. Input must hold at most dim triplets, or the array store
   * throws.
   */
  public void init(String data) {
    // Parse de una cadena de recuperacion
    int iPos, iPos2, idato = -1, indice = 0;
    for (iPos = 0; (iPos2 = data.indexOf("|", iPos)) > -1; iPos = iPos2 + 1) {
      switch (idato) {
        case -1:
          titulo = data.substring(iPos, iPos2);
          break;
        case 0:
          espaciado[indice] = Integer.parseInt(data.substring(iPos, iPos2));
          break;
        case 1:
          evento[indice] = Integer.parseInt(data.substring(iPos, iPos2));
          break;
        case 2:
          dato[indice] = Integer.parseInt(data.substring(iPos, iPos2));
          indice += 1;
      }
      idato += 1;
      // After the title slot -1, idato cycles 0, 1, 2 to pick which array receives the next field.
      if (idato > 2) {
        idato = 0;
      }
    }
    longitud = indice;
    indice = 0;
  }

  public String getTitulo() {
    return titulo;
  }

  public void setTitulo(String titulo) {
    this.titulo = titulo;
    ALGUN_RECORD_ACTUALIZADO = true;
  }

  /**
   * A title "Solo" with three string plucks gives "Solo (3 " plus the localized notes word and
   * ")"; an empty title uses the localized untitled text, and an empty recording shows the
   * localized empty text in parentheses.
   */
  public String getDescripcion() {
    return new StringBuffer(titulo.length() > 0 ? titulo
        : Idioma.texto_sin_titulo[guitarra.getIdioma()]).append(
        longitud > 0 ? new StringBuffer(" (").append(getNotas()).append(" ")
            .append(Idioma.texto_notas[guitarra.getIdioma()]).append(")")
            .toString() : new StringBuffer(" (").append(
            Idioma.texto_vacio[guitarra.getIdioma()]).append(")").toString())
        .toString();
  }

  public int getLongitud() {
    return longitud;
  }

  /**
   * Counts only string plucks; fret presses and fret shifts are not notes.
   */
  public int getNotas() {
    int notas = 0;
    for (int i = 0; i < longitud; i++) {
      if (evento[i] == EVENTO_PULSAR_CUERDA) {
        notas += 1;
      }
    }
    return notas;
  }

  public boolean reproduciendo() {
    return reproduciendo;
  }

  public boolean grabando() {
    return grabando;
  }

  public boolean enPausa() {
    return !reproduciendo && !grabando;
  }

  /**
   * Keeps the old length so parar can restore it if the take records nothing; array contents are
   * overwritten only as new events arrive.
   */
  public void grabar() {
    this.longitudAnterior = longitud;
    longitud = 0;
    indice = 0;
    grabando = true;
    reproduciendo = false;
    tiempo = System.currentTimeMillis();
  }

  /**
   * run executes on a new thread and reads indice and reproduciendo, which parar clears to stop
   * it.
   */
  public void reproducir() {
    indice = 0;
    reproduciendo = true;
    grabando = false;
    new Thread(this).start();
  }

  public void parar() {
    if (grabando) {
      // An empty take wrote nothing, so restoring longitudAnterior brings the earlier recording
      // back.
      if (longitud > 0) {
        guitarra.crearListaTracks();
        ALGUN_RECORD_ACTUALIZADO = true;
      } else {
        longitud = longitudAnterior;
      }
    }
    reproduciendo = false;
    grabando = false;
  }

  public void borrar() {
    titulo = "";
    longitud = 0;
    ALGUN_RECORD_ACTUALIZADO = true;
  }

  public void restaurar(int melodia) {
    switch (melodia) {
      case 0:
        // Loads a built-in recording through init; any other value erases the record.
        init("vutaikt@4T\u2122|843|1|0|0|1|20|0|1|41|0|1|63|0|1|84|0|1|103|0|2|"
            + "1|772|0|2|310|0|3|310|0|4|300|0|5|509|1|0|0|1|21|0|1|43|0|1|"
            + "63|0|1|83|0|1|101|0|2|1|422|0|1|298|0|2|302|0|3|289|0|4|430|"
            + "1|0|0|1|23|0|1|45|0|1|65|0|1|84|0|1|103|0|2|1|466|0|1|305|"
            + "0|2|306|0|3|309|0|4|376|1|3|0|1|25|0|1|45|0|1|63|0|1|83|0|1|"
            + "103|0|2|1|443|0|0|303|0|1|302|0|2|312|0|3|356|1|4|0|1|23|0|"
            + "1|41|0|1|61|0|1|81|0|1|104|0|2|1|465|0|0|306|0|1|305|0|2|329|"
            + "0|3|432|1|0|0|1|20|0|1|41|0|1|63|0|1|84|0|1|103|0|2|1|416|0|"
            + "2|318|0|3|291|0|4|333|0|5|381|1|1|0|1|23|0|1|43|0|1|61|0|1|"
            + "81|0|1|101|0|2|1|460|0|0|315|0|1|303|0|2|323|0|3|441|1|0|0|"
            + "1|21|0|1|43|0|1|63|0|1|83|0|1|101|0|2|1|415|0|1|299|0|2|316|"
            + "0|3|301|0|4|459|1|0|0|1|20|0|1|41|0|1|63|0|1|84|0|1|103|0|2|"
            + "1|486|0|2|28|0|3|26|0|4|32|0|5|614|1|0|0|1|21|0|1|43|0|1|63|"
            + "0|1|83|0|1|101|0|2|1|412|0|2|1|0|1|52|0|3|49|0|4|43|0|5|463|"
            + "1|0|0|1|23|0|1|45|0|1|65|2|1|84|0|1|103|0|2|1|429|0|1|32|0|2"
            + "|21|0|3|34|0|4|48|0|5|333|1|3|0|1|25|0|1|45|0|1|63|0|1|83|0|"
            + "1|103|0|2|1|335|0|0|8|0|1|47|0|2|17|0|3|35|0|4|42|0|5|313|1|"
            + "4|0|1|23|0|1|41|0|1|61|0|1|81|0|1|104|0|2|1|353|0|0|4|0|1|26|"
            + "0|2|31|0|3|44|0|4|51|0|5|567|1|0|0|1|20|0|1|41|0|1|63|0|1|84|"
            + "0|1|103|0|2|1|462|0|2|47|0|3|60|0|4|61|0|5|469|1|1|0|1|23|0|"
            + "1|43|0|1|61|0|1|81|0|1|101|0|2|1|507|0|0|39|0|1|48|0|2|46|0|"
            + "3|52|0|4|16|0|5|610|1|0|0|1|21|1|1|43|0|1|63|0|1|83|0|1|101|"
            + "0|2|1|504|0|1|17|0|2|47|0|3|40|0|4|52|0|5|");
        break;
      default:
        borrar();
    }
  }

  public void grabarEvento(int evento, int dato) {
    // The delay is the time since grabar or the previous event; at capacity the take ends through
    // parar instead of storing.
    if (indice < dim) {
      espaciado[indice] = (int) (System.currentTimeMillis() - tiempo);
      this.evento[indice] = evento;
      this.dato[indice] = dato;
      indice += 1;
      longitud = indice;
    } else {
      parar();
    }
    tiempo = System.currentTimeMillis();
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    // Output matches the form init parses, so init(toString()) restores the recording; with no
    // entries only the title is written, without a separator.
    if (longitud > 0) {
      // Preparar datos para la segmentacion del buffer de grabacion
      sb.append(titulo).append("|");
      for (int i = 0; i < longitud; ++i) {
        sb.append(espaciado[i]).append("|");
        sb.append(evento[i]).append("|");
        sb.append(dato[i]).append("|");
      }
    } else {
      sb.append(titulo);
    }
    return sb.toString();
  }

  // Temporizador
  public void run() {
    tiempo = System.currentTimeMillis();
    while (indice < longitud && reproduciendo) {
      // Esperar espaciado
      while (System.currentTimeMillis() - tiempo < espaciado[indice]
          && reproduciendo) {
        // esperar...
      }
      if (reproduciendo) {
        // Restarting the clock at dispatch keeps each delay relative to the previous event, as it
        // was recorded.
        tiempo = System.currentTimeMillis();
        // Procesar evento
        switch (evento[indice]) {
          case EVENTO_PULSAR_CUERDA:
            guitarra.getCuerdas().activarCuerda(dato[indice]);
            break;
          case EVENTO_PULSAR_TRASTE:
            // dato codifica cuerda * 20 + (traste + 1); el traste XIX, 120 + cuerda
            int cuerda = dato[indice] < 120 ? dato[indice] / 20 : dato[indice] - 120;
            int traste = dato[indice] < 120 ? dato[indice] % 20 : 20;
            guitarra.getCuerdas().setTraste(cuerda, traste - 1);
            break;
          case EVENTO_DESPLAZAR_TRASTE:
            guitarra.getCuerdas().setTraste(dato[indice]);
        }
      }
      indice += 1;
    }
    // Playback ends with both flags cleared; since grabando is false, parar does not rebuild the
    // track list.
    parar();
    guitarra.getCuerdas().repintarBarra();
  }

}
