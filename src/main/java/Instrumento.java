public class Instrumento {
	
	private int instrumento;
	private String [] nombre;
	
	public Instrumento(String [] nombre, int instrumento){
		this.instrumento = instrumento;
		this.nombre = nombre;
	}
	
	public int getInstrumento(){
		return instrumento;
	}
	
    public String getNombre(int idioma){
    	return nombre[idioma];
    }

}
