/**
 * Holds a program number and per-language names; getNombre returns the name at index idioma.
 */
public class Instrumento {
	
	private int programa;
	private String [] nombre;
	
	public Instrumento(String [] nombre, int programa){
		this.programa = programa;
		this.nombre = nombre;
	}
	
	public int getPrograma(){
		return programa;
	}
	
    public String getNombre(int idioma){
    	return nombre[idioma];
    }

}
