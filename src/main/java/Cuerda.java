/**
 * Models one string with a base note, a pressed fret, a state code and two flags. Once the string
 * is activated, activada stays true until it is cleared.
 */
public class Cuerda {
	private int nota;
	private int traste;
	private int estado;
	private boolean activa = false;
	private boolean activada = false;

	public Cuerda(int nota){
		this.nota = nota;
		this.traste = 0;
		this.estado = 0;
	}
	
	public int getNota(){
		// Adds the fret to the base note, so note 40 at fret 3 gives 43. A fret of 0 or below
		// gives the base note.
		return traste>0? nota + traste : nota;
	}
	
	public int getTraste(){
		return traste;
	}
	
	public void setTraste( int traste ){
		this.traste = traste;
	}
	
	public int getEstado(){
		return estado;
	}
	
	public void setEstado( int estado ){
		this.estado = estado;
	}
	
	public boolean activa(){
		return activa;
	}
	
	public void activa(boolean activa){
		this.activa = activa;
		if(activa)
			activada = true;
		estado = 0;
	}
	
	public boolean activada(){
		return activada;
	}
	
	public void activada(boolean activada){
		this.activada = activada;
	}
}
